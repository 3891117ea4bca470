/*
 * Checks when InteractionAdHelper says an interaction ad is due, and where it reads its settings.
 * Play counters are kept per game id in the store, so each test starts with a new
 * DefaultSettingsStore. The second test parses an AdConfigData from JSON and saves it in
 * GameInfoHolder. It then asks for keys with the channel id set.
 */
package com.cmcm.cmgame.adconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;

import app.gameinfo.GameInfoHolder;
import game.classify.AdConfigData;

public class InteractionAdHelperTest {

    /**
     * Runs before every test, so counts from one test never reach the next.
     */
    @Before
    public void freshCounters() {
        StoreHolder.setStore(new DefaultSettingsStore());
    }

    @Test
    public void firstPlaysOnlyCountThenOneAdThenOneAdEveryFewPlaysADay() {
        // Two first plays count, the third shows the first ad.
        assertFalse(InteractionAdHelper.isNeedShowInteractionAd("g", 2, 2));
        assertFalse(InteractionAdHelper.isNeedShowInteractionAd("g", 2, 2));
        assertTrue(InteractionAdHelper.isNeedShowInteractionAd("g", 2, 2));
        // The first play after it starts the day's count; two more plays count, the next shows one.
        assertFalse(InteractionAdHelper.isNeedShowInteractionAd("g", 2, 2));
        assertFalse(InteractionAdHelper.isNeedShowInteractionAd("g", 2, 2));
        assertFalse(InteractionAdHelper.isNeedShowInteractionAd("g", 2, 2));
        assertTrue(InteractionAdHelper.isNeedShowInteractionAd("g", 2, 2));
        // Another game has its own first plays.
        assertFalse(InteractionAdHelper.isNeedShowInteractionAd("h", 1, 2));
    }

    @Test
    public void aSettingIsLookedUpByChannelThenCommonAndByGameThenDefault() {
        // The channel id "ch" selects the channel block of configMap.
        AppUtils2.setChannelId("ch");
        // Channel "ch" gives game "g" a dailyDelay of 5; the "common" block's "default" gives
        // dailyDelay 7 and firstInteractionDelay 3.
        GameInfoHolder.INSTANCE.saveGameAdConfigInfo(new Gson().fromJson("{\"fromRemote\":true,\"configMap\":{"
                + "\"ch\":{\"interactionADConfig\":{\"g\":{\"dailyDelay\":5}}},"
                + "\"common\":{\"interactionADConfig\":{\"default\":{\"dailyDelay\":7,\"firstInteractionDelay\":3}}}}}",
                AdConfigData.class));

        // The keys asked for are lower case while the JSON uses camel case, and the asserts expect
        // a match. "g" is found under channel "ch", which gives 5.
        assertEquals(5, InteractionAdHelper.getInteractionAdConfig("g", "dailydelay", 1));
        // "other" is not under the channel, so the value comes from common's default: 7.
        assertEquals(7, InteractionAdHelper.getInteractionAdConfig("other", "dailydelay", 1));
        assertEquals(3, InteractionAdHelper.getInteractionAdConfig("other", "firstinteractiondelay", 1));
        // A key found nowhere returns the caller's fallback, 1.
        assertEquals(1, InteractionAdHelper.getInteractionAdConfig("g", "unknown", 1));
    }
}
