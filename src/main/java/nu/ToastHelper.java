package nu;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of string resources for the reader's pages.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }
}
