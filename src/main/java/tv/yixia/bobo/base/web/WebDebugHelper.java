package tv.yixia.bobo.base.web;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * Whether the app's web pages may be inspected with the WebView's remote debugging: only in a
 * debug run.
 */
public final class WebDebugHelper {

    private WebDebugHelper() {
    }

    public static boolean isDebugEnabled() {
        return DebugLog.isDebug();
    }
}
