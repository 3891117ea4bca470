package playmode;

import android.content.Context;

import com.daldevik.player.PerVideoData;
import com.daldevik.player.PlayResult;
import com.daldevik.player.PlayTaskListener;

import component.ComponentManager;
import precacheapi.PreCacheManager;

/**
 * 播放任务 广告模式: an ad creative plays the video address it comes with, as a direct link. The
 * player handed the ad videos to the pre-cache component ahead of time, so an http address is
 * read through its local proxy while that proxy runs (the cached file once it is whole).
 */
public class AdPlayMode extends DirectUrlPlayMode {

    public AdPlayMode(Context context, PlayTaskListener listener) {
        super(context, listener);
    }

    @Override
    protected void playVideo(PerVideoData videoData, PlayResult playResult) {
        super.playVideo(videoData, playResult);
        String url = playResult.getUriStr();
        if (playResult.getErrorCode() != 0 || url == null
                || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        Object component = ComponentManager.getInstance().getComponent("component.bobo.preCache");
        if (component instanceof PreCacheManager && ((PreCacheManager) component).isProxyReady()) {
            playResult.setUriStr(((PreCacheManager) component).getProxyUrl(url));
        }
    }
}
