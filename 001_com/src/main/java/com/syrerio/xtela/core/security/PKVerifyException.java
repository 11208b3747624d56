/*
 * Subclass of WmiException that adds no behaviour; its constructors pass an optional detail
 * message to the parent.
 */
package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.framework.wmi.WmiException;

public class PKVerifyException extends WmiException {

    private static final String _id = "@(#)16 1.1 99/09/08 18:47:47";

    public PKVerifyException() {
	super();
    }

    /**
     * The detail string is forwarded to WmiException unchanged.
     */
    public PKVerifyException(String detail) {
	super(detail);
    }

}
