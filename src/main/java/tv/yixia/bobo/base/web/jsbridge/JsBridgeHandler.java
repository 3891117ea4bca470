package tv.yixia.bobo.base.web.jsbridge;

/**
 * Handles the page's calls of one function name; it answers through the callback it is given.
 */
public interface JsBridgeHandler {

    void handle(String data, JsCallback callback);

    /** The callback of the last call handled. */
    JsCallback getCallback();
}
