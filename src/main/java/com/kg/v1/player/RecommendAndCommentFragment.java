/*
 * Builds the lower part of a video details screen: one card list that holds recommended videos, at
 * most one feed ad card, and the comment cards that the comment base class manages.
 * requestRecommendAndCommentData clears the list and then starts three separate requests: the ad,
 * the recommendations and the comment list. Each result arrives in its own handler and is merged
 * into mCardAdapter. Recommendations go in at the top, and the ad card is held back until the
 * recommendations have landed. Scroll-to-comment requests, input-dialog requests and
 * download-state changes are all queued as messages on mWorkerHandler and run in
 * handleMessageImpl. Ad exposure is tracked in mAdClientShow, and comment-area exposure time is
 * tracked in FeedPlayerManager; both start on resume, scroll or show and stop on pause or hide.
 */
package com.kg.v1.player;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import ad.callback.ThirdSdkAdManager;
import ads.AdRequest;
import app.adolescent.AdolescentModeHelper;
import app.api.UrlConfig;
import app.config.GlobalConfig2;
import component.ComponentManager;
import common.model.FavoriteEvent;

import com.lanveto.util.Unobfuscatable;
import com.app.ui.card.BlockType;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.app.v1.deliver.AdActionReporter;
import com.app.v1.deliver.AdTrackingHelper;
import com.app.v1.deliver.StatisticsDeliver;
import com.app.v1.deliver.StatisticsReporter;
import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadListener;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.v1.model.CommentBeanMsg;
import com.mirovex.v3.model.comment.AbsCommentBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.prompt.PromptManager;
import com.pelteno.view.Tips;
import com.daldevik.view.RefreshListView;
import com.kg.v1.ads.utils.AdUtils;
import com.kg.v1.comment.AbsCommentFragment;
import com.kg.v1.comment.CommentDetailsFragment;
import com.kg.v1.comment.model.CommentListResult;
import com.kg.v1.card.view.MainCardView;
import com.kg.v1.eventbus.ApkInstallEvent;
import com.kg.v1.eventbus.ClientShowEvent;
import com.kg.v1.eventbus.DislikeEvent;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.player.recommend.MediaRecommendPresenter;
import com.kg.v1.player.recommend.MediaRecommendView;
import com.kg.v1.share.ShareBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import prefs.PreferenceStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.share.ShareHelper;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.utils.StringUtils;

import appcontext.AppContextHolder;

/**
 * Subclasses shape the behaviour by overriding hooks that have plain defaults here: getBbAdBean
 * returns null, isNeedAd and isNeedRecommend return true, and isInFeed, isChildControlTipsUi and
 * isChildApiRequestFailure return false.
 */
public abstract class RecommendAndCommentFragment extends AbsCommentFragment implements
        View.OnClickListener, AbsListView.OnScrollListener, Unobfuscatable, RefreshListView.FooterRefreshListener, MediaRecommendView {

    protected static final String TAG = "RecommendAndCommentFragment";

    /**
     * These are passed to requestData as the request origin. Only OnViewCreate and RetryParent
     * make cleanRecommendAndCommentUi show the loading footer; ResetData hides it.
     */
    protected final int DataRequestFrom_OnViewCreate = 0;
    protected final int DataRequestFrom_ResetData = DataRequestFrom_OnViewCreate + 1;
    protected final int DataRequestFrom_RetryParent = DataRequestFrom_ResetData + 1;

    /**
     * These message codes are handled in handleMessageImpl and run from 9 to 15. Download events
     * use the same handler with their raw codes 4613 and 4614, so these values must stay clear of
     * those two.
     */
    private static final int MSG_AFTER_DEAL_WITH_DATA = 9;
    private static final int MSG_AFTER_DEAL_WITH_HISTORY_DATA = MSG_AFTER_DEAL_WITH_DATA + 1;
    private static final int MSG_AFTER_DEAL_WITH_FAVORITE_DATA = MSG_AFTER_DEAL_WITH_DATA + 2;
    private static final int MSG_SHOW_TIPS = MSG_AFTER_DEAL_WITH_DATA + 3;
    private static final int MSG_SCROLL_TO_COMMENT = MSG_AFTER_DEAL_WITH_DATA + 4;
    private static final int MSG_SHOW_COMMENT_INPUT_DIALOG = MSG_AFTER_DEAL_WITH_DATA + 5;
    protected static final int DOWNLOAD_LIKE_TIPS = MSG_AFTER_DEAL_WITH_DATA + 6;

    /**
     * This second group starts at 9 + 503 = 512 and runs to 515. Each code picks one fixed
     * favorite prompt in handleMessageImpl.
     */
    private static final int ADD_FAVORITE_SUCCESS = MSG_AFTER_DEAL_WITH_DATA + 503;
    private static final int ADD_FAVORITE_FAILED = ADD_FAVORITE_SUCCESS + 1;
    private static final int DEL_FAVORITE_SUCCESS = ADD_FAVORITE_FAILED + 1;
    private static final int DEL_FAVORITE_FAILED = DEL_FAVORITE_SUCCESS + 1;

    /**
     * This is the media whose details are shown. It is the fallback source of topic, channel and
     * statistic source when getVideoModel is null, and comment detail pages need it to be non-null
     * before they open.
     */
    protected BbMediaItem mBbMediaItem;

    private MediaRecommendPresenter mMediaRecommendPresenter;
    private CommentDetailsFragment commentDetailsFragment;
    /**
     * Holds an ad card that arrived before the recommendations did. dealWithRecommendResult
     * inserts it later. It is reset to null at the start of every request that includes an ad, so
     * an ad from the previous media is never inserted.
     */
    private CardDataItemForMain cardDataAdItem;
    private CardEventHandler cardEventImplForMain;
    /**
     * dealWithRecommendResult reads this together with the StaticValue showing flag. The scroll
     * branches only ever set it back to false.
     */
    private boolean needScrollToCommentAreaToPos = false;


    /**
     * Together with getLastScrollY, this gives resetListView its target. With both defaults at 0,
     * the list goes back to the very top; subclasses can override them to restore a different
     * offset.
     */
    protected int getFirstVisiblePosition() {
        return 0;
    }

    protected int getLastScrollY() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built before super.onCreateView runs, so getCardEventListener already returns a handler
        // while the base class sets up the view.
        if (cardEventImplForMain == null) {
            cardEventImplForMain = new CardEventImpl(getActivity());
        }
        super.onCreateView(inflater, container, savedInstanceState);
        if (mMediaRecommendPresenter == null) {
            mMediaRecommendPresenter = new MediaRecommendPresenter(getActivity(), this);
        }
        if (bbCommonAdPresent == null) {
            // The ad slot is requested under code 122. The same code is used for the third-party
            // lifecycle task, the cached ad JSON and the source stamped on the loaded ad.
            bbCommonAdPresent = new AdRequest(122, adRequestCallBack);
        }
        // The configured value is clamped to at least 1, so dealWithRecommendResult always keeps
        // at least one card visible before the "more" footer. For example, a configured 0 becomes
        // 1, and a list of 5 then shows 1 card plus the footer.
        defaultShowMax = GlobalConfig2.getInstance().getInt("BB_RECOMMNED_VIDEO_DEFAULT_SHOW_SIZE", 8);
        if (defaultShowMax < 1) {
            defaultShowMax = 1;
        }
        isCommentAreaScroll = false;

        // On state restore, any comment details child fragment left over from before is removed
        // instead of reattached, and the field is cleared. This keeps onBackPressed and
        // isAllowAutoPlay from seeing a stale page.
        if (savedInstanceState != null) {
            FragmentManager fw = getChildFragmentManager();
            Fragment childFragment = fw.findFragmentByTag("CommentDetailFragmentInPlayerDetails");
            if (childFragment instanceof CommentDetailsFragment) {
                commentDetailsFragment = (CommentDetailsFragment) childFragment;
                FragmentTransaction ft = fw.beginTransaction();
                ft.remove(commentDetailsFragment);
                ft.commitAllowingStateLoss();
                commentDetailsFragment = null;
                Log.w("savedInstanceState", "remove comment details fragment");
            }
        }

        // The callback is created once per fragment instance and then registered under the current
        // media id. registerDownloadHandler skips the registration if this same callback is
        // already attached for that id.
        if (apkDownloadStatusCallback == null) {
            apkDownloadStatusCallback = new ApkDownloadStatusCallback(this);
        }
        registerDownloadHandler(getMediaId());
        
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mWorkerHandler.sendEmptyMessageDelayed(MSG_SHOW_TIPS, 800);
        // Exposure tracking runs only in portrait, and not when the source is 2 inside a feed.
        // While the keyguard restricts input, ad exposure is held back but the comment-area timer
        // still starts.
        if (mListView != null && !CommonTools.isLandscape(getActivity()) && !(getFromSource() == 2 && isInFeed())) {
            if (!shouldWaitUserPresent()) {
                startAdClientShow(CardListHelper.getVisibleCardViews(mListView));
            }
            beginCommentAreaStatistic();
        }
    }

    /**
     * Returns true only while the lock screen restricts input. With no activity attached, there is
     * no KeyguardManager and the result is false.
     */
    private boolean shouldWaitUserPresent() {
        KeyguardManager  keyguardManager = (getActivity() == null) ? null : (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing mAdClientShow here means every ad still on screen counts as newly shown when
        // startAdClientShow runs again on resume.
        stopAdClientShow();
        endCommentAreaStatistic();
    }

    /**
     * Consumes the StaticValue showing flag once. With no comments yet, it opens the input dialog;
     * otherwise it scrolls to the comment area.
     */
    public void checkCommentPosition() {
        if (StaticValue.Companion.isShowing()) {
            StaticValue.Companion.setVisible(false);
            if (isNobodyCommented()) {
                showInputCommentDialog(null);
            } else {
                scrollToComment(null);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled and queued handler messages removed, so a delayed scroll
        // or download refresh cannot touch the list after its view is gone.
        super.onDestroyView();
        SkinManager.with(mView).cleanAttrs(true);
        if (comment_input_area != null) {
            comment_input_area.release();
        }
        StaticValue.Companion.setVisible(false);
        cancelRequestAll();
        mWorkerHandler.removeCallbacksAndMessages(null);
        unregisterDownloadHandler();
    }

    @Override
    protected boolean canRequestData() {
        // Returns false; loading in this class is started through requestData instead.
        return false;
    }

    protected void requestData(int request_from) {
        requestRecommendAndCommentData(request_from);
    }

    private void requestRecommendAndCommentData(int request_from) {
        // The comment status is set to 256 at the start of every request. The result handlers
        // compare it with 256, 257 and 258: split-line insertion and scrolling wait while it is
        // 256, and the retry branches react to 258.
        commentDataRequestStatus = 256;
        cleanRecommendAndCommentUi(request_from == DataRequestFrom_RetryParent || request_from == DataRequestFrom_OnViewCreate);
        AdBean adBean = getBbAdBean();
        String topic_id;
        int etaIdSource;
        String channelId;
        // When getBbAdBean returns a bean, only the comment input area is hidden. No ad,
        // recommendation or comment request is made.
        if (adBean != null) {
            if (comment_input_area != null) {
                comment_input_area.setVisibility(View.GONE);
            }
        } else {
            VideoModel videoModel = getVideoModel();
            // Each of these three values comes first from the video model, then from mBbMediaItem,
            // and otherwise falls back to "" or 0.
            topic_id = videoModel == null ? mBbMediaItem == null ? "" : mBbMediaItem.getTopicId() : videoModel.getTopicId();
            etaIdSource = videoModel == null ? mBbMediaItem == null ? 0 : mBbMediaItem.getStatisticFromSource() : videoModel.getStatisticFromSource();
            channelId = videoModel == null ? mBbMediaItem == null ? "" : mBbMediaItem.getChannelId() : videoModel.getChannelId();

            if (isNeedAd() && bbCommonAdPresent != null) {
                // isRecommendSuccess and the held ad card are reset before the new ad load, so
                // dealWithAdResult waits for this request's recommendations before inserting
                // anything.
                isRecommendSuccess = false;
                cardDataAdItem = null;
                
                ThirdSdkAdManager.getInstance().postLifeCycleTaskWithTag(122, topic_id, getActivity());
                bbCommonAdPresent.setMediaId(getMediaId());
                bbCommonAdPresent.setTopicId(topic_id);
                bbCommonAdPresent.setSourceInCache(ThirdSdkAdManager.getInstance().getAdInfoJson(122));
                bbCommonAdPresent.load();
            }

            if (isNeedRecommend() && mMediaRecommendPresenter != null) {
                mMediaRecommendPresenter.requestRecommend(getMediaId(), etaIdSource, channelId, topic_id, null, getActivity());
            }
            if (mCommentPresenter != null) {
                mCommentPresenter.requestCommentList(getRequestCommentUrl(), getRequestParams());
            }
            // The input area shows the favorite state and comment count of the current media right
            // away, before the comment list returns.
            if (comment_input_area != null) {
                comment_input_area.updateFavorite(isFav(), favNum());
                comment_input_area.updateCommentNum(commentNum());
            }
        }
    }

    /**
     * Resets the recommendation and comment presenters only. The ad request is not cancelled here.
     */
    protected void cancelRequestAll() {
        if (mMediaRecommendPresenter != null) {
            mMediaRecommendPresenter.reset();
        }
        if (mCommentPresenter != null) {
            mCommentPresenter.reset();
        }

    }

    /**
     * Clears the list without the loading footer, shows the full loading tip instead, and empties
     * the adapter.
     */
    protected void clean() {
        cleanRecommendAndCommentUi(false);
        if (mTips != null) {
            mTips.showTip(Tips.TipType.LoadingTip);
        }
        if (mCardAdapter != null) {
            mCardAdapter.clear();
        }
    }
    
    public boolean isNeedRecommend() {
        return true;
    }

    public boolean isNeedAd() {
        return true;
    }

    /**
     * Resets both presenters, the input area, the unsent-comment cache and the list's footer and
     * refresh state. It also closes an open comment details page and then scrolls the list back
     * through resetListView.
     */
    private void cleanRecommendAndCommentUi(boolean show_loading) {
        if (mMediaRecommendPresenter != null) {
            mMediaRecommendPresenter.reset();
        }
        if (mCommentPresenter != null) {
            mCommentPresenter.reset();
        }
        if (comment_input_area != null) {
            comment_input_area.reset();
        }
        if (mCommentSendCacheList != null) {
            mCommentSendCacheList.clear();
        }
        if (mListView != null) {
            mListView.setNoMoreData(false);
            mListView.resetRefreshState();
            // The loading footer appears only when the caller asks for it and this is not an ad
            // page, because ad pages never load comments.
            if (show_loading && getBbAdBean() == null) {
                mListView.getFooterRefreshView().showLoading();
            } else {
                mListView.getFooterRefreshView().hide();
            }
        }
        if (commentDetailsFragment != null && !commentDetailsFragment.isHidden()) {
            commentDetailsFragment.closeDetails();
        }
        if (comment_input_area != null) {
            comment_input_area.reset();
        }
        resetListView(false);
    }

    /**
     * Jumps to the offset given by getFirstVisiblePosition and getLastScrollY and clears
     * isCommentAreaScroll. onUserClickEvent relies on this flag to decide between scrolling up and
     * scrolling to the comments.
     */
    protected void resetListView(boolean hideCommentFragment) {
        if (mListView != null) {
            mListView.setSelectionFromTop(getFirstVisiblePosition(), getLastScrollY());
            isCommentAreaScroll = false;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only when a comment details page is open; closing that page is the
        // whole action.
        boolean eat = false;
        if (commentDetailsFragment != null && !commentDetailsFragment.isHidden()) {
            commentDetailsFragment.closeDetails();
            eat = true;
        }
        return eat;
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        DebugLog.i(TAG, "handleMessageImpl msg.what = " + msg.what);
        switch (msg.what) {
            case MSG_SCROLL_TO_COMMENT:
                if (msg.obj != null) {
                    scrollToComment((String) msg.obj);
                } else {
                    scrollToComment(null);
                }
                break;
            case MSG_SHOW_COMMENT_INPUT_DIALOG:
                showInputCommentDialog(null);
                break;
            case DOWNLOAD_LIKE_TIPS:
                onDismissDownloadLikeTips();
                break;
            case ADD_FAVORITE_SUCCESS:
                PromptManager.getInstance().showPrompt(getActivity(), "已添加到稍后观看");
                break;
            case ADD_FAVORITE_FAILED:
                PromptManager.getInstance().showPrompt(getActivity(), "添加到稍后观看失败");
                break;
            case DEL_FAVORITE_SUCCESS:
                PromptManager.getInstance().showPrompt(getActivity(), "已移出稍后观看");
                break;
            case DEL_FAVORITE_FAILED:
                PromptManager.getInstance().showPrompt(getActivity(), "移出稍后观看失败");
                break;
            // 4613 carries a single DownloadTask. It is posted by notifyDownloadStatusChangedImpl,
            // which uses the listener's event code directly as msg.what.
            case 4613:
                updateKgFeedAdDownloadCardView((DownloadTask) msg.obj);
                break;
            // 4614 refreshes every ad card against all current download tasks. It is posted by the
            // listener's all-status callback and once after each new registration.
            case 4614:
                DownloadManager2 downloadManager2 = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
                if (downloadManager2 != null) {
                    List<DownloadTask> downloadObjectList = downloadManager2.getDownloadTasks();
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "handleMessageImpl ,MSG_DOWNLOAD_DATA_SET_CHANGED downloadObjectList = " + downloadObjectList);
                    }
                    if (downloadObjectList != null) {
                        for (DownloadTask apkItem : downloadObjectList) {
                            updateKgFeedAdDownloadCardView(apkItem);
                        }
                    }

                }
                break;
            default:
                break;
        }
    }

    protected void onDismissDownloadLikeTips() {
        BbDownloadLikeTips.dismiss();
    }

    /**
     * Starts or stops the ad, comment-area and comment client-show trackers together, so the
     * details panel is only counted while it is visible.
     */
    public void onShowOrHidePlayerDetails(boolean show) {
        if (show) {
            startAdClientShow(CardListHelper.getVisibleCardViews(mListView));
            beginCommentAreaStatistic();
            startCalculateCommentClientShow();
        } else {
            stopAdClientShow();
            endCommentAreaStatistic();
            stopCaculateCommentClientShow();
        }

    }

    protected boolean isInFeed() {
        return false;
    }

    @Subscribe
    public void onFavoriteEvent(FavoriteEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = " + event);
        }
        // Events whose position equals this fragment's hashCode are skipped. The media must match
        // either the single extra id or one of the extra ids.
        if (event.position != hashCode()) {
            if (!TextUtils.isEmpty(event.getExtraId()) && TextUtils.equals(getMediaId(), event.getExtraId())
                    || event.getExtraIds() != null && event.getExtraIds().contains(getMediaId())) {
                // The count is derived from the displayed number, not fetched again. For example,
                // "5" becomes "6" on favorite and "4" on unfavorite; a value that is not a number
                // counts as 0, giving "1" or "-1".
                int num = StringUtils.toInt(favNum(), 0);
                comment_input_area.updateFavorite(event.isFavorite(), num + (event.isFavorite() ? 1 : -1) + "");
            }
        }
    }

    @Subscribe
    public void onApkInstallEvent(ApkInstallEvent event) {
        // The uninstall statistic is sent only for an install that the download manager does not
        // track in INSTALL state and that is not a fast-install download. Uninstall events only
        // refresh the cards.
        if (isAdded() && event != null && !TextUtils.isEmpty(event.packageName)) {
            if (event.isInstall) {
                DownloadManager2 downloadManager2 = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
                if (downloadManager2 != null && downloadManager2.isTaskInStatus(event.packageName, DownloadStatus.INSTALL)) {
                    updateKgFeedAdUninstallCardView(event.packageName, DownloadStatus.INSTALL, false);
                } else if (AdUtils.isFastInstallDownload(event.packageName)) {
                    DebugLog.d(TAG, "onApkInstallEvent = isFastInstallDownLoad ");
                    updateKgFeedAdUninstallCardView(event.packageName, DownloadStatus.INSTALL, false);
                } else {
                    updateKgFeedAdUninstallCardView(event.packageName, DownloadStatus.INSTALL, true);
                }

            } else {
                updateKgFeedAdUninstallCardView(event.packageName, DownloadStatus.UNINSTALL, false);
            }
        }
    }

    /**
     * Every ad card whose package name matches is updated, not just the first. Each card's
     * on-screen view is refreshed through updateKgFeedAdDownloadStatus.
     */
    private void updateKgFeedAdUninstallCardView(String apkPackageName, DownloadStatus apkStatus, boolean sendAdUnInstallStatistics) {
        if (mCardAdapter == null) {
            return;
        }

        CardDataItemForMain cardDataItemForMain;

        for (Iterator iterator =  mCardAdapter.getDataList().iterator(); iterator.hasNext();  ) {
            cardDataItemForMain = (CardDataItemForMain) iterator.next();
            if (cardDataItemForMain.getAdItem() != null && TextUtils.equals(apkPackageName, cardDataItemForMain.getAdItem().getApp_package_name())) {
                cardDataItemForMain.getAdItem().setAppDownloadStatus(apkStatus);
                updateKgFeedAdDownloadStatus(mListView, cardDataItemForMain);
                if (sendAdUnInstallStatistics) {
                    StatisticsDeliver.sendAdClickEvent(cardDataItemForMain.getAdItem(), 3, 320,
                            cardDataItemForMain.getAdItem().getStatisticFromSource());
                    AdActionReporter.reportAdUninstall(cardDataItemForMain.getAdItem());
                }
            }
        }
    }

    /**
     * Cards are matched by download id. An empty adapter or a null task returns early, before
     * iterating.
     */
    private void updateKgFeedAdDownloadCardView(DownloadTask downloadTask) {
        DebugLog.i(TAG, "updateKgFeedAdDownloadCardView apk = " + downloadTask);
        if (downloadTask == null || mCardAdapter == null || mCardAdapter.getDataList() == null || mCardAdapter.getDataList().isEmpty()) {
            return;
        }
        CardDataItemForMain cardDataItemForMain;
        for (Iterator iterator =  mCardAdapter.getDataList().iterator(); iterator.hasNext();  ) {
            cardDataItemForMain  = (CardDataItemForMain) iterator.next();
            if(cardDataItemForMain != null && cardDataItemForMain.getAdItem() != null && TextUtils.equals(downloadTask.downloadId,cardDataItemForMain.getAdItem().getApkDownloadId())){
                cardDataItemForMain.getAdItem().updateDownloadCardView(getContext(),downloadTask);
                updateKgFeedAdDownloadStatus(mListView,cardDataItemForMain);
            }
        }
    }

    protected void onShareExecute(@NonNull ShareBean shareBean, int shareChannelId, int etaIdSource) {

    }

    /**
     * Share types 8, 9 and 10 each set their own channel id, statistic source and share way before
     * calling ShareHelper.share. Any other type shares nothing, but onShareExecute and
     * reportShareResult still run with channel 0 and source -1.
     */
    protected void shareVideo(int shareType) {
        int shareChannelId = 0;
        int etaIdSource = -1;
        ShareBean shareBean = buildShareBean();
        if (shareBean != null) {
            String resolveShareUrl = ShareHelper.resolveShareUrl(shareBean);
            shareBean.setShareWebUrl(resolveShareUrl);
            shareBean.setSharePosition(3);

            switch (shareType) {
                case 8:
                    shareChannelId = 2;
                    etaIdSource = 322;
                    shareBean.setShareWay(2);
                    ShareHelper.share(getActivity(), shareBean);
                    break;
                case 9:
                    shareChannelId = 1;
                    etaIdSource = 323;
                    shareBean.setShareWay(1);
                    ShareHelper.share(getActivity(), shareBean);
                    break;
                case 10:
                    shareChannelId = 7;
                    etaIdSource = 324;
                    shareBean.setShareWay(5);
                    ShareHelper.share(getActivity(), shareBean);
                    break;
            }
            onShareExecute(shareBean, shareChannelId, etaIdSource);
            StatisticsReporter.getInstance().reportShareResult(shareBean, shareChannelId);
        }

    }

    /**
     * True only when the recommendation presenter's state is 258. That is the same value
     * requestRetryGetVideoInfo checks before it asks again.
     */
    protected final boolean isRecommendRequestFail() {
        return mMediaRecommendPresenter != null
                && mMediaRecommendPresenter.getState() == 258;
    }

    protected boolean isChildApiRequestFailure() {
        return false;
    }

    protected boolean isChildControlTipsUi() {
        return false;
    }

    /**
     * Only the parts whose state is 258 are retried. The recommendation retry reads topic, channel
     * and source from mBbMediaItem alone, not from the video model.
     */
    protected void requestRetryGetVideoInfo() {
        if (mMediaRecommendPresenter.getState() == 258) {
            int etaIdSource = mBbMediaItem == null ? 0 : mBbMediaItem.getStatisticFromSource();
            String channelId = mBbMediaItem == null ? "" : mBbMediaItem.getChannelId();
            String topicId = mBbMediaItem == null ? "" : mBbMediaItem.getTopicId();

            mMediaRecommendPresenter.requestRecommend(getMediaId(), etaIdSource, channelId, topicId, null, getActivity());
        }

        if (commentDataRequestStatus == 258) {
            mCommentPresenter.requestCommentList(getRequestCommentUrl(), getRequestParams());
        }
    }

    @Override
    protected void detailsShowCommentDetails(CardDataItemForMain cardDataItemForMain, CommentBeanMsg commentBeanMsg, final boolean isFromGuide) {
        // Requests that arrive while the fragment is in the background, or without a media item or
        // comment, are dropped before the base class or the details page sees them.
        if (isInBackground) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "in background,so we ignore " + "show comment details command");
            }
            return;
        }
        if (mBbMediaItem == null || cardDataItemForMain == null || cardDataItemForMain.getComment() == null) {
            return;
        }
        super.detailsShowCommentDetails(cardDataItemForMain, commentBeanMsg, isFromGuide);
        onShowDetailCommentFragment();
        // The previous details fragment is passed in as well as the new comment id, and the
        // returned instance replaces the field that onBackPressed and isAllowAutoPlay check.
        commentDetailsFragment = CommentDetailsFragment.newInstance(R.id.player_detail_comment_container, cardDataItemForMain.getComment() != null ? cardDataItemForMain.getComment().getCmtId() : "", this, commentDetailsFragment, mBbMediaItem,
                this, commentBeanMsg, isFromGuide);
    }

    protected void onShowDetailCommentFragment() {
    }

    /**
     * After the base class scrolls, any comment detail page queued in mCommentDetailIdShowLater
     * opens. The comment area is then marked as shown for exposure timing.
     */
    @Override
    protected void scrollToComment(String commentId) {
        super.scrollToComment(commentId);
        showCommentDetailPage();
        
        FeedPlayerManager.getInstance().markCommentShow();
    }

    protected void showCommentDetailPage() {
        // The queued id is cleared after use, so each queued detail page opens at most once.
        if (!TextUtils.isEmpty(mCommentDetailIdShowLater) && mBbMediaItem != null) {
            commentDetailsFragment = CommentDetailsFragment.newInstance(R.id.player_detail_comment_container, mCommentDetailIdShowLater, this, commentDetailsFragment, mBbMediaItem, this,
                    null, false);
            mCommentDetailIdShowLater = null;
        }
    }

    @Override
    protected void dealWithCommentResult(boolean resultIsSuccess, int loadType, CommentListResult commentListResult) {
        if (isAdded()) {
            super.dealWithCommentResult(resultIsSuccess, loadType, commentListResult);
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "处理顺序", "dealWithCommentResult");
            }
            List<CardDataItemForMain> cardDataItems = commentListResult != null ? commentListResult.getCardList() : null;

            boolean hasCards = mCardAdapter != null && mCardAdapter.getCount() > 0;
            if (loadType == 1) {
                comment_input_area.setVisibility(View.VISIBLE);
                if (cardDataItems == null || cardDataItems.isEmpty()) {
                    CardDataItemForMain cardDataSplitLine = mCardAdapter.findItemByCardType(CardType.BlockHeader);
                    if (cardDataSplitLine != null) {
                        mCardAdapter.removeItem(cardDataSplitLine);
                    }
                    expandMoreRecommendVideos();
                    if (StaticValue.Companion.isShowing()) {
                        StaticValue.Companion.setVisible(false);
                        Message message = mWorkerHandler.obtainMessage();
                        message.what = MSG_SHOW_COMMENT_INPUT_DIALOG;
                        mWorkerHandler.sendMessageDelayed(message, 20);
                    }
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "needScrollToCommentArea = " + StaticValue.Companion.isShowing());
                    }
                    // The scroll is held back while recommendations are still at state 256. Those
                    // cards are inserted at index 0 later, which would move the comment position
                    // after the scroll.
                    if (StaticValue.Companion.isShowing() && (!isNeedRecommend() || mMediaRecommendPresenter.getState() != 256)) {
                        StaticValue.Companion.setVisible(false);
                        mWorkerHandler.sendEmptyMessageDelayed(MSG_SCROLL_TO_COMMENT, 20);
                    }
                }

            }

            if (cardDataItems != null && !cardDataItems.isEmpty()) {
                if (loadType == 1) {
                    CommentBeanMsg commentBeanMsg = mBbMediaItem != null ? mBbMediaItem.getCommentBeanMsg() : null;
                    if (commentBeanMsg != null) {
                        // All three branches schedule the same 20 ms scroll and all require the
                        // recommendation state to differ from 256. Types 3020 and 3010
                        // additionally require a video comment.
                        if (commentBeanMsg.msgType == 3020 || commentBeanMsg.msgType == 3010) {
                            if (commentBeanMsg.videoComment != null && mMediaRecommendPresenter.getState() != 256) {
                                needScrollToCommentAreaToPos = false;
                                mWorkerHandler.sendEmptyMessageDelayed(MSG_SCROLL_TO_COMMENT, 20);
                            }
                        } else if (commentBeanMsg.msgType == 9000 || commentBeanMsg.msgType == 3011) {
                            if (mMediaRecommendPresenter.getState() != 256) {
                                needScrollToCommentAreaToPos = false;
                                mWorkerHandler.sendEmptyMessageDelayed(MSG_SCROLL_TO_COMMENT, 20);
                            }
                        } else {
                            if (mMediaRecommendPresenter.getState() != 256) {
                                mWorkerHandler.sendEmptyMessageDelayed(MSG_SCROLL_TO_COMMENT, 20);
                            }
                        }
                    }
                }
            }
            // The retry tip replaces the list only when the request failed, no cards exist, no
            // recommendations are expected, and the subclass does not manage tips itself.
            if (!resultIsSuccess && !hasCards && !isNeedRecommend() && !isChildControlTipsUi()) {
                mTips.showTip(Tips.TipType.Retry);
                mListView.getFooterRefreshView().hide();
            }
            else if (hasCards && mTips.isShown() && !isChildControlTipsUi()) {
                mTips.showTip(Tips.TipType.HideTip);
            }
            FeedPlayerManager.getInstance().setCommentCount(loadType);
            // Runs last, so adolescent mode hides whatever tips and footer the branches above just
            // showed.
            hideTipInAdolescentMode();
        }
    }

    @Override
    public void onLoadRecommendSuccess(@Nullable List<CardDataItemForMain> cardDataList) {
        // The recommendation tip hook runs only for a non-empty list; dealWithRecommendResult is
        // called in both cases.
        if (cardDataList != null && !cardDataList.isEmpty()) {
            showRecommendTip();
        }
        dealWithRecommendResult(true, cardDataList);
    }

    @Override
    public void onLoadRecommendFailure() {
        dealWithRecommendResult(false, null);
    }

    protected void showRecommendTip() {

    }

    protected AdBean getBbAdBean() {
        return null;
    }

    protected boolean isSupportUserChannel() {
        return false;
    }

    protected void onGetRecommendData(@NonNull List<CardDataItemForMain> cardDataList) {

    }

    private int defaultShowMax = 8;

    /**
     * Builds the ad card at once, but inserts it only if the recommendations have already arrived.
     * Otherwise dealWithRecommendResult picks it up from cardDataAdItem. Checking
     * findItemByCardType first keeps the list to a single ad card.
     */
    private void dealWithAdResult(com.mirovex.ads.model.AdBean adBean) {
        if (isAdded()) {
            cardDataAdItem = new CardDataItemForMain(CardType.KgDetailsFeedAd, isSupportUserChannel() ? BlockType.SplitLine : null);
            cardDataAdItem.setAdItem(adBean);
            if (isRecommendSuccess) {
                if (mCardAdapter.findItemByCardType(CardType.KgDetailsFeedAd) == null) {
                    mCardAdapter.addItem(cardDataAdItem, true);
                }
            }
        }
    }

    /**
     * Splits the recommendations around defaultShowMax. For example, 12 items with a maximum of 8
     * show items 0–7 plus a "more" footer card, and keep items 8–11 as pending items for
     * expandMoreRecommendVideos.
     */
    private void dealWithRecommendResult(boolean resultIsSuccess, List<CardDataItemForMain> cardDataItems) {
        if (isAdded()) {

            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "处理顺序", "dealWithRecommendResult");
            }

            List<CardDataItemForMain> showVideoList = null;
            List<CardDataItemForMain> hideVideoList = null;

            if (cardDataItems != null && !cardDataItems.isEmpty()) {
                if (cardDataItems.size() > defaultShowMax) {
                    showVideoList = new ArrayList<>(cardDataItems.subList(0, defaultShowMax));
                    hideVideoList = new ArrayList<>(cardDataItems.subList(defaultShowMax, cardDataItems.size()));
                    CardDataItemForMain blockMore = new CardDataItemForMain(CardType.BlockFooter, BlockType.LocalVideo);
                    blockMore.setTitle(AppContextHolder.getAppContext().getString(R.string.card_block_more));
                    showVideoList.add(blockMore);
                } else {
                    showVideoList = cardDataItems;
                }

                // The split-line header goes after the recommendations while comments are still at
                // 256 or a comment card is already present, so it separates the two groups.
                if (commentDataRequestStatus == 256 || mCardAdapter.findItemByCardType(CardType.Comment) != null) {
                    CardDataItemForMain cardDataSplitLine = new CardDataItemForMain(CardType.BlockHeader, BlockType.SplitLine);
                    showVideoList.add(cardDataSplitLine);
                }
                
                // When comments have finished at 257 with nobody commenting, the full list is
                // shown with no footer, no pending items and no split line, because nothing
                // follows it.
                if (commentDataRequestStatus == 257 &&  mCardAdapter != null && isNobodyCommented()) {
                    showVideoList = cardDataItems;
                    hideVideoList = null;
                }

                if ((StaticValue.Companion.isShowing() || needScrollToCommentAreaToPos) && commentDataRequestStatus != 256) {
                    StaticValue.Companion.setVisible(false);
                    needScrollToCommentAreaToPos = false;
                    Message message = mWorkerHandler.obtainMessage();
                    message.what = MSG_SCROLL_TO_COMMENT;
                    mWorkerHandler.sendMessageDelayed(message, 20);
                }
                mCardAdapter.setPendingItems(hideVideoList);
                // Inserted at index 0, so the recommendations sit above any comment cards that
                // loaded first.
                mCardAdapter.getDataList().addAll(0, showVideoList);
                mCardAdapter.notifyDataSetChanged();

                onGetRecommendData(cardDataItems);
            }

            // Set even on failure, so a held ad card still gets inserted and later ads from
            // dealWithAdResult go straight in.
            isRecommendSuccess = true;

            if (cardDataAdItem != null) {
                if (mCardAdapter.findItemByCardType(CardType.KgDetailsFeedAd) == null) {
                    mCardAdapter.addItem(cardDataAdItem, true);
                }
            }
            
            boolean hasCards = mCardAdapter != null && mCardAdapter.getCount() > 0;
            if (hasCards && mTips.isShown() && !isChildControlTipsUi()) {
                mTips.showTip(Tips.TipType.HideTip);
            }
            if (hasCards) {
                mListView.getFooterRefreshView().show(true);
            }
            // Success needs no footer change. On failure with comments at 258, the retry tip
            // covers the list only if the subclass reports its own API failure; otherwise the
            // footer offers a retry.
            if (resultIsSuccess) {

            }else if (commentDataRequestStatus == 258 && isChildApiRequestFailure()) {
                if (!isChildControlTipsUi()) {
                    mTips.showTip(Tips.TipType.Retry);
                }
                mListView.getFooterRefreshView().hide();
            } else if (commentDataRequestStatus == 258) {
                mListView.getFooterRefreshView().showRetry(this);
            }

            AdTrackingHelper.setListStatisticSource(cardDataItems, 4);
            if (!CommonTools.isLandscape(getActivity())) {
                // Display statistics run 500 ms later, after the list has laid out the new rows,
                // and only in portrait.
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deliverRecommendVideoDisplayStatistics(mListView);
                    }
                }, 500);
            }
            hideTipInAdolescentMode();
        }

    }

    /**
     * While adolescent monitoring is on, this hides the comment input, the tips and the footer.
     * Both result handlers call it last so it has the final say.
     */
    protected void hideTipInAdolescentMode() {
        if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            comment_input_area.setVisibility(View.GONE);
            mTips.showTip(Tips.TipType.HideTip);
            mListView.getFooterRefreshView().hide();
        }
    }

    private void expandMoreRecommendVideos() {
        // 显示推荐视频块更多。
        if (mCardAdapter != null && mCardAdapter.findItemByCardType(CardType.BlockFooter) != null) {
            // Pending items are inserted only when a "more" footer exists. The cached comment
            // position is reset to -1 because the comments have moved down, and onScroll then
            // recomputes it.
            mCardAdapter.insertPendingItems();
            FeedPlayerManager.getInstance().setCommentPosition(-1);
            if (mListView != null) {
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListView != null) {
                            deliverRecommendVideoDisplayStatistics(mListView);
                        }
                    }
                }, 500);
            }
        }
    }

    @Override
    protected void dealWithSendCommentResult(AbsCommentBean comment, NetException e) {
        super.dealWithSendCommentResult(comment, e);
        if (comment != null) {
            // After sending a comment, the list scrolls to the new comment's id.
            scrollToComment(comment.getCmtId());
        }
    }

    @Override
    public boolean onUserClickEvent(int clickType) {
        boolean eat = true;
        // Click type 2 toggles between areas. With no comment cards, it opens the input dialog. If
        // the list has already scrolled into the comments or no insert position is found, it goes
        // back up; otherwise it scrolls to the comments.
        if (clickType == 2) {
            if (mCardAdapter.findItemByCardType(CardType.Comment) == null) {
                showInputCommentDialog(null);
            } else {
                int commentInsertPosition = CardListHelper.findInsertPosition(mCardAdapter, false, null);

                if (isCommentAreaScroll || commentInsertPosition < 0) {
                    resetListView(true);
                } else {
                    scrollToComment(null);
                }
            }
        } else {
            eat = super.onUserClickEvent(clickType);
        }
        return eat;
    }

    private boolean isTop() {
        return true;
    }

    protected boolean isAllowAutoPlay() {
        // Auto play is allowed only while no share dialog, comment input or comment details page
        // is showing.
        return (shareDialog == null || !shareDialog.isShowing()) && (comment_input_area == null || !comment_input_area.isInputShowing()) && (commentDetailsFragment == null || commentDetailsFragment.isHidden()) && isTop();
    }

    /**
     * Clears the showing flag and resets the comment status to 256 before a card plays. Returning
     * false lets CardEventImpl continue with the normal play.
     */
    protected boolean overrideExecutePlay(CardDataItemForMain item) {
        StaticValue.Companion.setVisible(false);
        commentDataRequestStatus = 256;
        // 返回true, 中止后续播放。
        return false;
    }

    protected void overrideShowPlayerAdWebViewDetails(CardDataItemForMain adBean) {
    }

    protected int laseScrollState = SCROLL_STATE_IDLE;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        laseScrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE) {
            deliverRecommendVideoDisplayStatistics(view);
        }
    }

    /**
     * Ad exposure is refreshed first. Then each visible child is checked, indexed from 0 to last −
     * first; for example, first 3 and last 7 check children 0–4. Every detail-type card with a
     * media item is reported with its card index.
     */
    private void deliverRecommendVideoDisplayStatistics(AbsListView view) {
        startAdClientShow(CardListHelper.getVisibleCardViews(view));
        if (view != null) {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            int lastVisiblePosition = view.getLastVisiblePosition();
            for (int index = 0; index <= lastVisiblePosition - firstVisiblePosition; index++) {
                View child = view.getChildAt(index);
                if (child instanceof MainCardView) {
                    MainCardView cardView = (MainCardView) child;
                    CardDataItemForMain adBean = cardView.getCardDataItem();
                    if (adBean != null && CardType.isDetailCardType(adBean.getCardType())) {
                        BbMediaItem cardMedia = adBean.getEffectiveMediaItem();
                        if (cardMedia != null) {
                            StatisticsReporter.getInstance().reportVideoClientShow(cardMedia, "4", null,
                                    cardMedia.getReason() == null ? null : cardMedia.getReason().getRecType(), getMediaId(), "" + adBean.getCardIndex(), null);
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // -1 means the comment position is not yet known. A looked-up value is cached only when it
        // is positive or nobody has commented.
        int commentPosition = FeedPlayerManager.getInstance().getCommentPosition();
        if (commentPosition < 0) {
            commentPosition = CardListHelper.findFirstCommentIndex(mCardAdapter);
            if (commentPosition > 0 || isNobodyCommented()) {
                FeedPlayerManager.getInstance().setCommentPosition(commentPosition);
            }
        }
        if (commentPosition > 0) {
            // Reaching the comment position marks it shown once. Scrolling back above it reports
            // the collected duration and resets both the duration and the recording flag.
            if (view.getLastVisiblePosition() >= commentPosition) {
                if (!FeedPlayerManager.getInstance().isCommentMarked()) {
                    FeedPlayerManager.getInstance().markCommentShow();
                }
            } else {
                if (FeedPlayerManager.getInstance().getCommentDuration() > 0 && mBbMediaItem != null) {
                    StatisticsReporter.reportCommentVView(mBbMediaItem, String.valueOf(getCommentSource()), FeedPlayerManager.getInstance().getCommentDuration());
                    FeedPlayerManager.getInstance().resetCommentDuration();
                    FeedPlayerManager.getInstance().setCommentRecording(false);
                }
            }
        }
        startCalculateCommentClientShow();

    }

    protected void playNewVideoRegisterDownloadHandler(VideoModel videoModel) {
        // Re-registers only when the new video id differs. Unregistering uses getMediaId, so it
        // runs first to remove the listener of the video that was showing.
        if (videoModel != null && !TextUtils.equals(getMediaId(), videoModel.getVideoId())) {
            unregisterDownloadHandler();
            registerDownloadHandler(videoModel.getVideoId());
        }
    }

    /**
     * 注册下载监听
     */
    protected void registerDownloadHandler(String videoId) {
        //注册监听广告下载状态
        DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        // Registers only when the download manager, the handler and the id all exist and this
        // callback is not already attached. It then posts 4614 so every ad card picks up the
        // current task states.
        if(downloadManager != null && mWorkerHandler != null && videoId != null){
            if (apkDownloadStatusCallback != null && !apkDownloadStatusCallback.equals(downloadManager.getDownloadListener(videoId))) {
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "registerDownloadHandler " + "videoId = " + videoId);
                }
                downloadManager.addDownloadListener(videoId, apkDownloadStatusCallback);
                Message message = mWorkerHandler.obtainMessage();
                message.what = 4614;
                mWorkerHandler.sendMessage(message);
            }

        }
    }
    
    /**
     * 取消下载监听
     */
    protected void unregisterDownloadHandler() {
        // Ad exposure is cleared here too, since unregistering happens when the shown video
        // changes or the view is destroyed.
        stopAdClientShow();
        DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
        if (!TextUtils.isEmpty(getMediaId()) && downloadManager != null) {
        	if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "unregisterDownloadHandler "  +"videoId = " + getMediaId());
            }
        	downloadManager.removeDownloadListener(getMediaId());
        }
    }
    
    /**
     * Holds the fragment through a WeakReference, so the download manager's listener does not keep
     * a destroyed fragment alive. Events are dropped once the fragment has been collected.
     */
    private static class ApkDownloadStatusCallback implements DownloadListener {

        WeakReference<RecommendAndCommentFragment> fragmentRef;

        ApkDownloadStatusCallback(RecommendAndCommentFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onTaskStatusChanged(DownloadTask apkItem, int status) {
            RecommendAndCommentFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.notifyDownloadStatusChangedImpl(apkItem, status);
            }
        }

        @Override
        public void onAllStatusChanged(int status) {
            RecommendAndCommentFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.notifyDownloadStatusChangedImpl(status);
            }
        }
    }
    
    private ApkDownloadStatusCallback apkDownloadStatusCallback;
    
    /**
     * The download event code becomes msg.what directly, which is why handleMessageImpl switches
     * on 4613 and 4614. Calls made while detached are ignored.
     */
    private void notifyDownloadStatusChangedImpl(DownloadTask downloadTask, int event) {
        if (mWorkerHandler == null || !isAdded()) {
            return;
        }
        Message message = new Message();
        message.obj = downloadTask;
        message.what = event;
        mWorkerHandler.sendMessage(message);
    }

    private void notifyDownloadStatusChangedImpl(int event) {
        if (mWorkerHandler == null || !isAdded()) {
            return;
        }
        mWorkerHandler.sendEmptyMessage(event);
    }

    /**
     * Finds the row showing this exact item among the visible children by identity and sends it
     * event 5 to redraw its download state. Only the first match is refreshed.
     */
    private void updateKgFeedAdDownloadStatus(ListView lv, CardDataItemForMain cardDataItemForMain) {
        if (cardDataItemForMain == null || lv == null) {
            return;
        }
        int first = lv.getFirstVisiblePosition();
        int last = lv.getLastVisiblePosition();
        MainCardView itemView;
        for (int i = 0; i <= last - first; i++) {
            View view = lv.getChildAt(i);
            if (view instanceof MainCardView) {
                itemView = (MainCardView) view;
                if (cardDataItemForMain == itemView.getCardDataItem()) {
                    itemView.handleEvent(5, cardDataItemForMain);
                    break;
                }
            }
        }
    }

    /**
     * 开始计算详情页视频时长统计
     */
    @Override
    protected void startCalculateClientShow() {

        if (DebugLog.isDebug()) {
            DebugLog.w("TAG", "clientShow", " startCalculateClientShow " + mIsHidden + " ： " + isForeground + " : " + mIsVisibleToUser);
        }
        // The ClientShowEvent start is posted only when the page is not hidden, is in the
        // foreground and is visible to the user. The comment client-show timer starts in every
        // case.
        if (!mIsHidden && isForeground && mIsVisibleToUser) {
            EventBus.getDefault().post(new ClientShowEvent(33, true));
        }else {
            if (DebugLog.isDebug()) {
                DebugLog.w("TAG", "clientShow", " startCalculateClientShow ignore");
            }
        }
        startCalculateCommentClientShow();
    }

    /**
     * 停止计算详情页视频时长统计
     */
    @Override
    protected void stopCalculateClientShow() {
        if (DebugLog.isDebug()) {
            DebugLog.w("TAG", "clientShow", " stopCalculateClientShow");
        }
        // The stop event is posted unconditionally, so it also closes a start that the conditions
        // above skipped.
        EventBus.getDefault().post(new ClientShowEvent(33, false));

        stopCaculateCommentClientShow();
    }

    protected boolean isPlayListViewShow() {
        return false;
    }
    
    
	/**
	 * Maps each ad currently on screen to the time it was first seen. An ad is reported once while
	 * it stays visible. Its entry is dropped when it leaves the screen, so it is reported again if
	 * it comes back.
	 */
	private ArrayMap<AdBean, Long> mAdClientShow;

	/**
	 * 广告客户端展示上报
	 */
	public void stopAdClientShow() {
		if (mAdClientShow != null) {
			mAdClientShow.clear();
		}

	}

	/**
	 * Drops entries for ads no longer visible, then reports each visible ad not yet in the map and
	 * records its time. With no visible ads, the map is simply emptied.
	 */
	public void startAdClientShow(List<MainCardView> cardViewList) {
		if (mAdClientShow == null) {
			mAdClientShow = new ArrayMap<>();
		}
		List<AdBean> feedAdList = queryCurrentDisplayAdItem(cardViewList);
		if (feedAdList == null || feedAdList.isEmpty()) {
			mAdClientShow.clear();
			return;
		}
		Iterator<Map.Entry<AdBean, Long>> iterator = mAdClientShow.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<AdBean, Long> adBeanCacheItem = iterator.next();
			boolean isRetain = false;
			for (AdBean adBean : feedAdList) {
				// Keys are compared by reference, so an equal but different AdBean object counts
				// as a new exposure.
				if (adBean == adBeanCacheItem.getKey()) {
					isRetain = true;
					break;
				}
			}
			if (!isRetain) {
				iterator.remove();
			}
		}
		if (DebugLog.isDebug()) {
			DebugLog.d(TAG, "startAdClientShowImpl feedAdList = " + feedAdList.size());
		}
		for (AdBean item : feedAdList) {
			if (mAdClientShow.containsKey(item)) {
				if (DebugLog.isDebug()) {
					DebugLog.d(TAG, "startAdClientShowImpl containsKey item = " + item.getCreative_title());
				}
				continue;
			}
			if (DebugLog.isDebug()) {
				DebugLog.d(TAG, "startAdClientShowImpl sendAdClientShowStatistics item = " + item.getCreative_title());
			}
            item.setShowBoDanPlayList(isPlayListViewShow());
			mAdClientShow.put(item, System.currentTimeMillis());
			StatisticsDeliver.sendAdClientShowEvent(item);
		}
	}

	/**
	 * Returns null for a null or empty list. Otherwise it returns the ad beans of the given cards
	 * in order, skipping cards without an ad.
	 */
	private List<AdBean> queryCurrentDisplayAdItem(List<MainCardView> cardViewList) {
		if (cardViewList == null || cardViewList.isEmpty()) {
			return null;
		}
		List<AdBean> list = new ArrayList<>(cardViewList.size());
		for (MainCardView card : cardViewList) {
			CardDataItemForMain cardDataItemForMain = card.getCardDataItem();
			AdBean adBean = cardDataItemForMain == null ? null : cardDataItemForMain.getAdItem();
			if (adBean != null) {
				list.add(adBean);
			}
		}
		return list;
	}

    @Override
    public BbMediaItem getCurrentBbMediaItem() {
        return mBbMediaItem;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // Returns null when there is no media id. Otherwise it sends the video id and the
        // statistic source as a string, with "0" when no media item exists.
        Map<String, Object> params = null;
        if (!TextUtils.isEmpty(getMediaId())) {
            params = new HashMap<>();
            params.put("videoId", TextUtils.isEmpty(getMediaId()) ? "" : getMediaId());
            params.put("source", String
                    .valueOf(mBbMediaItem != null ? mBbMediaItem.getStatisticFromSource() : "0"));
        }
        return params;
    }

	@Override
	protected String getRequestCommentUrl() {
		return UrlConfig.VideoExtraApiUrls.CommentListUrl;
	}

    @Subscribe
    public void dislikeEvent(DislikeEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = " + event);
        }
        if (mListView == null || TextUtils.isEmpty(event.getExtraId())) {
            return;
        }
        // The view id is preferred over the extra id. The card is removed only if it is currently
        // on screen, and the removal is posted so it happens outside the current event dispatch.
        final String itemId = TextUtils.isEmpty(event.getView_id()) ? event.getExtraId() : event.getView_id();
        final CardDataItemForMain cardItem = mCardAdapter.findItemById(itemId);
        if (cardItem != null) {
            if (CardListHelper.findCardViewOf(mListView, cardItem) != null) {
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCardAdapter.removeItem(cardItem);
                    }
                }, 0);
            }
        }
    }


   /**
    * Routes card callbacks back into this fragment. Play goes through overrideExecutePlay, the
    * "more" footer expands or removes the pending recommendations, and ad web clicks go to
    * overrideShowPlayerAdWebViewDetails.
    */
   private class CardEventImpl extends AbsCommentFragment.CommentCardCallback {

        CardEventImpl(Activity context) {
            super(context);
        }

        @Override
        protected void onPlay(CardDataItemForMain cardItem, CardEventParams data) {
            boolean override = overrideExecutePlay(cardItem);
            // When overrideExecutePlay returns true, only ad cards get an action: an ad video
            // model is built instead of playing the card.
            if (!override) {
                super.onPlay(cardItem, data);

            } else {
                if (cardItem.getAdItem() != null) {
                    CardEventHandler.createAdVideoModel(RecommendAndCommentFragment.this.getContext(), true, cardItem.getAdItem());
                    return;
                }
            }
        }

        @Override
        protected void onBlockMoreShown() {
            expandMoreRecommendVideos();
        }

        @Override
        protected void onBlockMoreHidden() {
            // The pending recommendations are removed and the comment position reset to -1, since
            // the comments have moved up.
            mCardAdapter.removePendingItems();
            FeedPlayerManager.getInstance().setCommentPosition(-1);
        }

       @Override
       protected void onAdWebView(CardDataItemForMain data, CardEventParams param) {
        overrideShowPlayerAdWebViewDetails(data);
       }
   }

  @Override
    protected CardEventHandler getCardEventListener() {
        return cardEventImplForMain;
    }


    private void beginCommentAreaStatistic() {
        // 评论开始曝光(详情页)
        if (mListView != null) {
            int commentPosition = FeedPlayerManager.getInstance().getCommentPosition();
            // The area counts as shown only when the last visible row is past the cached comment
            // position. An unknown position (-1) never marks it.
            if (commentPosition > 0 && mListView.getLastVisiblePosition() > commentPosition) {
                FeedPlayerManager.getInstance().markCommentShow();
            }
        }
    }

    private void endCommentAreaStatistic() {
        // 评论曝光结束(详情页)
        if (FeedPlayerManager.getInstance().getCommentDuration() > 0 && mBbMediaItem != null) {
            StatisticsReporter.reportCommentVView(mBbMediaItem, String.valueOf(getCommentSource()), FeedPlayerManager.getInstance().getCommentDuration());
            FeedPlayerManager.getInstance().resetCommentDuration();
        }
    }
    
    @Override
    public void onHideComment() {
        DebugLog.e(TAG, "onHideComment");
        beginCommentAreaStatistic();
    }


	private AdRequest bbCommonAdPresent;
	private boolean isRecommendSuccess;

	AdRequest.AdRequestCallback adRequestCallBack = new AdRequest.AdRequestCallback() {

        @Override
        public void onAdsLoaded(List<AdBean> adsList, String tag) {
            // Only the first ad is used, and nothing at all happens once the fragment is detached
            // or the list is empty.
            AdBean adBean = isAdded() ? adsList != null && !adsList.isEmpty() ? adsList.get(0) : null : null;
            if (adBean != null && adBean.checkAvailable()) {
                // Ads from a third-party source are attached to their SDK bean. If no SDK bean is
                // attached, the ad is dropped.
                if (ThirdSdkAdManager.getInstance().canHandleAdCode(adBean.getSource())) {
                    adBean = ThirdSdkAdManager.getInstance().attachAdBean(adBean, 122);
                    if (adBean.getThridSdkAdBean() == null) {
                        return;
                    }
                }
                adBean.setIf_show_sponsor_icon(0);
                adBean.setVaildCreativeId();
                adBean.setStatisticFromSource(122);
                // The ad's channel is set from the media's topic id, and the full loaded list is
                // cached as JSON under the slot-122 key.
                adBean.setChannelId(mBbMediaItem != null ? mBbMediaItem.getTopicId() : "");
                dealWithAdResult(adBean);
                PreferenceStore.getInstance().putString("bb_ad_request_show_122", GsonUtils.toJson(adsList));
            }
        }

        @Override
        public void onAdsFailed(NetException reason) {
        }
    };

}
