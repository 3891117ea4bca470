/*
 * Dialog that shows an ad's logo as a full-width guide with a cancel button. The static showGuide
 * creates the dialog, stores the ad and listener, and adds it with a state-loss-tolerant commit
 * unless a visible one with the same tag already exists. When the view is created, the logo loads
 * only if setAd ran first. A successful load reveals the cancel button and reports an impression;
 * if the activity is no longer alive, the dialog dismisses itself instead. Clicking the logo
 * handles the ad click and marks the dialog so it closes at the next onResume. Both dismiss and
 * onCancel notify the listener with a null dialog.
 */
package com.kg.v1.ads.view.screen_table;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import tv.yixia.component.third.image.ImageLoader2;
import tv.yixia.component.third.image.ImageUtils;

import video.yixia.tv.bbfeedplayer.R;

import com.kg.v1.ads.view.AdClickHelper;

/**
 * 广告视图弹出引导
 */
public class AdTableScreenGuideDialog extends DialogFragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Fragment tag used both to add the dialog and to look up an existing one in showGuide.
     */
    private static final String TAG = "AdTableScreenGuideDialog";

    private ImageView entranceView;

    private ImageView cancelView;

    /**
     * Called with a null argument from dismiss and from onCancel.
     */
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Held only in this field. It must be set before the view is created, because initViews loads
     * nothing when it is null.
     */
    private AdBean ad;

    private RequestOptions requestOptions;

    /**
     * set Dismiss listener
     *
     * @param dismissListener listener
     */
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setAd(AdBean ad) {
        this.ad = ad;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the common dialog style with a normal frame.
        setStyle(STYLE_NORMAL, R.style.Dialog_Common);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here, because the DialogFragment adds the returned view to its dialog.
        View rootView = inflater.inflate(R.layout.bb_v3_table_screen_ad_ly, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .set(Downsampler.ALLOW_HARDWARE_CONFIG, false)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontTransform();
        entranceView = (ImageView) rootView.findViewById(R.id.iv_redpacket_guide_entrance);
        cancelView = (ImageView) rootView.findViewById(R.id.iv_redpacket_guide_cancel);
        // onTouch returns false, so the entrance click still fires after the press data has been
        // recorded.
        entranceView.setOnTouchListener(this);
        entranceView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // Clears any earlier load on the entrance view before the new Glide request.
        ImageLoader2.getInstance().clear(entranceView);
        if (ad != null) {
            Glide.with(getContext()).load(ad.getLogo())
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // If the activity is gone or the view is missing, the dialog dismisses
                            // itself, which also notifies the listener.
                            if (!ImageUtils.isAlive(getActivity()) || entranceView == null) { // check activity alive
                                dismiss();
                            } else {
                                // The cancel button is made visible only after the logo has
                                // loaded.
                                cancelView.setVisibility(View.VISIBLE);
                                // report view
                                AdClickHelper.reportImpression(entranceView, ad);
                            }
                            // False lets the target put the drawable into entranceView with the
                            // cross-fade.
                            return false;
                        }

                    }).into(new DrawableImageViewTarget(entranceView));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Exceptions here, including a null dialog from getDialog, are swallowed, so window
            // setup cannot stop the dialog from showing.
            Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null) {

                WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();

                dialogParams.windowAnimations = android.R.style.Animation_Dialog; // 使用 window 自带动画

                // The window spans the full screen width and wraps its content height.
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Uses commitAllowingStateLoss so showing after the host has saved its state does not
        // throw. An IllegalStateException is only printed, and showGuide still returns true in
        // that case.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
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
                // Start time in milliseconds and raw screen coordinates of the press on the logo.
                downTime = System.currentTimeMillis();
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // For example, down at 5000 ms and up at 5240 ms gives a press duration of 240.
                pressDuration = (int) (System.currentTimeMillis() - downTime);
                upX = (int) event.getRawX();
                upY = (int) event.getRawY();
                break;
        }
        return false;
    }

    /**
     * Set after an entrance click and checked in onResume.
     */
    private boolean clicked;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_redpacket_guide_entrance) {
            // Copies press timing, coordinates and the entrance view's measured size into the ad
            // before the click is handled.
            ad.setTrackReplaceForXy(pressDuration, downX, downY, upX, upY, entranceView.getMeasuredWidth(), entranceView.getMeasuredHeight());
            AdClickHelper.handleAdClickWithPosition(entranceView, getContext(), ad, 115, 40);
            clicked = true;
        } else if (v.getId() == R.id.iv_redpacket_guide_cancel) {
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the ad has been clicked, the next resume of this fragment closes the dialog.
        if (clicked) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Dismisses while tolerating state loss, then notifies the listener. The argument is null,
        // which AdTableScreenFloatView ignores.
        super.dismissAllowingStateLoss();
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling through the dialog also notifies the listener, in the same way as dismiss.
        super.onCancel(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }

    /**
     * show guide
     *
     * @param activity activity
     * @param ad       ad
     * @return is show guide dialog.
     */

    public static boolean showGuide(Activity activity, AdBean ad) {
        // Same as the three-argument form with no dismiss listener.
        return showGuide(activity, ad, null);
    }

    public static boolean showGuide(Activity activity, AdBean ad, DialogInterface.OnDismissListener listener) {
        boolean showed = false;
        // A null ad shows nothing and returns false. The activity must be a FragmentActivity,
        // otherwise the cast throws.
        if (ad != null) {
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            Fragment dialog = fragmentManager.findFragmentByTag(TAG);
            // A new dialog is added when no fragment with TAG exists or the existing one is not
            // visible.
            if (dialog == null || !dialog.isVisible()) {
                AdTableScreenGuideDialog entranceDialog = new AdTableScreenGuideDialog();
                entranceDialog.setDismissListener(listener);
                entranceDialog.setAd(ad);
                entranceDialog.show(fragmentManager, TAG);
                showed = true;
            }
        }
        return showed;
    }
}
