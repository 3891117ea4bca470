/*
 * Renders a feed-card banner ad from the AdBean held in the card's data item. onBindItem counts a
 * watch, loads images and text, and then picks the action button's face from the ad's jump type
 * and, for app ads, from its download state. Touch listeners on the card and its key children
 * store raw press and release coordinates and the press duration before any click fires. The
 * card's own click path and the third-party SDK listener both pass those values to
 * setTrackReplaceForXy before handing off to AdClickHelper. Ads that carry a third-party SDK bean
 * are also registered with that SDK and get an impression recorded after binding. Download
 * progress events arriving through handleEvent repaint only the action button.
 */
package com.kg.v1.ads.view.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanveto.ad.ThridSdkAdBean;
import com.bumptech.glide.request.RequestOptions;
import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadTask;
import com.pelteno.textview.ColorTrackTextView;
import com.daldevik.module.ad.PasterAdPolicy;
import com.kg.v1.ads.view.AdClickHelper;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.app.v1.deliver.StatisticsDeliver;
import com.app.v1.deliver.StatisticsReporter;

import component.ComponentManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import db.ImageOptions;
import app.feed.ui.FeedUiConfig;
import time.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.AppUtils;

/**
 * 卡片横幅banner广告
 */
public class BbCardBannerCardViewImpl extends AbsCardItemViewForMain implements View.OnClickListener,View.OnTouchListener {

    protected static final String TAG = "BbCardBannerCardViewImpl";

    /**
     * Root layout of the card, handed to the SDK as a clickable view for SDK types 6 and 15.
     */
    protected View parentLayout;
    protected FrameLayout portraitLayout;
    protected ImageView portraitImg;
    /**
     * Extra preview images, filled only in a compact layout with at least three image URLs; either
     * may be absent from the layout, so each is null-checked before loading.
     */
    protected ImageView previewImg2;
    protected ImageView previewImg3;
    /**
     * Overlay whose width is changed together with portraitLayout when the banner style switch
     * widens the portrait.
     */
    protected View roundCoverView;
    protected TextView titleTxt;
    protected TextView descTxt;
    protected TextView actionTxt;
    protected ImageView actionImg;
    protected ImageView logoImg;
    /**
     * Optional bar that mirrors the action button's 0–100 progress; setDownloadProgress
     * null-checks it.
     */
    protected ProgressBar downloadProgressBar;
    /**
     * Container of the action button; when present it takes touch and click, and its click goes
     * through handleAdClick without a position code.
     */
    protected View actionLayout;

    /**
     * Raw screen coordinates of the last press and release, written by onTouch and attached to
     * every click through setTrackReplaceForXy.
     */
    protected int downRawX;
    protected int downRawY;
    protected int upRawX;
    protected int upRawY;
    /**
     * Milliseconds between the last press and release; stays 0 until a first release is seen.
     */
    protected int clickDuration = 0;
    /**
     * Wall-clock time of the last ACTION_DOWN, used only to derive clickDuration.
     */
    protected long downTime;

    /**
     * Glide options shared by the portrait and preview image loads, caching the transformed
     * resource on disk.
     */
    protected RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .apply(ImageOptions.getDefault())
            .apply(ImageOptions.getDefault());

    /**
     * Both shorter constructors delegate to the three-argument one, which leaves all setup to the
     * base class.
     */
    public BbCardBannerCardViewImpl(Context context) {
        this(context, null);
    }

    public BbCardBannerCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbCardBannerCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        // Views must be found before listeners are attached, because bindClickListeners
        // dereferences titleTxt.
        bindViews();
        bindClickListeners();
    }

    /**
     * Looks up every child view; portrait, action layout and both preview images may be missing
     * from a layout and are null-checked, while titleTxt, portraitLayout and roundCoverView are
     * used directly.
     */
    protected void bindViews() {

        portraitLayout = (FrameLayout) findViewById(R.id.card_banner_portrait_layout);
        roundCoverView = findViewById(R.id.card_banner_roundcoverview);
        parentLayout = findViewById(R.id.card_banner_parent_ly);
        portraitImg = (ImageView) findViewById(R.id.card_banner_portrait_img);

        previewImg2 = (ImageView) findViewById(R.id.ad_ui_preview_img_2);
        previewImg3 = (ImageView) findViewById(R.id.ad_ui_preview_img_3);

        //关闭不喜欢view
        findViewById(R.id.card_banner_dislike_img).setOnClickListener(this);

        titleTxt = (TextView) findViewById(R.id.card_banner_title_txt);
        descTxt = (TextView) findViewById(R.id.card_banner_desc_txt);

        actionTxt = (TextView) findViewById(R.id.ad_action_tx);
        //进度条
        downloadProgressBar = (ProgressBar) findViewById(R.id.ad_download_progress);
        actionImg = (ImageView) findViewById(R.id.ad_action_img);
        logoImg = (ImageView) findViewById(R.id.ad_logo_img);
        actionLayout = findViewById(R.id.ad_action_ll);

        //设置触摸监听
        if (portraitImg != null) {
            // Touch listeners only record coordinates and return false, so the matching click
            // listeners still fire.
            portraitImg.setOnTouchListener(this);
        }
        if (actionLayout != null) {
            actionLayout.setOnTouchListener(this);
        }
        titleTxt.setOnTouchListener(this);
        // The card itself records touches too, so clicks on blank areas also carry coordinates.
        setOnTouchListener(this);
        // With the banner style switch on and a non-compact layout, the portrait frame and its
        // cover are widened to margin_76 and the image itself to margin_75.
        if (FeedUiConfig.isCardBannerStyleOn()&&!isCompactLayout()) {
            ViewGroup.LayoutParams layoutParams = portraitLayout.getLayoutParams();
            layoutParams.width = (int) getResources().getDimension(R.dimen.margin_76);
            portraitLayout.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams1 = roundCoverView.getLayoutParams();
            layoutParams1.width = (int) getResources().getDimension(R.dimen.margin_76);
            roundCoverView.setLayoutParams(layoutParams1);
            ViewGroup.LayoutParams layoutParams2 = portraitImg.getLayoutParams();
            layoutParams2.width = (int) getResources().getDimension(R.dimen.margin_75);
            portraitImg.setLayoutParams(layoutParams2);
        }

    }

    /**
     * Hook for subclasses; returning true switches onBindItem to the three-image load and skips
     * the width change in bindViews.
     */
    protected boolean isCompactLayout() {
        return false;
    }

    /**
     * Portrait, action layout, title and the card itself share this view as click listener, as
     * does the dislike image registered in bindViews; onClick2 tells them apart by view id.
     */
    protected void bindClickListeners() {
        if (portraitImg != null) {
            portraitImg.setOnClickListener(this);
        }
        if (actionLayout != null) {
            actionLayout.setOnClickListener(this);
        }
        titleTxt.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bb_v3_card_banner_ad_ly;
    }

    @Override
    protected void onBindItem(CardDataItemForMain data) {
        // A card with no ad item is left unbound: no watch is counted and the views keep their
        // current content.
        AdBean adBean = data.getAdItem();
        if (adBean == null) {
            return;
        }
        // Watch counters are split three ways: source 129 counts as a screen wheel banner, a
        // positive position as a wheel banner, and anything else, such as position 0, as a plain
        // card banner.
        if (adBean.getStatisticFromSource() == 129) {
            PasterAdPolicy.recordScreenCardWheelBannerWatch();
        } else {
            if (adBean.getPosition() > 0) {
                PasterAdPolicy.recordCardWheelBannerWatch();
            } else {
                PasterAdPolicy.recordCardBannerWatch();
            }
        }
        // The view time stamped here is later read by impressionTask for both of its timestamp
        // arguments.
        adBean.setViewTime(TimeUtils.getCurrentTime());

        String[] urlArray  = adBean.getImg_url_arry();

        // Three images load only in a compact layout with more than two URLs; for example, a
        // two-URL array or a non-compact layout falls back to the single logo image in the
        // portrait.
        if (isCompactLayout() && urlArray != null && urlArray.length > 2){
            ImageLoader2.getInstance().loadImage(getContext(), portraitImg, urlArray[0], requestOptions);
            if(previewImg2!=null){
                ImageLoader2.getInstance().loadImage(getContext(), previewImg2, urlArray[1], requestOptions);
            }
            if(previewImg3!=null){
                ImageLoader2.getInstance().loadImage(getContext(), previewImg3, urlArray[2], requestOptions);
            }
        }else{
            ImageLoader2.getInstance().loadImage(getContext(), portraitImg, adBean.getLogo(), requestOptions);
        }

        // An empty title or sponsor name leaves that view's current text unchanged.
        if (!TextUtils.isEmpty(adBean.getCreative_title())) {
            titleTxt.setText(adBean.getCreative_title());
        }
        if (descTxt != null) {
            if (!TextUtils.isEmpty(adBean.getSponsor_name())) {
                descTxt.setText(adBean.getSponsor_name());
            }
        }

        bindAdExtras(adBean);
        // The button is configured only if both its icon and its text exist: jump types 1, 4 and 6
        // show a detail button, 2 a call button, and 3 and 5 an app install or launch button. Any
        // other type leaves the button untouched.
        if (actionImg != null && actionTxt != null) {
            switch (adBean.getJump_type()) {
                case 1:
                case 4:
                case 6:
                    //查看详情按钮
                    actionTxt.setSelected(false);
                    actionImg.setVisibility(VISIBLE);
                    actionImg.setImageResource(adBean.getStatisticFromSource() == 129 ?
                            R.mipmap.kg_v1_square_ad_see_detail_night :
                            R.mipmap.kg_v1_square_ad_see_detail_dmodel);
                    // Type 6 takes the wx_program string instead of see_detail, but a non-empty
                    // btn_text from the ad overrides either.
                    String detailText = getContext().getString(adBean.getJump_type() == 6 ?
                            R.string.kg_v1_square_ad_wx_program :
                            R.string.kg_v1_square_ad_see_detail);
                    actionTxt.setText(!TextUtils.isEmpty(adBean.getBtn_text()) ?
                            adBean.getBtn_text() : detailText);
                    // Progress is reset to 0 so the button shows no fill left over from an earlier
                    // bind.
                    setDownloadProgress(0);
                    break;
                case 2:
                    //拨号按钮
                    actionTxt.setSelected(false);
                    actionImg.setVisibility(VISIBLE);
                    actionImg.setImageResource(adBean.getStatisticFromSource() == 129 ?
                            R.mipmap.kg_v1_square_ad_call_phone_night :
                            R.mipmap.kg_v1_square_ad_call_phone_dmodel);
                    actionTxt.setText(!TextUtils.isEmpty(adBean.getBtn_text()) ?
                            adBean.getBtn_text() : getContext()
                            .getString(R.string.kg_v1_square_ad_call));
                    setDownloadProgress(0);
                    break;
                case 3:
                case 5:
                    // An installed app goes straight to the launch label with full progress,
                    // ignoring any download state.
                    if (AppUtils.isInstalled(getContext(), adBean.getApp_package_name())) {
                        actionImg.setVisibility(GONE);
                        actionTxt.setText(getContext().getString(R.string.kg_v1_square_ad_app_launch));
                        actionTxt.setSelected(true);
                        setDownloadProgress(100);
                    } else {
                        // Without a cached download status, the download component is queried
                        // directly. It looks up by package name first, unless that name equals the
                        // creative id, and then by download id. A found task updates the bean via
                        // updateDownloadCardView before the button is drawn.
                        if (adBean.getAppDownloadStatus() == null) {
                            //从下载库中获取数据(实时进度）
                            DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
                            DownloadTask appTask = null;
                            if (downloadManager != null &&!TextUtils.equals(adBean.getApp_package_name(), adBean.getCreative_id())) {
                                appTask = downloadManager.getTaskByPackageName(adBean.getApp_package_name());
                            }
                            if (appTask == null) {
                                // Both lookups are skipped when the download component is not
                                // registered, leaving appTask null.
                                appTask = downloadManager == null ? null : downloadManager.getTaskByDownloadId(adBean.getApkDownloadId());
                            }
                            if (appTask != null) {
                                adBean.updateDownloadCardView(getContext(), appTask);
                            }
                            if (DebugLog.isDebug()) {
                                DebugLog.i(TAG, " AppDownloadProgress----> data = " + appTask);
                            }
                        }

                        // If no task was found the status stays null, and updateDownloadButton
                        // falls back to the plain download button.
                        updateDownloadButton(adBean);

                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Chooses the ad logo. Tencent ads use a bundled icon, SDK ads use the SDK's bitmap or else
     * its logo URL, and other ads use logo_url; with nothing available the logo is hidden.
     */
    protected void bindAdExtras(AdBean adItem) {
        if (adItem != null) {
            if (logoImg != null) {
                if (adItem.isGdtAd()) {//tencent广告
                    logoImg.setImageResource(R.mipmap.kg_gdt_ad_logo_night);
                    logoImg.setVisibility(VISIBLE);
                } else if (adItem.getThridSdkAdBean() != null) {
                    Bitmap logoBitmap = adItem.getThridSdkAdBean().getAdLogo();
                    if (logoBitmap != null) {
                        logoImg.setImageBitmap(logoBitmap);
                        logoImg.setVisibility(VISIBLE);
                    } else {
                        if (!TextUtils.isEmpty(adItem.getThridSdkAdBean().getAdLogoUrl())) {
                            ImageLoader2.getInstance().loadImageWithPlaceholder(getContext(), logoImg, adItem.getThridSdkAdBean().getAdLogoUrl(), 0);
                            logoImg.setVisibility(VISIBLE);
                        } else {
                            logoImg.setVisibility(View.GONE);
                        }

                    }
                } else {
                    if (!TextUtils.isEmpty(adItem.getLogo_url())) {
                        ImageLoader2.getInstance().loadImageWithPlaceholder(getContext(), logoImg, adItem.getLogo_url(), 0);
                        logoImg.setVisibility(VISIBLE);
                    } else {
                        logoImg.setVisibility(View.GONE);

                    }
                }
            }

            // Only ads with an SDK bean schedule an impression and register SDK views; postDelayed
            // runs the impression on a later message-queue turn, after this binding pass has
            // returned.
            if (adItem.getThridSdkAdBean() != null) {
                postDelayed(impressionTask, 1);
                bindThirdSdkAd(adItem);
            }

        }

    }

    /**
     * Reads the ad from the current card data when it runs, not when it was posted, so a card
     * rebound in between reports its newer ad; both time arguments are the viewTime set during
     * binding.
     */
    Runnable impressionTask = () -> {
        AdBean adItem = getCardDataItem() == null ? null : getCardDataItem().getAdItem();
        if (adItem != null && adItem.getThridSdkAdBean() != null) {
            adItem.getThridSdkAdBean().recordImpression(this, adItem.getAdWidth(),
                    adItem.getAdHeight(), adItem.getViewTime(), adItem.getViewTime());
        }
    };

    /**
     * SDK types 6 and 15 register the card root, portrait, title and action views as clickable and
     * pass the returned view to onAdViewBound. Type 11 passes the card itself in one list and the
     * action views in the second. Any other type is not bound.
     */
    protected void bindThirdSdkAd(AdBean adBean) {
        List<View> clickList = null;
        if (adBean.getThridSdkAdBean().getSdkAdType() == 6
                || adBean.getThridSdkAdBean().getSdkAdType() == 15
                ) {
            clickList = new ArrayList<>();
            if (parentLayout != null) {
                clickList.add(parentLayout);
            }
            if (portraitImg != null) {
                clickList.add(portraitImg);
            }
            if (titleTxt != null) {
                clickList.add(titleTxt);
            }
            if (actionTxt != null) {
                clickList.add(actionTxt);
            }
            if (actionLayout != null) {
                clickList.add(actionLayout);
            }
            View bindedView = adBean.getThridSdkAdBean().bindAdToView(
                    getContext(), getSdkContainerView(), clickList, null, adEventListener);
            onAdViewBound(bindedView);
        } else if (adBean.getThridSdkAdBean().getSdkAdType() == 11) {
            List<View> objs = new ArrayList<>();
            objs.add(this);
            List<View> clickViews = new ArrayList<>();
            if (actionTxt != null) {
                clickViews.add(actionTxt);
            }
            if (actionLayout != null) {
                clickViews.add(actionLayout);
            }
            adBean.getThridSdkAdBean().bindAdToView(
                    getContext(), getSdkContainerView(), objs, clickViews, adEventListener);

        }
    }

    /**
     * Empty hook that subclasses may override to handle the view returned by SDK binding for types
     * 6 and 15.
     */
    protected void onAdViewBound(View adView) {

    }

    /**
     * The SDK container defaults to the card itself; the Tencent subclasses return their
     * NativeAdContainer instead.
     */
    protected View getSdkContainerView() {
        return this;
    }

    /**
     * Callbacks from the third-party SDK: exposure, error and status changes are only logged in
     * debug builds, while both click callbacks report an ad click with position 101.
     */
    private ThridSdkAdBean.ADEventListener adEventListener = new ThridSdkAdBean.ADEventListener() {
        @Override
        public void onADExposed(View adView) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "onADExposed: " + getCardDataItem().getAdItem().getCreative_title());
            }
        }

        @Override
        public void onADClicked(View adView) {
            AdBean adBean = getCardDataItem() == null ? null : getCardDataItem().getAdItem();
            if (adBean != null) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "onADClicked: " + adBean.getCreative_title());
                }
                // Click geometry uses the portrait image's size, or 0 by 0 when it is absent,
                // unlike onClick2, which uses the whole card's size.
                adBean.setTrackReplaceForXy(clickDuration, downRawX, downRawY, upRawX, upRawY,
                        portraitImg == null ? 0 : portraitImg.getWidth(),
                        portraitImg == null ? 0 : portraitImg.getHeight());
                // Null is passed as the clicked view; the callback's adView is not forwarded.
                AdClickHelper.handleAdClickWithPosition(null, getContext(), adBean,
                        101,
                        adBean.getStatisticFromSource());
            }

        }

        @Override
        public void onADError(String error) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "onADError: " + getCardDataItem().getAdItem().getCreative_title()+" error : "+error);
            }
        }

        @Override
        public void onAdCreativeClick(View adView) {
            AdBean adBean = getCardDataItem() == null ? null : getCardDataItem().getAdItem();
            if (adBean != null) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "onAdCreativeClick: " + adBean.getCreative_title());
                }
                adBean.setTrackReplaceForXy(clickDuration, downRawX, downRawY, upRawX, upRawY,
                        portraitImg == null ? 0 : portraitImg.getWidth(),
                        portraitImg == null ? 0 : portraitImg.getHeight());
                AdClickHelper.handleAdClickWithPosition(null, getContext(), adBean,
                        101,
                        adBean.getStatisticFromSource());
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
     * Dispatches by view id. The dislike image reports a dislike event and a BANNER_CLOSE card
     * event without opening the ad. Otherwise the portrait uses position 101, the title 108, the
     * action layout handleAdClick without a position, and anything else, such as the card's blank
     * area, 102.
     */
    @Override
    public void onClick2(View view) {
        AdBean item = cardDataItem.getAdItem();

        if (item != null) {
            // Tracking coordinates are stored on the item before branching, so every branch,
            // dislike included, has them set.
            item.setTrackReplaceForXy(clickDuration, downRawX, downRawY, upRawX, upRawY, getWidth(), getHeight());
            if (view.getId() == R.id.card_banner_dislike_img) {
                //报告关闭事件
                StatisticsDeliver.sendAdDislikeClickEvent(item,
                        1,
                        101,
                        null);
                StatisticsReporter.getInstance().reportSimpleAction(3);
                sendCardEvent(new CardEventParams(CardEvent.CardEvent_BANNER_CLOSE));
            } else {
                if (view.getId() == R.id.card_banner_portrait_img) {
                    AdClickHelper.handleAdClickWithPosition(view, getContext(), item,
                            101, item.getStatisticFromSource());
                } else if (view.getId() == R.id.card_banner_title_txt) {
                    AdClickHelper.handleAdClickWithPosition(view, getContext(), item,
                            108, item.getStatisticFromSource());
                } else if (view.getId() == R.id.ad_action_ll) {
                    AdClickHelper.handleAdClick(view, getContext(), item, item.getStatisticFromSource());
                } else {
                    //点击了卡片其它空白区域
                    AdClickHelper.handleAdClickWithPosition(view, getContext(), item,
                            102, item.getStatisticFromSource());
                }
            }
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction is compared whole, without masking, so pointer events from extra fingers fall
        // through; only the primary down and up are recorded.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // For example, a press at 1000 ms and a release at 1180 ms give a clickDuration of
                // 180.
                clickDuration = (int) (System.currentTimeMillis() - downTime);
                upRawX = (int) event.getRawX();
                upRawY = (int) event.getRawY();
                break;
        }
        // Returning false leaves the event unconsumed, so click handling still runs.
        return false;
    }

    @SuppressLint("StringFormatMatches")
    public void updateDownloadButton(AdBean adItem) {
        if (adItem.getAppDownloadStatus() == null) {
            updateAppButtonState(adItem);
        } else if (adItem.getJump_type() == 3 ||
                adItem.getJump_type() == 5
                ) {
            // The icon is hidden for every download state, so only the text and progress show.
            actionImg.setVisibility(GONE);
            switch (adItem.getAppDownloadStatus()) {
                case STARTING:
                case DEFAULT:// 默认状态
                    actionTxt.setSelected(false);
                    actionTxt.setText(getContext().getString(R.string.kg_apk_down_state_feed_wait));
                    setDownloadProgress(adItem.getAppDownloadProgressBar());
                    break;
                case FAILED: //下载失败
                    actionTxt.setSelected(false);
                    actionTxt.setText(getContext().getString(R.string.kg_apk_down_state_feed_restart));
                    setDownloadProgress(adItem.getAppDownloadProgressBar());
                    break;
                case DOWNLOADING: //下载中
                    actionTxt.setSelected(false);
                    // The downloading string is filled with the progress value and '%' is
                    // appended; for example, progress 42 passes "42" to the string.
                    actionTxt.setText(getContext().getString(R.string.kg_apk_down_state_feed_downloading, String.valueOf(adItem.getAppDownloadProgressBar())) + "%");
                    setDownloadProgress(adItem.getAppDownloadProgressBar());

                    break;
                // The waiting state and all paused states share the start label, and the current
                // progress is kept.
                case WAITING:
                case PAUSING:
                case PAUSING_SDFULL:
                case PAUSING_SDREMOVE:
                case PAUSING_NO_NETWORK:
                    actionTxt.setText(getContext().getString(R.string.kg_apk_down_state_feed_start));
                    actionTxt.setSelected(false);
                    setDownloadProgress(adItem.getAppDownloadProgressBar());
                    break;
                case FINISHED: //下载完成
                case INSTALL:
                    // A finished download shows launch if the package is already installed,
                    // otherwise install.
                    actionTxt.setText(getContext().getString(AppUtils.isInstalled(getContext(), adItem.getApp_package_name())?R.string.kg_v1_square_ad_app_launch:R.string.kg_apk_down_state_feed_install));
                    actionTxt.setSelected(true);
                    actionImg.setVisibility(GONE);
                    setDownloadProgress(100);
                    break;
                case COUNTTIMER:
                    actionTxt.setSelected(false);
                    // The countdown is held in milliseconds and shown in whole seconds; for
                    // example, 5300 ms gives "5", and the red span then covers as many leading
                    // characters as that number has, 1 here.
                    String time = String.valueOf(adItem.getCountTimer() / 1000L);
                    String originalText = String.format(getContext().getString(R.string.kg_v1_square_ad_app_start_down), time);
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(originalText);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FD415F"));
                    spannableString.setSpan(colorSpan, 0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    actionTxt.setText(spannableString);
                    break;
                default:
                    // Any other status is treated as if no status were known.
                    updateAppButtonState(adItem);
                    break;

            }
        }

    }

    /**
     * Draws the idle state. An installed package gets launch with full progress and leaves the
     * icon's visibility as it was. Otherwise it shows the download icon (night variant for source
     * 129), btn_text or the default download label, and zero progress.
     */
    private void updateAppButtonState(AdBean adItem) {
        if(AppUtils.isInstalled(getContext(),adItem.getApp_package_name())){
            actionTxt.setText(R.string.kg_v1_square_ad_app_launch);
            actionTxt.setSelected(true);
            setDownloadProgress(100);
            return;
        }


        actionImg.setVisibility(VISIBLE);
        actionImg.setImageResource(adItem.getStatisticFromSource() == 129 ? R.mipmap.kg_v1_square_ad_app_download_night :
                R.mipmap.kg_v1_square_ad_app_download_dmodel);
        actionTxt.setSelected(false);
        actionTxt.setText(!TextUtils.isEmpty(adItem.getBtn_text()) ?
                adItem.getBtn_text() : getContext()
                .getString(R.string.kg_v1_square_ad_app_down));
        setDownloadProgress(0);
    }

    /**
     * Feeds the 0–100 value to the optional bar and, when the action text is a ColorTrackTextView,
     * converts it to a 0–1 fraction for the colour fill; for example, 45 becomes 0.45.
     */
    private void setDownloadProgress(int progress) {
        if (downloadProgressBar != null) {
            downloadProgressBar.setProgress(progress);
        }
        //颜色渐变进度条
        if (actionTxt != null) {
            if (actionTxt instanceof ColorTrackTextView) {
                ((ColorTrackTextView) actionTxt).setCurrentProgress((float) (Math.round(progress) / 100.0));
            }
        }

    }

    @Override
    public Object handleEvent(int eventCode, Object... params) {
        // Event 5 carries the updated card data as its first parameter; only the button is
        // repainted, and the event is still passed on to the base class.
        if (eventCode == 5) {
            //广告下载进度监听
            if (params != null && params.length > 0) {
                if (params[0] instanceof CardDataItemForMain) {
                    updateDownloadButton(((CardDataItemForMain) params[0]).getAdItem());
                }
            }
        }
        return super.handleEvent(eventCode, params);
    }

    @Override
    public void reset() {
        // The portrait image is cleared on reset so a reused card does not keep showing the
        // previous ad's picture.
        super.reset();
        ImageLoader2.getInstance().clearImage(portraitImg);
    }
}
