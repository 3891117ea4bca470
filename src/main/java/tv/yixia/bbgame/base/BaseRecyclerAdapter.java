/*
 * Keeps its own copy of the rows and routes the framework's create and bind calls to two abstract
 * methods that also receive the row's view type, so a subclass handles each type in one place.
 * Rows change only through setDataList, which redraws the whole list.
 */
package tv.yixia.bbgame.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the game center: holds the rows' data and hands binding and creation to the
 * subclass with the row's view type.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context context;
    private final List<T> dataList = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given rows, so later changes to the caller's list show only after another call;
     * null empties the list.
     */
    public void setDataList(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public T getData(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Passes getItemViewType, which is 0 for every row unless the subclass overrides it.
        onBindViewHolder(holder, position, getItemViewType(position));
    }

    public abstract void onBindViewHolder(VH holder, int position, int type);

    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int type);
}
