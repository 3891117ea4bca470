/*
 * Checks paging of a video's comments. A local server answers "/v2/comment/list.json" with
 * whatever `answer` holds and records each request's pageToken; other paths get 404. request()
 * calls requestCommentList with a videoId, waits until the listener records a new line, and
 * returns that line. The tests cover following the token to the last page, stopping there,
 * starting again for another video, retrying a refused page with the same token, and restarting
 * after reset.
 */
package com.kg.v1.comment.present;

import static org.junit.Assert.assertEquals;

import com.kg.v1.comment.model.CommentInputContent;
import com.kg.v1.comment.model.CommentListResult;
import com.kg.v1.comment.view.CommentActionListener;
import com.mirovex.v3.model.comment.AbsCommentBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.LocalServer;
import tv.yixia.component.third.net.model.NetException;

/** A video's comments loaded page by page from a server of its own on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class CommentPresenterTest {

    private LocalServer server;
    /**
     * Every request goes to this one URL, built from the local server's address.
     */
    private String url;
    /** The pageToken each request sent ("" for none). */
    private final List<String> sentTokens = Collections.synchronizedList(new ArrayList<String>());
    /**
     * volatile because the test thread writes it and the server's thread reads it when replying.
     */
    private volatile String answer;
    /** What the page was told: "ok mode cmtIds" or "failed mode". */
    private final List<String> told = new ArrayList<>();

    /**
     * Only the two load callbacks record anything; the send, login and delete callbacks are left
     * empty.
     */
    private final CommentActionListener page = new CommentActionListener() {
        @Override public void onLoadCommentDataFailure(int loadMode) { told.add("failed " + loadMode); }
        // Two comments with mode 1 give "ok 1 c1 c2". Each id brings its own leading space, so an
        // empty page gives just "ok 2".
        @Override public void onLoadCommentDataSuccess(int loadMode, CommentListResult result) {
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < result.getCardList().size(); i++) {
                ids.append(' ').append(result.getCardList().get(i).getCommentBean().getCmtId());
            }
            told.add("ok " + loadMode + ids);
        }
        @Override public void onSendCommentSuccess(AbsCommentBean absCommentBean) { }
        @Override public void onSendCommentFailure(NetException e) { }
        @Override public void onRequestLoginForComment(CommentInputContent content) { }
        @Override public void onDeleteCommentSuccess(String isDel, String cmtId) { }
        @Override public void onDeleteCommentFailure(String cmtId) { }
    };

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(request -> {
            if (!request.path.startsWith("/v2/comment/list.json")) {
                return LocalServer.reply(404, "");
            }
            // optString returns "" when no pageToken was sent, so first-page requests are recorded
            // as "".
            sentTokens.add(new JSONObject(request.body).getJSONObject("params").optString("pageToken"));
            return LocalServer.reply(200, answer);
        }).serveAppNet();
        url = server.url("/v2/comment/list.json");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String request(CommentPresenter presenter, String videoId) throws InterruptedException {
        // The count is taken before the call so the wait ends on the next recorded result, not on
        // an old one.
        int before = told.size();
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", videoId);
        presenter.requestCommentList(url, params);
        LocalServer.awaitMain(() -> told.size() > before);
        return told.get(told.size() - 1);
    }

    @Test
    public void pagesFollowTheTokenUntilTheLastAndAnotherVideoStartsAgain() throws Exception {
        CommentPresenter presenter = new CommentPresenter(null, page);

        answer = "{\"code\":\"A0000\",\"data\":{\"pageToken\":\"p2\",\"comments\":[{\"cmtId\":\"c1\"},{\"cmtId\":\"c2\"}]}}";
        // From these results, the first page is reported with load mode 1 and later pages with
        // mode 2.
        assertEquals("ok 1 c1 c2", request(presenter, "v1"));
        answer = "{\"code\":\"A0000\",\"data\":{\"comments\":[{\"cmtId\":\"c3\"}]}}";
        assertEquals("ok 2 c3", request(presenter, "v1"));
        // After the last page the list is at its end: an empty page, and no request.
        assertEquals("ok 2", request(presenter, "v1"));
        // Three calls but only two requests: the third call ended after the page without a token
        // and never reached the server.
        assertEquals(2, sentTokens.size());

        answer = "{\"code\":\"A0000\",\"data\":{\"pageToken\":\"q2\",\"comments\":[{\"cmtId\":\"d1\"}]}}";
        assertEquals("ok 1 d1", request(presenter, "v2"));
        // The first v1 request, the follow-up with "p2", then a fresh start with no token for v2.
        assertEquals("", sentTokens.get(0));
        assertEquals("p2", sentTokens.get(1));
        assertEquals("", sentTokens.get(2));
    }

    @Test
    public void aRefusedPageFailsAndTheSamePageIsAskedForAgain() throws Exception {
        CommentPresenter presenter = new CommentPresenter(null, page);

        answer = "{\"code\":\"A0000\",\"data\":{\"pageToken\":\"p2\",\"comments\":[{\"cmtId\":\"c1\"}]}}";
        request(presenter, "v1");
        answer = "{\"code\":\"E0001\",\"msg\":\"busy\"}";
        // A code other than "A0000" is reported as a failure, still in load mode 2.
        assertEquals("failed 2", request(presenter, "v1"));
        answer = "{\"code\":\"A0000\",\"data\":{\"comments\":[]}}";
        assertEquals("ok 2", request(presenter, "v1"));
        // Requests so far were "", "p2" (refused) and "p2" again, so the refused page did not move
        // the token on.
        assertEquals("p2", sentTokens.get(2));

        // After reset, the next request starts again with no token, recorded at index 3.
        presenter.reset();
        request(presenter, "v1");
        assertEquals("", sentTokens.get(3));
    }
}
