package tv.yixia.component.third.image;

import android.graphics.Bitmap;

/**
 * Receives the bitmap of ImageLoader2.loadBitmap on the main thread; null when the load failed.
 */
public abstract class BitmapLoadCallback {

    public abstract void onBitmapLoaded(Bitmap bitmap);
}
