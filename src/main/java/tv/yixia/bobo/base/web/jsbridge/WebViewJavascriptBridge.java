package tv.yixia.bobo.base.web.jsbridge;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Puts the bridge's page side (window.WebViewJavascriptBridge, from the app's assets) into a
 * loaded page.
 */
public final class WebViewJavascriptBridge {

    private WebViewJavascriptBridge() {
    }

    public static void injectJs(WebView view, String assetName) {
        if (view == null) {
            return;
        }
        try {
            InputStream in = view.getContext().getAssets().open(assetName);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                view.evaluateJavascript(out.toString("UTF-8"), null);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
