/*
 * Finds the first or last visible adapter position for a RecyclerView layout manager. Linear and
 * grid managers answer directly; a staggered grid gives one position per span, reduced to the
 * smallest for the first and the largest for the last. Other managers fall back to 0 as the first
 * and to the last item index as the last. EndlessScrollListener uses the last position to judge
 * whether the list is near its end.
 */
package lab.com.commonview.endless;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class RecyclerViewUtils {
    /**
     * Private so no instance can be created.
     */
    private RecyclerViewUtils() {
    }

    public static int findFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int position = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // One entry per span; the smallest is the first visible item across all columns.
            int[] lastVisibleItemPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(
                    new int[staggeredGridLayoutManager.getSpanCount()]);
            position = minOf(lastVisibleItemPositions);
        }
        return position;
    }

    public static int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int position;
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager
                    = (StaggeredGridLayoutManager) layoutManager;
            // For three spans whose last visible items are 14, 15 and 13, the result is 15.
            int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(
                    new int[staggeredGridLayoutManager.getSpanCount()]);
            position = maxOf(lastPositions);
        } else {
            // Unknown managers are treated as showing the very end, so for 20 items the answer is
            // 19.
            position = layoutManager.getItemCount() - 1;
        }
        return position;
    }

    private static int maxOf(int[] arr) {
        // An empty array returns Integer.MIN_VALUE, since the start value is never replaced.
        int result = Integer.MIN_VALUE;
        for (int i : arr) {
            result = Math.max(result, i);
        }
        return result;
    }

    private static int minOf(int[] arr) {
        // An empty array returns Integer.MAX_VALUE.
        int result = Integer.MAX_VALUE;
        for (int i : arr) {
            result = Math.min(result, i);
        }
        return result;
    }
}
