package tv.yixia.bobo.base.web.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a two-way bridge to its page. The page calls the app's handlers by name through
 * window.WebViewJavascriptBridge.callHandler (WebViewJavascriptBridge.js), which reaches the
 * interface object "WebViewJavascriptBridgeNative"; the app calls the page's handlers with
 * callHandler. Each call's answer comes back to its callback, on the main thread.
 */
public class BridgeWebView extends WebView {

    public static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";

    static final int CODE_SUCCESS = 200;
    static final int CODE_FAIL = 300;

    private final Map<String, JsBridgeHandler> handlers = new HashMap<>();
    private final Map<String, JsCallback> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int callbackCount;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
    }

    public void registerHandler(String name, JsBridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** Calls the page's handler of that name with data; the page's answer goes to callback. */
    public void callHandler(String name, String data, JsCallback callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", name);
            message.put("data", data);
            if (callback != null) {
                String id = "native_cb_" + (++callbackCount);
                callbacks.put(id, callback);
                message.put("callbackId", id);
            }
        } catch (JSONException e) {
            return;
        }
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
    }

    /** The page's call of a handler: dispatched to the handler registered under its name. */
    void dispatch(final String name, final String data, final String callbackId) {
        JsBridgeHandler handler = handlers.get(name);
        JsCallback answer = new JsCallback() {
            @Override
            public void onResult(String result) {
                if (callbackId != null && callbackId.length() > 0) {
                    evaluateJavascript("WebViewJavascriptBridge._handleResponseFromNative("
                            + JSONObject.quote(callbackId) + "," + JSONObject.quote(result) + ");", null);
                }
            }
        };
        if (handler == null) {
            answer.onCallBack(JsResult.fail("no handler: " + name));
        } else {
            handler.handle(data, answer);
        }
    }

    /** The page's answer to a callHandler call. */
    void respond(String callbackId, String data) {
        JsCallback callback = callbacks.remove(callbackId);
        if (callback != null) {
            callback.onResult(data);
        }
    }

    /** The page side's entry; it runs on the WebView's JavaScript thread and hands on to the main thread. */
    final class NativeBridge {

        @JavascriptInterface
        public void send(final String name, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(name, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    respond(callbackId, data);
                }
            });
        }
    }

    /** A handler's result: code 200 with optional data, or code 300 with a message. */
    public static final class JsResult {

        private final JSONObject json = new JSONObject();

        private JsResult(int code, String key, String value) {
            try {
                json.put("code", code);
                if (value != null) {
                    json.put(key, asJson(value));
                }
            } catch (JSONException e) {
                // put of a known key cannot fail
            }
        }

        public static JsResult success() {
            return new JsResult(CODE_SUCCESS, "data", null);
        }

        /** data goes in as JSON when it is a JSON object, else as text. */
        public static JsResult success(String data) {
            return new JsResult(CODE_SUCCESS, "data", data);
        }

        public static JsResult fail(String msg) {
            return new JsResult(CODE_FAIL, "msg", msg);
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }

    /** The app's message to a page handler: {"code": code, "data": data}. */
    public static final class ResponseMessage {

        private ResponseMessage() {
        }

        public static String build(int code, Map<String, Object> data) {
            JSONObject json = new JSONObject();
            try {
                json.put("code", code);
                json.put("data", data == null ? new JSONObject() : new JSONObject(data));
            } catch (JSONException e) {
                // put of a known key cannot fail
            }
            return json.toString();
        }
    }

    /** An answer that no page gave: {"code": 300, "msg": msg}. */
    public static final class ErrorMessage {

        private ErrorMessage() {
        }

        public static String build(String msg) {
            return JsResult.fail(msg).toString();
        }
    }

    static Object asJson(String value) {
        String text = value.trim();
        if (text.startsWith("{")) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                return value;
            }
        }
        return value;
    }
}
