package com.cmcm.cmgame.http;

import org.json.JSONObject;

import com.cmcm.cmgame.adconfig.AppUtils2;

/**
 * Part of the game SDK stand-in (the SDK itself is not part of this build): the common values
 * of the SDK's requests, as a JSON object: the app's key and channel at the SDK.
 */
public class CommonParamsBuilder {

    public String build() {
        JSONObject common = new JSONObject();
        try {
            common.put("app_key", AppUtils2.getAppKey());
            common.put("channel", AppUtils2.getChannelId());
        } catch (Exception ignored) {
        }
        return common.toString();
    }
}
