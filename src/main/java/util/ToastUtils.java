package util;

import android.content.Context;

/**
 * The short toasts of the task center (ToastUtil's).
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, String text) {
        ToastUtil.show(context, text);
    }
}
