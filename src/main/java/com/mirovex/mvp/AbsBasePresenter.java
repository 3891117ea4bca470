package com.mirovex.mvp;

import android.content.Context;

/**
 * Presenter of one MvpView, with the context it works in.
 */
public abstract class AbsBasePresenter<V extends MvpView> {

    protected Context context;
    protected V view;

    @SuppressWarnings("unchecked")
    public AbsBasePresenter(Context context, MvpView view) {
        this.context = context;
        this.view = (V) view;
    }

    /**
     * False once the view has been let go (a presenter drops it when its owner is destroyed).
     */
    protected boolean isViewAttached() {
        return view != null;
    }
}
