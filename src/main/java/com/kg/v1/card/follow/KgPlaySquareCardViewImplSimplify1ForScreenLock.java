/*
 * Adapts the square play card for a lock-screen page. The author info and portrait are hidden and
 * disabled, the title is recoloured, and a click also posts a ScreenLockCardEvent.
 * onPageStateChanged turns player state codes into view visibility and loading-indicator changes,
 * and always returns the container the player is placed into. Auto scroll is turned off.
 */
package com.kg.v1.card.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mirovex.ads.model.AdBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.daldevik.facade.CommentPlayCache;
import com.kg.v1.card.view.KgPlaySquareCardViewImplSimplify1;
import com.kg.v1.eventbus.ScreenLockCardEvent;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

public class KgPlaySquareCardViewImplSimplify1ForScreenLock extends KgPlaySquareCardViewImplSimplify1 {
    public KgPlaySquareCardViewImplSimplify1ForScreenLock(Context context) {
        super(context);
    }

    public KgPlaySquareCardViewImplSimplify1ForScreenLock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KgPlaySquareCardViewImplSimplify1ForScreenLock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        baseInfoLayout.setEnabled(false);
        // INVISIBLE rather than GONE keeps the space these views take, so the card layout does not
        // shift. Disabling them also stops taps.
        baseInfoLayout.setVisibility(INVISIBLE);
        portraitImg.setEnabled(false);
        portraitImg.setVisibility(INVISIBLE);
        // The home card's title style is near-black; on the lock page's dark background the title
        // is drawn in the lock page's text colour.
        movieNameTx.setTextColor(getResources().getColor(R.color.screen_lock_text));
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_v1_card_item_player_square_view_screen;
    }

    @Override
    public void onClick2(View v) {
        super.onClick2(v);
        // Posted after the superclass has handled the click, with 1 as the event argument.
        EventBus.getDefault().post(new ScreenLockCardEvent(1));
    }

    @Override
    public ViewGroup onPageStateChanged(int playerState) {
        switch (playerState) {
            // These two codes empty the container, start the loading indicator and hide the
            // preview play button.
            case 16:
            case 1:
                playerContainer.removeAllViews();
                updateMediaBinding(true);
                previewPlayImg.setVisibility(GONE);
                break;

            // These two codes empty the container, stop loading and bring back the preview, play
            // button and title. Any banner ad is hidden.
            case 17:
            case 2:
                playerContainer.removeAllViews();
                updateMediaBinding(false);
                previewImg.setVisibility(VISIBLE);
                previewPlayImg.setVisibility(VISIBLE);
                titleArea.setVisibility(VISIBLE);
                if (bannerAdView != null) {
                    bannerAdView.setVisibility(GONE);
                }
                break;

            // This code and the next keep the player in the container and hide the preview and
            // title. Only the next code also hides the play button. Unlisted codes change nothing,
            // but the container is still returned.
            case 3:
                updateMediaBinding(false);
                previewImg.setVisibility(GONE);
                titleArea.setVisibility(GONE);
                break;

            case 4:
                updateMediaBinding(false);
                previewImg.setVisibility(GONE);
                previewPlayImg.setVisibility(GONE);
                titleArea.setVisibility(GONE);
                break;
        }
        return playerContainer;
    }

    /**
     * With true it shows the loading indicator unless it is already visible. If CommentPlayCache
     * reports a pending flag, the flag is consumed and the indicator is skipped once, so the next
     * call shows it. With false it hides and stops the indicator only if it is visible.
     */
    private void updateMediaBinding(boolean bindMedia) {
        if (loadingProgressImg != null) {
            if (bindMedia && loadingProgressImg.getVisibility() != VISIBLE) {
                boolean pendingFlag = CommentPlayCache.getInstance().consumePendingFlag();
                if (pendingFlag) {
                    DebugLog.d("KgPlaySquareCardViewImpl", "ignore show loading");
                } else {
                    loadingProgressImg.setVisibility(VISIBLE);
                    // Only a stopped drawable is restarted. Calling stop before start resets its
                    // animation.
                    if (!loadingDrawable.isRunning()) {
                        loadingDrawable.stop();
                        loadingDrawable.start();
                    }
                }
            } else if (!bindMedia && loadingProgressImg.getVisibility() == VISIBLE) {
                loadingProgressImg.setVisibility(GONE);
                loadingDrawable.stop();
            }
        }
    }

    @Override
    protected void bindBannerAd(AdBean adBean, boolean isSelected) {
        String mediaId = "";
        String topicId = "";

        // When there is no card or no effective media item, the ad gets empty media and topic ids.
        BbMediaItem item = getCardDataItem() == null ? null : getCardDataItem().getEffectiveMediaItem();
        if (item != null) {
            mediaId = item.getMediaId();
            topicId = item.getTopicId();
        }

        if (bannerAdView != null) {
            bannerAdView.showAd(adBean, isSelected, mediaId, topicId, this);
        }

    }

    @Override
    public boolean canAutoScroll() {
        return false;
    }
}
