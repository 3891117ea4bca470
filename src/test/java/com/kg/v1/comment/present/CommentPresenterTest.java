package com.kg.v1.comment.present;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.kg.v1.comment.model.CommentInputContent;
import com.kg.v1.comment.model.CommentListResult;
import com.kg.v1.comment.view.CommentActionListener;
import com.mirovex.v3.model.comment.AbsCommentBean;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.okhttp.INetModule;
import tv.yixia.component.third.net.okhttp.NetModuleConfig;
import tv.yixia.component.third.net.okhttp.dns.DNSPointer;

/** A video's comments loaded page by page from a server of its own on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class CommentPresenterTest {

    private HttpServer server;
    private String url;
    /** The pageToken each request sent ("" for none). */
    private final List<String> sentTokens = Collections.synchronizedList(new ArrayList<String>());
    private volatile String answer;
    /** What the page was told: "ok mode cmtIds" or "failed mode". */
    private final List<String> told = new ArrayList<>();

    private final CommentActionListener page = new CommentActionListener() {
        @Override public void onLoadCommentDataFailure(int loadMode) { told.add("failed " + loadMode); }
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
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            try {
                sentTokens.add(new JSONObject(new String(buffer.toByteArray(), StandardCharsets.UTF_8))
                        .getJSONObject("params").optString("pageToken"));
            } catch (Exception e) {
                sentTokens.add("?");
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/comment/list.json";
        final OkHttpClient client = new OkHttpClient();
        new NetModuleConfig.Builder(RuntimeEnvironment.getApplication(), new INetModule() {
            @Override public String API_DOMAIN() { return "127.0.0.1"; }
            @Override public int provideIdentity() { return Identity_Bb; }
            @Override public OkHttpClient findSuitableOkHttpClient(int identity) { return client; }
            @Override public boolean encryption(String url) { return false; }
            @Override public boolean contentTypeNotJson(String host) { return false; }
            @Override public Context getApplicationContext() { return RuntimeEnvironment.getApplication(); }
            @Override public List<DNSPointer> queryDNSListByDomain(String domain) { return null; }
        }).build().executeInit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String request(CommentPresenter presenter, String videoId) throws InterruptedException {
        int before = told.size();
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", videoId);
        presenter.requestCommentList(url, params);
        long end = System.currentTimeMillis() + 10000;
        while (told.size() == before && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return told.get(told.size() - 1);
    }

    @Test
    public void pagesFollowTheTokenUntilTheLastAndAnotherVideoStartsAgain() throws Exception {
        CommentPresenter presenter = new CommentPresenter(null, page);

        answer = "{\"code\":\"A0000\",\"data\":{\"pageToken\":\"p2\",\"comments\":[{\"cmtId\":\"c1\"},{\"cmtId\":\"c2\"}]}}";
        assertEquals("ok 1 c1 c2", request(presenter, "v1"));
        answer = "{\"code\":\"A0000\",\"data\":{\"comments\":[{\"cmtId\":\"c3\"}]}}";
        assertEquals("ok 2 c3", request(presenter, "v1"));
        // After the last page the list is at its end: an empty page, and no request.
        assertEquals("ok 2", request(presenter, "v1"));
        assertEquals(2, sentTokens.size());

        answer = "{\"code\":\"A0000\",\"data\":{\"pageToken\":\"q2\",\"comments\":[{\"cmtId\":\"d1\"}]}}";
        assertEquals("ok 1 d1", request(presenter, "v2"));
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
        assertEquals("failed 2", request(presenter, "v1"));
        answer = "{\"code\":\"A0000\",\"data\":{\"comments\":[]}}";
        assertEquals("ok 2", request(presenter, "v1"));
        assertEquals("p2", sentTokens.get(2));

        presenter.reset();
        request(presenter, "v1");
        assertEquals("", sentTokens.get(3));
    }
}
