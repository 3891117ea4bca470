package org.solvetra.qskinloader;

import android.app.Activity;

/**
 * Follows one activity's life so that its views take the current skin and change with it.
 */
public interface IActivitySkinEventHandler {

    IActivitySkinEventHandler setSwitchSkinImmediately(boolean immediately);

    IActivitySkinEventHandler setSupportSkinChange(boolean support);

    IActivitySkinEventHandler setWindowBackgroundResource(int resId);

    IActivitySkinEventHandler setNeedDelegateViewCreate(boolean delegate);

    void onCreate(Activity activity);

    void onViewCreated();

    void onStart();

    void onResume();

    void onWindowFocusChanged(boolean hasFocus);

    void onPause();

    void onStop();

    void onDestroy();
}
