/*
 * Pins the behaviour of small utilities: Assert.assert_, DateUtility's GMT conversions, the BASE64
 * encoder and decoder, the null rules of StringCompare and the form of CommonUUID ids.
 */
package com.syrerio.xtela.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class UtilRulesTest {

    @Test
    public void assertThrowsAnUncheckedExceptionWithItsMessage() {
        Assert.assert_(true, "not thrown");
        try {
            Assert.assert_(false, "version was null");
            fail();
        } catch (RuntimeException e) {
            // The failure is unchecked: an AssertionException that carries the given message
            // unchanged.
            assertTrue(e instanceof AssertionException);
            assertEquals("version was null", e.getMessage());
        }
    }

    @Test
    public void universalDatesRoundTripInGMT() {
        assertEquals("yyyy-MM-dd HH:mm:ss", DateUtility.getUniversalDateTimeFormat());
        // One day plus one hour, one minute and one second after the epoch: 86400000 + 3600000 +
        // 60000 + 1000 ms, which holds only if the string is read as GMT.
        assertEquals(86400000L + 3661000L, DateUtility.stringToTimestamp("1970-01-02 01:01:01"));
        // A leap day round-trips with its seconds intact.
        assertEquals("2000-02-29 23:59:59", DateUtility.timestampToString(DateUtility.stringToTimestamp("2000-02-29 23:59:59")));
        // Null and a day that doesn't exist both give 0, so the parse is strict, not lenient.
        assertEquals(0, DateUtility.stringToTimestamp(null));
        assertEquals(0, DateUtility.stringToTimestamp("2001-02-30 00:00:00"));   // no such day
        // Converts to day/short month/year:time, and returns input it can't parse unchanged.
        assertEquals("05/Mar/2001:14:07:09", DateUtility.convertDate("2001-03-05 14:07:09"));
        assertEquals("garbage", DateUtility.convertDate("garbage"));
    }

    @Test
    public void base64BreaksLinesAndDecodesAcrossThem() throws IOException {
        // The cast wraps i * 7 into varied byte values, including negative ones.
        byte[] data = new byte[200];
        for (int i = 0; i < data.length; i++) data[i] = (byte)(i * 7);
        String encoded = new BASE64Encoder().encodeBuffer(data);
        String[] lines = encoded.split("\n");
        // 57 bytes encode to 76 characters, so 200 bytes give three full lines of 57 bytes and one
        // of 29.
        assertEquals(4, lines.length);            // 57 bytes to a line
        assertEquals(76, lines[0].length());
        assertTrue(encoded.endsWith("\n"));
        // Lines end with a bare newline, not CRLF.
        assertFalse(encoded.contains("\r"));
        assertArrayEquals(data, new BASE64Decoder().decodeBuffer(encoded));
        // Empty input gives an empty string, with no trailing newline.
        assertEquals("", new BASE64Encoder().encodeBuffer(new byte[0]));
        try {
            // Characters after the padding make the decoder throw an IOException.
            new BASE64Decoder().decodeBuffer("abc=d");
            fail();
        } catch (IOException e) {
        }
    }

    @Test
    public void stringCompareTakesNulls() {
        // Two nulls are equal in both methods; a null and a string never are.
        assertTrue(StringCompare.equals(null, null));
        assertFalse(StringCompare.equals(null, "a"));
        assertFalse(StringCompare.equals("a", null));
        assertFalse(StringCompare.equals("a", "A"));
        assertTrue(StringCompare.equalsIgnoreCase("a", "A"));
        assertFalse(StringCompare.equalsIgnoreCase("A", null));
        assertTrue(StringCompare.equalsIgnoreCase(null, null));
    }

    @Test
    public void uuidsHoldNoFileNameSeparators() {
        String id = CommonUUID.newUUID();
        // Neither a hyphen nor a dot appears, and two calls give different ids.
        assertEquals(-1, id.indexOf('-'));
        assertEquals(-1, id.indexOf('.'));
        assertFalse(id.equals(CommonUUID.newUUID()));
    }
}
