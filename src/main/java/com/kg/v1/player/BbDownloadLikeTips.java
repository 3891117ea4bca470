package com.kg.v1.player;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The tip a new install shows once on a video's details, pointing at the share button: videos can
 * be shared, downloaded and liked from there. One tip at a time; a tap on it or dismiss closes it.
 */
public final class BbDownloadLikeTips {

    private static PopupWindow popupWindow;

    private BbDownloadLikeTips() {
    }

    public static void show(Activity activity, View anchor) {
        dismiss();
        if (activity == null || activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        TextView text = new TextView(activity);
        text.setText(R.string.details_download_like_tip);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.parseColor("#E63B424C"));
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popupWindow = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(anchor);
    }

    public static void dismiss() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }
}
