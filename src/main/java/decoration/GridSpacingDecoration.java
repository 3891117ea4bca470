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

    public GridSpacingDecoration(int horizontalSpace, int verticalSpace, int color, int edgeSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.edgeSpace = edgeSpace;
        paint.setColor(color);
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spans = spanCount(parent);
        int column = position % spans;
        // each cell gives up the same width: the edges and (spans - 1) gaps shared out
        int total = 2 * edgeSpace + (spans - 1) * horizontalSpace;
        int perCell = total / spans;
        outRect.left = edgeSpace + column * (horizontalSpace - perCell);
        outRect.right = perCell - outRect.left;
        outRect.top = position < spans ? edgeSpace : 0;
        outRect.bottom = verticalSpace;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            int left = child.getLeft() - lp.leftMargin;
            int right = child.getRight() + lp.rightMargin;
            int top = child.getTop() - lp.topMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            int outerLeft = left - lm.getLeftDecorationWidth(child);
            int outerRight = right + lm.getRightDecorationWidth(child);
            int outerTop = top - lm.getTopDecorationHeight(child);
            int outerBottom = bottom + lm.getBottomDecorationHeight(child);
            c.drawRect(outerLeft, outerTop, left, outerBottom, paint);
            c.drawRect(right, outerTop, outerRight, outerBottom, paint);
            c.drawRect(left, outerTop, right, top, paint);
            c.drawRect(left, bottom, right, outerBottom, paint);
        }
    }
}
