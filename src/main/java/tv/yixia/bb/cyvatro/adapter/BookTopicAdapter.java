/*
 * Topic adapter used as a vlayout section in a vertical linear layout, one topic per row. setData
 * replaces all items; each row shows the topic's title and its cover with rounded corners, and
 * bindViewHolder keeps the topic object in the row's tag. The shared click listener reads that tag
 * back and starts TopicDetailActivity with the topic id and title as intent extras, using the
 * tapped view's context.
 */
package tv.yixia.bb.cyvatro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.activity.TopicDetailActivity;
import tv.yixia.bb.cyvatro.mvp.bean.ModuleTopicBean;
import tv.yixia.component.third.image.ImageLoader2;

/**
 * Topic rows (cover and title), as a book store section or as the topic list page; a tap opens
 * the topic's page with its id and title.
 */
public class BookTopicAdapter extends DelegateListAdapter<ModuleTopicBean, RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private static final int VIEW_TYPE_TOPIC = 0x108;

    /**
     * Built once per adapter and reused for every cover load. Glide's RoundedCorners takes its
     * radius in pixels, so this is 5 px on every screen, unlike the dp-based transformations.
     */
    private final RequestOptions coverOptions = RequestOptions.bitmapTransform(new RoundedCorners(5));

    public BookTopicAdapter(Context context) {
        super(context);
    }

    public void setData(List<ModuleTopicBean> topics) {
        replaceAll(topics);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Rows stack vertically, one topic per row, with no column split.
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_TOPIC;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_topic_title_item_view, parent, false);
        itemView.setOnClickListener(this);
        // Every topic row gets this same listener; which topic was tapped comes from the tag
        // alone.
        return new TopicViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        TopicViewHolder topicHolder = (TopicViewHolder) holder;
        ModuleTopicBean topic = getItem(position);
        topicHolder.titleView.setText(topic.getTitle());
        ImageLoader2.getInstance().loadImage(context, topicHolder.coverView, topic.getCover(), coverOptions);
        // The topic object is the tag that onClick reads back to build the intent.
        topicHolder.itemView.setTag(topic);
    }

    @Override
    public void onClick(View v) {
        // A view without a bound topic, for example one with a null tag, is ignored.
        if (v.getTag() instanceof ModuleTopicBean) {
            ModuleTopicBean topic = (ModuleTopicBean) v.getTag();
            Intent intent = new Intent(v.getContext(), TopicDetailActivity.class);
            intent.putExtra("", topic.getTopic_id());
            intent.putExtra("title", topic.getTitle());
            // The activity is started from the tapped view's context, so the adapter holds no
            // reference to an activity.
            v.getContext().startActivity(intent);
        }
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView coverView;

        TopicViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.id_advert_title_textView);
            coverView = (ImageView) itemView.findViewById(R.id.id_advert_cover_imageView);
        }
    }
}
