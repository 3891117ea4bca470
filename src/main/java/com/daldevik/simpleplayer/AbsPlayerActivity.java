/*
 * Base activity for a full-screen video player. onCreate inflates the subclass layout, binds a
 * PrimaryPlayerController to the PolyView with id player_area and reads the intent through
 * parseVideoModel, which also hands the found data to the controller through playVideoList.
 * Playback then starts when MSG_START_PLAY reaches handleMessageImpl, which calls playVideo on
 * whatever was loaded. The static inPlayerActivityPlay and playerActivityHash are shared by every
 * instance, so only the instance that set them last clears the flag. The controller must be
 * created before parseVideoModel runs, because parsing calls into it.
 */
package com.daldevik.simpleplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.lanveto.push.PushClient;
import com.mirovex.base.SwipeActivity;
import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.statistic.StatisticManager;
import com.pelteno.prompt.PromptManager;
import com.pelteno.swip.SwipeUtils;
import com.daldevik.audioplayer.AudioPlayerManager;
import com.daldevik.miniplayer.MiniPlayerController;
import com.daldevik.module.primaryplayer.PlayerContextUtils;
import com.daldevik.module.primaryplayer.PolyView;
import com.daldevik.module.primaryplayer.PlayerFactory;
import com.daldevik.module.primaryplayer.PrimaryPlayerController;
import com.kg.v1.eventbus.PlayerEvent;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.player.model.VideoModel;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import appcontext.AppContextHolder;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.device.DeviceUtil;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 播放器Activity基类使用说明 ：<br/>
 * 1.继承本Activity,重写{@link #getContentLayoutId()}方法,根据业务需求，自定义布局<br/>
 * 2.在布局中添加id为player_area的{@link PolyView}控件<br/>
 * 3.播放数据通过Intent传递，由{@link #parseVideoModel()}解析成{@link VideoModel VideoModel}<br/>
 * <br/>
 * 生命周期管理：<br/>
 * 1.{@link android.app.Activity#onStart() Activity.onStart()} => 调用{@link
 * PrimaryPlayerController#hideControls() PrimaryPlayerController.hideControls()}<br/>
 * 2.{@link android.app.Activity#onStop() Activity.onStop()} => 调用{@link
 * PrimaryPlayerController#hideAdWebView() PrimaryPlayerController.hideAdWebView()}<br/>
 * 3.{@link android.app.Activity#onResume() Activity.onResume()} => 调用{@link
 * PrimaryPlayerController#showCardBanner() PrimaryPlayerController.showCardBanner()}<br/>
 * 4.{@link android.app.Activity#onPause() Activity.onPause()} => 调用{@link
 * PrimaryPlayerController#hideCardBanner() PrimaryPlayerController.hideCardBanner()}<br/>
 * 5.{@link android.app.Activity#onDestroy() Activity.onDestroy()} => 调用{@link
 * PrimaryPlayerController#refreshContent() PrimaryPlayerController.refreshContent()}<br/>
 */
public abstract class AbsPlayerActivity extends SwipeActivity {
    /**
     * Sent to mWorkerHandler by onCreate, onRequestPermissionsResult and reloadFromIntent, and
     * handled in handleMessageImpl.
     */
    protected static final int MSG_START_PLAY = 2;
    public static boolean inPlayerActivityPlay = false;
    /**
     * Holds the hashCode of the instance that set inPlayerActivityPlay last. If A is created, then
     * B (hash = B), and then A finishes, A's hash differs, so the flag stays true for B.
     */
    private static int playerActivityHash = 0;

    protected PrimaryPlayerController playController;
    protected PolyView polyView;

    private AudioManager audioManager;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Everything later fetched from this activity's base context, such as resources and system
        // services, goes through the wrapped context.
        super.attachBaseContext(PlayerContextUtils.wrap(newBase));
    }

    @Override
    public boolean isSupportStatusBarCompat() {
        return false;
    }

    @Override
    protected boolean supportTranslucentStyle() {
        // Both the resource flag and PushClient visibility must be true. onCreate turns
        // swipe-to-close off when this returns false.
        return getResources().getBoolean(R.bool.windowIsTranslucent_define)
                && PushClient.shared().isVisible();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The navigation bar is black on API 23 and up, except on YunOS devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !DeviceUtil.isYunOS()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        }

        // With picture-in-picture enabled, a mini player that is showing is closed before this
        // screen sets up its own player.
        if (PlayerLauncher.isPipEnabled() && MiniPlayerController.getInstance().isShowing()) {
            MiniPlayerController.getInstance().close();
        }

        if (!supportTranslucentStyle()) {
            setSwipeEnabled(false);
        }

        inPlayerActivityPlay = true;
        playerActivityHash = hashCode();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        setContentView(getContentLayoutId());

        // The subclass layout must contain a PolyView with id player_area.
        polyView = (PolyView) findViewById(R.id.player_area);
        playController = PlayerFactory.ofDefault(this);
        playController.setPolyView(polyView);

        VideoModel videoModel = parseVideoModel();
        // With auto-play on, a PlayerEvent with code 256 carries this instance's hash and the
        // parsed data. The audio player is stopped unless it already plays that same model.
        if(PlayerLauncher.canAutoPlay()) {
            PlayerEvent event = new PlayerEvent(256, hashCode());
            event.setPlayData(videoModel);
            EventBus.getDefault().post(event);

            if (!AudioPlayerManager.getInstance().isCurrentPlayData(videoModel)) {
                AudioPlayerManager.getInstance().stop();
            }
        }

        playController.clearPlayer();

        // The start message is posted through the decor view, so it runs after onCreate returns.
        // The null check covers an activity destroyed before then, since onDestroy nulls
        // mWorkerHandler.
        if (videoModel != null) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (mWorkerHandler != null) {
                        mWorkerHandler.sendEmptyMessage(MSG_START_PLAY);
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 102 is the request code that parseVideoModel uses for READ_EXTERNAL_STORAGE.
        if (requestCode == 102) {
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Parsed again now that the permission is granted. Playback starts only when
                // parsing yields a model.
                if (parseVideoModel() != null) {
                    mWorkerHandler.sendEmptyMessage(MSG_START_PLAY);
                }
            } else {
                // Without the permission the local file cannot be read, so the screen leaves
                // through onBackPressed.
                PromptManager.getInstance().showToast(AppContextHolder.getContext(), "无法获取权限");
                onBackPressed();
            }
        }
    }

    @Nullable
    protected VideoModel parseVideoModel() {
        boolean loadSuccess = false;
        VideoModel videoModel = null;
        Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra("playParams");
        if (serializable instanceof VideoModel) {
            videoModel = (VideoModel) serializable;
            videoModel.setVideoName(StringUtils.cleanSearchTag(videoModel.getVideoName()));
            videoModel.setDescribe(videoModel.getDescribe());

            // Index -1 with a null list loads the single model on its own.
            playController.playVideoList(videoModel, -1, (List<VideoModel>) null);
            loadSuccess = true;
        }

        if (!loadSuccess) {
            Serializable listSerializable = intent.getSerializableExtra("playParamsList");
            if (listSerializable instanceof List) {
                @SuppressWarnings({"unchecked"})
                List<VideoModel> videoModels = (List<VideoModel>) listSerializable;
                int index = intent.getIntExtra("playParamsListIndex", 0);
                // Out-of-range indexes fall through to the URI source. For example, index 3 in a
                // list of size 3.
                if (index >= 0 && index < videoModels.size()) {
                    videoModel = videoModels.get(index);
                    playController.playVideoList(null, index, videoModels);
                    loadSuccess = true;
                }
            }
        }

        if (!loadSuccess) {
            Uri data = intent.getData();
            // The permission is checked before the URI is even resolved, so a missing grant stops
            // parsing here. onRequestPermissionsResult parses again.
            if (ContextCompat.checkSelfPermission(AbsPlayerActivity.this,
                    "android.permission.READ_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(AbsPlayerActivity.this,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 102);
                return null;
            }
            String path = CommonUtils.getPath(this, data);
            if (!TextUtils.isEmpty(path)) {
                videoModel = new VideoModel(VideoType.LocalVideo);
                videoModel.setVideoPath(path);
                // The name is the text after the last '/', so "/sdcard/Movies/a.mp4" gives
                // "a.mp4". A path with no '/' gives index 0, so the whole path is kept.
                videoModel.setVideoName(path.substring(path.lastIndexOf("/") + 1));
                playController.playVideoList(videoModel, -1, (List<VideoModel>) null);
                // Swipe-to-close is switched off while a local file plays.
                if (SwipeUtils.getSwipePage(this) != null) {
                    SwipeUtils.getSwipePage(this).setEnabled(false);
                }
                StatisticManager.recordCode(5);
            }
        }

        if (videoModel == null) {
            PromptManager.getInstance().showToast(this, "播放数据异常");
        }
        return videoModel;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // parseVideoModel reads getIntent(), so the new intent has to be stored before
        // reloadFromIntent runs.
        setIntent(intent);
        playController.showAdWebView();
        reloadFromIntent(intent);
    }

    /**
     * Parses the current intent and queues MSG_START_PLAY when a model is found. The model is
     * returned to the caller.
     */
    protected VideoModel reloadFromIntent(Intent intent) {
        VideoModel videoModel = parseVideoModel();
        if (videoModel != null) {
            mWorkerHandler.sendEmptyMessage(MSG_START_PLAY);
        }
        return videoModel;
    }

    @Override
    protected void onStart() {
        super.onStart();
        playController.hideControls();
    }

    @Override
    protected void onStop() {
        super.onStop();
        playController.hideAdWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestAudioFocus();
        inPlayerActivityPlay = true;
        playerActivityHash = hashCode();
        playController.showCardBanner();
    }

    @Override
    protected void onPause() {
        super.onPause();
        abandonAudioFocus();
        playController.hideCardBanner();
        // The finishing-only work runs once, when the activity is actually leaving rather than
        // just going to the background.
        if (isFinishing()) {
            playController.isStateActive(6);
            if (playerActivityHash == hashCode()) {
                inPlayerActivityPlay = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same ownership check as onPause. A newer player instance keeps the flag set.
        if (playerActivityHash == hashCode()) {
            inPlayerActivityPlay = false;
        } else {
            DebugLog.w(TAG,
                    "ignore reset inPlayerActivityPlay to false, because other PlayerActivity enter !!!");
        }
        playController.refreshContent();
        // Pending start messages are removed before the controller is nulled, so a queued
        // MSG_START_PLAY cannot reach a null playController.
        mWorkerHandler.removeCallbacksAndMessages(null);
        mWorkerHandler = null;
        audioManager = null;
        playController = null;
        polyView = null;
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys notify the controller but still go to super, so the system volume changes as
        // usual.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            if (playController != null) {
                playController.getPlayerStateAt(11);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        playController.onScreenRotate();
    }

    /**
     * Transient focus with no listener is requested in onResume and abandoned in onPause.
     */
    private void requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    private void abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            audioManager.abandonAudioFocus(null);
        }
    }

    /**
     * 获取Activity Layout布局
     *
     * @return Activity Layout布局
     */
    protected abstract int getContentLayoutId();

    @Override
    public int provideIdentity() {
        return 1;
    }

    @Override
    public void onScrollToClose() {
        // Swiping to close acts like back, with the exit animation turned off.
        onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        super.handleMessageImpl(msg);
        if (msg.what == MSG_START_PLAY) {
            // Plays whatever playVideoList last loaded during parsing.
            playController.playVideo(null, 0, (Bundle) null);
        }
    }
}
