/*
 * Checks Result.parse without Android. On success, data comes back as its raw JSON text whatever
 * its type, and getObj maps it onto a class. A false flag, non-JSON text, null input or
 * Result.error all give non-success.
 */
package com.android.baseLib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResultTest {

    /**
     * Public fields named after the JSON keys let getObj fill them.
     */
    public static class Item {
        public String name;
        public int count;
    }

    @Test
    public void successGivesDataAsRawText() {
        Result text = Result.parse("{\"success\":true,\"message\":\"ok\",\"data\":\"1\"}");
        assertTrue(text.isSuccess());
        assertEquals("1", text.getData());

        Result object = Result.parse("{\"success\":true,\"data\":{\"name\":\"a\",\"count\":2}}");
        // Object and array data keep their JSON text as sent, not a re-serialised form.
        assertEquals("{\"name\":\"a\",\"count\":2}", object.getData());
        assertEquals(2, object.getObj(Item.class).count);
        assertEquals("[1,2]", Result.parse("{\"success\":true,\"data\":[1,2]}").getData());
    }

    @Test
    public void failureIsNotSuccess() {
        Result refused = Result.parse("{\"success\":false,\"message\":\"no\"}");
        assertFalse(refused.isSuccess());
        // A refused answer without data gives null from getData.
        assertNull(refused.getData());
        assertFalse(Result.parse("<html>").isSuccess());
        assertFalse(Result.parse(null).isSuccess());
        assertFalse(Result.error("down").isSuccess());
    }
}
