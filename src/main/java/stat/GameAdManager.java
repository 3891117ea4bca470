package stat;

import android.os.Bundle;
import android.os.SystemClock;

/**
 * Counts what a user does in games opened from outside the game center, for the task center's
 * game tasks: games started, seconds played, banner ads shown and reward ads watched to the end.
 * getAdBundle hands the counts over once and starts counting anew.
 */
public class GameAdManager {

    private static final GameAdManager INSTANCE = new GameAdManager();

    private int playGameCount;
    private int bannerAdShowCount;
    private int rewardAdShow;
    private long collectDurationMs;
    /** When the game now open started, or 0 when none is open. */
    private long enterTime;

    public static GameAdManager getInstance() {
        return INSTANCE;
    }

    /** A game is about to open. */
    public synchronized void prepare() {
        playGameCount++;
        enterTime = now();
    }

    /** The game page closes: its time counts. */
    public synchronized void onLeaveGame() {
        if (enterTime > 0) {
            collectDurationMs += now() - enterTime;
            enterTime = 0;
        }
    }

    public synchronized void onBannerAdShow() {
        bannerAdShowCount++;
    }

    public synchronized void onRewardAdSuccess() {
        rewardAdShow++;
    }

    /**
     * The counts since the last call (time in seconds; a game still open counts up to now and
     * goes on counting), or an empty bundle when no game was played since.
     */
    public synchronized Bundle getAdBundle() {
        Bundle bundle = new Bundle();
        if (playGameCount == 0 && collectDurationMs == 0 && enterTime == 0) {
            return bundle;
        }
        long duration = collectDurationMs;
        if (enterTime > 0) {
            long time = now();
            duration += time - enterTime;
            enterTime = time;
        }
        bundle.putInt("collectDuration", (int) (duration / 1000));
        bundle.putInt("bannerAdShowCount", bannerAdShowCount);
        bundle.putInt("rewardAdShow", rewardAdShow);
        bundle.putInt("playGameCount", playGameCount);
        playGameCount = 0;
        bannerAdShowCount = 0;
        rewardAdShow = 0;
        collectDurationMs = 0;
        return bundle;
    }

    long now() {
        return SystemClock.elapsedRealtime();
    }
}
