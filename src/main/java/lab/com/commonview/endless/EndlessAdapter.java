/*
 * Wraps another RecyclerView adapter and appends one footer row after its items while load more is
 * enabled and the wrapped list is non-empty. Once attached, it registers an EndlessScrollListener
 * on the RecyclerView, which calls the OnLoadMoreListener when scrolling stops near the end. It
 * also observes the wrapped adapter, forwarding each data change with footer-aware counts and
 * clearing the loading flag. Grid and staggered layouts are adjusted so the footer spans the full
 * width, and updateFooter switches the footer between loading and no-more-data.
 */
package lab.com.commonview.endless;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public class EndlessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type returned for the footer row; the wrapped adapter must not return this value
     * itself, or onCreateViewHolder would hand its rows the footer view.
     */
    public static final int VIEW_TYPE_FOOTER = Integer.MAX_VALUE;


    private RecyclerView recyclerView;
    /**
     * Created in the constructor and kept for the adapter's life; its loading flag is what stops
     * repeated load requests.
     */
    private EndlessScrollListener scrollListener;
    /**
     * Starts true; together with a non-empty wrapped list it decides whether the footer row
     * exists.
     */
    private boolean loadMoreEnabled = true;
    /**
     * One view reused for every footer holder; when none is passed, a RecyclerViewFooterView is
     * created on attach or for the first footer holder.
     */
    private View footerView;
    private RecyclerView.Adapter wrappedAdapter;

    /**
     * Any change from the wrapped adapter clears the loading flag, so the next idle scroll near
     * the bottom can ask for more. Positions pass through unchanged because the footer sits after
     * all wrapped items; an insert into an empty list also counts the footer, which comes with
     * them. A removal of the last items, which takes the footer too, is passed on as a full
     * refresh: the one footer view is not left animating out while a new footer row needs it.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            scrollListener.setLoading(false);
            EndlessAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            scrollListener.setLoading(false);
            EndlessAdapter.this.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            scrollListener.setLoading(false);
            // From empty to 10 items this announces 11 insertions at position 0; adding 5 more to
            // those 10 announces only 5, as the footer is already there.
            EndlessAdapter.this.notifyItemRangeInserted(positionStart, itemCount
                    + (shouldShowFooter() && wrappedAdapter.getItemCount() == itemCount ? 1 : 0));
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            scrollListener.setLoading(false);
            if (loadMoreEnabled && wrappedAdapter.getItemCount() == 0) {
                EndlessAdapter.this.notifyDataSetChanged();
            } else {
                EndlessAdapter.this.notifyItemRangeRemoved(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move is forwarded as a full refresh, which also clears the loading flag through
            // onChanged.
            onChanged();
        }
    };

    /**
     * loadMoreView may be null; a null wrapped adapter makes setAdapter2 throw
     * NullPointerException.
     */
    public EndlessAdapter(RecyclerView.Adapter wrappedAdapter, View loadMoreView) {
        this.footerView = loadMoreView;
        scrollListener = new EndlessScrollListener();
        setAdapter2(wrappedAdapter);
    }

    public EndlessAdapter(RecyclerView.Adapter wrappedAdapter) {
        this(wrappedAdapter, null);
    }

    /**
     * Clears the loading flag without waiting for a data change, so the next idle scroll near the
     * end can call onLoadMore again even when a request ended with no new data.
     */
    public void finishLoading() {
        scrollListener.setLoading(false);
    }

    /**
     * A full refresh is needed because enabling or disabling adds or drops the footer row and so
     * changes getItemCount.
     */
    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
        notifyDataSetChanged();
    }

    /**
     * Only a footer implementing LoadMoreView reacts; a view of another type is left as it is. The
     * footer holder is never bound, so this is how its content changes.
     */
    public void updateFooter(boolean noMoreData) {
        if (noMoreData) {
            if (footerView instanceof LoadMoreView) {
                ((LoadMoreView) footerView).showNoMoreData();
            }
        } else {
            if (footerView instanceof LoadMoreView) {
                ((LoadMoreView) footerView).showLoading();
            }
        }
    }

    /**
     * Values below 1 are ignored by the listener, which keeps its previous threshold.
     */
    public void setThreshold(int threshold) {
        scrollListener.setThreshold(threshold);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        scrollListener.setLoadMoreListener(loadMoreListener);
    }

    /**
     * The observer is registered on the wrapped adapter in onAttachedToRecyclerView and removed in
     * onDetachedFromRecyclerView.
     */
    private void setAdapter2(RecyclerView.Adapter adapter) {
        if (adapter == null) {
            throw new NullPointerException("adapter can not be null!");
        }
        wrappedAdapter = adapter;
    }

    /**
     * For 10 wrapped items with load more enabled this is 11; for 0 items it stays 0, so an empty
     * list shows no footer.
     */
    @Override
    public int getItemCount() {
        int count = wrappedAdapter.getItemCount();
        return shouldShowFooter() ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last position, so every earlier position maps one to one onto the
        // wrapped adapter.
        if (shouldShowFooter() && position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }

        return wrappedAdapter.getItemViewType(position);
    }

    private boolean shouldShowFooter() {
        return loadMoreEnabled && wrappedAdapter.getItemCount() > 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_FOOTER) {
            if (footerView == null) {
                footerView = new RecyclerViewFooterView(parent.getContext());
            }
            viewHolder = new FooterViewHolder(footerView);
        } else {
            viewHolder = wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions go to the wrapped adapter unchanged; the footer holder is skipped, as its view
        // is updated directly through updateFooter.
        int viewType = getItemViewType(position);

        if (viewType != VIEW_TYPE_FOOTER) {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The scroll listener and data observer are hooked here, so no load more is triggered and
        // no wrapped change is forwarded before attach.
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(scrollListener);
        wrappedAdapter.registerAdapterDataObserver(dataObserver);
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        if (footerView == null) {
            footerView = new RecyclerViewFooterView(recyclerView.getContext());
        }


        RecyclerView.LayoutManager recyclerViewLayoutManager = recyclerView.getLayoutManager();

        // Only GridLayoutManager needs a span lookup; staggered grids are handled per view in
        // onViewAttachedToWindow.
        if (recyclerViewLayoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerViewLayoutManager;
            final GridLayoutManager.SpanSizeLookup originalLookup
                    = gridLayoutManager.getSpanSizeLookup();
            // the footer takes the whole row
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    // With a span count of 3 the footer takes all 3 spans; other rows keep the
                    // previous lookup's size, or 1 span when there was none.
                    return viewType == VIEW_TYPE_FOOTER ? gridLayoutManager.getSpanCount() :
                            (originalLookup != null ? originalLookup.getSpanSize(position) : 1);
                }
            });
        }

    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewAttachedToWindow(holder);

        // For a staggered grid the footer's layout params are marked full span, so it sits below
        // every column instead of inside one.
        int position = holder.getLayoutPosition();
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Undoes the two registrations made on attach so the listener and observer do not outlive
        // this RecyclerView.
        recyclerView.removeOnScrollListener(scrollListener);
        wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
    }

    private boolean canScrollUp() {
        if (recyclerView == null) {
            throw new NullPointerException("mRecyclerView is null, you should setAdapter(recyclerAdapter);");
        }
        return ViewCompat.canScrollVertically(recyclerView, -1);
    }


    /**
     * Plain holder for the footer view, with no bind logic of its own.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
