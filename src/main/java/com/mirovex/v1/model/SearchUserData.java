package com.mirovex.v1.model;

import com.google.gson.annotations.SerializedName;
import com.mirovex.v3.model.MediaDetail;

import java.util.List;

/**
 * The users found by a user search.
 */
public class SearchUserData {

    @SerializedName("users")
    private List<MediaDetail> users;

    public List<MediaDetail> getUsers() {
        return users;
    }
}
