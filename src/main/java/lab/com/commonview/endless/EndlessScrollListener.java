/*
 * Asks an OnLoadMoreListener for more data when scrolling comes to rest near the end of the list.
 * A loading flag blocks repeated requests until setLoading(false) clears it, which EndlessAdapter
 * does on any wrapped data change and in finishLoading.
 */
package lab.com.commonview.endless;

import android.support.v7.widget.RecyclerView;

public class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private boolean loading = false;
    private int threshold = 1;
    private OnLoadMoreListener loadMoreListener;

    public void setThreshold(int threshold) {
        if (threshold >= 1) {
            this.threshold = threshold;
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (loadMoreListener != null &&
                !loading &&
                newState == RecyclerView.SCROLL_STATE_IDLE &&
                loadMoreListener.shouldLoadMore(layoutManager.getItemCount()) &&
                isNearBottom(layoutManager)) {
            // Set before the callback so another scroll stop during the load cannot request again.
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * With threshold 1 and 21 items in the layout, footer included, this holds once position 20,
     * the last row, is visible; with threshold 5, from position 16.
     */
    private boolean isNearBottom(RecyclerView.LayoutManager layoutManager) {
        return RecyclerViewUtils.findLastVisiblePosition(layoutManager)
                >= layoutManager.getItemCount() - threshold;
    }
}
