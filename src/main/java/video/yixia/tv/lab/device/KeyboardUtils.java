/*
 * Asks the input method manager to hide the soft keyboard for a view's window and skips null
 * input. forceHideKeyboard picks which view to use before delegating.
 */
package video.yixia.tv.lab.device;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hiding the soft keyboard.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The window token ties the request to the view's window; flag 0 sets no conditions on
            // the hide.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides it from whatever view of the activity has it, or the window itself. */
    public static void forceHideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // The decor view belongs to the activity's window, so the request still targets it
            // when no view has focus.
            focus = activity.getWindow().getDecorView();
        }
        hideKeyboard(activity, focus);
    }
}
