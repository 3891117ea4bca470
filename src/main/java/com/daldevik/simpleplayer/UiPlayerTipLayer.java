/*
 * Draws the player's tip overlay on top of the shared tip-layer base. The overlay has a title bar
 * with a back button, an auto-play-next panel with a countdown ring, and an error area with retry,
 * seek bar, rotate and float buttons. Clicks and base callbacks become events and numeric commands
 * on playerCooperation, and the base's show, hide and completion hooks are extended to control the
 * countdown. adjustRightMargins re-derives visibility, icons and padding from orientation, play
 * style and player view status, so handlers that change panel visibility call it afterwards. The
 * view fields are only valid after initViews has run.
 */
package com.daldevik.simpleplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.LevelListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirovex.commponent.feedplayer.VideoType;
import com.daldevik.facade.PlayerUiLogicManager;
import com.daldevik.miniplayer.MiniPlayerController;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.daldevik.view.PercentRingView;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerEventData;
import com.kg.v1.player.model.VideoModel;

import appcontext.AppContextHolder;
import app.feed.ui.FeedUiConfig;

import java.util.HashMap;
import java.util.Map;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.system.UIUtils;

/**
 * 视图层:Tip层实现
 */
public class UiPlayerTipLayer extends AbsUiPlayerTipLayer {

    // 定义视图:

    /**
     * 返回按钮
     */
    private ImageView topBackImage;
    /**
     * 电影名称
     */
    private TextView titleText;
    /**
     * 播放次数
     */
    private TextView watchCountText;
    /**
     * 标题区域
     */
    private View titleArea;
    /**
     * 返回按钮(自动播放)
     */
    private ImageView autoPlayBackImage;
    /**
     * 自动播放下一条区域
     */
    private View autoPlayNextTip;
    /**
     * 下一条电影名称
     */
    private TextView nextPlayNameText;
    /**
     * 取消按钮
     */
    private ImageView nextPlayCancelImage;
    /**
     * 来自于
     */
    private TextView nextPlayFromText;
    /**
     * 立即播放控件
     */
    private PercentRingView percentRing;
    /**
     * 继续观看
     */
    private TextView nextPlayTipText;
    /**
     * 重试
     */
    private ImageView retryPlayImage;
    /**
     * 进度条
     */
    private SeekBar progressBar;
    /**
     * 时长
     */
    private TextView durationText;
    /**
     * 转换屏显
     */
    private ImageView landscapeImage;
    /**
     * 浮窗播放
     */
    private TextView floatPlayView;
    /**
     * 底部区域
     */
    private View bottomArea;
    private LevelListDrawable levelDrawable;


    public UiPlayerTipLayer(Context context) {
        super(context);
    }

    public UiPlayerTipLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UiPlayerTipLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 加载布局:
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.player_ui_popupwindow_tip;
    }

    /**
     * 初始化:
     */
    @Override
    protected void initViews() {
        // Base setup runs first; posterCover is inherited and is still null-checked at the end.
        super.initViews();
        // 1、顶部区域
        topBackImage = (ImageView) findViewById(R.id.player_top_back_img);
        topBackImage.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.player_title_textview);
        watchCountText = (TextView) findViewById(R.id.movie_watch_count_tx);
        titleArea = findViewById(R.id.ui_player_tip_layer_title_area);


        // 2、自动播放下一条区域
        autoPlayBackImage = (ImageView) findViewById(R.id.player_top_back_img_auto_play);
        autoPlayBackImage.setOnClickListener(this);
        autoPlayNextTip = findViewById(R.id.auto_play_next_tip);
        nextPlayNameText = (TextView) findViewById(R.id.next_play_video_name_tx);
        nextPlayCancelImage = (ImageView) findViewById(R.id.next_play_video_cancel_tip);
        nextPlayFromText = (TextView) findViewById(R.id.next_play_video_from_tip);
        percentRing = (PercentRingView) findViewById(R.id.next_play_percent_ring);
        // The ring's click is registered through a fresh lookup of the same id, and it reaches
        // handleViewClick as next_play_percent_ring.
        findViewById(R.id.next_play_percent_ring).setOnClickListener(this);
        nextPlayTipText = (TextView) findViewById(R.id.next_play_video_tip);

        // 3、错误区域信息
        retryPlayImage = (ImageView) findViewById(R.id.pretend_tip_retry_play_img);
        progressBar = (SeekBar) findViewById(R.id.pretend_tip_play_progress);
        // Seeking on the error-area bar drives playback through ProgressSeekListener, not through
        // click handling.
        progressBar.setOnSeekBarChangeListener(new ProgressSeekListener());
        durationText = (TextView) findViewById(R.id.pretend_tip_durationTime);
        landscapeImage = (ImageView) findViewById(R.id.pretend_tip_player_to_landscape_img);
        landscapeImage.setOnClickListener(this);
        floatPlayView = (TextView) findViewById(R.id.pretend_tip_player_float_play_img);
        floatPlayView.setOnClickListener(this);

        bottomArea = findViewById(R.id.pretend_tip_controller_bottom_area);

        nextPlayCancelImage.setOnClickListener(this);
        retryPlayImage.setOnClickListener(this);

        // Title appearance is applied once here; setTitleVisible later only toggles visibility and
        // background.
        FeedUiConfig.applyTitleAppearance(titleText);

        // Only the v3 title style tints the poster cover with translucent black.
        if(null != posterCover && FeedUiConfig.isTitleStyleV3()){
            posterCover.setBackgroundColor(Color.parseColor("#42000000"));
        }
    }


    @Override
    protected void handleViewClick(View v) {
        // Base handling runs first for every click, and the branches below then match on view id,
        // so other ids add nothing here.
        super.handleViewClick(v);

        if (v.getId() == R.id.player_top_back_img
                || v.getId() == R.id.player_top_back_img_auto_play) {
            // 返回:
            if (playerCooperation != null) {
                // Both the top back button and the auto-play back button share this path and send
                // user_keyBack with no data.
                playerCooperation.dispatchEvent(EventMessageType.user_keyBack, null);
            }
        } else if (v.getId() == R.id.pretend_tip_retry_play_img) {
            // 重新播放:
            showTip(TipLayerType.Loading, null, true, null);

            // The Loading tip is shown before command 4 is sent, so it appears even when no
            // cooperation is attached.
            if (playerCooperation != null) {
                playerCooperation.sendCommand(4);
            }

            if (playerCooperation != null) {
                // The retry event carries flag true, and this branch is also reached from
                // onStopTrackingTouch through performClick.
                PlayerEventData eventData = new PlayerEventData();
                eventData.setFlag(true);
                playerCooperation.dispatchEvent(EventMessageType.user_click_retry_play, eventData);
            }

            // 统计
            StatisticsReporter.getInstance().reportVideoRetryPlayClick(2);

        } else if (v.getId() == R.id.pretend_tip_player_to_landscape_img) {
            // 发送切换屏显事件:
            if (playerCooperation != null) {
                PlayerEventData eventData = new PlayerEventData();
                eventData.setIntValue(2);
                playerCooperation.dispatchEvent(EventMessageType.user_toggleScreen, eventData);
            }
        } else if (v.getId() == R.id.pretend_tip_player_float_play_img) {
            // 浮窗播放:
            if (MiniPlayerController.isActivityAllowed((Activity) getContext()) && playerCooperation != null) {
                // The context is cast to Activity for the mini-player check, so this view must
                // live in an Activity context; the event is sent only when that check passes.
                playerCooperation.dispatchEvent(EventMessageType.user_changeToFloatPlay, null);
            }

        } else if (v.getId() == R.id.next_play_video_cancel_tip) {
            // Cancelling swaps the next-video panel back to the completion area and sends command
            // 3. It then reruns adjustRightMargins with 0 so the back button and title are
            // recomputed now that autoPlayNextTip is GONE, and finally reports the end-screen
            // show.
            completionArea.setVisibility(View.VISIBLE);
            autoPlayNextTip.setVisibility(View.GONE);

            // 取消定时器:
            if (playerCooperation != null) {
                playerCooperation.sendCommand(3);
            }
            int mRightMarginDef = 0;
            adjustRightMargins(mRightMarginDef);
            reportPlayEndShow();
        } else if (v.getId() == R.id.next_play_percent_ring) {

            if (playerCooperation != null) {
                // Tapping the ring sends command 8; the countdown is not stopped here.
                playerCooperation.sendCommand(8);
            }
        }
    }

    @Override
    public void hideTipLayer() {
        super.hideTipLayer();

        // Stops the ring so no countdown keeps running behind a hidden layer.
        percentRing.stopCountdown();
    }

    @Override
    public void updateVideoInfo(PlayDataCenter playData) {
        super.updateVideoInfo(playData);
        // Every field needs an active video; without one the else branch blanks the texts and
        // hides the rotate button.
        if (null != playData && null != playData.getActiveVideo()) {
            VideoModel videoModel = playData.getActiveVideo();
            // 更新UI显示:
            titleText.setText(playData.getVideoTitle());
            watchCountText.setText(playData.getWatchCountText());
            nextPlayNameText.setText(playData.getVideoTitle());
            nextPlayFromText.setText(videoModel.getUserName());

            // Example: with pip enabled, a video id present and style Default, the float button is
            // VISIBLE; the same video under ScreenLock gives GONE.
            if (PlayerLauncher.isPipEnabled() && !TextUtils.isEmpty(videoModel.getVideoId())
                    && playStyle != PlayStyle.ScreenLock) {
                floatPlayView.setVisibility(View.VISIBLE);
            } else {
                floatPlayView.setVisibility(View.GONE);
            }

            // The first match wins: media type 2 or ScreenLock hides rotate, then a local video
            // that fails the validity check or lacks an id hides it, and any other case shows it.
            if (videoModel.getMediaType() == 2 || playStyle == PlayStyle.ScreenLock) {
                landscapeImage.setVisibility(View.GONE);
            } else if (videoModel.getVideoType() == VideoType.LocalVideo && (!PlayerLauncher.isValidLocalVideo(videoModel) || TextUtils.isEmpty(videoModel.getVideoId()))) {
                landscapeImage.setVisibility(View.GONE);
            } else {
                landscapeImage.setVisibility(View.VISIBLE);
            }
        } else {
            // 更新UI显示:
            titleText.setText("");
            watchCountText.setText("");
            nextPlayNameText.setText("");
            nextPlayFromText.setText("");
            landscapeImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void applyTipVisibility(TipLayerType tipLayerType) {
        super.applyTipVisibility(tipLayerType);

        // Any tip change after the base update hides the auto-play panel and stops its ring, so in
        // this class only handlePlayCompletion makes that panel visible again.
        autoPlayNextTip.setVisibility(View.GONE);
        percentRing.stopCountdown();
    }

    @Override
    protected void handlePlayCompletion() {

        // The auto-play panel is used only when command 5 returns 1 and simple feed mode and
        // isSquareIdle are not both true; otherwise the base completion handling runs.
        if (null != playerCooperation
                && 1 == playerCooperation.sendCommand(5)
                && (!FeedUiConfig.isSimpleFeedMode() || !isSquareIdle())) {
            // 播放完成时:
            topBackImage.setVisibility(View.GONE);

            setTitleVisible(false);

            // 判断自动播放下一条:
            autoPlayNextTip.setVisibility(View.VISIBLE);
            // Command 7 returning 1 starts the countdown; any other code shows the panel with the
            // ring stopped.
            int code = playerCooperation.sendCommand(7);
            if (1 == code) {
                percentRing.startCountdown();
            } else {
                percentRing.stopCountdown();
            }

            // Reports one play_continuous_page_show event for the active video. Values are turned
            // into text by string concatenation, while mediaId is the raw video id.
            PlayDataCenter center = playerCooperation.getCurrentPlayDataCenter();
            if (center != null && center.getActiveVideo() != null) {
                VideoModel videoModel = center.getActiveVideo();
                Map<String, String> map = new HashMap<>();
                map.put("mediaId", videoModel.getVideoId());
                map.put("mediaType", videoModel.getMediaType() + "");
                map.put("cardType", videoModel.getCardUiType() + "");
                map.put("channelId", videoModel.getChannelId() + "");
                map.put("impressionId", videoModel.getImpressionId() + "");
                map.put("source", videoModel.getStatisticFromSource() + "");
                map.put("topicId", videoModel.getTopicId() + "");
                StatisticsReporter.reportEventWithMap("play_continuous_page_show", map);
            }
        } else {
            super.handlePlayCompletion();
        }
    }

    @Override
    protected void adjustRightMargins(int rightMargins) {
        // After the base margins, the panel widgets follow play style: the BbFriends styles hide
        // them, Float shrinks them and hides the bottom area, and other styles size them by
        // orientation.
        super.adjustRightMargins(rightMargins);

        boolean isLandscape = CommonTools.isLandscape(getContext());
        // Sets the default cancel icon and from-text visibility by orientation; the branches below
        // may override them.
        setIconResource(nextPlayCancelImage, isLandscape ? R.drawable.auto_play_cancel_h_selector : R.drawable.auto_play_cancel_v_selector);
        nextPlayFromText.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        if (PlayStyle.BbFriends == playStyle || PlayStyle.BbFriendsFeed == playStyle) {
            nextPlayCancelImage.setVisibility(View.GONE);
            nextPlayFromText.setVisibility(View.GONE);
            nextPlayTipText.setVisibility(View.GONE);
            nextPlayNameText.setVisibility(View.GONE);
            percentRing.setVisibility(View.GONE);
        } else if (PlayStyle.Float == playStyle) {
            setIconResource(nextPlayCancelImage, R.drawable.auto_play_cancel_v_selector);
            nextPlayFromText.setVisibility(View.GONE);
            nextPlayTipText.setVisibility(View.GONE);
            // In Float style the next-video name uses 11sp text with extra padding around it.
            nextPlayNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);

            int marginTop = (int) getResources().getDimension(R.dimen.margin_20);
            nextPlayCancelImage.setPadding(0, marginTop, 0, 0);

            bottomArea.setVisibility(View.GONE);

            int namePaddingTop = (int) getResources().getDimension(R.dimen.margin_10);
            int namePaddingLeft = (int) getResources().getDimension(R.dimen.margin_30);
            int namePaddingRight = (int) getResources().getDimension(R.dimen.margin_20);
            nextPlayNameText.setPadding(namePaddingLeft, namePaddingTop, namePaddingRight, 0);
        } else {
            setIconResource(nextPlayCancelImage, isLandscape ? R.drawable.auto_play_cancel_h_selector : R.drawable.auto_play_cancel_v_selector);
            nextPlayFromText.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
            // Landscape uses 14sp text and image level 2 for retry and rotate; portrait uses 11sp
            // and level 1.
            nextPlayTipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isLandscape ? 14 : 11f);
            retryPlayImage.setImageLevel(isLandscape ? 2 : 1);
            landscapeImage.setImageLevel(isLandscape ? 2 : 1);
            progressBar.setThumb(getResources().getDrawable(isLandscape ? R.drawable.kg_v1_seekbar_thumb : R.drawable.kg_v1_v_seekbar_thumb));
            if (isLandscape) {
                int marginTop = (int) getResources().getDimension(R.dimen.margin_30);
                nextPlayCancelImage.setPadding(0, marginTop, 0, 0);
            } else {
                int marginTop = (int) getResources().getDimension(R.dimen.margin_20);
                nextPlayCancelImage.setPadding(0, marginTop, 0, 0);
            }
        }

        // Square style sets the back buttons from getPlayerViewStatus: status 1 hides the
        // auto-play back button, and status 2 shows the top back button only while the auto-play
        // panel is hidden.
        if (PlayStyle.Square == playStyle) {

            if (getPlayerViewStatus() == 1) {
                autoPlayBackImage.setVisibility(View.GONE);
            } else {
                autoPlayBackImage.setVisibility(View.VISIBLE);
            }

            if (getPlayerViewStatus() == 2) {
                if (autoPlayNextTip.getVisibility() != View.VISIBLE) {
                    topBackImage.setVisibility(View.VISIBLE);
                } else {
                    topBackImage.setVisibility(View.GONE);
                }
            } else {
                topBackImage.setVisibility(View.GONE);
            }

            // Title rule for Square, first match wins: portrait with status 2 or simple feed mode
            // hides it; a playing ad shows it only in landscape; otherwise it is hidden while the
            // auto-play panel shows, or when status is 1 on tab index 2 or 4.
            if (!isLandscape
                    && (getPlayerViewStatus() == 2 || FeedUiConfig.isSimpleFeedMode())) {
                setTitleVisible(false);
            } else if (null != adArea && adArea.isPlaying()) {
                if (isLandscape) {
                    setTitleVisible(true);
                } else {
                    setTitleVisible(false);
                }
            } else {
                if (autoPlayNextTip.getVisibility() != View.VISIBLE) {
                    if (getPlayerViewStatus() == 1 && (AppContextHolder.getCurrentTabIndex() == 2 || AppContextHolder.getCurrentTabIndex() == 4)) {
                        setTitleVisible(false);
                    } else {
                        setTitleVisible(true);
                    }

                } else {
                    setTitleVisible(false);
                }
            }

        } else if (PlayStyle.Float == playStyle || PlayStyle.ScreenLock == playStyle) {
            // Float and ScreenLock show no back button and no title.
            topBackImage.setVisibility(View.GONE);
            autoPlayBackImage.setVisibility(View.GONE);
            setTitleVisible(false);
        } else {
            // Other styles show the top back button whenever the auto-play panel is hidden, and
            // show the title only in landscape with that panel hidden.
            if (autoPlayNextTip.getVisibility() != View.VISIBLE) {

                topBackImage.setVisibility(View.VISIBLE);
            } else {

                topBackImage.setVisibility(View.GONE);
            }
            if (isLandscape && autoPlayNextTip.getVisibility() != View.VISIBLE) {
                setTitleVisible(true);
            } else {
                setTitleVisible(false);
            }
        }

        // Only in normal play mode, the loading spinner and play button move between the centre
        // and the bottom-right corner depending on isSquareIdle.
        if (isNormalPlayMode()) {
            // The last applied position is cached as a view tag so layout params are rewritten
            // only on change. An unset tag reads as "null" through String.valueOf, which matches
            // neither name, so the first call always applies one.
            Object tag = loadingProgress.getTag(R.id.player_tip_layer_progress_bar_position);
            if (isSquareIdle()) {
                if (!TextUtils.equals(String.valueOf(tag), "rightBottom")) {
                    loadingProgress.setTag(R.id.player_tip_layer_progress_bar_position, "rightBottom");
                    loadingProgress.setCenterMode(false);
                    RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) loadingProgress.getLayoutParams();
                    // addRule with 0 clears a rule, so centring is removed before the corner
                    // alignment rules are added, and the reverse happens below.
                    progressParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    progressParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    RelativeLayout.LayoutParams playImageParams = (RelativeLayout.LayoutParams) playImage.getLayoutParams();
                    playImageParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    playImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    playImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // The corner position gets a 3dp bottom margin, and the centre branch resets
                    // it to 0.
                    playImageParams.bottomMargin = UIUtils.dp2px(getContext(), 3);
                    setIconResource(playImage, R.drawable.bb_friends_feed_player_play_btn_selector);
                }

            } else {
                if (!TextUtils.equals(String.valueOf(tag), "center")) {
                    loadingProgress.setTag(R.id.player_tip_layer_progress_bar_position, "center");
                    loadingProgress.setCenterMode(true);
                    RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) loadingProgress.getLayoutParams();
                    progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    progressParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

                    RelativeLayout.LayoutParams playImageParams = (RelativeLayout.LayoutParams) playImage.getLayoutParams();
                    playImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    playImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    playImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    playImageParams.bottomMargin = UIUtils.dp2px(getContext(), 0);
                    setIconResource(playImage, R.drawable.kg_p_play_selector);
                }
            }
        }
    }


    private void setTitleVisible(boolean visible) {
        // With prefix-ad zoom-out on, ad content forces the title hidden whatever the caller
        // passed; dataCenter is null when no cooperation is attached.
        if (FeedUiConfig.isPrefixAdZoomOut()) {
            PlayDataCenter dataCenter = playerCooperation != null ? playerCooperation.getCurrentPlayDataCenter() : null;
            if (PlayerUiLogicManager.isAdContent(dataCenter)) {
                visible = false;
            }
        }
        titleText.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (visible) {
            FeedUiConfig.applyTitleAreaBackground(titleArea);
        } else {
            // Hiding also removes the title area background; showing reapplies the configured one.
            titleArea.setBackgroundDrawable(null);
        }
    }

    /**
     * 设置图标:
     */
    private void setIconResource(ImageView image, int imgResId) {

        image.setImageResource(imgResId);
    }

    public void setDuration(int duration) {
        // Max and progress are both set to the duration, so the bar renders full and the label
        // shows the formatted time.
        progressBar.setMax(duration);
        progressBar.setProgress(duration);
        durationText.setText(CommonTools.StringForTime(duration));
    }

    @Override
    public void onPlayerEvent(EventMessageType event, PlayerEventData data) {
        super.onPlayerEvent(event, data);
        // On a view-status change into normal play mode with isSquareIdle, a visible auto-play
        // panel is dismissed by clicking cancel, which reuses that click's full handling.
        if (event == EventMessageType.user_changePlayerViewStatus) {
            if (isNormalPlayMode() && isSquareIdle()) {
                if (autoPlayNextTip.getVisibility() == View.VISIBLE) {
                    // 取消定时器:
                    nextPlayCancelImage.performClick();
                }
            }
        } else if (EventMessageType.auto_play_next_condition_change == event) {
            // Condition changes only matter while the panel shows; the ring runs only if the event
            // flag is set and command 7 still returns 1.
            if (autoPlayNextTip.getVisibility() == View.VISIBLE) {
                if (data.isFlag() && 1 == playerCooperation.sendCommand(7)) {
                    percentRing.startCountdown();
                } else {
                    percentRing.stopCountdown();
                }
            }
        } else if (EventMessageType.user_changeToFloatPlay == event) {
            // Switching to float play shows the WaitingPlay tip in this layer.
            showTip(TipLayerType.WaitingPlay, null, true, null);
        }


    }

    /**
     * Listens to the error-area seek bar; progress during a drag is ignored, and only the start
     * and end of a touch act.
     */
    private class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // 暂停自动播放下一条
            percentRing.stopCountdown();
            // Starting a drag stops the auto-play countdown and sends command 4.
            if (null != playerCooperation) {
                playerCooperation.sendCommand(4);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Ending a drag passes the chosen position with the active video id to
            // PlayerLauncher.onPlayEvent. It then clicks retry, which shows Loading, sends command
            // 4 again, dispatches the retry event and reports the retry statistic.
            int pos = seekBar.getProgress();
            //设置进度
            PlayDataCenter center = null;
            if (playerCooperation != null) {
                center = playerCooperation.getCurrentPlayDataCenter();
            }
            if (center != null && center.getActiveVideo() != null) {
                VideoModel momentCard = center.getActiveVideo();
                PlayerLauncher.onPlayEvent(momentCard.getVideoId(), pos);
            }

            retryPlayImage.performClick();
        }
    }

    /** The loading tip is the one showing. */
    public boolean isLoadingShown() {
        return getCurrentTipLayerType() == TipLayerType.Loading;
    }
}
