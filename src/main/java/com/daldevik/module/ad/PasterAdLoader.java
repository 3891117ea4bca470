/*
 * Requests paster, card and wheel ads for a video and hands the first ad of each result to an
 * AdDataListener. Each request method picks an ad code from screenState, then reuses or rebuilds
 * that slot's AdRequest through needsNew. It then sets the media and topic ids and calls load. The
 * middle, card and wheel requests first register the code and topic with ThirdSdkAdManager and
 * pass its ad info for that code as the cached source. Results arrive on inner callbacks that read
 * the shared listener field, so after release nulls it, no later result is delivered. Each wheel
 * request clears the finished flag and the wheel callback sets it.
 */
package com.daldevik.module.ad;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

import ads.AdRequest;
import tv.yixia.component.third.net.model.NetException;
import ad.callback.ThirdSdkAdManager;
import com.mirovex.ads.model.AdBean;

import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * Builds one AdRequest per slot on first use, reuses it, and hands the first returned ad to the
 * listener. A loader is rebuilt when a later call selects another ad code for its slot.
 */
public class PasterAdLoader {

    /**
     * Receives every delivered ad. Each callback checks it for null, so once release() has run,
     * results are dropped.
     */
    private AdDataListener listener;
    /**
     * One AdRequest per slot, created on first use by the request methods and kept between calls.
     * The prefix, middle and card loaders are replaced when the selected code changes.
     */
    private AdRequest prefixLoader;
    private AdRequest middleLoader;
    private AdRequest cardLoader;
    /**
     * Shared by requestWheelAd (code 123) and requestScreenWheelAd (code 129), so alternating
     * between them releases and rebuilds it each time.
     */
    private AdRequest wheelLoader;
    private AdRequest suffixLoader;

    /**
     * False while a wheel request is pending. WheelAdCallback sets it true after a load or a
     * failure, except when it returns early because a matched third-party bean is missing.
     */
    private boolean finished;

    public PasterAdLoader(AdDataListener mListener) {
        listener = mListener;
    }

    /**
     * Code 103 by default, 115 when screenState is 4 and 117 when it is 5. The first non-null ad
     * loaded goes to listener.onAdClose through PrefixAdCallback.
     */
    public void requestPrefixAd(@NonNull String mediaId, String topicId, int screenState) {
        int adCode = 103;
        if (screenState == 4) {
            adCode = 115;
        }else if(screenState == 5){
            adCode = 117;
        }

        // Created once per ad code. A later call with another screenState replaces this loader.
        if (needsNew(prefixLoader, adCode)) {
            prefixLoader = new AdRequest(adCode,
                    new PrefixAdCallback());
        }
        prefixLoader.setMediaId(mediaId);
        prefixLoader.setTopicId(topicId);
        prefixLoader.load();
    }

    /**
     * Skipped for screenState 4 and 5. The code is always 124, so the loader is built once and
     * never rebuilt; the whole non-empty list goes to onAdListReceived.
     */
    public void requestSuffixAds(@NonNull String mediaId, String topicId, int screenState) {
        if (screenState == 4 || screenState == 5) {
            return;
        }

        if (suffixLoader == null) {
            suffixLoader = new AdRequest(124,
                    new ListAdCallback());
        }
        suffixLoader.setMediaId(mediaId);
        suffixLoader.setTopicId(topicId);
        suffixLoader.load();
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, and either skips the request. Code 107
     * by default, 116 for screenState 4 and 118 for screenState 5.
     */
    public void requestMiddleAd(@NonNull String mediaId, String topicId, int screenState, Activity activity) {
        if (TextUtils.isEmpty(mediaId)) {
            return;
        }
        int adCode = 107;
        if (screenState == 4) {
            adCode = 116;
        }else if(screenState == 5){
            adCode = 118;
        }

        // The callback stores adCode, so a rebuilt loader's callback attaches third-party beans
        // under the new code.
        if (needsNew(middleLoader, adCode)) {
            middleLoader = new AdRequest(adCode,
                    new MiddleAdCallback(adCode));
        }

        // Registers with ThirdSdkAdManager under this code and topicId before loading. The
        // request then carries that manager's ad info for the same code as its cached source.
        ThirdSdkAdManager.getInstance().postLifeCycleTaskWithTag(adCode, topicId, activity);

        middleLoader.setMediaId(mediaId);
        middleLoader.setTopicId(topicId);
        middleLoader.setSourceInCache(ThirdSdkAdManager.getInstance().getAdInfoJson(adCode));
        middleLoader.load();
    }

    /**
     * Code 121 by default and 127 for screenState 4. screenState 5 makes no request and leaves any
     * earlier cardLoader untouched.
     */
    public void requestCardBannerAd(@NonNull String mediaId, String topicId, int screenState, Activity activity) {
        if (TextUtils.isEmpty(mediaId)) {
            return;
        }

        int adCode = 121;
        if (screenState == 4) {
            adCode = 127;
        }else if(screenState == 5){
            return;
        }


        if (needsNew(cardLoader, adCode)) {
            cardLoader = new AdRequest(adCode,
                    new CardAdCallback(adCode));
        }
        // Registered before setSourceInCache reads the ad info, in the same order as
        // requestMiddleAd.
        ThirdSdkAdManager.getInstance().postLifeCycleTaskWithTag(adCode, topicId, activity);

        cardLoader.setMediaId(mediaId);
        cardLoader.setTopicId(topicId);
        cardLoader.setSourceInCache(ThirdSdkAdManager.getInstance().getAdInfoJson(adCode));
        cardLoader.load();
    }

    /**
     * Lets callers poll whether the latest wheel request has reported back. It stays false if that
     * request returned before loading.
     */
    public boolean getFinished() {
        return finished;
    }

    public void requestWheelAd(@NonNull String mediaId, String topicId, int screenState, boolean hasMiddle, Activity activity) {
        // Cleared before the guards, so a call with an empty mediaId or screenState 4 or 5 leaves
        // it false.
        finished = false;

        if (TextUtils.isEmpty(mediaId)) {
            return;
        }

        if (screenState == 4 || screenState == 5) {
            return;
        }


        // The callback captures hasMiddle when the loader is built. While the code stays 123 the
        // loader is reused, so hasMiddle values from later calls do not reach it.
        if (needsNew(wheelLoader, 123)) {
            wheelLoader = new AdRequest(123,
                    new WheelAdCallback(123, hasMiddle));
        }
        ThirdSdkAdManager.getInstance().postLifeCycleTaskWithTag(123, topicId, activity);

        wheelLoader.setMediaId(mediaId);
        wheelLoader.setTopicId(topicId);
        wheelLoader.setSourceInCache(ThirdSdkAdManager.getInstance().getAdInfoJson(123));
        wheelLoader.load();
    }

    /**
     * Only screenState 4 goes on to load; any other state returns right after clearing finished.
     * The callback built here always passes true as closeOnEnd.
     */
    public void requestScreenWheelAd(@NonNull String mediaId, String topicId, int screenState, Activity activity) {
        finished = false;

        if (TextUtils.isEmpty(mediaId)) {
            return;
        }

        if (screenState != 4 ) {
            return;
        }


        // wheelLoader is shared with requestWheelAd and is rebuilt when the other call's code
        // created it. The registration and source conversion below always use 129.
        if (needsNew(wheelLoader, 129)) {
            wheelLoader = new AdRequest(129,
                    new WheelAdCallback(129, true));
        }
        ThirdSdkAdManager.getInstance().postLifeCycleTaskWithTag(129, topicId, activity);

        wheelLoader.setMediaId(mediaId);
        wheelLoader.setTopicId(topicId);
        wheelLoader.setSourceInCache(ThirdSdkAdManager.getInstance().getAdInfoJson(129));
        wheelLoader.load();
    }


    /**
     * True when a slot needs a new loader for adCode: it has none, or one built with another code,
     * which is released here.
     */
    private static boolean needsNew(AdRequest loader, int adCode) {
        // Example: prefixLoader was built with 103 and a call with screenState 4 asks for 115.
        // Since 115 != 103, the old loader is released and true is returned. A null loader returns
        // true with nothing to release.
        if (loader != null && loader.getSourceType() == adCode) {
            return false;
        }
        if (loader != null) {
            loader.release();
        }
        return true;
    }

    /**
     * Nulls the listener first so callbacks still in flight deliver nothing. Then it releases the
     * prefix, middle and card loaders; the fields keep their references.
     */
    public void release() {
        listener = null;
        if (prefixLoader != null) {
            prefixLoader.release();
        }
        if (middleLoader != null) {
            middleLoader.release();
        }
        if (cardLoader != null) {
            cardLoader.release();
        }
    }

    /**
     * Cancels pending prefix, middle and wheel loads but keeps the loaders, so the next request
     * with the same code reuses them without rebuilding.
     */
    public void pause() {
        if (prefixLoader != null) {
            prefixLoader.cancel();
        }
        if (middleLoader != null) {
            middleLoader.cancel();
        }
        if (wheelLoader != null) {
            wheelLoader.cancel();
        }
    }

    /**
     * Hands the first ad of a non-empty result to onAdClose, skipping a null first element;
     * failures are ignored.
     */
    private class PrefixAdCallback implements AdRequest.AdRequestCallback {
        @Override
        public void onAdsLoaded(List<AdBean> list, String score) {
            if (listener != null && list != null && !list.isEmpty()) {

                AdBean bean = list.get(0);

                if(bean != null){
                    listener.onAdClose(bean);
                }

            }
        }

        @Override
        public void onAdsFailed(NetException exception) {
        }
    }

    /**
     * Forwards the whole list; CollectionUtil.empty is the guard against an empty result.
     */
    private class ListAdCallback implements AdRequest.AdRequestCallback {
        @Override
        public void onAdsLoaded(List<AdBean> list, String score) {
            if (listener != null && !CollectionUtil.empty(list)) {
                listener.onAdListReceived(list);
            }
        }

        @Override
        public void onAdsFailed(NetException exception) {
        }
    }

    /**
     * adType is the code the loader was built with, passed to attachAdBean to pick the third-party
     * ad.
     */
    private class MiddleAdCallback implements AdRequest.AdRequestCallback {

        private int adType;

        private MiddleAdCallback(int type) {
            adType = type;
        }

        @Override
        public void onAdsLoaded(List<AdBean> list, String score) {
            if (listener != null && list != null && !list.isEmpty()) {
                AdBean bean = list.get(0);
                // When ThirdSdkAdManager reports the ad's source as in range, the bean is replaced
                // by attachAdBean's result. If no third-party bean is attached, the result is
                // dropped. Otherwise creative type is forced to 1, so the bean passes the filter
                // below.
                if (ThirdSdkAdManager.getInstance().isAdCodeInRange(bean.getSource())) {
                    bean = ThirdSdkAdManager.getInstance().attachAdBean(bean, adType);
                    if (bean.getThridSdkAdBean() != null) {
                        bean.setCreative_type(1);
                    } else {
                        return;
                    }
                }
                // Only creative types 1 and 2 reach the listener; any other type is discarded.
                if (bean.getCreative_type() == 1 || bean.getCreative_type() == 2) {
                    listener.onAdResult(false, false, bean);
                }
            }
        }

        @Override
        public void onAdsFailed(NetException exception) {
        }
    }

    /**
     * Runs the same attach and filter steps as MiddleAdCallback, but delivers the bean to
     * onAdClick.
     */
    private class CardAdCallback implements AdRequest.AdRequestCallback {

        private int adType;

        private CardAdCallback(int type) {
            adType = type;
        }

        @Override
        public void onAdsLoaded(List<AdBean> list, String score) {
            if (listener != null && list != null && !list.isEmpty()) {
                AdBean bean = list.get(0);
                if (ThirdSdkAdManager.getInstance().isAdCodeInRange(bean.getSource())) {
                    bean = ThirdSdkAdManager.getInstance().attachAdBean(bean, adType);
                    if (bean.getThridSdkAdBean() != null) {
                        bean.setCreative_type(1);
                    } else {
                        return;
                    }
                }
                if (bean.getCreative_type() == 1 || bean.getCreative_type() == 2) {
                    listener.onAdClick(bean);
                }
            }
        }

        @Override
        public void onAdsFailed(NetException exception) {
        }
    }

    /**
     * closeOnEnd is requestWheelAd's hasMiddle, or true when built by requestScreenWheelAd.
     */
    private class WheelAdCallback implements AdRequest.AdRequestCallback {

        private int adType;
        private boolean closeOnEnd;

        private WheelAdCallback(int type, boolean hasMiddleAd) {
            adType = type;
            closeOnEnd = hasMiddleAd;
        }

        @Override
        public void onAdsLoaded(List<AdBean> list, String score) {
            if (listener != null && list != null && !list.isEmpty()) {
                AdBean bean = list.get(0);
                // No creative-type filter applies here. An in-range source without an attached
                // third-party bean returns before finished is set.
                if (ThirdSdkAdManager.getInstance().isAdCodeInRange(bean.getSource())) {
                    bean = ThirdSdkAdManager.getInstance().attachAdBean(bean, adType);
                    if (bean.getThridSdkAdBean() == null) {
                        return;
                    }
                }
                listener.onAdLoaded(bean, closeOnEnd);
            }
            // Also reached when the listener is null or the list is null or empty, so finished
            // still turns true.
            finished = true;
        }

        @Override
        public void onAdsFailed(NetException exception) {
            finished = true;
        }
    }
}
