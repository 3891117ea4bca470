package com.kg.v1.notification;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import com.lanveto.player.R;

import prefs.PreferenceStore;

/**
 * Whether the Wi-Fi and calendar bar shows, and its text colours, taken from the system's
 * notification text so that the bar reads on light and dark shades.
 */
public class WifiCalendarHelper {

    /** The server's switch, stored by GlobalConfig. */
    static final String KEY_CONFIG_OPEN = "kg_wifi_calendar_config_open";
    /** The user's setting (SettingFragment turns it on). */
    static final String KEY_SETTING_OPEN = "kg_wifi_calendar_setting_open";
    /** Set by the bar's close button until the next start or the setting turns the bar on again. */
    static final String KEY_CLOSED = "kg_wifi_calendar_closed";

    private static final int[] TEXT_IDS = {R.id.wifi_connect_tx, R.id.wifi_tip_tx, R.id.lunar_calendar_tx,
            R.id.calendar_date_tx, R.id.bb_name_tx, R.id.perfect_name_tx};

    public static boolean isEnabled() {
        PreferenceStore store = PreferenceStore.getInstance();
        return store.getBoolean(KEY_CONFIG_OPEN, false) && store.getBoolean(KEY_SETTING_OPEN, true)
                && !store.getBoolean(KEY_CLOSED, false);
    }

    static void markClosed() {
        PreferenceStore.getInstance().putBoolean(KEY_CLOSED, true);
    }

    public static Style styleOf(Context context, RemoteViews remoteViews) {
        return new Style(context, remoteViews);
    }

    public static class Style {
        private final Context context;
        private final RemoteViews remoteViews;

        Style(Context context, RemoteViews remoteViews) {
            this.context = context;
            this.remoteViews = remoteViews;
        }

        public void apply() {
            int color = Color.BLACK;
            if (Build.VERSION.SDK_INT >= 21) {
                TypedArray a = context.obtainStyledAttributes(android.R.style.TextAppearance_Material_Notification_Title,
                        new int[]{android.R.attr.textColor});
                color = a.getColor(0, Color.BLACK);
                a.recycle();
            }
            for (int id : TEXT_IDS) {
                remoteViews.setTextColor(id, color);
            }
        }
    }
}
