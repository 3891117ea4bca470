package com.kg.v1.card.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mirovex.v3.model.media.BbMediaItem;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

/**
 * Edit-mode variant of the right-cover card that reuses the download container and icon as a
 * selection checkbox. In edit mode, a tap toggles the card item's selected flag, redraws the
 * checkbox and posts EDIT_CARD instead of running the normal click handling.
 */
public class BbNewsRightCoverEditCardViewImpl extends BbNewsRightCoverCardViewImpl {
    private static final String TAG2 = "BbNewsRightCoverEditCardViewImpl";
    private int editPosition;

    public BbNewsRightCoverEditCardViewImpl(Context context) {
        super(context);
    }

    public BbNewsRightCoverEditCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BbNewsRightCoverEditCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void bindCardData(CardDataItemForMain data) {
        super.bindCardData(data);
        final BbMediaItem videoItem = data.getEffectiveMediaItem();
        if (videoItem == null) {
            DebugLog.w(TAG2, "videoItem object is null !!!!");
            return;
        }
        // This runs after the parent binding so the edit-mode visibility replaces whatever the
        // download logic set on the same views.
        setEditMode(data.isEditMode());

    }

    /**
     * With isEdit false both views are hidden; with isEdit true the icon shows the checked or
     * unchecked image from the item's selected flag.
     */
    protected void setEditMode(boolean isEdit) {
        downloadContainer.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        downloadIcon.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        downloadIcon.setImageResource(getCardDataItem().isSelected() ? R.mipmap.c_choice_choice : R.mipmap.c_choice_nochoice);
    }

    @Override
    public void onClick2(View v) {
        // In edit mode, taps on the card, including the dislike icon, only toggle selection; the
        // debounce and routing in the base onClick2 are skipped.
        if (cardDataItem.isEditMode()) {
            cardDataItem.setSelected(!cardDataItem.isSelected());
            setEditMode(true);
            postEvent(CardEvent.EDIT_CARD);
        } else {
            super.onClick2(v);
        }
    }
}
