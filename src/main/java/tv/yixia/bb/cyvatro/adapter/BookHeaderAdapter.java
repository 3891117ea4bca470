/*
 * vlayout section with a single row: setData replaces the list with the given module, and that row
 * shows the module's title in a plain TextView. SingleLayoutHelper lays that one item out on its
 * own.
 */
package tv.yixia.bb.cyvatro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.mvp.bean.ModuleData;

/**
 * vlayout section: the title row above a book store module.
 */
public class BookHeaderAdapter extends DelegateListAdapter<ModuleData, RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0x102;

    public BookHeaderAdapter(Context context) {
        super(context);
    }

    /** The module whose title this row shows. */
    public void setData(ModuleData module) {
        // Clear before add, so repeated calls leave exactly one module and the section never grows
        // to several header rows.
        clear();
        add(module);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // No click listener is attached: the header row only displays the title.
        View itemView = inflater.inflate(R.layout.adapter_common_block_item, parent, false);
        return new HeaderViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        ((HeaderViewHolder) holder).titleView.setText(getItem(position).getTitle());
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            // Casts the inflated root itself, so adapter_common_block_item must keep a TextView as
            // its root view or this throws ClassCastException.
            titleView = (TextView) itemView;
        }
    }
}
