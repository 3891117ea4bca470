/*
 * Robolectric tests for BridgeWebView's message bridge in both directions. A page call goes
 * through NativeBridge.send, reaches the registered handler on the main looper, and the answer is
 * evaluated as JavaScript under the page's callback id, with code 200 on success and 300 for an
 * unknown handler. An app call through callHandler gets a native callback id, and
 * NativeBridge.response with that id reaches the callback once.
 */
package tv.yixia.bobo.base.web.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {

    @Test
    public void aPageCallReachesItsHandlerAndTheAnswerGoesBackUnderItsCallbackId() {
        BridgeWebView view = new BridgeWebView(RuntimeEnvironment.getApplication());
        final AtomicReference<String> got = new AtomicReference<>();
        // The handler gets the page's data as a raw JSON string. getCallback returning null plays
        // no part in this flow.
        view.registerHandler("setNativeTitle", new JsBridgeHandler() {
            @Override
            public void handle(String data, JsCallback callback) {
                got.set(data);
                callback.onCallBack(BridgeWebView.JsResult.success());
            }

            @Override
            public JsCallback getCallback() {
                return null;
            }
        });
        // The bridge object registered as the JavaScript interface under NATIVE_NAME, which is
        // what the page's script calls.
        BridgeWebView.NativeBridge bridge =
                (BridgeWebView.NativeBridge) shadowOf(view).getJavascriptInterface(BridgeWebView.NATIVE_NAME);

        // Handler name, JSON data and the page's callback id, in that order.
        bridge.send("setNativeTitle", "{\"title\":\"t\"}", "js_cb_1");
        // The handler only runs once the main looper runs the dispatched call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"title\":\"t\"}", got.get());
        String js = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("WebViewJavascriptBridge._handleResponseFromNative(\"js_cb_1\","));
        // The answer's JSON sits inside a JavaScript string, so its quotes reach the script
        // escaped. Code 200 is expected for the success answer.
        assertTrue(js, js.contains("\\\"code\\\":200"));

        // No handler is registered under "nobody", so the answer is expected to carry code 300.
        bridge.send("nobody", "{}", "js_cb_2");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\\\"code\\\":300"));
    }

    @Test
    public void thePageAnswerToAnAppCallReachesItsCallbackOnce() {
        BridgeWebView view = new BridgeWebView(RuntimeEnvironment.getApplication());
        final AtomicReference<String> answer = new AtomicReference<>();
        // The first app call on a fresh view is expected to get the callback id native_cb_1.
        view.callHandler("cbReloadPage", "{}", answer::set);
        String js = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"callbackId\":\"native_cb_1\""));
        BridgeWebView.NativeBridge bridge =
                (BridgeWebView.NativeBridge) shadowOf(view).getJavascriptInterface(BridgeWebView.NATIVE_NAME);

        // The page's answer with the matching id passes its raw data to the callback.
        bridge.response("native_cb_1", "{\"code\":300}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"code\":300}", answer.get());
        answer.set(null);
        // A second answer with the same id is expected to be dropped, so the callback is removed
        // after its first use.
        bridge.response("native_cb_1", "again");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, answer.get());
    }
}
