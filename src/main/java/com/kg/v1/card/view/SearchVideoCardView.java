/*
 * Renders one search result row for a user together with a grid of that user's videos: avatar,
 * highlighted nickname, optional signature, video and follower counts, and a follow button.
 * bindData fills the header from the feed item's user and then rebuilds the video grid, sending
 * one show report per bind. On event 6, dispatchEvent swaps in new card data, refreshes the follow
 * button and shifts the stored follower count by one. A tap on the header posts a follow or
 * user-info event, and a tap on a video cell sets that cell's item on the card and posts a play
 * event. Skin attributes are applied on attach and cleared on detach.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanveto.player.R;
import com.bumptech.glide.request.RequestOptions;
import com.mirovex.v3.model.MediaDetail;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.pelteno.view.LeftDrawableCenteredView;
import com.pelteno.view.RectGridView;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.kg.v1.view.CircleImageView;
import com.app.v1.deliver.StatisticsReporter;
import db.ImageOptions;
import tv.yixia.component.third.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.lab.system.UIUtils;

/***
 *搜索结果列表用户item关联视频列表
 */
public class SearchVideoCardView extends AbsCardItemViewForMain {

    private FrameLayout logoLayout;
    private CircleImageView userLogo;
    private View rightLayout;
    private ImageView updateRedot;
    private TextView titleView;
    private TextView subTitleView;

    private TextView subTitleDetails;
    private LeftDrawableCenteredView followButton;
    private ProgressBar subscribeLoading;
    private View topSpace, bottomSpace;
    private RectGridView videoGrid;

    private boolean followClicked = false;

    public SearchVideoCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        logoLayout = (FrameLayout) findViewById(R.id.logo_ly);
        userLogo = (CircleImageView) findViewById(R.id.user_logo_img);
        updateRedot = (ImageView) findViewById(R.id.update_redot_txt);
        titleView = (TextView) findViewById(R.id.title_txt);
        subTitleView = (TextView) findViewById(R.id.sub_title_txt);
        subTitleDetails = (TextView) findViewById(R.id.sub_title_details);
        followButton = (LeftDrawableCenteredView) findViewById(R.id.add_follow_btn);
        subscribeLoading = (ProgressBar) findViewById(R.id.subscribe_loading);
        rightLayout = findViewById(R.id.right_ly);
        topSpace = findViewById(R.id.user_top_space);
        bottomSpace = findViewById(R.id.user_bottom_space);
        // Built once per view and shared by the preview image load of every video cell.
        requestOptions = new RequestOptions().apply(ImageOptions.getDefault()).apply(ImageOptions.getDefault());
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_card_item_search_video_list;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SkinManager.with(findViewById(R.id.item_container))
                .setViewAttrs("background", R.drawable.v4_card_item_bg_selector_dmodel)
                .applySkin(false);
        SkinManager.with(followButton)
                .setViewAttrs("background", R.drawable.kg_follow_btn_bg_selecte_dmodel)
                .applySkin(false);
        SkinManager.with(titleView)
                .setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel)
                .applySkin(false);
        SkinManager.with(topSpace)
                .setViewAttrs("background", R.color.theme_page_bg_F5F5F5_dmodel)
                .applySkin(false);
        SkinManager.with(bottomSpace)
                .setViewAttrs("background", R.color.theme_page_bg_F5F5F5_dmodel)
                .applySkin(false);
        SkinManager.with(subTitleView)
                .setViewAttrs("textColor", R.color.theme_text_color_A2A3A5_dmodel)
                .applySkin(false);
        SkinManager.with(subTitleDetails)
                .setViewAttrs("textColor", R.color.theme_text_color_A2A3A5_dmodel)
                .applySkin(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SkinManager.with(this).cleanAttrs(true);
    }

    @Override
    protected void bindData(CardDataItemForMain userItem) {
        BbMediaUserDetails userDetails = userItem.getFeedItemInfo().getUser();
        // The top space shows only for a visible feed item at sort index 0; every other row gets
        // no top gap.
        if (userItem.getFeedItemInfo().isVisible()) {
            if (userItem.getFeedItemInfo() != null
                    && userItem.getSortIndex() == 0) {
                topSpace.setVisibility(VISIBLE);
            } else {
                topSpace.setVisibility(GONE);
            }
        } else {
            topSpace.setVisibility(GONE);
        }

        if (userDetails != null) {

            ImageLoader2.getInstance()
                    .loadImage(
                            getContext(),
                            this.userLogo,
                            userDetails.getUserIcon(),
                            R.drawable.item_user_icon_placeholder_color);

            applyNickName(titleView, userDetails);
            // With a signature, the details line sits directly under it with no top margin.
            // Without one, the signature view is gone and the details line gets a 5 dp top margin
            // instead. Both paths set the params back on the view so the change takes effect.
            if (!TextUtils.isEmpty(userDetails.getSignature())) {
                subTitleView.setVisibility(VISIBLE);
                subTitleView.setText(userDetails.getSignature());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subTitleDetails.getLayoutParams();
                layoutParams.topMargin = UIUtils.dipToPx(getContext(), 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                subTitleDetails.setLayoutParams(layoutParams);
            } else {
                subTitleView.setVisibility(GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subTitleDetails.getLayoutParams();
                layoutParams.topMargin = UIUtils.dipToPx(getContext(), 5);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                subTitleDetails.setLayoutParams(layoutParams);
            }

            // Both counts are formatted and filled into the kg_search_count_info pattern as video
            // count and then follower count; when stats are missing, the details text is left
            // unchanged.
            if (userItem.getFeedItemInfo() != null
                    && userItem.getFeedItemInfo().getUser() != null
                    && userItem.getFeedItemInfo().getUser().getStats() != null) {
                String videoNum = app.friends.BbFriendsUtils.formatCount(getContext(), userItem.getFeedItemInfo().getUser().getStats().getVideoNum());
                String followerNum = app.friends.BbFriendsUtils.formatCount(getContext(), userItem.getFeedItemInfo().getUser().getStats().getFollowerNum());
                String content = String.format(getContext().getString(R.string.kg_search_count_info), videoNum, followerNum);
                subTitleDetails.setText(content);
            }
            rightLayout.setOnClickListener(this);
            refreshFollowState();
            this.setOnClickListener(this);
            // Runs on every bind that has user details, so the grid is rebuilt each time a row is
            // bound.
            bindVideoList(userItem.getFeedItemInfo());
        }
    }

    @Override
    public Object dispatchEvent(int event, Object... args) {
        // Only a card item in args[0] triggers the refresh, and it replaces cardDataItem first;
        // every event still reaches the base class.
        if (event == 6 && extractCardData(args)) {
            refreshFollowState(args);
            updateFollowerCount();
        }
        return super.dispatchEvent(event, args);
    }

    /**
     * Moves the follower count on the model itself by one toward the new follow state: selected
     * adds one, otherwise one is taken off and the result is floored at 0. Example: 0 followers
     * and an unfollow give -1, which is stored as 0. Because the model is updated, a later bind
     * shows the same number, and each event 6 shifts it again.
     */
    private void updateFollowerCount() {
        // Without stats there is no count to shift or show.
        if (cardDataItem.getFeedItemInfo() == null
                || cardDataItem.getFeedItemInfo().getUser() == null
                || cardDataItem.getFeedItemInfo().getUser().getStats() == null) {
            return;
        }
        int followerNum = cardDataItem.getFeedItemInfo().getUser().getStats().getFollowerNum();
        followerNum = cardDataItem.isSelected() ? followerNum + 1 : (followerNum - 1);
        cardDataItem.getFeedItemInfo().getUser().getStats().setFollowerNum(followerNum < 0 ? 0 : followerNum);
        String videoNum = app.friends.BbFriendsUtils.formatCount(getContext(), cardDataItem.getFeedItemInfo().getUser().getStats().getVideoNum());
        String followerNumText = app.friends.BbFriendsUtils.formatCount(getContext(), cardDataItem.getFeedItemInfo().getUser().getStats().getFollowerNum());
        String content = String.format(getContext().getString(R.string.kg_search_count_info), videoNum, followerNumText);
        subTitleDetails.setText(content);
    }

    /**
     * Unlike the user row, this ignores args. Only the button follows cardDataItem, where selected
     * means already followed.
     */
    private void refreshFollowState(Object... args) {
        followButton.setVisibility(cardDataItem.isHidden() ? GONE : VISIBLE);
        followButton.setSelected(cardDataItem.isSelected());
        followButton.setText(cardDataItem.isSelected() ? getContext().getString(R.string.play_list_subscribe_already) : getContext().getString(R.string.play_list_subscribe));
    }

    /**
     * Returns false for null or empty args or for a first element that is not a card item, leaving
     * cardDataItem unchanged.
     */
    private boolean extractCardData(Object... args) {
        if (args != null && args.length > 0 && args[0] instanceof CardDataItemForMain) {
            cardDataItem = (CardDataItemForMain) args[0];
            return true;
        }
        return false;
    }

    /**
     * A tap on the right-hand area posts a follow event; any other view routed here, such as the
     * row itself, posts a user-info event.
     */
    @Override
    public void onClick2(View v) {
        if (v.getId() == R.id.right_ly) {
            followClicked = true;
            postEvent(CardEvent.CLICK_FOLLOW_USER);
        } else {
            postEvent(CardEvent.ShowUserInfo);
        }
    }

    /**
     * Same keyword highlighting as the user row. Group 0 keeps the markers, and each earlier key's
     * removed 6 marker characters shift the builder offsets left. Example: in a<<<bc>>>d<<<e>>>,
     * key 2 is at 10..17 in name and 4..11 in the builder. The result is cached on the user
     * details so later binds skip the parsing.
     */
    private void applyNickName(TextView nickName, BbMediaUserDetails userDetails) {
        String name = userDetails.getNickName();
        if (!TextUtils.isEmpty(name)) {
            if (!name.contains("<<<") || !name.contains(">>>")) {
                nickName.setText(name);
                return;
            }
            SpannableStringBuilder builder = userDetails.getSpannableStringBuilder();
            if (builder != null) {
                nickName.setText(builder);
                return;
            }
            Pattern pattern = Pattern.compile("<<<([^<]*)>>>");
            Matcher matcher = pattern.matcher(name);

            builder = new SpannableStringBuilder(name);
            ForegroundColorSpan redSpan;
            List<String> keyList = new ArrayList<>();
            while (matcher.find()) {
                int i = 0;
                keyList.add(matcher.group(i));
            }
            int endIndex = -1;
            for (int i = 0; i < keyList.size(); i++) {
                redSpan = new ForegroundColorSpan(Color.parseColor("#ee173f"));
                int start = name.indexOf(keyList.get(i), endIndex);
                //关键字在名字中的结束位置
                endIndex = start + keyList.get(i).length();

                int iStart = start - i * 6;
                int iEnd = endIndex - i * 6;
                builder.setSpan(redSpan, iStart, iEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                builder.replace(iStart, iStart + 3, "");
                builder.replace(iEnd - 6, iEnd - 3, "");

            }

            userDetails.setSpannableStringBuilder(builder);
            nickName.setText(builder);
        }

    }

    /**
     * The grid view is looked up lazily and kept; if the layout lacks it, nothing is bound or
     * reported. A null or empty media list hides the grid and skips reporting. Otherwise every
     * bind removes all cells and adds one per media item.
     */
    private void bindVideoList(MediaDetail mediaDetail) {
        if (videoGrid == null) {
            videoGrid = (RectGridView) findViewById(R.id.layout_video_wrapper);
        }
        if (videoGrid == null) {
            return;
        }

        if (mediaDetail == null || mediaDetail.getMedias() == null || mediaDetail.getMedias().size() == 0) {
            videoGrid.setVisibility(GONE);
            return;
        }

        // Ids are joined with commas and sent with a single user id in one show report.
        StringBuilder vids = new StringBuilder();
        boolean anyVid = false;
        String userId = "";

        VideoItemHolder itemHolder;

        videoGrid.setVisibility(VISIBLE);
        videoGrid.removeAllViews();

        for (int i = 0; i < mediaDetail.getMedias().size(); i++) {
            itemHolder = createVideoItem(mediaDetail.getTitle(), mediaDetail.getMedias().get(i));
            if (itemHolder != null) {
                videoGrid.addView(itemHolder.itemView);
                // A cell whose item did not bind stays in the grid but adds no id.
                if (itemHolder.item == null) {
                    continue;
                }

                // Comma before every id but the first appended, so a skipped cell leaves none.
                if (anyVid) {
                    vids.append(",");
                }
                vids.append(itemHolder.item.getMediaId());
                anyVid = true;

                // Later items overwrite this, so the report carries the user id of the last bound
                // item. Example: items A, an unbound cell and C give the ids A,C and the user id
                // of C.
                userId = itemHolder.item.getUserId();
            }
        }
        // Sent even when no cell bound an item, in which case both the id list and the user id are
        // empty.
        StatisticsReporter.getInstance().reportUserVideoShow(vids.toString(), userId);
    }

    /**
     * Always returns a holder. The detail's title is stored on each item as its search key before
     * the cell is bound.
     */
    private VideoItemHolder createVideoItem(String searchKey, BbMediaItem mediaItem) {
        View itemView = null;
        VideoItemHolder viewHolder = null;

        mediaItem.getMediaType();
        mediaItem.setSearchKey(searchKey);

        itemView = LayoutInflater.from(getContext()).inflate(R.layout.kg_card_item_search_video_list_video_item_2, null);
        viewHolder = new VideoItemHolder(itemView);
        viewHolder.bindItem(mediaItem, requestOptions);

        return viewHolder;
    }

    private RequestOptions requestOptions;

    /**
     * Wraps one inflated video cell. item stays null until bindItem succeeds, which is how
     * bindVideoList knows to skip the cell's id.
     */
    public class VideoItemHolder implements View.OnClickListener {
        public View itemView;
        public BbMediaItem item;

        public ImageView previewImg;
        public TextView titleView;
        public TextView durationView;

        public VideoItemHolder(View itemView) {
            SkinManager.getInstance().applySkin(itemView, true);
            this.itemView = itemView;
            previewImg = (ImageView) itemView.findViewById(R.id.tv_preview_img);
            durationView = (TextView) itemView.findViewById(R.id.tv_video_duration);
            titleView = (TextView) itemView.findViewById(R.id.tv_video_msg);

            this.itemView.setOnClickListener(this);
        }

        public void bindItem(BbMediaItem item, RequestOptions requestOptions) {
            // A null item or one without basic info leaves the cell's views as inflated and item
            // null.
            if (item == null || item.getBbMediaBasic() == null) {
                return;
            }

            durationView.setText(item.getBbMediaBasic().getDuration());
            titleView.setText(item.getBbMediaBasic().getTitle());
            // An empty title hides the title view rather than leaving a blank line.
            titleView.setVisibility(!TextUtils.isEmpty(item.getBbMediaBasic().getTitle()) ? VISIBLE : GONE);

            ImageLoader2.getInstance().loadImageWithOptions(itemView.getContext(), previewImg, item.getLogo(), requestOptions);

            // Set last, so item is non-null only after every view has been filled.
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The card's media item is set before the play event so that handlers read this cell's
            // item; it may be null when binding was skipped, and in that case no click is
            // reported.
            cardDataItem.setMediaItem(item);
            postEvent(CardEvent.Play);

            if (item != null) {
                StatisticsReporter.getInstance().reportUserVideoClick(item.getMediaId(), item.getUserId());
            }
        }
    }
}
