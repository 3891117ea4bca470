package video.yixia.tv.lab.file;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Folder sizes, and bitmaps for sharing.
 */
public final class Utils {

    private Utils() {
    }

    /** The size in bytes of a file, or of all a folder holds; 0 for null or missing. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** The bitmap scaled to the given size. */
    public static Bitmap zoomImage(Bitmap source, double newWidth, double newHeight) {
        if (source == null || source.getWidth() == 0 || source.getHeight() == 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) (newWidth / source.getWidth()), (float) (newHeight / source.getHeight()));
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /** The bitmap as PNG bytes; the bitmap is recycled afterwards when asked. */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
