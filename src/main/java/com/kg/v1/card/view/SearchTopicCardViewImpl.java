/*
 * Renders a topic (album) card in search results with a title, a participation count, a subscribe
 * button, and a 3-column grid of up to three of the topic's videos. onBindItem reads a
 * MediaTopicItem from the card payload and stores it, so later clicks use the same topic. The grid
 * adapter builds a SearchTopicVideoCardViewImpl for each cell and binds it through a fresh
 * CardDataItemForMain whose payload is the topic's media id. A click on the title or the right
 * layout opens the topic list, and a click on the participate button posts a subscribe event whose
 * position encodes the current subscription state.
 */
package com.kg.v1.card.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.mirovex.v3.model.MediaResponse;
import com.mirovex.v3.model.media.BbMediaItem;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.app.v1.deliver.EventBuilder;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;

import java.util.ArrayList;
import java.util.List;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 专辑卡片
 */

public class SearchTopicCardViewImpl extends AbsCardItemViewForMain {

    /**
     * Set on every bind, including binds that return early, so onClick2 checks it again before
     * using it.
     */
    private MediaResponse.MediaResponseData.MediaTopicItem topicItem;

    private TopicCardHolder holder;
    private SearchTopicCardViewImpl.TopicVideoAdapter adapter;
    /**
     * Only initViews applies this flag to the whole holder. bindSubscribeButton also reads it for the participate button.
     */
    private boolean followMode = false;

    public boolean isFollowMode() {
        return followMode;
    }

    public void setFollowMode(boolean followMode) {
        this.followMode = followMode;
    }

    public SearchTopicCardViewImpl(Context context) {
        super(context);
    }

    public SearchTopicCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTopicCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        holder = new TopicCardHolder(this);
        holder.updateFollowState(followMode);
        holder.rightLayout.setOnClickListener(this);
        holder.titleView.setOnClickListener(this);
        holder.participateButton.setOnClickListener(this);
        adapter = new SearchTopicCardViewImpl.TopicVideoAdapter();
        // With 3 columns and the adapter capped at three items, the videos always fit on one row.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        holder.recyclerView.setAdapter(adapter);

        // The divider, both texts and the arrow are registered with SkinManager, so their colors
        // and icon come from the theme resources named here.
        SkinManager.with(holder.lineView).setViewAttrs("background", R.color.theme_divider_color_EDEDED_dmodel).applySkin(false);
        SkinManager.with(holder.titleView).setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false);
        SkinManager.with(holder.contentView).setViewAttrs("textColor", R.color.theme_text_color_9B9B9B_dmodel).applySkin(false);
        SkinManager.with(holder.arrowIcon).setViewAttrs("src", R.mipmap.c_arrow_black_left_dmodel).applySkin(false);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.search_topic_card_view_impl;
    }

    @Override
    public void onBindItem(CardDataItemForMain itemDataForMain) {
        // The payload must be a MediaTopicItem; a payload of any other type fails this cast.
        topicItem = (MediaResponse.MediaResponseData.MediaTopicItem) itemDataForMain.getPayload();
        // When the topic or its basic data is missing, every view keeps what the previous bind
        // set.
        if (topicItem == null || topicItem.getTopic() == null || topicItem.getTopic().getBbMediaBasic() == null) {
            return;
        }

        // Hidden items hide the divider; other items show it.
        if(itemDataForMain.isHidden()){
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        // Without stats, the count text is left as it was.
        if (topicItem.getTopic().getBbMediaStat() != null) {
            // The participation count must be a decimal integer string; otherwise the count text
            // is cleared.
            try {
                // For example "1200" is parsed and formatted, while "12a" or null throws
                // NumberFormatException and blanks the text.
                String count = StringUtils.convert2Readable(Integer.parseInt(topicItem.getTopic().getBbMediaStat().getParticipationNum()));
                holder.contentView.setText(String.format(getContext().getString(R.string.bb_search_topic_video_number), count));
            } catch (NumberFormatException e) {
                holder.contentView.setText("");
            }
        }

        bindSubscribeButton(topicItem.getTopic());

        holder.titleView.setText(topicItem.getTopic().getBbMediaBasic().getTitle());

        // A show event is reported on every bind, so a card that is bound again reports again.
        StatisticsReporter.getInstance().reportSearchIndexTopicShow(6, topicItem.getTopic().getBbMediaBasic().getMediaId());

        // Passes the topic media id along with the videos, so each child cell can report clicks
        // against this topic.
        adapter.setData(topicItem.getTopic().getBbMediaBasic().getMediaId(), topicItem.getMedias());

        // Only topics from sources 1 or 84 send follow_recommend_show, carrying the card's extras.
        if (topicItem.getTopic() != null && (topicItem.getTopic().getStatisticFromSource() == 1 || topicItem.getTopic().getStatisticFromSource() == 84)) {
            new EventBuilder().addParams(itemDataForMain.getExtras()).setEventName("follow_recommend_show").send();
        }

    }

    /**
     * 绑定订阅按钮数据
     */
    private void bindSubscribeButton(BbMediaItem topicItem) {
        // The parameter is the topic's media item and hides the field of the same name. Without
        // relation data the button is hidden whatever the follow mode is.
        if (topicItem == null || topicItem.getBbMediaRelation() == null) {
            holder.participateButton.setVisibility(View.GONE);
            return;
        }
        // The selected state and the text both come from isSubscribed, so the button's look and
        // label change together.
        holder.participateButton.setSelected(topicItem.getBbMediaRelation().isSubscribed());
        holder.participateButton.setText(topicItem.getBbMediaRelation().isSubscribed() ? getContext().getString(R.string.play_list_subscribe_already) : getContext().getString(R.string.play_list_subscribe));
        // Sources 1 and 5 make the button visible. Other sources get the visibility that
        // follow mode gives it.
        if(topicItem.getStatisticFromSource() == 1 || topicItem.getStatisticFromSource() == 5){
            holder.participateButton.setVisibility(View.VISIBLE);
        } else {
            holder.participateButton.setVisibility(followMode ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On each touch event the card handles, it asks its parent not to intercept the rest of
        // the gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick2(View v) {
        super.onClick2(v);
        if (v.getId() == R.id.layout_right || v.getId() == R.id.tv_title) {
            if (topicItem == null || topicItem.getTopic() == null || topicItem.getTopic().getBbMediaBasic() == null) {
                return;
            }
            if (topicItem.getTopic().getStatisticFromSource() == 1 || topicItem.getTopic().getStatisticFromSource() == 84) {
                new EventBuilder().addParams(getCardDataItem().getExtras()).setEventName("follow_recommend_click").send();
            }
            // The context must be an Activity for this cast; the topic's media id is passed to the
            // topic list that opens.
            UserBaseSwipeActivity.startTopicListForResult((Activity) getContext(), topicItem.getTopic().getBbMediaBasic().getMediaId(), 6);
            StatisticsReporter.getInstance().reportSearchIndexTopicClick(6, topicItem.getTopic().getBbMediaBasic().getMediaId(), null);
        } else if (v.getId() == R.id.tv_channel_participate_btn) {
            CardEventParams param = new CardEventParams(CardEvent.CardEvent_subscribe_user_channel);
            if (getCardDataItem().getPayload() != null && getCardDataItem().getPayload() instanceof MediaResponse.MediaResponseData.MediaTopicItem) {
                BbMediaItem mediaItem = ((MediaResponse.MediaResponseData.MediaTopicItem) getCardDataItem().getPayload()).getTopic();
                // Position 1 means the topic is not yet subscribed and 0 means it already is, so
                // the receiver can tell which way to toggle. The media id is sent as the command
                // name.
                param.setPosition(mediaItem.getBbMediaRelation().isSubscribed() ? 0 : 1);
                param.setCommandName(mediaItem.getMediaId());
            }
            // The event is posted even when the payload is not a topic, just without a position or
            // command name.
            postEvent(param);
        }
    }

    /**
     * Looks up the card's child views once, by id, from the inflated layout.
     */
    static class TopicCardHolder {
        Space spacer;
        TextView participateButton;
        ImageView tagIcon;
        TextView titleView;
        View lineView;
        ImageView arrowIcon;
        TextView contentView;
        LinearLayout rightLayout;
        RecyclerView recyclerView;

        TopicCardHolder(View itemView) {
            spacer = (Space) itemView.findViewById(R.id.space);
            participateButton = (TextView) itemView.findViewById(R.id.tv_channel_participate_btn);

            tagIcon = (ImageView) itemView.findViewById(R.id.iv_tag);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_arr);

            titleView = (TextView) itemView.findViewById(R.id.tv_title);

            lineView = itemView.findViewById(R.id.view_line);

            contentView = (TextView) itemView.findViewById(R.id.tv_content);

            rightLayout = (LinearLayout) itemView.findViewById(R.id.layout_right);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        }

        /**
         * Follow mode shows the button with the follow text and hides the arrow; the other mode
         * hides the button and shows the arrow. Both modes hide the spacer and show the content
         * text. bindSubscribeButton later sets the button's visibility again on each bind.
         */
        public void updateFollowState(boolean isFollow){
            if(isFollow){
                participateButton.setText(R.string.kg_follow);
                spacer.setVisibility(View.GONE);
                participateButton.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }else{
                spacer.setVisibility(View.GONE);
                participateButton.setVisibility(View.GONE);
                arrowIcon.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the topic's videos, each cell being a SearchTopicVideoCardViewImpl tagged with the
     * topic key.
     */
    public static class TopicVideoAdapter extends RecyclerView.Adapter {
        private List<BbMediaItem> items = new ArrayList<>();
        private String topicKey;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from createItemHolder, so this cast always matches.
            bindItemHolder((SearchTopicVideoHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public void setData(String topic, List<BbMediaItem> list) {
            // A null list clears the items.
            if (list != null) {
                // The list passed in is kept by reference, and an adapter refresh redraws every
                // cell.
                this.items = list;
            } else {
                this.items = new ArrayList<>();
            }
            this.topicKey = topic;
            notifyDataSetChanged();
        }

        @NonNull
        public SearchTopicVideoHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            // Builds the cell view in code rather than from a layout, using the parent's context.
            return new SearchTopicVideoHolder(new SearchTopicVideoCardViewImpl(parent.getContext()));
        }

        public void bindItemHolder(@NonNull SearchTopicVideoHolder holder, int position) {
            holder.bindItem(topicKey, items.get(position));
        }

        @Override
        public int getItemCount() {
            // At most three cells are shown; a topic with 5 videos shows 3, and one with 2 shows
            // 2.
            return Math.min(items.size(), 3);
        }
    }

    public static class SearchTopicVideoHolder extends RecyclerView.ViewHolder {

        private SearchTopicVideoCardViewImpl videoCard;

        public SearchTopicVideoHolder(SearchTopicVideoCardViewImpl itemView) {
            super(itemView);
            videoCard = itemView;
        }

        /**
         * Each bind wraps the item in a new SearchTopicVideoCard data item and calls onBindItem on
         * the cell directly. The topic key set as the payload is what the cell reads back as its
         * topic id.
         */
        public void bindItem(String topicKey, BbMediaItem item) {
            CardDataItemForMain itemData = new CardDataItemForMain(CardType.SearchTopicVideoCard);
            // 设置携带的数据
            itemData.setMediaItem(item);
            itemData.setPayload(topicKey);
            videoCard.onBindItem(itemData);
        }
    }
}
