/*
 * Checks that the user channel switches come from the server config. A local server answers
 * "/v1/config/global" with "bobo.selfchannel.config" having isOpen and bottomTabOpen set to 1. The
 * test asks GlobalConfig for its config and waits until ConfigManager holds
 * "bb_user_channel_switch". It then expects ChannelHelper to report the feed enabled and visible.
 */
package com.kg.v1.channel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kg.v1.logic.GlobalConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.ConfigManager;
import testsupport.LocalServer;

/** The server's user channel config, as GlobalConfig fetches it, switches the user channels on. */
@RunWith(RobolectricTestRunner.class)
public class ChannelHelperConfigTest {

    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theServersBottomTabSwitchShowsTheUserChannels() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(200, request.path.endsWith("/v1/config/global")
                ? "{\"code\":\"0\",\"data\":{\"bobo.selfchannel.config\":{\"isOpen\":1,\"bottomTabOpen\":1}}}" : "{}"))
                .serveAppNet();
        // This precondition shows that the later true values come from the fetched answer, not
        // from a default.
        assertFalse("off until the server says so", ChannelHelper.isFeedEnabled());

        GlobalConfig.getInstance().resetStatus();
        GlobalConfig.getInstance().requestConfig();
        // The flag defaults to false here, so the wait ends only once the fetched value has been
        // stored as true.
        LocalServer.awaitMain(() -> ConfigManager.getInstance().getBoolean("bb_user_channel_switch", false));

        assertTrue(ChannelHelper.isFeedEnabled());
        assertTrue(ChannelHelper.isVisible());
    }
}
