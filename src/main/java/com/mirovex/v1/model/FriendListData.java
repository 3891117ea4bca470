/*
 * Gson payload with a list of friend relations and a list of media items, plus a lazily built
 * string key for each list derived from its ids. Each key is built on first request and then
 * cached; the setters don't reset the caches, so a key computed before a list is replaced keeps
 * being returned.
 */
package com.mirovex.v1.model;

import android.text.TextUtils;

import com.mirovex.v3.model.media.BbMediaItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendListData {

    @Expose
    @SerializedName("userFriends")
    private List<UserFriendRelation> userFriends;

    @Expose
    @SerializedName("userMediaItems")
    private List<BbMediaItem> userMediaItems;

    private String cachedKey = "";

    /**
     * Only this cache is transient, so Gson's default exclusion and Java serialization skip it;
     * cachedKey has no such marker.
     */
    private transient String cachedMediaKey = "";

    public List<UserFriendRelation> getUserFriends() {
        return userFriends;
    }

    public void setUserFriends(List<UserFriendRelation> userFriends) {
        this.userFriends = userFriends;
    }

    public String getUserFriendsKey() {
        // A null list returns the cached "" unchanged; an empty list builds "" and returns the
        // hash of "", which is "0".
        if (userFriends != null && TextUtils.isEmpty(cachedKey)) {
            int size = userFriends.size();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (userFriends.get(i) != null && userFriends.get(i).getUserInfo() != null &&
                        !TextUtils.isEmpty(userFriends.get(i).getUserInfo().getUserId())) {
                    // Entries with a null relation, null user info or empty user id are skipped;
                    // for user-id hashes 12 and -5 the builder holds "12-5", and the key is that
                    // string's hashCode, so order matters.
                    builder.append(userFriends.get(i).getUserInfo().getUserId().hashCode());
                }
            }
            cachedKey = String.valueOf(builder.toString().hashCode());
        }
        return cachedKey;
    }

    public List<BbMediaItem> getUserMediaItems() {
        return userMediaItems;
    }

    public void setUserMediaItems(List<BbMediaItem> items) {
        userMediaItems = items;
    }

    public String getUserMediaItemsKey() {
        // Same scheme as getUserFriendsKey, using each item's media id and skipping null items and
        // empty ids.
        if (userMediaItems != null && TextUtils.isEmpty(cachedMediaKey)) {
            int size = userMediaItems.size();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (userMediaItems.get(i) != null && userMediaItems.get(i) != null &&
                        !TextUtils.isEmpty(userMediaItems.get(i).getMediaId())) {
                    builder.append(userMediaItems.get(i).getMediaId().hashCode());
                }
            }
            cachedMediaKey = String.valueOf(builder.toString().hashCode());
        }

        return cachedMediaKey;
    }

}
