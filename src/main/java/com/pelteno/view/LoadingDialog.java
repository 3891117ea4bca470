/*
 * Builds a borderless loading dialog in code, with a spinner above a white message on a dark
 * translucent panel. The message can be set at any time. Before onCreate it is only stored, and
 * onCreate replays it once the text view exists. The static factories set whether the dialog can
 * be cancelled and turn off closing on an outside touch. show also skips displaying it for an
 * activity that is finishing.
 */
package com.pelteno.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinning progress with an optional message, for work the user waits on.
 */
public class LoadingDialog extends Dialog {

    /**
     * Kept so that a message set before the views are built is not lost.
     */
    private CharSequence message;
    /**
     * Null until onCreate runs.
     */
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        // Before onCreate there is no view to update; onCreate calls this again with the stored
        // message.
        if (messageView != null) {
            messageView.setText(message);
            // A null or empty message hides the text, so the panel holds only the spinner.
            messageView.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 16 dp in pixels, e.g. 32 px at density 2.0; the message gets half of it above.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(0xFFFFFFFF);
        messageView.setPadding(0, padding / 2, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
        if (getWindow() != null) {
            // A transparent window background leaves only the translucent panel visible, without
            // the default dialog frame around it.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        setMessage(message);
    }

    /**
     * A dialog with the message, not shown yet; cancelable lets back close it.
     */
    public static LoadingDialog create(Context context, String message, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * create, shown at once; not shown (but returned) when the activity is finishing.
     */
    public static LoadingDialog show(Context context, String message, boolean cancelable) {
        LoadingDialog dialog = create(context, message, cancelable);
        // A context that is not an activity is always shown, and only a finishing activity is
        // skipped. The dialog is returned either way, so callers can still dismiss it.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static LoadingDialog showDialog(Context context, String message, boolean cancelable) {
        return show(context, message, cancelable);
    }
}
