package com.kg.v1.model;

import com.google.gson.annotations.SerializedName;

/**
 * The extra part of a message: its content, and the user it is about (whose follow state the
 * card shows as selected).
 */
public class MessageExtra {

    @SerializedName("content")
    private ImageModel content;
    @SerializedName("user")
    private User user;

    public ImageModel getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }

    /**
     * The user of a message, with whether one follows them.
     */
    public static class User {
        @SerializedName("follow")
        private boolean follow;

        public boolean getFollow() {
            return follow;
        }
    }
}
