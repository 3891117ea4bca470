/*
 * Gets a play address over the network by posting the video's URL field as `videoIds` and parsing
 * the first media item in the reply. A video URL is preferred; an audio URL is used only when
 * there is no video URL. Either one fills `playResult` and reaches the listener through
 * `onPostExecute`. If the reply has neither, or the request fails, `onPlayUrlError` sets error
 * code -1 and calls `onFailed`. `cancel` drops the pending request through its tag.
 */
package playmode;

import android.content.Context;

import app.api.UrlConfig;
import com.mirovex.v3.model.BbAudioPlayUrl;
import com.mirovex.v3.model.BbVideoPlayUrl;
import com.mirovex.v3.model.media.BbMediaItem;
import com.daldevik.player.PerVideoData;
import com.daldevik.player.PlayResult;
import com.daldevik.player.PlayTaskListener;
import com.app.v1.deliver.PlayStatistics;
import com.app.v1.deliver.StatisticsReporter;
import app.feed.FeedCardParser;

import java.util.HashMap;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

/**
 * 播放任务 网络模式(需要通过网络请求地址)
 */
public class NetworkPlayMode extends UrlFetchPlayMode {
    /**
     * Built from `logTag` plus the instance hash code, so `cancel` only drops this instance's
     * request.
     */
    private final String requestTag;

    public NetworkPlayMode(Context context, PlayTaskListener listener) {
        super(context, listener);
        requestTag = logTag + "_" + hashCode();
    }

    @Override
    public void cancel() {
        super.cancel();
        NetGo.cancel(requestTag, 0);
    }

    @Override
    protected void playVideo(PerVideoData videoData, PlayResult result) {
        PlayStatistics.getInstance().onStartGetUri();
        // Every play starts a network request. Start of URL fetch is counted before sending;
        // `PlayUrlQueryCallback` counts the finish on both success and failure.
        requestPlayUrl(videoData);
    }

    /**
     * Video is checked first, so a reply holding both a video and an audio URL plays the video.
     */
    private void onPlayUrlResult(String info, BbVideoPlayUrl videoUrl, BbAudioPlayUrl audioUrl) {
        if (videoUrl != null) {
            //保存播放地址
            playResult.setVideoPlayUrl(videoUrl);

            //更新 播放地址
            playResult.setUriStr(videoUrl.getUrl());
            playResult.setBackupUriStr(videoUrl.getUrl2());

            if (DebugLog.isDebug()) {
                DebugLog.d(logTag, "dealWithResultForPlayerUrl", "url = " + playResult.getUriStr());
            }
            listener.onPostExecute(videoData, playResult);
        } else if (audioUrl != null) {
            playResult.setAudioPlayUrl(audioUrl);

            //更新 播放地址
            playResult.setUriStr(audioUrl.getUrl());
            playResult.setBackupUriStr(audioUrl.getUrl2());

            if (DebugLog.isDebug()) {
                DebugLog.d(logTag, "dealWithResultForPlayerUrl", "url = " + playResult.getUriStr());
            }
            listener.onPostExecute(videoData, playResult);
        } else {
            // Neither URL was found, so the raw response text is passed on for error reporting.
            onPlayUrlError(info, null);
        }
    }

    private void requestPlayUrl(PerVideoData data) {

        String url = UrlConfig.VideoApiUrls.VideoInfosUrl;
        HashMap<String, Object> params = new HashMap<>();
        // The video's URL field, not its id, goes into `videoIds`. Callers must put the id the
        // server expects in that field.
        params.put("videoIds", data.getVideo_url());

        PostRequest request = NetGo.<String>post(url)
                .addObjectParams(params)
                .tag(requestTag)
                .requestType(0);

        request.enqueue(new PlayUrlQueryCallback());
    }

    private void onPlayUrlError(String info, Exception e) {
        StatisticsReporter.getInstance().reportApiGetPlayUrlError(info, e);
        // Error code -1 plus the localized message is what `onFailed` receives.
        playResult.setErrorCode(-1);
        playResult.setError(context.getResources().getString(R.string.play_tip_error_because_fail_get_uri));
        listener.onFailed(videoData, playResult);
    }


    private class PlayUrlQueryCallback extends StringCallback {
        @Override
        public void onSuccess(NetResponse<String> response) {
            PlayStatistics.getInstance().onGetUriFinish();
            String body = response.getBody();
            BbMediaItem item = FeedCardParser.parseFirstMedia(body);
            // Guards against a reply with no parsable media. Both URLs are then null and the error
            // path runs.
            BbVideoPlayUrl videoPlayUrl = item != null ? item.getBbVideoPlayUrl() : null;
            BbAudioPlayUrl audioPlayUrl = item != null ? item.getBbAudioPlayUrl() : null;
            onPlayUrlResult(body, videoPlayUrl, audioPlayUrl);
        }

        @Override
        public void onFailure(NetException exception) {
            PlayStatistics.getInstance().onGetUriFinish();

            if (DebugLog.isDebug()) {
                DebugLog.d(logTag, "query uri error");
            }
            onPlayUrlError(null, exception);
        }
    }
}
