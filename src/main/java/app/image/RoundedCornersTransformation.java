/*
 * A Glide transformation that center-crops a bitmap to the requested size, then redraws it with
 * rounded corners of a fixed radius. transform lets CenterCrop produce the cropped bitmap, and
 * roundBitmap paints it through a BitmapShader into a pooled or new bitmap. Cache key, equality
 * and hash all combine the class ID with the radius, so instances with equal radii count as the
 * same transformation.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import bb.CurrentUserHolder;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RoundedCornersTransformation extends CenterCrop {

    private static final String ID = "app.image.RoundedCornersTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int roundingRadius;

    public RoundedCornersTransformation(int roundingRadius) {
        // A radius of zero or less fails this checkArgument call before the field is set.
        CurrentUserHolder.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");
        this.roundingRadius = roundingRadius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap transform = super.transform(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, transform);
    }

    // Draws the input through a clamped shader into a rounded rectangle of the same size.
    private Bitmap roundBitmap(BitmapPool pool, Bitmap input) {
        if (input == null) {
            return null;
        }

        Bitmap result = pool.get(input.getWidth(), input.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(input.getWidth(), input.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(input, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, input.getWidth(), input.getHeight());
        // The radius is in pixels of the cropped bitmap. For example, 20 on a 100x100 result
        // curves each corner over 20 pixels.
        canvas.drawRoundRect(rectF, roundingRadius, roundingRadius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        digest.update(ID_BYTES);
        // The radius is added as four big-endian bytes after the ID, so radii 8 and 16 give
        // different disk cache keys.
        digest.update(ByteBuffer.allocate(4).putInt(roundingRadius).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation
                && ((RoundedCornersTransformation) o).roundingRadius == roundingRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + roundingRadius;
    }

}
