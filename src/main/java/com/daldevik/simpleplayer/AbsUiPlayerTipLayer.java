/*
 * Draws a tip overlay over a video player and turns taps on it into player events. showTip is the
 * main way to change what the layer shows: it drops repeated or stale requests, stores the new
 * TipLayerType in currentTipType, and then applyTipVisibility hides every child before
 * applyTipContent shows the ones that type needs. hideTipLayer reverses this and clears the type.
 * Taps pass a 200 ms debounce in onClick and reach handleViewClick, which picks an action by view
 * id and current tip type and forwards it through the PrimaryPlayerHost given to
 * setPlayerUICooperation. The cellular-data prompt, the completion screen with its auto-play
 * switch, and the statistics reports all read the host's current PlayDataCenter.
 */
package com.daldevik.simpleplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.GlobalConfig2;

import com.bumptech.glide.request.RequestOptions;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.feedplayer.VideoType;
import com.pelteno.prompt.ConfirmDialog;
import com.pelteno.view.CommonPopupWindow;
import com.pelteno.view.CompatibleProgressBar;
import com.daldevik.facade.PlayerViewStatus;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.daldevik.module.primaryplayer.PrimaryPlayerHost;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.ApkInstallEvent;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerEventData;
import com.kg.v1.player.model.VideoModel;

import appcontext.AppContextHolder;
import core.AppFlags;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import screen.ScreenUtils;
import app.feed.ui.FeedUiConfig;

import java.util.HashMap;
import java.util.Map;

import config.ConfigManager;
import prefs.PreferenceStore;

import app.adolescent.AdolescentModeHelper;
import tv.yixia.component.third.image.ImageUtils;
import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * Also serves as the ad view's controller callback: onCloseAd and getPageDef answer calls from the
 * PlayerCallback view found in the layout, which is handed this instance in initViews.
 */
public abstract class AbsUiPlayerTipLayer extends RelativeLayout implements View.OnClickListener, PlayerCallback.AdControllerCallback {

    /**
     * Each value selects which children applyTipContent reveals. Hide has no case there, so
     * showing it leaves a visible layer with only the poster cover and no tip content.
     */
    public enum TipLayerType {
        Loading,         // 显示loading状态
        SimpleText,      // 显示文本提示
        StopLoad4NetWork,// 联网状态停止加载
        NetNone,         // 无网络状态
        NetWifi,         // wifi状态
        ErrorRetry,      // 播放错误，可重试
        ErrorForRequestNextVideoFail, // 请求下一条播放失败
        PlayCompletion,  // 播放完成
        WaitingPlay,     // 等待点击播放
        Hide             // 隐藏提示层
    }

    private static final boolean featureEnabled = true;

    /**
     * Static, so every instance shares it, and each initViews call overwrites it with
     * !isNormalPlayMode(). At construction playStyle is still null, so the value depends only on
     * FeedUiConfig. When true, StopLoad4NetWork shows inline text and a continue button. When
     * false and the play style allows it, showTip opens the blocking dialog instead.
     */
    private static boolean showCellularTip = true;
    /**
     * When set, the next network tip that arrives while no network tip is up bypasses the check
     * that drops it over an error, completion or waiting tip. showTip clears it after that one
     * use.
     */
    public static boolean skipNextCellularTip;


    protected final String logTag = "UiPlayerTipLayer";
    /**
     * Set by AutoPlayNextTask when it asks for the next video. The next
     * request_play_date_load_success event in onPlayerEvent consumes it and shows the completion
     * tip again.
     */
    private boolean waitingAutoPlayNext = false;

    protected ImageView playImage;
    protected CompatibleProgressBar loadingProgress;
    protected View completionArea;
    /**
     * May be absent from the layout; every cover toggle is skipped when it is null.
     */
    @Nullable
    protected View posterCover;
    @Nullable
    protected PlayerCallback adArea;
    /**
     * Null when no tip state is held. hideTipLayer, clearTipLayer (except during Loading), the
     * cellular dialog's cancel paths and onPlayerEvent reset it.
     */
    protected TipLayerType currentTipType;

    private TextView contentText;
    private TextView retryText;
    private TextView extraText;
    private View operateLayout;
    @Nullable
    private ImageView moviePosterImg;
    private TextView replayText;
    private TextView replayPyqText;
    private TextView replayWxText;
    /**
     * May be absent from the layout; setAutoPlayStatus and updateReplayLoopVisibility do nothing
     * without it.
     */
    @Nullable
    private TextView replayLoopText;

    /**
     * Kept so a second prompt is not stacked on a showing one, and so hideTipLayer or a
     * NetWifi/NetNone tip can dismiss it.
     */
    private Dialog cellularDialog;
    private PopupWindow cellularPopup;

    /**
     * Receives events and commands from this layer; null until setPlayerUICooperation is called.
     */
    protected PrimaryPlayerHost playerCooperation;


    private RequestOptions posterOptions;
    /**
     * Created lazily and reused, so removeCallbacks on the work handler matches the same Runnable
     * that was posted.
     */
    private AutoPlayNextTask autoPlayTask;
    protected PlayStyle playStyle;

    /**
     * Rounds each screen dimension to the nearest multiple of ten for the decode size. For
     * example, a 1081 x 2339 screen gives 108.1 -> 108 -> 1080 and 233.9 -> 234 -> 2340. Only the
     * source data goes to Glide's disk cache, and the memory cache stays on.
     */
    protected RequestOptions buildPosterOptions() {
        int coverWidth = Math.round(ScreenUtils.getScreenWidth() * 1.f / 10) * 10;
        int coverHeight = Math.round(ScreenUtils.getScreenHeight() * 1.f / 10) * 10;
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.transparent)
                .override(coverWidth, coverHeight)
                .skipMemoryCache(false);
        return requestOptions;
    }

    public AbsUiPlayerTipLayer(Context context) {
        this(context, null);
    }

    public AbsUiPlayerTipLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews runs inside this constructor, before subclass field initialisers and before
     * setPlayStyle or setPlayerUICooperation can be called. Subclass overrides reached from it,
     * such as getLayoutRes, must not rely on subclass fields.
     */
    public AbsUiPlayerTipLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Any exception raised while dispatching an accessibility event is printed and not passed on
     * out of the view.
     */
    @Override
    public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
        try {
            super.sendAccessibilityEventUnchecked(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the progress animation once the view leaves its window, and only if it is running.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != loadingProgress && loadingProgress.isLoading()) {
            loadingProgress.stopLoading();
        }
    }

    /**
     * Time of the last accepted tap. It starts at 0, so the first tap always passes the debounce.
     */
    private long lastClickTime;

    /**
     * Final, so subclasses change tap behaviour through handleViewClick and still keep the
     * debounce.
     */
    @Override
    public final void onClick(View v) {

        // A tap within 200 ms of the last accepted one is dropped. A delta of zero or less, from a
        // same-millisecond tap or a clock set back, is accepted and resets the timer. For example,
        // a last tap at 1000 and a new tap at 1150 gives 150, which is ignored; a new tap at 1200
        // gives 200, which passes.
        long delta = System.currentTimeMillis() - lastClickTime;
        if (delta <= 0 || delta >= 200) {
            lastClickTime = System.currentTimeMillis();
        } else {
            return;
        }

        handleViewClick(v);


    }

    /**
     * The action depends on the tapped view's id and, for the retry text, on currentTipType. Most
     * paths switch to Loading via showTip with forbidCellNetworkDialog true and then tell the
     * host. A tap on the retry text in Loading, SimpleText, PlayCompletion, Hide or with no type
     * does nothing.
     */
    protected void handleViewClick(View v) {
        // The same retry text serves four tip states: WaitingPlay reloads, ErrorRetry retries and
        // reports click type 3, a network tip hides the layer and reloads, and
        // ErrorForRequestNextVideoFail sends command 12.
        if (v.getId() == R.id.tip_retry_tx) {
            if (currentTipType == TipLayerType.WaitingPlay) {
                showTip(TipLayerType.Loading, null, true, null);
                if (null != playerCooperation) {
                    playerCooperation.dispatchEvent(EventMessageType.user_click_reload_play, null);
                }
            } else if (currentTipType == TipLayerType.ErrorRetry) {
                showTip(TipLayerType.Loading, null, true, null);
                if (null != playerCooperation) {
                    playerCooperation.dispatchEvent(EventMessageType.user_click_retry_play, null);
                }
                // 上报点击第3类重试播放按钮数据
                StatisticsReporter.getInstance().reportVideoRetryPlayClick(3);
            } else if (isNetworkTipState()) {

                // Tapping continue on the inline cellular tip records consent in the shared
                // AppFlags, the same two fields continuePlayFromCellular sets for the dialog.
                if (currentTipType == TipLayerType.StopLoad4NetWork) {
                    AppFlags.cellularPlayAllowed = true;
                    AppFlags.cellularPlayConfirmed = true;
                }

                // Clearing the type first means a tip that the reload requests is not treated as a
                // repeat by showTip.
                hideTipLayer();
                if (null != playerCooperation) {
                    playerCooperation.dispatchEvent(EventMessageType.user_click_reload_play, null);
                }
            } else if (currentTipType == TipLayerType.ErrorForRequestNextVideoFail) {
                showTip(TipLayerType.Loading, null, true, null);
                if (null != playerCooperation) {
                    playerCooperation.sendCommand(12);
                }
            }
        } else if (v.getId() == R.id.tip_extra_tx) {
            if (null != playerCooperation) {
                playerCooperation.dispatchEvent(EventMessageType.user_click_free_flow, null);
            }
            StatisticsReporter.reportScreenEvent("event_play_free_king_card_click");
        } else if (v.getId() == R.id.tip_re_play_tx) {

            // The retry event carries data whose flag is true, unlike the ErrorRetry path, which
            // sends null. Click type 1 and the replay_button_click event are then reported.
            showTip(TipLayerType.Loading, null, true, null);
            if (null != playerCooperation) {
                PlayerEventData eventData = new PlayerEventData();
                eventData.setFlag(true);
                playerCooperation.dispatchEvent(EventMessageType.user_click_retry_play, eventData);
            }

            // 上报点击第1类重试播放按钮数据
            StatisticsReporter.getInstance().reportVideoRetryPlayClick(1);
            reportReplayClick();

        } else if (v.getId() == R.id.tip_re_play_pyq_tx) {
            if (null != playerCooperation) {
                playerCooperation.sendCommand(18);
            }
        } else if (v.getId() == R.id.tip_re_play_wx_tx) {
            if (null != playerCooperation) {
                playerCooperation.sendCommand(19);
            }
        } else if (v.getId() == R.id.tip_play_img) {

            // A null type, for example after hideTipLayer or after the cellular dialog was
            // declined, sends the retry with a true flag. Any tip type sends it with no data.
            if (currentTipType == null) {

                //封面图片显示时，是否点击播放还是点击底部播放按钮播放的区分
                if (null != playerCooperation) {
                    PlayerEventData eventData = new PlayerEventData();
                    eventData.setFlag(true);
                    playerCooperation.dispatchEvent(EventMessageType.user_click_retry_play, eventData);
                }

            } else {
                if (null != playerCooperation) {
                    playerCooperation.dispatchEvent(EventMessageType.user_click_retry_play, null);
                }
            }
        } else if (v.getId() == R.id.tip_re_play_loop) {
            // 切换自动播放开关：1 为开，2 为关
            int autoPlayCtrl = 2;
            // A missing key reads as 2, so the first tap turns the switch on. A stored 2 becomes
            // 1, and 1 or any other stored value becomes 2.
            if (ConfigManager.getInstance().getInt("auto_play_ctrl", 2) == 2) {
                autoPlayCtrl = 1;
            }
            ConfigManager.getInstance().putInt("auto_play_ctrl", autoPlayCtrl);
            // Redraws the switch icon and either posts the next-video task after 500 ms or removes
            // a pending one, based on the value just stored.
            setAutoPlayStatus(true);

            // 用户点击继续播放、上报数据
            PrimaryPlayerHost tempCooperation = playerCooperation;
            if (null != tempCooperation) {
                PlayDataCenter cu_pdc = tempCooperation.getCurrentPlayDataCenter();
                if (null != cu_pdc && null != cu_pdc.getActiveVideo()) {
                    VideoModel videoModel = cu_pdc.getCurrentVideo();
                    if (null != videoModel) {
                        // Reports 1 when the new setting is on (1) and 0 when it is off (2).
                        StatisticsReporter.getInstance().reportContinuousButtonClick(1,
                                autoPlayCtrl == 2 ? 0 : 1, videoModel.getVideoId());
                    }
                }
            }
        }

    }

    private Drawable replayOnDrawable;
    private Drawable replayOffDrawable;

    /**
     * Called from the constructor through initViews. The layout must contain every id looked up
     * there whose result is used without a null check, with the view types the casts expect.
     */
    protected abstract int getLayoutRes();

    /**
     * Poster options are built before inflation, and showCellularTip is taken from the play mode
     * while no play style has been set yet.
     */
    protected void initViews() {

        posterOptions = buildPosterOptions();

        showCellularTip = !isNormalPlayMode();

        // With this as root, inflate attaches the layout to this view and returns this, so the
        // lookups below search this layer.
        View rootView = inflate(getContext(), getLayoutRes(), this);

        // 加载的进度条
        loadingProgress = (CompatibleProgressBar) rootView.findViewById(R.id.tip_content_loading_pb);
        loadingProgress.setTag(R.id.player_tip_layer_progress_bar_position, "center");

        // 联网状态的提示文本
        contentText = (TextView) rootView.findViewById(R.id.tip_content_tx);

        // 按钮布局
        operateLayout = rootView.findViewById(R.id.tip_operate_ly);

        // 重试按钮
        retryText = (TextView) rootView.findViewById(R.id.tip_retry_tx);

        //  流量按钮
        extraText = (TextView) rootView.findViewById(R.id.tip_extra_tx);

        // 播放按钮
        playImage = (ImageView) rootView.findViewById(R.id.tip_play_img);

        // 封面海报图片
        moviePosterImg = (ImageView) rootView.findViewById(R.id.tip_movie_poster_img);

        // 封面海报图及遮罩视图
        posterCover = rootView.findViewById(R.id.tip_movie_poster_img_cover);

        // 播放完成的背景区域
        completionArea = rootView.findViewById(R.id.tip_completion_area);

        // 播放完成-重复播放按钮
        replayText = (TextView) rootView.findViewById(R.id.tip_re_play_tx);

        // 播放完成-分享按钮-朋友圈按钮
        replayPyqText = (TextView) rootView.findViewById(R.id.tip_re_play_pyq_tx);

        // 播放完成-分享按钮-微信好友按钮
        replayWxText = (TextView) rootView.findViewById(R.id.tip_re_play_wx_tx);

        // 播放完成-自动播放开关
        replayLoopText = (TextView) rootView.findViewById(R.id.tip_re_play_loop);

        replayText.setOnClickListener(this);
        replayPyqText.setOnClickListener(this);
        replayWxText.setOnClickListener(this);

        // In normal play mode the replay and share texts keep what the layout defines; otherwise
        // they get these strings.
        if (!isNormalPlayMode()) {
            replayText.setText(R.string.re_play);
            replayPyqText.setText(R.string.send_pyq);
            replayWxText.setText(R.string.send_wx);
        }


        if (null != replayLoopText) {
            replayLoopText.setOnClickListener(this);
        }

        retryText.setOnClickListener(this);
        extraText.setOnClickListener(this);
        playImage.setOnClickListener(this);

        // The ad view is optional and must implement PlayerCallback. When present, it gets this
        // layer as its callback and starts hidden.
        if(null != (adArea = (PlayerCallback) rootView.findViewById(R.id.id_ui_player_tip_ad_area))){
            adArea.setAdControllerViewCallback(this);
            adArea.onVisibilityChanged(false);
        }
    }

    /**
     * True only while the ad view exists and reports that it is playing.
     */
    public boolean isAdAreaShowing(){
        return null != adArea && adArea.isPlaying();
    }

    /**
     * 如果当前恢复了自动播放，则发送开始播放的消息
     */
    private void setAutoPlayStatus(boolean launchNextVideo) {

        // Reads the stored switch, where a missing key counts as 2, and shows the on icon only for
        // 1. Without launchNextVideo only the icon changes, as on the completion tip. With it, a
        // stored 1 posts AutoPlayNextTask on the host's work handler after 500 ms, and any other
        // value removes a pending post. Exceptions are printed and not passed on.
        try {
            if (null == replayLoopText)
                return;

            int autoMode = ConfigManager.getInstance().getInt("auto_play_ctrl", 2);

            // Each drawable is loaded once and given bounds from its minimum size, because
            // setCompoundDrawables draws nothing for a drawable without bounds.
            if (null == replayOnDrawable) {
                replayOnDrawable = getResources().getDrawable(R.mipmap.kg_player_ui_replay_switch_on);
                replayOnDrawable.setBounds(0, 0, replayOnDrawable.getMinimumWidth(), replayOnDrawable.getMinimumHeight());
            }

            if (null == replayOffDrawable) {
                replayOffDrawable = getResources().getDrawable(R.mipmap.kg_player_ui_replay_switch_off);
                replayOffDrawable.setBounds(0, 0, replayOffDrawable.getMinimumWidth(), replayOffDrawable.getMinimumHeight());
            }

            replayLoopText.setCompoundDrawables(autoMode == 1 ? replayOnDrawable : replayOffDrawable, null, null, null);
            if (launchNextVideo) {
                if (null == autoPlayTask) {
                    autoPlayTask = new AutoPlayNextTask();
                }

                if (null != playerCooperation && null != playerCooperation.getWorkHandler()) {
                    if (autoMode == 1) {
                        playerCooperation.getWorkHandler().postDelayed(autoPlayTask, 500);
                    } else {
                        playerCooperation.getWorkHandler().removeCallbacks(autoPlayTask);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels a pending next-video post and drops the task, so the next setAutoPlayStatus(true)
     * creates a new one.
     */
    public void clearAutoPlayTask() {
        if (null != playerCooperation && null != playerCooperation.getWorkHandler()) {
            if (null != autoPlayTask) {
                playerCooperation.getWorkHandler().removeCallbacks(autoPlayTask);
            }
        }
        autoPlayTask = null;
    }

    /**
     * Builds, but does not show, a bottom popup from the cellular prompt layout. When the global
     * flag is false, the message and confirm texts switch to the not-auto variants.
     */
    private PopupWindow createCellularDialog(View.OnClickListener confirmListener, View.OnClickListener cancelBtn) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.prompt_common_tip_cellular_dialog, null, false);
        PopupWindow dialog = new CommonPopupWindow.Builder(getContext())
                .setContentView(content)
                .setAnimationStyle(R.style.window_bottom_vertical_enter_exit_anim)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(false)
                .setOutsideTouchable(true)
                .build();

        TextView messageTx = (TextView) content.findViewById(R.id.common_dialog_messageTx);
        TextView confirmTx = (TextView) content.findViewById(R.id.common_dialog_confirmTx);
        TextView cancelTx = (TextView) content.findViewById(R.id.common_dialog_cancelTx);

        if (!GlobalConfig2.getInstance().getBoolean("bobo.video.is.play", false)) {
            messageTx.setText(R.string.tip_stop_load_for_mobile_data_not_auto);
            confirmTx.setText(R.string.tip_net_auto_play_not_auto);
        }

        confirmTx.setOnClickListener(confirmListener);
        cancelTx.setOnClickListener(cancelBtn);
        return dialog;
    }

    /**
     * Returns without showing anything when the dialog or popup is already up, or when the context
     * is not an Activity or fails the validity check. Confirm continues on cellular data. The
     * cancel button and any cancel both ask the host to stop play and clear the tip type. Each
     * outcome is reported with button 1, 2 or 3, and the showing with 0.
     */
    private void showCellularDialog() {


        if (cellularDialog != null && cellularDialog.isShowing()) {
            DebugLog.w(logTag, "cellular network dialog is showing,so ignore");
            return;
        }

        if (cellularPopup != null && cellularPopup.isShowing()) {
            DebugLog.w(logTag, "cellular network popupWindow is showing,so ignore");
            return;
        }

        if (!(getContext() instanceof Activity) || !ImageUtils.isValidContext(getContext())) {
            DebugLog.w(logTag, "invalid context,so ignore");
            return ;
        }

        // Marks in the shared AppFlags that the prompt has been shown; this is set before the
        // dialog is built.
        AppFlags.cellularDialogShown = true;
        cellularDialog = ConfirmDialog.showPrompt(
                new ConfirmDialog.PromptBuilder((Activity) getContext())
                        .setCancelable(false)

                        .setConfirmListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                continuePlayFromCellular();
                                reportCellularDialog(false, 1);
                            }
                        })
                        .setCancelButtonListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (null != playerCooperation) {

                                    playerCooperation.dispatchEvent(EventMessageType.user_click_stop_play, null);
                                }
                                // Clearing the type leaves no tip state, so a later showTip of any
                                // type is not dropped as a repeat.
                                currentTipType = null;

                                reportCellularDialog(false, 2);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (null != playerCooperation) {
                                    playerCooperation.dispatchEvent(EventMessageType.user_click_stop_play, null);
                                }
                                currentTipType = null;
                                reportCellularDialog(false, 3);
                            }
                        })
        );
        reportCellularDialog(true, 0);
    }

    /**
     * Records consent in both AppFlags fields, hides the layer, which also dismisses the dialog if
     * it is still showing, and then asks the host to reload.
     */
    private void continuePlayFromCellular() {
        AppFlags.cellularPlayAllowed = true;
        AppFlags.cellularPlayConfirmed = true;
        hideTipLayer();
        if (null != playerCooperation) {
            playerCooperation.dispatchEvent(EventMessageType.user_click_reload_play, null);
        }
    }

    /**
     * 获取非wifi环境的停止播放的提示
     */
    private String getCelluraTipContent() {

        // The size text is used only when the current video reports a size above zero, formatted
        // by StringUtils.formatCellular. With no host, data centre or video, or a size of zero or
        // less, the plain string is returned.
        String content = null;
        if (null != playerCooperation) {

            PlayDataCenter pdc = playerCooperation.getCurrentPlayDataCenter();
            if (null != pdc && null != pdc.getCurrentVideo()) {
                long videoSize = pdc.getCurrentVideo().getVideoSize();
                if (videoSize > 0) {
                    String strVideoSize = StringUtils.formatCellular(videoSize);
                    content = getContext().getString(R.string.tip_stop_load_for_mobile_data_with_size, strVideoSize);
                }
            }
        }

        if (TextUtils.isEmpty(content)) {
            content = getContext().getString(R.string.tip_stop_load_for_mobile_data);
        }

        return content;
    }

    /**
     * Recomputes the share-button margins and the loop switch visibility for the current
     * orientation and play style.
     */
    public void relayoutAfterStatusChange() {
        adjustRightMargins(2);
    }

    // 设置播放器样式
    public void setPlayStyle(PlayStyle style) {
        this.playStyle = style;
    }

    // 隐藏提示层
    public void hideTipLayer() {
        if (DebugLog.isDebug()) {
            DebugLog.d(logTag, "hide tip layer");
        }
        if (null != cellularDialog && cellularDialog.isShowing()) {
            cellularDialog.dismiss();
            cellularDialog = null;
        }

        if (null != cellularPopup && cellularPopup.isShowing()) {
            cellularPopup.dismiss();
            cellularPopup = null;
        }

        if (loadingProgress != null) {
            loadingProgress.stopLoading();
        }
        setVisibility(View.GONE);
        currentTipType = null;

        if (null != playerCooperation) {
            playerCooperation.sendCommand(39);
        }
    }

    /**
     * Loads the current video's poster with the options from buildPosterOptions. Both share texts
     * are hidden for ad videos and for default-style local videos without an id; otherwise they
     * show unless adolescent monitoring is on. With no video the poster is cleared and share
     * visibility is left as it was. Loop visibility is recomputed in every case.
     */
    public void updateVideoInfo(PlayDataCenter pdc) {

        if (null != pdc && null != pdc.getCurrentVideo()) {

            VideoModel video = pdc.getCurrentVideo();

            if (null != moviePosterImg) {
                ImageLoader2.getInstance().loadImage(getContext(), moviePosterImg, pdc.getCurrentVideo().getVideoImg(), posterOptions);
            }

            if (VideoType.ADVideo == video.getVideoType()
                    || (playStyle == PlayStyle.Default && video.getVideoType() == VideoType.LocalVideo && TextUtils.isEmpty(video.getVideoId()))) {
                replayPyqText.setVisibility(View.GONE);
                replayWxText.setVisibility(View.GONE);
            } else {
                replayPyqText.setVisibility(AdolescentModeHelper.getInstance().isMonitoringEnabled() ? View.GONE : View.VISIBLE);
                replayWxText.setVisibility(AdolescentModeHelper.getInstance().isMonitoringEnabled() ? View.GONE : View.VISIBLE);
            }
        } else if (null != moviePosterImg) {
            moviePosterImg.setImageDrawable(null);
        }

        updateReplayLoopVisibility();
    }

    /**
     * The switch shows only when shouldShowReplayLoop allows it, and not when the layer is in
     * normal play mode and is also a Square player with view status 1.
     */
    private void updateReplayLoopVisibility() {
        if (null != replayLoopText) {
            if (shouldShowReplayLoop()) {
                if (isNormalPlayMode() && isSquareIdle()) {
                    replayLoopText.setVisibility(GONE);
                } else {
                    replayLoopText.setVisibility(VISIBLE);
                }
            } else {
                replayLoopText.setVisibility(GONE);
            }
        }
    }

    /**
     * True only when monitoring is off, is_auto_continue_play (default true) is on, a host exists,
     * the play style allows auto-playing the next video, and the current video is neither an ad
     * nor a default-style local video without an id. That last exclusion is the same one
     * updateVideoInfo applies to sharing.
     */
    private boolean shouldShowReplayLoop() {
        if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            return false;
        }
        boolean storeAutoPlay = ConfigManager.getInstance().getBoolean("is_auto_continue_play", true);
        if (storeAutoPlay && null != playerCooperation) {
            if (PlayStyle.allowAutoPlayNextVideo(playStyle)) {
                PlayDataCenter pdc = playerCooperation.getCurrentPlayDataCenter();
                VideoModel video = (null != pdc ? pdc.getCurrentVideo() : null);
                if (null != video && VideoType.ADVideo != video.getVideoType()
                        && !(playStyle == PlayStyle.Default && video.getVideoType() == VideoType.LocalVideo && TextUtils.isEmpty(video.getVideoId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * ScreenLock never counts as normal play; any other style, including none yet, follows
     * FeedUiConfig.
     */
    protected boolean isNormalPlayMode() {
        return playStyle == PlayStyle.ScreenLock ? false : FeedUiConfig.isNormalPlayEnabled();
    }

    /**
     * Only the Square style can return true, and only when the player view status is 1.
     */
    protected boolean isSquareIdle() {
        boolean hiddenLoop = false;
        if (playStyle == PlayStyle.Square) {
            hiddenLoop = getPlayerViewStatus() == 1;
        }

        return hiddenLoop;
    }

    /**
     * Returns 3 when there is no host or no status, so isSquareIdle is then false.
     */
    protected int getPlayerViewStatus() {
        PlayerViewStatus status = null != playerCooperation ? playerCooperation.getCurrentPlayViewStatus() : null;
        return null != status ? status.getPlayerViewStatus() : 3;
    }

    public final TipLayerType getCurrentTipLayerType() {
        return currentTipType;
    }

    /**
     * Hides the layer as hideTipLayer does; true when a tip was showing.
     */
    public boolean dismissTip() {
        // Read before hideTipLayer, which sets the type to null.
        boolean wasShowing = currentTipType != null;
        hideTipLayer();
        return wasShowing;
    }

    /** The no-network tip. */
    public final boolean isNoNetTipShowing() {
        return currentTipType == TipLayerType.NetNone;
    }

    /** The completion tip, with its replay button. */
    public final boolean isReplayTipShowing() {
        return currentTipType == TipLayerType.PlayCompletion;
    }

    /**
     * These three types are handled together: showTip lets one replace another without the
     * stale-tip check, and tapping retry on any of them hides the layer and reloads.
     */
    public final boolean isNetworkTipState() {
        return currentTipType == TipLayerType.StopLoad4NetWork
                || currentTipType == TipLayerType.NetNone
                || currentTipType == TipLayerType.NetWifi;
    }

    /**
     * Relies on updateVideoInfo or adjustRightMargins having set the share texts' visibility.
     */
    public final boolean isCompletionWithRecommend() {
        return (currentTipType == TipLayerType.PlayCompletion)
                && (replayPyqText.getVisibility() == View.VISIBLE
                || replayWxText.getVisibility() == View.VISIBLE);
    }

    /**
     * The base answer is false, separate from isAdAreaShowing, which asks the ad view.
     */
    public boolean isAdPlaying() {
        return false;
    }

    /**
     * @param type  显示的tip类型
     * @param extra 当type为SimpleText时，传入的提示文本
     */
    public final void showTip(TipLayerType type, String extra, boolean forbidCellNetworkDialog, Bundle data) {

        if (DebugLog.isDebug()) {
            DebugLog.d(logTag, "type = " + type + " ; extra = " + extra + "; byUser = " + forbidCellNetworkDialog);
        }

        // A null type is rejected. Use hideTipLayer to remove the layer; Hide leaves it visible
        // and empty.
        if (null == type) {
            throw new IllegalArgumentException("param TipLayerType is null");
        }

        // Repeats of the current type are dropped, except SimpleText and StopLoad4NetWork, so new
        // text or a refreshed size still applies. A repeated Loading only restarts the spinner if
        // it had stopped. For example, Loading then Loading leaves the views untouched, while
        // SimpleText then SimpleText replaces the text.
        if (currentTipType == type && type != TipLayerType.SimpleText && type != TipLayerType.StopLoad4NetWork) {
            if (currentTipType == TipLayerType.Loading && null != loadingProgress && !loadingProgress.isLoading()) {
                loadingProgress.restartLoading();
            }
            if (DebugLog.isDebug()) {
                DebugLog.w(logTag, "show tip ignore, same tip type");
            }
            return;
        }

        // Moving from one network tip to another is allowed, and a StopLoad4NetWork arriving over
        // one sets the size text here. From a non-network tip, the request is dropped when an
        // error, completion or waiting tip is up and forbidCellNetworkDialog is false, unless
        // skipNextCellularTip is set; in that case the flag is cleared and the tip goes ahead.
        if (type == TipLayerType.NetNone || type == TipLayerType.NetWifi || type == TipLayerType.StopLoad4NetWork) {
            if (isNetworkTipState()) {
                if (type == TipLayerType.StopLoad4NetWork) {
                    String celluraTipContent = getCelluraTipContent();
                    contentText.setText(celluraTipContent);
                }
            } else {
                if (skipNextCellularTip) {
                    skipNextCellularTip = false;
                } else if (!forbidCellNetworkDialog && (currentTipType == TipLayerType.ErrorRetry
                        || currentTipType == TipLayerType.PlayCompletion
                        || currentTipType == TipLayerType.WaitingPlay
                        || currentTipType == TipLayerType.ErrorForRequestNextVideoFail)) {
                    DebugLog.w(logTag, "show tip ignore, net change  but current not start");
                    return;
                }
            }

            // The dialog is used only when the inline tip is off and the play style allows it.
            // StopLoad4NetWork opens it, and NetWifi or NetNone close it. The layer still switches
            // type below, so behind the dialog applyTipContent shows the play image unless the
            // style is Float or ScreenLock.
            if (!showCellularTip && PlayStyle.allowShowCellularNetworkTipDialog(playStyle)) {
                if (type == TipLayerType.StopLoad4NetWork) {
                    showCellularDialog();
                }
                if (type == TipLayerType.NetWifi || type == TipLayerType.NetNone) {
                    if (null != cellularDialog && cellularDialog.isShowing()) {
                        cellularDialog.dismiss();
                        cellularDialog = null;
                    }
                    if (null != cellularPopup && cellularPopup.isShowing()) {
                        cellularPopup.dismiss();
                        cellularPopup = null;
                    }
                }
            }
        }

        // Every accepted type follows the same order: store it, reset all children, reveal the
        // ones it needs, then send command 38 to the host.
        currentTipType = type;
        applyTipVisibility(type);

        applyTipContent(type, extra);

        if (null != playerCooperation) {
            playerCooperation.sendCommand(38);
        }
    }

    /**
     * Resets to a base state: layer visible, spinner stopped, every tip child hidden, poster cover
     * shown and the ad view told it is hidden. applyTipContent then turns on only what the type
     * needs.
     */
    protected void applyTipVisibility(TipLayerType type) {
        // 设置可见
        setVisibility(View.VISIBLE);

        // 隐藏所有的子view
        if (loadingProgress != null) loadingProgress.stopLoading();
        retryText.setVisibility(View.GONE);
        extraText.setVisibility(View.GONE);
        operateLayout.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
        playImage.setVisibility(View.GONE);
        if (completionArea.getVisibility() == View.VISIBLE) {
            completionArea.setVisibility(View.GONE);
        }

        if (posterCover != null) {
            posterCover.setVisibility(View.VISIBLE);
        }

        if (null != adArea) {
            adArea.onVisibilityChanged(false);
        }
    }

    /**
     * Reveals children on top of the base state from applyTipVisibility. The Loading spinner
     * starts only when shouldShowLoadingAnim allows it, so a subclass can show Loading without
     * animation.
     */
    protected void applyTipContent(TipLayerType type, String extra) {
        switch (type) {
            case Loading:
                adjustRightMargins(5);
                if (posterCover != null) {
                    posterCover.setVisibility(View.GONE);
                }
                if (shouldShowLoadingAnim()) {
                    loadingProgress.startLoading();
                }
                break;
            case SimpleText:
                contentText.setText(extra);
                contentText.setVisibility(View.VISIBLE);
                break;
            case StopLoad4NetWork: {

                adjustRightMargins(6);

                // Float and ScreenLock styles always get the inline text and continue button,
                // whatever showCellularTip holds. The extra button appears only when the remote
                // switch is on, the style is not ScreenLock and the stored activation status is
                // still 0; otherwise the operate row holds only the continue button.
                if (showCellularTip || (playStyle == PlayStyle.Float || playStyle == PlayStyle.ScreenLock)) {
                    String celluraTipContent = getCelluraTipContent();
                    contentText.setText(celluraTipContent);
                    contentText.setVisibility(View.VISIBLE);
                    retryText.setText(getContext().getString(R.string.tip_continue_play));
                    retryText.setVisibility(View.VISIBLE);
                    // 开通流量商有效就显示 同时不能是锁屏模式
                    if (GlobalConfig2.getInstance().getBoolean("freeflow.tencentKingCard.switch", false)
                            && playStyle != PlayStyle.ScreenLock
                            && PreferenceStore.getInstance().getInt("kg_v2_freeflow_activation_status", 0) == 0) {
                        extraText.setVisibility(View.VISIBLE);
                        StatisticsReporter.reportScreenEvent("event_play_free_king_card_show");
                    }
                    operateLayout.setVisibility(View.VISIBLE);
                } else {
                    // Without the inline tip, only the play image shows and the cover is removed;
                    // the prompt itself comes from showTip.
                    if (posterCover != null) {
                        posterCover.setVisibility(View.GONE);
                    }
                    playImage.setVisibility(View.VISIBLE);
                }

                break;
            }
            case WaitingPlay: {
                playImage.setVisibility(View.VISIBLE);
                if (posterCover != null) {
                    posterCover.setVisibility(View.GONE);
                }
                break;
            }
            // No break here: NetNone fills its default text, then runs through the NetWifi and
            // error cases, whose isEmpty checks no longer fire, so all four types end with text,
            // retry label and operate row. For example, NetNone with null extra shows the
            // no-connection text, and NetWifi with null shows the wifi text.
            case NetNone: {
                if (TextUtils.isEmpty(extra)) {
                    extra = AppContextHolder.getAppContext().getString(R.string.net_tip_no_connect);
                }
            }
            case NetWifi: {
                if (TextUtils.isEmpty(extra)) {
                    extra = AppContextHolder.getAppContext().getString(R.string.net_tip_wifi_connect);
                }
            }
            case ErrorRetry:
            case ErrorForRequestNextVideoFail: {
                if (TextUtils.isEmpty(extra)) {
                    extra = AppContextHolder.getAppContext().getString(R.string.tip_stop_play_for_error);
                }
                contentText.setText(extra);
                contentText.setVisibility(View.VISIBLE);
                retryText.setText(getContext().getString(R.string.tip_click_to_video_for_retry));
                retryText.setVisibility(View.VISIBLE);
                operateLayout.setVisibility(View.VISIBLE);
                break;
            }
            case PlayCompletion:
                handlePlayCompletion();
                break;
        }
    }

    /**
     * An ad video with an ad view shows that view with the active video's ad data. Anything else
     * shows the completion area with the switch icon refreshed, without launching the next video,
     * reports the end page and sends command 13. Both paths run adjustRightMargins, which also
     * refreshes loop visibility.
     */
    protected void handlePlayCompletion() {
        if (isAdVideo() && null != adArea) {
            adArea.onVisibilityChanged(true);
            VideoModel video = playerCooperation.getCurrentPlayDataCenter().getActiveVideo();
            adArea.setBbAdBean(video.getKgFeedAd());
            adjustRightMargins(4);
        } else {
            setAutoPlayStatus(false);
            completionArea.setVisibility(View.VISIBLE);
            adjustRightMargins(4);
            reportPlayEndShow();
            if (null != playerCooperation) {
                playerCooperation.sendCommand(13);
            }
        }

    }

    /**
     * In Float style or under monitoring, both share texts are hidden and the margins are left
     * alone. Otherwise the pyq text gets equal left and right margins: margin_50 in landscape,
     * margin_15 for BbFriendsFeed in portrait, and margin_35 for other portrait styles. Its layout
     * params must be MarginLayoutParams or the cast fails. Loop visibility is recomputed on every
     * path.
     */
    protected void adjustRightMargins(int currentTipTag) {
        int margin = 0;
        boolean landscape = CommonTools.isLandscape(getContext());
        if (PlayStyle.Float == playStyle || AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
            replayPyqText.setVisibility(View.GONE);
            replayWxText.setVisibility(View.GONE);
        } else {
            if (landscape) {
                margin = (int) getResources().getDimension(R.dimen.margin_50);
            } else {
                if (PlayStyle.BbFriendsFeed == playStyle) {
                    margin = (int) getResources().getDimension(R.dimen.margin_15);
                } else if (PlayStyle.BbFriends == playStyle) {
                    margin = (int) getResources().getDimension(R.dimen.margin_35);
                } else {
                    margin = (int) getResources().getDimension(R.dimen.margin_35);
                }
            }

            ViewGroup.MarginLayoutParams buttonLp = (ViewGroup.MarginLayoutParams) replayPyqText.getLayoutParams();
            buttonLp.rightMargin = margin;
            buttonLp.leftMargin = margin;
            replayPyqText.setLayoutParams(buttonLp);
        }
        updateReplayLoopVisibility();
    }

    /**
     * Hook for subclasses; the base layer always animates the Loading tip.
     */
    protected boolean shouldShowLoadingAnim() {
        return true;
    }


    /**
     * 设置基础UI播放器与播放器的通信接口实例
     */
    public void setPlayerUICooperation(PrimaryPlayerHost cooperation) {
        // Until this is set, taps still change the tip but dispatch no events or commands.
        this.playerCooperation = cooperation;
    }


    /**
     * A view status change re-lays out the share buttons. A data-load success that follows
     * AutoPlayNextTask clears the type, so PlayCompletion is not dropped as a repeat, shows it
     * again and sends command 6. A general-channel message with what 1 carrying an ApkInstallEvent
     * passes the install or uninstall status to the ad view.
     */
    public void onPlayerEvent(EventMessageType eventType, PlayerEventData data) {

        if (eventType == EventMessageType.user_changePlayerViewStatus) {
            adjustRightMargins(1);
        } else if (eventType == EventMessageType.request_play_date_load_success) {
            if (waitingAutoPlayNext) {
                waitingAutoPlayNext = false;
                if (null != playerCooperation) {
                    currentTipType = null;
                    showTip(TipLayerType.PlayCompletion, null, false, null);
                    playerCooperation.sendCommand(6);
                }
            }
        } else if (EventMessageType.outer_generalChannel == eventType) {
            Message msg = data.getPayload();
            if (null != msg && msg.what == 1 && null != adArea) {
                if (msg.obj instanceof ApkInstallEvent) {
                    ApkInstallEvent install = (ApkInstallEvent) msg.obj;
                    adArea.onDownloadStatusChanged(install.packageName, install.isInstall ? DownloadStatus.INSTALL : DownloadStatus.UNINSTALL);
                }
            }
        }
    }

    /**
     * 清除除了loading以外的其他状态
     */
    public void clearTipLayer() {
        // Only the stored type is cleared and the views stay as they are, so a following showTip
        // of the same type redraws instead of being skipped. A Loading state is kept, so repeated
        // Loading requests are still ignored.
        if (currentTipType != TipLayerType.Loading) {
            currentTipType = null;
            DebugLog.d(logTag, "clear tip layer");
        }
    }

    /**
     * Sends nonWifi_pop_show when show is true; otherwise sends nonWifi_pop_click with the button
     * code (1 confirm, 2 cancel button, 3 cancelled). Nothing is sent without a host or a current
     * video.
     */
    private void reportCellularDialog(boolean show, int button) {
        if (null != playerCooperation) {
            PlayDataCenter pdc = playerCooperation.getCurrentPlayDataCenter();
            if (null == pdc || null == pdc.getCurrentVideo())
                return;

            VideoModel model = pdc.getCurrentVideo();
            Map<String, String> extValues = new HashMap<>();

            extValues.put("mediaId", model.getVideoId());
            extValues.put("mediaType", "" + model.getMediaType());
            extValues.put("channelId", "" + model.getChannelId());
            extValues.put("source", "" + model.getStatisticFromSource());
            if (show) {
                StatisticsReporter.reportEventWithMap("nonWifi_pop_show", extValues);
            } else {
                extValues.put("btn", "" + button);
                StatisticsReporter.reportEventWithMap("nonWifi_pop_click", extValues);
            }
        }
    }

    /**
     * Uses the active video, whereas the cellular report uses the current one. Nothing is sent
     * without a host or active video.
     */
    private void reportReplayClick() {

        if (null != playerCooperation) {
            PlayDataCenter pdc = playerCooperation.getCurrentPlayDataCenter();
            if (null == pdc || null == pdc.getActiveVideo()) {
                return;
            }

            VideoModel model = pdc.getActiveVideo();
            Map<String, String> extValues = new HashMap<>();

            extValues.put("mediaId", model.getVideoId());
            extValues.put("mediaType", "" + model.getMediaType());
            extValues.put("channelId", "" + model.getChannelId());
            extValues.put("source", "" + model.getStatisticFromSource());
            StatisticsReporter.reportEventWithMap("replay_button_click", extValues);
        }
    }

    /**
     * Requires a host, since it reads the data centre directly. It sends card type, impression and
     * topic ids in addition to the fields the other reports carry.
     */
    protected final void reportPlayEndShow() {
        PlayDataCenter pdc = playerCooperation.getCurrentPlayDataCenter();
        if (null == pdc || null == pdc.getActiveVideo()) {
            return;
        }

        VideoModel model = pdc.getActiveVideo();
        Map<String, String> extValues = new HashMap<>();

        extValues.put("mediaId", model.getVideoId());
        extValues.put("mediaType", "" + model.getMediaType());
        extValues.put("cardType", "" + model.getCardUiType());
        extValues.put("channelId", "" + model.getChannelId());
        extValues.put("impressionId", "" + model.getImpressionId());
        extValues.put("source", "" + model.getStatisticFromSource());
        extValues.put("topicId", "" + model.getTopicId());
        StatisticsReporter.reportEventWithMap("play_end_page_show", extValues);
    }

    /**
     * False when there is no host, data centre or active video.
     */
    protected boolean isAdVideo() {
        if(null != playerCooperation){
            PlayDataCenter pdc = playerCooperation.getCurrentPlayDataCenter();
            VideoModel video = null != pdc ? pdc.getActiveVideo() : null;
            return null != video && video.getVideoType() == VideoType.ADVideo;
        }

        return false;
    }

    /**
     * Closing the ad restarts play the way the replay button does: Loading first, then a retry
     * event with a true flag, but without the replay statistics.
     */
    @Override
    public void onCloseAd() {
        showTip(TipLayerType.Loading, null, true, null);
        if (null != playerCooperation) {
            PlayerEventData eventData = new PlayerEventData();
            eventData.setFlag(true);
            playerCooperation.dispatchEvent(EventMessageType.user_click_retry_play, eventData);
        }
    }

    // 当前播放UI 所在的页面
    @Override
    public int getPageDef(){
        // Returns 0 when no host is set.
        return null != playerCooperation ? playerCooperation.getPlayPageDef() : 0;
    }

    /**
     * Posted on the host's work handler 500 ms after the switch is turned on, and needs the host
     * to be set when it runs. It sets waitingAutoPlayNext before dispatching, so the
     * request_play_date_load_success that follows shows the completion tip again.
     */
    private class AutoPlayNextTask implements Runnable {

        @Override
        public void run() {
            PlayerEventData eventData = new PlayerEventData();
            eventData.setFlag(true);
            waitingAutoPlayNext = true;
            playerCooperation.dispatchEvent(EventMessageType.request_auto_play_next, eventData);
        }
    }

}
