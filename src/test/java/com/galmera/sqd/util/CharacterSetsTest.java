/*
 * Checks that the charset table's numbers map to names Java can decode, and that an unknown number
 * throws.
 */
package com.galmera.sqd.util;

import static org.junit.Assert.assertEquals;

import java.io.UnsupportedEncodingException;

import org.junit.Test;

public class CharacterSetsTest {

    @Test
    public void eachKnownNumberNamesACharsetThatDecodes() throws Exception {
        int[] numbers = { 3, 4, 17, 106, 1000, 1015, 2025, 2026 };
        for (int number : numbers) {
            // Decoding no bytes still looks the charset up, so an unsupported name throws here
            // even though the result would be empty.
            assertEquals("", new String(new byte[0], CharacterSets.getMimeName(number)));
        }
        byte[] utf8 = "Grüße".getBytes("UTF-8");
        assertEquals("Grüße", new String(utf8, CharacterSets.getMimeName(106)));
    }

    @Test(expected = UnsupportedEncodingException.class)
    public void anUnknownNumberThrows() throws Exception {
        // 999 is not in the table, so the search reaches the throw.
        CharacterSets.getMimeName(999);
    }
}
