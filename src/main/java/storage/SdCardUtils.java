package storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free space of the storage downloads go to.
 */
public final class SdCardUtils {

    /** Below this many free bytes the storage counts as full. */
    public static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

    private SdCardUtils() {
    }

    public static boolean isSDFull(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = Environment.getDataDirectory();
        }
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes() < MIN_FREE_BYTES;
        } catch (IllegalArgumentException e) {
            return true;
        }
    }
}
