/*
 * Extends the right-cover news card with a row of three cover images. initViews keeps the parent's
 * view lookups and then gathers the three image views in order. bindCardData lets the parent bind
 * the card first, then fills each slot from the same index of the effective media item's cover
 * list.
 */
package com.kg.v1.card.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.ui.card.CardDataItemForMain;
import com.mirovex.v3.model.media.BbMediaCover;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.List;

import db.ImageOptions;
import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;

/**
 * News card with three covers in a row under its title (card UI type 2): the covers are the first
 * three of the item's cover list; a cover the list lacks is hidden.
 */
public class BbNewsThreeCoverCardViewImpl extends BbNewsRightCoverCardViewImpl {

    /**
     * The slots in row order: slot i shows cover i of the list.
     */
    private ImageView[] coverImages;

    public BbNewsThreeCoverCardViewImpl(Context context) {
        super(context);
    }

    public BbNewsThreeCoverCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BbNewsThreeCoverCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // The parent's lookups run first, so its views exist before this class collects its own.
        super.initViews();
        coverImages = new ImageView[]{(ImageView) findViewById(R.id.news_cover_1),
                (ImageView) findViewById(R.id.news_cover_2), (ImageView) findViewById(R.id.news_cover_3)};
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bb_v3_card_news_square_three_cover_view;
    }

    @Override
    protected void bindCardData(CardDataItemForMain data) {
        super.bindCardData(data);
        BbMediaItem mediaItem = data.getEffectiveMediaItem();
        // A missing media item counts as having no covers, so every slot is hidden.
        List<BbMediaCover> covers = mediaItem == null ? null : mediaItem.getBbMediaCover();
        for (int i = 0; i < coverImages.length; i++) {
            // With a two-cover list, slots 0 and 1 show covers 0 and 1, and slot 2 gets null and
            // is hidden. A null entry inside the list hides its slot too.
            BbMediaCover cover = covers != null && i < covers.size() ? covers.get(i) : null;
            if (cover == null) {
                // INVISIBLE keeps the slot's space, so the remaining covers stay in their places
                // in the row.
                coverImages[i].setVisibility(View.INVISIBLE);
            } else {
                // Made visible again because a reused card may have hidden this slot in an earlier
                // bind.
                coverImages[i].setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadImage(getContext(), coverImages[i], cover.getLogo(), ImageOptions.getDefault());
            }
        }
    }
}
