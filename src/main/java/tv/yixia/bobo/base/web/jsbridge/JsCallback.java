package tv.yixia.bobo.base.web.jsbridge;

/**
 * Gets the answer of one bridge call: the page's answer to a call from the app, or the app's
 * answer to a call from the page.
 */
public interface JsCallback {

    /** The answer, a JSON text. */
    void onResult(String result);

    /** Hands a handler's result on as its JSON text. */
    default void onCallBack(BridgeWebView.JsResult result) {
        onResult(result.toString());
    }
}
