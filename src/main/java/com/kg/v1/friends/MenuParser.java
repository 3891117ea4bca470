package com.kg.v1.friends;

import android.text.TextUtils;

import org.json.JSONObject;

import config.ConfigManager;

/**
 * The entries of the friends' publish menu, read from the server setting kg_friend_publish_menu,
 * a JSON object such as {"image":1,"capture":1,"video":0} (1 shows the entry). Without the
 * setting, or for a key it lacks, the entry shows. The menu itself opens only when there is a
 * choice, i.e. more than one entry shows; otherwise its one entry opens directly.
 */
public final class MenuParser {

    public static final String KEY_PUBLISH_MENU = "kg_friend_publish_menu";

    private static final MenuParser INSTANCE = new MenuParser();

    private MenuParser() {
    }

    public static MenuParser getInstance() {
        return INSTANCE;
    }

    private JSONObject menu() {
        String json = ConfigManager.getInstance().getString(KEY_PUBLISH_MENU, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONObject(json);
            } catch (Exception e) {
                // a broken setting shows every entry
            }
        }
        return new JSONObject();
    }

    private boolean isEnabled(String entry) {
        return menu().optInt(entry, 1) == 1;
    }

    public boolean isImageEnabled() {
        return isEnabled("image");
    }

    public boolean isCaptureEnabled() {
        return isEnabled("capture");
    }

    public boolean isVideoEnabled() {
        return isEnabled("video");
    }

    public boolean isPublishMenuEnabled() {
        int enabled = (isImageEnabled() ? 1 : 0) + (isCaptureEnabled() ? 1 : 0) + (isVideoEnabled() ? 1 : 0);
        return enabled > 1;
    }
}
