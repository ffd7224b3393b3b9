/*
 * Checks two helpers of the app's utils package: conversion between comma-separated text and a
 * list, and the device id. It runs with BaseApplication, so the app's own start is skipped.
 */
package cn.weltera.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.baseLib.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UtilsTest {

    @Test
    public void listsRoundTripThroughCommaText() {
        // Empty text must give an empty list, and the add that follows must not throw, so the list
        // returned is modifiable.
        List<String> empty = ArrayUtil.strToList("");
        assertTrue(empty.isEmpty());
        empty.add("x");

        List<String> ids = ArrayUtil.strToList("3,1,2");
        assertEquals(Arrays.asList("3", "1", "2"), ids);
        ids.remove(0);
        // Removing "3" leaves the elements joined by single commas, with no trailing comma.
        assertEquals("1,2", ArrayUtil.listToString(ids));
    }

    @Test
    public void deviceIdIsLongAndStable() {
        // The id must be at least 18 characters and the same from two separate instances.
        String id = new GetDeviceId().getId();
        assertTrue(id.length() >= 18);
        assertEquals(id, new GetDeviceId().getId());
    }
}
