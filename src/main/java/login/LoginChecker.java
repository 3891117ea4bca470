package login;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import account.AccountManager;
import app.buildinfo.BuildConfig;
import appcontext.AppContextHolder;
import channel.ChannelUtils;

/**
 * What the app is (package, product name, key and the URL schemes that open it), the product's
 * info AccountManager starts from, and the app-wide checks that follow from it.
 */
public final class LoginChecker {

    public static final String packageName = BuildConfig.APPLICATION_ID;
    public static final String productName = BuildConfig.APPLICATION_ID;
    /** Key of the app at the statistics and account servers; none is known for this build. */
    public static final String appKey = "";
    /** URL schemes that open the app; the first is the app's own. */
    public static final String[] SCHEMES = {"bobo", "taott"};

    private LoginChecker() {
    }

    /** The full app: every part on, with the app's schemes. */
    public static Bundle getLoginInfo() {
        Bundle info = new Bundle();
        info.putStringArray(AccountManager.KEY_SCHEMES, SCHEMES);
        return info;
    }

    /** The app is active while one of its activities is alive. */
    public static boolean isActive() {
        return AppContextHolder.getActivityCount() > 0;
    }

    /** The download cache entry is offered unless the app runs in lite mode. */
    public static boolean isCacheAvailable() {
        return !AccountManager.getInstance().isLiteMode();
    }

    /** The engineer mode may be opened on the in-house channel. */
    public static boolean isEngineerModeAllowed() {
        Context context = AppContextHolder.getContext();
        return context != null && "norelease".equals(ChannelUtils.getChannel(context));
    }

    /** Removes the app's notifications from the shade. */
    public static void clearNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    /**
     * The count of unread notifications for the launcher's badge. Badges are a launcher vendor's
     * API, none of which this build links, so no badge is drawn; the count itself is kept by the
     * caller.
     */
    public static void updateNotificationCount(Context context, int count) {
    }

    public static boolean isLogin() {
        return AccountManager.getInstance().isLoggedIn();
    }
}
