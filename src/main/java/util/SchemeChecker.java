package util;

import android.net.Uri;

import account.AccountManager;

public final class SchemeChecker {

    private SchemeChecker() {
    }

    /** Whether uri uses one of the schemes that open this app. */
    public static boolean isSupported(Uri uri) {
        if (uri == null || uri.getScheme() == null) {
            return false;
        }
        for (String scheme : AccountManager.getInstance().getSchemes()) {
            if (uri.getScheme().equalsIgnoreCase(scheme)) {
                return true;
            }
        }
        return false;
    }
}
