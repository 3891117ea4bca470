/*
 * Shows an ad card after playback, with a download action button, a poster, a replay text and a
 * pause button. The constructor inflates the layout, binds the views and builds the image options.
 * setBbAdBean stores the ad and binds it to the button and poster. Download status updates reach
 * the button only when their package name matches the ad's. Clicking either the replay text or the
 * pause button reports onCloseAd to the callback. onVisibilityChanged maps to VISIBLE or GONE, and
 * GONE resets the button and clears the poster.
 */
package com.daldevik.simpleplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadStatus;
import com.daldevik.facade.PlayerUiNativeImpl;
import com.kg.v1.ads.view.webview.KgAdActionButton;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

public class UiPlayerFriendsAdControllerView extends RelativeLayout implements View.OnClickListener, PlayerCallback {


    private static final String TAG = "UiPlayerAdControllerView";
    /**
     * Built in the constructor and reused for every poster load.
     */
    private RequestOptions glideRequestOptions;
    private AdControllerCallback adControllerViewCallback;
    private long lastClickTime;

    private KgAdActionButton downloadActionButton;
    private ImageView posterImage;

    private TextView replayText;

    private ImageView pauseButton;
    private AdBean bbAdBean;

    /**
     * Each call builds a new options object: it caches source data on disk, uses a transparent
     * placeholder, decodes as ARGB_8888 and allows the memory cache.
     */
    protected RequestOptions createRequestOptions() {
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.transparent)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .skipMemoryCache(false);
    }

    public UiPlayerFriendsAdControllerView(Context context) {
        this(context, null);
    }

    public UiPlayerFriendsAdControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiPlayerFriendsAdControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();

        glideRequestOptions = createRequestOptions();

    }

    /**
     * Only GONE resets the button and cancels or clears the poster, so the next ad does not show
     * stale state. INVISIBLE keeps both.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.GONE) {
            downloadActionButton.reset();
            ImageLoader2.getInstance().clear(posterImage);
        }
        super.setVisibility(visibility);
    }

    /**
     * Uses the same 200 ms debounce as the top bar. Both clickable views lead to onCloseAd.
     */
    @Override
    public void onClick(View v) {

        // ignore repeated clicks within 200 ms
        if (System.currentTimeMillis() - lastClickTime > 0
                && System.currentTimeMillis() - lastClickTime < 200) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        if (v.getId() == R.id.tip_ad_re_play_tx) {
            if (adControllerViewCallback != null)
                adControllerViewCallback.onCloseAd();
        } else if (v.getId() == R.id.btn_vertical_pause) {
            if (adControllerViewCallback != null)
                adControllerViewCallback.onCloseAd();
        }

    }

    /**
     * The stored ad is replaced only when none is held or the creative id differs. Either way, the
     * views are rebound from the stored ad.
     */
    @Override
    public void setBbAdBean(AdBean bbAdBean) {
        if (this.bbAdBean == null || !this.bbAdBean.getCreative_id().equals(bbAdBean.getCreative_id())) {
            this.bbAdBean = bbAdBean;
        }
        updateAdView();
    }

    private void initViews() {

        View view = View.inflate(getContext(), R.layout.ui_player_tip_complete_ad_friends, this);
        downloadActionButton = (KgAdActionButton) view.findViewById(R.id.ad_download_action_layout);
        posterImage = (ImageView) view.findViewById(R.id.ad_tip_movie_poster_img);
        replayText = (TextView) view.findViewById(R.id.tip_ad_re_play_tx);
        pauseButton = (ImageView) view.findViewById(R.id.btn_vertical_pause);

        replayText.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
    }

    private void updateAdView() {
        if (bbAdBean != null) {
            onAdShown();

            // Without a callback the page type is 0. A square page type binds the button with 35,
            // and any other with 32.
            int pageType = adControllerViewCallback != null ? adControllerViewCallback.getPageDef() : 0;
            downloadActionButton.bindAd(bbAdBean, PlayerUiNativeImpl.isSquarePageDef(pageType) ? 35 : 32);
            ImageLoader2.getInstance().loadImage(getContext(), posterImage, bbAdBean.getLogo(), glideRequestOptions);
        }
    }

    /* 更新下载按钮的状态*/
    @Override
    public void onDownloadStatusChanged(String appPackageName, DownloadStatus downloadedStatus) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "updateAdDownloadStatus bbAdBean = " + bbAdBean + " ,packageName =" + appPackageName);
        }
        // Updates for other packages, or arriving before an ad with a package name is set, are
        // ignored.
        if (bbAdBean != null && bbAdBean.getApp_package_name() != null && bbAdBean.getApp_package_name().equals(appPackageName)) {
            downloadActionButton.updateDownloadStatus(appPackageName, downloadedStatus);
        }
    }

    private void onAdShown() {
    }

    @Override
    public void setAdControllerViewCallback(AdControllerCallback adControllerViewCallback) {
        this.adControllerViewCallback = adControllerViewCallback;
    }

    @Override
    public boolean isPlaying() {
        return isShown();
    }

    @Override
    public void onVisibilityChanged(boolean isShow) {
        // Routes through the overridden setVisibility, so hiding also runs the GONE cleanup.
        setVisibility(isShow ? VISIBLE : GONE);
    }
}
