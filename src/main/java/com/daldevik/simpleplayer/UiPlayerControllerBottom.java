/*
 * Bottom controls of the player: a seek bar with current and total time, a landscape toggle, a
 * comment switch and a floating-window button. The child views are looked up in onFinishInflate,
 * so the view must be inflated from XML before its setters run. The host given to
 * setPlayerUICooperation supplies the play style, the page definition and the data center of the
 * active video; with no host, the style reads as null and the page as 0. Dragging the seek bar
 * resets the host, and releasing it passes the final position. The comment switch state is saved
 * in GlobalConfig2 and posted on EventBus.
 */
package com.daldevik.simpleplayer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.config.GlobalConfig2;
import app.feed.ui.FeedUiConfig;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.commponent.feedplayer.VideoType;
import com.pelteno.view.SwitchButton;
import com.daldevik.facade.PlayerUiNativeImpl;
import com.daldevik.miniplayer.MiniPlayerController;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.daldevik.module.primaryplayer.PrimaryPlayerHost;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.PlayerCommentEvent;
import com.kg.v1.index.base.BasePageHelper;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerEventData;
import com.kg.v1.player.model.VideoModel;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;

/**
 * 播放底部控制区视图组件
 * <p>
 */
public class UiPlayerControllerBottom extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {

    private SeekBar progressBar;
    private TextView currentTimeText;
    private TextView durationText;
    private ImageView landscapeButton;

    private SwitchButton commentSwitch;
    private TextView floatPlayButton;

    /**
     * 点击过快，过滤
     */
    private long lastClickTime;

    private PrimaryPlayerHost playerCooperation;

    private ControlClickListener clickListener = new ControlClickListener();

    private int largeMargin;
    private int smallMargin;

    public UiPlayerControllerBottom(Context context) {
        this(context, null);
    }

    public UiPlayerControllerBottom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiPlayerControllerBottom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        largeMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_63);
        smallMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_8);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * In ScreenLock style this always returns false. In any other style, or with no host, it
     * returns FeedUiConfig.isEnabled().
     */
    protected boolean isControlsDisabled() {
        if (playerCooperation != null && playerCooperation.getCurrentPlayStyle() == PlayStyle.ScreenLock) {
            return false;
        }

        return FeedUiConfig.isEnabled();
    }

    /**
     * The same value sets the seek bar maximum and the total-time text, so progress values must
     * use the same unit to line up with both.
     */
    public void setDuration(int duration) {
        progressBar.setMax(duration);
        durationText.setText(CommonTools.StringForTime(duration));
    }

    /**
     * 非用户操作时，仅在显示状态下刷新进度
     */
    public void setProgress(int progress) {
        // Progress driven by playback is skipped while the view is not VISIBLE. Hidden controls
        // keep the old position until an update arrives while they are shown.
        updateProgress(progress, false);
    }

    /**
     * 刷新用户操作的进度条显示不与事件互斥
     */
    public void updateProgress(int progress, boolean fromUser) {
        //显示状态下更新
        if (fromUser || getVisibility() == View.VISIBLE) {
            // Updates from the user bypass the visibility check.
            progressBar.setProgress(progress);
            currentTimeText.setText(CommonTools.StringForTime(progress));
        }
    }

    /**
     * Secondary progress uses the scale set by setDuration.
     */
    public void setSecondProgress(int secondProgress) {
        progressBar.setSecondaryProgress(secondProgress);
    }

    /**
     * 更新悬浮小窗。
     */
    public void updateFloatPlayVisibility() {

        // With no data center or active video, this returns early and leaves the float, landscape
        // and comment controls as they were.
        PlayDataCenter dataCenter = getCurrentPlayData();
        if (dataCenter == null || dataCenter.getActiveVideo() == null) {
            return;
        }

        PlayStyle currentPlayStyle = null;
        if (playerCooperation != null) {
            currentPlayStyle = playerCooperation.getCurrentPlayStyle();
        }


        // The float button shows only when all of these hold: PiP is enabled, the style is Square
        // or Default, the video id is non-empty, the video is not an ad and the media type is not
        // 2. A null style (no host) hides it.
        boolean canOnFloatPlay = PlayerLauncher.isPipEnabled() && (currentPlayStyle == PlayStyle.Square || currentPlayStyle == PlayStyle.Default)
                && !TextUtils.isEmpty(dataCenter.getActiveVideo().getVideoId()) && !(dataCenter.getActiveVideo().getVideoType() == VideoType.ADVideo) && dataCenter.getActiveVideo().getMediaType() != 2;


        if (!canOnFloatPlay) {
            floatPlayButton.setVisibility(View.GONE);
        } else {
            floatPlayButton.setVisibility(View.VISIBLE);
        }
        // && binds tighter than ||, so the landscape button hides for a local video with an empty
        // id, or for any style other than Square or Default, including null. Otherwise
        // updateLandscapeButton applies its own checks.
        if (dataCenter.getActiveVideo().getVideoType() == VideoType.LocalVideo && TextUtils.isEmpty(dataCenter.getActiveVideo().getVideoId())
                || (currentPlayStyle != PlayStyle.Square && currentPlayStyle != PlayStyle.Default)) {
            landscapeButton.setVisibility(View.GONE);
        } else {
            updateLandscapeButton();
        }
        // The comment switch's visibility and checked state are refreshed at the end of every call
        // that gets past the early return.
        updateCommentSwitchState();
    }

    /**
     * 更新切换竖排的显示状态
     */
    public void updateScreenStyle(boolean isVerticalScreen, boolean isVerticalVideo) {
        if (isVerticalScreen) {
            // The vertical-screen icon is shown on a vertical screen and the landscape icon
            // otherwise. For the thumb, a vertical video gets kg_v1_seekbar_thumb and any other
            // video gets kg_v1_v_seekbar_thumb.
            landscapeButton.setImageResource(R.drawable.player_to_vertical_selector);
        } else {
            landscapeButton.setImageResource(R.drawable.player_to_landscape_selector);
        }
        progressBar.setThumb(isVerticalVideo ? getResources().getDrawable(R.drawable.kg_v1_seekbar_thumb) : getResources().getDrawable(R.drawable.kg_v1_v_seekbar_thumb));
    }

    /**
     * 播放评论Switch是否隐藏，是否不隐藏
     *
     * @param isSquareHide 压屏播放的状态
     */
    public void updateCommentSwitch(boolean isSquareHide) {
        // Visibility changes here only when the config flag is on and the active video exists and
        // allows comments; otherwise it is left as it was. Example: flag on, comments allowed,
        // square page and isSquareHide false gives VISIBLE, while isSquareHide true gives GONE.
        // ScreenLock style then hides the switch in every case.
        if (commentSwitch != null) {
            int pageDef = 0;
            if (playerCooperation != null) {
                pageDef = playerCooperation.getPlayPageDef();
            }
            if (GlobalConfig2.getInstance().getBoolean("player_comment_function_switch_on", false)
                    && getCurrentPlayData() != null && getCurrentPlayData().getActiveVideo() != null
                    && (!getCurrentPlayData().getActiveVideo().isForbidComment())) {
                if (!isSquareHide && PlayerUiNativeImpl.isSquarePageDef(pageDef)) {
                    commentSwitch.setVisibility(View.VISIBLE);
                } else {
                    commentSwitch.setVisibility(View.GONE);
                }
            }
            PlayStyle currentPlayStyle = null;
            if (playerCooperation != null) {
                currentPlayStyle = playerCooperation.getCurrentPlayStyle();
            }
            if (currentPlayStyle == PlayStyle.ScreenLock) {
                commentSwitch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新评论button状态
     */
    private void updateCommentSwitchState() {
        PlayStyle currentPlayStyle = null;
        if (playerCooperation != null) {
            currentPlayStyle = playerCooperation.getCurrentPlayStyle();
        }
        int pageDef = 0;
        if (playerCooperation != null) {
            pageDef = playerCooperation.getPlayPageDef();
        }

        // Unlike updateCommentSwitch, this sets visibility every time: if any condition fails,
        // including ScreenLock style or a non-square page, the switch is hidden.
        if (commentSwitch != null) {
            //开关开启且当前视频允许评论时显示
            commentSwitch.setVisibility(GlobalConfig2.getInstance().getBoolean("player_comment_function_switch_on", false)
                    && PlayerUiNativeImpl.isSquarePageDef(pageDef) && getCurrentPlayData() != null && getCurrentPlayData().getActiveVideo() != null
                    && (!getCurrentPlayData().getActiveVideo().isForbidComment()) && currentPlayStyle != PlayStyle.ScreenLock ? View.VISIBLE : View.GONE);

            // The switch is checked only when the stored status is exactly 1; 0 and the default -1
            // leave it unchecked.
            commentSwitch.setCheckedImmediately(GlobalConfig2.getInstance().getInt("player_comment_switch_status", -1) == 1);

        }
    }

    public void setPlayerUICooperation(PrimaryPlayerHost cooperation) {
        this.playerCooperation = cooperation;
    }

    /**
     * Returns null when no host is set, and callers treat that like having no active video.
     */
    private PlayDataCenter getCurrentPlayData() {
        if (playerCooperation != null) {
            return playerCooperation.getCurrentPlayDataCenter();
        } else {
            return null;
        }
    }

    private void initViews() {
        // Replaces the listener created at field initialisation before it is attached to the two
        // buttons.
        clickListener = new ControlClickListener();
        progressBar = (SeekBar) findViewById(R.id.play_progress);
        progressBar.setOnSeekBarChangeListener(new SeekBarListener());

        currentTimeText = (TextView) findViewById(R.id.currentTime);
        durationText = (TextView) findViewById(R.id.durationTime);

        landscapeButton = (ImageView) findViewById(R.id.player_to_landscape_img);
        landscapeButton.setOnClickListener(clickListener);

        commentSwitch = (SwitchButton) findViewById(R.id.player_comment_switch_view);
        commentSwitch.setOnCheckedChangeListener(this);
        // This only sets the starting visibility; the update methods overwrite it later.
        if (FeedUiConfig.isEnabled()) {
            commentSwitch.setVisibility(GONE);
        } else {
            commentSwitch.setVisibility(VISIBLE);
        }
        floatPlayButton = (TextView) findViewById(R.id.player_float_play_img);
        floatPlayButton.setOnClickListener(clickListener);
    }

    private void updateLandscapeButton() {
        if (landscapeButton == null) {
            return;
        }
        PlayDataCenter dataCenter = getCurrentPlayData();
        if (dataCenter == null || dataCenter.getActiveVideo() == null) {
            landscapeButton.setVisibility(View.GONE);
            return;
        }
        VideoModel playInfo = dataCenter.getActiveVideo();

        // Media type 2 always hides the button. Otherwise a local video shows it only when it is
        // live and has a non-empty id, so a local non-live video hides it. Any non-local video
        // shows it.
        if (playInfo.getMediaType() != 2) {
            if (playInfo.getVideoType() == VideoType.LocalVideo
                    && (!PlayerLauncher.isLiveVideo(playInfo)
                    || TextUtils.isEmpty(playInfo.getVideoId()))) {
                landscapeButton.setVisibility(View.GONE);
            } else {
                landscapeButton.setVisibility(View.VISIBLE);
            }
        } else {
            landscapeButton.setVisibility(View.GONE);
        }

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saved as 1 or 0 to match the == 1 read in updateCommentSwitchState. The value is stored
        // before the event is posted, so subscribers that read the config see the new value.
        int status = isChecked ? 1 : 0;
        GlobalConfig2.getInstance().putInt("player_comment_switch_status", status);
        EventBus.getDefault().post(isChecked ? PlayerCommentEvent.OPEN : PlayerCommentEvent.CLOSE);
    }

    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // On release, the page is reset and the final progress goes to the host through
            // onPageChanged. Feed playback is stopped whether or not a host is set.
            if (playerCooperation != null) {
                playerCooperation.setCurrentPage(0);
                playerCooperation.onPageChanged(seekBar.getProgress());
            }

            FeedPlayerManager.getInstance().stopPlayback();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Starting a drag resets the host's player. Progress is reported only on release.
            if (playerCooperation != null) {
                playerCooperation.setCurrentPage(0);
                playerCooperation.onPlayerReset();
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the time text here; updates made by code go through
            // updateProgress.
            if (fromUser) {
                currentTimeText.setText(CommonTools.StringForTime(progress));
            }
        }
    }

    private class ControlClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The same 200 ms filter as the ad view applies. Both buttons share lastClickTime, so
            // a fast tap on either one blocks the other.
            if ((System.currentTimeMillis() - lastClickTime > 0) && (System.currentTimeMillis() - lastClickTime < 200)) {
                // 过滤快速乱点的情况
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // The page is reset for every accepted click before the view id is checked.
            if (null != playerCooperation){
                playerCooperation.setCurrentPage(0);
            }
            if (v.getId() == R.id.player_float_play_img) {

                // getContext() is cast to Activity, so this view must be inflated with an Activity
                // context. Statistics are reported only when an active video exists. The
                // float-play event is dispatched once the activity is allowed, even without a
                // video.
                if (MiniPlayerController.isActivityAllowed((Activity) getContext())) {
                    if (getCurrentPlayData() != null) {
                        PlayDataCenter playDataCenter = getCurrentPlayData();
                        if (playDataCenter != null) {
                            VideoModel activeVideo = playDataCenter.getActiveVideo();
                            if (activeVideo != null){
                                StatisticsReporter.getInstance().reportFloatWindowPlay(activeVideo);
                            }
                        }
                    }
                    if (playerCooperation != null) {
                        playerCooperation.dispatchEvent(EventMessageType.user_changeToFloatPlay, null);
                    }
                }
            } else if (v.getId() == R.id.player_to_landscape_img) {
                // The screen toggle runs only after the previous main click has expired. The click
                // is marked before dispatching, so a fast second tap takes the else branch and is
                // only logged.
                boolean canCallScreenChange = BasePageHelper.isMainClickExpired();
                if (canCallScreenChange) {
                    BasePageHelper.markMainClick();
                    if (playerCooperation != null) {
                        PlayerEventData data = new PlayerEventData();
                        data.setIntValue(1);
                        playerCooperation.dispatchEvent(EventMessageType.user_toggleScreen, data);
                    }
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.w("playerControlLogic", "animation change screen onClick ignore");
                    }
                }
            }
        }
    }
}
