/*
 * Checks how build merges a JSON string into a BbAdParamsObj. Valid JSON replaces the source and
 * pid fields but keeps a task id set beforehand. Text that fails to parse leaves the earlier
 * fields as they were and only records what and the raw string.
 */
package com.kg.v1.ads.sdk.outer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reward ad's parameters as a page hands them over in JSON. */
@RunWith(RobolectricTestRunner.class)
public class BbAdParamsObjTest {

    @Test
    public void pidsAndSourceComeFromTheJsonAndTheTaskIdStaysWhenAbsent() {
        BbAdParamsObj params = new BbAdParamsObj(7, BbAdParamsObj.ParamsAdType_Reward);
        params.setTaskId(42);
        params.build("reward", "{\"fromSource\":126,\"ttPid\":\"tt1\",\"gdtPid\":\"g1\",\"dTtFullPid\":\"f2\",\"posId\":9}");
        assertEquals(126, params.getFromSource());
        assertEquals("tt1", params.getTtPid());
        assertEquals("g1", params.getGdtPid());
        assertEquals("f2", params.getdTtFullPid());
        // The JSON has no sigmob key, so that pid reads as the empty string.
        assertEquals("", params.getSigmobPid());
        assertEquals(9, params.getPosId());
        assertEquals(42, params.getTaskId());
        assertEquals(BbAdParamsObj.ParamsAdType_Reward, params.getShowAdType());
        assertEquals("reward", params.getWhat());
    }

    @Test
    public void badJsonKeepsEveryFieldButWhatAndJson() {
        BbAdParamsObj params = new BbAdParamsObj(7, BbAdParamsObj.ParamsAdType_FullScreen);
        params.setTtPid("tt0");
        params.build("w", "not json");
        // 7 came from the constructor's first argument and tt0 from the setter; both survive the
        // failed parse.
        assertEquals(7, params.getFromSource());
        assertEquals("tt0", params.getTtPid());
        assertEquals("not json", params.getJsonParams());
    }
}
