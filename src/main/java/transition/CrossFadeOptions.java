package transition;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * The cross-fade of drawables as Glide gives it.
 */
public final class CrossFadeOptions {

    private CrossFadeOptions() {
    }

    public static DrawableTransitionOptions withCrossFade() {
        return DrawableTransitionOptions.withCrossFade();
    }
}
