package com.kg.v1.eventbus;

/**
 * One of the user's own videos was deleted.
 */
public class UserVideoDeleteSuccessEvent {
}
