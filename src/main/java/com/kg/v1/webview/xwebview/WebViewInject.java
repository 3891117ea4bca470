package com.kg.v1.webview.xwebview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * What the app's web pages call on the native side (bbJsCommunicate's other way): each request,
 * an action and its JSON params, goes to the page's handler as message WHAT_JS_REQUEST. An article
 * page (BbNewsDetailsFragment) also tells of taps on its author, follow button and pictures, its
 * title's height and its video's place, as messages 21 to 26. A web page (BaseWebViewFragment)
 * asks for a scheme jump, a call, a download, the swipe back off, the page closed, its title set
 * and, on an ad's page, an app checked, installed or opened or a link opened in the browser, as
 * messages 6 to 8, 16, 17 and 27 to 31.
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

    /** The article's author was tapped: message 21 with the author's user id. */
    @JavascriptInterface
    public void openUser(String userId) {
        send(21, 0, userId, null);
    }

    /** The article's follow button was tapped: message 22. */
    @JavascriptInterface
    public void follow() {
        send(22, 0, null, null);
    }

    /** A picture was tapped: message 23 with all the pictures' urls (joined by ';') and its index. */
    @JavascriptInterface
    public void openImages(String urls, int index) {
        send(23, index, urls, null);
    }

    /** The article's title block is height dp high: message 24. */
    @JavascriptInterface
    public void setTitleHeight(int height) {
        send(24, height, null, null);
    }

    /** Where the article's video stands in the page, in dp: message 25. */
    @JavascriptInterface
    public void setVideoPosition(int left, int top, int width, int height) {
        Bundle bundle = new Bundle();
        bundle.putInt("left", left);
        bundle.putInt("top", top);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        send(25, 0, null, bundle);
    }

    /** A picture was tapped to be shown large: message 26. */
    @JavascriptInterface
    public void showLargeImage() {
        send(26, 0, null, null);
    }

    /** Jumps to the app's page that scheme names (and closes the web page): message 6. */
    @JavascriptInterface
    public void schemeJump(String scheme) {
        send(6, 0, scheme, null);
    }

    /** Calls number (an ad's own phone number goes first): message 7. */
    @JavascriptInterface
    public void callPhone(String number) {
        send(7, 0, number, null);
    }

    /** Downloads the app at url (an ad's download): message 8. */
    @JavascriptInterface
    public void download(String url) {
        send(8, 0, url, null);
    }

    /** switchState true while the page takes sideways swipes itself (swipe back is off): message 16. */
    @JavascriptInterface
    public void setSwitchState(boolean switchState) {
        send(16, 0, switchState, null);
    }

    /** Closes the page: message 17. */
    @JavascriptInterface
    public void requestBackExit() {
        send(17, 0, null, null);
    }

    /** Sets the page's title: message 27. */
    @JavascriptInterface
    public void setNativeTitle(String title) {
        send(27, 0, title, null);
    }

    /** Whether the app packageName is installed, answered by CheckInstall_Return(1 or 0): message 28. */
    @JavascriptInterface
    public void CheckInstall(String packageName) {
        send(28, 0, packageName, null);
    }

    /** Installs the app downloaded from installPath (downloading it first if needed): message 29. */
    @JavascriptInterface
    public void InstallApp(String installPath) {
        send(29, 0, installPath, null);
    }

    /** Opens the app packageName: message 30. */
    @JavascriptInterface
    public void OpenApp(String packageName) {
        send(30, 0, packageName, null);
    }

    /** Opens url in the default browser: message 31. */
    @JavascriptInterface
    public void openDefaultBrowser(String url) {
        send(31, 0, url, null);
    }

    private void send(int what, int arg1, Object obj, Bundle data) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what, arg1, 0, obj);
            if (data != null) {
                msg.setData(data);
            }
            handler.sendMessage(msg);
        }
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
