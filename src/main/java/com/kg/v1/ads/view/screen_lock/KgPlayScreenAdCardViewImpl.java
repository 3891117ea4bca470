/*
 * Playable square ad card that restyles the video ad card it extends: after the parent binds, it
 * hides the portrait background, share and dislike icons and makes the user name white. Player
 * events from onPlayerEventSimpleChannel become page states, 3 on prepare and 4 on error or on
 * most tip layers. Those states go to onPageStateChanged, which switches the loading bar, preview
 * images and title area and returns playerContainer. A click posts a Play card event only when the
 * main-click check allows it, but the click is always reported. Statistics use source 74, and auto
 * scroll is off.
 */
package com.kg.v1.ads.view.screen_lock;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mirovex.ads.model.AdBean;
import com.daldevik.facade.CommentPlayCache;
import com.daldevik.simpleplayer.AbsUiPlayerTipLayer;
import com.kg.v1.ads.view.video.KgPlaySquareAdCardViewImpl;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.app.v1.deliver.AdActionReporter;
import com.app.v1.deliver.StatisticsDeliver;
import com.kg.v1.index.base.BasePageHelper;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

public class KgPlayScreenAdCardViewImpl extends KgPlaySquareAdCardViewImpl {


    public KgPlayScreenAdCardViewImpl(Context context) {
        super(context);
    }

    public KgPlayScreenAdCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KgPlayScreenAdCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void bindCardData(CardDataItemForMain cardItem) {
        // The parent binds first, so the hides and the color below override whatever it set.
        super.bindCardData(cardItem);
        adUserInfoPortraitBg.setVisibility(GONE);
        SkinManager.with(adUserNameTx).cleanAttrs(false);//新增属性之前,需要删除所有之前新增的属性
        adUserNameTx.setTextColor(Color.WHITE);
        adShareImg.setVisibility(View.GONE);
        movieDislikeImg.setVisibility(View.GONE);
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_v1_screenlock_play_square_card_item_ad_view;
    }


    @Override
    protected int getStatisticsFromSource() {
        // onAdClicked passes this value to the click statistics.
        return 74;
    }


    @Override
    protected void onAdClicked(AdBean adBean, int adAction) {
        // isMainClickExpired gates only the Play event; the ad-click report below runs for every
        // click, even an ignored one.
        if (BasePageHelper.isMainClickExpired()) {
            if (DebugLog.isDebug()) {
                DebugLog.w("playerControlLogic", "watchPreCache", "user Click Play");
            }
            CardEventParams cardEventParams = new CardEventParams(CardEvent.Play);
            cardEventParams.setPayload(this);
            postEvent(cardEventParams);
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.w("playerControlLogic", "animation square onClick ignore");
            }
        }
        AdActionReporter.reportAdClick(adBean);
        // With adAction -1 only reportAdClick runs; any other value also sends a click event
        // carrying the action and source 74.
        if (adAction != -1) {
            StatisticsDeliver.sendAdClickEvent(adBean, 1, adAction,
                    getStatisticsFromSource());
        }
    }


    @Override
    public Message onPlayerEventSimpleChannel(@NonNull String eventName, int arg, int arg2, @Nullable Message tag) {
        // Only onPrepare, onError and onPlayerTipLayerShow change the card; the other listed names
        // do nothing here. Every event is then forwarded to the parent, and the parent's Message
        // is returned.
        switch (eventName) {
            case "onPause":
                break;
            case "onPrepare":
                onPageStateChanged(3);
                break;
            case "onError":
                onPageStateChanged(4);
                break;
            case "onPlayProgressChange":
                break;
            case "onPlayerTipLayerShow":
                AbsUiPlayerTipLayer.TipLayerType tipLayerType = null;
                Object o = tag != null ? tag.obj : null;
                // instanceof is false for null, so a missing tag or a non-tip-layer obj leaves the
                // state as it is.
                boolean isTipLayer = o instanceof AbsUiPlayerTipLayer.TipLayerType;
                if (isTipLayer) {
                    tipLayerType = (AbsUiPlayerTipLayer.TipLayerType) o;
                }
                // Any tip layer type other than Loading or WaitingPlay leads to state 4, the same
                // state as onError.
                if (isTipLayer && tipLayerType != AbsUiPlayerTipLayer.TipLayerType.Loading && tipLayerType != AbsUiPlayerTipLayer.TipLayerType.WaitingPlay) {
                    onPageStateChanged(4);
                }
                break;
            case "onStart":
                break;
            case "doubleClick":
                break;


        }
        return super.onPlayerEventSimpleChannel(eventName, arg, arg2, tag);
    }


    @Override
    public ViewGroup onPageStateChanged(int pageState) {
        // States 16 and 1 share a branch, as do 17 and 2; any other value changes nothing but
        // still returns playerContainer.
        switch (pageState) {
            case 16:
            case 1:
                // After states 16/1 and 17/2 the returned container is empty, so a caller that
                // fills it starts from no children.
                playerContainer.removeAllViews();
                showLoading(true);
                playerUiPreviewPlayImg.setVisibility(View.GONE);
                break;
            case 3:
                showLoading(false);
                // State 3 hides the preview image and title but leaves the play icon alone; state
                // 4 hides the play icon too.
                playerUiPreviewImg.setVisibility(View.GONE);
                squareAdTitleArea.setVisibility(View.GONE);
                break;
            case 4:
                showLoading(false);
                playerUiPreviewImg.setVisibility(View.GONE);
                playerUiPreviewPlayImg.setVisibility(View.GONE);
                squareAdTitleArea.setVisibility(View.GONE);
                break;
            case 17:
            case 2:
                playerContainer.removeAllViews();
                showLoading(false);
                // States 17 and 2 bring back the preview, play icon and title area, undoing what
                // states 3 and 4 hid.
                playerUiPreviewImg.setVisibility(View.VISIBLE);
                playerUiPreviewPlayImg.setVisibility(View.VISIBLE);
                squareAdTitleArea.setVisibility(View.VISIBLE);
                break;
        }
        return playerContainer;
    }


    /**
     * Does nothing when playerUiLoadingPb is null. A show is skipped while the bar is already
     * visible, or when consumePendingFlag() returns true.
     */
    private void showLoading(boolean show) {
        if (playerUiLoadingPb != null) {
            if (show) {
                if (playerUiLoadingPb.getVisibility() != View.VISIBLE) {
                    if (CommentPlayCache.getInstance().consumePendingFlag()) {
                        DebugLog.d("KgFeedAdCardViewImpl", "ignore show loading");
                    } else {
                        playerUiLoadingPb.setVisibility(View.VISIBLE);
                        if (!loadingDrawable.isRunning()) {
                            loadingDrawable.stop();
                            loadingDrawable.start();
                        }
                    }
                }
            } else {
                // A hide that arrives while the bar is already hidden does nothing, so stop() runs
                // only when the bar goes from visible to gone.
                if (playerUiLoadingPb.getVisibility() == View.VISIBLE) {
                    playerUiLoadingPb.setVisibility(View.GONE);
                    loadingDrawable.stop();
                }
            }
        }
    }


    @Override
    public boolean canAutoScroll() {
        return false;
    }
}
