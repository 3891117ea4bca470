/*
 * Keeps an in-memory set of the user ids the current user followed during this run, fed by
 * UpdateFollow events on the EventBus, for cards to check with isFollowed.
 */
package com.kg.v1.index.follow;

import android.text.TextUtils;

import com.kg.v1.eventbus.UpdateFollow;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Follow state shared between cards.
 */
public final class FollowHelper {

    private FollowHelper() {
    }

    /**
     * The users the current user followed while the app runs: every UpdateFollow event adds its
     * uid (follow 1) or removes it (follow 2).
     */
    public static final class FollowStore {
        private static final FollowStore INSTANCE = new FollowStore();

        private final Set<String> followedIds = new HashSet<>();

        public static FollowStore getInstance() {
            return INSTANCE;
        }

        /**
         * Registration happens when INSTANCE is built, on first use of FollowStore, so events
         * posted before that are not counted.
         */
        private FollowStore() {
            EventBus.getDefault().register(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUpdateFollowEvent(UpdateFollow update) {
            // Events with an empty uid are dropped, and follow values other than 1 or 2 change
            // nothing.
            if (TextUtils.isEmpty(update.uid)) {
                return;
            }
            if (update.follow == 1) {
                followedIds.add(update.uid);
            } else if (update.follow == 2) {
                followedIds.remove(update.uid);
            }
        }

        public boolean isFollowed(String userId) {
            return !TextUtils.isEmpty(userId) && followedIds.contains(userId);
        }
    }
}
