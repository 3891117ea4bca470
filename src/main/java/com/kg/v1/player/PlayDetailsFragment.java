/*
 * Hosts the video details page below the player: a header with the current video and its playlist,
 * a list of recommended video cards loaded page by page, and one feed ad card. The host hands in
 * the current video through setDetailModel before the view is built, or through showComments and
 * hideComments later. Each call then rebinds the header and asks MediaRecommendPresenter for
 * recommendations, which come back through onRecommendResult. Ad exposures are tracked in
 * adShowTimes so each ad is reported once per stay in view. Download listener callbacks and app
 * install events are turned into status updates on the matching ad cards.
 */
package com.kg.v1.player;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import app.adolescent.AdolescentModeHelper;
import ads.AdRequest;
import component.ComponentManager;
import common.model.ShareEvent;
import com.mirovex.ads.model.AdBean;
import com.mirovex.base.VisibilityAwareFragment;
import com.mirovex.commponent.download.DownloadListener;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.v3.model.media.BbMediaItem;
import com.daldevik.simpleplayer.PlayerController;
import com.daldevik.simpleplayer.UiPlayerTipLayer;
import com.daldevik.view.PullUpCloseView;
import com.daldevik.view.RefreshListView;
import com.kg.v1.ads.utils.AdUtils;
import com.app.ui.card.BlockType;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.app.ui.card.MainCardAdapter;
import com.kg.v1.card.view.MainCardView;
import com.kg.v1.channel.ChannelHelper;
import com.app.v1.deliver.AdActionReporter;
import com.app.v1.deliver.AdTrackingHelper;
import com.app.v1.deliver.StatisticsDeliver;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.ApkInstallEvent;
import com.kg.v1.eventbus.DetailPlayListVideosEvent;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.player.model.CommentPlayerData;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.player.playlist.DetailsHeaderPlayListView;
import com.kg.v1.player.playlist.MediaPlayListPresenter;
import com.kg.v1.player.recommend.MediaRecommendPresenter;
import com.kg.v1.player.recommend.MediaRecommendView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import prefs.PreferenceStore;
import ad.callback.ThirdSdkAdManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;

/**
 * 详情页视频推荐和视频加载提示容器
 * <p>
 * ----- 业务逻辑 ------
 * *) onResume和滚动结束后检查可视区域的广告, 不在曝光清单中的广告请求上报曝光
 */

public class PlayDetailsFragment extends VisibilityAwareFragment
        implements View.OnClickListener,
        AbsListView.OnScrollListener, PullUpCloseView.PullUpCallback,
        RefreshListView.FooterRefreshListener,
        VideoPlayerView, PlayerCommand, MediaRecommendView {

    /**
     * Kept so that a listener set before the list exists can be applied when initListView creates
     * the list.
     */
    private RefreshListView.PullListener pullDownListener;
    private View topPaddingView;
    private View rootView;
    private PullUpCloseView pullUpView;
    private RefreshListView listView;
    private PlayerScrollCallback listener;
    private KgUIPlayerDetailsHeaderViewNewV2 headerView;
    @Nullable
    private BbMediaItem mediaItem;
    private VideoModel videoModel;
    private PlayerController playerController;
    private CommentPlayerData playerModelHolder;

    private MediaPlayListPresenter playlistManager;
    private MediaRecommendPresenter recommendPresenter;
    private AdRequest adRequest;
    private DownloadCallback downloadCallback;
    private String registeredMediaId;

    private CardEventHandler cardDelegate;
    protected MainCardAdapter cardAdapter;

    /**
     * Set once the first recommend result has arrived; addFeedAd only inserts its card after that,
     * so the ad is never the only item in an empty list.
     */
    private boolean feedAdLoaded;
    /**
     * The ad card built by addFeedAd, held so that onRecommendResult can insert it if the ad
     * arrived before the recommendations.
     */
    private CardDataItemForMain feedAdCard;

    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * True while a next-page request is running, which makes onRecommendResult append instead of
     * replacing the list; it is reset after every result.
     */
    private boolean loadingMore = false;
    /**
     * Page token of the last recommend result; null or empty means there is no further page to
     * load.
     */
    private String pageToken = null;
    private static final int MSG_RESUME_DELAYED = 1;
    /**
     * Ads reported as shown, with the time they were reported; an ad is reported again only after
     * it leaves the visible cards and comes back.
     */
    private ArrayMap<AdBean, Long> adShowTimes;
    /**
     * Reused buffers for isTouchOnPlayList so that touch checks allocate nothing.
     */
    private Rect visibleRect = new Rect();
    private int[] screenLocation = new int[2];


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers keep receiving
        // events while only the view is recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view survives view recreation, so initListView must remove the old header
        // before it adds a new one.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.kg_v1_play_details_recommend_fragment, null);
        }
        if (playerController != null) {
            playlistManager = playerController.getDataCenter().getPlaylistLoader();
        }
        initListView();
        initPresenters();

        // mediaItem is only set if setDetailModel ran before the view was created; otherwise the
        // list stays empty until showComments is called.
        if (mediaItem != null) {
            if (videoModel != null) {
                headerView.bindVideoData(mediaItem, videoModel);
            }
            requestRecommend();
        }
        return rootView;
    }

    /**
     * Builds the header and wires it to this fragment and to the playlist loader; playlistManager
     * must already be taken from the player controller, as onCreateView does before calling
     * initListView.
     */
    private View createHeaderView() {
        headerView = (KgUIPlayerDetailsHeaderViewNewV2)
                LayoutInflater.from(getContext()).inflate(R.layout.kg_v1_player_details_header_view_new_v2, null);

        headerView.initViews();
        headerView.setCallback(this);
        headerView.bindPlayListData(cardDelegate, playlistManager);
        return headerView;
    }


    /**
     * Sets up the pull-up layout, the list with the header, and the card adapter. For an ad video
     * or while adolescent monitoring is on, the top padding and the footer are hidden and no
     * loading indicator is shown, because requestRecommend loads nothing in that mode.
     */
    private void initListView() {
        // The card delegate is created once and reused on later view recreations.
        if (cardDelegate == null) {
            cardDelegate = new DetailsCardDelegate(getActivity());
        }
        topPaddingView = rootView.findViewById(R.id.player_details_top_padding);
        pullUpView = rootView.findViewById(R.id.player_details_pull_up_layout);
        pullUpView.setPullUpCallback(this);
        pullUpView.setRecommendPullUpDisable(true);
        listView = rootView.findViewById(R.id.player_details_refresh_list_view);

        if (pullDownListener != null) {
            listView.setPullDownListener(pullDownListener);
        }
        if (headerView != null) {
            listView.removeHeaderView(headerView);
        }
        View headView = createHeaderView();
        if (headView != null) {
            listView.addHeaderView(headView, null, true);
        }
        cardAdapter = new MainCardAdapter(getActivity(), cardDelegate);
        listView.setAdapter(cardAdapter);
        listView.setPullUpListener(this);
        listView.setOnScrollListener(this);
        listView.setActive(true);
        boolean isADVideo = videoModel != null && videoModel.getVideoType() == VideoType.ADVideo;
        boolean shouldHide = isADVideo || AdolescentModeHelper.getInstance().isMonitoringEnabled();
        topPaddingView.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
        if (shouldHide) {
            if (isADVideo) {
                headerView.bindAdData(videoModel);
            }
            listView.getFooterRefreshView().hide();
        } else {
            listView.getFooterRefreshView().showLoading();
        }
    }


    /**
     * Presenters are created once and kept across view recreation; the download listener is then
     * registered for the current video, and registerDownloadHandler skips this when the same
     * callback is already registered for that ID.
     */
    private void initPresenters() {
        if (recommendPresenter == null) {
            recommendPresenter = new MediaRecommendPresenter(getActivity(), this);
        }
        if (adRequest == null) {
            // Ad slot 122 matches the statistic source and the preference key set in adListener.
            adRequest = new AdRequest(122, adListener);
        }
        if (downloadCallback == null) {
            downloadCallback = new DownloadCallback(this);
        }

        registerDownloadHandler(getCurrentMediaId());
    }

    /**
     * Loads the next recommend page for the current video and, when shouldPlayPlaylist allows, its
     * topic playlist. A null pageToken asks for the first page. With adolescent monitoring on,
     * nothing is requested and the footer is hidden.
     */
    private void requestRecommend() {
        if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            listView.getFooterRefreshView().hide();
            return;
        }

        // Re-registers the download listener if the media ID differs from the one registered.
        onMediaItemChanged(mediaItem);
        int srcId = mediaItem == null ? 0 : mediaItem.getStatisticFromSource();
        String id = mediaItem == null ? "" : mediaItem.getMediaId();
        String channelId = mediaItem == null ? "" : mediaItem.getChannelId();
        String topicId = mediaItem == null ? "" : mediaItem.getTopicId();
        // Without a media ID no request can be made, so the footer offers a retry that comes back
        // through onClick.
        if (TextUtils.isEmpty(id)) {
            listView.getFooterRefreshView().showRetry(this);
        } else {
            recommendPresenter.requestRecommend(id, srcId, channelId, topicId, pageToken, getActivity());
        }
        if (shouldPlayPlaylist()) {
            playlistManager.setCurrentPlayVideoId(videoModel.getVideoId(), videoModel.getTopicId());
            playlistManager.requestPlayList("both", MediaPlayListPresenter.FROM_SOURCE_2);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The delayed message goes through mWorkerHandler and is removed in onDestroyView with all
        // other pending messages.
        mWorkerHandler.sendEmptyMessageDelayed(MSG_RESUME_DELAYED, 800);
        //列表存在且非横屏、非锁屏时上报可见区域的广告展示
        boolean needMonitorVisibleAd = null != listView;
        if (needMonitorVisibleAd) {
            needMonitorVisibleAd = !CommonTools.isLandscape(getActivity());
        }
        if (needMonitorVisibleAd) {
            // With the default getPlayerSource of 2 and isAutoPlayDisabled false this check always
            // passes; a subclass overriding both can turn off reporting.
            needMonitorVisibleAd = !(getPlayerSource() == 2 && isAutoPlayDisabled());
        }
        if (needMonitorVisibleAd) {
            boolean keyguardLocked = isKeyguardLocked();
            needMonitorVisibleAd = !keyguardLocked;
        }
        if (needMonitorVisibleAd) {
            List<MainCardView> list = CardListHelper.getVisibleCardViews(listView);
            reportAdShow(list);
        }
    }

    /**
     * Returns false when the fragment is not attached, so reporting is not blocked by a missing
     * activity.
     */
    private boolean isKeyguardLocked() {
        KeyguardManager keyguardManager = null == getActivity() ? null : (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        return null != keyguardManager && keyguardManager.inKeyguardRestrictedInputMode();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clearing the records means that every ad still visible on the next onResume is reported
        // as shown again.
        clearAdShowRecords();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (headerView != null) {
            headerView.releaseCallbacks();
        }
        if (headerView != null) {
            headerView.resetAdButton();
        }
        // Teardown releases the header, skin attributes and presenter, drops pending handler
        // messages so no download update reaches a dead view, and removes the download listener.
        SkinManager.with(rootView).cleanAttrs(true);
        releasePresenter();
        mWorkerHandler.removeCallbacksAndMessages(null);
        unregisterDownloadHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Only the footer's retry view carries this tag with the value "retry"; other clicks are
        // ignored.
        Object tag = view.getTag(R.id.refresh_list_view_footer_view_tag);
        if (tag instanceof String) {
            if (TextUtils.equals("retry", String.valueOf(tag))) {
                listView.getFooterRefreshView().showLoading();
                requestRecommend();
            }
        }
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        switch (msg.what) {
            // 4613 updates the card for one download task; 4614 refreshes the cards for every task
            // the download manager knows. Both arrive through DownloadCallback, and 4614 is also
            // sent by registerDownloadHandler to sync the current state.
            case 4613:
                updateDownloadCard((DownloadTask) msg.obj);
                break;
            case 4614: {
                DownloadManager2 dm = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
                List<DownloadTask> list = null;
                if (dm != null) {
                    list = dm.getAllDownloads();
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "handleMessageImpl ,MSG_DOWNLOAD_DATA_SET_CHANGED downloadObjectList = " + list);
                    }
                }
                if (list != null) {
                    for (DownloadTask item : list) {
                        updateDownloadCard(item);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onPullUp(boolean jumpToRecommend) {
        DebugLog.i(TAG, "pullUp jump = " + jumpToRecommend);
        // A pull-up that should jump to the recommendations is handed to the host as a comment
        // refresh.
        if (listener != null && jumpToRecommend) {
            listener.onRefreshComments();
        }
    }

    /**
     * The argument must not be null; the media item, video model and player controller are all
     * read from it without checks.
     */
    @Override
    public void setDetailModel(CommentPlayerData playerModel) {
        this.playerModelHolder = playerModel;
        this.mediaItem = this.playerModelHolder.getMediaItem();
        this.videoModel = this.playerModelHolder.getVideoModel();
        this.playerController = this.playerModelHolder.getPlayerController();
    }

    /**
     * Empties the cards and header; clear=true shows the loading footer for a coming request,
     * false just hides it.
     */
    public void refreshRecommend(boolean clear) {
        cardAdapter.clear();
        headerView.resetViews();
        if (clear) {
            listView.getFooterRefreshView().showLoading();
        } else {
            listView.getFooterRefreshView().hide();
        }
    }

    /**
     * A touch counts as on the playlist when its Y lies strictly between the playlist's top on
     * screen and that top plus the visible height. For example, a top of 300 and a visible bottom
     * of 200 accept Y from 301 to 499. A top at or above the screen's top edge returns false.
     */
    public boolean isTouchOnPlayList(MotionEvent event) {
        boolean onPlayList = false;
        if (headerView != null) {
            DetailsHeaderPlayListView playListView = headerView.getChannelPlayListView();
            if (playListView != null && playListView.getVisibility() == View.VISIBLE) {
                playListView.getLocalVisibleRect(visibleRect);
                playListView.getLocationOnScreen(screenLocation);
                if (screenLocation[1] > 0) {
                    onPlayList = event.getY() < screenLocation[1] + visibleRect.bottom;
                    if (onPlayList) {
                        onPlayList = event.getY() > screenLocation[1];
                    }
                }
            }
        }
        return onPlayList;
    }


    @Override
    public void setPullDownListener(RefreshListView.PullListener listener) {
        this.pullDownListener = listener;
        if (this.listView != null) {
            this.listView.setPullDownListener(listener);
        }
    }


    /**
     * Starts a fresh recommend list for a new video: the adapter is cleared, the no-more-data flag
     * reset and pageToken nulled, so requestRecommend loads the first page again. A null media
     * item only hides the footer.
     */
    @Override
    public void showComments(CommentPlayerData data) {
        boolean shouldHide = false;
        this.playerModelHolder = data;
        this.mediaItem = this.playerModelHolder.getMediaItem();
        this.videoModel = this.playerModelHolder.getVideoModel();
        if (mediaItem != null) {
            cardAdapter.clear();
            if (listView != null) {
                listView.getFooterRefreshView().showLoading();
                listView.setNoMoreData(false);
            }
            pageToken = null;
            if (headerView != null) {
                headerView.bindVideoData(mediaItem, videoModel);
            }
            shouldHide = AdolescentModeHelper.getInstance().isMonitoringEnabled()
                    || (videoModel != null && videoModel.getVideoType() == VideoType.ADVideo);
            topPaddingView.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
            requestRecommend();
        } else if (listView != null) {
            listView.getFooterRefreshView().hide();
        }
    }

    @Override
    public void setPlayerScrollCallback(PlayerScrollCallback scrollCallback) {
        this.listener = scrollCallback;
    }


    /**
     * Rebinds the header for the new video without reloading recommendations. For an ad video or
     * with adolescent monitoring on, the existing cards are also removed so old recommendations do
     * not stay under an ad.
     */
    @Override
    public void hideComments(CommentPlayerData data) {
        boolean shouldHide = false;
        this.playerModelHolder = data;
        this.mediaItem = playerModelHolder.getMediaItem();
        this.videoModel = playerModelHolder.getVideoModel();

        shouldHide = AdolescentModeHelper.getInstance().isMonitoringEnabled()
                || (videoModel != null && videoModel.getVideoType() == VideoType.ADVideo);
        topPaddingView.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
        if (videoModel != null && videoModel.getVideoType() == VideoType.ADVideo) {
            headerView.bindAdData(videoModel);
            listView.getFooterRefreshView().hide();
        } else {
            headerView.bindVideoData(mediaItem, videoModel);
        }
        //广告视频和青少年模式不刷新数据
        if (shouldHide) {
            if (cardAdapter != null && cardAdapter.getCount() > 0) {
                cardAdapter.clear();
            }
            if (listView != null) {
                listView.getFooterRefreshView().hide();
            }
        }
    }

    @Override
    public void onLoadRecommendSuccess(@Nullable List<CardDataItemForMain> items) {
        onRecommendResult(true, items);
    }

    @Override
    public void onLoadRecommendFailure() {
        onRecommendResult(false, null);
    }

    /**
     * Called by the list footer; without a page token there is no next page, so nothing is
     * requested.
     */
    @Override
    public void requestExecuteLoadingMore() {
        if (TextUtils.isEmpty(pageToken)) {
            return;
        }
        loadingMore = true;
        requestRecommend();
    }

    /**
     * Command 7 tells the host the page is shown; every command returns 0.
     */
    @Override
    public int simpleCommand(int command) {
        switch (command) {
            case 7:
                if (listener != null) {
                    listener.onPageShown();
                }
                break;
        }
        return 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // Visible cards are reported only when scrolling stops, not on every scroll frame.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            reportVisibleCards(view);
        }
        if (listener != null) {
            listener.onListScrolled(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void showCommentResult(boolean isShow, int currentPage) {
        // Only page 0 holds these cards; showing it reports the visible ads, and leaving it clears
        // the records so they are reported again on return.
        if (currentPage != 0) return;
        if (isShow) {
            List<MainCardView> list = CardListHelper.getVisibleCardViews(listView);
            reportAdShow(list);
        } else {
            clearAdShowRecords();
        }
    }

    protected void releasePresenter() {
        if (recommendPresenter != null) {
            recommendPresenter.reset();
        }
    }

    protected boolean isAutoPlayDisabled() {
        return false;
    }

    protected int getPlayerSource() {
        return 2;
    }

    public void setRecommendPullUpDisable(boolean enable) {
        if (pullUpView != null) {
            pullUpView.setRecommendPullUpDisable(enable);
        }
    }

    protected int getHeaderStyle() {
        return 0;
    }

    protected int getListStyle() {
        return 0;
    }

    protected boolean showAdSplitLine() {
        return false;
    }

    /**
     * Builds the ad card whenever an ad loads, but inserts it only after the first recommend
     * result and only if no ad card is in the list yet; otherwise onRecommendResult inserts the
     * stored card.
     */
    private void addFeedAd(AdBean adBean) {
        if (isAdded()) {
            feedAdCard = new CardDataItemForMain(CardType.KgDetailsFeedAd, showAdSplitLine() ? BlockType.SplitLine : null);
            feedAdCard.setAdItem(adBean);
            if (feedAdLoaded) {
                if (cardAdapter.findItemByCardType(CardType.KgDetailsFeedAd) == null) {
                    cardAdapter.addItem(feedAdCard, true);
                }
            }
        }
    }

    /**
     * Passes the media items of detail cards to the player controller so it can play them next;
     * append follows loadingMore, so a first page replaces the queue and later pages extend it.
     * Each such card also gets the current video's recommend type as its tag text.
     */
    private void applyRecommendList(@NonNull List<CardDataItemForMain> dataset, boolean append) {
        if (playerController != null) {
            List<BbMediaItem> list = new ArrayList<>();
            for (CardDataItemForMain item : dataset) {
                if (CardType.isDetailCardType(item.getCardType())) {
                    if (videoModel != null) {
                        item.setTagText(videoModel.getRecType());
                    }
                    list.add(item.getEffectiveMediaItem());
                }
            }
            playerController.addMediaItems(list, append);
        }
    }


    /**
     * The token is read from the first card that has a media item; a list without media items
     * gives null, which ends paging.
     */
    private String extractPageToken(List<CardDataItemForMain> list) {
        String pageToken = null;
        for (CardDataItemForMain item : list) {
            BbMediaItem mediaItem = item.getEffectiveMediaItem();
            if (mediaItem != null) {
                pageToken = mediaItem.getPageToken();
                break;
            }
        }
        return pageToken;
    }

    /**
     * Handles a recommend result: the token is updated and the cards set or appended, then the
     * paging state, the ad card and the footer are settled. An empty result keeps the previous
     * token and disables pull-up.
     */
    private void onRecommendResult(boolean success, List<CardDataItemForMain> items) {
        if (!isAdded()) return;
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "处理顺序", "dealWithRecommendResult");
        }
        if (items == null || items.isEmpty()) {
            pullUpView.setRecommendPullUpDisable(true);
        } else {
            this.pageToken = extractPageToken(items);
            if (loadingMore) {
                cardAdapter.addItems(items);
            } else {
                cardAdapter.setItems(items);
            }
            applyRecommendList(items, loadingMore);
        }
        // A list with cards but no further token has reached its end: pull-up is enabled and the
        // list is marked as having no more data. For example, a second page whose cards carry an
        // empty token ends paging with both pages shown.
        if (TextUtils.isEmpty(pageToken) && cardAdapter != null && cardAdapter.getCount() > 0) {
            pullUpView.setRecommendPullUpDisable(false);
            listView.setNoMoreData(true);
        }
        if (loadingMore) {
            listView.onLoadMoreComplete();
        }
        loadingMore = false;
        // From here on addFeedAd may insert the ad directly; an ad loaded earlier is inserted now.
        feedAdLoaded = true;
        if (feedAdCard != null && cardAdapter.findItemByCardType(CardType.KgDetailsFeedAd) == null) {
            cardAdapter.addItem(feedAdCard, true);
        }
        if (!success) {
            listView.getFooterRefreshView().showRetry(this);
        } else {
            listView.getFooterRefreshView().hide();
            listView.getFooterRefreshView().resetState();
        }
        AdTrackingHelper.setListStatisticSource(items, 4);
        if (!CommonTools.isLandscape(getActivity())) {
            // Waits 500 ms so the new cards are laid out before visible cards are reported.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportVisibleCards(listView);
                }
            }, 500);
        }
    }

    /**
     * Reports the visible ads first, then a video show for each visible recommend or channel card,
     * with source "4" and the current video's ID. Video shows have no dedupe, so each idle scroll
     * reports the visible videos again.
     */
    private void reportVisibleCards(AbsListView view) {
        List<MainCardView> checkList = CardListHelper.getVisibleCardViews(view);
        reportAdShow(checkList);

        if (view != null) {
            // Children are indexed from 0 while positions include the header, so the loop covers
            // the visible span; non-card children such as the header are skipped by the type
            // check.
            int visibleFrom = view.getFirstVisiblePosition();
            int visibleTo = view.getLastVisiblePosition();
            final int itemCount = visibleTo - visibleFrom + 1;

            for (int i = 0; i < itemCount; i++) {
                View childView = view.getChildAt(i);
                if (childView instanceof MainCardView) {
                    CardDataItemForMain mainCardData = ((MainCardView) childView).getCardDataItem();
                    if (mainCardData != null && (CardType.isDetailCardType(mainCardData.getCardType()) || mainCardData.getCardType() == CardType.DetailChannelCard)) {
                        BbMediaItem item = mainCardData.getEffectiveMediaItem();
                        if (item != null) {
                            StatisticsReporter.getInstance().reportVideoClientShow(item, "4", null,
                                    item.getReason() == null ? null : item.getReason().getRecType(),
                                    getCurrentMediaId(), mainCardData.getCardIndex() + "", null);

                        }
                    }
                }
            }
        }
    }

    protected String getCurrentMediaId() {
        return getMediaItem() != null ? getMediaItem().getMediaId() : "";
    }


    public BbMediaItem getMediaItem() {
        return this.mediaItem;
    }

    private boolean isPlayListVisible() {
        DetailsHeaderPlayListView playListView = headerView != null ? headerView.getChannelPlayListView() : null;
        return playListView != null && playListView.getVisibility() == View.VISIBLE;
    }

    /**
     * The playlist is requested only when the view exists, the playlist loader and video model are
     * present, head navigation is on and the video has a topic ID.
     */
    private boolean shouldPlayPlaylist() {
        return isAdded() && rootView != null && playlistManager != null && videoModel != null && ChannelHelper.isHeadNavEnabled() && !TextUtils.isEmpty(videoModel.getTopicId());
    }

    public void clearAdShowRecords() {
        if (adShowTimes != null) {
            adShowTimes.clear();
        }
    }

    /**
     * Reports each visible ad the first time it appears. Records for ads no longer visible are
     * dropped so they count again later. For example, with A and B visible and A recorded, only B
     * is sent; if only B stays visible, A's record is dropped, and A is sent again when it
     * returns. No visible ads clears all records.
     */
    public void reportAdShow(List<MainCardView> visibleList) {
        if (adShowTimes == null) {
            adShowTimes = new ArrayMap<>();
        }
        List<AdBean> itemList = extractAdItems(visibleList);
        boolean feedAdCardVisible = (itemList != null && itemList.size() > 0);
        if (feedAdCardVisible) {
            //广告未被卡片view 引用的从广告上报集合中移除
            Iterator<Map.Entry<AdBean, Long>> it = adShowTimes.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<AdBean, Long> entry = it.next();
                boolean contained = false;
                for (AdBean item : itemList) {
                    // Matching is by reference: an ad counts as still visible only if the same
                    // object is attached to a visible card.
                    if (item == entry.getKey()) {
                        contained = true;
                        break;
                    }
                }
                if (!contained) {
                    it.remove();
                }
            }
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "startAdClientShowImpl feedAdList = " + itemList.size());
            }
            //查询到广告才需要上报广告的Show
            for (AdBean item : itemList) {
                boolean needSend = !adShowTimes.containsKey(item);
                if (needSend) {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "startAdClientShowImpl sendAdClientShowStatistics item = " + item.getCreative_title());
                    }
                    // Records whether the playlist was visible when the ad was shown, before the
                    // show event is sent.
                    item.setShowBoDanPlayList(isPlayListVisible());
                    adShowTimes.put(item, System.currentTimeMillis());
                    StatisticsDeliver.sendAdClientShowEvent(item);
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "startAdClientShowImpl containsKey item = " + item.getCreative_title());
                    }
                }

            }
        } else {
            //未查询到广告都不需要上报了
            adShowTimes.clear();
        }
    }

    /**
     * Returns null, not an empty list, for a null or empty input; reportAdShow treats both as no
     * visible ads.
     */
    private List<AdBean> extractAdItems(List<MainCardView> list) {
        List<AdBean> itemList = null;
        if (list != null && !list.isEmpty()) {
            itemList = new ArrayList<>(list.size());
            for (MainCardView view : list) {
                AdBean item = view.getCardDataItem() == null ? null : view.getCardDataItem().getAdItem();
                if (item != null) {
                    itemList.add(item);
                }
            }
        }
        return itemList;
    }

    protected void onMediaItemChanged(BbMediaItem item) {
        if (item != null && !TextUtils.equals(registeredMediaId, item.getMediaId())) {
            unregisterDownloadHandler();
            registerDownloadHandler(item.getMediaId());
        }
    }

    /**
     * Registers the shared callback for one video's downloads and records the ID so that
     * unregisterDownloadHandler can remove it. Skips when the handler, callback or ID is missing
     * or the callback is already registered for this ID; on success, message 4614 refreshes every
     * download card.
     */
    protected void registerDownloadHandler(String videoId) {
        DownloadManager2 dm = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        if (dm != null && mWorkerHandler != null && videoId != null && downloadCallback != null &&
                !downloadCallback.equals(dm.getDownloadListener(videoId))) {
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "registerDownloadHandler videoId = " + videoId);
            }
            dm.registerListener(videoId, downloadCallback);
            registeredMediaId = videoId;
            mWorkerHandler.sendEmptyMessage(4614);
        }

    }

    /**
     * Also clears the ad show records, so a change of video reports the visible ads again.
     */
    protected void unregisterDownloadHandler() {
        clearAdShowRecords();
        DownloadManager2 dm = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        if (!TextUtils.isEmpty(registeredMediaId) && dm != null) {
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "unregisterDownloadHandler videoId = " + registeredMediaId);
            }
            dm.unregisterListener(registeredMediaId);
            registeredMediaId = null;
        }
    }

    /**
     * Holds the fragment weakly so the download manager's listener does not keep a destroyed
     * fragment alive; callbacks after collection are dropped.
     */
    private static class DownloadCallback implements DownloadListener {
        WeakReference<PlayDetailsFragment> fragmentRef;

        DownloadCallback(PlayDetailsFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onTaskStatusChanged(DownloadTask task, int what) {
            PlayDetailsFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.postDownloadMessage(task, what);
            }
        }

        @Override
        public void onAllStatusChanged(int what) {
            PlayDetailsFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.postMessage(what);
            }
        }
    }

    /**
     * Download callbacks are turned into handler messages so card updates run through
     * handleMessageImpl; nothing is posted once the fragment is detached.
     */
    private void postDownloadMessage(DownloadTask task, int what) {
        if (mWorkerHandler != null && isAdded()) {
            Message msg = new Message();
            msg.obj = task;
            msg.what = what;
            mWorkerHandler.sendMessage(msg);
        }
    }

    private void postMessage(int what) {
        if (mWorkerHandler != null && isAdded()) {
            mWorkerHandler.sendEmptyMessage(what);
        }
    }


    private class DetailsCardDelegate extends CardEventHandler {
        DetailsCardDelegate(Activity activity) {
            super(activity);
        }

        /**
         * A reset removes cards still pending and clears the feed player's play position with -1.
         */
        @Override
        protected void onReset() {
            cardAdapter.removePendingItems();
            FeedPlayerManager.getInstance().setCurrentPlayPosition(-1);
        }

        @Override
        protected void onBlockMoreShown() {
            refreshFeedAd();
        }

        /**
         * The base handleCardPlay always returns true, so super.onPlay is reached only if a
         * subclass returns false; for a handled ad card an ad video model is also built.
         */
        @Override
        protected void onPlay(CardDataItemForMain item, CardEventParams params) {
            if (!handleCardPlay(item)) {
                super.onPlay(item, params);
            } else {
               if (item.getAdItem()!=null){
                   CardEventHandler.createAdVideoModel(PlayDetailsFragment.this.getContext(),true,item.getAdItem());
               }

            }
        }

        @Override
        protected void onAdWebView(CardDataItemForMain item, CardEventParams params) {
            onCardClick(item);
        }
    }

    /**
     * Switches the player to the clicked card's video when there is a media item and the network
     * check passes, carrying over the recommend type, the reason's type and the card index. The
     * cellular tip is skipped for the next playback and the host is told the page is hidden.
     * Returns true even when nothing was played.
     */
    protected boolean handleCardPlay(CardDataItemForMain item) {
        BbMediaItem mediaItem = item.getEffectiveMediaItem();
        if (mediaItem != null && PlayerLauncher.checkNetworkWithTip()) {
            VideoModel model = CardEventHandler.createVideoModel(getActivity(), false, mediaItem);
            if (model != null) {
                if (videoModel != null) {
                    model.setRecType(videoModel.getRecType());
                    model.setRealRecType(mediaItem.getReason() == null ? "" : mediaItem.getReason().getRecType());
                    model.setDetailsRecommendVideoIndex(item.getCardIndex());
                }
                UiPlayerTipLayer.skipNextCellularTip = true;
                if (playerController != null) {
                    playerController.setMediaItemWithVideo(mediaItem, model);
                }
                if (listener != null) {
                    listener.onPageHidden();
                }
            }
        }
        return true;
    }

    protected void onCardClick(CardDataItemForMain item) {
    }


    /**
     * Runs only when a block footer card exists: it is removed, the feed play position cleared,
     * and the visible cards reported after 500 ms once the list has relaid.
     */
    private void refreshFeedAd() {
        if (cardAdapter != null && cardAdapter.findItemByCardType(CardType.BlockFooter) != null) {
            cardAdapter.removeItemByCardType(CardType.BlockFooter);
            FeedPlayerManager.getInstance().setCurrentPlayPosition(-1);
            if (listView != null) {
                listView.postDelayed(() -> {
                    if (listView != null) {
                        reportVisibleCards(listView);
                    }
                }, 500);
            }
        }
    }

    @Subscribe
    public void onDetailPlayListRefresh(DetailPlayListVideosEvent event) {
        if (playerController != null) {
            playerController.getDataCenter().syncPlaylist();
        }
        if (headerView != null) {
            headerView.updatePlayList(event);
        }
    }

    @Subscribe
    public void onChannelSubscribeEvent(ShareEvent event){
        if (headerView != null){
            headerView.setDetailData(event);
        }
    }

    /**
     * Updates the ad cards and the header when an app is installed or removed. An install already
     * marked INSTALL by the download manager, or a fast install, only updates the status; any
     * other install also sends the install click and installed reports.
     */
    @Subscribe
    public void onApkInstallEvent(ApkInstallEvent event) {
        if (!isAdded() || event == null || TextUtils.isEmpty(event.packageName)) {
            return;
        }
        DownloadStatus status;

        if (event.isInstall) {

            DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
            if (downloadManager != null && downloadManager.isAppInStatus(event.packageName, DownloadStatus.INSTALL)) {
                status = DownloadStatus.INSTALL;
                updateAppStatus(event.packageName, status, false);
            } else if (AdUtils.isFastInstallDownload(event.packageName)) {
                DebugLog.d(TAG, "onApkInstallEvent = isFastInstallDownLoad ");
                status = DownloadStatus.INSTALL;
                updateAppStatus(event.packageName, status, false);
            } else {
                status = DownloadStatus.INSTALL;
                updateAppStatus(event.packageName, status, true);
            }

        } else {
            status = DownloadStatus.UNINSTALL;
            updateAppStatus(event.packageName, status, false);
        }

        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "title = " + (mediaItem == null ? " null" : mediaItem.getBbMediaBasic().getTitle()) + " ,event = " + event);
        }

        if (!isAdded() || event == null || TextUtils.isEmpty(event.packageName)) {
            return;
        }
        if (event.isInstall) {
            if (headerView != null) {
                headerView.updateAdDownloadStatus(event.packageName, DownloadStatus.INSTALL);
            }
        } else {
            if (headerView != null) {
                headerView.updateAdDownloadStatus(event.packageName, DownloadStatus.UNINSTALL);
            }
        }
    }


    /**
     * Sets the status on every ad card whose package matches and redraws the visible ones;
     * needReportInstall sends click event 3 with code 320 and the installed report for each match.
     */
    private void updateAppStatus(String packageName, DownloadStatus status, boolean needReportInstall) {
        if (cardAdapter != null) {
            List<CardDataItemForMain> cardList = cardAdapter.getDataList();
            for (CardDataItemForMain card : cardList) {
                if (card.getAdItem() != null && TextUtils.equals(packageName, card.getAdItem().getApp_package_name())) {
                    card.getAdItem().setAppDownloadStatus(status);
                    refreshCardView(listView, card);
                    if (needReportInstall) {
                        StatisticsDeliver.sendAdClickEvent(card.getAdItem(), 3, 320, card.getAdItem().getStatisticFromSource());
                        AdActionReporter.reportInstalled(card.getAdItem());
                    }
                }
            }
        }
    }

    /**
     * Matches cards by download ID rather than package, so each task updates only the ads that
     * started it.
     */
    private void updateDownloadCard(DownloadTask apk) {
        DebugLog.i(TAG, "updateKgFeedAdDownloadCardView apk = " + apk);
        if (apk == null || cardAdapter == null || cardAdapter.getDataList() == null || cardAdapter.getDataList().isEmpty()) {
            return;
        }
        List<CardDataItemForMain> cardList = cardAdapter.getDataList();
        for (CardDataItemForMain card : cardList) {
            if (card != null && card.getAdItem() != null && TextUtils.equals(apk.downloadId, card.getAdItem().getApkDownloadId())) {
                card.getAdItem().updateDownloadCardView(getContext(), apk);
                refreshCardView(listView, card);
            }
        }
    }

    /**
     * Only a visible card view can be updated; event 5 is sent to the first view bound to this
     * exact card object and the search stops there.
     */
    private void refreshCardView(ListView listView, CardDataItemForMain card) {
        if (card != null && listView != null) {
            int visibleFrom = listView.getFirstVisiblePosition();
            int visibleTo = listView.getLastVisiblePosition();
            final int itemCount = visibleTo - visibleFrom + 1;
            for (int i = 0; i < itemCount; i++) {
                View childView = listView.getChildAt(i);
                if (childView instanceof MainCardView) {
                    MainCardView cardView = (MainCardView) childView;
                    if (card == cardView.getCardDataItem()) {
                        cardView.handleEvent(5, card);
                        return;
                    }
                }
            }
        }

    }

    @Override
    public void release() {
        if (cardAdapter != null) {
            cardAdapter.clear();
        }
    }

    AdRequest.AdRequestCallback adListener = new AdRequest.AdRequestCallback() {
        @Override
        public void onAdsLoaded(List<AdBean> items, String originalJson) {
            // Only the first ad of the response is used, and only while the fragment is attached
            // and the ad passes its availability check.
            AdBean adItem = items != null && isAdded() && !items.isEmpty() ? items.get(0) : null;
            if (adItem == null || !adItem.checkAvailable()) {
                return;
            }

            /** 使用SDK广告 */
            if (ThirdSdkAdManager.getInstance().isAdCodeInRange(adItem.getSource())) {
                adItem = ThirdSdkAdManager.getInstance().attachAdBean(adItem, 122);
                if (null == adItem.getThridSdkAdBean()) {
                    return;
                }
            }

            adItem.setIf_show_sponsor_icon(0);
            adItem.setVaildCreativeId();
            adItem.setStatisticFromSource(122);
            adItem.setChannelId(null != mediaItem ? mediaItem.getTopicId() : "");
            addFeedAd(adItem);
            // The whole response is stored as JSON under the slot's key after the card is added.
            PreferenceStore.getInstance().putString("bb_ad_request_show_122", GsonUtils.toJson(items));
        }

        @Override
        public void onAdsFailed(NetException e) {

        }
    };


}
