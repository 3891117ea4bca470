/*
 * Asks its listener for more data when scrolling stops with the last item on screen. When the list
 * goes idle, canLoadMore is asked first with the layout manager's item count. LayoutManagerUtils
 * then checks whether the last visible position is the final one, and onLoadMore is called only if
 * both checks hold.
 */
package widget.loadmore;

import android.support.v7.widget.RecyclerView;

/**
 * 上拉更多滚动监听        <br>
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {


    public interface OnLoadMoreListener {
        /**
         * 是否可以加载更多
         *
         * @param size RecyclerView里的item数量
         *
         * @return true表示允许加载更多数据
         *         false表示不进行处理或不满足加载条件
         */
        boolean canLoadMore(int size);

        /**
         * 进行数据加载
         */
        void onLoadMore();
    }

    /** The same listener under the name the reader's screens implement. */
    public interface LoadMoreCallback extends OnLoadMoreListener {
    }

    private OnLoadMoreListener adapter;

    public LoadMoreScrollListener(OnLoadMoreListener adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // 当不滚动时
        if (adapter != null && newState == RecyclerView.SCROLL_STATE_IDLE) {

            if (adapter.canLoadMore(layoutManager.getItemCount()) && isLastItemVisible(layoutManager)) {
                adapter.onLoadMore();
            }
        }
    }

    //计算最后一个可见item的位置，判断是否滑动到底部（最后可见item为集合最后一项）
    private boolean isLastItemVisible(RecyclerView.LayoutManager layoutManager) {
        // With 21 items, including a shown footer, the check holds when the last visible position
        // is 20.
        return LayoutManagerUtils.findLastVisiblePosition(layoutManager)
                == layoutManager.getItemCount() - 1;
    }
}
