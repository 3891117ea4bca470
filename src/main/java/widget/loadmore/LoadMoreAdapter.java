/*
 * Wraps another adapter and, while showFooter is set, appends one footer row after its items.
 * Positions below the wrapped count pass straight through, so the wrapped adapter sees the same
 * positions it would see alone. Its change notices are relayed by dataObserver at the same
 * positions. setWrappedAdapter must be called before the list asks for the count, because
 * getItemCount dereferences the wrapped adapter.
 */
package widget.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 上拉更多适配器           <br>
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Integer.MAX_VALUE marks the footer, so the wrapped adapter must not use that view type.
     */
    private static final int FOOTER_VIEW_TYPE = Integer.MAX_VALUE;
    private View footerView;
    private boolean showFooter;

    public LoadMoreAdapter(View footerView) {
        this.footerView = footerView;
    }

    /**
     * The reported count changes here, so the list is told at once, and its count stays in step
     * for the wrapped adapter's next change.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        notifyDataSetChanged();
    }

    public void setWrappedAdapter(RecyclerView.Adapter wrappedAdapter) {
        // Registering here forwards every later change of the wrapped adapter to the list.
        this.wrappedAdapter = wrappedAdapter;
        this.wrappedAdapter.registerAdapterDataObserver(dataObserver);
    }

    @Override
    public int getItemCount() {
        int itemCount = wrappedAdapter.getItemCount();
        if (showFooter) {
            // 显示尾巴时，总数量加1
            itemCount = itemCount + 1;
        }
        return itemCount;

    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position. With 10 wrapped items and the footer shown, the
        // count is 11 and position 10 is the footer.
        if (showFooter && position == getItemCount() - 1) {
            return FOOTER_VIEW_TYPE;
        } else {
            return wrappedAdapter.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW_TYPE) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the footer view.
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to bind, so only wrapped rows reach the wrapped adapter.
        if (getItemViewType(position) != FOOTER_VIEW_TYPE) {
            wrappedAdapter.onBindViewHolder(holder, position);
        }

    }

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        //adapter数据改变时
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // The footer sits after all wrapped items, so ranges from the wrapped adapter need no
            // offset.
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        //adapter中的数据被移动时
        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move is relayed as a full refresh rather than as a move.
            onChanged();
        }
    };


}
