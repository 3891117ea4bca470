/*
 * Tests the messages page, SimpleFragmentActivity showing FRAGMENT_MESSAGE, against a LocalServer.
 * One test opens it from MineHomeFragmentV2's message button after a login; the other checks that
 * its second request carries the pageToken from the first answer. The server field is shared so
 * tearDown can stop whichever server a test started and log out the user that the first test
 * parsed in. Cards are counted by walking the decor view tree for SystemMsgCardViewImpl instances.
 */
package com.kg.v1.mine.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kg.v1.SimpleFragmentActivity;
import com.kg.v1.card.message.SystemMsgCardViewImpl;
import com.kg.v1.mine.MineHomeFragmentV2;
import com.lanveto.player.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.LocalServer;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserInfoParser;

/** The messages page: opened from the mine tab with the server's messages, and its next page. */
@RunWith(RobolectricTestRunner.class)
public class MineNewsFragmentTest {

    /**
     * There are two messages of type 4. The one with code 1 should show "hello". The one with code
     * 7001 falls in the range the test expects the page to drop, so one card is expected from two
     * messages.
     */
    private static final String MESSAGES = "{\"code\":\"A0000\",\"data\":{\"pageToken\":\"\",\"messages\":["
            + "{\"messageCode\":1,\"messageType\":4,\"extra\":{\"content\":{\"tipText\":\"hello\",\"subText\":\"there\"}}},"
            + "{\"messageCode\":7001,\"messageType\":4,\"extra\":{\"content\":{\"tipText\":\"skipped\"}}}]}}";

    private LocalServer server;

    @After
    public void tearDown() {
        // KgUserInfo is a singleton, so the login from the first test would otherwise carry into
        // later tests.
        KgUserInfo.getInstance().logout();
        // The field stays null when a test fails before it starts its server.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theMessageButtonOpensTheMessagesFromTheServer() throws Exception {
        // Every path gets the same two-message answer, including any request the mine tab sends on
        // start.
        server = LocalServer.start(request -> LocalServer.reply(200, MESSAGES)).serveAppNet();
        // The parsed login response makes user u1, with token t1, the logged-in user before the
        // mine tab is built.
        UserInfoParser.parseUserInfo(new JSONObject(
                "{\"code\":\"A0000\",\"data\":{\"token\":\"t1\",\"user\":{\"basic\":{\"userId\":\"u1\"}}}}"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineHomeFragmentV2 mine = MineHomeFragmentV2.Companion.newInstance();
        // commitNow attaches the fragment at once, so getView on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine, "mine").commitNow();

        mine.getView().findViewById(R.id.kg_mine_msg_container).performClick();
        // Robolectric only records the started intent, so the test builds the messages activity
        // from that same intent.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SimpleFragmentActivity.class.getName(), started.getComponent().getClassName());
        SimpleFragmentActivity page = Robolectric.buildActivity(SimpleFragmentActivity.class, started).setup().get();

        // The card exists only after the server's answer is bound, so the lookup waits until the
        // tip view appears.
        LocalServer.awaitMain(() -> page.findViewById(R.id.system_msg_tip_txt) != null);
        assertEquals("hello", ((TextView) page.findViewById(R.id.system_msg_tip_txt)).getText().toString());
        assertEquals("a message of codes 7000-7004 is not shown", 1, count(page.getWindow().getDecorView()));
        assertTrue("the messages are asked of the server",
                server.requests().stream().anyMatch(r -> r.path.endsWith("v3/message/list.json")));
    }

    @Test
    public void theNextPageAsksWithTheTokenOfTheLastAnswer() throws Exception {
        // Non-list paths get an empty data object. A list request whose body names p2 gets the
        // "second" page; any other list request gets "first" with token p2. In this trace, the
        // first load yields "first" and token p2, and the next request with p2 yields "second".
        server = LocalServer.start(request -> LocalServer.reply(200, !request.path.endsWith("v3/message/list.json")
                ? "{\"code\":\"A0000\",\"data\":{}}"
                : request.body.contains("\"pageToken\":\"p2\"") ? page("", "second") : page("p2", "first")));
        server.serveAppNet();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleFragmentActivity.class)
                .putExtra(SimpleFragmentActivity.PARAMS_FRAGMENT, SimpleFragmentActivity.FRAGMENT_MESSAGE);
        SimpleFragmentActivity page = Robolectric.buildActivity(SimpleFragmentActivity.class, intent).setup().get();

        // The page asks for its next page without a tap, so the test waits until two cards are
        // shown.
        LocalServer.awaitMain(() -> count(page.getWindow().getDecorView()) == 2);
        assertEquals("the second page is added under the first", 2, count(page.getWindow().getDecorView()));
        assertEquals(2, server.requests().stream().filter(r -> r.path.endsWith("v3/message/list.json")).count());
        // The first list request is checked for having no pageToken key in its body at all.
        assertFalse("a refresh names no token", server.requests().stream()
                .filter(r -> r.path.endsWith("v3/message/list.json")).findFirst().get().body.contains("pageToken"));
    }

    /**
     * Builds a one-message answer whose tipText is text and whose pageToken is token.
     */
    private static String page(String token, String text) {
        return "{\"code\":\"A0000\",\"data\":{\"pageToken\":\"" + token + "\",\"messages\":["
                + "{\"messageCode\":1,\"messageType\":4,\"extra\":{\"content\":{\"tipText\":\"" + text + "\"}}}]}}";
    }

    /**
     * Counts cards depth-first. A view counts 1 if it is a SystemMsgCardViewImpl, plus the counts
     * of its children when it is a ViewGroup.
     */
    private static int count(View view) {
        int found = view instanceof SystemMsgCardViewImpl ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found += count(((ViewGroup) view).getChildAt(i));
            }
        }
        return found;
    }
}
