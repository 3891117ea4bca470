/*
 * Tests UserChannelAdapter's channel list and drag handling: moves and removals on a list with
 * fixed channels, and the number of drags started by touches and long clicks. The drag tests
 * replace ItemTouchHelper.startDrag with a counter and lay out a RecyclerView at 1080 by 1920 so
 * child views exist. They reset the static editMode flag afterwards so no test leaks it.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import com.kg.v1.index.custom.ChannelDragCallback;
import com.kg.v1.index.custom.MenuChannelItem;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import video.yixia.tv.bbfeedplayer.R;

@RunWith(RobolectricTestRunner.class)
public class UserChannelAdapterTest {

    /**
     * Counts change-listener calls. JUnit makes a new instance per test, so the count starts at
     * zero in each.
     */
    private int told;

    @Test
    public void aChannelMovesPastOthersButNotOntoAFixedOne() {
        UserChannelAdapter adapter = new UserChannelAdapter(new CustomUserChannelFragment());
        LinkedList<MenuChannelItem.ChannelItemModel> channels = new LinkedList<>();
        for (int i = 0; i < 5; i++) {
            MenuChannelItem.ChannelItemModel channel = new MenuChannelItem.ChannelItemModel();
            channel.name = "c" + i;
            // c0 and c1 are fixed, and c2 to c4 can move.
            channel.fixed = i < 2 ? 1 : 0;
            channels.add(channel);
        }
        adapter.setChannelItems(channels);
        adapter.setOnChannelChangeListener(new UserChannelAdapter.OnChannelChangeListener() {
            @Override
            public void onChannelsChanged(LinkedList<MenuChannelItem.ChannelItemModel> items, boolean isFinish) {
                told++;
            }
        });

        // Moving c4 onto fixed position 1 is refused: the call returns false, the list is
        // untouched and the listener is not called.
        assertFalse(adapter.onItemMove(null, 4, 1));
        assertEquals("c4", channels.get(4).name);
        assertEquals(0, told);

        // Moving to 2 takes c4 out and inserts it there, so c2 and c3 each shift one place down
        // rather than swapping with it. The assertions read the same list the adapter was given.
        assertTrue(adapter.onItemMove(null, 4, 2));
        assertEquals("c4", channels.get(2).name);
        assertEquals("c2", channels.get(3).name);
        assertEquals("c3", channels.get(4).name);
        assertEquals(1, told);

        // Removal also tells the listener, bringing the count to two.
        adapter.removeItem(2);
        assertEquals(4, adapter.getItemCount());
        assertEquals(2, told);
    }

    @Test
    public void inEditModeATouchStartsOneDrag() {
        UserChannelAdapter adapter = new UserChannelAdapter(new CustomUserChannelFragment());
        LinkedList<MenuChannelItem.ChannelItemModel> channels = new LinkedList<>();
        channels.add(new MenuChannelItem.ChannelItemModel());
        adapter.setChannelItems(channels);
        final int[] drags = new int[1];
        adapter.setItemTouchHelper(new ItemTouchHelper(new ChannelDragCallback(adapter)) {
            @Override
            public void startDrag(RecyclerView.ViewHolder viewHolder) {
                drags[0]++;
            }
        });
        RecyclerView list = new RecyclerView(RuntimeEnvironment.application);
        list.setLayoutManager(new GridLayoutManager(RuntimeEnvironment.application, 4));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The static flag is set only for the touch sequence and cleared in finally, even when a
        // dispatch throws.
        UserChannelAdapter.editMode = true;
        try {
            // Down, move and up on the first child must start one drag in total, not one per
            // event.
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                list.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
            }
        } finally {
            UserChannelAdapter.editMode = false;
        }

        assertEquals(1, drags[0]);
    }

    @Test
    public void aHeldChannelStillStartsADragOnTouchInAndAfterEnteringEditMode() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomUserChannelFragment page = new CustomUserChannelFragment();
        // commitNow adds the fragment at once, so its view and adapter exist on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.recycler_view_1);
        UserChannelAdapter adapter = (UserChannelAdapter) list.getAdapter();
        final int[] drags = new int[1];
        adapter.setItemTouchHelper(new ItemTouchHelper(new ChannelDragCallback(adapter)) {
            @Override
            public void startDrag(RecyclerView.ViewHolder viewHolder) {
                drags[0]++;
            }
        });
        try {
            layOut(list);
            // Child 5 is the channel that is held. The list is laid out again between the two long
            // clicks, so any change the first one makes is placed before the second.
            View channel = list.getChildAt(5);
            channel.performLongClick();
            layOut(list);
            channel.performLongClick();
            channel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        } finally {
            UserChannelAdapter.editMode = false;
        }

        // Across the two long clicks and the touch, exactly two drags are expected.
        assertEquals(2, drags[0]);
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
