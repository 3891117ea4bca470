/*
 * Comment list fragment for one video: it builds comment requests from the current media item,
 * switches loading, retry or hidden tips from each result, and sends comment source values and
 * detail openings to an injected CommentActionListener. Callers hand in the media item, video
 * model, scroll listener, source provider and pull-down listener through setters. The pull-down
 * listener is applied at once if the list exists, otherwise in onCreateView. Client-show tracking
 * posts ClientShowEvent start and stop messages on EventBus. An EventBus favorite subscriber keeps
 * the video's favorite count and the comment input area in step.
 */
package com.kg.v1.player;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import common.model.FavoriteEvent;

import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.v1.model.CommentBeanMsg;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.view.Tips;
import com.daldevik.view.RefreshListView;
import com.app.ui.card.CardDataItemForMain;
import com.kg.v1.comment.AbsCommentFragment;
import com.kg.v1.comment.CommentActionListener;
import com.kg.v1.comment.CommentListener;
import com.kg.v1.comment.model.CommentListResult;
import com.kg.v1.eventbus.ClientShowEvent;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.share.ShareBean;
import com.kg.v1.share.ShareHelper;

import app.api.UrlConfig;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

public class VideoCommentFragment extends AbsCommentFragment {

    /**
     * Gives the comment and from source values and opens comment details; when null, both source
     * getters return -1 and detail openings are skipped.
     */
    protected CommentActionListener sourceProvider;

    /**
     * Its id and statistic source go into the comment request, and onCurrentMediaItemChanged
     * compares against its id to decide on a reset.
     */
    private BbMediaItem mediaItem;
    /**
     * Feeds share data, the favorite count and the media id; onFavoriteEvent updates it in place.
     */
    private VideoModel videoModel;

    @Override
    protected ShareBean buildShareBean() {
        return ShareHelper.toShareFromVideo(videoModel, 2);
    }

    public void setMediaItem(BbMediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public void setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
    }

    public void onCurrentMediaItemChanged(BbMediaItem cur) {
        // Resets only when attached, with a view, and either no item is stored or the ids differ:
        // "a" then "a" keeps the list, "a" then "b" clears it. cur is not stored here, so only
        // setMediaItem changes what later calls compare against; cur must be non-null once an item
        // is set.
        if (isAdded() && mView != null && (mediaItem == null || !TextUtils.equals(cur.getMediaId(), mediaItem.getMediaId()))) {
            resetCommentList();
        }
    }

    @Override
    protected boolean isNeedInitCommentInputArea() {
        return false;
    }

    public void reload() {
        // Cancels any in-flight load before requesting again, so this path leaves only the fresh
        // request pending.
        cancelCommentLoading();
        requestData();
    }

    protected void resetCommentList() {
        // Passing false stops the footer spinner; the loading tip then shows and the adapter is
        // emptied, but no new request starts here.
        clearComments(false);
        if (mTips != null) {
            mTips.showTip(Tips.TipType.LoadingTip);
        }

        if (mCardAdapter != null) {
            mCardAdapter.clear();
        }
    }

    /**
     * isLoadingMore only decides whether the footer spinner starts or stops after the list is
     * reset; the shown caller passes false.
     */
    private void clearComments(boolean isLoadingMore) {

        if (mCommentPresenter != null) {
            mCommentPresenter.cancelLoading();
        }

        if (comment_input_area != null) {
            comment_input_area.reset();
        }

        if (mCommentSendCacheList != null) {
            mCommentSendCacheList.clear();
        }

        if (mListView != null) {
            // Clearing the no-more-data flag lets paging run again for the next list.
            mListView.setNoMoreData(false);
            mListView.reset();
            if (isLoadingMore) {
                mListView.getFooterRefreshView().startLoading();
            } else {
                mListView.getFooterRefreshView().stopLoading();
            }
        }

        if (comment_input_area != null) {

            comment_input_area.reset();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mListView is dereferenced right after this call whenever a pull-down listener was set,
        // so the superclass call must leave it assigned.
        super.onCreateView(inflater, container, savedInstanceState);
        // Applies a listener that was handed in before the list existed.
        if (pullDownListener != null) {
            mListView.setPullDownListener(pullDownListener);
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SkinManager.with(mView).cleanAttrs(true);
        if (comment_input_area != null) {
            comment_input_area.release();
        }
        cancelCommentLoading();
        // A null token removes every pending callback and message on the worker handler, not just
        // one kind.
        mWorkerHandler.removeCallbacksAndMessages(null);
    }
    @Override
    protected boolean isHiddenCommentInputArea() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bb_comment_fragment_ly_v2;
    }

    @Override
    protected int getCommentSource() {
        return sourceProvider != null ? sourceProvider.getCommentSource() : -1;
    }

    @Override
    protected int getFromSource() {
        return sourceProvider != null ? sourceProvider.getFromSource() : -1;
    }

    @Override
    public BbMediaItem getCurrentBbMediaItem() {
        return mediaItem;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // Returns null when no media item is set; otherwise an empty id is sent as "" and the
        // statistic source is sent as text, e.g. 5 becomes "5".
        Map<String, Object> requestParams = null;
        if (mediaItem != null) {
            requestParams = new HashMap<String, Object>();
            requestParams.put("videoId", TextUtils.isEmpty(mediaItem.getMediaId())?"":mediaItem.getMediaId());
            requestParams.put("source", String.valueOf(mediaItem != null ? mediaItem.getStatisticFromSource() : 0));
        }
        return requestParams;
    }

    @Override
    protected String getRequestCommentUrl() {
        return UrlConfig.VideoExtraApiUrls.CommentListUrl;
    }


    /**
     * Gets every scroll state change after the fragment's own idle handling.
     */
    private CommentListener scrollListener;

    public void setScrollListener(CommentListener scrollListener) {
        this.scrollListener = scrollListener;
    }


    public void setSourceProvider(CommentActionListener sourceProvider) {
        this.sourceProvider = sourceProvider;
    }


    @Override
    public void onHideComment() {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Comment exposure is recalculated only once scrolling settles at idle, not on fling or
        // touch-scroll states.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            startCalculateCommentClientShow();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    protected void startCalculateClientShow() {
        if(DebugLog.isDebug()) {
            DebugLog.w("TAG", "clientShow", " startCalculateClientShow " + mIsHidden + " \uff1a " + isForeground + " : " +
                    mIsVisibleToUser);
        }
        // The start event goes out only when not hidden, in the foreground and visible to the
        // user; the comment exposure calculation below runs in every case.
        if (!mIsHidden && isForeground && mIsVisibleToUser) {
            EventBus.getDefault().post(new ClientShowEvent(33, true));
        }else if(DebugLog.isDebug()){
            DebugLog.w("TAG", "clientShow", " startCalculateClientShow ignore");
        }
        startCalculateCommentClientShow();
    }

    @Override
    protected void stopCalculateClientShow() {
        if(DebugLog.isDebug()) {
            DebugLog.w("TAG", "clientShow"," stopCalculateClientShow");
        }
        // Unlike start, the stop event is posted with no visibility check.
        EventBus.getDefault().post(new ClientShowEvent(33, false));
        stopCaculateCommentClientShow();
    }


    @Override
    protected void dealWithCommentResult(boolean hasNext, int resultCode, CommentListResult data) {
        super.dealWithCommentResult(hasNext, resultCode, data);

        // The retry tip shows only when there is no next page and the adapter is empty, e.g. a
        // first load returning zero comments; any rows or a further page hide the tips. resultCode
        // is passed on to FeedPlayerManager after the tips change.
        boolean hasComments = mCardAdapter != null && mCardAdapter.getCount() > 0;
        if (!hasNext && !hasComments) {
            mTips.showTip(Tips.TipType.Retry);
            mListView.getFooterRefreshView().stopLoading();
        } else {
            mTips.showTip(Tips.TipType.HideTip);
        }
        FeedPlayerManager.getInstance().onCommentResult(resultCode);
    }

    @Override
    protected void detailsShowCommentDetails(CardDataItemForMain item, CommentBeanMsg msgBean, boolean jumpToSendInput) {
        // super runs before the foreground check, so only the provider call is suppressed in the
        // background.
        super.detailsShowCommentDetails(item, msgBean, jumpToSendInput);
        if (!isForeground) {
            if(DebugLog.isDebug()) {
                DebugLog.w(TAG, "in background,so we ignore show comment details command");
            }
            return;
        }
        // The media item, the item, its comment and the provider must all be non-null; the last
        // argument is passed as null.
        if (mediaItem != null && item != null && item.getComment() != null && sourceProvider != null) {
            sourceProvider.openDetails(mediaItem, item.getComment(), jumpToSendInput, null);
        }
    }

    protected void cancelCommentLoading() {
        if (mCommentPresenter != null) {
            mCommentPresenter.cancelLoading();
        }
    }

    /**
     * Kept so onCreateView can apply it when it was set before the list existed.
     */
    private RefreshListView.PullListener pullDownListener;

    public void setPullDownListener(RefreshListView.PullListener pullDownListener) {
        this.pullDownListener = pullDownListener;
        if(mListView != null) {
            mListView.setPullDownListener(pullDownListener);
        }
    }

    public void setCalculateClientShow(boolean calculateClientShow) {
        // Only toggles comment exposure calculation; no ClientShowEvent is posted from here.
        if (calculateClientShow) {
            startCalculateCommentClientShow();
        } else {
            stopCaculateCommentClientShow();
        }
    }

    @Override
    protected String favNum() {
        // Returns "0" without a video model; the value may not be numeric, so the parsers below
        // fall back to 0.
        return videoModel != null ? videoModel.favNum : "0";
    }

    @Override
    protected String getMediaId() {
        // Returns null without a video model; onFavoriteEvent matches event ids against this.
        return videoModel != null ? videoModel.getVideoId() : null;
    }

    @Subscribe
    public void onFavoriteEvent(FavoriteEvent event) {
        // Events whose position equals this fragment's hashCode are ignored.
        if (event.position != hashCode()) {
            boolean counted = false;
            //video
            if ((videoModel != null && !TextUtils.isEmpty(event.getExtraId()) && TextUtils.equals(videoModel.getVideoId(), event.getExtraId())) ||
                    (videoModel != null && event.getExtraIds() != null && event.getExtraIds().contains(videoModel.getVideoId()))) {
                // An unparsable favNum counts as 0, so "abc" with a favorite event becomes "1",
                // and "0" with an unfavorite becomes "-1".
                int favNum = 0;
                try {
                    favNum = Integer.parseInt(videoModel.favNum);
                } catch (Exception e) {
                    //ignore
                }
                favNum += event.isFavorite() ? 1 : -1;
                videoModel.favNum = String.valueOf(favNum);
                videoModel.isFav = event.isFavorite();
                // counted keeps the comment block from adding the same step again, since favNum()
                // already reads the updated model value.
                counted = true;
            }
            //comment favorite
            if (!TextUtils.isEmpty(event.getExtraId()) && TextUtils.equals(getMediaId(), event.getExtraId()) ||
                    (event.getExtraIds() != null && event.getExtraIds().contains(getMediaId()))) {
                // favNum() is parsed with 0 as the fallback, then moved by one in the event's
                // direction unless the video block above already counted it.
                int favNum = StringUtils.toInt(favNum(), 0) + (counted ? 0 : (event.isFavorite() ? 1 : -1));
                // E.g. model "3" with a favorite event matching the video: the first block stores
                // "4", counted is true, so the input area shows "4", not "5".
                comment_input_area.updateFavorite(event.isFavorite(), favNum + "");
            }
        }
    }
}
