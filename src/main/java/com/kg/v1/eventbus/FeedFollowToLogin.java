package com.kg.v1.eventbus;

/**
 * A follow on a feed card needs a login first; videoId is the card's video.
 */
public class FeedFollowToLogin {
    public String videoId;

    public FeedFollowToLogin(String videoId) {
        this.videoId = videoId;
    }
}
