/*
 * Runs the home screen's channel pager: a tab strip (or three text tabs in lite mode) over a
 * ViewPager of channel pages from MainPagerAdapter, plus a floating player child fragment and
 * overlays such as the channel menu panel, red-packet float, browser-return bar and follow tips.
 * Startup goes onViewCreated → background sync → MSG_INIT_VIEWS → initViews. initViews then asks
 * requestCategories (preference cache) and requestCategoryList (network) for the channel list, and
 * each delivers its list through MSG_DATA_LOADED. handleMessageImpl copies that list into pageList
 * and calls applyPages to bind the adapter, pick currentSelect and start loading. pageList,
 * currentSelect, pushMediaId, selectedTabId and the static isMenuOpen are shared by the lifecycle
 * callbacks, tab listeners and the EventBus subscribers. Those subscribers only run between
 * register in onCreateView and unregister in onDestroyView.
 */
package com.kg.v1.index;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.model.MarkerEvent;

import com.mirovex.ads.model.AdBean;
import com.mirovex.base.VisibilityAwareFragment;
import com.mirovex.statistic.StatisticManager;
import com.mirovex.v1.databases.model.IndexCategoryModel;
import com.mirovex.v1.model.PageDataModel;
import com.pelteno.ripple.RippleHelper;
import com.pelteno.view.Tips;
import com.pelteno.viewpager.FixedViewPager;
import com.pelteno.viewpager.PagerSlidingTabStrip;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.kg.v1.card.view.KgCardShareImageView;
import com.kg.v1.channel.ChannelHelper;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.BasePageEvent;
import com.kg.v1.eventbus.ChannelFollowTipsEvent;
import com.kg.v1.eventbus.CommentPageEvent;
import com.kg.v1.eventbus.FollowMoreEvent;
import com.kg.v1.eventbus.FollowViewBgEvent;
import com.kg.v1.eventbus.HomeTabTipEvent;
import com.kg.v1.eventbus.IndexMenuStateChangeEvent;
import com.kg.v1.eventbus.IndexPagerUpdateEvent;
import com.kg.v1.eventbus.MainTabBringToFront;
import com.kg.v1.eventbus.PlayControlEvent;
import com.kg.v1.eventbus.PlayViewStatusChangedEvent;
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent;
import com.kg.v1.eventbus.SchemePlayerBackEvent;
import com.kg.v1.eventbus.ShowMoreFollowEvent;
import com.kg.v1.index.base.BasePageFragmentV3;
import com.kg.v1.index.base.IBasePageFragment;
import com.kg.v1.index.base.IndexPlayerView;
import com.kg.v1.index.base.NotificationGuideManager;
import com.kg.v1.index.base.OuterSquarePlayFragment;
import com.kg.v1.index.custom.ChannelPanel;
import com.kg.v1.index.custom.IndexCustomHelper;
import com.kg.v1.index.follow.FollowFragmentContract;
import com.kg.v1.index.follow.HomeFollowFeedFragment;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.model.IndexChannelConfig;
import com.kg.v1.model.RedPacketNode;
import com.kg.v1.player.BbAudioDetailsFragment;
import com.kg.v1.redpacket.IndexActionView;
import com.kg.v1.redpacket.RedPacketFloatTipsLayout;
import com.kg.v1.redpacket.RedPacketManager;
import com.kg.v1.view.BadgeView;
import com.kg.v1.view.IndexFloatActionView;
import com.kg.v1.view.IndexFloatAdManager;
import com.kg.v1.view.IndexFloatTaskManager;
import com.kg.v1.view.search.SearchScrollerView;

import app.adolescent.AdolescentModeHelper;
import adolescentevent.AdolescentModeEvent;
import app.api.UrlConfig;
import app.config.GlobalConfig2;
import app.feed.FeedCardParser;
import app.feed.ui.FeedUiConfig;
import app.feed2.TopNavigationTheme;
import app.pager.MainPagerAdapter;
import app.permission.ReadPhonePermissionHelper;

import account.AccountManager;
import appcontext.AppContextHolder;
import core.AppFlags;
import config.AppConfig;
import config.ConfigManager;
import prefs.PreferenceStore;

import com.daldevik.audioplayer.AudioPlayerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.thread.ThreadPools;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页ViewPager内容页容器
 */

public class IndexPagerFragment extends VisibilityAwareFragment implements Tips.TipCallback, IndexPage {

    private static final String TAG = "IndexPager";
    /**
     * What-codes for messages sent through mWorkerHandler; handleMessageImpl switches on exactly
     * these five values and ignores any other code.
     */
    private static final int MSG_DATA_LOADED = 1;
    private static final int MSG_SCHEME_JUMP = 4;
    private static final int MSG_SHOW_MENU_DOT = 5;
    private static final int MSG_HIDE_MENU_DOT = 6;
    private static final int MSG_INIT_VIEWS = 7;
    /**
     * Static, so it is shared by every instance; requestCategories sets it to !refresh, making it
     * true for the initial cache read and false after a forced reload from the menu or
     * pager-update path.
     */
    public static boolean isIndexFirstLoad = true;
    /**
     * Static open/closed flag of the channel menu panel, reset in onCreate and flipped on each
     * MENU_STATE toggle; onResume, onBackPressed, the tab-click handler and the play-view handler
     * read it to close the menu or keep the red packet hidden.
     */
    public static boolean isMenuOpen = false;

    /**
     * Child player fragment that is found by tag or created in initFloatPlayFragment; it gets the
     * first chance at key and back presses, and page scrolling calls its syncLocation.
     */
    private IndexPlayerView floatPlayFragment;

    /**
     * Kept so that showBbAudioDetailsFragment receives the previous instance back on the next
     * call, and so that hiding can call hideSelf on it.
     */
    private BbAudioDetailsFragment audioDetailsFragment;

    /**
     * Red dot drawn on tab view 0 by showFollowRedDot; the old badge is hidden before a new one is
     * bound, and selecting the follow page hides it and clears the per-user flag.
     */
    private BadgeView badgeView;
    private NetworkTipsLayout networkTipsLayout;
    private FeedTaskBannerView feedTaskBannerView;
    /**
     * Overlay created lazily on the first FollowViewBgEvent and reused for every later event.
     */
    private View followMoreBg;

    //广场评论那边蒙层
    private View squareCommentFrame;

    /*
    Fragment最外层容器布局
     */
    private View rootView;
    /**
     * Its height is rewritten by updateTopLayout depending on whether the top layout is shown.
     */
    private ViewGroup tabsContainer;//tab父容器
    private View layoutTop;
    /**
     * 顶部菜单按钮
     */
    private View menuLayout;
    /**
     * Shown by MSG_SHOW_MENU_DOT and hidden by MSG_HIDE_MENU_DOT or by a tap on the menu button.
     */
    private View menuDot;
    private ImageView menuButton;
    /**
     * Host container for the ChannelPanel fragment; its visibility follows the MENU_OPEN_STATE and
     * MENU_CLOSE_STATE events.
     */
    private FrameLayout menuWrapper;
    /**
     * Both frame animations are loaded on first use in animateMenuButton and reused after that.
     */
    private AnimationDrawable menuInAnim;
    private AnimationDrawable menuOutAnim;


    /**
     * 顶部Tab
     */
    private PagerSlidingTabStrip tabStrip;
    /**
     * Lite-mode tab row of exactly three text views used instead of tabStrip; applyPages reads
     * pageList entries 0, 1 and 2 for their titles, so lite mode needs at least three pages.
     */
    private LinearLayout tabsLiteLayout;
    private TextView tabText1;
    private TextView tabText2;
    private TextView tabText3;


    /**
     * 主页搜索布局
     */
    private View searchLayout;
    private ImageView searchIcon;
    private SearchScrollerView searchScrollerView;

    /**
     * Tab对应的内容页面容器
     */
    private FixedViewPager viewPager;

    private Tips mainTips;
    private MainPagerAdapter pagerAdapter;

    private IndexActionView actionView;

    /**
     * Index of the page chosen when nothing else decides: 1 when the follow tab is enabled, else
     * 0; it is recomputed in onCreateView and replaced in onAdolescentModeStatusChangedEvent.
     */
    public int defaultSelect = AppConfig.isFollowTabEnabled() ? 1 : 0;
    /**
     * 当前选中页
     */
    private int currentSelect;
    /**
     * 推送进入的唯一标识
     */
    private String pushMediaId = null;

    /**
     * Floating red-packet or ad view; its tag is checked against AdBean and RedPacketNode to tell
     * which content it holds, and every visibility change here goes through canShowRedPacket.
     */
    protected IndexFloatActionView redPacketView;
    /**
     * True when a pushed video id arrived while a page other than index 1 was selected; the id
     * then waits to be handed over by onPageSelected or by a portrait onConfigurationChanged.
     */
    private boolean insertMediaFromPush = false;
    /**
     * Channel pages in tab order; MSG_DATA_LOADED clears and refills it, loadCachedCategories
     * replaces the whole list object, and onDestroy sets it to null, so readers check for null or
     * empty first.
     */
    private List<PageDataModel> pageList = new ArrayList<PageDataModel>();
    /**
     * Set once the preference cache parses to a non-empty list; after that a network reply only
     * re-delivers pages when the set changed or refresh was asked, and the built-in fallback list
     * is skipped.
     */
    private boolean hasCachedData = false;

    private String saveCurrentSelectKey = "saveCurrentSelect";
    private String savePageModelKey = "savePageModelData";
    /**
     * True after a state restore or a menu-driven pager update; applyPages then keeps
     * currentSelect instead of resetting it, and pages are loaded with loadData(true).
     */
    private boolean isSavedInstanceState = false;
    /**
     * cateId of the selected page whose fragment did not exist yet when applyPages ran;
     * onBasePagePrepareOk loads that page once it reports ready, then clears this field.
     */
    private String pendingPushPageId;
    /**
     * Used as the page titles in loadDefaultPages.
     */
    private String defaultEmptyA = "";
    private String defaultEmptyB = "";
    /**
     * Visibility seen by the previous onHiddenChanged call; it is updated only after the
     * screen-show report, so the report reads the old value.
     */
    private boolean isUserVisible = true;
    private View browserBackView;
    private int pendingPosition = 0;
    /**
     * Deep-link channel id from setDeepLinkChannelId; applyPages uses it to choose currentSelect
     * and clears it only when a page with that cateId is found.
     */
    private String pendingChannelId = null;
    /**
     * Scheme string that opened this screen; it decides whether the browser-return bar is shown
     * and is cleared when the bar is dismissed or used.
     */
    private String schemeUrl = null;

    /**
     * Set in onPause; onResume repeats the media push, screen report and red-packet refresh only
     * while it is set, and onHiddenChanged(false) clears it.
     */
    private boolean wasPaused;
    /**
     * Set on the first MSG_DATA_LOADED so that a pending read-phone permission prompt in onResume
     * is only shown once pages exist.
     */
    private boolean hasPageData = false;
    /**
     * Tracks PlayViewStatusChangedEvent status 2 (true) and 1 (false); onChannelFollowTipsEvent
     * uses it to decide whether a new tip starts hidden.
     */
    private boolean playViewHidden = false;

    //index menu
    public static boolean menuClosedByTab = false;

    /**
     * Fixed tag that lets initFloatPlayFragment find a player fragment the child FragmentManager
     * restored, instead of adding a second one.
     */
    private final String floatPlayFragmentTag = "float_play_fragment_impl";

    private final String audioDetailsFragmentTag = "audio_details_fragment_impl";

    /**
     * cateId of the last selected or clicked tab, starting empty; onIndexPagerUpdateEvent parses
     * it as an int when the event carries -1000, and MENU_NEW_CONFIG maps "1" to "261".
     */
    private String selectedTabId = "";
    /**
     * Tag under which the ChannelPanel is added, so the menu handler can find it again in the
     * child FragmentManager.
     */
    private String customMenuTag = "index_custom_menu_tag";
    private ChannelPanel customMenuFragment;

    /**
     * Flags 2 and 4: when the float may show, only flag 2 refreshes it, and only if it holds no
     * tag or a RedPacketNode (never an AdBean); otherwise it is hidden, and the action view
     * resumes in both cases. Flag 5 refreshes outright, because showRedPacket applies the same
     * check. Other flags, or a null view before initTabs, change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketConfigUpdate(RedPacketConfigUpdateEvent update) {

        if (redPacketView != null) {
            if (update.getFlag() == 2 || update.getFlag() == 4) {

                if (canShowRedPacket()) {

                    if ((redPacketView.getTag() == null || redPacketView.getTag() instanceof RedPacketNode)) {
                        if (update.getFlag() == 2) {
                            refreshRedPacket();
                        }
                    }

                } else {
                    redPacketView.setVisibility(View.GONE);
                }

                if (actionView != null) {
                    actionView.onResume();
                }

            } else if (update.getFlag() == 5) {
                refreshRedPacket();
            }
        }
    }

    public boolean isIndexTabsEnabled() {
        // Returning false keeps the audio-player start in onResume from running.
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static flag outlives any instance, so each new fragment starts with the menu counted
        // as closed.
        isMenuOpen = false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (DebugLog.isDebug()) {
            DebugLog.i("MainFragment", "onCreateView savedInstanceState = " + savedInstanceState);
        }

        // Registered here and unregistered in onDestroyView, so the pair brackets each view
        // lifetime; EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);

        // Recomputed on each view creation so the default page follows the current follow-tab
        // setting.
        defaultSelect = AppConfig.isFollowTabEnabled() ? 1 : 0;
        currentSelect = defaultSelect;

        // On recreation the saved index replaces the default, and isSavedInstanceState stops
        // applyPages from resetting it.
        if (savedInstanceState != null) {
            currentSelect = savedInstanceState.getInt(saveCurrentSelectKey, defaultSelect);
            isSavedInstanceState = true;
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "onCreateView savedInstanceState currentSelect = " + currentSelect);
            }
        }

        // The inflated root is kept across view recreation, so binding runs once and the
        // search-bar layout choice is fixed at the first inflation.
        if (rootView == null) {
            if (FeedUiConfig.isSearchBarOpen()) {
                rootView = inflater.inflate(R.layout.kg_float_player_viewpager_with_search_bar, container, false);
            } else {
                rootView = inflater.inflate(R.layout.kg_float_player_viewpager, container, false);
            }

            bindViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        KgCardShareImageView.saveLastShareWay(null);

        // Migration and channel-cache preparation run off the calling thread; MSG_INIT_VIEWS is
        // sent only after all three finish, so initViews never runs ahead of them.
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                syncFeedData();

                IndexCustomHelper.prepareCache();

                IndexCustomHelper.syncCache();

                mWorkerHandler.sendEmptyMessage(MSG_INIT_VIEWS);
            }
        });

        /*
        广场投屏评论
         */
        squareCommentFrame = view.findViewById(R.id.player_module_square_comment_framelayout_for_kk);
        // Looked up on every view creation and null-checked at each use, because the layout may
        // lack it.
        actionView = (IndexActionView) view.findViewById(R.id.index_action_view);

    }

    private void initViews() {
        // The tips callback is set before any request so that onRequestRetry can re-issue the
        // network request.
        mainTips = (Tips) rootView.findViewById(R.id.main_tips);
        mainTips.setTipCallback(this);
        mainTips.setStyle(true);
        // The player fragment must exist before initTabs, which hands it to the new
        // MainPagerAdapter through setSquarePlayCooperation.
        initFloatPlayFragment();

        initTabs();

        // The cache read usually delivers pages first and the network reply follows; the order of
        // their MSG_DATA_LOADED messages is not fixed, and the later one wins.
        requestCategories(false);
        requestCategoryList(false);
        showBrowserBar();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "----> onCreateView INDEX_PAGE_SHOW");
        }
        StatisticsReporter.reportScreenEvent("index_page_show");
        if (layoutTop == null) {
            layoutTop = rootView.findViewById(R.id.layout_top);
        }
        TopNavigationTheme.applyBackgroundColor(layoutTop);
        updateSearchLayout();
    }

    private void updateTopLayout(boolean show) {

        // Falls back to a lookup when initViews has not yet cached layoutTop; without a root view
        // nothing changes.
        if (layoutTop == null && rootView != null) {
            layoutTop = rootView.findViewById(R.id.layout_top);
        }
        if (layoutTop != null) {
            // Shown: the tab container takes the strip-height dimension and the top layout is
            // visible; hidden: it takes the top-layout-height dimension and the top layout is
            // removed from layout.
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) tabsContainer.getLayoutParams();
            float height = getContext().getResources().getDimension(
                    (show ? R.dimen.kg_pager_sliding_tab_strip_height_2 : R.dimen.kg_pager_layout_top_height));
            margin.height = (int) height;
            tabsContainer.setLayoutParams(margin);
            layoutTop.setVisibility((show ? View.VISIBLE : View.GONE));
        }

    }

    /**
     * 绑定顶部栏与菜单相关控件
     *
     * @param view 根布局
     */
    private void bindViews(View view) {
        menuDot = view.findViewById(R.id.tab_menu_dot);
        menuButton = (ImageView) view.findViewById(R.id.tab_menu_btn);
        menuWrapper = (FrameLayout) view.findViewById(R.id.kg_index_menu_wrapper);
        networkTipsLayout = (NetworkTipsLayout) view.findViewById(R.id.network_status_inf_bar);
        feedTaskBannerView = (FeedTaskBannerView) view.findViewById(R.id.feed_task_banner_view);
        menuLayout = view.findViewById(R.id.layout_menu);
        searchScrollerView = (SearchScrollerView) view.findViewById(R.id.search_scroller_view);
        if (searchScrollerView != null) {
            // Passes 1 as the search source.
            searchScrollerView.setFromSource(1);
        }
        tabsContainer = (ViewGroup) view.findViewById(R.id.main_rl_tabs);
        // The top navigation is hidden while adolescent monitoring is on.
        updateTopLayout(!AdolescentModeHelper.getInstance().isMonitoringEnabled());
        initOptionalViews();

        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the notification guide's listener state for 0 is 2, the
                // same state that hides the red packet.
                if (NotificationGuideManager.getInstance().getListenerState(0) != 2) {
                    toggleMenu();
                    // The new-channel dot is cleared as soon as the user opens or closes the menu.
                    mWorkerHandler.sendEmptyMessage(MSG_HIDE_MENU_DOT);
                }
            }
        });

    }

    private void initOptionalViews() {

    }

    @Subscribe
    public void showFollowMoreBg(FollowViewBgEvent event) {
        // Subscribed without a thread mode, so it runs on the posting thread; nothing happens
        // before the view exists.
        if (rootView == null) {
            return;
        }
        if (followMoreBg == null) {
            final FragmentActivity activity = getActivity();
            followMoreBg = FeedPlayerManager.getInstance().createOverlayView(activity);
            if (followMoreBg != null) {
                // Tapping the overlay posts a collapse request (not show-more, from home, not
                // automatic) and hides the overlay itself.
                followMoreBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowMoreFollowEvent showMoreFollowEvent = new ShowMoreFollowEvent();
                        showMoreFollowEvent.mIsShowMore = false;
                        showMoreFollowEvent.mIsFromHome = true;
                        showMoreFollowEvent.mIsAuto = false;
                        EventBus.getDefault().post(showMoreFollowEvent);
                        followMoreBg.setVisibility(View.GONE);
                    }
                });
            }
        }
        if (followMoreBg != null) {
            // Brought to front on every event so that views added later cannot cover it.
            followMoreBg.bringToFront();
            followMoreBg.setVisibility(event.showBg ? View.VISIBLE : View.GONE);
        }
    }


    private void showBrowserBar() {
        // The bar only appears when the helper allows returning to the browser for the current
        // scheme.
        if (SchemeJumpHelper.canBackToBrowser(schemeUrl)) {
            if (browserBackView == null) {
                // A ViewStub can inflate only once and then leaves the hierarchy, so inflation
                // happens only on the first call; later calls just show the kept view.
                ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.oppo_browser_view);
                if (viewStub != null) {
                    String code = SchemeJumpHelper.getSourceType(schemeUrl);
                    // A show report is sent each time the bar becomes visible, in both branches.
                    StatisticsReporter.getInstance().reportBackOppoShow(code);
                    browserBackView = viewStub.inflate();
                    browserBackView.setVisibility(View.VISIBLE);
                    TextView browser_back_text = (TextView) browserBackView.findViewById(R.id.browser_back_tx);
                    // The label comes from the helper's stored button name when the lowercased
                    // scheme equals one fixed source string; otherwise it is the browser string
                    // resource.
                    browser_back_text.setText("vivo".equals(schemeUrl.toLowerCase()) ? SchemeJumpHelper.vivoBackButtonName : getString(R.string.kg_v1_browser));
                    browser_back_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reports click source "2", returns to the browser, then clears
                            // schemeUrl and the stored button name so later checks no longer offer
                            // the bar.
                            String code = SchemeJumpHelper.getSourceType(schemeUrl);
                            StatisticsReporter.getInstance().reportBackOppoClick("2", code);
                            SchemeJumpHelper.backToBrowser(getActivity(), schemeUrl, false);
                            browserBackView.setVisibility(View.GONE);
                            schemeUrl = null;
                            SchemeJumpHelper.vivoBackButtonName = null;
                        }
                    });
                    View close = browserBackView.findViewById(R.id.browser_close_img);
                    close.setOnClickListener(new View.OnClickListener() {
                        // The close button only hides the bar and clears state, with no report and
                        // no jump.
                        @Override
                        public void onClick(View v) {
                            browserBackView.setVisibility(View.GONE);
                            schemeUrl = null;
                            SchemeJumpHelper.vivoBackButtonName = null;
                        }
                    });
                }
            } else {
                String code = SchemeJumpHelper.getSourceType(schemeUrl);
                StatisticsReporter.getInstance().reportBackOppoShow(code);
                browserBackView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initFloatPlayFragment() {

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // After a restore the child FragmentManager may already hold the player under its tag;
        // reusing it avoids two players in the container.
        if (floatPlayFragment == null) {
            Fragment fragment = fragmentManager.findFragmentByTag(floatPlayFragmentTag);
            if (fragment instanceof IndexPlayerView) {
                floatPlayFragment = (IndexPlayerView) fragment;
            }

        }

        if (floatPlayFragment == null) {
            floatPlayFragment = new OuterSquarePlayFragment();
        }

        // The pager is passed as the view that coordinates outer animations with the player.
        floatPlayFragment.bindOuterAnimCoordinationView(rootView.findViewById(R.id.main_viewpager));
        floatPlayFragment.setCurrentTab(1);
        floatPlayFragment.setUseInWhichPage(0);
        // The network tips bar and task banner both report their inner-view changes to the player.
        networkTipsLayout.setFeedTopInnerViewListener(floatPlayFragment);
        feedTaskBannerView.setCurrentPageSource(1, getActivity());
        feedTaskBannerView.setFeedTopInnerViewListener(floatPlayFragment);
        fragmentTransaction.replace(R.id.kg_float_play_fragment_container, (Fragment) floatPlayFragment, floatPlayFragmentTag);
        // commitAllowingStateLoss lets the replace run even after state has been saved, at the
        // price of losing it if the activity is then recreated.
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainTabBringToFront(MainTabBringToFront mainTabBringToFront) {
        if (squareCommentFrame != null && mainTabBringToFront != null) {
            // Dims the square comment frame with the 20% black color resource while the main tab
            // is in front, and uses 0 (transparent) otherwise.
            squareCommentFrame.setBackgroundColor(mainTabBringToFront.bringToFront ? getResources().getColor(R.color.black_20) : 0);
        }
    }

    public void showAudioDetails(boolean show) {

        if (show) {
            // The previous instance is passed back in, and whatever the helper returns is stored
            // for the next call.
            audioDetailsFragment = BbAudioDetailsFragment
                    .showBbAudioDetailsFragment(R.id.kg_float_play_fragment_container, this, audioDetailsFragment);

        } else {
            if (audioDetailsFragment != null) {
                audioDetailsFragment.hideSelf();
            }
        }
    }

    @Override
    public void setDeepLinkChannelId(String channelId) {
        // Only stored; it takes effect at the next applyPages.
        pendingChannelId = channelId;
    }

    @Override
    public void setInsertVideoId(String videoId) {
        this.pushMediaId = videoId;
        // Index 1 gets the id at once through pushMediaInfoOnBack, provided the fragment is added.
        // Any other index sets insertMediaFromPush and, in portrait, calls switchToChannel with an
        // empty id. That call skips the id search and only moves the pager back to currentSelect.
        if (getCurrentSelect() != 1) {
            insertMediaFromPush = true;
            if (!CommonTools.isLandscape(getContext())) {
                switchToChannel("");//切换到推荐页面
            }
        } else {
            insertMediaFromPush = false;
        }
        if (this.isAdded() && !insertMediaFromPush) {
            pushMediaInfoOnBack(0);
        }
    }

    /**
     * The from value only appears in the log. If the current page is not an IBasePageFragment,
     * pushMediaId stays set for a later delivery.
     */
    private void pushMediaInfoOnBack(int from) {
        if (pagerAdapter != null) {
            Fragment showFragment = pagerAdapter.getFragmentAt(currentSelect);
            if (showFragment instanceof IBasePageFragment) {
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "innerPushOnPauseBack pushMediaId = " + pushMediaId + " , position = " + from);
                }
                ((IBasePageFragment) showFragment).setInsertMediaId(pushMediaId, true);
                DebugLog.d(TAG, "requestPushMediaInfo setInsertMediaId videoId =null >>" + pushMediaId);
                pushMediaId = null;
            }
        }
    }


    @Override
    public void setSchemeFromPage(String schemeUrl, boolean isFirst) {
        // With isFirst the browser bar is shown 50 ms later through MSG_SCHEME_JUMP; otherwise the
        // scheme is only stored until the next showBrowserBar call.
        this.schemeUrl = schemeUrl;
        if (isFirst) {
            mWorkerHandler.sendEmptyMessageDelayed(MSG_SCHEME_JUMP, 50);
        }
    }

    @Override
    public void switchToChannel(String pageId) {
        // Linear search by cateId: with cateIds 257, 261, 106 and pageId "106", currentSelect
        // becomes 2. With no match currentSelect keeps its old value, and the pager moves only
        // when its item differs.
        PageDataModel selectPage = null;

        if (!TextUtils.isEmpty(pageId)) {
            int i = 0;
            for (PageDataModel dataModel : pageList) {
                if (pageId.equals(dataModel.cateId)) {
                    selectPage = dataModel;
                    currentSelect = i;
                    break;
                }
                i++;
            }
        }

        if (viewPager != null && viewPager.getCurrentItem() != currentSelect && currentSelect != -1) {
            viewPager.setCurrentItem(currentSelect);
            if (selectPage != null) {
                // The statistics extra is set only when a page matched, not when the pager just
                // moved back to the old index.
                StatisticsReporter.getInstance().statisticsExtra = selectPage.cateId;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the selected index is saved; the page list is loaded again after restore.
        outState.putInt(saveCurrentSelectKey, currentSelect);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "----> onResume ");
        }
        NotificationGuideManager.getInstance().cancelPushDialogIfLoggedIn();
        // These steps run only on a resume that followed an onPause, not when visibility comes
        // back through onHiddenChanged.
        if (wasPaused) {
            if (!CommonTools.isLandscape(getContext())) {
                // A pushed video is handed to the current page only in portrait; in landscape it
                // stays pending.
                pushMediaInfoOnBack(1);
            }

            if (this.isVisible()) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "----> onResume INDEX_PAGE_SHOW ");
                }
                StatisticsReporter.reportScreenEvent("index_page_show");
            }

            // The red packet is refreshed only when the menu is closed, the fragment is visible,
            // no browser-return flag is set, the player reports not muted, the float is allowed
            // and no reward is pending.
            if (!isMenuOpen && this.isVisible() && !SchemeJumpHelper.isBackBrowserFlag()
                    && !FeedPlayerManager.getInstance().isMuted() && canShowRedPacket()
                    && !RedPacketManager.getInstance().isRewardPending()) {
                refreshRedPacket();
            }

            wasPaused = false;
        }

        if (isIndexTabsEnabled()) {
            AudioPlayerManager.getInstance().init(AppContextHolder.getAppContext());
            AudioPlayerManager.getInstance().resume();
        }

        // The one-shot flag is cleared even when no prompt is shown; the prompt itself needs page
        // data to have arrived.
        if (ConfigManager.getInstance().getBoolean("is_request_read_phone_home", false)) {
            ConfigManager.getInstance().putBoolean("is_request_read_phone_home", false);
            if (hasPageData) {
                ReadPhonePermissionHelper.getInstance().show(getActivity());
            }
        }

        if (searchScrollerView != null) {
            searchScrollerView.setScrollPaused(false);
        }

        // Counts as playing only when the float holds an AdBean and the player manager reports
        // logged in; the float ad and task managers are then told the page is visible.
        boolean isPlaying = redPacketView != null && redPacketView.getTag() instanceof AdBean && FeedPlayerManager.getInstance().isLoggedIn();
        IndexFloatAdManager.getInstance().onHiddenChanged(false, isPlaying);
        IndexFloatTaskManager.Companion.getInstance().onHiddenChanged(false, redPacketView);

        if (actionView != null) {
            actionView.onResume();
        }
        if (actionView != null) {
            actionView.onPause();
        }

    }

    @Override
    public void onPause() {
        // wasPaused is set so that the next onResume runs its post-pause steps.
        super.onPause();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "----> onPause ");
        }
        wasPaused = true;
        if (searchScrollerView != null) {
            searchScrollerView.setScrollPaused(true);
        }
        boolean isPlaying = redPacketView != null && redPacketView.getTag() instanceof AdBean && FeedPlayerManager.getInstance().isLoggedIn();
        // Same playing test as in onResume, now reporting the page as hidden.
        IndexFloatAdManager.getInstance().onHiddenChanged(true, isPlaying);
        IndexFloatTaskManager.Companion.getInstance().onHiddenChanged(true, redPacketView);

        if (actionView != null) {
            actionView.refreshView();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The search scroller pauses while hidden and resumes when shown.
        if (searchScrollerView != null) {
            searchScrollerView.setScrollPaused(hidden);
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "----> onHiddenChanged hidden = " + hidden + " ,mIsUserVisible = " + isUserVisible);
        }

        // The pager's child fragments do not get their parent's hidden changes by themselves, so
        // the current page gets the call here, bounds-checked against the adapter count.
        if (pagerAdapter != null && pagerAdapter.getCount() > currentSelect && currentSelect >= 0) {
            Fragment currentFragment = pagerAdapter.getFragmentAt(currentSelect);
            if (currentFragment != null) {
                currentFragment.onHiddenChanged(hidden);
            }
        }
        boolean isIndexAdPlaying = redPacketView != null && redPacketView.getTag() instanceof AdBean && FeedPlayerManager.getInstance().isLoggedIn();
        IndexFloatAdManager.getInstance().onHiddenChanged(hidden, isIndexAdPlaying);
        IndexFloatTaskManager.Companion.getInstance().onHiddenChanged(hidden, redPacketView);

        if (!hidden) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "----> onHiddenChanged INDEX_PAGE_SHOW ");
            }
            // isUserVisible still holds the previous state here. Starting from true,
            // onHiddenChanged(false) reports a show. A hide then sets it false, so the next show
            // does not report but sets it true again.
            if (isUserVisible) {
                StatisticsReporter.reportScreenEvent("index_page_show");
            }

            // Clearing wasPaused here keeps onResume from repeating the resume-only steps after
            // the page became visible this way.
            this.wasPaused = false;
        }
        isUserVisible = !hidden;
        if (actionView != null) {
            actionView.onHiddenChanged(hidden, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (redPacketView != null) {
            // Releases the float view's resources before the view hierarchy goes away.
            redPacketView.release();
        }

        NotificationGuideManager.getInstance().hidePushDialog();
        // Unregistering here matches the register in onCreateView, so no subscriber runs against a
        // torn-down view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pagerAdapter != null) {
            // The recommend timer is cancelled only when the pager sits on item 1 and that page is
            // an IBasePageFragment.
            int currentItem = viewPager.getCurrentItem();
            if (currentItem == 1 && pagerAdapter.getCount() > currentItem) {
                Fragment interceptFragment = pagerAdapter.getFragmentAt(currentItem);
                if (interceptFragment != null && interceptFragment instanceof IBasePageFragment) {
                    ((IBasePageFragment) interceptFragment).cancelRecommendTimer();
                }
            }

            // After this pagerAdapter and pageList are null, which the null checks in refreshFeed,
            // applyPages and the key handlers rely on.
            pagerAdapter.clearData();
            pagerAdapter = null;
            if (pageList != null) {
                pageList.clear();
                pageList = null;
            }
            pageList = null;
        }
        schemeUrl = null;
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        // Messages come from background work and network callbacks that can finish after detach,
        // so they are dropped once the fragment is no longer added.
        if (!isAdded()) {
            return;
        }

        switch (msg.what) {
            case MSG_DATA_LOADED:
                mainTips.showTip(Tips.TipType.HideTip);
                // Only a List payload replaces pageList; otherwise the current list is reused as
                // it is.
                if (msg.obj != null && msg.obj instanceof List) {
                    pageList.clear();
                    pageList.addAll((List<PageDataModel>) msg.obj);
                }

                hasPageData = true;

                ReadPhonePermissionHelper.getInstance().show(getActivity());
                // true asks applyPages to end with a pull-down refresh of the selected page.
                applyPages(true);
                break;
            case MSG_SCHEME_JUMP:
                showBrowserBar();
                break;
            case MSG_SHOW_MENU_DOT:
                if (menuDot != null) {
                    menuDot.setVisibility(View.VISIBLE);
                }

                break;
            case MSG_HIDE_MENU_DOT:
                if (menuDot != null) {
                    menuDot.setVisibility(View.GONE);
                }

                break;
            case MSG_INIT_VIEWS:
                initViews();
                break;
            default:
                break;
        }
        // Sent after every data delivery, so it can fire twice when both cache and network
        // deliver.
        if (msg.what == MSG_DATA_LOADED) {
            StatisticManager.onAppInitFinish();
        }
    }

    @Override
    public void onRequestRetry() {
        // Retry re-issues only the network request, not the cache read.
        requestCategoryList(false);
    }

    @Override
    public void onRequestJump() {

    }

    @Override
    public void cmd(int cmd, Object... args) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Key handling order is floating player, then the selected page; false lets the host
        // handle the key.
        if (viewPager != null) {
            if (floatPlayFragment != null) {
                boolean consumed = floatPlayFragment.onKeyDown(keyCode, event);
                if (consumed) {
                    return true;
                }
            }

            boolean childConsumed = false;
            int currentItem = viewPager.getCurrentItem();
            if (pagerAdapter != null && pagerAdapter.getCount() > currentItem) {
                Fragment fragment = pagerAdapter.getFragmentAt(currentItem);
                if (fragment instanceof IBasePageFragment) {
                    childConsumed = ((IBasePageFragment) fragment).onKeyDown(keyCode, event);
                }
            }

            if (childConsumed) {
                return true;
            }
        }
        return false;

    }

    @Override
    public boolean onBackPressed() {
        boolean consumed;

        // An open menu panel takes the back press first and is closed.
        if (customMenuFragment != null && isMenuOpen && menuWrapper.getVisibility() == View.VISIBLE) {
            toggleMenu();
            consumed = true;
        } else {
            if (viewPager != null) {

                // The floating player gets the press before the pager pages.
                if (floatPlayFragment != null) {
                    boolean isConsumed = floatPlayFragment.onBackPressed();
                    if (isConsumed) {
                        return true;
                    }
                }

                int currentItem = viewPager.getCurrentItem();
                boolean childConsumed = false;
                if (pagerAdapter != null && pagerAdapter.getCount() > currentItem) {

                    Fragment fragment = pagerAdapter.getFragmentAt(currentItem);
                    // The follow feed is checked first and uses its own onBackPressed; other pages
                    // go through IBasePageFragment.
                    if (fragment instanceof HomeFollowFeedFragment) {

                        childConsumed = ((HomeFollowFeedFragment) fragment).onBackPressed();

                    } else if (fragment instanceof IBasePageFragment) {

                        childConsumed = ((IBasePageFragment) fragment).onBackPressed();
                    }

                }

                if (childConsumed) {
                    return true;
                }

                // Last, a visible browser bar with the back-key switch on for this scheme returns
                // to the browser, reports source "3", hides and clears schemeUrl.
                if (browserBackView != null && browserBackView.getVisibility() == View.VISIBLE && SchemeJumpHelper.isBackKeySwitchOn(schemeUrl)) {
                    String code = SchemeJumpHelper.getSourceType(schemeUrl);
                    StatisticsReporter.getInstance().reportBackOppoClick("3", code);
                    SchemeJumpHelper.backToBrowser(getActivity(), schemeUrl, false);
                    browserBackView.setVisibility(View.GONE);
                    schemeUrl = null;
                    return true;
                }
            }
            consumed = false;
        }


        return consumed;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentPageStatusChangeEvent(CommentPageEvent event) {
        // Visibility is re-evaluated after a comment page change, unless the listener state for 0
        // is 2.
        if (redPacketView != null && NotificationGuideManager.getInstance().getListenerState(0) != 2) {
            redPacketView.setVisibility(canShowRedPacket() ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayViewStatusChangedEvent(PlayViewStatusChangedEvent event) {

        // Only events from sources 0 and 3 are handled. Status 2 hides the browser bar, search
        // scroller, red packet, menu wrapper, float tips and follow tips; status 1 restores them.
        if (event.getFrom() == 0 || event.getFrom() == 3) {

            if (SchemeJumpHelper.canBackToBrowser(schemeUrl) && browserBackView != null) {
                if (event.getStatus() == 2) {
                    browserBackView.setVisibility(View.GONE);
                } else if (event.getStatus() == 1) {
                    browserBackView.setVisibility(View.VISIBLE);
                }
            }
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, "onPlayViewStatusChangedEvent " + event.getStatus());
            }
            // Every step below needs redPacketView, so before initTabs only the browser bar
            // reacts.
            if (redPacketView != null) {
                if (event.getStatus() == 2) {

                    playViewHidden = true;
                    TopNavigationTheme.setStatusBarMode(getActivity(), false);
                    if (searchScrollerView != null) {
                        searchScrollerView.setViewVisible(false);
                    }
                    if (searchScrollerView != null) {
                        searchScrollerView.setScrollPaused(false);
                    }
                    if (redPacketView != null) {
                        redPacketView.setVisibility(View.GONE);
                    }
                    if (menuWrapper != null && isMenuOpen) {
                        // Closing posts MENU_CLOSE_STATE, which only hides the wrapper; isMenuOpen
                        // stays true, so status 1 can post MENU_OPEN_STATE and show it again.
                        EventBus.getDefault().post(IndexMenuStateChangeEvent.MENU_CLOSE_STATE);
                    }

                    RedPacketFloatTipsLayout.setFloatVisibility(View.GONE);
                    if (channelFollowTips != null) {
                        channelFollowTips.setVisibility(View.GONE);
                    }

                } else if (event.getStatus() == 1) {

                    playViewHidden = false;
                    RedPacketFloatTipsLayout.setFloatVisibility(View.VISIBLE);
                    TopNavigationTheme.setStatusBarMode(getActivity(), true);
                    if (searchScrollerView != null) {
                        searchScrollerView.setViewVisible(true);
                    }
                    if (redPacketView != null) {
                        // On return the float is refreshed only if canShowRedPacket allows it;
                        // otherwise it stays hidden.
                        if (canShowRedPacket()) {
                            refreshRedPacket();
                        } else {
                            redPacketView.setVisibility(View.GONE);
                        }
                    }
                    if (menuWrapper != null && isMenuOpen) {
                        EventBus.getDefault().post(IndexMenuStateChangeEvent.MENU_OPEN_STATE);
                    }

                    if (channelFollowTips != null) {
                        // The follow tip comes back only if its 8-second timer has not removed it
                        // yet.
                        channelFollowTips.setVisibility(channelTipShown ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onBasePagePrepareOk(BasePageEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = BasePageEvent");
        }
        // Only source 4096 with command 16 is handled; the page must match pendingPushPageId by
        // cateId.
        if (event.getFrom() == 4096) {
            if (event.getCmd() == 16) {
                IBasePageFragment pageFragment = event.getBasePageFragment();
                if (pageFragment != null) {
                    PageDataModel dataModel = event.getPageDataModel();

                    if (!TextUtils.isEmpty(pendingPushPageId) && dataModel != null
                            && pageFragment != null && TextUtils.equals(dataModel.cateId, pendingPushPageId)) {
                        if (DebugLog.isDebug()) {
                            DebugLog.i(TAG, "onBasePagePrepareOk execute load data pushMediaId = " + pushMediaId);
                        }
                        // The pending video is passed with flag false, the page loads with true,
                        // and both pending fields are cleared so the hand-off happens once.
                        pageFragment.setInsertMediaId(pushMediaId, false);
                        pageFragment.loadData(true);
                        pendingPushPageId = null;
                        pushMediaId = null;
                    }

                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.e(TAG, "IBasePageFragment is destroy");
                    }
                }
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "event = BasePageEvent not from recommend so ignore");
            }
        }
    }

    @Override
    public void setPageIndex(int index) {

    }

    @Override
    public void stopPlay(int cmd) {
        // Stops playback on the selected page; the index is only checked against the upper bound.
        if (pagerAdapter != null && pagerAdapter.getCount() > currentSelect) {
            Fragment f = pagerAdapter.getFragmentAt(currentSelect);
            if (f != null && f instanceof IBasePageFragment) {
                ((IBasePageFragment) f).safeStopPlay(cmd);
            }
        }
    }

    @Override
    public PageDataModel getCurrentPageData() {

        PageDataModel pageModel = null;
        // Reads the pager's item, not currentSelect, and returns null when there is no adapter or
        // the index is past the adapter data.
        if (pagerAdapter != null) {
            List<PageDataModel> adapterData = pagerAdapter.getData();
            int currentItem = viewPager.getCurrentItem();
            if (adapterData != null && adapterData.size() > currentItem) {
                pageModel = adapterData.get(currentItem);
            }
        }
        return pageModel;
    }

    private void initTabs() {

        // The pager and float views are bound here, after the background sync, rather than in
        // bindViews.
        viewPager = (FixedViewPager) rootView.findViewById(R.id.main_viewpager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.main_tabs);
        tabsLiteLayout = (LinearLayout) rootView.findViewById(R.id.tabs_for_lite_ll);
        tabText1 = (TextView) rootView.findViewById(R.id.tab_text_1);
        tabText2 = (TextView) rootView.findViewById(R.id.tab_text_2);
        tabText3 = (TextView) rootView.findViewById(R.id.tab_text_3);
        searchIcon = (ImageView) rootView.findViewById(R.id.index_search);
        redPacketView = (IndexFloatActionView) rootView.findViewById(R.id.small_red_packet_view);
        setViewPagerBottomMargin(true);
        searchLayout = rootView.findViewById(R.id.search_layout);
        // Lite mode uses the three text tabs and hides search; otherwise the strip listeners and
        // search adjustments are set up.
        if (AccountManager.getInstance().isLiteMode()) {
            bindLiteTabListeners();
            tabsLiteLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        } else {
            bindTabListeners();
            tabsLiteLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            adjustSearchLayout();
        }

        // Called before any adapter exists, so canShowRedPacket falls through to its default of
        // true unless a global gate is active.
        refreshRedPacket();

        // Keeps one page alive on each side of the current one.
        viewPager.setOffscreenPageLimit(1);
        // The adapter is created here but attached to the pager only in applyPages, once pages
        // exist.
        pagerAdapter = new MainPagerAdapter(getChildFragmentManager());
        pagerAdapter.setSquarePlayCooperation(floatPlayFragment);
        if (tabStrip != null && tabStrip.tabContainer != null) {
            tabStrip.tabContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    private void adjustSearchLayout() {
        // Remote setting, defaulting to 1; any other value hides the search icon, widens the
        // strip's right margin and pulls the menu button 6 units right with a negative margin.
        int searchOpen = GlobalConfig2.getInstance().getInt("bobo.search.open", 1);
        boolean isSearchOpen = (searchOpen == 1);
        if (!isSearchOpen || AccountManager.getInstance().isLiteMode()) {
            searchIcon.setVisibility(View.GONE);
            RelativeLayout.LayoutParams tabLp = (RelativeLayout.LayoutParams) tabStrip.getLayoutParams();
            tabLp.rightMargin = (int) (getResources().getDimension(R.dimen.margin_42));
            tabStrip.setLayoutParams(tabLp);
            LinearLayout.LayoutParams menuLp = (LinearLayout.LayoutParams) menuLayout.getLayoutParams();
            menuLp.rightMargin = -(int) (getResources().getDimension(R.dimen.margin_6));
            menuLayout.setLayoutParams(menuLp);
        }
    }

    private void setViewPagerBottomMargin(boolean hasBottomBar) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();

        if (hasBottomBar) {
            // The pager clears the bottom tab bar plus its divider: a 150 px tab height and a 1 px
            // line give a 151 px bottom margin.
            float height = getResources().getDimension(R.dimen.kg_main_tab_height);
            float line = getResources().getDimension(R.dimen.margin_1_px);
            params.bottomMargin = (int) (height + line);
        } else {
            params.bottomMargin = 0;
        }

        viewPager.setLayoutParams(params);
    }

    /**
     * 小红包新人悬浮框显示
     */
    private void refreshRedPacket() {
        // -1 is passed as the scroll-state flag; onShowUI passes 1 instead.
        showRedPacket(-1);
    }

    private void showRedPacket(int flag) {
        // When the float may show, the flag goes to its notifyScrollState, which handles its own
        // visibility; otherwise it is hidden here.
        if (redPacketView != null) {
            if (canShowRedPacket()) {
                redPacketView.notifyScrollState(flag);
            } else {
                redPacketView.setVisibility(View.GONE);
            }
        }
    }

    private boolean canShowRedPacket() {
        // Three global gates come first: listener state 0 equal to 2, the feature flag, or
        // adolescent monitoring returns false. With pages present, a follow feed at index 0
        // returns false, and a BasePageFragmentV3 returns false only for cateId "262". Any other
        // case returns true.
        boolean result = true;
        if (NotificationGuideManager.getInstance().getListenerState(0) != 2 && !AppFlags.featureFlag && !AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                Fragment fragment = pagerAdapter.getFragmentAt(getCurrentSelect());
                if (fragment != null && fragment instanceof HomeFollowFeedFragment
                        && getCurrentSelect() == 0) {
                    result = false;
                } else if (fragment != null && fragment instanceof BasePageFragmentV3) {
                    if (((BasePageFragmentV3) fragment).pageDataModel != null) {
                        return !TextUtils.equals(((BasePageFragmentV3) fragment).pageDataModel.cateId,
                                "262");
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 加载一个首页默认的Tabs
     */
    private void loadDefaultPages() {
        // Builds three pages with cateIds 261, 266 and 265, all on the recommend URL with empty
        // titles, and appends them without clearing pageList.
        PageDataModel recPageModel = new PageDataModel();
        recPageModel.cateId = "261";
        recPageModel.pageTitle = defaultEmptyA;
        recPageModel.setPageUrl(UrlConfig.VideoApiUrls.RecommendIndexUrl);
        PageDataModel interestPageModel = new PageDataModel();
        interestPageModel.cateId = "266";
        interestPageModel.pageTitle = defaultEmptyA;
        interestPageModel.setPageUrl(UrlConfig.VideoApiUrls.RecommendIndexUrl);

        PageDataModel squarePageModel = new PageDataModel();
        squarePageModel.cateId = "265";
        squarePageModel.pageTitle = defaultEmptyA;
        squarePageModel.setPageUrl(UrlConfig.VideoApiUrls.RecommendIndexUrl);

        pageList.add(recPageModel);
        pageList.add(interestPageModel);
        pageList.add(squarePageModel);
        mainTips.showTip(Tips.TipType.HideTip);
        if (getActivity() != null) {
            ReadPhonePermissionHelper.getInstance().show(getActivity());
        }

        // false skips the final feed refresh in applyPages.
        applyPages(false);
    }

    private void applyPages(boolean executeLoadData) {
        // Nothing is bound until at least one page exists.
        if (pageList == null || pageList.isEmpty()) {
            return;
        }

        if (pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter(getChildFragmentManager());
            pagerAdapter.setSquarePlayCooperation(floatPlayFragment);
        }
        pagerAdapter.setData(pageList);
        // The adapter is attached only once; later calls just swap its data and notify.
        if (viewPager != null && viewPager.getAdapter() != pagerAdapter) {
            viewPager.setAdapter(pagerAdapter);
        }
        if (viewPager != null) {
            if (AccountManager.getInstance().isLiteMode()) {
                // Lite tabs read indices 0–2 directly, and the first tab starts selected whatever
                // the actual selection is.
                tabText1.setText(pageList.get(0).pageTitle);
                tabText2.setText(pageList.get(1).pageTitle);
                tabText3.setText(pageList.get(2).pageTitle);
                tabText1.setSelected(true);
            } else {
                tabStrip.setViewPager(viewPager);
            }
        }

        DebugLog.e("onIndexPagerUpdateEvent", " pageDataList=" + pageList);
        // This check runs before the reset below, so it sees the restored or previous index.
        if (currentSelect == 0 && AppConfig.isFollowTabEnabled()) {
            pagerAdapter.setNeedLoadNow(true);
        }
        pagerAdapter.notifyDataSetChanged();

        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "initPage isSavedInstanceState = " + isSavedInstanceState);
        }
        // A fresh start always lands on defaultSelect; a restore keeps the saved index.
        if (!isSavedInstanceState) { //不是save  instance here
            currentSelect = defaultSelect;
        }

        // A deep-link channel overrides both: with pendingChannelId "106" and cateIds 257, 261,
        // 106, currentSelect becomes 2 and the id is consumed.
        if (!TextUtils.isEmpty(pendingChannelId)) {

            int i = 0;
            for (PageDataModel dataModel : pageList) {
                if (pendingChannelId.equals(dataModel.cateId)) {
                    currentSelect = i;
                    pendingChannelId = null;
                    break;
                }
                i++;
            }

        }

        // -1 is excluded before moving the pager; on a move the statistics extra takes the new
        // page's cateId.
        if (viewPager != null && viewPager.getCurrentItem() != currentSelect && currentSelect != -1) {
            viewPager.setCurrentItem(currentSelect);
            PageDataModel pageModel = getCurrentPageData();
            if (pageModel != null) {
                StatisticsReporter.getInstance().statisticsExtra = pageModel.cateId;
            }
        }

        // Fresh start: an existing page loads with loadData(false). A missing fragment is
        // remembered by cateId in pendingPushPageId, with currentSelect clamped to 0 when past the
        // list.
        if (!isSavedInstanceState) {

            Fragment fragment = pagerAdapter.getFragmentAt(currentSelect);
            if (fragment != null) {
                if (fragment instanceof IBasePageFragment) {
                    ((IBasePageFragment) fragment).loadData(false);
                }
            } else {
                if (pageList.size() <= currentSelect) {
                    currentSelect = 0;
                }
                pendingPushPageId = pageList.get(currentSelect).cateId;
            }

        }

        // Restore path, same as above but with loadData(true).
        if (isSavedInstanceState) {

            Fragment fragment = pagerAdapter.getFragmentAt(currentSelect);
            if (fragment != null) {
                if (fragment instanceof IBasePageFragment) {
                    ((IBasePageFragment) fragment).loadData(true);
                }
            } else {
                if (pageList.size() <= currentSelect) {
                    currentSelect = 0;
                }
                pendingPushPageId = pageList.get(currentSelect).cateId;
            }

        }

        showFollowRedDot();

        // Only MSG_DATA_LOADED passes true, so a delivered list ends with a pull-down refresh of
        // the current page.
        if (executeLoadData) {
            refreshFeed(true, false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration configuration = newConfig;
        // Only portrait with listener state 0 equal to 1 reports the screen, restores the follow
        // tip and delivers a video deferred by setInsertVideoId; any other change hides the tip.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                && NotificationGuideManager.getInstance().getListenerState(0) == 1) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "----> onConfigurationChanged INDEX_PAGE_SHOW ");
            }
            StatisticsReporter.reportScreenEvent("index_page_show");
            if (channelFollowTips != null) {
                channelFollowTips.setVisibility(channelTipShown ? View.VISIBLE : View.GONE);
            }
            if (insertMediaFromPush) {
                switchToChannel("");
                pushMediaInfoOnBack(2);
                insertMediaFromPush = false;
            }
        } else if (channelFollowTips != null) {
            channelFollowTips.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean refreshFeed(boolean isDragRefresh, boolean isAutoRefresh) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "clickToPullDownRefresh toFirstTab = " + isAutoRefresh + " , currentSelect = " + currentSelect);
        }
        // Returns false when there are no pages.
        if (pageList == null || pageList.isEmpty()) {
            return false;
        }
        // An automatic refresh away from the default page only switches the pager there and
        // returns true.
        if (isAutoRefresh && currentSelect != defaultSelect) {
            viewPager.setCurrentItem(defaultSelect);
        } else {
            Fragment fragment = pagerAdapter.getFragmentAt(currentSelect);
            if (fragment instanceof IBasePageFragment) {
                boolean result = ((IBasePageFragment) fragment).clickToPullDownRefresh(isDragRefresh);
                PageDataModel currentPageModel = getCurrentPageData();
                // The current page's refresh result is returned, except that cateId "9999" forces
                // false; a page that is not an IBasePageFragment gives true.
                if (currentPageModel != null && "9999".equals(currentPageModel.cateId)) {
                    result = false;
                }
                return result;
            }
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowMore(FollowMoreEvent followMoreEvent) {
        if (viewPager != null) {
            // Jumps to page 0, and opens the follow player when the event counts at least one
            // followed item.
            viewPager.setCurrentItem(0);
        }
        if (getActivity() != null && followMoreEvent.getCurrentFollowNum() > 0) {
            FollowFragmentContract.FollowPlayerHelper.showFollowPlayer(getContext(), false);
        }
    }

    @Subscribe
    public void onRecommendTip(HomeTabTipEvent homeTabTipEvent) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = " + homeTabTipEvent);
        }
    }

    public int getCurrentSelect() {
        return currentSelect;
    }

    private void requestCategories(final boolean refresh) {
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Runs on the thread pool; refresh is true from the menu paths and false from
                // initViews.
                isIndexFirstLoad = !refresh;
                String cache = null;
                // Reads the cached category JSON from a preference key chosen by adolescent mode,
                // with an embedded JSON literal as the default when the key is absent.
                if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
                    cache = PreferenceStore.getInstance().getString("KgIndexCateAdolescent", "\n{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"top\":[{\"id\":257,\"name\":\"\u5173\u6ce8\",\"edit\":false},{\"id\":261,\"name\":\"\u63a8\u8350\",\"edit\":false},{\"id\":106,\"name\":\"\u641e\u7b11\",\"edit\":true},{\"id\":109,\"name\":\"\u5f71\u89c6\",\"edit\":true},{\"id\":101,\"name\":\"\u97f3\u4e50\",\"edit\":true},{\"id\":103,\"name\":\"\u793e\u4f1a\",\"edit\":true},{\"id\":113,\"name\":\"\u7f8e\u5973\",\"edit\":true},{\"id\":201,\"name\":\"\u957f\u7247\",\"edit\":true},{\"id\":104,\"name\":\"\u5c0f\u54c1\",\"edit\":true},{\"id\":107,\"name\":\"\u751f\u6d3b\",\"edit\":true},{\"id\":255,\"name\":\"\u8fbe\u4eba\",\"edit\":true},{\"id\":203,\"name\":\"\u7efc\u827a\",\"edit\":true},{\"id\":256,\"name\":\"\u519c\u8da3\",\"edit\":true},{\"id\":102,\"name\":\"\u6e38\u620f\",\"edit\":true},{\"id\":110,\"name\":\"\u5f00\u773c\",\"edit\":true},{\"id\":204,\"name\":\"\u519b\u4e8b\",\"edit\":true},{\"id\":205,\"name\":\"\u91ce\u751f\",\"edit\":true},{\"id\":116,\"name\":\"\u5e7f\u573a\u821e\",\"edit\":true},{\"id\":111,\"name\":\"\u840c\u8da3\",\"edit\":true},{\"id\":200,\"name\":\"\u70ed\u70b9\",\"edit\":true},{\"id\":108,\"name\":\"\u5a31\u4e50\",\"edit\":true},{\"id\":115,\"name\":\"\u65f6\u5c1a\",\"edit\":true},{\"id\":114,\"name\":\"\u6c7d\u8f66\",\"edit\":true},{\"id\":105,\"name\":\"\u8fd0\u52a8\",\"edit\":true},{\"id\":117,\"name\":\"\u8d22\u5bcc\",\"edit\":true},{\"id\":251,\"name\":\"\u60c5\u611f\",\"edit\":true},{\"id\":259,\"name\":\"\u5065\u5eb7\",\"edit\":true},{\"id\":9999,\"name\":\"\u770b\u4e86\u53c8\u770b\",\"edit\":false}],\"hide\":null},\"time\":1530338767,\"_ut\":0.004416786}");
                } else {
                    cache = PreferenceStore.getInstance().getString("KgIndexCateNew", "\n{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"top\":[{\"id\":257,\"name\":\"\u5173\u6ce8\",\"edit\":false},{\"id\":261,\"name\":\"\u63a8\u8350\",\"edit\":false},{\"id\":106,\"name\":\"\u641e\u7b11\",\"edit\":true},{\"id\":109,\"name\":\"\u5f71\u89c6\",\"edit\":true},{\"id\":101,\"name\":\"\u97f3\u4e50\",\"edit\":true},{\"id\":103,\"name\":\"\u793e\u4f1a\",\"edit\":true},{\"id\":113,\"name\":\"\u7f8e\u5973\",\"edit\":true},{\"id\":201,\"name\":\"\u957f\u7247\",\"edit\":true},{\"id\":104,\"name\":\"\u5c0f\u54c1\",\"edit\":true},{\"id\":107,\"name\":\"\u751f\u6d3b\",\"edit\":true},{\"id\":255,\"name\":\"\u8fbe\u4eba\",\"edit\":true},{\"id\":203,\"name\":\"\u7efc\u827a\",\"edit\":true},{\"id\":256,\"name\":\"\u519c\u8da3\",\"edit\":true},{\"id\":102,\"name\":\"\u6e38\u620f\",\"edit\":true},{\"id\":110,\"name\":\"\u5f00\u773c\",\"edit\":true},{\"id\":204,\"name\":\"\u519b\u4e8b\",\"edit\":true},{\"id\":205,\"name\":\"\u91ce\u751f\",\"edit\":true},{\"id\":116,\"name\":\"\u5e7f\u573a\u821e\",\"edit\":true},{\"id\":111,\"name\":\"\u840c\u8da3\",\"edit\":true},{\"id\":200,\"name\":\"\u70ed\u70b9\",\"edit\":true},{\"id\":108,\"name\":\"\u5a31\u4e50\",\"edit\":true},{\"id\":115,\"name\":\"\u65f6\u5c1a\",\"edit\":true},{\"id\":114,\"name\":\"\u6c7d\u8f66\",\"edit\":true},{\"id\":105,\"name\":\"\u8fd0\u52a8\",\"edit\":true},{\"id\":117,\"name\":\"\u8d22\u5bcc\",\"edit\":true},{\"id\":251,\"name\":\"\u60c5\u611f\",\"edit\":true},{\"id\":259,\"name\":\"\u5065\u5eb7\",\"edit\":true},{\"id\":9999,\"name\":\"\u770b\u4e86\u53c8\u770b\",\"edit\":false}],\"hide\":null},\"time\":1530338767,\"_ut\":0.004416786}");
                }
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "requestVideoList cache = " + cache);
                }
                // Only an empty string falls back to the built-in list; a parse error just clears
                // hasCachedData and posts nothing.
                if (TextUtils.isEmpty(cache)) {
                    loadLocalCategories();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(cache);
                        List<PageDataModel> pageModelList = FeedCardParser.parseTopPageModels(jsonObject);
                        // A non-empty parse marks the cache as present, which later makes a
                        // network reply with the same set skip re-delivery.
                        if (pageModelList != null && !pageModelList.isEmpty()) {
                            hasCachedData = true;
                            Message msg = new Message();
                            msg.obj = pageModelList;
                            msg.what = MSG_DATA_LOADED;
                            mWorkerHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        hasCachedData = false;
                    }
                }
            }
        });

    }


    private JSONArray toJsonArray(List<IndexChannelConfig.ChannelItem> channelItems) {
        // Each item becomes an object with id, name and edit; items that throw are skipped, and a
        // null or empty list gives an empty array.
        JSONArray topJson = new JSONArray();
        if (channelItems != null && !channelItems.isEmpty()) {
            for (IndexChannelConfig.ChannelItem channelItem : channelItems) {
                try {
                    JSONObject channelItemJson = new JSONObject();
                    channelItemJson.put("id", channelItem.getId());
                    channelItemJson.put("name", channelItem.getName());
                    channelItemJson.put("edit", channelItem.isEditable());
                    topJson.put(channelItemJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return topJson;
    }

    /**
     * 请求分类设置
     */
    private void requestCategoryList(final boolean refresh) {

        // Outside adolescent mode the request carries the user's current top and hidden channel
        // layout; both modes send youngModel as "1" or "0" in a JSON body.
        PostRequest request = NetGo.post(UrlConfig.VideoApiUrls.CategoryListJsonUrl);
        if (!AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            IndexChannelConfig config = IndexChannelConfig.load();
            JSONArray topJson = new JSONArray();
            JSONArray hideJson = new JSONArray();
            if (config != null) {

                // Without a stored config or layout, empty arrays are sent.
                if (config.getLayout() != null) {
                    topJson = toJsonArray(config.getLayout().getTopItems());
                }
                if (config.getLayout() != null) {
                    hideJson = toJsonArray(config.getLayout().getHiddenItems());
                }
            }
            request.addParams("top", topJson);
            request.addParams("hide", hideJson);
        }
        request.addParams("youngModel", AdolescentModeHelper.getInstance().isMonitoringEnabled() ? "1" : "0");
        request.submitType("application/json; charset=utf-8");
        request.requestType(0);

        request.enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                String content = response.getBody();
                JSONObject jsonObject = null;
                try {
                    // A body that fails to parse leaves jsonObject null, and that null goes to the
                    // parser.
                    jsonObject = new JSONObject(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<PageDataModel> pageModelList = FeedCardParser.parseTopPageModels(jsonObject);
                boolean isSetChanged = refresh;
                if (pageModelList != null && !pageModelList.isEmpty()) {
                    if (!AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
                        // The stored config is loaded before and after
                        // IndexCustomHelper.hasNewTip, so the comparison shows any change to the
                        // stored config made during that call.
                        IndexChannelConfig oldConfig = IndexChannelConfig.load();


                        boolean isNewTipExist = IndexCustomHelper.hasNewTip(jsonObject);

                        // The menu dot follows the reply: shown when a new tip exists, hidden
                        // otherwise.
                        if (isNewTipExist) {
                            mWorkerHandler.sendEmptyMessage(MSG_SHOW_MENU_DOT);
                        } else {
                            mWorkerHandler.sendEmptyMessage(MSG_HIDE_MENU_DOT);
                        }

                        IndexChannelConfig newConfig = IndexChannelConfig.load();

                        isSetChanged = isCategoryChanged(oldConfig, newConfig);
                    } else {
                        // In adolescent mode the reply is stored under the key requestCategories
                        // reads first in that mode.
                        PreferenceStore.getInstance().putString("KgIndexCateAdolescent", jsonObject.toString());
                    }

                    // Pages are re-delivered when no cache was shown, the channel set changed, or
                    // refresh was asked; otherwise the cached pages stay.
                    if (!hasCachedData || isSetChanged || refresh) {
                        Message msg = new Message();
                        msg.arg1 = refresh ? 1 : 0;
                        msg.obj = pageModelList;
                        msg.what = MSG_DATA_LOADED;
                        mWorkerHandler.sendMessage(msg);
                    }
                } else {
                    // An empty reply or a failure falls back to the built-in list only when no
                    // cached list was shown.
                    if (!hasCachedData) {
                        loadLocalCategories();
                    }
                }
            }

            @Override
            public void onFailure(NetException e) {
                if (!hasCachedData) {
                    loadLocalCategories();
                }
            }
        });

    }

    // return true means different
    private boolean isCategoryChanged(IndexChannelConfig oldConfig, IndexChannelConfig newConfig) {
        // A missing config on either side counts as changed; otherwise isSameAs decides.
        if (oldConfig == null || newConfig == null) {
            return true;
        }
        return oldConfig != null && newConfig != null && !oldConfig.isSameAs(newConfig);
    }

    private void loadLocalCategories() {
        // Parses a built-in JSON literal; it may run on the thread pool or in the network
        // callback.
        try {
            JSONObject jsonObject = new JSONObject("\n{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"top\":[{\"id\":257,\"name\":\"\u5173\u6ce8\",\"edit\":false},{\"id\":261,\"name\":\"\u63a8\u8350\",\"edit\":false},{\"id\":106,\"name\":\"\u641e\u7b11\",\"edit\":true},{\"id\":109,\"name\":\"\u5f71\u89c6\",\"edit\":true},{\"id\":101,\"name\":\"\u97f3\u4e50\",\"edit\":true},{\"id\":103,\"name\":\"\u793e\u4f1a\",\"edit\":true},{\"id\":113,\"name\":\"\u7f8e\u5973\",\"edit\":true},{\"id\":201,\"name\":\"\u957f\u7247\",\"edit\":true},{\"id\":104,\"name\":\"\u5c0f\u54c1\",\"edit\":true},{\"id\":107,\"name\":\"\u751f\u6d3b\",\"edit\":true},{\"id\":255,\"name\":\"\u8fbe\u4eba\",\"edit\":true},{\"id\":203,\"name\":\"\u7efc\u827a\",\"edit\":true},{\"id\":256,\"name\":\"\u519c\u8da3\",\"edit\":true},{\"id\":102,\"name\":\"\u6e38\u620f\",\"edit\":true},{\"id\":110,\"name\":\"\u5f00\u773c\",\"edit\":true},{\"id\":204,\"name\":\"\u519b\u4e8b\",\"edit\":true},{\"id\":205,\"name\":\"\u91ce\u751f\",\"edit\":true},{\"id\":116,\"name\":\"\u5e7f\u573a\u821e\",\"edit\":true},{\"id\":111,\"name\":\"\u840c\u8da3\",\"edit\":true},{\"id\":200,\"name\":\"\u70ed\u70b9\",\"edit\":true},{\"id\":108,\"name\":\"\u5a31\u4e50\",\"edit\":true},{\"id\":115,\"name\":\"\u65f6\u5c1a\",\"edit\":true},{\"id\":114,\"name\":\"\u6c7d\u8f66\",\"edit\":true},{\"id\":105,\"name\":\"\u8fd0\u52a8\",\"edit\":true},{\"id\":117,\"name\":\"\u8d22\u5bcc\",\"edit\":true},{\"id\":251,\"name\":\"\u60c5\u611f\",\"edit\":true},{\"id\":259,\"name\":\"\u5065\u5eb7\",\"edit\":true},{\"id\":9999,\"name\":\"\u770b\u4e86\u53c8\u770b\",\"edit\":false}],\"hide\":null},\"time\":1530338767,\"_ut\":0.004416786}");
            List<PageDataModel> pageModelList = FeedCardParser.parseTopPageModels(jsonObject);
            // Posts only when no cached list exists, so it never overwrites cache-derived pages.
            if (!hasCachedData) {
                Message msg = new Message();
                msg.obj = pageModelList;
                msg.what = MSG_DATA_LOADED;
                mWorkerHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showFollowRedDot() {
        // The dot is drawn when the follow tab is enabled, page 0 is not selected, and either the
        // message count is positive or the per-user follow flag is set.
        if (AppConfig.isFollowTabEnabled() && getCurrentSelect() != 0
                && (ConfigManager.getInstance().getInt("kg_message_count", 0) > 0
                || ConfigManager.getInstance().getBoolean(KgUserInfo.getCurrentUserId() + "KgFollowHasRed", false))) {
            if (tabStrip != null && getActivity() != null) {
                try {
                    View view = tabStrip.getTabView(0);

                    // Any previous badge is hidden first so that two badges are never bound to the
                    // tab.
                    if (badgeView != null) {
                        badgeView.hide();
                        badgeView = null;
                    }

                    // Only a TextView or FrameLayout tab can carry the badge; its offset equals
                    // the strip's tab padding, and any Throwable here is ignored.
                    if (view != null && (view instanceof TextView || view instanceof FrameLayout)) {
                        badgeView = new BadgeView(getActivity()).setBadgeMargin(6, 6).
                                setBadgeStyle(0).
                                setBadgeColor(Color.parseColor("#FF0000")).
                                setBadgeGravity(Gravity.TOP | Gravity.RIGHT, UIUtils.dipToPx(AppContextHolder.getAppContext(), 6)).setBadgeShape(1);

                        int offset = tabStrip.getTabPadding();

                        badgeView.bindTarget(view, offset, offset);
                    }
                } catch (Throwable e) {
                }
            }
        } else if (getCurrentSelect() != 0
                && !ConfigManager.getInstance().getBoolean(KgUserInfo.getCurrentUserId() + "KgFollowHasRed", false)
                && ConfigManager.getInstance().getInt("kg_message_count", 0) <= 0) {
            if (badgeView != null) {
                badgeView.hide();
                badgeView = null;
            }

        }
    }

    @Override
    public void setMoveArea(View view) {

    }

    @Override
    public void setFloatFragment(IndexPlayerView fragment) {
    }

    @Override
    public void onShowUI() {
        if (viewPager != null) {
            // Only a follow feed on the current pager item is told to show its UI; then the float
            // is refreshed with flag 1.
            int newIndex = viewPager.getCurrentItem();
            if (pagerAdapter != null && pagerAdapter.getCount() > newIndex) {
                Fragment fragment = pagerAdapter.getFragmentAt(newIndex);
                if (fragment != null && fragment instanceof HomeFollowFeedFragment) {
                    ((HomeFollowFeedFragment) fragment).showUI();
                }

            }
        }
        showRedPacket(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncUserGenderEvent(MarkerEvent event) {

        // Every cached page with cateId "261" gets a pull-down refresh. A cached page without a
        // data model makes the method return, so pages after it are not checked.
        if (pagerAdapter != null && pagerAdapter.fragmentCache != null) {
            for (int i = 0; i < pagerAdapter.fragmentCache.size(); i++) {
                int key = pagerAdapter.fragmentCache.keyAt(i);
                Fragment fragment = pagerAdapter.fragmentCache.get(key);
                if (fragment instanceof BasePageFragmentV3) {
                    PageDataModel pageDataModel = ((BasePageFragmentV3) fragment).pageDataModel;
                    if (pageDataModel == null) {
                        return;
                    }
                    String cateId = pageDataModel.cateId;
                    if (cateId.equals("261")) {
                        ((BasePageFragmentV3) fragment).clickToPullDownRefresh();
                    }
                }
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSchemePlayerBackEvent(SchemePlayerBackEvent event) {

        // An empty channel id selects defaultSelect. Otherwise the id must be numeric, since
        // parseInt is unguarded here; an unmatched id (-1000) also falls back to defaultSelect.
        if (TextUtils.isEmpty(event.getChannelId())) {
            currentSelect = defaultSelect;
        } else {
            currentSelect = indexOfChannel(Integer.parseInt(event.getChannelId()));
            if (currentSelect == -1000) {
                currentSelect = defaultSelect;
            }
        }
        viewPager.setCurrentItem(currentSelect);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdolescentModeStatusChangedEvent(AdolescentModeEvent event) {
        updateSearchLayout();
        // refresh true makes requestCategoryList re-deliver pages even when the set looks
        // unchanged.
        requestCategoryList(true);
        if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            if (redPacketView != null) {
                redPacketView.setVisibility(View.GONE);
            }
        } else {
            if (redPacketView != null && canShowRedPacket()) {
                redPacketView.setVisibility(View.VISIBLE);
            }
        }

        // Page 0 becomes the default only when the remote switch is on and the mode is on; every
        // other case gives 1, and currentSelect follows.
        defaultSelect = GlobalConfig2.getInstance().getBoolean("bobo_adolescent_mode_switch", false) && event.isAdolescentModeOn() ? 0 : 1;
        currentSelect = defaultSelect;
        updateTopLayout(!event.isAdolescentModeOn());
    }

    public void updateSearchLayout() {
        // tabStrip must already be bound, so callers run after initTabs; with monitoring on, the
        // strip's right margin goes to 0 and search is hidden.
        if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            if (searchLayout != null) {
                searchLayout.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabStrip.getLayoutParams();
            lp.rightMargin = 0;
            tabStrip.setLayoutParams(lp);

        } else {
            if (searchLayout != null) {
                searchLayout.setVisibility(View.VISIBLE);
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabStrip.getLayoutParams();
            lp.rightMargin = (int) (getResources().getDimension(R.dimen.margin_42));
            tabStrip.setLayoutParams(lp);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndexMenuStateChangeEvent(IndexMenuStateChangeEvent event) {

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // MENU_STATE is a toggle and does nothing while the panel reports itself opened.
        // animateMenuButton runs before isMenuOpen flips, so it sees the old state.
        if (event == IndexMenuStateChangeEvent.MENU_STATE) {
            if (customMenuFragment != null && customMenuFragment.opened) {
                return;
            }
            animateMenuButton();

            fragmentTransaction.setCustomAnimations(R.anim.follow_slide_from_up_to_down, R.anim.follow_slide_from_down_to_up);

            customMenuFragment = (ChannelPanel) fragmentManager.findFragmentByTag(customMenuTag);

            // Opening adds the panel, or shows the existing one, and posts MENU_OPEN_STATE, which
            // re-enters this method and makes the wrapper visible.
            if (!isMenuOpen) {
                menuWrapper.setVisibility(View.VISIBLE);
                if (customMenuFragment == null) {
                    customMenuFragment = new ChannelPanel();
                    fragmentTransaction.replace(R.id.kg_index_menu_wrapper, customMenuFragment, customMenuTag);
                } else {
                    fragmentTransaction.show(customMenuFragment);
                }
                StatisticsReporter.getInstance().reportChannelManagementClick(1);
                EventBus.getDefault().post(IndexMenuStateChangeEvent.MENU_OPEN_STATE);
            } else {
                // Closing removes the panel so that the next open creates a fresh one.
                if (customMenuFragment != null) {
                    fragmentTransaction.remove(customMenuFragment);
                    StatisticsReporter.getInstance().reportChannelManagementClick(2);
                }

            }
            fragmentTransaction.commitAllowingStateLoss();

            // A tap on the wrapper area outside the panel toggles the menu.
            menuWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleMenu();
                }
            });
            isMenuOpen = !isMenuOpen;

            // An open menu collapses the follow list and hides both red-packet floats; closing
            // restores them under canShowRedPacket.
            if (isMenuOpen) {
                ShowMoreFollowEvent showMoreFollowEvent = new ShowMoreFollowEvent();
                showMoreFollowEvent.mIsShowMore = false;
                EventBus.getDefault().post(showMoreFollowEvent);
                if (redPacketView != null) {
                    redPacketView.setVisibility(View.GONE);
                }
                RedPacketFloatTipsLayout.setFloatVisibility(View.GONE);
            } else {
                if (redPacketView != null && canShowRedPacket()) {
                    redPacketView.setVisibility(View.VISIBLE);
                }
                RedPacketFloatTipsLayout.setFloatVisibility(View.VISIBLE);
            }
        }
        if (event == IndexMenuStateChangeEvent.MENU_CLOSE_STATE) {
            menuWrapper.setVisibility(View.GONE);
        }
        if (event == IndexMenuStateChangeEvent.MENU_OPEN_STATE) {
            menuWrapper.setVisibility(View.VISIBLE);
        }
        if (event == IndexMenuStateChangeEvent.MENU_NEW_CONFIG) {
            // The special id "1" is mapped to "261" before a forced pager update is posted.
            if (selectedTabId.equals("1")) {
                selectedTabId = "261";
            }
            IndexPagerUpdateEvent indexPagerUpdateEvent = new IndexPagerUpdateEvent();
            indexPagerUpdateEvent.mForceUpdate = true;
            EventBus.getDefault().post(indexPagerUpdateEvent);
        }

    }

    private void animateMenuButton() {
        if (menuButton != null) {
            if (menuInAnim == null) {
                menuInAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.kg_index_menu_btn_in_dmodel);
            }
            if (menuOutAnim == null) {
                menuOutAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.kg_index_menu_btn_out_dmodel);
            }
            // The opposite animation is stopped and the drawable cleared before the new frames
            // start, and the skin is re-bound to match the new source.
            if (!isMenuOpen) {
                if (menuOutAnim.isRunning()) {
                    menuOutAnim.stop();
                }
                menuButton.setImageDrawable(null);
                menuButton.setImageDrawable(menuInAnim);
                menuInAnim.start();
                SkinManager.with(menuButton).setViewAttrs("src", R.drawable.kg_index_menu_btn_in_dmodel).applySkin(false);
            } else {
                if (menuInAnim.isRunning()) {
                    menuInAnim.stop();
                }
                menuButton.setImageDrawable(null);
                menuButton.setImageDrawable(menuOutAnim);
                menuOutAnim.start();
                SkinManager.with(menuButton).setViewAttrs("src", R.drawable.kg_index_menu_btn_out_dmodel).applySkin(false);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndexPagerUpdateEvent(IndexPagerUpdateEvent event) {
        try {
            // -1000 means the target comes from selectedTabId; otherwise the event's id is used.
            if (event.mSelectedId == -1000) {

                isSavedInstanceState = true;
                // Replaces pageList from the normal cache key and finds the index, falling back to
                // defaultSelect on -1000.
                loadCachedCategories();
                currentSelect = indexOfChannel(Integer.parseInt(selectedTabId));

                if (currentSelect == -1000) {
                    currentSelect = defaultSelect;
                }

                // With no forced update and no panel changes, only the pager moves. Otherwise
                // playback is told to stop (command 3) and requestCategories(true) reloads pages.
                if (!event.mForceUpdate && !customMenuFragment.hasChanges()) {
                    viewPager.setCurrentItem(currentSelect);
                } else {
                    EventBus.getDefault().post(new PlayControlEvent(getActivity().hashCode(), 3));
                    requestCategories(true);
                }

            } else {
                isSavedInstanceState = true;
                loadCachedCategories();
                currentSelect = indexOfChannel(event.mSelectedId);
                if (currentSelect == -1000) {
                    // For an unmatched id the panel is queried once more and the lookup repeated
                    // before falling back to defaultSelect.
                    customMenuFragment.hasChanges();
                    loadCachedCategories();
                    currentSelect = indexOfChannel(event.mSelectedId);
                    if (currentSelect == -1000) {
                        currentSelect = defaultSelect;
                    }
                }

                if (!event.mForceUpdate && !customMenuFragment.hasChanges()) {
                    viewPager.setCurrentItem(currentSelect);
                } else {
                    EventBus.getDefault().post(new PlayControlEvent(getActivity().hashCode(), 3));
                    requestCategories(true);
                }
            }
        } catch (Exception e) {
            // Any exception here, including from parsing ids, ends the handler after printing the
            // stack trace.
            e.printStackTrace();
        }

    }

    private void syncFeedData() {
        // One-time migration: the flag is set before migrating, so a failing migration is not
        // retried.
        boolean synced = PreferenceStore.getInstance().getBoolean("bb_main_feed_data_sync", false);
        if (DebugLog.isDebug()) {
            DebugLog.i("IndexCategoryModel", "" + synced);
        }
        if (!synced) {
            PreferenceStore.getInstance().putBoolean("bb_main_feed_data_sync", true);

            IndexCategoryModel.migrateCategoryIds();
        }
    }

    private void loadCachedCategories() {
        // Reads only the normal cache key, not the adolescent one. A parse error keeps the old
        // list, and a null result becomes an empty list.
        String cache = PreferenceStore.getInstance().getString("KgIndexCateNew", "\n{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"top\":[{\"id\":257,\"name\":\"\u5173\u6ce8\",\"edit\":false},{\"id\":261,\"name\":\"\u63a8\u8350\",\"edit\":false},{\"id\":106,\"name\":\"\u641e\u7b11\",\"edit\":true},{\"id\":109,\"name\":\"\u5f71\u89c6\",\"edit\":true},{\"id\":101,\"name\":\"\u97f3\u4e50\",\"edit\":true},{\"id\":103,\"name\":\"\u793e\u4f1a\",\"edit\":true},{\"id\":113,\"name\":\"\u7f8e\u5973\",\"edit\":true},{\"id\":201,\"name\":\"\u957f\u7247\",\"edit\":true},{\"id\":104,\"name\":\"\u5c0f\u54c1\",\"edit\":true},{\"id\":107,\"name\":\"\u751f\u6d3b\",\"edit\":true},{\"id\":255,\"name\":\"\u8fbe\u4eba\",\"edit\":true},{\"id\":203,\"name\":\"\u7efc\u827a\",\"edit\":true},{\"id\":256,\"name\":\"\u519c\u8da3\",\"edit\":true},{\"id\":102,\"name\":\"\u6e38\u620f\",\"edit\":true},{\"id\":110,\"name\":\"\u5f00\u773c\",\"edit\":true},{\"id\":204,\"name\":\"\u519b\u4e8b\",\"edit\":true},{\"id\":205,\"name\":\"\u91ce\u751f\",\"edit\":true},{\"id\":116,\"name\":\"\u5e7f\u573a\u821e\",\"edit\":true},{\"id\":111,\"name\":\"\u840c\u8da3\",\"edit\":true},{\"id\":200,\"name\":\"\u70ed\u70b9\",\"edit\":true},{\"id\":108,\"name\":\"\u5a31\u4e50\",\"edit\":true},{\"id\":115,\"name\":\"\u65f6\u5c1a\",\"edit\":true},{\"id\":114,\"name\":\"\u6c7d\u8f66\",\"edit\":true},{\"id\":105,\"name\":\"\u8fd0\u52a8\",\"edit\":true},{\"id\":117,\"name\":\"\u8d22\u5bcc\",\"edit\":true},{\"id\":251,\"name\":\"\u60c5\u611f\",\"edit\":true},{\"id\":259,\"name\":\"\u5065\u5eb7\",\"edit\":true},{\"id\":9999,\"name\":\"\u770b\u4e86\u53c8\u770b\",\"edit\":false}],\"hide\":null},\"time\":1530338767,\"_ut\":0.004416786}");
        try {
            JSONObject json = new JSONObject(cache);
            pageList = FeedCardParser.parseTopPageModels(json);
            if (pageList == null) {
                pageList = new ArrayList<PageDataModel>();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private int indexOfChannel(int selectedId) {
        // Returns -1000 when no page matches; every cateId must be numeric for parseInt.
        for (int i = 0; i < pageList.size(); i++) {
            if (Integer.parseInt(pageList.get(i).cateId) == selectedId) {
                return i;
            }
        }
        return -1000;
    }

    private void toggleMenu() {
        // Posts MENU_STATE only while the panel does not report itself opened.
        if (customMenuFragment == null || !customMenuFragment.opened) {
            EventBus.getDefault().post(IndexMenuStateChangeEvent.MENU_STATE);
        }
    }

    private void bindLiteTabListeners() {
        tabText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each text tab sets currentSelect before moving the pager, so onPageSelected
                // below reads the new index as the previous page.
                currentSelect = 0;
                viewPager.setCurrentItem(currentSelect);
            }
        });
        tabText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentSelect = 1;
                viewPager.setCurrentItem(currentSelect);
            }
        });
        tabText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentSelect = 2;
                viewPager.setCurrentItem(currentSelect);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (PlayerLauncher.canAutoPlay() && floatPlayFragment != null) {
                    floatPlayFragment.syncLocation();
                }
            }

            @Override
            public void onPageSelected(int position) {

                // Hides the previous follow page, updates tab styles and clamps the index to the
                // last page. It then stops the previous page's playback, loads the new page and
                // hands it any pending pushed video.
                if (pageList != null && pageList.size() != 0) {

                    Fragment preFragment = pagerAdapter.getFragmentAt(currentSelect);
                    if (preFragment instanceof HomeFollowFeedFragment) {
                        ((HomeFollowFeedFragment) preFragment).hideView();
                    }

                    currentSelect = position;
                    updateTabTextStyle(currentSelect);
                    if (currentSelect >= pageList.size()) {
                        currentSelect = pageList.size() - 1;
                    }

                    selectedTabId = pageList.get(currentSelect).cateId;

                    Fragment fragment = pagerAdapter.getFragmentAt(currentSelect);
                    if (preFragment instanceof IBasePageFragment) {
                        ((IBasePageFragment) preFragment).safeStopPlay(1);
                    }

                    if (fragment instanceof IBasePageFragment) {

                        if (fragment instanceof HomeFollowFeedFragment) {
                            ((HomeFollowFeedFragment) fragment).showUI();
                        }
                        if (DebugLog.isDebug()) {
                            DebugLog.i(TAG, "onPageSelected pushMediaId = " + pushMediaId);
                        }
                        ((IBasePageFragment) fragment).loadData(isSavedInstanceState);
                        ((IBasePageFragment) fragment).setInsertMediaId(pushMediaId, insertMediaFromPush);
                        // The pushed id is consumed by the first page selection that reaches an
                        // IBasePageFragment.
                        pushMediaId = null;
                    }
                    // Only a float that holds content (non-null tag) is re-evaluated.
                    if (redPacketView != null && redPacketView.getTag() != null) {
                        redPacketView.setVisibility(canShowRedPacket() ? View.VISIBLE : View.GONE);
                    }
                    DebugLog.i(TAG, "onPageSelected currentSelect = " + currentSelect);
                    PageDataModel pageModel = getCurrentPageData();
                    if (pageModel != null) {
                        StatisticsReporter.getInstance().statisticsExtra = pageModel.cateId;
                        // Selecting the follow page clears the per-user red flag and removes the
                        // badge.
                        if (TextUtils.equals(pageModel.cateId, HomeFollowFeedFragment.MINE_FOLLOW_PAGE_CATE_ID)) {
                            if (badgeView != null) {
                                ConfigManager.getInstance().putBoolean(KgUserInfo.getCurrentUserId() + "KgFollowHasRed", false);
                                badgeView.hide();
                                badgeView = null;
                            }
                        }
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    default:
                        break;
                }
            }
        });

    }

    private void bindTabListeners() {
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search hides the push dialog before opening the search page with source "1".
                NotificationGuideManager.getInstance().hidePushDialog();
                FeedPlayerManager.getInstance().openUrl(getActivity(), "1");
            }
        });

        RippleHelper.applyRipple(searchIcon, 201326592, new ColorDrawable(Color.parseColor("#FFFFFF")), searchIcon.getScaleType());
        searchIcon.requestLayout();

        // Strip text and skin bindings go through SkinManager so that theme changes re-apply them;
        // the text size is 15 dp converted to pixels.
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setTextColorResource(R.drawable.common_nav_tab_selector_dmodel);
        SkinManager.with(rootView.findViewById(R.id.page_background)).setViewAttrs("background", R.color.theme_page_bg_FFFFFF_dmodel).applySkin(false);
        SkinManager.with(searchIcon).setViewAttrs("background", R.color.theme_page_bg_FFFFFF_dmodel).addViewAttrs("src", R.mipmap.poly_v2_home_search_dmodel).applySkin(false);
        SkinManager.with(rootView.findViewById(R.id.index_search_foil)).setViewAttrs("background", R.drawable.poly_v2_home_search_foil_bg_dmodel).applySkin(false);
        SkinManager.with(rootView.findViewById(R.id.line)).setViewAttrs("background", R.color.theme_divider_color_EDEDED_dmodel).applySkin(false);
        SkinManager.with(rootView.findViewById(R.id.tab_menu_btn)).setViewAttrs("src", R.mipmap.kg_index_tab_menu_dmodel).applySkin(false);
        SkinManager.with(rootView.findViewById(R.id.network_status_inf_bar)).setViewAttrs("background", R.color.theme_page_bg_FFFFFF_dmodel).applySkin(false);
        tabStrip.setTextSize(UIUtils.dipToPx(getContext(), 15));

        tabStrip.setTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {

            @Override
            public void onTabClick(int clickTabPosition) {
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "tabStrip onClick currentSelect = " + currentSelect + " ,clickTabPosition = " + clickTabPosition);
                }

                if (pageList != null && pageList.size() != 0) {

                    PageDataModel currentPageModel = getCurrentPageData();

                    // Tapping the selected tab refreshes its feed and reports the refresh.
                    if (currentSelect == clickTabPosition && currentPageModel != null) {
                        StatisticsReporter.getInstance().statisticsExtra = currentPageModel.cateId;
                        refreshFeed(true, false);
                        StatisticsReporter.getInstance().reportRefreshByHomeTopTab(currentPageModel.cateId, 1);

                    }

                    // A tab tap closes an open menu and records that the tab closed it.
                    if (isMenuOpen) {
                        menuClosedByTab = true;
                        toggleMenu();
                    }
                    // A tap past the list takes the last page's id.
                    if (clickTabPosition >= pageList.size()) {
                        selectedTabId = pageList.get(pageList.size() - 1).cateId;
                    } else {
                        selectedTabId = pageList.get(clickTabPosition).cateId;
                    }

                    if (!TextUtils.isEmpty(selectedTabId)) {
                        StatisticsReporter.getInstance().reportChannelTabClick(selectedTabId);
                    }

                }
            }
        });

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (PlayerLauncher.canAutoPlay() && floatPlayFragment != null) {
                    floatPlayFragment.syncLocation();
                }
            }

            @Override
            public void onPageSelected(int position) {

                // Same selection steps as the lite listener, driven by the strip's page changes.
                if (pageList != null && pageList.size() != 0) {

                    Fragment preFragment = pagerAdapter.getFragmentAt(currentSelect);
                    if (preFragment instanceof HomeFollowFeedFragment) {
                        ((HomeFollowFeedFragment) preFragment).hideView();
                    }

                    currentSelect = position;
                    updateTabTextStyle(currentSelect);
                    if (currentSelect >= pageList.size()) {
                        currentSelect = pageList.size() - 1;
                    }

                    selectedTabId = pageList.get(currentSelect).cateId;

                    Fragment fragment = pagerAdapter.getFragmentAt(currentSelect);
                    if (preFragment instanceof IBasePageFragment) {
                        ((IBasePageFragment) preFragment).safeStopPlay(1);
                    }

                    if (fragment instanceof IBasePageFragment) {

                        if (fragment instanceof HomeFollowFeedFragment) {
                            ((HomeFollowFeedFragment) fragment).showUI();
                        }
                        if (DebugLog.isDebug()) {
                            DebugLog.i(TAG, "onPageSelected pushMediaId = " + pushMediaId);
                        }
                        ((IBasePageFragment) fragment).loadData(isSavedInstanceState);
                        ((IBasePageFragment) fragment).setInsertMediaId(pushMediaId, insertMediaFromPush);
                        pushMediaId = null;
                    }
                    if (redPacketView != null && redPacketView.getTag() != null) {
                        redPacketView.setVisibility(canShowRedPacket() ? View.VISIBLE : View.GONE);
                    }
                    DebugLog.i(TAG, "onPageSelected currentSelect = " + currentSelect);
                    PageDataModel pageModel = getCurrentPageData();
                    if (pageModel != null) {
                        StatisticsReporter.getInstance().statisticsExtra = pageModel.cateId;
                        if (TextUtils.equals(pageModel.cateId, HomeFollowFeedFragment.MINE_FOLLOW_PAGE_CATE_ID)) {
                            if (badgeView != null) {
                                ConfigManager.getInstance().putBoolean(KgUserInfo.getCurrentUserId() + "KgFollowHasRed", false);
                                badgeView.hide();
                                badgeView = null;
                            }
                        }
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    default:
                        break;
                }
            }
        });

    }

    private void updateTabTextStyle(int newIndex) {
        // The selected text tab grows to 24 sp and the others use 17 sp.
        tabText1.setSelected(newIndex == 0);
        tabText2.setSelected(newIndex == 1);
        tabText3.setSelected(newIndex == 2);

        tabText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, newIndex == 0 ? 24 : 17);
        tabText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, newIndex == 1 ? 24 : 17);
        tabText3.setTextSize(TypedValue.COMPLEX_UNIT_SP, newIndex == 2 ? 24 : 17);
    }

    public Message createMessage(boolean dodge) {
        Message message = Message.obtain();
        // arg1 carries the vertical dodge offset in pixels: -36 dp, which is -108 px at density 3,
        // or 0.
        message.arg1 = UIUtils.dipToPx(getContext(), dodge ? -36 : 0);
        return message;
    }

    @Override
    public void onSkinChanged() {
        // Only a follow feed on the current pager item reacts to skin changes.
        int newIndex = viewPager.getCurrentItem();
        if (pagerAdapter != null && pagerAdapter.getCount() > newIndex) {
            Fragment fragment = pagerAdapter.getFragmentAt(newIndex);
            if (fragment instanceof HomeFollowFeedFragment) {
                ((HomeFollowFeedFragment) fragment).handleSkinChange();
            }
        }

    }

    /**
     * Follow-channel tip view added to the root view and removed after 8 seconds; channelTipShown
     * records whether it is still attached.
     */
    View channelFollowTips;
    boolean channelTipShown = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelFollowTipsEvent(ChannelFollowTipsEvent event) {
        // show follow channel tips
        boolean channelTipsShowFlag = PreferenceStore.getInstance().getBoolean("bobo_channel_video_follow_tips_flag", false);
        // Shown at most once, since a preference flag is set before showing. It needs a verified
        // user with status above 0, both channel helper switches on, a bound strip and an existing
        // view.
        if (tabStrip == null
                || channelTipsShowFlag
                || !KgUserInfo.getInstance().isVerified()
                || KgUserInfo.getInstance().getStatus() <= 0
                || !ChannelHelper.isHeadNavEnabled()
                || !ChannelHelper.isFeedEnabled()
                || getView() == null) {
            return;
        }

        PreferenceStore.getInstance().putBoolean("bobo_channel_video_follow_tips_flag", true);
        // Any earlier tip is removed so that only one stays attached.
        if (channelFollowTips != null) {
            ((ViewGroup) getView()).removeView(channelFollowTips);
            channelTipShown = false;
        }
        channelFollowTips = LayoutInflater.from(getContext()).inflate(R.layout.index_channel_follow_tips, null);
        ((ViewGroup) getView()).addView(channelFollowTips);
        channelTipShown = true;
        // Starts hidden while the play view is hidden, and PlayViewStatusChangedEvent shows it
        // later.
        if (playViewHidden) {
            channelFollowTips.setVisibility(View.GONE);
        } else {
            channelFollowTips.setVisibility(View.VISIBLE);
        }
        int[] loc = new int[2];
        int[] tabLoc = new int[2];
        getView().getLocationInWindow(loc);
        tabStrip.getLocationInWindow(tabLoc);
        channelFollowTips.setX(CommonUtils.dipToPx(getContext(), 5));
        // y is the strip's top relative to the root, plus its height, minus 5 dp: strip at 72,
        // height 120 and density 3 give 72 + 120 − 15 = 177.
        channelFollowTips.setY(tabLoc[1] - loc[1] + tabStrip.getHeight() - CommonUtils.dipToPx(getContext(), 5));
        // Removed after 8000 ms only if the view still exists.
        mWorkerHandler.postDelayed(() -> {
            if (getView() != null) {
                ((ViewGroup) getView()).removeView(channelFollowTips);
                channelTipShown = false;
            }
        }, 8000);

    }
}
