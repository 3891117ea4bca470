package display;

import android.content.Context;
import android.widget.ImageView;

import image.ImageLoader;

/**
 * The game center's image display under the name its result pages use: the same loading as
 * image.ImageLoader, with its styles (2: a circle).
 */
public class ImageDisplayer {

    private static final ImageDisplayer INSTANCE = new ImageDisplayer();

    private ImageDisplayer() {
    }

    public static ImageDisplayer getInstance() {
        return INSTANCE;
    }

    public void load(Context context, ImageView view, String url, int style) {
        ImageLoader.getInstance().load(context, view, url, style);
    }
}
