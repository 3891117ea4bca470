/*
 * vlayout section with a single reading-taste row: setData replaces the list with one module, and
 * the row shows that module's title, or the read-preference label when the title is empty. A tap
 * anywhere on the row starts SimpleFragmentActivity with UserPreferenceFragment; the module's data
 * plays no part in the click.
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
import tv.yixia.bb.cyvatro.activity.SimpleFragmentActivity;
import tv.yixia.bb.cyvatro.fragment.UserPreferenceFragment;
import tv.yixia.bb.cyvatro.mvp.bean.ModuleData;

/**
 * vlayout section: the reading-taste row of the book store; a tap opens the reading preference
 * page.
 */
public class BookTasteAdapter extends DelegateListAdapter<ModuleData, RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private static final int VIEW_TYPE_TASTE = 0x107;

    public BookTasteAdapter(Context context) {
        super(context);
    }

    public void setData(ModuleData module) {
        // Clear before add, so repeated calls keep the section at one row.
        clear();
        add(module);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_TASTE;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Same root-TextView layout as the header row; TasteViewHolder casts the root directly, so
        // the layout must keep a TextView as its root.
        View itemView = inflater.inflate(R.layout.adapter_common_block_item, parent, false);
        itemView.setOnClickListener(this);
        return new TasteViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        // An empty title falls back to the localized read-preference string, so the row never
        // shows blank text.
        String title = getItem(position).getTitle();
        ((TasteViewHolder) holder).titleView.setText(title.isEmpty()
                ? context.getString(R.string.kd_reader_read_preference) : title);
    }

    @Override
    public void onClick(View v) {
        // No tag is read: every tap opens the same preference page whatever module is bound.
        SimpleFragmentActivity.start(v.getContext(), UserPreferenceFragment.class, null);
    }

    static class TasteViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        TasteViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView;
        }
    }
}
