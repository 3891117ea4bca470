/*
 * Measures a square play card at exactly 1080 px wide with unbounded height. It checks that the
 * video area's height equals ceil((width minus side gap) × 0.5625 + 0.5), where width is the
 * area's measured width.
 */
package com.kg.v1.card.view;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.feed.ui.FeedUiConfig;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.system.UIUtils;

/** A square play card keeps a 16:9 video area for its player, its side gaps left out. */
@RunWith(RobolectricTestRunner.class)
public class SquareCardVideoAreaTest {

    @Test
    public void theSquareCardsVideoAreaIsSixteenByNine() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KgPlaySquareCardViewImpl card = new KgPlaySquareCardViewImpl(activity);

        card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        View area = card.findViewById(R.id.video_area_container);
        int gap = FeedUiConfig.isSideGapEnabled() ? UIUtils.dipToPx(activity, 30) : 0;
        // 0.5625 is 9/16. If the area measured 1080 with no gap, 1080 × 0.5625 = 607.5, plus 0.5
        // is 608, so the height must be 608; with a 30 dp gap at density 1, the width used is
        // 1050, giving 590.625 + 0.5, rounded up to 592.
        assertEquals((int) Math.ceil((area.getMeasuredWidth() - gap) * 0.5625 + 0.5f), area.getMeasuredHeight());
    }
}
