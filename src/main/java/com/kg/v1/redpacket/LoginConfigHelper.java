/*
 * Loads the sign-in popup config. requestConfig first passes the body stored in preferences to
 * onCacheData. It returns there unless forceRefresh is set or nothing is stored. Otherwise it
 * posts to the check-entry URL, and a body that parses is stored through saveConfig and handed to
 * onServerData. Parse and network failures both go to onError, so a caller may get a cache result,
 * then an error or a server result.
 */
package com.kg.v1.redpacket;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.kg.v1.model.RedPacketInfo;

import app.api.UrlConfig;
import prefs.PreferenceStore;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * The check-entry response that the red packet sign-in popup reads its texts from: the last body is
 * kept in the preferences, handed out first, then replaced by a fresh one from the server.
 */
public class LoginConfigHelper {

    static final String KEY_CONFIG = "bb_red_packet_login_config";
    private static final String REQUEST_TAG = "LoginConfigHelper";

    public interface ConfigCallback {
        void onCacheData(RedPacketInfo info);

        void onServerData(RedPacketInfo info);

        void onError(Exception e);
    }

    public static void saveConfig(String body) {
        // An empty body never replaces the one already kept.
        if (!TextUtils.isEmpty(body)) {
            PreferenceStore.getInstance().putString(KEY_CONFIG, body);
        }
    }

    /**
     * Hands the kept body to onCacheData, then asks the server when forceRefresh is set or nothing
     * is kept yet.
     */
    public static void requestConfig(int requestType, boolean forceRefresh, final ConfigCallback callback) {
        String cached = PreferenceStore.getInstance().getString(KEY_CONFIG, null);
        if (!TextUtils.isEmpty(cached)) {
            try {
                // A stored body that fails to parse reports onError, yet the early return below
                // still applies when forceRefresh is off.
                callback.onCacheData(parse(cached));
            } catch (Exception e) {
                callback.onError(e);
            }
        }
        if (!forceRefresh && !TextUtils.isEmpty(cached)) {
            return;
        }
        // Cancelling the earlier request with the same tag and type means only the newest
        // request's callback lands.
        NetGo.cancel(REQUEST_TAG, requestType);
        NetGo.post(UrlConfig.TaskApiUrls.CheckEntryUrl)
                .tag(REQUEST_TAG).requestType(requestType).submitType("application/x-www-form-urlencoded")
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        String body = response == null ? null : response.getBody();
                        // A null or empty response ends quietly, so no callback fires for it.
                        if (TextUtils.isEmpty(body)) {
                            return;
                        }
                        try {
                            // Parsing comes before saving, so a body that does not parse as
                            // RedPacketInfo is never kept.
                            RedPacketInfo info = parse(body);
                            saveConfig(body);
                            callback.onServerData(info);
                        } catch (Exception e) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        callback.onError(exception);
                    }
                });
    }

    static RedPacketInfo parse(String body) {
        return new Gson().fromJson(body, RedPacketInfo.class);
    }
}
