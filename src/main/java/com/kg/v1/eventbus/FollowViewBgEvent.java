package com.kg.v1.eventbus;

/**
 * Shows or hides the background behind the follow-more panel.
 */
public class FollowViewBgEvent {
    public boolean showBg;
}
