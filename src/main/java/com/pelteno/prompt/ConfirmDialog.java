/*
 * Presents a confirmation as a Dialog built from a fixed layout and configured through
 * PromptBuilder. The builder's cancel and dismiss settings are applied in the constructor, while
 * the texts and the button visibility are applied in onCreate once the layout is in place. Every
 * static entry point ends in show(PromptBuilder), which refuses a null context or a finishing
 * activity and otherwise constructs and shows the dialog. onClick picks the positive or negative
 * listener by the tapped view's id, passes the matching DialogInterface button constant, and then
 * dismisses.
 */
package com.pelteno.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import video.yixia.tv.bbfeedplayer.R;

/**
 * Dialog with a title, a message and a negative (left) and positive (right) button. A button
 * closes the dialog after telling its listener. Built from a PromptBuilder; every show, create
 * and showPrompt form shows it at once and returns it, or returns null when the activity is
 * finishing.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * What the dialog shows and whom it tells. A button without a text keeps its default label;
     * a button is hidden only by a null text in the String forms of show.
     */
    public static class PromptBuilder {
        final Context context;
        CharSequence title;
        CharSequence message;
        CharSequence positiveText;
        CharSequence negativeText;
        /**
         * This is set only by the private builder helper, so callers using PromptBuilder directly
         * always get a visible negative button.
         */
        boolean hideNegative;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        DialogInterface.OnCancelListener cancelListener;
        DialogInterface.OnDismissListener dismissListener;
        /**
         * Both flags default to true, so back presses and outside touches close the dialog unless
         * they are turned off.
         */
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;

        public PromptBuilder(Context context) {
            this.context = context;
        }

        public PromptBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public PromptBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public PromptBuilder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public PromptBuilder setConfirmText(CharSequence text) {
            return setPositiveText(text);
        }

        public PromptBuilder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public PromptBuilder setCancelText(CharSequence text) {
            return setNegativeText(text);
        }

        public PromptBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /**
         * These three aliases and setPositiveButton write the same field, so the last call among
         * them wins.
         */
        public PromptBuilder setConfirmListener(DialogInterface.OnClickListener listener) {
            return setPositiveButton(listener);
        }

        public PromptBuilder setOnConfirmListener(DialogInterface.OnClickListener listener) {
            return setPositiveButton(listener);
        }

        public PromptBuilder setRightClickListener(DialogInterface.OnClickListener listener) {
            return setPositiveButton(listener);
        }

        public PromptBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * This is the same as setNegativeButton; it is a tap listener for the left button, not the
         * dialog's cancel listener.
         */
        public PromptBuilder setCancelButtonListener(DialogInterface.OnClickListener listener) {
            return setNegativeButton(listener);
        }

        public PromptBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public PromptBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public PromptBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public PromptBuilder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }
    }

    private final PromptBuilder builder;

    protected ConfirmDialog(PromptBuilder builder) {
        super(builder.context);
        this.builder = builder;
        setCancelable(builder.cancelable);
        // An outside touch can cancel only a cancelable dialog; for example, cancelable false with
        // canceledOnTouchOutside true gives false.
        setCanceledOnTouchOutside(builder.cancelable && builder.canceledOnTouchOutside);
        // Either listener may be null. Through Dialog, dismissListener also runs after a button
        // tap, since onClick ends in dismiss.
        setOnCancelListener(builder.cancelListener);
        setOnDismissListener(builder.dismissListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because the window feature cannot be requested
        // once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.core_confirm_dialog);
        TextView title = (TextView) findViewById(R.id.core_confirm_title);
        TextView message = (TextView) findViewById(R.id.core_confirm_message);
        TextView negative = (TextView) findViewById(R.id.core_confirm_negative);
        TextView positive = (TextView) findViewById(R.id.core_confirm_positive);
        // A null or empty title hides the title view, so the message sits at the top.
        title.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        title.setText(builder.title);
        message.setText(builder.message);
        // An empty or null text keeps the label that the layout gives the button.
        if (!TextUtils.isEmpty(builder.positiveText)) {
            positive.setText(builder.positiveText);
        }
        if (!TextUtils.isEmpty(builder.negativeText)) {
            negative.setText(builder.negativeText);
        }
        // Only hideNegative hides the left button; an empty negative text still shows it with its
        // default label.
        negative.setVisibility(builder.hideNegative ? View.GONE : View.VISIBLE);
        positive.setOnClickListener(this);
        negative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the positive button counts as negative; only these two views get
        // this listener.
        boolean isPositive = v.getId() == R.id.core_confirm_positive;
        DialogInterface.OnClickListener listener = isPositive ? builder.positiveListener : builder.negativeListener;
        if (listener != null) {
            // The listener runs before dismiss, so it sees the dialog still showing.
            listener.onClick(this, isPositive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        }
        dismiss();
    }

    public static Dialog show(PromptBuilder builder) {
        Context context = builder.context;
        // A non-Activity context passes this check; only a finishing activity or null returns
        // null.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        ConfirmDialog dialog = new ConfirmDialog(builder);
        dialog.show();
        return dialog;
    }

    /**
     * Despite its name, this shows the dialog at once, exactly like show and showPrompt.
     */
    public static Dialog create(PromptBuilder builder) {
        return show(builder);
    }

    public static Dialog showPrompt(PromptBuilder builder) {
        return show(builder);
    }

    /**
     * Shows the builder with the given title, message, left (negative) and right (positive)
     * button texts.
     */
    public static Dialog create(PromptBuilder builder, String title, String message, String leftText, String rightText) {
        // This writes into the caller's builder, so these values stay on it after the call.
        builder.setTitle(title).setMessage(message).setNegativeText(leftText).setPositiveText(rightText);
        return show(builder);
    }

    /**
     * The message with its two buttons; a null cancel text shows the positive button alone.
     */
    public static Dialog show(Activity activity, String message, String confirmText, String cancelText,
                              DialogInterface.OnClickListener confirmListener,
                              DialogInterface.OnClickListener cancelListener) {
        // This form has no title and no cancel or dismiss listeners.
        return show(activity, null, message, confirmText, cancelText, confirmListener, cancelListener, null, null);
    }

    public static Dialog show(Activity activity, String message, String confirmText, String cancelText,
                              DialogInterface.OnClickListener confirmListener,
                              DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        // cancelable also decides outside touches, because the constructor ANDs it with
        // canceledOnTouchOutside.
        PromptBuilder builder = builder(activity, null, message, confirmText, cancelText, confirmListener, cancelListener)
                .setCancelable(cancelable);
        return show(builder);
    }

    public static Dialog show(Activity activity, String message, String confirmText, String cancelText,
                              DialogInterface.OnClickListener confirmListener,
                              DialogInterface.OnClickListener cancelListener,
                              DialogInterface.OnCancelListener onCancelListener,
                              DialogInterface.OnDismissListener onDismissListener) {
        return show(activity, null, message, confirmText, cancelText, confirmListener, cancelListener,
                onCancelListener, onDismissListener);
    }

    public static Dialog show(Activity activity, String title, String message, String confirmText, String cancelText,
                              DialogInterface.OnClickListener confirmListener,
                              DialogInterface.OnClickListener cancelListener,
                              DialogInterface.OnCancelListener onCancelListener,
                              DialogInterface.OnDismissListener onDismissListener) {
        PromptBuilder builder = builder(activity, title, message, confirmText, cancelText, confirmListener, cancelListener)
                .setOnCancelListener(onCancelListener)
                .setOnDismissListener(onDismissListener);
        return show(builder);
    }

    private static PromptBuilder builder(Activity activity, String title, String message, String confirmText,
                                         String cancelText, DialogInterface.OnClickListener confirmListener,
                                         DialogInterface.OnClickListener cancelListener) {
        PromptBuilder builder = new PromptBuilder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveText(confirmText)
                .setNegativeText(cancelText)
                .setPositiveButton(confirmListener)
                .setNegativeButton(cancelListener);
        // Only a null cancel text hides the left button; an empty string keeps it with its default
        // label.
        builder.hideNegative = cancelText == null;
        return builder;
    }
}
