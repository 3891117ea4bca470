/*
 * Glide bitmap transformation for banner images: transform first center-crops the source to the
 * requested output size, then rounds the corners of that crop by a pixel radius fixed at
 * construction. equals, hashCode and updateDiskCacheKey are all derived from the class id and that
 * radius, so Glide treats two instances with the same radius as the same transformation in its
 * memory and disk caches.
 */
package transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.TypedValue;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Banner images: cropped to fill their view, corners rounded by a radius in dp.
 */
public class BannerTransformation extends BitmapTransformation {

    /**
     * Part of the disk cache key together with the radius, so changing this text makes banners
     * cached earlier no longer match.
     */
    private static final String ID = "transform.BannerTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int radius;

    public BannerTransformation(int radiusDp) {
        // Converts dp to pixels with the system display metrics, rounds, and clamps to at least 1:
        // 4 dp at density 2.0 gives 8 px, and 0 dp still gives 1 px.
        this.radius = Math.max(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                radiusDp, Resources.getSystem().getDisplayMetrics())));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first puts the rounded corners on the edges of the final output size rather
        // than on the edges of the uncropped source.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BannerTransformation && ((BannerTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: instances with the same radius get the same hash.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius as four big-endian bytes, so banners with different radii are cached apart.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
