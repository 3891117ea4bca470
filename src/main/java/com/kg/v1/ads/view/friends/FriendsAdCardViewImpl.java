/*
 * Renders a feed card for a third-party SDK ad. bindData fills the preview, sponsor avatar, title
 * and an action button whose text and progress follow the ad's jump type and app download state,
 * then bindAdLogo picks a logo and, for SDK ads, schedules an impression report and hands the
 * card, click views and player container to the SDK. Touches on the card and ad area are stored in
 * fields that the three click callbacks copy into the ad before calling AdClickHelper. When the
 * SDK video starts, a seven-second countdown reveals the action layout near its end and sets the
 * card's status to 1, which later binds honour at once; attach, detach and reset resume, pause and
 * drop that countdown.
 */
package com.kg.v1.ads.view.friends;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanveto.ad.ThridSdkAdBean;
import com.bumptech.glide.request.RequestOptions;
import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadTask;
import com.pelteno.textview.ColorTrackTextView;
import com.kg.v1.ads.view.AdClickHelper;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.kg.v1.card.view.AbsCardItemViewForMain;

import component.ComponentManager;
import app.feed.ui.FeedUiConfig;

import java.util.ArrayList;
import java.util.List;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.AppUtils;
import video.yixia.tv.lab.utils.CountDownTimerUtils;

/**
 * Card view for one SDK ad item; it doubles as its own touch listener so press data is on hand
 * when the SDK reports a click.
 */
public class FriendsAdCardViewImpl extends AbsCardItemViewForMain implements View.OnTouchListener {

    protected static final String TAG = "FriendsAdCardViewImpl";
    protected ImageView previewImage;
    protected LinearLayout adAreaView;
    protected ImageView portraitImage;
    protected ImageView logoImage;
    protected TextView titleText;
    protected TextView descText;
    protected TextView actionText;
    protected TextView userIconText;
    protected View actionLayout;
    protected ProgressBar downloadProgress;
    protected FrameLayout playerContainer;
    protected FrameLayout videoAreaContainer;
    /**
     * Built once in the constructor and reused for every preview image load in bindData.
     */
    protected RequestOptions imageOptions;

    /**
     * touch time
     */
    protected long touchDownTime;

    /**
     * Milliseconds between the last ACTION_DOWN and ACTION_UP; the click callbacks report it with
     * the coordinates below.
     */
    protected int touchDuration;
    /**
     * Raw screen coordinates of the last press and release. They keep their values until the next
     * touch, so a click with no fresh touch reports the previous press, or zeros on a new view.
     */
    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;

    /**
     * Null until a video starts on a card whose status is 0, and null again after the timer
     * finishes or reset drops it; startAdCountDown uses null to mean no countdown is running.
     */
    private CountDownTimerUtils.KgCountDownTimer countDownTimer;

    public FriendsAdCardViewImpl(Context context) {
        this(context, null);
    }

    public FriendsAdCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendsAdCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageOptions = buildImageOptions();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bb_friends_player_sdk_ad_card_view_ui;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Forces the card to fill its parent every time it is attached, whatever params the
        // container gave it.
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.setLayoutParams(lp);
        // Only a timer that exists but is not running, on a card still at status 0, is started
        // again; a finished timer has already nulled itself and set status 1.
        if (countDownTimer != null && !countDownTimer.isWorking()) {
            if (getCardDataItem().getStatus() == 0) {
                countDownTimer.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels but keeps the reference, so onAttachedToWindow can call start on the same timer
        // when the card returns to the screen.
        if (countDownTimer != null && countDownTimer.isWorking()) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void initViews() {
        previewImage = (ImageView) findViewById(R.id.player_ui_preview_img);
        playerContainer = (FrameLayout) findViewById(R.id.player_container);
        videoAreaContainer = (FrameLayout) findViewById(R.id.video_area_container);
        adAreaView = (LinearLayout) findViewById(R.id.sdk_ad_area_view);
        portraitImage = (ImageView) findViewById(R.id.sdk_ad_portrait_img);
        userIconText = (TextView) findViewById(R.id.sdk_ad_user_icon_tx);
        titleText = (TextView) findViewById(R.id.sdk_ad_title_txt);
        descText = (TextView) findViewById(R.id.sdk_ad_desc_txt);
        actionText = (TextView) findViewById(R.id.sdk_ad_action_tx);
        actionLayout = findViewById(R.id.sdk_ad__action_ll);
        downloadProgress = (ProgressBar) findViewById(R.id.sdk_ad_download_progress);
        logoImage = (ImageView) findViewById(R.id.sdk_ad_logo_img);

        // The SDK takes clicks on the card and on the ad area; onTouch records each press there
        // and returns false, so the click still fires and the click report reads the press.
        setOnTouchListener(this);
        adAreaView.setOnTouchListener(this);
    }

    @Override
    protected void bindData(CardDataItemForMain dataItem) {
        // Status 1 means the countdown already finished for this item, so the action layout shows
        // at once; at status 0 it stays hidden until the countdown reveals it.
        actionLayout.setVisibility(dataItem.getStatus() == 1 ? View.VISIBLE : View.GONE);
        AdBean adBean = dataItem.getAdItem();
        // An empty logo leaves the preview untouched, and reset has already cleared it for a
        // reused card.
        if (previewImage != null && !TextUtils.isEmpty(adBean.getLogo())) {
            ImageLoader2.getInstance().loadImage(getContext(), previewImage, adBean.getLogo(), imageOptions);
        }
        if (portraitImage != null) {
            // The icon load always runs with a placeholder; when the icon URL is empty but a
            // sponsor name exists, its first character is shown over it as a text avatar, e.g.
            // name "Acme" shows "A".
            ImageLoader2.getInstance().loadImageWithPlaceholder(getContext(), portraitImage, adBean.getSponsor_icon(), R.drawable.item_user_icon_placeholder_color);
            if (TextUtils.isEmpty(adBean.getSponsor_icon()) && !TextUtils.isEmpty(adBean.getSponsor_name())) {
                userIconText.setText(adBean.getSponsor_name().substring(0, 1));
                userIconText.setVisibility(View.VISIBLE);
            } else {
                userIconText.setVisibility(View.GONE);
            }
        }

        // Empty title or sponsor name leaves the text view as it is rather than blanking it.
        if (titleText != null && !TextUtils.isEmpty(adBean.getCreative_title())) {
            titleText.setText(adBean.getCreative_title());
        }
        if (descText != null && !TextUtils.isEmpty(adBean.getSponsor_name())) {
            descText.setText(adBean.getSponsor_name());
        }
        bindAdLogo(adBean);

        // Chooses the button text by jump type; a non-empty btn_text from the ad wins over each
        // default string, except when an app is already installed.
        switch (adBean.getJump_type()) {
            case 1:
            case 4:
            case 6:
                // 直接跳转到创意详情页
                actionText.setSelected(false);
                // Jump type 6 uses the kg_v1_square_ad_wx_program string; types 1 and 4 use the
                // see-detail string.
                String defaultText = getContext().getString(
                        adBean.getJump_type() == 6 ?
                                R.string.kg_v1_square_ad_wx_program
                                : R.string.kg_v1_square_ad_see_detail
                );
                actionText.setText(!TextUtils.isEmpty(adBean.getBtn_text()) ? adBean.getBtn_text()
                        : defaultText);
                // Non-download actions show a full bar so the button looks complete rather than
                // partly filled.
                setDownloadProgress(100);
                break;
            case 2:
                // 拨打电话号码，直接发起电话拨打请求
                actionText.setSelected(false);
                actionText.setText(!TextUtils.isEmpty(adBean.getBtn_text()) ? adBean.getBtn_text()
                        : getContext().getString(R.string.kg_v1_square_ad_call));
                setDownloadProgress(100);
                break;
            case 3:
            case 5:
                // 下载并安装应用
                if (AppUtils.isInstalled(getContext(), adBean.getApp_package_name())) {
                    actionText.setText(getContext().getString(R.string.kg_v1_square_ad_app_launch));
                    actionText.setSelected(true);
                    setDownloadProgress(100);
                    break;
                }
                // Only when the item carries no download status yet does it look for an existing
                // task to restore state from.
                if (adBean.getAppDownloadStatus() == null) {
                    DownloadTask data = null;
                    DownloadManager2 downloadManager =
                            (DownloadManager2) ComponentManager
                                    .getInstance().getComponent("component.bobo.download");

                    // The package-name lookup is skipped when the package name equals the creative
                    // id; if it is skipped or finds nothing, the lookup falls back to the stored
                    // download id.
                    if (downloadManager != null && !TextUtils.equals(adBean.getApp_package_name(),
                            adBean.getCreative_id())) {
                        data = downloadManager.findTaskByPackageName(adBean.getApp_package_name());
                    }
                    if (data == null) {
                        data = downloadManager == null ? null : downloadManager
                                .findTaskById(adBean.getApkDownloadId());
                    }
                    if (data != null) {
                        // Copies the task's state into the AdBean, so updateDownloadState below
                        // reads the restored status and progress.
                        adBean.updateDownloadCardView(getContext(), data);
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, " AppDownloadProgress----> data = " + data);
                    }
                }
                updateDownloadState(adBean);
                break;
        }
    }

    /**
     * Starts the reveal countdown once per ad. The early return stops a second timer when the
     * video starts again, and no timer is made once status is 1.
     */
    private void startAdCountDown() {
        if (countDownTimer != null) {
            return;
        }
        if (getCardDataItem().getStatus() == 0) {
            // The key combines TAG with this view's hashCode so each card instance gets its own
            // timer.
            countDownTimer = new CountDownTimerUtils()
                    .setKey(TAG + hashCode())
                    .setMillisInFuture(7 * 1000)
                    .setCountDownInterval(1000)
                    .setTickDelegate((s, aLong) -> {
                        if (DebugLog.isDebug()) {
                            DebugLog.i(TAG, s + " onTick : " + aLong);
                        }
                        // Only ticks with under three seconds left reveal the layout, i.e. roughly
                        // four seconds into the seven-second run; the action layout shows and the
                        // bar switches to the press drawable.
                        if (aLong < 3000) {
                            if (actionLayout != null) {
                                actionLayout.setVisibility(View.VISIBLE);
                            }
                            if (downloadProgress != null) {
                                downloadProgress.setProgressDrawable(
                                        getResources().getDrawable(R.drawable.bb_card_ad_down_progressbar_press)
                                );
                            }
                        }
                    })
                    .setFinishDelegate(s -> {
                        if (DebugLog.isDebug()) {
                            DebugLog.i(TAG, s + " onFinish : ");
                        }
                        if (downloadProgress != null) {
                            downloadProgress.setProgressDrawable(getResources().getDrawable(R.drawable
                                    .bb_card_ad_down_progressbar_b));
                        }
                        // Status 1 makes later binds show the action layout directly and stops
                        // onAttachedToWindow from restarting; nulling the field lets
                        // startAdCountDown run for a new item.
                        getCardDataItem().setStatus(1);
                        countDownTimer = null;
                    })
                    .create();
            countDownTimer.start();
        }
    }

    /**
     * Sets the bar and, for a ColorTrackTextView, the text fill as a fraction: progress 45 gives
     * bar 45 and fill 0.45, progress 100 gives 1.0.
     */
    private void setDownloadProgress(int progress) {
        if (downloadProgress != null) {
            downloadProgress.setProgress(progress);
        }
        if (actionText != null) {
            if (actionText instanceof ColorTrackTextView) {
                ((ColorTrackTextView) actionText).setCurrentProgress((float) Math.round(progress) / 100);
            }
        }
    }

    /**
     * Maps the item's download status to button text, selection and progress. A null status falls
     * back to the plain install-or-launch button; jump types other than 3 and 5 return without
     * changing anything.
     */
    public void updateDownloadState(AdBean item) {
        if (item.getAppDownloadStatus() == null) {
            updateAppButton(item);
            return;
        }

        if (item.getJump_type() != 3 && item.getJump_type() != 5) {
            return;
        }
        switch (item.getAppDownloadStatus()) {
            case DEFAULT:
            case STARTING:
                actionText.setSelected(false);
                actionText.setText(getContext().getString(R.string.kg_apk_down_state_feed_wait));
                // Waiting-to-start and paused states both show the bar at the last known progress
                // so the button keeps its partial fill.
                setDownloadProgress(item.getAppDownloadProgressBar());
                break;
            case WAITING:
            case PAUSING:
            case PAUSING_NO_NETWORK:
            case PAUSING_SDREMOVE:
            case PAUSING_SDFULL:
                actionText.setText(getContext().getString(R.string.kg_apk_down_state_feed_start));
                actionText.setSelected(false);
                setDownloadProgress(item.getAppDownloadProgressBar());
                break;
            case DOWNLOADING:
                actionText.setSelected(false);
                // The downloading string takes the progress number and a percent sign is appended,
                // e.g. progress 37 gives the string formatted with "37" followed by "%".
                actionText.setText(getContext().getString(R.string.kg_apk_down_state_feed_downloading,
                        String.valueOf(item.getAppDownloadProgressBar())) + "%");
                setDownloadProgress(item.getAppDownloadProgressBar());
                break;
            case COUNTTIMER:
                actionText.setSelected(false);
                // Converts the countdown milliseconds to whole seconds, e.g. 5000 gives "5" and
                // 12000 gives "12".
                String seconds = String.valueOf(item.getCountTimer() / 1000);
                String countFormatString = String.format(getContext()
                        .getString(R.string.kg_v1_square_ad_app_start_down), seconds);
                SpannableStringBuilder builder = new SpannableStringBuilder(countFormatString);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor
                        ("#FD415F"));
                // Colours the first seconds.length() characters, one for "5" and two for "12", so
                // the colour falls on the number only when the format string puts it first.
                builder.setSpan(redSpan, 0, seconds.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                actionText.setText(builder);
                break;
            case FINISHED:
            case INSTALL:
                // A finished or installable download shows launch if the package is now installed,
                // otherwise install; both mark the button selected and fill the bar.
                actionText
                        .setText(getContext()
                                .getString(
                                        AppUtils.isInstalled(getContext(),
                                                item.getApp_package_name()) ? R.string.kg_v1_square_ad_app_launch
                                                : R.string.kg_apk_down_state_feed_install));
                actionText.setSelected(true);
                setDownloadProgress(100);

                break;
            case FAILED:
                actionText.setSelected(false);
                actionText.setText(getContext().getString(R.string.kg_apk_down_state_feed_restart));
                setDownloadProgress(item.getAppDownloadProgressBar());
                break;
            default:
                // Any other status is treated like no status and gets the plain install-or-launch
                // button.
                updateAppButton(item);
                break;
        }
    }

    /**
     * Button for app ads without a usable download status: launch when installed, else the ad's
     * btn_text or the default download string; the bar is full in both cases.
     */
    private void updateAppButton(AdBean item) {
        if (AppUtils.isInstalled(getContext(), item.getApp_package_name())) {
            actionText.setText(R.string.kg_v1_square_ad_app_launch);
            actionText.setSelected(true);
            setDownloadProgress(100);
        } else {
            actionText.setSelected(false);
            actionText.setText(!TextUtils.isEmpty(item.getBtn_text()) ? item.getBtn_text()
                    : getContext().getString(R.string.kg_v1_square_ad_app_down));
            setDownloadProgress(100);
        }
    }

    /**
     * Reads the card's current item when it runs, not when posted, and skips if there is no item
     * or no SDK bean; the ad's view time is passed for both timing arguments.
     */
    Runnable impressionTask = () -> {
        AdBean adBean = getCardDataItem() == null ? null : getCardDataItem().getAdItem();
        if (adBean != null && adBean.getThridSdkAdBean() != null) {
            adBean.getThridSdkAdBean().recordImpression(this,
                    adBean.getAdWidth(),
                    adBean.getAdHeight(),
                    adBean.getViewTime(),
                    adBean.getViewTime()
            );
        }
    };

    /**
     * Picks the logo in order: the fixed isGdtAd logo, the SDK bean's bitmap, the SDK bean's logo
     * URL, the ad's logo_url, and hidden when none applies.
     */
    protected void bindAdLogo(AdBean adBean) {
        if (adBean.isGdtAd()) {
            logoImage.setImageResource(R.mipmap.kg_gdt_ad_logo);
            logoImage.setVisibility(View.VISIBLE);
        } else if (adBean.getThridSdkAdBean() != null) {

            Bitmap bitmap = adBean.getThridSdkAdBean().getAdLogo();
            if (bitmap != null) {
                logoImage.setImageBitmap(bitmap);
                logoImage.setVisibility(VISIBLE);
            } else if (!TextUtils.isEmpty(adBean.getThridSdkAdBean().getAdLogoUrl())) {
                ImageLoader2.getInstance().loadImageWithPlaceholder(getContext(), logoImage,
                        adBean.getThridSdkAdBean().getAdLogoUrl(), 0);
                logoImage.setVisibility(View.VISIBLE);
            } else {
                logoImage.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(adBean.getLogo_url())) {
            ImageLoader2.getInstance().loadImageWithPlaceholder(getContext(), logoImage, adBean.getLogo_url(), 0);
            logoImage.setVisibility(VISIBLE);
        } else {
            logoImage.setVisibility(View.GONE);
        }
        if (adBean.getThridSdkAdBean() != null) {
            // Posting with a 1 ms delay runs the impression after the current bind pass, once the
            // views set above are in place.
            postDelayed(impressionTask, 1);
            bindSdkAd(adBean);
        }
    }

    /**
     * SDK types 6 and 15 bind the card with the ad area as the call-to-action view; type 11 also
     * sets a pause icon and draw listener and registers the card and ad area as click views. Other
     * types skip view binding but still get media binding below.
     */
    protected void bindSdkAd(AdBean adBean) {
        if (adBean.getThridSdkAdBean().getSdkAdType() == 6 ||
                adBean.getThridSdkAdBean().getSdkAdType() == 15) {
            List<View> ctaViews = new ArrayList<>();
            ctaViews.add(adAreaView);
            adBean.getThridSdkAdBean().bindAdToView(getContext(), getSdkContainerView(), ctaViews,
                    null, eventListener);
        } else if (adBean.getThridSdkAdBean().getSdkAdType() == 11) {
            // The pause icon is decoded from resources on each bind; 50 is passed with it as the
            // SDK expects.
            adBean.getThridSdkAdBean().setPauseIcon(BitmapFactory
                    .decodeResource(getResources(),
                            R.mipmap.bb_friends_full_play_ui_play), 50);
            adBean.getThridSdkAdBean().setDrawVideoListener(drawVideoListener);
            // Media ads play in playerContainer, so the static preview is hidden; other ads show it.
            if (adBean.getThridSdkAdBean().isMediaData()) {
                previewImage.setVisibility(GONE);
            } else {
                previewImage.setVisibility(VISIBLE);
            }
            List<View> clickViews = new ArrayList<>();
            clickViews.add(this);
            List<View> ctaViews = new ArrayList<>();
            clickViews.add(adAreaView);
            adBean.getThridSdkAdBean().bindAdToView(getContext(), getSdkContainerView(), clickViews, ctaViews, eventListener);
        }

        if (adBean.getThridSdkAdBean().isMediaData()) {
            // Media ads play inside playerContainer with mediaListener, whose onVideoStart starts
            // the reveal countdown; the autoplay policy comes from FeedUiConfig.
            adBean.getThridSdkAdBean().bindMediaView(getSdkMediaView(), mediaListener, false, FeedUiConfig.getGdtAutoPlayPolicy());
        }
    }

    /**
     * Listener for the type 11 video ad; only onClick acts, and only when the card has an item.
     */
    private ThridSdkAdBean.DrawVideoListener drawVideoListener = new ThridSdkAdBean.DrawVideoListener() {

        @Override
        public void onClickRetry() {
            DebugLog.d(TAG, "onClickRetry: ");
        }

        @Override
        public void onClick() {
            DebugLog.d(TAG, "onClick : ");
            AdBean item = getCardDataItem() == null ? null : getCardDataItem().getAdItem();
            if (item != null) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "onADClicked: " + item.getCreative_title());
                }
                // Copies the last press and the preview's size into the item before the click is
                // handled; a missing preview reports a size of 0 by 0.
                item.setTrackReplaceForXy(
                        touchDuration,
                        downX,
                        downY,
                        upX,
                        upY,
                        previewImage == null ? 0 : previewImage.getWidth(),
                        previewImage == null ? 0 : previewImage.getHeight()
                );
                // Each click path passes its own position value: 101 here, 102 for onADClicked and
                // 104 for onAdCreativeClick.
                AdClickHelper.handleAdClickWithPosition(
                        null,
                        getContext(),
                        item,
                        101,
                        item.getStatisticFromSource()
                );
            }
        }
    };

    /**
     * Container passed to the SDK when binding; subclasses may override it to bind a different
     * view.
     */
    protected View getSdkContainerView() {
        return FriendsAdCardViewImpl.this;
    }

    /**
     * Media container handed to bindMediaView; overriding it moves where the SDK video plays.
     */
    protected ViewGroup getSdkMediaView() {
        return playerContainer;
    }

    /**
     * SDK event listener shared by all bound types; the two click callbacks record the press and
     * forward the click, while the other callbacks only log.
     */
    private ThridSdkAdBean.ADEventListener eventListener = new ThridSdkAdBean.ADEventListener() {

        @Override
        public void onADExposed(View view) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "onADExposed: " + getCardDataItem().getAdItem().getCreative_title());
            }
        }

        @Override
        public void onADClicked(View view) {
            AdBean item = getCardDataItem() == null ? null : getCardDataItem().getAdItem();
            if (item != null) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "onADClicked: " + item.getCreative_title());
                }
                item.setTrackReplaceForXy(
                        touchDuration,
                        downX,
                        downY,
                        upX,
                        upY,
                        previewImage == null ? 0 : previewImage.getWidth(),
                        previewImage == null ? 0 : previewImage.getHeight()
                );
                AdClickHelper.handleAdClickWithPosition(
                        null,
                        getContext(),
                        item,
                        102,
                        item.getStatisticFromSource()
                );
            }
        }

        @Override
        public void onADError(String error) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "onADError: " + getCardDataItem().getAdItem().getCreative_title() +
                        " error : " + error);
            }
        }

        @Override
        public void onAdCreativeClick(View view) {
            AdBean item = getCardDataItem() == null ? null : getCardDataItem().getAdItem();
            if (item != null) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "onAdCreativeClick: " + item.getCreative_title());
                }
                item.setTrackReplaceForXy(
                        touchDuration,
                        downX,
                        downY,
                        upX,
                        upY,
                        previewImage == null ? 0 : previewImage.getWidth(),
                        previewImage == null ? 0 : previewImage.getHeight()
                );
                AdClickHelper.handleAdClickWithPosition(
                        null,
                        getContext(),
                        item,
                        104,
                        item.getStatisticFromSource()
                );
            }
        }

        @Override
        public void onADStatusChanged() {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "onADStatusChanged: " + getCardDataItem().getAdItem().getCreative_title());
            }
        }

    };

    /**
     * SDK video callbacks; all log, and only onVideoStart acts on the card.
     */
    private ThridSdkAdBean.ADMediaListener mediaListener = new ThridSdkAdBean.ADMediaListener() {
        @Override
        public void onVideoInit() {
            DebugLog.d(TAG, "onVideoInit: ");
        }

        @Override
        public void onVideoLoading() {
            DebugLog.d(TAG, "onVideoLoading: ");
        }

        @Override
        public void onVideoReady() {
            DebugLog.d(TAG, "onVideoReady: ");
        }

        @Override
        public void onVideoLoaded(int videoDuration) {
            DebugLog.d(TAG, "onVideoLoaded: "+videoDuration);

        }

        @Override
        public void onVideoStart() {
            DebugLog.d(TAG, "onVideoStart: ");
            // Tells the card host the ad video started, then starts the countdown, which returns
            // early if one already exists.
            postEvent(CardEvent.CardEvent_Ad_Video_Start);
            startAdCountDown();
        }

        @Override
        public void onVideoPause() {
            DebugLog.d(TAG, "onVideoPause: ");
        }

        @Override
        public void onVideoResume() {
            DebugLog.d(TAG, "onVideoResume: ");
        }

        @Override
        public void onVideoCompleted() {
            DebugLog.d(TAG, "onVideoCompleted: ");

        }

        @Override
        public void onVideoError(String error) {
            DebugLog.d(TAG, "onVideoError: " + error);

        }

        @Override
        public void onVideoAdContinuePlay() {
            DebugLog.d(TAG, "onVideoAdContinuePlay: ");

        }
    };

    @Override
    public void reset() {
        super.reset();

        // Clears the preview so a reused card does not show the previous ad's image, and drops
        // the previous ad's countdown so it neither reveals nor finishes the next ad.
        ImageLoader2.getInstance().clear(previewImage);
        // Cancelling before nulling stops the old timer's callbacks from revealing or finishing
        // the next ad bound to this view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Records press time and raw coordinates on down, and duration and coordinates on up; other
     * actions such as move or cancel leave the fields as they were.
     */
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
        // Returning false leaves the event unconsumed, so click handling still runs.
        return false;
    }
}
