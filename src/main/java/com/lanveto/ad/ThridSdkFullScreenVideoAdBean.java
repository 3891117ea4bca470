package com.lanveto.ad;

import android.app.Activity;

/** A loaded full-screen video of an SDK. */
public interface ThridSdkFullScreenVideoAdBean extends ThridSdkAdBean {

    boolean showFullScreenVideoAd(Activity activity);

    void setShowDownLoadBar(boolean show);
}
