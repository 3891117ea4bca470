/*
 * Gson target for the channel center reply: the "channels" array becomes ChannelSection objects,
 * and the list is null when the key is missing.
 */
package com.mirovex.v1.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The sections of the channel center.
 */
public class ChannelListResponse {

    @SerializedName("channels")
    private List<ChannelSection> channels;

    public List<ChannelSection> getChannels() {
        return channels;
    }
}
