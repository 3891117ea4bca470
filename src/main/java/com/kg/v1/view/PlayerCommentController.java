/*
 * Shows a rotating, one-at-a-time overlay of featured comments on the player. bindVideo fetches
 * the list for a video and fills two collections: pendingComments, which is consumed as comments
 * are shown, and loadedComments, a backup copy used to replay the list when the same video is
 * bound again. Display runs as a loop on the main-thread handler. A SHOW message polls and fades
 * in the next comment, the end of the fade-in posts HIDE after a duration based on line count, and
 * an animated HIDE posts SHOW again, until the queue is empty. Coin reward events insert a tip
 * entry at the front of the queue. pause, resume and reset stop and restart the loop, and
 * displayed time is added up and reported.
 */
package com.kg.v1.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import app.adolescent.AdolescentModeHelper;
import app.api.UrlConfig;
import appcontext.AppContextHolder;
import app.config.GlobalConfig2;

import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.daldevik.facade.PlayerUiNativeImpl;
import com.daldevik.facade.PlayerViewStatus;
import com.daldevik.module.primaryplayer.PrimaryPlayerHost;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.CoinRewardEvent;
import com.kg.v1.eventbus.CommentSupportEvent;
import com.kg.v1.eventbus.UserEventInPlayer;
import com.kg.v1.mine.SocialActions;
import com.kg.v1.model.TurntableConfig;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.webview.WebViewLauncher;

import config.ConfigManager;
import time.TimeUtils;
import util.ListUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetworkUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 播放器评论控制器<br>
 * 用于接收外部传入的数据，并在合适的时机更新视图<br>
 */
public class PlayerCommentController implements FeaturedCommentView.CommentActionListener {
    /**
     * Message codes for the handler: SHOW polls and displays the next queued comment, and HIDE
     * fades out the current one and then schedules SHOW.
     */
    private static final int MSG_SHOW_COMMENT = 1;
    private static final int MSG_HIDE_COMMENT = 2;

    private static final String TAG = "PlayerCommentController";

    private final int sourceType = 0;
    private VideoModel videoModel;
    /**
     * 当前视频ID
     */
    private String videoId;
    /**
     * 当前媒体类型
     */
    private int mediaType;
    /**
     * 当前评论开始展示的时间
     */
    private long lastShowTime;
    /**
     * 主布局容器
     */
    private ViewGroup container;
    /**
     * FIFO queue that showNextComment consumes with poll. pushComment inserts at the head so
     * urgent entries come next.
     */
    private LinkedList<CommentBean> pendingComments;
    private FeaturedCommentView commentView;
    /**
     * 放在主线程中执行UI操作
     */
    private CommentHandler handler;
    private PrimaryPlayerHost player;
    /**
     * 累计展示时长
     */
    private int totalDisplaySeconds;
    private String topicId;
    private int cardUiType;
    /**
     * 主界面显示状态,用于管理ui显示时机相关
     */
    private boolean paused = false;
    /**
     * 外部接口，也管理当前功能的视图是否在屏幕上显示
     */
    private boolean enabled = true;
    /**
     * 数据备份，用于在可显示时重新启动播放队列
     */
    private ArrayList<CommentBean> loadedComments;

    /**
     * Registers for EventBus at once. The matching unregister is tied to the activity's
     * ON_DESTROY, and only when the container's context is a FragmentActivity. A null container
     * leaves commentView null, and display steps then return early.
     */
    public PlayerCommentController(ViewGroup container) {
        this.container = container;
        handler = new CommentHandler(this);
        pendingComments = new LinkedList<>();
        loadedComments = new ArrayList<>();
        if (this.container != null) {
            commentView = new FeaturedCommentView(container.getContext());
            commentView.attachTo(this.container, true);
            commentView.setListener(this);
        }
        EventBus.getDefault().register(this);
        if (null != container && container.getContext() instanceof FragmentActivity) {
            ((FragmentActivity) container.getContext()).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    if (EventBus.getDefault().isRegistered(PlayerCommentController.this)) {
                        EventBus.getDefault().unregister(PlayerCommentController.this);
                    }
                }
            });
        }
    }

    /**
     * 设置播放器
     *
     * @param player
     */
    public void setPlayer(PrimaryPlayerHost player) {
        this.player = player;
    }

    private int getPlayViewStatus() {
        PlayerViewStatus playerViewStatus = player != null ? player.getCurrentPlayViewStatus() : null;
        // Falls back to status 3 when there is no player or no status. resume only continues for
        // status 1, so without a player resume never restarts the display.
        return null != playerViewStatus ? playerViewStatus.getPlayerViewStatus() : 3;
    }

    public View getView() {
        return container;
    }

    public void bindVideo(VideoModel videoModel) {
        if (null == videoModel) {
            return;
        }
        this.videoModel = videoModel;
        final String tempVideoId = videoModel.getVideoId();
        // Binding the same video again skips the request and replays the backup copy from the
        // start. A new video id clears the backup and the queue, cancels any in-flight request,
        // and fetches again.
        if (StringUtils.maskNull(videoId).equals(tempVideoId)) {
            if (null != loadedComments && loadedComments.size() > 0) {
                if (null != pendingComments) {
                    pendingComments.clear();
                    pendingComments.addAll(loadedComments);
                    scheduleShow();
                }
            }
            return;
        }
        videoId = tempVideoId;
        mediaType = videoModel.getMediaType();
        topicId = videoModel.getTopicId();
        cardUiType = videoModel.getCardUiType();
        final int statisticFromSource = videoModel.getStatisticFromSource();
        loadedComments.clear();
        clearState();
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", tempVideoId);
        params.put("type", "3");
        // The type parameter is "3" by default and is overwritten with "2" while adolescent
        // monitoring is on.
        if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            params.put("type", "2");
        }
        PostRequest request = NetGo.post(UrlConfig.AppApiUrls.GodCommentUrl)
                .addObjectParams(params)
                .tag(TAG)
                .requestType(0);
        request.enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                // A null response body becomes "", which the JSONObject constructor rejects with
                // JSONException. Only code "A0000" with a non-empty data.list is processed.
                try {
                    String result = null != response ? response.getBody() : "";
                    JSONObject object = new JSONObject(result);
                    final String code = object.optString("code");
                    if ("A0000".equals(code)) {
                        JSONObject data = object.optJSONObject("data");
                        if (null != data) {
                            JSONArray list = data.optJSONArray("list");
                            if (null != list && list.length() > 0) {
                                CommentBean commentBean = null;
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject item = list.getJSONObject(i);
                                    if (null != item) {
                                        commentBean = new CommentBean();
                                        // cmtId, comment, userId and videoId use getString, so a
                                        // missing key throws and ends the loop. Items already
                                        // parsed stay queued, but scheduleShow is not reached for
                                        // them. The other fields use opt* defaults.
                                        commentBean.setCmtId(item.getString("cmtId"));
                                        commentBean.setComment(item.getString("comment"));
                                        commentBean.setUserId(item.getString("userId"));
                                        commentBean.setVideoId(item.getString("videoId"));
                                        commentBean.setUp(item.optInt("up"));
                                        commentBean.setSupport(item.optInt("isUp") == 1);
                                        commentBean.setNickName(item.optString("nickName"));
                                        commentBean.setUserIcon(item.optString("userIcon"));
                                        commentBean.setUdid(item.optString("udid"));
                                        commentBean.setContentId(item.optString("contentId"));
                                        commentBean.setStatus(item.optInt("status"));
                                        commentBean.setIsDel(item.optInt("isDel") == 1);
                                        commentBean.setFeatured(item.optInt("godStatus") == 1);
                                        // Marks the comment as the current user's when its userId
                                        // equals the logged-in user id. A missing userId is masked
                                        // before the comparison.
                                        commentBean.setSendBySelf(StringUtils.maskNull(commentBean.getUserId()).equals(KgUserInfo.getInstance().getUserId()));
                                        commentBean.setStatisticFromSource(String.valueOf(statisticFromSource));
                                        commentBean.setTopicId(topicId);
                                        pendingComments.add(commentBean);
                                        loadedComments.add(commentBean);
                                    }
                                }
                                scheduleShow();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "requestPlayerCommentList e = " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(NetException e) {
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "requestPlayerCommentList onErrorResponse = " + e.getMessage());
                }
            }
        });
    }

    /**
     * 是否有待播放评论或评论正在展示
     *
     * @return true 有，false 无
     */
    public boolean hasComments() {
        // True while items wait in the queue or while the overlay is still on screen after the
        // last poll.
        return !ListUtils.isEmpty(pendingComments) || container.getVisibility() == View.VISIBLE;
    }

    /**
     * 获取当前功能是否可见
     *
     * @return true 当前视图展示在用户面前, false 当前视图不在用户的界面上
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置当前功能是否可见
     *
     * @param value true 当前视图展示在用户面前, false 当前视图不在用户的界面上
     */
    public void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * 根据本地配置，预约可以显示评论的时候开始显示
     */
    public void scheduleShow() {
        if (null == handler) {
            return;
        }
        // Removes any queued SHOW first, so repeated calls result in one SHOW. The message is sent
        // only on a square page, with both remote switches on and the feature enabled.
        handler.removeMessages(MSG_SHOW_COMMENT);
        final int playPageDef = player != null ? player.getPlayPageDef() : 0;
        final boolean isSquarePage = PlayerUiNativeImpl.isSquarePageDef(playPageDef);
        if (isSquarePage && GlobalConfig2.getInstance().getBoolean("player_comment_function_switch_on", false)
                && GlobalConfig2.getInstance().getInt("player_comment_switch_status", -1) == 1 && isEnabled()) {
            handler.sendEmptyMessage(MSG_SHOW_COMMENT);
        }
    }

    public void resume() {
        if (null == pendingComments || pendingComments.size() == 0 || null == handler) {
            return;
        }
        // Tip entries (msgType 1) are dropped before resuming, so coin messages queued before a
        // pause are not shown later.
        removeTipComments();
        final int playViewStatus = getPlayViewStatus();
        if (playViewStatus != 1) {
            return;
        }
        final int playPageDef = player != null ? player.getPlayPageDef() : 0;
        if (GlobalConfig2.getInstance().getBoolean("player_comment_function_switch_on", false)
                && GlobalConfig2.getInstance().getInt("player_comment_switch_status", -1) == 1 && isEnabled()) {
            handler.removeMessages(MSG_SHOW_COMMENT);
            handler.removeMessages(MSG_HIDE_COMMENT);
            // paused is cleared whenever the switch conditions hold, even on a non-square page
            // where no SHOW is sent.
            if (PlayerUiNativeImpl.isSquarePageDef(playPageDef)) {
                handler.sendEmptyMessage(MSG_SHOW_COMMENT);
            }
            paused = false;
        }
    }

    private void removeTipComments() {
        Iterator<CommentBean> iterator = pendingComments.iterator();
        while (iterator.hasNext()) {
            CommentBean commentBean = iterator.next();
            if (commentBean.getMsgType() == 1) {
                iterator.remove();
            }
        }
    }

    public void pause() {
        // Repeated pause calls are ignored until resume or reset clears the flag.
        if (paused) {
            return;
        }
        if (handler != null) {
            handler.removeMessages(MSG_SHOW_COMMENT);
        }
        // Hides at once with no automatic restart. paused is set only after this and
        // reportStatistics, because hideComment adds the current display time only while paused is
        // false.
        hideComment(false, false);
        reportStatistics();
        paused = true;
    }

    public void reset() {
        paused = false;
        if (null != handler) {
            handler.removeMessages(MSG_SHOW_COMMENT);
            handler.removeMessages(MSG_HIDE_COMMENT);
        }
        hideComment(false, false);
        // Unlike pause, this also empties the queue and timing state, although loadedComments is
        // kept for a later replay of the same video.
        clearState();
    }

    public boolean isPaused() {
        return paused;
    }

    public void pushComment(CommentBean commentBean) {
        if (null == pendingComments || null == handler) {
            return;
        }
        // The new entry goes to the head, and any pending SHOW or HIDE is removed so that the old
        // schedule cannot show or hide the wrong item.
        pendingComments.addFirst(commentBean);
        if (handler.hasMessages(MSG_SHOW_COMMENT)) {
            handler.removeMessages(MSG_SHOW_COMMENT);
        }
        if (handler.hasMessages(MSG_HIDE_COMMENT)) {
            handler.removeMessages(MSG_HIDE_COMMENT);
        }
        if (container.getVisibility() == View.VISIBLE) {
            // If a comment is visible, the animated hide with autoResume posts SHOW when the fade
            // ends, and that SHOW shows the pushed entry next. Otherwise it is shown at once.
            hideComment(true, true);
        } else {
            handler.sendEmptyMessage(MSG_SHOW_COMMENT);
        }
    }

    private void clearState() {
        // Cancels an in-flight list request tagged TAG, so a late response for an earlier video
        // cannot fill the cleared queue.
        NetGo.cancel(TAG, 0);
        if (null != pendingComments) {
            pendingComments.clear();
        }
        this.totalDisplaySeconds = 0;
        lastShowTime = 0L;
    }

    /**
     * 金币到账
     */
    @Subscribe
    public void onCoinRewardEvent(CoinRewardEvent coinRewardEvent) {
        // Tip entries are skipped in monitoring mode, when the user has turned reward tips off,
        // while paused, offline, or when the turntable config is missing or switched off.
        if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            return;
        }
        if (coinRewardEvent.isUserCloseRewardSetting() || paused ||
                !NetworkUtils.isNetworkAvailabe(AppContextHolder.getAppContext())) {
            return;
        }
        TurntableConfig turntableConfig = TurntableConfig.getInstance();
        if (null == turntableConfig || turntableConfig.getOnOff() == 0)
            return;
        CommentBean commentBean = new CommentBean();
        // Builds a synthetic msgType 1 entry marked featured, so FeaturedCommentView prefixes it
        // with the turntable tip text and a click opens the turntable link.
        commentBean.setUserId("-1");
        commentBean.setUserIcon(turntableConfig.getIcon());
        commentBean.setComment(coinRewardEvent.getTips());
        commentBean.setFeatured(true);
        commentBean.setContentId("");
        commentBean.setVideoId(null);
        commentBean.setNickName(turntableConfig.getTipText());
        commentBean.setMsgType(1);
        pushComment(commentBean);
    }

    private void showNextComment() {
        if (null == pendingComments) {
            return;
        }
        int pageDef = player != null ? player.getPlayPageDef() : 0;
        final boolean isSquarePage = PlayerUiNativeImpl.isSquarePageDef(pageDef);
        final int pendingSize = pendingComments.size();
        // Nothing is shown off the square page. The queue is left untouched in that case, so a
        // later SHOW can still display the same head entry.
        if (!isSquarePage || pendingSize <= 0) {
            return;
        }
        CommentBean commentModel = pendingComments.poll();
        if (null == commentModel || null == container || null == commentView) {
            return;
        }
        commentView.bindComment(commentModel);
        fadeInComment(container, commentView);
        // Start time for the display-duration calculation in hideComment.
        lastShowTime = TimeUtils.currentTime();
    }

    /**
     * needAnimation fades the container out over 450 ms and sets it GONE when the fade ends.
     * Otherwise it is hidden at once. autoResume posts SHOW to continue the loop, but after the
     * animation only while not paused.
     */
    private void hideComment(boolean needAnimation, final boolean autoResume) {
        if (null == container) {
            return;
        }
        if (needAnimation) {
            ViewPropertyAnimator viewPropertyAnimator = container.animate().alpha(0f)
                    .setDuration(450L);
            viewPropertyAnimator.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (autoResume && null != handler && !paused) {
                        handler.removeMessages(MSG_SHOW_COMMENT);
                        handler.sendEmptyMessageDelayed(MSG_SHOW_COMMENT,
                                0L);
                    }
                    if (null != container) {
                        container.setVisibility(View.GONE);
                    }
                }
            });
            viewPropertyAnimator.start();
        } else {
            container.setAlpha(0f);
            container.setVisibility(View.GONE);
            if (autoResume && handler != null) {
                handler.removeMessages(MSG_SHOW_COMMENT);
                handler.sendEmptyMessageDelayed(MSG_SHOW_COMMENT, 0L);
            }
        }
        // The time shown is the difference between now and lastShowTime in TimeUtils.currentTime
        // units. It is reported per comment and added to the total only when positive and not
        // paused. Resetting lastShowTime to 0 keeps a second hide from counting the same display
        // twice.
        if (commentView != null && commentView.getModel() != null
                && lastShowTime > 0  && !paused) {
            int showSeconds = (int) (TimeUtils.currentTime() - lastShowTime);
            if (showSeconds > 0) {
                CommentBean comment = (CommentBean) commentView.getModel();
                StatisticsReporter.getInstance().reportCommentCView(
                        comment,
                        videoModel != null ? videoModel.getBbMediaItem() : null,
                        String.valueOf(6),
                        String.valueOf(showSeconds));
                totalDisplaySeconds += showSeconds;
            }
            lastShowTime = 0L;
        }
        // 队列全部播放完毕后，进行时长上传
        if (pendingComments != null && pendingComments.size() == 0) {
            reportStatistics();
        }
    }

    private void reportStatistics() {
        // Reports only a non-zero total and only after a comment has been bound. Zeroing the total
        // afterward prevents reporting it again from pause or a later hide.
        if (commentView != null && totalDisplaySeconds != 0
                && (CommentBean) commentView.getModel() != null) {
            StatisticsReporter.reportCommentVView(
                    videoModel != null ? videoModel.getBbMediaItem() : null,
                    String.valueOf(6), totalDisplaySeconds);
            totalDisplaySeconds = 0;
        }
    }


    /**
     * The view becomes VISIBLE when the 300 ms fade-in starts. When the fade ends, HIDE is
     * scheduled after getDisplayDuration, using the rendered line count.
     */
    private void fadeInComment(View view, final FeaturedCommentView commentView) {
        if (null == view || null == commentView) {
            return;
        }
        ViewPropertyAnimator viewPropertyAnimator = view.animate().alpha(1f)
                .setDuration(300L);
        viewPropertyAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (null != container) {
                    container.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (null != handler) {
                    handler.removeMessages(MSG_HIDE_COMMENT);
                    handler.sendEmptyMessageDelayed(MSG_HIDE_COMMENT, getDisplayDuration(commentView.getContentLineCount()));
                }
            }
        });
        viewPropertyAnimator.start();
    }

    /**
     * 获取展示时长（1.5s起）
     *
     * @param lines 内容行数
     * @return 展示时长
     */
    private int getDisplayDuration(final int lines) {
        // The configured seconds have a floor of 1.5, are converted to whole milliseconds, and are
        // multiplied by the line count. Example: config 0 with 3 lines gives 1500 × 3 = 4500 ms,
        // and config 2.5 with 2 lines gives 5000 ms.
        float configSeconds = ConfigManager.getInstance().getFloat("kg_featured_comment_display_duration", 0F);
        double displaySeconds = Math.max(1.5d, configSeconds); //保证默认时长
        return (int) (displaySeconds * 1000) * lines;
    }

    @Override
    public void onSupportClicked(CommentBean commentBean) {
        if (null == commentBean) {
            return;
        }
        // Toggles the like state locally first, then sends score 1 for a like or -1 for an unlike,
        // posts CommentSupportEvent, and reports "1" or "2" for the same change.
        commentBean.setSupport(!commentBean.isSupport());
        int score = commentBean.isSupport() ? 1 : -1;
        SocialActions.supportComment(commentBean.getCmtId(), String.valueOf(score),
                commentBean.getVideoId(), commentBean.getContentId());
        EventBus.getDefault().post(new CommentSupportEvent(commentBean.getCmtId(), score == 1, 6));
        StatisticsReporter.getInstance().reportCommentRaise(commentBean,
                videoModel != null ? videoModel.getBbMediaItem() : null,
                String.valueOf(6), -1, commentBean.isSupport() ? "1" : "2");
    }

    @Override
    public void onContentClicked(CommentBean commentBean) {
        // Clicks are ignored while the overlay is fully faded out (alpha 0).
        if (null != container && container.getAlpha() > 0f) {
            if (commentBean.getMsgType() == 0) {
                // Normal comments post a UserEventInPlayer of type 2 that carries the comment id,
                // and report the click.
                UserEventInPlayer eventInPlayer = new UserEventInPlayer(2);
                eventInPlayer.setParam(commentBean.getCmtId());
                EventBus.getDefault().post(eventInPlayer);
                StatisticsReporter.getInstance().reportCommentClick((null == videoModel ? new BbMediaItem() : videoModel.getBbMediaItem()), String.valueOf(6), true);
            } else if (commentBean.getMsgType() == 1) {
                // Tip entries open the turntable link in a web view, and nothing happens when no
                // link is configured.
                if (TextUtils.isEmpty(TurntableConfig.getInstance().getLink())) {
                    return;
                }
                new WebViewLauncher.Builder(container.getContext())
                        .setUrl(TurntableConfig.getInstance().getLink())
                        .setCacheEnabled(true)
                        .setBusinessType(0)
                        .build()
                        .start();
            }
        }
    }

    // 创建一个静态Handler内部类，并持有外部类的弱引用
    private static class CommentHandler extends Handler {
        /**
         * The handler is static and holds the controller only weakly, so queued messages do not
         * keep the controller alive. Messages that arrive after it is collected do nothing.
         */
        WeakReference<PlayerCommentController> controllerRef;

        CommentHandler(PlayerCommentController controller) {
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PlayerCommentController controller = controllerRef.get();
            if (null == controller) {
                return;
            }
            // SHOW displays the next queued comment, and HIDE always fades out with auto-resume,
            // which keeps the display loop going.
            switch (msg.what) {
                case MSG_SHOW_COMMENT:
                    controller.showNextComment();
                    break;
                case MSG_HIDE_COMMENT:
                    controller.hideComment(true, true);
                    break;
                default:
                    break;
            }
        }
    }

}
