/*
 * Abstract fragment that tracks whether its page is visible to the user from three flags: hidden
 * state, the user-visible hint and foreground state. It reports each change through
 * startCalculateClientShow, stopCalculateClientShow and onPageVisibleForUser, together with a
 * reason code. Resume, pause, onHiddenChanged and setUserVisibleHint each update one flag and fire
 * the hooks when the other flags allow it. A weakly held handler passes messages to
 * handleMessageImpl, and the tab stay-time methods add up time in ConfigManager under one shared
 * key.
 */
package com.mirovex.base;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

import config.ConfigManager;
import video.yixia.tv.lab.logger.DebugLog;

abstract public class VisibilityAwareFragment extends BaseFragment {
    //Fragment是否在UI上展示
    protected boolean mIsVisibleToUser ;
    //是否在前台状态
    protected boolean isForeground;
    //是否创建完了
    protected boolean mIsCreated;
    //Fragment是否隐藏
    protected boolean mIsHidden;
    //弱引用持有Fragment的消息Handler
    protected Handler mWorkerHandler = new WeakHandler(this);
    protected final String TAG = getClass().getName();
    /**
     * Zero means no start has been recorded since construction or since the last reset.
     */
    private long enterTabTime;

    public VisibilityAwareFragment() {
        super();
        // Subclasses choose the starting hint; with the default false, onHiddenChanged reports
        // nothing until a visible hint arrives.
        mIsVisibleToUser = setInitIsVisibleToUser();
        isForeground = false;
        mIsCreated = false;
        mIsHidden = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        // On a locked screen the visible report is skipped even though isForeground is still set;
        // onPause below has no such check.
        if(shouldWaitUserPresent()){
            return ;
        }
        if (isShownToUser()) {
            startCalculateClientShow();
            onPageVisibleForUser(ClientShow_reason_onResumePause, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
        if (DebugLog.isDebug()) DebugLog.d(TAG, "clientShow", " on pause " + "mIsVisibleToUser = " + mIsVisibleToUser + "; mIsHidden = " + mIsHidden);
        if (isShownToUser()) {
            stopCalculateClientShow();
            onPageVisibleForUser(ClientShow_reason_onResumePause, false);
        }
    }

    /**
     * Whether resume and pause report the page visible and invisible: the fragment is not hidden
     * and, in a ViewPager, also holds the user-visible hint. Elsewhere, not being hidden is enough.
     */
    private boolean isShownToUser() {
        return !mIsHidden && (mIsVisibleToUser || !isUseInViewPager());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;
        if (DebugLog.isDebug()) DebugLog.d(TAG, "clientShow", " onHiddenChanged " + " isForeground = " + isForeground + "; mIsVisibleToUser = " + mIsVisibleToUser + " hidden ： " + hidden);
        // Requires both foreground and the visible hint, so with the default false hint and no
        // setUserVisibleHint calls, hide and show are never reported.
        if (isForeground && mIsVisibleToUser) {
            if (hidden) {
                stopCalculateClientShow();
                onPageVisibleForUser(ClientShow_reason_onHiddenChange, false);
            }else {
                startCalculateClientShow();
                onPageVisibleForUser(ClientShow_reason_onHiddenChange, true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setSuperUserVisibleHint(isVisibleToUser);
    }

    /**
     * Records the hint even before onCreate but reports only once the fragment is created;
     * foreground and hidden state are not checked here.
     */
    protected void setSuperUserVisibleHint(boolean isVisibleToUser) {
        mIsVisibleToUser = isVisibleToUser;
        if (DebugLog.isDebug()) DebugLog.d(TAG, "clientShow", " on set user visible hint " + "mIsVisibleToUser = " + mIsVisibleToUser + "; mIsCreated = " + mIsCreated);
        if (mIsCreated) {
            if (mIsVisibleToUser) {
                startCalculateClientShow();
                onPageVisibleForUser(ClientShow_reason_onSetUserVisibleHint, true);
            } else {
                stopCalculateClientShow();
                onPageVisibleForUser(ClientShow_reason_onSetUserVisibleHint, false);
            }
        }
    }

    protected void startCalculateClientShow() {
    }

    protected void stopCalculateClientShow() {
    }

    /**
     * 页面是否对用户可见
     * <p/>
     * reason: 1: onResume、onPause 2: onHiddenChanged 3: setUserVisibleHint 4: onScroll 5: onDataChange
     * bVisible: 是否可见
     *
     */
    protected void onPageVisibleForUser(int reason, boolean bVisible) {
    }

    /**
     * Reason codes for onPageVisibleForUser; this class raises only codes 1 to 3.
     */
    public static final int ClientShow_reason_onResumePause = 1;
    public static final int ClientShow_reason_onHiddenChange = 2;
    public static final int ClientShow_reason_onSetUserVisibleHint = 3;
    public static final int ClientShow_reason_onScroll = 4;
    public static final int ClientShow_reason_onDataChange = 5;
    @Retention(RetentionPolicy.SOURCE)
    protected @interface ShowReason {}

    protected boolean setInitIsVisibleToUser(){
        return false;
    }

    protected boolean isUseInViewPager(){
        return false;
    }

    abstract protected void handleMessageImpl(Message msg);

    private static class WeakHandler extends Handler {
        WeakReference<VisibilityAwareFragment> fragmentRef;

        WeakHandler(VisibilityAwareFragment fragment) {
            fragmentRef = new WeakReference<VisibilityAwareFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the fragment has been collected or removed are dropped.
            VisibilityAwareFragment fragment = fragmentRef.get();
            if (fragment != null ) {
                if (fragment.isAdded()) {
                    fragment.handleMessageImpl(msg);
                }
            }
        }
    }

    private boolean shouldWaitUserPresent() {
        Activity activity = getActivity();
        // inKeyguardRestrictedInputMode is true while the lock screen restricts input; with no
        // activity the result is false.
        KeyguardManager keyguardManager = activity == null ? null : (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
         return keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
    }

    public void onShowUI() {
    }


    public void startRecordingTabStayTime() {
        enterTabTime = System.currentTimeMillis();
    }

    /**
     * Adds the time since the last start to the stored total, so 5,000 ms stored plus 2,000 ms
     * elapsed saves 7,000 ms. enterTabTime is not cleared, so a second call adds the whole span
     * again.
     */
    public void stopRecordingTabStayTime() {
        if (enterTabTime != 0) {
            long mainHomeTabStayTime = ConfigManager.getInstance().getLong("kg_main_tab_stay_time", 0L) + (System.currentTimeMillis() - enterTabTime);
            ConfigManager.getInstance().putLong("kg_main_tab_stay_time", mainHomeTabStayTime);
        }
    }

    /**
     * Zeroes both the stored total and the start time, so a stop adds nothing until the next
     * start.
     */
    public void resetRecordingTabStayTime() {
        ConfigManager.getInstance().putLong("kg_main_tab_stay_time", 0L);
        enterTabTime = 0;
    }

    public long deliverTabStayTime() {
        return ConfigManager.getInstance().getLong("kg_main_tab_stay_time", 0L);
    }

}
