package playmode;

import com.daldevik.player.PerVideoData;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * 播放模块的功能 划分成两类
 * 最基础的 首先有 网络模式 本地模式 和 直链模式 ，
 * 在这三个模式的基础上，添加各种功能 ，如 广告拉取 预缓存等
 */
public abstract class PlayModeBase {
    protected String logTag = "IplayMode";
    private boolean cancelled = false;

    public abstract void play(PerVideoData videoData);

    /**
     * Only sets a flag. Subclasses that issue requests override this and must call super so
     * isCancelled() turns true.
     */
    public void cancel() {
        DebugLog.d("playerLocal", "cancel task");
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void onRelease() {
    }
}
