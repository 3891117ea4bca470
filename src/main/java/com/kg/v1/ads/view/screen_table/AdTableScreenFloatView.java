/*
 * Shows an ad's logo as a floating overlay image. The overlay becomes visible and reports an
 * impression only after Glide has finished loading the picture. bindAd stores the ad and then
 * either hides the view, when isKgVideoPlay is true, or starts the logo load. Touches on the image
 * record where and how long it was pressed, and a click copies that press data into the ad before
 * handing the click on. As a dismiss listener, closing a dialog rebinds the stored ad with
 * isKgVideoPlay false. onDismiss ignores its argument, so the null that AdTableScreenGuideDialog
 * passes is fine.
 */
package com.kg.v1.ads.view.screen_table;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.Downsampler;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.mirovex.ads.model.AdBean;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.Glide;
import tv.yixia.component.third.image.ImageUtils;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.UIUtils;

import com.kg.v1.ads.view.AdClickHelper;

/**
 * 广告浮层视图
 */
public class AdTableScreenFloatView extends FrameLayout implements DialogInterface.OnDismissListener, View.OnClickListener, View.OnTouchListener {

    /**
     * Logo image from the inflated layout. It is the only view here with touch and click
     * listeners.
     */
    private ImageView bgImage;

    /**
     * Stored by bindAd even when the view is hidden, so onDismiss can bind the same ad again
     * later.
     */
    private AdBean ad;

    /**
     * Set false when bindAd hides the view and true only after a logo load succeeds. A failed load
     * leaves it unchanged.
     */
    public boolean visible = false;

    /**
     * Built once in initView and reused by every bindAd call.
     */
    private RequestOptions requestOptions;

    public AdTableScreenFloatView(Context context) {
        this(context, null);
    }

    public AdTableScreenFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdTableScreenFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // bgImage and requestOptions must exist before any bindAd call, so they are set up in the
        // constructor.
        initView();
    }

    private void initView() {
        // The layout is attached directly to this FrameLayout, which is why findViewById on this
        // view finds the image.
        LayoutInflater.from(getContext()).inflate(R.layout.kg_v1_mine_table_screen_view, this, true);
        // Decodes to ARGB_8888 with hardware bitmaps turned off, skips the memory cache, and
        // caches only the source data on disk. It applies no transform and requests a square of
        // 160 dp converted to pixels.
        requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .set(Downsampler.ALLOW_HARDWARE_CONFIG, false)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontTransform()
                .override(UIUtils.dipToPx(getContext(),160));
        bgImage = (ImageView) findViewById(R.id.iv_icon_bg);
        // onTouch returns false, so the click listener still fires after the press data has been
        // recorded.
        bgImage.setOnTouchListener(this);
        bgImage.setOnClickListener(this);
    }

    public void bindAd(final AdBean ad, boolean isKgVideoPlay) {
        this.ad = ad;
        // The ad is already stored before this early return, so a later onDismiss can still show
        // it.
        if (isKgVideoPlay) {
            setVisibility(GONE);
            visible = false;
            return;
        }
        // Cancels any earlier request on the image so an older load cannot complete into it after
        // a rebind.
        Glide.with(getContext()).clear(bgImage);
        Glide.with(getContext()).load(ad.getLogo())
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide's default. The view is
                        // not made visible and no impression is sent.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Only a context that ImageUtils reports alive gets the view shown and the
                        // impression reported. Otherwise visibility stays as it was.
                        if (ImageUtils.isAlive(getContext()) && bgImage != null) {
                            setVisibility(VISIBLE);
                            visible = true;
                            AdClickHelper.reportImpression(AdTableScreenFloatView.this, ad);
                        }
                        // False lets the target set the drawable with the cross-fade transition.
                        return false;
                    }

                }).into(new DrawableImageViewTarget(bgImage));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_icon_bg) {
            // Press timing, raw screen coordinates and the image's measured size are copied into
            // the ad before the click is handled.
            ad.setTrackReplaceForXy(pressDuration, downX, downY, upX, upY, bgImage.getMeasuredWidth(), bgImage.getMeasuredHeight());
            AdClickHelper.handleAdClickWithPosition(bgImage, getContext(), ad, 116, 40);
        }
    }

    protected long downTime;

    protected int downX;

    protected int downY;

    protected int pressDuration;
    protected int upX;

    protected int upY;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start time in milliseconds and raw screen coordinates of the press. Other
                // actions, such as MOVE or CANCEL, are ignored.
                downTime = System.currentTimeMillis();
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Elapsed press time, for example down at 1000 ms and up at 1180 ms gives 180.
                pressDuration = (int) (System.currentTimeMillis() - downTime);
                upX = (int) event.getRawX();
                upY = (int) event.getRawY();
                break;
        }
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Rebinds with isKgVideoPlay false, which clears and reloads the logo and shows the view
        // once it is ready.
        bindAd(ad, false);
    }
}
