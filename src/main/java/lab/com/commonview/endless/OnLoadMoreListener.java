/*
 * Callback pair: shouldLoadMore gates by item count, onLoadMore is called to request more.
 */
package lab.com.commonview.endless;

public interface OnLoadMoreListener {
    /**
     * 判断是否应该加载更多数据
     */
    boolean shouldLoadMore(int itemCount);

    void onLoadMore();
}
