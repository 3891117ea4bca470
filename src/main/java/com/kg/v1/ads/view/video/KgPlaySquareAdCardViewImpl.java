/*
 * Renders one square video-ad card in a feed and turns taps on it into playback, tracking and
 * statistics calls. The base card class drives the order: the layout is picked by
 * getLayoutResourceId, then initViews wires the views, bindCardData fills them from the card's
 * AdBean, and reset clears images before the view is bound again. The same
 * FeedUiConfig.isEnabledA() flag picks the layout, the video height and the portrait visibility,
 * so they stay in step. onTouch writes the last gesture's coordinates and duration into fields
 * that onClick2 reads when it fills the ad's tracking data. The download button is redrawn from
 * the ad's download status, both during binding and when an extra event delivers fresh card data.
 */
package com.kg.v1.ads.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadTask;
import com.pelteno.textview.ColorTrackTextView;
import com.pelteno.view.LoadingDrawable;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.AbsPlayerCardItemView;
import com.app.v1.deliver.AdActionReporter;
import com.app.v1.deliver.AdTrackingHelper;
import com.app.v1.deliver.PlayStatistics;
import com.app.v1.deliver.StatisticsDeliver;
import com.kg.v1.ads.view.AdClickHelper;
import com.kg.v1.index.base.BasePageHelper;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.view.CircleImageView;

import app.feed.ui.FeedUiConfig;
import app.friends.BbFriendsUtils;
import component.ComponentManager;
import account.AccountManager;
import screen.ScreenUtils;
import time.TimeUtils;

import java.util.Locale;

import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.AppUtils;
import video.yixia.tv.lab.system.SystemProperty;

/**
 * Taps on the card's main areas all end in onAdClicked or AdClickHelper; the action button also
 * shows download progress.
 */
public class KgPlaySquareAdCardViewImpl extends AbsPlayerCardItemView implements View.OnTouchListener {

    /**
     * Tag passed to DebugLog for every log line in this class, and only used when
     * DebugLog.isDebug() is true.
     */
    protected static final String TAG = "KgFeedAdCardViewImpl";
    protected TypedArray colorArray;
    protected FrameLayout playerContainer;
    protected FrameLayout videoAreaContainer;
    protected RelativeLayout squareAdInfoLayout;
    protected RelativeLayout adInfoLayout;

    protected ImageView playerUiPreviewImg;
    protected ImageView playerUiPreviewPlayImg;
    protected ImageView adShareImg;
    protected ImageView playerUiLoadingPb;
    /**
     * Spinner drawable shown inside playerUiLoadingPb; it is configured once in initViews and
     * never replaced.
     */
    protected LoadingDrawable loadingDrawable;
    protected ImageView movieDislikeImg;
    protected CircleImageView adUserInfoPortraitImg;
    protected RelativeLayout userInfoPortraitShadowBg;
    protected TextView adUserIconTx;
    protected TextView adUserNameTx;
    protected RelativeLayout adUserInfoPortraitBg;
    protected TextView adNameTx;
    protected ImageView adLogoImg;
    protected ImageView adActionImg;
    protected TextView adActionTx;
    protected View adActionLl;
    protected View adTopLine;
    protected ProgressBar adDownloadProgress;

    public KgPlaySquareAdCardViewImpl(Context context) {
        this(context, null);
    }

    public KgPlaySquareAdCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KgPlaySquareAdCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        // The base setup runs before any lookup below, because every findViewById here expects the
        // layout from getLayoutResourceId to be present already.
        super.initViews();

        playerContainer = (FrameLayout) findViewById(R.id.player_container);
        colorArray = getResources().obtainTypedArray(R.array.color_array);
        videoAreaContainer = (FrameLayout) findViewById(R.id.video_area_container);
        squareAdInfoLayout = (RelativeLayout) findViewById(R.id.square_ad_info_layout);
        adInfoLayout = (RelativeLayout) findViewById(R.id.ad_info_layout);
        userInfoPortraitShadowBg = (RelativeLayout) findViewById(R.id.user_info_portrait_shadow_bg);
        adUserInfoPortraitBg = (RelativeLayout) findViewById(R.id.ad_user_info_portrait_bg);
        adUserInfoPortraitImg = (CircleImageView) findViewById(R.id.ad_user_info_portrait_img);
        adUserIconTx = (TextView) findViewById(R.id.ad_user_icon_tx);
        playerUiPreviewImg = (ImageView) findViewById(R.id.player_ui_preview_img);
        playerUiPreviewPlayImg = (ImageView) findViewById(R.id.player_ui_preview_play_img);
        adShareImg = (ImageView) findViewById(R.id.ad_share_img);
        adNameTx = (TextView) findViewById(R.id.ad_name_tx);
        adUserNameTx = (TextView) findViewById(R.id.ad_user_name_tx);
        adLogoImg = (ImageView) findViewById(R.id.ad_logo_img);
        adActionTx = (TextView) findViewById(R.id.ad_action_tx);
        adActionImg = (ImageView) findViewById(R.id.ad_action_img);
        adActionLl = findViewById(R.id.ad_action_ll);
        adTopLine = findViewById(R.id.ad_top_line);
        adDownloadProgress = (ProgressBar) findViewById(R.id.ad_download_progress);
        movieDislikeImg = (ImageView) findViewById(R.id.movie_dislike_img);

        // The loading spinner is set up as a white arc covering half the circle (trim 0 to 0.5),
        // with no arrow and full alpha, then drawn inside the image view.
        playerUiLoadingPb = (ImageView) findViewById(R.id.player_ui_loading_pb);
        loadingDrawable = new LoadingDrawable(getContext(), playerUiLoadingPb);

        loadingDrawable.setBackgroundColor(R.color.transparent);
        loadingDrawable.setColorSchemeColors(new int[]{getResources().getColor(R.color.white)});
        loadingDrawable.updateSizes(0);
        loadingDrawable.setArrowScale(1.0f);
        loadingDrawable.setStartEndTrim(0.0f, 0.5f);
        loadingDrawable.showArrow(false);
        loadingDrawable.setAlpha(255);
        playerUiLoadingPb.setImageDrawable(loadingDrawable);

        // Portrait views start hidden. bindCardData and onPageStateChanged decide their visibility.
        adUserInfoPortraitBg.setVisibility(GONE);
        userInfoPortraitShadowBg.setVisibility(GONE);
        adUserInfoPortraitImg.setVisibility(GONE);

        // Each touch listener only records coordinates and returns false, so the click listeners
        // below still fire. adNameTx and movieDislikeImg get a click listener but no touch
        // listener. When they are tapped, onClick2 sees the touch values left by the last touch on
        // one of these eight views, or zeros before any touch.
        videoAreaContainer.setOnTouchListener(this);
        adInfoLayout.setOnTouchListener(this);
        adShareImg.setOnTouchListener(this);
        adUserInfoPortraitImg.setOnTouchListener(this);
        adUserIconTx.setOnTouchListener(this);
        adUserNameTx.setOnTouchListener(this);
        adActionTx.setOnTouchListener(this);
        adActionLl.setOnTouchListener(this);

        // The ids of these ten views are what onClick2 branches on; any view added here needs a
        // matching branch there, or its click does nothing.
        videoAreaContainer.setOnClickListener(this);
        adInfoLayout.setOnClickListener(this);
        adShareImg.setOnClickListener(this);
        adUserInfoPortraitImg.setOnClickListener(this);
        adUserIconTx.setOnClickListener(this);
        adUserNameTx.setOnClickListener(this);
        adActionTx.setOnClickListener(this);
        adActionLl.setOnClickListener(this);
        adNameTx.setOnClickListener(this);
        movieDislikeImg.setOnClickListener(this);

        SkinManager.with(adUserNameTx)
                .setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel)
                .applySkin(false);
        // An empty hook in this class, called once at the end of view setup so a subclass can
        // start its own scrolling behavior.
        resetAutoScroll();

        // The title area is looked up and styled only when the account check is off. Otherwise
        // squareAdTitleArea stays null.
        if (!AccountManager.getInstance().isEnabled()) {
            squareAdTitleArea = (RelativeLayout) findViewById(R.id.square_ad_title_area);
            FeedUiConfig.applyTitleAreaBackground(squareAdTitleArea);
            FeedUiConfig.applyTitleAppearance(adNameTx);
        }
    }

    /**
     * Set only by the branch at the end of initViews, so anything reading it must allow null.
     */
    protected RelativeLayout squareAdTitleArea;

    /**
     * Does nothing here; subclasses may override it, and initViews calls it after the listeners
     * and skin are set.
     */
    protected void resetAutoScroll() {
    }

    @Override
    public ViewGroup onPageStateChanged(int state) {
        // Portrait visibility changes only when the card style is on and the state is 1
        // or 2. This always returns null.
        if (FeedUiConfig.isEnabled()) {
            switch (state) {
                case 1:
                    // State 1 shows the portrait background only in style A and always hides the
                    // shadow. State 2 always shows the background and shows the shadow only
                    // outside style A.
                    adUserInfoPortraitBg.setVisibility(FeedUiConfig.isEnabledA() ? View.VISIBLE : View.GONE);
                    userInfoPortraitShadowBg.setVisibility(GONE);
                    break;
                case 2:
                    adUserInfoPortraitBg.setVisibility(View.VISIBLE);
                    userInfoPortraitShadowBg.setVisibility(FeedUiConfig.isEnabledA() ? GONE : View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        return null;
    }

    @Override
    public void getAnchorLocation(int[] loc) {
        videoAreaContainer.getLocationOnScreen(loc);
    }

    @Override
    public View getFloatPlayerAnchorView() {
        // The floating player attaches to the same video area whose screen position
        // getAnchorLocation reports.
        return videoAreaContainer;
    }

    @Override
    public Object handleEvent(int event, Object... objects) {
        // Event 10 posts a Play event at position 1, and event 8 posts a SquarePlay event at
        // position -2048; both carry this view as payload. Every event, including these two, is
        // still passed on to the base class.
        if (event == 10) {
            CardEventParams params = new CardEventParams(CardEvent.Play);
            params.setPosition(1);
            params.setPayload(this);
            postEvent(params);
        } else if (event == 8) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "push inner feed，auto play in feed");
            }
            CardEventParams params = new CardEventParams(CardEvent.SquarePlay);
            params.setPayload(this);
            params.setPosition(-2048);
            postEvent(params);
        }
        return super.handleEvent(event, objects);
    }


    @Override
    public Object onExtraEvent(int event, Object... objects) {
        // Event 5 refreshes only the download button, and only when the first argument is card
        // data. A null or empty argument list skips the refresh but still reaches the base class.
        if (event == 5 && objects != null && objects.length > 0) {
            Object obj = objects[0];
            if (obj instanceof CardDataItemForMain) {
                CardDataItemForMain dataItem = (CardDataItemForMain) obj;
                updateDownloadState(dataItem.getAdItem());
            }
        }
        return super.onExtraEvent(event, objects);
    }

    /**
     * Last seen screen size as "widthxheight", for example "1080x2340". It is set on attach so
     * onConfigurationChanged can tell whether the video height must be recomputed.
     */
    private String screenSize;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Width comes from SystemProperty and height from the display metrics; the same two
        // sources are used in onConfigurationChanged so the strings compare equal when nothing
        // changed.
        screenSize = String.format(Locale.ENGLISH,
                "%dx%d",
                SystemProperty.getScreenWidth(getContext()),
                getContext().getResources().getDisplayMetrics().heightPixels);
        updateLayoutHeight();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String currentScreenSize = String.format(Locale.ENGLISH,
                "%dx%d",
                SystemProperty.getScreenWidth(getContext()),
                getContext().getResources().getDisplayMetrics().heightPixels);
        // TextUtils.equals treats two nulls as equal and null versus text as different. A rotation
        // from "1080x2340" to "2340x1080" therefore recomputes the height, while a configuration
        // change with the same size does not.
        if (!TextUtils.equals(currentScreenSize, screenSize)) {
            screenSize = currentScreenSize;
            updateLayoutHeight();
        }
    }


    /**
     * Only the height of the video area is changed, taken from ScreenUtils for the active style;
     * the width in the existing layout params is left alone.
     */
    private void updateLayoutHeight() {
        ViewGroup.LayoutParams layoutParams = videoAreaContainer.getLayoutParams();
        layoutParams.height = FeedUiConfig.isEnabledA() ?
                ScreenUtils.getNewStyleVideoHeight()
                : ScreenUtils.getVideoHeight();
        videoAreaContainer.setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutResourceId() {
        // The layout is chosen by the same style flag that later sets the video height and
        // portrait visibility, so changing one without the others would mix two layouts' rules.
        return FeedUiConfig.isEnabledA() ?
                R.layout.kg_v1_play_square_card_item_ad_view_new
                : R.layout.kg_v1_play_square_card_item_ad_view;
    }

    /**
     * The progress bar gets the raw 0 to 100 value, and a ColorTrackTextView button gets it as a
     * fraction. For example, 45 becomes 45 / 100.0 = 0.45.
     */
    private void setDownloadProgress(int process) {
        adDownloadProgress.setProgress(process);
        if (adActionTx != null && adActionTx instanceof ColorTrackTextView) {
            ((ColorTrackTextView) adActionTx).setCurrentProgress((float) (Math.round(process) / 100.0));
        }
    }

    @Override
    protected void bindCardData(CardDataItemForMain data) {
        // The top divider line shows only in style A and never on the first card (position 0), so
        // the first card has no line above it.
        if (FeedUiConfig.isEnabledA()) {
            if (data.getPosition() == 0) {
                adTopLine.setVisibility(GONE);
            } else {
                adTopLine.setVisibility(View.VISIBLE);
            }
        } else {
            adTopLine.setVisibility(GONE);
        }
        AdBean adItem = data.getAdItem();
        if (adItem != null) {
            // Stamps the view time on every bind; impressionRunnable later passes this value for
            // both of its time arguments.
            adItem.setViewTime(TimeUtils.currentTime());
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "displayDataOnView---->" + adItem.getCreative_title());
            }
            // The preview image is filled from the ad's logo field using the base class's
            // glideOptions.
            ImageLoader2.getInstance().loadImage(getContext(), playerUiPreviewImg, adItem.getLogo(), glideOptions);
            adNameTx.setText(adItem.getCreative_title());
            adUserNameTx.setText(adItem.getSponsor_name());
            // The skin text color is applied again after the sponsor name is set on each bind.
            SkinManager.with(adUserNameTx)
                    .addViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel)
                    .applySkin(false);
            // With a sponsor icon allowed, an icon URL shows the image. Without a URL, a non-empty
            // sponsor name shows its first character instead, for example "Acme" gives "A". With
            // neither, only the empty background and, outside style A, its shadow remain.
            if (adItem.isShowSponsorIcon()) {
                adUserInfoPortraitBg.setVisibility(View.VISIBLE);
                userInfoPortraitShadowBg.setVisibility(FeedUiConfig.isEnabledA() ? GONE : View.VISIBLE);
                adUserInfoPortraitImg.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(adItem.getSponsor_icon())) {
                    ImageLoader2.getInstance().loadImage(getContext(), adUserInfoPortraitImg, adItem.getSponsor_icon(),
                            R.drawable.item_user_icon_placeholder_color);
                    adUserIconTx.setVisibility(GONE);
                } else if (!TextUtils.isEmpty(adItem.getSponsor_name())) {
                    adUserInfoPortraitImg.setVisibility(GONE);
                    // The non-empty check on the line above guarantees substring(0, 1) has a
                    // character to take.
                    adUserIconTx.setText(adItem.getSponsor_name().substring(0, 1));
                    adUserIconTx.setVisibility(View.VISIBLE);
                } else {
                    adUserIconTx.setVisibility(GONE);
                }
            } else {
                // With no sponsor icon, style A still keeps the portrait background visible while
                // the image and text are hidden.
                adUserInfoPortraitBg.setVisibility(FeedUiConfig.isEnabledA() ? View.VISIBLE : GONE);
                userInfoPortraitShadowBg.setVisibility(GONE);
                adUserInfoPortraitImg.setVisibility(GONE);
                adUserIconTx.setVisibility(GONE);
            }
            bindAdLogo(adItem);
            // The jump type picks the action button: 1, 4 and 6 show a detail icon, 2 shows a call
            // icon, and 3 and 5 show download state. A non-empty btn_text replaces the default
            // label. Any other jump type leaves the action views as they were.
            switch (adItem.getJump_type()) {
                case 1:
                case 4:
                case 6:
                    adActionImg.setVisibility(View.VISIBLE);
                    SkinManager.with(adActionImg)
                            .addViewAttrs("src", R.mipmap.kg_v1_square_ad_see_detail_dmodel)
                            .applySkin(false);
                    // Only jump type 6 uses the wx_program label; types 1 and 4 share the
                    // see-detail label.
                    String adActionText = getContext().getString(adItem.getJump_type() == 6
                            ? R.string.kg_v1_square_ad_wx_program : R.string.kg_v1_square_ad_see_detail);
                    adActionTx.setText(
                            TextUtils.isEmpty(adItem.getBtn_text()) ? adActionText : adItem.getBtn_text());
                    adActionTx.setSelected(false);
                    adActionLl.setBackgroundResource(R.drawable.bb_card_down_action_bg_a);
                    // Progress is set to zero for the non-download types so that no fill from an
                    // earlier bind stays on the button.
                    setDownloadProgress(0);
                    break;
                case 2:
                    adActionImg.setVisibility(View.VISIBLE);
                    SkinManager.with(adActionImg)
                            .addViewAttrs("src", R.mipmap.kg_v1_square_ad_call_phone_dmodel)
                            .applySkin(false);
                    adActionTx.setText(
                            TextUtils.isEmpty(adItem.getBtn_text()) ? getContext().getString(R.string.kg_v1_square_ad_call) : adItem.getBtn_text());
                    adActionTx.setSelected(false);
                    adActionLl.setBackgroundResource(R.drawable.bb_card_down_action_bg_a);
                    setDownloadProgress(0);
                    break;
                case 3:
                case 5:
                    // When the ad has no download status yet, the task is looked up first by
                    // package name, then by download id. The package lookup is skipped when the
                    // package name equals the creative id. A task that is found writes its state
                    // into the ad, and updateDownloadState then draws from that. If neither lookup
                    // finds a task, the status stays null and the installed check decides the
                    // button.
                    if (adItem.getAppDownloadStatus() == null) {
                        DownloadManager2 downloadManager = (DownloadManager2)
                                ComponentManager.getInstance().getComponent("component.bobo.download");
                        DownloadTask downloadTask = downloadManager == null
                                || TextUtils.equals(adItem.getApp_package_name(), adItem.getCreative_id())
                                ? null : downloadManager.findTaskByPackageName(adItem.getApp_package_name());
                        if (downloadTask == null) {
                            downloadTask = downloadManager == null ? null : downloadManager.findTaskByDownloadId(adItem.getApkDownloadId());
                        }
                        if (downloadTask != null) {
                            adItem.updateDownloadCardView(getContext(), downloadTask);
                        }

                        if (DebugLog.isDebug()) {
                            DebugLog.i(TAG, " AppDownloadProgress----> data = " + downloadTask);
                        }
                    }
                    updateDownloadState(adItem);
                    break;
            }
        }
    }

    /**
     * Logo priority: the GDT logo first, then the third-party SDK bitmap, then the SDK logo URL,
     * then the ad's own logo_url. When a third-party bean exists but has neither a bitmap nor a
     * URL, the logo is hidden without trying logo_url. This method only hides the share button;
     * nothing here shows it.
     */
    protected void bindAdLogo(AdBean adBean) {
        if (!adBean.showShareButton()) {
            adShareImg.setVisibility(View.GONE);
        }
        if (adLogoImg != null) {
            if (adBean.isGdtAd()) {
                // 广点通广告展示广点通logo
                adLogoImg.setImageResource(R.mipmap.kg_gdt_ad_logo_night);
                adLogoImg.setVisibility(View.VISIBLE);
            } else if (adBean.getThridSdkAdBean() != null) {
                // 三方广告sdk: 优先使用本地logo bitmap, 其次logo url
                Bitmap bit = adBean.getThridSdkAdBean().getAdLogo();
                if (bit != null) {
                    adLogoImg.setImageBitmap(bit);
                    adLogoImg.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(adBean.getThridSdkAdBean().getAdLogoUrl())) {
                    ImageLoader2.getInstance().loadImage(getContext(), adLogoImg, adBean.getThridSdkAdBean().getAdLogoUrl(), 0);
                    adLogoImg.setVisibility(View.VISIBLE);
                } else {
                    adLogoImg.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(adBean.getLogo_url())) {
                ImageLoader2.getInstance().loadImage(getContext(), adLogoImg, adBean.getLogo_url(), 0);
                adLogoImg.setVisibility(View.VISIBLE);
            } else {
                adLogoImg.setVisibility(View.GONE);
            }
        }
        // Queues the impression check 1 ms later instead of running it during the bind. The
        // runnable reads the card data current at that moment, not the adBean passed in here.
        postDelayed(impressionRunnable, 1);

    }


    /**
     * Records an impression only for third-party SDK ads. It does nothing when the card or its ad
     * item is missing at the time it runs.
     */
    Runnable impressionRunnable = () -> {
        AdBean adBean = getCardDataItem() == null ? null : getCardDataItem().getAdItem();
        if (adBean != null) {
            if (adBean.getThridSdkAdBean() != null) {
                // The view time stamped in bindCardData is passed for both time arguments.
                adBean.getThridSdkAdBean().recordImpression(this, adBean.getAdWidth(), adBean.getAdHeight(), adBean.getViewTime(), adBean.getViewTime());
            }
        }
    };


    /*****  ON TOUCH START *****/

    protected int clickDuration = 0;

    /**
     * Raw screen coordinates of the last down and up events, written by onTouch and read by
     * onClick2.
     */
    protected int touchDownRawX;
    protected int touchDownRawY;
    protected int touchUpRawX;
    protected int touchUpRawY;

    long touchDownTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every branch returns false, so touches are only observed and each view still handles its
        // own click. ACTION_MOVE and other actions change no field.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                touchDownRawX = (int) event.getRawX();
                touchDownRawY = (int) event.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent.ACTION_UP:
                clickDuration = (int) (System.currentTimeMillis() - touchDownTime);
                touchUpRawX = (int) event.getRawX();
                touchUpRawY = (int) event.getRawY();
                return false;
            default:
                return false;
        }
    }

    /*******    ON TOUCH End  *********/


    @Override
    public void onClick2(View v) {
        // Before any branch runs, the ad is filled with the touch data, the preview image size and
        // play durations, and its landing URL has its macros replaced.
        AdBean adBean = cardDataItem.getAdItem();
        if (adBean != null) {
            // The preview image's current size is sent along with the touch values; before layout
            // that size is zero.
            adBean.setTrackReplaceForXy(clickDuration, touchDownRawX, touchDownRawY, touchUpRawX, touchUpRawY,
                    playerUiPreviewImg.getWidth(), playerUiPreviewImg.getHeight());
            adBean.setLanding_url(AdTrackingHelper.replaceAdMacros(adBean.getLanding_url(), adBean));
            // Total and played duration come from whichever video PlayStatistics is tracking at
            // click time, looked up by its id.
            String playId = PlayStatistics.getInstance().getTrackedVideoId();
            adBean.setTotalDuration(PlayStatistics.getInstance().getTrackedDuration(playId));
            adBean.setPlayDuration(PlayStatistics.getInstance().getTrackedPlayDuration(playId));
            if (v.getId() == R.id.ad_share_img) {
                BbFriendsUtils.playScaleAnimation(v);
                // The share and dislike paths cast the context to Activity, so they require this
                // view to live in an Activity; any other context makes the cast throw.
                AdClickHelper.shareAd((Activity) getContext(), adBean, movieDislikeImg, getStatisticsFromSource());
            } else if (v.getId() == R.id.movie_dislike_img) {
                AdClickHelper.showDislikeDialog((Activity) getContext(), adBean, movieDislikeImg);
            } else if (v.getId() == R.id.video_area_container) {
                // Each tappable area passes its own click code to onAdClicked: video area 101,
                // title 108, info layout 102, portrait or initial 103, sponsor name 107.
                onAdClicked(adBean, 101);
            } else if (v.getId() == R.id.ad_name_tx) {
                onAdClicked(adBean, 108);
            } else if (v.getId() == R.id.ad_info_layout) {
                // The info layout first tries to open the installed app. A result of -1 falls back
                // to the normal click path with code 102. Any other result reports the click
                // directly and sends two events: type 1 with code 102 and type 3 with the returned
                // result. In that case no Play event is posted.
                int appClickResult = AdClickHelper.openInstalledApp(getContext(), adBean);
                if (appClickResult == -1) {
                    onAdClicked(adBean, 102);
                } else {
                    AdActionReporter.reportClick(adBean);
                    StatisticsDeliver.sendAdClickEvent(adBean, 1, 102, getStatisticsFromSource());
                    StatisticsDeliver.sendAdClickEvent(adBean, 3, appClickResult, getStatisticsFromSource());
                }
            } else if (v.getId() == R.id.ad_user_info_portrait_img || v.getId() == R.id.ad_user_icon_tx) {
                onAdClicked(adBean, 103);
            } else if (v.getId() == R.id.ad_user_name_tx) {
                onAdClicked(adBean, 107);
            } else if (v.getId() == R.id.ad_action_tx || v.getId() == R.id.ad_action_ll) {
                // The action button skips onAdClicked and hands the click to
                // AdClickHelper.handleAdClick.
                AdClickHelper.handleAdClick(v, getContext(), adBean, getStatisticsFromSource());
            }
        }
    }

    /**
     * Returns 77 only when the card's ad item carries source 77. A missing card, a missing ad item
     * or any other source gives 1.
     */
    protected int getStatisticsFromSource() {
        return getCardDataItem() != null && getCardDataItem().getAdItem() != null && getCardDataItem().getAdItem().getStatisticFromSource() == 77
                ? 77 : 1;

    }

    /**
     * A Play event is posted only when BasePageHelper reports the previous main click as expired;
     * otherwise the play is skipped. The click is still reported to AdActionReporter either way.
     */
    protected void onAdClicked(AdBean adBean, int clickCode) {
        if (BasePageHelper.isMainClickExpired()) {
            if (DebugLog.isDebug()) {
                DebugLog.w("playerControlLogic", "watchPreCache", "user Click Play");
            }
            CardEventParams params = new CardEventParams(CardEvent.Play);
            params.setPayload(this);
            postEvent(params);
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.w("playerControlLogic", "animation square onClick ignore");
            }
        }
        AdActionReporter.reportClick(adBean);
        if (clickCode != -1) {//clickCode为-1时不上报点击统计
            StatisticsDeliver.sendAdClickEvent(adBean, 1, clickCode, getStatisticsFromSource());
        }
    }

    /**
     * A null status falls back to the installed check in refreshAppButton. A non-null status
     * changes the button only for jump types 3 and 5; for other types the button is left as it is.
     */
    protected void updateDownloadState(AdBean adBean) {
        if (adBean.getAppDownloadStatus() == null) {
            refreshAppButton(adBean);
        } else {
            if (adBean.getJump_type() == 3 || adBean.getJump_type() == 5) {
                adActionImg.setVisibility(View.GONE);
                // Each status sets the label and the background and then redraws progress from the
                // ad's stored value. Waiting and all pause states share the start label.
                switch (adBean.getAppDownloadStatus()) {
                    case STARTING:
                    case DEFAULT:
                        adActionTx.setSelected(false);
                        adActionTx.setText(getContext().getString(R.string.kg_apk_down_state_feed_wait));
                        adActionLl.setBackgroundResource(R.drawable.bb_card_down_action_bg_b);
                        setDownloadProgress(adBean.getAppDownloadProgressBar());
                        break;
                    case DOWNLOADING:
                        adActionTx.setSelected(false);
                        adActionLl.setBackgroundResource(R.drawable.bb_card_down_action_bg_b);
                        // The downloading label is built from the formatted string with "%" added
                        // after it. A stored progress of 37 shows the text with "37", then "%",
                        // and a button fill of 0.37.
                        adActionTx.setText(getContext().getString(R.string.kg_apk_down_state_feed_downloading,
                                String.valueOf(adBean.getAppDownloadProgressBar())) + "%");
                        setDownloadProgress(adBean.getAppDownloadProgressBar());
                        break;
                    case FAILED:
                        adActionLl.setBackgroundResource(R.drawable.bb_card_down_action_bg_b);
                        adActionTx.setSelected(false);
                        adActionTx.setText(getContext().getString(R.string.kg_apk_down_state_feed_restart));
                        setDownloadProgress(adBean.getAppDownloadProgressBar());
                        break;
                    case WAITING:
                    case PAUSING_NO_NETWORK:
                    case PAUSING:
                    case PAUSING_SDFULL:
                    case PAUSING_SDREMOVE:
                        adActionLl.setBackgroundResource(R.drawable.bb_card_down_action_bg_b);
                        adActionTx.setText(getContext().getString(R.string.kg_apk_down_state_feed_start));
                        adActionTx.setSelected(false);
                        setDownloadProgress(adBean.getAppDownloadProgressBar());
                        break;
                    // A finished or installing download shows launch when the package is installed
                    // and install otherwise. The button is selected and filled to 100, and its
                    // background is left unchanged.
                    case FINISHED:
                    case INSTALL:
                        adActionTx.setText(
                                getContext().getString(AppUtils.isInstalled(getContext(), adBean.getApp_package_name())
                                        ? R.string.kg_v1_square_ad_app_launch : R.string.kg_apk_down_state_feed_install));
                        adActionTx.setSelected(true);
                        adActionImg.setVisibility(View.GONE);
                        setDownloadProgress(100);
                        break;
                    default:
                        // Any status not listed above falls back to the installed check, like a
                        // null status.
                        refreshAppButton(adBean);
                        break;
                }
            }
        }
    }

    /**
     * An installed package gives the launch state and writes 100 into the ad's stored progress.
     * Otherwise the download state is shown, with btn_text replacing the default label, and 0 is
     * written into the stored progress. The stored value is what updateDownloadState reads next
     * time.
     */
    private void refreshAppButton(AdBean adBean) {
        if (AppUtils.isInstalled(getContext(), adBean.getApp_package_name())) {
            adBean.setAppDownloadProgressBar(100);
            adActionImg.setVisibility(View.GONE);
            adActionTx.setText(R.string.kg_v1_square_ad_app_launch);
            adActionTx.setSelected(true);
            setDownloadProgress(100);
        } else {
            adActionImg.setVisibility(View.VISIBLE);
            SkinManager.with(adActionImg)
                    .addViewAttrs("src", R.mipmap.kg_v1_square_ad_app_download_dmodel)
                    .applySkin(false);
            adActionTx.setSelected(false);
            adActionTx.setText(!TextUtils.isEmpty(adBean.getBtn_text()) ? adBean.getBtn_text() : getContext().getString(R.string.kg_v1_square_ad_app_down));
            adBean.setAppDownloadProgressBar(0);
            adActionLl.setBackgroundResource(R.drawable.bb_card_down_action_bg_a);
            setDownloadProgress(0);
        }
    }

    @Override
    public void reset() {
        super.reset();
        adUserInfoPortraitImg.setImageDrawable(null);
        ImageLoader2.getInstance().clear(adUserInfoPortraitImg);
        ImageLoader2.getInstance().clear(playerUiPreviewImg);
    }
}
