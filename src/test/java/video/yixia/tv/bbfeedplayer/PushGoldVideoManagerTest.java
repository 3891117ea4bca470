package video.yixia.tv.bbfeedplayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A video from a coin push is featured until it has been watched. */
public class PushGoldVideoManagerTest {

    @Test
    public void onlyAPushedVideoIsFeaturedAndOnlyUntilTracked() {
        PushGoldVideoManager manager = PushGoldVideoManager.getInstance();
        assertFalse(manager.hasFeature("v-feed", 2));
        assertTrue(manager.hasFeature("v-push", PushGoldVideoManager.SOURCE_PUSH));
        manager.trackEvent("v-push");
        assertFalse(manager.hasFeature("v-push", PushGoldVideoManager.SOURCE_PUSH));
    }
}
