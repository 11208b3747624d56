package com.syrerio.xtela.core.util;

/**
 * <b>StringCompare</b> compares strings that may be null: two nulls are
 * equal, a null and a string are not.
 */
public class StringCompare {

    public static boolean equals(String s1, String s2) {
        if (s1 == null || s2 == null) {
            return s1 == s2;
        }
        return s1.equals(s2);
    }

    public static boolean equalsIgnoreCase(String s1, String s2) {
        if (s1 == null || s2 == null) {
            return s1 == s2;
        }
        return s1.equalsIgnoreCase(s2);
    }
}
