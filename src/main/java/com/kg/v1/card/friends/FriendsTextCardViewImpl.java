/*
 * Extends the friends play card's binding with a row of up to three thumbnails from the article
 * wrapper's photo list, and replaces the play tap with a details event. Subclasses choose how many
 * thumbnails show by overriding getCoverCount; this class returns 0, so all three slots are hidden
 * for text-only articles.
 */
package com.kg.v1.card.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.mirovex.v3.model.BbPhotoPlayUrl;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.List;

import db.ImageOptions;
import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;

/**
 * A friend's article without pictures (Friends_NoCover): the friends card's author row, title and
 * counts. A tap opens the article (FriendDetails, arg1 = the click source: 1 title, 4 elsewhere).
 * The picture cards show the article's first pictures in one row (getCoverCount).
 */
public class FriendsTextCardViewImpl extends FriendsBasePlayCardViewImpl {

    /**
     * Always three slots, created in initViews; getCoverCount decides how many of them take part.
     */
    private ImageView[] coverImages;

    public FriendsTextCardViewImpl(Context context) {
        super(context);
    }

    public FriendsTextCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsTextCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bb_friends_article_card_view;
    }

    @Override
    protected void initViews() {
        // The parent's initViews runs first so its own views are set up as before; this method
        // only adds the cover slots.
        super.initViews();
        coverImages = new ImageView[]{(ImageView) findViewById(R.id.friend_cover_1),
                (ImageView) findViewById(R.id.friend_cover_2), (ImageView) findViewById(R.id.friend_cover_3)};
    }

    /**
     * How many of the article's pictures the card shows.
     */
    protected int getCoverCount() {
        return 0;
    }

    @Override
    protected void bindCardData(CardDataItemForMain model) {
        // The parent binds the shared parts first; the pictures come from the effective media
        // item, and a missing item or wrapper yields no picture list.
        super.bindCardData(model);
        BbMediaItem mediaItem = model.getEffectiveMediaItem();
        List<BbPhotoPlayUrl> pictures = mediaItem == null || mediaItem.getBbFriendArticleWrapper() == null
                ? null : mediaItem.getBbFriendArticleWrapper().getBbPhotoPlayUrl();
        for (int i = 0; i < coverImages.length; i++) {
            // Slots at or past getCoverCount become GONE, so the row shrinks to that many columns,
            // while slots within the count but without a picture stay INVISIBLE and keep their
            // space; e.g. count 3 with two pictures shows slots 0 and 1 and leaves slot 2 blank.
            BbPhotoPlayUrl picture = pictures != null && i < pictures.size() && i < getCoverCount() ? pictures.get(i) : null;
            if (i >= getCoverCount()) {
                coverImages[i].setVisibility(View.GONE);
            } else if (picture == null || picture.getBbMediaPictures() == null) {
                coverImages[i].setVisibility(View.INVISIBLE);
            } else {
                coverImages[i].setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().display(getContext(), coverImages[i],
                        picture.getBbMediaPictures().getSmallCover(), ImageOptions.getDefaultOptions());
            }
        }
    }

    @Override
    protected void playOnClick(View v) {
        CardEventParams params = new CardEventParams(CardEvent.FriendDetails);
        // clickSource is a field of the parent class and is passed on unchanged as arg1.
        params.setArg1(clickSource);
        sendCardEvent(params);
    }

    @Override
    public void getAnchorLocation(int[] po) {
        // The anchor is the whole card's position on screen, written into po.
        getLocationOnScreen(po);
    }
}
