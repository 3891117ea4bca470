/*
 * Base card view that inflates a layout chosen by the subclass into itself and passes item events
 * on to a list callback. Each constructor runs init, which converts 1dp to pixels for spacing. It
 * then inflates getLayoutId() with this view as parent and hands the result to onViewInflated.
 */
package com.kg.card.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import video.yixia.tv.lab.system.CommonUtils;

public abstract class AbsCardItemView extends RelativeLayout implements CardContract.CardView<ListItem> {

    private CardContract.ListCallback listener;
    protected int spacing = 1;

    public AbsCardItemView(Context context) {
        super(context);
        init();
    }

    public AbsCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbsCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * init runs inside the constructor, so getLayoutId and onViewInflated execute before any
     * subclass field initializers; subclasses cannot rely on their own fields there.
     */
    private void init() {
        spacing = CommonUtils.dipToPx(getContext(), 1);
        View v = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        onViewInflated(v);
    }

    protected abstract void onViewInflated(View view);

    protected abstract int getLayoutId();

    @Override
    public void setBaseListImpl(CardContract.ListCallback listener) {
        this.listener = listener;
    }

    /**
     * Does nothing until setBaseListImpl has supplied a listener.
     */
    protected void notifyListener(int action, Object params) {
        if (this.listener != null) {
            this.listener.onItemEvent(action, params);
        }
    }

    @Override
    public View getView() {
        return this;
    }

}
