/*
 * A corner image ad whose content click hands a stored list of further ads to the listener instead
 * of opening the ad. Its display time comes from global config, and its ad list is taken from a
 * caller's list minus the first entry. How it handles a ready image and play-state calls depends
 * on whether playback runs in a list, recording a display-window watch through PasterAdPolicy in
 * some cases.
 */
package com.daldevik.module.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;
import com.daldevik.facade.PlayerUiLogicManager;
import com.app.v1.deliver.AdActionReporter;
import com.app.v1.deliver.PlayerStatisticsManager;
import com.app.v1.deliver.StatisticsDeliver;

import app.config.GlobalConfig2;

import java.util.List;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * 屏显图片贴片广告
 */
public class DisplayWindowCornerAdview extends CornerAdView {
    /**
     * Ads offered on a content click; null until setBbCommonAdBeans receives two or more.
     */
    protected List<com.mirovex.ads.model.AdBean> adList;
    /**
     * Whether playback runs in a list view; it chooses between recording a watch and pausing when
     * the image is ready.
     */
    protected boolean playInList;

    public DisplayWindowCornerAdview(Context context) {
        this(context, null);
    }

    public DisplayWindowCornerAdview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DisplayWindowCornerAdview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Replaces the base 10 seconds with the configured value, falling back to 10.
        displayDuration = GlobalConfig2.getInstance().getInt("bobo_display_window_ad_display_time", 10);
    }

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() <= lastClickTime || System.currentTimeMillis() - lastClickTime >= 200) {
            lastClickTime = System.currentTimeMillis();
            String eventName = null;
            com.mirovex.ads.model.AdBean adBean = adData;
            if (adBean != null) {
                adData.setTrackReplaceForXy(touchDuration, downX, downY, upX, upY, getWidth(), getHeight());
                if (v.getId() == R.id.id_player_module_ad_corner_content_img) {
                    // Without a listener or a non-empty list, a content click does nothing and
                    // reports no event.
                    if (listener != null && !CollectionUtil.empty(adList)){
                        // Passes the list on, hides the ad and sends the click reports; unlike the
                        // base class, no click handler opens the ad.
                        listener.onAdListLoaded(adList);
                        elapsedSeconds = 0;
                        stopCountdown();
                        hideAd(false);
                        StatisticsDeliver.sendAdClickEvent(adData, 1, 118, adData.getStatisticFromSource());
                        AdActionReporter.reportClick(adData);
                        eventName = "play_ad_corner_click";
                    }
                } else if (v.getId() == R.id.id_player_module_ad_corner_close_img) {
                    elapsedSeconds = 0;
                    stopCountdown();
                    hideAd(false);
                    eventName = "play_ad_corner_close";
                }
                if (eventName != null) {
                    PlayerStatisticsManager.getInstance().deliverAdEvent(eventName, PlayerUiLogicManager.getStatisticSource(getContext(), playStyle, pageDef), playSource, adBean.getCreative_id(), fromSource,getFromSource());
                }
            }
        }
    }

    public void setBbCommonAdBeans(List<com.mirovex.ads.model.AdBean> bbCommonAdBeans) {
        // Needs at least two ads; it removes the first from the caller's own list and keeps the
        // rest. Example: three ads leave two in adList, while null or a single ad leaves adList
        // unchanged.
        if (bbCommonAdBeans != null && bbCommonAdBeans.size() > 1){
            //top one is not used
            bbCommonAdBeans.remove(0);
            adList = bbCommonAdBeans;
        }
    }

    @Override
    protected int getFromSource() {
        return 124;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
        // In a list, the ad stays shown and a watch is recorded.
        if (playInList){
            PasterAdPolicy.recordDisplayWindowWatch();
        }else{
            // Outside a list, this is a pause call: it hides the ad just shown, stops the
            // countdown and sets resumePending, so a later play call reveals the ad.
            super.onPlayStateChanged(playInList);
        }
        return false;
    }

    public void setPlayViewStatusInListView(boolean playViewStatusInListView) {
        playInList = playViewStatusInListView;
    }

    public void onPlayStateChangedInList(boolean isStart){
        super.onPlayStateChanged(isStart);
        // Outside a list, each start records a watch here; in a list, the watch is recorded when
        // the image is ready.
        if (!playInList){
            if (isStart){
                PasterAdPolicy.recordDisplayWindowWatch();
            }
        }
    }
}
