/*
 * Shows one floating video player in an overlay window and drives it through a shared controller
 * instance. After init stores a context, playItem or playVideo create the window, build the player
 * once and attach it to the window's view; later calls while showing only swap the playlist and
 * the video. The inner listener turns gestures on the window view into moves, resizes, swaps and
 * edge snapping through WindowManager.updateViewLayout, and a screen-state receiver hides or shows
 * the player's card banner as the screen locks and unlocks. release undoes all of this and clears
 * the singleton, so the next getInstance builds a fresh controller.
 */
package com.daldevik.miniplayer;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.mirovex.statistic.BackgroundChecker;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.prompt.PromptManager;
import com.daldevik.module.primaryplayer.PolyView;
import com.daldevik.module.primaryplayer.PrimaryPlayerController;
import com.daldevik.module.primaryplayer.PlayerFactory;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.app.ui.card.CardEventHandler;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.StatusBarCompatColor;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.player.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import appcontext.AppContextHolder;
import screen.ScreenUtils;
import floatwindow.ActivityUtils;
import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.SystemProperty;

public class MiniPlayerController {
    private static final String TAG = "MiniPlayerController";

    /**
     * Set by init; playItem and playVideo refuse to run while it is null, and release clears it.
     */
    private Context appContext;

    /**
     * Null until initPlayer; initPlayer returns early once it is set, so each controller builds
     * one player.
     */
    private PrimaryPlayerController player;
    private WindowManager windowManager;
    /**
     * A non-null value marks the window as created; createWindow returns early on it, and every
     * gesture handler does nothing while it or windowManager is null, as after release.
     */
    private WindowManager.LayoutParams layoutParams;
    private MiniPlayerView miniView;

    private ScreenStateReceiver screenReceiver;
    /**
     * True from the first playVideo until release; it decides between building the window and
     * reusing the player.
     */
    private boolean showing = false;
    /**
     * When true, closing the window also asks FeedPlayerManager to preload, but only while the app
     * is not in the background.
     */
    private boolean stopOnClose = false;

    private MiniPlayerController() {
    }

    /**
     * The holder creates an instance eagerly, so the null check matters after release has set
     * INSTANCE to null; the lock and second check make one thread build the replacement.
     */
    public static MiniPlayerController getInstance() {
        if (SingletonHolder.INSTANCE == null) {
            synchronized (MiniPlayerController.class) {
                if (SingletonHolder.INSTANCE == null) {
                    SingletonHolder.INSTANCE = new MiniPlayerController();
                }
            }
        }
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static MiniPlayerController INSTANCE = new MiniPlayerController();
    }

    private class MiniPlayerListener implements MiniPlayerView.Callback {
        @Override
        public void onClose() {
            release();
            if(stopOnClose && !BackgroundChecker.isAppInBackground(AppContextHolder.getContext())){
                FeedPlayerManager.getInstance().preload();
            }
        }

        @Override
        public void onFullScreen() {
            // The player is null after release, so a late tap does nothing; onScreenRotate runs
            // before the active video and both lists go to the full-screen launcher.
            if (player != null) {
                player.onScreenRotate();
                PlayDataCenter playData = player.getPlayDataCenter();
                PlayerLauncher.startPlayerWithPlaylists(AppContextHolder.getContext(),
                        playData.getActiveVideo(), playData.getPlaylistItems(), playData.getVideoList());
                StatisticsReporter.reportScreenEvent("float_window_play_to_full");
            }
        }

        @Override
        public void onDrag(float rawX, float rawY) {
            if (layoutParams != null && windowManager != null) {
                // Raw coordinates become the window's top-left corner directly, since its gravity
                // is LEFT and TOP.
                layoutParams.x = (int) rawX;
                layoutParams.y = (int) rawY;
                windowManager.updateViewLayout(miniView, layoutParams);
            }
        }

        @Override
        public void onResize(float width, float height) {
            // Widths outside screenWidth/3 to screenWidth are ignored; height follows as 9/16 of
            // width, so 720 wide gives 405 high.
            if (width < ScreenUtils.getScreenWidth() / 3) {
                return;
            }
            if (width > ScreenUtils.getScreenWidth()) {
                return;
            }
            if (layoutParams != null && windowManager != null) {
                layoutParams.width = (int) width;
                layoutParams.height = (int) (layoutParams.width * 9.0f / 16.0f);
                windowManager.updateViewLayout(miniView, layoutParams);
            }
        }

        @Override
        public void onSwapPosition() {
            if (layoutParams == null || windowManager == null) {
                return;
            }
            // Exchanges the coordinates, so (100, 300) becomes (300, 100).
            int tempX = layoutParams.x;
            layoutParams.x = layoutParams.y;
            layoutParams.y = tempX;
            windowManager.updateViewLayout(miniView, layoutParams);
        }

        @Override
        public void onDragEnd(boolean adsorption) {
            if (layoutParams == null || windowManager == null) {
                return;
            }
            int screenHeight;
            int screenWidth;
            // In landscape the two ScreenUtils values are used the other way round; in portrait
            // the status bar height is taken off the usable height.
            if (AppContextHolder.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                screenHeight = ScreenUtils.getScreenWidth();
                screenWidth = ScreenUtils.getScreenHeight();
            } else {
                screenHeight = ScreenUtils.getScreenHeight() - SystemProperty.getStatusBarHeight(AppContextHolder.getContext());
                screenWidth = ScreenUtils.getScreenWidth();
            }

            int x = layoutParams.x;
            int y = layoutParams.y;
            // -1 on an axis means that axis is left where it is.
            int toX = -1, toY = -1;

            // Snapping applies only when more than half the window is past an edge and then leaves
            // a third of it visible: width 600 and x -350 (below -300) gives toX -400, so 200 px
            // stay on screen.
            if (adsorption) {
                //吸边,有可能吸顶部或底部，也可能吸左边或右边
                if (x < -layoutParams.width / 2) {
                    toX = -layoutParams.width * 2 / 3;
                } else if (x + layoutParams.width > screenWidth + layoutParams.width / 2){
                    toX = screenWidth - layoutParams.width / 3;
                }
                if (y < -layoutParams.height / 2) {
                    toY = -layoutParams.height * 2 / 3;
                } else if (y + layoutParams.height > screenHeight + layoutParams.height / 2) {
                    toY = screenHeight - layoutParams.height / 3;
                }
            } else {
                //不允许拖出屏幕，但是有可能只靠一条边
                if (x < 0) {
                    toX = 0;
                } else if (x + layoutParams.width > screenWidth) {
                    toX = screenWidth -layoutParams.width;
                }
                if (y < 0) {
                    toY = 0;
                } else if (y + layoutParams.height > screenHeight) {
                    toY = screenHeight - layoutParams.height;
                }
            }

            // Nothing to animate when the window is already in range on both axes.
            if (toX == -1 && toY == -1) {
                return;
            }
            //开始执行动画
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(PathInterpolatorCompat.create(0.51f, 0.58f, 0.28f, 1.39f));

            ValueAnimator animatorX = null;
            int durationX = 1000;
            if (toX != -1) {
                // Duration grows with distance, 1500 ms per screen width horizontally and 3000 ms
                // per screen height vertically: 270 px on a 1080 width gives 375 ms. An axis that
                // does not move keeps 1000, so with the max below a one-axis move lasts at least
                // 1000 ms.
                durationX = (int) (Math.abs(toX - x) * 1500.0f / screenWidth);
                animatorX = ValueAnimator.ofFloat(x, toX);
                animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        // Checked on every frame because release can null these while the
                        // animation is still running.
                        if (layoutParams == null || windowManager == null) {
                            return;
                        }
                        layoutParams.x = (int) value;
                        windowManager.updateViewLayout(miniView, layoutParams);
                    }
                });
            }
            ValueAnimator animatorY = null;
            int durationY = 1000;
            if (toY != -1) {
                durationY = (int) (Math.abs(toY - y) * 3000.0f / screenHeight);
                animatorY = ValueAnimator.ofFloat(y, toY);
                animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        if (layoutParams == null || windowManager == null) {
                            return;
                        }
                        layoutParams.y = (int) value;
                        windowManager.updateViewLayout(miniView, layoutParams);
                    }
                });
            }
            if (animatorX != null && animatorY != null) {
                animatorSet.playTogether(animatorX, animatorY);
            } else if (animatorX != null) {
                animatorSet.play(animatorX);
            } else {
                // Reached only with animatorY set, since the early return covers the case where
                // both axes stay put.
                animatorSet.play(animatorY);
            }
            // The duration set on the AnimatorSet applies to its child animators as well.
            animatorSet.setDuration(Math.max(durationX, durationY));
            animatorSet.start();
        }
    }

    private class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "receive " + action);
            }
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // 亮屏时不处理
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Screen off hides the card banner and the user unlocking shows it again.
                if (player != null) {
                    player.hideCardBanner();
                }
                // 锁屏
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                if (player != null) {
                    player.showCardBanner();
                }
            }
        }
    }

    private void createWindow() {
        // Makes createWindow run once per controller.
        if (layoutParams != null) {
            return;
        }
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
        // API 23+ with overlay permission uses TYPE_TOAST if ActivityUtils prefers it, else
        // APPLICATION_OVERLAY on API 26+, else SYSTEM_ALERT; API 19+ without that path uses
        // TYPE_TOAST; below 19, SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(appContext)) {
                if (ActivityUtils.preferToastWindow()) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // The window takes no key focus, keeps the screen on, and may extend past the screen
        // edges, which the negative offsets from edge snapping need.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Width is 3/4 of screen width and height 27/64, which is 3/4 times 9/16, giving 16:9: a
        // 1080 screen gives 810 by 455.
        layoutParams.width = ScreenUtils.getScreenWidth() * 3 / 4;
        layoutParams.height = ScreenUtils.getScreenWidth() * 27 / 64;
        // Landscape starts at the top-left corner; portrait centers horizontally, (1080 - 810) / 2
        // = 135, with a fixed top margin.
        if (AppContextHolder.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.x = 0;
            layoutParams.y = 0;
        } else {
            layoutParams.x = (ScreenUtils.getScreenWidth() - layoutParams.width) / 2;
            layoutParams.y = (int) appContext.getResources().getDimension(R.dimen.margin_50);
        }

        // Inflated with no parent because WindowManager adds it as a window of its own.
        miniView = (MiniPlayerView) LayoutInflater.from(AppContextHolder.getContext()).inflate(R.layout.mini_player_container_ly, null);
        miniView.setMiniViewCallBack(new MiniPlayerListener());
        windowManager.addView(miniView, layoutParams);
    }

    private void initPlayer(List<BbMediaItem> playlistItems, List<VideoModel> videoModels) {
        // The playlist and video list are applied only when the player is first built; later
        // changes go through playVideo.
        if (player != null) {
            return;
        }

        player = PlayerFactory.ofFloat(appContext);
        player.clearPlayer();
        player.hideControls();
        player.showCardBanner();
        player.getPlayDataCenter().setPlaylistItems(playlistItems);
        player.getPlayDataCenter().setVideoList(videoModels);
        // Registered together with the player; release unregisters it.
        registerScreenReceiver();
    }

    private void attachPlayer(VideoModel videoModel) {
        // Relies on miniView and player already existing, which showMiniPlayer ensures by running
        // createWindow and initPlayer first.
        PolyView polyView = miniView.getPolyView();
        player.setPolyView(polyView);
        player.playVideoList(videoModel, 0, null);
        player.playVideo(null, 0, null);
    }

    private void showMiniPlayer(VideoModel videoModel, List<BbMediaItem> playlistItems, List<VideoModel> videoModels) {
        //1.创建悬浮窗口
        createWindow();
        //2.播放器初始化
        initPlayer(playlistItems, videoModels);
        //3.挂载到悬浮窗口上
        attachPlayer(videoModel);
    }

    private  void registerScreenReceiver() {
        if (screenReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            screenReceiver = new ScreenStateReceiver();
            try {
                AppContextHolder.getContext().registerReceiver(screenReceiver, filter);
            } catch (Exception ignore) {
            }
        }
    }

    private void unregisterScreenReceiver() {
        // The field is cleared even if unregistering threw, so the next registration starts from a
        // new receiver.
        if (screenReceiver != null) {
            try {
                AppContextHolder.getContext().unregisterReceiver(screenReceiver);
            } catch (Exception ignore) {
            }
            screenReceiver = null;
        }
    }

    private void release() {
        // Stops the receiver, cleans up the player, removes the view, then clears state and the
        // singleton; after this the instance is detached and getInstance returns a new controller.
        unregisterScreenReceiver();
        if (player != null) {
            player.hideCardBanner();
            player.hideAdWebView();
            player.refreshContent();
        }
        if (windowManager != null) {
            windowManager.removeView(miniView);
        }
        player = null;
        windowManager = null;
        appContext = null;
        layoutParams = null;
        showing = false;
        SingletonHolder.INSTANCE = null;
    }

    public void init(Context context) {
        // An existing context is kept while the player is showing; the status bar event is posted
        // on every call.
        if (appContext == null || !showing) {
            appContext = context;
        }
        EventBus.getDefault().post(new StatusBarCompatColor(String.valueOf(false)));
    }

    public void playItem(BbMediaItem mediaItem) {
        // Without init or an item this shows a toast and stops; otherwise it wraps the item in a
        // one-item playlist.
        if (appContext == null || mediaItem == null) {
            PromptManager.getInstance().showToast(AppContextHolder.getContext(), "初始化异常");
            return;
        }
        VideoModel videoModel = CardEventHandler.createVideoModel(appContext, false, mediaItem);
        List<BbMediaItem> mediaItems = new ArrayList<>();
        mediaItems.add(mediaItem);
        playVideo(videoModel, mediaItems, null);
    }

    public void playVideo(VideoModel videoModel, List<BbMediaItem> playlistItems, List<VideoModel> videoModels) {
        if (appContext == null || videoModel == null) {
            PromptManager.getInstance().showToast(AppContextHolder.getContext(), "初始化异常");
            return;
        }
        // The first call builds everything; later calls replace only the playlist items, leaving
        // the video list unchanged, and play the new model.
        if (!showing) {
            showing = true;
            showMiniPlayer(videoModel, playlistItems, videoModels);
        } else {
            player.getPlayDataCenter().setPlaylistItems(playlistItems);
            player.playVideo(videoModel, 0, null);
        }
    }

    public void close() {
        release();
    }

    public boolean isShowing() {
        return showing;
    }

    public void setStopOnClose(boolean stopOnClose) {
        this.stopOnClose = stopOnClose;
    }

    public void onVideoDeleted(String videoId) {
        if (player == null) {
            return;
        }
        PlayDataCenter center = player.getPlayDataCenter();
        if (center == null) {
            return;
        }
        // Acts only when the deleted id matches the active video's id; any other deletion is
        // ignored.
        if (center.getActiveVideo() == null || !TextUtils.equals(center.getActiveVideo().getVideoId(), videoId)) {
            return;
        }
        //若是删除当前视频
        player.onScreenRotate();
    }

    public static boolean isActivityAllowed(Activity activity) {
        return ActivityUtils.isFloatWindowAllowed(activity);
    }

}
