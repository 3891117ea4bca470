package playmode;

import android.content.Context;

import com.daldevik.player.PerVideoData;
import com.daldevik.player.PlayResult;
import com.daldevik.player.PlayTaskListener;

/**
 * A mode that fetches its play address: play keeps the data and a fresh result for the subclass,
 * whose request tells the listener when it ends.
 */
public abstract class UrlFetchPlayMode extends PlayModeBase {

    protected final Context context;
    protected final PlayTaskListener listener;
    protected PerVideoData videoData;
    protected PlayResult playResult;

    public UrlFetchPlayMode(Context context, PlayTaskListener listener) {
        this.context = context;
        this.listener = listener;
    }

    protected abstract void playVideo(PerVideoData videoData, PlayResult playResult);

    @Override
    public void play(PerVideoData videoData) {
        this.videoData = videoData;
        this.playResult = new PlayResult();
        listener.onPreExecute(videoData);
        playVideo(videoData, playResult);
    }
}
