/*
 * Checks that WebViewInject hands a page request to the Handler it was built with as a message,
 * and refuses a request whose action is empty. The valid call returns an empty string at once, but
 * the message is only delivered when the main looper runs, so every check on the handler's side
 * comes after idle().
 */
package com.kg.v1.webview.xwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A web page's request reaches the page's handler; one without an action is refused. */
@RunWith(RobolectricTestRunner.class)
public class WebViewInjectTest {

    @Test
    public void aRequestReachesTheHandlerAndOneWithoutActionIsRefused() {
        final List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message once handleMessage returns, so a copy is kept to
                // read later.
                messages.add(Message.obtain(msg));
            }
        };
        WebViewInject inject = new WebViewInject(handler);

        assertEquals("", inject.communicate("showRewardAd", "{\"id\":1}"));
        assertTrue(inject.communicate("", "{}").contains("error"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, messages.size());
        assertEquals(32, messages.get(0).what);
        WebViewInject.JsRequest request = (WebViewInject.JsRequest) messages.get(0).obj;
        assertEquals("showRewardAd", request.getAction());
        assertEquals("{\"id\":1}", request.getParams());
    }
}
