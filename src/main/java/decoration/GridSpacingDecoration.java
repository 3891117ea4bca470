/*
 * Spaces the cells of a RecyclerView grid and fills the spaces with one colour. getItemOffsets()
 * reserves the gap around each item from its adapter position and the span count, and onDraw()
 * paints the reserved strips between each child's margin box and its decorated bounds.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps between the cells of a grid, painted in a colour: a horizontal gap between columns, a
 * vertical one between rows, and an edge gap around the grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;
    private final int edgeSpace;
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    public GridSpacingDecoration(int horizontalSpace, int verticalSpace, int color, int edgeSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.edgeSpace = edgeSpace;
        paint.setColor(color);
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any layout manager other than GridLayoutManager counts as a single column.
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spans = spanCount(parent);
        // The column is position % spans, which matches the grid only when each item takes a
        // single span.
        int column = position % spans;
        // each cell gives up the same width: the edges and (spans - 1) gaps shared out
        int total = 2 * edgeSpace + (spans - 1) * horizontalSpace;
        int perCell = total / spans;
        // Example with spans 3, edge 0, gap 12: total 24, perCell 8; the columns get left/right
        // 0/8, 4/4 and 8/0, so neighbouring cells add up to 12. total / spans rounds down, so a
        // cell can come up under a pixel short.
        outRect.left = edgeSpace + column * (horizontalSpace - perCell);
        outRect.right = perCell - outRect.left;
        // Only the first row gets the edge above it; every row, the last included, gets
        // verticalSpace below.
        outRect.top = position < spans ? edgeSpace : 0;
        outRect.bottom = verticalSpace;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            int right = child.getRight() + lp.rightMargin;
            int top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // The decorated bounds include the offsets from getItemOffsets(), so the four rects
            // drawn next are the left, right, top and bottom strips outside the child's margins.
            lm.getDecoratedBoundsWithMargins(child, bounds);
            c.drawRect(bounds.left, bounds.top, left, bounds.bottom, paint);
            c.drawRect(right, bounds.top, bounds.right, bounds.bottom, paint);
            c.drawRect(left, bounds.top, right, top, paint);
            c.drawRect(left, bottom, right, bounds.bottom, paint);
        }
    }
}
