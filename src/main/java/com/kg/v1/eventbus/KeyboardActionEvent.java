package com.kg.v1.eventbus;

/**
 * The soft keyboard was shown or hidden.
 */
public enum KeyboardActionEvent {
    SHOW,
    HIDE
}
