/*
 * Declares what a player view reports and accepts around ad playback: fade visibility, download
 * status, playing state and the ad bean, plus a nested callback for closing the ad and reading
 * getPageDef().
 */
package com.daldevik.simpleplayer;

import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadStatus;

public interface PlayerCallback {

    void onVisibilityChanged(boolean isFade);

    void onDownloadStatusChanged(String packageId, DownloadStatus status);

    boolean isPlaying();

    void setBbAdBean(AdBean adBeans);

    void setAdControllerViewCallback(PlayerCallback.AdControllerCallback adControllerViewCallback);

    public static interface AdControllerCallback {
        void onCloseAd();

        int getPageDef();
    }


}
