/*
 * attachTo adds a 48dp square button to the decor view, at the end edge and halfway down, and does
 * nothing when the view is not a ViewGroup. A tap opens a dialog with a fresh text box. On OK the
 * text is trimmed and passed to the listener only when both the text and the listener are present.
 * The listener field is read when OK is pressed, so setListener works whether it is called before
 * or after attachTo.
 */
package com.kg.v1.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Debug tool for web pages: a small "URL" button laid over a window's decor view. A tap asks for
 * an address and hands it to the listener, which opens it.
 */
public class MineHelper {

    public interface OnActionListener {
        void onAction(String url);
    }

    private OnActionListener listener;

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each call adds another button; nothing in this class removes one.
     */
    public void attachTo(View decorView) {
        if (!(decorView instanceof ViewGroup)) {
            return;
        }
        final TextView button = new TextView(decorView.getContext());
        button.setText("URL");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0xCC3F51B5);
        button.setGravity(Gravity.CENTER);
        int size = (int) (48 * decorView.getResources().getDisplayMetrics().density);
        // END | CENTER_VERTICAL puts the button against the end edge, halfway down the window.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new box, so every dialog starts empty.
                final EditText input = new EditText(v.getContext());
                new AlertDialog.Builder(v.getContext())
                        .setTitle("URL")
                        .setView(input)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String url = input.getText().toString().trim();
                                // Blank input or a missing listener just closes the dialog without
                                // any action.
                                if (listener != null && !TextUtils.isEmpty(url)) {
                                    listener.onAction(url);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
        ((ViewGroup) decorView).addView(button, params);
    }
}
