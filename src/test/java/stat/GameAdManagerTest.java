/*
 * Feeds GameAdManager game and ad events on Robolectric's clock and reads the Bundle it hands
 * over. Durations come out in whole seconds. Reading the bundle empties it, so each count and each
 * time goes out only once.
 */
package stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameAdManagerTest {

    @Test
    public void aPlayedGameIsHandedOverOnceWithItsTimeAndAds() {
        GameAdManager manager = new GameAdManager();
        manager.prepare();
        manager.onBannerAdShow();
        manager.onBannerAdShow();
        manager.onRewardAdSuccess();
        // Robolectric's sleep moves the clock 5000 ms without waiting; this becomes
        // collectDuration 5.
        SystemClock.sleep(5000);
        manager.onLeaveGame();

        Bundle bundle = manager.getAdBundle();
        assertEquals(1, bundle.getInt("playGameCount"));
        assertEquals(5, bundle.getInt("collectDuration"));
        assertEquals(2, bundle.getInt("bannerAdShowCount"));
        assertEquals(1, bundle.getInt("rewardAdShow"));
        assertTrue(manager.getAdBundle().isEmpty());
    }

    @Test
    public void aGameStillOpenCountsUpToNowAndGoesOnCounting() {
        GameAdManager manager = new GameAdManager();
        manager.prepare();
        SystemClock.sleep(3000);
        assertEquals(3, manager.getAdBundle().getInt("collectDuration"));

        SystemClock.sleep(2000);
        manager.onLeaveGame();
        Bundle rest = manager.getAdBundle();
        // Only the 2 seconds since the earlier read are counted, and this bundle's play count is
        // 0.
        assertEquals(2, rest.getInt("collectDuration"));
        assertEquals(0, rest.getInt("playGameCount"));
    }
}
