package video.yixia.tv.lab.system;

import android.content.Context;
import android.os.Build;

/**
 * What WebP images this device can decode: lossy WebP from Android 4.0 (API 14), lossless and
 * transparent WebP from Android 4.3 (API 18).
 */
public final class WebPUtils {
    /** No WebP decoding. */
    public static final int WEBP_NONE = 0;
    /** Lossy WebP only. */
    public static final int WEBP_LOSSY = 1;
    /** Lossy, lossless and transparent WebP. */
    public static final int WEBP_LOSSLESS_TRANSPARENT = 2;

    private WebPUtils() {
    }

    public static boolean supportLosslessAndTransparentWebp(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /** One of WEBP_NONE, WEBP_LOSSY and WEBP_LOSSLESS_TRANSPARENT. */
    public static int checkWebpSupported(Context context) {
        if (supportLosslessAndTransparentWebp(context)) {
            return WEBP_LOSSLESS_TRANSPARENT;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? WEBP_LOSSY : WEBP_NONE;
    }
}
