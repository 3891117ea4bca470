/*
 * Runs network diagnostics through three native checks (DNS, HTTP, ping) against each of three
 * fixed domains. Each check returns an "a|b" string, which is split into two named fields. The
 * per-domain maps are gathered with the error, request URL and id into one JSON object, which is
 * recorded through StatisticManager on a background thread. Everything runs only after
 * NetworkCheckManager.loadLibraries has set LIBRARY_SDT_LOAD_OK.
 */
package com.lanveto.sdt;

import android.text.TextUtils;

import com.mirovex.statistic.StatisticManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkActiveCheck {

    /**
     * Set only by NetworkCheckManager.loadLibraries; when false, requestCheckNetwork does nothing
     * and no native method is reached.
     */
    public static boolean LIBRARY_SDT_LOAD_OK;
    private static final String cSplit = "\\|";

    void requestCheckNetwork(final String err, final String reqUrl, final String reqId) {
        if (LIBRARY_SDT_LOAD_OK) {
            // Each request starts its own thread, so the native checks and the recording run off
            // the caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jo = executeCheckNetwork(err, reqUrl, reqId);
                    StatisticManager.recordNetCheckEvent(jo);
                }
            }).start();
        }
    }

    private JSONObject executeCheckNetwork(String err, String reqUrl, String reqId) {
        String[] urls = new String[]{"api.example", "www.baidu.com", "www.qq.com"};
        JSONArray res_array = new JSONArray();

        for (String domain : urls) {
            // Each domain gets its own map, and the three checks use distinct keys, so putAll
            // never overwrites anything.
            Map<String, String> resMap = new HashMap<>();
            resMap.put("domain", domain);
            Map<String, String> dns_res = checkDns(domain);
            Map<String, String> http_res = checkHttp(domain);
            Map<String, String> ping_res = checkPing(domain);
            resMap.putAll(dns_res);
            resMap.putAll(http_res);
            resMap.putAll(ping_res);
            res_array.put(new JSONObject(resMap));
        }

        JSONObject result = new JSONObject();
        try {
            // A null err becomes an empty string; a null reqUrl or reqId is left out of the JSON,
            // because org.json drops null values.
            result.put("err", err == null ? "" : err);
            result.put("reqUrl", reqUrl);
            result.put("reqId", reqId);
            result.put("result", res_array);
        } catch (JSONException ignored) {
        }
        return result;
    }

    private Map<String, String> checkDns(String domain) {
        Map<String, String> resMap = new HashMap<>();
        String result = CheckDNSStatus(domain);
        // A null or empty result, or one with fewer than two fields, adds no keys for that domain,
        // and fields past the second are ignored. For example, "200|120" from the HTTP check gives
        // http_code 200 and http_rtt 120.
        if (!TextUtils.isEmpty(result)) {
            String[] split = result.split(cSplit);
            if (split.length >= 2) {
                resMap.put("dns_ip", split[0]);
                resMap.put("dns_rtt", split[1]);
            }
        }
        return resMap;
    }

    private Map<String, String> checkHttp(String domain) {
        Map<String, String> resMap = new HashMap<>();
        String result = CheckHttpStatus(domain);
        if (!TextUtils.isEmpty(result)) {
            String[] split = result.split(cSplit);
            if (split.length >= 2) {
                resMap.put("http_code", split[0]);
                resMap.put("http_rtt", split[1]);
            }
        }
        return resMap;
    }

    private Map<String, String> checkPing(String domain) {
        Map<String, String> resMap = new HashMap<>();
        String result = CheckPingStatus(domain);
        if (!TextUtils.isEmpty(result)) {
            String[] split = result.split(cSplit);
            if (split.length >= 2) {
                resMap.put("ping_loss", split[0]);
                resMap.put("ping_rtt", split[1]);
            }
        }
        return resMap;
    }

    /**
     * These native methods resolve only once the libraries from NetworkCheckManager.loadLibraries
     * are loaded.
     */
    public native String CheckDNSStatus(String domain);

    public native String CheckHttpStatus(String domain);

    public native String CheckPingStatus(String domain);

}
