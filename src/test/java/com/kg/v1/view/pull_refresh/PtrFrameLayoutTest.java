/*
 * Robolectric test of the pull-to-refresh threshold. A release at half the refresh height must
 * neither call the handler's onRefresh nor start refreshing. A release at the full height must
 * call it exactly once and leave the layout refreshing, and refreshComplete must end that state.
 */
package com.kg.v1.view.pull_refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PtrFrameLayoutTest {

    @Test
    public void onlyAPullPastTheRefreshHeightRefreshesUntilComplete() {
        PtrClassicFrameLayout layout = new PtrClassicFrameLayout(RuntimeEnvironment.application);
        layout.addView(new View(RuntimeEnvironment.application));
        // A one-element array lets the anonymous handler count its calls, because a lambda or
        // inner class can only capture effectively final locals.
        final int[] refreshes = {0};
        layout.setPtrHandler(new PullRefreshHandler() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                refreshes[0]++;
            }
        });

        layout.release(layout.getRefreshHeight() / 2f);
        assertEquals(0, refreshes[0]);
        assertFalse(layout.isRefreshing());

        layout.release(layout.getRefreshHeight());
        assertEquals(1, refreshes[0]);
        assertTrue(layout.isRefreshing());

        layout.refreshComplete();
        assertFalse(layout.isRefreshing());
    }
}
