/*
 * Stand-in for the ByteDance (Pangle) ad SDK, which can't be had: it serves no ads. Every load
 * answers through the caller's own onError (no fill), later on the main looper. Called members only.
 */
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;

public interface TTDrawFeedAd extends TTFeedAd {

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setPauseIcon(Bitmap bitmap, int size);

    void setDrawVideoListener(DrawVideoListener listener);

    interface DrawVideoListener {
        void onClickRetry();

        void onClick();
    }
}
