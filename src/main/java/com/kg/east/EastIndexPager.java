/*
 * Hosts a tabbed news-channel pager. The channel list comes from two sources: a cached JSON string
 * in PreferenceStore, read on a pool thread, and a POST request. Both post MSG_LIST, whose handler
 * refills pageDataList and calls applyPageData to bind MainPagerAdapter, the tab strip and the
 * ViewPager. currentSelect is the shared selected-tab index: it is restored from saved state,
 * overridden by targetChannelId and updated by onPageSelected. Lifecycle and hidden-state
 * callbacks report page-show statistics and forward key, back and refresh actions to the current
 * child fragment. They also drive an optional reading-task progress view whose duration and jump
 * count live in the EastTaskStatistic singleton.
 */
package com.kg.east;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.mirovex.base.VisibilityAwareFragment;
import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean;
import com.pelteno.view.Tips;
import com.pelteno.viewpager.FixedViewPager;
import com.pelteno.viewpager.PagerSlidingTabStrip;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.BasePageEvent;
import com.kg.v1.eventbus.EastEvent;
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent;
import com.kg.v1.index.FeedTaskBannerView;
import com.kg.v1.index.NetworkTipsLayout;
import com.kg.v1.index.base.IBasePageFragment;
import com.kg.v1.index.base.IndexPlayerView;
import com.kg.v1.index.base.NotificationGuideManager;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.redpacket.IndexVideoActionButton;
import com.kg.v1.view.search.SearchScrollerView;
import com.kg.v1.webview.TaskProgressView;

import app.adolescent.AdolescentModeHelper;
import app.api.UrlConfig;
import config.AppConfig;
import app.feed.FeedCardParser;
import app.pager.MainPagerAdapter;
import app.permission.ReadPhonePermissionHelper;
import config.ConfigManager;
import prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.thread.ThreadPools;

/**
 * 东方头条入口，只对应一个网络请求
 */
public class EastIndexPager extends VisibilityAwareFragment
        implements Tips.TipCallback, TaskProgressView.TaskProgressCallback {

    private static final String TAG = "EastIndexPager";

    /**
     * Message codes handled by handleMessageImpl. MSG_LIST carries a List of PageDataModel in obj;
     * MSG_RETRY has no payload and shows the retry tip.
     */
    private static final int MSG_LIST = 1; // 刷新列表
    private static final int MSG_RETRY = 2;

    protected View rootView;
    private ViewGroup tabsContainer;
    private PagerSlidingTabStrip tabStrip;
    protected FixedViewPager viewPager;
    private IndexVideoActionButton coinActionButton;
    private SearchScrollerView searchScrollerView;
    private Tips tips;
    private IndexPlayerView indexPlayerView;
    private NetworkTipsLayout networkTipsLayout;
    private FeedTaskBannerView feedTaskBannerView;

    private MainPagerAdapter pagerAdapter;
    /**
     * Index of the selected tab in both pageDataList and the adapter. Code that moves the pager
     * compares it against -1 before calling setCurrentItem.
     */
    private int currentSelect;
    public int defaultSelect = 0;
    /**
     * Set in onPause and cleared by onResume or by an unhide, so page-show is reported at most
     * once per return to the page.
     */
    private boolean needReportShow;
    /**
     * cateId of the tab whose child fragment did not exist yet when applyPageData ran.
     * onBasePagePrepareOk loads that fragment's data once its event arrives, then clears this so
     * the load happens only once.
     */
    private String pendingCateId;
    /**
     * The same list object is handed to the adapter. It is cleared and refilled in place on each
     * MSG_LIST, and set to null in onDestroy; handleMessageImpl recreates it if needed.
     */
    private List<PageDataModel> pageDataList = new ArrayList<PageDataModel>();
    /**
     * Set on the pool thread when the cached list parses non-empty. The failure paths of
     * requestChannels show the retry tip only while this is false.
     */
    private boolean hasCache = false;
    /**
     * Bundle key under which onSaveInstanceState stores currentSelect and onCreateView reads it
     * back.
     */
    private String currentSelectKey = "saveCurrentSelect";
    private final String fragmentTag = "float_play_fragment_impl_" + "eastIndex";
    /**
     * Channel to select on the next applyPageData. It is cleared only once a matching cateId is
     * found; an unmatched id stays for a later list.
     */
    private String targetChannelId;
    /**
     * True when the view was restored from saved state. It stops applyPageData from resetting
     * currentSelect and makes child fragments load with loadData(true) instead of loadData(false).
     */
    private boolean isSavedInstanceState = false;
    /**
     * Tracks only the hidden state from onHiddenChanged; it is not tied to onResume or onPause.
     */
    private boolean isUserVisible = true;
    /**
     * Becomes true on the first MSG_LIST. It gates the read-phone permission prompt that onResume
     * may show.
     */
    private boolean hasEastData = false;
    protected TaskProgressView taskProgressView;
    /**
     * Task currently shown in taskProgressView. It is taken from EastTaskStatistic in
     * refreshTaskProgress and nulled once the reward is claimed.
     */
    protected TaskNodeBean taskNodeBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DebugLog.isDebug()) {
            DebugLog.i("MainFragment", "onCreateView savedInstanceState = " + savedInstanceState);
        }
        // Registration pairs with the unregister in onDestroyView, so each view creation registers
        // exactly once even when the fragment outlives its view.
        EventBus.getDefault().register(this);
        // Example: with no saved state the tab starts at defaultSelect; a saved value of 3 makes
        // it start at 3 and marks the state as restored.
        currentSelect = defaultSelect;

        if (savedInstanceState != null) {
            currentSelect = savedInstanceState.getInt(currentSelectKey, defaultSelect);
            isSavedInstanceState = true;
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG,"onCreateView savedInstanceState currentSelect = " + currentSelect);
            }
        }

        // rootView is kept across view recreations and inflated only the first time. initViews
        // still runs on every call and re-binds the views and listeners.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        initViews();
        return rootView;
    }

    /** True for the pager shown as a main tab; the task's own pager (TaskIndexPager) says false. */
    protected boolean FromTabPage() {
        return true;
    }

    protected int getLayoutId() {
        return R.layout.kg_float_player_viewpager_east_news;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView because refreshTaskProgress needs getView() to
        // find the ViewStub, and getView() is still null during onCreateView.
        refreshTaskProgress();

        // taskNodeBean was just set by refreshTaskProgress. Its channel id becomes the target tab
        // that applyPageData selects when a list arrives.
        if (taskNodeBean != null && taskNodeBean.getExt() != null) {
            setTargetChannelId(taskNodeBean.getExt().getEastChannelId());
        }

    }

    protected void initViews() {
        tips = (Tips) rootView.findViewById(R.id.main_tips);
        searchScrollerView = (SearchScrollerView) rootView.findViewById(R.id.search_scroller_view);
        coinActionButton = (IndexVideoActionButton) rootView
                .findViewById(R.id.index_coin_action_button);
        coinActionButton.setModuleType(4);

        searchScrollerView.setFromSource(238);//238 东方头条
        tips.setTipCallback(this);
        tips.setStyle(true);
        initEmptyState();
        initMainViews();
        // Cache and network requests start together. Whichever result arrives, each MSG_LIST
        // replaces the list, so the network result can land before or after the cached one.
        loadCachedChannels();
        requestChannels();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "----> onCreateView INDEX_PAGE_SHOW");
        }
        StatisticsReporter.reportScreenEvent("east_news_index_page_show");
    }

    private void initEmptyState() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before the super call so onCreateView can restore the selected tab after
        // recreation.
        outState.putInt(currentSelectKey, currentSelect);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "----> onResume ");
        }

        NotificationGuideManager.getInstance().cancelPushDialogIfLoggedIn();
        // The flag is cleared even when the fragment is not visible. Without that, a later resume
        // would report a show the user never saw.
        if (needReportShow) {
            if (isVisible()) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "----> onResume INDEX_PAGE_SHOW ");
                }
                StatisticsReporter.reportScreenEvent("east_news_index_page_show");
            }
            needReportShow = false;
        }

        // One-shot flag held in ConfigManager and cleared on the first resume that sees it. The
        // prompt appears here only if data has already loaded; handleMessageImpl shows the prompt
        // itself on each MSG_LIST.
        if (ConfigManager.getInstance().getBoolean("is_request_read_phone_home", false)) {
            ConfigManager.getInstance().putBoolean("is_request_read_phone_home", false);
            if (hasEastData) {
                ReadPhonePermissionHelper.getInstance().show(getActivity());
            }
        }

        // onPause stored the remaining time through setDuration. Here the visible task view is
        // re-synced from it; in SDK mode the style-2 timing is closed first and completion is
        // reported.
        if (taskProgressView != null && taskProgressView.isShown()) {
            if (isUseSdk()) {
                EastTaskStatistic.Companion.getInstance().statisticStyle2Exit();
            }
            taskProgressView.updateDuration(EastTaskStatistic.Companion.getInstance().getDuration());
            if (isUseSdk()) {
                taskProgressView.reportTaskCompletion();
            }
        }

        if (coinActionButton != null) {
            coinActionButton.onPageResume();
        }
    }

    /**
     * 是否使用sdk方式：子类可重载控制
     */
    protected boolean isUseSdk() {
        return NewsChannelConfig.isUseSdk();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "----> onPause ");
        }
        // Arms the page-show report for the next onResume.
        needReportShow = true;
        if (coinActionButton != null) {
            coinActionButton.onPagePause();
        }
        // Stops the countdown and saves the time left into the statistic, so onResume and
        // refreshTaskProgress can restore it.
        if (taskProgressView != null) {
            taskProgressView.stopCountDown();
            EastTaskStatistic.Companion.getInstance()
                    .setDuration(taskProgressView.getTimeLeave());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "----> onHiddenChanged hidden = " + hidden + " ,mIsUserVisible = " + isUserVisible);
        }
        // Forwards the hidden change only to the child at currentSelect. The bounds check keeps
        // getFragmentAt inside the adapter's count.
        if (pagerAdapter != null && pagerAdapter.getCount() > currentSelect
                && currentSelect >= 0) {
            Fragment fragment = pagerAdapter.getFragmentAt(currentSelect);
            if (fragment != null) {
                fragment.onHiddenChanged(hidden);
            }
        }
        // Hiding clears isUserVisible and unhiding sets it again, so every unhide reports
        // page-show. An unhide also clears needReportShow, so onResume does not report it again.
        if (hidden) {
            isUserVisible = false;
        } else {
            isUserVisible = true;
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "----> onHiddenChanged INDEX_PAGE_SHOW ");
            }
            StatisticsReporter.reportScreenEvent("east_news_index_page_show");
            needReportShow = false;
        }
        // Task progress is re-synced only when the page becomes visible again.
        if (isUserVisible) {
            refreshTaskProgress();
        }
        if (coinActionButton != null) {
            coinActionButton.onPageHiddenChanged(hidden, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        // 头部阅读计时任务
        EastTaskStatistic.Companion.getInstance().reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter and the channel list. Later code treats a null adapter or list as
        // having no data.
        if (pagerAdapter != null) {
            int currentItem = viewPager.getCurrentItem();
            // The recommend timer is cancelled only for the page at index 1.
            if (currentItem == 1 && pagerAdapter.getCount() > currentItem) {
                Fragment fragment = pagerAdapter.getFragmentAt(currentItem);
                if (fragment instanceof IBasePageFragment) {
                    ((IBasePageFragment) fragment).cancelRecommendTimer();
                }
            }
            pagerAdapter.clearData();
            pagerAdapter = null;
            if (null != pageDataList) {
                pageDataList.clear();
            }
            pageDataList  = null;
        }
    }

    @Override
    protected void handleMessageImpl(Message message) {
        // Messages can arrive after the fragment is detached, for example a late network reply;
        // they are dropped then.
        if (!isAdded()) {
            return;
        }
        switch (message.what) {
            case MSG_LIST:
                tips.showTip(Tips.TipType.HideTip);
                // An obj that is not a List leaves the current list unchanged, but the page is
                // still re-applied.
                if (message.obj instanceof List) {
                    if (pageDataList == null) {
                        pageDataList = new ArrayList<PageDataModel>();
                    }
                    pageDataList.clear();
                    pageDataList.addAll((List<PageDataModel>) message.obj);
                }
                hasEastData = true;
                ReadPhonePermissionHelper.getInstance().show(getActivity());
                // Both the cached and the network MSG_LIST pass true, so every list applied also
                // triggers a pull-down refresh of the selected tab.
                applyPageData(true);
                break;
            case MSG_RETRY:
                tips.showTip(Tips.TipType.Retry);
                break;
        }
    }

    @Override
    public void onRequestRetry() {
        // The retry tip re-issues only the network request; the cache is not read again.
        requestChannels();
    }

    @Override
    public void onRequestJump() {

    }

    @Override
    public void cmd(int cmd, Object... args) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (viewPager != null) {
            // The player view gets the first chance to consume the key, then the current child
            // fragment. False is returned when neither takes it.
            if (indexPlayerView != null && indexPlayerView.onKeyDown(keyCode, event)) {
                return true;
            }
            int currentItem = viewPager.getCurrentItem();
            if (pagerAdapter != null && pagerAdapter.getCount() > currentItem) {
                Fragment fragment = pagerAdapter.getFragmentAt(currentItem);
                if (fragment instanceof IBasePageFragment) {
                    return ((IBasePageFragment) fragment).onKeyDown(keyCode, event);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        if (viewPager != null) {
            if (indexPlayerView != null && indexPlayerView.onBackPressed()) {
                return true;
            }
            int currentItem = viewPager.getCurrentItem();
            if (pagerAdapter != null && pagerAdapter.getCount() > currentItem) {
                Fragment fragment = pagerAdapter.getFragmentAt(currentItem);
                if (fragment instanceof IBasePageFragment) {
                    return ((IBasePageFragment) fragment).onBackPressed();
                }
            }
        }
        return false;
    }

    @Subscribe()
    public void onBasePagePrepareOk(BasePageEvent event) {
        if(DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = BasePageEvent");
        }
        // Acts only on events whose from value is 4096 and whose cmd is 16; other events are
        // ignored.
        if (event.getFrom() != 4096) {
            if(DebugLog.isDebug()) {
                DebugLog.d(TAG, "event = BasePageEvent not from recommend so ignore");
            }
            return;
        }
        if (event.getCmd() == 16) {
            IBasePageFragment basePageFragment = event.getBasePageFragment();
            if (basePageFragment != null) {
                PageDataModel mPageDataModel = event.getPageDataModel();
                // Loads data only for the fragment whose cateId equals pendingCateId, then clears
                // it, so a repeated prepare event does not reload.
                if (!TextUtils.isEmpty(pendingCateId)
                        && mPageDataModel != null
                        && TextUtils.equals(mPageDataModel.cateId, pendingCateId)) {
                    basePageFragment.loadData(true);
                    pendingCateId = null;
                }
            } else {
                if(DebugLog.isDebug()) {
                    DebugLog.e(TAG, "IBasePageFragment is destroy");
                }
            }
        }
    }

    public void stopCurrentPlay(int flag) {
        // There is no lower-bound check, so currentSelect must not be negative here.
        if (pagerAdapter != null && pagerAdapter.getCount() > currentSelect) {
            Fragment fragment = pagerAdapter.getFragmentAt(currentSelect);
            if (fragment != null && fragment instanceof IBasePageFragment) {
                ((IBasePageFragment) fragment).safeStopPlay(flag);
            }
        }
    }

    @Nullable
    public PageDataModel getCurrentPageModel() {
        // Reads from the adapter's data at the ViewPager's current item, not at currentSelect.
        // Returns null when there is no adapter or the index is past the end.
        PageDataModel pageDataModel = null;
        if (pagerAdapter != null) {
            List<PageDataModel> data = pagerAdapter.getData();
            int currentItem = viewPager.getCurrentItem();
            if (data != null && data.size() > currentItem) {
                pageDataModel = data.get(currentItem);
            }
        }
        return pageDataModel;
    }

    private void initMainViews() {
        viewPager = (FixedViewPager) rootView.findViewById(R.id.main_viewpager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.main_tabs);
        networkTipsLayout = (NetworkTipsLayout) rootView.findViewById(R.id.network_status_inf_bar);
        networkTipsLayout.setFeedTopInnerViewListener(indexPlayerView);
        feedTaskBannerView = (FeedTaskBannerView) rootView.findViewById(R.id.feed_task_banner_view);
        feedTaskBannerView.setCurrentPageSource(238, getActivity());//238 东方头条

        tabsContainer = (ViewGroup) rootView.findViewById(R.id.main_rl_tabs);
        showBottomTab(true);
        initTabStrip();
        // Keeps one page on each side alive. The adapter is created here but attached to the pager
        // only by applyPageData once a non-empty list exists.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new MainPagerAdapter(getChildFragmentManager());
        pagerAdapter.setSquarePlayCooperation(indexPlayerView);

        // Aligns tabs to the left, vertically centred, instead of the strip's own layout.
        if (tabStrip != null && tabStrip.tabsLayout != null) {
            tabStrip.tabsLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * 是否展示导航Tab
     */
    protected void showBottomTab(boolean show) {
        // The bottom margin is the tab-bar height plus a one-pixel dimension, summed as floats and
        // then truncated. Example: 150.0 + 1.0 gives 151, so the pager ends above the bottom
        // navigation.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
        if (show) {
            params.bottomMargin = (int) (getResources().getDimension(R.dimen.kg_main_tab_height) +
                    getResources().getDimension(R.dimen.margin_1_px));
        } else {
            params.bottomMargin = 0;
        }
        viewPager.setLayoutParams(params);
    }

    private void applyPageData(boolean reqFromNet) {

        // An empty or null list leaves the current pages unchanged.
        if (pageDataList == null || pageDataList.isEmpty()) { // 列表为空, 不继续进行
            return;
        }

        // Recreates the adapter if onDestroy nulled it.
        if (pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter(getChildFragmentManager());
            pagerAdapter.setSquarePlayCooperation(indexPlayerView);
        }
        pagerAdapter.setData(pageDataList);
        // setAdapter is called only for a new adapter, so repeated updates do not reset the pager.
        // The tab strip is still re-bound on every update.
        if (viewPager != null && viewPager.getAdapter() != pagerAdapter) { // 为viewPager设置Adapter
            viewPager.setAdapter(pagerAdapter);
        }
        if (viewPager != null) {
            tabStrip.setViewPager(viewPager);
        }
        DebugLog.e("onIndexPagerUpdateEvent", " pageDataList="+pageDataList);
        // Immediate loading is requested only when the first tab is selected and AppConfig is
        // enabled.
        if (currentSelect == 0 && AppConfig.isEnabled()) {
            //默认是defult tab且开启上65开关，则修改配置.
            pagerAdapter.setNeedLoadNow(true);
        }
        pagerAdapter.notifyDataSetChanged();

        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "initPage isSavedInstanceState = " + isSavedInstanceState);
        }
        // On a fresh start every apply resets the selection to defaultSelect. A later network
        // list, sent only when the channels changed, therefore moves the user back to the default
        // tab.
        if (!isSavedInstanceState) {
            currentSelect = defaultSelect;
        }

        // Example: with cateIds [a, b, c] and target c, currentSelect becomes 2 and the target is
        // cleared. With no match, both currentSelect and the target stay as they were.
        if (!TextUtils.isEmpty(targetChannelId)) {

            int index = 0;
            for (PageDataModel model : pageDataList) {
                if (targetChannelId.equals(model.cateId)) {
                    currentSelect = index;
                    targetChannelId = null;
                    break;
                }
                index++;
            }
        }
        // Moves the pager only when it differs from currentSelect, and records the chosen cateId
        // as the statistics extra.
        if (viewPager != null && viewPager.getCurrentItem() != currentSelect && currentSelect != -1) {
            viewPager.setCurrentItem(currentSelect);
            PageDataModel pageDataModel = getCurrentPageModel();
            if (pageDataModel != null) {
                StatisticsReporter.getInstance().statisticsExtra = pageDataModel.cateId;
            }
        }

        // If the child fragment exists it loads now; otherwise its cateId waits in pendingCateId.
        // Example: a restored currentSelect of 5 with a 3-item list is clamped to 0 before the
        // cateId is read.
        if (!isSavedInstanceState) {
            Fragment fragment = pagerAdapter.getFragmentAt(currentSelect);
            if (fragment != null) {
                if (fragment instanceof IBasePageFragment) {
                    ((IBasePageFragment) fragment).loadData(false);
                }
            } else {

                if (pageDataList.size() <= currentSelect) {
                    currentSelect = 0;
                }
                pendingCateId = pageDataList.get(currentSelect).cateId;
            }
        }

        // The restored path uses loadData(true), unlike the fresh path above, which uses
        // loadData(false).
        if (isSavedInstanceState) {
            Fragment fragment = pagerAdapter.getFragmentAt(currentSelect);
            if (fragment != null) {
                if (fragment instanceof IBasePageFragment) {
                    ((IBasePageFragment) fragment).loadData(true);
                }
            }  else {
                if (pageDataList.size() <= currentSelect) {
                    currentSelect = 0;
                }
                pendingCateId = pageDataList.get(currentSelect).cateId;
            }
        }

        if (reqFromNet) {
            clickToPullDownRefresh(true, false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Page-show is reported on a return to portrait only while the notification guide's
        // listener state 0 equals 1.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (NotificationGuideManager.getInstance().getListenerState(0) == 1) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "----> onConfigurationChanged INDEX_PAGE_SHOW ");
                }
                StatisticsReporter.reportScreenEvent("east_news_index_page_show");
            }
        }
    }

    /**
     * 点击下拉刷新
     */
    public boolean clickToPullDownRefresh(boolean userPull, boolean isBottomButtonClicked) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "clickToPullDownRefresh toFirstTab = " + isBottomButtonClicked + " , currentSelect = " + currentSelect);
        }
        // Returns false when no channels are loaded.
        if (pageDataList == null || pageDataList.isEmpty()) {
            return false;
        }
        // Bottom-button taps on a non-default tab only switch to the default tab and return true
        // without refreshing. Otherwise the refresh goes to the current child, and the method
        // returns true if that child is not an IBasePageFragment.
        if (isBottomButtonClicked && currentSelect != defaultSelect) {
            viewPager.setCurrentItem(defaultSelect);
        } else {
            Fragment fragment = pagerAdapter.getFragmentAt(currentSelect);
            if (fragment instanceof IBasePageFragment) {
                return ((IBasePageFragment) fragment).clickToPullDownRefresh(userPull);
            }
        }
        return true;
    }

    /**
     * 设置目前选择频道id
     */
    public void setTargetChannelId(String targetChannelId) {
        // Takes effect only on the next applyPageData; this setter does not move the pager.
        this.targetChannelId = targetChannelId;
    }

    /**
     * 外部设置选中频道
     */
    public void selectChannel(String channelId) {
        PageDataModel pageDataModel = null;

        // A match updates currentSelect even when viewPager is null; with no match, currentSelect
        // keeps its old value.
        if (!TextUtils.isEmpty(channelId)) {
            int index = 0;
            for (PageDataModel model : pageDataList) {
                if (channelId.equals(model.cateId)) {
                    currentSelect = index;
                    pageDataModel = model;
                    break;
                }
                index++;
            }
        }

        // The statistics extra changes only when a channel matched and the pager actually moved.
        if (viewPager != null && viewPager.getCurrentItem() != currentSelect && currentSelect != -1) {
            viewPager.setCurrentItem(currentSelect);
            if (pageDataModel != null) {
                StatisticsReporter.getInstance().statisticsExtra = pageDataModel.cateId;
            }
        }
    }

    private void loadCachedChannels() {
        // Runs on a pool thread. The result reaches the UI only through mWorkerHandler as a
        // MSG_LIST message.
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String pagerModelCache = PreferenceStore.getInstance()
                        .getString("EastNewsCate", "");
                DebugLog.i(TAG, "requestEastNewsList cache = " + pagerModelCache);

                // An empty cache or a parse that yields no models sends nothing and leaves
                // hasCache false. A JSON error also sets it false.
                if (!TextUtils.isEmpty(pagerModelCache)) {
                    try {
                        JSONObject jsonObject = new JSONObject(pagerModelCache);
                        List<PageDataModel> pageModels = FeedCardParser
                                .parseTopPageModelsDefault(jsonObject);
                        if (pageModels != null && !pageModels.isEmpty()) {
                            hasCache = true;
                            Message cacheMessage = new Message();
                            cacheMessage.obj = pageModels;
                            cacheMessage.what = MSG_LIST;
                            mWorkerHandler.sendMessage(cacheMessage);
                        }
                    } catch (JSONException e) {
                        hasCache = false;
                    }
                }
            }
        });
    }

    /**
     * 拉取资讯频道
     */
    private void requestChannels() {
        PostRequest postRequest = NetGo.post(UrlConfig.VideoApiUrls.GraphicCatesUrl);
        // youngModel and isSDK are sent as "1" or "0". isSDK reads NewsChannelConfig directly
        // rather than the overridable isUseSdk.
        postRequest.addParams("youngModel", AdolescentModeHelper.getInstance().isMonitoringEnabled() ? "1" : "0");
        postRequest.addParams("isSDK", NewsChannelConfig.isUseSdk() ? "1" : "0");
        postRequest.submitType("application/json; charset=utf-8");
        postRequest.requestType(0);
        postRequest.enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                String result = response.getBody();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                List<PageDataModel> pageModels = FeedCardParser
                        .parseTopPageModelsDefault(jsonObject);
                // The raw response is cached as soon as it yields channels, even when they match
                // the current list. A message is posted only when the list differs, so an
                // identical list causes neither a re-apply nor a refresh.
                if (pageModels != null && !pageModels.isEmpty()) {
                    PreferenceStore.getInstance().putString("EastNewsCate", jsonObject.toString());
                    if (isPageListChanged(pageModels)) {
                        Message msg = new Message();
                        msg.arg1 = 0;
                        msg.obj = pageModels;
                        msg.what = MSG_LIST;
                        mWorkerHandler.sendMessage(msg);
                    }
                } else if (!hasCache) {
                    mWorkerHandler.sendEmptyMessage(MSG_RETRY);
                }
            }

            @Override
            public void onFailure(NetException e) {
                // Network failures behave like empty replies: retry is offered only without a
                // cache.
                if (!hasCache) {
                    mWorkerHandler.sendEmptyMessage(MSG_RETRY);
                }
            }
        });
    }

    /**
     * 比较频道是否变化
     */
    private boolean isPageListChanged(List<PageDataModel> pageModels) {
        // Compares position by position on cateId and pageTitle. Example: [a/News, b/Tech] against
        // [a/News, b/Sci] returns true. A null list counts as changed, and cateId and pageTitle in
        // the current list must be non-null.
        if (pageDataList == null || pageModels == null) {
            return true;
        }
        if (pageModels.size() != pageDataList.size()) {
            return true;
        }
        for (int i = 0; i < pageDataList.size(); i++) {
            PageDataModel model1 = pageDataList.get(i);
            PageDataModel model2 = pageModels.get(i);
            if (!model1.cateId.equals(model2.cateId)
                    || !model1.pageTitle.equals(model2.pageTitle)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 初始化tabStrip
     */
    private void initTabStrip() {
        // Skin attributes are applied to the page background, divider, network bar and search
        // views with applySkin(false). Tab text is set to 15dp, converted to pixels.
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setTextColorResource(R.drawable.common_nav_tab_selector_dmodel);
        SkinManager.with(rootView.findViewById(R.id.page_background))
                .setViewAttrs("background", R.color.theme_page_bg_FFFFFF_dmodel)
                .applySkin(false);
        SkinManager.with(rootView.findViewById(R.id.line))
                .setViewAttrs("background", R.color.theme_divider_color_EDEDED_dmodel)
                .applySkin(false);
        SkinManager.with((rootView.findViewById(R.id.network_status_inf_bar)))
                .setViewAttrs("background", R.color.theme_page_bg_FFFFFF_dmodel)
                .applySkin(false);
        SkinManager.with((rootView.findViewById(R.id.search_layout)))
                .setViewAttrs("background", R.drawable.index_top_search_bg_dmodel)
                .applySkin(false);
        SkinManager.with(rootView.findViewById(R.id.search_view_left))
                .setViewAttrs("background", R.drawable.xml_search_scroller_view_right_fg_dmodel)
                .applySkin(false);

        tabStrip.setTextSize(UIUtils.dipToPx(getContext(), 15));
        tabStrip.setTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {

            @Override
            public void onTabClick(int clickTabPosition) {
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "tabStrip onClick currentSelect = " + currentSelect + " ,clickTabPosition = " + clickTabPosition);
                }
                // Only an empty list blocks the click; a null list falls through to
                // getCurrentPageModel, which tolerates a null adapter.
                if (pageDataList != null && pageDataList.size() == 0) {
                    return;
                }
                PageDataModel pageDataModel = getCurrentPageModel();
                // Tapping the already-selected tab refreshes it and reports the refresh. The
                // channel-refresh report is sent only for a non-empty cateId.
                if (currentSelect == clickTabPosition && pageDataModel != null) {
                    // 再次点击，刷新
                    StatisticsReporter.getInstance().statisticsExtra = pageDataModel.cateId;
                    clickToPullDownRefresh(true, false);
                    StatisticsReporter.getInstance().reportRefreshByHomeTopTab(pageDataModel.cateId, 238);
                    if(!TextUtils.isEmpty(pageDataModel.cateId)){
                        StatisticsReporter.getInstance().reportChannelRefresh(pageDataModel.cateId);
                    }
                }
            }
        });
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageDataList == null || pageDataList.size() == 0) {
                    return;
                }
                // The old fragment is fetched before currentSelect changes so that its playback
                // can be stopped. The new position is clamped to the last index.
                Fragment oldFragment = pagerAdapter.getFragmentAt(currentSelect);
                currentSelect = position;

                if (currentSelect >= pageDataList.size()) {
                    currentSelect = pageDataList.size() - 1;
                }
                Fragment newFragment = pagerAdapter.getFragmentAt(currentSelect);
                if (oldFragment instanceof IBasePageFragment) {
                    ((IBasePageFragment) oldFragment).safeStopPlay(1); // 停止播放
                }
                if (newFragment instanceof IBasePageFragment) {
                    ((IBasePageFragment) newFragment).loadData(isSavedInstanceState);
                }
                DebugLog.i(TAG, "onPageSelected currentSelect = " + currentSelect);
                PageDataModel pageDataModel = getCurrentPageModel();
                if (pageDataModel != null) {
                    StatisticsReporter.getInstance().statisticsExtra = pageDataModel.cateId;
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // The player's position is synced during swipes only when auto-play is allowed.
                if(PlayerLauncher.canAutoPlay()) {
                    if (indexPlayerView != null) {
                        indexPlayerView.syncLocation();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {

                }
            }
        });
    }

    /**
     * 红包配置更新事件
     * {@link RedPacketConfigUpdateEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketConfigUpdate(RedPacketConfigUpdateEvent event) {
        // Every flag except 5 refreshes the coin button's config.
        if (event.getFlag() != 5) {
            if (coinActionButton != null) {
                coinActionButton.refreshConfig();
            }
        }
    }

    @Subscribe()
    public void onEnterEastNews(EastEvent event) {
        handleEastEvent(event);
    }

    protected void handleEastEvent(EastEvent event) {
        // Events 1 and 3 count one news view and update the progress with the jump count, but only
        // while a task and its view exist. Event 2 claims the reward.
        if (event.getEvent() == 1
                || event.getEvent() == 3) {

            if (taskNodeBean == null || taskProgressView == null) {
                return;
            }
            // Starts style-2 timing; onResume and refreshTaskProgress call statisticStyle2Exit
            // when isUseSdk is true.
            if (event.isThirdSDK()) {
                EastTaskStatistic.Companion.getInstance().statisticStyle2Enter();
            }
            EastTaskStatistic.Companion.getInstance().onWatchNews();
            taskProgressView.configWithProgress(EastTaskStatistic.Companion.getInstance().getJumpCount());
        } else if (event.getEvent() == 2) {
            onClickObtainTaskReward();
        }
    }

    /**
     * 刷新进度
     */
    private void refreshTaskProgress() {

        // Returns without changes unless the statistic says the task view should be shown.
        if (!EastTaskStatistic.Companion.getInstance().isNeedShowTaskProgressView()) {
            return;
        }

        taskNodeBean = EastTaskStatistic.Companion.getInstance().getTaskNodeBean();
        if (isUseSdk()) {
            EastTaskStatistic.Companion.getInstance().statisticStyle2Exit();
        }

        // A view that is already shown only gets new duration and jump values. Otherwise the view
        // is created if needed, made visible and configured with the task.
        if (taskProgressView != null && taskProgressView.isShown()) {
            taskProgressView.updateProgressAndJump(EastTaskStatistic.Companion.getInstance().getDuration(),
                    EastTaskStatistic.Companion.getInstance().getJumpCount());
        } else {

            // A ViewStub can inflate only once. The inflated view is kept in taskProgressView, so
            // later calls reuse it instead of looking up the stub again.
            if (taskProgressView == null && getView() != null) {
                ViewStub stub = (ViewStub) getView().findViewById(R.id.id_task_progress_stub);
                if (stub != null) {
                    taskProgressView = (TaskProgressView) stub.inflate();
                }
            }

            if (taskProgressView != null) {
                taskProgressView.setVisibility(View.VISIBLE);
                taskProgressView.setTaskProgressCallback(this);
                taskProgressView.setMWorkForWhichPage(2);
                taskProgressView.config(taskNodeBean);
            }
        }
    }

    @Override
    public void onTaskFinish() {

    }


    @Override
    public void onClickObtainTaskReward() {
        // With no task this does nothing. Otherwise the task id goes to FeedPlayerManager with
        // notJumpTask true, the progress view is hidden and the task and statistic are reset.
        if (taskNodeBean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("taskId", taskNodeBean.getTaskId());
            bundle.putBoolean("notJumpTask", true);
            FeedPlayerManager.getInstance().handleBundle(getActivity(), bundle);

            taskProgressView.setVisibility(View.GONE);
            taskNodeBean = null;
            // 任务完成，重置数据
            EastTaskStatistic.Companion.getInstance().reset();
        }

    }

}
