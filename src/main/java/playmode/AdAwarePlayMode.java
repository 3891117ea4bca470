/*
 * Works out a play URL for one video and fetches a pre-roll ad alongside it, then hands the result
 * to the listener once both steps are settled. The URL comes from the video's own field, from a
 * prefetched `CacheManager` entry, or from a tagged POST answered in `PlayUrlCallback`. Either way
 * it ends in `onPlayUrlRequestFinish`, which fails at once on a URL error, starts a 3000 ms wait
 * if the ad is still pending, or delivers. Ad results come in through `AdListener` and go to
 * `onAdRequestFinish`. The two status fields are shared by these paths, so whichever path finishes
 * second delivers. `cancel` aborts both statuses and cancels the tagged request.
 */
package playmode;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import ads.AdRequest;
import ad.callback.ThirdSdkAdManager;
import app.api.UrlConfig;
import com.mirovex.ads.model.AdBean;
import com.mirovex.v3.model.BbVideoPlayUrl;
import com.mirovex.v3.model.MediaUtils;
import com.mirovex.v3.model.media.BbMediaItem;
import com.daldevik.player.PerVideoData;
import com.daldevik.player.PlayResult;
import com.daldevik.player.PlayTaskListener;
import com.app.v1.deliver.PlayStatistics;
import com.app.v1.deliver.PreCacheStatistics;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.logic.PlayerLauncher;
import component.ComponentManager;
import feature.FeatureGate;
import app.feed.FeedCardParser;
import playurlcache.CacheConfig;
import playurlcache.CacheEntry;
import playurlcache.CacheManager;
import precacheapi.PreCacheManager;

import java.util.HashMap;
import java.util.List;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.UIHandlerUtils;

/**
 * 在普通播放功能 的基础上，添加了
 * 播放前的广告拉取功能,
 * 广告拉取有一个超时时间，超过了这个时间，就只能播放正片了
 * 带播放地址缓存功能
 */

public class AdAwarePlayMode extends UrlFetchPlayMode {
    /**
     * Values for both status fields. Pending until a result arrives, finished once it has. Aborted
     * after `cancel`, after the ad timeout, or, for the ad only, after a URL error makes the ad
     * irrelevant.
     */
    private static final int STATE_PENDING = 0;
    private static final int STATE_FINISHED = 1;
    private static final int STATE_ABORTED = 2;

    private AdRequest adLoader;
    /**
     * Posted only by `onPlayUrlRequestFinish` when the URL is ready but the ad is not. Marking the
     * ad aborted makes a late ad result return early in `onAdRequestFinish`. Passing `true` skips
     * the error and wait branches, so the task delivers success or failure straight away.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            adStatus = STATE_ABORTED;
            // 广告请求超时，不再等待广告
            onPlayUrlRequestFinish(true);
        }
    };
    /**
     * Only `onAdRequestFinish` reads this. It decides whether finishing the ad should also deliver
     * the result.
     */
    private int playUrlStatus = STATE_PENDING;
    private int adStatus = STATE_PENDING;
    /**
     * Besides blocking the ad request, this also skips the prefetched-URL cache lookup in
     * `playVideo`.
     */
    private boolean disableAd;
    private final String requestTag;

    public AdAwarePlayMode(Context context, PlayTaskListener listener, boolean disableAd) {
        super(context, listener);
        // Appending the instance hash code scopes the tag, so `NetGo.cancel` in `cancel` targets
        // this instance's URL request.
        requestTag = logTag + "_" + hashCode();
        this.disableAd = disableAd;
    }


    @Override
    public void cancel() {
        super.cancel();
        // Removing the pending timeout and setting both statuses to aborted stop any delivery
        // after cancel. A late ad result then stops at the aborted check in `onAdRequestFinish`.
        UIHandlerUtils.getInstance().removeCallbacks(timeoutTask);
        playUrlStatus = STATE_ABORTED;
        adStatus = STATE_ABORTED;
        NetGo.cancel(requestTag, 0);
    }

    @Override
    protected void playVideo(PerVideoData data, PlayResult playResult) {
        // Pre-cache runs and real plays are timed by separate statistics objects. The matching
        // finish call is made wherever the URL step ends.
        if (data.isForPreCache()) {
            PreCacheStatistics.getInstance().onStartGetUri();
        } else {
            PlayStatistics.getInstance().onStartGetUri();
        }

        // Reset on each call so the URL status left over from a previous video cannot trigger an
        // early delivery from `onAdRequestFinish`.
        playUrlStatus = STATE_PENDING;
        String mediaId = data.getVideoId();
        boolean usePreCache = false;
        // The ad counts as already finished when ads are off, not allowed, there is no media
        // id, or the page def is 4 or 5. URL completion then delivers without waiting.
        adStatus = (disableAd || !data.isAllowRequestAd() || TextUtils.isEmpty(mediaId)
                || data.getPageDef() == 4 || data.getPageDef() == 5) ? STATE_FINISHED : STATE_PENDING;

        // An empty `getVideo_url` means the URL must come from the prefetch cache or from the
        // network. Otherwise the supplied address is used directly.
        if (TextUtils.isEmpty(data.getVideo_url())) {//数据源不提供地址的情况下，使用自己拉去的结果
            // 先尝试获取预拉取的地址
            if (!disableAd) {
                // Looked up by media id. An expired entry is removed and `usePreCache` stays
                // false, so the code falls through to a network request.
                CacheEntry cacheEntry = CacheManager.getInstance().getEntry(mediaId);
                if (cacheEntry != null && cacheEntry.getPlayUrl() != null) {
                    if (CacheConfig.getInstance().isExpired(cacheEntry.getPlayUrl())) {
                        CacheManager.getInstance().remove(mediaId);
                    } else {
                        if (DebugLog.isDebug()) {
                            DebugLog.d(logTag, "watchPreCache", "use pre cache data");
                        }
                        usePreCache = true;
                        // A cache hit goes through the same path as a network success, with no
                        // response text. The URL step therefore finishes synchronously, before
                        // `requestAd` runs.
                        onPlayUrlResult(null, cacheEntry.getPlayUrl());
                    }

                }
            }

            if (!usePreCache) {
                requestPlayUrl(data);
            }

        } else {//数据源直接提供了播放地址的情况下, 直接播放
            // Returns the same string when the proxy is off or not ready. In that case the proxy
            // URI equals the plain URI.
            String url = toProxyUrl(data.getVideo_url());//如果被缓存,就使用本地代理
            if (!data.isForPreCache()) {
                PlayStatistics.getInstance().onGetUriFinish();
            } else {
                PreCacheStatistics.getInstance().onGetUriFinish();
            }

            playResult.setProxyUri(url);
            playResult.setUriStr(data.getVideo_url()); // 此处要注意，直接使用 原本的地址
            playResult.setBackupUriStr(data.getVideo_url2());

            // Finishes synchronously. If the ad is still pending, this call posts the 3 s timeout
            // before the ad request is even sent.
            onPlayUrlRequestFinish(false);
        }

        // The URL step finishes before the ad request starts, so with a pending ad the 3 s timeout
        // is already posted. Page def 4 or 5 never requests an ad, so adStatus is already finished
        // there and delivery does not wait for the timeout.
        if (adStatus == STATE_PENDING) {
            requestAd(mediaId, null);
        }
    }

    /**
     * Sends the video id as `videoIds` under this instance's tag, so `cancel` can drop it. The
     * reply is handled in `PlayUrlCallback`.
     */
    private void requestPlayUrl(PerVideoData data) {
        String url = UrlConfig.VideoApiUrls.VideoInfosUrl;
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoIds", data.getVideoId());
        PostRequest request = NetGo.<String>post(url)
                .addObjectParams(params)
                .tag(requestTag)
                .requestType(0);

        request.enqueue(new PlayUrlCallback());

        if (DebugLog.isDebug()) {
            DebugLog.d(logTag, "requestVideoPlayUrl", "videoId = " + data.getVideoId());
        }
    }

    private void onPlayUrlError(String info, Exception e) {
        StatisticsReporter.getInstance().reportApiGetPlayUrlError(info, e);
        // A non-zero error code makes `onPlayUrlRequestFinish` take its failure branch
        // immediately, without waiting for the ad.
        playResult.setErrorCode(-1);
        playResult.setError(context.getResources().getString(R.string.play_tip_error_because_fail_get_uri));
        onPlayUrlRequestFinish(false);
    }

    /**
     * A null `videoUrl` covers both a response with no parsable media and a media item without a
     * video URL. Both are reported as a URL error.
     */
    private void onPlayUrlResult(String info, BbVideoPlayUrl videoUrl) {
        if (videoUrl != null) {
            //保存播放地址
            playResult.setVideoPlayUrl(videoUrl);

            //更新 视频地址 和 代理地址
            String uriStr = videoUrl.getUrl();
            // 对 mp4 使用代理地址
            String backupUri = TextUtils.equals("mp4", videoUrl.getFormat()) ? toProxyUrl(uriStr) : null;
            // 如果 代理地址 和 播放地址相同，就不返回代理地址
            if (!TextUtils.equals(uriStr, backupUri)) {
                // Example: for format "mp4" with the proxy unavailable, `toProxyUrl` returns
                // `uriStr` unchanged, so no proxy is set. For any other format, `backupUri` is
                // null and differs from `uriStr`, so the proxy URI is set to null.
                playResult.setProxyUri(backupUri);
            }
            playResult.setUriStr(videoUrl.getUrl());
            playResult.setBackupUriStr(videoUrl.getUrl2());

            if (DebugLog.isDebug()) {
                DebugLog.d(logTag, "dealWithResultForPlayerUrl", "url = " + playResult.getUriStr());
            }
            onPlayUrlRequestFinish(false);
        } else {
            onPlayUrlError(info, null);
        }
    }

    @Deprecated
    private String toProxyUrl(String url) {
        // The input comes back unchanged unless this gate is off, proxy use is allowed, and the
        // pre-cache component is ready for an http or https URL.
        if (FeatureGate.isEnabled()) return url;
        /**
         * 预拉取模块未开启 或者 未开启预拉取  或者 视频强制不使用代理 则不使用代理地址
         */
        if (videoData.isForbiddenUseProxyUri() || CacheConfig.isPreCacheDisabled() || !PlayerLauncher.shouldPreCache()) {
            if (DebugLog.isDebug()) {
                DebugLog.d(logTag, "watchPreCache", "not allow use local server forbidden = " + videoData.isForbiddenUseProxyUri());
            }
        } else {
            PreCacheManager cacheManager = (PreCacheManager) ComponentManager.getInstance().getComponent("component.bobo.preCache");
            if (cacheManager != null && cacheManager.isProxyReady() && (url.startsWith("http://") || url.startsWith("https://"))) {
                // The cache percentage is read before `url` is rewritten, because it is looked up
                // by the original address.
                int cacheStatus = cacheManager.getCachePercent(url);
                url = cacheManager.getProxyUrl(url);
                PlayStatistics.getInstance().setPreCacheStatus(cacheStatus);
            }
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(logTag, "watchPreCache", "proxyUrl = " + url);
        }
        return url;
    }

    /**
     * Called once when the URL step ends, and again by the timeout task with `fromTimeOut` true.
     */
    private void onPlayUrlRequestFinish(boolean fromTimeOut) {
        playUrlStatus = STATE_FINISHED;
        if (DebugLog.isDebug()) {
            DebugLog.d(logTag, "onPlayUrlRequestFinish success " + (playResult.getErrorCode() == 0)
                    + ", fromTimeOut = " + fromTimeOut
                    + "; mAdRequestStatus is finish = " + adStatus);
        }
        /**
         * 播放链接发生错误
         */
        if (!fromTimeOut && playResult.getErrorCode() != 0) {
            adStatus = STATE_ABORTED; // 由于可能已经发起 广告拉取, 所以必须 设置 abord
            listener.onFailed(videoData, playResult);
            return;
        }

        // The URL is ready but the ad is still pending, so delivery is left to whichever comes
        // first: `onAdRequestFinish` or `timeoutTask`.
        if (!fromTimeOut && adStatus != STATE_FINISHED && adStatus != STATE_ABORTED) {// 广告还未返回，等待超时
            UIHandlerUtils.getInstance().postDelayed(timeoutTask, 3000);
        } else {
            //广告和链接请求都 完成了，或者广告已超时
            if (playResult.getErrorCode() == 0) {
                listener.onPostExecute(videoData, playResult);
            } else {
                listener.onFailed(videoData, playResult);
            }
        }
    }

    private void onAdRequestFinish(boolean success) {
        // The timeout is removed before anything else, so it cannot fire after the ad has settled.
        UIHandlerUtils.getInstance().removeCallbacks(timeoutTask);
        if (adStatus == STATE_ABORTED) { // 被中断了, 就不能在往下游 通知播放url 了
            if (DebugLog.isDebug()) {
                DebugLog.w(logTag, "onAdRequestFinish success = " + success + "; but need abort it !!!");
            }
            return;
        }
        adStatus = STATE_FINISHED;

        if (DebugLog.isDebug()) {
            DebugLog.d(logTag, "onAdRequestFinish success = " + success + "; mPlayUrlRequestStatus is finish = " + (playUrlStatus == STATE_FINISHED));
        }

        // If the URL is still pending, nothing is delivered here. The later
        // `onPlayUrlRequestFinish` sees the ad as finished and delivers then.
        if (playUrlStatus == STATE_FINISHED) {
            if (playResult.getErrorCode() == 0) {
                listener.onPostExecute(videoData, playResult);
            } else {
                listener.onFailed(videoData, playResult);
            }
        }
    }

    /**
     * Public, so it repeats the media-id and page-def checks for callers other than `playVideo`.
     * When it returns early, `adStatus` is not updated.
     */
    public void requestAd(@NonNull String mediaId, String cuid) {
        if (TextUtils.isEmpty(mediaId)) {
            return;
        }
        if (videoData.getPageDef() == 4 || videoData.getPageDef() == 5) {
            return;
        }

        // Created on first use and reused for later videos. The same value, 106, is passed to the
        // request, the listener and each `ThirdSdkAdManager` call.
        if (adLoader == null) {
            adLoader = new AdRequest(106, new AdListener(106));
        }
        ThirdSdkAdManager.getInstance().postLifeCycleTaskWithTag(106, cuid, null);

        //请求参数的设置
        adLoader.setMediaId(mediaId);
        adLoader.setTopicId(cuid);
        adLoader.setSourceInCache(ThirdSdkAdManager.getInstance().getAdInfoJson(106));

        //请求数据
        adLoader.load();
    }

    /**
     * Turns the loader's reply into at most one ad on `playResult`, then reports whether one was
     * kept.
     */
    private class AdListener implements AdRequest.AdRequestCallback {
        private int adPosition;

        private AdListener(int adPosition) {
            this.adPosition = adPosition;
        }

        @Override
        public void onAdsLoaded(List<AdBean> adBeans, String adId) {
            // After `cancel`, the result is dropped without touching `playResult` or the statuses.
            if (isCancelled()) return;
            AdBean ad = null;
            if (adBeans != null && !adBeans.isEmpty()) {
                // Only the first bean is examined; any others are ignored.
                ad = adBeans.get(0);
                // For a source in this range, the ad is kept only if attaching yields a
                // third-party bean, and its creative type is then forced to 1.
                if (ThirdSdkAdManager.getInstance().isAdCodeInRange(ad.getSource())) {
                    ad = ThirdSdkAdManager.getInstance().attachAdBean(ad, adPosition);
                    if (ad.getThridSdkAdBean() != null) {
                        ad.setCreative_type(1);
                    } else {
                        ad = null;
                    }
                }
            }
            // Only creative types 1 and 2 survive. Example: a bean of type 3 with a source outside
            // the range becomes null, so `success` is false.
            if (ad != null && !(ad.getCreative_type() == 1 || ad.getCreative_type() == 2)) {
                ad = null;
            }
            // A null ad clears any ad info left from an earlier result.
            playResult.setAdInfo(ad);
            onAdRequestFinish(ad != null);
        }

        @Override
        public void onAdsFailed(NetException e) {
            if (isCancelled()) return;
            onAdRequestFinish(false);
        }
    }


    /**
     * Handles the tagged POST from `requestPlayUrl` and ignores replies that arrive after cancel.
     */
    private class PlayUrlCallback extends StringCallback {
        @Override
        public void onSuccess(NetResponse<String> response) {
            if (isCancelled()) return;
            if (videoData != null && videoData.isForPreCache()) {
                PreCacheStatistics.getInstance().onGetUriFinish();
            } else {
                PlayStatistics.getInstance().onGetUriFinish();
            }
            String info = response.getBody();
            // Only the first media item in the response is used. Its play URL, possibly null,
            // decides between the success path and the error path in `onPlayUrlResult`.
            BbMediaItem item = FeedCardParser.parseFirstMedia(info);
            BbVideoPlayUrl videoUrl = MediaUtils.getVideoPlayUrl(item);
            onPlayUrlResult(info, videoUrl);
        }

        @Override
        public void onFailure(NetException exception) {
            if (isCancelled()) return;
            if (videoData != null && videoData.isForPreCache()) {
                PreCacheStatistics.getInstance().onGetUriFinish();
            } else {
                PlayStatistics.getInstance().onGetUriFinish();
            }
            onPlayUrlError(null, exception);
        }
    }
}
