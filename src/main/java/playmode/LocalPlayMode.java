package playmode;

import android.content.Context;

import com.daldevik.player.PerVideoData;
import com.daldevik.player.PlayResult;
import com.daldevik.player.PlayTaskListener;

/**
 * A mode that has its play address at once: playVideo fills the result on the calling thread and
 * the listener hears the outcome right after, unless the task was cancelled.
 */
public abstract class LocalPlayMode extends PlayModeBase {

    protected final Context context;
    protected final PlayTaskListener listener;

    public LocalPlayMode(Context context, PlayTaskListener listener) {
        this.context = context;
        this.listener = listener;
    }

    protected abstract void playVideo(PerVideoData videoData, PlayResult playResult);

    @Override
    public void play(PerVideoData videoData) {
        PlayResult playResult = new PlayResult();
        listener.onPreExecute(videoData);
        playVideo(videoData, playResult);
        if (isCancelled()) {
            listener.onCancel(videoData);
        } else if (playResult.getErrorCode() != 0) {
            listener.onFailed(videoData, playResult);
        } else {
            listener.onPostExecute(videoData, playResult);
        }
    }
}
