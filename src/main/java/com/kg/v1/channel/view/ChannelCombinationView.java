/*
 * A strip that shows the main topic bound to a media item (cover, title and participation count)
 * and opens that topic's list when tapped. It has two modes. showTopicEntrance sets a topic-detail
 * mode that hides the divider lines and padding and shows without animation. bindChannelItem sets
 * feed-hint mode and expands or collapses the strip by animating its height between 0 and
 * headerHeight. The mode flag picks both the source code sent when the list opens and which
 * statistics event the tap reports.
 */
package com.kg.v1.channel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovex.v3.model.BbVideoBindTopic;
import com.mirovex.v3.model.media.BbMediaCoverType;
import com.mirovex.v3.model.media.BbMediaItem;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;

import java.util.List;

import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * <P>组合领播/媒体标签</P>
 */
public class ChannelCombinationView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "ChannelCombinationView";
    private BbVideoBindTopic bindTopic;
    private ImageView channelImage;
    private TextView nameText;
    private TextView valueText;
    private RelativeLayout channelInfoLayout;
    private View topLine;
    private View bottomLine;
    private View leftPadding;
    private View rightPadding;
    /**
     * The fully expanded height that animateVisibility grows toward or shrinks from.
     */
    private int headerHeight;
    private ValueAnimator visibilityAnimator;

    private boolean topicDetailMode;
    private BbMediaItem mediaItem;

    public ChannelCombinationView(Context context) {
        this(context, null);
    }

    public ChannelCombinationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelCombinationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured height is used only when the dimension set in initViews came out as zero or
        // less.
        if(headerHeight<=0) {
            headerHeight = getHeight();
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.bb_v3_channel_combination_layout, this, true);
        headerHeight =(int) getResources().getDimension(R.dimen.margin_60);
        channelInfoLayout = (RelativeLayout) findViewById(R.id.channel_info_rl);
        channelInfoLayout = (RelativeLayout) findViewById(R.id.channel_info_rl);
        channelImage = (ImageView) findViewById(R.id.channel_info_img);
        nameText = (TextView) findViewById(R.id.channel_info_name_tx);
        valueText = (TextView) findViewById(R.id.channel_info_value_tx);
        topLine = findViewById(R.id.channel_info_top_line);
        bottomLine = findViewById(R.id.channel_info_bottom_line);
        leftPadding = findViewById(R.id.left_padding);
        rightPadding = findViewById(R.id.right_padding);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(bindTopic != null && bindTopic.getBasic() != null && !TextUtils.isEmpty(bindTopic.getBasic().getMediaId())) {
            // Casts the context to Activity, so the view must live in an activity context. The
            // source passed is 33 in topic-detail mode, otherwise the item's own statistic source,
            // or -1 when there is no item.
            UserBaseSwipeActivity.startTopicListForResult((Activity) getContext(), bindTopic.getBasic().getMediaId(), (topicDetailMode? 33 : (mediaItem != null? mediaItem.getStatisticFromSource() : -1)));
            if(topicDetailMode) {
                StatisticsReporter.reportEventWithMap("topic_detail_entrance_click", mediaItem.getMediaParams());
            } else {
                StatisticsReporter.getInstance().reportTopicHintClick(mediaItem, "1");
            }
        }
    }

    private void bindTopicInfo() {
        if(bindTopic != null) {
            List<BbMediaCoverType> channelCoverTypeList = bindTopic.getCovers();
            // Uses the small channel cover of the first cover type, and falls back to the hash-tag
            // placeholder when the list is null or empty.
            if (channelCoverTypeList != null && !channelCoverTypeList.isEmpty()) {
                ImageLoader2.getInstance().loadImage(getContext(), channelImage, channelCoverTypeList.get(0).getSmallChannelCover(), R.mipmap.feed_hash_tag_v2);
            } else {
                channelImage.setImageResource(R.mipmap.feed_hash_tag_v2);
            }
            nameText.setText(bindTopic.getBasic().getTitle());
            SkinManager.with(nameText).setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false);
            if (bindTopic.getStat() != null) {
                String boValue = StringUtils.decimalFormat(2, bindTopic.getStat().getBoValueWeek());
                valueText.setText(boValue);
                // The participation count overwrites the text set just above, so the count is what
                // shows; with no stat at all the value line is hidden.
                valueText.setText(getContext().getString(R.string.kg_play_square_channel_video, bindTopic.getStat().getParticipationNum()));
                valueText.setVisibility(VISIBLE);
            } else {
                valueText.setVisibility(GONE);
            }
        }
    }

    public void showTopicEntrance(boolean auto, BbMediaItem mediaItem) {
        this.mediaItem = mediaItem;
        // mediaItem is dereferenced directly here, so it must be non-null.
        this.bindTopic = mediaItem.getMainBindTopic();
        topicDetailMode = true;
        bindTopicInfo();
        StatisticsReporter.reportEventWithMap("topic_detail_entrance_show", this.mediaItem.getMediaParams());
        // Entrance mode shows no divider lines or side padding and does not animate; the skin is
        // still applied so the lines match the theme if shown later.
        topLine.setVisibility(GONE);
        bottomLine.setVisibility(GONE);
        SkinManager.with(topLine).setViewAttrs("background",R.color.theme_divider_color_EDEDED_dmodel).applySkin(false);
        SkinManager.with(bottomLine).setViewAttrs("background",R.color.theme_divider_color_EDEDED_dmodel).applySkin(false);
        leftPadding.setVisibility(GONE);
        rightPadding.setVisibility(GONE);
    }

    public void bindChannelItem(boolean animate, BbMediaItem mediaItem) {
        topicDetailMode = false;
        this.mediaItem = mediaItem;
        bindTopic = this.mediaItem.getMainBindTopic();
        // Only the expanding call reports a hint show; a false argument collapses the strip
        // without reporting.
        if (animate) {
            StatisticsReporter.getInstance().reportTopicHintShow(this.mediaItem, "1");
        }
        bindTopicInfo();
        animateVisibility(animate);
    }

    /**
     * 展开/缩放 动画
     */
    private void animateVisibility(final boolean showOrHide) {
        // Cancels any running animation first so two height animations never fight over the layout
        // params; a cancelled collapse still sets the view GONE through its cancel callback.
        if (visibilityAnimator != null) {
            visibilityAnimator.cancel();
        }
        // Showing runs 0 to headerHeight over 300 ms, hiding runs the reverse; e.g. with
        // headerHeight 120 px a show sets heights climbing from 0 to 120.
        ValueAnimator animator = ValueAnimator.ofInt(showOrHide?0:headerHeight, showOrHide?headerHeight:0);
        visibilityAnimator = animator;
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                // Writes straight into the current layout params, so the view must already have
                // params from a parent before animating.
                getLayoutParams().height = currentValue;
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                DebugLog.w(TAG, "onFollowRecommendAnim onAnimationStart : " + showOrHide);
                if (showOrHide) {
                    // Becomes visible at the start of a show so the growth can be seen; a hide
                    // stays visible until it ends or is cancelled, then goes GONE.
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                DebugLog.w(TAG, "onFollowRecommendAnim onAnimationCancel : " + showOrHide);
                if (!showOrHide) {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                DebugLog.w(TAG, "onFollowRecommendAnim onAnimationEnd : " + showOrHide);
                if (!showOrHide) {
                    setVisibility(GONE);
                }
            }
        });
        animator.start();
    }

}
