package com.kg.v1.notification;

import android.content.Context;

import com.lanveto.player.R;

import appcontext.AppContextHolder;

/**
 * The label beside the start-up ad's countdown, which also skips the ad: read once by prepare(),
 * then shown by getText().
 */
public class NotificationTextHelper {

    private String text;

    public void prepare() {
        Context context = AppContextHolder.getContext();
        text = context == null ? null : context.getString(R.string.kg_startup_ad_skip);
    }

    public String getText() {
        return text == null ? "" : text;
    }
}
