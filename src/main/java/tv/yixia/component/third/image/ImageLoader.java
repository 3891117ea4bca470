/*
 * Adapts ImageLoader2 for callers that pass one int instead of RequestOptions: each entry point
 * ends in ImageLoader2.loadImage, and the options method turns the int into RequestOptions. The
 * class keeps no state beyond its singleton, and the alias methods differ only in name.
 */
package tv.yixia.component.third.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Simple Glide loads into an ImageView.
 * An int passed to loadImage or load is either a drawable resource shown while loading, or one
 * of the styles STYLE_CIRCLE and STYLE_ROUNDED.
 */
public final class ImageLoader {

    public static final int STYLE_CIRCLE = 2;
    public static final int STYLE_ROUNDED = 3;

    private static final int ROUNDED_RADIUS_DP = 8;

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static void load(Context context, String url, ImageView view) {
        INSTANCE.loadImage(context, view, url);
    }

    public void loadImage(Context context, ImageView view, String url) {
        ImageLoader2.getInstance().loadImage(context, view, url, new RequestOptions());
    }

    public void loadImage(Context context, ImageView view, String url, int placeholderOrStyle) {
        ImageLoader2.getInstance().loadImage(context, view, url, options(context, placeholderOrStyle));
    }

    public void load(Context context, ImageView view, String url, int placeholderOrStyle) {
        loadImage(context, view, url, placeholderOrStyle);
    }

    public void displayImage(Context context, ImageView view, String url, int placeholderOrStyle) {
        loadImage(context, view, url, placeholderOrStyle);
    }

    public void loadImageWithStyle(Context context, ImageView view, String url, int style) {
        loadImage(context, view, url, style);
    }

    /** Resource ids carry a package byte (0x7f, 0x01); the small style numbers do not. */
    private static RequestOptions options(Context context, int placeholderOrStyle) {
        RequestOptions options = new RequestOptions();
        if (placeholderOrStyle == STYLE_CIRCLE) {
            return options.circleCrop();
        }
        if (placeholderOrStyle == STYLE_ROUNDED) {
            // Without a context the density is taken as 1, which gives an 8 px radius.
            float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
            // At density 2.75 the radius is 8 × 2.75 = 22 px; Math.max keeps it at least 1 px.
            return options.transform(new RoundedCorners(Math.max(1, (int) (ROUNDED_RADIUS_DP * density))));
        }
        // The unsigned shift keeps only the top byte: 0x7f010023 >>> 24 is 0x7f, so that value is
        // used as a placeholder, while 0 or 1 gives 0.
        if ((placeholderOrStyle >>> 24) != 0) {
            // The same drawable is also shown if the load fails.
            return options.placeholder(placeholderOrStyle).error(placeholderOrStyle);
        }
        // Any other small number, such as 0, loads with no placeholder and no transform.
        return options;
    }
}
