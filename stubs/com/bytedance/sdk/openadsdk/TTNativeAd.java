/*
 * Stand-in for the ByteDance (Pangle) ad SDK, which can't be had: it serves no ads. Every load
 * answers through the caller's own onError (no fill), later on the main looper. Called members only.
 */
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** No instance is ever handed out by this stand-in: loads answer no fill. */
public interface TTNativeAd {

    String getTitle();

    String getDescription();

    TTImage getIcon();

    Bitmap getAdLogo();

    List<TTImage> getImageList();

    int getImageMode();

    int getInteractionType();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
