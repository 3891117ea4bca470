package com.kg.v1.eventbus;

/**
 * The comment switch in the player was turned on or off.
 */
public enum PlayerCommentEvent {
    OPEN,
    CLOSE
}
