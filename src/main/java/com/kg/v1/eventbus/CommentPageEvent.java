package com.kg.v1.eventbus;

/**
 * The comment page was opened or closed.
 */
public class CommentPageEvent {
}
