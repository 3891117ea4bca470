/*
 * Loads and shows the comment list of the media item set by setBbMediaItem. Request parameters,
 * sharing and opening details all read that item. The CommentActionListener supplies the request
 * sources, opens a comment's details and handles closing. cleanCommentData switches to another
 * video by resetting the presenter, list, send cache and input, then requesting the first page
 * again.
 */
package com.kg.v1.comment;

import android.text.TextUtils;

import com.mirovex.v1.model.CommentBeanMsg;
import com.mirovex.v3.model.media.BbMediaItem;
import com.app.ui.card.CardDataItemForMain;
import com.kg.v1.share.ShareBean;
import com.kg.v1.share.ShareHelper;
import com.pelteno.view.Tips;

import java.util.HashMap;
import java.util.Map;

import app.api.UrlConfig;
import video.yixia.tv.bbfeedplayer.R;

/**
 * The comment list of one video on a screen of its own (the comment manager outside the player),
 * with its own comment bar. Sources come from the manager's listener, which also opens a comment's
 * details and closes the comments.
 */
public class BbCommentFragment extends AbsCommentFragment {

    /**
     * Null means there is nothing to request or share.
     */
    private BbMediaItem mediaItem;
    private CommentActionListener commentListener;

    public void setBbMediaItem(BbMediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public void setBbCommentListener(CommentActionListener listener) {
        this.commentListener = listener;
    }

    /**
     * Empties the list when another video's comments are to show (a null or a different media
     * id); the next request starts at the first page.
     */
    public void cleanCommentData(BbMediaItem item) {
        // Matching media ids keep the loaded list: showing "a" and passing "a" returns here. A
        // null item or no current item falls through and clears.
        if (item != null && mediaItem != null && TextUtils.equals(item.getMediaId(), mediaItem.getMediaId())) {
            return;
        }
        if (mCommentPresenter != null) {
            mCommentPresenter.reset();
        }
        releaseResource();
        if (mCommentSendCacheList != null) {
            mCommentSendCacheList.clear();
        }
        if (mListView != null) {
            mListView.reset();
        }
        if (comment_input_area != null) {
            comment_input_area.reset();
        }
        // Until the view and tips exist, the list is only cleared: mediaItem keeps its old value
        // and nothing is requested.
        if (mTips != null && mView != null) {
            mTips.showTip(Tips.TipType.LoadingTip);
            // Set before requestData because getRequestParams reads it.
            mediaItem = item;
            requestData();
        }
    }

    @Override
    public BbMediaItem getCurrentBbMediaItem() {
        return mediaItem;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // No media item means no parameters to request with.
        if (mediaItem == null) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        // A missing media id is sent as an empty string.
        params.put("videoId", TextUtils.isEmpty(mediaItem.getMediaId()) ? "" : mediaItem.getMediaId());
        params.put("source", String.valueOf(mediaItem.getStatisticFromSource()));
        return params;
    }

    @Override
    protected String getRequestCommentUrl() {
        return UrlConfig.VideoExtraApiUrls.CommentListUrl;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bb_comment_fragment_ly_v2;
    }

    @Override
    protected int getCommentSource() {
        // Without a listener both sources are -1.
        return commentListener != null ? commentListener.getCommentSource() : -1;
    }

    @Override
    protected int getFromSource() {
        return commentListener != null ? commentListener.getFromSource() : -1;
    }

    @Override
    protected ShareBean buildShareBean() {
        // Share data is built from the media item; with no item there is nothing to share.
        return mediaItem != null ? ShareHelper.toShareFromMediaItem(mediaItem, 2) : null;
    }

    @Override
    protected void detailsShowCommentDetails(CardDataItemForMain item, CommentBeanMsg msgBean, boolean jumpToSendInput) {
        super.detailsShowCommentDetails(item, msgBean, jumpToSendInput);
        // The host opens the details only when the media, the tapped card's comment and the
        // listener all exist. jumpToSendInput goes through as the listener's third argument.
        if (mediaItem != null && item != null && item.getComment() != null && commentListener != null) {
            commentListener.openDetails(mediaItem, item.getComment(), jumpToSendInput, null);
        }
    }

    @Override
    public boolean onBackPressed() {
        // With a listener set, the back key is always consumed and reported with byBack true;
        // onHideComment reports false.
        if (commentListener != null) {
            commentListener.onCloseRequested(true);
            return true;
        }
        return false;
    }

    @Override
    public void onHideComment() {
        if (commentListener != null) {
            commentListener.onCloseRequested(false);
        }
    }
}
