/*
 * Base class for the player's native UI views. Subclasses supply the layout, the tip layer type
 * and the click handling. Control arrives in three ways: clicks, debounced in onClick and passed
 * to onViewClick; numbered commands through sendCommand, mapped to uiLogicManager calls; and
 * mediator events, which MediatorAdapter routes into onUiEvent and on to the tip layer. Tip
 * requests go through onShowTip, which filters some combinations and announces what was shown.
 * When play info is enabled, onPrepare fills infoView with a text summary, but this class never
 * assigns infoView, so subclasses must.
 */
package com.daldevik.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovex.v3.model.BbVideoPlayUrl;
import com.pelteno.view.LoadingDrawable;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.daldevik.module.primaryplayer.PlayerFactory;
import com.daldevik.module.primaryplayer.PrimaryPlayerHost;
import com.daldevik.player.impl.AbsVideoView;
import com.daldevik.simpleplayer.AbsUiPlayerTipLayer;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.kg.v1.card.view.KgPlaySquareCardViewImpl;
import com.app.v1.deliver.PlayStatistics;
import com.kg.v1.logic.InteractiveAwardManager;
import com.kg.v1.logic.PlaybackState;
import com.kg.v1.model.PlayerInteractiveRedpacketBean;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.Mediator;
import com.kg.v1.player.design.DesignProvider;
import com.kg.v1.player.design.PlayerEventData;
import com.kg.v1.player.model.VideoModel;

import config.ConfigManager;
import debug.DebugConfig;
import feature.FeatureGate;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;

/**
 * Base player UI view. It inflates getLayoutRes() into itself, creates the tip layer and loading
 * spinner, and forwards clicks, commands and mediator events to PlayerUiLogicManager.
 * setPlayerUiLogicManager must be called before initUi, because initView reads the play style from
 * it. Until initUi runs, playerTipLayer is null, and setPlayData, onOrientationChanged and
 * onMessage do not check it.
 */
public abstract  class  AbsPlayerUiNativeImpl<T extends AbsUiPlayerTipLayer> extends RelativeLayout
        implements View.OnClickListener, PlayerUi,PrimaryPlayerHost{

    protected static final String TAG = "AbsPlayerUiNativeImpl";

    /**
     * Built in initView only when the layout has the loading ImageView; null otherwise.
     */
    protected LoadingDrawable loadingDrawable;

    /**
     * Last value given to setPlayLogicStatus.
     */
    protected PlaybackState playLogic;

    /**
     * Created by createTipLayer in initView; null until initUi runs.
     */
    protected T playerTipLayer;

    /**
     * Null when the inflated layout has no player_ui_loading_pb view.
     */
    @Nullable
    protected ImageView loadingView;

    protected TextView infoView;

    protected PlayerUiLogicManager uiLogicManager;

    /**
     * Built by setMediator; each sender in this class checks for null first.
     */
    protected Mediator mediator;

    /**
     * 上次点击时间，200ms 内的重复点击不响应
     */
    private long lastClickTime;

    public AbsPlayerUiNativeImpl(Context context) {
        this(context, null);
    }

    public AbsPlayerUiNativeImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsPlayerUiNativeImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
        // Any exception from the accessibility dispatch is printed and dropped instead of reaching
        // the caller.
        try {
            super.sendAccessibilityEventUnchecked(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView() {

        return this;
    }


    @Override
    public void onConfigurationChanged2() {
        onOrientationChanged(CommonTools.isLandscape(getContext()));
    }

    @Override
    public void setPlayerUiLogicManager(PlayerUiLogicManager logicManager) {
        uiLogicManager = logicManager;
    }

    @Override
    public void setPlayData(PlayDataCenter playData) {
        playerTipLayer.updateVideoInfo(playData);
    }

    @Override
    public void onPlayStop(int type) {
        showLoading(false);
    }

    @Override
    public void onPlayerReset() {
        showLoading(false);
        if (playerTipLayer != null) {
            playerTipLayer.dismissTip();
        }
    }

    @Override
    public void initUi() {

        // attachToRoot true makes the layout's views children of this view, and it must run before
        // initView, which finds them by id.
        LayoutInflater.from(getContext()).inflate(getLayoutRes(), this, true);
        initView();
        onOrientationChanged(CommonTools.isLandscape(getContext()));
    }

    @Override
    public final void onClick(View v) {

        long nowTime = System.currentTimeMillis();
        // Ignores a click less than 200 ms after the last accepted one: with lastClickTime 1000, a
        // click at 1150 is dropped and one at 1250 passes. If the clock moved backwards (nowTime
        // not above lastClickTime), the click passes.
        if (nowTime > lastClickTime && (nowTime - lastClickTime) < 200) {
            return;
        }
        // Updated only on accepted clicks, so dropped clicks don't extend the quiet window.
        lastClickTime = System.currentTimeMillis();
        onViewClick(v);
    }

    @Override
    public boolean hideTipLayer() {
        // Returns dismissTip's own result, or false before the tip layer exists.
        return playerTipLayer!=null&&playerTipLayer.dismissTip();
    }

    @Override
    public void onPlayStatusChanged(boolean isNew) {

    }

    @Override
    public void setPlayLogicStatus(PlaybackState status) {
        playLogic = status;
    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPrepare() {
        // Runs only once a player exists. A pending reload flag in PlayerFactory is consumed here
        // once and leaves the tip as it is; otherwise the tip is hidden. Debug info is refreshed
        // in both cases.
        if(uiLogicManager!=null && uiLogicManager.getPlayer() != null){
            if(PlayerFactory.reloadPending){
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG,"re on prepare ,so ignore");
                }
                PlayerFactory.reloadPending = false;
            }else {
                playerTipLayer.hideTipLayer();
            }

            updateDebugInfo();

        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onBufferUpdate(int size) {

    }

    @Override
    public void showLoading(boolean isShow) {
        updateLoadingView(isShow);
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    private void updateLoadingView(boolean show){
        // When a subclass returns false, neither the loading view's visibility nor the drawable is
        // touched.
        if(supportLoadingAnim()) {
            if (loadingView != null) {
                loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            if (loadingDrawable != null) {

                if(show) {
                    // The isRunning check keeps repeated show calls from restarting the animation.
                    if (!loadingDrawable.isRunning()) {
                        loadingDrawable.start();
                    }
                }
                else {
                    loadingDrawable.stop();
                }
            }
        }
    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayResume() {

    }

    @Override
    public void onPlayCompleted() {

    }

    @Override
    public void onSeekStart() {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean isControllerShowing() {
        return false;
    }

    @Override
    public void onPlayClick(boolean toPlay) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean interceptBackPress() {
        return false;
    }

    @Override
    public void onNetworkChanged() {

    }

    @Override
    public boolean isAdPlaying() {
        return false;
    }

    @Override
    public final boolean isNoNetTipShowing() {
        return playerTipLayer!=null&&playerTipLayer.isNoNetTipShowing();
    }

    @Override
    public boolean isReplayTipShowing() {
        return playerTipLayer!=null&&playerTipLayer.isReplayTipShowing();
    }

    @Override
    public void onTipLayerShow(AbsUiPlayerTipLayer.TipLayerType type, String msg, boolean isShowReplayBtn, Bundle data) {

        if(playerTipLayer!=null){
            // Hide goes to onHideTip and every other type goes to onShowTip; both are skipped
            // before initUi.
            if(type == AbsUiPlayerTipLayer.TipLayerType.Hide){
                onHideTip();
            }else {
                onShowTip(type,msg,isShowReplayBtn,data);
            }
        }
    }

    @Override
    public void onUserLeaveHint() {

    }

    @Override
    public void onNewIntent(Intent activityIntent) {

    }

    public void onHideTip(){
        if(playerTipLayer!=null){
            playerTipLayer.hideTipLayer();
            if(mediator!=null) {
                // The hide event is sent only when a tip layer exists to hide.
                mediator.sendEvent(EventMessageType.ui_onTipLayerHide,null);
            }
        }
    }

    protected boolean onShowTip(AbsUiPlayerTipLayer.TipLayerType type, String msg, boolean isShowReplayBtn, Bundle data){


        if(playerTipLayer==null){
            if(DebugLog.isDebug()){
                DebugLog.d(TAG,"ui not init finish,so ignore tip");
            }
        }else {


            // A simple text tip must not replace a stop-load-for-network tip that is already up,
            // so it is dropped with false.
            if (type == AbsUiPlayerTipLayer.TipLayerType.SimpleText && playerTipLayer.getCurrentTipLayerType() == AbsUiPlayerTipLayer.TipLayerType.StopLoad4NetWork) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "show tip ignore because of stop load tip has show");
                }
                return false;
            } else if (type == AbsUiPlayerTipLayer.TipLayerType.NetWifi) {

                // A NetWifi tip is shown only in place of a no-net tip that is currently showing;
                // in every other state it is dropped.
                if (playerTipLayer.isNoNetTipShowing()) {
                    playerTipLayer.showTip(type, msg, isShowReplayBtn, data);
                } else {

                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "show tip ignore because no net status showing");
                    }
                    return false;
                }
            } else {
                playerTipLayer.showTip(type, msg, isShowReplayBtn, data);
            }
            // Passes show=true so subclasses can hide their own controls under the tip; the base
            // version does nothing.
            updateControllers(4,true);
            if(mediator!=null){
                PlayerEventData eventData = new PlayerEventData();
                // The payload is the type the tip layer reports after showing, not necessarily the
                // requested type.
                eventData.setPayload(playerTipLayer.getCurrentTipLayerType());
                mediator.sendEvent(EventMessageType.ui_onTipLayerShow,eventData);
            }

            // True only when a tip was actually shown and announced.
            return true;
        }
        return false;
    }

    public abstract void onViewClick(View v);

    public abstract int getLayoutRes();

    protected final PlayDataCenter getCurrentPlayData(){
        // Null until setPlayerUiLogicManager is called.
        return uiLogicManager!=null?uiLogicManager.getPlayData():null;
    }


    protected abstract  T createTipLayer();

    protected void initView(){
        // Order matters: the tip layer needs the manager's play style and this view as its
        // cooperation target before it is used.
        playerTipLayer = createTipLayer();
        playerTipLayer.setPlayStyle(uiLogicManager.getPlayStyle());
        playerTipLayer.setPlayerUICooperation(this);
        loadingView = (ImageView) findViewById(R.id.player_ui_loading_pb);

        if (null != loadingView) {
            // The spinner is drawn in a single white color on a transparent background, with no
            // arrow, full alpha and a trim of 0 to 0.5.
            loadingDrawable = new LoadingDrawable(getContext(),loadingView);
            loadingDrawable.setBackgroundColor(R.color.transparent);
            loadingDrawable.setColors(new int[]{getResources().getColor(R.color.white)});
            loadingDrawable.setSize(0);
            loadingDrawable.setScale(1.0f);
            loadingDrawable.setTrim(0.0f,0.5f);
            loadingDrawable.showArrow(false);
            loadingDrawable.setAlpha(255);
            loadingView.setImageDrawable(loadingDrawable);
            // Tags the spinner with the position value center under
            // player_tip_layer_progress_bar_position.
            loadingView.setTag(R.id.player_tip_layer_progress_bar_position, "center");
        }
    }

    /**
     * 是否支持loading动画
     */
    protected boolean supportLoadingAnim(){
        return  true;
    }
    protected void onOrientationChanged(final boolean isLandscape){
        // The base only re-lays out the tip layer and ignores the flag; subclasses can use
        // isLandscape.
        playerTipLayer.relayoutAfterStatusChange();
    }

    @Override
    public void setPlayerInteractiveController(InteractiveAwardManager controller) {

    }


    @Override
    public void onFirstFrame() {

    }

    @Override
    public void onRenderStart() {

    }

    @Override
    public void onReplay() {

    }

    @Override
    public void onPlayNext() {

    }

    @Override
    public void onPlayPrevious() {

    }

    @Override
    public void onLockScreen() {

    }

    @Override
    public void onUnlockScreen() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public int updateControllers(int key, boolean isDown) {
        return 0;
    }

    @Override
    public boolean isGestureEnabled() {
        return false;
    }

    @Override
    public boolean getUiScreenOrientation() {
        return false;
    }

    @Override
    public boolean isMiniMode() {
        return false;
    }

    @Override
    public boolean isSquareMode() {
        return false;
    }

    @Override
    public int sendCommand(int type, Object... args) {
        // Returns 1 only when auto-play-next applies (5, 6) or may count down (7), or for 41 when
        // the tip layer is shown. Every other type, including unknown ones, returns 0.
        boolean result = false;
        switch (type) {
            // Codes 2, 18 and 19 each open sharing with their own code; getActivity() may be null
            // when the context is not an Activity.
            case 2:
                if (uiLogicManager != null) {
                    uiLogicManager.showShare(getActivity(), 2);
                }
                break;
            case 3:
            // Codes 3 and 4 both act as back.
            case 4:
                if (uiLogicManager != null) {
                    uiLogicManager.onBackPressed();
                }
                break;
            case 5:
                if (uiLogicManager != null) {
                    result = uiLogicManager.autoPlayNext(false);
                }
                break;
            case 6:
                if (uiLogicManager != null) {
                    result = uiLogicManager.autoPlayNext(true);
                }
                break;
            case 7:
                if (uiLogicManager != null) {
                    result = uiLogicManager.canAutoPlayNext();
                }
                break;
            case 8:
                if (uiLogicManager != null) {
                    uiLogicManager.onAutoPlayNext();
                }
                break;
            case 12:
                if (uiLogicManager != null) {
                    uiLogicManager.requestNextVideo();
                }
                break;
            case 18:
                if (uiLogicManager != null) {
                    uiLogicManager.showShare(getActivity(), 18);
                }
                break;
            case 19:
                if (uiLogicManager != null) {
                    uiLogicManager.showShare(getActivity(), 19);
                }
                break;
            case 30:
                if (uiLogicManager != null) {
                    uiLogicManager.setMute(true);
                }

                break;
            case 31:
                if (uiLogicManager != null) {
                    uiLogicManager.setMute(false);
                }

                // Unmuting also restores the volume when VolumeController reports silence; muting
                // with 30 leaves the system volume alone.
                if (VolumeController.getInstance().isSilent()) {
                    VolumeController.getInstance().restoreVolume();
                }


                break;
            case 41:
                // Same test as isTipLayerShown.
                result = playerTipLayer != null && playerTipLayer.isShown();
                break;
        }
        return result ? 1 : 0;
    }

    @Override
    public void onUiVisibilityChanged(int visibility) {
        if (uiLogicManager != null) {
            uiLogicManager.onUiVisibilityChanged(visibility);
        }
    }

    @Override
    public void onPlayerRelease() {

    }

    /*
     * The base of the stage and state calls that PlayerUi and PrimaryPlayerHost declare: the plain
     * UI has no ads, controllers or pages of its own, so each does nothing or answers no; the
     * subclasses override what they show.
     */

    @Override
    public void onEnterForegroundUi() {

    }

    @Override
    public void onBecomeVisibleUi() {

    }

    @Override
    public void onPlayerDetach() {

    }

    @Override
    public void onLeaveForegroundUi() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isTipLayerShown() {
        return playerTipLayer != null && playerTipLayer.isShown();
    }

    @Override
    public boolean isControllerShown() {
        return false;
    }

    @Override
    public void onBatteryChanged(Intent intent) {

    }

    @Override
    public void updateKeepScreenOn(boolean keepOn) {

    }

    @Override
    public void onPlayStart(int what) {

    }

    @Override
    public void onProgressChanged(int position, int duration) {

    }

    @Override
    public void onPlayEnd() {

    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void setControlsLocked(boolean locked) {

    }

    @Override
    public boolean isPlayerReady() {
        return false;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onPlayerHidden() {

    }

    @Override
    public void onShowTip() {

    }

    @Override
    public void onUserInteract() {

    }

    @Override
    public void onPlayerError() {

    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean isPrepared() {
        return false;
    }

    @Override
    public void onPlayerPauseRequested() {

    }

    @Override
    public boolean isPausedByUser() {
        return false;
    }

    @Override
    public void onPlayerStarted() {

    }

    @Override
    public boolean isInterrupted() {
        return false;
    }

    @Override
    public boolean isLivePlayback() {
        return false;
    }

    @Override
    public boolean isAudioOnly() {
        return false;
    }

    @Override
    public void setCurrentPage(int page) {

    }

    @Override
    public void onPageChanged(int position) {

    }

    /*
     * The plain UI shows no card, wheel or middle ads and no interactive layer: it lets
     * auto-play-next run and asks for none of them.
     */

    @Override
    public boolean isAutoPlayNextDisabled() {
        return false;
    }

    @Override
    public boolean isInteractiveLayerAllowed() {
        return false;
    }

    @Override
    public void showCard() {

    }

    @Override
    public void showSecondAd() {

    }

    @Override
    public void showWheel() {

    }

    @Override
    public void showNameSearch() {

    }

    @Override
    public void triggerCard() {

    }

    @Override
    public void showMiddleAd() {

    }

    @Override
    public boolean isSquareAllowed() {
        return false;
    }

    @Override
    public void showCardBanner(boolean firstTime) {

    }

    @Override
    public void showScreenCardBanner() {

    }

    @Override
    public boolean isCardPlaying() {
        return false;
    }

    @Override
    public boolean isCardRequesting() {
        return false;
    }

    @Override
    public void showWheelAd() {

    }

    @Override
    public void onEnterFrom(int from) {

    }

    @Override
    public PlayDataCenter getCurrentPlayDataCenter() {
        return getCurrentPlayData();
    }

    @Override
    public final PlayerViewStatus getCurrentPlayViewStatus() {
        // Null until a logic manager is set, like the other getters below that fall back to null
        // or 0.
        return uiLogicManager != null ? uiLogicManager.getViewStatus() : null;
    }

    @Override
    public void showRedPacket(int id, VideoModel model, PlayerInteractiveRedpacketBean remoteConfigBean) {

    }

    @Override
    public void showShareDialog(int id, String url, String extra, String packetId, InteractiveAwardManager.SubmitCallback callback) {

    }



    @Override
    public PlayStyle getCurrentPlayStyle() {
        return uiLogicManager!=null?uiLogicManager.getPlayStyle():null;
    }

    @Override
    public int getPlayPageDef() {
        return uiLogicManager!=null?uiLogicManager.getPlayPageDef():0;
    }

    @Override
    public Handler getWorkHandler() {
        return uiLogicManager!=null?uiLogicManager.getHandler():null;
    }

    @Override
    public void dispatchEvent(@NonNull EventMessageType type, @Nullable PlayerEventData eventData) {
        if(mediator!=null){
            mediator.sendEvent(type,eventData);
        }
    }

    @Override
    public void onMessage(String tag, int type, Message msg) {
        // TextUtils.isEmpty is true for null, so this guard also keeps the String switch from
        // throwing on a null tag.
        if(!TextUtils.isEmpty(tag))
        switch (tag){
            case "what_clearTipLayerCache":
                playerTipLayer.clearTipLayer();
                break;
        }
    }

    /**
     * Routes Mediator callbacks to onUiEvent, so subclasses override that method instead of
     * subclassing Mediator.
     */
    private class MediatorAdapter extends Mediator{
        MediatorAdapter(DesignProvider host) {
            super(host);
        }

        @Override
        protected void onEvent(EventMessageType type, PlayerEventData data) {
            onUiEvent(type,data);
        }
    }

    @Override
    public void setMediator(DesignProvider mediatorHost) {
        // Each call wraps the given host in a new adapter and replaces any earlier mediator.
        mediator = new MediatorAdapter(mediatorHost);
    }


    protected void onUiEvent(EventMessageType type, PlayerEventData eventData){
        // On a data update, play data is re-read from the logic manager rather than taken from
        // eventData.
        if(type == EventMessageType.data_onVideoDataUpdate) {
            setPlayData(getCurrentPlayData());
        }else if(type == EventMessageType.user_VoiceKeyEvent){
            if(shouldHandleVoiceKey()){
                handleVoiceKeyEvent();
            }
        }
        // Every event, including the two handled above, is also passed to the tip layer.
        if(playerTipLayer!=null){
            playerTipLayer.onPlayerEvent(type,eventData);
        }
    }

    protected final Activity getActivity(){
        // Null for any other Context, including a ContextWrapper around an Activity, because only
        // the direct instance is checked.
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    protected  void refreshVolumeState(){

    }

    protected void handleVoiceKeyEvent(){
        // Refreshes the shared volume state first, so the subclass hook reads the updated values.
        VolumeController.getInstance().refreshVolumeState();
        refreshVolumeState();
    }

    protected boolean shouldHandleVoiceKey(){
        return  true;
    }

    /**
     * 调试开关打开时，显示解码方式、视频来源、播放器耗时和分辨率等信息
     */
    protected void updateDebugInfo(){
        if(infoView!=null){
            if(DebugConfig.isShowPlayInfo()){
                infoView.setVisibility(VISIBLE);

                String rtnInfo = "";

                // Cleared first; if there is no active video, the text stays empty even though
                // rtnInfo was built.
                infoView.setText("");
                PlayDataCenter mediaModel= getCurrentPlayData();
                // Not null-checked here; the onPrepare caller has already checked both the manager
                // and its player.
                AbsVideoView player= uiLogicManager.getPlayer();
                if(player!=null) {
                    int decodeType = player.getDecodeType();
                    String types = "未知";
                    // Codes 1 to 5 get their own labels; any other code keeps the default label.
                    switch (decodeType) {
                        case 1:
                            types = "系统";
                            break;
                        case 2:
                            types = "软解";
                            break;
                        case 3:
                            types = "硬解";
                            break;
                        case 4:
                            types = "ijk_软解";
                            break;
                        case 5:
                            types = "ijk_硬解";
                            break;
                    }

                    types = "解码方式：" + types;

                    int srcType = -1;
                    // With pre-cache on, the statistics source type is used, and the player's
                    // CMD_GET_SOURCE_TYPE answer is used only when that type is 0. With pre-cache off,
                    // the player always decides.
                    if(FeatureGate.isPreCacheEnabled()){
                        srcType = PlayStatistics.getInstance().getPreCache();
                        if(srcType == 0){
                            srcType =  uiLogicManager.getPlayer().sendCommand(AbsVideoView.CMD_GET_SOURCE_TYPE,null);
                        }
                    }
                    else {
                        srcType = uiLogicManager.getPlayer().sendCommand(AbsVideoView.CMD_GET_SOURCE_TYPE,null);
                    }

                    String sourceLabel = "";
                    // Values 1 and 2 get their own labels; every other value, including -1 and 0,
                    // falls to the third label.
                    if(srcType ==  1){
                        sourceLabel = "本地视频";
                    }
                    else if(srcType ==  2){
                        sourceLabel = "预加载视频";
                    }
                    else {
                        sourceLabel = "在线视频";
                    }

                    // The pre-cache feature flag takes priority over the kg_mp4_switch config key,
                    // and pre_none is used when both are off.
                    if(FeatureGate.isPreCacheEnabled()){
                        sourceLabel = sourceLabel + " pre_c";
                    }
                    else if(ConfigManager.getInstance().getBoolean("kg_mp4_switch",false)){
                        sourceLabel = sourceLabel + " pre_mp4";
                    }
                    else {
                        sourceLabel = sourceLabel + " pre_none";
                    }

                    rtnInfo = types + "; " + sourceLabel
                            + "; 播放预载 = "
                            + " " + player.getParams().getBoolean("_media_preCache");
                    // Prepare time comes from the player's CMD_GET_PREPARE_TIME answer, shown in
                    // milliseconds.
                    rtnInfo += ";" + "\n 播放器耗时：" + uiLogicManager.getPlayer().sendCommand(AbsVideoView.CMD_GET_PREPARE_TIME, null) + "ms";

                    if(mediaModel!=null && mediaModel.getActiveVideo()!=null){

                        String recTypeText = KgPlaySquareCardViewImpl.getRecTypeName(mediaModel.getActiveVideo().getRecType());
                        // A null recommendation-type name becomes an empty first line.
                        StringBuilder stringBuilder = new StringBuilder(recTypeText!=null?recTypeText:"");

                        stringBuilder.append("\n").append(rtnInfo);
                        BbVideoPlayUrl bbVideoPlayUrl = null;
                        // The play URL is taken from the play data's player first, then from the
                        // active video's media item when the first is missing.
                        if(mediaModel.getPlayer()!=null){
                            bbVideoPlayUrl = mediaModel.getPlayer().getVideoPlayUrl();
                        }
                        if(bbVideoPlayUrl ==null){
                            if(mediaModel.getActiveVideo().getBbMediaItem()!=null){
                                bbVideoPlayUrl = mediaModel.getActiveVideo().getBbMediaItem().getBbVideoPlayUrl();
                            }
                        }

                        if(bbVideoPlayUrl!=null){
                            // The resolution, format and codec line is added only when a play URL
                            // was found.
                            stringBuilder.append("\n视频分辨率： ").append(bbVideoPlayUrl.getResolution()).append(" - ").append(bbVideoPlayUrl.getFormat()).append(" - ").append(bbVideoPlayUrl.getVideoCodeType());
                        }
                        infoView.setText(stringBuilder);
                    }

                }

            }
            else {
                infoView.setVisibility(GONE);
            }
        }
    }

}
