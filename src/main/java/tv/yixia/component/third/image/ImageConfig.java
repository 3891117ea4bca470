package tv.yixia.component.third.image;

import android.app.ActivityManager;
import android.content.Context;

/**
 * How image memory is handled on this device.
 */
public final class ImageConfig {

    private ImageConfig() {
    }

    /**
     * Whether lists free their images when their screen goes: on low-RAM devices, and where the
     * app gets at most 128 MB of heap.
     */
    public static boolean isClearOnDestroy(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && (manager.isLowRamDevice() || manager.getMemoryClass() <= 128);
    }
}
