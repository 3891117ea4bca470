/*
 * Fills CountCache with 20 keys, reads k0, then adds k20. k1, now the least recently used key, is
 * dropped, k0 stays, and the size stays at 20.
 */
package com.kg.v1.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountCacheTest {

    @Test
    public void the21stPutEvictsTheLeastRecentlyUsedKey() {
        CountCache cache = new CountCache();
        for (int i = 0; i < 20; i++) {
            cache.put("k" + i, i);
        }
        cache.get("k0");
        cache.put("k20", 20);
        assertEquals(Integer.valueOf(0), cache.get("k0"));
        assertNull(cache.get("k1"));
        assertEquals(20, cache.size());
    }
}
