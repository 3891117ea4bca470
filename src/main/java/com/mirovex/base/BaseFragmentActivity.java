/*
 * Base support activity that passes each lifecycle step, activity result and dialog request to the
 * ActivityLifecycleDispatcher singleton, and drives statistics, a skin event handler, push state
 * reports and debug logging from the same steps. The skin handler is built in onCreate and then
 * receives the start, resume, pause, stop, focus and destroy events, so those callbacks depend on
 * onCreate having run first. Resume stamps the time that pause turns into a stay duration, and
 * pause also finishes any open action mode. Pause and save-state use reflection on fragment
 * manager internals, and any failure there is ignored.
 */
package com.mirovex.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ActionMode;

import com.lanveto.push.PushClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.solvetra.qskinloader.IActivitySkinEventHandler;
import org.solvetra.qskinloader.ISkinActivity;
import org.solvetra.qskinloader.SkinManager;

import appcontext.AppContextHolder;
import com.pelteno.view.LoadingDialog;
import statusbar.PageStatistics;
import com.mirovex.statistic.BackgroundChecker;
import com.mirovex.statistic.StatisticManager;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.LeakHookUtils;

public abstract class BaseFragmentActivity extends FragmentActivity implements ISkinActivity {
    /**
     * Not assigned in this class; the reflection and the destroyed check in onPause act only when
     * it is non-null.
     */
    protected FragmentManager mFragmentManager;
    private ActionMode mActionMode;
    /**
     * True until the first onResume, and true again after each onPause.
     */
    protected boolean isActivityInBackgroundStatus = true;
    protected String TAG;

    /**
     * Set in onResume, and onPause reports now minus this value: resumed at 10,000 ms and paused
     * at 13,500 ms gives 3,500 ms.
     */
    private long pageStartTimeStamp;

    protected Dialog dialog;
    private IActivitySkinEventHandler mSkinEventHandler;
    /**
     * Makes the first onResume call onViewCreated on the skin handler once, before its usual
     * onResume.
     */
    private boolean mFirstTimeApplySkin = true;

    // 通过反射获取，用于在 onPause 时移除待执行的 mExecCommit
    private Field mExecCommit;
    /**
     * Both fields are looked up once, on the first onPause that has a fragment manager, and are
     * reused after that.
     */
    private Field mExecCommitHandler;

    /**
     * Holds the full class name until onCreate replaces it with the simple name.
     */
    public BaseFragmentActivity() {
        TAG = getClass().getName();
    }

    @Override
    @Nullable
    protected Dialog onCreateDialog(int id, Bundle args) {
        // A dialog from the dispatcher takes precedence, and the framework default builds one only
        // when the dispatcher returns null.
        Dialog dialog = ActivityLifecycleDispatcher.getInstance().dispatchCreateDialog(this, id, args);
        return Boolean.valueOf(dialog == null) ? super.onCreateDialog(id, args) : dialog;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = ActivityLifecycleDispatcher.getInstance().dispatchCreateDialog(this, id, null);
        return Boolean.valueOf(dialog == null) ? super.onCreateDialog(id) : dialog;
    }

    @Override
    public boolean isSupportSkinChange() {
        return false;
    }

    @Override
    public boolean isSwitchSkinImmediately() {
        return false;
    }

    @Override
    public void handleSkinChange() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mSkinEventHandler.onWindowFocusChanged(hasFocus);
    }

    /**
     * Passed to the skin handler builder as the window background; -1 is kept unless a subclass
     * overrides it.
     */
    protected int getWindowBackgroundResource() {
        return -1;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityLifecycleDispatcher.getInstance().dispatchStart(this);
        if (DebugLog.isDebug()) {
            DebugLog.d(this.TAG, "LifeCycleMonitor", "onStart");
        }

        StatisticManager.onActivityStart(this);
        mSkinEventHandler.onStart();
    }

    @Override
    protected void onPause() {
        // Reads the fragment manager's pending commit runnable and removes it from
        // FragmentActivity's handler, so a queued commit does not run after pause; every
        // reflection failure is ignored.
        if (mFragmentManager != null) {
            try {
                if (mExecCommit == null) {
                    mExecCommit = mFragmentManager.getClass().getDeclaredField("mExecCommit");
                    mExecCommit.setAccessible(true);

                    mExecCommitHandler = FragmentActivity.class.getDeclaredField("mHandler");
                    mExecCommitHandler.setAccessible(true);
                }

                Object handler = mExecCommitHandler.get(this);
                Object execCommit = mExecCommit.get(mFragmentManager);
                if (handler instanceof Handler && execCommit instanceof Runnable) {
                    ((Handler) handler).removeCallbacks((Runnable) execCommit);
                }
            } catch (Throwable throwable) {
            }
        }
        // With a destroyed fragment manager the method returns before super.onPause, so the
        // dispatcher, statistics, skin and action-mode steps below are skipped as well.
        if (mFragmentManager != null && mFragmentManager.isDestroyed()) {
            return;
        }

        // Exceptions from super.onPause are printed and do not stop the bookkeeping that follows.
        try {
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(this.TAG, "LifeCycleMonitor", "onPause");
        }
        isActivityInBackgroundStatus = true;
        ActivityLifecycleDispatcher.getInstance().dispatchPause(this);
        StatisticManager.onActivityPause(this, System.currentTimeMillis() - pageStartTimeStamp);
        mSkinEventHandler.onPause();
        endActionMode();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (DebugLog.isDebug()) {
            DebugLog.d(this.TAG, "LifeCycleMonitor", "onRestart");
        }
        ActivityLifecycleDispatcher.getInstance().dispatchRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityInBackgroundStatus = false;
        pageStartTimeStamp = System.currentTimeMillis();
        if (DebugLog.isDebug()) {
            DebugLog.d(this.TAG, "LifeCycleMonitor", "onResume");
        }
        ActivityLifecycleDispatcher.getInstance().dispatchResume(this);


        StatisticManager.onActivityResume(this);

        // Reports state 3 for a logged-in user and 1 otherwise; onStop reports 2 once the app is
        // no longer in the foreground.
        PushClient.shared().reportState(AppContextHolder.isLogin() ? 3 : 1);

        if (mFirstTimeApplySkin) {
            mSkinEventHandler.onViewCreated();
            mFirstTimeApplySkin = false;
        }
        mSkinEventHandler.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (DebugLog.isDebug()) {
            DebugLog.d(this.TAG, "LifeCycleMonitor", "onStop");
        }
        ActivityLifecycleDispatcher.getInstance().dispatchStop(this);
        StatisticManager.onActivityStop(this);

        if (!BackgroundChecker.isAppForeground(this)) {
            //如果应用处于后台状态
            PushClient.shared().reportState(2);
        }

        mSkinEventHandler.onStop();
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        TAG = getClass().getSimpleName();
        if (DebugLog.isDebug()) {
            DebugLog.d(this.TAG, "LifeCycleMonitor", "onCreate");
        }

        ActivityLifecycleDispatcher.getInstance().dispatchCreate(this, bundle);

        if (isSupportStatusBarCompat()) {
            PageStatistics.applyStatusBar(this);
        }

        // The overridable skin hooks are read only here, so their values must not depend on state
        // that a subclass sets after calling super.onCreate.
        mSkinEventHandler = SkinManager.newActivitySkinEventHandler()
                .setSwitchSkinImmediately(isSwitchSkinImmediately())
                .setSupportSkinChange(isSupportSkinChange())
                .setWindowBackgroundResource(getWindowBackgroundResource())
                .setNeedDelegateViewCreate(true);
        mSkinEventHandler.onCreate(this);

        if (isSupportUpdataFontScale()) {
            updataFontScale();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityLifecycleDispatcher.getInstance().dispatchActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Runs after the super call, so noteStateNotSaved is the last step of saving state.
        super.onSaveInstanceState(outState);
        invokeFragmentManagerNoteStateNotSaved();
    }

    public boolean isSupportUpdataFontScale() {
        return true;
    }

    public boolean isSupportStatusBarCompat() {
        return true;
    }

    /**
     * A fresh Configuration holds the default font scale, so the update runs only when the current
     * scale differs from it. It then forces 1.1 on screens above 480 dpi and 1.0 otherwise; for
     * example, a scale of 1.3 on a 560 dpi screen becomes 1.1.
     */
    private void updataFontScale() {
        Resources res = getResources();
        Configuration config = new Configuration();
        if (res.getConfiguration().fontScale != config.fontScale) {
            boolean hddpi = res.getDisplayMetrics() != null && res.getDisplayMetrics().densityDpi > 480;
            config.fontScale = hddpi ? 1.1f : 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    public int provideIdentity() {
        return 0;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        mActionMode = mode;
    }

    /**
     * Called from onPause; the reference is cleared in onActionModeFinished, not here.
     */
    private void endActionMode() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        mActionMode = null;
    }

    @Override
    protected void onDestroy() {
        LeakHookUtils.fixIMELeak(this);
        super.onDestroy();
        if (DebugLog.isDebug()) {
            DebugLog.d(this.TAG, "LifeCycleMonitor", "onDestroy");
        }
        ActivityLifecycleDispatcher.getInstance().dispatchDestroy(this);
        mSkinEventHandler.onDestroy();
        // The loading dialog is dismissed here but its reference is kept, unlike in dismissDialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Only one loading dialog shows per activity. If one is already showing, it is returned
     * unchanged and the new message is ignored. Back-press cancel is always off, and cancelable
     * only controls touch-outside. Returns null when finishing and no dialog is held.
     */
    protected Dialog showLoadingDialog(String message, boolean cancelable) {
        try {
            if ((dialog == null || !dialog.isShowing()) && !this.isFinishing()) {
                LoadingDialog mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.setCanceledOnTouchOutside(cancelable);
                mLoadingDialog.setMessage(message);
                dialog = mLoadingDialog;
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Clears the reference only when the dialog was showing; a held dialog that is not showing
     * stays referenced until showLoadingDialog replaces it.
     */
    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected Dialog showLoadingDialog(String message) {
        return showLoadingDialog(message, false);
    }

    private void invokeFragmentManagerNoteStateNotSaved() {
        // Framework fragments exist only from API 11, so older versions skip the call.
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        try {
            // Climbs the superclass chain to the class whose simple name is Activity, reads its
            // mFragments field and invokes noteStateNotSaved through that object's class. If no
            // such class is found, getSuperclass reaches null and the resulting exception is
            // caught below.
            Class cls = this.getClass();
            do {
                cls = cls.getSuperclass();
            } while (!"Activity".equals(cls.getSimpleName()));
            Field fragmentMgrField = cls.getDeclaredField("mFragments");
            fragmentMgrField.setAccessible(true);

            Object fragmentMgr = fragmentMgrField.get(this);
            Class fragmentMgrClass = fragmentMgr.getClass();
            Method noteStateNotSavedMethod = fragmentMgrClass.getDeclaredMethod("noteStateNotSaved", new Class[0]);
            noteStateNotSavedMethod.invoke(fragmentMgr, new Object[0]);
            DebugLog.d(this.TAG, "Successful call for noteStateNotSaved!!!");
        } catch (Exception ex) {
            // Failures are only logged, so saving state never fails because of this step.
            DebugLog.d(this.TAG, "Exception on worka FM.noteStateNotSaved", ex.toString());
        }
    }
}
