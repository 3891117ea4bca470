/*
 * Draws vertical divider lines between the grid columns of a RecyclerView and reserves the
 * horizontal space they occupy. getItemOffsets splits the divider width between neighbouring
 * cells, and onDraw paints a divider to the right of each visible cell outside the last column,
 * inset vertically by a fixed margin. The row, column and last-item checks return false unless the
 * layout manager is a GridLayoutManager.
 */
package com.kg.v1.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanveto.player.R;
import com.kg.v1.skin.SkinChangeHelper;

public class SearchDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private int dividerMargin;

    public SearchDividerDecoration(Context context) {
        boolean isDefaultMode = SkinChangeHelper.getInstance().isDefaultMode();
        // The drawable is chosen once, from the skin mode at construction, so a later skin switch
        // does not reach this instance.
        divider = context.getResources().getDrawable(
                (isDefaultMode ? R.drawable.search_item_divider_line_dmodel : R.drawable.search_item_divider_line_night));
        // Top and bottom inset, so each divider is shorter than its cell by twice this value.
        this.dividerMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_16);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawDividers(c, parent);
    }

    private void drawDividers(Canvas c, RecyclerView parent) {
        // draw vertical dividers for all types of layout manager
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            //末尾落单的元素不画线
            if (i + 1 == childCount) {
                if ((i + 1) % 2 == 1)
                    continue;
            }
            final View child = parent.getChildAt(i);
            if (isLastColumn(parent.getChildAdapterPosition(child), parent))
                continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts at the cell's right edge plus its margin, inside the gap that getItemOffsets
            // reserves, and spans the drawable's intrinsic width.
            final int left = child.getRight() + params.rightMargin;
            final int top = child.getTop() - params.topMargin + dividerMargin;
            final int right = left + divider.getIntrinsicWidth();
            final int bottom = child.getBottom() + params.bottomMargin - dividerMargin;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * 检查是否是最后一行
     */
    public boolean isLastRow(int position, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager && parent.getAdapter() != null) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            int reverseItemPos = parent.getAdapter().getItemCount() - position - 1;
            // Counts back from the end: with 6 items and 2 spans, positions 4 and 5 give 1 and 0,
            // both under 2, so they are in the last row.
            return reverseItemPos < spanCount;
        }
        return false;
    }

    /**
     * 检查是否是最后一列
     */
    public boolean isLastColumn(int position, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // Positions are zero-based: with 2 spans, positions 1, 3 and 5 make (position + 1) % 2
            // == 0 and count as the right column.
            return (position + 1) % spanCount == 0;
        }
        return false;
    }

    /**
     * 检查是否是最后一个元素
     */
    public boolean isLastItem(int position, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager && parent.getAdapter() != null) {
            return position + 1 == parent.getAdapter().getItemCount();
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        super.getItemOffsets(outRect, itemPosition, parent);
        int left, right, top, bottom;
        int halfHorizontalSpace = divider.getIntrinsicWidth();
        int halfVerticalSpace = divider.getIntrinsicHeight();
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;

        // 最后一列设置左侧间隔，其余列设置右侧间隔
        if (isLastColumn(itemPosition, parent)) {
            // Each side takes half the divider width, so two neighbours together open the gap the
            // divider fills; a width of 4 gives 2 + 2, while a width of 3 gives 1 + 1 by integer
            // division.
            left = divider.getIntrinsicWidth() / 2;
        } else {
            right = divider.getIntrinsicWidth() / 2;
        }

        if (isLastRow(itemPosition, parent)) {
        }
        // 设置item的上下左右间隔
        outRect.set(left, top, right, bottom);
    }
}
