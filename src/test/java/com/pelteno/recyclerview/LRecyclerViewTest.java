/*
 * Checks LRecyclerView's load-more paging, its pull-down refresh started from code, and the space
 * the footer takes under the last item. The list helper gives each test a measured and laid-out
 * 400 by 500 list of 100-pixel rows, so scrollBy moves real content and the footer gets placed.
 */
package com.pelteno.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelteno.recyclerview.interfaces.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lab.com.commonview.endless.OnLoadMoreListener;

@RunWith(RobolectricTestRunner.class)
public class LRecyclerViewTest {

    /**
     * Measuring and laying out before returning lets scrollBy and findViewByPosition work without
     * a window.
     */
    private static LRecyclerView list(int items) {
        LRecyclerView list = new LRecyclerView(RuntimeEnvironment.application);
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.application));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = new View(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 500);
        return list;
    }

    @Test
    public void scrollingToTheEndAsksForOnePageUntilTheLoadCompletesOrDataRunsOut() {
        // Twenty rows of 100 px give 2000 px of content in a 500 px view, so the list can scroll
        // at most 1500 px.
        LRecyclerView list = list(20);
        final int[] asked = {0};
        list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public boolean shouldLoadMore(int itemCount) {
                return true;
            }

            @Override
            public void onLoadMore() {
                asked[0]++;
            }
        });
        list.setLoadMoreItemCount(2);

        // 300 px down is far from the end, so nothing is asked.
        list.scrollBy(0, 300);
        assertEquals(0, asked[0]);
        // Another 1200 px reaches the 1500 px end and asks once.
        list.scrollBy(0, 1200);
        assertEquals(1, asked[0]);
        // Moving off the end and back while that load is open asks nothing more.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100);
        assertEquals(1, asked[0]);

        // onRefreshComplete closes the load, so the next return to the end asks again.
        list.onRefreshComplete(20);
        list.scrollBy(0, -100);
        list.scrollBy(0, 100);
        assertEquals(2, asked[0]);

        // setNoMoreCount with the full count of 20 stops any further asks.
        list.setNoMoreCount(20);
        list.scrollBy(0, -100);
        list.scrollBy(0, 100);
        assertEquals(2, asked[0]);
    }

    @Test
    public void startPullDownRefreshTellsTheListenerOnceAndNotWhenPullingIsOff() {
        LRecyclerView list = list(5);
        final int[] refreshed = {0};
        list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshed[0]++;
            }
        });

        // Starting a refresh from code calls the listener and is not counted as a pull by hand.
        assertTrue(list.startPullDownRefresh());
        assertFalse(list.isHandPullDownEvent());
        // A second start while the first is still running is refused.
        assertFalse(list.startPullDownRefresh());
        list.onRefreshComplete(5);
        list.setPullRefreshEnabled(false);
        // With pulling switched off, even an idle list refuses.
        assertFalse(list.startPullDownRefresh());
        // Only the first start reached the listener.
        assertEquals(1, refreshed[0]);
    }

    @Test
    public void theFooterKeepsTheMarginsOfItsViewBelowTheLastItem() {
        LRecyclerView list = list(5);
        // Puts a bottom margin of 10 on the footer's own layout params.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) list.getFootView().getLayoutParams();
        params.bottomMargin = 10;
        list.getFootView().setLayoutParams(params);
        list.setFooterTips("loading", "no more", "error");
        // Marks all 5 rows as the end, then lays the list out again so the footer is placed.
        list.setNoMoreCount(5);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 500);

        View last = list.getLayoutManager().findViewByPosition(4);
        // The footer's space, 40 plus the 10 margin, is added below the last row only; the row
        // above it gets none.
        assertEquals(40 + 10, list.getLayoutManager().getBottomDecorationHeight(last));
        assertEquals(0, list.getLayoutManager().getBottomDecorationHeight(list.getLayoutManager().findViewByPosition(3)));
    }
}
