/*
 * Stand-in for the ByteDance (Pangle) ad SDK, which can't be had: it serves no ads. Every load
 * answers through the caller's own onError (no fill), later on the main looper. Called members only.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {

    void showFullScreenVideoAd(Activity activity);

    void setShowDownLoadBar(boolean show);

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
