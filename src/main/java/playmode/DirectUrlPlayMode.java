/*
 * Plays a video straight from its own URL field with no request: an empty or missing URL sets
 * error code -1, otherwise that URL becomes the play URI.
 */
package playmode;

import android.content.Context;
import android.text.TextUtils;

import com.daldevik.player.PerVideoData;
import com.daldevik.player.PlayResult;
import com.daldevik.player.PlayTaskListener;

/**
 * 播放任务 直链播放模式（不需要进行其他地址请求的处理）
 */
public class DirectUrlPlayMode extends LocalPlayMode {

    public DirectUrlPlayMode(Context context, PlayTaskListener listener) {
        super(context, listener);
    }

    @Override
    protected void playVideo(PerVideoData videoData, PlayResult playResult) {
        // Covers both null data and an empty URL string. The listener is not called from this
        // method.
        if (videoData == null || TextUtils.isEmpty(videoData.getVideo_url())) {
            playResult.setError("player data is invalid");
            playResult.setErrorCode(-1);
        } else {
            playResult.setUriStr(videoData.getVideo_url());
        }
    }
}
