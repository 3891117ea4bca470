package video.yixia.tv.bbuser.crop;

import android.graphics.BitmapFactory;

/**
 * Sizes of image files.
 */
public final class CropUtils {

    private CropUtils() {
    }

    /** The width and height of the image at path, read from its header; {0, 0} when it has none. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return new int[]{Math.max(0, bounds.outWidth), Math.max(0, bounds.outHeight)};
    }
}
