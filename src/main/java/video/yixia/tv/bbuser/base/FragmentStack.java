package video.yixia.tv.bbuser.base;

import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * The pages of one container as a back stack: push puts a new instance of the class in the
 * container (the one before it goes on the fragment manager's back stack), pop goes back one.
 */
public class FragmentStack {

    private final FragmentActivity activity;
    private final int containerId;
    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private int enter, exit, popEnter, popExit;
    private int depth;

    private FragmentStack(FragmentActivity activity, int containerId, FragmentManager fragmentManager) {
        this.activity = activity;
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
    }

    public static FragmentStack create(FragmentActivity activity, int containerId, FragmentManager fragmentManager) {
        return new FragmentStack(activity, containerId, fragmentManager);
    }

    public void setCustomAnimations(@AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public void push(Class<? extends Fragment> fragmentClass, String tag, Bundle arguments) {
        Fragment fragment = Fragment.instantiate(activity, fragmentClass.getName(), arguments);
        transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        transaction.replace(containerId, fragment, tag);
        if (depth > 0) {
            transaction.addToBackStack(tag);
        }
        depth++;
    }

    public void commit() {
        if (transaction != null) {
            transaction.commit();
            transaction = null;
        }
    }

    /** False once the activity is finishing or has saved its state. */
    public boolean canCommit() {
        return !activity.isFinishing() && !fragmentManager.isStateSaved();
    }

    public void pop() {
        if (depth > 1) {
            depth--;
        }
        fragmentManager.popBackStack();
    }

    /** After recreation the fragment manager has put the pages back; the depth follows it. */
    public void restoreState(Bundle savedState) {
        depth = fragmentManager.getBackStackEntryCount() + 1;
    }
}
