/*
 * Shows a play-list summary for one bound media item: its title, a formatted participation count
 * and a cover image. Binding a non-null item sends a show report, and tapping sends a click report
 * with the same four fields and then opens the topic list. Until a non-null item is bound, taps do
 * nothing.
 */
package com.kg.v1.channel.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaItem;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;

import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

/**
 * 播单组合视图
 */
public class PlayListCombinationView extends RelativeLayout implements View.OnClickListener {

    private static final String logTag = "PlayListCombinationView";

    private ImageView coverView;
    private TextView nameView;
    private TextView countView;
    private BbMediaItem mediaItem;

    public PlayListCombinationView(Context context) {
        this(context, null);
    }

    public PlayListCombinationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayListCombinationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.bb_v3_playlist_combination_layout, this, true);
        coverView = (ImageView) findViewById(R.id.bodan_info_img);
        nameView = (TextView) findViewById(R.id.bodan_info_name_tx);
        countView = (TextView) findViewById(R.id.bodan_info_value_tx);
        setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // The context is cast to Activity, so the view must be inflated with an Activity context
        // for the tap to open the list.
        if (mediaItem != null) {
            // 播单点击上报
            StatisticsReporter.getInstance().reportTopicHintClickVideo(mediaItem.getCateId(), mediaItem.getSearchKey(),
                    mediaItem.getMediaId(), mediaItem.getPosition());
            UserBaseSwipeActivity.startTopicList((Activity) getContext(), mediaItem.getSearchKey(), mediaItem.getMediaId(),
                    mediaItem.getBbMediaBasic().getTitle());
        }
    }

    /**
     * The name text color is skinned on every call. Each bind of a non-null item sends a show
     * report, so rebinding the same item reports again. Binding null stops taps from working but
     * leaves the previous text and image on screen.
     */
    public void bindMediaItem(BbMediaItem mediaItem) {
        this.mediaItem = mediaItem;

        SkinManager.with(nameView).setViewAttrs("textColor", R.color
                .theme_text_color_3B424C_dmodel).applySkin(false);
        // 透传上报数据
        if (mediaItem != null) {
            StatisticsReporter.getInstance().reportTopicHintShowVideo(mediaItem.getCateId(), mediaItem.getSearchKey(),
                    mediaItem.getMediaId(), mediaItem.getPosition());

            if (DebugLog.isDebug()) {
                DebugLog.i(logTag, "mBoDanName = " + mediaItem.getBbMediaBasic().getTitle());
            }
            nameView.setText(mediaItem.getBbMediaBasic().getTitle());
            // The participation number is formatted into a string resource.
            countView.setText(getContext().getString(R.string.kg_play_square_bo_dan_count, mediaItem.getBbMediaStat().getParticipationNum()));
            // The cover is loaded from the item's topic cover, with feed_hash_tag_v2 passed as the
            // default image resource.
            ImageLoader2.getInstance().loadImage(getContext(), coverView, mediaItem.getTopicCover(), R.mipmap.feed_hash_tag_v2);
        }
    }
}
