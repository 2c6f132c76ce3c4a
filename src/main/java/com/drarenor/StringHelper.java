/*
 * Tests strings for null or empty; a whitespace-only string counts as non-empty.
 */
package com.drarenor;

public final class StringHelper {
    private StringHelper() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.equals("");
    }
}
