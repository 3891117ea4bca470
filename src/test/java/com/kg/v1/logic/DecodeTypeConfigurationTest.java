/*
 * Checks that a decode-type request lost to the network is asked again by the next MainActivity.
 * The first activity's request, a v1/config/custom request whose body holds hardCode, fails with
 * an IOException. After that failure is handled, the server answers decodeType 2, a second
 * MainActivity is built, and the test waits until ConfigManager holds 2 under
 * mediaDecodeTypeForMp4. reset and putInt 0 clear what earlier tests may have left.
 */
package com.kg.v1.logic;

import static org.junit.Assert.assertEquals;

import com.kg.v1.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import config.ConfigManager;
import okhttp3.Dispatcher;
import testsupport.LocalServer;
import tv.yixia.component.third.net.okhttp.BbNetModuleProxy;

/** The player's decode type, which the main screen asks the config server for once its first feed request is out. */
@RunWith(RobolectricTestRunner.class)
public class DecodeTypeConfigurationTest {

    private LocalServer server;
    /**
     * Volatile, as the server's handler reads it when answering while the test flips it.
     */
    private volatile boolean networkDown = true;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Counts only the decode-type requests, told apart from other config calls by hardCode in the
     * body.
     */
    private long decodeTypeRequests() {
        return server.requests().stream().filter(r -> r.path.endsWith("v1/config/custom") && r.body.contains("hardCode")).count();
    }

    @Test
    public void aRequestLostToTheNetworkIsAskedAgainByTheNextMainScreen() throws Exception {
        DecodeTypeConfiguration.getInstance().reset();
        ConfigManager.getInstance().putInt("mediaDecodeTypeForMp4", 0);
        server = LocalServer.start(request -> {
            if (request.path.endsWith("v1/config/custom") && request.body.contains("hardCode")) {
                if (networkDown) {
                    // Throwing from the handler makes this request fail instead of getting a
                    // reply.
                    throw new IOException("connection reset");
                }
                return LocalServer.reply(200, "{\"code\":\"0\",\"data\":{\"hardCode\":{\"decodeType\":2}}}");
            }
            return LocalServer.reply(200, "{}");
        }).serveAppNet();

        // This client's dispatcher reports the running calls that the wait below checks.
        Dispatcher calls = BbNetModuleProxy.getInstance().findSuitableOkHttpClient(0).dispatcher();
        // The first main screen is paused and stopped but not destroyed.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        // okhttp counts a call as running until its callback has returned: once none runs, the failed answer is in
        LocalServer.awaitMain(() -> decodeTypeRequests() > 0 && calls.runningCallsCount() == 0);
        // Flipped only after the failed call has finished, so the first request cannot succeed by
        // accident.
        networkDown = false;
        Robolectric.buildActivity(MainActivity.class).setup();
        LocalServer.awaitMain(() -> ConfigManager.getInstance().getInt("mediaDecodeTypeForMp4", 0) == 2);

        assertEquals(2, ConfigManager.getInstance().getInt("mediaDecodeTypeForMp4", 0));
    }
}
