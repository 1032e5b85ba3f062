/*
 * Checks HeartBeatResultData as a value type: equality and hash codes follow its two fields, it
 * has a fixed text form, and its constructor rejects a null in either field.
 */
package app.heartbeat;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class HeartBeatResultDataTest {
    // Value equality against any HeartBeatResult, matching hashes, text form, required fields.
    @Test
    public void valueRules() {
        HeartBeatResultData a = new HeartBeatResultData("ua", Arrays.asList("a"));
        HeartBeatResultData b = new HeartBeatResultData("ua", Arrays.asList("a"));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // The text form names the HeartBeatResult interface, not the data class.
        assertEquals("HeartBeatResult{userAgent=ua, usedDates=[a]}", a.toString());
        // An anonymous implementation with the same two values must compare equal, so equality
        // rests on the interface's getters and not on the concrete class.
        HeartBeatResult other = new HeartBeatResult() {
            public String getUserAgent() { return "ua"; }
            public List<String> getUsedDates() { return Arrays.asList("a"); }
        };
        assertEquals(a, other);
        assertNotEquals(a, new HeartBeatResultData("ua", Arrays.asList("b")));
        assertNotEquals(a, new HeartBeatResultData("ub", Arrays.asList("a")));
        assertNotEquals(a, "ua");
    }

    @Test
    public void nullFieldsRejected() {
        try {
            new HeartBeatResultData(null, Collections.<String>emptyList());
            fail();
        } catch (NullPointerException e) {
            // Each null field fails with a message made of "Null " plus that field's name.
            assertEquals("Null userAgent", e.getMessage());
        }
        try {
            new HeartBeatResultData("ua", null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Null usedDates", e.getMessage());
        }
    }
}
