package tv.yixia.component.third.net.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;

/**
 * Helpers around URLs and request failures.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    /** The query parameters of a URL as strings in a Bundle; a URL without a query gives an empty one. */
    public static Bundle createQueryParamsFormUrlWithBundle(String url) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(url)) {
            return bundle;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return bundle;
        }
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        return bundle;
    }

    /** True when the failure comes from the app lacking network permission. */
    public static boolean isPermissionException(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof SecurityException) {
                return true;
            }
            String message = t.getMessage();
            if (message != null && (message.contains("EPERM") || message.contains("Permission denied"))) {
                return true;
            }
            if (t.getCause() == t) {
                break;
            }
        }
        return false;
    }

    /** True when the request was cancelled rather than failed. */
    public static boolean isUserCancelException(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof IOException && "Canceled".equalsIgnoreCase(t.getMessage())) {
                return true;
            }
            if (t.getCause() == t) {
                break;
            }
        }
        return false;
    }
}
