package com.kg.v1.redpacket;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.treasure.view.IIndexVideoActionView;

import com.kg.v1.model.TreasureAdsNode;
import com.kg.v1.redpacket.presenter.IndexVideoActionPresenter;

/**
 * The home button of the video-ad reward (the config's treasureAds): it offers the reward video
 * while the node can be watched, counts down to the next one after it was watched, and is gone
 * while there is no node or the node is switched off. IndexVideoActionPresenter drives it.
 */
public class IndexVideoActionButton extends FrameLayout implements IIndexVideoActionView, View.OnClickListener {

    private final TextView actionText;
    private IndexVideoActionPresenter presenter;
    private TreasureAdsNode treasureAds;
    private int moduleType = 1; // 模块类型
    private int fromSource = 141;
    private boolean pageHidden;

    public IndexVideoActionButton(Context context) {
        this(context, null);
    }

    public IndexVideoActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexVideoActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        actionText = new TextView(context);
        actionText.setGravity(Gravity.CENTER);
        actionText.setTextSize(12);
        actionText.setTextColor(Color.WHITE);
        actionText.setBackgroundColor(0xFFFD415F);
        addView(actionText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
        treasureAds = RedPacketConfiguration.getInstance().getTreasureAds();
        refreshUi();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (presenter == null) {
            presenter = new IndexVideoActionPresenter(getContext(), this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public int getModuleType() {
        return moduleType;
    }

    /** The reward source the video is opened for and verified with (140 feed tab, 141 default). */
    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    /** A new red packet config was read: the node is taken from it again. */
    public void refreshConfig() {
        treasureAds = RedPacketConfiguration.getInstance().getTreasureAds();
        refreshUi();
    }

    public void onPageResume() {
        refreshUi();
    }

    public void onPagePause() {
        refreshCurrentState();
    }

    public void onPageHiddenChanged(boolean hidden, boolean forceShown) {
        updateState(hidden, forceShown);
    }

    public void onPageShown() {
        refreshUi();
    }

    public void refreshCurrentState() {
        updateState(pageHidden, true);
    }

    /** The page went hidden or shown. */
    public void updateState(boolean hidden, boolean forceShown) {
        if (pageHidden != hidden || forceShown) {
            pageHidden = hidden;
            refreshUi();
        }
    }

    public void refreshUi() {
        if (treasureAds == null || treasureAds.getOnOff() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        if (canWatch()) {
            actionText.setText(treasureAds.getCoin() > 0 ? "+" + treasureAds.getCoin() : "看视频");
        } else if (treasureAds.getStatus() == TreasureAdsNode.STATE_DONE && treasureAds.getCountdown() > 0) {
            actionText.setText(formatCountdown(treasureAds.getCountdown()));
        } else {
            actionText.setText("看视频");
        }
    }

    /** The video can be watched now: it is open, or its countdown has run out. */
    private boolean canWatch() {
        return treasureAds != null && (treasureAds.getStatus() == TreasureAdsNode.STATE_ACTIVE
                || (treasureAds.getStatus() == TreasureAdsNode.STATE_PENDING && treasureAds.getCountdown() <= 0));
    }

    static String formatCountdown(long seconds) {
        long s = Math.max(0, seconds);
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    @Override
    public void updateStatus(TreasureAdsNode treasureAdsNode) {
        if (treasureAdsNode != null) {
            treasureAds = treasureAdsNode;
        }
        refreshUi();
    }

    @Override
    public void updateTreasureAds(TreasureAdsNode treasureAdsNode) {
        treasureAds = treasureAdsNode;
        refreshUi();
    }

    @Override
    public void updateProgress(TreasureAdsNode treasureAdsNode, long countdown, long activeDuration) {
        if (treasureAdsNode != null) {
            treasureAds = treasureAdsNode;
        }
        if (treasureAds != null && countdown > 0) {
            actionText.setText(formatCountdown(countdown));
        } else {
            refreshUi();
        }
    }

    @Override
    public void onClick(View v) {
        if (canWatch() && presenter != null) {
            presenter.openVideoRewardView(fromSource);
        }
    }
}
