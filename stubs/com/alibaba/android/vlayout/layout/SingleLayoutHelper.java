/*
 * Small working replacement for vlayout's members that this app calls: a DelegateAdapter that
 * joins sub-adapters in order, each laid out by its own LayoutHelper (one full-width item, a
 * vertical list, or a grid with gaps, padding and auto-expand), on RecyclerView 28's
 * GridLayoutManager.
 */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** One item across the whole width. */
public class SingleLayoutHelper extends LayoutHelper {

    @Override
    protected int columns() {
        return 1;
    }
}
