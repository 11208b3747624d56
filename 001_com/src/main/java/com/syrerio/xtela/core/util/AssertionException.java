package com.syrerio.xtela.core.util;

/**
 * <b>AssertionException</b> is thrown by <code>Assert.assert_</code> when
 * an asserted condition does not hold.  It is unchecked, so it passes
 * through methods that declare no exceptions.
 */
public class AssertionException extends RuntimeException {

    public AssertionException(String message) {
        super(message);
    }
}
