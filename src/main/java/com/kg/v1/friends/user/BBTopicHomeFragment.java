package com.kg.v1.friends.user;

import java.util.Map;

import app.api.UrlConfig;

/**
 * The home page of a topic (aid in the arguments): the topic's videos, a page at a time.
 */
public class BBTopicHomeFragment extends UserBaseListFragment {

    @Override
    protected String getListUrl() {
        return UrlConfig.VideoApiUrls.TopicVideosUrl;
    }

    @Override
    protected void putListParams(Map<String, Object> params) {
        params.put("topicId", getArguments() != null ? getArguments().getString("aid", "") : "");
    }
}
