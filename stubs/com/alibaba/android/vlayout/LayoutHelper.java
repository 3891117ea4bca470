/*
 * Small working replacement for vlayout's members that this app calls: a DelegateAdapter that
 * joins sub-adapters in order, each laid out by its own LayoutHelper (one full-width item, a
 * vertical list, or a grid with gaps, padding and auto-expand), on RecyclerView 28's
 * GridLayoutManager.
 */
package com.alibaba.android.vlayout;

/**
 * How one sub-adapter's items are laid out: in rows of columns() cells, with padding around the
 * section, gaps between cells and rows, and, with auto-expand, a short last row stretched to fill
 * the width.
 */
public abstract class LayoutHelper {

    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;
    protected int paddingBottom;
    protected int hGap;
    protected int vGap;
    protected boolean autoExpand;

    /** Cells in a full row. */
    protected abstract int columns();
}
