/*
 * Runs an unbound service that checks the screen state once a second on its own HandlerThread, and
 * brings ScreenLockActivity forward when the screen has just turned on. warmUp starts it through
 * the app context. onCreate seeds the state from ScreenLockHelper.isScreenOn and queues the first
 * check, and each check queues the next, so polling goes on only while
 * ScreenLockHelper.isScreenLockEnabled returns true. The activity is started with a shell am start
 * command, with ScreenLockActivity.start as the fallback if that throws. onDestroy unregisters the
 * helper's receiver and stops the thread and its queued messages.
 */
package com.kg.v1.screen_lock;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import video.yixia.tv.lab.logger.DebugLog;

import yixia.lib.core.util.ShellUtils;

import appcontext.AppContextHolder;

public class ScreenLockService extends Service {
    /**
     * Receiver obtained from the helper in onCreate and unregistered in onDestroy.
     */
    private static ScreenLockReceiver screenReceiver;
    /**
     * Screen-on value last seen by the polling handler. It changes only when a check sees a flip.
     */
    private AtomicBoolean screenState = new AtomicBoolean();
    private boolean lastScreenOn;
    private Handler handler;
    private HandlerThread workerThread;
    private Lock stateLock = new ReentrantLock();

    /**
     * Any exception from startService is printed and swallowed. A later call reaches the already
     * running service without running onCreate again.
     */
    public static void warmUp() {
        try {
            Context context = AppContextHolder.getContext();
            context.startService(new Intent(context, ScreenLockService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        screenReceiver = ScreenLockHelper.getScreenLockReceiver();
        workerThread = new HandlerThread("HandlerThread");
        workerThread.start();
        lastScreenOn = ScreenLockHelper.isScreenOn();
        screenState.set(ScreenLockHelper.isScreenOn());
        handler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // compareAndSet(!on, on) succeeds only when the stored value differs from the
                // current state, and then stores the new value. get() then limits the launch to
                // off-to-on flips. Example: stored false and screen now on gives
                // compareAndSet(false, true), which is true, and get() is true, so the activity
                // starts. Stored true and screen now off also succeeds, but get() is false, so
                // nothing launches.
                if (screenState.compareAndSet(!ScreenLockHelper.isScreenOn(), ScreenLockHelper.isScreenOn()) && screenState.get()) {
                    if (DebugLog.isDebug()) {
                        DebugLog.d("ScreenLockService", "发生了反转");
                    }
                    // Skips the launch while ScreenLockActivity reports itself in the foreground.
                    if (!ScreenLockActivity.isForeground) {
                        try {
                            // Builds an am start command for user 0 from this package name and the
                            // activity's class name. The false argument is passed through to
                            // ShellUtils unchanged.
                            ShellUtils.CommandResult result = ShellUtils.execCommand("am start --user '0' " + getBaseContext().getPackageName() + "/" + ScreenLockActivity.class.getName(), false);
                            if (DebugLog.isDebug()) {
                                DebugLog.d("ScreenLockService", "thread=" + Thread.currentThread().getName() + " result=" + result.result + " successMsg=" + result.successMsg + " errorMsg=" + result.errorMsg);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // Only a thrown error leads to this fallback. A command that returns a
                            // failure result is just logged.
                            ScreenLockActivity.start();
                        }
                    }
                }
                // Every message queues the next check. Once the helper reports the lock disabled,
                // nothing is queued, and polling stops until onCreate runs again.
                scheduleCheck();
            }
        };
        scheduleCheck();
    }

    private void scheduleCheck() {
        if (ScreenLockHelper.isScreenLockEnabled() && handler != null) {
            // Removing any queued -1 message first keeps at most one check pending, so extra calls
            // never speed up the polling.
            handler.removeMessages(-1);
            handler.sendEmptyMessageDelayed(-1, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered with the application
        // context. If it does, the cleanup steps after it do not run.
        AppContextHolder.getContext().unregisterReceiver(screenReceiver);
        // Quitting the looper stops further handling. The removal below then clears whatever was
        // still queued.
        workerThread.quit();
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
