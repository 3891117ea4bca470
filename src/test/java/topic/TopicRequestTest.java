/*
 * Calls TopicService.getListByUser through Retrofit against a LocalServer, with a WeakCallback
 * passing the outcome on to a ResultCallback. request() waits up to ten seconds on a latch that
 * either callback releases and returns what was delivered. The server answers with the same JSON
 * page every time and only the status changes, so one test checks the parsed topic and what was
 * sent, and the other uses status 500 to check the error path.
 */
package topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yixia.plugin.tools.api.topic.TopicListResult;
import com.yixia.plugin.tools.api.topic.TopicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import testsupport.LocalServer;

/** The user's topic page requested through TopicService and answered through WeakCallback. */
public class TopicRequestTest {
    private LocalServer server;
    /**
     * Volatile because the server thread reads it while the test thread sets it before the
     * request; JUnit builds a new instance for each test, so each test starts at 200.
     */
    private volatile int status = 200;
    private TopicService service;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(status, "{\"code\":200,\"msg\":\"ok\",\"result\":{\"list\":["
                + "{\"id\":42,\"title\":\"cats\",\"number\":7,\"pictureList\":{\"smallCover\":\"http://127.0.0.1/c.jpg\"}}]}}"));
        // The base URL ends in "/", which Retrofit requires of a base URL.
        service = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(TopicService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPageOfTopicsIsParsedAndHandedToTheListener() throws Exception {
        Outcome outcome = request();

        assertNull(outcome.error.get());
        TopicListResult result = outcome.result.get();
        assertEquals(200, result.getCode());
        TopicListResult.ResultBean.ListBean topic = result.getResult().getList().get(0);
        assertEquals(42, topic.getId());
        assertEquals("cats", topic.getTitle());
        assertEquals(7, topic.getNumber());
        assertEquals("http://127.0.0.1/c.jpg", topic.getPictureList().getSmallCover());
        // The user id and page are expected in the request body, not in the path, since the
        // recorded path keeps no query.
        assertEquals("/topic/list/user", server.last().path);
        assertTrue(server.last().body.contains("userId=u1"));
        assertTrue(server.last().body.contains("page=2"));
    }

    @Test
    public void aFailedReplyReachesTheListenerAsAnError() throws Exception {
        // The reply keeps its valid JSON body, so the only thing the error can come from is the
        // status.
        status = 500;

        Outcome outcome = request();

        assertNull(outcome.result.get());
        assertEquals("result failed", outcome.error.get().getMessage());
    }

    private Outcome request() throws InterruptedException {
        final Outcome outcome = new Outcome();
        WeakCallback<TopicListResult> callback = new WeakCallback<>();
        // Held here so that the weak reference stays alive until the answer comes.
        ResultCallback<TopicListResult> listener = new ResultCallback<TopicListResult>() {
            @Override
            public void onSuccess(TopicListResult result) {
                outcome.result.set(result);
                outcome.done.countDown();
            }

            @Override
            public void onError(Throwable throwable) {
                outcome.error.set(throwable);
                outcome.done.countDown();
            }
        };
        callback.setListener(listener);
        // The call runs asynchronously; exactly one of the listener's methods releases the latch.
        service.getListByUser("u1", 2, 20).enqueue(callback);
        // Fails with "no answer" if neither callback fires within ten seconds.
        assertTrue("no answer", outcome.done.await(10, TimeUnit.SECONDS));
        return outcome;
    }

    /**
     * Filled on the callback's thread and read on the test thread; the latch's countDown happens
     * after the set, so the values are visible once await returns.
     */
    private static final class Outcome {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<TopicListResult> result = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
    }
}
