package com.kg.v1.mine;

import com.kg.v1.friends.user.UserBaseListFragment;

import app.api.UrlConfig;

/**
 * 观看历史: the videos the user watched, a page at a time (SimpleFragmentActivity page 7).
 */
public class PlayHistoryFragment extends UserBaseListFragment {

    @Override
    protected String getListUrl() {
        return UrlConfig.VideoApiUrls.HistoryVideoListUrl;
    }
}
