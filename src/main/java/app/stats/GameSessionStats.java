package app.stats;

import android.os.Bundle;

import time.TimeUtils;

/**
 * What the user did on the game page since the last collect, for the game reward task
 * ("_cm_game"): seconds on the page ("collectDuration"), games started ("playGameCount") and the
 * ads that the game component counted ("bannerAdShowCount", "rewardAdShow"), which the page adds
 * in when it comes back (addFromBundle). The page starts the clock (reset), stops it when it is
 * left (pause); starting a game runs it again.
 */
public class GameSessionStats {

    public static final String COLLECT_DURATION = "collectDuration";
    public static final String BANNER_AD_SHOW_COUNT = "bannerAdShowCount";
    public static final String REWARD_AD_SHOW = "rewardAdShow";
    public static final String PLAY_GAME_COUNT = "playGameCount";

    private static final GameSessionStats INSTANCE = new GameSessionStats();

    private long runningSince;
    private long duration;
    private int bannerAdShowCount;
    private int rewardAdShow;
    private int playGameCount;

    private GameSessionStats() {
    }

    public static GameSessionStats getInstance() {
        return INSTANCE;
    }

    /** The page opened: the figures start over and the clock runs. */
    public synchronized void reset() {
        duration = 0;
        bannerAdShowCount = 0;
        rewardAdShow = 0;
        playGameCount = 0;
        runningSince = TimeUtils.now();
    }

    /** The page was left: the time so far is kept and the clock stops. */
    public synchronized void pause() {
        if (runningSince > 0) {
            duration += Math.max(0, TimeUtils.now() - runningSince);
            runningSince = 0;
        }
    }

    public synchronized void onPlayGame() {
        playGameCount++;
        if (runningSince == 0) {
            runningSince = TimeUtils.now();
        }
    }

    /** Adds the game component's figures (its duration in seconds). */
    public synchronized void addFromBundle(Bundle data) {
        if (data == null) {
            return;
        }
        duration += Math.max(0, data.getInt(COLLECT_DURATION)) * 1000L;
        bannerAdShowCount += data.getInt(BANNER_AD_SHOW_COUNT);
        rewardAdShow += data.getInt(REWARD_AD_SHOW);
        playGameCount += data.getInt(PLAY_GAME_COUNT);
    }

    /**
     * The figures since the last collect, which starts them over (a running clock goes on); null
     * when nothing was done.
     */
    public synchronized Bundle collect() {
        long now = TimeUtils.now();
        long total = duration + (runningSince > 0 ? Math.max(0, now - runningSince) : 0);
        if (total == 0 && playGameCount == 0 && bannerAdShowCount == 0 && rewardAdShow == 0) {
            return null;
        }
        Bundle data = new Bundle();
        data.putInt(COLLECT_DURATION, (int) (total / 1000));
        data.putInt(BANNER_AD_SHOW_COUNT, bannerAdShowCount);
        data.putInt(REWARD_AD_SHOW, rewardAdShow);
        data.putInt(PLAY_GAME_COUNT, playGameCount);
        duration = 0;
        if (runningSince > 0) {
            runningSince = now;
        }
        bannerAdShowCount = 0;
        rewardAdShow = 0;
        playGameCount = 0;
        return data;
    }
}
