/*
 * Runs one feed page: it loads cards from the network and from a per-category database cache,
 * keeps card counters and follow flags in step with app-wide events, tracks ad download state, and
 * can slot a pushed video into a refresh. Loading starts in loadData, which posts MSG_REQUEST_DATA
 * to the inherited mWorkerHandler. That message either reads the cache (CacheLoadTask on
 * ThreadPools, answered by MSG_GET_CACHE_DATA, then loadDataFromCache and requestCateData) or
 * starts a pull-down refresh whose JSON goes through parse. The flow relies on shared fields:
 * loadCacheCount, updateSize (where -200 means no tip is pending) and the insert-media flags that
 * resetPushInnerFlag clears.
 */
package com.kg.v1.index.base;

import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ad.callback.AdLifeCycleDispatcher;
import ad.callback.ThirdSdkAdManager;

import app.api.UrlConfig;
import app.config.GlobalConfig2;
import app.feed.CardTypeResolver;
import app.feed.FeedCardParser;
import app.adolescent.AdolescentModeHelper;

import component.ComponentManager;
import appcontext.AppContextHolder;
import screen.ScreenUtils;
import config.AppConfig;
import cpu.CpuData;
import config.ConfigManager;
import prefs.PreferenceStore;
import debug.DebugConfig;
import statistics.StatisticsUploader;
import stats.StatsAgentEnd;
import time.TimeUtils;

import common.model.FavoriteEvent;
import common.model.FollowEvent;
import common.model.ItemEvent;
import common.model.PlaybackEvent;
import common.model.StatusEvent;

import com.mirovex.commponent.download.DownloadListener;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.v1.databases.model.FeedSeeAgainColumns;
import com.mirovex.v1.databases.model.FeedSeeAgainRecord;
import com.mirovex.v1.databases.model.IndexCategoryColumns;
import com.mirovex.v1.databases.model.IndexCategoryModel;
import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.BbMediaStat;
import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.ads.model.AdBean;
import com.pelteno.view.PushNotificationsDialog;
import com.pelteno.view.Tips;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.kg.v1.card.view.MainCardView;
import com.app.v1.deliver.AdActionReporter;
import com.app.v1.deliver.AdTrackingHelper;
import com.app.v1.deliver.StatisticsDeliver;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.east.NewsChannelConfig;
import com.kg.v1.ads.utils.AdDownloadTimerManager;
import com.kg.v1.ads.utils.AdUtils;
import com.kg.v1.base.BaseListFragment;
import com.kg.v1.channel.ChannelHelper;
import com.kg.v1.eventbus.ApkInstallEvent;
import com.kg.v1.eventbus.BasePageEvent;
import com.kg.v1.eventbus.CommentEvent;
import com.kg.v1.eventbus.DislikeEvent;
import com.kg.v1.eventbus.FeedFollowToLogin;
import com.kg.v1.eventbus.FeedRefreshCompleteEvent;
import com.kg.v1.eventbus.FeedRequestSendEvent;
import com.kg.v1.eventbus.HomeTabTipEvent;
import com.kg.v1.eventbus.HomeUpdateEvent;
import com.kg.v1.eventbus.KeyboardActionEvent;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.eventbus.VideoUpDownEvent;
import com.kg.v1.friends.user.base.LoginChecker;
import com.kg.v1.friends.user.base.SimpleListDataPresent;
import com.kg.v1.index.CategoryStateHelper;
import com.kg.v1.index.IndexPagerFragment;
import com.kg.v1.index.follow.HomeFollowFeedFragment;
import com.kg.v1.index.follow.IFollowPresent;
import com.kg.v1.logic.ClientShowHelper;
import com.kg.v1.player.CardListHelper;
import com.daldevik.miniplayer.MiniPlayerController;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbfeedplayer.BbFeedPlayerConfig;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.file.FileUtils;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.thread.ThreadPools;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * Implements FollowView so that follow and unfollow calls made through mFollowPresent report back
 * to onFollowSucc and onUnFollowSucc. The card list, list view and worker handler it works on are
 * inherited from AbsSquarePlayFragmentV3.
 */
@SuppressWarnings("unchecked")
public class BasePageFragmentV3 extends AbsSquarePlayFragmentV3 implements IFollowPresent.FollowView {

    private final String TAG = "BasePageFragmentV3";
    /**
     * Tag attached to the VideoInfosUrl request that requestInsertMediaInfo sends for the pushed
     * video.
     */
    private final String TAG_REQUEST_FEED_MEDIAITEM = "tag_request_feed_mediaitem";
    /**
     * Describes the page (category id, type, title, counters, refresh-time key). setPageDataModel
     * sets it, and onSaveInstanceState writes it as a parcelable. onActivityCreated restores it
     * only when it is still null.
     */
    public PageDataModel pageDataModel;
    protected String subscribeVideoId;
    /**
     * Holds the nonzero "time" value from the last refreshed JSON. parse copies the same value
     * into pageDataModel.lastUpdateTime.
     */
    protected int mLastTime;

    /**
     * Message codes handled in handleMessageImpl on mWorkerHandler. Codes that are not listed here
     * go to the superclass handler.
     */
    public static final int MSG_REFRESH_COMPLETE = 4098;
    public static final int MSG_SHOW_REFRESH_TIP = 4099;
    private static final int MSG_HIDE_REFRESH_TIP = 4100;
    private static final int MSG_REFRESH_STOP_PLAY = 4097;
    private static final int MSG_GET_CACHE_DATA = 4101;
    private static final int MSG_REQUEST_DATA = 4102;
    private static final int MSG_RESUME_REFRESH_DATA = 4103;
    private static final int MSG_REMOVE_INNER_TIP_VIEW = 4104;
    private static final int MSG_NIGHET_MODE_GUIDE_SHOW = 4105;

    /**
     * Set by onRequestDataStart. parse subtracts it from the current time to report how long a
     * successful load took.
     */
    protected long requestStartTime;

    /**
     * Created once by initParams in onViewCreated and refilled by every getRequestParams call. A
     * key that is not overwritten, such as "bodanId", keeps its earlier value in later requests.
     */
    public Map<String, Object> mRequestParams;

    /**
     * onResume and onUserLogin both reset this to false, together with subscribeVideoId.
     */
    protected boolean isNeedSubscribeAfterLogin;

    protected Map<String, Object> seeAgainMap;
    private boolean isShowTip = false;
    private int innerViewTipIndex = -1;
    /**
     * clickToPullDownRefresh sets this true; the same call, or requestCateData, sets it back to
     * false.
     */
    private boolean isNeedUpdatePullDown = false;
    protected String updateTipMsg = "";
    /**
     * Sentinel -200 means no refresh tip is pending. parse and parseCpu set -1 when there is no
     * result, 0 when nothing is new, or the count of new cards; MSG_SHOW_REFRESH_TIP reads it and
     * then resets it to -200.
     */
    protected int updateSize = -200;
    /**
     * Starts true. It becomes false once cached, default or refreshed data is shown. A successful
     * refresh that finds it already false posts MSG_REMOVE_INNER_TIP_VIEW.
     */
    private boolean isCacheDataEmpty = true;
    /**
     * While true, loadData posts MSG_REQUEST_DATA even when no refresh is due, and then clears it.
     * It is set again on create, by fragmentNotAdded, and when a parse yields nothing while the
     * list is empty.
     */
    protected boolean fragmentNotAdd = true;

    /**
     * Latches to true the first time parse or parseCpu runs for a refresh, and never goes back to
     * false here.
     */
    private boolean hasRefresh;
    /**
     * doIndexCategoryDataAction waits this long, 3000 ms, for a cache read. If CacheLoadTask has
     * not removed the timeout message by then, it falls through to the MSG_GET_CACHE_DATA handling
     * with no data.
     */
    private static final int TIME_REQUEST_DATA_FROM_CACHE_TIMEOUT = 3 * 1000;
    private static final int MSG_REQUEST_DATA_FROM_CACHE_TIMEOUT = 4112;
    private static final int MSG_CACHE_COUNT_UP = 4113;

    private long lastOutActionTime = 0;

    /**
     * Set when a refresh should wait for the next onResume. accessBaseFragment consumes it by
     * posting MSG_RESUME_REFRESH_DATA.
     */
    private boolean isResumeAutoRefresh = false;

    /**
     * Holds the first card of each cache page shown so far. loadDataFromCache compares new cache
     * pages against these ids to drop a page that repeats.
     */
    private List<CardDataItemForMain> cacheDataList = new ArrayList<>();
    /**
     * A copy of the refresh result, held while the pushed video is still being fetched.
     * innerInsertMediaDataWithRefresh later adds the video into it and shows it.
     * resetPushInnerFlag empties it.
     */
    private List<CardDataItemForMain> tempRefreshDataList = new ArrayList<>();
    /**
     * A copy of the pushed video kept when its info comes back before the feed refresh. parse then
     * builds a card from it and inserts it.
     */
    protected BbMediaItem tempInsertBbMediaItem = null;


    private String keySavePageModelData = "savePageModelData";

    /**
     * Created in onCreate only when absent, and released in onDestroyView. It does the follow and
     * unfollow requests for executeSubscribe.
     */
    private IFollowPresent mFollowPresent;
    protected String errorMsg = "unkown";
    /**
     * setUserVisibleHint sets this when the page becomes visible before onCreate. onCreate then
     * posts the BasePageEvent that the hint would have posted, and clears the flag.
     */
    protected boolean mIsNeedRequestDataOnCreate = false;
    /**
     * Id of a video to push into the feed. setInsertMediaId sets it, and resetPushInnerFlag(true)
     * clears it.
     */
    protected String insertMediaId = null;
    /**
     * True once the pushed video's card exists and is waiting to be merged into a refresh.
     */
    protected boolean insertMediaItemCreate = false;

    /**
     * Several pages receive the same HomeUpdateEvent. Only the page that is visible, gets code 257
     * and whose cateId equals the message refreshes itself and reports the refresh.
     */
    @Subscribe
    public void onUpdateAction(HomeUpdateEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = " + event);
        }
        int eventWhat = event.getEventWhat();
        String updateMsg = event.getUpdateMsg();
        if (mIsVisibleToUser && eventWhat == 257 && pageDataModel != null
                && !TextUtils.isEmpty(updateMsg) && updateMsg.equals(pageDataModel.cateId)) {

            clickToPullDownRefresh(true);
            StatisticsReporter.getInstance().reportRefreshByHomeBottomTab(pageDataModel.cateId, getFromSource());
        }
    }

    /**
     * A single extra id takes precedence. The id list is used only when no single id is given, and
     * each listed video gets the same favorite state.
     */
    @Subscribe
    public void onFavoriteEvent(FavoriteEvent favoriteEvent) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = " + favoriteEvent);
        }

        if (!TextUtils.isEmpty(favoriteEvent.getExtraId())) {
            updateFavoriteView(favoriteEvent.isFavorite(), favoriteEvent.getExtraId());
        } else if (favoriteEvent.getExtraIds() != null && !favoriteEvent.getExtraIds().isEmpty()) {

            boolean isFavorite = favoriteEvent.isFavorite();
            for (String videoId : favoriteEvent.getExtraIds()) {
                updateFavoriteView(isFavorite, videoId);
            }
        }
    }

    /**
     * 关注事件的处理
     */
    @Subscribe
    public void onFollowEvent(FollowEvent followEvent) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = " + followEvent);
        }


        // Only the follower count in the model changes, and only for a positive followerNum; no
        // card view event is sent here.
        String videoId = followEvent.videoId;
        CardDataItemForMain cardDataItemForMain = mCardAdapter.findItemById(videoId);
        if (cardDataItemForMain != null && cardDataItemForMain.getEffectiveMediaItem() != null) {
            BbMediaItem bbMediaItem = cardDataItemForMain.getEffectiveMediaItem();
            //更新关注数量
            if (bbMediaItem.getBbMediaUser() != null && bbMediaItem.getBbMediaUser().getStats() != null && followEvent.followerNum > 0) {
                bbMediaItem.getBbMediaUser().getStats().setFollowerNum(followEvent.followerNum);
            }
        }
    }

    /**
     * Adjusts the favorite count by one and sets the relation flag, then asks a visible card view
     * to redraw with action 7. For example, "5" with fav false becomes "4". A count that cannot be
     * parsed counts as 0, so it becomes "1" when fav is true.
     */
    private void updateFavoriteView(boolean fav, String videoId) {
        CardDataItemForMain cardDataItemForMain = mCardAdapter.findItemById(videoId);
        if (cardDataItemForMain != null && cardDataItemForMain.getEffectiveMediaItem() != null) {
            BbMediaItem bbMediaItem = cardDataItemForMain.getEffectiveMediaItem();
            BbMediaStat bbMediaStat = bbMediaItem.getBbMediaStat();
            BbMediaRelation bbMediaRelation = bbMediaItem.getBbMediaRelation();
            if (bbMediaStat != null) {
                int favoriteNum = 0;
                try {
                    favoriteNum = Integer.parseInt(bbMediaStat.getFavoriteNum());
                } catch (Exception e) {
                }
                bbMediaStat.setFavoriteNum((favoriteNum + (fav ? 1 : -1)) + "");
            }
            if (bbMediaRelation != null) {
                bbMediaRelation.setFavorite(fav);
            }
            updateKgPlaySquareCardView(7, cardDataItemForMain);
        }
    }


    /**
     * Runs on the main thread because it moves the playing video, and it does so only when the
     * keyboard shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyboardActionEvent(KeyboardActionEvent event) {
        if (event == KeyboardActionEvent.SHOW) {
            moveVideoInScreen(true);
        }
    }

    @Subscribe
    public void onEventShareDelete(ItemEvent event) {
        String videoId = event.getItemId();
        onDeletaCardItem(videoId);
    }

    /**
     * Returns the card's view, or null when the card or its view is not found. The card is removed
     * only when its view is found, because removal goes through smoothScrollTo.
     */
    protected MainCardView onDeletaCardItem(String videoId) {
        final CardDataItemForMain cardDataItemForMain = mCardAdapter.findItemById(videoId);
        if (cardDataItemForMain == null) {
            return null;
        }
        MainCardView cardItemView = findSpecialCardItemView(cardDataItemForMain);
        if (cardItemView != null) {
            smoothScrollTo(cardDataItemForMain, cardItemView);
        }
        return cardItemView;
    }

    @Subscribe
    public void dislikeEvent(DislikeEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = " + event);
        }

        // Only a visible page acts, so other pages that receive the same event leave their lists
        // alone.
        if (!mIsVisibleToUser || TextUtils.isEmpty(event.getExtraId())) {
            return;
        }
        // Playback is stopped before the card is removed so that the video does not keep playing
        // in a view that is gone.
        if (!TextUtils.isEmpty(getCurrentPlayVideoId()) && TextUtils.equals(event.getExtraId(), getCurrentPlayVideoId())) {
            stopPlay(5);
        }
        // The view id, when present, names the card to remove; otherwise the extra id does. The
        // see-again record below is always deleted by the extra id.
        String videoId = TextUtils.isEmpty(event.getView_id()) ? event.getExtraId() : event.getView_id();
        final CardDataItemForMain cardDataItemForMain = mCardAdapter.findItemById(videoId);
        if (cardDataItemForMain == null) {
            return;
        }
        // When fewer than 3 cards remain, more are requested so the list does not run empty after
        // this removal.
        if (mCardAdapter.getDataList() != null && mCardAdapter.getDataList().size() < 3) {
            onLoadMore();
        }
        // Every dislike type except 3 also deletes the video's see-again row. The delete runs
        // asynchronously.
        if (event.getDislikeType() != 3) {
            SQLite.delete().from(FeedSeeAgainRecord.class)
                    .where(FeedSeeAgainColumns.videoId.eq(event.getExtraId())).async().execute();
        }
        MainCardView cardItemView = findSpecialCardItemView(cardDataItemForMain);
        if (cardItemView != null) {
            smoothScrollTo(cardDataItemForMain, cardItemView);
        }
    }

    /**
     * Sets the card view's layout height, so a negative value is clamped to 0 rather than passed
     * on as a height.
     */
    public void setDisLikeVisibleHeight(MainCardView cardView, int disLikeVisibleHeight) {
        if (disLikeVisibleHeight < 0) {
            disLikeVisibleHeight = 0;
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "setDisLikeVisibleHeight = " + disLikeVisibleHeight);
        }
        ViewGroup.LayoutParams params = cardView.getView().getLayoutParams();
        params.height = disLikeVisibleHeight;
        cardView.getView().setLayoutParams(params);
    }

    /**
     * Only stores a global flag. The card itself is removed through removeCardItem.
     */
    @Override
    protected void removeFeedTopCard() {
        GlobalConfig2.getInstance().putBoolean("bb_feed_stick_click_remove", true);
    }

    @Override
    protected void removeCardItem(CardDataItemForMain cardDataItemForMain, MainCardView cardView) {
        smoothScrollTo(cardDataItemForMain, cardView);
    }

    protected void smoothScrollTo(final CardDataItemForMain cardDataItemForMain, MainCardView cardView) {
        smoothScrollTo(cardDataItemForMain, cardView, null);
    }

    /**
     * The removal is posted to the list's queue with no delay, so it runs after the current event
     * dispatch. autoPlayDelayOnDataChange then picks what to play in the changed list.
     */
    protected void smoothScrollTo(final CardDataItemForMain cardDataItemForMain, MainCardView cardView, AnimatorListenerAdapter listenerAdapter) {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCardAdapter.removeItem(cardDataItemForMain);
                autoPlayDelayOnDataChange(false);
            }
        }, 0);
    }

    @Subscribe
    public void onVideoUpDownEvent(VideoUpDownEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "title = " + (pageDataModel == null ? " null" : pageDataModel.pageTitle) + " ,event = " + event);
        }

        // Events from sources 2, 4 and 5 are skipped by every page.
        if (event.source == 2 || event.source == 4 || event.source == 5) {
            return;
        }
        if (!TextUtils.isEmpty(event.getVideoId())) {
            updateVideoUpDownView(event.getVideoId(), event.getOp());
        } else if (event.getVideoIds() != null && !event.getVideoIds().isEmpty()) {
            int op = event.getOp();
            for (String videoId : event.getVideoIds()) {
                updateVideoUpDownView(videoId, op);
            }
        }
    }

    /**
     * The card's relation value is 0 for none, 1 for liked and 2 for disliked. Switching sides
     * moves one count to the other. For example, a card at 2 with up "3" and down "10" gets op 1
     * and ends at 1 with up "4" and down "9". Counts that cannot be parsed are left as they are.
     */
    private void updateVideoUpDownView(String videoId, int op) {
        CardDataItemForMain cardDataItemForMain = mCardAdapter.findItemById(videoId);
        if (cardDataItemForMain != null && cardDataItemForMain.getEffectiveMediaItem() != null
                && cardDataItemForMain.getEffectiveMediaItem().getBbMediaRelation() != null
                && cardDataItemForMain.getEffectiveMediaItem().getBbMediaStat() != null) {
            BbMediaItem bbMediaItem = cardDataItemForMain.getEffectiveMediaItem();
            BbMediaStat bbMediaStat = bbMediaItem.getBbMediaStat();
            BbMediaRelation bbMediaRelation = bbMediaItem.getBbMediaRelation();
            String upNum;
            String downNum;
            // A cancel (op -1 or -2) lowers its count but never below 0. For example, "0" stays
            // "0".
            if (op == 1) {
                //点赞操作
                if (bbMediaRelation.getHaveLikeOrUnLike() == 2) {
                    downNum = bbMediaStat.getDownNum();
                    try {
                        int downNumInt = Integer.parseInt(downNum);
                        bbMediaStat.setDownNum((downNumInt - 1) + "");
                    } catch (Exception e) {
                    }
                }
                bbMediaRelation.setHaveLikeOrUnLike(1);
                upNum = bbMediaStat.getUpNum();
                try {
                    int upNumInt = Integer.parseInt(upNum);
                    upNum = (upNumInt + 1) + "";
                    bbMediaItem.getBbMediaStat().setUpNum(upNum);
                } catch (Exception e) {
                }
            } else if (op == -1) {
                //点赞取消操作
                bbMediaRelation.setHaveLikeOrUnLike(0);
                upNum = bbMediaStat.getUpNum();
                try {
                    int upNumInt = Integer.parseInt(upNum);
                    upNumInt--;
                    bbMediaStat.setUpNum((upNumInt >= 0 ? upNumInt : 0) + "");
                } catch (Exception e) {
                }
            } else if (op == 2) {
                //踩视频操作
                if (bbMediaRelation.getHaveLikeOrUnLike() == 1) {
                    upNum = bbMediaStat.getUpNum();
                    try {
                        int upNumInt = Integer.parseInt(upNum);
                        upNumInt--;
                        bbMediaStat.setUpNum((upNumInt >= 0 ? upNumInt : 0) + "");
                    } catch (Exception e) {
                    }
                }
                bbMediaRelation.setHaveLikeOrUnLike(2);
                downNum = bbMediaStat.getDownNum();
                try {
                    int downNumInt = Integer.parseInt(downNum);
                    bbMediaStat.setDownNum((downNumInt + 1) + "");
                } catch (Exception e) {
                }
            } else if (op == -2) {
                //取消踩视频操作
                bbMediaRelation.setHaveLikeOrUnLike(0);
                downNum = bbMediaStat.getDownNum();
                try {
                    int downNumInt = Integer.parseInt(downNum);
                    downNumInt--;
                    bbMediaStat.setDownNum((downNumInt >= 0 ? downNumInt : 0) + "");
                } catch (Exception e) {
                }
            } else {
                // Any other op returns before the redraw, so the card view is not touched.
                return;
            }
            // Redraws a visible card with action 8 after any of the four known ops.
            updateKgPlaySquareCardView(8, cardDataItemForMain);
        }

    }

    @Subscribe
    public void onCommentEvent(CommentEvent commentEvent) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = " + commentEvent);
        }

        boolean add = commentEvent.isAdd();
        String videoId = commentEvent.getVideoId();
        // An event that carries only the new comment takes its video id from that comment and
        // always counts as an add.
        if (TextUtils.isEmpty(videoId) && commentEvent.getNewCommentBean() != null) {
            videoId = commentEvent.getNewCommentBean().getVideoId();
            add = true;
        }
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        CardDataItemForMain cardDataItemForMain = mCardAdapter.findItemById(videoId);
        if (cardDataItemForMain != null && cardDataItemForMain.getEffectiveMediaItem() != null
                && cardDataItemForMain.getEffectiveMediaItem().getBbMediaStat() != null) {


            // The count changes only when the event's media hash differs from this card's media
            // item hash. The view redraw below happens either way.
            if (commentEvent.getMediaHashCode() != cardDataItemForMain.getEffectiveMediaItem().hashCode()) {
                BbMediaStat bbMediaStat = cardDataItemForMain.getEffectiveMediaItem().getBbMediaStat();
                int commentNum = 0;
                try {
                    // A negative or unparsable count starts from 0. For example, "7" with an add
                    // becomes "8", and "-3" with a removal becomes "-1".
                    commentNum = Math.max(Integer.parseInt(bbMediaStat.getCommentNum()), 0);
                } catch (Exception e) {

                }
                if (add) {
                    commentNum++;
                } else {
                    commentNum--;
                }
                bbMediaStat.setCommentNum(commentNum + "");
            }

            updateKgPlaySquareCardView(9, cardDataItemForMain);
            // Uses the event's own isAdd, not the local add, so a comment taken from
            // getNewCommentBean alone does not reach the view as action 10.
            if (commentEvent.isAdd()) {
                MainCardView cardItemView = findSpecialCardItemView(cardDataItemForMain);
                if (cardItemView != null) {
                    cardItemView.handleEvent(10, commentEvent.getAddCommentContent());
                }
            }
        }
    }

    @Subscribe
    public void onApkInstallEvent(ApkInstallEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "title = " + (pageDataModel == null ? " null" : pageDataModel.pageTitle) + " ,event = " + event);
        }

        // Does nothing while the fragment is detached or when the package name is missing.
        if (!isAdded() || event == null || TextUtils.isEmpty(event.packageName)) {
            return;
        }
        DebugLog.d(TAG, "onApkInstallEvent = ");
        // An install sends statistics only when neither the download manager reports INSTALL for
        // the package nor the fast-install check matches. An uninstall never sends statistics.
        if (event.isInstall) {
            DownloadManager2 appManager = (DownloadManager2) ComponentManager.getInstance().getProvider("component.bobo.download");
            if (appManager != null && appManager.checkApkStatus(event.packageName, DownloadStatus.INSTALL)) {
                updateKgFeedAdUninstallCardView(event.packageName, DownloadStatus.INSTALL, false);
            } else if (AdUtils.isFastInstallDownload(event.packageName)) {//是否是悬浮快进安装
                DebugLog.d(TAG, "onApkInstallEvent = isFastInstallDownLoad ");
                updateKgFeedAdUninstallCardView(event.packageName, DownloadStatus.INSTALL, false);
            } else {
                updateKgFeedAdUninstallCardView(event.packageName, DownloadStatus.INSTALL, true);
            }
        } else {
            updateKgFeedAdUninstallCardView(event.packageName, DownloadStatus.UNINSTALL, false);
        }
    }

    /**
     * Goes through every card in the list, so several ad cards for the same package all get the
     * new status and a redraw with action 5.
     */
    private void updateKgFeedAdUninstallCardView(String packageName, DownloadStatus status, boolean isSend) {
        if (mCardAdapter != null) {
            for (CardDataItemForMain cardDataItemForMain : mCardAdapter.getDataList()) {
                if (cardDataItemForMain.getAdItem() != null
                        && TextUtils.equals(packageName, cardDataItemForMain.getAdItem().getApp_package_name())) {
                    cardDataItemForMain.getAdItem().setAppDownloadStatus(status);
                    updateKgFeedAdDownloadStatus(cardDataItemForMain);
                    // isSend adds an ad click statistic with the fixed codes 3 and 320, plus an
                    // uninstall report, for each matching card.
                    if (isSend) {
                        StatisticsDeliver.sendAdClickEvent(cardDataItemForMain.getAdItem(),
                                3, 320,
                                cardDataItemForMain.getAdItem().getStatisticFromSource()
                        );
                        AdActionReporter.reportUninstall(cardDataItemForMain.getAdItem());
                    }
                }
            }
        }
    }

    /**
     * Matches ad cards by apk download id and copies both the download status and the countdown
     * value from the timer's AdBean.
     */
    private void updateKgFeedAdCountTimeCardView(AdBean adBean) {
        if (adBean != null && mCardAdapter != null && mCardAdapter.getDataList() != null && !mCardAdapter.getDataList().isEmpty()) {
            DebugLog.i(TAG, "updateKgFeedAdCountTimeCardView apk = " + adBean.getCountTimer() + " status : " + adBean.getAppDownloadStatus());
            for (CardDataItemForMain cardDataItemForMain : mCardAdapter.getDataList()) {
                if (cardDataItemForMain != null && cardDataItemForMain.getAdItem() != null &&
                        TextUtils.equals(adBean.getApkDownloadId(), cardDataItemForMain.getAdItem().getApkDownloadId())) {
                    cardDataItemForMain.getAdItem().setAppDownloadStatus(adBean.getAppDownloadStatus());
                    cardDataItemForMain.getAdItem().setCountTimer(adBean.getCountTimer());
                    updateKgFeedAdDownloadStatus(cardDataItemForMain);
                }
            }
        }
    }

    /**
     * Matches by the task's download id. Each matching ad item updates its own card state from the
     * task, then the view redraws.
     */
    private void updateKgFeedAdDownloadCardView(DownloadTask task) {
        if (task != null && mCardAdapter != null
                && mCardAdapter.getDataList() != null && !mCardAdapter.getDataList().isEmpty()) {
            DebugLog.i(TAG, "updateKgFeedAdDownloadCardView apk = " + task.getApkName() + " status : " + task.status);
            for (CardDataItemForMain cardDataItemForMain : mCardAdapter.getDataList()) {
                if (cardDataItemForMain != null && cardDataItemForMain.getAdItem() != null &&
                        TextUtils.equals(task.downloadId, cardDataItemForMain.getAdItem().getApkDownloadId())) {
                    cardDataItemForMain.getAdItem().updateDownloadCardView(getContext(), task);
                    updateKgFeedAdDownloadStatus(cardDataItemForMain);
                }
            }
        }
    }

    /**
     * Action 5 is the download-status redraw. Off-screen cards keep the new model state and get no
     * call.
     */
    private void updateKgFeedAdDownloadStatus(CardDataItemForMain cardDataItemForMain) {
        MainCardView cardItemView = findSpecialCardItemView(cardDataItemForMain);
        if (cardItemView != null) {
            cardItemView.handleEvent(5, cardDataItemForMain);
        }
    }

    /**
     * Sends an action to the card's view only when findSpecialCardItemView finds one. This is the
     * common redraw path for the event handlers above.
     */
    protected void updateKgPlaySquareCardView(int actionType, CardDataItemForMain cardDataItemForMain) {
        MainCardView cardItemView = findSpecialCardItemView(cardDataItemForMain);
        if (cardItemView != null) {
            cardItemView.handleEvent(actionType, cardDataItemForMain);
        }
    }

    /**
     * This variant also passes the follow flag and cards to insert, which updateFollowView uses
     * with action 6.
     */
    protected void updateKgPlaySquareCardView(int actionType, CardDataItemForMain cardDataItemForMain, boolean follow, List<CardDataItemForMain> insertCards) {
        MainCardView cardItemView = findSpecialCardItemView(cardDataItemForMain);
        if (cardItemView != null) {
            cardItemView.handleEvent(actionType, cardDataItemForMain, follow, insertCards);
        }
    }

    /**
     * Searches only KgSquareFriend cards, inside their play lists. The loop does not stop at a
     * match, so the last matching card in list order is returned.
     */
    private CardDataItemForMain findFriendVideoCardItem(String videoId) {
        CardDataItemForMain cardDataItemForMain = null;
        if (mCardAdapter != null) {
            List<CardDataItemForMain> allkgVideoData = mCardAdapter.getDataList();
            if (allkgVideoData != null) {
                for (CardDataItemForMain cur : allkgVideoData) {
                    if (cur.getCardType() == CardType.KgSquareFriend) {
                        List<BbMediaItem> playList = cur.getPlayList();
                        if (playList != null) {
                            for (BbMediaItem bbMediaItem : playList) {
                                if (TextUtils.equals(videoId, bbMediaItem.getMediaId())) {
                                    cardDataItemForMain = cur;
                                }
                            }
                        }
                    }
                }
            }
        }
        return cardDataItemForMain;
    }

    @Subscribe
    public void onUpdateFollow(UpdateFollow updateFollow) {

    }

    /**
     * Returns null when there is no adapter or no card with that id.
     */
    private CardDataItemForMain findNeedSubscribeVideoCardItem(String videoId) {
        CardDataItemForMain needSubscribeVideoCardItem = null;
        if (mCardAdapter != null) {

            needSubscribeVideoCardItem = mCardAdapter.findItemById(videoId);
        }

        return needSubscribeVideoCardItem;
    }

    @Subscribe
    public void onFeedFollowToLogin(FeedFollowToLogin feedFollowToLogin) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, " onFeedFollowToLogin = " + feedFollowToLogin);
        }
        if (feedFollowToLogin == null || TextUtils.isEmpty(feedFollowToLogin.videoId)) {
            return;
        }
        CardDataItemForMain targetCardDataItem = findNeedSubscribeVideoCardItem(feedFollowToLogin.videoId);
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, " onFeedFollowToLogin targetCardDataItem = " + targetCardDataItem);
        }
        // Toggles follow for the card's author. A null card makes executeSubscribe return without
        // doing anything.
        executeSubscribe(targetCardDataItem, false);
    }

    @Subscribe
    public void onUserLogin(PlaybackEvent playbackEvent) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, " onUserLogin = " + playbackEvent);
        }
        // Position 0 sends action 13 with the event to every card whose view is found.
        if (playbackEvent.getPosition() == 0) {
            List<CardDataItemForMain> cacheMedias = mCardAdapter == null ? null : mCardAdapter.getDataList();
            if (!CollectionUtil.empty(cacheMedias)) {
                for (CardDataItemForMain cardDataItemForMain : cacheMedias) {
                    MainCardView cardView = findSpecialCardItemView(cardDataItemForMain);
                    if (cardView != null) {
                        cardView.handleEvent(13, cardDataItemForMain, playbackEvent);
                    }
                }
            }
        }
        if (playbackEvent.getPosition() == 0 && isNeedSubscribeAfterLogin) {
            CardDataItemForMain targetCardDataItem = null;
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, " onUserLogin targetCardDataItem = " + targetCardDataItem);
            }
            executeSubscribe(targetCardDataItem, true);
        } else if (playbackEvent.getPosition() == 3) {
            List<CardDataItemForMain> allkgVideoData = mCardAdapter.getDataList();
            if (allkgVideoData != null) {
                for (CardDataItemForMain cur : allkgVideoData) {
                    BbMediaRelation mediaRelation = null;
                    if (cur != null && cur.getEffectiveMediaItem() != null) {
                        mediaRelation = cur.getEffectiveMediaItem().getBbMediaRelation();
                    }
                    if (mediaRelation != null && CardType.isSquareCardType(cur.getCardType())
                            && mediaRelation.getFollow()) {
                        mediaRelation.setFollow(false);
                        updateKgPlaySquareCardView(11, cur);
                    }
                }
            }
        }
        // Both subscribe fields are reset whatever the position, so a pending subscribe never
        // carries over past a login event.
        isNeedSubscribeAfterLogin = false;
        subscribeVideoId = null;
    }

    /**
     * Needs a card whose media item has both a relation and a user; otherwise it returns quietly.
     * The result arrives later in onFollowSucc, onUnFollowSucc or onFollowErr.
     */
    private void executeSubscribe(CardDataItemForMain targetCardDataItem, boolean isFromUserLogin) {
        if (targetCardDataItem == null) {
            return;
        }

        BbMediaItem bbMediaItem = targetCardDataItem.getEffectiveMediaItem();
        if (bbMediaItem == null || bbMediaItem.getBbMediaRelation() == null || bbMediaItem.getBbMediaUser() == null) {
            return;
        }

        // The new state is the opposite of the current follow flag. The push-notification dialog
        // is shown only when following, and it casts the context, so the host must be an Activity.
        boolean statusFollow = !bbMediaItem.getBbMediaRelation().getFollow();
        if (statusFollow) {
            NotificationGuideManager.getInstance().showPushDialog((Activity) getContext(), PushNotificationsDialog.Type.Flow, isFromUserLogin, 1);

        }
        if (statusFollow) {
            mFollowPresent.follow(bbMediaItem.getBbMediaUser());
        } else {
            mFollowPresent.unfollow(bbMediaItem.getBbMediaUser());
        }
        // The click is reported and the player manager told right away, before the follow request
        // completes.
        StatisticsReporter.getInstance().reportFollowClick(bbMediaItem, null, getFromSource(), statusFollow);
        FeedPlayerManager.getInstance().onFollowStateChanged(statusFollow);
    }

    /**
     * Codes 256 and 257 rebind every card with notifyDataSetChanged.
     */
    @Subscribe
    public void onListNotified(StatusEvent event) {
        if (event.getCode() == 256 || event.getCode() == 257) {
            mCardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Statistics, requests and CategoryStateHelper all use the category id, which is null when no
     * page model is set.
     */
    @Override
    public String getCategoryIdForStatistics() {
        return pageDataModel == null ? null : pageDataModel.cateId;
    }

    @Override
    protected boolean isNeedClientShow() {
        return true;
    }

    @Override
    protected boolean isFeedSeeAgain() {
        return false;
    }

    @Override
    protected String getCategoryTitle() {
        return pageDataModel == null ? null : pageDataModel.pageTitle;
    }

    /**
     * Paired with pageStopVisible. For example, a start at 1000 and a stop at 6000 report 5000 ms.
     */
    @Override
    protected void pageStartVisible() {
        if (pageDataModel != null) {
            pageDataModel.startVisibleTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void pageStopVisible() {
        if (pageDataModel != null && pageDataModel.startVisibleTime > 0) {
            StatisticsReporter
                    .getInstance().reportMainChannelChanged(pageDataModel.cateId, System.currentTimeMillis() - pageDataModel.startVisibleTime);
            // Zeroing the start time makes a second stop without a new start report nothing.
            pageDataModel.startVisibleTime = 0;
        }
    }

    /**
     * Makes page start and end calls alternate: a start is sent only when no start is open, and an
     * end only after a start. The page name is "square-" plus the title, or just "square-".
     */
    private boolean umengToggle = false;

    protected void umengPageStart() {
        if (!umengToggle) {
            StatisticsUploader.onPageStart("square-" + (pageDataModel == null ? "" : pageDataModel.pageTitle));
            StatsAgentEnd.onPageStart("square-" + (pageDataModel == null ? "" : pageDataModel.pageTitle));
        }
        umengToggle = true;
    }

    protected void umengPageEnd() {
        if (umengToggle) {
            StatisticsUploader.onPageEnd("square-" + (pageDataModel == null ? "" : pageDataModel.pageTitle));
            StatsAgentEnd.onPageEnd("square-" + (pageDataModel == null ? "" : pageDataModel.pageTitle));
        }
        umengToggle = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClientShowHelper = new ClientShowHelper(getClientShowPage());
        // Both callbacks hold the fragment weakly. registerDownloadHandler hands them to the
        // download and timer managers.
        apkDownloadStatusCallback = new DownloadStatusCallback(this);
        conuntTimerStatusCallback = new CountTimerCallback(this);
        fragmentNotAdd = true;
        if (DebugLog.isDebug()) {
            DebugLog.i("IndexPager", "----->BasePageFragment onCreate mIsNeedRequestDataOnCreate = " + mIsNeedRequestDataOnCreate);
        }
        // Completes a visibility hint that came before creation by posting the same BasePageEvent
        // code 4096 that setUserVisibleHint posts.
        if (mIsNeedRequestDataOnCreate) {
            mIsNeedRequestDataOnCreate = false;
            EventBus.getDefault().post(new BasePageEvent(this, pageDataModel, 4096));
        }
        if (mFollowPresent == null) {
            mFollowPresent = new IFollowPresent(getContext(), this, 6000, getFromSource());
        }

    }

    /**
     * No SimpleListDataPresent is attached for this page.
     */
    @Override
    protected SimpleListDataPresent onAttachListDataPresent() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "onSaveInstanceState pageDataModel = " + (pageDataModel == null ? pageDataModel : pageDataModel.toString()));
        }
        outState.putParcelable(keySavePageModelData, pageDataModel);
    }

    /**
     * On re-creation the model comes from the bundle only when none was set first. The download
     * listeners are registered again, and for the news channel that uses the SDK the data request
     * is rebuilt.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            if (pageDataModel == null) {
                pageDataModel = savedInstanceState.getParcelable(keySavePageModelData);
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "savedInstanceState pageDataModel = " + (pageDataModel == null ? pageDataModel : pageDataModel.toString()));
                }
            }

            registerDownloadHandler();
            if (NewsChannelConfig.isUseSdk() && NewsChannelConfig.isChannelType(getFromSource())) {
                mDataRequest = null;
                createBbDataRequest();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (needSuperOnCreateView()) {
            // initParams must run before any request, because getRequestParams writes into
            // mRequestParams.
            initParams();//初始化请求参数
            setNeedRequest(false);
            setHomeRecommendPage(true);
            super.onCreateView();
            super.onCreateViewForPlayer();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "onCreateView savedInstanceState = " + (savedInstanceState == null));
        }
        mView = super.onCreateView(inflater, container, savedInstanceState);
        // Registration is guarded because onCreateView can run again for the same instance, and
        // EventBus rejects a second register of the same subscriber. onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!isFeedSeeAgain()) {
            registerDownloadHandler();
        }
        return mView;
    }

    public boolean needSuperOnCreateView() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onResume " + mIsVisibleToUser + "; mIsHidden " + mIsHidden + " ,title = " + (pageDataModel == null ? "empty!!" : pageDataModel.pageTitle));
        }
        // The follow feed skips all of this: the visibility state, the deferred auto refresh and
        // the ad show dispatch.
        if (!isFollowFeed()) {
            if (!mIsHidden && mIsVisibleToUser) {
                CategoryStateHelper.get(getCategoryIdForStatistics()).setVisible(true);
            }
            if (!isFeedSeeAgain()) {
                // Runs any auto refresh that was deferred to this resume.
                accessBaseFragment();
            }
            // A pending subscribe does not survive a return to this page.
            isNeedSubscribeAfterLogin = false;
            subscribeVideoId = null;
            if (mListView != null) {
                AdLifeCycleDispatcher.dispatchAdsOnShow(mListView);
            }
        }
    }

    /**
     * Updates visibility only while the page is foreground and user-visible, so a hidden change on
     * an inactive tab leaves the category state alone.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isForeground && mIsVisibleToUser) {
            CategoryStateHelper.get(getCategoryIdForStatistics()).setVisible(!hidden);
        }
    }

    @Override
    protected void setSuperUserVisibleHint(boolean isVisibleToUser) {
        super.setSuperUserVisibleHint(isVisibleToUser);
        if (mIsCreated) {
            CategoryStateHelper.get(getCategoryIdForStatistics()).setVisible(mIsVisibleToUser);
        }
    }

    /**
     * Consumes isResumeAutoRefresh once. The 200 ms delay lets the resume finish before the list
     * starts its pull-down refresh.
     */
    private void accessBaseFragment() {
        if (isResumeAutoRefresh) {
            mWorkerHandler.sendEmptyMessageDelayed(MSG_RESUME_REFRESH_DATA, 200);
            isResumeAutoRefresh = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onPause " + mIsVisibleToUser + " mIsHidden = " + mIsHidden + " ,title = " + (pageDataModel == null ? "empty!!" : pageDataModel.pageTitle));
        }
        if (!isFollowFeed()) {
            if (!mIsHidden && mIsVisibleToUser) {
                CategoryStateHelper.get(getCategoryIdForStatistics()).setVisible(false);
            }
            if (mListView != null) {
                AdLifeCycleDispatcher.dispatchAdsOnHide(mListView);
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered here rather than in onDestroy, because onCreateView registers again when
        // the view is rebuilt.
        EventBus.getDefault().unregister(this);
        if (!isFeedSeeAgain()) {
            unregisterDownloadHandler();
        }
        // The follow presenter is released here, but the field keeps the object, so onCreate does
        // not create a new one.
        if (mFollowPresent != null) {
            mFollowPresent.release();
        }
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "BasePageFragment onDestroyView for " + getCategoryTitle());
        }
        if (mListView != null) {
            AdLifeCycleDispatcher.dispatchAdsOnDestroy(mListView);
        }
    }

    /**
     * Page start and end are tracked only for show sources 1, 2 and 3. A start also needs the page
     * to be foreground, not hidden and user-visible.
     */
    @Override
    protected void onPageVisibleForUser(int pageShowSource, boolean isVisible) {
        super.onPageVisibleForUser(pageShowSource, isVisible);

        if (pageShowSource == 1
                || pageShowSource == 2
                || pageShowSource == 3) {

            if (isVisible) {
                if (isForeground && !mIsHidden && mIsVisibleToUser) {
                    umengPageStart();
                }
            } else {
                umengPageEnd();
            }
        }
    }

    /**
     * The news page type gets "240" with the SDK and "238" without it. Every other page gets "1".
     */
    protected String getClientShowPage() {
        return isEastNews() ? (NewsChannelConfig.isUseSdk()) ? "240" : "238" : "1";
    }


    //以下为请求网络页面
    @Override
    public Map<String, Object> getRequestParams() {

        // Fills the shared params for the next request. With refreshTimes 2 and loadMoreTimes 5, a
        // refresh sends type "up", 3 and 5, while a load more sends "down", 2 and 6. The stored
        // counters change only later, in parse.
        long lastUpdateTime = 0;
        if (pageDataModel != null) {
            lastUpdateTime = pageDataModel.lastUpdateTime;
        }

        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "getRequestParams lastUpdateTime = " + lastUpdateTime);
        }

        // The ad cache info comes from ThirdSdkAdManager and is keyed by this page's source.
        mRequestParams.put("webViewUserAgent", CommonUtils.getUserAgent(AppContextHolder.getContext()));
        mRequestParams.put("sourceInCache", ThirdSdkAdManager.getInstance().getAdInfoJson(getFromSource()));
        mRequestParams.put("type", mIsRefresh ? "up" : "down");
        mRequestParams.put("lastUpdateTime", lastUpdateTime);
        mRequestParams.put("refreshTimes", pageDataModel == null ? 0 : (mIsRefresh ? pageDataModel.refreshTimes + 1 : pageDataModel.refreshTimes));
        mRequestParams.put("loadMoreTimes", pageDataModel == null ? 0 : (mIsRefresh ? pageDataModel.loadMoreTimes : pageDataModel.loadMoreTimes + 1));
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "getRequestParams newinstall = " + ConfigManager.getInstance().getBoolean("kgNewInstall", true));
        }
        // newinstall is 1 only on the first request after install, because the flag is then turned
        // off for every later request.
        if (ConfigManager.getInstance().getBoolean("kgNewInstall", true)) {
            mRequestParams.put("newinstall", 1);
            ConfigManager.getInstance().putBoolean("kgNewInstall", false);
        } else {
            mRequestParams.put("newinstall", 0);
        }
        if (pageDataModel != null) {
            // Integer.valueOf throws NumberFormatException for a cateId that is not numeric. It is
            // boxed as an Integer, unlike the other string ids.
            mRequestParams.put("cateId", Integer.valueOf(pageDataModel.cateId));
            mRequestParams.put("topicId", pageDataModel.topicId);
            if (!TextUtils.isEmpty(pageDataModel.getBroadcastOrderId())) {
                mRequestParams.put("bodanId", pageDataModel.getBroadcastOrderId());
            }
        }
        mRequestParams.put("source", getFromSource());
        // The page token is sent only for the news page type, which also guarantees pageDataModel
        // is not null here.
        if (isEastNews()) {
            mRequestParams.put("pageToken", TextUtils.isEmpty(pageDataModel.getPageToken()) ? "" : pageDataModel.getPageToken());
        }
        mRequestParams.put("debug", DebugConfig.isDebugMode() ? 1 : 0);
        // recdebug is 1 only when recommend debug is on and not closed.
        mRequestParams.put("recdebug", (!DebugConfig.isRecDebug() || DebugConfig.isRecDebugClosed()) ? 0 : 1);
        mRequestParams.put("youngModel", (AdolescentModeHelper.getInstance().isOpen()) ? "1" : "0");
        return mRequestParams;
    }

    /**
     * The news page is the page model whose type is "14".
     */
    private boolean isEastNews() {
        return pageDataModel != null && !TextUtils.isEmpty(pageDataModel.type) && "14".equals(pageDataModel.type);
    }

    /**
     * Without a page model the request goes to the recommend index URL; otherwise it goes to the
     * model's own URL.
     */
    @Override
    public String getRequestUri() {
        return pageDataModel == null ? UrlConfig.VideoApiUrls.RecommendIndexUrl : pageDataModel.getPageUrl();
    }

    @Override
    public String getRequestCid() {
        return pageDataModel == null ? null : pageDataModel.cateId;
    }

    /**
     * The news page type reports the news channel type as its source, and that value reaches
     * request params, parsing and statistics.
     */
    @Override
    public int getFromSource() {
        return isEastNews() ? NewsChannelConfig.getChannelType() : super.getFromSource();
    }

    @Override
    public boolean isCanRetry() {
        return true;
    }

    @Override
    protected boolean isCanLoadMore() {
        return true;
    }

    @Override
    protected boolean isPullModeBoth() {
        return true;
    }

    /**
     * True only for category "261" before its first refresh has completed. loadData posts a
     * FeedRequestSendEvent in that state when no refresh is due.
     */
    @Override
    protected boolean isFeedFirstRequest() {
        return pageDataModel != null && "261".equals(pageDataModel.cateId) && pageDataModel.firstEnterHasUpdate == 0;
    }

    @Override
    protected void fragmentNotAdded() {
        fragmentNotAdd = true;
        innerViewTipIndex = -1;
        // With nothing cached yet shown, the cache position goes back to 1, so the next
        // MSG_REQUEST_DATA takes the first-load path.
        if (cacheDataList != null && cacheDataList.isEmpty()) {
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "loadData fragmentNotAdded() 缓存数据为空，将loadCacheCount重置为1 ");
            }
            loadCacheCount = 1;
        }
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "loadData fragmentNotAdded() = " + fragmentNotAdd + " ,title = " + (pageDataModel == null ? "empty!!" : pageDataModel.pageTitle));
        }
    }

    @Override
    protected void onRequestFailEmpty(NetException volleyError, String json) {
        if (pageDataModel != null) {
            if (volleyError != null) {
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "onRequestFailEmpty VolleyError = " + volleyError.getMessage());
                }
                // The error text comes from the data request when it exists, or "" when it does
                // not. cacheErrorServerData is sent with it.
                StatisticsReporter.getInstance().reportCateLoadDataEmpty(pageDataModel,
                        mDataRequest == null ? "" : mDataRequest.getErrorMessage(volleyError), cacheErrorServerData, json);
                // Cleared after reporting so the same server data is sent with only one empty-load
                // report.
                cacheErrorServerData = null;
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "onRequestFailEmpty errorMsg = " + errorMsg);
                }
                StatisticsReporter.getInstance().reportCateLoadDataEmpty(pageDataModel, errorMsg, cacheErrorServerData, json);
                cacheErrorServerData = null;
            }
        }
    }

    @Override
    protected void onRequestDataStart() {
        requestStartTime = System.currentTimeMillis();
    }

    /**
     * The category id goes to the ad lifecycle task only for pages with a custom title; other
     * pages pass "".
     */
    @Override
    protected void onRequestDataStartEnd() {
        String cateId = pageDataModel != null && pageDataModel.isCustomTitleEnabled() ? pageDataModel.cateId : "";
        ThirdSdkAdManager.getInstance().postLifeCycleTaskWithTag(getFromSource(), cateId, getActivity());
    }

    /**
     * The parse path for CpuData results. It works like parse, but without caching, the pushed
     * video or tab events.
     */
    @Override
    protected List<CardDataItemForMain> parseCpu(CpuData requestResult) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "parseCpu isRefreshData = " + mIsRefresh);
        }

        if (!hasRefresh) {
            hasRefresh = mIsRefresh;
        }

        // Each card's statistics source and category are set while the cards are built.
        List<CardDataItemForMain> insertData = FeedCardParser.parseCpuData(requestResult, getFromSource(), getCategoryIdForStatistics());
        // A refresh with data saves the refresh time, so canLoadData does not ask again until the
        // interval has passed.
        if (mIsRefresh && insertData != null && !insertData.isEmpty()) {
            if (pageDataModel != null) {
                ConfigManager.getInstance().putLong(pageDataModel.getRefreshTimeKey(), System.currentTimeMillis());
                pageDataModel.lastUpdateTime = System.currentTimeMillis();
                pageDataModel.firstEnterHasUpdate = 1;//首次进入刷新完成
                // Cards are stamped with refreshTimes before the increment. For example, with
                // refreshTimes 0, the new cards get 0 and the counter becomes 1.
                for (CardDataItemForMain cardDataItemForMain : insertData) {
                    if (CardType.isSquareAdCardType(cardDataItemForMain.getCardType())) {
                        AdBean adBean = cardDataItemForMain.getAdItem();
                        if (adBean != null) {
                            adBean.setRefreshTimes(pageDataModel.refreshTimes);
                        }
                        cardDataItemForMain.setAdItem(adBean);
                    } else if (CardType.isSquareCardType(cardDataItemForMain.getCardType())) {
                        BbMediaItem bbMediaItem = cardDataItemForMain.getEffectiveMediaItem();
                        if (bbMediaItem != null) {
                            bbMediaItem.setRefreshTimes(pageDataModel.refreshTimes);
                        }
                        cardDataItemForMain.setMediaItem(bbMediaItem);
                    }
                }
                pageDataModel.refreshTimes++;
            }
            // updateSize here is the raw item count of the result, not the parsed card count.
            updateSize = requestResult.getItems().size();
            mWorkerHandler.sendEmptyMessage(MSG_REFRESH_STOP_PLAY);
        } else {
            if (mCardAdapter.getDataCount() == 0) {
                fragmentNotAdd = true;
            }
        }

        // A load more adds 1 to loadMoreTimes first and stamps the previous values. For example,
        // with loadMoreTimes 0 and refreshTimes 1, the counter becomes 1 and each card gets load
        // count 0 and refresh times 0.
        if (!mIsRefresh && insertData != null && !insertData.isEmpty()) {
            pageDataModel.loadMoreTimes++;
            for (CardDataItemForMain cardDataItemForMain : insertData) {
                if (CardType.isSquareCardType(cardDataItemForMain.getCardType())) {
                    BbMediaItem bbMediaItem = cardDataItemForMain.getEffectiveMediaItem();
                    if (bbMediaItem != null && mDataRequest != null) {
                        bbMediaItem.setLoadCount(pageDataModel.loadMoreTimes - 1);
                        bbMediaItem.setRefreshTimes(pageDataModel.refreshTimes - 1);
                    }
                    cardDataItemForMain.setMediaItem(bbMediaItem);
                }
            }
        }
        // A null result gives -1, which leads to the empty or no-network tip. An empty result
        // while cards are already shown, or any empty follow-feed result, gives 0.
        if (mWorkerHandler != null && mIsRefresh) {
            if (insertData == null) {
                updateSize = -1;
            } else if (insertData.isEmpty() && mCardAdapter.getDataCount() > 0) {
                updateSize = 0;
            } else if (isFollowFeed() && insertData.isEmpty()) {
                updateSize = 0;
            }
            sendRefreshComplete();
        }

        // Every returned card gets this page's statistics source.
        AdTrackingHelper.setListStatisticSource(insertData, getFromSource());
        return insertData;
    }

    @Override
    protected List<CardDataItemForMain> parse(String json) {

        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "parse isRefreshData = " + mIsRefresh);
        }

        // Same latch as in parseCpu: it stays true once any refresh has been parsed.
        if (!hasRefresh) {
            hasRefresh = mIsRefresh;
        }
        // A refresh that arrives while the pushed video's info is still in flight (state 1, card
        // not yet made) is held back. It is kept in tempRefreshDataList, and the refresh-complete
        // steps below are skipped until the info comes back.
        if (insertMediaRequestState == 1 && !insertMediaItemCreate && mIsRefresh) {
            //推荐页面需要推荐推送数据
            isWaitingRequestInsertMedia = true;
        }
        Map<String, Object> customerInfo = new HashMap<>();
        // innerPush is false while the refresh waits for the pushed video.
        customerInfo.put("innerPush", !isWaitingRequestInsertMedia);
        customerInfo.put("pageIndex", pageDataModel == null ? 0 : pageDataModel.pageIndex);
        if (pageDataModel != null) {
            if (!TextUtils.isEmpty(pageDataModel.getBroadcastOrderId())) {
                customerInfo.put("broadcastOrderId", pageDataModel.getBroadcastOrderId());
            }
            customerInfo.put("channelUserId", pageDataModel.channelUserId);
        }
        if (pageDataModel != null) {
            // loadTimes is the sum of both counters before this parse changes them.
            customerInfo.put("loadTimes", pageDataModel.loadMoreTimes + pageDataModel.refreshTimes);
        }

        // onHandlerParseData lets a subclass filter or change the parsed cards before anything
        // below sees them.
        List<CardDataItemForMain> insertData = onHandlerParseData(FeedCardParser.buildFeedCards(json, getFromSource(), getCategoryIdForStatistics(), customerInfo), json);
        // A copy is held because innerInsertMediaDataWithRefresh later shows this list instead of
        // the returned one.
        if (isWaitingRequestInsertMedia && insertData != null) {
            //数据回来之前保存feed流数据
            tempRefreshDataList.clear();
            tempRefreshDataList.addAll(insertData);
        }
        if (insertData != null && !insertData.isEmpty()) {
            // The news page takes its next page token from the first card, and an empty result
            // resets the token to "" below.
            if (isEastNews() && insertData != null && insertData.size() > 0) {
                BbMediaItem item = insertData.get(0).getEffectiveMediaItem();
                if (pageDataModel != null && item != null) {
                    pageDataModel.setPageToken(item.getPageToken());
                }
            }
            if (!isFollowFeed()) {
                // Only pages allowed to cache save the raw JSON, through a mode-1 CacheLoadTask on
                // the thread pool. Success is reported only for those pages.
                if (isAllowPageCache()) {
                    doIndexCategoryDataAction(json, 1, mIsRefresh);
                    if (pageDataModel != null) {
                        StatisticsReporter.getInstance()
                                .reportCateLoadDataSuccess(pageDataModel, mDataRequest != null ? mDataRequest.getRequestInfo() : null, System.currentTimeMillis() - requestStartTime);
                    }
                }
            }
        }
        if (isEastNews() && insertData != null && insertData.isEmpty() && pageDataModel != null) {
            pageDataModel.setPageToken("");
        }
        if (mIsRefresh && insertData != null && !insertData.isEmpty()) {
            // Counts successful pull-down refreshes of category "261" in ConfigManager.
            if (!isFollowFeed() && pageDataModel != null && "261".equals(pageDataModel.cateId)) {
                int kgNewStart = ConfigManager.getInstance().getInt("kgNewStartPullDownRefresh", 0);
                ConfigManager.getInstance().putInt("kgNewStartPullDownRefresh", kgNewStart + 1);
            }

            if (!isFollowFeed()) {
                // loadCacheCount grows by one per successful refresh, up to
                // AppConfig.getMaxCacheCount(). CacheLoadTask compares it with the number of
                // cached pages. It is counted on the main thread (MSG_CACHE_COUNT_UP, handled
                // before this page is shown), where the cache passes read it.
                mWorkerHandler.sendEmptyMessage(MSG_CACHE_COUNT_UP);

                if (pageDataModel != null) {
                    ConfigManager.getInstance().putLong(pageDataModel.getRefreshTimeKey(), System.currentTimeMillis());
                }

                // 启动后第一次刷新，展示弹窗
                if (pageDataModel != null && pageDataModel.firstEnterHasUpdate == 0) {
                    // Only the first refresh, when firstEnterHasUpdate is still 0, posts the guide
                    // message. The handler shows it only for category "201".
                    mWorkerHandler.sendEmptyMessage(MSG_NIGHET_MODE_GUIDE_SHOW);
                }
            }


            // optInt gives 0 when "time" is missing or not a number, so the stored time stays as
            // it was. Malformed JSON is ignored here.
            try {
                JSONObject jSONObject = new JSONObject(json);
                int lastTime = jSONObject.optInt("time");
                if (lastTime != 0) {
                    mLastTime = lastTime;
                    if (pageDataModel != null) {
                        pageDataModel.lastUpdateTime = lastTime;
                        pageDataModel.firstEnterHasUpdate = 1; //设置首次刷新完成
                    }
                }
            } catch (JSONException e) {

            }

            // Stopping playback is deferred while the refresh waits for the pushed video;
            // innerInsertMediaDataWithRefresh stops it when it shows the list.
            if (!isWaitingRequestInsertMedia) {
                mWorkerHandler.sendEmptyMessage(MSG_REFRESH_STOP_PLAY);
            }
            // Ad cards are stamped but left out of the count. For example, 10 cards with 2 ads
            // give updateSize 8.
            int adNum = 0;
            for (CardDataItemForMain cardDataItemForMain : insertData) {
                if (CardType.isSquareAdCardType(cardDataItemForMain.getCardType())) {
                    AdBean adBean = cardDataItemForMain.getAdItem();
                    if (adBean != null) {
                        adBean.setRefreshTimes(pageDataModel.refreshTimes);
                    }
                    cardDataItemForMain.setAdItem(adBean);
                    adNum++;
                } else if (CardType.isSquareCardType(cardDataItemForMain.getCardType())) {
                    BbMediaItem bbMediaItem = cardDataItemForMain.getEffectiveMediaItem();
                    if (bbMediaItem != null) {
                        bbMediaItem.setRefreshTimes(pageDataModel.refreshTimes);
                    }
                    cardDataItemForMain.setMediaItem(bbMediaItem);
                }
            }
            if (pageDataModel != null) {
                pageDataModel.refreshTimes++;
            }

            updateSize = insertData.size() - adNum;
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "isCacheDataEmpty = " + isCacheDataEmpty);
            }
            // A cache page already shown means its inner tip card is removed now that fresh data
            // has arrived.
            if (!isCacheDataEmpty) {
                mWorkerHandler.sendEmptyMessage(MSG_REMOVE_INNER_TIP_VIEW);
            }
            isCacheDataEmpty = false;

            // The pushed video's info arrived first, so its card is built from the saved copy and
            // placed at the computed push position within this result.
            if (insertMediaItemCreate && tempInsertBbMediaItem != null) {
                CardDataItemForMain insertMediaCardData = new CardDataItemForMain(CardTypeResolver.resolveCardType(getFromSource(),
                        tempInsertBbMediaItem)
                );
                BbMediaItem bbMediaItem = new BbMediaItem(tempInsertBbMediaItem);
                bbMediaItem.setStatisticFromSource(getFromSource());
                insertMediaCardData.setMediaItem(bbMediaItem);
                // The position is stored in pushInnerSuccessWithRefreshPosition for the code that
                // runs after the list is updated.
                pushInnerSuccessWithRefreshPosition = calculateInnerPushPosition(insertData, false);
                insertData.add(pushInnerSuccessWithRefreshPosition, insertMediaCardData);
                // Clears the pushed id and all insert state so the video is inserted only once.
                resetPushInnerFlag(true);
            }
        } else {
            // No data with an empty list lets loadData request again on its next call.
            if (mCardAdapter.getDataCount() == 0) {
                fragmentNotAdd = true;
             }
        }

        // Same load-more stamping as in parseCpu. It uses loadMoreTimes after the increment minus
        // 1, and refreshTimes minus 1.
        if (!mIsRefresh && insertData != null && !insertData.isEmpty()) {
            pageDataModel.loadMoreTimes++;
            for (CardDataItemForMain cardDataItemForMain : insertData) {

                if (CardType.isSquareCardType(cardDataItemForMain.getCardType())) {
                    BbMediaItem bbMediaItem = cardDataItemForMain.getEffectiveMediaItem();
                    if (bbMediaItem != null && mDataRequest != null) {
                        bbMediaItem.setLoadCount(pageDataModel.loadMoreTimes - 1);
                        bbMediaItem.setRefreshTimes(pageDataModel.refreshTimes - 1);
                    }
                    cardDataItemForMain.setMediaItem(bbMediaItem);
                }
            }
        }
        // These overrides replace the count set above only for a null or empty result. A positive
        // non-ad count is kept.
        if (mWorkerHandler != null && mIsRefresh) {
            //更新tip
            if (insertData == null) {
                updateSize = -1;
            } else if (insertData.isEmpty() && mCardAdapter.getDataCount() > 0) {
                updateSize = 0;
            } else if (isFollowFeed() && insertData.isEmpty()) {
                updateSize = 0;
            }
            // A held refresh gets its completion from innerInsertMediaDataWithRefresh instead.
            if (!isWaitingRequestInsertMedia) {
                sendRefreshComplete();
            }
        }

        // Only a non-follow feed with source 1 tells the home tab that the recommend page
        // refreshed, and only when new data is shown now.
        if (!isFollowFeed() && mIsRefresh && insertData != null && !insertData.isEmpty() && pageDataModel != null
                && getFromSource() == 1 && !isWaitingRequestInsertMedia) {
            //加载了新数据，发送广播通知Index，改变选中状态
            EventBus.getDefault().post(HomeTabTipEvent.RECOMMEND_REFRESH_PAGE);
            //通知Index提示推荐界面刷新完成
            notifyIndexTabToShowRedPoint();
        }
        AdTrackingHelper.setListStatisticSource(insertData, getFromSource());
        return insertData;
    }

    /**
     * Runs on refresh completion. The fake card from dealWithMediaInfo is removed only when it is
     * the only card in the list.
     */
    private void clearInsertFakeData() {
        if (mCardAdapter.getDataCount() == 1) {
            mCardAdapter.removeItemByCardType(CardType.SimplifyFakeSquarePlay);
        }
    }

    /**
     * Identity hook; subclasses override it to adjust parsed cards before caching and counting.
     */
    public List<CardDataItemForMain> onHandlerParseData(List<CardDataItemForMain> data, String json) {
        return data;
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "handleMessageImpl pageTitle = " + (pageDataModel == null ? "" : pageDataModel.pageTitle) + " ,what = " + msg.what);
        }
        switch (msg.what) {
            case MSG_REFRESH_COMPLETE:
                // Posted on every refresh completion, before the tip, as sendRefreshComplete
                // orders it.
                EventBus.getDefault().post(HomeTabTipEvent.INDEX_REFRESH_COMPLETE);
                clearInsertFakeData();
                break;
            // The tip is shown only when parse set updateSize. Resetting it to -200 keeps a later
            // stray message from showing it again.
            case MSG_SHOW_REFRESH_TIP:
                if (isAdded() && updateSize != -200) {
                    showUpdateTip();
                }
                updateSize = -200;
                break;
            // Stops playback with reason 1 before new cards replace the list.
            case MSG_REFRESH_STOP_PLAY:
                safeStopPlay(1);
                break;
            case MSG_CACHE_COUNT_UP:
                // Caps the cache position. For example, with a maximum of 5, a count of 5 stays 5.
                if (loadCacheCount < AppConfig.getMaxCacheCount()) {
                    loadCacheCount++;
                }
                break;
            // No break: after a timeout the case below runs with msg.obj null, which
            // loadDataFromCache treats as an empty cache, provided arg2 still matches.
            case MSG_REQUEST_DATA_FROM_CACHE_TIMEOUT:
                if (DebugLog.isDebug()) {
                    DebugLog.e(TAG, "request data from cache timeout !!!");
                }
            case MSG_GET_CACHE_DATA:
                //获取本地缓存数据
                // arg2 is the loadCacheCount the read was asked at. A network page that came in
                // meanwhile (counted, or still to be counted: MSG_CACHE_COUNT_UP) shows the list:
                // the read is then dropped, or page one would be added again after it.
                if (msg.arg2 == loadCacheCount && !mWorkerHandler.hasMessages(MSG_CACHE_COUNT_UP)) {
                    // The obj is the JSON string from CacheLoadTask, "" for no row, or null after
                    // a timeout.
                    loadDataFromCache((String) msg.obj);
                }
                break;
            case MSG_NIGHET_MODE_GUIDE_SHOW:
                // Only category "201" shows the guide.
                if(pageDataModel != null && pageDataModel.cateId.equals("201")){
                    NotificationGuideManager.getInstance().showNightModeGuide(getActivity());
                }
                break;
            case MSG_REQUEST_DATA:
                //启动后第一次加载本地数据
                if (mListView != null) {
                    // The first load, with cache allowed, shows stored data before any network
                    // call. A fresh install skips the database and goes straight to the built-in
                    // or empty path; source 240 does the same; other pages read the database
                    // through a mode-2 task.
                    if (loadCacheCount == 1 && isAllowPageCache()) {
                        if (ConfigManager.getInstance().getBoolean("kgNewInstall", true)) {
                            loadDataFromCache("");
                        } else {
                            if (mCardAdapter != null && mCardAdapter.getDataCount() == 0) {
                                mTips.showTip(Tips.TipType.LoadingTip);
                            }

                            if (getFromSource() == 240) {
                                loadDataFromCache("");
                            } else {
                                doIndexCategoryDataAction("", 2, false);
                            }
                        }
                    } else if (loadCacheCount > 1 && canLoadData() || !isAllowPageCache()) {
                        // Reached when the cache position is past 1 and a refresh is due, or when
                        // caching is not allowed at all, since && binds tighter than ||.
                        if (mCardAdapter != null && mCardAdapter.getDataCount() == 0) {
                            mTips.showTip(Tips.TipType.LoadingTip);
                        }

                        resetListSelectionToFirst();
                        // Insert type 0 waits for the feed, so a pushed video joins this refresh.
                        requestInsertMediaInfo(0, true);
                        mListView.startPullDownRefresh();
                        if (pageDataModel != null) {
                            StatisticsReporter.getInstance()
                                    .reportRefreshAuto(pageDataModel.cateId, getFromSource());
                        }
                    }
                }
                break;
            // The deferred refresh from accessBaseFragment: scroll to the top, fetch the pushed
            // video with waiting, then pull down.
            case MSG_RESUME_REFRESH_DATA:
                resetListSelectionToFirst();
                requestInsertMediaInfo(1, true);
                mListView.startPullDownRefresh();
                if (pageDataModel != null) {
                    StatisticsReporter.getInstance().reportRefreshAuto(pageDataModel.cateId, getFromSource());
                }
                break;
            // Removes the inner tip card that a cache page may carry.
            case MSG_REMOVE_INNER_TIP_VIEW:
                mCardAdapter.removeItemByCardType(CardType.Home_tip_item);
                break;
            // A DownloadTask sent by DownloadStatusCallback under this code.
            case 4613:
                updateKgFeedAdDownloadCardView((DownloadTask) msg.obj);
                break;
            // An AdBean sent by CountTimerCallback under this code.
            case 20509:
                updateKgFeedAdCountTimeCardView((AdBean) msg.obj);
                break;
            // Sent after registerDownloadHandler, and it may also come from onAllStatusChanged.
            // Every task the manager holds is matched against the ad cards again.
            case 4614:
                DownloadManager2 appManager = (DownloadManager2) ComponentManager.getInstance().getProvider("component.bobo.download");
                if (appManager != null) {
                    List<DownloadTask> taskList = appManager.getAllTasks();
                    if (taskList != null) {
                        for (DownloadTask task : taskList) {
                            updateKgFeedAdDownloadCardView(task);
                        }
                    }
                }
                break;
            // Consumed here so it never reaches the superclass handler.
            case 4616:
                break;
            default:
                super.handleMessageImpl(msg);
                break;
        }
    }

    private void requestCateData() {
        //应用退到后台多久，更新推荐数据,比如：一个小时
        if (canLoadData() && mDataRequest != null && mDataRequest.getRequestState() == 1) {
            // After a cache load, a refresh is due and the data request is in state 1: scroll to
            // the top and refresh, with the pushed video waiting for the feed (type 2).
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, " handleMessageImpl " + (pageDataModel == null ? "empty" : pageDataModel.pageTitle) + "离开时长超过15分钟，触发自动下拉更新操作 ");
            }
            resetListSelectionToFirst();
            requestInsertMediaInfo(2, true);
            mListView.startPullDownRefresh();
            if (pageDataModel != null) {
                StatisticsReporter.getInstance()
                        .reportRefreshAuto(pageDataModel.cateId, getFromSource());
            }
        } else {
            // With no refresh, any pushed video is fetched without waiting and goes straight into
            // the cached list (type 3).
            requestInsertMediaInfo(3, false);
        }
        // Cleared so a later clickToPullDownRefresh starts from a known state.
        isNeedUpdatePullDown = false;
    }

    /**
     * Shows one cache page, or default data, and then decides whether to refresh. An empty or null
     * string means nothing was read.
     */
    protected void loadDataFromCache(String cateData) {
        if (TextUtils.isEmpty(cateData)) {
            // Default data is used only for category "261", and only when nothing is shown and no
            // cache was found.
            if (isCacheDataEmpty && mCardAdapter != null && mCardAdapter.getDataCount() == 0 && pageDataModel != null && "261".equals(pageDataModel.cateId)) {
                // The default cards come from the asset file "videoCover.json" and are parsed like
                // a server page.
                String initData = FileUtils.loadAssetDataForGson(AppContextHolder.getContext(), "videoCover.json");
                Map<String, Object> customerInfo = new HashMap<>();
                customerInfo.put("pageIndex", pageDataModel == null ? 0 : pageDataModel.pageIndex);
                if (pageDataModel != null) {
                    if (!TextUtils.isEmpty(pageDataModel.getBroadcastOrderId())) {
                        customerInfo.put("broadcastOrderId", pageDataModel.getBroadcastOrderId());
                    }
                    customerInfo.put("channelUserId", pageDataModel.channelUserId);
                }

                List<CardDataItemForMain> insertData = FeedCardParser.buildFeedCards(initData, getFromSource(), getCategoryIdForStatistics(), customerInfo);
                StatisticsReporter.getInstance().reportCateLoadDefaultData(pageDataModel.cateId);
                AdTrackingHelper.setListStatisticSource(insertData, getFromSource());
                if (insertData != null) {
                    // The default media ids are joined with ";" and stored. For example, three
                    // cards with ids a, b and c are saved as "a;b;c".
                    StringBuilder mediaIds = new StringBuilder();
                    for (int i = 0; i < insertData.size(); i++) {
                        mediaIds.append(insertData.get(i).getEffectiveMediaItem().getMediaId());
                        if (i < insertData.size() - 1) {
                            mediaIds.append(";");
                        }
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "内置数据 " + mediaIds.toString());
                    }
                    PreferenceStore.getInstance().putString("kg_feed_default_video_data", mediaIds.toString());
                }
                //刷新结束
                isCacheDataEmpty = false;
                // Ends the pull-up state, so the list shows the default cards as a completed load.
                setPullUpRefreshComplete();
                cacheDataAfterDealWith(insertData);
                // Default data is never the final state: a refresh follows if one is due.
                requestCateData();
            } else {
                //刷新结束
                isCacheDataEmpty = true;
                // Marks the cache as empty. A refresh is then decided at the end of this method,
                // because the list is still empty.
                setPullUpRefreshComplete();
            }

        } else {
            isCacheDataEmpty = false;
            Map<String, Object> customerInfo = new HashMap<>();
            customerInfo.put("pageIndex", pageDataModel == null ? 0 : pageDataModel.pageIndex);
            if (pageDataModel != null) {
                if (!TextUtils.isEmpty(pageDataModel.getBroadcastOrderId())) {
                    customerInfo.put("broadcastOrderId", pageDataModel.getBroadcastOrderId());
                }
                customerInfo.put("channelUserId", pageDataModel.channelUserId);
            }

            // Cache pages are built with the same parser and context as live pages, but without
            // the innerPush and loadTimes entries that parse adds.
            List<CardDataItemForMain> insertData = FeedCardParser.buildFeedCards(cateData, getFromSource(), getCategoryIdForStatistics(), customerInfo);

            AdTrackingHelper.setListStatisticSource(insertData, getFromSource());

            if (insertData != null && !insertData.isEmpty()) {
                // On the follow page this points the home tab at the cached data when the page is
                // refreshing.
                if (mIsRefresh && pageDataModel != null && HomeFollowFeedFragment.MINE_FOLLOW_PAGE_CATE_ID.equals(pageDataModel.cateId)) {
                    //加载了新数据，发送广播通知Index，改变选中状态
                    notifyIndexTabToShowRedPoint();
                }

                // If any card's media id equals the first card of a page already shown, the whole
                // page counts as a repeat and is dropped.
                boolean isHaveRepeatData = false;
                if (cacheDataList != null && !cacheDataList.isEmpty()) {
                    for (CardDataItemForMain insertCardData : insertData) {
                        for (CardDataItemForMain cacheCardDataItem : cacheDataList) {
                            if (insertCardData != null && insertCardData.getEffectiveMediaItem() != null
                                    && cacheCardDataItem != null && cacheCardDataItem.getEffectiveMediaItem() != null &&
                                    TextUtils.equals(cacheCardDataItem.getEffectiveMediaItem().getMediaId(), insertCardData.getEffectiveMediaItem().getMediaId())) {
                                isHaveRepeatData = true;
                                break;
                            }
                        }
                    }
                }
                if (isHaveRepeatData) {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, " handleMessageImpl " + (pageDataModel == null ? "empty" : pageDataModel.pageTitle) + "有相同数据");
                    }
                    //刷新结束
                    setPullUpRefreshComplete();
                } else {
                    // Only the first card is kept as the page marker, and that is what the repeat
                    // check compares against.
                    if (cacheDataList != null) {
                        cacheDataList.add(insertData.get(0));
                    }

                    // An ad card is kept only if its source is 0 or enabled, and its end time is
                    // still in the future. Any other card is kept when it has an effective media
                    // item.
                    List<CardDataItemForMain> realInserData = new ArrayList<>();
                    for (CardDataItemForMain cardDataItemForMain : insertData) {
                        AdBean adBean = cardDataItemForMain.getAdItem();
                        if (adBean != null && (adBean.getSource() == 0 || ThirdSdkAdManager.getInstance().canHandleAdCode(adBean.getSource()))) {
                            if (TimeUtils.getCurrentTime() < adBean.getEnd_time()) {
                                realInserData.add(cardDataItemForMain);
                            }
                        } else if (cardDataItemForMain.getEffectiveMediaItem() != null) {
                            realInserData.add(cardDataItemForMain);
                        }
                    }
                    // Hands the filtered cards to the superclass, which adds them to the list.
                    cacheDataAfterDealWith(realInserData);
                }

            }

            // Whether or not the page was a repeat, requestCateData decides between a refresh and
            // a direct insert of a pushed video.
            requestCateData();
        }
        if (mCardAdapter != null && mCardAdapter.getDataCount() == 0) {
            //首页的时候，缓存加载为0时，执行一次刷新操作
            ConfigManager.getInstance().putLong(pageDataModel.getRefreshTimeKey(), 0L);
            // Zeroing the saved refresh time makes canLoadData see an elapsed time above any
            // positive interval, so requestCateData starts a refresh unless the ignore-refresh
            // setting applies.
            requestCateData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "isVisibleToUser = " + isVisibleToUser + "; isCreate = " + mIsCreated
                    + "; pageDataModel.cateId = " + (pageDataModel == null ? null : pageDataModel.cateId));
        }
        if (!isFollowFeed()) {
            // Remembers a show that came before creation; onCreate posts the event for it.
            mIsNeedRequestDataOnCreate = !mIsCreated && isVisibleToUser;
            // Source 51 without a page model reports the page show under the fixed id "262".
            if (isVisibleToUser) {
                if (pageDataModel != null) {
                    StatisticsReporter.getInstance().reportPageShow(pageDataModel.cateId);
                } else if (getFromSource() == 51) {
                    StatisticsReporter.getInstance().reportPageShow("262");
                }
            }
            if (mIsCreated && isVisibleToUser) {
                EventBus.getDefault().post(new BasePageEvent(this, pageDataModel, 4096));
            }

            // The mini player is closed when a friend page becomes visible.
            if (mIsCreated && mIsVisibleToUser && isBbFriend()) {
                if (MiniPlayerController.getInstance().isShowing()) {
                    MiniPlayerController.getInstance().close();
                }
            }
        }
    }

    protected boolean isAllowPageCache() {
        // Cache is allowed for pages without a model and for top-level channels. Of a channel's
        // tabs, the second (hot) one never uses the cache, as in BBUserChannelHomeContentPresenter.
        return pageDataModel == null || !pageDataModel.isCustomTitleEnabled() || !ChannelHelper.isSecondTab(pageDataModel.orderIndex);
    }

    /**
     * A positive updateSize shows that many new cards. Otherwise the result shows the total card
     * count, with the flag set to true.
     */
    protected void showUpdateTip() {
        mListView.setRefreshTip(getRefreshTip());
        if (updateSize > 0) {
            mListView.showRefreshResult(updateSize, false);
        } else {
            mListView.showRefreshResult(mCardAdapter.getDataCount(), true);
        }
    }

    /**
     * More than 0 gives the new-content text, 0 the no-update text, and a negative value either
     * the empty-result text or the no-connection text. The text is also kept in updateTipMsg.
     */
    @Override
    public String getRefreshTip() {
        if (updateSize > 0) {
            updateTipMsg = AppContextHolder.getContext().getString(R.string.kg_home_tab_main_item_index_refresh_tip);
        } else if (updateSize == 0) {
            updateTipMsg = AppContextHolder.getContext().getString(R.string.kg_home_tab_main_item_index_refresh_no_refresh_tip);
        } else {
            if (NetWorkTypeUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                updateTipMsg = AppContextHolder.getContext().getString(R.string.kg_home_tab_main_item_index_refresh_empty_tip);
            } else {
                updateTipMsg = AppContextHolder.getContext().getString(R.string.net_tip_no_connect);
            }
        }
        return updateTipMsg;
    }

    @Override
    public void setPageDataModel(PageDataModel pageDataModel) {
        this.pageDataModel = pageDataModel;
        // The client show page depends on the model type, so the helper's source is updated
        // whenever the model changes.
        if (mClientShowHelper != null) {
            mClientShowHelper.setSource(getClientShowPage());
        }
    }

    /**
     * Only reports the pull-up. The load itself is done by the superclass.
     */
    @Override
    public void onLoadMoreV1() {
        if (pageDataModel != null && !TextUtils.isEmpty(pageDataModel.cateId)) {
            StatisticsReporter
                    .getInstance().reportRefreshByPullUp(pageDataModel.cateId, getFromSource());
        }
    }

    @Override
    protected void onHandPullDownToRefresh() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "--->onHandPullDownToRefresh 手动下拉更新操作 ");
        }
        if (pageDataModel != null && !TextUtils.isEmpty(pageDataModel.cateId)) {
            StatisticsReporter
                    .getInstance().reportRefreshByPullDown(pageDataModel.cateId, getFromSource());
        }
        // Tells the home tab that a refresh was started by hand.
        EventBus.getDefault().post(HomeTabTipEvent.INDEX_REFRESH_COMPLETE_BY_HAND);
    }

    @Override
    protected void onPullUpToLoadCacheData() {
        // Source 240 does not read the database; an empty string goes to the default-data path.
        if (getFromSource() == 240) {
            loadDataFromCache("");
        } else {
            doIndexCategoryDataAction("", 2, false);
        }
    }

    protected void initParams() {
        mRequestParams = new HashMap<>();
    }

    @Override
    public void loadData(boolean isSave2UserStack) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "loadData fragmentNotAdd = " + fragmentNotAdd + " ,title = " + (pageDataModel == null ? " null" : pageDataModel.pageTitle));
        }
        if (isSave2UserStack) {
            if (DebugLog.isDebug()) {
                DebugLog.i("IndexPager", "Activity 被回收了");
                DebugLog.i("IndexPager", "loadData fragmentNotAdd = " + fragmentNotAdd + " ,title = " + (pageDataModel == null ? " null" : pageDataModel.pageTitle) + " ,loadCacheCount = " + loadCacheCount);
            }
        }

        // canLoadData also updates lastOutActionTime. Its result is kept so both checks below use
        // the same answer.
        boolean canLoadData = canLoadData();
        // The 50 ms delay leaves MSG_REQUEST_DATA to the handler. A first call, or any call once a
        // refresh is due, loads.
        if (fragmentNotAdd || canLoadData) {
            mWorkerHandler.sendEmptyMessageDelayed(MSG_REQUEST_DATA, 50);
        }
        // A first feed request that is not due posts a FeedRequestSendEvent with "3".
        if (!canLoadData && isFeedFirstRequest()) {
            EventBus.getDefault().post(new FeedRequestSendEvent("3"));
        }
        // After the first call only the refresh interval decides, until fragmentNotAdded or an
        // empty parse sets the flag again.
        fragmentNotAdd = false;
    }

    /**
     * Refreshes scroll to the top first, so the pull-down header is visible.
     */
    protected void resetListSelectionToFirst() {
        if (mListView != null) {
            mListView.scrollToPosition(0);
        }
    }

    /**
     * True when the time since this page's last saved refresh is over "kg_feed_home_refresh_time",
     * which defaults to 3600000 ms (one hour). For example, a refresh saved 3,700,000 ms ago gives
     * true. A missing key reads as 0 and gives true.
     */
    private boolean canLoadData() {
        if (pageDataModel != null) {
            lastOutActionTime = ConfigManager.getInstance().getLong(pageDataModel.getRefreshTimeKey(), 0L);
            DebugLog.d(TAG, "loadData pageTitle = " + pageDataModel.pageTitle + " ,firstEnterHasUpdate = " + pageDataModel.firstEnterHasUpdate + " ,currentTime = " + System.currentTimeMillis());
        }
        boolean isCanUpdate = false;
        // A list that already has cards gives false when the player config says to ignore refresh.
        if (mCardAdapter != null && mCardAdapter.getDataCount() > 0 && BbFeedPlayerConfig.getInstance().isIgnoreRefresh()) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "外部要求忽略刷新请求数据");
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "loadData 策略1 lastOutActionTime = " + lastOutActionTime + " ,currentTime = " + System.currentTimeMillis());
            }
            if (System.currentTimeMillis() - lastOutActionTime > ConfigManager.getInstance().getLong("kg_feed_home_refresh_time", 3600000L)) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, (pageDataModel == null ? "empty" : pageDataModel.pageTitle) + "离开时长超过15分钟，触发自动下拉更新操作 ");
                }

                isCanUpdate = true;
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, (pageDataModel == null ? "empty" : pageDataModel.pageTitle) + "离开时长未超过15分钟，不触发自动下拉更新 ");
                }
            }
        }

        return isCanUpdate;
    }

    @Override
    public void setInsertMediaId(String videoId, boolean refresh) {
        DebugLog.d(TAG, "requestInsertMediaInfo setInsertMediaId videoId = " + videoId + " ，requestImmediate = " + refresh + "loadData pageTitle = " + pageDataModel.pageTitle);
        // An empty id is ignored and keeps any earlier id.
        if (!TextUtils.isEmpty(videoId)) {
            DebugLog.d(TAG, "requestInsertMediaInfo setInsertMediaId videoId = " + videoId + " ，requestImmediate = " + refresh);
            insertMediaId = videoId;
            // When no refresh is coming, a refreshing caller gets the video now, inserted into the
            // current list (type 4). See-again pages always take this path.
            if (refresh && (isFeedSeeAgain() || !canLoadData())) {
                requestInsertMediaInfo(4, false);
            }
            // When a refresh is due, it is deferred to the next onResume, and the video joins that
            // refresh.
            if (canLoadData()) { //是否启动刷新
                isResumeAutoRefresh = true;
            }
        }
    }


    /**
     * The refresh that a click asks for: the list is pulled down at once.
     */
    public boolean clickToPullDownRefresh() {
        return clickToPullDownRefresh(true);
    }

    /**
     * Called with true, it starts a pull-down at once and returns whether the list accepted it.
     * Called with false, it only marks a refresh for the next resume, if the interval has passed
     * and nothing is playing.
     */
    @Override
    public boolean clickToPullDownRefresh(final boolean isClickPullDownRefresh) {
        super.clickToPullDownRefresh(isClickPullDownRefresh);
        boolean isRefresh = true;
        // Set just before it is checked, so the click path below always runs.
        isNeedUpdatePullDown = true;
        if (mListView != null) {
            if (isClickPullDownRefresh) {
                if (isNeedUpdatePullDown) {
                    hideTipTx(true);
                    resetListSelectionToFirst();
                    isRefresh = mListView.startPullDownRefresh();
                    isNeedUpdatePullDown = false;
                }
            } else {
                //应用退到后台多久，更新推荐数据,比如：一个小时
                if (pageDataModel != null) {
                    lastOutActionTime = ConfigManager.getInstance().getLong(pageDataModel.getRefreshTimeKey(), 0L);
                }
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "clickToPullDownRefresh onResume lastOutActionTime = " + lastOutActionTime + " ,currentTime = " + System.currentTimeMillis());
                }
                // Uses the same interval and key as canLoadData, without the ignore-refresh check.
                if (System.currentTimeMillis() - lastOutActionTime > ConfigManager.getInstance().getLong("kg_feed_home_refresh_time", 3600000L)) {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "--->onResume " + pageDataModel.pageTitle + " 离开时长超过15分钟，触发自动下拉更新操作 ");
                    }

                    // A page that is playing is not refreshed on resume.
                    if (isInPlayStatus()) {
                        if (DebugLog.isDebug()) {
                            DebugLog.d(TAG, "--->onResume " + pageDataModel.pageTitle + " 处于播放状态，不自动更新");
                        }
                    } else {
                        isResumeAutoRefresh = true;
                    }
                }
                isNeedUpdatePullDown = false;
            }
        }
        // The resume path always returns true.
        return isRefresh;
    }

    private void notifyIndexTabToShowRedPoint() {
        //加载了新数据，发送广播通知Index，改变选中状态
        EventBus.getDefault().post(HomeTabTipEvent.NOTIFY_INDEX_TAB_POINT_TO_SHOW);
    }

    @Override
    public void cancelRecommendTimer() {}

    // mode 1 saves the current data to the cache, mode 2 reads it back
    private void doIndexCategoryDataAction(String data, int mode, boolean refresh) {
        // Only a read (mode 2) arms the 3000 ms timeout and records the cache position it was
        // asked at.
        if (mode == 2) {
            Message msg = mWorkerHandler.obtainMessage(MSG_REQUEST_DATA_FROM_CACHE_TIMEOUT);
            msg.arg1 = refresh ? 1 : 2;
            msg.arg2 = loadCacheCount;
            mWorkerHandler.sendMessageDelayed(msg, TIME_REQUEST_DATA_FROM_CACHE_TIMEOUT);
        }
        // The task captures loadCacheCount when it is constructed and hands it back with its
        // answer.
        ThreadPools.getInstance().post(new CacheLoadTask(data, mode, refresh, getFromSource()));
    }

    @Override
    public void onLoadDataSucc(@NonNull BaseListFragment.CardItemModel cardItemModel) {

    }

    /**
     * Every card by that user is updated, so three cards from one author all change their follow
     * flag and redraw with action 6.
     */
    private void updateFollowView(String userId, boolean follow, List<CardDataItemForMain> insertCards) {
        if (mCardAdapter != null) {
            List<CardDataItemForMain> allkgVideoData = mCardAdapter.getDataList();
            if (allkgVideoData != null) {
                for (CardDataItemForMain cardDataItemForMain : allkgVideoData) {
                    if (cardDataItemForMain.getEffectiveMediaItem() != null && cardDataItemForMain.getEffectiveMediaItem().getBbMediaUser() != null
                            && TextUtils.equals(userId, cardDataItemForMain.getEffectiveMediaItem().getBbMediaUser().getUserId())
                            && cardDataItemForMain != null && cardDataItemForMain.getEffectiveMediaItem() != null
                            && cardDataItemForMain.getEffectiveMediaItem().getBbMediaRelation() != null) {
                        cardDataItemForMain.getEffectiveMediaItem().getBbMediaRelation().setFollow(follow);
                        updateKgPlaySquareCardView(6, cardDataItemForMain, follow, insertCards);
                    }
                }
            }
        }
    }

    /**
     * insertData is the list of cards returned with the follow result; it goes to the card view to
     * show.
     */
    @Override
    public void onFollowSucc(BbMediaUser bbMediaUser, @Nullable List<CardDataItemForMain> insertData) {
        updateFollowView(bbMediaUser.getUserId(), true, insertData);
    }

    @Override
    public void onUnFollowSucc(BbMediaUser bbMediaUser) {
        updateFollowView(bbMediaUser.getUserId(), false, null);
    }

    @Override
    public void onFollowErr(boolean follow, BbMediaUser bbMediaUser) {

    }

    /**
     * A banner ad is requested only for a card with a media item that is still in the list.
     */
    @Override
    public boolean allowRequestCardBannerAd(String videoId) {
        CardDataItemForMain targetCardDataItem = mCardAdapter.findItemById(videoId);
        return targetCardDataItem != null && targetCardDataItem.getEffectiveMediaItem() != null;
    }

    @Override
    public CardDataItemForMain findNextPlayItem() {
        return null;
    }

    /**
     * Subclasses give a prefix that keeps their cache rows apart. Here the database key is
     * getCateKey alone.
     */
    protected String getCachePrefix() {
        return "";
    }

    private void registerDownloadHandler() {
        DebugLog.i(TAG, "registerDownloadHandler ： ");
        DownloadManager2 appManager = ((DownloadManager2) ComponentManager.getInstance().getProvider("component.bobo.download"));
        String apkDownLoadkey = "";
        if (pageDataModel != null) {
            // The listener key is cateId + "_" + broadcast order id. For example, "201" and "x"
            // give "201_x". Without a model the key is empty and nothing is registered.
            apkDownLoadkey = pageDataModel.cateId + "_" + pageDataModel.getBroadcastOrderId();
        }

        // Registers only when this callback is not already the listener under the key, so a repeat
        // call does not register twice.
        if (appManager != null && !TextUtils.isEmpty(apkDownLoadkey)
                && mWorkerHandler != null && (apkDownloadStatusCallback != null)
                && !apkDownloadStatusCallback.equals(appManager.getListener(apkDownLoadkey))) {
            appManager.registerListener(apkDownLoadkey, apkDownloadStatusCallback);
            // After registering, every known task is matched against the cards, because status
            // changes before registration were missed.
            mWorkerHandler.sendEmptyMessage(4614);
        }

        // The countdown timer listener uses the same key and the same duplicate check.
        if (!TextUtils.isEmpty(apkDownLoadkey) && mWorkerHandler != null
                && conuntTimerStatusCallback != null
                && !conuntTimerStatusCallback.equals(AdDownloadTimerManager.getInstance().getListener(apkDownLoadkey))) {
            //注册广告下载事件
            AdDownloadTimerManager.getInstance().addListener(apkDownLoadkey, conuntTimerStatusCallback);
        }

    }

    /**
     * Builds the same key as registerDownloadHandler and removes both listeners under it.
     */
    private void unregisterDownloadHandler() {
        DebugLog.i(TAG, "unregisterDownloadHandler");
        String apkDownLoadkey = "";
        if (pageDataModel != null) {
            apkDownLoadkey = pageDataModel.cateId + "_" + pageDataModel.getBroadcastOrderId();
        }
        DownloadManager2 appManager = (DownloadManager2) ComponentManager.getInstance().getProvider("component.bobo.download");
        if (!TextUtils.isEmpty(apkDownLoadkey) && appManager != null) {
            appManager.unregisterListener(apkDownLoadkey);
        }

        if (!TextUtils.isEmpty(apkDownLoadkey)) {
            //注销广告下载事件
            AdDownloadTimerManager.getInstance().removeListener(apkDownLoadkey);
        }

    }

    /**
     * Both callbacks are created in onCreate, before onCreateView registers them.
     */
    private DownloadStatusCallback apkDownloadStatusCallback;
    private AdDownloadTimerManager.StatusListener conuntTimerStatusCallback;

    /**
     * Holds the fragment through a WeakReference, so the download manager's reference does not
     * keep it alive. Once it is collected, callbacks are dropped.
     */
    private static class DownloadStatusCallback implements DownloadListener {
        WeakReference<BasePageFragmentV3> fragmentRef;

        DownloadStatusCallback(BasePageFragmentV3 fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onTaskStatusChanged(DownloadTask downloadInfo, int what) {
            BasePageFragmentV3 fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.notifyDownloadStatusChangedImpl(downloadInfo, what);
            }
        }

        @Override
        public void onAllStatusChanged(int what) {
            BasePageFragmentV3 fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.notifyDownloadStatusChangedImpl(what);
            }
        }
    }

    /**
     * Same weak holding for the ad countdown timer; updates go to notifyCountTimeChangedImpl.
     */
    private static class CountTimerCallback implements AdDownloadTimerManager.StatusListener {

        WeakReference<BasePageFragmentV3> fragmentRef;

        CountTimerCallback(BasePageFragmentV3 fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onStatusChanged(AdBean adBean, int what) {
            BasePageFragmentV3 fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.notifyCountTimeChangedImpl(adBean, what);
            }
        }
    }

    /**
     * The callback's what code becomes the message code, which handleMessageImpl matches (for
     * example 4613). Nothing is sent while the fragment is detached.
     */
    private void notifyDownloadStatusChangedImpl(DownloadTask downloadInfo, int what) {
        if (mWorkerHandler != null && isAdded()) {
            Message message = new Message();
            message.obj = downloadInfo;
            message.what = what;
            mWorkerHandler.sendMessage(message);
        }
    }

    private void notifyCountTimeChangedImpl(AdBean adBean, int what) {
        if (mWorkerHandler != null && isAdded()) {
            Message message = new Message();
            message.obj = adBean;
            message.what = what;
            mWorkerHandler.sendMessage(message);
        }
    }

    /**
     * Messages without a task, such as 4614, which reloads every task.
     */
    private void notifyDownloadStatusChangedImpl(int what) {
        if (mWorkerHandler != null && isAdded()) {
            mWorkerHandler.sendEmptyMessage(what);
        }
    }

    /**
     * Resets insert state, except the id, then fetches the pushed video. updateType is only
     * logged.
     */
    private void requestInsertMediaInfo(int updateType, boolean waitFeedData) {
        resetPushInnerFlag(false);

        DebugLog.d(TAG, "requestInsertMediaInfo videoId = " + insertMediaId + " ，position = " + updateType);
        if (!TextUtils.isEmpty(insertMediaId)) {
            // State 1 means the request is in flight. A refresh parsed in this state waits for it.
            insertMediaRequestState = 1;
            HashMap<String, Object> params = new HashMap<>();
            params.put("videoIds", TextUtils.isEmpty(insertMediaId) ? "" : insertMediaId);
            // waitFeedData decides whether a result may go straight into the current list or must
            // join the refresh.
            MediaInfoCallback callback = new MediaInfoCallback(waitFeedData);
            NetGo.post(UrlConfig.VideoApiUrls.VideoInfosUrl)
                    .addObjectParams(params)
                    .tag(TAG_REQUEST_FEED_MEDIAITEM)
                    .requestType(0)
                    .enqueue(callback);
        }
    }

    public void dealWithMediaInfoData(String data, boolean waitFeedData) {
        // Only the first available item is used; null or empty data counts as none.
        List<BbMediaItem> bbMediaItems = FeedCardParser.parseAvailableMediaList(data);
        DebugLog.d(TAG, "requestInsertMediaInfo dealWithMediaInfoData = " + bbMediaItems);
        if (bbMediaItems != null && !bbMediaItems.isEmpty()) {
            //获取数据
            BbMediaItem bbMediaItem = bbMediaItems.get(0);
            // The card type comes from the page source and the item.
            CardDataItemForMain card = new CardDataItemForMain(FeedCardParser.resolveCardType(getFromSource(), bbMediaItem));
            bbMediaItem.setStatisticFromSource(getFromSource());
            bbMediaItem.setStatisticOriginFromSource(getStaticFromSource());
            card.setMediaItem(bbMediaItem);
            // State 2 means the info has arrived.
            insertMediaRequestState = 2;
            // Not refreshing and not asked to wait: the card goes into the shown list now.
            if (!mIsRefresh && !waitFeedData) {
                DebugLog.d(TAG, "requestInsertMediaInfo dealWithMediaInfoData 缓存数据直接插入");
                innerInsertMediaDataWithoutRefresh(card);
            } else {
                // If the refresh is already held, the card goes in with it; otherwise a copy waits
                // for parse to insert it.
                DebugLog.d(TAG, "requestInsertMediaInfo dealWithMediaInfoData mIsRefresh feed数据已返回 = " + isWaitingRequestInsertMedia);
                insertMediaItemCreate = true;
                if (isWaitingRequestInsertMedia) {
                    innerInsertMediaDataWithRefresh(card);
                } else {
                    tempInsertBbMediaItem = new BbMediaItem(bbMediaItem);
                }
            }
        } else {
            // No item: a held refresh is shown without the video, and the insert state is reset.
            innerInsertMediaDataWithRefresh(null);
        }
    }

    public void dealWithMediaInfo(BbMediaItem data, boolean waitFeedData) {
        resetPushInnerFlag(true);
        BbMediaItem bbMediaItem = data;
        // The card uses the fake type, which MSG_REFRESH_COMPLETE removes when it is the only card
        // in the list.
        CardDataItemForMain card = new CardDataItemForMain(CardType.SimplifyFakeSquarePlay);
        bbMediaItem.setStatisticFromSource(getFromSource());
        bbMediaItem.setStatisticOriginFromSource(getStaticFromSource());
        card.setMediaItem(bbMediaItem);
        // Marks the info as arrived, the same as dealWithMediaInfoData does.
        insertMediaRequestState = 2;
        if (tempRefreshDataList != null && !tempRefreshDataList.isEmpty()) {
            if (!mIsRefresh && !waitFeedData) {
                DebugLog.d(TAG, "requestInsertMediaInfo dealWithMediaInfoData 缓存数据直接插入");
                innerInsertMediaDataWithoutRefresh(card);
                mTips.setVisibility(View.GONE);
            } else {
                DebugLog.d(TAG, "requestInsertMediaInfo dealWithMediaInfoData mIsRefresh feed数据已返回 = " + isWaitingRequestInsertMedia);
                insertMediaItemCreate = true;
                if (isWaitingRequestInsertMedia) {
                    innerInsertMediaDataWithRefresh(card);
                } else {
                    tempInsertBbMediaItem = new BbMediaItem(bbMediaItem);
                }
            }
        } else {
            innerInsertMediaDataWithoutRefresh(card);
            mTips.setVisibility(View.GONE);
        }
    }

    /**
     * true also drops the pushed id so it is not requested again. false keeps the id for a request
     * that is about to be sent.
     */
    protected void resetPushInnerFlag(boolean isCloseInnerPush) {
        if (isCloseInnerPush) {
            //推荐播放，不用请求数据
            insertMediaId = null;
        }
        insertMediaRequestState = 0;
        insertMediaItemCreate = false;
        isWaitingRequestInsertMedia = false;
        tempInsertBbMediaItem = null;
        if (tempRefreshDataList != null) {
            tempRefreshDataList.clear();
        }
    }

    /**
     * MSG_REFRESH_COMPLETE is sent with no delay and the tip 30 ms later, so the completion
     * handling, including removal of the fake insert card, runs before the tip.
     * FeedRefreshCompleteEvent is posted only when updateSize is 0 or more.
     */
    private void sendRefreshComplete() {
        // Both messages go to the same handler: the 30 ms delay puts the tip after the completion
        // message.
        mWorkerHandler.sendEmptyMessageDelayed(MSG_SHOW_REFRESH_TIP, 30);
        mWorkerHandler.sendEmptyMessageDelayed(MSG_REFRESH_COMPLETE, 0);
        if (updateSize >= 0) {
            EventBus.getDefault().post(new FeedRefreshCompleteEvent(getFromSource()));
        }
    }

    /**
     * Shows a held refresh: the card, if any, is placed at the push position, the refresh is
     * completed, the list is replaced, and the view scrolls to the card and plays it.
     */
    private void innerInsertMediaDataWithRefresh(final CardDataItemForMain card) {
        // Without a held refresh, only the insert state is cleared.
        if (tempRefreshDataList != null && !tempRefreshDataList.isEmpty()) {
            if (card != null) {
                // The position is computed on the list before the card is added.
                tempRefreshDataList.add(calculateInnerPushPosition(tempRefreshDataList, false), card);
            }
            // Stops playback and completes the refresh now, for the steps parse skipped.
            mWorkerHandler.sendEmptyMessage(MSG_REFRESH_STOP_PLAY);
            sendRefreshComplete();
            if (getFromSource() == 1) {
                //加载了新数据，发送广播通知Index，改变选中状态
                EventBus.getDefault().post(HomeTabTipEvent.RECOMMEND_REFRESH_PAGE);
                //通知Index提示推荐界面刷新完成
                notifyIndexTabToShowRedPoint();
            }
            AdTrackingHelper.setListStatisticSource(tempRefreshDataList, getFromSource());
            String videoId = "";
            if (card != null && card.getEffectiveMediaItem() != null) {
                videoId = card.getEffectiveMediaItem().getMediaId();
            }
            // videoId is "" when there is no card, and it goes to afterDealWithData with the list.
            afterDealWithData(tempRefreshDataList, videoId);
            // The position is computed again after insertion, so it scrolls to where the card is
            // now.
            pushInnerSuccessScrollToPosition(calculateInnerPushPosition(tempRefreshDataList, false), videoId);
            resetPushInnerFlag(true);
        } else {
            resetPushInnerFlag(true);
        }
    }

    /**
     * Needs a card with a media item, because its id is read for the scroll. The card is inserted
     * into the shown list without a refresh.
     */
    private void innerInsertMediaDataWithoutRefresh(final CardDataItemForMain card) {
        resetPushInnerFlag(true);
        // Marked as a user scroll, so the following jump is treated like one.
        setScrollByUser(true);
        if (mCardAdapter != null) {
            // The true flag computes the position for a list that is already shown.
            mCardAdapter.insertItem(card, calculateInnerPushPosition(mCardAdapter.getDataList(), true));
            pushInnerSuccessScrollToPosition(calculateInnerPushPosition(mCardAdapter.getDataList(), true), card.getEffectiveMediaItem().getMediaId());
        }
    }

    /**
     * Adds the header count to the card position, then places the card a quarter screen down. For
     * example, position 2, one header and a 1920 px screen give adapter position 3 at offset 480.
     */
    @Override
    protected void pushInnerSuccessScrollToPosition(final int position, final String videoId) {
        mListView.post(new Runnable() {
            @Override
            public void run() {
                if (LoginChecker.isValid(this)) {
                    if (mListView != null) {
                        int headerViewCount = mListView.getHeaderViewCount();
                        mListView.scrollToPosition(position + headerViewCount);
                        ((LinearLayoutManager) mListView.getLayoutManager()).scrollToPositionWithOffset(headerViewCount + position, ScreenUtils.getScreenHeight() / 4);
                        // A second post lets layout settle before playback stops and the video at
                        // that id starts.
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                safeStopPlay(5);
                                autoPlayDelay(5, true, 3, videoId);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onScrollStateChanged(RecyclerView view, int newState) {
        super.onScrollStateChanged(view, newState);
        // Only on idle: banner timers on visible cards stop, and ad impressions are reported off
        // the main thread.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            cancelWheelCardBannerTimer(mListView);
            ThreadPools.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    CardListHelper.reportAdShow(mListView, 1);
                }
            });

        }
    }

    /**
     * Sends action 24 to every visible MainCardView child.
     */
    private void cancelWheelCardBannerTimer(RecyclerView lv) {
        android.support.v7.widget.RecyclerView.LayoutManager lm = lv == null ? null : lv
                .getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            int start = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            int end = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
            // end - start + 1 children are checked. With no visible rows, both positions are -1,
            // one child is checked, and a null or non-card child is skipped.
            for (int i = 0; i <= end - start; i++) {
                View postionView = lm.getChildAt(i);
                if (postionView instanceof MainCardView) {
                    MainCardView cardView = (MainCardView) postionView;
                    cardView.handleEvent(24);
                }
            }
        }
    }

    /**
     * Success and failure both call dealWithMediaInfoData; failure passes null data, and a null
     * response passes null too.
     */
    private class MediaInfoCallback extends StringCallback {

        /**
         * Holds the waitFeedData argument.
         */
        private boolean requestImmediate;

        MediaInfoCallback(boolean waitFeedData) {
            this.requestImmediate = waitFeedData;
        }

        @Override
        public void onSuccess(NetResponse<String> netResponse) {
            dealWithMediaInfoData(netResponse == null ? null : netResponse.getBody(), requestImmediate);
        }

        @Override
        public void onFailure(NetException netException) {
            dealWithMediaInfoData(null, requestImmediate);
        }
    }

    /**
     * Runs a save (mode 1) or a read (mode 2) of this category's cache on the thread pool. Both
     * build the key from pageDataModel, so the model must be set. A read answers with
     * MSG_GET_CACHE_DATA.
     */
    private class CacheLoadTask implements Runnable {

        String data;
        boolean refresh;
        int source;
        /**
         * Mode 0 does nothing; only 1 and 2 have branches.
         */
        int mode = 0;
        /** The loadCacheCount the read is asked at, handed back with its answer. */
        int askedCount = loadCacheCount;

        CacheLoadTask(String data, int mode, boolean refresh, int source) {
            this.data = data;
            this.mode = mode;
            this.refresh = refresh;
            this.source = source;
        }

        @Override
        public void run() {
            String cateId = getCachePrefix() + pageDataModel.getCateKey();
            if (mode == 1) {
                //INDEX缓存
                data = FeedCardParser.rewriteMediaJson(pageDataModel, data, source);
                // Saves the JSON after FeedCardParser rewrites it for this page and source.
                IndexCategoryModel.saveCategoryPage(pageDataModel, data);
            } else if (mode == 2) {
                // At the first cache position the stored rows are trimmed by size before reading.
                if (loadCacheCount == 1) {
                    IndexCategoryModel.trimCacheBySize(cateId, false);
                }
                // Rows for this key are ordered by cacheIndex in the order the true flag sets.
                List<IndexCategoryModel> categoryModelList = SQLite.select().from(IndexCategoryModel.class)
                        .where(IndexCategoryColumns.cateId.eq(cateId)).orderBy(IndexCategoryColumns.cacheIndex, true).queryList();
                // cacheDataSize counts non-empty rows only once, while it is 0. For example, 3
                // rows with 1 empty give 2, and canLoadCacheData becomes true.
                if (cacheDataSize == 0) {
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "updateCategory +++++++ ");
                    }
                    // Set on the first count of stored pages, whether or not any are found.
                    IndexPagerFragment.isIndexFirstLoad = true;

                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "updateCategory ------");
                    }

                    for (IndexCategoryModel indexCategoryModel : categoryModelList) {
                        if (!TextUtils.isEmpty(indexCategoryModel.getJsonData())) {
                            cacheDataSize++;
                        }
                    }
                    if (cacheDataSize > 0) {
                        canLoadCacheData = true;
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "canLoadCacheData = " + canLoadCacheData + " ,cacheDataSize = " + cacheDataSize);
                    }
                }
                IndexCategoryModel indexCategoryModel = null;
                // Custom-title pages take the first row whose key id equals the title; others take
                // the first row. The choice does not depend on loadCacheCount.
                for (IndexCategoryModel cur : categoryModelList) {
                    if (pageDataModel != null && pageDataModel.isCustomTitleEnabled()) {
                        if (TextUtils.equals(cur.getKeyId(), pageDataModel.getCustomTitle())) {
                            indexCategoryModel = cur;
                            break;
                        }
                    } else {
                        indexCategoryModel = cur;
                        break;
                    }
                }
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "loadCacheCount = " + loadCacheCount);
                    DebugLog.i(TAG, "categoryModel = " + indexCategoryModel);
                }

                // "" is sent when no row or no JSON is found, so loadDataFromCache takes its empty
                // path.
                String cateData = "";
                if (indexCategoryModel != null && !TextUtils.isEmpty(indexCategoryModel.getJsonData())) {
                    cateData = indexCategoryModel.getJsonData();
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "cateId = " + indexCategoryModel.getCategoryId());
                        DebugLog.i(TAG, "cateData = " + indexCategoryModel.getJsonData());
                    }
                }
                // The timeout is removed before the answer is sent, so an answer that arrives in
                // time is not followed by a timeout message.
                mWorkerHandler.removeMessages(MSG_REQUEST_DATA_FROM_CACHE_TIMEOUT);
                Message msg = mWorkerHandler.obtainMessage();
                msg.what = MSG_GET_CACHE_DATA;
                msg.obj = cateData;
                // The count the read was asked at goes back so the handler can drop a read that a
                // newer page has made stale.
                msg.arg2 = askedCount;
                msg.sendToTarget();

                // Further reads stop when the position reaches the number of stored pages. For
                // example, 2 pages at position 2 set canLoadCacheData false.
                if (loadCacheCount >= cacheDataSize) {
                    canLoadCacheData = false;
                }
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "canLoadCacheData = " + canLoadCacheData + " ,cacheDataSize = " + cacheDataSize + " ,loadCacheCount = " + loadCacheCount);
                }
            }
        }

    }

}
