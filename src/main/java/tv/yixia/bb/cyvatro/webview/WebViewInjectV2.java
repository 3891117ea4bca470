/*
 * Two-way bridge between page JavaScript and the activity. Page scripts call communicate, which
 * WebView runs on its JavaScript bridge thread; it checks the action, strips surrounding quotes
 * from the params and checks that they parse as JSON, then posts a JsMessage to the handler so the
 * activity deals with it on its own thread. callJs goes the other way, calling the page's global
 * bbJsCommunicate through a javascript: url with both arguments escaped.
 */
package tv.yixia.bb.cyvatro.webview;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * JS注入类
 */
public class WebViewInjectV2 {

    protected Handler handler;

    /**
     * Message what used by activities to recognise messages posted by communicate.
     */
    public static final int WHAT_JS_MESSAGE = 8192;

    /**
     * Action names shared by both directions; it is declared as an annotation only to mark
     * parameters that take these values.
     */
    public @interface JsActions {
        String SHOW_REWARD_AD = "showRewardAd";
        String BLANK = "";
        String AFTER_REWARD_AD = "afterRewardAd";
        String AFTER_NEXT_STEP_WITH_AD = "afterNexStepWithAd";
    }

    public @interface JsParamKeys {
        String FROM = "from";
        String BOOK_NAME = "bookName";
        String CHAPTER = "chapter";
    }

    public WebViewInjectV2(@NonNull Handler handler){
        this.handler = handler;
    }


    /**
     * 与js页面交互
     *
     * @return 错误信息
     */
    @JavascriptInterface
    public String communicate(@NonNull @JsActions String what, @Nullable String params){

        if (DebugLog.isDebug()) {
            DebugLog.d("WebViewInjectV2", "what = " + what + "; jsonParams = " + params);
        }

        if (TextUtils.isEmpty(what)) {
            // An empty action is refused with an error JSON string and nothing is posted.
            return "{\"error\":\"params what can't be null\"}";
        }

        if (!TextUtils.isEmpty(params)) {
            // Only one pair of outer quotes is removed, e.g. "\"{}\"" becomes "{}"; inner escapes
            // are left as they are.
            if (params.startsWith("\"") && params.endsWith("\"")) {
                params = params.substring(1, params.length() - 1);
            }
            try {
                // The JSON is parsed only to check and log it; params that do not parse are posted
                // as null, but the message is still sent.
                JSONObject jsonObject = new JSONObject(params);

                if (DebugLog.isDebug()) {
                    String from = jsonObject.optString("from");
                    DebugLog.e("WebViewInjectV2", from);
                }

                String bookName = jsonObject.optString("bookName");

                if (DebugLog.isDebug()) {
                    DebugLog.e("WebViewInjectV2",bookName);
                }


            } catch (Exception e) {
                e.printStackTrace();
                params = null;
            }
        }

        // Without a handler nothing is posted.
        if (null != handler) {
            Message msg = handler.obtainMessage(WHAT_JS_MESSAGE);
            msg.obj = new JsMessage(what, params);
            handler.sendMessage(msg);
        }

        // An empty string tells the page the call was accepted.
        return "";
    }

    /**
     * 调用js
     */
    public static void callJs(@NonNull WebView webView, @NonNull @JsActions String what, @Nullable String jsonParams) {

        if (webView == null) {
            return;
        }

        if (TextUtils.isEmpty(what)) {
            return;
        }

        // E.g. action "afterRewardAd" with {"freeTime":0} gives
        // javascript:bbJsCommunicate('afterRewardAd','{"freeTime":0}'); null params arrive as the
        // string 'null'.
        String url = String.format("javascript:bbJsCommunicate('%s','%s')", jsString(what), jsString(jsonParams));
        if (DebugLog.isDebug()) {
            DebugLog.d("WebViewInjectV2", url + "");
        }

        webView.loadUrl(url);
    }

    /**
     * value as the inside of a single-quoted script string in a javascript: url: backslashes and
     * quotes escaped, and '%' written as %25 so that the url's decoding gives it back unchanged.
     */
    public static String jsString(@Nullable String value) {
        // Backslashes are escaped first so the backslashes added for quotes are not doubled, e.g.
        // a'b%c becomes a\'b%25c.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("%", "%25");
    }

    /**
     * Inner non-static class holding one action and its params as posted to the handler.
     */
    public class JsMessage {
        final String what;
        final String params;

        public JsMessage(String what, String params) {
            this.what = what;
            this.params = params;
        }

        public String getWhat() {
            return what;
        }

        public String getParams() {
            return params;
        }
    }

}
