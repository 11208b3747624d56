package com.syrerio.xtela.core.framework.event;

/**
 * The <b>NoGeneratorsRegisteredException</b> exception indicates that
 * no event generators have been registered.
 *
 */

public class NoGeneratorsRegisteredException extends Exception {
    public NoGeneratorsRegisteredException() {
        super();
    }
    public NoGeneratorsRegisteredException(String s) {
        super(s);
    }
}
