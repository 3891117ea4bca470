/*
 * Shows the tip panel at the end of an ad over the player. The panel has a sponsor name and
 * avatar, an action button bound to the ad and a replay text. setBbAdBean stores the ad and calls
 * updateAdView, which fills in the sponsor info and binds the action button using the page
 * definition from the callback. Download status changes reach the button only when their key
 * matches the ad's app package name. Tapping the replay text asks the callback to close the ad.
 * Set the callback before the ad, otherwise page definition 0 is used when binding.
 */
package com.daldevik.simpleplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadStatus;
import com.daldevik.facade.PlayerUiNativeImpl;
import com.kg.v1.ads.view.webview.KgAdActionButton;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import tv.yixia.component.third.image.ImageLoader2;

/**
 * 广告播放结束Tip View
 * <p>
 */
public class UiPlayerAdControllerView extends RelativeLayout implements View.OnClickListener, PlayerCallback {

    private static final String TAG = "UiPlayerAdControllerView";

    private TextView userIconText;
    private ImageView portraitImage;
    private TextView userNameText;
    private KgAdActionButton actionButton;
    private TextView replayText;

    private AdBean bbAdBean;

    private long lastClickTime = 0L;

    private PlayerCallback.AdControllerCallback adControllerCallback;

    public UiPlayerAdControllerView(Context context) {
        this(context, null);
    }

    public UiPlayerAdControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiPlayerAdControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    public void setVisibility(int visibility) {
        // Only GONE resets the action button, and it does so before the superclass call; VISIBLE
        // and INVISIBLE leave its bound state untouched.
        if (visibility == GONE) {
            actionButton.reset();
        }
        super.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // A click within 200 ms of the last accepted click is dropped: with the last click at 1000
        // ms, a tap at 1150 ms gives 150 and returns. A difference of 0 or less also passes the
        // filter. lastClickTime changes only for accepted clicks.
        if ((System.currentTimeMillis() - lastClickTime > 0) && (System.currentTimeMillis() - lastClickTime < 200)) {
            // 过滤快速乱点的情况
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Only the replay text is given this listener, and it just reports onCloseAd to the
        // callback.
        if (v.getId() == R.id.tip_ad_re_play_tx) {
            if (this.adControllerCallback != null) {
                this.adControllerCallback.onCloseAd();
            }
        }
    }

    @Override
    public void setBbAdBean(AdBean bbAdBean) {
        // A new bean is stored only when none is held or its creative id differs; with the same
        // creative id the old object is kept. Either way the views are refreshed from the stored
        // bean.
        if (this.bbAdBean == null || !this.bbAdBean.getCreative_id().equals(bbAdBean.getCreative_id())) {
            this.bbAdBean = bbAdBean;
        }
        updateAdView();
    }

    private void initViews() {
        // With this view as the root, the layout is attached here and the returned view is this
        // layout, so the lookups below search its new children.
        View child = View.inflate(getContext(), R.layout.ui_player_tip_complete_ad, this);

        this.userIconText = (TextView) child.findViewById(R.id.ad_user_icon_tx);
        this.portraitImage = (ImageView) child.findViewById(R.id.ad_user_info_portrait_img);
        this.userNameText = (TextView) child.findViewById(R.id.ad_user_name_tx);
        this.actionButton = (KgAdActionButton) child.findViewById(R.id.ad_download_action_layout);
        this.replayText = (TextView) child.findViewById(R.id.tip_ad_re_play_tx);
        this.replayText.setOnClickListener(this);
    }

    private void updateAdView() {
        if (null != bbAdBean) {
            bindSponsorInfo();
            // With no callback the page definition stays 0. bindAd then gets 35 when
            // isSquarePageDef accepts the definition and 32 otherwise.
            int pageDef = 0;
            if (this.adControllerCallback != null) {
                pageDef = this.adControllerCallback.getPageDef();
            }
            this.actionButton.bindAd(bbAdBean, PlayerUiNativeImpl.isSquarePageDef(pageDef) ? 35 : 32);
        }
    }

    @Override
    public void onDownloadStatusChanged(String key, DownloadStatus dstatus) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "updateAdDownloadStatus bbAdBean = " + this.bbAdBean + " ,packageName =" + key);
        }
        // Events for other packages are ignored, and so is every event while no ad or no package
        // name is held.
        if (this.bbAdBean != null && this.bbAdBean.getApp_package_name() != null && this.bbAdBean.getApp_package_name().equals(key)) {
            this.actionButton.updateDownloadStatus(key, dstatus);
        }
    }

    private void bindSponsorInfo() {
        if (this.bbAdBean != null) {
            userNameText.setText(this.bbAdBean.getSponsor_name());
            // The portrait is shown first. A non-empty icon URL loads into it with a placeholder
            // and hides the letter view. Otherwise a non-empty name hides the portrait and shows
            // the name's first character, so "Bo" gives "B". If both are empty, the portrait stays
            // visible and the letter view is left unchanged.
            portraitImage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(this.bbAdBean.getSponsor_icon())) {
                ImageLoader2.getInstance().loadImage(getContext(), portraitImage, this.bbAdBean.getSponsor_icon(), R.drawable.item_user_icon_placeholder_color);
                userIconText.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(this.bbAdBean.getSponsor_name())) {
                portraitImage.setVisibility(View.GONE);
                userIconText.setText(this.bbAdBean.getSponsor_name().substring(0, 1));
                userIconText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setAdControllerViewCallback(AdControllerCallback callback) {
        this.adControllerCallback = callback;
    }

    @Override
    public boolean isPlaying() {
        // Reports whether this view and all its ancestors are visible, not any playback state.
        return this.isShown();
    }

    @Override
    public void onVisibilityChanged(boolean isSquarePage) {
        // A square page shows the panel and anything else hides it; hiding goes through
        // setVisibility, so the action button is reset.
        setVisibility(isSquarePage ? VISIBLE : GONE);
    }
}
