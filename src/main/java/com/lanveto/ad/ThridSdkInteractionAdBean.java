package com.lanveto.ad;

import android.app.Activity;

/** A loaded interaction (pop-up) ad of an SDK. */
public interface ThridSdkInteractionAdBean extends ThridSdkAdBean {

    boolean showInteractionAd(Activity activity);

    int getInteractionType();
}
