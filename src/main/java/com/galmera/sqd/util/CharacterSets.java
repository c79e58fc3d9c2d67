/*
 * Turns an MMS charset number into a Java charset name by a linear search over two parallel
 * arrays.
 */
package com.galmera.sqd.util;

import java.io.UnsupportedEncodingException;

/**
 * The charset numbers that MMS gives its text (IANA MIBenum values) and their names.
 */
public class CharacterSets {

    /**
     * Entry i pairs with entry i of MIME_NAMES, so both arrays must keep the same length and
     * order; 106 sits at index 11, which gives "UTF-8".
     */
    private static final int[] MIBENUMS = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 17, 106, 1000,
            1015, 2025, 2026 };

    private static final String[] MIME_NAMES = { "US-ASCII", "ISO-8859-1", "ISO-8859-2",
            "ISO-8859-3", "ISO-8859-4", "ISO-8859-5", "ISO-8859-6", "ISO-8859-7", "ISO-8859-8",
            "ISO-8859-9", "Shift_JIS", "UTF-8", "ISO-10646-UCS-2", "UTF-16", "GB2312", "Big5" };

    public static String getMimeName(int mibEnumValue) throws UnsupportedEncodingException {
        for (int i = 0; i < MIBENUMS.length; i++) {
            if (MIBENUMS[i] == mibEnumValue) {
                return MIME_NAMES[i];
            }
        }
        // An unknown number throws the same checked exception that Java's String decoding throws,
        // so callers handle a single exception type.
        throw new UnsupportedEncodingException("Unknown charset " + mibEnumValue);
    }
}
