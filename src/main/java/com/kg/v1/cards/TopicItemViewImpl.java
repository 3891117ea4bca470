/*
 * Shows one topic row in a list. The base card view inflates the layout, onViewInflated caches its
 * children in a ViewHolder, and bindData fills the title, a compact count and a cover image from
 * the topic bean held in the ListItem. The whole row is its own click listener. A tap posts a
 * TopicItemEvent carrying the last bound bean on the default EventBus, so bindData must run before
 * any click.
 */
package com.kg.v1.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kg.card.adapter.AbsCardItemView;
import com.kg.card.adapter.ListItem;
import com.yixia.plugin.tools.api.topic.TopicListResult;
import com.yixia.publish.R;

import java.text.DecimalFormat;

import events.TopicItemEvent;
import org.greenrobot.eventbus.EventBus;

import tv.yixia.component.third.image.ImageLoader2;

public class TopicItemViewImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder holder;
    private TopicListResult.ResultBean.ListBean item;

    public TopicItemViewImpl(Context context) {
        super(context);
    }

    public TopicItemViewImpl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TopicItemViewImpl(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onViewInflated(View convertView) {
        holder = new ViewHolder(convertView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_topic;
    }

    @Override
    public void bindData(ListItem listItem) {
        // The ListItem's data must be a TopicListResult ListBean, or this cast throws
        // ClassCastException. The bean is kept so that onClick can send it.
        item = (TopicListResult.ResultBean.ListBean) listItem.getData();

        holder.title.setText(item.getTitle());
        setOnClickListener(this);
        holder.desc.setText(formatCount(item.getNumber()));
        // With no picture list the hash-tag placeholder is set directly. With one, that same image
        // is passed to the loader as its placeholder.
        if (item.getPictureList() != null) {
            ImageLoader2.getInstance().loadImage(getContext(), holder.icon, item.getPictureList().getSmallCover(), R.mipmap.feed_hash_tag);
        } else {
            holder.icon.setImageResource(R.mipmap.feed_hash_tag);
        }
    }

    /**
     * Zero or negative counts give "0", and up to 9999 gives the plain number. Below one million
     * gives tenths of 万 with a trailing .0 dropped, so 12345 gives 1.2万. Below one hundred million
     * gives whole 万, so 1500000 gives 150万. Above that gives tenths of 亿, so 150000000 gives 1.5亿.
     */
    public static String formatCount(int count) {
        String fanStr = "0";
        if (count > 0) {
            if (count <= 9999) {
                fanStr = String.valueOf(count);
            } else if (count >= 10000 && count < 1000000) {
                // 显示单位：万，保留一位小数
                DecimalFormat df = new DecimalFormat("0.#万");
                fanStr = df.format(count / 10000.0);
            } else if (count >= 1000000 && count < 100000000) {
                // 显示单位：万
                DecimalFormat df = new DecimalFormat("#万");
                fanStr = df.format(count / 10000.0);
            } else if (count >= 100000000) {
                // 显示单位：亿
                DecimalFormat df = new DecimalFormat("0.#亿");
                fanStr = df.format(count / 100000000.0);
            }
        }
        return fanStr;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new TopicItemEvent(item));
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView desc;

        ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.topicItemIcon);
            title = (TextView) view.findViewById(R.id.topicItemTitle);
            desc = (TextView) view.findViewById(R.id.topicItemDesc);
        }
    }
}
