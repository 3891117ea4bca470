/*
 * Shows a vertical, page-snapping list of video cards, and loadContent chooses where the cards
 * come from: a public static hand-off of cached cards and source fields, a single media item or id
 * fetched through FriendsDataPresent, or a recommendation presenter. Presenters report back
 * through the FriendsView methods (showCard, showCards, showEmpty, hideLoading), which fill the
 * adapter and post delayed messages to mWorkerHandler. handleMessageImpl then plays the card
 * nearest the list centre, preloads images and videos, and starts show statistics. Scroll state
 * changes cancel and re-post those messages, so playback waits until the list settles. Event-bus
 * subscribers, live only while the view exists, patch comment, follow and favourite state on
 * loaded cards, and a weakly held download listener feeds download progress into the same handler.
 */
package com.daldevik.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.BindView;
import butterknife.ButterKnife;

import common.model.FavoriteEvent;
import common.model.ItemEvent;
import common.model.PlaybackEvent;

import com.mirovex.base.VisibilityAwareFragment;
import com.mirovex.commponent.download.DownloadListener;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.v1.model.RecommendResponse;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.BbMediaStat;
import com.mirovex.v3.model.media.BbMediaUser;
import com.pelteno.prompt.PromptManager;
import com.pelteno.view.PushNotificationsDialog;
import com.pelteno.view.Tips;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.app.ui.card.MainCardAdapter;
import com.app.ui.card.MainCardAdapter2;
import com.kg.v1.card.view.AbsPlayerCardItemView;
import com.kg.v1.card.view.MainCardView;
import com.app.v1.deliver.AdTrackingHelper;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.CommentEvent;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.index.base.IndexPlayerView;
import com.kg.v1.index.base.NotificationGuideManager;
import com.kg.v1.index.base.OuterSquareHost;
import com.kg.v1.index.follow.FollowCardFinder;
import com.kg.v1.index.follow.FollowLoginActivity;
import com.kg.v1.logic.ClientShowHelper;
import com.kg.v1.mine.SocialActions;
import com.kg.v1.player.CardListHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lab.com.commonview.endless.EndlessAdapter;
import lab.com.commonview.endless.OnLoadMoreListener;
import lab.com.commonview.endless.RecyclerViewFooterView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ad.callback.AdLifeCycleDispatcher;
import ad.callback.ThirdSdkAdManager;
import appcontext.AppContextHolder;
import component.ComponentManager;
import feed.FeedLoadNotifier;
import config.ConfigManager;
import prefs.PreferenceStore;
import cache.CacheConfig;
import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.net.NetworkUtils;
import video.yixia.tv.lab.thread.ThreadPools;
import video.yixia.tv.lab.utils.IntentUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 好友视频列表页面
 */
public class FriendsDataFragment extends VisibilityAwareFragment implements SwipeRefreshLayout.OnRefreshListener, Tips.TipCallback, FriendsSnapHelper.OnSnapPageListener, FriendsView, OuterSquareHost, OnLoadMoreListener {
    private final boolean DEBUG = false;
    /**
     * Message codes that handleMessageImpl dispatches on. showCards, scheduleRefresh and the
     * scroll listener remove a pending code before posting it again, so a new play, preload or
     * show count replaces the one already waiting.
     */
    private final int MSG_PLAY_VISIBLE = 32;
    private final int MSG_UPDATE_PLAY_LIST = 33;
    private final int MSG_CLIENT_SHOW = 34;
    private final int MSG_STOP_REFRESH = 35;
    private final int MSG_CLICK_GUIDE = 36;
    /**
     * Posted only by resumeAutoRefresh, 200 ms after a resume that found needAutoRefresh set.
     */
    private static final int MSG_AUTO_REFRESH = 4103;
    /**
     * Delay before playing or preloading after content is set. It is also the default delay that
     * scheduleRefresh uses.
     */
    private final long loadDelayMs = 500;
    /**
     * Play delay once scrolling goes idle. It is much shorter than loadDelayMs because the layout
     * is already settled.
     */
    private final long shortDelayMs = 10;
    private final long playListDelayMs = 500;
    /**
     * Shortest time the pull-refresh spinner stays visible. showCards and showEmpty subtract the
     * elapsed request time from it.
     */
    private final long minRefreshMs = 1000;
    /**
     * How long the play guide bubble stays before MSG_CLICK_GUIDE dismisses it by simulating a
     * click.
     */
    private final long guideDelayMs = 5 * 1000;
    private final long clientShowDelayMs = 500;

    private LinearLayoutManager layoutManager;
    private MainCardAdapter2 cardAdapter;
    private EndlessAdapter endlessAdapter;
    private FriendsSnapHelper snapHelper;
    /**
     * Used only for single-video detail requests by media id. Paging through a list goes through
     * presenter instead.
     */
    private FriendsDataPresent dataPresent;
    /**
     * List presenter that requestData drives. loadContent replaces it, and while it is null
     * refresh and load-more do nothing.
     */
    private FriendsListener presenter;
    @Nullable
    private BbMediaItem mediaItem;
    @Nullable
    private String mediaId;

    @BindView(R.id.rv_video_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_pull_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tips)
    Tips mTips;
    /**
     * Set by requestData when a refresh starts, and to 0 for load-more. The spinner minimum-time
     * calculation reads it.
     */
    private long refreshStartTime = 0;

    /**
     * Public static hand-off that loadContent reads to restore a list. resetStaticState clears it
     * once it is consumed, so a later instance does not restore the same cards again.
     */
    public static int scrollPosition = 0;//列表恢复位置
    public static List<CardDataItemForMain> cachedCards;//列表恢复用的卡片数据

    public static int sourceType;//列表数据源
    public static String sourceId;//列表数据源id

    /**
     * Returned as-is by shouldLoadMore, so it decides whether the endless adapter asks for more
     * pages. loadContent sets it and hideLoading clears it when the source runs out.
     */
    private boolean hasFilter = false;
    private FriendsCardEventHandler cardEventHandler;

    /**
     * The external player that onSnapPositionChanged and playCardView stop and that the card
     * handler uses for playing and seeking. It may be null, and every use checks for that.
     */
    public void setSquarePlayer(IndexPlayerView squarePlayer) {
        this.squarePlayer = squarePlayer;
    }

    private IndexPlayerView squarePlayer;//外部播放器

    /**
     * Cleared by resetStaticState together with the other static hand-off fields.
     */
    public static String pendingPlayId;
    public static String pendingTag;

    /**
     * Set when a follow request fails because a login is required. onUserLogin uses it together
     * with pendingLoginMediaId to retry the follow, and then clears both.
     */
    protected boolean waitingForLogin;//等待登录
    protected String pendingLoginMediaId;//登录后处理关注逻辑的mediaid

    private OrientationHelper orientationHelper;
    private DownloadListenerHolder downloadListener;

    /**
     * Bundle key under which pageType survives recreation of the fragment.
     */
    private final String pageKey = "data_which_page_def";
    /**
     * Stays -1 until setPageType is called. Value 0 enables pull refresh, the play guide, ad
     * requests, refresh statistics and the auto-refresh timestamp. Values 0 and 2 let playCardView
     * call onPlayRequest(null) for centre views that are not player cards.
     */
    private int pageType = -1;

    /**
     * Set by checkAutoRefresh once the configured interval has passed. resumeAutoRefresh consumes
     * it.
     */
    private boolean needAutoRefresh = false; // kg_feed_home_refresh_time

    public void setPageType(int type) {
        pageType = type;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved so that onCreate can restore the page type after the fragment is recreated, before
        // onCreateView reads it.
        outState.putInt(pageKey, pageType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        mediaItem = (BbMediaItem) IntentUtils.getSerializableExtra(arguments, "params_mediaitem");
        mediaId = IntentUtils.getStringExtra(arguments, "FriendsPlayMediaId");
        // Created before any view exists, because startCalculateClientShow and
        // stopCalculateClientShow skip their work while it is null.
        clientShowCalculator = new ClientShowHelper("6");
        // startCalculateClientShow refuses to run while mIsVisibleToUser is false, so the flag
        // starts out true here.
        mIsVisibleToUser = true;
        if (savedInstanceState != null) {
            // On recreation the saved value replaces pageType, so it is already set when
            // onCreateView enables or disables pull refresh.
            pageType = savedInstanceState.getInt(pageKey);
        }
    }

    /**
     * Host hooks. isPageShowing gates both playback and auto refresh, and onCloseRequest replaces
     * finishing the activity when a callback is set.
     */
    public interface PageCallback {
        void onCloseRequest();

        void onCardClick(final BbMediaItem mediaItem);

        void onPlayRequest(@Nullable final BbMediaItem mediaItem);

        boolean isPageShowing();

        void onUserClick(BbMediaUser user);
    }

    private PageCallback pageCallback;

    public void setPageCallback(final PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public void simpleCmdFromOuterSquare(int command, Bundle arg) {
        // Only command 2306 is acted on, and it shows the play guide. Any other command is
        // ignored.
        switch (command) {
            case 2306:
                showGuideTip();
                break;
        }
    }

    @Override
    public boolean allowRequestCardBannerAd(String cardRefreshSource) {
        // Always refuses banner ad requests on card refresh for this list.
        return false;
    }

    @Override
    public CardDataItemForMain findNextPlayItem() {
        // Direction comes from the last onScrolled dy. A dy of 0 counts as not scrolling down.
        boolean isDown = scrollingDown;
        int firstVis = layoutManager.findFirstVisibleItemPosition();
        if (firstVis == RecyclerView.NO_POSITION || cardAdapter.getItems() == null) return null;
        // Picks the neighbour of the first visible card. With 10 items: firstVis 3 while scrolling
        // down gives item 4, and scrolling up gives item 2. At firstVis 0 it always goes forward.
        // When scrolling down on the last item (9) there is no next item, so it returns null.
        if (isDown || firstVis == 0) { // 下滑或者看见了第一张卡片，去下一个视频
            if (firstVis < cardAdapter.getItems().size() - 1) {
                return cardAdapter.getItems().get(firstVis + 1);
            }
        } else { // 非第一张卡片，去上一个视频
            if (firstVis > 0) {
                return cardAdapter.getItems().get(firstVis - 1);
            }
        }
        return null;
    }

    /**
     * 卡片内容的上下padding距离
     */
    @Override
    public int getPaddingSizeForPlayerView() {
        return 0;
    }

    private ClientShowHelper clientShowCalculator;//客户端展示统计

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here: loadContent needs the adapters, layout manager and mTips to be
        // ready, because it calls setItems, scrollToPosition, showTip and updateFooter.
        View view = inflater.inflate(R.layout.bb_friends_player_data_fragment_ly, container, false);
        ButterKnife.bind(this, view);
        cardEventHandler = new FriendsCardEventHandler(getActivity());
        cardAdapter = new MainCardAdapter2(getActivity(), cardEventHandler);
        // The card adapter is wrapped in an EndlessAdapter. The wrapper adds the footer and
        // load-more callbacks, and shouldLoadMore still decides whether each load happens.
        endlessAdapter = new EndlessAdapter(cardAdapter);
        endlessAdapter.setOnLoadMoreListener(this);
        endlessAdapter.setThreshold(2);
        mRecyclerView.setAdapter(endlessAdapter);
        // pageType has to be set before the view is created, because pull refresh is enabled only
        // for page type 0.
        mSwipeRefreshLayout.setEnabled(pageType == 0);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setProgressViewOffset(true, (int) getResources().getDimension(R.dimen.margin_10), (int) getResources().getDimension(R.dimen.margin_80));
        mRecyclerView.addOnScrollListener(new ScrollListener());
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The vertical helper gives findCenterView the child start positions, heights and list
        // bounds.
        orientationHelper = OrientationHelper.createVerticalHelper(layoutManager);
        // The snap helper reports each settled page to onSnapPositionChanged.
        snapHelper = new FriendsSnapHelper();
        snapHelper.setOnPageChangedListener(this);
        snapHelper.attachToRecyclerView(mRecyclerView);
        mTips.setTipCallback(this);
        loadContent();
        // Registered after the adapter exists, because registration posts message 4614, which
        // walks the adapter items.
        registerDownloadListener();
        return view;
    }

    /**
     * Replaces the media item and id from a new intent and reloads. Non-empty static cachedCards
     * still take priority over both.
     */
    public void loadFromIntent(Intent intent) {
        mediaItem = (BbMediaItem) IntentUtils.getSerializableExtra(intent, "params_mediaitem");
        mediaId = IntentUtils.getStringExtra(intent, "FriendsPlayMediaId");
        loadContent();
    }

    /**
     * Sources are tried in order: static cachedCards, then mediaItem, then mediaId, and finally
     * recommendations. The first one that applies wins.
     */
    private void loadContent() {
        // A local flag that shadows the field. It is copied into this.hasFilter only at the end,
        // after a branch has been chosen.
        boolean hasFilter = false;
        // The previous list presenter gets onRefresh and is dropped. The media-item and media-id
        // branches set no new one, so later requestData calls do nothing for those sources.
        if (null != presenter) {
            presenter.onRefresh();
            presenter = null;
        }
        if (null != cachedCards && !cachedCards.isEmpty()) {
            mTips.showTip(Tips.TipType.HideTip);
            cardAdapter.setItems(cachedCards);
            // resetStaticState sets scrollPosition to -1, so a restore without a recorded position
            // does not scroll.
            if (scrollPosition >= 0) {
                mRecyclerView.scrollToPosition(scrollPosition);
            }
            // The presenter class depends on sourceType, and any other value leaves presenter
            // null. Load-more is enabled only when sourceExtra is non-empty.
            if (sourceType == 245
                    || sourceType == 247) {
                if (!TextUtils.isEmpty(sourceExtra)) {
                    hasFilter = true;
                }
                presenter = new FriendsDataUserFavoriteVideosPresent(getContext(), this);
                presenter.onStatEvent(sourceId, sourceExtra);
            } else if (sourceType == 244
                    || sourceType == 246) {
                if (!TextUtils.isEmpty(sourceExtra)) {
                    hasFilter = true;
                }
                presenter = new FriendsDataUserVideosPresent(getContext(), this);
                presenter.onStatEvent(sourceId, sourceExtra);
            } else if (sourceType == 113) {
                if (!TextUtils.isEmpty(sourceExtra)) {
                    hasFilter = true;
                }
                presenter = new FriendsDataFollowVideosPresent(getContext(), this);
                presenter.onStatEvent(sourceId, sourceExtra);
            }
            // Runs only after sourceId and sourceExtra have been passed to onStatEvent, since it
            // nulls them along with the cache.
            resetStaticState();
            // All three jobs (play, preload and show counting) are queued loadDelayMs, 500 ms,
            // after the restored items are set.
            mWorkerHandler.sendEmptyMessageDelayed(MSG_PLAY_VISIBLE, loadDelayMs);
            mWorkerHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_LIST, loadDelayMs);
            mWorkerHandler.sendEmptyMessageDelayed(MSG_CLIENT_SHOW, loadDelayMs);
        } else if (null != mediaItem) {//指定视频
            // For origin source 9 or 10 the details are always fetched again, even though an item
            // is at hand. Otherwise the item is used directly if it carries a user, and fetched by
            // id if it does not.
            if (mediaItem.getStatisticOriginFromSource() == 10 || mediaItem.getStatisticOriginFromSource() == 9) {
                //直接拉取卡片数据
                mediaId = mediaItem.getMediaId();
                dataPresent = new FriendsDataPresent(getContext(), this);
                dataPresent.requestVideoDetails(mediaId);
            } else if (null != mediaItem.getBbMediaUser()) {
                // Built locally and passed to showCard as if it had come from a presenter.
                CardDataItemForMain card = new CardDataItemForMain(CardType.Friends_Play);
                card.setMediaItem(mediaItem);
                showCard(card);
            } else {
                mediaId = mediaItem.getMediaId();
                dataPresent = new FriendsDataPresent(getContext(), this);
                dataPresent.requestVideoDetails(mediaId);
            }
        } else if (!TextUtils.isEmpty(mediaId)) {//指定视频
            // This is the only branch that shows the loading tip. The cached and media-item
            // branches hide it or leave it unchanged.
            mTips.showTip(Tips.TipType.LoadingTip);
            dataPresent = new FriendsDataPresent(getContext(), this);
            dataPresent.requestVideoDetails(mediaId);
        } else {//推荐
            mTips.showTip(Tips.TipType.HideTip);
            // The recommendation source always enables load-more. The spinner is turned on before
            // onRefresh, so showCards sees isRefreshing and replaces the list rather than
            // appending to it.
            hasFilter = true;
            presenter = new FriendsDataRecommendPresent(getContext(), this);
            mSwipeRefreshLayout.measure(0, 0);
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
            if (pageType == 0) {
                StatisticsReporter.getInstance().reportRefreshAuto("261", 1);
            }
        }
        this.hasFilter = hasFilter;
        // The footer is shown only when load-more is off, which is the opposite of hasFilter.
        endlessAdapter.updateFooter(!hasFilter);
    }

    public static String sourceExtra;//列表数据源附加数据

    /**
     * Clears every static hand-off field. The -1 values make a later loadContent skip the position
     * restore and choose no cached-source presenter.
     */
    public static void resetStaticState() {
        scrollPosition = -1;
        sourceType = -1;
        sourceId = null;
        cachedCards = null;
        sourceExtra = null;
        pendingPlayId = null;
        pendingTag = null;
    }

    private View guideView;

    /**
     * Shown at most once, because the preference flag is written as soon as the bubble is
     * inflated. The guideView check stops the stub from being inflated twice.
     */
    private void showGuideTip() {
        //播放引导气泡
        if (pageType == 0 && guideView == null && !PreferenceStore.getInstance().getBoolean("user_guide_for_play", false)) {
            ViewStub stub = null;
            // getView is null before the view is created or after it is destroyed. In that case
            // nothing is shown and the flag stays unset.
            if (getView() != null) {
                stub = (ViewStub) getView().findViewById(R.id.id_guide_play_tip);
            }
            if (stub != null) {
                guideView = stub.inflate();
                guideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A manual click cancels the pending auto-dismiss, so performClick does
                        // not fire later on a view that is already gone.
                        mWorkerHandler.removeMessages(MSG_CLICK_GUIDE);
                        ((ViewGroup) v.getParent()).removeView(v);
                        guideView = null;
                    }
                });
                PreferenceStore.getInstance().putBoolean("user_guide_for_play", true);
                // Auto-dismisses after 5 s. MSG_CLICK_GUIDE triggers the same click listener,
                // which removes the view and clears guideView.
                mWorkerHandler.sendEmptyMessageDelayed(MSG_CLICK_GUIDE, guideDelayMs);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Event-bus subscribers update views and cards, so they are registered only between
        // onViewCreated and onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The download listener is unregistered here because onCreateView registers it again on
        // the next view.
        unregisterDownloadListener();
        EventBus.getDefault().unregister(this);
        AdLifeCycleDispatcher.dispatchAdsOnHide(mRecyclerView);
        AdLifeCycleDispatcher.dispatchAdsOnDestroy(mRecyclerView);
        // Drops every pending message, so no play, preload or spinner message runs against the
        // destroyed view.
        mWorkerHandler.removeCallbacksAndMessages(null);
        // The list presenter is released. The next onCreateView calls loadContent, which builds a
        // new one if its source needs it.
        if (null != presenter) {
            presenter.onRefresh();
            presenter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdLifeCycleDispatcher.dispatchAdsOnShow(mRecyclerView);
        // Acts only if an earlier checkAutoRefresh left needAutoRefresh set.
        resumeAutoRefresh(); // kg_feed_home_refresh_time
    }

    @Override
    public void onPause() {
        super.onPause();
        AdLifeCycleDispatcher.dispatchAdsOnRecycle(mRecyclerView);
    }

    @Override
    protected void handleMessageImpl(@NonNull Message msg) {
        switch (msg.what) {
            case MSG_PLAY_VISIBLE:
                // play card
                playVisibleItem();
                break;
            case MSG_UPDATE_PLAY_LIST:
                // preload video cache and image cache
                preloadVisibleImages();
                // The videos to pre-cache are chosen from the current layout, which is why this
                // runs after a delay rather than immediately.
                List<BbMediaItem> list = CardListHelper.getPreCacheVideos(layoutManager, cardAdapter);
                CacheConfig.getInstance().preload(list);
                break;
            case MSG_CLIENT_SHOW:
                startCalculateClientShow();
                break;
            case MSG_STOP_REFRESH:
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case MSG_CLICK_GUIDE:
                // Auto-dismiss of the play guide. It runs the bubble's own click listener, so the
                // removal logic lives in one place.
                if (guideView != null) {
                    guideView.performClick();
                }
                break;
            case MSG_AUTO_REFRESH: // kg_feed_home_refresh_time
                // Forces the spinner on and refreshes, without the interval check.
                checkAutoRefresh(true, false);
                StatisticsReporter.getInstance().reportRefreshAuto("261", 1);
                break;
            // Values 4613 and 4614 arrive as raw codes from DownloadListenerHolder, and
            // registration also posts 4614 once. 4613 carries one DownloadTask in obj, while 4614
            // rescans every task in the download manager. Other codes fall through unhandled.
            case 4613:
                updateDownloadCard((DownloadTask) msg.obj);
                break;
            case 4614:
                DownloadManager2 downloadManager = (DownloadManager2) ComponentManager
                        .getInstance().getComponent("component.bobo.download");
                if (downloadManager != null) {
                    List<DownloadTask> tasks = downloadManager.getAllTasks();
                    if (tasks != null) {
                        for (DownloadTask dm : tasks) {
                            updateDownloadCard(dm);
                        }
                    }
                }
                break;
        }
    }

    @Nullable
    private CardDataItemForMain findCardByMediaId(@Nullable String mediaId) {
        CardDataItemForMain cardDataItem = null;
        if (cardAdapter == null || mediaId == null) return null;
        List<CardDataItemForMain> items = cardAdapter.getItems();
        if (items != null) {
            for (CardDataItemForMain item : items) {
                if (CardType.isSquareCardType(item.getCardType())
                        && item.getEffectiveMediaItem() != null
                        && TextUtils.equals(mediaId, item.getEffectiveMediaItem().getMediaId())
                        ) {
                    cardDataItem = item;
                    break;
                }
            }
        }
        return cardDataItem;
    }

    @Subscribe
    public void onEventShareDelete(ItemEvent event) {
    }

    @Subscribe
    public void onUserLogin(PlaybackEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, " onUserLogin = " + event);
        }
        if (event.getPosition() == 0
                && waitingForLogin) {
            CardDataItemForMain targetCardDataItem = findCardByMediaId(pendingLoginMediaId);
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, " onUserLogin targetCardDataItem = " + targetCardDataItem);
            }
            // Passes autoFollow true to followAuthor, so the push dialog is told the follow was
            // automatic. followAuthor toggles the current state rather than forcing a follow.
            followAuthor(targetCardDataItem, true);
        } else if (event.getPosition() == 3) {
            List<CardDataItemForMain> items = cardAdapter.getItems();
            if (items != null) {
                for (CardDataItemForMain item : items) {
                    if (CardType.isSquareCardType(item.getCardType())
                            && item.getEffectiveMediaItem() != null
                            && item.getEffectiveMediaItem().getBbMediaRelation() != null
                            && item.getEffectiveMediaItem().getBbMediaRelation().getFollow()
                            ) {
                        item.getEffectiveMediaItem().getBbMediaRelation().setFollow(false);
                        notifyCardEvent(11, item);
                    }
                }
            }
        }
        waitingForLogin = false;
        pendingLoginMediaId = null;
    }

    @Subscribe
    public void onCommentEvent(CommentEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = " + event);
        }
        boolean add = event.isAdd();
        String videoId = event.getVideoId();
        // Falls back to the id on the new comment when the event carries none, counted as an
        // addition. Events with no id at all are ignored.
        if (TextUtils.isEmpty(videoId) && event.getNewCommentBean() != null) {
            videoId = event.getNewCommentBean().getVideoId();
            add = true;
        }
        if (TextUtils.isEmpty(videoId)) return;
        CardDataItemForMain item = cardAdapter.findItemById(videoId);
        if (item != null && item.getEffectiveMediaItem() != null
                && item.getEffectiveMediaItem().getBbMediaStat() != null) {
            // Counted only when the event carries another media object's hash code; a negative or
            // unparseable stored count starts from 0.
            if (event.getMediaHashCode() != item.getEffectiveMediaItem().hashCode()) {
                BbMediaStat stat = item.getEffectiveMediaItem().getBbMediaStat();
                // Worked example: a stored count of "7" with an addition becomes "8". An
                // unparseable count with an addition starts from 0 and becomes "1".
                int commentNum = Math.max(StringUtils.toInt(stat.getCommentNum(), 0), 0);
                stat.setCommentNum(String.valueOf(commentNum + (add ? 1 : -1)));
            }
            // Sent whether or not the count changed, so the view always redraws from the current
            // data.
            notifyCardEvent(9, item);
        }
    }

    @Subscribe
    public void onUpdateFollow(UpdateFollow event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = " + event);
        }
        String uid = event.uid;
        // Only the value 1 means follow. Any other value is applied as an unfollow.
        boolean follow = event.follow == 1;
        List<CardDataItemForMain> itemsToUpdate = cardAdapter.getItemsByUserId(uid);
        if (itemsToUpdate != null && !itemsToUpdate.isEmpty()) {
            for (CardDataItemForMain item : itemsToUpdate) {
                if (item != null && item.getEffectiveMediaItem() != null
                        && item.getEffectiveMediaItem().getBbMediaRelation() != null) {
                    item.getEffectiveMediaItem().getBbMediaRelation().setFollow(follow);
                    notifyCardEvent(6, item);
                }
            }
        }

        // notifyCardEvent reaches only views that FollowCardFinder locates. The items on either
        // side of the first visible position are also rebound through notifyItemChanged, so they
        // pick up the new flag.
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first != RecyclerView.NO_POSITION) {
            if (first > 0) {
                cardAdapter.notifyItemChanged(first - 1);
            }
            if (first < cardAdapter.getItemCount() - 1) {
                cardAdapter.notifyItemChanged(first + 1);
            }
        }
    }

    @Subscribe
    public void onFavoriteEvent(FavoriteEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = " + event);
        }
        // A single extra id takes precedence. The id list is used only when no single id is
        // present.
        if (!TextUtils.isEmpty(event.getExtraId())) {
            updateFavoriteState(event.isFavorite(), event
                    .getExtraId());
        } else if (event.getExtraIds() != null && !event.getExtraIds().isEmpty()) {
            boolean favorite = event.isFavorite();
            for (String id : event.getExtraIds()) {
                updateFavoriteState(favorite, id);
            }
        }
    }

    /**
     * Worked example: a favourite count of "12" becomes "13" on favouriting and "11" on
     * unfavouriting. A missing or unparseable count is treated as 0.
     */
    private void updateFavoriteState(boolean isFavorite, @Nullable final String mediaId) {
        CardDataItemForMain item = cardAdapter.findItemById(mediaId);
        if (item != null && item.getEffectiveMediaItem() != null) {
            BbMediaItem mediaItem = item.getEffectiveMediaItem();
            BbMediaStat stat = mediaItem.getBbMediaStat();
            BbMediaRelation relation = mediaItem.getBbMediaRelation();
            if (stat != null) {
                int favorite = 0;
                try {
                    favorite = Integer.parseInt(stat.getFavoriteNum());
                } catch (Exception e) {
                }
                stat.setFavoriteNum(String.valueOf(favorite + (isFavorite ? 1 : -1)));
            }
            if (relation != null) {
                relation.setFavorite(isFavorite);
            }
            notifyCardEvent(7, item);
        }
    }

    /**
     * Only a card view that FollowCardFinder finds gets the event. Otherwise the data has still
     * been changed, but no view is told about it.
     */
    private void notifyCardEvent(int event, CardDataItemForMain cardDataItem) {
        MainCardView cardView = FollowCardFinder.findCardByDataItem(mRecyclerView, cardDataItem);
        if (cardView != null) {
            cardView.handleEvent(event, cardDataItem);
        }
    }

    /**
     * Toggles the follow state: the request asks for the opposite of the current relation flag.
     * The push dialog is offered only when following.
     */
    private void followAuthor(@Nullable final CardDataItemForMain item, final boolean autoFollow) {
        if (item == null) return;
        final BbMediaItem mediaItem = item.getEffectiveMediaItem();
        if (mediaItem != null
                && mediaItem.getBbMediaRelation() != null
                && mediaItem.getBbMediaUser() != null) {
            final boolean follow = !mediaItem.getBbMediaRelation().getFollow();
            if (follow) {
                // getContext is cast to Activity, so this relies on the fragment being attached to
                // an Activity.
                NotificationGuideManager.getInstance().showPushDialog((Activity) getContext(), PushNotificationsDialog.Type.Flow, autoFollow, 1);
            }
            SocialActions.followUser(mediaItem.getBbMediaUser().getUserId(),
                    follow,
                    new SocialActions.ResultCallback<List<MainCardAdapter>, RecommendResponse>() {
                        @Override
                        public List<MainCardAdapter> getData() {
                            return null;
                        }

                        @Override
                        public void onSuccess(List<MainCardAdapter> list) {
                            if (isAdded()) {
                                PromptManager.getInstance().showText(getContext(),
                                        follow ? getResources().getString(R.string.kg_tips_follow_someone,
                                                mediaItem.getBbMediaUser().getNickName())
                                                : getResources().getString(R.string.kg_tips_unfollow));
                                // This fragment is registered too, so onUpdateFollow also receives
                                // the event and updates every card by the same user.
                                UpdateFollow event = new UpdateFollow(follow ? 1 : 2, mediaItem.getBbMediaUser().getUserId());
                                event.source = 6010;
                                EventBus.getDefault().post(event);
                                if (mediaItem != null && mediaItem.getBbMediaRelation() != null) {
                                    mediaItem.getBbMediaRelation().setFollow(follow);
                                }
                                MainCardView cardView = FollowCardFinder.findCardByDataItem(mRecyclerView, item);
                                if (cardView != null) {
                                    cardView.handleEvent(6, item, follow, list);
                                }
                            }
                        }

                        @Override
                        public void onFailure(RecommendResponse object) {
                            if (isAdded()) {
                                if (follow) {
                                    // A login-required failure opens the login screen and records
                                    // the media id. onUserLogin then retries through
                                    // findCardByMediaId and followAuthor.
                                    if (object != null && object.isNeedLogin()) {
                                        if (isAdded() && getActivity() != null) {
                                            FollowLoginActivity.start(getActivity(), String.valueOf(object.getNum()),
                                                    54);
                                            waitingForLogin = true;
                                            if (mediaItem != null) {
                                                pendingLoginMediaId = mediaItem.getMediaId();
                                            }
                                        }
                                    } else {
                                        PromptManager.getInstance().showText(getContext(),
                                                getResources().getString(R.string.kg_tips_follow_error));
                                    }
                                } else {
                                    PromptManager.getInstance().showText(getContext(),
                                            getResources().getString(R.string.kg_tips_unfollow_error));
                                }
                            }
                        }
                    });
            // The player is notified and the click is reported straight away, with the requested
            // state, before the request result is known.
            FeedPlayerManager.getInstance().onFollowChanged(follow);
            StatisticsReporter.getInstance().reportFollowClick(mediaItem, null, 54, follow);
        }
    }

    @Override
    public void onSnapPositionChanged(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        View centerView = layoutManager.findViewByPosition(position);
        if (centerView instanceof AbsPlayerCardItemView) {
            if (squarePlayer != null && centerView != squarePlayer.getPlayerCardItemView()) {
                squarePlayer.stopPlay(2);
            }
        }
    }

    private void playVisibleItem() {
        // Plays whichever child is nearest the list centre, which is the page the snap helper
        // should have settled on.
        View centerView = findCenterView(layoutManager, orientationHelper);
        playCardView(centerView);
    }

    private void playCardView(View centerView) {
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "togger play event : " + centerView);
        }
        // A player card gets onExtraEvent(8) only while the host says the page is showing. Without
        // a pageCallback nothing plays.
        if (centerView instanceof AbsPlayerCardItemView) {
            if (pageCallback != null && pageCallback.isPageShowing()) {
                ((AbsPlayerCardItemView) centerView).onExtraEvent(8);
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "page not show,ignore play cmd");
                }
            }
        } else if (centerView != null
                && !(centerView instanceof RecyclerViewFooterView)
                && (pageType == 0 || pageType == 2)) {
            if (squarePlayer != null) {
                squarePlayer.stopPlay(2);
            }
            if (pageCallback != null) {
                pageCallback.onPlayRequest(null);
            }
        }
    }

    @Override
    public void showCard(CardDataItemForMain card) {
        if (card != null) {
            if (pageType == 0) {
                card.setAdapterPosition(1);
            }
        }
        // Tags the card's statistic source as 54, the same value used for ad requests and follow
        // reports.
        AdTrackingHelper.setCardStatisticSource(card, 54);
        mTips.showTip(Tips.TipType.HideTip);
        cardAdapter.addItem(card, true);
        // The card goes in above the one shown: the list moves to it, so that it is the one played.
        mRecyclerView.scrollToPosition(0);
        // Play and show counting are queued after loadDelayMs, once the scroll to the new card has
        // been applied.
        mWorkerHandler.sendEmptyMessageDelayed(MSG_PLAY_VISIBLE, loadDelayMs);
        mWorkerHandler.sendEmptyMessageDelayed(MSG_CLIENT_SHOW, loadDelayMs);
        //继续加载更多
        onLoadMore();
    }

    @Override
    public void showLoading() {
        if (NetWorkTypeUtils.isNetworkAvailable(getContext())) {
            mTips.showTip(Tips.TipType.Retry);
        } else {
            mTips.showTip(Tips.TipType.NO_Net_Retry);
        }
    }

    @Override
    public void showCards(List<CardDataItemForMain> cards) {
        FeedLoadNotifier.getInstance().onCardsLoaded();
        if (cards != null) {
            if (pageType == 0) {
                for (CardDataItemForMain cardDataItem : cards) {
                    cardDataItem.setAdapterPosition(1);
                }
            }
        }
        mTips.showTip(Tips.TipType.HideTip);
        if (mSwipeRefreshLayout.isRefreshing()) {
            if (pageType == 0) {
                // Records the refresh time under key "261". checkAutoRefresh reads it back to
                // decide whether enough time has passed.
                ConfigManager.getInstance().putLong("261", System.currentTimeMillis());
            }
            cardAdapter.setItems(cards);
            mRecyclerView.scrollToPosition(0);
        } else {
            cardAdapter.addItems(cards);
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            // Worked example: a refresh that took 300 ms leaves the spinner up for another 700 ms,
            // while one that took 1500 ms hides it at once. For load-more, refreshStartTime is 0,
            // so the delay is 0. If the elapsed time is negative, the upper clamp caps the delay
            // at 1000 ms.
            long extraDelay = Math.max(minRefreshMs - (System.currentTimeMillis() - refreshStartTime), 0);
            extraDelay = Math.min(extraDelay, minRefreshMs);//保底最小刷新动画时间1s
            mWorkerHandler.sendEmptyMessageDelayed(MSG_STOP_REFRESH, extraDelay);
        }
        // Cancels any pending play and re-queues it, then replaces the pending preload and
        // show-count messages so only one of each runs.
        scheduleRefresh(true);
        mWorkerHandler.removeMessages(MSG_UPDATE_PLAY_LIST);
        mWorkerHandler.removeMessages(MSG_CLIENT_SHOW);
        mWorkerHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_LIST, playListDelayMs);
        mWorkerHandler.sendEmptyMessageDelayed(MSG_CLIENT_SHOW, playListDelayMs);
    }

    /**
     * Does nothing while the adapter is empty. Passing false only cancels a pending play without
     * queuing a new one.
     */
    public void scheduleRefresh(boolean delay) {
        if (mWorkerHandler == null || cardAdapter == null || cardAdapter.isEmpty()) return;
        mWorkerHandler.removeMessages(MSG_PLAY_VISIBLE);
        if (delay) {
            mWorkerHandler.sendEmptyMessageDelayed(MSG_PLAY_VISIBLE, loadDelayMs);
        }
    }

    public void resumeAutoRefresh() {
        // The flag is consumed only while the page is showing. Otherwise it stays set for a later
        // resume.
        if (needAutoRefresh && pageCallback != null && pageCallback.isPageShowing()) {
            mWorkerHandler.sendEmptyMessageDelayed(MSG_AUTO_REFRESH , 200);
            needAutoRefresh = false;
        }
    }

    private long lastRefreshTime = 0;

    /**
     * With autoRefresh true it refreshes at once. Otherwise it only sets needAutoRefresh for page
     * type 0, using the configured interval: 1 hour by default on resume, 30 minutes on a tab
     * change. Example: a refresh 40 minutes ago triggers on a tab change but not on a resume. A
     * missing timestamp of 0 always triggers.
     */
    public void checkAutoRefresh(boolean autoRefresh, boolean onResume) {
        if (autoRefresh) {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
            return;
        }
        if (pageType == 0) {
            lastRefreshTime = ConfigManager.getInstance().getLong("261", 0L);
            long autoRefreshInterval = onResume ? ConfigManager.getInstance().getLong("kg_feed_home_refresh_time", TimeUnit.HOURS.toMillis(1))
                    : ConfigManager.getInstance().getLong("kg_feed_tab_change_refresh_time", TimeUnit.MINUTES.toMillis(30));
            if (System.currentTimeMillis() - lastRefreshTime > autoRefreshInterval) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, (onResume ? "--->onResume" : "--->onTabChange") + "离开时间较长，触发自动下拉更新操作 ");
                }
                needAutoRefresh = true;
            }
        }
    }

    @Override
    public void showEmpty() {
        // An empty list shows a retry tip that depends on the network, while a partly loaded list
        // keeps its cards and shows a toast instead.
        if (cardAdapter.isEmpty()) {
            if (NetworkUtils.isNetworkAvailabe(AppContextHolder.getAppContext())) {
                mTips.showTip(Tips.TipType.Retry);
            } else {
                mTips.showTip(Tips.TipType.NO_Net_Retry);
            }
        } else {
            PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), R.string.load_fail);
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            long extraDelay = Math.max(minRefreshMs - (System.currentTimeMillis() -
                    refreshStartTime), 0);
            extraDelay = Math.min(extraDelay, minRefreshMs);//保底最小刷新动画时间1s
            mWorkerHandler.sendEmptyMessageDelayed(MSG_STOP_REFRESH, extraDelay);
        }
        // Lets the endless adapter end its loading state, so a later load-more can start again.
        endlessAdapter.finishLoading();
    }

    @Override
    public void hideLoading() {
        hasFilter = false;
        mSwipeRefreshLayout.setRefreshing(false);
        endlessAdapter.updateFooter(true);
        if (cardAdapter.isEmpty()) {
            mTips.showTip(Tips.TipType.NODataTip_common);
        } else {
            mTips.showTip(Tips.TipType.HideTip);
            PromptManager.getInstance().showToast(AppContextHolder.getAppContext(), R.string.tip_no_more_data);
        }
    }

    @Override
    public void onRequestRetry() {
        // Does nothing while offline. A single-video retry needs both a media id and an existing
        // dataPresent, and onRefresh is called either way.
        if (NetworkUtils.isNetworkAvailabe(AppContextHolder.getAppContext())) {
            mTips.showTip(Tips.TipType.LoadingTip);
            if (!TextUtils.isEmpty(mediaId) && null != dataPresent) {
                dataPresent.requestVideoDetails(mediaId);
            }
            onRefresh();
        }
    }

    @Override
    public void onRequestJump() {

    }

    @Override
    public void cmd(int action, Object... args) {

    }

    @Override
    public void onRefresh() {
        requestData(true);
    }

    @Override
    public void onLoadMore() {
        if (pageType == 0) {
            StatisticsReporter.getInstance().reportRefreshByPullUp("261", 1);
        }
        requestData(false);
    }

    @Override
    public boolean shouldLoadMore(int remainCount) {
        return hasFilter;
    }

    /**
     * Does nothing without a presenter. A load-more stores 0 as refreshStartTime, so the spinner
     * minimum-time rule computes no delay for it.
     */
    private void requestData(boolean refresh) {
        if (null != presenter) {
            refreshStartTime = refresh ? System.currentTimeMillis() : 0;
            presenter.setLoading(refresh);
            if (pageType == 0) {
                //请求广告
                ThirdSdkAdManager.getInstance().postLifeCycleTaskWithTag(54, "", getActivity());
            }
        }
    }

    /**
     * Starts as true, so findNextPlayItem moves forward before any scroll has happened.
     */
    private boolean scrollingDown = true;

    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollingDown = dy > 0;
        }

        @Override
        public void onScrollStateChanged(final RecyclerView recycleView, int newState) {
            // Every state change cancels pending preloading and show counting. Dragging also
            // cancels a pending play, so no card starts while the user's finger is moving.
            mWorkerHandler.removeMessages(MSG_UPDATE_PLAY_LIST);
            mWorkerHandler.removeMessages(MSG_CLIENT_SHOW);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                mWorkerHandler.removeMessages(MSG_PLAY_VISIBLE);
            }
            // Once idle: play after 10 ms, preload after 500 ms, show counting after 500 ms, and
            // ad shows reported on the thread pool.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mWorkerHandler.sendEmptyMessageDelayed(MSG_PLAY_VISIBLE, shortDelayMs);
                mWorkerHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_LIST, playListDelayMs);
                mWorkerHandler.sendEmptyMessageDelayed(MSG_CLIENT_SHOW, clientShowDelayMs);
                ThreadPools.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        CardListHelper.reportAdShow(mRecyclerView, 54);
                    }
                });
            }
        }
    }

    /**
     * Returns the child whose centre is closest to the list centre, or null when there are no
     * children. With clipToPadding, total space 1600 and start padding 100, the reference is
     * (1600+100)>>1 = 850. A child starting at 700 with height 400 has its centre at 900, a
     * difference of 50. Because the comparison is strict, a tie keeps the earlier child.
     */
    private static View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper) {
        View centerView = null;
        int childCount = layoutManager.getChildCount();
        if (childCount != 0) {
            int index = 0;
            int mostCloseLocation = Integer.MAX_VALUE;
            int screenCenterLocation;
            if (layoutManager.getClipToPadding()) {
                screenCenterLocation = (orientationHelper.getTotalSpace() + orientationHelper.getStartAfterPadding()) >> 1;//忽略padding
            } else {
                screenCenterLocation = orientationHelper.getEnd() >> 1;//占位屏幕
            }
            do {
                View target = layoutManager.getChildAt(index);
                int curCenter = orientationHelper.getDecoratedStart(target) + (orientationHelper.getDecoratedMeasurement(target) >> 1);
                int diff = Math.abs(curCenter - screenCenterLocation);
                if (diff < mostCloseLocation) {
                    mostCloseLocation = diff;
                    centerView = target;
                }
                index++;
            } while (index < childCount);
        }

        return centerView;
    }

    private void preloadVisibleImages() {
        // Preloads only the logos of the tail cards that CardListHelper picks from the current
        // layout.
        List<String> tailImages = CardListHelper.getTailCardLogos(layoutManager, cardAdapter);
        preloadImages(tailImages);
    }

    private void preloadImages(List<String> items) {
        // Skipped once the fragment is detached, since the image loader is bound to this fragment.
        // Empty urls are skipped one by one.
        if (items == null || items.isEmpty() || !isAdded()) return;
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) {
                ImageLoader2.getInstance().preload(this, item);
            }
        }
    }

    @Override
    protected void stopCalculateClientShow() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "clientShow", " stopCalculateClientShow ");
        }
        // Stops and resets counting only when the adapter holds data, matching the guard in
        // startCalculateClientShow.
        if (clientShowCalculator != null && cardAdapter != null && cardAdapter.getDataCount() > 0) {
            clientShowCalculator.stopMediaShow();
            clientShowCalculator.resetAdShow();
        }
    }

    @Override
    protected void startCalculateClientShow() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "clientShow", " startCalculateClientShow dataCount = " + (cardAdapter == null ? -1 : cardAdapter.getDataCount()));
        }
        // Counting starts only when the fragment is shown, in the foreground, visible to the user
        // and has data. Media cards and feed ad cards are counted separately.
        if (clientShowCalculator == null || mIsHidden
                || !isForeground || !mIsVisibleToUser
                || cardAdapter == null || cardAdapter.getDataCount() <= 0) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "clientShow", " startCalculateClientShow ignore");
            }
            return;
        }
        List<MainCardView> allVisibleMedia = CardListHelper.getVisibleCardsExcept(layoutManager, null);
        clientShowCalculator.startCardMediaShow(allVisibleMedia);
        List<MainCardView> allVisibleAd = CardListHelper.getVisibleFeedCards(layoutManager);
        clientShowCalculator.startAdShow(allVisibleAd);
    }

    /**
     * Updates every ad card whose download id matches the task, not just the first one. Only
     * visible card views get the redraw event 5.
     */
    private void updateDownloadCard(DownloadTask task) {
        if (task == null || cardAdapter == null || cardAdapter.getItems() == null
                || cardAdapter.getItems().isEmpty()) {
            return;
        }
        DebugLog.i(TAG, "updateKgFeedAdDownloadCardView apk = " + task.getApkName() + " status : " + task.status);
        for (CardDataItemForMain card : cardAdapter.getItems()) {
            if (card == null || card.getAdItem() == null) continue;
            if (TextUtils.equals(task.downloadId, card.getAdItem().getApkDownloadId())) {
                card.getAdItem().updateDownloadCardView(getContext(), task);
                refreshCardView(card);
            }
        }
    }

    private void refreshCardView(CardDataItemForMain card) {
        MainCardView cardView = CardListHelper.findVisibleCardViewOf(layoutManager, card);
        if (cardView != null) {
            cardView.handleEvent(5, card);
        }
    }

    private void registerDownloadListener() {
        DebugLog.i(TAG, "registerDownloadHandler ： ");
        DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance()
                .getComponent("component.bobo.download");
        // The key combines TAG with the instance hash, so each fragment instance holds its own
        // registration.
        String key = TAG + hashCode();
        // The holder is created once per fragment and reused when the view is recreated.
        // Registration is skipped if the manager already has this same listener under the key.
        if (downloadListener == null) {
            downloadListener = new DownloadListenerHolder(this);
        }
        if (downloadManager != null && !TextUtils.isEmpty(key) && mWorkerHandler != null
                && downloadListener != null && !downloadListener.equals(downloadManager.getListener(key))) {
            downloadManager.registerListener(key, downloadListener);
            // Message 4614 makes the first sync rescan every existing task, so cards show their
            // current download state straight away.
            mWorkerHandler.sendEmptyMessage(4614);
        }
    }

    private void unregisterDownloadListener() {
        DebugLog.i(TAG, "unregisterDownloadHandler");
        // Unregisters with the same TAG-plus-hash key that registerDownloadListener used.
        String key = TAG + hashCode();
        DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        if (!TextUtils.isEmpty(key) && downloadManager != null) {
            downloadManager.unregisterListener(key);
        }
    }

    /**
     * The download state code becomes the message what, so handleMessageImpl acts only on the
     * codes it lists. Nothing is posted after the fragment is detached.
     */
    private void postDownloadMessage(DownloadTask task, int state) {
        if (mWorkerHandler != null && isAdded()) {
            Message message = new Message();
            message.obj = task;
            message.what = state;
            mWorkerHandler.sendMessage(message);
        }
    }

    private void sendWorkerMessage(int msg) {
        if (mWorkerHandler != null && isAdded()) {
            mWorkerHandler.sendEmptyMessage(msg);
        }
    }

    /**
     * Holds the fragment weakly, so the manager's registration does not keep it reachable.
     * Callbacks that arrive after the fragment has been collected are ignored.
     */
    private static class DownloadListenerHolder implements DownloadListener {
        WeakReference<FriendsDataFragment> reference;

        DownloadListenerHolder(FriendsDataFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void onTaskStatusChanged(final DownloadTask task, final int state) {
            FriendsDataFragment fragment = reference.get();
            if (fragment != null) {
                fragment.postDownloadMessage(task, state);
            }
        }

        @Override
        public void onAllStatusChanged(final int msg) {
            FriendsDataFragment fragment = reference.get();
            if (fragment != null) {
                fragment.sendWorkerMessage(msg);
            }
        }
    }

    /**
     * Routes card actions: user taps and comments go to pageCallback, play and seek go to the
     * external player, and follow taps go to followAuthor with autoFollow false.
     */
    private class FriendsCardEventHandler extends com.app.ui.card.CardEventHandler {

        FriendsCardEventHandler(Activity activity) {
            super(activity);
        }

        @Override
        protected void onShowUserInfo(@NonNull CardDataItemForMain cardDataItem, final CardEventParams eventParams) {
            if (pageCallback != null && cardDataItem.getEffectiveMediaItem() != null
                    && cardDataItem.getEffectiveMediaItem().getBbMediaUser() != null
                    ) {
                pageCallback.onUserClick(cardDataItem.getEffectiveMediaItem().getBbMediaUser());
            }
        }

        @Override
        protected void playSquareVideo(@NonNull CardDataItemForMain cardDataItem, final CardEventParams eventParams) {
            if (squarePlayer != null) {
                squarePlayer.squarePlay(cardDataItem, eventParams, FriendsDataFragment.this, null);
            }
        }

        @Override
        protected void onFollowUser(@NonNull CardDataItemForMain cardDataItem, final CardEventParams eventParams) {
            followAuthor(cardDataItem, false);
        }

        @Override
        protected void onCommentShow(@NonNull CardDataItemForMain cardDataItem) {
            if (pageCallback != null) {
                pageCallback.onCardClick(cardDataItem.getEffectiveMediaItem());
            }
        }

        @Override
        protected void onDefaultEvent(@NonNull CardDataItemForMain cardDataItem, CardEventParams cardEventParams) {
            // Only the close event is handled. It goes to the host callback, or finishes the
            // activity when there is no callback.
            if (cardEventParams.getEvent() == CardEvent.CardEvent_close) {
                if (pageCallback != null) {
                    pageCallback.onCloseRequest();
                } else {
                    getActivity().finish();
                }

            }
        }

        @Override
        protected void onSeekVideo(int progress) {
            if (squarePlayer != null) {
                squarePlayer.outerSquarePlayChannel("seekVideo", progress, null, null);
            }
        }
    }

}
