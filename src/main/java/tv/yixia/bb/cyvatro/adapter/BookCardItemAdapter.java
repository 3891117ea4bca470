/*
 * vlayout section that lays out the book store's entry icons as one grid with a column per icon,
 * up to five. bindViewHolder stores each row's position in its item view's tag; the single click
 * listener reads that tag, looks the icon up again and passes index and icon to the BookStoreView.
 * The column count is computed from getItemCount when vlayout asks for the layout helper, so it
 * reflects the items present at that moment.
 */
package tv.yixia.bb.cyvatro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.mvp.bean.ModuleIconBean;
import tv.yixia.component.third.image.ImageLoader2;
import views.BookStoreView;

/**
 * vlayout section: the entry icons of the book store in one row; a tap goes to the store page's
 * onIconClick with the icon's index.
 */
public class BookCardItemAdapter extends DelegateListAdapter<ModuleIconBean, RecyclerView.ViewHolder>
        implements View.OnClickListener {

    /**
     * Every item of this section has this one type, kept distinct from the other sections'
     * constants (0x102, 0x104, 0x107, 0x108).
     */
    private static final int VIEW_TYPE_ICON = 0x103;
    private static final int MAX_COLUMNS = 5;

    private final BookStoreView listener;

    public BookCardItemAdapter(Context context, BookStoreView listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Columns equal the item count clamped to 1..5: three icons give three equal columns,
        // eight icons give five columns over two rows, and an empty list still yields a valid
        // one-column helper.
        GridLayoutHelper helper = new GridLayoutHelper(Math.max(1, Math.min(MAX_COLUMNS, getItemCount())));
        // Without auto expand, a short last row keeps the normal cell width instead of stretching
        // its items across the row.
        helper.setAutoExpand(false);
        return helper;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_ICON;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_book_icon_item_view, parent, false);
        // One listener serves every row; the row is identified by the tag set in bindViewHolder,
        // not by the holder.
        itemView.setOnClickListener(this);
        return new IconViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        IconViewHolder iconHolder = (IconViewHolder) holder;
        ModuleIconBean icon = getItem(position);
        iconHolder.titleView.setText(icon.getTitle());
        ImageLoader2.getInstance().loadImage(context, iconHolder.iconView, icon.getIcon(), 0);
        // Position as an Integer tag for onClick; rebinding a recycled view overwrites it with the
        // new position.
        iconHolder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when no listener was given or the view has no position tag yet.
        if (listener != null && v.getTag() instanceof Integer) {
            int index = (Integer) v.getTag();
            ModuleIconBean icon = getItem(index);
            if (icon != null) {
                listener.onIconClick(index, icon);
            }
        }
    }

    static class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        IconViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.id_imageView);
            titleView = (TextView) itemView.findViewById(R.id.id_textView);
        }
    }
}
