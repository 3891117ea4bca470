/*
 * Grid cell for a bodan item in a user's channel home, sized three to a row. bindData resets its
 * per-item state, reads a count, source title and index from an optional PageDataModel payload,
 * and fills the cover, title and duration. When the item's loading flag is set, the cell shows a
 * mask and a count message instead, and a click opens the topic list. Otherwise a click posts a
 * Play event. onMeasure sizes the cell from its grandparent's width.
 */
package com.kg.v1.card.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.app.v1.deliver.StatisticsReporter;
import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.view.SquareImageView;
import com.pelteno.view.ClickUtils;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;

import db.ImageOptions;

import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.CommonUtils;

public class UserChannelHomeBodanCardViewImpl extends AbsCardItemViewForMain {

    private UserChannelHomeBodanCardViewImpl.BodanViewHolder views;
    private int spacingPx;
    private BbMediaItem mediaItem;
    private int channelCount = -1;
    private int sortOrder = -1;
    private String sourceName;
    private boolean showCount = false;
    private String topicId = null;
    private PageDataModel pageData;
    private boolean hasLoaded = false;

    public UserChannelHomeBodanCardViewImpl(Context context) {
        super(context);
    }

    public UserChannelHomeBodanCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserChannelHomeBodanCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // One dp in pixels; onMeasure multiplies it to get the side margins.
        spacingPx = CommonUtils.dipToPx(getContext(), 1);
        views = new UserChannelHomeBodanCardViewImpl.BodanViewHolder(this);
        views.itemRoot.setOnClickListener(this);
        views.coverMask.setOnClickListener(this);
        SkinManager.with(views.itemRoot).setViewAttrs("background", R.drawable.v4_card_item_bg_selector_dmodel)
                .applySkin(false);
    }

    @Override
    protected int getLayoutResourceId() {
        return com.lanveto.player.R.layout.channel_home_bodan_card_item_view;
    }

    @Override
    protected void bindData(CardDataItemForMain data) {
        mediaItem = data.getEffectiveMediaItem();
        showCount = data.loading;
        // Every per-item field is reset before the new data is read, so a recycled view keeps
        // nothing from its previous item.
        pageData = null;
        channelCount = -1;
        sourceName = null;
        sortOrder = -1;
        if (data.getPayload() != null) {
            pageData = (PageDataModel) data.getPayload();
            if (pageData != null) {
                // Without a PageDataModel payload, channelCount and sortOrder are -1.
                channelCount = Integer.valueOf(pageData.channelBodanCount);
                sourceName = pageData.pageTitle;
                sortOrder = pageData.pageIndex;
            }
        }
        if (mediaItem != null) {
            ImageLoader2.getInstance().loadImageWithOptions(getContext(), views.coverImage, mediaItem.getLogo(), ImageOptions.defaultOptions());
            if (mediaItem.getBbMediaBasic() != null) {
                views.titleText.setText(mediaItem.getTitle());
                views.durationText.setText(mediaItem.getBbMediaBasic().getDuration());
            }
        }
        views.coverMask.setVisibility(showCount ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the duration's space, so the layout does not shift when
        // the mask shows.
        views.durationText.setVisibility(showCount ? View.INVISIBLE : View.VISIBLE);
        if (showCount) {
            // For example, with a count of 12 the title becomes the count message formatted with
            // 12; with no payload it is formatted with -1.
            views.titleText.setText(String.format(getContext().getString(com.lanveto.player.R.string.bb_user_channel_home_count_msg), channelCount));
        }
        // onClick2 passes this value both to the statistics report and to the topic-list jump.
        topicId = mediaItem != null ? mediaItem.getTopicId() : null;
        if (TextUtils.isEmpty(topicId) && pageData != null) {
            topicId =  pageData.customTitle;
        }
    }

    @Override
    public void onClick2(View v) {
        if (ClickUtils.FastClick.isFastClick()) {
            return;
        }

        if (cardDataItem.getEffectiveMediaItem() == null || TextUtils.isEmpty(cardDataItem.getEffectiveMediaItem().getMediaId())) {
            return;
        }

        if (showCount) {
            // Starting the topic list needs an Activity context, so a cell hosted elsewhere
            // ignores the click.
            if (mediaItem == null || !(getContext() instanceof Activity)) {
                return;
            }
            StatisticsReporter.getInstance().reportBodanAreaClick(topicId, mediaItem.getBroadcastOrderId(), 83);
            UserBaseSwipeActivity.startTopicListWithJump((Activity) getContext(), topicId, mediaItem.getBroadcastOrderId(), sourceName, false);
            return;
        }
        // Normal cells hand playback to the card event handler with code 3.
        postEventWithCode(CardEvent.Play, 3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reads the grandparent's measured width, so that view must be measured before this cell.
        // For example, a width of 1080 px with spacingPx 3 gives space 33 and (1080 - 66) / 3 =
        // 338 px; integer division drops the remainder. Only the width is forced; the height spec
        // passes through unchanged.
        int parentViewWidth = ((View)getParent().getParent()).getMeasuredWidth();
        int space = 11 * spacingPx;
        int newWidth = (parentViewWidth - space * 2) / 3;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidth,MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Holds view references looked up once in initView, so bindData avoids repeated findViewById
     * calls.
     */
    static class BodanViewHolder {

        SquareImageView coverImage;
        TextView durationText;
        LinearLayout coverMask;
        TextView titleText;
        LinearLayout itemRoot;

        BodanViewHolder(View parent) {
            coverImage = (SquareImageView) parent.findViewById(com.lanveto.player.R.id.iv_cover);
            durationText = (TextView) parent.findViewById(com.lanveto.player.R.id.tv_duration_info);
            coverMask = (LinearLayout) parent.findViewById(com.lanveto.player.R.id.layout_cover_mask);
            titleText = (TextView) parent.findViewById(com.lanveto.player.R.id.tv_title);
            itemRoot = (LinearLayout) parent.findViewById(com.lanveto.player.R.id.layout_item_root);
        }

    }

}
