package appcontext;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import config.AppConstants;

/**
 * Holds the application context of this process, the application, the process name and a few
 * process-wide states (started activities, the play status) that views read without a context.
 */
public class AppContextHolder {

    /** Network types of getNetworkType(). */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_ETHERNET = 3;
    public static final int NETWORK_OTHER = 4;

    /** Last play status the player reported (-1 stopped, 3 playing). */
    public static volatile int playStatus;

    private static volatile Context context;
    private static volatile Application application;
    private static volatile String processName;
    private static volatile int activityCount;
    private static volatile int currentTabIndex;
    private static volatile int userPortraitStyle;

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static boolean isInit() {
        return context != null;
    }

    public static void setContext(Context ctx) {
        init(ctx);
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    /** Keeps the application and counts its started activities from here on. */
    public static void setApplication(Application app) {
        if (app == null || application == app) {
            return;
        }
        application = app;
        if (context == null) {
            init(app);
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityCount++;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activityCount > 0) {
                    activityCount--;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Application getApplication() {
        return application;
    }

    public static void setProcessName(String name) {
        processName = name;
    }

    /** Activities alive in this process (created and not yet destroyed). */
    public static int getActivityCount() {
        return activityCount;
    }

    public static int getCurrentTabIndex() {
        return currentTabIndex;
    }

    public static int getUserPortraitStyle() {
        return userPortraitStyle;
    }

    /** A user is logged in while the global user id is set. */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(AppConstants.userId);
    }

    /** One of the NETWORK_ constants for the active network. */
    public static int getNetworkType() {
        Context ctx = context;
        if (ctx == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NETWORK_ETHERNET;
            default:
                return NETWORK_OTHER;
        }
    }
}
