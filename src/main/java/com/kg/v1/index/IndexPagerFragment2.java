/*
 * Hosts a two-page pager whose first page is a FriendsFragment player and whose second is the user
 * page obtained from FeedPlayerManager, and keeps the two in step. The inner adapter builds the
 * pages. Its instantiateItem captures both fragments and registers this class as the player's
 * callback, so onPlayItem, onPlayerClosed and the back, hide and touch hooks can act on them. Each
 * played item sets the pager's no-scroll flag and refreshes the user page. Closing the player
 * moves to the user page, and back returns to the player first. The page index and no-scroll flag
 * are saved with the instance state and reapplied on recreation.
 */
package com.kg.v1.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mirovex.base.VisibilityAwareFragment;
import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.swip.SwipeLayout.SwipeTouchListener;
import com.pelteno.viewpager.FixedViewPager;
import com.daldevik.friends.FriendsFragment;
import com.daldevik.friends.PlayerCallback;
import com.kg.v1.index.base.IndexPlayerView;

import java.util.ArrayList;
import java.util.List;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;

/**
 * Listens to page changes so onPageScrolled can slide the header view, and acts as PlayerCallback
 * so the player page can drive the pager.
 */
public class IndexPagerFragment2 extends VisibilityAwareFragment implements ViewPager.OnPageChangeListener,
        SwipeTouchListener, PlayerCallback, IndexPage {

    /**
     * Keys in the adapter's page list; getItem maps each key to the fragment it builds, and their
     * order puts the play page at index 0 and the user page at index 1.
     */
    private static final String PAGE_PLAY = "play";
    private static final String PAGE_USER = "user";

    /**
     * Bundle keys under which onSaveInstanceState stores the page index and the pager's no-scroll
     * flag.
     */
    private final String whichPageKey = "shuabao_index_play_which_page_def";
    private final String scrollFlagKey = "shuabao_index_viewpager_scroll_flag";

    private FixedViewPager viewPager;
    private FriendsFragment playFragment;
    private UserFragment userFragment;
    private View contentView;
    private View headerView;

    /**
     * Stays -1 until setPageIndex is called. It survives recreation through whichPageKey and is
     * handed to the play fragment as its page type in instantiateItem.
     */
    private int currentPage = -1;

    @Override
    public void setPageIndex(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Returns to the play page without animation before passing the intent to the player;
     * setInsertVideoId comes here once this fragment is added.
     */
    public void handleNewIntent(Intent intent) {
        if (viewPager != null) {
            viewPager.setCurrentItem(0, false);
        }
        if (playFragment != null) playFragment.handleIntent(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the index saved by onSaveInstanceState before the pages are instantiated,
        // because instantiateItem hands it to the player.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt(whichPageKey);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(whichPageKey, currentPage);
        outState.putBoolean(scrollFlagKey, viewPager.isNoScroll());
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again on later calls, while onViewCreated looks
        // up the pager and builds a fresh adapter each time.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.bb_shuabao_index_pager_fragment, container, false);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.id_shuabao_index_view_pager);
        viewPager.setOnPageChangeListener(this);
        // With two pages, a limit of one keeps both fragments alive, so the user page can be
        // updated while the player shows.
        viewPager.setOffscreenPageLimit(1);
        // Starts with the no-scroll flag set; onPlayItem changes it once the player reports what
        // it plays.
        viewPager.setNoScroll(true);

        List<String> pages = new ArrayList<>();
        pages.add(PAGE_PLAY);
        pages.add(PAGE_USER);

        IndexPagerAdapter adapter = new IndexPagerAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        // On recreation the saved flag replaces the default, and the jump back to the play page is
        // posted so it runs after view setup rather than during it.
        if (savedInstanceState != null) {
            viewPager.setNoScroll(savedInstanceState.getBoolean(scrollFlagKey));
            viewPager.post(() -> viewPager.setCurrentItem(0, false));
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Fragment fragment = null;
        // This local index comes from the pager and shadows the field. Only the fragment of the
        // current page gets the hidden state, and with no pager the index is -1, so nothing is
        // forwarded.
        int currentPage = viewPager != null ? viewPager.getCurrentItem() : -1;
        if (currentPage == 0)
            fragment = playFragment;
        else if (currentPage == 1)
            fragment = (Fragment) userFragment;
        if (fragment != null) {
            fragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first returns from the user page to the player with animation; only on the play
        // page do the player and then the base class get the chance to consume it.
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, true);
            return true;
        } else {
            return playFragment != null && playFragment.onBackPressed() || super.onBackPressed();
        }
    }

    @Override
    protected void handleMessageImpl(Message msg) {

    }

    @Override
    public void onPlayItem(BbMediaItem item) {
        // A null item sets the no-scroll flag and any other item clears it; the user page gets the
        // item's user and relation, or two nulls when nothing plays.
        if (viewPager != null) viewPager.setNoScroll(item == null);
        if (userFragment != null) {
            userFragment.updateUserInfo(item != null ? item.getBbMediaUser() : null, item != null ? item.getBbMediaRelation() : null);
        }
    }

    @Override
    public void onPlayerClosed() {
        if (viewPager != null) viewPager.setCurrentItem(1, true);
    }

    @Override
    public boolean isPlayerActive() {
        // Counts as active only while the play page is current and this fragment is not hidden.
        return viewPager != null && viewPager.getCurrentItem() == 0 && !mIsHidden;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the header with the pages. Dragging from page 0 by 300 px gives a translation of
        // -300. At position 1 the offset is 0, so on a 1080 px wide view the header sits at -1080,
        // one full width to the left.
        if (headerView != null) {
            if (position == 0) {
                headerView.setTranslationX(-positionOffsetPixels);
            } else if (position == 1) {
                headerView.setTranslationX(positionOffsetPixels - getView().getMeasuredWidth());
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public boolean isPlayingVideo() {
        return playFragment != null && playFragment.isPlaying();
    }

    @Override
    public boolean shouldInterceptTouch(MotionEvent ev) {
        // Touches are claimed while the play page shows or before the pager exists, and left alone
        // on the user page.
        return viewPager == null || viewPager.getCurrentItem() == 0;
    }

    @Override
    public boolean allowTouch(MotionEvent ev) {
        return false;
    }

    @Override
    public void setFloatFragment(IndexPlayerView playerView) {

    }

    @Override
    public void setMoveArea(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public void showFollowRedDot() {

    }

    @Override
    public boolean refreshFeed(boolean isPageReset, boolean isRefreshSource) {
        // Only the player takes the reset and source flags, and the result is always false.
        if (playFragment != null)
            playFragment.setDataFragmentState(isPageReset, isRefreshSource);
        return false;
    }

    @Override
    public void setDeepLinkChannelId(String channelId) {

    }

    @Override
    public void setSchemeFromPage(String pageName, boolean isCache) {

    }

    @Override
    public PageDataModel getCurrentPageData() {
        return null;
    }

    @Override
    public void stopPlay(int index) {
        if (playFragment != null)
            playFragment.stopPlayback(index);
    }

    @Override
    public void onSkinChanged() {

    }

    @Override
    public void setInsertVideoId(String videoId) {
        // The video a push or a link names (MainActivity.openPushMedia) plays on the play page. A
        // page not added yet hands it on with its arguments, which its play page's data page reads.
        if (!isAdded()) {
            // Reuses any existing arguments so their other entries stay; getItem passes this same
            // Bundle to a newly built player.
            Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
            arguments.putString("FriendsPlayMediaId", videoId);
            setArguments(arguments);
        } else {
            handleNewIntent(new Intent().putExtra("FriendsPlayMediaId", videoId));
        }
    }

    @Override
    public void switchToChannel(String channelId) {

    }

    /**
     * FragmentStatePagerAdapter can hand back fragments restored from saved state without calling
     * getItem. So the fragment references are captured in instantiateItem, which sees both new and
     * restored pages.
     */
    private class IndexPagerAdapter extends FragmentStatePagerAdapter {

        private List<String> pageKeys;

        IndexPagerAdapter(FragmentManager fm, List<String> pages) {
            super(fm);
            pageKeys = pages;
        }

        @Override
        public Fragment getItem(int position) {
            String key = pageKeys.get(position);

            Fragment fragment = null;

            if (TextUtils.equals(key, PAGE_PLAY)) {
                fragment = new FriendsFragment();
                // The player shares this fragment's arguments Bundle, which is how a video id put
                // there by setInsertVideoId reaches it.
                fragment.setArguments(getArguments());
            } else if (TextUtils.equals(key, PAGE_USER)) {
                // The user page comes from FeedPlayerManager and is cast to Fragment; an unknown
                // key yields null.
                fragment = (Fragment) FeedPlayerManager.getInstance().getIndexPage();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // A null key list counts as no pages.
            return pageKeys == null ? 0 : pageKeys.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof FriendsFragment) {
                playFragment = (FriendsFragment) obj;
                // currentPage must already be set when this page is instantiated. A later
                // setPageIndex does not reach an existing play fragment.
                playFragment.setPageType(currentPage);
                // Registering as callback lets the player's onPlayItem and onPlayerClosed drive
                // this pager and the user page.
                playFragment.setPlayCallback(IndexPagerFragment2.this);
            }
            if (obj instanceof UserFragment) {
                userFragment = (UserFragment) obj;
            }
            return obj;
        }
    }

}
