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
 * The head of the chosen group on the category page: its name and its book counts (in all, and
 * new this week). A group without counts shows no head.
 */
public class CategoryRankAdapter extends BaseListAdapter<CategoryWrapBean, CategoryRankAdapter.RankViewHolder> {

    /** The page is passed as for the other category sections; the head takes no taps. */
    public CategoryRankAdapter(Context context, CategoryView categoryView) {
        super(context);
    }

    public void setData(CategoryWrapBean group) {
        clear();
        if (group != null && group.getStatics() != null) {
            add(group);
        }
    }

    @Override
    public RankViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new RankViewHolder(inflater.inflate(R.layout.adapter_category_rank_item_view, parent, false));
    }

    @Override
    public void bindViewHolder(RankViewHolder holder, int position, int viewType) {
        CategoryWrapBean group = getItem(position);
        holder.nameView.setText(group.getName());
        holder.countView.setText(context.getString(R.string.kd_reader_category_statics,
                group.getStatics().getTotal(), group.getStatics().getWeek()));
    }

    static class RankViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView countView;

        RankViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.id_title_textView);
            countView = (TextView) itemView.findViewById(R.id.id_textView);
        }
    }
}
