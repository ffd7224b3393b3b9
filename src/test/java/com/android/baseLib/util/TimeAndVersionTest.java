/*
 * Plain JUnit checks of version comparison and of TimeUtil's time parsing, ordering and
 * formatting.
 */
package com.android.baseLib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class TimeAndVersionTest {

    @Test
    public void compareVersionByNumericParts() {
        // Parts are compared as numbers, so 2 < 10 puts "1.2" before "1.10". A missing part counts
        // as zero, so "1.0" equals "1.0.0", and "2.0.1" is after "2.0" because 1 > 0.
        assertEquals(-1, VersionCompareUtil.compareVersion("1.2", "1.10"));
        assertEquals(1, VersionCompareUtil.compareVersion("2.0.1", "2.0"));
        assertEquals(0, VersionCompareUtil.compareVersion("1.0", "1.0.0"));
    }

    @Test
    public void hourTimes() {
        // 01:30 gives 3600 + 1800 = 5400 seconds, and 01:30:05 adds 5 to make 5405.
        assertEquals(5400, TimeUtil.timeToSecond("01:30"));
        assertEquals(5405, TimeUtil.timeToSecond("01:30:05"));
        // compareHourTime is true when the first time is later than or equal to the second.
        assertTrue(TimeUtil.compareHourTime("09:00", "08:59"));
        assertTrue(TimeUtil.compareHourTime("08:00", "08:00"));
        assertFalse(TimeUtil.compareHourTime("07:59", "08:00"));

        // The calendar uses the default time zone and the formatting reads it back in the same
        // zone, so the expected text holds in any zone. TimeUtil.HOUR gives hours and minutes.
        Calendar calendar = Calendar.getInstance();
        calendar.set(2020, Calendar.MARCH, 4, 7, 5, 9);
        assertEquals("07:05", TimeUtil.getDateToString(calendar.getTimeInMillis(), TimeUtil.HOUR));
        assertEquals("2020-03-04 07:05:09", TimeUtil.getDateToString(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
    }
}
