/*
 * Declares the control contract of one player. The flow is init with a style and container, bind a
 * DesignProvider, attach to a layout, then play, pause, resume, stop, reset and destroy. Alongside
 * these it covers commands via handleCommand, mute, full screen and layout updates, network tip
 * checks, and handing playback to a remote player. AbstractPrimaryPlayer supplies defaults for
 * handleCommand, bindDesignProvider, isPlayerBusy and onDestroyView. The int constants take every
 * value from 256 to 274 once.
 */
package com.daldevik.module.primaryplayer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kg.v1.player.design.DesignProvider;
import com.kg.v1.player.model.VideoModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import video.yixia.tv.lab.net.NetWorkTypeUtils;

/**
 * 播放器实现接口
 */

public interface PrimaryPlayer {

    /**
     * 初始化播放器
     */
    void init(@NonNull PlayStyle style, @Nullable ViewGroup container);

    /**
     * 绑定搭配服务
     */
    void bindDesignProvider(@NonNull DesignProvider provider);

    /**
     * 将播放器绑定至上层视图
     */
    void attachToLayout(FrameLayout parent);

    /**
     * 播放指定视频
     */
    void playVideo(@Nullable VideoModel videoModel, int position, boolean autoPlay, Bundle bundle);

    /**
     * 开始播放视频
     */
    void startVideo(@NonNull VideoModel video, Bundle bundle);

    /**
     * 设置全屏
     */
    void setFullScreen(boolean fullScreen);

    /**
     * 处理播放指令
     */
    int handleCommand(int cmd, Object... args);

    /**
     * 检测显示流量提示
     */
    boolean shouldShowNetworkTip(NetWorkTypeUtils.NetworkStatus status);

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 静音
     */
    void setMuted(boolean muted);

    /**
     * 恢复播放
     */
    void resume();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 销毁播放器
     */
    void destroy();

    /**
     * 重置播放器
     */
    void reset();

    /**
     * 更新布局
     */
    void updateLayout(int screenWidth, int screenHeight,boolean isFullScreen, boolean force);

    void onVideoStarted();

    void onVideoCompleted();

    boolean isPlaying();

    boolean isPlayerBusy();

    boolean isAdShowing();

    void onDestroyView();

    /** Hands the playing video over to the remote (lock screen) player; true when it did. */
    boolean transferToRemote();

    void stopRemotePlayback();

    /** True when the player used the back key itself. */
    boolean onBackPressed();

    void setTipDisplayEnabled(boolean enabled);

    /**
     * 播放显示模式
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DisplayModeDef {

    }

    /**
     * The values are consecutive from 256, but the names do not follow value order (WW is 273 and
     * X is 274), so match on the value.
     */
    int CODE_W = 256;
    int CODE_G = 257;
    int CODE_H = 258;
    int CODE_I = 259;
    int CODE_J = 260;
    int CODE_K = 261;
    int CODE_L = 262;
    int CODE_M = 263;
    int CODE_N = 264;
    int CODE_O = 265;
    int CODE_P = 266;
    int CODE_Q = 267;
    int CODE_R = 268;
    int CODE_S = 269;
    int CODE_T = 270;
    int CODE_U = 271;
    int CODE_V = 272;
    int CODE_WW = 273;
    int CODE_X = 274;
}
