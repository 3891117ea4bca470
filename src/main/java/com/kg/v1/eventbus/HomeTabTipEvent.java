package com.kg.v1.eventbus;

/**
 * State changes of the home feed that the home tab shows a tip for.
 */
public enum HomeTabTipEvent {
    INDEX_REFRESH_START,
    INDEX_REFRESH_COMPLETE,
    INDEX_REFRESH_COMPLETE_BY_HAND,
    INDEX_VIDEO_PLAY,
    INDEX_VIDEO_STOP_PLAY,
    NOTIFY_INDEX_TAB_POINT_TO_SHOW,
    RECOMMEND_REFRESH_PAGE
}
