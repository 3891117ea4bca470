/*
 * Combines several RecyclerView adapters into one list, placing their items end to end in the
 * order of wrappers. Each child is held by an AdapterWrapper whose observer re-sends the child's
 * change events, shifted by the item counts of the children before it. Positions are resolved by
 * getWrapperAt, which also stores the local position on the wrapper for the call that follows.
 * View types are renumbered per wrapper so that types from different children cannot collide.
 * addView appends a one-item adapter holding a fixed View.
 */
package tv.yixia.bb.cyvatro.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MergeAdapter extends RecyclerView.Adapter {

    /**
     * 为了让外部的itemType和MergeAdapter中子adapter的itemType不冲突，重新定义itemType
     */
    private int nextViewType = 0;

    /**
     * 列表
     */
    protected ArrayList<AdapterWrapper> wrappers = new ArrayList<AdapterWrapper>();

    /**
     * 添加子列表
     */
    public void addAdapter(RecyclerView.Adapter adapter) {
        // Appends at the end.
        addAdapter(wrappers.size(), adapter);
    }

    public void addAdapter(int index, RecyclerView.Adapter adapter) {
        wrappers.add(index, new AdapterWrapper(adapter));
        // The new items start after all items of earlier children. For example, with children of 3
        // and 2 items, inserting a 4-item adapter at index 1 reports 4 items inserted at position
        // 3.
        this.notifyItemRangeInserted(getItemOffset(index), adapter.getItemCount());
    }

    /**
     * 删除子列表
     */
    public void removeAdapter(RecyclerView.Adapter adapter) {
        // Iterates over a copy, because removal changes the list; every wrapper holding this
        // adapter is removed, including duplicates.
        Object[] objects = wrappers.toArray();
        for (Object wrapper : objects) {
            if (((AdapterWrapper) wrapper).adapter == adapter) {
                removeAdapterAt(wrappers.indexOf(wrapper));
            }
        }
    }

    /**
     * 删除子列表
     */
    public void removeAdapterAt(final int index) {
        if (index >= 0 && index < wrappers.size()) {
            // The offset must be computed before removal, while the wrapper still counts among the
            // earlier ones.
            int offset = this.getItemOffset(index);
            AdapterWrapper wrapper = wrappers.remove(index);
            // Stops forwarding the child's events so a removed adapter no longer shifts this list.
            wrapper.unregisterObserver();
            this.notifyItemRangeRemoved(offset, wrapper.adapter.getItemCount());
        }
    }

    /**
     * 删除所有的子列表
     */
    public void removeAll() {
        // Removes from the front one at a time, so each removal is reported at offset 0.
        while (getAdapterCount() > 0) {
            removeAdapterAt(0);
        }
    }

    /**
     * 清空子列表并刷新数据
     */
    public void clear() {
        // Observers are unregistered before the list is dropped, and then one full refresh
        // replaces per-range notifications.
        for (AdapterWrapper wrapper : wrappers) {
            wrapper.unregisterObserver();
        }
        wrappers.clear();
        notifyDataSetChanged();
    }

    /**
     * 子列表数量
     */
    public int getAdapterCount() {
        return wrappers.size();
    }

    /**
     * 根据index获取指定item 的 adapter
     */
    public RecyclerView.Adapter getAdapter(int index) {
        return wrappers.get(index).adapter;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (AdapterWrapper wrapper : wrappers) {
            count += wrapper.adapter.getItemCount();
        }
        return count;
    }

    /**
     * Sum of the item counts of the children before wrapperIndex, which is the merged position of
     * that child's first item.
     */
    private int getItemOffset(int wrapperIndex) {
        int offset = 0;
        for (int i = 0; i < wrapperIndex; i++) {
            offset += getAdapter(i).getItemCount();
        }
        return offset;
    }

    public AdapterWrapper getWrapperAt(int position) {
        int offset = 0;
        AdapterWrapper wrapper;
        for (int i = 0, size = wrappers.size(); i < size; i++) {
            wrapper = wrappers.get(i);
            int count = wrapper.adapter.getItemCount();
            // For example, with children of 3 and 2 items, position 4 passes the first (4 < 3
            // fails), then 4 < 5 matches the second with localPosition 1.
            if (position < offset + count) {
                // Stored on the shared wrapper, so callers must read localPosition right after
                // this call and before any other lookup.
                wrapper.localPosition = position - offset;
                return wrapper;
            }
            offset += count;
        }
        // Positions past the total count give null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the merged position, so ids shift whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        //返回的不是原生ViewType
        AdapterWrapper wrapper = getWrapperAt(position);
        int srcType = wrapper.adapter.getItemViewType(wrapper.localPosition);
        // Reuses the merged type already assigned to this child's type.
        if (wrapper.viewTypeMap.containsValue(srcType)) {
            for (Map.Entry<Integer, Integer> entry : wrapper.viewTypeMap.entrySet()) {
                if (entry.getValue() == srcType) {
                    return entry.getKey();
                }
            }
        }
        // The first unseen child type gets a new number. For example, the first child type seen
        // becomes 1; the same child type from a different wrapper becomes 2, because each wrapper
        // has its own map. The counter is never reset, even by clear.
        nextViewType++;
        wrapper.viewTypeMap.put(nextViewType, srcType);
        return nextViewType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Finds the wrapper that issued this merged type and passes the child its own type back.
        for (AdapterWrapper wrapper : wrappers) {
            if (wrapper.viewTypeMap.containsKey(viewType)) {
                return wrapper.adapter.onCreateViewHolder(viewGroup, wrapper.viewTypeMap.get(viewType));
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AdapterWrapper wrapper = getWrapperAt(position);
        wrapper.adapter.onBindViewHolder(viewHolder, wrapper.localPosition);
        // After normal binding, ItemBinder children also receive both the local and the merged
        // position.
        if (wrapper.adapter instanceof ItemBinder) {
            ((ItemBinder) wrapper.adapter).bind(viewHolder, wrapper.localPosition, position);
        }
    }


    private class AdapterWrapper {

        public int localPosition = 0;
        public final RecyclerView.Adapter adapter;

        /**
         * Maps merged view type to the child's own view type.
         */
        public Map<Integer, Integer> viewTypeMap = new HashMap<Integer, Integer>();
        public final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                MergeAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Offsets are looked up at event time, so they reflect the current order and sizes
                // of the wrappers.
                int index = wrappers.indexOf(AdapterWrapper.this);
                int offset = getItemOffset(index) + positionStart;
                MergeAdapter.this.notifyItemRangeChanged(offset, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                int index = wrappers.indexOf(AdapterWrapper.this);
                int offset = getItemOffset(index) + positionStart;
                MergeAdapter.this.notifyItemRangeInserted(offset, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                int index = wrappers.indexOf(AdapterWrapper.this);
                int offset = getItemOffset(index) + positionStart;
                MergeAdapter.this.notifyItemRangeRemoved(offset, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is reported as a full data change, not as a shifted move.
                onChanged();
            }
        };

        public AdapterWrapper(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            // Registered for the wrapper's whole life; unregisterObserver must be called when the
            // wrapper is dropped.
            adapter.registerAdapterDataObserver(observer);
        }

        public void unregisterObserver() {
            adapter.unregisterAdapterDataObserver(observer);
        }
    }

    public static interface ItemBinder<VH extends RecyclerView.ViewHolder> {

        /**
         * 对item进行数据的绑定
         */
        void bind(VH vh, int localPosition, int position);
    }


    public void addView(View view) {
        addAdapter(new SingleViewAdapter(view));
    }

    private static class SingleViewAdapter extends RecyclerView.Adapter<PlaceholderViewHolder> implements ItemBinder<PlaceholderViewHolder> {
        private final View view;

        SingleViewAdapter(View view) {
            this.view = view;
        }

        @Override
        public int getItemCount() {
            // Always exactly one item: the wrapped view.
            return 1;
        }

        @Override
        public PlaceholderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Each call wraps the same View instance.
            return new PlaceholderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PlaceholderViewHolder placeholderViewHolder, int position) {

        }

        @Override
        public void bind(PlaceholderViewHolder viewHolder, int localPosition, int position) {

        }
    }

    private static class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
