/*
 * Checks that WebViewInjectV2.callJs builds a javascript: URL calling bbJsCommunicate with the
 * event name and the data as single-quoted arguments, and that an apostrophe in the data is
 * escaped so it does not end the string early.
 */
package tv.yixia.bb.cyvatro.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the app tells a web page's script through bbJsCommunicate. */
@RunWith(RobolectricTestRunner.class)
public class WebViewInjectV2Test {

    @Test
    public void aBookTitleWithAnApostropheStaysInsideTheScriptsString() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());

        WebViewInjectV2.callJs(webView, "afterRewardAd", "{\"bookName\":\"Tom's Tale\"}");

        // The expected text is Tom\'s: the Java literal \\' is a backslash before the apostrophe,
        // and the double quotes need no escape inside single quotes.
        assertEquals("javascript:bbJsCommunicate('afterRewardAd','{\"bookName\":\"Tom\\'s Tale\"}')",
                shadowOf(webView).getLastLoadedUrl());
    }
}
