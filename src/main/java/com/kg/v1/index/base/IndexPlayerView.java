/*
 * Contract for a player embedded in a page, covering playing a card (normally or on the square
 * page), stopping, reporting status, handling back and key events, and keeping in sync with outer
 * views. It extends LayoutSizeListener, so every implementation must also react to changes in the
 * network tips and task banner heights. The STATUS_ constants describe the view state that
 * getCurrentViewStatus reports. The MODE_ constants reuse BasePageHelper's source values, so one
 * int identifies the host page in both places.
 */
package com.kg.v1.index.base;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.AbsPlayerCardItemView;
import com.kg.v1.card.view.MainCardView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 播放器入口通用接口.
 */
public interface IndexPlayerView extends LayoutSizeListener {

    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerStatusFlag {
    }

    /**
     * Lies outside the 0–5 range of the STATUS_ values, so it can mean that no state is known.
     */
    int NO_STATUS = -1;

    //这块提供首页展示可用的状态

    int STATUS_IDLE = 0;

    int STATUS_PREPARING = 1;

    int STATUS_PLAYING = 2;

    int STATUS_PAUSED = 3;

    int STATUS_STOPPED = 4;

    int STATUS_COMPLETED = 5;

    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerModeFlag {
    }

    /**
     * Tied to BasePageHelper.SOURCE_SQUARE, so changing a source value there changes this mode
     * too.
     */
    int MODE_SQUARE = BasePageHelper.SOURCE_SQUARE;

    int MODE_MAIN = BasePageHelper.SOURCE_MAIN;

    int MODE_THIRD = BasePageHelper.SOURCE_THIRD;

    //4
    int MODE_FOURTH = BasePageHelper.SOURCE_MAIN << 1;

    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerSourceFlag {
    }

    String KEY_INDEX = "_index";

    String ACTION_UPDATE_TOP_HEIGHT = "updateTopHeight";

    String ACTION_CANCEL_AUTO_PLAY = "cancelAutoPlay";

    String ACTION_SHOW_ANSWER_LAYER = "showAnswerInteractiveLayer";

    String ACTION_SEEK_VIDEO = "seekVideo";

    void setUseInWhichPage(int useInWhichPage);

    /**
     * 绑定外部动画协调视图.
     */
    void bindOuterAnimCoordinationView(View animCoordinationView);

    /**
     * 播放入口.
     */
    void play(@NonNull CardDataItemForMain mCardDataItemForMain, @Nullable CardEventParams ce, @Nullable OuterSquareHost host, @Nullable Bundle ad);

    /**
     * 广场播放.
     */
    void squarePlay(@NonNull CardDataItemForMain mCardDataItemForMain, @Nullable CardEventParams ce, @Nullable OuterSquareHost host, @Nullable Bundle ad);

    /**
     * 停止播放.
     */
    void stopPlay(int pageStatusFlag);

    /**
     * 当前播放的视频id.
     */
    String getCurrentPlayVideoId();

    void setCurrentTab(int currentTab);

    boolean onBackPressed();

    /**
     * 视频视图是否处于播放状态.
     */
    boolean isVideoViewInPlayStatus();

    boolean isDataInPlayStatus();

    AbsPlayerCardItemView getPlayerCardItemView();

    /**
     * Takes an action name, a source and a string payload, plus an optional Message, and returns a
     * Message, so it can carry a reply back to the caller.
     */
    Message outerSquarePlayChannel(@NonNull String action, int source, String payLoad, @Nullable Message msg);

    /**
     * 标签栏高度.
     */
    float getViewPagerTabStripHeight();

    /**
     * 同步位置.
     */
    void syncLocation();

    /**
     * 更新同步视图.
     */
    void updateSyncView(CardDataItemForMain cardDataItemForMain, MainCardView event);

    /**
     * 转发上层按键事件.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * Marked with PlayerStatusFlag to document that the value is one of the STATUS_ constants.
     */
    @PlayerStatusFlag
    int getCurrentViewStatus();

}
