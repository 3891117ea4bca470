/*
 * Parses a "bobo_ad_sdk_config" string with AdConfigs.parseConfigs and checks the slot fields it
 * reads, plus a null result for null or malformed input.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanveto.ad.ThirdSdkAdAssistant.AdSdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's "bobo_ad_sdk_config": one slot config per key, and nothing from a bad string. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigsTest {

    @Test
    public void eachSlotIsReadUnderItsKey() {
        // "open" is given as 1 here and as false below, and both are read, 1 as true. The key
        // "requesetNum" is spelled as the parser reads it.
        AdConfigs configs = AdConfigs.parseConfigs("{\"ttSplash\":{\"open\":1,\"appid\":\"5001\",\"pid\":\"887\",\"token\":\"tk\",\"requesetNum\":3},"
                + "\"dGdtSplash\":{\"open\":false,\"pid\":\"100\"}}");
        AdSdkConfig tt = configs.getTtSplash();
        assertTrue(tt.isOpen());
        assertEquals("5001", tt.getAppid());
        assertEquals("887", tt.getPid());
        assertEquals("tk", tt.getToken());
        assertEquals(3, tt.getRequesetNum());
        assertFalse(configs.getDGdtSplash().isOpen());
        assertEquals("100", configs.getDGdtSplash().getPid());
        // A slot absent from the JSON gives null, not a closed default config.
        assertNull(configs.getGdtSplash());
    }

    @Test
    public void aMissingOrMalformedConfigGivesNoConfigs() {
        assertNull(AdConfigs.parseConfigs(null));
        // Both cases return null rather than throwing or giving empty configs.
        assertNull(AdConfigs.parseConfigs("{not json"));
    }
}
