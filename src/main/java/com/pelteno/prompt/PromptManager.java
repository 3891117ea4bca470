/*
 * Routes toast requests, under many method names, into toast or toastRes, which drop a null
 * context or empty text and move to the main looper when needed. The singleton holds a main-thread
 * Handler and a set of resource ids already shown once, shared by all callers for the life of the
 * process. The gold toast builds its own view on the activity's UI thread. The choice and confirm
 * dialogs are built with AlertDialog and ConfirmDialog and returned, so callers can dismiss them,
 * or get null when they are not shown.
 */
package com.pelteno.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows the app's toasts and simple choice dialogs. A toast may be asked for from any thread; it
 * is shown on the main thread. Empty text shows nothing.
 */
public class PromptManager {

    /**
     * The instance is created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final PromptManager INSTANCE = new PromptManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The set is read and written only under its own lock, because showToastOnce may be called
     * from any thread.
     */
    private final Set<Integer> shownOnce = new HashSet<>();

    private PromptManager() {
    }

    public static PromptManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows text as a toast of the given duration (Toast.LENGTH_SHORT or LENGTH_LONG).
     */
    void toast(final Context context, final CharSequence text, final int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context is used when there is one, so a queued toast holds no activity;
        // otherwise the given context is used.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(appContext, text, duration);
                ToastCompat.prepare(toast, appContext);
                toast.show();
            }
        };
        // On the main thread the toast is shown at once, in call order; from other threads it is
        // posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }

    private void toastRes(Context context, int resId, int duration) {
        if (context != null && resId != 0) {
            // The text is resolved on the caller's thread; a resource whose text is empty is then
            // dropped by toast.
            toast(context, context.getText(resId), duration);
        }
    }

    public void showToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Shows text for duration (Toast.LENGTH_LONG is long, any other value short).
     */
    public void showToast(Context context, String text, int duration) {
        toast(context, text, duration);
    }

    public void showToast(Context context, int resId) {
        toastRes(context, resId, Toast.LENGTH_SHORT);
    }

    public void showToastById(Context context, int resId) {
        toastRes(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * Shows the text of resId only the first time it is asked for while the app runs.
     */
    public void showToastOnce(Context context, int resId) {
        synchronized (shownOnce) {
            // add returns false for an id already present, which ends the call. The id is recorded
            // before toastRes checks the context, so a call with a null context still uses up the
            // one showing.
            if (!shownOnce.add(resId)) {
                return;
            }
        }
        // The toast is made outside the lock, so the lock is held only for the set update.
        toastRes(context, resId, Toast.LENGTH_SHORT);
    }

    public void show(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public void show(Context context, int resId) {
        toastRes(context, resId, Toast.LENGTH_SHORT);
    }

    public void showText(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public void showTextRes(Context context, int resId) {
        toastRes(context, resId, Toast.LENGTH_SHORT);
    }

    public void showTextToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public void showTextTip(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public void showMessage(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public void showMessage(Context context, int resId) {
        toastRes(context, resId, Toast.LENGTH_SHORT);
    }

    public void showPrompt(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public void showPrompt(Context context, int resId) {
        toastRes(context, resId, Toast.LENGTH_SHORT);
    }

    public void showError(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public void showSuccessToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public void showTip(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public void showTip(Context context, int resId) {
        toastRes(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * A tip shown for about the given seconds: three or more is a long toast.
     */
    public void showTip(Context context, String text, int seconds) {
        // For example, 2 seconds gives a short toast and 3 or more a long one.
        toast(context, text, seconds >= 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /**
     * A centred toast for coins won, with the icon before the text when one is given.
     */
    public void showGoldToast(final Activity activity, final String text, final boolean longDuration, final Drawable icon) {
        // These checks run on the calling thread, before the runnable is queued on the UI thread.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(text)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView view = new TextView(activity);
                view.setText(text);
                view.setTextColor(0xFFFFD600);
                view.setBackgroundColor(0xCC000000);
                // The padding is 12dp in pixels; the gap between icon and text is half, 6dp.
                int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
                view.setPadding(padding, padding, padding, padding);
                if (icon != null) {
                    view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                    view.setCompoundDrawablePadding(padding / 2);
                }
                Toast toast = new Toast(activity.getApplicationContext());
                ToastCompat.prepare(toast, activity);
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * A list of items with the checked one marked; picking one tells the listener and closes it.
     */
    public Dialog showSingleChoiceDialog(Activity activity, String title, String[] items, int checkedItem,
                                         final DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing() || items == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                        // The listener runs first and the dialog is dismissed after, so each pick
                        // closes the list.
                        dialog.dismiss();
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // builder.show creates and shows the dialog and returns it.
        return builder.show();
    }

    /**
     * showSingleChoiceDialog with each item's detail (details[i]) after its name.
     */
    public Dialog showSingleChoiceDialogWithDetails(Activity activity, String title, String[] names, String[] details,
                                                    int checkedItem, DialogInterface.OnClickListener listener) {
        // With null names there is nothing to list, so no dialog is made.
        if (names == null) {
            return null;
        }
        String[] items = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // Missing details leave a name alone; for example, names {"A","B"} with details {"x"}
            // give {"A  x","B"}.
            String detail = details != null && i < details.length ? details[i] : null;
            items[i] = TextUtils.isEmpty(detail) ? names[i] : names[i] + "  " + detail;
        }
        return showSingleChoiceDialog(activity, title, items, checkedItem, listener);
    }

    /**
     * A confirm dialog with one button; cancelable decides whether back or an outside touch
     * closes it.
     */
    public Dialog showConfirmDialog(Activity activity, String title, String message, String positiveText,
                                    boolean cancelable, DialogInterface.OnClickListener positiveListener,
                                    DialogInterface.OnCancelListener cancelListener,
                                    DialogInterface.OnDismissListener dismissListener) {
        ConfirmDialog.PromptBuilder builder = new ConfirmDialog.PromptBuilder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveText(positiveText)
                .setPositiveButton(positiveListener)
                .setOnCancelListener(cancelListener)
                .setOnDismissListener(dismissListener)
                .setCancelable(cancelable)
                .setCanceledOnTouchOutside(cancelable);
        return ConfirmDialog.show(builder);
    }
}
