package com.kg.v1.friends.user.base;

import app.api.UrlConfig;

/**
 * The users a user (paramsForUser) follows, a page at a time: one user card each.
 */
public class BBUserFollowUserListFragment extends BBUserFanListFragment {

    @Override
    protected String getListUrl() {
        return UrlConfig.AppApiUrls.FollowUserListUrl;
    }
}
