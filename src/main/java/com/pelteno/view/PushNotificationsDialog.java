/*
 * Builds a titleless guide dialog whose content is a text above a right-aligned row of close and
 * confirm buttons. Placement comes from the type: three types pin it to the bottom and the other
 * two centre it, and either way it spans the screen width and wraps its content in height.
 * refreshShow decides whether a touch outside closes it. The static buildContent is shared with
 * PushDialog, and each of its buttons first notifies the optional listener, then dismisses the
 * dialog if it is still showing.
 */
package com.pelteno.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import video.yixia.tv.bbfeedplayer.R;

/**
 * A guide asking the user to allow something (notifications, night mode): a text, a confirm
 * button and a close button. Types ending in _Buttom sit at the bottom of the screen, the others
 * in its middle. Either button closes the dialog after telling the ButtonListener.
 */
public class PushNotificationsDialog extends Dialog {

    public enum Type {
        Flow,
        Flow_Buttom,
        Details_Flow,
        Message_Buttom,
        Message_Buttom_padding
    }

    /**
     * Both callbacks run before the dialog is dismissed.
     */
    public interface ButtonListener {
        void onClose();

        void onConfirm();
    }

    private final Type type;
    /**
     * When true, a touch outside the dialog does not close it.
     */
    private final boolean refreshShow;
    private final ButtonListener listener;
    /**
     * Null or empty falls back to the default push guide text.
     */
    private final String explainText;
    /**
     * Null or empty falls back to the default open label.
     */
    private final String buttonText;

    public PushNotificationsDialog(Activity activity, Type type, boolean refreshShow, ButtonListener listener,
                                   String explainText, String buttonText) {
        super(activity);
        this.type = type;
        this.refreshShow = refreshShow;
        this.listener = listener;
        this.explainText = explainText;
        this.buttonText = buttonText;
    }

    /**
     * Flow and Details_Flow fall to the centre; apart from this test, the type changes nothing in
     * the dialog's layout.
     */
    boolean isAtBottom() {
        return type == Type.Flow_Buttom || type == Type.Message_Buttom || type == Type.Message_Buttom_padding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, after which the window's features are fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent(this, explainText, buttonText, listener));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(isAtBottom() ? Gravity.BOTTOM : Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Inverts refreshShow: false lets an outside touch dismiss the dialog, while true keeps it
        // open until something else closes it.
        setCanceledOnTouchOutside(!refreshShow);
    }

    /**
     * Takes the dialog so the click handlers can dismiss it, and returns an unattached layout for
     * the caller to set as content.
     */
    static View buildContent(final Dialog dialog, String explainText, String buttonText, final ButtonListener listener) {
        android.content.Context context = dialog.getContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        layout.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(context);
        text.setTextColor(0xFF222222);
        text.setText(TextUtils.isEmpty(explainText) ? context.getString(R.string.core_push_guide_text) : explainText);
        layout.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        // END keeps both buttons on the trailing side, with close first and confirm after it.
        buttons.setGravity(Gravity.END);
        Button close = new Button(context);
        close.setText(R.string.core_push_guide_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
                // The listener may already have dismissed the dialog, so dismissal is skipped when
                // it is no longer showing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        Button confirm = new Button(context);
        confirm.setText(TextUtils.isEmpty(buttonText) ? context.getString(R.string.core_push_guide_open) : buttonText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        buttons.addView(close);
        buttons.addView(confirm);
        layout.addView(buttons);
        return layout;
    }
}
