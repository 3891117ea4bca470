/*
 * Lists a user's fans, a page at a time, as user cards. It keeps the parent's request and
 * parameters but uses its own address and reads each answer with FeedCardParser's user-page
 * parsing instead of the media parsing.
 */
package com.kg.v1.friends.user.base;

import app.api.UrlConfig;
import com.kg.v1.friends.user.UserBaseListFragment;
import app.feed.FeedCardParser;
import com.kg.v1.model.UserMediaPage;
import com.pelteno.view.Tips;

/**
 * The fans of a user (paramsForUser), a page at a time: one user card each.
 */
public class BBUserFanListFragment extends UserBaseListFragment {

    @Override
    protected String getListUrl() {
        return UrlConfig.VideoApiUrls.FollowFanListUrl;
    }

    @Override
    protected CardItemModel parseList(String body) {
        UserMediaPage page = FeedCardParser.parseUserPage(body);
        FeedCardParser.CardListResult result = FeedCardParser.toUserCardResult(page);
        // A null result makes parseResponse return null, so the load is reported as failed rather
        // than as an empty list.
        if (result == null) {
            return null;
        }
        CardItemModel model = new CardItemModel();
        model.cards = result.cards;
        model.nextPageToken = result.token;
        return model;
    }

    @Override
    public void onShowEmptyListUi() {
        if (mTips != null) {
            mTips.showTip(Tips.TipType.NoDataTip_Follow_USER, null);
        }
    }
}
