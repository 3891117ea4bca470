/*
 * Builds a topic channel home page: a nav bar, a header view that hosts its own tab strip and view
 * pager, and an embedded player child fragment. onCreate reads the topic id and other arguments,
 * creates a UserChannelHomePresenter that observes the lifecycle, and registers for EventBus
 * events that onDestroy unregisters. initViews asks the presenter for channel info. The presenter
 * answers through the HomeFullView callbacks: onChannelInfoLoaded updates the nav and header, and
 * on its first call it requests the category list and builds the pager. EventBus handlers reload
 * channel info or adjust tabs, the subscribe flag and the float button when login, subscription,
 * broadcast-order or player events arrive.
 */
package com.kg.v1.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.api.UrlConfig;
import appcontext.AppContextHolder;
import common.model.PlaybackEvent;
import common.model.ReportInfo;
import common.model.SelectionEvent;
import common.model.ShareEvent;
import app.friends.BbFriendsUtils;
import app.pager.MainPagerAdapter;
import android.app.Dialog;

import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.prompt.PromptManager;
import com.pelteno.recyclerview.view.ScrollableHelper;
import com.pelteno.view.Tips;
import com.pelteno.viewpager.PagerSlidingTabStrip;
import com.kg.v1.channel.view.UserChannelHomeView;
import com.kg.v1.channel.view.UserChannelNavView;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.PlayViewStatusChangedEvent;
import com.kg.v1.eventbus.UserChannelHomeHeadDataEvent;
import com.kg.v1.eventbus.UserChannelScrollEvent;
import com.kg.v1.friends.user.base.LoginChecker;
import com.kg.v1.friends.user.base.UserHomeBaseFragment;
import com.kg.v1.index.base.IndexPlayerView;
import com.kg.v1.index.base.NotificationGuideManager;
import com.kg.v1.index.base.OuterSquarePlayFragment;
import com.kg.v1.logic.ShootSwitch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.utils.IntentUtils;

public class UserChannelHomeFragment extends UserHomeBaseFragment<PageDataModel> implements UserChannelHomeContract.HomeFullView {
    public static final String FROM = "from";
    public static final String BROADCAST_ORDER_ID = "broadcastOrderId";
    public static final String INSERT_MEDIA_ID = "inserMediaId";
    public static final int REQUEST_CODE = 273;

    private static final String PLAYER_FRAGMENT_TAG = "fragment_userChannel_player_tag";
    private IndexPlayerView playerFragment;
    private UserChannelHomeView contentView;
    private PagerSlidingTabStrip contentTabStrip;
    private ViewPager contentViewPager;
    private LinearLayout floatContainer;
    private ImageView floatView;
    private String topicId;
    private Dialog dialog;
    private BbMediaItem mediaItem;
    public BbMediaItem currentMediaItem;
    public String insertMediaId;
    private String broadcastOrderId;
    private String source;
    private boolean needsFollowCheck = false;
    public UserChannelHomePresenter presenter;
    /**
     * Static, so it is shared by every instance of this page. onResume consumes it only when a
     * local media item can be built from it; otherwise it stays set for the next resume.
     */
    public static Bundle pendingPlayBundle;

    @Subscribe
    public void onUserLogin(PlaybackEvent event) {
        // Reloads channel info only for events at position 0. Unlike the token-sync handler below,
        // it does not check that topicId is non-empty.
        if (event.getPosition() == 0) {
            presenter.loadChannelInfo(topicId);
        }
    }

    @Subscribe
    public void onUserTokenSyncFinish(SelectionEvent event) {
        if (event.isSelected() && !TextUtils.isEmpty(topicId)) {
            presenter.loadChannelInfo(topicId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopicSubscribeStatusSync(ShareEvent event) {
        // The event's videoId is compared with this page's topic id. The cached item's subscribed
        // flag is updated only when its relation exists, but the nav is rebound even if mediaItem
        // is still null.
        if (TextUtils.equals(event.videoId, topicId)) {
            if (mediaItem != null && mediaItem.getBbMediaRelation() != null) {
                mediaItem.getBbMediaRelation().setSubscribed(event.isType());
            }
            if (navHolder != null) {
                navHolder.bindData(mediaItem);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCreateNewBroadcastOrder(ReportInfo event) {
        // Acts only when the event title equals this topic and both content and url are non-empty.
        // The tab at the fixed tab count, the first one after the fixed tabs, is selected before
        // the new page is inserted.
        if (TextUtils.equals(event.title, topicId)
                && !TextUtils.isEmpty(event.content) && !TextUtils.isEmpty(event.url)) {

            presenter.selectTab(ChannelHelper.getFixedTabCount());
            PageDataModel pageData = new PageDataModel();
            pageData.setCustomTitle(event.title);
            // The event's url becomes the page title and its content becomes the broadcast order
            // id. The page gets orderIndex 2 and a fixed cate id.
            pageData.pageTitle = event.url;
            pageData.setCustomTitleEnabled(true);
            pageData.orderIndex = 2;
            pageData.setBroadcastOrderId(event.content);
            pageData.cateId = "272";
            pageData.setPageUrl(UrlConfig.VideoApiUrls.TopicBdMediasUrl);
            presenter.insertPage(pageData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayViewStatusChangedEvent(PlayViewStatusChangedEvent event) {
        // Only events with from 5 are handled, the same value the player fragment is given through
        // setUseInWhichPage in onCreateView.
        if (event.getFrom() == 5) {
            if (ShootSwitch.isShootSwitchOn() && BbFriendsUtils.isGpuAccelerated()) {
                // Under the shoot switch and GPU check, status 2 hides the float button and any
                // other status shows it. Status 1 also resumes a pending presenter load.
                floatView.setVisibility(event.getStatus() == 2 ? View.GONE : View.VISIBLE);
            }
            if (event.getStatus() == 1) {
                presenter.resumePendingLoad();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (null != arguments) {
            topicId = IntentUtils.getStringExtra(arguments, "aid");
            this.source = IntentUtils.getStringExtra(arguments, FROM);
            this.broadcastOrderId = IntentUtils.getStringExtra(arguments, BROADCAST_ORDER_ID);
            this.insertMediaId = IntentUtils.getStringExtra(arguments, INSERT_MEDIA_ID);
        }
        // The presenter is created only when none exists yet. It is registered as a lifecycle
        // observer at that time, so it receives this fragment's lifecycle callbacks.
        if (presenter == null) {
            presenter = new UserChannelHomePresenter(getActivity(), topicId, this);
            getLifecycle().addObserver(presenter);
        }
        EventBus.getDefault().register(this);

        // topicId and source are null when the fragment has no arguments, and are reported that
        // way.
        Map<String, String> map = new HashMap<>();
        map.put("topicId", topicId);
        map.put("source", source);
        StatisticsReporter.reportEventWithMap("group_principal_view", map);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        FragmentManager fragmentManager = getChildFragmentManager();

        // Reuses a player already registered under the tag, so re-creating the view does not stack
        // a second player. Otherwise a new one is configured with page 5 and tab 4 and placed into
        // the player container.
        Fragment fragment = fragmentManager.findFragmentByTag(PLAYER_FRAGMENT_TAG);
        if (fragment instanceof IndexPlayerView) {
            playerFragment = (IndexPlayerView) fragment;
        } else {
            OuterSquarePlayFragment playFragment = new OuterSquarePlayFragment();
            playFragment.setUseInWhichPage(5);
            playFragment.setCurrentTab(4);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.bb_topic_ugc_player_fragment, playFragment, PLAYER_FRAGMENT_TAG);
            transaction.commitAllowingStateLoss();
            playerFragment = playFragment;
        }
        playerFragment.bindOuterAnimCoordinationView(contentView.findViewById(R.id.bb_friend_scroll_viewpager));

        floatView = (ImageView) contentView.findViewById(R.id.user_home_float_view);
        // Clicks on the float button go to onClick, which requires a login before passing them to
        // the presenter.
        floatView.setOnClickListener(this);

        contentTabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.bb_page_nav_tab);
        contentViewPager = (ViewPager) contentView.findViewById(R.id.bb_view_pager);
        floatContainer = (LinearLayout) contentView.findViewById(R.id.layout_float_container);
        return contentView;
    }

    public void setLoadingCallback(ScrollableHelper.ScrollableContainer loadingListener) {
        // Does nothing until the base class has created scrollLayout.
        if (scrollLayout != null) {
            scrollLayout.getHelper().setCurrentScrollableContainer(loadingListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pending presenter loads resume on every resume, before any pending playback bundle is
        // handled.
        presenter.resumePendingLoad();
        if (pendingPlayBundle != null) {
            String videoPath = pendingPlayBundle.getString("videoPath");
            String coverPath = pendingPlayBundle.getString("coverPath");
            String videoTitle = pendingPlayBundle.getString("videoTitle");
            // This local topicId, read from the bundle, shadows the field; createLocalMediaItem
            // receives the page's topic id first and the bundle's topic id last.
            String topicId = pendingPlayBundle.getString("topicId");
            currentMediaItem = ChannelHelper.createLocalMediaItem(this.topicId, videoPath, coverPath, videoTitle, topicId);
            if (currentMediaItem != null) {
                // Moves the pager to the tab found by getTabIndex, which is 0 when no page
                // matches. Only then is the static bundle cleared.
                viewPager.setCurrentItem(getTabIndex());
                pendingPlayBundle = null;
            }
        }
    }

    public String getSource() {
        return source;
    }

    @Override
    protected void stopCalculateClientShow() {
        // Leaving the visible state makes the presenter report how long the page was shown.
        presenter.reportStayDuration();
    }

    @Override
    protected void startCalculateClientShow() {
        mIsVisibleToUser = true;
        // Stay timing starts only when the page is neither hidden nor backgrounded, even though
        // visibility is recorded first.
        if (!mIsHidden && isForeground) {
            presenter.startStayTiming();
        }
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        // needsFollowCheck makes the first onChannelInfoLoaded build the pager. With no topic, only a text
        // tip is shown and nothing loads.
        if (!TextUtils.isEmpty(topicId)) {
            needsFollowCheck = true;
            presenter.requestChannelInfo(topicId);
        } else {
            tips.showTip(Tips.TipType.SimpleTextTip);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bb_user_channel_home_view;
    }

    @Override
    public void onDestroy() {
        presenter.clearPageCards();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onScroll(int top, int dhX) {
        super.onScroll(top, dhX);
        if (playerFragment != null) {
            playerFragment.syncLocation();
        }
        // Any popup held in dialog is dismissed on scroll. The header gets the nav height so it
        // can place itself relative to the scroll offset.
        dismissDialog();
        contentView.onScroll(navRoot.getMeasuredHeight(), top, dhX);
    }

    public void showLoading() {
        presenter.updateViewState(floatView, false);
    }

    public void hideLoading() {
        presenter.updateViewState(floatView, true);
    }

    @Override
    protected NavHolder createNavHolder(Activity activity) {
        // mediaItem is still null unless channel info has already loaded; updateMediaView binds
        // the item once it arrives.
        return new UserChannelNavView(activity, presenter, mediaItem);
    }

    @Override
    public void onRequestRetry() {
        presenter.loadChannelInfo(topicId);
    }

    @Override
    protected View createHeadView() {
        contentView = new UserChannelHomeView(this, presenter);
        // Hands the tab strip, pager and float container found in onCreateView to the header view,
        // which manages the content pages.
        contentView.bindPager(floatContainer, contentTabStrip, contentViewPager);
        return contentView;
    }

    @Override
    public void onClick(View view) {
        // The popup is dismissed and the click is forwarded only when the login check passes.
        if (LoginChecker.check(getActivity())) {
            dismissDialog();
            presenter.handleClick(getActivity(), view, mediaItem);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.presenter.onActivityResult(requestCode, resultCode, data);
    }

    public int getStickyHeight() {
        // Returns 0 when there is no header or the header has no pages yet, so nothing sticks at
        // the top.
        return contentView != null && contentView.hasPages()
                ? contentView.getStickTopHeight() : 0;
    }

    public void updateMediaView(BbMediaItem item, boolean dataOk) {
        // Ignored once the fragment is detached. A failed or empty result shows the retry tip, and
        // onRequestRetry reloads channel info.
        if (isAdded()) {
            if (dataOk && item != null) {
                if (navHolder != null) {
                    navHolder.bindData(item);
                }
                if (item.getBbMediaBasic() != null) {
                    // The refresh is posted so that it runs after the nav has been rebound and
                    // laid out.
                    scrollLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollLayout.refresh();
                        }
                    });
                }
                if (tips != null) {
                    tips.showTip(Tips.TipType.HideTip);
                }
                if (ShootSwitch.isShootSwitchOn() && BbFriendsUtils.isGpuAccelerated()) {
                    floatView.setVisibility(View.VISIBLE);
                    if (!TextUtils.equals(item.getUserId(), KgUserInfo.getInstance().getUserId())) {
                    }
                }
            } else {
                if (tips != null) {
                    tips.showTip(Tips.TipType.Retry);
                }
            }
        }
    }

    private void setupPagerAdapter(List<PageDataModel> selfListAll) {
        // The adapter and the scroll listener are set up only once. Each call still resets the
        // selection to tab 0, replaces the data and re-attaches the adapter.
        if (pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter(getChildFragmentManager());
            ((MainPagerAdapter) pagerAdapter).setSquarePlayCooperation(playerFragment);
            scrollLayout.setOnScrollListener(this);
        }

        presenter.selectTab(0);
        pagerAdapter.setData(selfListAll);
        viewPager.setAdapter(pagerAdapter);
        // The scroll layout's inner scrollable is taken from the adapter's fragment at the
        // selected index, which is 0 here, and must be a ScrollableContainer for the cast to
        // succeed.
        scrollLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) pagerAdapter.createFragment(presenter.getSelectedIndex()));
        viewPager.setCurrentItem(presenter.getSelectedIndex());
    }

    @Override
    public void onSubscribeResult(boolean result) {
        if (isAdded()) {
            if (result) {
                // On success, posts 1 when the cached relation is not yet subscribed and 2 when it
                // is, together with the media id. Both branches read mediaItem's relation, so the
                // item and its relation must be present.
                ShareEvent messageEvent = new ShareEvent(!mediaItem.getBbMediaRelation().isSubscribed() ? 1 : 2, mediaItem.getMediaId());
                EventBus.getDefault().post(messageEvent);
            } else {
                if (LoginChecker.check(getActivity())) {
                    // On failure with a valid login, shows the follow error when not yet
                    // subscribed and the unfollow error otherwise.
                    PromptManager.getInstance().show(AppContextHolder.getContext(), !mediaItem.getBbMediaRelation().isSubscribed()
                            ? R.string.kg_tips_follow_error : R.string.kg_tips_unfollow_error);
                }
            }
        }
    }

    @Override
    public void onChannelInfoLoaded(BbMediaItem item) {
        if (isAdded()) {
            if (item != null) {
                this.mediaItem = item;
                updateMediaView(item, true);
            } else {
                updateMediaView(null, false);
            }

            // One-shot. The flag is cleared even when item is null, so a later onChannelInfoLoaded does not
            // build the pager.
            if (needsFollowCheck && !TextUtils.isEmpty(topicId)) {
                presenter.requestCateList(topicId);
                needsFollowCheck = false;
                if (item != null) {
                    setupPagerAdapter(presenter.buildHotTab(topicId, item.getUserId()));
                }
            }

            // The header receives the item even when it is null.
            if (contentView != null) {
                contentView.showItem(item);
            }
        }
    }

    @Override
    public void showPages(List<PageDataModel> list, BbMediaItem item) {
        if (isAdded()) {
            // Each page is stamped with the channel owner's user id before the header shows the
            // list, but only when both the list and the item are non-null.
            if (list != null && item != null) {
                for (PageDataModel pageData : list) {
                    pageData.channelUserId = item.getUserId();
                }
            }
            if (contentView != null) {
                contentView.showPages(list, item);
            }
        }
    }

    @Override
    public void updatePage(int position, PageDataModel pageData) {
        if (contentView != null) {
            contentView.updatePage(position, pageData);
        }
    }

    @Override
    public boolean isViewReady() {
        // All four conditions must hold: attached, foreground, visible, and the notification guide
        // reports state 1 for listener 5.
        return isAdded() && isForeground && isVisible() && NotificationGuideManager.getInstance().getListenerState(
                5) == 1;
    }

    @Override
    public Context getContext2() {
        return getContext();
    }

    public int getCurrentTabIndex() {
        return presenter.getSelectedIndex();
    }

    public int getTabIndex() {
        // Returns the list position of the first page whose title equals the fixed string, or 0
        // when none matches. For example, a match at the third page gives 2.
        int currentTabIndex = 0;
        for (int i = 0; i < presenter.pageList.size(); i++) {
            if (TextUtils.equals(presenter.pageList.get(i).pageTitle, "最新")) {
                currentTabIndex = i;
                break;
            }
        }
        return currentTabIndex;
    }

    public int getTabExtra() {
        // Uses the same search as getTabIndex but returns the page's own pageIndex instead of its
        // position. The not-found result 0 looks the same as a match whose pageIndex is 0.
        int currentTabIndex = 0;
        for (int i = 0; i < presenter.pageList.size(); i++) {
            if (TextUtils.equals(presenter.pageList.get(i).pageTitle, "最新")) {
                currentTabIndex = presenter.pageList.get(i).pageIndex;
                break;
            }
        }
        return currentTabIndex;
    }

    @Override
    public boolean onBackPressed() {
        // The player gets the back key first; the base class handles it only when the player does
        // not consume it.
        if (playerFragment != null && playerFragment.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    private void dismissDialog() {
        // The field is cleared after dismissal, so a second call does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChannelHomeHeadDataEvent(UserChannelHomeHeadDataEvent event) {
        if (contentView != null) {
            // Any head-data event switches the header into its loading state, with no topic check.
            contentView.showLoading();
        }
    }

    @Override
    public void refreshView() {
        scrollLayout.refresh();
    }

    @Subscribe
    public void onUserChannelScrollEvent(UserChannelScrollEvent event) {
        // Jumps the whole scroll layout back to the top.
        scrollLayout.scrollTo(0, 0);
    }

    @Override
    protected boolean isEventInside(Rect rect, MotionEvent ev) {
        // True only when the guide state for listener 5 is not 2, the pager is absent or on its
        // first item, and either the header page is hidden or rawY minus 160 is at or below
        // rect.bottom. For example, with rect.bottom at 500 and rawY at 700, 540 is not less than
        // 500, so that clause holds.
        return NotificationGuideManager.getInstance().getListenerState(
                5) != 2
                && (!(ev.getRawY() - 160.0F < rect.bottom)
                || !contentView.isPageVisible())
                && (viewPager == null || viewPager.getCurrentItem() == 0);
    }
}
