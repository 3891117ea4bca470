package com.kg.v1.index;

import android.view.KeyEvent;
import android.view.View;

import com.kg.v1.index.base.IndexPlayerView;
import com.mirovex.v1.model.PageDataModel;

/**
 * The home tab as the main screen drives it: its feed, its channels and its player.
 */
public interface IndexPage {

    /**
     * The page data of the channel shown, or null.
     */
    PageDataModel getCurrentPageData();

    /**
     * Whether the page took the refresh.
     */
    boolean refreshFeed(boolean byUser, boolean auto);

    void switchToChannel(String channelId);

    void setDeepLinkChannelId(String channelId);

    /**
     * The video that a link or a push asks to put at the top of the feed.
     */
    void setInsertVideoId(String videoId);

    void setSchemeFromPage(String pageName, boolean refresh);

    /**
     * The area of the main screen that the home pages may slide.
     */
    void setMoveArea(View moveArea);

    /**
     * The player that floats over the home pages.
     */
    void setFloatFragment(IndexPlayerView floatPlayer);

    void setPageIndex(int index);

    void stopPlay(int pageType);

    void showFollowRedDot();

    void onSkinChanged();

    boolean onBackPressed();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean isVisible();
}
