/*
 * Shows an ad as a one-row, pager-snapped horizontal RecyclerView fed by a MainCardAdapter2.
 * showAd and bindAd store the ad and call refresh, which appends a card and then either slides to
 * it and drops the old card or, for the first card, grows the view's height from zero. When
 * rotation is on and PasterAdPolicy allows it, a countdown runs while the view is inside the
 * visible screen area. When the countdown finishes, reportAd requests a new ad, and AdLoadCallback
 * rebinds it, which starts the cycle again. lastShowTime carries the remaining countdown across
 * pauses. Going GONE cancels the timer, posts message 1 to tear down the list, and reports null to
 * the AdShownCallback.
 */
package com.kg.v1.ads.view.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.AdRequest;
import app.config.GlobalConfig2;
import app.feed.ui.FeedUiConfig;
import app.feed2.NewsUtils;
import ad.callback.ThirdSdkAdManager;
import appcontext.AppContextHolder;
import screen.ScreenUtils;

import com.mirovex.ads.model.AdBean;
import com.daldevik.module.ad.PasterAdPolicy;
import com.kg.v1.ads.view.AdClickHelper;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.app.ui.card.MainCardAdapter2;
import com.kg.v1.card.view.MainCardView;

import java.lang.ref.WeakReference;
import java.util.List;

import lab.com.commonview.view.SmoothScrollLayoutManager;

import tv.yixia.component.third.net.model.NetException;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.system.SystemProperty;
import video.yixia.tv.lab.utils.CountDownTimerUtils;

/**
 * 横滑banner
 */
public class BbCardBannerAdView extends FrameLayout {

    protected static final String TAG = "BbCardBannerAdView";
    /**
     * Target height for animateVisibility. parseCardType resets it to margin_60 on every refresh
     * and raises it for three-image cards.
     */
    private int bannerHeight;

    /**
     * banner广告不显示banner的时间计时
     */
    private CountDownTimerUtils.KgCountDownTimer countDownTimer;
    /**
     * 上次倒计时剩余时间
     */
    private long lastShowTime = -1;
    private MainCardAdapter2 adapter;
    private RecyclerView recyclerView;
    private AdBean adModel;
    private String reportTag;
    private String reportSource;
    private AdRequest adLoader;
    /**
     * Used only to defer the list teardown after the view becomes GONE.
     */
    private ViewHandler handler = null;

    /**
     * 是否需要进行轮播
     */
    private boolean wheelEnabled;
    private AdShownCallback showListener;
    //最低需要留白
    private int topOffset;
    /**
     * Navigation bar height, kept clear at the bottom of the area that isInVisibleArea checks.
     */
    private int bottomOffset;

    /**
     * Holds the view weakly so a pending message does not keep the view alive; the message is
     * dropped if the view has been collected.
     */
    private static class ViewHandler extends Handler {
        WeakReference<BbCardBannerAdView> viewRef;

        ViewHandler(BbCardBannerAdView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BbCardBannerAdView view = viewRef.get();
            if (view != null) {
                view.handleBannerMessage(msg);
            }
        }
    }


    public BbCardBannerAdView(Context context) {
        this(context, null);
    }

    public BbCardBannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbCardBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new ViewHandler(this);
        bannerHeight = (int) getResources().getDimension(R.dimen.margin_60);
        // Top margin of the visible area: the feed's top bar plus the status bar.
        topOffset = FeedUiConfig.getTopHeight(AppContextHolder.getContext()) + SystemProperty.getStatusBarHeight(AppContextHolder.getContext());
        bottomOffset = ScreenUtils.getNavBarHeight(AppContextHolder.getContext());
    }

    /**
     * 展示广告信息
     *
     * @param adBean       广告数据
     * @param wheelEnabled 是否轮播
     * @param tag          用于上报
     * @param source       用于上报
     * @param callback     卡片view重写刷新后的回调
     */
    public void showAd(@NonNull AdBean adBean, boolean wheelEnabled, String tag, String source, AdShownCallback callback) {
        // Drops the running timer so the next startWheelTimer builds a new one. That new timer
        // still resumes from lastShowTime if lastShowTime is positive.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        showListener = callback;
        this.wheelEnabled = wheelEnabled;
        if (wheelEnabled) {
            adBean.setPosition(0);// 轮播时，卡片位置为0
        }
        bindAd(adBean, tag, source);
    }

    /**
     * Unlike showAd, keeps the current timer, rotation flag and callback; AdLoadCallback uses it
     * to swap in a rotated ad.
     */
    public void bindAd(@NonNull AdBean bbAdBean, String reportTag, String reportSource) {
        this.reportTag = reportTag;
        this.reportSource = reportSource;
        adModel = bbAdBean;
        refresh();
    }


    /**
     * 隐藏
     */
    public void hide() {
        // A view that is already GONE or INVISIBLE is left alone, so repeated hide calls do not
        // start a second collapse.
        if (getVisibility() == View.VISIBLE) {
            animateVisibility(false);
        }
    }

    /**
     * @param hasWindowFocus 当前卡片是否在可显示区域内
     */
    public void setHasWindowFocus(boolean hasWindowFocus) {
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "setHasWindowFocus hasWindowFocus : " + hasWindowFocus + " lastShowTime : " + lastShowTime);
        }
        // Acts only when rotation is on and a countdown is recorded. Pausing cancels the timer but
        // keeps the object, so a later startWheelTimer resets it through setCountDownTime instead
        // of creating a new one.
        if (wheelEnabled && lastShowTime > 0) {
            if (hasWindowFocus) {
                startWheelTimer();
            } else {
                if (null != countDownTimer) {
                    countDownTimer.cancel();
                }
            }
        }
    }


    /**
     * 销毁
     */
    public void destroy() {
        // Cancels the timer first, because its finish callback would otherwise request an ad for a
        // view whose list is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        if (recyclerView != null) {
            removeView(recyclerView);
            recyclerView = null;
        }
    }


    protected void refresh() {
        // Builds the list lazily, including after handleBannerMessage or destroy has cleared it,
        // so a later bindAd works again.
        if (adapter == null || recyclerView == null) {
            recyclerView = new RecyclerView(getContext());
            // Forces every card to fill the banner; with PagerSnapHelper each page then shows
            // exactly one card.
            SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(getContext()) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
            };
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // The view must be created with an Activity context; any other context fails this
            // cast.
            adapter = new MainCardAdapter2(getContext(), new BannerCardCallback((Activity) getContext()));
            recyclerView.setAdapter(adapter);
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(recyclerView);
            addView(recyclerView);
        }
        // parseCardType also sets bannerHeight, so it must run before animateVisibility below.
        CardDataItemForMain cardDataItem = new CardDataItemForMain(parseCardType());
        cardDataItem.setAdItem(adModel);
        adapter.addItem(cardDataItem, false);
        // More than one item means a card was already showing. The list slides to the new last
        // card, and the impression is reported here because no appear animation runs. Example: one
        // card shown and a new ad arrives, giving 2 items; the list scrolls to index 1, and after
        // 500 ms index 0 is removed, leaving 1.
        if (recyclerView.getLayoutManager().getItemCount() > 1) {
            recyclerView.smoothScrollToPosition(recyclerView.getLayoutManager().getItemCount() - 1);//展示最后一个卡片
            AdClickHelper.reportImpression(this, adModel);
            //滑动完成后移除上一个卡片
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The adapter may have been released or replaced during the delay, so it is
                    // checked again.
                    if (adapter != null && adapter.getItems().size() > 1/*adapter中多于1个卡片*/) {
                        adapter.removeItem(adapter.getItems().get(0));
                    }
                }
            }, 500);
        } else {
            // First card: the view grows from 0 to bannerHeight, and the impression is reported
            // when that animation ends.
            animateVisibility(true);//第一个卡片
        }


        if (wheelEnabled && PasterAdPolicy.canShowCardWheelBanner()) {
            //轮播
            if (isInVisibleArea()) {
                startWheelTimer();
            } else if (lastShowTime < 0/*上次倒计时结束*/) {
                lastShowTime = getWheelCardBannerDisplayTime();//记住下次开始倒计时时间
            }
        } else {
            // Stops any countdown left over from an earlier rotating ad.
            if (countDownTimer != null) {//非轮播广告
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }

    /**
     * Picks the card layout. Source 129 gives the screen variants, split by sdk type 6 or 11.
     * Otherwise, sdk type 6 or 11 with more than two image URLs gives the three-image variants and
     * a taller height. Example: sdk type 6, three URLs and a wrapping title give
     * GdtThreeCardBannerAdItem at margin_180. Anything else stays CardBannerAdItem.
     */
    private CardType parseCardType() {
        bannerHeight = (int) getResources().getDimension(R.dimen.margin_60);
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "parseCardTypeForAd height = " + bannerHeight);
        }
        CardType cardType = CardType.CardBannerAdItem;
        if (adModel.getStatisticFromSource() == 129) {
            cardType = CardType.ScreenCardBannerAdItem;
            if (adModel.getThridSdkAdBean() != null && adModel.getThridSdkAdBean().getSdkAdType() == 6) {
                cardType = CardType.GdtScreenCardBannerAdItem;
            } else if (adModel.getThridSdkAdBean() != null && adModel.getThridSdkAdBean().getSdkAdType() == 11) {
                cardType = CardType.TTScreenCardBannerAdItem;
            }
        } else {
            if (adModel.getThridSdkAdBean() != null && adModel.getThridSdkAdBean().getSdkAdType() == 6) {
                if (adModel.getImg_url_arry() != null && adModel.getImg_url_arry().length > 2) {
                    cardType = CardType.GdtThreeCardBannerAdItem;
                    boolean isTitleWrapping = NewsUtils.isTitleWrapping(adModel.getCreative_title());
                    bannerHeight = (int) getResources().getDimension(isTitleWrapping ? R.dimen.margin_180 : R.dimen.margin_163);
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "smoothScrollTo CardType.GdtThreeCardBannerAdItem = " + bannerHeight);
                    }
                } else {
                    cardType = CardType.GdtCardBannerAdItem;
                }
            } else if (adModel.getThridSdkAdBean() != null && adModel.getThridSdkAdBean().getSdkAdType() == 11) {
                if (adModel.getImg_url_arry() != null && adModel.getImg_url_arry().length > 2) {
                    cardType = CardType.TTThreeCardBannerAdItem;
                    boolean isTitleWrapping = NewsUtils.isTitleWrapping(adModel.getCreative_title());
                    bannerHeight = (int) getResources().getDimension(isTitleWrapping ? R.dimen.margin_180 : R.dimen.margin_163);
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "smoothScrollTo CardType.TTThreeCardBannerAdItem = " + bannerHeight);
                    }
                } else {
                    cardType = CardType.TTCardBannerAdItem;
                }
            }
        }
        return cardType;
    }


    /**
     * Handles only action 5. It copies the ad item from params[0] into the card view laid out at
     * position 0 and forwards event 5 to it. If that view is not laid out, nothing changes. The
     * return value is always null.
     */
    public Object updateFirstCardData(int actionType, Object... params) {
        switch (actionType) {
            case 5:
                if (params != null && params.length > 0 && params[0] instanceof CardDataItemForMain && adapter != null && adapter.getItemCount() > 0) {
                    View view = recyclerView == null ? null : recyclerView.getLayoutManager().findViewByPosition(0);
                    if (view instanceof MainCardView) {
                        MainCardView mainCardView = (MainCardView) view;
                        mainCardView.getCardDataItem().setAdItem(((CardDataItemForMain)params[0]).getAdItem());
                        mainCardView.handleEvent(5, mainCardView.getCardDataItem());
                    }
                }
                break;
        }
        return null;
    }

    /**
     * 动画出现
     */
    private void animateVisibility(final boolean appear) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "smoothScrollTo height = " + bannerHeight);
        }
        // Animates the height over 300 ms between 0 and bannerHeight, writing it into the layout
        // params each frame. The view must already have layout params from a parent.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(appear ? 0 : bannerHeight, appear ? bannerHeight : 0);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                BbCardBannerAdView.this.getLayoutParams().height = value;
                BbCardBannerAdView.this.requestLayout();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (appear) {
                    BbCardBannerAdView.this.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // A cancelled collapse still ends GONE, so the view is not left half-height and
                // visible.
                if (!appear) {
                    BbCardBannerAdView.this.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (appear) {
                    // The impression is only reported when the screen is not landscape.
                    if (!CommonTools.isLandscape(getContext())) {//只有竖屏播放时才上报
                        if (adModel != null) {
                            AdClickHelper.reportImpression(BbCardBannerAdView.this, adModel);
                        }
                    }
                } else {
                    // Setting GONE triggers onVisibilityChanged, which tears down the list.
                    BbCardBannerAdView.this.setVisibility(View.GONE);
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * 开始播放计时
     */
    private void startWheelTimer() {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "onWheelCountDownTimer lastShowTime : " + lastShowTime);
        }
        // Resumes from the remaining time when one is recorded; otherwise uses the full configured
        // duration.
        long countDownTime = lastShowTime > 0 ? lastShowTime : getWheelCardBannerDisplayTime();
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimerUtils()
                    .setMillisInFuture(countDownTime)
                    .setCountDownInterval(1000)
                    .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                        @Override
                        public void onTick(String tag, long millisUntilFinished) {
                            // Each tick records the remaining milliseconds, so a pause in
                            // setHasWindowFocus can resume from them.
                            lastShowTime = millisUntilFinished;
                        }
                    })
                    .setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                        @Override
                        public void onFinish(String tag) {
                            // Marks the countdown as finished before the next ad is requested.
                            // refresh then treats the next out-of-view case as a fresh countdown.
                            lastShowTime = -1L;
                            if (DebugLog.isDebug()) {
                                DebugLog.i(TAG, "onFinish : " + tag);
                            }
                            reportAd();
                        }

                    })
                    .create();
            countDownTimer.start();
        } else {
            countDownTimer.setCountDownTime(countDownTime, 1000);
        }
    }

    /**
     * One AdRequest is reused across rotations. The value 123 is passed both to the request and as
     * the card position for AdLoadCallback, and the report tag and source go with each load.
     */
    private void reportAd() {
        //轮播结束后重新请求广告
        if (adLoader == null) {
            adLoader = new AdRequest(123, new AdLoadCallback(123));
        }

        adLoader.setMediaId(reportTag);
        adLoader.setTopicId(reportSource);
        adLoader.load();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Posting message 1 runs the list teardown on a later pass of the handler rather than
        // inside this callback. The countdown is then reset, and the callback learns that no ad is
        // showing.
        if (visibility == View.GONE) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // 发出消息销毁数据
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
            lastShowTime = -1L;
            if (showListener != null) {
                showListener.onAdShown(null);
            }
        }

    }

    public void checkWindowFocus() {
        setHasWindowFocus(isInVisibleArea());
    }

    /**
     * 在指定区域内
     */
    private boolean isInVisibleArea() {
        // The view's top on screen must lie in [topOffset - h/2, screenHeight - h/2 -
        // bottomOffset). Example: h 200, topOffset 150, screen 1920 and nav bar 120 give a range
        // of [50, 1700).
        int[] location = new int[2];
        getLocationOnScreen(location);
        int viewHeight = getHeight();
        int topHeight = -viewHeight / 2 + topOffset;
        int bottomHeight = ScreenUtils.getScreenHeight() - viewHeight / 2 - bottomOffset;
        return location[1] >= topHeight
                && location[1] < bottomHeight;
    }

    private long getWheelCardBannerDisplayTime() {
        // Reads a whole number of seconds from config (default 60) and converts it to
        // milliseconds. Needs a bound adModel.
        boolean isCreen = adModel.getStatisticFromSource() == 129;
        return (long) (isCreen ? GlobalConfig2.getInstance().getInt("screen_card_wheel_banner_display_time", 60) * 1000
                : GlobalConfig2.getInstance().getInt("card_wheel_banner_display_time", 60) * 1000);
    }

    protected void handleBannerMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The adapter is released only when it holds items; the list view is removed
                // either way.
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.release();
                    adapter = null;
                }
                removeView(recyclerView);
                recyclerView = null;
                break;
        }
    }

    /**
     * Keeps only the first loaded ad. If ThirdSdkAdManager handles its source, the SDK ad is
     * attached, and the ad is dropped when none comes back. It is applied only while the view is
     * visible and has a current ad: the current position is kept and the ad is rebound, so refresh
     * slides to it and restarts the countdown. A failed load does nothing, so no further request
     * is made from here.
     */
    private class AdLoadCallback implements AdRequest.AdRequestCallback {
        private int cardPosition;

        private AdLoadCallback(int cardPosition) {
            this.cardPosition = cardPosition;
        }

        @Override
        public void onAdsLoaded(List<AdBean> adBeans, String traceId) {
            if (null != adBeans && !adBeans.isEmpty()) {
                AdBean adBeanTmp = adBeans.get(0);
                if (ThirdSdkAdManager.getInstance().canHandleAdCode(adBeanTmp.getSource())) {
                    adBeanTmp = ThirdSdkAdManager.getInstance()
                            .attachAdBean(adBeanTmp, cardPosition);
                    // 第三方广告未获取到则不展示
                    if (null == adBeanTmp.getThridSdkAdBean()) {
                        return;
                    }
                }

                if(BbCardBannerAdView.this.getVisibility() == View.VISIBLE && adModel != null){
                    adBeanTmp.setPosition(adModel.getPosition());
                    bindAd(adBeanTmp,reportTag,reportSource);
                    if (showListener != null) {
                        showListener.onAdShown(adBeanTmp);
                    }
                }
            }
        }

        @Override
        public void onAdsFailed(NetException exp) {

        }
    }

    /**
     * 广告切换或隐藏时的回调
     */
    public interface AdShownCallback {
        /**
         * Receives the new ad after a rotation swap, or null when the view becomes GONE.
         */
        void onAdShown(AdBean ad);
    }

    /**
     * Collapses the view when the card reports that the banner was closed; the collapse ends GONE
     * and so also tears down the list.
     */
    private class BannerCardCallback extends CardEventHandler {

        public BannerCardCallback(Activity mActivity) {
            super(mActivity);
        }

        @Override
        protected void onBannerClose(CardDataItemForMain mainCardItem, CardEventParams params) {
            super.onBannerClose(mainCardItem, params);
            BbCardBannerAdView.this.animateVisibility(false);
        }

    }
}
