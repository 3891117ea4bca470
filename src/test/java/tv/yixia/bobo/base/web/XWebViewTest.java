package tv.yixia.bobo.base.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** The back key walks the page history and lets the screen close once there is none. */
@RunWith(RobolectricTestRunner.class)
public class XWebViewTest {

    @Test
    public void backGoesToThePreviousPageUntilTheFirst() {
        XWebView webView = new XWebView(RuntimeEnvironment.getApplication());
        // The history the engine keeps as the two pages open.
        ShadowWebView history = Shadows.shadowOf(webView);
        history.pushEntryToHistory("http://127.0.0.1/a");
        history.pushEntryToHistory("http://127.0.0.1/b");

        assertTrue(webView.handleBack());
        assertEquals(1, history.getGoBackInvocations());
        assertFalse(webView.handleBack());
    }
}
