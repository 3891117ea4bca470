/*
 * Opens a web-page link of the app's own scheme through SchemeJumpHelper.jump and checks that the
 * fullScreen=1 query value reaches the started intent as a true boolean extra.
 */
package com.kg.v1.ads.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Links of the app's own scheme, opened from inside the app. */
@RunWith(RobolectricTestRunner.class)
public class SchemeJumpHelperTest {

    @Test
    public void aWebPageLinkAskingForFullScreenOpensThePageFullScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The path value is itself an http address; jump must return true, and only the fullScreen
        // flag is checked on the intent it starts.
        assertTrue(SchemeJumpHelper.jump(activity, "bobo://bb.web/h?path=http://127.0.0.1:9/page.html&fullScreen=1",
                SchemeJumpHelper.FROM_APP));

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getBooleanExtra("fullScreen", false));
    }
}
