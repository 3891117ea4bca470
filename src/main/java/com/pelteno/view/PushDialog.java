/*
 * Shows the permission guide as a full-width panel pinned to the bottom of the screen. It reuses
 * the content builder of PushNotificationsDialog with the permission guide text and a null button
 * text, so the confirm button carries that builder's default label.
 */
package com.pelteno.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import video.yixia.tv.bbfeedplayer.R;

/**
 * A floating guide at the bottom of the screen asking for a permission, with the buttons of
 * PushNotificationsDialog.
 */
public class PushDialog extends Dialog {

    private final PushNotificationsDialog.ButtonListener listener;

    public PushDialog(Activity activity, PushNotificationsDialog.ButtonListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The listener may be null; both buttons then only dismiss the dialog.
        setContentView(PushNotificationsDialog.buildContent(this,
                getContext().getString(R.string.core_permission_guide_text), null, listener));
        Window window = getWindow();
        if (window != null) {
            // Always at the bottom, unlike PushNotificationsDialog, which picks its placement by
            // type.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
