package com.kg.v1.friends;

import com.daldevik.friends.FriendsDataFragment;

/**
 * The friends player's list as one screen hands it to the next (FriendsDataFragment's hand-off
 * fields). Before another part takes over (the shoot plugin, a scheme), the hand-off is dropped, so
 * the next friends player loads its list from its own source instead of a stale one.
 */
public final class FriendsManager {

    private static final FriendsManager INSTANCE = new FriendsManager();

    private FriendsManager() {
    }

    public static FriendsManager getInstance() {
        return INSTANCE;
    }

    /** Drops the handed-over list: the friends player opens on its own source next time. */
    public void reset() {
        FriendsDataFragment.resetStaticState();
    }

    /** The friends lists load again from their sources: the handed-over list is dropped. */
    public void refresh() {
        reset();
    }
}
