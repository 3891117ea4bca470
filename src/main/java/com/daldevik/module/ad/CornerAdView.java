/*
 * Shows a small image ad over the player for a limited number of seconds and reports its show,
 * click, close and auto-close events. loadAd fetches the ad logo with Glide, and when the image is
 * ready the view becomes visible. A one-second handler tick then counts elapsedSeconds up to
 * displayDuration and hides the ad as an auto-close. Player pause and play calls hide the ad and
 * show it again, keeping the elapsed count, while reset and release clear that count. Touches on
 * the image record position and duration, which the next click attaches to the ad before the click
 * or close is handled and reported.
 */
package com.daldevik.module.ad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import appcontext.AppContextHolder;

import com.bumptech.glide.load.resource.bitmap.Downsampler;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.daldevik.facade.PlayerUiLogicManager;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.kg.v1.ads.view.AdClickHelper;
import com.app.v1.deliver.PlayerStatisticsManager;

import java.lang.ref.WeakReference;
import java.util.List;

import com.bumptech.glide.Glide;
import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.system.UIUtils;

public  class CornerAdView extends FrameLayout implements View.OnClickListener, View.OnTouchListener, RequestListener<Drawable>, FullScreenVideoAdManager {
    private static final int MSG_COUNTDOWN = 0x1;
    protected CornerAdListener listener;


    //show and close 2 buttons;
    private ImageView contentImage;
    private ImageView closeImage;

    protected com.mirovex.ads.model.AdBean adData;
    private CornerAdHandler timerHandler;

    /**
     * Seconds the ad stays visible before it auto-closes; subclasses may replace it in their
     * constructor.
     */
    protected int displayDuration = 10;
    /**
     * Ticks counted since the ad was shown. The count is kept across pause and play, so a pause at
     * 4 leaves 6 more ticks with the default duration of 10.
     */
    protected int elapsedSeconds;
    /**
     * Set when a pause hid a visible ad, so the next play call shows it again and resumes the
     * countdown.
     */
    private boolean resumePending = false;


    private RequestOptions requestOptions;
    /**
     * Time of the last accepted click, used to drop repeated clicks that come within 200 ms.
     */
    protected long lastClickTime;
    /**
     * Milliseconds between the last down and up on the image; with the raw down and up coordinates
     * below, it is attached to the ad on the next click.
     */
    protected int touchDuration;
    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;
    protected long touchDownTime;
    protected String playSource;
    protected PlayStyle playStyle;
    protected int pageDef;
    /**
     * Caller-supplied source value; it picks the click position passed on a content click and is
     * sent with every event.
     */
    protected int fromSource;

    public CornerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setOnCornerAdChangeListener(CornerAdListener listener) {
        this.listener = listener;
    }

    public interface CornerAdListener {
        void onAdShow();

        void onAdHide();

        void onAdListLoaded(List<com.mirovex.ads.model.AdBean> adBeans);
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public void setPlayStyle(PlayStyle playStyle) {
        this.playStyle = playStyle;
    }

    public void setPageDef(int pageDef) {
        this.pageDef = pageDef;
    }

    public CornerAdView(Context context) {
        this(context, null);
    }

    public CornerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initView() {

        // Decodes at ARGB_8888 with hardware bitmaps off, keeps decoded images out of the memory
        // cache while caching source data on disk, and sizes the request to 80 dp, the larger of
        // the two sizes updateSize uses.
        requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .set(Downsampler.ALLOW_HARDWARE_CONFIG, false)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(UIUtils.dipToPx(AppContextHolder.getContext(), 80));
        timerHandler = new CornerAdHandler(this);

        // A new FrameLayout is visible, so this switches it to GONE and the ad stays hidden until
        // an image loads; no listener is set yet, so nothing is notified.
        hideAd(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both image views must exist in the inflated layout with these ids; otherwise the
        // listener calls below fail.
        closeImage = (ImageView) findViewById(R.id.id_player_module_ad_corner_close_img);
        contentImage = (ImageView) findViewById(R.id.id_player_module_ad_corner_content_img);
        closeImage.setOnClickListener(this);
        contentImage.setOnClickListener(this);
        // Only the content image records touches, so a close click carries whatever touch data the
        // last image touch left.
        contentImage.setOnTouchListener(this);
        updateSize();
    }

    @Override
    public void onClick(View v) {
        // Accepts a click when at least 200 ms have passed or the clock went back. Example: with
        // the last click at 1000 ms, a click at 1150 is dropped and one at 1200 is handled.
        if (System.currentTimeMillis() <= lastClickTime || System.currentTimeMillis() - lastClickTime >= 200) {
            lastClickTime = System.currentTimeMillis();
            String eventName = null;
            com.mirovex.ads.model.AdBean adBean = adData;
            if (adBean != null) {
                // Attaches the touch duration and positions recorded by onTouch, together with
                // this view's size.
                adData.setTrackReplaceForXy(touchDuration, downX, downY, upX, upY, getWidth(), getHeight());
                if (v.getId() == R.id.id_player_module_ad_corner_content_img) {
                    // The click position defaults to 103; fromSource 74 maps to 115 and 77 maps to
                    // 117, and any other value keeps 103.
                    int source = 103;
                    if (fromSource == 74) {
                        source = 115;
                    } else if (fromSource == 77) {
                        source = 117;
                    }

                    AdClickHelper.handleAdClickWithPosition(this, getContext(), adBean, 109, source);
                    eventName = "play_ad_corner_click";
                } else if (v.getId() == R.id.id_player_module_ad_corner_close_img) {
                    // Closing clears the count and the pending tick, then hides without the
                    // auto-close event, because the close event is sent below instead.
                    elapsedSeconds = 0;
                    stopCountdown();
                    hideAd(false);
                    eventName = "play_ad_corner_close";
                }
                // Only the two known ids set an event name, so clicks from any other view are not
                // reported.
                if (eventName != null) {
                    PlayerStatisticsManager.getInstance().deliverAdEvent(eventName, PlayerUiLogicManager.getStatisticSource(getContext(), playStyle, pageDef), playSource, adBean.getCreative_id(), fromSource,getFromSource());
                }
            }
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                touchDuration = (int) (System.currentTimeMillis() - touchDownTime);
                upX = (int) event.getRawX();
                upY = (int) event.getRawY();
                break;
        }
        // Returns false so the touch still reaches the click listener.
        return false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSize();
    }

    @Override
    public void reset() {
        // Clears the counters only; the view's visibility and any queued tick are left as they
        // are.
        elapsedSeconds = 0;
        resumePending = false;
    }


    @Override
    public void release() {
        elapsedSeconds = 0;
        resumePending = false;
        // playSource is cleared before hideAd runs, so an auto-close event sent there carries a
        // null play source.
        playSource = null;
        stopCountdown();
        // Hides with the auto-close flag, so a visible ad that has data also reports an auto-close
        // here.
        hideAd(true);
        ImageLoader2.getInstance().clear(contentImage);
    }

    @Override
    public void onPlayStateChanged(boolean isStart) {
        if (isStart) { //play
            // The flag is set only by a pause that hid the ad. Showing the ad again reports
            // another impression and show event, and the countdown resumes from the kept count.
            if (resumePending) {
                resumePending = false;
                showAd();
                startCountdown();
            }
        } else { //pause
            // The ad is marked for reshowing only if it was actually visible. The tick is stopped
            // either way, which drops any partial second.
            if (isAdVisible()) {
                hideAd(false);
                resumePending = true;
            }
            stopCountdown();
        }
    }

    @Override
    public void loadAd(String playSoure, com.mirovex.ads.model.AdBean adBean) {
        playSource = playSoure;
        adData = adBean;
        // Clears the previous image first; elapsedSeconds is not cleared here, only by reset,
        // release or a close click.
        ImageLoader2.getInstance().clear(contentImage);
        // Because this view is the listener, onResourceReady shows the ad and starts the countdown
        // once the logo is decoded.
        Glide.with(getContext())
                .load(adBean.getLogo())
                .apply(requestOptions)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .listener(this)
                .into(new com.bumptech.glide.request.target.DrawableImageViewTarget(contentImage));
    }


    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (DebugLog.isDebug()) {
            DebugLog.d("cornerAd", "e:" + e);
        }
        // Returning false lets Glide continue its own failure handling, and the ad stays hidden.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        showAd();
        startCountdown();
        // Returning false lets Glide still put the drawable into the image target.
        return false;
    }

    public boolean isAdVisible() {
        return getVisibility() == VISIBLE;
    }

    private void updateSize() {
        if (contentImage != null) {
            ViewGroup.LayoutParams layoutParams = contentImage.getLayoutParams();
            // Uses 50 dp in portrait and 80 dp in landscape; the layout params must already exist,
            // which holds after inflation.
            int dpSize = CommonTools.isLandscape(getContext()) ? 80 : 50;
            layoutParams.width = UIUtils.dipToPx(getContext(), dpSize);
            layoutParams.height = UIUtils.dipToPx(getContext(), dpSize);
            contentImage.setLayoutParams(layoutParams);
        }
    }

    protected void hideAd(boolean isAutoClose) {
        // Acts only when the view is visible, so repeated hides send no duplicate callbacks or
        // events.
        if (getVisibility() == VISIBLE) {
            if (listener != null){
                listener.onAdHide();
            }
            setVisibility(GONE);
            // This event is sent only for auto-closes, from the countdown or from release.
            if (isAutoClose && adData != null) {
                PlayerStatisticsManager.getInstance().deliverAdEvent("play_ad_corner_auto_close", PlayerUiLogicManager.getStatisticSource(getContext(), playStyle, pageDef), playSource, adData.getCreative_id(), fromSource,getFromSource());
            }
        }
    }


    private void showAd() {
        // Acts only when the view is hidden. The impression and show event need ad data, while the
        // listener is told either way.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            com.mirovex.ads.model.AdBean adBean = adData;
            if (adBean != null) {
                AdClickHelper.reportImpression(this,adBean);
                PlayerStatisticsManager.getInstance().deliverAdEvent("play_ad_corner_show", PlayerUiLogicManager.getStatisticSource(getContext(), playStyle, pageDef), playSource, adData.getCreative_id(), fromSource,getFromSource());
            }
            if (listener != null){
                listener.onAdShow();
            }
        }
    }


    private void startCountdown() {
        // Removing pending ticks first keeps at most one tick queued, each one second after the
        // previous.
        timerHandler.removeMessages(MSG_COUNTDOWN);
        timerHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
    }

    protected void stopCountdown() {
        timerHandler.removeMessages(MSG_COUNTDOWN);
    }

    /**
     * Holds the view weakly so a queued tick does not keep a detached view alive; the no-argument
     * Handler binds to the looper of the thread that creates the view.
     */
    private static class CornerAdHandler extends Handler {

        WeakReference<CornerAdView> viewRef;

        CornerAdHandler(CornerAdView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CornerAdView view = viewRef.get();
            if (view != null) {
                view.handleTick(msg);
            }
        }
    }

    private void handleTick(Message msg) {
        switch (msg.what) {
            case MSG_COUNTDOWN:
                // Example: with displayDuration 10, ticks 1 to 9 reschedule and the tenth hides
                // the ad as an auto-close.
                ++elapsedSeconds;
                if (elapsedSeconds >= displayDuration) {
                    hideAd(true);
                } else {
                    startCountdown();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Value sent as the last argument of every event; subclasses return their own.
     */
    protected int getFromSource() {
        return 103;
    }
}
