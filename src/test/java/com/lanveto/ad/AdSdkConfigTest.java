/*
 * Checks AdSdkConfig.isRequestAd. It allows a request only for a non-null config that is open, has
 * a non-empty pid, and whose cache holds fewer ads than requesetNum.
 */
package com.lanveto.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanveto.ad.ThirdSdkAdAssistant.AdSdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The gate every SDK request passes first. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkConfigTest {

    @Test
    public void onlyAnOpenSlotWithAPidAndRoomInItsCacheIsRequested() {
        AdSdkConfig config = new AdSdkConfig();
        config.setPid("887");
        config.setRequesetNum(2);
        assertFalse("closed slot", AdSdkConfig.isRequestAd(config, null));
        config.setOpen(true);
        // A null cache counts as having room.
        assertTrue(AdSdkConfig.isRequestAd(config, null));
        List<Object> cached = new ArrayList<>(Arrays.asList(new Object()));
        // One cached ad is below requesetNum 2, so there is still room.
        assertTrue(AdSdkConfig.isRequestAd(config, cached));
        cached.add(new Object());
        assertFalse("cache already holds requesetNum ads", AdSdkConfig.isRequestAd(config, cached));
        config.setPid("");
        // An empty pid blocks the request even though the slot is open.
        assertFalse("no pid", AdSdkConfig.isRequestAd(config, null));
        assertFalse(AdSdkConfig.isRequestAd(null, null));
    }
}
