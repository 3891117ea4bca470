package com.kg.v1.comment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldevik.module.primaryplayer.PlayerCmdListener;
import com.mirovex.v3.model.comment.AbsCommentBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.comment.model.CommentListResult;
import com.pelteno.view.Tips;

import java.util.HashMap;
import java.util.Map;

import app.api.UrlConfig;
import video.yixia.tv.bbfeedplayer.R;

/**
 * One comment's details over a comment list: the comment and its replies, with replying to it.
 * showDetails names the comment; the list the details were opened from (the parent) hears of
 * replies added and deleted here. Closing hides the details and unlocks the pager of the page
 * that holds them.
 */
public class BbCommentDetailsFragment extends AbsCommentFragment {

    private BbMediaItem mediaItem;
    private String cmtId;
    /** Open the reply input once the comment is loaded. */
    private boolean pendingInput;
    private PlayerCmdListener parent;
    private CommentListener commentListener;
    /** Loads the shown comment's replies from the first page; null until a comment is named. */
    protected DetailsHelper detailsHelper;

    @Override
    protected int getLayoutRes() {
        return R.layout.bb_comment_details_fragment_ly;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        for (int id : new int[]{R.id.comment_details_close_img, R.id.title_more_tx}) {
            View button = view.findViewById(id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
        return view;
    }

    /** Only once a comment is named is there anything to load. */
    @Override
    protected boolean canRequestData() {
        return !TextUtils.isEmpty(cmtId);
    }

    public void setCommentListener(CommentListener listener) {
        this.commentListener = listener;
    }

    /**
     * Shows the comment cmtId of the media; with openInput the reply input opens once it is loaded.
     */
    public void showDetails(BbMediaItem media, String cmtId, boolean openInput, PlayerCmdListener parent) {
        this.mediaItem = media;
        this.cmtId = cmtId;
        this.pendingInput = openInput;
        this.parent = parent;
        detailsHelper = new DetailsHelper();
        if (mView != null) {
            detailsHelper.refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment_details_close_img) {
            closeDetails();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (!isHidden()) {
            closeDetails();
            return true;
        }
        return false;
    }

    /** Hides the details and unlocks the pager of the page that holds them. */
    public void closeDetails() {
        if (commentListener != null) {
            commentListener.setDetailsLocked(false);
        }
        if (comment_input_area != null) {
            comment_input_area.hideInputPanel();
        }
        FragmentManager manager = getFragmentManager();
        if (manager != null && isAdded()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
            transaction.hide(this);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public BbMediaItem getCurrentBbMediaItem() {
        return mediaItem;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        if (TextUtils.isEmpty(cmtId)) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("cmtId", cmtId);
        params.put("videoId", mediaItem == null || TextUtils.isEmpty(mediaItem.getMediaId()) ? "" : mediaItem.getMediaId());
        return params;
    }

    @Override
    protected String getRequestCommentUrl() {
        return UrlConfig.VideoExtraApiUrls.CommentReplyListUrl;
    }

    @Override
    protected int getCommentSource() {
        return parent instanceof AbsCommentFragment ? ((AbsCommentFragment) parent).getCommentSource() : -1;
    }

    @Override
    protected int getFromSource() {
        return parent instanceof AbsCommentFragment ? ((AbsCommentFragment) parent).getFromSource() : -1;
    }

    @Override
    protected void dealWithCommentResult(boolean success, int loadMode, CommentListResult result) {
        super.dealWithCommentResult(success, loadMode, result);
        if (!isAdded()) {
            return;
        }
        mTips.showTip(success || mCardAdapter.getCount() > 0 ? Tips.TipType.HideTip : Tips.TipType.Retry);
        if (success && pendingInput) {
            pendingInput = false;
            showInputCommentDialog(null);
        }
    }

    @Override
    public void onSendCommentSuccess(AbsCommentBean reply) {
        String topCmtId = commentHeader != null ? commentHeader.getCmtId() : cmtId;
        super.onSendCommentSuccess(reply);
        if (parent != null && reply != null) {
            parent.updateReplyNum(topCmtId, reply.getCmtId(), true);
        }
    }

    @Override
    public void onDeleteCommentSuccess(String isDel, String deletedCmtId) {
        super.onDeleteCommentSuccess(isDel, deletedCmtId);
        if (parent != null && !TextUtils.equals(deletedCmtId, cmtId)) {
            parent.updateReplyNum(cmtId, deletedCmtId, false);
        }
    }

    @Override
    public void onHideComment() {
        closeDetails();
    }

    /** Starts the shown comment's replies again from the first page. */
    protected class DetailsHelper {
        public void refreshData() {
            if (mCommentPresenter != null) {
                mCommentPresenter.reset();
            }
            releaseResource();
            if (mListView != null) {
                mListView.reset();
            }
            if (mTips != null) {
                mTips.showTip(Tips.TipType.LoadingTip);
            }
            requestData();
        }
    }
}
