package com.kg.v1.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.kg.v1.MainActivity;
import com.kg.v1.model.RedPacketNode;
import com.kg.v1.redpacket.RedPacketConfiguration;
import com.kg.v1.webview.xwebview.WebViewInject;
import com.mirovex.ads.model.BbAdBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

import app.config.GlobalConfig2;
import testsupport.LocalServer;
import tv.yixia.bobo.base.web.jsbridge.BridgeWebView;
import video.yixia.tv.bbfeedplayer.R;

/** The app's web page (BbWebViewActivityV3): what its page's script asks of the app through WebViewInject. */
@RunWith(RobolectricTestRunner.class)
public class BbWebViewPageBridgeTest {

    private LocalServer server;
    /**
     * Holds the controller of the last page opened, so tearDown can take it through the rest of
     * its lifecycle.
     */
    private ActivityController<BbWebViewActivityV3> page;

    @Before
    public void setUp() throws Exception {
        GlobalConfig2.getInstance().putString("bobo.redpacket.url.whitelist", "[\"*.127.0.0.1\"]"); // the app's own pages
        server = LocalServer.start(request -> request.path.endsWith(".apk")
                ? LocalServer.reply(200, new byte[]{'P', 'K'}) : LocalServer.reply(200, "<html><body>Prizes</body></html>"));
    }

    @After
    public void tearDown() {
        if (page != null) {
            // The page goes through pause, stop and destroy in that order, as the activity
            // lifecycle requires.
            page.pause().stop().destroy();
        }
        server.stop();
        // GlobalConfig2 is process-wide, so the allow list set in setUp or by a test is emptied
        // here.
        GlobalConfig2.getInstance().putString("bobo.redpacket.url.whitelist", "");
    }

    /** Opens the web page on the local server's page and returns its script's bridge. */
    private WebViewInject openPage() throws Exception {
        return openPage(new Intent());
    }

    private WebViewInject openPage(Intent extras) throws Exception {
        // The page URL is put after the extras, so an extra under the same key cannot replace it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbWebViewActivityV3.class)
                .putExtras(extras).putExtra(BaseWebViewFragment.PARAMS_WEB_URL, server.url("/prizes.html"));
        page = Robolectric.buildActivity(BbWebViewActivityV3.class, intent).setup();
        // Idling runs pending main-thread work before the WebView and its bridge are looked up.
        ShadowLooper.idleMainLooper();
        // Robolectric's WebView shadow keeps each object added with addJavascriptInterface under
        // its name, and null comes back when none was added under NativeFunction.
        return (WebViewInject) shadowOf(web()).getJavascriptInterface("NativeFunction");
    }

    private WebView web() {
        ViewGroup container = view().findViewById(R.id.webview_container);
        // The container can hold other views, so its first WebView child is taken; null comes back
        // if it has none.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebView) {
                return (WebView) container.getChildAt(i);
            }
        }
        return null;
    }

    private View view() {
        return page.get().getSupportFragmentManager().findFragmentByTag("BbWebViewActivityV3").getView();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void thePagesScriptSetsItsTitleTurnsSwipeBackOffAndClosesIt() throws Exception {
        WebViewInject bridge = openPage();
        // Swipe back starts enabled, so the later check shows that setSwitchState(true) turned it
        // off.
        assertTrue(page.get().getSwipeBackLayout().isSwipeEnabled());

        bridge.setNativeTitle("Prizes");
        bridge.setSwitchState(true);
        ShadowLooper.idleMainLooper();
        assertEquals("Prizes", ((TextView) view().findViewById(R.id.title)).getText().toString());
        assertFalse(page.get().getSwipeBackLayout().isSwipeEnabled());

        bridge.requestBackExit();
        ShadowLooper.idleMainLooper();
        assertTrue(page.get().isFinishing());
        assertEquals(200, shadowOf(page.get()).getResultCode());
    }

    @Test
    public void afterTheScreenIsRecreatedBackStillGoesBackInThePage() throws Exception {
        openPage();
        // Recreating rebuilds the activity and its WebView. web() then finds the new WebView, and
        // its back history is faked afterwards.
        page.recreate();
        ShadowLooper.idleMainLooper();
        shadowOf(web()).setCanGoBack(true);

        // With history in the page, back must go back once inside the WebView and must not finish
        // the activity.
        page.get().onBackPressed();

        assertEquals(1, shadowOf(web()).getGoBackInvocations());
        assertFalse(page.get().isFinishing());
    }

    @Test
    public void aPageOffTheAllowListGetsNoNativeFunctions() throws Exception {
        GlobalConfig2.getInstance().putString("bobo.redpacket.url.whitelist", "[\"*.video-app.example\"]");

        assertNull(openPage());
    }

    @Test
    public void aSchemeJumpOpensTheChannelItNamesAndLeavesTheWebPage() throws Exception {
        WebViewInject bridge = openPage();

        // The scheme's cid parameter, c1, is handed to MainActivity as deep_link_channel_id, and
        // the web page then finishes.
        bridge.schemeJump("bobo://bb.web/c?cid=c1");
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c1", started.getStringExtra("deep_link_channel_id"));
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void thePagesScriptChecksOpensAndCallsApps() throws Exception {
        WebViewInject bridge = openPage();
        WebView web = web();
        // A launcher activity is registered for the fake game package, so both the install check
        // and OpenApp can find it.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(game);
        ComponentName gameMain = new ComponentName("com.example.game", "com.example.game.Main");
        packages.addActivityIfNotPresent(gameMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(gameMain, launcher);

        bridge.CheckInstall("com.example.game");
        ShadowLooper.idleMainLooper();
        // The answer goes back by loading a javascript: URL that calls CheckInstall_Return with 1
        // when the package is installed and 0 when it is not.
        assertEquals("javascript:CheckInstall_Return(1)", shadowOf(web).getLastLoadedUrl());
        bridge.CheckInstall("com.example.other");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:CheckInstall_Return(0)", shadowOf(web).getLastLoadedUrl());

        bridge.OpenApp("com.example.game");
        ShadowLooper.idleMainLooper();
        assertEquals(gameMain, nextStarted().getComponent());

        bridge.openDefaultBrowser("http://127.0.0.1/help");
        ShadowLooper.idleMainLooper();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/help"), browser.getData());

        // The number is put in a tel: URI on an ACTION_DIAL intent, which opens the dialer without
        // placing the call.
        bridge.callPhone("10086");
        ShadowLooper.idleMainLooper();
        Intent dial = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
    }

    @Test
    public void thePagesScriptInstallsAnAppByDownloadingItFirst() throws Exception {
        WebViewInject bridge = openPage();

        bridge.InstallApp(server.url("/game.apk"));
        // The download runs asynchronously, so the test waits until the server has seen the apk
        // request.
        LocalServer.awaitMain(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/game.apk")));

        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/game.apk")));
    }

    @Test
    public void anAdsPageDownloadsTheApkItsScriptNames() throws Exception {
        GlobalConfig2.getInstance().putString("bobo.redpacket.url.whitelist", "[\"*.video-app.example\"]"); // an advertiser's page
        BbAdBean ad = new BbAdBean();
        ad.setJump_type(3);
        ad.setApp_package_name("com.example.ad");
        WebViewInject bridge = openPage(new Intent().putExtra("paramsBoboAd", ad));

        bridge.download(server.url("/ad.apk"));
        LocalServer.awaitMain(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/ad.apk")));

        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/ad.apk")));
    }

    @Test
    public void aFileChooserWhoseGalleryPermissionIsRefusedIsAnsweredSoThePageCanAskAgain() throws Exception {
        GlobalConfig2.getInstance().putString("bobo.ad.web.open.file", "127.0.0.1"); // pages that may pick files
        try {
            openPage();
            WebFileChooserFragment chooser = (WebFileChooserFragment) page.get().getSupportFragmentManager().findFragmentByTag("BbWebViewActivityV3");
            boolean[] answered = {false};
            // onShowFileChooser returns true to take the request. The callback records whether it
            // was answered with null, meaning that no file was picked.
            assertTrue(shadowOf(web()).getWebChromeClient().onShowFileChooser(web(), uris -> answered[0] = uris == null, null));

            chooser.editorAction(2); // from the gallery
            // A refused storage permission, answered under request code 200, must make the chooser
            // answer null, so the page's callback is not left pending and the page can open a
            // chooser again.
            chooser.onRequestPermissionsResult(200, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    new int[]{PackageManager.PERMISSION_DENIED});
            assertTrue("the page's file chooser is left waiting", answered[0]);
        } finally {
            GlobalConfig2.getInstance().putString("bobo.ad.web.open.file", "");
        }
    }

    @Test
    public void anEventThePageLogsWithNoParamsIsReportedWithNone() throws Exception {
        openPage();
        Object bridge = shadowOf(web()).getJavascriptInterface(BridgeWebView.NATIVE_NAME); // the script's window.WebViewJavascriptBridge
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        // setAccessible lets reflection call send even when the bridge's class is not public.
        send.setAccessible(true);

        // The third argument is an empty callback id, and the event carries an eventId but no
        // params.
        send.invoke(bridge, WebViewJsHandler.FUNC_LOG_COLLECT, "{\"eventId\":\"h5_open\"}", "");
        ShadowLooper.idleMainLooper();

        // A missing params field is logged as an empty object, h5_open {}, under the Statistics
        // tag.
        assertTrue(ShadowLog.getLogsForTag("Statistics").stream().anyMatch(log -> "h5_open {}".equals(log.msg)));
    }

    @Test
    public void aRewardCountdownWithNoCountdownIsRefusedAndLeavesTheNodeAsItWas() throws Exception {
        RedPacketNode node = new RedPacketNode();
        node.setTreasureStatus(0);
        node.setCountdown(30);
        // One node with status 0 and countdown 30 is put into the singleton configuration, so any
        // change the refused call made to it would show.
        RedPacketConfiguration.getInstance().setNodeList(new ArrayList<>(Collections.singletonList(node)));
        try {
            openPage();
            Object bridge = shadowOf(web()).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
            Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
            send.setAccessible(true);

            // Status 1 with no countdown field is the bad input, and cb1 is the callback id that
            // the error answer must name.
            send.invoke(bridge, WebViewJsHandler.FUNC_FEED_REWARD_COUNTDOWN, "{\"status\":\"1\"}", "cb1");
            ShadowLooper.idleMainLooper();

            String answer = shadowOf(web()).getLastEvaluatedJavascript();
            assertTrue(answer, answer.contains("cb1") && answer.contains("param error"));
            assertEquals(0, node.getTreasureStatus());
            assertEquals(30, node.getCountdown());
        } finally {
            // The configuration is a singleton, so its node list is cleared even when an assertion
            // fails.
            RedPacketConfiguration.getInstance().setNodeList(null);
        }
    }
}
