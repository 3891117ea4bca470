package com.kg.v1.friends.user;

import java.util.Map;

import app.api.UrlConfig;

/**
 * The page of a music (aid in the arguments): the videos made with it, a page at a time.
 */
public class BBMusicHomeFragment extends UserBaseListFragment {

    @Override
    protected String getListUrl() {
        return UrlConfig.VideoApiUrls.AudioVideosUrl;
    }

    @Override
    protected void putListParams(Map<String, Object> params) {
        params.put("audioId", getArguments() != null ? getArguments().getString("aid", "") : "");
    }
}
