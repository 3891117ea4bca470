/*
 * Shows up to three recommended videos of a topic in a three-column grid and slides the view's
 * height open or closed. showRecommend refills the shared mediaItems list, starts or stops show
 * tracking through ClientShowHelper, rebuilds the grid with setupGrid and then runs animateHeight.
 * animateHeight keeps only the newest animator in heightAnimator and cancels the one before it, so
 * only the latest collapse hides the view and drops recommendManager. Tapping a cell opens the
 * topic page for that video, reports the click and stops show tracking.
 */
package com.kg.v1.channel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaCoverType;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.view.LowGridView;
import com.pelteno.view.SquareImageView;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.logic.ClientShowHelper;

import java.util.ArrayList;
import java.util.List;

import org.solvetra.qskinloader.SkinManager;

import db.ImageOptions;
import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

@Deprecated
public class ChannelRecommendVideoView extends RelativeLayout implements View.OnClickListener {

    private static final String LOG_TAG = "ChannelRecommendVideoView";

    private LowGridView gridView;
    private VideoAdapter adapter;
    /**
     * Full expanded height in pixels that animateHeight grows to; read once in initView.
     */
    private int itemHeight;
    private String topicId; // 话题id
    /**
     * Visible items in grid order; written by showRecommend and read by position in the item click
     * listener.
     */
    private List<BbMediaItem> mediaItems;
    /**
     * Created lazily in showRecommend and set to null when the current collapse animation ends, so
     * the next showRecommend makes a new one.
     */
    private ClientShowHelper recommendManager;
    /**
     * Newest height animator; animation end callbacks compare against it to tell a superseded
     * animation from the current one.
     */
    private ValueAnimator heightAnimator;

    public ChannelRecommendVideoView(Context context) {
        this(context, null);
    }

    public ChannelRecommendVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelRecommendVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.bb_v3_channel_recommend_video_layout,
                this, true);

        // getDimension returns pixels as a float and the cast truncates; a result from 288 up to
        // but not including 300 is replaced by 330, so 290 becomes 330 while 300 stays 300.
        itemHeight = (int) getResources().getDimension(R.dimen.margin_110);
        if (itemHeight >= 288 && itemHeight < 300) {
            itemHeight = 330;
        }

        gridView = (LowGridView) findViewById(R.id.channel_video_grid_view);
        adapter = new VideoAdapter(getContext());
    }

    @SuppressWarnings("unused")
    public static class ItemHolder {
        SquareImageView cover; // 封面
        TextView duration; // 时长
        TextView title; // 标题
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Called on every showRecommend, so the adapter and click listener are attached again each
     * time. An empty mediaItems also empties the adapter.
     */
    private void setupGrid() {
        if (adapter == null) {
            adapter = new VideoAdapter(getContext());
        }
        // Three columns match the three-item cap in showRecommend and VideoAdapter.getCount.
        gridView.setNumColumns(3);
        gridView.setAdapter(adapter);
        if (null != mediaItems) {
            // setItems copies into the adapter's own list, so later changes to mediaItems are not
            // shown until setupGrid runs again.
            adapter.setItems(mediaItems); // 设置数据
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DebugLog.i(LOG_TAG, "onItemClick position : " + position);
                // The position indexes mediaItems, which holds the same items in the same order as
                // the adapter's copy.
                BbMediaItem item = mediaItems.get(position);
                // 打开视频专题
                UserBaseSwipeActivity.startTopicPage((Activity) getContext(), topicId, item.getMediaId(), null, 231);
                StatisticsReporter.getInstance().reportTopicHintClick(item, "2");
                recommendManager.stopMediaShow();
            }
        });
    }

    /**
     * The item supplies the topic id and is passed to the show report; recommendVideos is read
     * only when toVisible is true. With five videos, the first three are shown; when hiding, the
     * list is left empty, so the grid empties while it collapses.
     */
    public void showRecommend(boolean toVisible, List<BbMediaItem> recommendVideos, BbMediaItem item) {
        if (null == mediaItems) {
            mediaItems = new ArrayList<>();
        }
        if (null == recommendManager) {
            recommendManager = new ClientShowHelper(String.valueOf(231));
        }
        // Cleared in both branches, so a hide call leaves no items behind for the click listener.
        mediaItems.clear();
        topicId = item.getTopicId();
        if (toVisible) {
            // Takes at most three items, for example two from a list of two or three from a list
            // of five.
            int maxLength = recommendVideos.size() <= 3 ? recommendVideos.size() : 3;
            for (int i = 0; i < maxLength; i++) {
                mediaItems.add(recommendVideos.get(i));
            }
            StatisticsReporter.getInstance().reportTopicHintShow(item, "2");
            // 通知已推荐视频
            recommendManager.startMediaShow(mediaItems);
        } else {
            recommendManager.stopMediaShow();
        }
        setupGrid();
        animateHeight(toVisible);
    }

    private void animateHeight(final boolean toVisible) {
        // Showing runs from 0 to itemHeight, hiding from itemHeight to 0, always starting from the
        // end value rather than the current height.
        ValueAnimator anim = ValueAnimator.ofInt(toVisible ? 0 : itemHeight,
                toVisible ? itemHeight : 0);

        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writes each frame's height into the existing layout params, so the view must
                // already have params from its parent before showRecommend is called.
                int height = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = height;
                requestLayout();
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                DebugLog.w(LOG_TAG, "onFollowRecommendAnim onAnimationStart : " + toVisible);
                // Made visible at the start so the growth is seen from height 0.
                if (toVisible) {
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                DebugLog.w(LOG_TAG, "onFollowRecommendAnim onAnimationCancel : " + toVisible);
                // A collapse cut short by a newer animation hides the view right away; if the
                // newer one is a show, its start callback makes it visible again.
                if (!toVisible) {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                DebugLog.w(LOG_TAG, "onFollowRecommendAnim onAnimationEnd : " + toVisible);
                // Only the current animator may hide the view and drop recommendManager at its
                // end; a cancelled animator also reaches this callback and is skipped by the
                // identity check.
                if (!toVisible && animation == heightAnimator) {
                    setVisibility(GONE);
                    recommendManager = null;
                }
            }
        });

        // heightAnimator is replaced before the old animator is cancelled, so when cancel runs the
        // old animator's end callback, it no longer matches heightAnimator and does not clear
        // recommendManager.
        ValueAnimator previous = heightAnimator;
        heightAnimator = anim;
        if (null != previous) {
            previous.cancel();
        }
        anim.start();
    }

    /**
     * Holds its own copy of the items and reports at most three cells, whatever is passed to
     * setItems.
     */
    @SuppressWarnings("deprecation")
    public class VideoAdapter extends BaseAdapter {

        private Context context;
        private List<BbMediaItem> items = new ArrayList<BbMediaItem>();

        public VideoAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<BbMediaItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public BbMediaItem getMediaItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size() <= 3 ? items.size() : 3;
        }

        @Override
        public Object getItem(int position) {
            return getMediaItem(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are inflated once and reused; the holder kept in the tag avoids looking up the
            // child views again on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.bb_v3_channel_recommend_video_item, null);
                ItemHolder holder = new ItemHolder();
                holder.cover = (SquareImageView) convertView.findViewById(R.id.iv_cover);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.duration = (TextView) convertView.findViewById(R.id.tv_duration);
                convertView.setTag(holder);
            }

            ItemHolder holder = (ItemHolder) convertView.getTag();
            BbMediaItem item = getMediaItem(position);
            // Stores the bound position on the cover view under a dedicated tag key.
            holder.cover.setTag(R.id.friends_inner_adapter_item_tag, position);

            // 时长
            holder.duration.setText(item.getBbMediaBasic().getDuration());
            // 标题
            holder.title.setText(item.getBbMediaBasic().getTitle());
            // The skin text color is applied on each bind because recycled views may come from an
            // earlier bind.
            SkinManager
                    .with(holder.title)
                    .setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel)
                    .applySkin(false);

            // 封面
            String realUrl = "";
            List<BbMediaCoverType> coverList = item.getBbMediaCovers();
            // Only the first cover is used. A null or empty list or a null first entry loads an empty URL.
            BbMediaCoverType cover = (null == coverList || coverList.isEmpty()) ? null : coverList.get(0);
            realUrl = (null != cover) ? cover.getSmallCover() : "";
            ImageLoader2.getInstance().loadImage(getContext(), holder.cover, realUrl, ImageOptions.defaultOptions());
            return convertView;
        }

    }

}
