/*
 * Checks that TaskHeaderView's item is a TaskRelativeLayout with a real height once laid out in an
 * activity, and that its background image is 95% of that height, truncated to an int. For example,
 * a header 400 px high gives (int) (400 * 0.95) = 380.
 */
package com.kg.v1.task_center.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.lanveto.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskHeaderViewTest {

    @Test
    public void theHeadersBackgroundCoversAllButTheLastTwentiethOfTheHeader() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        TaskHeaderView header = new TaskHeaderView(activity, root, null);
        // The item view is added to a window-attached root, so it takes part in a layout pass.
        root.addView(header.getItemView());
        // Drains the main looper so the layout pass runs and the heights are set before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        View itemView = header.getItemView();
        View background = itemView.findViewById(R.id.id_header_bg_img);
        assertTrue(itemView instanceof TaskRelativeLayout);
        assertTrue(itemView.getHeight() > 0);
        assertEquals((int) (itemView.getHeight() * 0.95), background.getHeight());
    }
}
