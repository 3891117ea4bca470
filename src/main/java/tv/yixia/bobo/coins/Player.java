package tv.yixia.bobo.coins;

/**
 * What CoinsRewardManager drives on the bound coins view (CoinsFloatView): the ring's progress,
 * running or paused, and the tip text.
 */
public interface Player {

    void setVolume(float percent);

    void setSpeed(float percent);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    void setSource(String resource);
}
