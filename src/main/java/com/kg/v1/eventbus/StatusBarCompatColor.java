package com.kg.v1.eventbus;

import android.app.Activity;

/**
 * Asks the screens to apply the status bar colour again; activity names the one screen meant,
 * or null for all.
 */
public class StatusBarCompatColor {
    private final Activity activity;
    private final String color;

    public StatusBarCompatColor(String color) {
        this(null, color);
    }

    public StatusBarCompatColor(Activity activity, String color) {
        this.activity = activity;
        this.color = color;
    }

    public Activity getActivity() {
        return activity;
    }
}
