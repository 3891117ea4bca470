package imagetarget;

import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * Shows the loaded drawable in its ImageView (Glide's DrawableImageViewTarget).
 */
public class ImageDrawableTarget extends DrawableImageViewTarget {

    public ImageDrawableTarget(ImageView view) {
        super(view);
    }
}
