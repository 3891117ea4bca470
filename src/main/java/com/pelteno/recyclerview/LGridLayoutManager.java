package com.pelteno.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * GridLayoutManager that drops RecyclerView's "Inconsistency detected" IndexOutOfBoundsException
 * during a layout pass, as LLinearLayoutManager does.
 */
public class LGridLayoutManager extends GridLayoutManager {

    public LGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException ignored) {
        }
    }
}
