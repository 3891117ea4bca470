package com.kg.v1.mine;

import com.kg.v1.eventbus.CommentEvent;
import com.kg.v1.eventbus.VideoUpDownEvent;
import com.kg.v1.friends.user.UserBaseListFragment;

import app.api.UrlConfig;
import common.model.FavoriteEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的收藏: the videos the user marked as favourite, a page at a time (SimpleFragmentActivity page
 * 6). A favourite added or removed elsewhere, a comment, or a video taken up or down reloads the
 * list; PolyEventBusIndex names these three subscribers.
 */
public class FavoriteFragment extends UserBaseListFragment {

    @Override
    protected String getListUrl() {
        return UrlConfig.VideoApiUrls.FavoriteVideoListUrl;
    }

    @Subscribe
    public void onFavoriteEvent(FavoriteEvent event) {
        reloadIfShown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        reloadIfShown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onVideoUpDownEvent(VideoUpDownEvent event) {
        reloadIfShown();
    }

    private void reloadIfShown() {
        if (isAdded() && !mIsDestroyView) {
            onRefresh();
        }
    }
}
