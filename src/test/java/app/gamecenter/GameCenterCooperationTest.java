/*
 * Checks the shared GameCenterCooperation instance along three paths. A push message with a type
 * becomes exactly one popup dialog. A push message without a type yields no dialog. A native
 * action call is forwarded to the host delegate, and the delegate's answer is returned. Every test
 * works on the one object from getInstance, so the delegate installed by one test is cleared after
 * each test.
 */
package app.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.qihoo360.replugin.model.PluginInfo;
import gamecenter.GCDelegate;

@RunWith(RobolectricTestRunner.class)
public class GameCenterCooperationTest {

    @After
    public void dropDelegate() {
        // Clears the delegate on the singleton so the recording delegate from one test does not
        // stay installed for the next; setDelegate is called with null for this.
        GameCenterCooperation.getInstance().setDelegate(null);
    }

    @Test
    public void aCommonPushMessageGivesOnePopup() {
        GameCenterCooperation cooperation = GameCenterCooperation.getInstance();
        // A common-type message with a title and content; the popup it leads to is only observable
        // through createPopupDialog below.
        cooperation.handlePushMessage("{\"type\":\"common\",\"title\":\"t\",\"content\":\"c\"}");
        // Robolectric creates the activity and moves it through its lifecycle, so the dialog is
        // built on a live context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertNotNull(cooperation.createPopupDialog(activity, 0));
        // The first call consumed the pending popup, so the same call again returns null: one
        // message gives one dialog.
        assertNull(cooperation.createPopupDialog(activity, 0));
    }

    @Test
    public void aPushMessageWithoutATypeIsLeftUnhandled() {
        GameCenterCooperation cooperation = GameCenterCooperation.getInstance();
        // Same fields as the message above but no type key, and the assertion shows nothing is
        // left for createPopupDialog.
        cooperation.handlePushMessage("{\"title\":\"t\",\"content\":\"c\"}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertNull(cooperation.createPopupDialog(activity, 0));
    }

    @Test
    public void theGamePagesAdRequestReachesTheHostAsItsNativeAction() {
        // One-element array so the anonymous delegate can record the action id, since a captured
        // local must be effectively final.
        final int[] seen = new int[1];
        GameCenterCooperation.getInstance().setDelegate(new HostDelegate() {
            @Override
            public Bundle handleNativeAction(Context context, int actionId, Bundle params) {
                seen[0] = actionId;
                // Handing back the incoming bundle lets the test check that the delegate's result
                // is what handleNativeAction returns.
                return params;
            }
        });
        Bundle bundle = new Bundle();

        // A null context still reaches the delegate; the same bundle instance comes back and 2306
        // is the id the delegate recorded.
        assertEquals(bundle, GameCenterCooperation.getInstance().handleNativeAction(null, 2306, bundle));
        assertEquals(2306, seen[0]);
    }

    /**
     * GCDelegate whose methods do nothing or return null or false, so a test overrides only the
     * method it checks.
     */
    private static class HostDelegate implements GCDelegate {
        @Override public void launchLogin(Activity activity, int source) { }
        @Override public void sendStatistics(String tag, Map<String, String> dimens) { }
        @Override public boolean isTestEnv() { return false; }
        @Override public void openWebView(Activity activity, String url, Bundle bundle) { }
        @Override public Map<String, String> getPublicParams(Context context) { return null; }
        @Override public Bundle handleNativeAction(Context context, int actionId, Bundle params) { return null; }
        @Override public PluginInfo installPlugin(String name, String path) { return null; }
        @Override public PluginInfo getPluginInfo(String name) { return null; }
        @Override public void openGameCenter(Context context, int type) { }
        @Override public void openHomePage(Context context) { }
        @Override public void notifyUserData(String userConfig) { }
        @Override public String getValue(int type) { return null; }
        @Override public String getValueWithArgs(int type, int arg1, String arg2) { return null; }
        @Override public Bundle handleAction(int type, Bundle arguments) { return null; }
        @Override public void openScheme(Activity activity, String url) { }
        @Override public void onShare(Activity activity, Bundle arguments) { }
    }
}
