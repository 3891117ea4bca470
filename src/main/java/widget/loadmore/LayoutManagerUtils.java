/*
 * Finds the first and last visible adapter positions for any RecyclerView layout manager, so
 * scroll logic need not care which kind is installed. Linear and grid managers report one position
 * directly. A staggered grid reports one position per span, which minOf and maxOf reduce to the
 * earliest first position and the latest last position. LoadMoreScrollListener uses the last
 * position to detect the end of the list.
 */
package widget.loadmore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * LayoutManagers 相关类          <br>
 */
public class LayoutManagerUtils {

    /**
     * Private, so the class holds only static helpers.
     */
    private LayoutManagerUtils() {
    }


    public static int findFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        // An unrecognised layout manager leaves this at 0, the start of the list.
        int firstVisibleItemPosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // The array is sized to the span count so each span fills its own slot. With first
            // positions 4, 2 and 3 in three spans, the result is 2.
            int[] firstVisibleItemPositions = staggeredGridLayoutManager
                                                      .findFirstVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
            firstVisibleItemPosition = minOf(firstVisibleItemPositions);
        }
        return firstVisibleItemPosition;
    }

    public static int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int lastVisibleItemPosition;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastVisibleItemPositions = staggeredGridLayoutManager
                                                     .findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
            // With last positions 10, 12 and 11, the result is 12, the item furthest down.
            lastVisibleItemPosition = maxOf(lastVisibleItemPositions);
        } else {
            // An unrecognised manager can't be asked, so the last adapter item is taken as
            // visible, and an end-of-list check against the item count always succeeds.
            lastVisibleItemPosition = layoutManager.getItemCount() - 1;
        }
        return lastVisibleItemPosition;
    }

    // max value
    private static int maxOf(int[] datas) {
        // Starting from Integer.MIN_VALUE lets any real position win; an empty array returns that
        // sentinel.
        int max = Integer.MIN_VALUE;
        for (int data : datas) {
            max = Math.max(max, data);
        }
        return max;
    }

    // min value
    private static  int minOf(int[] datas) {
        // Likewise, starting from Integer.MAX_VALUE lets any real position win, and an empty array
        // returns that value unchanged.
        int min = Integer.MAX_VALUE;
        for (int data : datas) {
            min = Math.min(min, data);
        }
        return min;
    }

}
