/*
 * Checks that UIBannerView's looping pager starts on the first node and that tapping a page starts
 * an activity whose extras carry that page's jump url.
 */
package com.kg.v1.mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanveto.player.R;

import com.kg.v1.model.RedPacketNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UIBannerViewTest {

    @Test
    public void aTapOnABannerPageOpensThatNodesJumpUrl() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UIBannerView banner = new UIBannerView(activity);
        activity.setContentView(banner);
        ArrayList<RedPacketNode> nodes = new ArrayList<>();
        for (String id : new String[]{"a", "b"}) {
            RedPacketNode node = new RedPacketNode();
            node.setEntryId(id);
            // Each node gets its own url, so the final check shows which node's url was used.
            node.setJumpUrl("http://127.0.0.1/banner/" + id);
            nodes.add(node);
        }
        banner.setData(nodes);
        // The data is set a second time, and the checks below still expect the start page, so a
        // repeated setData must leave the pager there.
        banner.setData(nodes);
        ViewPager pager = banner.getViewPager();
        // The measure and layout passes make the pager create its page views; without them
        // getChildAt(0) would find no page.
        banner.measure(1080, 400);
        banner.layout(0, 0, 1080, 400);

        // Two pages loop: the pager starts at page 200, which is node "a".
        assertEquals(200, pager.getCurrentItem());
        // The adapter maps the looped index back to a node index, 0 for page 200 with two nodes.
        assertEquals(0, ((BannerCallback) pager.getAdapter()).getRealPosition(pager.getCurrentItem()));
        View page = pager.getChildAt(0);
        // The node is read from the page's tag rather than assumed, so the assertion checks the
        // url of the page actually tapped.
        RedPacketNode shown = (RedPacketNode) page.getTag(R.id.adapter_tag_id_data);
        page.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        // The failure message prints the extras, so a mismatch shows what the started intent
        // carried.
        assertTrue(String.valueOf(started.getExtras()), String.valueOf(started.getExtras()).contains("webUrl=" + shown.getJumpUrl()));
    }
}
