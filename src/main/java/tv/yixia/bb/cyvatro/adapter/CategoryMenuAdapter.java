/*
 * Keeps one chosen index, selectedPosition, which binding marks on each row's name view and
 * onClick moves. Each row view carries its position as a tag, so the adapter, as the single click
 * listener, can find the tapped item. A change of choice redraws all rows and then tells the
 * category view which group was picked. replaceAll resets the choice to 0 but does not tell the
 * category view.
 */
package tv.yixia.bb.cyvatro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.mvp.bean.CategoryWrapBean;
import views.CategoryView;

/**
 * The left menu of the category page: one row per category group, the chosen one marked; a tap
 * on another row chooses it and shows its categories.
 */
public class CategoryMenuAdapter extends BaseListAdapter<CategoryWrapBean, CategoryMenuAdapter.MenuViewHolder>
        implements View.OnClickListener {

    private final CategoryView categoryView;
    /**
     * An index into the list, not an id. Only replaceAll and onClick change it, and replaceAll
     * sets it to 0 even for an empty list.
     */
    private int selectedPosition;

    public CategoryMenuAdapter(Context context, CategoryView categoryView) {
        super(context);
        this.categoryView = categoryView;
    }

    /** New groups start with the first one chosen. */
    @Override
    public void replaceAll(java.util.List<CategoryWrapBean> datas) {
        super.replaceAll(datas);
        selectedPosition = 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public MenuViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_category_menu_item_view, parent, false);
        // One listener serves every row; the tag set in bindViewHolder tells the rows apart.
        itemView.setOnClickListener(this);
        return new MenuViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(MenuViewHolder holder, int position, int viewType) {
        holder.nameView.setText(getItem(position).getName());
        holder.nameView.setSelected(position == selectedPosition);
        // The tag is set again on each bind because a recycled view may now show another position.
        holder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // A view that was never bound has no Integer tag and is ignored.
        if (!(v.getTag() instanceof Integer)) {
            return;
        }
        int position = (Integer) v.getTag();
        CategoryWrapBean item = getItem(position);
        // A tap on the row already chosen does nothing, so the category view is never told twice
        // about the same group.
        if (item == null || position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        // Every row is redrawn because both the old and the new chosen row change their selected
        // state.
        notifyDataSetChanged();
        if (categoryView != null) {
            categoryView.onCategorySelected(item);
        }
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        MenuViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.id_textView);
        }
    }
}
