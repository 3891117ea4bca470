/*
 * Callbacks for loading visibility, refresh and stat events.
 */
package com.daldevik.friends;

public interface FriendsListener {
    void setLoading(boolean visible);

    void onRefresh();

    void onStatEvent(String label, String event);
}
