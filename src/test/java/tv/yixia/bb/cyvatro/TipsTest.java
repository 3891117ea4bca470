/*
 * Shows each kind of tip in turn on a Tips view and taps it, counting the retries passed to the
 * callback: a loading tip does not retry, Retry and NO_Net_Retry each retry once, and HideTip
 * hides the view.
 */
package tv.yixia.bb.cyvatro;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.yixia.bb.cyvatro.widget.Tips;

/** The reader pages' state tip: only a retry tip sends a tap back to the page to load again. */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    /**
     * Counts the onRetry calls; JUnit's new instance for each test starts it at 0.
     */
    private int retries;

    @Test
    public void onlyARetryTipReloadsThePageOnATap() {
        Tips tips = new Tips(RuntimeEnvironment.application);
        tips.setTipCallback(new Tips.TipCallback() {
            @Override
            public void onRetry() {
                retries++;
            }
        });

        tips.showTip(Tips.TipType.LoadingTip);
        tips.performClick();
        assertEquals(0, retries);
        // A tap on the loading tip neither retries nor hides it.
        assertEquals(View.VISIBLE, tips.getVisibility());

        tips.showTip(Tips.TipType.Retry);
        tips.performClick();
        // Switching the type with setTipType alone is enough for a tap to retry, so the two taps
        // give 2.
        tips.setTipType(Tips.TipType.NO_Net_Retry);
        tips.performClick();
        assertEquals(2, retries);

        tips.showTip(Tips.TipType.HideTip);
        assertEquals(View.GONE, tips.getVisibility());
    }
}
