/*
 * Shows one square thumbnail cell in a profile grid of the user's own videos, liked videos or
 * drafts, choosing the cover source and the label from the card's item type. initViews sizes the
 * cell and routes its clicks. bindData loads the cover and then fills the single label with a play
 * count, a like count or a draft caption. handleEvent lets the list refresh the label or rebind
 * the cell later, and onClick2 posts a draft event for drafts and a details jump for everything
 * else.
 */
package com.kg.v1.card.news;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaCover;
import com.mirovex.v3.model.media.BbMediaItem;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardType;
import com.kg.v1.card.view.AbsCardItemViewForMain;

import db.ImageOptions;

import java.io.File;
import java.util.List;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * 个人中心 视频列表item
 */
public class UserVideoCardItemView extends AbsCardItemViewForMain {

    /**
     * Cover thumbnail; drafts load it from a local file path, other items from the media logo.
     */
    private ImageView coverImage;
    /**
     * One shared label holds the play count, the like count or the draft caption, so each branch
     * sets its own text and icon.
     */
    private TextView likeText;

    public UserVideoCardItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        coverImage = (ImageView) findViewById(R.id.tt_video_img);
        likeText = (TextView) findViewById(R.id.like_txt);
        FrameLayout itemContainer = (FrameLayout) findViewById(R.id.tt_video_container);
        // The cell edge is a third of the screen width rounded to the nearest pixel, so three
        // cells fill a row; on a 1000 px wide screen, 333.33 + 0.5 truncates to 333.
        int itemWH = (int) (UIUtils.getScreenWidth(getContext()) / 3f + 0.5);
        ViewGroup.LayoutParams layoutParams = itemContainer.getLayoutParams();
        layoutParams.width = itemWH;
        layoutParams.height = itemWH;
        itemContainer.setLayoutParams(layoutParams);
        // The cover, the label and the cell itself all send their clicks to onClick2.
        coverImage.setOnClickListener(this);
        likeText.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bb_tt_video_card_item;
    }

    @Override
    public Object handleEvent(int eventId, Object... args) {
        // Event id 8 only touches the like label, and only for liked-video cards; event 16 rebinds
        // the whole cell from the current item. Other ids are ignored, and null is always
        // returned.
        switch (eventId) {
            case 8:
                if (cardDataItem != null && cardDataItem.getItemType() == CardType.TT_USER_FAV_VIDEO.ordinal()) {
                    updateLikeView();
                }
                break;
            case 16:
                bindData(getCardDataItem());
                break;
        }
        return null;
    }

    @Override
    protected void bindData(CardDataItemForMain carItem) {
        BbMediaItem mediaItem = carItem.getEffectiveMediaItem();
        // Without an effective media item nothing is drawn, not even the label.
        if (mediaItem == null) {
            return;
        }
        // A draft takes its cover from the first entry of the media's cover list, read as a local
        // file path and turned into a file URI; nothing loads if that list is empty or the context
        // is not an Activity.
        if (carItem.getItemType() == CardType.TT_USER_DRAFT.ordinal()) {
            if (getContext() instanceof Activity) {
                List<BbMediaCover> bbMediaCover = mediaItem.getBbMediaCover();
                if (!CollectionUtil.empty(bbMediaCover)) {
                    ImageLoader2.getInstance().loadImage(getContext(), coverImage, Uri.fromFile(new File(bbMediaCover.get(0).getLogo())).toString(), ImageOptions.getDefault());
                }
            }
        } else {
            // An empty or null logo still goes through the loader, as "", but with a placeholder
            // resource so the cell shows a placeholder picture rather than nothing.
            if (TextUtils.isEmpty(mediaItem.getLogo())) {
                ImageLoader2.getInstance().loadImage(getContext(), coverImage, mediaItem.getLogo() != null ? mediaItem.getLogo() : "", R.mipmap.bb_friend_pic_plc_icon);
            } else {
                ImageLoader2.getInstance().loadImage(getContext(), coverImage, mediaItem.getLogo() != null ? mediaItem.getLogo() : "", ImageOptions.getDefault());
            }
        }

        // The label follows the item type: play count for own videos, like count for liked videos,
        // and a fixed caption with a draft icon for drafts. Any other type leaves the label as it
        // was last set.
        if (carItem.getItemType() == CardType.TT_USER_VIDEO.ordinal()) {
            updatePlayView();
        } else if (carItem.getItemType() == CardType.TT_USER_FAV_VIDEO.ordinal()) {
            updateLikeView();
        } else if (carItem.getItemType() == CardType.TT_USER_DRAFT.ordinal()) {
            Drawable draft_icon = getResources().getDrawable(R.mipmap.bb_tt_draft_icon);
            likeText.setText(R.string.kg_mine_drafts);
            // Compound drawables need explicit bounds, so the icon's minimum width and height are
            // used.
            draft_icon.setBounds(0, 0, draft_icon.getMinimumWidth(), draft_icon.getMinimumHeight());
            likeText.setCompoundDrawablePadding(UIUtils.dipToPx(getContext(), 2));
            likeText.setCompoundDrawables(draft_icon, null, null, null);
        }
    }

    private void updateLikeView() {
        // When there is no item, no media or no stat block, the text and icon are cleared but
        // visibility is left as it was.
        if (cardDataItem == null || cardDataItem.getEffectiveMediaItem() == null || cardDataItem.getEffectiveMediaItem().getBbMediaStat() == null) {
            likeText.setText("");
            likeText.setCompoundDrawables(null, null, null, null);
            return;
        }
        BbMediaItem mediaItem = cardDataItem.getEffectiveMediaItem();
        // An empty count or the string "0" hides the label; any other string, such as "12", is
        // shown exactly as given.
        if (!TextUtils.isEmpty(mediaItem.getBbMediaStat().getUpNum()) && !TextUtils.equals("0", mediaItem.getBbMediaStat().getUpNum())) {
            likeText.setVisibility(View.VISIBLE);
            likeText.setText(mediaItem.getBbMediaStat().getUpNum());
        } else {
            likeText.setText("");
            likeText.setVisibility(View.GONE);
        }
        Drawable like_icon;
        boolean isLike = mediaItem.getBbMediaRelation() != null && mediaItem.getBbMediaRelation().getHaveLikeOrUnLike() == 1;
        if (isLike) {
            like_icon = getResources().getDrawable(R.mipmap.bb_mine_like);
        } else {
            like_icon = getResources().getDrawable(R.mipmap.bb_mine_like);
        }
        likeText.setCompoundDrawablePadding(UIUtils.dipToPx(getContext(), 2));
        like_icon.setBounds(0, 0, like_icon.getMinimumWidth(), like_icon.getMinimumHeight());
        likeText.setCompoundDrawables(like_icon, null, null, null);
    }

    /**
     * Works like updateLikeView but uses the play count and the play icon; here a zero or empty
     * count only hides the label and keeps its previous text.
     */
    public void updatePlayView() {
        if (cardDataItem == null || cardDataItem.getEffectiveMediaItem() == null || cardDataItem.getEffectiveMediaItem().getBbMediaStat() == null) {
            likeText.setText("");
            likeText.setCompoundDrawables(null, null, null, null);
            return;
        }
        BbMediaItem mediaItem = cardDataItem.getEffectiveMediaItem();
        if (TextUtils.isEmpty(mediaItem.getBbMediaStat().getPlayNum()) || TextUtils.equals("0", mediaItem.getBbMediaStat().getPlayNum())) {
            likeText.setVisibility(View.GONE);
        } else {
            likeText.setVisibility(View.VISIBLE);
            likeText.setText(mediaItem.getBbMediaStat().getPlayNum());
        }
        Drawable like_icon;
        like_icon = getResources().getDrawable(R.mipmap.tt_user_video_play_icon);

        like_icon.setBounds(0, 0, like_icon.getMinimumWidth(), like_icon.getMinimumHeight());
        likeText.setCompoundDrawablePadding(UIUtils.dipToPx(getContext(), 2));
        likeText.setCompoundDrawables(like_icon, null, null, null);
    }

    @Override
    public void onClick2(View v) {
        // postEvent wraps the CardEvent in CardEventParams before it is sent.
        if (getCardDataItem().getItemType() == CardType.TT_USER_DRAFT.ordinal()) {
            postEvent(CardEvent.CardEvent_enter_plugin_draft);
        } else {
            postEvent(CardEvent.JumpDetails);
        }
    }
}
