package com.syrerio.xtela.core.util;

/**
 * <b>Assert</b> checks the conditions the code relies on.
 */
public class Assert {

    /**
     * Throws an AssertionException with the given message when the
     * condition is false.
     * @param condition the condition that must hold
     * @param message the text of the exception
     */
    public static void assert_(boolean condition, String message) {
        if (!condition) {
            throw new AssertionException(message);
        }
    }
}
