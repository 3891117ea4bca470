/*
 * Injects a recording ICooperationClient into the client-side cooperation proxy, then drives the
 * server-side proxy's notify methods and checks what reaches the client. The two client callbacks
 * the test cares about each append a string to calls, so the list records both content and order.
 * The test idles the main looper before reading the list, so any delivery queued on it has run by
 * then.
 */
package tv.yixia.bobo.plugin.proxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import appcontext.AppContextHolder;
import tv.yixia.base.plugin.impl.kk.User;

/** What the main process tells reaches the cooperation of the game and plug-in processes. */
@RunWith(RobolectricTestRunner.class)
public class CooperationProxyTest {

    /**
     * Client calls in arrival order; the assertions compare entries by index, so order matters as
     * much as content.
     */
    private final List<String> calls = new ArrayList<>();

    private final ICooperationClient client = new ICooperationClient() {
        @Override
        public void requestPay(Activity activity, String businessType, String proxyRequestParams, int payWayType, Object bookSource) {
        }

        @Override
        public void startHostActivity(Context activity, String businessType, String proxyActivityAction, Bundle params, int requestCode) {
        }

        @Override
        public Object command(Context context, String businessType, String proxyCommandAction, Object params) {
            return null;
        }

        @Override
        public Bundle generalChannel(Context context, String command, String proxyCommandAction, Bundle inBundle) {
            // Records command, action and the bb_data string, so the first notification yields
            // "Identify_cocos2dx_platform/bb_userData/{\"coins\":3}".
            calls.add(command + "/" + proxyCommandAction + "/" + inBundle.getString("bb_data"));
            return null;
        }

        @Override
        public User getUserInfo() {
            return null;
        }

        @Override
        public void updateUserInfo(boolean islogin, String userInfoJson) {
            // On logout the json argument is null, and string concatenation turns the entry into
            // "user false null".
            calls.add("user " + islogin + " " + userInfoJson);
        }
    };

    @Test
    public void theClientGetsTheUserDataAndTheLoginAndLogoutInOrder() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // The client is injected before any notification is sent, so that every call can reach it.
        BbClientCooperationProxy.getInstance().inject(client);
        Bundle args = new Bundle();
        args.putString("bb_data", "{\"coins\":3}");

        BbServerCooperationProxy.getInstance().outerNotifyClient("Identify_cocos2dx_platform", "bb_userData", args);
        BbServerCooperationProxy.getInstance().outerNotifyServiceUserLoginEvent(true, new User(), "{\"uid\":\"7\"}");
        BbServerCooperationProxy.getInstance().outerNotifyServiceUserLoginEvent(false, null, null);
        // Runs the work queued on the main looper; the list is read only after this.
        shadowOf(Looper.getMainLooper()).idle();

        // Three entries are expected: one general-channel call, then the login update and then the
        // logout update.
        assertEquals(3, calls.size());
        assertEquals("Identify_cocos2dx_platform/bb_userData/{\"coins\":3}", calls.get(0));
        assertEquals("user true {\"uid\":\"7\"}", calls.get(1));
        assertEquals("user false null", calls.get(2));
    }
}
