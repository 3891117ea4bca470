/*
 * Renders one ad card in a feed list. It shows an AdBean's title, sponsor, logo and an action
 * button, and the button's text and background depend on the jump type and, for download ads, on
 * the app download state. Data arrives through onBindItem, and later progress updates arrive
 * through handleEvent code 5; both routes end in updateDownloadState. onTouch stores touch
 * coordinates and press duration in shared fields, and each dispatching click path copies them
 * into the AdBean before calling AdClickHelper. For ads carrying a third-party SDK bean, applyLogo
 * schedules an impression record and hands the card's views to the SDK through bindSdkAd.
 */
package com.kg.v1.ads.view.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.Downsampler;

import com.lanveto.ad.ThridSdkAdBean;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.bumptech.glide.request.RequestOptions;
import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadTask;
import com.pelteno.textview.ColorTrackTextView;
import com.kg.east.NewsChannelConfig;
import com.kg.v1.ads.view.AdClickHelper;
import com.kg.v1.view.CircleImageView;

import app.feed.ui.FeedUiConfig;
import app.friends.BbFriendsUtils;
import account.AccountManager;
import component.ComponentManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import db.ImageOptions;
import tv.yixia.component.third.image.ImageLoader2;
import time.TimeUtils;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.AppUtils;
import video.yixia.tv.lab.system.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.solvetra.qskinloader.SkinManager;

/**
 * Feed card for a single ad item. It is both the click listener and the touch listener for its own
 * child views, so onTouch and onClick2 see the same taps.
 */
public class KgFeedAdCardViewImpl extends AbsCardItemViewForMain implements View.OnTouchListener {
    protected static final String TAG = "KgFeedAdCardViewImpl";
    protected RelativeLayout userInfoPortraitShadowBg;
    protected RelativeLayout adUserInfoPortraitBg;
    protected TextView adUserIconTx;
    protected ViewGroup playerContainer;
    protected ImageView adActionImg;
    protected ImageView movieDislikeImg;
    protected ImageView adShareImg;
    protected ImageView adPreviewImg;
    protected TextView adNameTx;
    protected TextView adUserNameTx;
    protected TextView adActionTx;
    protected TextView adTitleTx;
    protected FrameLayout adFrameLayout;
    protected CircleImageView adUserInfoPortraitImg;
    protected FrameLayout squareAdContainer;
    protected RelativeLayout squareAdInfoLayout;
    protected View adActionLl;
    protected TextView squareAdDownTipText;
    protected ProgressBar adDownloadProgress;
    protected ImageView adLogoImg;

    /**
     * Loaded in findViews from a resource array.
     */
    protected TypedArray colorArray;
    /**
     * Twelve dp converted to pixels. Used as left and right padding on the dislike icon when the
     * ad comes from a third-party SDK.
     */
    protected int iconPadding = UIUtils.dp2px(getContext(), 12);
    protected int topMargin = (int) getResources().getDimension(R.dimen.margin_78);

    /**
     * Raw screen coordinates from the most recent ACTION_DOWN and ACTION_UP, plus the milliseconds
     * between them. Every click handler reads these values.
     */
    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;
    protected int clickDuration;

    protected View titleArea;

    /**
     * Glide options for the preview image, chosen once in the constructor.
     */
    protected RequestOptions requestOptions;

    public KgFeedAdCardViewImpl(Context context) {
        this(context, null);
    }

    public KgFeedAdCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KgFeedAdCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both option sets cache decoded resources on disk and disable hardware bitmaps. They
        // differ only in whether Glide's memory cache is skipped.
        if (getStatisticsFromSource() == 122) {
            requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .set(Downsampler.ALLOW_HARDWARE_CONFIG, false)
                    .skipMemoryCache(false)
                    .apply(ImageOptions.getDefaults());
        } else {
            requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .set(Downsampler.ALLOW_HARDWARE_CONFIG, false)
                    .skipMemoryCache(true)
                    .apply(ImageOptions.getDefaults());
        }

    }

    @Override
    protected void initViews() {
        // findViews must run first because setClickListeners dereferences the fields it assigns.
        // Reversing the calls would throw a NullPointerException.
        findViews(this);
        setClickListeners();
    }

    /**
     * Assigns every child-view field from root and wires touch listeners. It then hides the
     * sponsor portrait views until onBindItem decides whether to show them.
     */
    protected void findViews(View root) {
        colorArray = getResources().obtainTypedArray(R.array.color_array);
        squareAdContainer = root.findViewById(R.id.square_ad_container);
        squareAdInfoLayout = root.findViewById(R.id.square_ad_info_layout);
        userInfoPortraitShadowBg = root.findViewById(R.id.user_info_portrait_shadow_bg);
        adUserInfoPortraitBg = root.findViewById(R.id.ad_user_info_portrait_bg);
        adUserInfoPortraitImg = root.findViewById(R.id.ad_user_info_portrait_img);
        adUserIconTx = root.findViewById(R.id.ad_user_icon_tx);
        adPreviewImg = root.findViewById(R.id.ad_preview_img);
        adShareImg = root.findViewById(R.id.ad_share_img);
        adNameTx = root.findViewById(R.id.ad_name_tx);
        adUserNameTx = root.findViewById(R.id.ad_user_name_tx);
        adLogoImg = root.findViewById(R.id.ad_logo_img);
        adActionTx = root.findViewById(R.id.ad_action_tx);
        adActionImg = root.findViewById(R.id.ad_action_img);
        adActionLl = root.findViewById(R.id.ad_action_ll);
        adDownloadProgress = root.findViewById(R.id.ad_download_progress);
        squareAdDownTipText = root.findViewById(R.id.square_ad_down_tip_text);
        movieDislikeImg = root.findViewById(R.id.movie_dislike_img);
        titleArea = root.findViewById(R.id.square_ad_title_area);
        playerContainer = root.findViewById(R.id.player_container);
        // Portrait views start hidden. onBindItem turns them on only when a sponsor icon should be
        // shown.
        adUserInfoPortraitBg.setVisibility(GONE);
        userInfoPortraitShadowBg.setVisibility(GONE);
        adUserInfoPortraitImg.setVisibility(GONE);


        // These are the same views setClickListeners registers for clicks. onTouch returns false,
        // so recording coordinates never stops the click from firing.
        squareAdContainer.setOnTouchListener(this);
        squareAdInfoLayout.setOnTouchListener(this);
        adShareImg.setOnTouchListener(this);
        adUserInfoPortraitImg.setOnTouchListener(this);
        adUserIconTx.setOnTouchListener(this);
        adUserNameTx.setOnTouchListener(this);
        adActionTx.setOnTouchListener(this);
        adActionLl.setOnTouchListener(this);
        titleArea.setOnTouchListener(this);
        SkinManager.with(adUserNameTx).setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false);
        // The dislike icon gets only a click listener, not a touch listener. Tapping it therefore
        // does not refresh the stored touch coordinates.
        movieDislikeImg.setOnClickListener(this);
        // The hook runs after all lookups and listener wiring, so subclasses can rely on every
        // field being assigned.
        onViewsFound();

        if (squareAdDownTipText != null) {
            squareAdDownTipText.setVisibility(GONE);
        }

        // Title styling is applied only when no account is logged in and the subclass hook allows
        // it.
        if (!AccountManager.getInstance().isLoggedIn() && shouldApplyTitleStyle()) {
            FeedUiConfig.applyTitleAreaBackground(titleArea);
            FeedUiConfig.applyTitleAppearance(adNameTx);
        }
    }

    /**
     * Progress is an integer percentage. ColorTrackTextView takes a fraction, so 45 becomes 0.45.
     */
    private void setDownloadProgress(int progress) {
        adDownloadProgress.setProgress(progress);
        if (adActionTx != null && adActionTx instanceof ColorTrackTextView) {
            ((ColorTrackTextView) adActionTx).setCurrentProgress((float) (Math.round(progress) / 100.0));
        }
    }

    protected void setClickListeners() {
        squareAdContainer.setOnClickListener(this);
        squareAdInfoLayout.setOnClickListener(this);
        adShareImg.setOnClickListener(this);
        adUserInfoPortraitImg.setOnClickListener(this);
        adUserIconTx.setOnClickListener(this);
        adUserNameTx.setOnClickListener(this);
        adActionTx.setOnClickListener(this);
        adActionLl.setOnClickListener(this);
        titleArea.setOnClickListener(this);
    }

    /**
     * Subclasses may return false to keep the default title look for logged-out users.
     */
    protected boolean shouldApplyTitleStyle() {
        return true;
    }

    /**
     * Empty hook for subclasses to adjust the views found in findViews.
     */
    protected void onViewsFound() {
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_v1_square_card_item_ad_view;
    }

    @Override
    public Object handleEvent(int code, Object... params) {
        // event 5 carries an updated card item with download progress
        if (code == 5) {
            if (params != null && params.length > 0 && params[0] instanceof CardDataItemForMain) {
                CardDataItemForMain cData = (CardDataItemForMain) params[0];
                updateDownloadState(cData.getAdItem());
            }
        }
        return super.handleEvent(code, params);
    }

    @Override
    protected void onBindItem(CardDataItemForMain data) {
        AdBean adBean = data.getAdItem();
        if (adBean != null) {
            // This timestamp is later passed by impressionRunnable as both time arguments of
            // recordImpression.
            adBean.setViewTime(TimeUtils.now());
            adShareImg.setVisibility(adBean.showShareButton() ? VISIBLE : GONE);
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "displayDataOnView---->" + adBean.getCreative_title());
            }
            if (adPreviewImg != null) {
                ImageLoader2.getInstance().display(this.getContext(), adPreviewImg, adBean.getLogo(),requestOptions);
            }
            if (squareAdDownTipText != null) {
                // The direct-download tip is shown only when AdClickHelper says the ad downloads
                // directly.
                squareAdDownTipText.setVisibility(AdClickHelper.shouldDirectDownload(adBean) ? VISIBLE : GONE);
            }
            adNameTx.setText(adBean.getCreative_title());
            adUserNameTx.setText(adBean.getSponsor_name());
            SkinManager.with(adUserNameTx).addViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false);
            // sponsorIcon logo
            if (!adBean.isShowSponsorIcon() || NewsChannelConfig.isChannelType(adBean.getStatisticFromSource())) {
                userInfoPortraitShadowBg.setVisibility(GONE);
                adUserInfoPortraitBg.setVisibility(GONE);
                adUserInfoPortraitImg.setVisibility(GONE);
                adUserIconTx.setVisibility(GONE);
            } else {
                adUserInfoPortraitBg.setVisibility(VISIBLE);
                userInfoPortraitShadowBg.setVisibility(FeedUiConfig.isEnabledA() ? GONE : VISIBLE);
                adUserInfoPortraitImg.setVisibility(VISIBLE);

                // Three outcomes. An icon URL loads the image. Without a URL, a non-empty sponsor
                // name shows its first character, so "Acme" shows "A". With neither, nothing is
                // shown.
                if (!TextUtils.isEmpty(adBean.getSponsor_icon())) {
                    ImageLoader2.getInstance().display(this.getContext(), this.adUserInfoPortraitImg, adBean.getSponsor_icon(), R.drawable.item_user_icon_placeholder_color);
                    adUserIconTx.setVisibility(GONE);
                } else if (!TextUtils.isEmpty(adBean.getSponsor_name())) {
                    // In the letter case, the portrait background follows the same FeedUiConfig
                    // flag as the shadow, and the image view is hidden.
                    adUserInfoPortraitBg.setVisibility(FeedUiConfig.isEnabledA() ? GONE : VISIBLE);
                    adUserInfoPortraitImg.setVisibility(GONE);
                    adUserIconTx.setText(adBean.getSponsor_name().substring(0, 1));
                    adUserIconTx.setVisibility(VISIBLE);

                } else {
                    adUserIconTx.setVisibility(GONE);
                }
            }

            // Also triggers SDK impression scheduling and view binding when the ad has a
            // third-party SDK bean.
            applyLogo(adBean);

            // 按jump_type类型分别处置
            switch (adBean.getJump_type()) {
                case 1:
                case 4:
                case 6:
                    adActionTx.setSelected(false);
                    adActionImg.setVisibility(VISIBLE);
                    SkinManager.with(adActionImg).addViewAttrs("src", R.mipmap.kg_v1_square_ad_see_detail_dmodel).applySkin(false);
                    // Jump type 6 uses a different default label. A non-empty btn_text overrides
                    // either default.
                    String defaultActionName = getContext().getString(adBean.getJump_type() == 6
                            ? R.string.kg_v1_square_ad_wx_program
                            : R.string.kg_v1_square_ad_see_detail);
                    adActionTx.setText(!TextUtils.isEmpty(adBean.getBtn_text()) ? adBean.getBtn_text() : defaultActionName);
                    adActionLl.setBackgroundResource(R.drawable.bb_card_down_action_bg_a);
                    // Resets progress so a reused card shows no download progress for a
                    // non-download ad.
                    setDownloadProgress(0);
                    break;
                case 2:
                    adActionTx.setSelected(false);
                    adActionImg.setVisibility(VISIBLE);
                    SkinManager.with(adActionImg).addViewAttrs("src", R.mipmap.kg_v1_square_ad_call_phone_dmodel).applySkin(false);
                    adActionTx.setText(!TextUtils.isEmpty(adBean.getBtn_text()) ? adBean.getBtn_text() : getContext().getString(R.string.kg_v1_square_ad_call));
                    adActionLl.setBackgroundResource(R.drawable.bb_card_down_action_bg_a);
                    setDownloadProgress(0);
                    break;
                case 3:
                case 5:
                    // 下载类广告
                    if (adBean.getAppDownloadStatus() == null) {
                        DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
                        DownloadTask task = null;
                        if (downloadManager != null
                                && !TextUtils.equals(adBean.getApp_package_name(), adBean.getCreative_id())) {
                            task = downloadManager.findByPackage(adBean.getApp_package_name());
                        }

                        if (task == null) {
                            task = downloadManager == null ? null : downloadManager.findById(adBean.getApkDownloadId());
                        }

                        if (task != null) {
                            // Copies the task's state into the bean so that updateDownloadState
                            // can show it.
                            adBean.updateDownloadCardView(getContext(), task);
                        }
                        if (DebugLog.isDebug()) {
                            DebugLog.i(TAG, " AppDownloadProgress----> data = " + task);
                        }
                    }
                    // This runs whether or not a task was found. A bean still without status falls
                    // through to the installed-app check.
                    updateDownloadState(adBean);
                    break;
            }
        }
    }

    /**
     * Logo precedence is GDT ad, then the SDK's bitmap, then the SDK's logo URL, then the ad's own
     * logo_url. If none applies, the logo is hidden.
     */
    protected void applyLogo(AdBean adBean) {
        if (adBean != null) {
            if (adBean.isGdtAd()) {
                adLogoImg.setImageResource(R.mipmap.kg_gdt_ad_logo_night);
                adLogoImg.setVisibility(VISIBLE);
            } else if (adBean.getThridSdkAdBean() != null) {
                Bitmap adLogo = adBean.getThridSdkAdBean().getAdLogo();
                if (adLogo != null) {
                    adLogoImg.setImageBitmap(adLogo);
                    adLogoImg.setVisibility(VISIBLE);
                } else if (!TextUtils.isEmpty(adBean.getThridSdkAdBean().getAdLogoUrl())) {
                    ImageLoader2.getInstance().display(getContext(), adLogoImg, adBean.getThridSdkAdBean().getAdLogoUrl(), 0);
                    adLogoImg.setVisibility(VISIBLE);
                } else {
                    adLogoImg.setVisibility(GONE);
                }
            } else if (!TextUtils.isEmpty(adBean.getLogo_url())) {
                ImageLoader2.getInstance().display(getContext(), adLogoImg, adBean.getLogo_url(), 0);
                adLogoImg.setVisibility(VISIBLE);
            } else {
                adLogoImg.setVisibility(GONE);
            }

            // SDK ads only: pad the dislike icon, record an impression after a 1 ms delay on the
            // view's message queue, then bind the SDK views.
            if (adBean.getThridSdkAdBean() != null) {
                movieDislikeImg.setPadding(iconPadding, 0, iconPadding, 0);

                postDelayed(impressionRunnable, 1L);

                this.bindSdkAd(adBean);
            }
        }
    }

    /**
     * SDK types 6 and 15 register the card's text and layout areas as click views, and their
     * returned view goes to onSdkBound. Type 11 registers the whole card as the click view and the
     * action button as creative views. Other types bind no click views.
     */
    protected void bindSdkAd(AdBean adBean) {
        if (adBean.getThridSdkAdBean().getSdkAdType() == 6 ||
                adBean.getThridSdkAdBean().getSdkAdType() == 15) {
            List<View> clickViews = new ArrayList<>();
            clickViews.add(squareAdContainer);
            clickViews.add(squareAdInfoLayout);
            clickViews.add(adUserInfoPortraitImg);
            clickViews.add(adUserIconTx);
            clickViews.add(adUserNameTx);
            clickViews.add(titleArea);
            clickViews.add(adActionTx);
            clickViews.add(adActionLl);
            View adView = adBean.getThridSdkAdBean().bindAdToView(getContext(), this.getSdkContainerView(), clickViews, null, eventListener);
            // Only the 6 and 15 branch passes its result to this hook.
            onSdkBound(adView);
        } else if (adBean.getThridSdkAdBean().getSdkAdType() == 11) {
            List<View> clickViews = new ArrayList<>();
            clickViews.add(this);
            List<View> creativeViews = new ArrayList<>();
            creativeViews.add(adActionTx);
            creativeViews.add(adActionLl);
            adBean.getThridSdkAdBean().bindAdToView(getContext(), this.getSdkContainerView(), clickViews, creativeViews, eventListener);
        }

        // Media binding depends only on isMediaData and uses getSdkMediaView, which defaults to
        // playerContainer.
        if (adBean.getThridSdkAdBean().isMediaData()) {
            adBean.getThridSdkAdBean().bindMediaView(this.getSdkMediaView(), mediaListener,
                    true, FeedUiConfig.getGdtAutoPlayPolicy());

        }
    }

    /**
     * Empty hook that receives the SDK's bound view.
     */
    protected void onSdkBound(View sdkView) {
    }

    /**
     * Every callback only logs, except onVideoStart, which also posts CardEvent_Ad_Video_Start to
     * the card's event channel.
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
            DebugLog.d(TAG, "onVideoLoaded: ");
        }

        @Override
        public void onVideoStart() {
            DebugLog.d(TAG, "onVideoStart: ");
            postEvent(CardEvent.CardEvent_Ad_Video_Start);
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

    /**
     * SDK click callbacks repeat the touch-data stamping done in onClick2. They then dispatch with
     * a null view and position 101.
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
            // Reads the card's current item when the callback fires, so a card with no data
            // ignores the click.
            AdBean adBean = getCardDataItem() == null ? null : getCardDataItem().getAdItem();

            if (adBean != null) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "onADClicked: " + adBean.getCreative_title());
                }

                adBean.setTrackReplaceForXy(clickDuration, downX, downY, upX, upY, adPreviewImg == null ? 0 : adPreviewImg.getWidth(), adPreviewImg == null ? 0 : adPreviewImg.getHeight());

                AdClickHelper.handleAdClickWithPosition(null, getContext(), adBean, 101, adBean.getStatisticFromSource());
            }

        }

        @Override
        public void onADError(String error) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "onADError: " + getCardDataItem().getAdItem().getCreative_title() + " error : " + error);
            }

        }

        @Override
        public void onAdCreativeClick(View view) {
            AdBean adBean = getCardDataItem() == null ? null : getCardDataItem().getAdItem();

            if (adBean != null) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "onAdCreativeClick: " + adBean.getCreative_title());
                }

                adBean.setTrackReplaceForXy(clickDuration, downX, downY, upX, upY, adPreviewImg == null ? 0 : adPreviewImg.getWidth(), adPreviewImg == null ? 0 : adPreviewImg.getHeight());

                AdClickHelper.handleAdClickWithPosition(null, getContext(), adBean, 101, adBean.getStatisticFromSource());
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
     * The ad is read when the runnable executes, not when it is posted, so it records whatever
     * item the card holds at that moment.
     */
    Runnable impressionRunnable = new Runnable() {
        @Override
        public void run() {
            AdBean adBean = getCardDataItem() == null ? null : getCardDataItem().getAdItem();

            if (adBean != null && adBean.getThridSdkAdBean() != null) {
                adBean.getThridSdkAdBean().recordImpression(KgFeedAdCardViewImpl.this, adBean.getAdWidth(), adBean.getAdHeight(), adBean.getViewTime(), adBean.getViewTime());
            }

        }
    };

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                clickDuration = (int) (System.currentTimeMillis() - downTime);
                upX = (int) event.getRawX();
                upY = (int) event.getRawY();
                break;
        }
        return false;
    }

    /**
     * Wall-clock time of the last ACTION_DOWN, used only to compute clickDuration.
     */
    long downTime;

    @Override
    public void onClick2(View v) {
        AdBean adBean = cardDataItem.getAdItem();

        if (adBean != null) {
            adBean.setTrackReplaceForXy(clickDuration, downX, downY, upX, upY, adPreviewImg == null ? 0 : adPreviewImg.getWidth(), adPreviewImg == null ? 0 : adPreviewImg.getHeight());

            if (v.getId() == R.id.ad_share_img) {
                BbFriendsUtils.playScaleAnimation(v);
                // The share and dislike branches cast the context to Activity, so this card must
                // be inflated with an Activity context.
                AdClickHelper.shareAd((Activity) getContext(), adBean, movieDislikeImg, adBean.getStatisticFromSource());
            } else if (v.getId() == R.id.movie_dislike_img) {
                AdClickHelper.showDislikeDialog((Activity) getContext(), adBean, movieDislikeImg);
            } else if (v.getId() == R.id.square_ad_container) {
                AdClickHelper.handleAdClickWithPosition(v, getContext(), adBean, 101, adBean.getStatisticFromSource());
            } else if (v.getId() == R.id.square_ad_info_layout) {
                AdClickHelper.handleAdClickWithPosition(v, getContext(), adBean, 102, adBean.getStatisticFromSource());
            } else if (v.getId() == R.id.ad_user_info_portrait_img || v.getId() == R.id.ad_user_icon_tx) {
                AdClickHelper.handleAdClickWithPosition(v, getContext(), adBean, 103, adBean.getStatisticFromSource());
            } else if (v.getId() == R.id.ad_user_name_tx) {
                AdClickHelper.handleAdClickWithPosition(v, getContext(), adBean, 107, adBean.getStatisticFromSource());
            } else if (v.getId() == R.id.square_ad_title_area) {
                AdClickHelper.handleAdClickWithPosition(v, getContext(), adBean, 108, adBean.getStatisticFromSource());
            } else if (v.getId() == R.id.ad_action_tx || v.getId() == R.id.ad_action_ll) {
                AdClickHelper.handleAdClick(v, getContext(), adBean, adBean.getStatisticFromSource());
            }

        }
    }

    protected int getStatisticsFromSource() {
        // Returns 77 only when a bound ad's statistic source is 77. It returns 1 otherwise,
        // including when no data is bound.
        return (getCardDataItem() != null && getCardDataItem().getAdItem() != null && getCardDataItem().getAdItem().getStatisticFromSource() == 77) ? 77 : 1;
    }

    @SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
    protected void updateDownloadState(AdBean adBean) {
        if (adBean.getAppDownloadStatus() == null) {
            updateInstallState(adBean);
        } else if (adBean.getJump_type() == 3 || adBean.getJump_type() == 5) {
            adActionImg.setVisibility(GONE);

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
                    // The formatted text receives the progress number and then gets "%" appended,
                    // so progress 37 places "37" in the string followed by "%".
                    adActionTx.setText(getContext().getString(R.string.kg_apk_down_state_feed_downloading, String.valueOf(adBean.getAppDownloadProgressBar())) + "%");
                    // 下载进度更新
                    setDownloadProgress(adBean.getAppDownloadProgressBar());
                    break;
                case FAILED:
                    adActionTx.setSelected(false);
                    adActionTx.setText(getContext().getString(R.string.kg_apk_down_state_feed_restart));
                    setDownloadProgress(adBean.getAppDownloadProgressBar());
                    break;
                case WAITING:
                case PAUSING:
                case PAUSING_NO_NETWORK:
                case PAUSING_SDFULL:
                case PAUSING_SDREMOVE:
                    adActionLl.setBackgroundResource(R.drawable.bb_card_down_action_bg_b);
                    setDownloadProgress(adBean.getAppDownloadProgressBar());
                    adActionTx.setText(getContext().getString(R.string.kg_apk_down_state_feed_start));
                    adActionTx.setSelected(false);
                    break;
                case INSTALL:
                case FINISHED:
                    // When finished, the label reads launch if the package is already installed
                    // and install otherwise. The progress bar is filled to 100.
                    adActionTx.setText(getContext().getString(AppUtils.isInstalled(getContext(), adBean.getApp_package_name())
                            ? R.string.kg_v1_square_ad_app_launch
                            : R.string.kg_apk_down_state_feed_install));
                    adActionTx.setSelected(true);
                    adActionImg.setVisibility(GONE);
                    setDownloadProgress(100);
                    if (squareAdDownTipText != null) {
                        squareAdDownTipText.setVisibility(GONE);
                    }
                    break;
                case COUNTTIMER:
                    adActionTx.setSelected(false);
                    // countTimer is in milliseconds and integer division truncates, so 4999 gives
                    // "4".
                    String time = String.valueOf(adBean.getCountTimer() / 1000L);
                    String content = String.format(getContext().getString(R.string.kg_v1_square_ad_app_start_down), time);
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FD415F"));
                    // The color span covers the first time.length() characters of the formatted
                    // text. It highlights the number only when the string begins with it.
                    builder.setSpan(redSpan, 0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    adActionTx.setText(builder);
                    break;
                default:
                    updateInstallState(adBean);

            }
        }
    }

    /**
     * Writes progress back into the bean as well as the views: 100 with a launch label when the
     * package is installed, 0 with a download label otherwise.
     */
    private void updateInstallState(AdBean adBean) {
        if (AppUtils.isInstalled(getContext(), adBean.getApp_package_name())) {
            adBean.setAppDownloadProgressBar(100);
            adActionImg.setVisibility(GONE);
            adActionTx.setText(R.string.kg_v1_square_ad_app_launch);
            adActionTx.setSelected(true);
            setDownloadProgress(100);
            if (squareAdDownTipText != null) {
                squareAdDownTipText.setVisibility(GONE);
            }
        } else {
            adActionImg.setVisibility(VISIBLE);
            SkinManager.with(adActionImg).addViewAttrs("src", R.mipmap.kg_v1_square_ad_app_download_dmodel).applySkin(false);
            adActionTx.setSelected(false);
            adActionTx.setText(!TextUtils.isEmpty(adBean.getBtn_text())
                    ? adBean.getBtn_text()
                    : getContext().getString(R.string.kg_v1_square_ad_app_down));
            adBean.setAppDownloadProgressBar(0);
            adActionLl.setBackgroundResource(R.drawable.bb_card_down_action_bg_a);
            setDownloadProgress(0);
            // The tip is turned on only when it is not already visible and the ad downloads
            // directly. It is never hidden here.
            if (squareAdDownTipText != null && squareAdDownTipText.getVisibility() != VISIBLE && AdClickHelper.shouldDirectDownload(adBean)) {
                squareAdDownTipText.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        if (adUserInfoPortraitImg != null) {
            adUserInfoPortraitImg.setImageDrawable(null);
        }
        ImageLoader2.getInstance().clear(adUserInfoPortraitImg);
        ImageLoader2.getInstance().clear(adPreviewImg);
    }

    /**
     * Subclasses may override this to give the SDK a different container. By default the card
     * itself is used.
     */
    protected View getSdkContainerView() {
        return this;
    }

    /**
     * Target for SDK media playback. By default this is the player container found in findViews.
     */
    protected ViewGroup getSdkMediaView() {
        return playerContainer;
    }
}
