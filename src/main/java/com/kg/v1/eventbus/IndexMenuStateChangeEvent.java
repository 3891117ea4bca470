package com.kg.v1.eventbus;

/**
 * The index channel menu was opened, closed, or changed.
 */
public enum IndexMenuStateChangeEvent {
    MENU_STATE,
    MENU_STATE_CHANGED,
    MENU_OPEN_STATE,
    MENU_CLOSE_STATE,
    MENU_NEW_CONFIG
}
