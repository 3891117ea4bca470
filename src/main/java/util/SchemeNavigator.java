package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an app scheme address from the game pages the way the app opens any of its links: as a
 * view intent kept inside the app's package, which the app's scheme entry handles.
 */
public final class SchemeNavigator {

    private SchemeNavigator() {
    }

    /**
     * @param newTask open in a new task (also done when context is not an activity)
     * @return whether an activity took the address
     */
    public static boolean navigate(Context context, String url, boolean newTask) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean open(Context context, String url, boolean newTask) {
        return navigate(context, url, newTask);
    }
}
