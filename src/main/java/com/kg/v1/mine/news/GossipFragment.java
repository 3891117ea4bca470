/*
 * Shows a paged list of cards fetched from the Bagua list URL, with a header that offers three
 * ways to find people: phone contacts, a Weibo account and a recommendation player. The base class
 * drives each request with getRequestUri and getRequestParams, parse keeps the next page token and
 * the followed-user flag, and afterDealWithData either fills the adapter or hands off to
 * onRequestFail, which shows the follow-none header when the user follows nobody. Header clicks
 * start a Weibo login, bind or friend sync through OauthCallback. Each path sets
 * waitForSinaFriendsSyncEvent, and the ModeEvent handler then shows a loading dialog and opens
 * page 21 when the sync ends. EventBus registration lasts from onCreate to onDestroy, longer than
 * the view.
 */
package com.kg.v1.mine.news;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveto.player.R;
import com.mirovex.v1.model.CommentBeanMsg;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.prompt.PromptManager;
import com.pelteno.view.LoadingDialog;
import com.pelteno.view.Tips;
import com.kg.v1.SimpleFragmentActivity;
import com.kg.v1.base.AbsEditableCardFragment;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.app.ui.card.MainCardAdapter;
import com.app.ui.card.SelectableCardAdapter;
import com.app.v1.deliver.AdTrackingHelper;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.MessageRetDotEvent;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.index.follow.FollowFragmentContract;
import com.kg.v1.model.FeedCommentInfo;
import com.kg.v1.redpacket.RedPacketManager;

import account.AccountManager;
import statistics.StatisticsUploader;
import stats.StatsAgentEnd;
import app.api.UrlConfig;
import common.model.ModeEvent;
import common.model.PlaybackEvent;
import app.feed.FeedCardParser;
import config.ConfigManager;
import app.config.GlobalConfig2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbuser.SocialException;
import video.yixia.tv.bbuser.UserEventDispatcher;
import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.SinaFriendSync;
import video.yixia.tv.bbuser.extra.UserHelper;
import video.yixia.tv.bbuser.oauth.LoginCallback;
import video.yixia.tv.bbuser.oauth.OauthUser;
import video.yixia.tv.bbuser.oauth.SocialLoginManager;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.CollectionUtil;

public class GossipFragment extends AbsEditableCardFragment {
    private final String TAG = "GossipFragment";
    private View gossipHeaderContactsFollowView;
    private View gossipHeaderSinaFollowView;
    private View gossipHeaderXbmRecommendView;
    private TextView gossipHeaderFollowNoneTipTx;
    private View gossipHeaderFollowNoneView;
    /**
     * Set when a follow change arrives while the fragment is not resumed; onResume then reloads
     * once and clears it.
     */
    private boolean isNeedRefreshOnResume;
    /**
     * Reset to false at the start of every request and set only from the Boolean extra data in
     * parse. It decides whether an empty list gets a tip or the follow-none header.
     */
    private boolean hasFollowedUser;
    /**
     * Turned false only by onRequestFail, when the list is empty and the user follows nobody.
     * Every other outcome and each new view set it back to true.
     */
    private boolean isCanLoadMore;
    /**
     * Holds the start timestamp in milliseconds while the page is being timed. It briefly holds
     * the elapsed duration during stop, and 0 means no timing is running.
     */
    private long squareShowTime = 0;
    private View mineLoginPhone;

    /**
     * 是否跳到手机通讯录好友查询页
     */
    private boolean mIsToJumpContactFriendsView;
    /**
     * Set true by the success paths of all three auth callbacks. While it is true, ModeEvents
     * drive the loading dialog, and a login event does not open the contacts page.
     */
    private boolean waitForSinaFriendsSyncEvent;
    /**
     * Created lazily on the first sync-start event and reused on later ones. hideLoadingDialog
     * nulls it after dismissing it.
     */
    private Dialog mLoadingDialog;
    /**
     * Both listeners are kept as strong fields because they only hold the fragment weakly.
     * OauthCallback.onSuccess reads them from here when it calls UserHelper.
     */
    private AccountBindListener mUserAccountBindListener;
    private UserLoginListener mUserLoginListener;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(PlaybackEvent event) {
        // Events arrive for the fragment's whole lifetime, including while it is detached, so the
        // handler returns before it touches getActivity.
        if (!this.isAdded()) return;
        DebugLog.d("GossipFragment", "onLogin status:" + event.getPosition() + " mIsToJumpContactFriendsView:" + mIsToJumpContactFriendsView + " waitForSinaFriendsSyncEvent:" + waitForSinaFriendsSyncEvent);
        // Position 0 opens page 20 only if the contacts header was tapped while logged out and no
        // Weibo sync is pending, and it then clears the pending jump. Positions 1 and 3 drop the
        // jump, and 3 also stops waiting for the sync.
        if (0 == event.getPosition()) {
            if (mIsToJumpContactFriendsView && !waitForSinaFriendsSyncEvent) {
                SimpleFragmentActivity.startFragmentActivity(getActivity(), 20);
                mIsToJumpContactFriendsView = false;
            }
        } else if (1 == event.getPosition()) {
            mIsToJumpContactFriendsView = false;
        } else if (3 == event.getPosition()) {
            mIsToJumpContactFriendsView = false;
            waitForSinaFriendsSyncEvent = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(UpdateFollow event) {
        // Reloads only while resumed. Otherwise it defers the reload to onResume through
        // isNeedRefreshOnResume, so a fragment in the background does not fetch.
        if (isResumed()) {
            reloadData();
        } else {
            isNeedRefreshOnResume = true;
        }
    }

    /**
     * This uses EventBus's default POSTING mode, unlike the other two handlers. It therefore runs
     * on whichever thread posts the ModeEvent.
     */
    @Subscribe
    public void onSinaFriendsRetrieveEvent(ModeEvent event) {
        DebugLog.d("GossipFragment", "onSinaFriendsRetrieveEvent status:" + event.getMode() + " waitForSinaFriendsSyncEvent:" + waitForSinaFriendsSyncEvent);
        // Sync events are ignored unless this fragment started the Weibo flow. Mode 1 shows or
        // reuses the loading dialog, and mode 2 ends the wait.
        if (waitForSinaFriendsSyncEvent) {
            if (1 == event.getMode()) { // start sinaFriendsSync
                if (mLoadingDialog == null) {
                    mLoadingDialog = LoadingDialog.showDialog(getContext(), "", false);
                } else {
                    mLoadingDialog.show();
                }
            } else if (2 == event.getMode()) { // finish sinaFriendsSync
                // The flag is cleared before page 21 opens, so a repeated mode-2 event does not
                // open the page a second time.
                waitForSinaFriendsSyncEvent = false;
                hideLoadingDialog();
                SimpleFragmentActivity.startFragmentActivity(getActivity(), 21);
            }
        }
    }

    private void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Nulling the field makes the next sync-start event create a new dialog rather than
            // show one that has been dismissed.
            mLoadingDialog = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, not with the view callbacks.
        // Handlers can therefore run when no view exists, and the isAdded check and the
        // deferred-refresh flag cover that case.
        EventBus.getDefault().register(this);
        // 登陆帐号回调
        mUserLoginListener = new UserLoginListener(this);
        // 绑定帐号回调
        mUserAccountBindListener = new AccountBindListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Re-enabled for each new view, because a previous onRequestFail may have turned load-more
        // off.
        isCanLoadMore = true;
        mView = super.onCreateView(inflater, container, savedInstanceState);
        SkinManager.getInstance().applySkin(mView, true);
        mView.findViewById(R.id.main_title_area).setVisibility(View.GONE);
        return mView;
    }

    @Override
    public void onClick(View v) {
        // Contacts header: a logged-out user is sent to login, and mIsToJumpContactFriendsView is
        // set so that onLogin opens page 20 once position 0 arrives. A logged-in user goes
        // straight to page 20.
        if (v.getId() == R.id.kg_gossip_header_contact) {
            if (!KgUserInfo.getInstance().isLogin()) {
                RedPacketManager.getInstance().startLoginFrom((Activity) getContext(), 28);
                StatisticsReporter.getInstance().forwardBbEventString("login_from_follow");
                mIsToJumpContactFriendsView = true;
            } else {
                SimpleFragmentActivity.startFragmentActivity(getActivity(), 20);
            }
            StatisticsReporter.getInstance().reportMessageClick(5);
        } else if (v.getId() == R.id.kg_gossip_header_sina) {
            if (!KgUserInfo.getInstance().isLogin()) {
                UserStatisticTracker.trackLoginWay(5);
                SocialLoginManager.getInstance(getActivity()).loginWithWeibo(new GossipFragment.OauthCallback(this, GossipFragment.OauthCallback.TYPE_LOGIN));
            } else if (!KgUserInfo.getInstance().isBanned()) {
                SocialLoginManager.getInstance(getActivity()).loginWithWeibo(new GossipFragment.OauthCallback(this, GossipFragment.OauthCallback.TYPE_ACCOUNT_BIND));
            } else if (SinaFriendSync.getInstance().needsSync()) {
                SocialLoginManager.getInstance(getActivity()).loginWithWeibo(new GossipFragment.OauthCallback(this, GossipFragment.OauthCallback.TYPE_USER_INFO));
            } else {
                SimpleFragmentActivity.startFragmentActivity(getActivity(), 21);
            }
            StatisticsReporter.getInstance().reportMessageClick(6);
        } else if (v.getId() == R.id.kg_gossip_header_xbm) {
            if (getActivity() != null) {
                FollowFragmentContract.FollowPlayerHelper.showFollowPlayer(getContext(), false);
                StatisticsReporter.getInstance().reportMessageClick(7);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mListView exists only after super.onViewCreated, so the pull-to-refresh labels are set
        // after that call.
        mListView.setPullLabel(getContext().getString(R.string.pull_to_refresh2));
        mListView.setReleaseLabel(getContext().getString(R.string.release_to_refresh2));
        mListView.setRefreshingLabel(getContext().getString(R.string.refreshing2));
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUploader.onPageEnd("gossipMsg");
        StatsAgentEnd.onPageEnd("gossipMsg");
    }

    @Override
    protected void onRequestDataStart() {
        super.onRequestDataStart();
        // Clearing the flag here means a response with no Boolean extra data counts as following
        // nobody.
        hasFollowedUser = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUploader.onPageStart("gossipMsg");
        StatsAgentEnd.onPageStart("gossipMsg");
        if (isNeedRefreshOnResume) {
            isNeedRefreshOnResume = false;
            reloadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any sync dialog still showing, so it does not outlive the view it was opened
        // over.
        hideLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getTitle() {
        return R.string.kg_center_gossip;
    }

    @Override
    protected void executeDelete(List<CardDataItemForMain> cardDataItemForMains) {

    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // A refresh sends no pageToken, so the server starts from the first page. A load-more
        // sends the token saved by the last parse.
        if (!isRefreshData) {
            params.put("pageToken", this.mPageToken);
        }
        return params;
    }

    @Override
    public String getRequestUri() {
        return UrlConfig.VideoApiUrls.BaguaListUrl;
    }

    @Override
    public String getRequestCid() {
        return null;
    }

    @Override
    protected boolean isCanRetry() {
        return true;
    }

    @Override
    protected boolean isCanLoadMore() {
        return isCanLoadMore;
    }

    @Override
    protected boolean isPullModeBoth() {
        return true;
    }

    @Override
    protected boolean isEditView() {
        return false;
    }

    @Override
    public void onRequestJump() {
        if (getActivity() != null) {
            FollowFragmentContract.FollowPlayerHelper.showFollowPlayer(getContext(), false);
        }
    }

    /**
     * Returns null when parsing fails. afterDealWithData treats null as a network failure and an
     * empty list as no data.
     */
    @Override
    protected List<CardDataItemForMain> parse(String response) {
        FeedCardParser.CardListResult result = FeedCardParser.parseGossipCards(response);
        List<CardDataItemForMain> dataList = null;
        if (result != null) {
            // The token is stored even when cards is null or empty; noMoreDataTip reads it
            // afterwards.
            mPageToken = result.token;
            // The instanceof test also rejects null, so extra data of any other type leaves
            // hasFollowedUser at the false set in onRequestDataStart.
            if (result.extraData != null && result.extraData instanceof Boolean) {
                hasFollowedUser = (Boolean) result.extraData;
            }
            dataList = result.cards;
            AdTrackingHelper.setListStatisticSource(dataList, 28);
        }
        return dataList;
    }

    @Override
    public boolean noMoreDataTip() {
        // An empty or null token marks the last page. afterDealWithData then calls setNoMoreData
        // after adding the items.
        return TextUtils.isEmpty(mPageToken);
    }

    @Override
    protected String getLoadCompleteMessage() {
        return getString(R.string.tip_no_more_message_data);
    }

    @Override
    protected Tips.TipType getTipType() {
        return Tips.TipType.NoDataTip_Gossip;
    }

    @Override
    protected String getTipButtonText() {
        return getString(R.string.user_check_friend_tab_contact);
    }

    @Override
    protected View createHeaderView() {
        // The header is inflated without a parent and then has the skin applied. Its views are
        // cached in fields so that the data callbacks can toggle the follow-none view.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.kg_gossip_header_view, null);
        SkinManager.getInstance().applySkin(headerView, true);
        gossipHeaderFollowNoneView = headerView.findViewById(R.id.kg_gossip_follow_none);
        mineLoginPhone = headerView.findViewById(R.id.mine_login_phone);
        // This zeroes the top and bottom margins of the phone-login view. The cast assumes the
        // view's parent in the layout is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mineLoginPhone.getLayoutParams();
        params.topMargin = 0;
        params.bottomMargin = 0;
        mineLoginPhone.setLayoutParams(params);
        gossipHeaderFollowNoneTipTx = (TextView) headerView.findViewById(R.id.kg_gossip_header_title);
        gossipHeaderContactsFollowView = headerView.findViewById(R.id.kg_gossip_header_contact);
        gossipHeaderSinaFollowView = headerView.findViewById(R.id.kg_gossip_header_sina);
        gossipHeaderXbmRecommendView = headerView.findViewById(R.id.kg_gossip_header_xbm);
        // The Weibo entry and its separator are shown only when the account manager enables Sina,
        // so the click branch for it can be reached only then.
        headerView.findViewById(R.id.kg_gossip_header_sina_lien).setVisibility(AccountManager.getInstance().isSinaEnabled() ? View.VISIBLE : View.GONE);
        gossipHeaderSinaFollowView.setVisibility(AccountManager.getInstance().isSinaEnabled() ? View.VISIBLE : View.GONE);
        // A non-empty value from remote config overrides the built-in hint text shown when the
        // user follows nobody.
        String defaultTitle = GlobalConfig2.getInstance().getString("bobo.baGua.default.title", "");
        gossipHeaderFollowNoneTipTx.setText(TextUtils.isEmpty(defaultTitle) ? "关注他人后就可以看他们的八卦喽" : defaultTitle);
        gossipHeaderContactsFollowView.setOnClickListener(this);
        gossipHeaderSinaFollowView.setOnClickListener(this);
        gossipHeaderXbmRecommendView.setOnClickListener(this);
        return headerView;
    }

    @Override
    protected MainCardAdapter createCardAdapter() {
        // Created once and reused. The gossip event handler is wrapped in a SelectableCardAdapter,
        // and the result is cast back to MainCardAdapter for the base class.
        if (mCardAdapter == null) {
            mCardAdapter = new SelectableCardAdapter(getActivity(), new GossipCardAdapter(getActivity()));
        }
        return (MainCardAdapter) mCardAdapter;
    }

    /**
     * Intercepts detail jumps so that the media item opened carries the comment message built from
     * the card's model.
     */
    private class GossipCardAdapter extends CardEventHandler {

        public GossipCardAdapter(Activity activity) {
            super(activity);
        }

        @Override
        protected void onJumpDetails(CardDataItemForMain cardData, CardEventParams cardEventParams) {
            FeedCommentInfo commentInfo = cardData.getModelInfo();
            int msgType = 0;
            CommentBeanMsg commentBeanMsg = null;
            if (commentInfo != null) {
                msgType = commentInfo.getMsgType();
                // Only message types 3010 and 3020 with a comment list get a CommentBeanMsg, which
                // copies the video comment and user. Any other type attaches null.
                if ((msgType == 3010 || msgType == 3020) && commentInfo.getCommentList() != null) {
                    commentBeanMsg = new CommentBeanMsg();
                    commentBeanMsg.msgType = msgType;
                    if ((msgType == 3010 || msgType == 3020) && commentInfo.getCommentList() != null) {
                        commentBeanMsg.videoComment = commentInfo.getCommentList().getVideoComment();
                        commentBeanMsg.user = commentInfo.getUser();
                    }
                }
                if (cardData.getCardType() == CardType.CardType_Gossip_forVideo || cardData.getCardType() == CardType.CardType_Gossip_forOneVideo || cardData.getCardType() == CardType.CardType_Gossip_forPublishVideo) {
                    // Video cards select their video by the clicked position in the comment list's
                    // video list, for example position 2 picks the third entry.
                    int index = cardEventParams.getPosition();
                    if (commentInfo != null && commentInfo.getCommentList() != null && commentInfo.getCommentList().getVideoList() != null && !commentInfo.getCommentList().getVideoList().isEmpty()) {
                        BbMediaItem mediaItem = commentInfo.getCommentList().getVideoList().get(index).getVideo();
                        mediaItem.setCommentBeanMsg(commentBeanMsg);
                        cardData.setMediaItem(mediaItem);
                        // The position has already selected the video, so -1 is passed on to the
                        // base handler in its place.
                        cardEventParams.setPosition(-1);
                        super.onJumpDetails(cardData, cardEventParams);
                    }
                } else if ((cardData.getCardType() == CardType.CardType_Gossip_forComment || cardData.getCardType() == CardType.CardType_Gossip_forPublishVideo) && cardData.getEffectiveMediaItem() != null) {
                    BbMediaItem mediaItem = cardData.getEffectiveMediaItem();
                    mediaItem.setCommentBeanMsg(commentBeanMsg);
                    cardData.setMediaItem(mediaItem);
                    super.onJumpDetails(cardData, cardEventParams);
                }
            }
        }
    }

    @Override
    protected void afterDealWithData(List<CardDataItemForMain> dataList) {
        DebugLog.i(TAG, "afterDealWithData isRefreshData = " + isRefreshData);
        if (dataList != null && !dataList.isEmpty()) {
            // A refresh replaces the list unless new items are to be added at the head. Load-more
            // appends to what is already there.
            if (isRefreshData && !mEnableCanAddToHead) {
                if (!CollectionUtil.empty(dataList)) {
                    mCardAdapter.clear();
                }
            }
            if (isRefreshData || mCardAdapter.getCount() == 0) {
                this.onRefreshDataFinishForPreCache();
            }

            mCardAdapter.addItems(dataList, isRefreshData);
            mTips.showTip(Tips.TipType.HideTip);
            // Only a load-more ends the pull-up animation here. Refresh completion runs through
            // the worker handler below.
            if (!isNoSubscribe && isLoadMoreData) {
                this.setPullUpRefreshComplete();
            }
            if (noMoreDataTip()) {
                this.setNoMoreData(true);
            }
            isCanLoadMore = true;
            gossipHeaderFollowNoneView.setVisibility(View.GONE);
        } else {
            // Empty list with an empty adapter: clearing isShowTip makes onRequestFail show the
            // no-data tip, not the retry tip. A null list keeps isShowTip, so the failure reads as
            // a fetch error.
            if (dataList != null && mCardAdapter != null && dataList.isEmpty()) {
                if (mCardAdapter.isEmpty()) {
                    this.setShowTip(false);
                }
            }
            this.onRequestFail(dataList != null);
        }

        // A refresh with data leaves completion to worker message 16. A refresh with no data
        // completes the pull and clears isRefreshData here.
        if (isRefreshData) {
            if (dataList != null && !dataList.isEmpty()) {
                this.mWorkerHandler.sendEmptyMessage(16);
            } else {
                mListView.onRefreshComplete();
                isRefreshData = false;
            }
        }
    }

    @Override
    protected void onRequestFail(boolean showDataFailMessage) {
        // When the adapter is empty, hasFollowedUser decides the outcome. True shows a retry tip
        // or the no-data tip. False hides tips, disables load-more and shows the follow-none
        // header.
        if (mCardAdapter.getCount() == 0) {
            if (hasFollowedUser) {
                if (this.isShowTip) {
                    if (isCanRetry()) {
                        mTips.showTip(Tips.TipType.Retry, getString(R.string.tip_click_to_retry), R.mipmap.kg_tip_video_list_no_data_msg, "");
                    } else {
                        mTips.showTip(Tips.TipType.SimpleTextTip, getActivity().getString(R.string.tip_fetch_net_data_fail));
                    }
                } else {
                    mTips.showTip(this.getTipType(), this.getTipType() == Tips.TipType.SimpleTextTip ? getActivity().getString(R.string.tip_no_data) : null, this.getTipButtonText());
                }
                isCanLoadMore = true;
                gossipHeaderFollowNoneView.setVisibility(View.GONE);
            } else {
                this.setPullUpRefreshComplete();
                isCanLoadMore = false;
                mTips.showTip(Tips.TipType.HideTip);
                gossipHeaderFollowNoneView.setVisibility(View.VISIBLE);
            }
        } else {
            // When the adapter already has items, three cases apply. An empty refresh shows the
            // no-data tip, an empty load-more marks the end of the list, and a null result shows a
            // toast and marks load-more as failed.
            if (this.isRefreshData && showDataFailMessage) {
                mTips.showTip(this.getTipType(), this.getTipType() == Tips.TipType.SimpleTextTip ? getActivity().getString(video.perfection.com.commonbusiness.R.string.tip_no_data) : null, this.getTipButtonText());
            } else if (showDataFailMessage) {
                this.setNoMoreData(true);
            } else {
                PromptManager.getInstance().showToast(getActivity(), this.getResources().getString(R.string.tip_fetch_net_data_fail));
                this.setLoadMoreDataFail();
            }
            isCanLoadMore = true;
            gossipHeaderFollowNoneView.setVisibility(View.GONE);
        }
    }

    /**
     * Converts the start timestamp into an elapsed time and reports it; for example, a start at
     * 1000 and a stop at 4500 reports 3500 ms. Resetting to 0 means a stop without a new start
     * reports nothing.
     */
    @Override
    protected void stopCalculateClientShow() {
        if (squareShowTime != 0) {
            squareShowTime = System.currentTimeMillis() - squareShowTime;
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, " 页面展现时长 squareShowTime =" + squareShowTime);
            }
            StatisticsReporter.getInstance().reportGossipView(squareShowTime);
            squareShowTime = 0;
        }
    }

    @Override
    protected void startCalculateClientShow() {
        // Counts only when the page is not hidden, is in the foreground and is visible to the
        // user. Otherwise squareShowTime stays 0 and the next stop does nothing.
        if (!mIsHidden && isForeground && mIsVisibleToUser) {
            StatisticsReporter.reportScreenEvent("gossip_show");
            // Zeroes the stored gossip count, then posts the stored message count so the main
            // page's dot can be updated.
            ConfigManager.getInstance().putInt("kg_gossip_count", 0);
            EventBus.getDefault().post(new MessageRetDotEvent(ConfigManager.getInstance().getInt("kg_message_count", 0), 0));// 减少主页聊天红点

            squareShowTime = System.currentTimeMillis();
        }
    }

    /**
     * Holds the fragment weakly so that a pending login does not keep it alive. Each outcome is
     * reported through UserEventDispatcher with 28, as 0, 1 or 2.
     */
    private static class UserLoginListener implements UserHelper.ThirdLoginCallback {
        WeakReference<GossipFragment> fragmentRef;

        public UserLoginListener(GossipFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onError(String msg) {
            UserEventDispatcher.dispatchResult(2, 28);
        }

        @Override
        public void onFinish() {
            UserEventDispatcher.dispatchResult(1, 28);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess() {
            // The wait flag is set before the result is dispatched, so the fragment is already
            // waiting for the sync events when the result goes out.
            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().isAdded()) {
                fragmentRef.get().waitForSinaFriendsSyncEvent = true;
            }
            UserEventDispatcher.dispatchResult(0, 28);
        }
    }

    /**
     * Only onSuccess does anything. It marks the fragment as waiting for the friend-sync events if
     * the fragment is still attached.
     */
    private static class AccountBindListener implements UserHelper.BindCallback {
        WeakReference<GossipFragment> fragmentRef;

        public AccountBindListener(GossipFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onSuccess(String cityCode, String openId, String icon, String name) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                if (!fragmentRef.get().isAdded()) return;
                fragmentRef.get().waitForSinaFriendsSyncEvent = true;
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(String msg) {
        }

        @Override
        public void onFinish() {
        }
    }

    public static class OauthCallback implements LoginCallback {
        /**
         * Chooses what onSuccess does after authorization: 1 logs in, 2 binds the account, 3
         * refreshes user info and syncs Sina friends.
         */
        public static final int TYPE_LOGIN = 1;
        public static final int TYPE_ACCOUNT_BIND = 2;
        public static final int TYPE_USER_INFO = 3; // sina friend contacts

        /**
         * Held weakly, so an authorization that finishes after the fragment is gone does nothing
         * on success.
         */
        WeakReference<GossipFragment> fragmentRef;
        int callbackType;

        public OauthCallback(GossipFragment fragment, int type) {
            this.fragmentRef = new WeakReference<>(fragment);
            callbackType = type;
        }

        /**
         * Cancel dispatches 1, and error and failure dispatch 2, all with 28, whether or not the
         * fragment still exists.
         */
        @Override
        public void onCancel(int type) {
            UserEventDispatcher.dispatchResult(1, 28);
        }

        @Override
        public void onError(int type, SocialException error) {
            UserEventDispatcher.dispatchResult(2, 28);
        }

        @Override
        public void onFailure(int type, String msg) {
            UserEventDispatcher.dispatchResult(2, 28);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(int type, OauthUser user) {
            // If the fragment has been collected or detached, nothing happens and no result is
            // dispatched.
            if (fragmentRef != null && fragmentRef.get() != null) {
                if (!fragmentRef.get().isAdded()) return;
                // The flag is set for all three types before branching, because each path ends in
                // a friend sync whose ModeEvents the fragment must handle.
                fragmentRef.get().waitForSinaFriendsSyncEvent = true;
                if (TYPE_LOGIN == callbackType) {
                    UserHelper.getInstance().thirdPartyLogin(user, fragmentRef.get().mUserLoginListener);
                } else if (TYPE_ACCOUNT_BIND == callbackType) {
                    UserHelper.getInstance().bindThirdParty(user, fragmentRef.get().mUserAccountBindListener);
                } else if (TYPE_USER_INFO == callbackType) {
                    // TYPE_USER_INFO stores the background URL and city code from the authorized
                    // user before the sync starts.
                    KgUserInfo.getInstance().setBackgroundUrl(user.getBackgroundUrl());
                    KgUserInfo.getInstance().setCityCode(user.getCityCode());
                    SinaFriendSync.getInstance().startSync();
                }
            }
        }
    }
}
