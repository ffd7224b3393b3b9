/*
 * Checks StringCache, IntCache and LongCache under BaseApplication: unset keys read as empty text
 * or zero, stored values come back by key, and a removed string key reads as empty again.
 */
package com.android.baseLib.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.baseLib.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CacheTest {

    @Test
    public void unsetKeysGiveEmptyAndZero() {
        // Unset keys give "" and 0 rather than null, so a caller can read any key without a null
        // check.
        assertEquals("", StringCache.get("none"));
        assertEquals(0, IntCache.get("none"));
        assertEquals(0L, LongCache.getLongCache("none"));
    }

    @Test
    public void storedValuesComeBackUntilRemoved() {
        StringCache.put("s", "a,b");
        IntCache.put("i", 6);
        // 1234567890123 is above the int range, so reading it back shows the long cache keeps the
        // full 64-bit value.
        LongCache.putLongCache("l", 1234567890123L);
        assertEquals("a,b", StringCache.get("s"));
        assertEquals(6, IntCache.get("i"));
        assertEquals(1234567890123L, LongCache.getLongCache("l"));

        // remove returns true for a key that was present. Its later read falls back to "".
        assertTrue(StringCache.remove("s"));
        assertEquals("", StringCache.get("s"));
    }
}
