/*
 * Base Fragment that logs lifecycle callbacks and keeps the attached Context from onAttach until
 * onDetach. It calls lazyLoad once both the view exists and the fragment has been marked visible,
 * whichever happens last. The visible flag comes from setUserVisibleHint, and the view flag is set
 * in onViewCreated and cleared in onDestroyView. It also replaces child fragments and declines key
 * and back events by default.
 */
package tv.yixia.bb.cyvatro.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * 1.可见性辅助
 */

public abstract class BaseFragment extends Fragment implements listener.ErrorListener, listener.PageCallback, callback.ThrowableListener, KeyEventHandler {
    /**
     * The hash code keeps log lines of two instances of the same class apart.
     */
    protected final String tag = String.format("%s<%d>", getClass().getSimpleName(), hashCode());

    /**
     * Non-null only between onAttach and onDetach.
     */
    protected Context context;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        DebugLog.d(tag, "onAttach");
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.d(tag, "onCreate");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DebugLog.d(tag, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.d(tag, "onViewCreated");
        // Cleared again in onDestroyView.
        viewCreated = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DebugLog.d(tag, "onActivityCreated");
        // Covers the case where the visible hint arrived before the view was created.
        dispatchLazyLoad();
    }

    /**
     * True only between onViewCreated and onDestroyView.
     */
    private boolean viewCreated;
    /**
     * Starts false, so a fragment that never receives setUserVisibleHint(true) never lazy-loads.
     */
    private boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        dispatchLazyLoad();
    }

    /**
     * No guard against repeats: lazyLoad runs on every call where both flags are true, for example
     * each time the hint is set to true while the view exists.
     */
    private void dispatchLazyLoad() {
        if (userVisible && viewCreated) {
            lazyLoad();
        }
    }

    /**
     * 延时加载
     */
    protected void lazyLoad() {

    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.d(tag, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.d(tag, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.d(tag, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLog.d(tag, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.d(tag, "onDestroyView");
        viewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.d(tag, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DebugLog.d(tag, "onDetach");
        this.context = null;
    }

    @Override
    public void onError(Throwable throwable) {

    }

    public void replaceChildFragment(int containerID, Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Every child added this way is tagged with this fragment's own tag.
        fragmentTransaction.replace(containerID, fragment, tag);
        // Allows the commit after the state has been saved, but the change may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean interceptBack() {
        return false;
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        return false;
    }
}
