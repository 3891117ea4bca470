package com.lanveto.ad;

import android.app.Activity;

/** A loaded reward video of an SDK. */
public interface ThridSdkRewardVideoAdBean extends ThridSdkAdBean {

    boolean showRewardVideoAd(Activity activity);
}
