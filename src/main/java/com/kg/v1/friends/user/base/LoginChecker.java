package com.kg.v1.friends.user.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Whether the page a late callback (a network answer, a posted runnable, an event) would touch is
 * still there: a context whose activity is not finishing or destroyed, a fragment still added to
 * such an activity. Callers check before they touch views or show prompts; the several names are
 * the ones the callers use.
 */
public final class LoginChecker {

    private LoginChecker() {
    }

    public static boolean isActivityValid(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    /** A context is alive unless it is (or wraps) an activity that is finishing or destroyed. */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return isActivityValid((Activity) c);
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                break;
            }
            c = base;
        }
        return true;
    }

    public static boolean isFragmentValid(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isDetached() && !fragment.isRemoving()
                && isActivityValid(fragment.getActivity());
    }

    /** A fragment, context or view by its page; any other object only when it is there. */
    public static boolean isValid(Object host) {
        if (host instanceof Fragment) {
            return isFragmentValid((Fragment) host);
        } else if (host instanceof Context) {
            return isContextAlive((Context) host);
        } else if (host instanceof View) {
            return isContextAlive(((View) host).getContext());
        }
        return host != null;
    }

    public static boolean check(Context context) {
        return isContextAlive(context);
    }

    public static boolean checkLogin(Context context) {
        return isContextAlive(context);
    }

    public static boolean checkLogin(Fragment fragment) {
        return isFragmentValid(fragment);
    }

    public static boolean isLoggedIn(Context context) {
        return isContextAlive(context);
    }

    public static boolean isLoggedIn(Fragment fragment) {
        return isFragmentValid(fragment);
    }
}
