/*
 * Declares the controller a page uses to run the main player. It sets up the PolyView and style
 * and changes play state. It plays single videos, lists or bundled requests. It also handles
 * comments, feed lists, card banner and ad web view, orientation and full screen, and lifecycle
 * steps such as resume, clear, release and entering background. It exposes the module, data center
 * and view status it holds, and takes page, event and player listeners. Its constants reuse values
 * across groups, so a number alone does not tell which group it came from.
 */
package com.daldevik.module.primaryplayer;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mirovex.v3.model.media.BbMediaItem;
import com.daldevik.facade.PlayerViewStatus;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.daldevik.simpleplayer.Checkable;
import com.kg.v1.player.model.VideoModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 主播放器通用控制接口
 */

public interface PrimaryPlayerController {

    /**
     * These three source-retention markers carry no members and compile to nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayFlagDef {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PlayStateDef {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PlayModeDef {

    }

    /**
     * 初始化播放器视图
     */
    void initView(@NonNull PlayStyle playStyle, @NonNull PolyView polyView);

    /**
     * 切换播放状态
     */
    void changePlayState(int playFlag, int playMode, boolean showLoading, boolean autoPlay);

    void setPolyView(@NonNull PolyView polyView);

    PrimaryPlayerModule getPlayerModule();

    void setPageCallback(PlayerPageCallback pageCallback);

    void setEventListener(PlayerEventKeys playerEventKeys);

    void setPlayerListener(Checkable playerListener);

    /**
     * The bundle may be null; playFlag is an int flag, not a boolean.
     */
    void playVideo(VideoModel videoModel, int playFlag, @Nullable Bundle bundle);

    void playVideoList(VideoModel videoModel, int playFlag, List<VideoModel> videoModels);

    void playVideoWithBundle(VideoModel videoModel, @Nullable Bundle bundle);

    void showCommentDetail(String commentId);

    void setFeedList(List<BbMediaItem> mediaItems, boolean newList);

    void setAutoPlayEnabled(boolean autoPlayEnabled);

    int resolveStyleIndex(boolean isLandscape);

    int getCurrentState();

    boolean isLandscape();

    void onScreenRotate();

    boolean isCommentVisible();

    boolean isStateActive(int stateCode);

    int getPlayerStateAt(int stateCode);

    void onResume();

    void clearPlayer();

    void releasePlayer();

    void setFullScreen(boolean fullScreen);

    void handleMessage(int handleCode, Message msg);

    PlayDataCenter getPlayDataCenter();

    PlayerViewStatus getPlayViewStatus();

    void setOrientation(int orientation);

    void hideControls();

    void setPlayerMode(int value);

    void showCardBanner();

    void hideCardBanner();

    void showAdWebView();

    void hideAdWebView();

    void refreshContent();

    void loadMore();

    void onEnterBackground();


    /**
     * This group holds -1, 0, 2, 3 and 4, with 1 absent.
     */
    int CODE_S = -1;
    int CODE_T = 0;
    int CODE_U = 2;
    int CODE_V = 3;
    int CODE_W = 4;
    /**
     * Values repeat across groups. 0 is both CODE_T and CODE_A; 2 is CODE_U, CODE_C and CODE_F.
     * Compare a value only within the group its parameter expects.
     */
    int CODE_A = 0;
    int CODE_B = 1;
    int CODE_C = 2;
    int CODE_D = 3;
    /**
     * CODE_E through CODE_R take each value from 1 to 14 once.
     */
    int CODE_E = 1;
    int CODE_F = 2;
    int CODE_G = 3;
    int CODE_H = 4;
    int CODE_I = 5;
    int CODE_J = 6;
    int CODE_K = 7;
    int CODE_L = 8;
    int CODE_M = 9;
    int CODE_N = 10;
    int CODE_O = 11;
    int CODE_P = 12;
    int CODE_Q = 13;
    int CODE_R = 14;
}
