/*
 * A layout-based player view that finds its top, bottom, tile and optional right controllers, a
 * mini progress bar, a gesture layer and pause/next/previous buttons in initView, then keeps them
 * in step with playback callbacks and routes user actions either to the logic manager or, for
 * certain playlist videos, to mediator events. onStart registers a time and battery monitor and
 * starts the mediator, while onStop and onDestroy undo this and drop the logic manager, after
 * which most handlers become no-ops. Duration and buffered position are set on the bars in
 * onPrepare, and onProgressChanged and onBufferUpdate then move both the mini bar and the bottom
 * controller. Integer UI commands arrive through sendCommand, which always runs the base class
 * first and then adds behaviour per code.
 */
package com.daldevik.facade;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.adolescent.AdolescentModeHelper;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.commponent.feedplayer.VideoType;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.daldevik.module.primaryplayer.PlayerFactory;
import com.daldevik.player.impl.AbsVideoView;
import com.daldevik.simpleplayer.AbsUiPlayerTipLayer;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.daldevik.simpleplayer.UiPlayerControllerBottom;
import com.daldevik.simpleplayer.UiPlayerControllerRight;
import com.daldevik.simpleplayer.UiPlayerControllerTile;
import com.daldevik.simpleplayer.UiPlayerControllerTop;
import com.daldevik.simpleplayer.UiPlayerTipLayer;
import com.daldevik.view.GestureLayerView;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.index.base.NotificationGuideManager;
import com.kg.v1.logic.PlaybackState;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.logic.TimeBatteryMonitor;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerEventData;
import com.kg.v1.player.model.VideoModel;

import config.ConfigManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.UserHelper;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;

public class PlayerUiNativeSimpleImpl extends AbsPlayerUiNativeImpl implements GestureLayerView.GestureListener {

    protected static final String LOG_TAG = "PlayerUiNativeImpl";

    // -- Helpers
    private TimeBatteryMonitor lifecycleHelper; // Time change and battery listener
    /**
     * Bridges the monitor's time ticks to onPlayCompleted and its battery broadcasts to
     * onBatteryChanged.
     */
    private PlayerUiCallback callback; // General callbacks

    // -- Controllers
    private UiPlayerControllerTop topController;
    private UiPlayerControllerBottom bottomController;
    protected UiPlayerControllerTile tileController;
    private UiPlayerControllerRight rightController;
    /**
     * Thin progress bar that stays visible while the full controllers are hidden and the content
     * does not support full screen.
     */
    private ProgressBar miniProgress;

    // -- Interactive gesture
    protected GestureLayerView gestureLayer;

    // -- Play button
    protected ImageView pauseButton;
    protected ImageView nextButton;
    protected ImageView previousButton;

    // -- Flags
    protected boolean keepScreenOn = false;
    /**
     * Orientation as last seen by onConfigurationChanged2; onResume compares it against the
     * activity's real orientation.
     */
    private boolean uiLandscape;

    /**
     * Returns the tip layer view from the inflated layout, so it yields null if called before the
     * layout exists.
     */
    @Override
    protected AbsUiPlayerTipLayer createTipLayer() {
        return findTipLayer();
    }

    public PlayerUiNativeSimpleImpl(Context context) {
        this(context, null);
    }

    public PlayerUiNativeSimpleImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The monitor is only created here, not registered; onStart, onEnterForegroundUi and
     * onBecomeVisibleUi register it.
     */
    public PlayerUiNativeSimpleImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelpers();
    }

    /**
     * User taps on control button on UI
     */
    @Override
    public void onViewClick(View view) {
        if (uiLogicManager != null && uiLogicManager.getPlayerState().getPaused()) {
            if (view.getId() == R.id.btn_vertical_pause) {
                if (uiLogicManager != null) {
                    uiLogicManager.onPlayerVisible();
                }
            } else if (view.getId() == R.id.player_next_video_img) {
                playNext(1);
            } else if (view.getId() == R.id.player_previous_video_img) {
                playPrevious(1);
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.w(LOG_TAG, "ignore ui click, because not onPrepare");
            }
        }
    }

    /**
     * When the active video's statistic source is 12 and a mediator is set, the request goes out
     * as a user_playNext event; in every other case the logic manager plays next directly. The
     * click is reported afterwards with fromWhich, which is 1 from the button and 2 from
     * sendCommand 9.
     */
    protected void playNext(int fromWhich) {

        if (uiLogicManager != null) {
            PlayDataCenter playDataCenter = getCurrentPlayData();
            if (playDataCenter != null && playDataCenter.hasMediaItems()
                    && playDataCenter.getActiveVideo().getStatisticFromSource() == 12 && mediator != null) {
                mediator.sendEvent(EventMessageType.user_playNext, null);
            } else {
                uiLogicManager.onUserClickPlayNext();
            }

            if (playDataCenter != null && playDataCenter.getActiveVideo() != null) {
                StatisticsReporter.getInstance().reportClickNextPlay(playDataCenter.getActiveVideo(), fromWhich);
            }
        }
    }

    /**
     * Same routing as playNext, but the click is reported before the request is dispatched.
     */
    protected void playPrevious(int fromWhich) {
        if (uiLogicManager != null) {
            final PlayDataCenter playDataCenter = getCurrentPlayData();

            if (playDataCenter != null && playDataCenter.getActiveVideo() != null) {
                StatisticsReporter.getInstance().reportClickPreviousPlay(playDataCenter.getActiveVideo(), fromWhich);
            }

            if (playDataCenter != null && playDataCenter.hasMediaItems()
                    && playDataCenter.getActiveVideo().getStatisticFromSource() == 12 && mediator != null) {
                mediator.sendEvent(EventMessageType.user_playPrevious, null);
            } else {
                uiLogicManager.playPreviousVideo();
            }
        }
    }

    @Override
    public boolean getUiScreenOrientation() {
        return uiLandscape;
    }

    /**
     * Reads the orientation afresh from the context, caches it, then updates the gesture layer and
     * controllers; in landscape the loading view is shown again, and keepScreenOn serves as the
     * playing flag for the button image.
     */
    @Override
    public void onConfigurationChanged2() {
        final boolean isLandscape = CommonTools.isLandscape(getContext());
        this.uiLandscape = isLandscape;
        if (DebugLog.isDebug()) {
            DebugLog.d(LOG_TAG, "onConfigurationChanged isLand = " + isLandscape);
        }
        gestureLayer.setScreenOrientation(isLandscape);
        updateGestureResponse();

        onOrientationChanged(isLandscape);
        if (isLandscape) {
            showLoading();
        }
        updatePlayBtnImage(isLandscape, keepScreenOn);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            boolean isLandscape = CommonTools.isLandscape(getActivity());
            // The XOR is true only when the cached and real orientation differ; of those cases
            // only "cached landscape, now portrait" sends a toggle event, and the reverse is left
            // as it is.
            if (getUiScreenOrientation() ^ isLandscape) {  // Sync screen orientation
                if (!isLandscape) {
                    if (mediator != null) {
                        mediator.sendEvent(EventMessageType.user_toggleScreen, null);
                    }
                }
            }
        }
    }

    /**
     * The monitor is unregistered and the mediator stopped before the references are cleared;
     * afterwards the null-checked handlers do nothing until collaborators are set again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleHelper != null) {
            lifecycleHelper.unregister();
        }
        if (mediator != null) {
            mediator.stop();
        }
        if (gestureLayer != null) {
            gestureLayer.release();
        }
        mediator = null;
        uiLogicManager = null;
        playerTipLayer = null;
        topController = null;
        bottomController = null;
        tileController = null;
        gestureLayer = null;
        playLogic = null;
    }

    /**
     * Calls mediator.stop() without a null check, so a mediator must have been set. Clearing
     * uiLogicManager makes onPrepare return early and most handlers skip their work until a
     * manager is set again; onStart does not restore it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (lifecycleHelper != null) {
            lifecycleHelper.unregister();
        }
        mediator.stop();
        uiLogicManager = null;
    }

    @Override
    public void onStart() {
        // Calls mediator.start() unchecked, so this needs a mediator that onDestroy has not
        // cleared.
        super.onStart();
        if (lifecycleHelper != null) {
            lifecycleHelper.register();
        }
        mediator.start();
    }

    /**
     * Resets the mini bar to 0 of 0 so the new video does not show the previous one's progress,
     * hides the right panel and play buttons, keeps the screen on, and clears the launcher's flag
     * for the active video's id.
     */
    @Override
    public void onPlayStart(int what) {
        super.onPlayStart(what);
        if (miniProgress != null) {
            miniProgress.setProgress(0);
            miniProgress.setMax(0);
        }
        if (rightController != null) {
            rightController.setVisibility(GONE);
        }
        setPlayBtnVisibility(View.GONE);
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        PlayDataCenter pdc = getCurrentPlayData();
        VideoModel videoModel = pdc != null ? pdc.getActiveVideo() : null;
        if (videoModel != null) {
            String id = videoModel != null ? videoModel.getVideoId() : null;
            if (id != null) {
                PlayerLauncher.unmarkFlag(id);
            }
        }
    }

    /**
     * Releases the keep-screen-on window flag and resets the playing flag that drives the button
     * image.
     */
    @Override
    public void onPlayEnd() {
        super.onPlayEnd();
        keepScreenOn = false;
        if (rightController != null) {
            rightController.refreshCardList();
        }
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.player_ui_fragment_ly;
    }

    /**
     * Protected so subclasses can return a different tip layer; the cast assumes the layout's view
     * is a UiPlayerTipLayer.
     */
    protected UiPlayerTipLayer findTipLayer() {
        return (UiPlayerTipLayer) findViewById(R.id.ui_player_tip_layer);
    }

    /**
     * The flag is stored because updatePlayBtnImage and onConfigurationChanged2 treat it as
     * "playing"; the window flag is only touched when an activity is attached.
     */
    @Override
    public void updateKeepScreenOn(boolean keepScreenOn) {
        super.updateKeepScreenOn(keepScreenOn);
        this.keepScreenOn = keepScreenOn;
        updatePlayBtnImage(CommonTools.isLandscape(getActivity()), keepScreenOn);
        if (getActivity() != null) {
            if (keepScreenOn) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Here only isPlay matters: drawable level 1 while playing, 2 otherwise; isLandscape is
     * available for subclasses that override this.
     */
    protected void updatePlayBtnImage(boolean isLandscape, boolean isPlay) {
        pauseButton.setImageLevel(isPlay ? 1 : 2);
    }

    /**
     * Ad videos always hide next and previous. For other videos the buttons need adolescent mode
     * off and the remote switch on, and a single-video play list hides them as well.
     */
    protected void setPlayBtnVisibility(int visibility) {
        pauseButton.setVisibility(visibility);
        PlayDataCenter playDataCenter = getCurrentPlayData();
        if (playDataCenter != null && playDataCenter.getActiveVideo() != null
                && playDataCenter.getActiveVideo().getVideoType() == VideoType.ADVideo) {
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else {
            // Both buttons also need adolescent mode off and the remote flag
            // "kg_play_next_enable", which defaults to false. A single video hides them.
            if (!AdolescentModeHelper.getInstance().isMonitoringEnabled() &&
                    ConfigManager.getInstance().getBoolean("kg_play_next_enable", false)) {

                boolean isRelatedVideo = playDataCenter != null && playDataCenter.hasSingleVideo();
                nextButton.setVisibility(isRelatedVideo ? View.GONE : visibility);
                previousButton.setVisibility(isRelatedVideo ? View.GONE : visibility);
                // The whole && chain is the ternary's condition: for a play list whose active
                // video has statistic source 12, next is enabled only when hasNextVideo is true;
                // for any other data it stays enabled.
                boolean isNextEnabled = playDataCenter != null && playDataCenter.hasMediaItems() && playDataCenter.getActiveVideo().getStatisticFromSource() == 12 ? playDataCenter.hasNextVideo() : true;
                nextButton.setEnabled(isNextEnabled);
                // Previous is enabled when either a previous video object exists or the data
                // center reports one; with no data it is disabled.
                boolean isPreEnabled = playDataCenter != null && (playDataCenter.getPreviousVideo() != null || playDataCenter.hasPreviousVideo());
                previousButton.setEnabled(isPreEnabled);
            } else {
                nextButton.setVisibility(View.GONE);
                previousButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The base result is discarded; the value returned comes from updateControllerVisibility,
     * which always returns 0.
     */
    @Override
    public int updateControllers(int type, boolean delayLevel) {
        super.updateControllers(type, delayLevel);
        return updateControllerVisibility(type, delayLevel, false);
    }

    /**
     * restore true means hiding the full controllers. It is forced to true when the video is
     * loaded and either the page listener state is 1 or the play style is ScreenLock, whatever the
     * caller passed. The top bar stays visible in both paths.
     */
    protected final int updateControllerVisibility(int what, boolean restore, boolean immediate) {
        topController.setVisibility(View.VISIBLE);
        // True once prepared, or whenever the content is not an ad; it decides whether the mini
        // bar hides in the restore path and how the top bar lays out.
        boolean supportFullScreen = isPrepared() || !PlayerUiLogicManager.isAdContent(getCurrentPlayData());
        int mPageStatus = NotificationGuideManager.getInstance().getListenerState(getPlayPageDef());
        if (PlayerUiLogicManager.isVideoLoaded(getCurrentPlayData())
                && (mPageStatus == 1 || uiLogicManager.getPlayStyle() == PlayStyle.ScreenLock)) {
            restore = true;
        }

        if (restore) {
            topController.updateTopBar(immediate, supportFullScreen);
            bottomController.setVisibility(View.GONE);
            setPlayBtnVisibility(View.GONE);
            if (rightController != null) rightController.setVisibility(GONE);
            // Example: an unprepared ad gives supportFullScreen false, so the mini bar stays
            // visible while the other controllers are hidden.
            if (supportFullScreen) {
                miniProgress.setVisibility(View.GONE);
            } else {
                miniProgress.setVisibility(View.VISIBLE);
            }

        } else {
            // Seeds the bottom bar with the mini bar's current position before it is shown.
            bottomController.updateProgress(miniProgress.getProgress(), true);
            topController.updateTopBar(true, supportFullScreen);
            bottomController.setVisibility(View.VISIBLE);
            if (rightController != null) rightController.setVisibility(GONE);
            // The play button stays hidden while loading is visible, so it does not appear over
            // the spinner.
            if (loadingView.getVisibility() == VISIBLE) {
                setPlayBtnVisibility(GONE);
            } else {
                setPlayBtnVisibility(View.VISIBLE);
            }
            miniProgress.setVisibility(View.GONE);
        }

        if (restore) {
            tileController.setVisibility(View.GONE);
        } else {
            tileController.setVisibility(View.VISIBLE);
        }
        return 0;
    }

    /**
     * Hook run at the end of a normal onPrepare and whenever the tip layer reports Hide.
     */
    protected void onPrepareUi() {

    }

    /**
     * Read by command 39 to decide whether the gesture layer may treat the player as playable.
     */
    protected boolean canPlay() {
        return true;
    }

    /**
     * Run by command 29 when its first argument is Boolean true; here it does nothing, so that
     * command then neither restarts nor replays.
     */
    protected void onRestartRequested() {
    }

    /**
     * With no logic manager it returns at once. When a reload is pending it only clears that flag
     * and keeps the tip layer as it is; otherwise it hides the tip layer and runs onPrepareUi.
     * Both of those paths then show loading and refresh the buttons, title and bars.
     */
    @Override
    public void onPrepare() {
        if (uiLogicManager == null) {
            DebugLog.w(LOG_TAG, "user has stop start,so ignore");
            return;
        } else if (PlayerFactory.reloadPending) {
            DebugLog.w(LOG_TAG, "re on prepare ,so ignore");
            PlayerFactory.reloadPending = false;
        } else {
            ((UiPlayerTipLayer) playerTipLayer).hideTipLayer();
            onPrepareUi();
        }
        showLoading();
        PlayDataCenter currentPlayData = getCurrentPlayData();
        // Enables previous from getPreviousVideo alone; a later setPlayBtnVisibility may recompute
        // it with hasPreviousVideo as well.
        if (currentPlayData != null && currentPlayData.getPreviousVideo() != null) {
            previousButton.setEnabled(true);
        } else {
            previousButton.setEnabled(false);
        }
        if (topController != null) {
            topController.updateTitle();
        }
        if (bottomController != null && uiLogicManager != null) {
            if (uiLogicManager.getPlayer() != null) {
                AbsVideoView playBiz = uiLogicManager.getPlayer();
                int duration = playBiz.getDuration();
                int percent = playBiz.getBufferPercentage();

                // Buffered position in the same units as duration; for example a 60000 duration at
                // 25 percent gives 15000, and a zero duration gives 0.
                int secondProgress = duration == 0 ? 0 : duration * percent / 100;
                miniProgress.setMax(duration);
                miniProgress.setSecondaryProgress(secondProgress);
                bottomController.setDuration(duration);
                bottomController.setSecondProgress(secondProgress);
                bottomController.updateFloatPlayVisibility();
                ((UiPlayerTipLayer) playerTipLayer).setDuration(duration);
            }
        }
        if (tileController != null) {
            tileController.refreshShareVisibilityByOrientation();
        }
    }

    /**
     * duration is not applied here; the bars' maximum comes from onPrepare.
     */
    @Override
    public void onProgressChanged(int position, int duration) {
        super.onProgressChanged(position, duration);
        miniProgress.setProgress(position);
        bottomController.setProgress(position);
    }

    @Override
    public void onBufferUpdate(int bufferPercentage) {
        super.onBufferUpdate(bufferPercentage);
        // Scales the percentage by the mini bar's maximum, for example max 60000 at 40 gives
        // 24000; before onPrepare sets a maximum, onPlayStart has set it to 0, so this gives 0.
        int progress = miniProgress.getMax() * bufferPercentage / 100;
        miniProgress.setSecondaryProgress(progress);
        bottomController.setSecondProgress(progress);
    }

    /**
     * Only hides the button when playback starts; showing it again is left to
     * updateControllerVisibility.
     */
    @Override
    public void onPlayingChanged(boolean isPlaying) {
        super.onPlayingChanged(isPlaying);
        if (isPlaying) {
            setPlayBtnVisibility(View.GONE);
        }
    }

    @Override
    public void onTipLayerShow(AbsUiPlayerTipLayer.TipLayerType type, String what, boolean isPortrait, Bundle data) {
        super.onTipLayerShow(type, what, isPortrait, data);
        if (playerTipLayer != null) {
            // A Hide tip reruns onPrepareUi so the prepared-state UI is restored once the tip is
            // gone.
            if (type == AbsUiPlayerTipLayer.TipLayerType.Hide) {
                onPrepareUi();
            }
        }
    }

    /**
     * Also runs on every time tick through PlayerUiCallback, so it serves to refresh the top bar's
     * clock as well as on completion.
     */
    @Override
    public void onPlayCompleted() {
        super.onPlayCompleted();
        if (topController != null) {
            topController.updateTime();
        }
    }

    @Override
    public void onBatteryChanged(Intent intent) {
        super.onBatteryChanged(intent);
        // A missing level extra reads as 0 and a missing scale as 100; for example level 45 on
        // scale 100 gives 0.45. The division is in float, so a scale of 0 gives Infinity or NaN
        // rather than throwing.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        float batteryLevel = level * 1.0f / scale;
        if (DebugLog.isDebug()) {
            DebugLog.d("battery", "batteryLevel = " + level + "; batteryScale = "
                    + scale + "; percent = " + batteryLevel);
        }
        if (topController != null) {
            topController.updateBattery(batteryLevel);
        }
    }

    /**
     * Listener handed to the monitor; it keeps no state and forwards to the outer view.
     */
    private class PlayerUiCallback implements TimeBatteryMonitor.TimeBatteryListener {

        @Override
        public void onTimeTick() {
            onPlayCompleted();
        }

        @Override
        public void onBatteryChanged(Intent intent) {
            PlayerUiNativeSimpleImpl.this.onBatteryChanged(intent);
        }
    }


    private void initHelpers() {

        callback = new PlayerUiCallback();
        lifecycleHelper = new TimeBatteryMonitor(getContext(), callback);
    }

    /**
     * Every view except the right controller is dereferenced without a check, so the layout must
     * contain them. The gesture layer only gets a view status if a logic manager was already set,
     * and the three buttons report clicks to this view.
     */
    @Override
    protected void initView() {
        super.initView();

        // -- Progress
        miniProgress = (ProgressBar) findViewById(R.id.play_progress_mini);

        // -- Gesture
        gestureLayer = (GestureLayerView) findViewById(R.id.player_gesture_layer);
        gestureLayer.setScreenOrientation(CommonTools.isLandscape(getActivity()));
        gestureLayer.setmGestureListener(this);
        gestureLayer.setPlayerViewStatus(uiLogicManager != null ? uiLogicManager.getViewStatus() : null);

        // -- Controllers
        // Tile
        tileController = (UiPlayerControllerTile) findViewById(R.id.play_control_tile_layer);
        tileController.setPlayerUICooperation(this);
        // Top
        topController = (UiPlayerControllerTop) findViewById(R.id.ui_player_controller_top);
        topController.setPlayerUICooperation(this);
        // Bottom
        bottomController = (UiPlayerControllerBottom) findViewById(R.id.ui_player_controller_bottom);
        bottomController.setPlayerUICooperation(this);
        // Right
        rightController = (UiPlayerControllerRight) findViewById(R.id.play_control_right_layer);
        if (rightController != null) {
            rightController.setPlayerUICooperation(this);
        }

        pauseButton = (ImageView) findViewById(R.id.btn_vertical_pause);
        nextButton = (ImageView) findViewById(R.id.player_next_video_img);
        previousButton = (ImageView) findViewById(R.id.player_previous_video_img);
        pauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
    }

    /**
     * The bottom bar takes its full-screen style in landscape or when the logic manager forces
     * full screen; the manager is used unchecked here.
     */
    @Override
    protected void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        if (topController != null) {
            topController.refreshTopBar(isLandscape);
        }
        if (bottomController != null) {
            bottomController.updateScreenStyle(isLandscape || uiLogicManager.isForceFullScreen(), isLandscape);
        }
        if (tileController != null) {
            tileController.refreshShareVisibility(isLandscape);
        }
        if (rightController != null) {
            rightController.setVisibility(GONE);
        }
        if (pauseButton != null) {
            // Wider side margins in landscape; reapplying the same layout params makes the view
            // lay out again with the new margins.
            int padding = (int) getResources().getDimension(isLandscape ? R.dimen.margin_80 : R.dimen.margin_30);
            ((ViewGroup.MarginLayoutParams) pauseButton.getLayoutParams()).setMargins(padding, 0, padding, 0);
            pauseButton.setLayoutParams(pauseButton.getLayoutParams());
        }
    }

    /**
     * Falls back to 3 when there is no logic manager or it has no view status.
     */
    protected int getPlayerViewStatus() {
        PlayerViewStatus playerViewStatus = uiLogicManager != null ? uiLogicManager.getViewStatus() : null;
        return playerViewStatus != null ? playerViewStatus.getPlayerViewStatus() : 3;
    }

    /**
     * Single-tap-only mode is on in portrait with the Square play style when either auto-play is
     * off or, with auto-play on, the view status is 1; as a whole this reduces to "auto-play off
     * or status 1". The comment switch is turned off exactly when the status is 1.
     */
    protected void updateGestureResponse() {
        boolean isSquareLight = !CommonTools.isLandscape(getActivity()) && uiLogicManager != null
                && uiLogicManager.getPlayStyle() == PlayStyle.Square
                && (!PlayerLauncher.canAutoPlay() || PlayerLauncher.canAutoPlay() && getPlayerViewStatus() == 1);
        gestureLayer.setOnlyResponseSingleTapEvent(isSquareLight);
        if (bottomController != null) {
            bottomController.updateCommentSwitch(!(getPlayerViewStatus() == 1));
        }
    }

    /**
     * Loads play list page 0, then slides the right panel in from its own width off-screen to 0
     * over 500 ms; before layout its width reads 0, so the dimension resource is used instead.
     */
    private void onAdShow() {
        if (rightController != null) {
            rightController.loadPlayListData(0);
            float panelWidth = rightController.getWidth() == 0 ? getResources().getDimension(R.dimen.player_controller_right_width) :
                    rightController.getWidth();
            rightController.setTranslationX(panelWidth);
            rightController.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(rightController, "translationX", 0);
            animator.setDuration(500);
            animator.setInterpolator(new FastOutSlowInInterpolator());
            animator.start();

        }
    }

    /**
     * Besides seeking, stops the feed player so two players do not run at once.
     */
    @Override
    public void onSeekTo(int progress) {
        if (uiLogicManager != null) {
            uiLogicManager.seekTo(progress);
            FeedPlayerManager.getInstance().stopPlay();
        }
    }

    @Override
    public void onHidePlayer() {
    }

    /**
     * Only the visible case acts: it asks for controller view 5, passing whether the tile layer is
     * visible; hiding the loading does nothing here.
     */
    @Override
    public void setLoadingVisible(boolean visible) {
        if (uiLogicManager != null && visible) {
            uiLogicManager.showControllerView(5, tileController.getVisibility() == VISIBLE);
        }
    }

    /**
     * 0 when there is no logic manager or no player.
     */
    @Override
    public int getCurrentPlayProgress() {
        int mCurrentPosition = 0;
        if (null != uiLogicManager) {
            AbsVideoView bizLayer = uiLogicManager.getPlayer();
            if (null != bizLayer) {
                mCurrentPosition = bizLayer.getCurrentPosition();
            }
        }
        return mCurrentPosition;
    }

    /**
     * 0 when there is no logic manager or no player, matching getCurrentPlayProgress.
     */
    @Override
    public int getCurrentPlayDuration() {
        int mDuration = 0;
        if (null != uiLogicManager) {
            AbsVideoView bizLayer = uiLogicManager.getPlayer();
            if (null != bizLayer) {
                mDuration = bizLayer.getDuration();
            }
        }
        return mDuration;
    }

    /**
     * Ui commands
     */
    @Override
    public int sendCommand(int cmd, Object... args) {
        int handled = super.sendCommand(cmd, args);
        switch (cmd) {
            // Pauses with mode 0 and slides in the right panel.
            case 1:
                if (uiLogicManager != null) {
                    uiLogicManager.pausePlayerWithMode(0);
                }
                onAdShow();
                return handled;
            // Next and previous from a command pass source 2, telling them apart from button
            // clicks.
            case 9:
                playNext(2);
                return handled;
            case 10:
                playPrevious(2);
                return handled;
            // Codes 15 and 16 only report the download tip being shown or clicked for the active
            // video.
            case 15: {
                if (getCurrentPlayDataCenter() != null) {
                    VideoModel videoModel = getCurrentPlayDataCenter().getActiveVideo();
                    if (videoModel != null) {
                        StatisticsReporter.getInstance().reportDownloadTipShowAfterPlay(videoModel);
                    }
                }
                return handled;
            }
            case 16: {
                if (getCurrentPlayDataCenter() != null) {
                    VideoModel videoModel = getCurrentPlayDataCenter().getActiveVideo();
                    if (videoModel != null) {
                        StatisticsReporter.getInstance().reportDownloadTipClickAfterPlay(videoModel);
                    }
                }
                return handled;
            }
            // Codes 3 and 13 both report that the retry-play and retry-share options were shown.
            case 3:
            case 13:
                if (getCurrentPlayDataCenter() != null) {
                    VideoModel videoModel = getCurrentPlayDataCenter().getActiveVideo();
                    if (videoModel != null) {
                        StatisticsReporter.getInstance().reportVideoRetryPlayShow(videoModel);
                        StatisticsReporter.getInstance().reportVideoRetryShareShow(videoModel);
                    }
                }
                return handled;
            case 27: {
                UserHelper.getInstance().showLoginDialog(getActivity());
                return handled;
            }

            case 28:
                if (uiLogicManager != null) {
                    uiLogicManager.showControllerView(5, true);
                }
                return handled;

            // A Boolean true first argument goes to the restart hook; any other or missing
            // argument replays through the logic manager.
            case 29:
                if (args != null && args.length > 0 && args[0] instanceof Boolean && (Boolean) args[0]) {
                    onRestartRequested();
                    return handled;
                } else if (uiLogicManager != null) {
                    uiLogicManager.replay();
                }
                return handled;

            // Codes 32 and 33 forward the fixed codes 263 and 262 to the player when there is one.
            case 32: {
                if (uiLogicManager != null && uiLogicManager.getPlayer() != null) {
                    uiLogicManager.getPlayer().sendCommand(263, null);
                }
                return handled;
            }
            case 33: {
                if (uiLogicManager != null && uiLogicManager.getPlayer() != null) {
                    uiLogicManager.getPlayer().sendCommand(262, null);
                }
                return handled;
            }
            // Pauses with mode 7; command 35 is its counterpart for resuming.
            case 34:
                if (uiLogicManager != null) {
                    uiLogicManager.pausePlayerWithMode(7);
                }
                return handled;
            case 35: {
                // Acts only while the middle ad's pause holds (the muted flag that command 34's
                // pausePlayerWithMode(7) sets), and clears it first. A network change during the
                // ad (the seekable flag) is cleared too and marks the network as checked.
                // Either way playback resumes.
                if (uiLogicManager != null && uiLogicManager.getPlayerState() != null) {
                    final PlaybackState playbackState = uiLogicManager.getPlayerState();
                    if (playbackState.getMuted()) {
                        playbackState.setMuted(false);
                        if (playbackState.getSeekable()) {
                            playbackState.setSeekable(false);
                            playbackState.setReady(true);
                            uiLogicManager.startPlayer();
                        } else {
                            uiLogicManager.startPlayer();
                        }
                    }
                }
                return handled;
            }
            case 36:
                if (getCurrentPlayDataCenter() != null) {
                    VideoModel videoModel = getCurrentPlayDataCenter().getActiveVideo();
                    if (videoModel != null) {
                        videoModel.onShowPasterAd();
                    }
                }
                return handled;
            case 37:
                // The only code whose reply ignores the base result: 1 when prepared, 0 otherwise.
                return isPrepared() ? 1 : 0;
            // 38 always marks the gesture layer as not playing; 39 sets it from canPlay, which
            // defaults to true.
            case 38: {
                if (gestureLayer != null) {
                    gestureLayer.setPlayStatus(false);
                }
                return handled;
            }
            case 39: {
                if (gestureLayer != null) {
                    gestureLayer.setPlayStatus(canPlay());
                }
                return handled;
            }
            case 42:
                if (mediator != null) {
                    mediator.sendEvent(EventMessageType.card_banner_Hide, null);
                }
                return handled;
            default:
                return handled;
        }
    }

    /**
     * Clears the seeking flag that onPageChanged sets.
     */
    @Override
    public void onPlayerReset() {
        super.onPlayerReset();
        if (uiLogicManager != null) {
            uiLogicManager.setSeeking(false);
        }
    }

    /**
     * pageMode is passed straight to seekTo as the target, and seeking stays flagged until
     * onPlayerReset clears it.
     */
    @Override
    public void onPageChanged(int pageMode) {
        super.onPageChanged(pageMode);
        if (uiLogicManager != null) {
            uiLogicManager.seekTo(pageMode);
            uiLogicManager.setSeeking(true);
        }
    }

    /**
     * Handles four event types after the base class; check_play_view_status recomputes the bottom
     * style exactly as onOrientationChanged does.
     */
    @Override
    protected void onUiEvent(EventMessageType eventMessageType, PlayerEventData eventData) {
        super.onUiEvent(eventMessageType, eventData);
        if (eventMessageType == EventMessageType.user_changePlayerViewStatus) {
            updateGestureResponse();
            topController.refreshTopBarLandscapeOnly();
        } else if (eventMessageType == EventMessageType.data_onVideoDataUpdate) {
            topController.updateTitle();
        } else if (eventMessageType == EventMessageType.data_onGetPlayListData) {
            topController.refreshLandscapeControls();
            if (rightController != null) rightController.refreshOnShow();
        } else if (eventMessageType == EventMessageType.check_play_view_status) {
            final boolean isLandscape = CommonTools.isLandscape(getContext());
            bottomController.updateScreenStyle(isLandscape || uiLogicManager.isForceFullScreen(), isLandscape);
        }
    }

    /**
     * Registering again here pairs with onLeaveForegroundUi, which unregisters without stopping
     * the mediator.
     */
    @Override
    public void onEnterForegroundUi() {
        if (lifecycleHelper != null) {
            lifecycleHelper.register();
        }
    }

    @Override
    public void onLeaveForegroundUi() {
        if (lifecycleHelper != null) {
            lifecycleHelper.unregister();
        }
    }

    @Override
    public void onBecomeVisibleUi() {
        if (lifecycleHelper != null) {
            lifecycleHelper.register();
        }
    }

    /**
     * Final, and depends on View.isShown, which is true only when the bottom bar and all its
     * ancestors are visible and attached to a window.
     */
    @Override
    public final boolean isControllerShown() {
        return bottomController != null && bottomController.isShown();
    }
}
