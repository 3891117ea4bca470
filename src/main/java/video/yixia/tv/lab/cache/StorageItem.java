package video.yixia.tv.lab.cache;

import android.os.StatFs;

/**
 * One storage the app can write its downloads to: its root folder and, read when asked, its size.
 */
public class StorageItem {

    public final String path;

    public StorageItem(String path) {
        this.path = path;
    }

    /** Total and used bytes of the storage, or null when it can't be read. */
    public StorageSize getStoragSize() {
        try {
            StatFs stat = new StatFs(path);
            StorageSize size = new StorageSize();
            size.totalsize = stat.getBlockCountLong() * stat.getBlockSizeLong();
            size.usedsize = size.totalsize - stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            return size;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static class StorageSize {
        public long totalsize;
        public long usedsize;
    }
}
