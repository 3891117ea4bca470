/*
 * Turns dimension and colour resource ids into pixel sizes and a colour int, and builds a
 * GridSpacingDecoration with them that has no edge gap.
 */
package decoration;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Gaps between the items of a list or grid, set from resources.
 */
public final class ListItemDecoration {

    private ListItemDecoration() {
    }

    public static class ListItemDecorationBuilder {
        private final Context context;
        /**
         * Values left unset stay 0: no gap, and colour 0, which is fully transparent.
         */
        private int horizontalSpace;
        private int verticalSpace;
        private int color;

        public ListItemDecorationBuilder(Context context) {
            this.context = context;
        }

        public ListItemDecorationBuilder horizontalSpace(int dimenRes) {
            horizontalSpace = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public ListItemDecorationBuilder verticalSpace(int dimenRes) {
            verticalSpace = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public ListItemDecorationBuilder colorRes(int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public GridSpacingDecoration build() {
            // Edge 0 means gaps only between cells: no outer gap at the sides or above the first
            // row.
            return new GridSpacingDecoration(horizontalSpace, verticalSpace, color, 0);
        }
    }
}
