/*
 * Decides how ad web pages and deep links are handled by matching a scheme or URL against
 * comma-separated lists read from GlobalConfig2. Two checks fall back to built-in arrays when
 * their config is empty, matching schemes exactly, while the three URL checks test for a
 * configured substring and otherwise return false. handleSchemeUrl is the main path: it parses the
 * URL, looks the scheme up in a JSON array config that can reload a page in the WebView or launch
 * an intent, and otherwise hands schemes from isThirdPartyScheme to AppUtils.doDeepLinkJump.
 */
package com.kg.v1.ads.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.GlobalConfig2;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.AppUtils;

public class AdSchemeJumpHelper {
    /**
     * Consulted by isThirdPartyScheme only when its config is empty.
     */
    public static final String[] BUILT_IN_SCHEMES = new String[]{"alipay", "alipayshare", "taobao", "bobobobo",
            "itaobao", "tbopen", "tmall", "itmall", "openapp.jdmobile", "dianping", "meituan0000", "imeituan", "suning", "vipshop", "newsapp"};
    /**
     * Consulted by isSkipWelcomeScheme only when its config is empty.
     */
    public static final String[] LEGACY_SCHEMES = new String[]{"vivo"};

    /**
     * A non-empty config replaces the built-in list entirely: with config "a,b", "vivo" returns
     * false. Matching is exact and case-sensitive, and entries are not trimmed, so "a, b" yields "
     * b".
     */
    public static boolean isSkipWelcomeScheme(String schemed) {
        String[] expectedSchemes;
        String config = GlobalConfig2.getInstance().getString("bobo.ad.schemed.skip.welcome", "");
        if (!TextUtils.isEmpty(config)) {
            DebugLog.i("AdSchemeJumpHelper", "走云配");
            // String.split drops trailing empty strings, so "a," gives just ["a"].
            if (config.contains(",")) {
                expectedSchemes = config.split(",");
            } else {
                expectedSchemes = new String[]{config};
            }
        } else {
            expectedSchemes = null;
        }
        // The length check matters for a config of only commas: "," splits to an empty array, and
        // the built-in list is used instead.
        if (expectedSchemes != null && expectedSchemes.length > 0) {
            int len = expectedSchemes.length;
            for (int i = 0; i < len; i++) {
                if (TextUtils.equals(expectedSchemes[i], schemed)) {
                    return true;
                }
            }
            return false;
        }
        DebugLog.i("AdSchemeJumpHelper", "走内置");
        for (String s : LEGACY_SCHEMES) {
            if (TextUtils.equals(s, schemed)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same shape as isSkipWelcomeScheme, with its own config key and BUILT_IN_SCHEMES as the
     * fallback.
     */
    public static boolean isThirdPartyScheme(String schemed) {
        String[] expectedSchemes;
        String config = GlobalConfig2.getInstance().getString("bobo.ad.third.schemed", "");
        if (!TextUtils.isEmpty(config)) {
            DebugLog.i("AdSchemeJumpHelper", "走云配");
            if (config.contains(",")) {
                expectedSchemes = config.split(",");
            } else {
                expectedSchemes = new String[]{config};
            }
        } else {
            expectedSchemes = null;
        }
        if (expectedSchemes != null && expectedSchemes.length > 0) {
            int len = expectedSchemes.length;
            for (int i = 0; i < len; i++) {
                if (TextUtils.equals(expectedSchemes[i], schemed)) {
                    return true;
                }
            }
            return false;
        }
        DebugLog.i("AdSchemeJumpHelper", "走内置");
        for (String s : BUILT_IN_SCHEMES) {
            if (TextUtils.equals(s, schemed)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWebOpenFile(String url) {
        String[] expectedSchemes;
        String config = GlobalConfig2.getInstance().getString("bobo.ad.web.open.file", "");
        if (!TextUtils.isEmpty(config)) {
            DebugLog.i("isExpectWebOpenFile", "走云配");
            if (config.contains(",")) {
                expectedSchemes = config.split(",");
            } else {
                expectedSchemes = new String[]{config};
            }
        } else {
            expectedSchemes = null;
        }
        if (expectedSchemes != null && expectedSchemes.length > 0) {
            for (String s : expectedSchemes) {
                if (!TextUtils.isEmpty(url) && url.contains(s)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Same substring rule as isWebOpenFile, read from its own config key, with no built-in
     * fallback.
     */
    public static boolean isWebResumeReload(String url) {
        String[] expectedSchemes;
        String config = GlobalConfig2.getInstance().getString("bobo.web.resume.reload", "");
        if (!TextUtils.isEmpty(config)) {
            DebugLog.i("isExpectWebOpenFile", "走云配");
            if (config.contains(",")) {
                expectedSchemes = config.split(",");
            } else {
                expectedSchemes = new String[]{config};
            }
        } else {
            expectedSchemes = null;
        }
        if (expectedSchemes != null && expectedSchemes.length > 0) {
            for (String s : expectedSchemes) {
                if (!TextUtils.isEmpty(url) && url.contains(s)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Same substring rule again under its own key; an empty config disables it for every URL.
     */
    public static boolean isWebSwipeEnabled(String url) {
        String[] expectedSchemes;
        String config = GlobalConfig2.getInstance().getString("bb_ad_web_swipeenabled", "");
        if (!TextUtils.isEmpty(config)) {
            DebugLog.i("isExpectWebOpenFile", "走云配");
            if (config.contains(",")) {
                expectedSchemes = config.split(",");
            } else {
                expectedSchemes = new String[]{config};
            }
        } else {
            expectedSchemes = null;
        }
        if (expectedSchemes != null && expectedSchemes.length > 0) {
            for (String s : expectedSchemes) {
                if (!TextUtils.isEmpty(url) && url.contains(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean jumpDeepLink(Context context, String schemeUrl) {
        DebugLog.i("AdSchemeJumpHelper", "doDeepLinkJump schemeUrl = " + schemeUrl);
        return AppUtils.doDeepLinkJump(context, schemeUrl);
    }

    public static boolean isSchemedUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        if (DebugLog.isDebug()) {
            DebugLog.i("intent", "schemed = " + scheme);
        }
        if (TextUtils.isEmpty(scheme) || scheme.startsWith("http") || scheme.startsWith("https")) {
            return false;
        }
        return true;
    }

    /**
     * Returns true once a configured entry names this scheme, whether or not anything was loaded,
     * or else the deep-link result for a third-party scheme; otherwise false, including when any
     * exception is caught.
     */
    public static boolean handleSchemeUrl(Context context, WebView webView, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        String path = uri.getPath();
        String query = uri.getQuery();
        if (DebugLog.isDebug()) {
            DebugLog.i("intent", "schemed = " + scheme);
            DebugLog.i("intent", "authority = " + authority);
            DebugLog.i("intent", "path = " + path);
            DebugLog.i("intent", "query = " + query);
        }
        try {
            // Expected as a JSON array of objects with "name" and an optional "jump", e.g.
            // [{"name":"foo","jump":1}].
            String config = GlobalConfig2.getInstance().getString("bobo.ad.schemed", null);
            if (!TextUtils.isEmpty(config)) {
                JSONArray schemes = new JSONArray(config);
                // The first entry whose name equals the scheme decides the result and ends the
                // loop.
                for (int i = 0; i < (schemes == null ? 0 : schemes.length()); i++) {
                    JSONObject item = new JSONObject(schemes.get(i).toString());
                    if (TextUtils.equals(scheme, item.optString("name"))) {
                        if (!TextUtils.isEmpty(query)) {
                            try {
                                // the query carries a JSON object after "params=" holding the url to load
                                String params = query.replace("params=", "");
                                String loadUrl = new JSONObject(params).getString("url");
                                DebugLog.i("intent", "loadUrl = " + loadUrl);
                                String loadScheme = Uri.parse(loadUrl).getScheme();
                                if ("http".equalsIgnoreCase(loadScheme) || "https".equalsIgnoreCase(loadScheme)) {
                                    webView.clearHistory();
                                    webView.loadUrl(loadUrl);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // optInt gives 0 when "jump" is absent, so only an explicit 1 launches an
                        // intent that carries the original uri as data and no action.
                        if (item.optInt("jump") == 1) {
                            Intent intent = new Intent();
                            intent.setData(uri);
                            context.startActivity(intent);
                        }
                        return true;
                    }
                }
            }
            // Reached when the config is empty or no entry matches; malformed config JSON skips
            // this and ends in the catch.
            if (isThirdPartyScheme(scheme)) {
                return jumpDeepLink(context, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
