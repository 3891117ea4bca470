/*
 * Keeps one shared registry of lifecycle listeners and a stack of live BaseFragmentActivity
 * instances. Each dispatch method stands for one lifecycle step. Where that step changes which
 * activity is on top, the method first updates the stack, then calls every listener from a copy of
 * the list taken under the lock. Create and resume move the activity to the end of the stack,
 * destroy removes it, and getTopActivity reads the end. Listener calls run outside the lock, on
 * the caller's thread, in the order the listeners were added.
 */
package com.mirovex.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the lifecycle of every BaseFragmentActivity on to the listeners added here, and knows
 * which of those activities is on top (the one resumed or created last that is not destroyed).
 */
public class ActivityLifecycleDispatcher {

    /**
     * Told of each step of each BaseFragmentActivity.
     */
    public interface ActivityLifecycleListener {
        void onActivityCreated(BaseFragmentActivity activity, Bundle savedInstanceState);

        void onActivityStarted(BaseFragmentActivity activity);

        void onActivityReStarted(BaseFragmentActivity activity);

        void onActivityResumed(BaseFragmentActivity activity);

        void onActivityPaused(BaseFragmentActivity activity);

        void onActivityStopped(BaseFragmentActivity activity);

        void onActivitySaveInstanceState(BaseFragmentActivity activity, Bundle outState);

        void onActivityDestroyed(BaseFragmentActivity activity);

        void onActivityResult(BaseFragmentActivity activity, int requestCode, int resultCode, Intent data);

        /**
         * A dialog for showDialog(id), or null to leave it to the next listener.
         */
        Dialog onCreateDialog(BaseFragmentActivity activity, int id, Bundle args);
    }

    /**
     * The one shared dispatcher that getInstance returns, built when the class loads.
     */
    private static final ActivityLifecycleDispatcher INSTANCE = new ActivityLifecycleDispatcher();

    /**
     * Registration order is call order, and addListener keeps each listener in the list at most
     * once.
     */
    private final List<ActivityLifecycleListener> listeners = new ArrayList<>();
    /**
     * Live activities, with the last element on top; an activity appears at most once because
     * moveToTop removes it before adding it.
     */
    private final List<BaseFragmentActivity> activities = new ArrayList<>();

    ActivityLifecycleDispatcher() {
    }

    public static ActivityLifecycleDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(ActivityLifecycleListener listener) {
        // Null, or a listener already present, is ignored, so a listener added twice is still
        // called once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ActivityLifecycleListener listener) {
        listeners.remove(listener);
    }

    private synchronized ActivityLifecycleListener[] snapshot() {
        // A copy, so a listener that adds or removes listeners while it is called does not change
        // the loop it runs in, and the calls happen without holding the lock.
        return listeners.toArray(new ActivityLifecycleListener[0]);
    }

    /**
     * The activity on top, or null when none is alive.
     */
    public synchronized BaseFragmentActivity getTopActivity() {
        // Example: A created, then B created, then A resumed gives [B, A], so A is on top; if B is
        // then destroyed, [A] is left.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    private synchronized void moveToTop(BaseFragmentActivity activity) {
        // Removing first keeps the entry unique; removing an activity that is absent does nothing,
        // so the first create simply appends.
        activities.remove(activity);
        activities.add(activity);
    }

    public void dispatchCreate(BaseFragmentActivity activity, Bundle savedInstanceState) {
        // Done before the listeners run, so a listener that asks getTopActivity inside
        // onActivityCreated gets this activity.
        moveToTop(activity);
        for (ActivityLifecycleListener listener : snapshot()) {
            listener.onActivityCreated(activity, savedInstanceState);
        }
    }

    public void dispatchStart(BaseFragmentActivity activity) {
        for (ActivityLifecycleListener listener : snapshot()) {
            listener.onActivityStarted(activity);
        }
    }

    public void dispatchRestart(BaseFragmentActivity activity) {
        for (ActivityLifecycleListener listener : snapshot()) {
            listener.onActivityReStarted(activity);
        }
    }

    public void dispatchResume(BaseFragmentActivity activity) {
        moveToTop(activity);
        for (ActivityLifecycleListener listener : snapshot()) {
            listener.onActivityResumed(activity);
        }
    }

    public void dispatchPause(BaseFragmentActivity activity) {
        for (ActivityLifecycleListener listener : snapshot()) {
            listener.onActivityPaused(activity);
        }
    }

    public void dispatchStop(BaseFragmentActivity activity) {
        for (ActivityLifecycleListener listener : snapshot()) {
            listener.onActivityStopped(activity);
        }
    }

    public void dispatchDestroy(BaseFragmentActivity activity) {
        // Removed before the listeners are told, so during onActivityDestroyed getTopActivity
        // already names another activity, or null.
        synchronized (this) {
            activities.remove(activity);
        }
        for (ActivityLifecycleListener listener : snapshot()) {
            listener.onActivityDestroyed(activity);
        }
    }

    public void dispatchActivityResult(BaseFragmentActivity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityLifecycleListener listener : snapshot()) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * The first dialog a listener makes for the id, or null.
     */
    public Dialog dispatchCreateDialog(BaseFragmentActivity activity, int id, Bundle args) {
        // Listeners are asked in registration order, and once one returns a dialog the later ones
        // are not called.
        for (ActivityLifecycleListener listener : snapshot()) {
            Dialog dialog = listener.onCreateDialog(activity, id, args);
            if (dialog != null) {
                return dialog;
            }
        }
        return null;
    }
}
