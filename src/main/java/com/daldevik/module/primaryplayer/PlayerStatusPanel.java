/*
 * Declares the view-state surface a player drives: progress and buffering, loading and tips,
 * showing and hiding, the start, pause, error and completion hooks, and optional bounds.
 */
package com.daldevik.module.primaryplayer;

import android.support.annotation.Nullable;

/**
 * 播放器渲染视图状态接口
 */
public interface PlayerStatusPanel {

    void updateProgress(int position, int duration);

    void setLoading(boolean loading);

    boolean isLoading();

    boolean showTip(int stateCode, String tipKey);

    boolean hasTip(String key);

    boolean isBuffering();

    boolean isTipVisible(String key);

    int getBufferPercent();

    void show();

    void hide();

    void reset();

    boolean isShowing();

    int getPosition();

    void onStart();

    void onPause();

    void onError();

    void onComplete();

    /**
     * Marked nullable, so callers must handle a null bounds array.
     */
    @Nullable
    int[] getBounds();
}
