package com.kg.v1.friends.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Map;

import app.api.UrlConfig;

/**
 * A titled list of a play list's videos (title and the play list's id as aid in the arguments);
 * the title names the page.
 */
public class UserTitledHomeFragment extends UserBaseListFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String title = getArguments() != null ? getArguments().getString("title") : null;
        if (!TextUtils.isEmpty(title) && getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    @Override
    protected String getListUrl() {
        return UrlConfig.VideoApiUrls.TopicBdMediasUrl;
    }

    @Override
    protected void putListParams(Map<String, Object> params) {
        params.put("boDanId", getArguments() != null ? getArguments().getString("aid", "") : "");
    }
}
