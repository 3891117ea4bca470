/*
 * Contract through which a view drives an ad controller: ad data, pause and play state, volume,
 * mute, progress, full-screen mode, preparation and a MiddleAdListener.
 */
package com.daldevik.module.ad;

/**
 * 贴片广告播放控制器
 */
public interface MiddleAdController {

    void onStart();

    void setPaused(boolean pause);

    void setAdData(com.mirovex.ads.model.AdBean data);

    void setVolume(int volume);

    void updateProgress(int progress, int duration);

    void onResume();

    void setMuted(boolean isMute);

    void pause();

    void setFullScreen(boolean fullScreen);

    boolean isPlaying();

    void stop();

    void prepare();

    void setMiddleAdListener(MiddleAdListener middleAdListener);
}
