package video.yixia.tv.lab.system;

import android.content.Context;
import android.os.Build;

/**
 * What this device can decode of WebP. Lossless and transparent WebP decodes from Android 4.3
 * (API 18) on.
 */
public final class WebPUtils {

    /** checkWebpSupported: full support. */
    public static final int SUPPORT_FULL = 0;
    /** checkWebpSupported: lossy WebP only. */
    public static final int SUPPORT_LOSSY_ONLY = 1;

    private WebPUtils() {
    }

    public static boolean supportLosslessAndTransparentWebp(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /** 0 when every kind of WebP decodes; 1 when only lossy WebP does. */
    public static int checkWebpSupported(Context context) {
        return supportLosslessAndTransparentWebp(context) ? SUPPORT_FULL : SUPPORT_LOSSY_ONLY;
    }
}
