package com.daldevik.module.ad;

import com.mirovex.ads.model.AdBean;

/**
 * What the player does with an ad shown over the video (the corner ad and the display window
 * ad): load it for the playing video, follow play and pause, reset and release it.
 */
public interface FullScreenVideoAdManager {

    void loadAd(String playSource, AdBean adBean);

    /** Play (true) shows a paused ad again; pause (false) hides it until the next play. */
    void onPlayStateChanged(boolean isStart);

    void reset();

    void release();
}
