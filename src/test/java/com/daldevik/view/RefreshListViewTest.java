/*
 * Checks the load-more gate of RefreshListView under Robolectric. The footer listener is asked
 * only while no load is pending, the list is active and more data is expected, and reset reopens
 * the gate after the end of the data. A counter in the listener tallies every request that got
 * through.
 */
package com.daldevik.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {

    @Test
    public void loadMoreAsksOnceAtATimeAndStopsWhenDataRunsOut() {
        RefreshListView list = new RefreshListView(RuntimeEnvironment.application);
        final int[] asked = {0};
        list.setPullUpListener(new RefreshListView.FooterRefreshListener() {
            @Override
            public void requestExecuteLoadingMore() {
                asked[0]++;
            }
        });

        assertTrue(list.loadMore());
        assertEquals(View.VISIBLE, list.getFooterRefreshView().getVisibility());
        // While the first load is pending, a second call is refused.
        assertFalse(list.loadMore());
        list.onLoadMoreComplete();
        list.setActive(false);
        assertFalse(list.loadMore());
        list.setActive(true);
        assertTrue(list.loadMore());
        list.setNoMoreData(true);
        assertFalse(list.loadMore());
        list.reset();
        assertTrue(list.loadMore());
        // Three calls returned true and four were refused, and the count shows that refused calls
        // never reached the listener.
        assertEquals(3, asked[0]);
    }
}
