package target;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import transition.TargetTransition;

/**
 * A Glide target that hands the loaded resource to onResourceReady (Glide's SimpleTarget), with
 * Glide's transition seen as a TargetTransition.
 */
public abstract class ImageTarget<R> extends SimpleTarget<R> {

    public abstract void onResourceReady(@NonNull R resource, @Nullable TargetTransition<? super R> transition);

    @Override
    public final void onResourceReady(@NonNull R resource, @Nullable final Transition<? super R> transition) {
        TargetTransition<R> targetTransition = null;
        if (transition != null) {
            targetTransition = new TargetTransition<R>() {
                @Override
                public boolean transition(R current, ViewAdapter adapter) {
                    return transition.transition(current, adapter);
                }
            };
        }
        onResourceReady(resource, targetTransition);
    }
}
