package com.kg.v1.webview.xwebview;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * What the app's web pages call on the native side (bbJsCommunicate's other way): each request,
 * an action and its JSON params, goes to the page's handler as message WHAT_JS_REQUEST.
 */
public class WebViewInject {

    public static final int WHAT_JS_REQUEST = 32;

    private final Handler handler;

    public WebViewInject(Handler handler) {
        this.handler = handler;
    }

    /** Hands the action to the page; returns an error message, or "" when it was passed on. */
    @JavascriptInterface
    public String communicate(String action, String params) {
        if (DebugLog.isDebug()) {
            DebugLog.d("WebViewInjectV2", "action = " + action + "; params = " + params);
        }
        if (TextUtils.isEmpty(action)) {
            return "{\"error\":\"params what can't be null\"}";
        }
        if (handler != null) {
            Message msg = handler.obtainMessage(WHAT_JS_REQUEST);
            msg.obj = new JsRequest(action, params);
            handler.sendMessage(msg);
        }
        return "";
    }

    /** One request of a web page. */
    public static class JsRequest {
        private final String action;
        private final String params;

        public JsRequest(String action, String params) {
            this.action = action;
            this.params = params;
        }

        public String getAction() {
            return action;
        }

        public String getParams() {
            return params;
        }
    }
}
