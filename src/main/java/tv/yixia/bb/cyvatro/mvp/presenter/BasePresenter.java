/*
 * Ties a presenter's view and context to an Android lifecycle, so subclasses get load() when the
 * owner is created and release() when it is destroyed. Both are no-ops unless a subclass overrides
 * them.
 */
package tv.yixia.bb.cyvatro.mvp.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

public abstract class BasePresenter<T> implements LifecycleObserver {
    protected T view;
    protected Context context;

    public BasePresenter(Context context, Lifecycle lifecycle, T view) {
        this.context = context;
        this.view = view;
        // With a null lifecycle nothing is registered, so load and release must be called by hand.
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onStart() {
        load();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        release();
    }

    public void load() {

    }

    public void release() {

    }
}
