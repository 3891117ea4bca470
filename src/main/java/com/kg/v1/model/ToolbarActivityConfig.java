package com.kg.v1.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.config.GlobalConfig2;
import prefs.PreferenceStore;

/**
 * The activity banner of the notification toolbar, from the config block
 * "bobo.notification.v1.activity" (stored as "bobo_notification_v1_activity"). A banner the
 * user has clicked stays dismissed until a changed config is applied.
 */
public class ToolbarActivityConfig {

    static final String KEY_CONFIG = "bobo_notification_v1_activity";
    static final String KEY_DISMISSED = "bobo_notification_v1_activity_dismissed";

    private static ToolbarActivityConfig instance;

    private final Activity activity;

    private ToolbarActivityConfig(Activity activity) {
        this.activity = activity == null ? new Activity() : activity;
    }

    public static synchronized ToolbarActivityConfig getInstance() {
        if (instance == null) {
            instance = parse(PreferenceStore.getInstance().getString(KEY_CONFIG, ""));
        }
        return instance;
    }

    /**
     * Whether the new config text differs from the stored one (call it before storing).
     */
    public static boolean isConfigChanged(String config) {
        return !TextUtils.equals(config, PreferenceStore.getInstance().getString(KEY_CONFIG, ""));
    }

    /**
     * Reads the stored config again; a new activity shows even if the old one was dismissed.
     */
    public static synchronized void applyConfig() {
        instance = parse(PreferenceStore.getInstance().getString(KEY_CONFIG, ""));
        GlobalConfig2.getInstance().putBoolean(KEY_DISMISSED, false);
    }

    public static void markNotificationClicked() {
        GlobalConfig2.getInstance().putBoolean(KEY_DISMISSED, true);
    }

    public static boolean isDismissed() {
        return GlobalConfig2.getInstance().getBoolean(KEY_DISMISSED, false);
    }

    /**
     * Never null: without a config the activity has show type 0 (no banner).
     */
    public Activity getActivity() {
        return activity;
    }

    static ToolbarActivityConfig parse(String json) {
        Activity activity = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                activity = new Gson().fromJson(json, Activity.class);
            } catch (Exception ignore) {
                // a broken config shows no banner
            }
        }
        return new ToolbarActivityConfig(activity);
    }

    public static class Activity {

        /**
         * 1 shows the banner image in the toolbar.
         */
        @Expose
        @SerializedName("showType")
        private int showType;

        @Expose
        @SerializedName("imageUrl")
        private String imageUrl;

        @Expose
        @SerializedName("webUrl")
        private String webUrl;

        public int getShowType() {
            return showType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getWebUrl() {
            return webUrl;
        }
    }
}
