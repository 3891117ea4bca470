/*
 * Base support fragment that holds the host activity in mActivity from attach to detach and
 * supplies no-op defaults for the back-press, key and identity callbacks. On detach it clears the
 * private child fragment manager field by reflection, unless a subclass turns this off through
 * needResetChildFragmentManager. A static helper finds a child fragment of a given type by its
 * tag.
 */
package com.mirovex.base;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import java.lang.reflect.Field;

/**
 * Fragment基类，onDetach时可通过反射重置mChildFragmentManager
 */

public abstract class BaseFragment extends Fragment implements BackKeyHandler {
    protected Activity mActivity;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * 返回true表示该Fragment消费了此次返回事件
     * */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 返回true表示消费掉keyEvent
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int provideIdentity() {
        return 0;
    }

    /**
     * Returns null when the parent is not added, when no child has the tag, or when the child is
     * not a fragmentType; isInstance is false for null, so a missing tag never reaches cast.
     */
    @Nullable
    protected static <T extends Fragment> T findFragmentByTag(Fragment parentFragment, String tag, Class<T> fragmentType) {
        T targetFragment = null;
        if (parentFragment.isAdded()) {
            FragmentManager fm = parentFragment.getChildFragmentManager();
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragmentType.isInstance(fragment)) {
                targetFragment = fragmentType.cast(fragment);
            }
        }
        return targetFragment;
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
        // Runs after super.onDetach, and any reflection failure, such as a missing field, is
        // swallowed so detach itself never throws.
        if (needResetChildFragmentManager()) {
            try {
                Field childFManager = Fragment.class.getDeclaredField("mChildFragmentManager");
                childFManager.setAccessible(true);
                childFManager.set(this, null);
            } catch (Throwable e) {
            }
        }
    }

    protected boolean needResetChildFragmentManager() {
        return true;
    }
}
