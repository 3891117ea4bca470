package com.kg.v1.ads.view.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadStatus;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The action button of an app ad: its text follows the download of the ad's app (download,
 * downloading, continue, retry, install, open). Taps are handled by the screen (AdClickHelper).
 */
public class KgAdActionButton extends TextView {

    private AdBean ad;
    private DownloadStatus status = DownloadStatus.DEFAULT;

    public KgAdActionButton(Context context) {
        super(context);
    }

    public KgAdActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KgAdActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the button for the ad (from names the page it is on).
     */
    public void bindAd(AdBean ad, int from) {
        this.ad = ad;
        this.status = DownloadStatus.DEFAULT;
        refresh();
    }

    /**
     * The download of packageName moved on; other packages than the ad's are ignored.
     */
    public void updateDownloadStatus(String packageName, DownloadStatus status) {
        if (ad == null || status == null || !TextUtils.equals(packageName, ad.getApp_package_name())) {
            return;
        }
        this.status = status;
        refresh();
    }

    public void refresh() {
        setText(labelFor(status));
    }

    /**
     * Forgets the ad (when its panel goes).
     */
    public void reset() {
        ad = null;
        status = DownloadStatus.DEFAULT;
        setText(null);
    }

    CharSequence labelFor(DownloadStatus status) {
        switch (status) {
            case STARTING:
            case WAITING:
            case DOWNLOADING:
                return getContext().getString(R.string.core_ad_action_downloading);
            case PAUSING:
            case PAUSING_NO_NETWORK:
            case PAUSING_NO_WIFI:
            case PAUSING_SDFULL:
            case PAUSING_SDREMOVE:
                return getContext().getString(R.string.core_ad_action_continue);
            case FAILED:
                return getContext().getString(R.string.core_ad_action_retry);
            case FINISHED:
                return getContext().getString(R.string.core_ad_action_install);
            case INSTALL:
                return getContext().getString(R.string.core_ad_action_open);
            default:
                return ad != null && !TextUtils.isEmpty(ad.getBtn_text())
                        ? ad.getBtn_text() : getContext().getString(R.string.core_ad_action_download);
        }
    }
}
