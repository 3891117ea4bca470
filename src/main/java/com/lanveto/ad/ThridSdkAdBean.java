package com.lanveto.ad;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * One ad delivered by a third-party SDK (GDT, Toutiao, or the downloadable ad plug-in), as the
 * cards, the ad manager and AdBean see it.
 */
public interface ThridSdkAdBean {

    void setAdSource(int source);

    int getAdSource();

    /** 6 for GDT, 11 for Toutiao. */
    int getSdkAdType();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    Bitmap getAdLogo();

    String getAdLogoUrl();

    String getHtmlSnippet();

    /** 1 single image, 2 large image, 3 three images, 4 video. */
    int getAdPatternType();

    boolean isMediaData();

    /** 1 landing page, 2 dial, 3 app download. */
    int getJumpType();

    int getAppStatus();

    int getProgress();

    long getDownloadCount();

    int getAppScore();

    double getAppPrice();

    long getAppSize();

    void negativeFeedback();

    /** 1 show, 5 hide, 6 destroy, 7 recycle (see AdLifeCycleDispatcher). */
    void onLifeCycle(int state);

    View bindAdToView(Object... parms);

    View bindMediaView(Object... parms);

    /** Tells the SDK the ad was shown in view, with its size and view times. */
    void recordImpression(View view, int width, int height, long startTime, long viewTime);

    /** Hands a click on view to the SDK, with where the press went down and up. */
    void handleClick(View view, int downX, int downY, int upX, int upY);

    void setDrawVideoListener(DrawVideoListener drawVideoListener);

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setPauseIcon(Bitmap bitmap, int size);

    interface ADEventListener {
        void onADExposed(View adView);

        void onADClicked(View adView);

        void onAdCreativeClick(View adView);

        void onADError(String error);

        void onADStatusChanged();
    }

    interface ADMediaListener {
        void onVideoInit();

        void onVideoLoading();

        void onVideoReady();

        void onVideoLoaded(int videoDuration);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoAdContinuePlay();

        void onVideoCompleted();

        void onVideoError(String error);
    }

    interface DrawVideoListener {
        void onClickRetry();

        void onClick();
    }
}
