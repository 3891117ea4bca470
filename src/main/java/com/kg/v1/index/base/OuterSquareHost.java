/*
 * Callbacks that a host page supplies to the floating square player: a command channel whose codes
 * are the consecutive values 2305–2307, a check on whether card banner ads may be requested, the
 * padding for the player view, and a lookup of the next item to play.
 */
package com.kg.v1.index.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.app.ui.card.CardDataItemForMain;

/**
 * 作为宿主，提供给悬浮视频交互相关的执行接口.
 */
public interface OuterSquareHost {

    String VIEW_STATUS_KEY = "_viewStatus";

    int CMD_FROM_OUTER_SQUARE = 2305;

    int CMD_FROM_OUTER_SQUARE_NEXT = 2306;

    int CMD_FROM_OUTER_SQUARE_LAST = 2307;

    /**
     * 悬浮独有command回传通道.
     */
    void simpleCmdFromOuterSquare(int cmd, @Nullable Bundle cmdData);

    /**
     * 是否允许请求卡片横幅广告.
     */
    boolean allowRequestCardBannerAd(String viewTag);

    /**
     * 播放器视图的边距大小.
     */
    int getPaddingSizeForPlayerView();

    /**
     * 查找下一个播放的条目.
     */
    CardDataItemForMain findNextPlayItem();

}
