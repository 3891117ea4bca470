/*
 * Tracks whether the app is on screen by listening to every activity's lifecycle, memory-trim
 * callbacks and screen broadcasts, and keeps the results in static flags that other code reads
 * through static getters. A counter of started activities drives the app-level switch: when it
 * falls to zero leaveApp marks the app as backgrounded and posts ToggleEvent(false), and the next
 * activity start calls back2App, which posts ToggleEvent(true) and allows the banner to show.
 * isForeground follows resume and pause more finely, and screen-off or a UI-hidden memory trim
 * also clears it. The constructor registers the screen receiver with the application context, so
 * creating an instance starts broadcast listening.
 */
package com.mirovex.statistic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;

import common.model.RefreshEvent;
import common.model.ToggleEvent;
import appcontext.AppContextHolder;

import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * 页面的侦听类
 *
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
@Keep
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    private final static String TAG = "ActivityLifecycle";

    //是否位于前台
    private static boolean isForeground = false;
    /**
     * Only leaveApp sets this and only back2App clears it; it starts false, so the very first
     * activity start is not treated as a return from the background.
     */
    private static boolean isRunInBackGround = false;

    /**
     * back2App sets this on each return from the background; otherwise it changes only through the
     * public setter, and nothing in this class clears it.
     */
    private static boolean isAllowBannerShow = false;//是否允许轮播图展示


    public static boolean isIsAllowBannerShow() {
        return isAllowBannerShow;
    }

    public static void setIsAllowBannerShow(boolean isAllowBannerShow) {
        ActivityLifecycle.isAllowBannerShow = isAllowBannerShow;
    }

    /**
     *  获取应用前后台的状态
     */
    private AtomicInteger appCount = new AtomicInteger();
    /**
     * The receiver is held per instance, but the flags it changes are static and shared by all
     * instances.
     */
    private ScreenReceiver mBroadcastReceiverImpl;

    /**
     * The field is always null when the constructor runs, so each new instance registers its own
     * receiver; if registration throws, the exception is caught and the lifecycle callbacks still
     * work, only without screen events.
     */
    public ActivityLifecycle() {
        if (mBroadcastReceiverImpl == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            try {
                mBroadcastReceiverImpl = new ScreenReceiver();
                AppContextHolder.getContext().registerReceiver(mBroadcastReceiverImpl, filter);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onActivityCreated " + activity.getComponentName());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The count goes up before the background check. A start that takes it from 0 to 1 after
        // leaveApp triggers back2App once, while during a switch the new activity starts before
        // the old one stops, so the count goes 1→2→1 and never reaches zero.
        appCount.incrementAndGet();
        if (isRunInBackGround) {
            back2App(activity);
        }
        isForeground = true;
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onActivityStarted " + activity.getComponentName());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isForeground = true;
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onActivityResumed " + activity.getComponentName());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onActivityPaused " + activity.getComponentName());
        }

        // A pause clears the flag even during a switch between two activities; the next activity's
        // onActivityResumed sets it again.
        isForeground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only the stop that brings the count to zero means no activity is started; for example,
        // pressing Home with one visible activity takes it from 1 to 0 and calls leaveApp.
        if (appCount.decrementAndGet() == 0) {
            leaveApp(activity);
        }

        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onActivityStopped " + activity.getComponentName());
        }
    }

    private void back2App(Activity activity) {
        isRunInBackGround = false;
        // Both flags are updated before ToggleEvent(true) is posted to the default EventBus.
        isAllowBannerShow = true;
        EventBus.getDefault().post(new ToggleEvent(true));
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "应用从后台返回");
        }

    }

    private void leaveApp(Activity activity) {
        isRunInBackGround = true;
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "应用置于后台");
        }
        // isRunInBackGround is already true when ToggleEvent(false) is posted, so the next
        // onActivityStarted will call back2App.
        EventBus.getDefault().post(new ToggleEvent(false));


    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onActivityDestroyed " + activity.getComponentName());
        }
    }

    public static boolean isForeground() {
        return isForeground;
    }

    /**
     * Lets other code set the visibility flag directly; the next resume, pause, UI-hidden trim or
     * screen-off overwrites it.
     */
    public static void setIsForeground(boolean isForeground) {
        ActivityLifecycle.isForeground = isForeground;
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, isForeground ? "onActivityResumed" : "onActivityPaused");
        }
    }

    public static boolean isRunInBackGround() {
        return isRunInBackGround;
    }

    @Override
    public void onTrimMemory(int level) {
        // Every trim level is recorded before the check, but only TRIM_MEMORY_UI_HIDDEN, which the
        // system sends when all of the app's UI becomes hidden, clears isForeground.
        StatisticManager.recordCode(level);
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            isForeground = false;
        }

        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onTrimMemory " + level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onConfigurationChanged ");
        }
    }

    @Override
    public void onLowMemory() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onLowMemory ");
        }
    }

    private class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "receive " + action);
            }
            // Screen-on is received but does nothing, and ACTION_DATE_CHANGED, though registered,
            // matches no branch; only screen-off and unlock have effects.
            if (Intent.ACTION_SCREEN_ON.equals(action)) { //开屏
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { //锁屏
                // Screen-off records a statistic code and clears isForeground but leaves appCount
                // and isRunInBackGround alone, so no ToggleEvent is posted.
                StatisticManager.recordCode(20);
                ActivityLifecycle.isForeground = false;
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {  //解锁
                // Unlocking posts a RefreshEvent on the default EventBus for any subscriber.
                EventBus.getDefault().post(new RefreshEvent());
            }
        }
    }
}
