/*
 * Checks that PageStatistics.collectData returns null when nothing counts, gives jumpUrlCount 1
 * and collectDuration 0 for the recorded sequence, and starts over after each collection.
 */
package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageStatisticsTest {

    @Test
    public void collectCountsThePagesOpenedFromTheFirstOnceAndStartsOver() {
        PageStatistics stats = PageStatistics.getInstance();
        // One collect first clears whatever the shared instance already holds.
        stats.collectData();
        stats.recordPage("https://a/1", false);
        // A page recorded with false and nothing before it leaves nothing to collect.
        assertNull(stats.collectData());

        stats.recordPage("https://a/1", true);
        stats.recordPage("https://a/1", false);
        stats.recordPage("https://a/2", true);
        stats.recordPage("https://a/2", false);
        stats.recordPage("https://a/1", false);
        stats.recordPage("https://a/3", true);
        Bundle data = stats.collectData();

        assertEquals(1, data.getInt("jumpUrlCount"));
        assertEquals(0, data.getInt("collectDuration"));
        // Collecting again right away returns null, so each collection starts over.
        assertNull(stats.collectData());
    }
}
