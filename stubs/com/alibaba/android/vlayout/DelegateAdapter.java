/*
 * Small working replacement for vlayout's members that this app calls: a DelegateAdapter that
 * joins sub-adapters in order, each laid out by its own LayoutHelper (one full-width item, a
 * vertical list, or a grid with gaps, padding and auto-expand), on RecyclerView 28's
 * GridLayoutManager.
 */
package com.alibaba.android.vlayout;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows its sub-adapters one after another. Each sub-adapter's change notices are passed on at
 * its offset. Unless item types are consistent across sub-adapters, each sub-adapter's view types
 * are given types of their own, so that no holder goes to another adapter.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A sub-adapter that says how its items are laid out. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    /** One sub-adapter, its helper, and the global position of its first item. */
    final class Section {
        final Adapter adapter;
        final LayoutHelper helper;
        final RecyclerView.AdapterDataObserver observer = new SectionObserver(this);
        int start;

        Section(Adapter adapter, LayoutHelper helper) {
            this.adapter = adapter;
            this.helper = helper;
        }
    }

    /** A global view type: which adapter made it, under which type of its own. */
    private static final class TypeKey {
        final Adapter adapter;
        final int type;

        TypeKey(Adapter adapter, int type) {
            this.adapter = adapter;
            this.type = type;
        }
    }

    private final VirtualLayoutManager layoutManager;
    private final boolean hasConsistItemType;
    private final List<Section> sections = new ArrayList<>();
    private final SparseArray<TypeKey> types = new SparseArray<>();
    private final Map<Adapter, SparseArray<Integer>> globalTypes = new IdentityHashMap<>();
    private int nextType;
    private int itemCount;

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.layoutManager = layoutManager;
        this.hasConsistItemType = hasConsistItemType;
        layoutManager.setSections(this);
    }

    /** Adds a sub-adapter after the others, laid out by its own helper. */
    public void addAdapter(Adapter adapter) {
        if (adapter == null) {
            return;
        }
        LayoutHelper helper = adapter.onCreateLayoutHelper();
        Section section = new Section(adapter, helper != null ? helper : new LinearLayoutHelper());
        adapter.registerAdapterDataObserver(section.observer);
        sections.add(section);
        onSectionsChanged();
        notifyDataSetChanged();
    }

    /** Removes every sub-adapter. */
    public void clear() {
        for (Section section : sections) {
            section.adapter.unregisterAdapterDataObserver(section.observer);
        }
        sections.clear();
        types.clear();
        globalTypes.clear();
        nextType = 0;
        onSectionsChanged();
        notifyDataSetChanged();
    }

    List<LayoutHelper> helpers() {
        List<LayoutHelper> helpers = new ArrayList<>(sections.size());
        for (Section section : sections) {
            helpers.add(section.helper);
        }
        return helpers;
    }

    /** The section holding a global position, or null past the end. */
    Section sectionAt(int position) {
        int low = 0;
        int high = sections.size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            Section section = sections.get(mid);
            if (position < section.start) {
                high = mid - 1;
            } else if (position >= section.start + section.adapter.getItemCount()) {
                low = mid + 1;
            } else {
                return section;
            }
        }
        return null;
    }

    private void onSectionsChanged() {
        int start = 0;
        for (Section section : sections) {
            section.start = start;
            start += section.adapter.getItemCount();
        }
        itemCount = start;
        layoutManager.onSectionsChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        Section section = sectionAt(position);
        if (section == null) {
            throw new IndexOutOfBoundsException("no item at " + position + " of " + itemCount);
        }
        int type = section.adapter.getItemViewType(position - section.start);
        if (hasConsistItemType) {
            types.put(type, new TypeKey(section.adapter, type));
            return type;
        }
        SparseArray<Integer> own = globalTypes.get(section.adapter);
        if (own == null) {
            own = new SparseArray<>();
            globalTypes.put(section.adapter, own);
        }
        Integer global = own.get(type);
        if (global == null) {
            global = nextType++;
            own.put(type, global);
            types.put(global, new TypeKey(section.adapter, type));
        }
        return global;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TypeKey key = types.get(viewType);
        if (key == null) {
            throw new IllegalStateException("unknown view type " + viewType);
        }
        return key.adapter.onCreateViewHolder(parent, key.type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = sectionAt(position);
        if (section != null) {
            section.adapter.onBindViewHolder(holder, position - section.start);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        Section section = sectionAt(position);
        if (section != null) {
            section.adapter.onBindViewHolder(holder, position - section.start, payloads);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        TypeKey key = types.get(holder.getItemViewType());
        if (key != null) {
            key.adapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        TypeKey key = types.get(holder.getItemViewType());
        if (key != null) {
            key.adapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        TypeKey key = types.get(holder.getItemViewType());
        if (key != null) {
            key.adapter.onViewDetachedFromWindow(holder);
        }
    }

    /** Passes a sub-adapter's notices on at its offset. */
    private final class SectionObserver extends RecyclerView.AdapterDataObserver {
        private final Section section;

        SectionObserver(Section section) {
            this.section = section;
        }

        @Override
        public void onChanged() {
            onSectionsChanged();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int count) {
            notifyItemRangeChanged(section.start + positionStart, count);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int count, Object payload) {
            notifyItemRangeChanged(section.start + positionStart, count, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int count) {
            onSectionsChanged();
            notifyItemRangeInserted(section.start + positionStart, count);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int count) {
            onSectionsChanged();
            notifyItemRangeRemoved(section.start + positionStart, count);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A moved block may change a grid's rows on both sides, so all is laid out again.
            onSectionsChanged();
            notifyDataSetChanged();
        }
    }
}
