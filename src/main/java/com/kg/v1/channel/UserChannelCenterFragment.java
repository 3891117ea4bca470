/*
 * Runs a recommended-channel page: a header with a banner carousel that can play video items
 * inline, a horizontal "mine channel" row and dynamic card sections, above the base class's
 * pull-to-refresh list of recommended cards from RecommendIndexUrl. UserChannelCenterPresenter
 * fetches mine channels, banners, dynamic cards and parsed list cards, and reports back through
 * the View2 callbacks. onLoadDataFinished merges the mine-channel and list results, counting down
 * requestApiCountDownLatcher so that header visibility, tips and reporting settle when the last
 * expected result arrives. EventBus events set dirty flags, which checkDataDirtyFlag applies only
 * while the page is visible to the user. A single shared PolyView is moved between banner
 * containers, and mCurrentPlayViewContainer tracks the one that holds it.
 */
package com.kg.v1.channel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import common.model.PlaybackEvent;
import common.model.ShareEvent;

import com.lanveto.player.R;
import com.mirovex.v1.model.BannerItem;
import com.mirovex.v1.model.ChannelSection;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.banner.Banner;
import com.pelteno.banner.BannerConfig;
import com.pelteno.card.CardConfig;
import com.pelteno.loadmore.PullToLoadMoreLayout;
import com.pelteno.prompt.PromptManager;
import com.pelteno.pulltorefresh.PullToRefreshAdapterViewBase;
import com.pelteno.recyclerview.LGridLayoutManager;
import com.pelteno.view.Tips;
import com.daldevik.module.primaryplayer.PlayerEventKeys;
import com.daldevik.module.primaryplayer.PlayerFactory;
import com.daldevik.module.primaryplayer.PolyView;
import com.daldevik.module.primaryplayer.PrimaryPlayerController;
import com.daldevik.simpleplayer.PlayParams;
import com.kg.v1.base.AbsCardFragmentDefaultPullToRefreshForMain;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.MainCardAdapter;
import com.kg.v1.card.view.CardViewFactory;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.friends.user.base.LoginChecker;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.webview.WebViewLauncher;

import app.api.UrlConfig;

import appcontext.AppContextHolder;

import listener.OnBannerListener;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.net.NetworkUtils;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.thread.UIHandlerUtils;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * 我的-推荐频道列表页
 */

public class UserChannelCenterFragment extends AbsCardFragmentDefaultPullToRefreshForMain implements PullToRefreshAdapterViewBase.OnScrollChangeListener, UserChannelCenterContract.View2, OnBannerListener {

    /**
     * Set when a subscription change touches a channel not shown on this page; checkDataDirtyFlag
     * then reloads only the mine-channel row, and only when no full refresh is pending.
     */
    private boolean isPartDataDirty;

    private LinearLayout mHeaderView;
    private Banner mBanner;
    private RecyclerView mineChannelRecyclerView;
    private PullToLoadMoreLayout mPullToLoadMoreLayout;
    private UserChannelAdapter mMineChannelAdapter;
    private UserChannelDynamicCardsViewContainer mDynamicCardsViewContainer;
    /**
     * Banner-scoped player, rebuilt in onCreateView through PlayerFactory.ofInBanner; the other
     * lifecycle and banner methods null-check it before use.
     */
    private PrimaryPlayerController mPlayerModuleFacade;
    /**
     * Banner container whose player area holds the PolyView, or null when no banner plays;
     * onBannerShow compares against it so a page that is already playing is not restarted.
     */
    private UserChannelBannerVideoViewContainer mCurrentPlayViewContainer;
    /**
     * Created lazily once by createPolyView and reused, being detached from its previous banner
     * before it is added to a new one.
     */
    private PolyView mPolyView;
    /**
     * Set by onLoginEvent; consumed by checkDataDirtyFlag, which then resets the page and runs a
     * full reload.
     */
    private boolean isDataDirty;
    /**
     * Number of onLoadDataFinished calls still expected for the current load. A full refresh sets
     * 2 (mine channels plus recommend list): the first result takes it from 2 to 1 and is not
     * last, the second takes it from 1 to 0 and is last. Banner results use onChannelBannerDisplay
     * and are not counted.
     */
    private int requestApiCountDownLatcher;
    private UserChannelCenterPresenter mUserChannelCenterPresenter;
    /**
     * Copy of the setUserVisibleHint value; it gates both dirty-flag handling and the banner
     * restart in onResume.
     */
    private boolean isVisibleToUser;
    private UserChannelBannerBannerItemLoader mUserChannelBannerBannerItemLoader;
    /**
     * Set in onPause and cleared in onResume only when the page is visible, so the banner restarts
     * once per real pause.
     */
    private boolean isPaused;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps a single presenter and a single lifecycle observer for this
        // fragment instance.
        if (mUserChannelCenterPresenter == null) {
            mUserChannelCenterPresenter = new UserChannelCenterPresenter(getContext(), this);
            getLifecycle().addObserver(mUserChannelCenterPresenter);
        }
        // Paired with the unregister in onDestroy; both subscriber methods below depend on this
        // registration.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mView survives view recreation, so inflation, skinning and base-class setup run only the
        // first time; isRefreshData is set so the first request is a full refresh.
        if (null == mView) {
            mView = inflater.inflate(R.layout.app_module_fragment_channel_center, container, false);
            SkinManager.with(mView).addViewAttrs("background", R.color.theme_page_bg_FFFFFF_dmodel).applySkin(true);
            isRefreshData = true;
            super.onCreateView();
        }
        mUserChannelCenterPresenter.onPause();
        // A fresh banner player is taken on every view creation, including when the cached mView
        // is reused.
        mPlayerModuleFacade = PlayerFactory.ofInBanner(getActivity());
        mPlayerModuleFacade.setEventListener(new PlayerEventListener());
        if (null != mPlayerModuleFacade) {
            mPlayerModuleFacade.clearPlayer();
        }
        // List scrolling is forwarded through onScrollChange and onScrollStateChanged to the
        // dynamic cards container.
        mListView.setOnListScrollChangeListener(this);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SkinManager.with(mView).cleanAttrs(true);
        if (null != mPlayerModuleFacade) {
            mPlayerModuleFacade.refreshContent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void requestData() {
        // An empty list shows the loading tip and always proceeds; a list with content is checked
        // for network first, and when offline a prompt is shown, worker message 16 is sent and the
        // request stops without touching the latch.
        if (null == mCardAdapter || mCardAdapter.isEmpty()) {
            mTips.showTip(Tips.TipType.LoadingTip);
        } else {
            if (!NetWorkTypeUtils.isNetworkAvailable(AppContextHolder.getAppContext())) {
                PromptManager.getInstance().show(AppContextHolder.getAppContext(), video.yixia.tv.bbuser.R.string.kg_common_network_error);
                mWorkerHandler.sendEmptyMessage(16);
                return;
            }
        }
        // A full refresh expects two results and clears mPageToken so the list starts from the
        // beginning; a load-more page expects only the recommend list result.
        if (isRefreshData) {
            requestApiCountDownLatcher = 2;
            mPageToken = null;
            mUserChannelCenterPresenter.loadMineChannels();
            mUserChannelCenterPresenter.loadBanners();
            mUserChannelCenterPresenter.onResume();
            mUserChannelCenterPresenter.refresh();
        } else {
            requestApiCountDownLatcher = 1;
        }
        // The base class issues the recommend-list request; its response comes back through parse
        // and then afterDealWithData.
        super.requestData();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != mPlayerModuleFacade)
            mPlayerModuleFacade.hideControls();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != mPlayerModuleFacade)
            mPlayerModuleFacade.onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pending dirty flags are applied before the banner is restarted.
        checkDataDirtyFlag();
        if (isVisibleToUser) {
            // Restarts the banner only after a real pause and while the fragment is visible, then
            // clears isPaused so a repeated resume does nothing more.
            if (isPaused && isVisible()) {
                isPaused = false;
                mUserChannelCenterPresenter.onPause();
                onBannerStart();
            }
        }
        if (null != mPlayerModuleFacade)
            mPlayerModuleFacade.showCardBanner();
        if (null != mDynamicCardsViewContainer && isVisible()) {
            mDynamicCardsViewContainer.logScrollState("onResume");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the pause so onResume knows to restart the banner.
        isPaused = true;
        if (null != mPlayerModuleFacade)
            mPlayerModuleFacade.hideCardBanner();
        onBannerPause();
        if (null != mDynamicCardsViewContainer) {
            mDynamicCardsViewContainer.resetVisibility("onPause");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mPlayerModuleFacade)
            mPlayerModuleFacade.hideAdWebView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, pending dirty flags are applied and the banner restarts; when hidden,
        // the banner stops and the player goes to the background through onBannerPause.
        if (!hidden) {//主页VISIBLE
            checkDataDirtyFlag();
            mUserChannelCenterPresenter.onPause();
            onBannerStart();
        } else {//主页GONE
            onBannerPause();
        }
        if (null != mDynamicCardsViewContainer) {
            if (!hidden) {
                mDynamicCardsViewContainer.logScrollState("onHiddenChanged");
            } else {
                mDynamicCardsViewContainer.resetVisibility("onHiddenChanged");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public boolean noMoreDataTip() {
        // True only for load-more results after the last recommend result produced no page token,
        // which happens when that list was null or empty.
        return !isRefreshData && TextUtils.isEmpty(mPageToken);
    }

    /**
     * Does nothing while the page is not visible to the user; the flags stay set until a later
     * visible call from onResume, onHiddenChanged or a subscribe event.
     */
    public void checkDataDirtyFlag() {
        if (isVisibleToUser) {
            // A full dirty flag wins over a partial one: the page is reset and reloaded, which
            // reloads mine channels too.
            if (isDataDirty) {
                isDataDirty = false;
                isRefreshData = true;
                resetToInit();
                requestData();
            } else if (!isRefreshData && isPartDataDirty) {
                isPartDataDirty = false;
                if (null != mMineChannelAdapter)
                    mMineChannelAdapter.getCards().clear();
                // Adds one expected result instead of overwriting the count, so it combines with a
                // load-more that is already being counted.
                requestApiCountDownLatcher += 1;
                mUserChannelCenterPresenter.loadMineChannels();
            }
        }
    }

    /**
     * Shared by mine-channel results from onDisplayMineChannel and recommend-list results from
     * afterDealWithData; mineChannel tells them apart.
     */
    private void onLoadDataFinished(List<CardDataItemForMain> list, boolean mineChannel) {
        {
            boolean isLast = false;
            // The zero check stops the count going negative when an extra result arrives. For
            // example, with the count already 0 the result is last and the count stays 0; with 1
            // it drops to 0 and is last.
            if (requestApiCountDownLatcher == 0 || --requestApiCountDownLatcher == 0) {
                isLast = true;
            }
            // During a full refresh the recommend adapter is cleared on every result, the
            // mine-channel result included, before new items are set.
            if (isRefreshData) {
                mCardAdapter.clear();
            }
            if (mineChannel) {//我的频道数据
                addMineChannelListView(list);
            } else {

                // A null or empty recommend list leaves the adapter untouched; the next page token
                // is the presenter's item count as a string, or null for an empty list, which
                // makes noMoreDataTip true on load-more.
                if (null != list && !list.isEmpty()) {
                    ((MainCardAdapter) mCardAdapter).setItems(list);
                    mUserChannelCenterPresenter.unsubscribe();
                }
                mPageToken = CollectionUtil.empty(list) ? null : String.valueOf(mUserChannelCenterPresenter.getItemCount());
            }
            // The tip is hidden as soon as either adapter has content, or once the last expected
            // result has arrived, even if that result is empty.
            if ((null != mCardAdapter && !mCardAdapter.isEmpty())
                    || (null != mMineChannelAdapter && !mMineChannelAdapter.isCardListEmpty())
                    || isLast) {
                mTips.showTip(Tips.TipType.HideTip);
            }
            if (!isNoSubscribe && isLoadMoreData) {
                setPullUpRefreshComplete();
            }
            if (noMoreDataTip()) {
                setNoMoreData(true);
            }
            // Failure handling runs when an adapter is missing, or when the last result leaves
            // both adapters empty; a non-null list means the request itself succeeded, which is
            // passed on to onRequestFail.
            if (null == mCardAdapter || null == mMineChannelAdapter || (isLast && mCardAdapter.isEmpty() && mMineChannelAdapter.isCardListEmpty())) {
                if (null != list) {
                    setShowTip(false);
                }
                onRequestFail(null != list);
            }

            // Only the last expected result shows the header, reports the show event, notifies the
            // presenter and sends worker message 16.
            if (isLast) {
                mHeaderView.setVisibility(View.VISIBLE);
                StatisticsReporter.getInstance().reportTopicTabMineShow((BbMediaItem) null, 4, 78);
                mUserChannelCenterPresenter.onChannelClick();
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

                mWorkerHandler.sendEmptyMessage(16);
            }
            // The refresh flag is cleared only once a non-empty recommend list arrives. After an
            // empty or failed result it stays set, so the next request is a full refresh again.
            if (isRefreshData && !mineChannel) {
                if (null != list && (null == list || !list.isEmpty()))
                    isRefreshData = false;
                else
                    mListView.onRefreshComplete();
            }

        }
    }


    @Override
    protected void afterDealWithData(List<CardDataItemForMain> list) {
        // Recommend-list results go through the shared merge path as the non-mine-channel kind.
        onLoadDataFinished(list, false);
    }

    @Override
    public void onRequestRetry() {
        mTips.showTip(Tips.TipType.LoadingTip);
        // The footer is hidden so the retry starts from the loading tip alone.
        if (null != mFooterRefreshView)
            mFooterRefreshView.setVisibility(View.GONE);
        requestData();
    }


    @Override
    protected boolean isCanRetry() {
        return true;
    }

    @Override
    protected boolean isCanLoadMore() {
        return true;
    }

    @Override
    protected List<CardDataItemForMain> parse(String result) {
        // isRefreshData is passed so the presenter can treat the response as a first page or as an
        // appended page.
        return mUserChannelCenterPresenter.loadCards(isRefreshData, result);
    }

    @Override
    protected boolean isPullModeBoth() {
        return true;
    }

    @Override
    protected View createHeaderView() {
        // Builds the header once for the base list: banner, mine-channel row and dynamic cards
        // container, all kept in fields for the callbacks below.
        mHeaderView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.user_channel_center_header_view, null);
        mDynamicCardsViewContainer = (UserChannelDynamicCardsViewContainer) mHeaderView.findViewById(R.id.user_channel_dynamic_cards_view_container);
        mBanner = (Banner) mHeaderView.findViewById(R.id.user_channel_home_center_banner_view);
        // Kept in a field because onBannerShow asks it for each item's type to decide whether the
        // banner plays video.
        mUserChannelBannerBannerItemLoader = new UserChannelBannerBannerItemLoader();
        mBanner.setIndicatorGravity(2).
                setIndicatorPosition(1).
                setIndicatorStyle(BannerConfig.STYLE_DEFAULT).setOnBannerClickListener(this).
                setItemLoader(mUserChannelBannerBannerItemLoader).
                setBannerPadding(UIUtils.dp2px(mHeaderView.getContext(), 46), UIUtils.dp2px(mHeaderView.getContext(), 16), UIUtils.dp2px(mHeaderView.getContext(), 44), UIUtils.dp2px(mHeaderView.getContext(), 26))
                .setHeight(UIUtils.dipToPx(mHeaderView.getContext(), 161));

        TextView tv_category_name = (TextView) mHeaderView.findViewById(R.id.tv_channel_center_category_name);
        TextView tv_right_action = (TextView) mHeaderView.findViewById(R.id.tv_channel_center_right_action);
        tv_category_name.setText(AppContextHolder.getAppContext().getString(R.string.kg_mine_channel));
        tv_right_action.setText(getString(R.string.kg_user_channel_mine_all));
        tv_right_action.setCompoundDrawablePadding(UIUtils.dipToPx(getContext(), 7));
        tv_right_action.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.mipmap.bb_arrow_small_right_icon), null);
        // The presenter handles the "all" action click.
        tv_right_action.setOnClickListener(mUserChannelCenterPresenter);
        mMineChannelAdapter = new UserChannelAdapter(getContext(), getCardEventListener(), CardViewFactory.getInstance());
        mineChannelRecyclerView = (RecyclerView) mHeaderView.findViewById(R.id.mine_channel_recyclerview);
        // A two-span horizontal grid is set here, but onRefreshMineListViewItemSpanHeight sets the
        // span count to 1 on every mine-channel load.
        LGridLayoutManager linearLayoutManager = new LGridLayoutManager(getContext(), 2);
        linearLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mineChannelRecyclerView.setLayoutManager(linearLayoutManager);
        mineChannelRecyclerView.setAdapter(mMineChannelAdapter);
        // The presenter observes mine-channel items being attached and detached.
        mineChannelRecyclerView.addOnChildAttachStateChangeListener(mUserChannelCenterPresenter);
        mPullToLoadMoreLayout = (PullToLoadMoreLayout) mHeaderView.findViewById(R.id.mine_channel_layout);
        mPullToLoadMoreLayout.setBottomMargin(getResources().getDimensionPixelOffset(R.dimen.margin_80));
        // Pulling past the end of the row opens the full channel page and reports the click, but
        // only when the login check passes.
        mPullToLoadMoreLayout.setOnGoListener(new PullToLoadMoreLayout.OnGoListener() {
            @Override
            public void onGo() {
                if (LoginChecker.checkLogin(UserChannelCenterFragment.this.getActivity())) {
                    UserBaseSwipeActivity.startChannel((Context) UserChannelCenterFragment.this.getActivity());
                    StatisticsReporter.getInstance().reportTopicTabMineClick(null, 3, 78);
                }
            }
        });
        SkinManager.with(mHeaderView).addViewAttrs("background", R.color.theme_page_bg_FFFFFF_dmodel).applySkin(true);
        return mHeaderView;
    }


    private void addMineChannelListView(List<CardDataItemForMain> list) {
        // The load-more hint is updated before the cards are set; a null or empty list counts as
        // zero items.
        onRefreshMineListViewItemSpanHeight(CollectionUtil.empty(list) ? 0 : list.size());
        mMineChannelAdapter.setCards(list);
    }


    @Override
    protected CardConfig<CardDataItemForMain, CardEventParams> getCardEventListener() {
        // The presenter's card adapter handles events for the recommend list, the mine-channel row
        // and the dynamic cards.
        return mUserChannelCenterPresenter.getCardAdapter();
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return mUserChannelCenterPresenter.getReportParams();
    }

    @Override
    public String getRequestUri() {
        return UrlConfig.VideoApiUrls.RecommendIndexUrl;
    }

    @Override
    public String getRequestCid() {
        return null;
    }

    @Override
    protected Tips.TipType getTipType() {
        return Tips.TipType.Retry;
    }

    @Override
    public void onChannelBannerDisplay(List<BannerItem> bannerItems) {
        // Results arriving while the fragment is not added are dropped; an empty or null list
        // hides the banner rather than showing a blank one.
        if (isAdded()) {
            if (!CollectionUtil.empty(bannerItems)) {
                mBanner.setData(bannerItems).setIndicatorStyle(BannerConfig.STYLE_DEFAULT).start();
                mBanner.setVisibility(View.VISIBLE);
            } else {
                mBanner.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onDisplayMineChannel(List<CardDataItemForMain> list) {
        // Mine-channel results are dropped while the fragment is not added, so they do not count
        // down the latch.
        if (isAdded()) {
            onLoadDataFinished(list, true);
        }
    }

    @Override
    public void onDisplayDynamicCards(List<ChannelSection> dynamicCardItems) {
        // Dynamic cards are rendered only once the header container exists.
        if (isAdded() && null != mDynamicCardsViewContainer) {
            mDynamicCardsViewContainer.renderCards(getCardEventListener(), dynamicCardItems);
        }
    }

    @Override
    public void onDynamicCardDataDisplay(int position, List<CardDataItemForMain> list) {
        if (isAdded() && null != mDynamicCardsViewContainer) {
            mDynamicCardsViewContainer.setCardData(position, list);
        }
    }

    @Override
    public void onSubscribeChannelResult(String channelId, boolean isSubscribed, boolean isSuccess, int position) {
        if (isAdded()) {
            if (isSuccess) {
                // Type 1 means subscribed and 2 unsubscribed; the event also reaches this
                // fragment's own onChannelSubscribeEvent, which syncs the visible rows.
                ShareEvent shareEvent = new ShareEvent(isSubscribed ? 1 : 2, channelId);
                EventBus.getDefault().post(shareEvent);
            } else {
                showTip(AppContextHolder.getAppContext().getString(R.string.kg_tips_unfollow_error));
            }
        }
    }

    @Override
    public void onRefreshMineListViewItemSpanHeight(int itemSize) {
        if (isAdded()) {
            if (null != mineChannelRecyclerView && null != mineChannelRecyclerView.getLayoutManager()) {
                ((GridLayoutManager) mineChannelRecyclerView.getLayoutManager()).setSpanCount(1);
            }
            if (null != mPullToLoadMoreLayout) {
                // The load-more hint appears from 20 items: 19 items hide it, 20 show it.
                if (itemSize >= 20) {
                    mPullToLoadMoreLayout.showLoadMore();
                } else {
                    mPullToLoadMoreLayout.hideLoadMore();
                }
            }
        }
    }

    @Override
    protected void stopCalculateClientShow() {
    }

    @Override
    protected void startCalculateClientShow() {
        if (!mIsHidden && isForeground && mIsVisibleToUser) {
        }
    }

    @Override
    public void showTip(final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Posted to the main thread so the presenter can call it from any thread, and shown
            // only when the login check passes; an empty message is ignored.
            UIHandlerUtils.getInstance().executeInMainThread(new Runnable() {
                @Override
                public void run() {
                    if (LoginChecker.checkLogin(UserChannelCenterFragment.this.getActivity())) {
                        PromptManager.getInstance().showText(UserChannelCenterFragment.this.getActivity(), msg);
                    }
                }
            });

        }
    }

    @Override
    public boolean isRefreshData() {
        return isRefreshData;
    }

    @Override
    public Context getCtx() {
        return null;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public ListView getRecommendList() {
        // Null until the base class has created the list view.
        return null != mListView ? mListView.getRefreshableView() : null;
    }

    @Override
    public LinearLayoutManager getMineChannelLayoutManager() {
        // The cast relies on the grid layout manager set in createHeaderView being a
        // LinearLayoutManager subtype.
        return null != mineChannelRecyclerView ? (LinearLayoutManager) mineChannelRecyclerView.getLayoutManager() : null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mUserChannelCenterPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onLoginEvent(PlaybackEvent playbackEvent) {
        // Positions 0 and 3 mark the page for a full reload, which is deferred until the next
        // checkDataDirtyFlag call while visible.
        if (playbackEvent.getPosition() == 0
                || playbackEvent.getPosition() == 3
                ) {
            isDataDirty = true;
        }
    }

    /**
     * EventBus delivers this on the main thread, and it can start a
     * mine-channel reload through checkDataDirtyFlag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelSubscribeEvent(ShareEvent shareEvent) {
        // Depends on createHeaderView having created the dynamic cards container before any
        // subscribe event arrives.
        List<RecyclerView> recyclerViewList = mDynamicCardsViewContainer.getRecyclerViews();
        // syncSubscribedState returns false when the changed channel is not among the ones shown.
        // Only then is the mine-channel row marked for reload.
        if (!mUserChannelCenterPresenter.syncSubscribedState(shareEvent.videoId, shareEvent.isType(), mListView.getRefreshableView(),
                recyclerViewList, mineChannelRecyclerView)) {//订阅非当前频道
            //刷新我的频道列表
            isPartDataDirty = true;
            // Reloads the mine-channel row at once if the page is visible; otherwise the flag
            // waits for resume or unhide.
            checkDataDirtyFlag();
        }

    }

    @Override
    public void OnBannerClick(Object object, int position, View view) {
        if (object instanceof BannerItem) {
            // Playback position is saved before the user leaves; only items with a link URL open
            // the web view and are reported.
            savePlayHistoryTime();
            if (!TextUtils.isEmpty(((BannerItem) object).getLinkUrl())) {
                WebViewLauncher.Builder builder = new WebViewLauncher.Builder(getActivity());
                WebViewLauncher launcher = builder.setUrl(((BannerItem) object).getLinkUrl()).setCacheEnabled(true).setBusinessType(4).build();
                launcher.start();
                StatisticsReporter.getInstance().reportTopicTabBannerClick((BannerItem) object, position, 227);
            }
        }
    }

    @Override
    public void onBannerShow(Object object, int position, View bannerContainer) {
        // Skips playback for a null container or for the container already playing, so repeated
        // shows of the same page do not restart the video.
        if (object instanceof BannerItem && null != mPlayerModuleFacade
                && null != bannerContainer && mCurrentPlayViewContainer != bannerContainer) {
            //先停止其他视频
            stopPlayLogic();
            // Video starts only when the network is available, the loader reports item type 2, the
            // item has media, the container is a video container and an activity is attached.
            if (NetworkUtils.isNetworkAvailabe(AppContextHolder.getAppContext())
                    && mUserChannelBannerBannerItemLoader.getItemType((BannerItem) object) == 2 && null != ((BannerItem) object).getMedia() && bannerContainer instanceof UserChannelBannerVideoViewContainer && null != getActivity()) {
                UserChannelBannerVideoViewContainer userChannelBannerVideoViewContainer = (UserChannelBannerVideoViewContainer) bannerContainer;
                ViewGroup playerContainer = userChannelBannerVideoViewContainer.getPlayerContainer();
                PolyView polyView = createPolyView();
                // The shared PolyView may still sit in a previous banner page and has to be
                // removed from it before it is added here.
                if (null != polyView.getParent()) {
                    ((ViewGroup) polyView.getParent()).removeView(polyView);
                }
                playerContainer.addView(polyView);
                BbMediaItem bbMediaItem = ((BannerItem) object).getMedia();
                //设置统计类型
                bbMediaItem.setStatisticFromSource(227);

                if (null != getActivity() && null != bbMediaItem) {
                    // Loop play keeps the banner video repeating for as long as its page stays
                    // shown.
                    PlayParams playParams = new PlayParams.Builder(getActivity()).setMediaItem(bbMediaItem).setLoopPlay(true).setForUi(false).build();
                    VideoModel videoModel = playParams.toVideoModel();
                    if (null == videoModel) return;
                    mPlayerModuleFacade.setPolyView(polyView);
                    mPlayerModuleFacade.playVideoList(videoModel, 0, (List<VideoModel>) null);
                    mPlayerModuleFacade.playVideo(null, 0, null);

                    // Remembering the container lets later shows of this page skip playback, and
                    // lets stopPlayLogic reset it.
                    mCurrentPlayViewContainer = userChannelBannerVideoViewContainer;
                }
            }
        }
        // Reporting runs on every call, including those with a null container or a non-video item.
        StatisticsReporter.getInstance().reportTopicTabBannerShow((BannerItem) object, position, 227);
    }

    @Override
    public void onBannerPause() {
        if (null != mPlayerModuleFacade) {
            // Sends the banner player to the background and stops the carousel; both are
            // null-checked because this can run before the view exists.
            mPlayerModuleFacade.onEnterBackground();
        }
        if (null != mBanner) {
            mBanner.stop();
        }
    }

    @Override
    public void onBannerStart() {
        if (null != mPlayerModuleFacade) {
            mPlayerModuleFacade.loadMore();
        }
        if (null != mBanner) {
            mBanner.startAutoPlay();
            // The null container means this call reports the current item but starts no playback.
            onBannerShow(mBanner.getCurrentData(), mBanner.getCurrentItem(), null);
        }
    }


    @Override
    public void onScrollChange() {
        if (null != mDynamicCardsViewContainer) {
            mDynamicCardsViewContainer.onScrollChange();
        }
    }

    @Override
    public void onScrollStateChanged() {
        if (null != mDynamicCardsViewContainer) {
            mDynamicCardsViewContainer.logScrollState("onScrollStateChanged");
        }
    }

    /**
     * Tied to mCurrentPlayViewContainer: an error resets that container's player, and prepare
     * hides its cover so the video shows through.
     */
    private class PlayerEventListener implements PlayerEventKeys {
        @Override
        public Message onPlayerEventSimpleChannel(@NonNull String eventKey, int arg1, int arg2, @Nullable Message message) {
            switch (eventKey) {
                case "onError":
                    if (mCurrentPlayViewContainer != null) {
                        mCurrentPlayViewContainer.resetPlayer();
                    }
                    break;
                case "onPrepare":
                    if (mCurrentPlayViewContainer != null) {
                        mCurrentPlayViewContainer.hideCover();
                    }
                    break;
                default:
                    break;
            }
            return null;
        }
    }

    private void stopPlayLogic() {
        if (null != mPlayerModuleFacade) {
            mPlayerModuleFacade.isStateActive(7);
        }
        // Clearing the field after the reset means a later show of that banner page is no longer
        // skipped and can start playing again.
        if (null != mCurrentPlayViewContainer) {
            mCurrentPlayViewContainer.resetPlayer();
            mCurrentPlayViewContainer = null;
        }
    }

    private void savePlayHistoryTime() {
        // Acts only while a banner video is playing.
        if (null != mPlayerModuleFacade && null != mCurrentPlayViewContainer) {
            mPlayerModuleFacade.getPlayerStateAt(13);
        }
    }

    protected PolyView createPolyView() {
        // Inflated once with no parent, keeping only the player_area view; later calls return the
        // same instance.
        if (null == mPolyView) {
            View container = LayoutInflater.from(getActivity()).inflate(video.yixia.tv.bbfeedplayer.R.layout.poly_player_view, null);
            mPolyView = (PolyView) container.findViewById(video.yixia.tv.bbfeedplayer.R.id.player_area);
        }
        return mPolyView;
    }
}
