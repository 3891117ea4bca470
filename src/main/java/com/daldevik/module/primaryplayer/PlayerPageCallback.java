/*
 * Declares the calls a player makes back to its hosting page: auto-play decisions, showing or
 * hiding player details, comment positioning, fetching new content, back and swipe handling, and
 * int status codes. The codes are declared out of numeric order, so rely on their values rather
 * than their position.
 */
package com.daldevik.module.primaryplayer;

import android.view.MotionEvent;

import com.daldevik.view.RefreshListView;
import com.kg.v1.player.model.VideoModel;

public interface PlayerPageCallback {

    /**
     * 请求新内容之前回调
     */
    int CODE_0 = 0;

    /**
     * 显示播放器详情
     */
    int CODE_1 = 1;

    /**
     * 隐藏播放器详情
     */
    int CODE_4 = 4;

    /**
     * 显示播放详情之后回调
     */
    int CODE_5 = 5;

    /**
     * 隐藏播放器详情之后回调
     */
    int CODE_6 = 6;

    /**
     * 播放上个视频
     */
    int CODE_2 = 2;

    /**
     * 播放下个视频
     */
    int CODE_3 = 3;


    boolean allowAutoPlayNextVideo();

    void checkCommentPosition();

    /**
     * Getter and setter pair for the PlayerController the page keeps for the player details.
     */
    com.daldevik.simpleplayer.PlayerController getPlayerDetailsCooperation();

    void setPlayerDetailsCooperation(com.daldevik.simpleplayer.PlayerController value);

    void resetAndGetNewContent(boolean playNext);

    void onShowOrHidePlayerDetails(boolean isShow);

    void onShowAdWebView();

    boolean showVideoInfoLoading(VideoModel videoModel);

    void setCommentDetailIdShowLater(String replyId);

    boolean keyBack();

    boolean disableSwipeBackEvent(MotionEvent event);

    void bindRefreshListPullListener(RefreshListView.PullListener listener);

    void onPlayerStatusChange(int code);
}
