/*
 * Checks how JsonResponseCallback handles a body by its status code. Code 0 runs the cache-write
 * action, then delivers the parsed Bean. Code 5101001 delivers the cached body instead, marked as
 * cache, and delivers nothing when the cache is empty. Any other code, or a body that does not
 * parse, goes to the error callback with a code. Each answer idles the main looper so callbacks
 * delivered there have run before the recorded events are checked.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cmcm.cmgame.http.LifecycleRegistry;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonResponseCallbackTest {

    public static class Bean {
        /**
         * Filled from the body's count field; the success callback records it.
         */
        int count;
    }

    /**
     * Events in arrival order, compared through the list's string form.
     */
    private final List<String> seen = new ArrayList<>();

    private JsonResponseCallback<Bean> callback() {
        return new JsonResponseCallback<>(Bean.class, new LifecycleRegistry.LifecycleOwner() {})
                .setSuccessCallback((bean, isCache) -> {
                    seen.add("success " + bean.count + (isCache ? " cache" : ""));
                    return Unit.INSTANCE;
                })
                .setErrorCallback((code, e) -> {
                    seen.add("error " + code);
                    return Unit.INSTANCE;
                });
    }

    private void answer(String body, String cached) {
        // The third argument records each cache write, and the fourth supplies the cached body the
        // callback can fall back on.
        callback().onSuccess(body, false, () -> {
            seen.add("written");
            return Unit.INSTANCE;
        }, () -> cached, true);
        // Runs whatever the callback queued on the main looper before the test looks at seen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void codeZeroDeliversTheParsedBodyAndWritesItToTheCache() {
        // written precedes success 3, so the body is written to the cache before it is delivered.
        answer("{\"status\":{\"code\":0,\"message\":\"\"},\"count\":3}", "");

        assertEquals("[written, success 3]", seen.toString());
    }

    @Test
    public void readCacheCodeFallsBackToTheCacheOtherCodesAndBadBodiesFail() {
        answer("{\"status\":{\"code\":5101001}}", "{\"status\":{\"code\":0},\"count\":7}");
        // The same code with an empty cache adds no event at all, which is why the expected list
        // below holds only three entries.
        answer("{\"status\":{\"code\":5101001}}", "");
        answer("{\"status\":{\"code\":42,\"message\":\"no\"}}", "");
        answer("{\"status\":", "");

        assertEquals("[success 7 cache, error 42, error -104]", seen.toString());
        // None of these four answers triggers a cache write, including the one served from the
        // cache.
        assertTrue(seen.indexOf("written") < 0);
    }
}
