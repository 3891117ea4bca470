package com.mirovex.commponent.feedplayer;

/**
 * The feed player's module as the main screen sees it: reset forgets the recorded play state,
 * as when the screen is rebuilt.
 */
public final class FeedPlayerComponent {

    private static final FeedPlayerComponent INSTANCE = new FeedPlayerComponent();

    private FeedPlayerComponent() {
    }

    public static FeedPlayerComponent getInstance() {
        return INSTANCE;
    }

    public void reset() {
        FeedPlayerManager.getInstance().release();
    }
}
