/*
 * Tests the photo viewer activity under Robolectric. One test starts it through its static start
 * helper with three photo URLs and a start index, then builds the recorded intent and checks the
 * pager's page count and current page. The other follows an album app link from the welcome
 * screen, through the main activity, to the photo viewer. A local server answers the album info
 * request, and the test checks that the pager holds the two pictures the server listed.
 */
package com.kg.v1.news.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.kg.v1.MainActivity;
import com.kg.v1.welcome.WelcomeActivity;
import com.mirovex.v3.model.media.BbMediaItem;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {

    /**
     * Pops the next intent recorded as started on the application and runs the activity through
     * create, start and resume with setup(), so it must follow a start call; each call consumes
     * one recorded intent.
     */
    private static PhotoDetailActivity open() {
        Intent intent = shadowOf(RuntimeEnvironment.application).getNextStartedActivity();
        return Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
    }

    @Test
    public void anArticlesPhotosOpenOnePageEachAtTheTappedOne() {
        BbMediaItem item = new BbMediaItem();
        item.setMediaId("a-1");
        PhotoDetailActivity.start(RuntimeEnvironment.application, item,
                Arrays.asList("http://127.0.0.1/p1.jpg", "http://127.0.0.1/p2.jpg", "http://127.0.0.1/p3.jpg"), 2);
        PhotoDetailActivity activity = open();

        // Assumes the pager is the first child of the content frame; the cast fails if the layout
        // puts anything else there.
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void anAlbumOpenedByAnAppLinkShowsThePicturesTheServerGivesForItsId() throws Exception {
        // Only an info request whose body names al1 gets the album with two picture logos; every
        // other request gets an empty JSON object.
        LocalServer server = LocalServer.start(request -> LocalServer.reply(200, request.path.endsWith("/v3/video/infos.json")
                && request.body.contains("al1") ? "{\"code\":\"A0000\",\"data\":{\"medias\":[{\"videoId\":\"al1\",\"type\":\"photo\","
                + "\"basic\":{\"videoId\":\"al1\",\"title\":\"Cats\"},\"photo\":{\"playUrl\":["
                + "{\"pictures\":{\"1\":{\"logo\":\"http://127.0.0.1/c1.jpg\"}}},{\"pictures\":{\"1\":{\"logo\":\"http://127.0.0.1/c2.jpg\"}}}]}}]}}"
                : "{}")).serveAppNet();
        try {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bobo://bb.web/album?vid=al1")).addCategory(Intent.CATEGORY_BROWSABLE);
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, link).setup().get();
            // Advances the main looper clock by three seconds so that any delayed start the
            // welcome screen schedules within that span runs before its started intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
            // Lets the main activity handle the link it was started with before its own started
            // intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent album = shadowOf(main).getNextStartedActivity();
            assertEquals(PhotoDetailActivity.class.getName(), album.getComponent().getClassName());

            PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class, album).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Either a shown pager or a finishing activity ends the wait, so the next assertion
            // can tell a closed album from a loaded one.
            LocalServer.awaitMain(() -> content.getChildCount() > 0 || activity.isFinishing());

            assertFalse("the album closed", activity.isFinishing());
            assertEquals(2, ((ViewPager) content.getChildAt(0)).getAdapter().getCount());
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running into
            // later tests.
            server.stop();
        }
    }
}
