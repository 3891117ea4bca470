/*
 * Small working replacement for vlayout's members that this app calls: a DelegateAdapter that
 * joins sub-adapters in order, each laid out by its own LayoutHelper (one full-width item, a
 * vertical list, or a grid with gaps, padding and auto-expand), on RecyclerView 28's
 * GridLayoutManager.
 */
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A vertical GridLayoutManager whose spans come from the DelegateAdapter's sections: the span
 * count is a multiple of every row's cell count, each section starts on a new row, and an item
 * decoration turns each helper's padding and gaps into insets.
 */
public class VirtualLayoutManager extends GridLayoutManager {

    private DelegateAdapter sections;
    private final Spacing spacing = new Spacing();
    private RecyclerView attachedTo;

    public VirtualLayoutManager(Context context) {
        super(context, 1, VERTICAL, false);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Cell cell = cellAt(position);
                return cell == null ? getSpanCount() : cell.spanEnd - cell.spanStart;
            }
        });
    }

    void setSections(DelegateAdapter sections) {
        this.sections = sections;
        onSectionsChanged();
    }

    /** Makes the span count fit every helper's rows; called whenever the sections change. */
    void onSectionsChanged() {
        int spans = 1;
        if (sections != null) {
            for (LayoutHelper helper : sections.helpers()) {
                for (int c = 2; c <= helper.columns(); c++) {
                    spans = lcm(spans, c);
                }
            }
        }
        if (spans != getSpanCount()) {
            setSpanCount(spans);
        }
        getSpanSizeLookup().invalidateSpanIndexCache();
        // Rows may have changed for items that were not themselves changed: their insets too.
        if (attachedTo != null && !attachedTo.isComputingLayout()) {
            attachedTo.invalidateItemDecorations();
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (attachedTo != view) {
            view.addItemDecoration(spacing);
            attachedTo = view;
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(spacing);
        attachedTo = null;
    }

    /** Where the item at an adapter position sits: its section's helper, row and spans. */
    static final class Cell {
        LayoutHelper helper;
        int row;
        int rows;
        int column;
        /** Cells the item's row is cut into. */
        int columnsInRow;
        int spanStart;
        int spanEnd;
    }

    Cell cellAt(int position) {
        if (sections == null) {
            return null;
        }
        DelegateAdapter.Section section = sections.sectionAt(position);
        if (section == null) {
            return null;
        }
        LayoutHelper helper = section.helper;
        int index = position - section.start;
        int count = section.adapter.getItemCount();
        int n = Math.max(1, helper.columns());
        int spans = getSpanCount();
        Cell cell = new Cell();
        cell.helper = helper;
        cell.row = index / n;
        cell.rows = (count + n - 1) / n;
        cell.column = index % n;
        int lastRowItems = count - (cell.rows - 1) * n;
        boolean shortLastRow = cell.row == cell.rows - 1 && lastRowItems < n;
        cell.columnsInRow = shortLastRow && helper.autoExpand ? lastRowItems : n;
        int span = spans / cell.columnsInRow;
        cell.spanStart = cell.column * span;
        // The last item of a short row takes the rest of it, so the next section starts a new
        // row; its insets keep it one cell wide.
        boolean lastOfShortRow = shortLastRow && !helper.autoExpand && cell.column == lastRowItems - 1;
        cell.spanEnd = lastOfShortRow ? spans : cell.spanStart + span;
        return cell;
    }

    private static int lcm(int a, int b) {
        int x = a;
        int y = b;
        while (y != 0) {
            int t = x % y;
            x = y;
            y = t;
        }
        return a / x * b;
    }

    /** Insets that move each item from its span cell to its place in the helper's grid. */
    private final class Spacing extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, 0);
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Cell cell = cellAt(position);
            if (cell == null) {
                return;
            }
            LayoutHelper helper = cell.helper;
            float width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            float spanWidth = width / getSpanCount();
            float inner = width - helper.paddingLeft - helper.paddingRight;
            float itemWidth = (inner - (cell.columnsInRow - 1) * helper.hGap) / cell.columnsInRow;
            float itemStart = helper.paddingLeft + cell.column * (itemWidth + helper.hGap);
            float itemEnd = itemStart + itemWidth;
            outRect.left = Math.round(itemStart - cell.spanStart * spanWidth);
            outRect.right = Math.round(cell.spanEnd * spanWidth - itemEnd);
            outRect.top = cell.row == 0 ? helper.paddingTop : helper.vGap;
            outRect.bottom = cell.row == cell.rows - 1 ? helper.paddingBottom : 0;
        }
    }
}
