/*
 * Shows a media item's comment list and handles posting, deleting, liking and sharing for it,
 * leaving the request URL, parameters, layout and source codes to subclasses. onCreateView builds
 * the list, tips view and input area, then requestData asks CommentPresenter for a page. The
 * presenter answers through callbacks that feed dealWithCommentResult, dealWithSendCommentResult
 * and dealWithDeleteCommentResult, which edit the MainCardAdapter's cards and the footer. EventBus
 * keeps other comment pages in step: the fragment posts CommentEvent and CommentSupportEvent and
 * also receives them, so it registers in onCreate and unregisters in onDestroy. A comment typed
 * before login is cached and sent once a login event arrives while the fragment is in the
 * foreground.
 */
package com.kg.v1.comment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import common.model.FavoriteEvent;
import common.model.PlaybackEvent;

import app.adolescent.AdolescentModeHelper;
import app.feed.ui.FeedUiConfig;

import mine.MineServiceProxy;

import com.mirovex.base.VisibilityAwareFragment;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.v1.model.CommentBeanMsg;
import com.mirovex.v3.model.comment.AbsCommentBean;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.comment.ReplyBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.card.CardConfig;
import com.pelteno.prompt.ConfirmDialog;
import com.pelteno.prompt.PromptManager;
import com.pelteno.view.Tips;
import com.daldevik.module.primaryplayer.PlayerCmdListener;
import com.daldevik.view.RefreshListView;
import com.app.ui.card.BlockType;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.app.ui.card.MainCardAdapter;
import com.kg.v1.card.view.MainCardView;
import com.kg.v1.comment.model.CommentInputContent;
import com.kg.v1.comment.model.CommentListResult;
import com.kg.v1.comment.present.CommentPresenter;
import com.kg.v1.comment.view.CommentActionListener;
import com.kg.v1.comment.view.CommentCombinationView;
import com.kg.v1.comment.view.CommentInputListener;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.CommentEvent;
import com.kg.v1.eventbus.CommentSupportEvent;
import com.kg.v1.logic.ClientShowHelper;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.player.CardListHelper;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.share.ShareBean;
import com.kg.v1.share.ShareDialog;
import com.kg.v1.share.ShareHelper;

import appcontext.AppContextHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.okhttp.ServerErrorException;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * Base comment page.
 */
public abstract class AbsCommentFragment extends VisibilityAwareFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, Tips.TipCallback, PlayerCmdListener, RefreshListView.FooterRefreshListener,
        CommentInputListener, CommentActionListener, ShareDialog.ShareDialogListener {

    /**
     * Set to 256 before each request; the first-page result then sets 257 on success or 258 on
     * failure, and isCommendRequestFail reads 258.
     */
    protected int commentDataRequestStatus = 256; //评论请求状态
    protected ClientShowHelper mClientShowHelper;//client show helper
    /**
     * Filled and emptied by CommentEvent ids; dealWithCommentResult removes these ids from each
     * incoming page, so a comment already inserted locally is not listed a second time.
     */
    protected List<String> mCommentSendCacheList;//存储当前节目生成对应的未发送成功缓存多个评论ID
    /**
     * Set in onStart and onStop; a login event that arrives while this is true does not send the
     * cached comment.
     */
    protected boolean isInBackground = false; // 是否在后台
    protected Tips mTips;//tips
    protected RefreshListView mListView;//comment listview
    protected boolean isCommentAreaScroll = false;//评论界面是否已滑动到评论区
    protected View mView;
    protected CardConfig<CardDataItemForMain, CardEventParams> mCardEventImpl;//card event
    protected CommentCombinationView comment_input_area;
    protected MainCardAdapter mCardAdapter;//card adapter
    protected String mCommentDetailIdShowLater; // 延迟显示评论详情ID
    /**
     * Raised by onRequestLoginForComment and cleared before the cached comment is sent, or when
     * comment details open, so a later login event does not resend it.
     */
    protected boolean isNeedSendCommentAfterLogin = false;
    protected CommentPresenter mCommentPresenter;
    /**
     * Holds the latest draft, from onCommentChanged or a login request, so it can be sent after
     * login; sendComment clears it.
     */
    private CommentInputContent mCacheCommentForUserLoginBack;
    protected ShareDialog shareDialog; // 分享按钮的dialog
    /**
     * Header card of the last comment result, or null. When set, new comments are sent as replies
     * to its cmtId, and each successful send raises its reply count.
     */
    protected CommentBean commentHeader;

    /**
     * Events that carry this fragment's own source are skipped, so only support changes posted by
     * pages with a different source are applied here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSupportEvent(CommentSupportEvent event) {
        if (event.getSource() != getCommentSource()) {
            updateCommentSupport(event.getCmtId(), event.isSupport());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSendEvent(CommentEvent event) {
        // addCommentCard adds the bean only when its video id matches this page's media id, so
        // events for other media add nothing.
        if (event.getNewCommentBean() != null) {
            addCommentCard(event.getNewCommentBean());
        }
        if (!TextUtils.isEmpty(event.getCmtId())) {
            if (mCommentSendCacheList == null) {//null handle
                mCommentSendCacheList = new ArrayList<>();
            }
            // The contains checks keep the cache free of duplicate ids and make removing an absent
            // id a no-op.
            if (event.isAdd() && !mCommentSendCacheList.contains(event.getCmtId())) {//新增缓存未发送评论
                mCommentSendCacheList.add(event.getCmtId());
            } else if (!event.isAdd() && mCommentSendCacheList.contains(event.getCmtId())) {///删除未发送的评论
                mCommentSendCacheList.remove(event.getCmtId());
            }
        }
    }

    @Subscribe
    public void onUserLoginEvent(PlaybackEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = " + event);
        }
        // Only position 0 triggers a send. The flag is cleared before sending so a repeated event
        // cannot post the same comment twice, and an invalid or missing draft is dropped silently.
        if (!isInBackground) {
            if (event.getPosition() == 0) {
                if (isNeedSendCommentAfterLogin) {
                    isNeedSendCommentAfterLogin = false;
                    if (mCacheCommentForUserLoginBack != null && mCacheCommentForUserLoginBack.isValid()) {
                        if (comment_input_area != null) {
                            // Puts the input area into its sending state before the request, the
                            // same state a normal send would leave it in.
                            comment_input_area.showSendingState();
                        }
                        sendComment(mCacheCommentForUserLoginBack);
                    }
                }
            }
        }
    }

    @Override
    protected void handleMessageImpl(Message msg) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView, because the client-show start and stop calls null-check
        // this helper and otherwise do nothing.
        mClientShowHelper = new ClientShowHelper("5");
        // The presenter reports back through this fragment's callbacks, so requestData,
        // sendComment and deleteComment all depend on it being created here.
        mCommentPresenter = new CommentPresenter(getActivity(), this);
        // Must stay paired with the unregister in onDestroy; the @Subscribe handlers only run
        // while registered.
        EventBus.getDefault().register(this);//注册EventBus
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in mView, so a second onCreateView reuses the same list and
        // adapter instead of rebuilding them, although the data request below still runs every
        // time.
        if (mView == null) {
            mView = View.inflate(getContext(), getLayoutRes(), null);
            SkinManager.getInstance().applySkin(mView, true);
            mListView = (RefreshListView) mView.findViewById(R.id.player_details_refresh_list_view);
            mListView.setOnScrollListener(this);
            View headerView = createHeaderView();
            if (headerView != null) {
                mListView.addHeaderView(headerView, null, true);
            }
            if (isNeedInitCommentInputArea()) {
                comment_input_area = (CommentCombinationView) mView.findViewById(R.id.comment_input_area);
                comment_input_area.setUploading(getMediaId() != null && getMediaId().startsWith("file://"));
                comment_input_area.setSource(getCommentSource());
                comment_input_area.setCallback(this);
                // The input area is hidden when the subclass asks for it or when monitoring mode
                // is on; dealWithCommentResult applies the same rule again after a first load.
                comment_input_area.setVisibility(this.isHiddenCommentInputArea()
                        || AdolescentModeHelper.getInstance().isMonitoringEnabled() ? View.GONE : View.VISIBLE);
            }
            mTips = (Tips) mView.findViewById(R.id.play_details_tips);
            mTips.setStyle(false);
            mTips.setTipCallback(this);
            mCardEventImpl = getCardEventListener();
            mCardAdapter = new MainCardAdapter(getActivity(), mCardEventImpl);
            mListView.setAdapter(mCardAdapter);
            mListView.setPullUpListener(this);
            // Pull-up loading stays off until dealWithCommentResult sees a page that may have more
            // data.
            mListView.setActive(false);
            if (this.isNeedInitCommentInputArea()) {
                // Favorite and comment counts come from the current media item, and default to
                // false and "0" when it or its stats are missing.
                comment_input_area.updateFavorite(isFav(), favNum());//点赞状态初始化
                comment_input_area.updateCommentNum(commentNum());//评论数初始化
            }
        }
        // The loading tip is shown before the request, and the result handlers replace it through
        // the footer and tips.
        if (canRequestData()) {
            mTips.showTip(Tips.TipType.LoadingTip);
            requestData();
        }
        // After a state restore the input panel is hidden on a later UI pass, once the view has
        // been attached, so a restored page does not open with the input panel showing.
        if (savedInstanceState != null && comment_input_area != null) {
            comment_input_area.post(new Runnable() {
                @Override
                public void run() {
                    if (comment_input_area != null) {
                        comment_input_area.hideInputPanel();
                    }
                }
            });
        }
        return mView;
    }

    protected void requestData() {
        // Resetting to 256 means a stale 258 from an earlier failure no longer counts as failed
        // while this request is pending.
        commentDataRequestStatus = 256;
        if (mCommentPresenter != null) {
            mCommentPresenter.requestCommentList(getRequestCommentUrl(), getRequestParams());
        }
    }

    /**
     * 列表信息流是否可用，默认可用
     */
    protected boolean canRequestData() {
        return true;
    }

    /**
     * 是否隐藏评论框，默认需要显示评论框
     */
    protected boolean isHiddenCommentInputArea() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        isInBackground = false;
        // Exposure tracking runs only while the fragment is started;
        // startCalculateCommentClientShow adds further visibility and data checks.
        startCalculateCommentClientShow();
    }

    @Override
    public void onStop() {
        super.onStop();
        isInBackground = true;
        stopCaculateCommentClientShow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCacheCommentForUserLoginBack = null;
        mCommentSendCacheList = null;
        // Stops the @Subscribe handlers from running on a destroyed fragment; the caches are
        // cleared first so a late call finds nothing to resend.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mClientShowHelper != null) {
            // Landscape stops comment exposure tracking, and any other orientation restarts it,
            // which still requires all of its foreground conditions.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                stopCaculateCommentClientShow();
            } else {
                startCalculateCommentClientShow();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Footer views mark their buttons with this tag: "retry" reloads the list and "input"
        // opens the comment input. Views without a String tag are ignored.
        Object tag = v.getTag(R.id.refresh_list_view_footer_view_tag);
        if (tag instanceof String) {
            if (TextUtils.equals("retry", String.valueOf(tag))) {
                requestData();
            } else if (TextUtils.equals("input", String.valueOf(tag))) {
                showInputCommentDialog(null);
            }
        }
    }

    protected View createHeaderView() {
        return null;
    }

    protected ShareBean buildShareBean() {
        return null;
    }

    protected ReplyBean getReplyBean() {
        return null;
    }

    protected CardEventHandler getCardEventListener() {
        // The default handler routes card clicks back into this fragment's reply, delete, support
        // and share logic.
        return new CommentCardCallback(getActivity());
    }

    protected boolean isNeedInitCommentInputArea() {
        return true;
    }

    public void setCommentInputArea(CommentCombinationView commentInputArea) {
        // Only the first area set is kept, so a later call cannot replace an area already bound in
        // onCreateView.
        if (comment_input_area == null) {
            comment_input_area = commentInputArea;
        }
    }

    public void startCalculateCommentClientShow() {
        if (mClientShowHelper != null) {
            // Tracking starts only when the fragment is visible and in the foreground, the adapter
            // has cards, the media item has an id and the list exists; only comment cards of that
            // media id found in the list area are passed on.
            if (!mIsHidden && isForeground && mCardAdapter != null && mCardAdapter.getCount() > 0
                    && getCurrentBbMediaItem() != null && !TextUtils.isEmpty(getCurrentBbMediaItem().getMediaId()) && mListView != null) {
                List<MainCardView> commentCards = CardListHelper.findCommentCardViewsInArea(getCurrentBbMediaItem().getMediaId(), mListView);
                mClientShowHelper.startCommentShow(getCurrentBbMediaItem(), commentCards, getCommentSource());
            }
        }
    }

    public void stopCaculateCommentClientShow() {
        // Stops only when the adapter has cards, mirroring the start condition, so an empty list
        // never ends a session it did not start.
        if (mClientShowHelper != null && mCardAdapter != null && mCardAdapter.getCount() > 0) {
            mClientShowHelper.stopCommentShow(getCurrentBbMediaItem(), getCommentSource());
        }
    }

    protected String getMediaId() {
        // Returns an empty string rather than null when there is no media item, which sendComment
        // and addCommentCard treat as "no media".
        return getCurrentBbMediaItem() != null ? getCurrentBbMediaItem().getMediaId() : "";
    }

    protected VideoModel getVideoModel() {
        return null;
    }

    protected boolean isFav() {
        return getCurrentBbMediaItem() != null && getCurrentBbMediaItem().getBbMediaRelation() != null
                && getCurrentBbMediaItem().getBbMediaRelation().getFavorite();
    }

    protected String favNum() {
        // Returns the stored string unparsed, and "0" when the item or its stats are missing.
        return getCurrentBbMediaItem() != null && getCurrentBbMediaItem().getBbMediaStat() != null
                ? getCurrentBbMediaItem().getBbMediaStat().getFavoriteNum() : "0";
    }

    protected String commentNum() {
        return getCurrentBbMediaItem() != null && getCurrentBbMediaItem().getBbMediaStat() != null
                ? getCurrentBbMediaItem().getBbMediaStat().getCommentNum() : "0";
    }

    protected String getRecType() {
        // Empty string when there is no item or no reason object; showShareDialog passes this to
        // its share-click report.
        return getCurrentBbMediaItem() != null && getCurrentBbMediaItem().getReason() != null ? getCurrentBbMediaItem().getReason().getRecType() : "";
    }

    ////////////////////////////////events handle/////////////////////////////////////////
    public boolean isShareDialogShow() {
        // True only while the dialog from the last showShareDialog call is still showing.
        return shareDialog != null && shareDialog.isShowing();
    }

    @Override
    public void onLoadCommentDataFailure(int loadMode) {
        dealWithCommentResult(false, loadMode, null);
    }

    @Override
    public void onLoadCommentDataSuccess(int loadMode, CommentListResult commentListResult) {
        dealWithCommentResult(true, loadMode, commentListResult);
    }

    @Override
    public void onSendCommentSuccess(AbsCommentBean absCommentBean) {
        dealWithSendCommentResult(absCommentBean, null);
    }

    @Override
    public void onSendCommentFailure(NetException e) {
        dealWithSendCommentResult(null, e);
    }

    @Override
    public void onRequestLoginForComment(CommentInputContent deprecatedCommentData) {
        // The sending state is cleared because the comment is not sent now; onUserLoginEvent sends
        // the cached draft later.
        if (comment_input_area != null) {
            comment_input_area.clearSendingState();
        }
        mCacheCommentForUserLoginBack = deprecatedCommentData;
        isNeedSendCommentAfterLogin = true;
    }

    @Override
    public void onDeleteCommentSuccess(String isDel, String cmtId) {
        dealWithDeleteCommentResult(true, cmtId);
    }

    @Override
    public void onDeleteCommentFailure(String cmtId) {
        dealWithDeleteCommentResult(false, cmtId);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //mListView滚动监听
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //mListView滚动监听
    }

    ////////////////////////////////events handle/////////////////////////////////////////

    ////////////////////////////////app callback/////////////////////////////////////////
    @Override
    public void onGetUserInput(CommentInputContent deprecatedCommentData) {
        sendComment(deprecatedCommentData);
    }

    @Override
    public void onDismiss() {
        // A cancel is reported only for a verified user on a media item with an id.
        if (getCurrentBbMediaItem() != null && KgUserInfo.getInstance().isVerified() && !TextUtils.isEmpty(getCurrentBbMediaItem().getMediaId())) {
            StatisticsReporter.getInstance().reportCommentCancel(getCurrentBbMediaItem(), null, getCommentSource() + "");
        }
    }


    @Override
    public void onCommentChanged(CommentInputContent deprecatedCommentData) {
        // Keeps the newest draft so that a login started afterwards sends the latest text.
        mCacheCommentForUserLoginBack = deprecatedCommentData;
    }

    @Override
    public boolean onUserClickEvent(int event) {
        boolean isConsumed = false;
        // Only the comment action reports the event as consumed; like, share and unknown codes
        // return false.
        switch (event) {
            case 1: // like video
                executeToggleLike();
                break;
            case 3: // comment
                showInputCommentDialog(null);
                isConsumed = true;
                break;
            case 4: // share
                showShareDialog();
                break;
        }
        return isConsumed;
    }

    @Override
    public void onRequestRetry() {
        mTips.showTip(Tips.TipType.LoadingTip);
        requestData();
    }

    @Override
    public void onRequestJump() {

    }

    @Override
    public void cmd(int cmd, Object... args) {

    }

    /**
     * A non-empty cmtId jumps to that comment and then smooth-scrolls to it. A null or empty
     * cmtId, or one not found, jumps to the first comment position instead, clamped to 0, and
     * marks the comment area as scrolled only if that position is past the top.
     */
    protected void scrollToComment(String cmtId) {
        int cmtIndex = -1;//default do not scroll
        if (!TextUtils.isEmpty(cmtId)) {
            cmtIndex = getCommentIndex(cmtId);
        }
        if (cmtIndex >= 0) {
            mListView.setSelection(cmtIndex);
            if (!TextUtils.isEmpty(cmtId)) {
                mListView.smoothScrollToPosition(cmtIndex);
            }
            isCommentAreaScroll = true;
        } else {
            if (mCardAdapter.getCount() > 0) {
                int firstCmtIndex = CardListHelper.findInsertPosition(mCardAdapter, false, null);
                mListView.setSelection(Math.max(0, firstCmtIndex));
                if (firstCmtIndex > 0) {
                    isCommentAreaScroll = true;
                }
            }
        }
    }

    protected int getCommentIndex(String cmtId) {
        // Passes TextUtils.isEmpty(cmtId) as the lookup flag, so an empty id asks CardListHelper
        // for the default position instead of a specific comment; a null adapter gives -1.
        return mCardAdapter != null ? CardListHelper.findInsertPosition(mCardAdapter, TextUtils.isEmpty(cmtId), cmtId) : -1;
    }

    @Override
    public void updateReplyNum(String deleted, String replyed, boolean isAdd) {
        // Unlike updateCommentCount, the stored comment count is only shown again here (parsed and
        // clamped to at least 0), not changed, while reply counts on the cards are still updated.
        if (getCurrentBbMediaItem() == null || getCurrentBbMediaItem().getBbMediaStat() == null) {
            return;
        }
        int oldCmtNum = Math.max(StringUtils.toInt(getCurrentBbMediaItem().getBbMediaStat().getCommentNum(), 0), 0);
        if (comment_input_area != null) {
            comment_input_area.updateCommentNum(String.valueOf(oldCmtNum));
        }
        CardListHelper.updateReplyCount(mListView, mCardAdapter, deleted, replyed, isAdd);
        // When a reply is removed, the card whose cmtId matches replyed is also taken out of the
        // adapter.
        if (!isAdd && !TextUtils.isEmpty(replyed)) {
            CardDataItemForMain targetCommentCard = findSpecialCommentCardItemByCmtId(mCardAdapter, replyed);
            if (targetCommentCard != null) {
                if (mCardAdapter != null) {
                    mCardAdapter.removeItem(targetCommentCard);
                }
            }
        }
    }
    ////////////////////////////////app callback/////////////////////////////////////////

    protected void executeToggleLike() {
        BbMediaItem mediaItem = getCurrentBbMediaItem();
        // Nothing happens without a relation object, because the current like state is read from
        // it.
        if (mediaItem == null || mediaItem.getBbMediaRelation() == null) {
            return;
        }
        boolean isInterested = mediaItem.getBbMediaRelation().getFavorite();
        boolean isLike = !isInterested;
        PlayerLauncher.reportRecommendAction(mediaItem.getMediaId(), mediaItem.getReason() != null ? mediaItem.getReason().getRecType() : "", isLike);
        if (mediaItem.getBbMediaStat() != null) {
            int favoriteNum = StringUtils.toInt(mediaItem.getBbMediaStat().getFavoriteNum(), 0);
            // Example: a stored favorite count of "12" on a liked item becomes "11" and the item
            // turns unliked; an unparsable count is read as 0, so liking gives "1".
            favoriteNum = isInterested ? favoriteNum - 1 : favoriteNum + 1;
            mediaItem.getBbMediaStat().setFavoriteNum(String.valueOf(favoriteNum));
            if (comment_input_area != null) {
                comment_input_area.updateFavorite(!isInterested, String.valueOf(favoriteNum));
            }
        }
        mediaItem.getBbMediaRelation().setFavorite(!isInterested);
        FavoriteEvent event = new FavoriteEvent(!isInterested, mediaItem.getMediaId());
        // The fragment's hash is stored in position so that receivers can tell which page posted
        // the event.
        event.position = hashCode();
        EventBus.getDefault().post(event);
        // Source 2 also syncs the new state to the feed player.
        if (getFromSource() == 2) {
            FeedPlayerManager.getInstance().syncFavorite(!isInterested);
        }
        StatisticsReporter.getInstance().reportFavoriteClick(mediaItem, 2, !isInterested);
    }

    protected abstract Map<String, Object> getRequestParams();

    protected abstract String getRequestCommentUrl();

    protected abstract int getLayoutRes();

    protected abstract int getCommentSource();

    protected abstract int getFromSource();

    protected void detailsShowCommentDetails(CardDataItemForMain cardDataItem, CommentBeanMsg bbMsgMe, boolean napping) {
        // Opening details cancels any pending send after login. The default only reports the
        // click; subclasses may override it to open a details view.
        this.isNeedSendCommentAfterLogin = false;
        if (getCurrentBbMediaItem() != null) {
            StatisticsReporter.getInstance().reportCommentClick(getCurrentBbMediaItem(), String.valueOf(getCommentSource()), false);
        }
    }

    protected final boolean isCommendRequestFail() {
        // True only when the first load failed (status 258) and the adapter holds no comment-type
        // cards.
        return commentDataRequestStatus == 258 && isNobodyCommented();
    }

    /**
     * 显示评论输入view
     *
     * @param card 评论item
     */
    protected void showInputCommentDialog(CardDataItemForMain card) {
        // With no network nothing opens and no show is reported; the card argument is not read in
        // this default version.
        if (PlayerLauncher.checkNetworkWithTip()) {
            if (comment_input_area != null) {
                comment_input_area.showInputDialog(getActivity());
            }
            BbMediaItem item = getCurrentBbMediaItem();
            if (item != null) {
                StatisticsReporter.getInstance().reportCommentShow(item);
            }
        }
    }

    @Override
    public void requestExecuteLoadingMore() {
        // Loading more uses the same request path as a refresh, with the same URL and parameters.
        requestData();
    }

    protected void showShareDialog() {
        ShareBean mShareBean = buildShareBean();
        // Without a share bean there is no dialog, and the early return leaves shareDialog as it
        // was.
        if (mShareBean == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "dirty data for share");
            }
            return;
        }
        // Share types 1, 11, 9 and 10 get share position 4; other types keep theirs.
        if (mShareBean.getShareType() == 1
                || mShareBean.getShareType() == 11
                || mShareBean.getShareType() == 9
                || mShareBean.getShareType() == 10) {
            mShareBean.setSharePosition(4);
        }
        // Source 11 skips the general share-click report, and source 7 also sends a comment-share
        // report that reads the media item without a null check.
        if (getCommentSource() != 11) {
            StatisticsReporter.getInstance().reportShareClick(mShareBean, getRecType());
        }
        if (getCommentSource() == 7) {
            StatisticsReporter.getInstance().reportCommentShare(mShareBean, String.valueOf(7)
                    , String.valueOf(getCurrentBbMediaItem().getStatisticFromSource()));
        }
        // The dialog is kept so isShareDialogShow can report it, and this fragment is set as its
        // listener when one is created.
        shareDialog = MineServiceProxy.getInstance().createShareHelper(getActivity(), 0, mShareBean);
        if (shareDialog != null) {
            shareDialog.setShareListener(this);
        }
    }

    // 评论数据处理方法
    protected void dealWithCommentResult(boolean promoteFetch, int loadMode, CommentListResult commentListResult) {
        // Results that arrive after the fragment is detached are dropped, since the code below
        // needs resources and views.
        if (!isAdded()) {
            return;
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "处理顺序", "dealWithCommentResult");
        }
        List<CardDataItemForMain> cardDataList = commentListResult != null ? commentListResult.getCardList() : null;//获取评论数据list
        boolean hasData = cardDataList != null && !cardDataList.isEmpty();//数据是否不为空
        //update commentHeader
        if (commentListResult != null && commentListResult.getHeaderCard() != null) {
            this.commentHeader = commentListResult.getHeaderCard().getCommentBean();//评论卡数据
        } else {
            this.commentHeader = null;
        }
        if (loadMode == 1) {//刷新数据流程(第一次加载数据)
            if (comment_input_area != null) {
                comment_input_area.setVisibility(this.isHiddenCommentInputArea()
                        || AdolescentModeHelper.getInstance().isMonitoringEnabled() ? View.GONE : View.VISIBLE);
            }
            // Only a first load (loadMode 1) touches the status field and the input area's
            // visibility; load-more results leave both alone.
            this.commentDataRequestStatus = promoteFetch ? 257 : 258;
        }
        if (cardDataList != null && !cardDataList.isEmpty()) {//评论数据list不为空
            if (mCommentSendCacheList != null && !mCommentSendCacheList.isEmpty()) {//缓存评论数据是否为空
                // Strips the ids in the local send cache from the incoming page, so comments
                // already inserted locally are not added a second time.
                for (String cmtId : mCommentSendCacheList) {
                    if (!TextUtils.isEmpty(cmtId)) {
                        CardDataItemForMain cache = findSpecialCommentCardItemByCmtId(cardDataList, cmtId);
                        if (cache != null) {
                            cardDataList.remove(cache);
                        }
                    }
                }
            }
            // On a first load outside source 67, the item's attached message decides the order: no
            // message adds the page as is; types 3020 and 3010 move or build the matching comment
            // card at index 0; types 9000 and 3011 add the page and then open comment details;
            // other types add the page unchanged.
            if (loadMode == 1 && this.getFromSource() != 67) {
                BbMediaItem bbMediaItem = getCurrentBbMediaItem();
                CommentBeanMsg bbMsgMe = bbMediaItem != null ? bbMediaItem.getCommentBeanMsg() : null;
                if (bbMsgMe == null) {
                    mCardAdapter.addItems(cardDataList);
                } else if (bbMsgMe.msgType == 3020 || bbMsgMe.msgType == 3010) {
                    if (bbMsgMe.videoComment != null) {
                        CardDataItemForMain cacheChildCommentCard = findSpecialCommentCardItemByCmtIdAndType(cardDataList, bbMsgMe.videoComment.getCmtId(), CardType.Comment);
                        if (cacheChildCommentCard != null) {
                            cardDataList.remove(cacheChildCommentCard);
                        }
                        // If the page lacked the message's comment, a card is built from the
                        // message; either way that card goes to the front before the page is
                        // added.
                        if (cacheChildCommentCard == null) {
                            CardDataItemForMain bbCommentCard = CardListHelper.buildCommentCard(getCurrentBbMediaItem(), bbMsgMe);
                            cardDataList.add(0, bbCommentCard);//添加我的评论msg卡片到卡数据list
                            mCardAdapter.addItems(cardDataList);
                        } else {
                            cardDataList.add(0, cacheChildCommentCard);
                            mCardAdapter.addItems(cardDataList);
                        }
                    }
                } else if (bbMsgMe.msgType == 9000 || bbMsgMe.msgType == 3011) {
                    mCardAdapter.addItems(cardDataList);
                    detailsShowCommentDetails(CardListHelper.buildCommentCard(getCurrentBbMediaItem(), bbMsgMe), bbMsgMe, false);
                } else {
                    mCardAdapter.addItems(cardDataList);
                }
            } else {
                BbMediaItem bbMediaItem = getCurrentBbMediaItem();
                CommentBeanMsg bbMsgMe = bbMediaItem != null ? bbMediaItem.getCommentBeanMsg() : null;
                // On load-more, or for source 67, the comment named by the item's message is
                // removed from the page and not re-added, which avoids a duplicate of a card
                // already placed during the first load.
                if (bbMsgMe != null && bbMsgMe.videoComment != null) {//替换 comment to be bbMsgMe's rely
                    CardDataItemForMain exTarget = findSpecialCommentCardItemByCmtIdAndType(cardDataList, bbMsgMe.videoComment.getCmtId(), CardType.Comment);
                    if (exTarget != null) {
                        cardDataList.remove(exTarget);
                    }
                }
                mCardAdapter.addItems(cardDataList);
            }
        }
        // A successful but empty page turns pull-up loading off and marks the list as having no
        // more data; any other outcome, including a failure, keeps loading on so the user can try
        // again.
        if (promoteFetch && !hasData) {//请求成功且没有更多数据
            mListView.setActive(false);
            mListView.setNoMoreData(true);
        } else {
            mListView.setActive(true);
            mListView.setNoMoreData(false);
        }
        mListView.onRefreshComplete();// 刷新结束
        boolean commentNumGreatZero = mCardAdapter != null && mCardAdapter.getCount() > 0;
        // Footer states: an empty successful first load shows the empty-comment footer (except for
        // source 67) and marks it as having no content if the adapter is empty; an empty later
        // page shows "no more"; a failure shows a retry footer on the first load and a load-more
        // failure otherwise; a non-empty page shows "load more".
        if (promoteFetch && !hasData && loadMode == 1) {//加载更多逻辑处理
            if (this.getFromSource() != 67) {
                mListView.getFooterRefreshView().showEmptyComment(this);
            }
            if (!commentNumGreatZero) {
                mListView.getFooterRefreshView().setHasContent(false);
            }
        } else if (promoteFetch && !hasData) {
            mListView.getFooterRefreshView().showNoMore();
        } else if (!promoteFetch) {
            if (loadMode == 1) {
                mListView.getFooterRefreshView().showLoadFailed(this);
            } else {
                mListView.getFooterRefreshView().showLoadMoreFailed();
            }
        } else {
            mListView.getFooterRefreshView().showLoadMore();
        }
    }

    protected void dealWithSendCommentResult(AbsCommentBean absCommentBean, NetException exception) {
        if (!isAdded()) {
            return;
        }
        BbMediaItem item = getCurrentBbMediaItem();
        boolean successful = absCommentBean != null;
        // A failed send has no bean, so the report carries an empty comment and id, status -1 and
        // the exception's message if there is one.
        String comment = absCommentBean != null ? absCommentBean.getComment() : "";
        if (!successful) {
            if (item != null) {
                StatisticsReporter.getInstance().reportCommentPost(absCommentBean, item, "",
                        String.valueOf(getCommentSource()), comment, null, null, 0, -1,
                        false, exception == null ? "" : exception.getMessage());

            }
            // The exception's own message is shown unless there is no exception or its cause is a
            // ServerErrorException, in which case a generic send-failed string is shown.
            PromptManager.getInstance().showToast(AppContextHolder.getContext(), exception != null && !(exception.getCause() instanceof ServerErrorException) ? exception.getMessage() : AppContextHolder.getContext().getString(R.string.kg_send_comment_failed));
            if (comment_input_area != null) {
                comment_input_area.clearSendingState();//清除发布状态
            }
        } else {
            // The bean is marked as sent by this user before it is added, and the input is cleared
            // and hidden only on success, so a failed draft stays editable.
            absCommentBean.setSendBySelf(true);
            if (comment_input_area != null) {
                comment_input_area.clearInput();
                comment_input_area.hideInputPanel();
            }
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "send comment ");
            }
            PromptManager.getInstance().showToast(getActivity(), getResources().getString(R.string.kg_send_comment_ok));
            // Inserts the card and raises the comment count; the CommentEvent posted next is also
            // received by this fragment and puts the cmtId into the send cache.
            addCommentCard(absCommentBean);
            // With a header the new comment is a reply, so the header's reply count goes up and
            // the event carries the header's video and cmtId; without one the event carries this
            // media id and the comment text.
            if (commentHeader != null) {
                commentHeader.setReplyNum(commentHeader.getReplyNum() + 1);
                CommentEvent event = new CommentEvent(true, absCommentBean.getCmtId(), commentHeader.getVideoId(), item != null ? item.hashCode() : -1);
                event.setHeadCmtId(commentHeader.getCmtId());
                EventBus.getDefault().post(event);
            } else {
                CommentEvent event = new CommentEvent(true, absCommentBean.getCmtId(), getMediaId(), item != null ? item.hashCode() : -1);
                event.setAddCommentContent(comment);
                EventBus.getDefault().post(event);
            }
            int from = getFromSource();
            // Sources 2, 67 and 54 also notify the feed player that a comment was sent.
            if (from == 2 || from == 67 || from == 54) {
                FeedPlayerManager.getInstance().onCommentSent();
            }
            // A null id scrolls to the first comment position, where addCommentCard placed the new
            // card.
            scrollToComment(null);
            if (item != null) {
                // The replied-to id is the ReplyBean's reply cmtId when non-empty, else the
                // header's cmtId, else null; the replied-to user follows the same order. The
                // featured flag is 2 or 1 for a reply whose target comment is or is not featured,
                // and -1 otherwise.
                StatisticsReporter.getInstance().reportCommentPost(absCommentBean, item, absCommentBean.getCmtId(),
                        String.valueOf(getCommentSource()), comment,
                        absCommentBean instanceof ReplyBean && !TextUtils.isEmpty(((ReplyBean) absCommentBean).getReplyCmtId()) ? ((ReplyBean) absCommentBean).getReplyCmtId() : commentHeader != null ? commentHeader.getCmtId() : null,
                        absCommentBean instanceof ReplyBean && ((ReplyBean) absCommentBean).getReplyUser() != null && !TextUtils.isEmpty(((ReplyBean) absCommentBean).getReplyUser().getUserId()) ? ((ReplyBean) absCommentBean).getReplyUser().getUserId() : commentHeader != null ? commentHeader.getUserId() : null,
                        absCommentBean.getCommentAnnexType(),
                        absCommentBean instanceof ReplyBean ? ((ReplyBean) absCommentBean).getReplyComment() != null ? ((ReplyBean) absCommentBean).getReplyComment().isFeatured() ? 2 : 1 : -1 : -1, true, null);
            }
        }
    }

    // 删除评论事件
    protected void dealWithDeleteCommentResult(boolean success, String cmtId) {
        if (!isAdded()) {
            return;
        }
        // A failed delete, or a success that arrives with no adapter, only shows the delete-failed
        // toast.
        if (success && mCardAdapter != null) {
            CardDataItemForMain cardItem = findSpecialCommentCardItemByCmtId(mCardAdapter, cmtId);
            if (cardItem != null && cardItem.getCommentBean() != null) {
                // A comment with no replies is removed outright; one with replies stays as a
                // placeholder with deleted text, so its replies keep their parent.
                if (cardItem.getCommentBean().getReplyNum() <= 0) {//没有回复
                    mCardAdapter.removeItem(cardItem);
                    // When no comment cards remain, the block header card is removed and the
                    // empty-comment footer is shown, marked as having content only if other cards
                    // are still in the adapter.
                    if (CardListHelper.findFirstCommentIndex(mCardAdapter) < 0) {
                        CardDataItemForMain commentBlockHeader = mCardAdapter.findItemByCardType(CardType.BlockHeader);
                        if (commentBlockHeader != null) {
                            mCardAdapter.removeItem(commentBlockHeader);
                        }
                        boolean nobodyCommented = mCardAdapter.getCount() == 0;//是否没有评论刷新卡
                        mListView.getFooterRefreshView().showEmptyComment(this);
                        mListView.getFooterRefreshView().setHasContent(!nobodyCommented);//没有评论刷新卡
                    }
                } else {
                    cardItem.getCommentBean().setComment(getString(R.string.kg_comment_has_deleted));
                    cardItem.getCommentBean().setIsDel(true);
                    CardListHelper.refreshCardView(mListView, cardItem);
                }
                // Removing the id from the send cache lets a later server page show that id again
                // if it is still listed.
                if (mCommentSendCacheList != null && mCommentSendCacheList.contains(cmtId)) {//如果本地的缓存列表包含当前删除的对应的子评论信息，删除缓存评论
                    mCommentSendCacheList.remove(cmtId);//就移除
                }
                // Lowers the stored comment count by one and updates the reply counts for the
                // deleted id.
                updateCommentCount(cmtId, null, false);
                if (getCurrentBbMediaItem() != null) {
                    CommentEvent event = new CommentEvent(false, cmtId, getCurrentBbMediaItem().getMediaId(), getCurrentBbMediaItem() != null ? getCurrentBbMediaItem().hashCode() : -1);
                    EventBus.getDefault().post(event);
                }
                if (cardItem.getCommentBean() != null && getCurrentBbMediaItem() != null) {
                    CommentBean bean = cardItem.getCommentBean();
                    StatisticsReporter.getInstance().reportCommentDelete(bean, getCurrentBbMediaItem(), String.valueOf(getCommentSource()));
                }
            }
        } else {
            PromptManager.getInstance().showToast(getActivity(), getResources().getString(R.string.kg_send_comment_delete_failed));
        }
    }

    /**
     * 发布评论
     *
     * @param deprecatedCommentData 评论内容
     */
    private void sendComment(CommentInputContent deprecatedCommentData) {
        // Nothing is sent when there is no media id; the login cache is cleared before sending, so
        // a pending draft is not sent a second time after login.
        if (!TextUtils.isEmpty(getMediaId())) {
            mCacheCommentForUserLoginBack = null;
            // The header's cmtId, when present, and the subclass's reply bean decide what the new
            // comment replies to.
            mCommentPresenter.sendComment(deprecatedCommentData, getMediaId(), commentHeader != null ? commentHeader.getCmtId() : null, getReplyBean());
        }
    }

    // 删除发表过的评论或者删除发送中的评论
    private void deleteComment(final CardDataItemForMain dataItemForMain) {
        ConfirmDialog.show(
                getActivity(),
                getResources().getString(R.string.kg_send_comment_delete_confirm),
                getResources().getString(R.string.common_dialog_delete),
                getResources().getString(R.string.common_dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dataItemForMain != null) {
                            // Child-comment cards take their ids from the reply bean and other
                            // cards from the comment bean, and a missing bean gives an empty
                            // string.
                            String cmtId = dataItemForMain.getCardType() == CardType.ChildComment ? dataItemForMain.getReplyBean() != null ? dataItemForMain.getReplyBean().getCmtId() : "" : dataItemForMain.getCommentBean() != null ? dataItemForMain.getCommentBean().getCmtId() : "";
                            String videoId = dataItemForMain.getCardType() == CardType.ChildComment ? dataItemForMain.getReplyBean() != null ? dataItemForMain.getReplyBean().getVideoId() : "" : dataItemForMain.getCommentBean() != null ? dataItemForMain.getCommentBean().getVideoId() : "";
                            //说明评论是发送成功的
                            if (!TextUtils.isEmpty(cmtId)) {
                                mCommentPresenter.deleteComment(cmtId, videoId);
                                PromptManager.getInstance().showToast(getActivity(), getResources().getString(R.string.kg_send_comment_deleting));
                            } else {
                                //发送中或者发送失败的状态
                                if (dataItemForMain.getStatus() != 0) {//说明评论还处于发送状态，直接删除
                                    CardDataItemForMain cacheSendingComment = findSendingCommentCardByHashCode(dataItemForMain.getStatus());
                                    if (cacheSendingComment != null) {
                                        mCardAdapter.removeItem(cacheSendingComment);
                                        // After a local removal, the empty-comment footer appears
                                        // when no comment position is left.
                                        if (CardListHelper.findInsertPosition(mCardAdapter, false, null) < 0) {
                                            mListView.getFooterRefreshView().showEmptyComment(AbsCommentFragment.this);
                                        }
                                    }
                                } else {
                                    PromptManager.getInstance().showToast(getActivity(), getResources().getString(R.string.kg_send_comment_delete_failed));
                                }
                            }
                        } else {
                            PromptManager.getInstance().showToast(getActivity(), getResources().getString(R.string.kg_send_comment_delete_failed));
                        }
                    }

                }, null, false
        );
    }

    public void updateCommentCount(String deleted, String replyed, boolean isAdd) {
        if (getCurrentBbMediaItem() == null || getCurrentBbMediaItem().getBbMediaStat() == null) {
            return;
        }
        // The stored count is parsed and clamped to at least 0, then moved by one. Example: "5"
        // with isAdd gives "6", and "abc" with isAdd false gives "-1".
        int oldCmtNum = Math.max(StringUtils.toInt(getCurrentBbMediaItem().getBbMediaStat().getCommentNum(), 0), 0);
        oldCmtNum = isAdd ? oldCmtNum + 1 : oldCmtNum - 1;
        getCurrentBbMediaItem().getBbMediaStat().setCommentNum(String.valueOf(oldCmtNum));
        if (comment_input_area != null) {
            comment_input_area.updateCommentNum(String.valueOf(oldCmtNum));
        }
        // Reply counts on the cards are updated with the same deleted and replyed ids.
        CardListHelper.updateReplyCount(mListView, mCardAdapter, deleted, replyed, isAdd);
        if (!isAdd && !TextUtils.isEmpty(replyed)) {
            CardDataItemForMain targetCommentCard = findSpecialCommentCardItemByCmtId(mCardAdapter, replyed);
            if (targetCommentCard != null) {
                if (mCardAdapter != null) {
                    mCardAdapter.removeItem(targetCommentCard);
                }
            }
        }
    }

    /**
     * 添加评论内容
     */
    protected void addCommentCard(AbsCommentBean absCommentBean) {
        // The bean must belong to the current media: its video id, with null masked, must equal a
        // non-empty getMediaId.
        if (absCommentBean != null && !TextUtils.isEmpty(getMediaId()) && StringUtils.maskNull(absCommentBean.getVideoId()).equals(getMediaId())) {
            CardDataItemForMain newCommentCard;
            // Top-level comments become Comment cards; any other bean is cast to ReplyBean and
            // becomes a ChildComment card.
            if (absCommentBean instanceof CommentBean) {
                newCommentCard = new CardDataItemForMain(CardType.Comment, null);
                newCommentCard.setCommentBean((CommentBean) absCommentBean);
            } else {
                newCommentCard = new CardDataItemForMain(CardType.ChildComment, null);
                ReplyBean replyBean = (ReplyBean) absCommentBean;
                replyBean.setSendBySelf(true);
                newCommentCard.setReplyBean(replyBean);
            }
            newCommentCard.setMediaItem(getCurrentBbMediaItem());
            // The card's own hash is stored as its status, which is how deleteComment finds a card
            // that has no server id.
            newCommentCard.setStatus(newCommentCard.hashCode());
            int firstCommentIndex = CardListHelper.findFirstCommentIndex(mCardAdapter);
            // An existing comment section gets the new card at its top. Otherwise a new section is
            // started, with a split-line block header unless the source is 67 or new details are
            // enabled, and in that case pull-up loading is turned off because this card is the
            // only comment.
            if (firstCommentIndex != -1) {
                mCardAdapter.getDataList().add(firstCommentIndex, newCommentCard);
                mCardAdapter.notifyDataSetChanged();
            } else {
                List<CardDataItemForMain> cards = new ArrayList<>();
                if (getFromSource() != 67 && !FeedUiConfig.isNewDetailsEnabled()) {
                    cards.add(new CardDataItemForMain(CardType.BlockHeader, BlockType.SplitLine));
                    mListView.setActive(false);
                    mListView.setNoMoreData(true);
                    mListView.getFooterRefreshView().showNoMore();
                }
                cards.add(newCommentCard);
                mCardAdapter.addItems(cards);
            }
            // Every added card raises the stored comment count by one and updates the reply
            // counts.
            updateCommentCount(absCommentBean.getCmtId(), null, true);
        }
    }

    /**
     * Returns true for a missing or empty adapter, and otherwise only when none of the Comment,
     * CommentHot, CommentReply or ChildComment card types is present.
     */
    protected boolean isNobodyCommented() {
        if (mCardAdapter == null) {
            return true;
        }
        List<CardDataItemForMain> dataItemForMainList = mCardAdapter.getDataList();
        if (dataItemForMainList == null || dataItemForMainList.isEmpty()) {
            return true;
        }
        for (CardDataItemForMain dataItemForMain : dataItemForMainList) {
            if (dataItemForMain.getCardType() == CardType.Comment || dataItemForMain.getCardType() == CardType.CommentHot
                    || dataItemForMain.getCardType() == CardType.CommentReply || dataItemForMain.getCardType() == CardType.ChildComment) {
                return false;
            }
        }
        return true;
    }

    /**
     * 更新评论点赞数
     */
    @Override
    public void updateCommentSupport(String cmtId, final boolean isSupport) {
        if (!TextUtils.isEmpty(cmtId)) {
            CardDataItemForMain target = findSpecialCommentCardItemByCmtId(mCardAdapter, cmtId);
            if (target != null) {
                target.getCommentBean().setSupport(isSupport);
                // Example: up count 7 with isSupport true becomes 8, and with false becomes 6; the
                // card view is then redrawn in place.
                target.getCommentBean().setUp(target.getCommentBean().getUp() + (isSupport ? 1 : -1));
                CardListHelper.refreshCardView(mListView, target);
            }
        }
    }

    /**
     * Searches the adapter's live cards; the list overload below searches a page that has not been
     * added yet.
     */
    protected CardDataItemForMain findSpecialCommentCardItemByCmtId(MainCardAdapter mainCardAdapter, String cmtId) {
        return CardListHelper.findCommentCard(mainCardAdapter, cmtId);
    }

    protected CardDataItemForMain findSpecialCommentCardItemByCmtIdAndType(
            List<CardDataItemForMain> cardDataItemForMains, String cmtId, CardType cardType) {
        return CardListHelper.findReplyCard(cardDataItemForMains, cmtId, cardType);
    }

    protected CardDataItemForMain findSpecialChildCommentCardItemByCmtId(List<CardDataItemForMain> cardDataItemForMains, String cmtId) {
        return CardListHelper.findChildCommentCard(cardDataItemForMains, cmtId);
    }

    protected CardDataItemForMain findSpecialCommentCardItemByCmtId(List<CardDataItemForMain> cardDataItemForMains, String cmtId) {
        return CardListHelper.findCommentCardInList(cardDataItemForMains, cmtId);
    }

    /**
     * Only Comment, CommentHot and ChildComment cards are checked against the stored hash; the
     * result is reset to null after the loop so a miss returns null and not the last card seen.
     */
    private CardDataItemForMain findSendingCommentCardByHashCode(int status) {
        CardDataItemForMain cacheCommentCard = null;
        if (mCardAdapter != null) {
            List<CardDataItemForMain> cardDataItemForMainList = mCardAdapter.getDataList();
            if (cardDataItemForMainList != null && !cardDataItemForMainList.isEmpty()) {
                Iterator<CardDataItemForMain> iterator = cardDataItemForMainList.iterator();
                while (iterator.hasNext()) {
                    cacheCommentCard = iterator.next();
                    if (cacheCommentCard.getCardType() == CardType.Comment
                            || cacheCommentCard.getCardType() == CardType.CommentHot
                            || cacheCommentCard.getCardType() == CardType.ChildComment) {
                        if (cacheCommentCard.getStatus() == status) {
                            return cacheCommentCard;
                        }
                    }

                }
                cacheCommentCard = null;
            }
        }
        return cacheCommentCard;
    }

    /**
     * Reads the comment id and support state from the card's bean, posts them with this page's
     * source so other pages can update, sends the support request and reports it; cards of other
     * types, or without a cmtId, are ignored.
     */
    private void overrideRequestSupportComment(CardDataItemForMain dataItemForMain, final String id, int type
            , int uiType, final String statisticSource) {
        boolean isSupport;
        String cmtId = null;
        int featured = -1;
        AbsCommentBean commentBean = null;
        if (dataItemForMain.getCardType() == CardType.Comment
                || dataItemForMain.getCardType() == CardType.CommentHot) {
            CommentBean bean = dataItemForMain.getCommentBean();
            commentBean = bean;
            cmtId = bean.getCmtId();
            isSupport = bean.isSupport();
            bean.getCommentAnnexType();
            featured = -1;
        } else if (dataItemForMain.getCardType() == CardType.ChildComment) {
            ReplyBean replyBean = dataItemForMain.getReplyBean();
            commentBean = replyBean;
            cmtId = replyBean.getCmtId();
            isSupport = replyBean.isSupport();
            replyBean.getCommentAnnexType();
            if (replyBean.getReplyComment() != null) {
                // The featured flag is 2 or 1 only for replies whose target comment exists, and -1
                // in every other case.
                featured = replyBean.getReplyComment().isFeatured() ? 2 : 1;
            }
        } else {
            isSupport = false;
        }
        if (TextUtils.isEmpty(cmtId)) {
            DebugLog.w(TAG, "send comment support but cmt id is empty !!!");
            return;
        }
        EventBus.getDefault().post(new CommentSupportEvent(cmtId, isSupport, getCommentSource()));
        // The support state is sent as "1" for support and "-1" otherwise, and the report uses "1"
        // and "2".
        mCommentPresenter.supportComment(cmtId, isSupport ? "1" : "-1", id);
        StatisticsReporter.getInstance().reportCommentRaise(commentBean, getCurrentBbMediaItem(), String.valueOf(getCommentSource()),
                featured, isSupport ? "1" : "2");
    }

    /**
     * 评论卡片点击事件处理
     **/
    public class CommentCardCallback extends CardEventHandler {
        public CommentCardCallback(Activity context) {
            super(context);
        }

        @Override
        protected void onCommentDetails(CardDataItemForMain dataItem, CardEventParams params) {
            // A click at position 1 is passed on as the napping flag; every other position passes
            // false.
            detailsShowCommentDetails(dataItem, null, params.getPosition() == 1);
        }

        @Override
        protected void onCommentReplyDisplay(CardDataItemForMain dataItem) {
            detailsShowCommentDetails(dataItem, null, false);
        }

        @Override
        protected void onCommentReply(CardDataItemForMain dataItem, CardEventParams params) {
            showInputCommentDialog(dataItem);
        }

        @Override
        protected void onCommentDelete(CardDataItemForMain dataItem, CardEventParams params) {
            deleteComment(dataItem);
        }

        @Override
        protected void onCommentReplyReply(CardDataItemForMain dataItem, CardEventParams params) {
            showInputCommentDialog(dataItem);
        }

        @Override
        protected void onCommentSupport(CardDataItemForMain dataItem, CardEventParams params) {
            if (getCurrentBbMediaItem() != null) {
                // Support needs a current media item, whose id is passed as the request id.
                overrideRequestSupportComment(dataItem, getCurrentBbMediaItem().getMediaId(), getCurrentBbMediaItem().getMediaType(),
                        getCurrentBbMediaItem().getCardUiType(),
                        String.valueOf(getCurrentBbMediaItem().getStatisticFromSource()));
            }
        }

        @Override
        protected void onCommentShare(CardDataItemForMain dataItem) {
            if (getCurrentBbMediaItem() != null && dataItem != null && dataItem.getCommentBean() != null) {
                CommentBean commentBean = dataItem.getCommentBean();
                ShareBean shareBeanFromComment = ShareHelper.toShareFromComment(commentBean, getCurrentBbMediaItem().getLogoJpg(), 2);
                // A failure while creating the share helper is printed and skipped, and the share
                // reports below are still sent.
                try {
                    MineServiceProxy.getInstance().createShareHelper(AbsCommentFragment.this.getActivity(), 0, shareBeanFromComment);
                    StatisticsReporter.getInstance().reportCommentVViewShare(shareBeanFromComment, String.valueOf(getCommentSource()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StatisticsReporter.getInstance().reportShareClick(shareBeanFromComment, "");
                StatisticsReporter.getInstance().reportCommentShare(shareBeanFromComment, String.valueOf(getCommentSource()), commentBean.getStatisticFromSource());
            }
        }

    }

    @Override
    public void onShareViewHide() {

    }

    /**
     * Clears the adapter's cards; the list and views stay in place for reuse.
     */
    public void releaseResource() {
        if (mCardAdapter != null) {
            mCardAdapter.clear();
        }
    }
}
