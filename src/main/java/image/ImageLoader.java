package image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import transform.RoundedCornersTransform;

/**
 * Image loading of the game center pages, on Glide. Styles: 0 plain, 1 rounded corners, 2 a
 * circle (avatars).
 */
public class ImageLoader {

    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_ROUNDED = 1;
    public static final int STYLE_CIRCLE = 2;

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Loads url into view as it is. */
    public static void load(Context context, String url, ImageView view) {
        INSTANCE.load(context, view, url, STYLE_PLAIN);
    }

    public void load(Context context, ImageView view, String url, int style) {
        if (context == null || view == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (style == STYLE_CIRCLE) {
            options = options.circleCrop();
        } else if (style == STYLE_ROUNDED) {
            options = options.transform(new RoundedCornersTransform(context, 4));
        }
        Glide.with(context).load(url).apply(options).into(view);
    }

    public void loadImage(Context context, ImageView view, String url) {
        load(context, view, url, STYLE_PLAIN);
    }

    public void loadImage(Context context, ImageView view, String url, int style) {
        load(context, view, url, style);
    }

    public void loadImageWithStyle(Context context, ImageView view, String url, int style) {
        load(context, view, url, style);
    }
}
