package com.kg.v1.eventbus;

/**
 * The watched-again records have been cleared.
 */
public class FeedSeeAgainDbClear {
}
