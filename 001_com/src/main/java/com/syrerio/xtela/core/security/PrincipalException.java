package com.syrerio.xtela.core.security;

/**
 * Thrown by an instance of a Principal or its Delegate on behalf of
 * an exception experienced during the operation of synchronization with
 * a persistent archive. This exception should not be thrown by non-
 * Delegate objects.
 *
 * @see PrincipalBase
 */

public class PrincipalException extends Exception {
    /**
     * Construct a PrincipalException with no arguments.
     *
     */

    public PrincipalException() {
        super();
    }

    //-----------------------------------------------------------------

    /**
     * Construct a PrincipalException with a detail message.
     *
     * @param detail The String containing a description of the PrincipalException
     *
     */

    public PrincipalException(String detail) {
        super(detail);
    }
}
