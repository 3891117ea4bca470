package com.pelteno.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager that survives the adapter's data changing under a layout pass: the
 * RecyclerView "Inconsistency detected" IndexOutOfBoundsException is dropped, and the next pass
 * lays the list out again.
 */
public class LLinearLayoutManager extends LinearLayoutManager {

    public LLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException ignored) {
        }
    }
}
