/*
 * Shows one header row for a topic, with its title text and a rounded-corner cover image loaded
 * through ImageLoader2. getItemCount is 0 or 1, so when several topics are added only the first
 * one is shown. Views come from the ButterKnife-bound ViewHolder.
 */
package tv.yixia.bb.cyvatro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.mvp.bean.ModuleTopicBean;
import tv.yixia.component.third.image.ImageLoader2;

public class TopicHeaderAdapter extends BaseListAdapter<ModuleTopicBean, TopicHeaderAdapter.ViewHolder> {

    public TopicHeaderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // The header row exists only when a topic is held; extra topics never get a row.
        return isEmpty() ? 0 : 1;
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflateHeaderViewHolder(inflater, parent, viewType);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, int viewType) {
        bindHeader(holder, position, viewType);
    }

    /**
     * Position is always 0 here, so the first held topic is the one bound.
     */
    public void bindHeader(ViewHolder holder, int position, int viewType) {
        ModuleTopicBean bean = getItem(position);
        holder.mAdvertTitleTextView.setText(bean.getTitle());
        // Options are built again on each bind, with the same radius of 5 that BannerPagerAdapter
        // uses.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(5));
        ImageLoader2.getInstance().loadImage(context, holder.mAdvertCoverImageView, bean.getCover(), options);
    }

    public ViewHolder inflateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_topic_title_item_view, parent, false);
        return new ViewHolder(itemView);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.id_advert_title_textView)
        TextView mAdvertTitleTextView;

        @BindView(R.id.id_advert_cover_imageView)
        ImageView mAdvertCoverImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills both fields through TopicHeaderAdapter$ViewHolder_ViewBinding and
            // throws if either view is missing.
            ButterKnife.bind(this, itemView);
        }

    }

}
