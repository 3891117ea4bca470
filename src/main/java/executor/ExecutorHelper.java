package executor;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * The transition of the floating button's image: a cross-fade.
 */
public final class ExecutorHelper {

    private ExecutorHelper() {
    }

    public static DrawableTransitionOptions get() {
        return DrawableTransitionOptions.withCrossFade();
    }
}
