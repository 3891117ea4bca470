/*
 * Small working replacement for vlayout's members that this app calls: a DelegateAdapter that
 * joins sub-adapters in order, each laid out by its own LayoutHelper (one full-width item, a
 * vertical list, or a grid with gaps, padding and auto-expand), on RecyclerView 28's
 * GridLayoutManager.
 */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** Items in rows of spanCount equal cells. */
public class GridLayoutHelper extends LayoutHelper {

    private final int spanCount;

    public GridLayoutHelper(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("spanCount must be at least 1: " + spanCount);
        }
        this.spanCount = spanCount;
        this.autoExpand = true;
    }

    /** The gap between two cells of a row. */
    public void setHGap(int hGap) {
        this.hGap = Math.max(0, hGap);
    }

    /** The gap between two rows. */
    public void setVGap(int vGap) {
        this.vGap = Math.max(0, vGap);
    }

    /** Whether a short last row is stretched over the whole width. */
    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    /** Space kept around the whole grid. */
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    @Override
    protected int columns() {
        return spanCount;
    }
}
