package loginnotify;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's other processes (plug-ins) that the user logged in or out, by a broadcast kept
 * inside the app's package.
 */
public final class LoginNotifier {

    public static final String ACTION_LOGIN_CHANGED = "loginnotify.ACTION_LOGIN_CHANGED";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_LOGIN_DATA = "loginData";

    private static final LoginNotifier INSTANCE = new LoginNotifier();

    private LoginNotifier() {
    }

    public static LoginNotifier getInstance() {
        return INSTANCE;
    }

    /** An empty userId means logged out. */
    public void notifyLoginChanged(Context context, String userId, String loginData) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_LOGIN_CHANGED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_LOGIN_DATA, loginData);
        context.sendBroadcast(intent);
    }
}
