/*
 * Feeds the home treasure box presenter three server answers in turn and records what reaches its
 * view. A status of 1 shows the node with its coin count and the flag that was passed in; status 2
 * shows the server's msg; status 0 with no msg shows a fixed failure text. Each result reaches the
 * view later on the main looper, so the test waits for the log to grow before it checks an entry.
 */
package com.kg.v1.redpacket.presenter;

import static org.junit.Assert.assertEquals;

import com.kg.v1.model.TreasureNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.treasure.view.TreasureView;
import testsupport.LocalServer;

/** The home treasure box's request against a server of its own on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class IndexCoinActionPresenterTest {

    private LocalServer server;
    private String url;
    /**
     * Written by the test thread before each request and read by the server's handler thread, so
     * it is volatile.
     */
    private volatile String answer;
    /**
     * Ordered log of view calls, written as "node <coins> <isFromAdcfg>" or "message <msg>".
     */
    private final List<String> shown = new ArrayList<>();

    private final TreasureView view = new TreasureView() {
        @Override
        public void showTreasureNode(TreasureNode result, boolean isFromAdcfg) {
            shown.add("node " + result.getCoinNum() + " " + isFromAdcfg);
        }

        @Override
        public void showTreasureMessage(String msg) {
            shown.add("message " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(200, answer)).serveAppNet();
        url = server.url("/api/task/homeTreasure");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void awaitShown(int count) throws InterruptedException {
        // Waits for at least count entries, then asserts exactly count, so an extra callback from
        // one request would fail the test.
        LocalServer.awaitMain(() -> shown.size() >= count);
        assertEquals(count, shown.size());
    }

    @Test
    public void onlyStatusOneOpensTheBoxAndOtherwiseTheServerMessageShows() throws Exception {
        IndexCoinActionPresenter presenter = new IndexCoinActionPresenter(RuntimeEnvironment.getApplication(), view);

        answer = "{\"code\":\"A0000\",\"data\":{\"status\":1,\"num\":30}}";
        // The third argument, true, shows up as the final word of the node entry, so it is passed
        // through as isFromAdcfg.
        presenter.requestTreasure(url, 1, true);
        awaitShown(1);
        assertEquals("node 30 true", shown.get(0));

        answer = "{\"code\":\"A0000\",\"data\":{\"status\":2,\"msg\":\"明天再来\"}}";
        presenter.requestTreasure(url, 1, false);
        awaitShown(2);
        assertEquals("message 明天再来", shown.get(1));

        answer = "{\"code\":\"A0000\",\"data\":{\"status\":0}}";
        presenter.requestTreasure(url, 1, false);
        awaitShown(3);
        // This answer has no msg field, so the view receives the presenter's own fallback text and
        // not an empty or null message.
        assertEquals("message 获取数据失败", shown.get(2));
    }
}
