package com.mirovex.v1.model;

import com.google.gson.annotations.SerializedName;

/**
 * One Weibo friend of the signed-in user, as the friends request lists them; only the id and the
 * name go on to the server.
 */
public class SinaFriend {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
