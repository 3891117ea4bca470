/*
 * Holds one address-book friend's name for Gson, which reads and writes the single exposed field
 * under the JSON key "name".
 */
package com.mirovex.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A friend from the address book.
 */
public class UserFriend {
    @Expose
    @SerializedName("name")
    private String name;

    public UserFriend() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
