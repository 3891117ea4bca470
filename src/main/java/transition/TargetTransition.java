package transition;

import com.bumptech.glide.request.transition.Transition;

/**
 * The transition Glide hands an ImageTarget with its resource (Glide's Transition).
 */
public interface TargetTransition<R> extends Transition<R> {
}
