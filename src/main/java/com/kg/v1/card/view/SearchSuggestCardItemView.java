/*
 * Renders a search-suggestion card for one media entry: its logo, title, summary, a participation
 * count, a follow button and a grid of video thumbnails built from the entry's media list.
 * bindData reads the card's feed item info and fans out to updateCountText, updateFollowButton and
 * renderVideoList, which all read the inherited cardDataItem field. Clicks become card events: the
 * right-hand area posts a subscribe request, any other tap on the card enters the channel page,
 * and each thumbnail posts a Play event after making its item the card's media item. Event code 6
 * swaps in new card data and refreshes only the follow button. Skin attributes are applied on
 * attach and cleaned on detach.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanveto.player.R;
import com.bumptech.glide.request.RequestOptions;
import com.mirovex.v3.model.MediaDetail;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.pelteno.view.LeftDrawableCenteredView;
import com.pelteno.view.RectGridView;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.app.v1.deliver.StatisticsReporter;
import app.friends.BbFriendsUtils;
import db.ImageOptions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.lab.utils.StringUtils;

public class SearchSuggestCardItemView extends AbsCardItemViewForMain {
    public static final int STYLE_ONE = 1;
    public static final int STYLE_TWO = 2;
    @Retention(RetentionPolicy.SOURCE)
    @interface SourceRetention {
    }

    private FrameLayout logoLayout;
    private ImageView logoImage;
    private ImageView redDotView;
    private TextView titleView;
    private TextView countView;

    private LeftDrawableCenteredView followButton;


    private ProgressBar loadingBar;

    private View rightLayout;
    private TextView summaryView;
    private View topSpace;
    private View bottomSpace;

    /**
     * Built once in bindViews and passed to the image load of every video thumbnail in the grid.
     */
    private RequestOptions imageOptions;

    public SearchSuggestCardItemView(Context context) {
        super(context);
    }

    int displayMode = STYLE_ONE;

    /**
     * Returns this, so the mode can be set in the same expression that creates the view.
     */
    public SearchSuggestCardItemView setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        return this;
    }

    @Override
    protected void bindViews() {
        logoLayout = (FrameLayout) findViewById(R.id.logo_ly);
        logoImage = (ImageView) findViewById(R.id.user_logo_img);
        redDotView = (ImageView) findViewById(R.id.update_redot_txt);
        titleView = (TextView) findViewById(R.id.title_txt);
        countView = (TextView) findViewById(R.id.sub_title_txt);
        summaryView = (TextView) findViewById(R.id.sub_title_details);
        followButton = (LeftDrawableCenteredView) findViewById(R.id.add_follow_btn);
        loadingBar = (ProgressBar) findViewById(R.id.subscribe_loading);
        rightLayout = findViewById(R.id.right_ly);
        topSpace = findViewById(R.id.user_top_space);
        bottomSpace = findViewById(R.id.user_bottom_space);
        imageOptions = new RequestOptions().apply(ImageOptions.getDefaultPlaceholder())
                .apply(ImageOptions.getDefaultPlaceholder());


    }

    @Override
    protected int getLayoutResourceId() {
        return  R.layout.ui_search_suggest_item2;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each themed view registers its skin attribute here with applySkin(false). Because
        // onDetachedFromWindow cleans attributes on the whole card, every attach registers them
        // again.
        SkinManager.with(findViewById(R.id.item_container))
                .setViewAttrs("background", R.drawable.v4_card_item_bg_selector_dmodel)
                .applySkin(false);


        SkinManager.with(followButton).setViewAttrs("background", R.drawable.kg_follow_btn_bg_selecte_dmodel).applySkin(false);
        SkinManager.with(titleView).setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false);
        SkinManager.with(topSpace).setViewAttrs("background", R.color.theme_page_bg_F5F5F5_dmodel).applySkin(false);
        SkinManager.with(bottomSpace).setViewAttrs("background", R.color.theme_page_bg_F5F5F5_dmodel).applySkin(false);
        SkinManager.with(countView).setViewAttrs("textColor", R.color.theme_text_color_A2A3A5_dmodel).applySkin(false);
        SkinManager.with(summaryView).setViewAttrs("textColor", R.color.theme_text_color_A2A3A5_dmodel).applySkin(false);



    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SkinManager.with(this).cleanAttrs(true);
    }


    @Override
    protected void bindData(CardDataItemForMain cardDataItem) {
        BbMediaItem item = cardDataItem.getFeedItemInfo().getMedia();

        // The top spacer shows only for a visible feed entry at sort index 0. Every other case
        // explicitly hides it, so a recycled view never keeps a spacer from an earlier entry.
        if (cardDataItem.getFeedItemInfo().isVisible()) {
            if (cardDataItem.getFeedItemInfo() != null) {
                if (cardDataItem.getSortIndex() == 0) {
                    topSpace.setVisibility(View.VISIBLE);
                } else {
                    topSpace.setVisibility(View.GONE);
                }
            } else {
                topSpace.setVisibility(View.GONE);
            }
        } else {
            topSpace.setVisibility(View.GONE);
        }

        // A null media item skips all remaining binding, including the click listeners and the
        // video grid.
        if (item != null) {
            ImageLoader2.getInstance().loadImage(getContext(), logoImage, item.getLogo(),
                    R.mipmap.feed_hash_tag);
            BbFriendsUtils.setTitleText(titleView, item);
            summaryView.setText(item.getBbMediaBasic() != null ? StringUtils.maskNull(item.getBbMediaBasic().getSummary()) : "");


            updateCountText();
            rightLayout.setOnClickListener(this);

            if (item != null) {
                // The media's relation, when present, overrides the card's selection with its
                // subscribed flag. Without a relation, the earlier selection is kept.
                if (item.getBbMediaRelation() != null) {

                    this.cardDataItem.setSelected(item.getBbMediaRelation().isSubscribed());
                }
            }

            updateFollowButton(item);
            this.setOnClickListener(this);
            renderVideoList(cardDataItem.getFeedItemInfo());

        }
    }

    @Override
    public Object handleEvent(int eventCode, Object... args) {
        switch (eventCode) {
            case 6:
                // Only code 6 is handled. If the first argument is card data, it replaces this
                // view's card data and the follow button is redrawn from it. The method always
                // returns null.
                if (acceptCardData(args)) {
                    updateFollowButton(args);

                }
                break;
        }

        return null;
    }


    /**
     * Shows the participation count, formatted by BbFriendsUtils, when feed info, media and stat
     * are all present. Otherwise it fills the same template with "0". A participation number that
     * is not a decimal long makes Long.parseLong throw NumberFormatException.
     */
    private void updateCountText() {
        String count;
        if (cardDataItem.getFeedItemInfo() != null && cardDataItem.getFeedItemInfo().getMedia() != null &&
                cardDataItem.getFeedItemInfo().getMedia().getBbMediaStat() != null) {
            count = BbFriendsUtils.formatCount(getContext(), Long.parseLong(cardDataItem.getFeedItemInfo().getMedia().getBbMediaStat()
                    .getParticipationNum()));
            String countText = String.format(getContext().getString(R.string.kg_search_count_info2), count);
            countView.setText(countText);
        } else {

            count = "0";
            String countText = String.format(getContext().getString(R.string.kg_search_count_info2), count);
            countView.setText(countText);
        }

    }


    /**
     * Redraws from cardDataItem alone: a hidden item hides the button, and the selection sets both
     * the selected state and the already-subscribed or subscribe label.
     */
    private void updateFollowButton(Object... args) {

        followButton.setVisibility(cardDataItem.isHidden() ? View.GONE : View.VISIBLE);
        followButton.setSelected(cardDataItem.isSelected());
        followButton.setText(cardDataItem.isSelected() ?
                getContext().getString(R.string.play_list_subscribe_already) :
                getContext().getString(R.string.play_list_subscribe));

    }

    /**
     * 接受参数更新订阅状态
     */
    private boolean acceptCardData(Object... args) {
        // Missing arguments, or a first argument that is not card data, return false and leave the
        // current card data untouched.
        if (args != null && args.length > 0) {
            if (args[0] instanceof CardDataItemForMain) {
                cardDataItem = (CardDataItemForMain) args[0];
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick2(View view) {

        // Position 0 is sent when the media is currently subscribed and 1 when it is not, using
        // the relation when present and the card's selection otherwise. The media id is the
        // payload. If the media is null, the event is posted with neither a position nor a
        // payload.
        if (view.getId() == R.id.right_ly) {
            CardEventParams cbp = new CardEventParams(CardEvent.CardEvent_subscribe_user_channel);
            if (getCardDataItem().getFeedItemInfo().getMedia() != null) {
                BbMediaRelation relation = getCardDataItem().getFeedItemInfo().getMedia().getBbMediaRelation();
                cbp.setPosition((relation != null ? relation.isSubscribed() : getCardDataItem().isSelected()) ? 0 : 1);
                cbp.setPayload(getCardDataItem().getFeedItemInfo().getMedia().getMediaId());
            }
            postEvent(cbp);
        } else {

            // The media item is stored on the card first. A search dropdown click is then reported
            // when media exists, and the enter-page event is posted in every case.
            if (getCardDataItem().getFeedItemInfo() != null) {
                BbMediaItem mediaItem = getCardDataItem().getFeedItemInfo().getMedia();
                if (mediaItem != null) {
                    getCardDataItem().setMediaItem(mediaItem);
                }

            }
            if (getCardDataItem().getFeedItemInfo().getMedia() != null){
                StatisticsReporter.getInstance().reportSearchDropdownClick("", getCardDataItem().getFeedItemInfo().getTitle(), "5",
                        getCardDataItem().getFeedItemInfo().getMedia().getMediaId());
            }

                 postEvent(CardEvent.CardEvent_enter_user_channel_Page);


        }

    }


    private RectGridView videoWrapper;

    private void renderVideoList(MediaDetail mediaDetail) {
        // The grid is looked up on first use and cached. If the layout lacks it, this method does
        // nothing.
        if (videoWrapper == null) {
            videoWrapper = (RectGridView) findViewById(R.id.layout_video_wrapper);
        }
        if (videoWrapper == null) {
            return;
        }

        if (mediaDetail == null || mediaDetail.getMedias() == null) {
            videoWrapper.setVisibility(GONE);
            return;
        }
        videoWrapper.setVisibility(VISIBLE);
        StringBuilder mediaIds = new StringBuilder();
        // Children are removed on every bind, so the grid holds only this entry's thumbnails.
        videoWrapper.removeAllViews();
        int size = mediaDetail.getMedias().size();
        for (int i = 0; i < size; i++) {
            VideoItemHolder holder = createVideoItem(mediaDetail.getTitle(), mediaDetail.getMedias().get(i));
            if (holder != null) {
                holder.setSearchKeyword(mediaDetail.getIndex() + "");
                videoWrapper.addView(holder.itemView);
                mediaIds.append(holder.mediaItem.getMediaId());
                // Ids are joined with commas and no trailing comma: for ids 11, 22 and 33 the
                // string is "11,22,33".
                if (i != size - 1) {
                    mediaIds.append(",");
                }
                holder.mediaItem.getUserId();

            }
        }

        // 上报，话题下的视频列表展示了
        BbMediaItem mi = mediaDetail.getMedia();
        // The show report is sent only when the detail carries its own media item, whose topic id
        // goes out with the joined ids.
        if (mi != null) {
            StatisticsReporter.getInstance().reportTopicVideoShow(mediaIds.toString(), mi.getTopicId());
        }
    }

    /**
     * Sets the item's search key to the detail's title, then inflates a fresh thumbnail view with
     * no parent, so the wrapper supplies its layout params when the view is added.
     */
    private VideoItemHolder createVideoItem(String searchKey, BbMediaItem item) {
        item.getMediaType();
        item.setSearchKey(searchKey);
        View content = LayoutInflater.from(getContext()).inflate(
                R.layout.kg_card_item_search_video_list_video_item_2, null);
        VideoItemHolder holder = new VideoItemHolder(content);
        holder.bind(item, imageOptions,searchKey);
        return holder;
    }

    /**
     * Wraps one inflated thumbnail view: the constructor skins it and finds its preview, duration
     * and title views, and bind fills them from a media item.
     */
    public class VideoItemHolder implements View.OnClickListener {
        public ImageView previewImage;
        public TextView durationText;
        public TextView titleText;
        private String keyword;
        private String searchKeyword;
        public View itemView;
        public BbMediaItem mediaItem;

        public VideoItemHolder(View itemView) {
            // Runs once per thumbnail, since renderVideoList builds new holders on every bind.
            SkinManager.getInstance().applySkin(itemView, true);
            this.itemView = itemView;
            previewImage = (ImageView) itemView.findViewById(R.id.tv_preview_img);
            durationText = (TextView) itemView.findViewById(R.id.tv_video_duration);
            titleText = (TextView) itemView.findViewById(R.id.tv_video_msg);
            itemView.setOnClickListener(this);
        }


        public void bind(BbMediaItem item, RequestOptions ops,String keyword) {
            // An item without basic info sets only the media item, and the view keeps its layout defaults.
            mediaItem = item;
            if (item != null && item.getBbMediaBasic() != null) {
                this.keyword=keyword;
                durationText.setText(item.getBbMediaBasic().getDuration());
                titleText.setText(item.getBbMediaBasic().getTitle());
                // The title line is hidden when the title is null or empty, which
                // TextUtils.isEmpty treats alike.
                titleText.setVisibility(TextUtils.isEmpty(item.getBbMediaBasic().getTitle()) ? View.GONE : View.VISIBLE);
                ImageLoader2.getInstance().loadImage(itemView.getContext(), previewImage, item.getLogo(),
                        ops);
            }
        }

        /**
         * The tapped item becomes the card's media item, and a Play event carrying its media id is
         * posted through the enclosing card view.
         */
        @Override
        public void onClick(View v) {
            SearchSuggestCardItemView.this.cardDataItem.setMediaItem(mediaItem);
            CardEventParams cbp = new CardEventParams(CardEvent.Play);
            cbp.setPayload(mediaItem.getMediaId());
            postEvent(cbp);
        }

        public void setSearchKeyword(String searchKeyword) {
            this.searchKeyword = searchKeyword;
        }
    }

}
