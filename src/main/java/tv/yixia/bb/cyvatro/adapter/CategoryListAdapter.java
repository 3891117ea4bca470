/*
 * RecyclerView adapter for the category page. setData fills it with the categories of one
 * CategoryWrapBean group, each row shows the category's cover, its name and a formatted book
 * count, and bindViewHolder stores the CategoryBean in the row's tag. The shared click listener
 * passes that category to the CategoryView given at construction, which decides what opening it
 * does.
 */
package tv.yixia.bb.cyvatro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.mvp.bean.CategoryBean;
import tv.yixia.bb.cyvatro.mvp.bean.CategoryWrapBean;
import tv.yixia.component.third.image.ImageLoader2;
import views.CategoryView;

/**
 * The categories of the chosen group on the category page; a tap opens the category.
 */
public class CategoryListAdapter extends BaseListAdapter<CategoryBean, CategoryListAdapter.CategoryViewHolder>
        implements View.OnClickListener {

    private final CategoryView categoryView;

    public CategoryListAdapter(Context context, CategoryView categoryView) {
        super(context);
        this.categoryView = categoryView;
    }

    /** Shows the categories of group; a null group shows none. */
    public void setData(CategoryWrapBean group) {
        // Cleared first, so switching groups never leaves categories of the previous group in the
        // list.
        clear();
        if (group != null) {
            addAll(group.getCategory());
        }
    }

    @Override
    public CategoryViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_category_list_item_view, parent, false);
        // One listener serves every row; onClick tells rows apart by their CategoryBean tag.
        itemView.setOnClickListener(this);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(CategoryViewHolder holder, int position, int viewType) {
        CategoryBean category = getItem(position);
        holder.nameView.setText(category.getName());
        // The book count fills the format argument of kd_reader_category_book_count through
        // Context.getString with format arguments.
        holder.countView.setText(context.getString(R.string.kd_reader_category_book_count, category.getBook_count()));
        ImageLoader2.getInstance().loadImage(context, holder.coverView, category.getCover(), 0);
        // The category itself is the tag that onClick reads back, so no position lookup is needed.
        holder.itemView.setTag(category);
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing when no CategoryView was given or the row's tag is not a CategoryBean.
        if (categoryView != null && v.getTag() instanceof CategoryBean) {
            categoryView.onCategoryClick((CategoryBean) v.getTag());
        }
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView countView;

        CategoryViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.id_imageView);
            nameView = (TextView) itemView.findViewById(R.id.id_title_textView);
            countView = (TextView) itemView.findViewById(R.id.id_textView);
        }
    }
}
