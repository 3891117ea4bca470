/*
 * Measures and places visible children in a fixed grid of three columns. Each cell's width is the
 * free width split evenly after padding and gaps, its height is that width times rate, and every
 * child is forced to exactly that size. Gone children take no cell. Measure and layout count
 * visible children the same way, so cells land where their heights were reckoned.
 */
package com.pelteno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows of equal cells: columns per row, a gap between cells, and each
 * cell's height its width times the rate.
 */
public class RectGridView extends ViewGroup {

    private int columns = 3;
    private int gap;
    private float rate = 1f;

    public RectGridView(Context context) {
        this(context, null);
    }

    public RectGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A gap of 2 dp in pixels, e.g. 4 px at density 2.
        gap = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    private int cellWidth(int width) {
        // For a width of 320 px, no padding and a 4 px gap: (320 - 8) / 3 = 104 px, with pixels
        // left over by the division unused at the right. The max stops the result going negative
        // when padding and gaps exceed the width.
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - gap * (columns - 1)) / columns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = cellWidth(width);
        int cellHeight = (int) (cellWidth * rate);
        int visible = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            visible++;
        }
        // Rounds up, so 7 visible children need 3 rows and no children need 0.
        int rows = (visible + columns - 1) / columns;
        // Three rows of 104 px with 4 px gaps give 3 * 104 + 2 * 4 = 320 px plus padding;
        // resolveSize then lets an exact or smaller parent limit win.
        int height = getPaddingTop() + getPaddingBottom() + rows * cellHeight + Math.max(0, rows - 1) * gap;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = cellWidth(r - l);
        int cellHeight = (int) (cellWidth * rate);
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // index counts only visible children, so a gone child leaves no empty cell.
            int left = getPaddingLeft() + (index % columns) * (cellWidth + gap);
            int top = getPaddingTop() + (index / columns) * (cellHeight + gap);
            child.layout(left, top, left + cellWidth, top + cellHeight);
            index++;
        }
    }
}
