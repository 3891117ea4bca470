/*
 * Declares the contract between the playback logic and a player view: lifecycle callbacks from the
 * hosting screen, playback events from start through progress, buffering, end and error, state
 * queries, collaborators handed in through setters, and hooks the play logic calls for cards,
 * wheel and middle ads and the interactive layer. Some names are overloaded with separate entry
 * points, such as onPlayStart() and onPlayStart(int) or showLoading() and showLoading(boolean), so
 * an implementation has to override the one its caller actually invokes. Collaborators arrive
 * through the set methods after construction, not through constructors.
 */
package com.daldevik.facade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.daldevik.simpleplayer.AbsUiPlayerTipLayer;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.kg.v1.logic.InteractiveAwardManager;
import com.kg.v1.logic.PlaybackState;
import com.kg.v1.player.design.DesignProvider;

/**
 * Player UI interface definition.
 */
public interface PlayerUi {

    /**
     * String key for a clear-tip-layer-cache request; it is a text tag, not one of the numeric
     * codes below.
     */
    String MSG_CLEAR_TIP_LAYER_CACHE = "what_clearTipLayerCache";

    /**
     * Plain int codes 0 to 7; no method here takes them as a typed parameter, so callers compare
     * them against raw ints.
     */
    int STATE_0 = 0;
    int STATE_1 = 1;
    int STATE_2 = 2;
    int STATE_3 = 3;
    int STATE_4 = 4;
    int STATE_5 = 5;
    int STATE_6 = 6;
    int STATE_7 = 7;

    /**
     * Has the same value as STATE_5, so a comparison against either constant matches both.
     */
    int STATE_5_ALT = 5;

    void onEnterForegroundUi();

    void onBecomeVisibleUi();

    void onPlayerDetach();

    void onResume();

    void onLeaveForegroundUi();

    void onDestroy();

    void onStop();

    void onStart();

    boolean isFullScreen();

    boolean isTipLayerShown();

    boolean isControllerShown();

    boolean isControllerShowing();

    boolean isNoNetTipShowing();

    void onPlayStatusChanged(boolean isNew);

    void onFirstFrame();

    /**
     * The native simple implementation always returns 0 from this, whatever type or delayLevel is
     * passed.
     */
    int updateControllers(int type, boolean delayLevel);

    void onConfigurationChanged2();

    void onBatteryChanged(Intent intent);

    void onMessage(String tag, int what, Message obj);

    void onTipLayerShow(AbsUiPlayerTipLayer.TipLayerType type, String action, boolean show, Bundle uiParams);

    /**
     * In the native simple implementation this flag also picks the play button image and adds or
     * clears the window's keep-screen-on flag.
     */
    void updateKeepScreenOn(boolean keepOn);

    void setPlayData(PlayDataCenter data);

    void onPlayStart(int what);

    void onProgressChanged(int position, int duration);

    void onPlayEnd();

    void onPlayingChanged(boolean isPlaying);

    void onBufferUpdate(int bufferPercentage);

    void onPlayerRelease();

    void setControlsLocked(boolean locked);

    boolean isPlayerReady();

    void showLoading();

    void onPrepare();

    void hideLoading();

    void onPlayerHidden();

    void onShowTip();

    void onHideTip();

    void onUserInteract();

    void onSeekStart();

    void onPlayerError();

    boolean isPlaying();

    boolean isPrepared();

    void onPlayerPauseRequested();

    boolean isPausedByUser();

    void onPlayerStarted();

    boolean isInterrupted();

    boolean isLivePlayback();

    boolean isAudioOnly();

    void onPlayCompleted();

    /**
     * Returns a boolean where true means landscape; the native simple implementation returns the
     * value cached by onConfigurationChanged2, not a fresh reading.
     */
    boolean getUiScreenOrientation();

    View getView();

    /**
     * The mediator and logic manager set here are cleared again by the native implementation's
     * onDestroy, and the logic manager also by its onStop, so they must be set again before reuse.
     */
    void setMediator(DesignProvider mediator);

    void setPlayLogicStatus(PlaybackState playLogicStatus);

    void setPlayerInteractiveController(InteractiveAwardManager playerInteractiveController);

    void setPlayerUiLogicManager(PlayerUiLogicManager mPlayerUiLogicManager);

    /*
     * What the native UIs implement for the player's stages and states (AbsPlayerUiNativeImpl and
     * its subclasses override each of these).
     */

    void initUi();

    boolean hideTipLayer();

    void onPlayStart();

    void onPlayStop(int type);

    void onVideoSizeChanged(int width, int height);

    void showLoading(boolean isShow);

    void onPlayPause();

    void onPlayResume();

    void onSeekComplete();

    void onActivityPause();

    boolean isLocked();

    void onPlayClick(boolean toPlay);

    boolean interceptBackPress();

    void onNetworkChanged();

    boolean isAdPlaying();

    boolean isReplayTipShowing();

    void onUserLeaveHint();

    void onNewIntent(Intent activityIntent);

    void onRenderStart();

    void onReplay();

    void onPlayNext();

    void onPlayPrevious();

    void onLockScreen();

    void onUnlockScreen();

    void onDismiss();

    boolean isGestureEnabled();

    boolean isMiniMode();

    boolean isSquareMode();

    void onUiVisibilityChanged(int visibility);

    void onEnterFrom(int from);

    /*
     * What the play logic asks of the UI for its card, wheel and middle ads and its interactive
     * layer (PlayerUiLogicManager's buffer and award callbacks).
     */

    boolean isAutoPlayNextDisabled();

    boolean isInteractiveLayerAllowed();

    void showCard();

    void showSecondAd();

    void showWheel();

    void showNameSearch();

    void triggerCard();

    void showMiddleAd();

    boolean isSquareAllowed();

    void showCardBanner(boolean firstTime);

    void showScreenCardBanner();

    boolean isCardPlaying();

    boolean isCardRequesting();

    void showWheelAd();
}
