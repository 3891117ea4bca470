package com.kg.v1.eventbus;

/**
 * The current user followed (follow 1) or unfollowed (follow 2) user uid. source names the
 * page that did it; isHandler is set once a page has handled the event.
 */
public class UpdateFollow {
    public int follow;
    public String uid;
    public int source;
    public boolean isHandler;

    public UpdateFollow(int follow, String uid) {
        this.follow = follow;
        this.uid = uid;
    }
}
