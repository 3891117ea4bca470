/*
 * Stand-in for the ByteDance (Pangle) ad SDK, which can't be had: it serves no ads. Every load
 * answers through the caller's own onError (no fill), later on the main looper. Called members only.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTInteractionAd {

    void showInteractionAd(Activity activity);

    int getInteractionType();

    void setAdInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }
}
