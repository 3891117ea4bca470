/*
 * Inflates a layout once, attaches it to a parent and lets subclasses bind a typed model. Each
 * attachTo overload inflates the root from getLayoutResId, adds it to the parent unless the
 * inflater already did so, and then calls initViews. Subclass widgets therefore exist before any
 * model is bound. setModel stores the model and calls bindModel only for non-null values.
 */
package com.kg.v1.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class  ViewController<T> {
    private Context context;
    private View rootView;
    private T model;

    public ViewController(Context context) {
        this.context = context;
    }

    public void attachTo(ViewGroup parent) {
        inflateRoot(parent);
        parent.addView(rootView);
        initViews(rootView);
    }

    /**
     * With attachToRoot true the inflater adds the layout itself and returns the parent, so
     * rootView becomes the parent rather than the inflated layout.
     */
    public void attachTo(ViewGroup parent, boolean attachToRoot) {
        inflateRoot(parent, attachToRoot);
        if (!attachToRoot) {
            parent.addView(rootView);
        }
        initViews(rootView);
    }

    public void attachTo(ViewGroup parent, int index) {
        inflateRoot(parent);
        parent.addView(rootView, index);
        initViews(rootView);
    }

    public void attachTo(ViewGroup parent, int width, int height) {
        inflateRoot(parent);
        parent.addView(rootView, width, height);
        initViews(rootView);
    }

    public void attachTo(ViewGroup parent, ViewGroup.LayoutParams params) {
        inflateRoot(parent);
        parent.addView(rootView, params);
        initViews(rootView);
    }

    public void attachTo(ViewGroup parent, int index, ViewGroup.LayoutParams params) {
        inflateRoot(parent);
        parent.addView(rootView, index, params);
        initViews(rootView);
    }


    private void inflateRoot(ViewGroup container) {
        inflateRoot(container,false);
    }
    private void inflateRoot(ViewGroup container,boolean attachToRoot) {
        int layoutRes = getLayoutResId();
        // A zero or negative id fails at once, and a second attach on the same controller throws
        // because rootView is already set.
        if (layoutRes > 0) {
            //防止attachTo两次时，赋值两次
            if (rootView != null) {
                throw new IllegalStateException("a viewController can't attatchView twice");
            }
            rootView = LayoutInflater.from(context).inflate(layoutRes, container,attachToRoot);
        } else {
            throw new IllegalStateException("Please check your layout id in resLayoutId() method");
        }

    }

    public void setModel (T t){
        this.model = t;
        // A null model is stored but not bound, so content bound earlier stays on screen.
        if(model != null){
            bindModel(model);
        }
    }

    public void refresh(){
        // Passes the current root to an empty hook; before any attach this root is null.
        onRootViewCreated(rootView);
    }

    protected void onRootViewCreated(View rootView){

    }

    protected abstract void initViews(View rootView);

    protected abstract int getLayoutResId();

    /**
     * 绑定模型
     */
    protected abstract void bindModel(T t);

    public Context getContext() {
        return context;
    }

    public View getRootView() {
        return rootView;
    }

    public T getModel() {
        return model;
    }
}
