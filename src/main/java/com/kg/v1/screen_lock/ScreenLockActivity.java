/*
 * Shows a full-screen page over the keyguard that holds a feed fragment, a collapsible header with
 * time, date, battery and refresh items, a drawer and a bottom view. Other parts drive it through
 * EventBus: ScreenLockEvent types posted by the receiver, the fragment, the scrolling behavior and
 * this class's own click and back handlers are turned into view calls in onScreenLockEvent. The
 * static isForeground flag is set in onCreate and cleared in onDestroy. startWithType reads it to
 * skip launching a second instance unless the type is 8. EventBus registration comes after the
 * view holder is built and is undone first in onDestroy.
 */
package com.kg.v1.screen_lock;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lanveto.player.R;
import com.mirovex.base.ActivityHelper;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.NetworkChangedEvent;
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent;
import com.kg.v1.eventbus.ScreenLockCardEvent;
import com.kg.v1.redpacket.RedPacketConfiguration;
import com.kg.v1.screen_lock.views.ScreenLockBackgroundLayout;
import com.kg.v1.screen_lock.views.ScreenLockBottomViewWithCoin;
import com.kg.v1.screen_lock.views.ScreenLockCoordinatorLayout;
import com.kg.v1.screen_lock.views.ScreenLockDrawerLayout;
import com.kg.v1.screen_lock.views.ScreenLockItemBatteryView;
import com.kg.v1.screen_lock.views.ScreenLockItemDateView;
import com.kg.v1.screen_lock.views.ScreenLockItemMenuView;
import com.kg.v1.screen_lock.views.ScreenLockItemRefreshView;
import com.kg.v1.screen_lock.views.ScreenLockItemTimeView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.IntentUtils;

import appcontext.AppContextHolder;
import config.PerformanceConfig;
import prefs.PreferenceStore;

/**
 * Listens for drawer slides so drawer progress can fade the feed and be forwarded to the
 * background and bottom views.
 */
public class ScreenLockActivity extends FragmentActivity implements View.OnClickListener, ScreenLockDrawerLayout.OnScrollerListener {
    private ScreenLockViewHolder views;

    private String TAG = "ScreenLockActivity";
    /**
     * Static, so it is true from any instance's onCreate until its onDestroy; startWithType and
     * onNewIntent read it.
     */
    public static boolean isForeground;

    /**
     * Looks up every view once after setContentView. The casts require the layout to hold these
     * custom types under these ids, and the fragment must already be attached when the holder is
     * built.
     */
    static class ScreenLockViewHolder {
        ScreenLockFragment fragment;
        // 根布局
        ScreenLockBackgroundLayout rootLayout;
        ScreenLockDrawerLayout drawerLayout;
        ScreenLockItemTimeView timeView;
        ScreenLockItemDateView dateView;
        ScreenLockItemMenuView menuView;
        ScreenLockItemRefreshView refreshView;
        ScreenLockItemBatteryView batteryView;
        RelativeLayout headerLayout;
        ScreenLockCoordinatorLayout coordinatorLayout;
        ScreenLockBottomViewWithCoin bottomView;

        ScreenLockViewHolder(FragmentActivity activity) {
            this.fragment = (ScreenLockFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
            this.rootLayout = (ScreenLockBackgroundLayout) activity.findViewById(R.id.layout_root);
            this.drawerLayout = (ScreenLockDrawerLayout) activity.findViewById(R.id.layout_drawer);
            this.timeView = (ScreenLockItemTimeView) activity.findViewById(R.id.header_time);
            this.dateView = (ScreenLockItemDateView) activity.findViewById(R.id.header_date);
            this.menuView = (ScreenLockItemMenuView) activity.findViewById(R.id.header_menu);
            this.refreshView = (ScreenLockItemRefreshView) activity.findViewById(R.id.header_refresh);
            this.batteryView = (ScreenLockItemBatteryView) activity.findViewById(R.id.header_battery);
            this.headerLayout = (RelativeLayout) activity.findViewById(R.id.layout_header);
            this.coordinatorLayout = (ScreenLockCoordinatorLayout) activity.findViewById(R.id.layout_coordinator);
            this.bottomView = (ScreenLockBottomViewWithCoin) activity.findViewById(R.id.layout_bottom);
        }
    }

    /**
     * Runs from onCreate before super.onCreate and again on every window focus change, so hidden
     * navigation and fullscreen layout are restored each time the window regains focus.
     */
    private void setupWindowFlags() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // setStatusBarColor exists only from API 21, so older versions get a translucent status
        // bar instead; newer ones clear that flag and draw a transparent bar themselves.
        if (Build.VERSION.SDK_INT < 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Translucent navigation exists from API 19, so the flag is added only there.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // A running foreground instance ignores the new intent. Otherwise the page finishes when
        // the lock feature is off or when the last broadcast recorded by ScreenLockReceiver was
        // ACTION_USER_PRESENT.
        if (isForeground) {
            // 已在前台时不处理
        } else {
            if (!ScreenLockHelper.isScreenLockEnabled() || ScreenLockHelper.lastScreenAction.equals(Intent.ACTION_USER_PRESENT)) {
                finish();
            }
            DebugLog.e("ScreenLockActivity", "onNewIntent");
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        ActivityHelper.onPreCreate(this);
        setupWindowFlags();

        super.onCreate(savedInstanceState);

        // Set before the layout is inflated, so a startWithType call made during creation does not
        // launch another copy.
        isForeground = true;
        this.setContentView(R.layout.screen_lock_activity);
        views = new ScreenLockViewHolder(this);

        views.headerLayout.setOnClickListener(this);
        views.timeView.setOnClickListener(this);
        views.refreshView.setOnClickListener(this);

        EventBus.getDefault().register(this);

        views.drawerLayout.setOnScollerListener(this);

        // Uses the battery event cached by ScreenLockReceiver, so the battery item shows a state
        // at once instead of waiting for the next broadcast.
        views.batteryView.updateBattery(ScreenLockHelper.batteryEvent);
        views.rootLayout.setForegroundEnable(true);

        views.bottomView.setScreenFragment(views.fragment);

        // Top padding equal to the status bar height keeps content below the transparent status
        // bar requested in setupWindowFlags.
        views.rootLayout.setPadding(0, (int) ScreenLockHelper.getStatusBarHeight(), 0, 0);

        // The launch type given to startWithType arrives as the "welcome_start_type" extra; 0 is
        // reported when there is no intent or no extra.
        StatisticsReporter.getInstance()
                .reportLockscreenPageShow(getIntent() != null ? getIntent().getIntExtra("welcome_start_type", 0) : 0);

        DebugLog.e("ScreenLockActivity", "onCreate");
        // 锁屏记录时间
        PreferenceStore.getInstance().putLong("bobo_last_start_screen_lock", System.currentTimeMillis());
        //只要拉起锁屏就拉一遍红包配置
        enableRedPacketConfig();

        Map<String, String> map = new HashMap<>();
        map.put("from", "38");
        StatisticsReporter.reportEventWithMap("red_in_h5_show", map);
    }

    private void enableRedPacketConfig() {
        RedPacketConfiguration.getInstance().loadNetConfig(true);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        setupWindowFlags();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenLockEvent(final ScreenLockEvent event) {
        if (event.type == 1) {
            views.fragment.setPullRefreshEnable(true);
        }
        if (event.type == 2) {
            views.fragment.setPullRefreshEnable(false);
        }
        if (event.type == 4) {
            views.dateView.onTimeChanged();
            views.timeView.onTimeChanged();
        }
        if (event.type == 5) {
            views.drawerLayout.openDrawer();
        }
        if (event.type == 3) {
            views.bottomView.onClose();
            finish();
        }
        if (event.type == 6) {
            views.fragment.scrollBack();
            // The behavior instance is static and is cleared in onDestroy, so it may be null here.
            if (ScreenLockScrollingBehavior.instance != null) {
                ScreenLockScrollingBehavior.instance.collapse();
            }
        }
        if (event.type == 7) {
            views.fragment.reloadData();
        }
        if (event.type == 8) {
            views.refreshView.startRefresh();
        }
        if (event.type == 9) {
            views.refreshView.stopRefresh();
        }
        if (event.type == 10) {
            views.batteryView.updateBattery(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenLockCardEvent(final ScreenLockCardEvent event) {
        // Only card event type 1 is handled; it sets the shared cardClicked flag in
        // ScreenLockHelper.
        if (event.type == 1) {
            ScreenLockHelper.cardClicked = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangedEvent(final NetworkChangedEvent event) {
        DebugLog.e("onNetworkChangedEvent", "onNetworkChangedEvent=" + event.enable + " mOpenState=");
        if (event.enable) {
            //网络恢复时重新拉取数据
            views.fragment.reloadData();
        }
    }

    @Override
    public void onDrawerSlide(final float alpha) {
        // The fade curve is (1 - alpha)^3. For example, alpha 0 keeps the feed opaque, alpha 0.5
        // gives 0.125, and alpha 1 makes it invisible, so the feed fades much faster than the
        // drawer moves.
        float newAlpha = (float) Math.pow(1 - alpha, 3);
        views.coordinatorLayout.setAlpha(newAlpha);
        views.rootLayout.onSlide(alpha);
        views.bottomView.onSlide(alpha);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.e("ScreenLockActivity", "onResume");
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.header_refresh) {
            EventBus.getDefault().post(new ScreenLockEvent(7));
        }
        if (v.getId() == R.id.header_time) {
            EventBus.getDefault().post(new ScreenLockEvent(6));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero animations mean no exit transition is played when the page leaves the foreground.
        overridePendingTransition(0, 0);
        DebugLog.e("ScreenLockActivity", "onPause");

        // PerformanceConfig picks the helper hook: when it is off, the helper hears about pauses
        // here; when it is on, it hears about destruction in onDestroy and its receiver reference
        // is dropped.
        if (!PerformanceConfig.isEnabled()) {
            ScreenLockHelper.onLockPagePaused();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops further events from reaching handlers that touch views while
        // the page is being torn down.
        EventBus.getDefault().unregister(this);

        isForeground = false;

        super.onDestroy();

        // Clearing the static reference stops later type-6 events from animating a header that
        // belongs to a destroyed page.
        ScreenLockScrollingBehavior.instance = null;
        views.bottomView.release();
        DebugLog.e("ScreenLockActivity", "onDestroy");

        if(PerformanceConfig.isEnabled()){
            ScreenLockHelper.onLockPageDestroyed();
            ScreenLockHelper.receiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the page; it posts type 5, which opens the drawer.
        EventBus.getDefault().post(new ScreenLockEvent(5));
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        DebugLog.e("ScreenLock", "onKeyDown=" + keyCode);
        switch (keyCode) {
            // Returning true for the home key code stops this activity from passing that key on;
            // every other key gets default handling.
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void start() {
        startWithType(0);
    }

    /**
     * Launches only when the lock feature is enabled, and only when no instance is in the
     * foreground or the type is 8, which starts one even over a visible page. The application
     * context is used, and any throwable is printed and swallowed.
     */
    public static void startWithType(int type) {
        try {
            DebugLog.e("ScreenLockActivity", "start ： " + isForeground);
            if (!isForeground || type == 8) {
                if (!ScreenLockHelper.isScreenLockEnabled()) {
                    return;
                }
                DebugLog.e("ScreenLockActivity", "start new");
                Context appCtx = AppContextHolder.getContext();
                Intent i = new Intent(appCtx, ScreenLockActivity.class);
                i.putExtra("welcome_start_type", type);
                IntentUtils.safeStartActivity(AppContextHolder.getContext(), i);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Starts from the framework boolean config_showNavigationBar. It then lets the
     * qemu.hw.mainkeys system property, read by reflection, override it: "1" means no bar and "0"
     * means a bar. If reflection fails, the resource value is kept.
     */
    public boolean hasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    /**
     * 红包配置变化时通知底部视图
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketConfigUpdate(RedPacketConfigUpdateEvent event) {
        if (null != views && null != views.bottomView) {
            views.bottomView.onRedPacketConfigUpdate(event);
        }
    }
}
