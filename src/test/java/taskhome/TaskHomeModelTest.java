/*
 * Stores a task-index answer in PreferenceStore under the user's key with a save time, then checks
 * how TaskHomeModel's fetches reach the listener. The listener records each call as a tag and a
 * body. The server is started only before the second fetch, so the first answer can only come from
 * the cache. The request count then shows the second fetch went out once. Moving the save time two
 * days back makes getTaskBean give null.
 */
package taskhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mirovex.mvp.INetTaskListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;

import java.util.ArrayList;
import java.util.List;

import appcontext.AppContextHolder;
import prefs.PreferenceStore;
import testsupport.LocalServer;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import video.yixia.tv.bbuser.extra.KgUserInfo;

/** The task index is served once from the user's cache of the same day, with no request; a refresh asks the server. */
@RunWith(RobolectricTestRunner.class)
public class TaskHomeModelTest {

    /**
     * Each entry is the tag, one space, and then either the body or the word failed.
     */
    private final List<String> answers = new ArrayList<>();

    private final INetTaskListener listener = new INetTaskListener() {
        @Override
        public void onSuccess(String tag, NetResponse<String> response, Object attachment) {
            answers.add(tag + " " + response.getBody());
        }

        @Override
        public void onFailure(String tag, NetException exception, Object attachment) {
            answers.add(tag + " failed");
        }
    };

    @Test
    public void todaysCacheAnswersTheFirstFetchAtOnceARefreshAsksTheServerAndYesterdaysIsIgnored() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // The app reads the time off Robolectric's clock.
        String key = TaskHomeModel.KEY_CACHE + KgUserInfo.getInstance().getUserId();
        PreferenceStore.getInstance().putString(key, "{\"code\":\"0\",\"data\":{\"businessMoney\":1.5}}");

        PreferenceStore.getInstance().putLong(TaskHomeModel.KEY_CACHE_TIME, ShadowSystem.currentTimeMillis());
        TaskHomeModel model = new TaskHomeModel(listener);
        // Checked first, so that a broken cache fails here and sends no request.
        assertNotNull(model.getTaskBean());
        model.fetchTaskPrefreCache();
        // Checked right after the call with no waiting, so the cached answer is delivered
        // synchronously.
        assertEquals(1, answers.size());
        // Splitting with a limit of 2 keeps any body that contains spaces in one piece.
        assertEquals("TaskHomeModel", answers.get(0).split(" ", 2)[0]);
        JsonObject body = new Gson().fromJson(answers.get(0).split(" ", 2)[1], JsonObject.class);
        assertEquals(1.5, body.getAsJsonObject("data").get("businessMoney").getAsDouble(), 0);

        LocalServer server = LocalServer.start(request -> LocalServer.reply(200, "{\"code\":\"0\",\"data\":{\"businessMoney\":2.5}}")).serveAppNet();
        try {
            model.fetchTaskPrefreCache();
            // Waits on the main looper for the server's answer; the finally block stops the server
            // even if the wait fails.
            LocalServer.awaitMain(() -> answers.size() == 2);
        } finally {
            server.stop();
        }
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("/api/task/index")).count());
        body = new Gson().fromJson(answers.get(1).split(" ", 2)[1], JsonObject.class);
        assertEquals(2.5, body.getAsJsonObject("data").get("businessMoney").getAsDouble(), 0);

        // Two days is 172,800,000 ms, which lies outside the current day whatever the clock's
        // hour.
        PreferenceStore.getInstance().putLong(TaskHomeModel.KEY_CACHE_TIME, ShadowSystem.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        assertNull(new TaskHomeModel(listener).getTaskBean());
    }
}
