/*
 * Renders one video cell inside a search topic card, showing a square cover, a title and a
 * duration. The cell is bound with a data item whose media item is the video and whose payload is
 * the topic id string, and it keeps both for click handling. A click builds PlayParams for the
 * video and calls toVideoModel, then reports a topic click that carries both the topic id and the
 * video id. initViews makes the whole cell the click target and registers the title color with
 * SkinManager.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.view.SquareImageView;
import com.app.ui.card.CardDataItemForMain;
import com.daldevik.simpleplayer.PlayParams;

import org.solvetra.qskinloader.SkinManager;

import db.ImageOptions;
import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;
import com.app.v1.deliver.StatisticsReporter;

/**
 * 搜索专辑视频子卡片，普通视频卡片
 */

public class SearchTopicVideoCardViewImpl extends AbsCardItemViewForMain {
    private VideoCardHolder holder;
    private BbMediaItem mediaItem;
    private String topicId;

    public SearchTopicVideoCardViewImpl(Context context) {
        super(context);
    }

    public SearchTopicVideoCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTopicVideoCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        holder = new VideoCardHolder(this);
        // The cell itself receives clicks, so a tap anywhere on it starts playback.
        setOnClickListener(this);
        SkinManager.with(holder.titleView).setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.search_topic_video_card_view_impl;
    }

    @Override
    protected void onBindItem(CardDataItemForMain itemDataForMain) {
        mediaItem = itemDataForMain.getEffectiveMediaItem();
        // The payload must be a String; a null payload becomes an empty topic id.
        topicId = itemDataForMain.getPayload() == null ? "" : (String) itemDataForMain.getPayload();
        // Without a media item, the cover, title and duration keep what a previous bind set.
        if (mediaItem != null) {
            ImageLoader2.getInstance().loadImage(getContext(), holder.coverView, mediaItem.getLogoJpg(), ImageOptions.getDefaultOptions());
            holder.titleView.setText(mediaItem.getBbMediaBasic().getTitle());
            holder.durationView.setText(mediaItem.getBbMediaBasic().getDuration());
        }
    }

    @Override
    public void onClick2(View v) {
        super.onClick2(v);
        // The call runs super.onClick2 first, then builds playback parameters for the bound item
        // with loop play off.
        new PlayParams.Builder(getContext())
                .setMediaItem(mediaItem)
                .setLoopPlay(false)
                .setForUi(true)
                .build().toVideoModel();
        // The click is reported only when an item is bound, and it carries the topic id and the
        // video's media id.
        if (mediaItem != null) {
            StatisticsReporter.getInstance().reportSearchIndexTopicClick(6, topicId, mediaItem.getMediaId());
        }
    }

    /**
     * Holds the cover, duration and title views, found by id once in initViews.
     */
    static class VideoCardHolder {
        SquareImageView coverView;
        TextView durationView;
        TextView titleView;

        VideoCardHolder(View itemView) {
            coverView = (SquareImageView) itemView.findViewById(R.id.iv_cover);
            durationView = (TextView) itemView.findViewById(R.id.tv_duration);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
