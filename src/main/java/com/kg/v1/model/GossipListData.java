package com.kg.v1.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the gossip list, with the token of the next page and the extra token.
 */
public class GossipListData {

    @SerializedName("feeds")
    private List<FeedCommentInfo> feeds;
    @SerializedName("pageToken")
    private String pageToken;
    @SerializedName("extraToken")
    private String extraToken;

    public List<FeedCommentInfo> getFeeds() {
        return feeds;
    }

    public String getPageToken() {
        return pageToken;
    }

    public String getExtraToken() {
        return extraToken;
    }
}
