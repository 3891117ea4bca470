package listener;

import android.view.View;

/**
 * Told when a banner item is shown or tapped, and when the banner's auto-play pauses and starts
 * again.
 */
public interface OnBannerListener {

    void onBannerShow(Object item, int position, View bannerContainer);

    void onBannerPause();

    void onBannerStart();

    void OnBannerClick(Object item, int position, View view);
}
