package com.kg.v1.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A small view part that is not a View itself: attachTo inflates its layout into a parent and
 * lets the subclass find its views; bind shows a model, which stays as the root view's tag and
 * is what getModel returns.
 */
public abstract class CardAdapterUtils {

    private final Context context;
    private View rootView;

    public CardAdapterUtils(Context context) {
        this.context = context;
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews(View rootView);

    protected abstract void bindData(Object data);

    public Context getContext() {
        return context;
    }

    /**
     * Inflates the layout, adds it to parent when attachToParent is set, and returns it.
     */
    public View attachTo(ViewGroup parent, boolean attachToParent) {
        rootView = LayoutInflater.from(context).inflate(getLayoutResId(), parent, false);
        if (attachToParent && parent != null) {
            parent.addView(rootView);
        }
        initViews(rootView);
        return rootView;
    }

    public void bind(Object model) {
        if (rootView != null) {
            rootView.setTag(model);
        }
        bindData(model);
    }

    public Object getModel() {
        return rootView == null ? null : rootView.getTag();
    }
}
