/*
 * Renders a full-height ad card among playable feed cards. bindData fills the sponsor, title, logo
 * and action button from an AdBean, and player events drive page states that switch between the
 * loading spinner, the preview image and a mini progress bar. In state 1 or 16, if the card item
 * status is 0, a 7-second countdown runs: once under 3 seconds remain it reveals the action
 * layout, and when it finishes it sets the status to 1. bindData and onAttachedToWindow read that
 * status to decide whether to show the button or resume the timer. Touch data recorded by onTouch
 * is written into the AdBean before each click goes to AdClickHelper, and download progress for
 * app ads is refreshed through handleEvent.
 */
package com.kg.v1.ads.view.friends;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadTask;
import com.pelteno.textview.ColorTrackTextView;
import com.daldevik.simpleplayer.AbsUiPlayerTipLayer;
import com.kg.v1.ads.view.AdClickHelper;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.AbsPlayerCardItemView;
import com.kg.v1.view.LoadingView;

import java.util.Locale;

import component.ComponentManager;
import appcontext.AppContextHolder;
import app.feed2.NewsUtils;
import screen.ScreenUtils;
import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.AppUtils;
import video.yixia.tv.lab.system.SystemProperty;
import video.yixia.tv.lab.utils.CountDownTimerUtils;

/**
 * 朋友页：普通/三方广告样式
 */
public class FriendsPlayAdCardViewImpl extends AbsPlayerCardItemView implements View.OnTouchListener {

    /**
     * Also prefixes the countdown key, combined with hashCode, so each card instance gets a
     * distinct timer key.
     */
    protected static final String TAG = "KgFeedAdCardViewImpl";
    protected FrameLayout videoAreaContainer;
    protected FrameLayout playerContainer;
    protected ImageView previewImage;
    protected LinearLayout adAreaView;
    protected TextView adUserIconText;
    protected ImageView adPortraitImage, adLogoImage;
    protected TextView adTitleText, adDescText;
    protected View adActionLayout;
    protected TextView adActionText;
    protected ProgressBar downloadProgressBar;
    private View bottomControlLayer;
    private ProgressBar miniProgressBar;
    private LoadingView loadingView;
    /**
     * Last screen size as a "WxH" string; onConfigurationChanged compares against it so the video
     * area is recomputed only when the width or height really changes.
     */
    private String screenSize;
    /**
     * Non-null only while a countdown exists; the finish delegate sets it back to null, so
     * startAdCountDown can create a fresh one for a later play.
     */
    private CountDownTimerUtils.KgCountDownTimer countDownTimer;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bb_friends_player_ad_card_view_ui;
    }

    public FriendsPlayAdCardViewImpl(Context context) {
        this(context, null);
    }

    public FriendsPlayAdCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendsPlayAdCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Overrides whatever size the parent assigned so the card fills it, then reserves
        // tabHeight pixels of bottom padding.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
        setPadding(0, 0, 0, tabHeight);
        // Width comes from SystemProperty and height from display metrics; Locale.ENGLISH keeps
        // the digits ASCII, e.g. "1080x1920".
        screenSize = String.format(Locale.ENGLISH, "%dx%d", SystemProperty.getScreenWidth(getContext()), getResources().getDisplayMetrics().heightPixels);
        // Restarts a timer that onDetachedFromWindow cancelled, but only while the status is still
        // 0, meaning the countdown never reached its finish delegate.
        if (countDownTimer != null && !countDownTimer.isWorking()) {
            if (getCardDataItem().getStatus() == 0) {
                countDownTimer.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the delegates from touching this view while it is detached; the field
        // stays non-null so onAttachedToWindow can start it again.
        if (countDownTimer != null && countDownTimer.isWorking()) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses the same format as onAttachedToWindow so the strings compare like for like;
        // rotating from 1080x1920 to 1920x1080 makes them differ and triggers adjustVideoArea.
        String newSize = String.format(Locale.ENGLISH, "%dx%d", SystemProperty.getScreenWidth(getContext()), getResources().getDisplayMetrics().heightPixels);
        if (!TextUtils.equals(newSize, screenSize)) {
            screenSize = newSize;
            AdBean adBean = cardDataItem != null ? cardDataItem.getAdItem() : null;
            if (adBean != null) {
                adjustVideoArea(adBean);
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        previewImage = (ImageView) findViewById(R.id.player_ui_preview_img);
        playerContainer = (FrameLayout) findViewById(R.id.player_container);
        videoAreaContainer = (FrameLayout) findViewById(R.id.video_area_container);
        bottomControlLayer = findViewById(R.id.play_control_bottom_layer);
        loadingView = (LoadingView) findViewById(R.id.id_player_item_progressbar);
        miniProgressBar = (ProgressBar) findViewById(R.id.play_progress_mini);

        adAreaView = (LinearLayout) findViewById(R.id.sdk_ad_area_view);
        adPortraitImage = (ImageView) findViewById(R.id.sdk_ad_portrait_img);
        adUserIconText = (TextView) findViewById(R.id.sdk_ad_user_icon_tx);
        adTitleText = (TextView) findViewById(R.id.sdk_ad_title_txt);
        adDescText = (TextView) findViewById(R.id.sdk_ad_desc_txt);
        adActionText = (TextView) findViewById(R.id.sdk_ad_action_tx);
        adActionLayout =  findViewById(R.id.sdk_ad__action_ll);
        downloadProgressBar = (ProgressBar) findViewById(R.id.sdk_ad_download_progress);
        adLogoImage = (ImageView) findViewById(R.id.sdk_ad_logo_img);

        // Each ad view gets both listeners; onTouch returns false, so the click still fires after
        // the coordinates are recorded.
        adAreaView.setOnClickListener(this);
        adPortraitImage.setOnClickListener(this);
        adTitleText.setOnClickListener(this);
        adDescText.setOnClickListener(this);
        adActionLayout.setOnClickListener(this);

        adAreaView.setOnTouchListener(this);
        adPortraitImage.setOnTouchListener(this);
        adTitleText.setOnTouchListener(this);
        adDescText.setOnTouchListener(this);
        adActionLayout.setOnTouchListener(this);
    }
	
	@Override
    public void onClick2(View v) {
        // Before dispatch, the touch coordinates and duration from onTouch, plus the preview size
        // (0 when there is no preview), are stored in the AdBean. The view id picks the position
        // value: portrait 103, title 108, description 107, the action layout none (plain
        // handleAdClick), and any other registered view, such as the ad area, 102.
        final AdBean adBean = cardDataItem.getAdItem();
        if (adBean != null) {
            adBean.setTrackReplaceForXy(clickDuration,
                    touchDownX, touchDownY,
                    touchUpX, touchUpY,
                    previewImage == null ? 0 : previewImage.getWidth(), previewImage == null ? 0 : previewImage.getHeight());
            if (v.getId() == R.id.sdk_ad_portrait_img) {
                AdClickHelper.handleAdClickWithPosition(v, getContext(), adBean, 103, adBean.getStatisticFromSource());
            } else if (v.getId() == R.id.sdk_ad_title_txt) {
                AdClickHelper.handleAdClickWithPosition(v, getContext(), adBean, 108, adBean.getStatisticFromSource());
            } else if (v.getId() == R.id.sdk_ad_desc_txt) {
                AdClickHelper.handleAdClickWithPosition(v, getContext(), adBean, 107, adBean.getStatisticFromSource());
            } else if (v.getId() == R.id.sdk_ad__action_ll) {
                AdClickHelper.handleAdClick(v, getContext(), adBean, adBean.getStatisticFromSource());
            } else {
                AdClickHelper.handleAdClickWithPosition(v, getContext(), adBean, 102, adBean.getStatisticFromSource());
            }
        }
    }

    @Override
    protected void bindData(CardDataItemForMain cardData) {
        // The action layout shows only once status is 1, which the countdown's finish delegate
        // sets; before that it stays hidden until the tick delegate reveals it.
        adActionLayout.setVisibility(cardData.getStatus() == 1 ? View.VISIBLE : View.GONE);
        final AdBean adBean = cardData.getAdItem();
        adjustVideoArea(adBean);
        if (!TextUtils.isEmpty(adBean.getLogo())) {
            ImageLoader2.getInstance().loadImage(getContext(), previewImage, adBean.getLogo(), glideOptions);
        }
        if (adPortraitImage != null) {
            ImageLoader2.getInstance().loadImage(getContext(), adPortraitImage, adBean.getSponsor_icon(), R.drawable.item_user_icon_placeholder_color);
            // The letter badge appears only when there is no sponsor icon but there is a sponsor
            // name; it then shows the name's first character, e.g. "Acme" gives "A".
            if (!TextUtils.isEmpty(adBean.getSponsor_icon()) || (TextUtils.isEmpty(adBean.getSponsor_name()))) {
                adUserIconText.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(adBean.getSponsor_name())) {
                    adUserIconText.setText(adBean.getSponsor_name().substring(0, 1));
                }
                adUserIconText.setVisibility(View.VISIBLE);
            }
        }
        if (adTitleText != null && !TextUtils.isEmpty(adBean.getCreative_title())) {
            adTitleText.setText(adBean.getCreative_title());
        }
        if (adDescText != null && !TextUtils.isEmpty(adBean.getSponsor_name())) {
            adDescText.setText(adBean.getSponsor_name());
        }
        loadAdLogo(adBean);
        // The jump type picks the button label. Types 1, 4 and 6 use the ad's button text or a
        // default string, with a different default for 6. Type 2 uses a call label. Types 3 and 5
        // are app ads: they show launch if the app is installed, otherwise the download state.
        // Other types leave the button untouched.
        switch (adBean.getJump_type()) {
            case 1:
            case 6:
            case 4: {
                adActionText.setSelected(false);
                String actionStr = getContext().getString(
                        adBean.getJump_type() == 6 ? R.string.kg_v1_square_ad_wx_program : R.string.kg_v1_square_ad_see_detail);
                adActionText.setText(!TextUtils.isEmpty(adBean.getBtn_text()) ? adBean.getBtn_text() : actionStr);
                // Progress 100 paints the bar and any ColorTrackTextView fully, so non-download
                // buttons look complete.
                setDownloadProgress(100);
            }
            break;
            case 2: {
                adActionText.setSelected(false);
                adActionText.setText(!TextUtils.isEmpty(adBean.getBtn_text()) ? adBean.getBtn_text() : getContext().getString(R.string.kg_v1_square_ad_call));
                setDownloadProgress(100);
            }
            break;
            case 5:
            case 3:
                if (AppUtils.isInstalled(getContext(), adBean.getApp_package_name())) {
                    adActionText.setText(getContext().getString(R.string.kg_v1_square_ad_app_launch));
                    adActionText.setSelected(true);
                    setDownloadProgress(100);
                } else {
                    if (adBean.getAppDownloadStatus() == null) {
                        final DownloadManager2 downloadComponent = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
                        // The package-name lookup is skipped when the package name equals the
                        // creative id; either way, a missing task falls back to a lookup by
                        // download id. A found task is copied into the AdBean so
                        // updateDownloadState below can read its status.
                        DownloadTask data = downloadComponent == null || TextUtils.equals(adBean.getApp_package_name(), adBean.getCreative_id()) ? null : downloadComponent.getTaskByPackageName(adBean.getApp_package_name());
                        if (data == null) {
                            data = downloadComponent == null ? null : downloadComponent.getTaskByDownloadId(adBean.getApkDownloadId());
                        }
                        if (data != null) {
                            adBean.updateDownloadCardView(getContext(), data);
                        }
                        if (DebugLog.isDebug()) {
                            DebugLog.i(TAG, " AppDownloadProgress----> data = " + data);
                        }
                    }
                    updateDownloadState(adBean);
                }
                break;
            default:
                break;
        }
    }

    private void startAdCountDown() {
        // At most one timer per card, and only while the status is 0; once finished, the status of
        // 1 blocks any new countdown.
        if (countDownTimer == null  && getCardDataItem().getStatus() == 0) {
            // Runs 7000 ms with 1000 ms ticks. Any tick with under 3000 ms left, e.g. 2000,
            // reveals the action layout and switches the progress drawable to its pressed style.
            countDownTimer = new CountDownTimerUtils().setKey(TAG + hashCode())
                    .setMillisInFuture(7 * 1000)
                    .setCountDownInterval(1000)
                    .setTickDelegate((key, millisUntilFinished) -> {
                        if(DebugLog.isDebug()) {
                            DebugLog.i(TAG, key + " onTick : " + millisUntilFinished);
                        }
                        if (millisUntilFinished < 3000) {
                            if (adActionLayout != null) {
                                adActionLayout.setVisibility(View.VISIBLE);
                            }

                            if (downloadProgressBar != null) {
                                downloadProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bb_card_ad_down_progressbar_press));
                            }
                        }
                    })
                    .setFinishDelegate(key -> {
                        if(DebugLog.isDebug()) {
                            DebugLog.i(TAG, key + " onFinish : ");
                        }
                        // On finish the drawable is swapped again, and status 1 is stored on the
                        // card item so later binds show the button directly.
                        if (downloadProgressBar != null) {
                            downloadProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bb_card_ad_down_progressbar_b));
                        }
                        getCardDataItem().setStatus(1);
                        countDownTimer = null;
                    })
                    .create();
            countDownTimer.start();
        }
    }

    protected void loadAdLogo(AdBean adBean) {
        // A third-party bean prefers its ready bitmap, then its logo URL, and otherwise hides the
        // logo; without a third-party bean only logo_url is used.
        if (adBean.getThridSdkAdBean() != null) {
            final Bitmap adLogo = adBean.getThridSdkAdBean().getAdLogo();
            if (adLogo != null) {
                adLogoImage.setImageBitmap(adLogo);
                adLogoImage.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(adBean.getThridSdkAdBean().getAdLogoUrl())) {
                ImageLoader2.getInstance().loadImage(getContext(), adLogoImage, adBean.getThridSdkAdBean().getAdLogoUrl(), 0);
                adLogoImage.setVisibility(View.VISIBLE);
            } else {
                adLogoImage.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(adBean.getLogo_url())) {
                ImageLoader2.getInstance().loadImage(getContext(), adLogoImage, adBean.getLogo_url(), 0);
                adLogoImage.setVisibility(View.VISIBLE);
            } else {
                adLogoImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Expects 0 to 100; ColorTrackTextView receives the fraction, so 45 becomes 0.45.
     */
    private void setDownloadProgress(int progress) {
        if (downloadProgressBar != null) {
            downloadProgressBar.setProgress(progress);
        }
        if (adActionText != null) {
            if (adActionText instanceof ColorTrackTextView) {
                ((ColorTrackTextView) adActionText).setCurrentProgress((float) (Math.round(progress) / 100.0));
            }
        }
    }

    @Override
    public Object handleEvent(int eventId, Object... data) {
        // Event 5 whose first argument is a CardDataItemForMain refreshes the button from that
        // item's AdBean; every event is still passed to the superclass.
        if (eventId == 5 && data != null && data.length > 0) {
            final Object obj = data[0];
            if (obj instanceof CardDataItemForMain) {
                final AdBean adBean = ((CardDataItemForMain) obj).getAdItem();
                updateDownloadState(adBean);
            }
        }
        return super.handleEvent(eventId, data);
    }

    public void updateDownloadState(AdBean adBean) {
        // With no download status, the label depends only on whether the app is installed. With a
        // status, only jump types 3 and 5 are updated, and any unlisted status falls back to
        // updateAppButton.
        if (adBean.getAppDownloadStatus() == null) {
            updateAppButton(adBean);
        } else if (adBean.getJump_type() == 3 || adBean.getJump_type() == 5) {
            switch (adBean.getAppDownloadStatus()) {
                case STARTING:
                case DEFAULT: {
                    adActionText.setSelected(false);
                    adActionText.setText(getContext().getString(R.string.kg_apk_down_state_feed_wait));
                    setDownloadProgress(adBean.getAppDownloadProgressBar());
                    break;
                }
                case DOWNLOADING: {
                    adActionText.setSelected(false);
                    // The downloading label embeds the progress and appends "%", e.g. progress 37
                    // formats with "37" followed by "%".
                    adActionText.setText(getContext().getString(R.string.kg_apk_down_state_feed_downloading, String.valueOf(adBean.getAppDownloadProgressBar())) + "%");
                    setDownloadProgress(adBean.getAppDownloadProgressBar());
                    break;
                }
                case WAITING:
                case PAUSING:
                case PAUSING_NO_NETWORK:
                case PAUSING_SDFULL:
                case PAUSING_SDREMOVE: {
                    adActionText.setText(getContext().getString(R.string.kg_apk_down_state_feed_start));
                    adActionText.setSelected(false);
                    setDownloadProgress(adBean.getAppDownloadProgressBar());
                    break;
                }
                case FAILED: {
                    adActionText.setSelected(false);
                    adActionText.setText(getContext().getString(R.string.kg_apk_down_state_feed_restart));
                    setDownloadProgress(adBean.getAppDownloadProgressBar());
                    break;
                }
                case FINISHED:
                case INSTALL: {
                    // Installation is checked again, so a finished download shows launch once
                    // installed and install before that.
                    adActionText.setText(getContext().getString(AppUtils.isInstalled(getContext(), adBean.getApp_package_name()) ? R.string.kg_v1_square_ad_app_launch : R.string.kg_apk_down_state_feed_install));
                    adActionText.setSelected(true);
                    setDownloadProgress(100);
                }
                break;
                default:
                    updateAppButton(adBean);
                    break;
            }
        }
    }

    private void updateAppButton(AdBean adBean) {
        if (AppUtils.isInstalled(getContext(), adBean.getApp_package_name())) {
            adActionText.setText(R.string.kg_v1_square_ad_app_launch);
            adActionText.setSelected(true);
            setDownloadProgress(100);
        } else {
            adActionText.setSelected(false);
            adActionText.setText(!TextUtils.isEmpty(adBean.getBtn_text()) ? adBean.getBtn_text() : getContext().getString(R.string.kg_v1_square_ad_app_down));
            setDownloadProgress(100);
        }
    }

    @Override
    public Message onPlayerEventSimpleChannel(@NonNull String eventName, int what, int extra, @Nullable Message msg) {
        // onPrepare maps to state 3, which fades the preview. A tip layer other than Loading or
        // WaitingPlay, and onError, both map to state 4, which hides it at once. Progress changes
        // animate the mini bar. The event always continues to the superclass.
        switch (eventName) {
            // 开始缓冲
            case "onPrepare": {
                onPageStateChanged(3);
                break;
            }
            case "onPlayerTipLayerShow": {
                Object obj = msg != null ? msg.obj : null;
                if (obj instanceof AbsUiPlayerTipLayer.TipLayerType) {
                    AbsUiPlayerTipLayer.TipLayerType newType = (AbsUiPlayerTipLayer.TipLayerType) obj;
                    if (newType != AbsUiPlayerTipLayer.TipLayerType.Loading && newType != AbsUiPlayerTipLayer.TipLayerType.WaitingPlay) {
                        onPageStateChanged(4);
                    }
                }
            }
            break;
            //进度发生改变
            case "onPlayProgressChange": {
                // The max is taken once, from the first progress event's extra; states 1, 2, 16
                // and 17 reset it to 0, so the next playback sets it again.
                if (miniProgressBar.getMax() == 0) {
                    miniProgressBar.setMax(extra);
                }
                animateProgress(what);
                break;
            }
            // 播放器连续点击事件
            case "doubleClick": {
                break;
            }
            //播放出错
            case "onError": {
                onPageStateChanged(4);
                break;
            }
        }
        return super.onPlayerEventSimpleChannel(eventName, what, extra, msg);
    }

    @Override
    public Object onExtraEvent(int eventCode, Object... args) {
        // Event 8 posts a SquarePlay event carrying this view with position -2048; event 12 hides
        // the preview and the spinner immediately.
        if (eventCode == 8) {
            CardEventParams params = new CardEventParams(CardEvent.SquarePlay);
            params.setPayload(this);
            params.setPosition(-2048);
            postEvent(params);
        } else if (eventCode == 12) {
            resetPreview();
            setLoading(false);
        }
        return super.onExtraEvent(eventCode, args);
    }

    @Override
    public ViewGroup onPageStateChanged(int state) {
        super.onPageStateChanged(state);
        switch (state) {
            case 16:
            case 1: {
                playerContainer.removeAllViews();
                setLoading(true);
                miniProgressBar.setMax(0);
                miniProgressBar.setProgress(0);
                startAdCountDown();
                break;
            }
            case 17:
            case 2: {
                playerContainer.removeAllViews();
                setLoading(false);
                showPreview();
                miniProgressBar.setMax(0);
                miniProgressBar.setProgress(0);
                break;
            }
            case 3: {
                setLoading(false);
                fadeOutPreview();
                break;
            }
            case 4: {
                setLoading(false);
                resetPreview();
                break;
            }
        }
        return playerContainer;
    }

    private ObjectAnimator fadeAnimator;

    private void fadeOutPreview() {
        if (previewImage != null) {
            // Cancels any earlier fade so two animators never drive the same alpha.
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
            }
            fadeAnimator = ObjectAnimator.ofFloat(previewImage, "alpha", 0f);
            fadeAnimator.setDuration(200);
            fadeAnimator.setInterpolator(new AccelerateInterpolator());
            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hides the view when the fade ends; alpha stays 0 until showPreview or
                    // resetPreview restores it to 1.
                    previewImage.setVisibility(View.GONE);
                }
            });
            fadeAnimator.start();
        }
    }

    private void resetPreview() {
        // Cancelling an ObjectAnimator also fires onAnimationEnd, which sets GONE, so the
        // visibility and alpha writes must come after it.
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        if (previewImage != null) {
            previewImage.setVisibility(View.GONE);
            previewImage.clearAnimation();
            previewImage.setAlpha(1f);
        }
    }

    private void showPreview() {
        // The cancel must come first: its onAnimationEnd sets the preview GONE, and only the
        // following setVisibility makes it visible again.
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        if (previewImage != null) {
            previewImage.clearAnimation();
            previewImage.setVisibility(View.VISIBLE);
            previewImage.setAlpha(1f);
        }
    }

    private void setLoading(boolean isLoading) {
        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        } else {
            loadingView.setVisibility(View.GONE);
            loadingView.stop();
        }
    }

    /**
     * 根据宽高调整视频区域
     */
    private void adjustVideoArea(AdBean adBean) {
        int width = 0;
        int height = 0;
        if (adBean != null) {
            width = adBean.getWidth();
            height = adBean.getHeight();
        }
        // The size is computed from the ad's width and height, or 0x0 with no bean. It is used
        // only if both sides exceed 10 and fit within the screen width and the screen height minus
        // the status bar; otherwise the area fills its parent. For example, 1080x608 on a
        // 1080x1920 screen is accepted.
        int[] videoSize = NewsUtils.computeVideoViewSize(width, height);
        ViewGroup.LayoutParams lp = videoAreaContainer.getLayoutParams();
        if (videoSize[0] > 10 && videoSize[1] > 10
                && videoSize[0] <= ScreenUtils.getScreenWidth()
                && videoSize[1] <= ScreenUtils.getScreenHeight() - SystemProperty.getStatusBarHeight(AppContextHolder.getAppContext())) {
            lp.width = videoSize[0];
            lp.height = videoSize[1];
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        videoAreaContainer.setLayoutParams(lp);
    }

    // 进度条动画
    private ValueAnimator progressAnimator = null;

    /**
     * animate progress change animator
     *
     * @param progress progress value to animate set
     */
    private void animateProgress(int progress) {
        if (miniProgressBar != null) {
            // The target is the reported value plus 1000; if the bar already shows that target,
            // nothing is animated.
            int progressPlus = progress + 1000;
            if (miniProgressBar.getProgress() == progressPlus) {
                return;
            }
            // A bar sitting at its max is rewound to 0 so the next animation starts from the
            // beginning.
            if (miniProgressBar.getProgress() == miniProgressBar.getMax()) {
                miniProgressBar.setProgress(0);
            }
            // One animator is built lazily and then re-targeted. If the current progress exceeds
            // the new target, the run starts from 0: current 9000 with target 4000 animates 0 to
            // 4000.
            if (progressAnimator == null) {
                progressAnimator = ValueAnimator.ofInt(miniProgressBar.getProgress(), progressPlus);
                progressAnimator.setDuration(1000);
                progressAnimator.setInterpolator(new LinearInterpolator());
                progressAnimator.addUpdateListener(valueAnimator -> {
                    // Only writes values while the animator reports it is running.
                    if (valueAnimator.isRunning()) {
                        int value = (int) valueAnimator.getAnimatedValue();
                        miniProgressBar.setProgress(value);
                    }
                });
            } else {
                int progressStart = miniProgressBar.getProgress();
                if (progressStart > progressPlus) {
                    progressStart = 0;
                }
                progressAnimator.setIntValues(progressStart, progressPlus);
            }
            progressAnimator.start();
        }
    }

    @Override
    public boolean canAutoScroll() {
        return false;
    }

    @Override
    public void reset() {
        super.reset();
        // After the superclass reset, releases previewImage from ImageLoader2.
        ImageLoader2.getInstance().clear(previewImage);
    }
    /**
     * Written by onTouch and read by onClick2, which copies them into the AdBean for click
     * reporting.
     */
    protected int touchDownX;
    protected int touchDownY;
    protected long touchDownTime;
    protected int touchUpX;
    protected int touchUpY;
    /**
     * Milliseconds between the latest ACTION_DOWN and ACTION_UP, truncated to int.
     */
    protected int clickDuration;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Uses raw, screen-relative coordinates; other actions are ignored, and returning false
        // leaves the click handling untouched.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                touchDownX = (int) event.getRawX();
                touchDownY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                clickDuration = (int) (System.currentTimeMillis() - touchDownTime);
                touchUpX = (int) event.getRawX();
                touchUpY = (int) event.getRawY();
                break;
        }
        return false;
    }
}
