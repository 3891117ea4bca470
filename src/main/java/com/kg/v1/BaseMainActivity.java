package com.kg.v1;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.lanveto.player.R;
import com.kg.v1.eventbus.CommentEvent;
import com.kg.v1.eventbus.DislikeEvent;
import com.kg.v1.eventbus.MainTabBringToFront;
import com.kg.v1.eventbus.PlayViewStatusChangedEvent;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.eventbus.VideoUpDownEvent;
import com.kg.v1.push.PushClickHandler;
import com.mirovex.base.BaseFragmentActivity;
import com.mirovex.statistic.StatisticManager;

import java.lang.ref.WeakReference;

import common.model.FavoriteEvent;
import common.model.PlaybackEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The frame of the main screen. onCreate lays out getLayoutResId(), then calls initViews() and
 * initState(), shows the tab that initState chose, and registers the screen with the EventBus (the subclass unregisters it before
 * super.onDestroy()). It keeps the selected tab, whether the screen was opened from a push, and
 * the time of the last back press; messages sent to mWorkerHandler reach handleMessageImpl() on
 * the main thread while the screen lives. handleBackPress() leaves the app.
 */
public abstract class BaseMainActivity extends BaseFragmentActivity {

    private static volatile boolean exitFlag;

    /**
     * The tab shown: 0 home, 3 mine, 6 tasks, 8 follow, 12 games. There is one main screen, so
     * other pages read it statically.
     */
    public static int selectedTabIndex;
    /**
     * 2 when a push opened the screen; counted down on every resume.
     */
    protected static int launchPushType;
    protected long lastTimestamp;
    /**
     * True when the system recreated the screen from a saved state.
     */
    protected boolean restoredFromDestroy;
    protected final long startTimeMillis = System.currentTimeMillis();
    protected LinearLayout mainLayout;
    protected View followBgView;
    protected Handler mWorkerHandler = new WorkerHandler(this);

    /**
     * The statistics were flushed: on the way out, and after each upload. It does not close the
     * main screen.
     */
    public static void setExitRequested() {
    }

    /** The bar under the title that shows on the tabs after the first (the app's overlay view). */
    public View getFollowBgView() {
        return followBgView;
    }

    /**
     * With true, the main screen leaves the app when it next resumes (a screen before it was
     * refused, or the user asked to leave).
     */
    public static void setExitFlag(boolean exit) {
        exitFlag = exit;
    }

    /**
     * Puts the main screen's shared state back to a plain start (home tab, not opened from a
     * push); with exit, the main screen also leaves the app when it next resumes.
     */
    public static void cleanupAndExit(boolean exit) {
        selectedTabIndex = 0;
        launchPushType = 0;
        if (exit) {
            setExitFlag(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoredFromDestroy = savedInstanceState != null;
        mFragmentManager = getSupportFragmentManager();
        setContentView(getLayoutResId());
        initViews();
        initState();
        selectTab(selectedTabIndex);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (exitFlag) {
            exitFlag = false;
            handleBackPress();
        }
    }

    public abstract int getLayoutResId();

    public abstract void initViews();

    public abstract void initState();

    /**
     * Stops the player of the home page (pageType names the page that asks).
     */
    public abstract void stopMainFragmentPlay(int pageType);

    /**
     * Shows the tab (see selectedTabIndex).
     */
    public abstract void selectTab(int updateFragment);

    /**
     * Hides every visible tab page in the transaction.
     */
    public abstract void commitTabTransaction(FragmentTransaction transaction);

    /**
     * Highlights the tab in the tab bar.
     */
    public abstract void selectTabAnimated(int position, boolean showPop);

    public abstract void releaseResources();

    /**
     * Whether a push opened the screen and it has not been resumed twice since.
     */
    public static boolean isPushLaunched() {
        return launchPushType > 0;
    }

    /**
     * The name of the selected tab in the tab statistics, or null for a tab without one.
     */
    public static String getTabStatName() {
        switch (selectedTabIndex) {
            case 0:
                return "index";
            case 3:
                return "mine";
            case 6:
                return "task";
            case 8:
                return "follow";
            case 12:
                return "game";
            default:
                return null;
        }
    }

    /**
     * Leaves the app: the statistics are flushed and the main screen closes.
     */
    protected void handleBackPress() {
        StatisticManager.flush();
        finish();
    }

    protected void handleMessageImpl(Message msg) {
    }

    /**
     * The installed-app report goes to the anti-cheat statistics SDK, which can't be had; its
     * stand-in (com.anti.st) takes no report, so there is nothing to deliver.
     */
    protected void deliverInstalledPackageInfoIfNeeded() {
    }

    /**
     * The login state changed; isLogout is true when the user logged out.
     */
    protected void onLoginStateChanged(boolean isLogout) {
    }

    /**
     * A push click was handled for this screen; result holds the pushed item, if any.
     */
    protected void onPushInfoReady(PushClickHandler.PushClickResult result) {
    }

    @Subscribe
    public void onUserLoginEvent(PlaybackEvent event) {
        // position 3 is a logout, the others log in or update the user
        onLoginStateChanged(event.getPosition() == 3);
    }

    // The tabs' own pages update their cards for these events; the main screen itself shows none
    // of that data.

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void DislikeEvent(DislikeEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onFavoriteEvent(FavoriteEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onVideoUpDownEvent(VideoUpDownEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUpdateFollow(UpdateFollow event) {
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCommentEvent(CommentEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayViewStatusChangedEvent(PlayViewStatusChangedEvent event) {
    }

    /**
     * A comment panel opens over the tabs: its container comes to the front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainTabBringToFront(MainTabBringToFront event) {
        View panel = findViewById(R.id.player_square_comment_layout);
        if (panel != null && event != null && event.bringToFront) {
            panel.bringToFront();
        }
    }

    private static class WorkerHandler extends Handler {
        private final WeakReference<BaseMainActivity> activityRef;

        WorkerHandler(BaseMainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseMainActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleMessageImpl(msg);
            }
        }
    }
}
