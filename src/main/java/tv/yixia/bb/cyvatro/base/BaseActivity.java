/*
 * Base Activity that logs each lifecycle callback under the subclass's simple name and forwards
 * lifecycle events to ActivityStatistics. It measures how long the Activity stays resumed and
 * reports that duration on pause. It also provides a helper that adds a fragment only when none
 * with the given tag is already present.
 */
package tv.yixia.bb.cyvatro.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import video.yixia.tv.lab.logger.DebugLog;

public abstract class BaseActivity extends AppCompatActivity implements listener.ErrorListener, listener.PageCallback, callback.ThrowableListener {
    protected String tag = "BaseActivity";
    private long resumeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag field starts as "BaseActivity" and is replaced here, so log lines written before
        // super.onCreate returns still use the default.
        tag = getClass().getSimpleName();
        ActivityStatistics.onCreate(this);
        DebugLog.d(tag, "onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityStatistics.onStart(this);
        DebugLog.d(tag, "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ActivityStatistics.onRestart(this);
        DebugLog.d(tag, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start of the resumed period that onPause reports.
        resumeTime = System.currentTimeMillis();
        ActivityStatistics.onResume(this);
        DebugLog.d(tag, "onResume");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest one, not the one
        // that first launched the Activity.
        setIntent(intent);
        DebugLog.d(tag, "onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Elapsed time since the last onResume: for example, resumed at 1000 ms and paused at 4500
        // ms reports 3500.
        ActivityStatistics.onPause(this, System.currentTimeMillis() - resumeTime);
        DebugLog.d(tag, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityStatistics.onStop(this);
        DebugLog.d(tag, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStatistics.onDestroy(this);
        DebugLog.d(tag, "onDestroy");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DebugLog.d(tag, "onSaveInstanceState");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugLog.d(tag, "onConfigurationChanged");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DebugLog.d(tag, "onBackPressed");
    }

    @Override
    public void onError(Throwable throwable) {

    }

    public void addFragment(int layoutId, String clazzName, Bundle bundle, String tag) {
        FragmentManager fm = getSupportFragmentManager();

        // If a fragment with this tag already exists, for example one restored after recreation,
        // nothing is added, so repeated calls do not stack copies.
        Fragment f = fm.findFragmentByTag(tag);
        if (f == null) {
            f = Fragment.instantiate(this, clazzName, bundle);
            FragmentTransaction ft = fm.beginTransaction();
            // replace removes any other fragments in the container before adding this one under
            // the tag.
            ft.replace(layoutId, f, tag);
            // Allows the commit after the state has been saved, at the cost that this transaction
            // may be lost if the Activity is later restored.
            ft.commitAllowingStateLoss();
        }
    }

}
