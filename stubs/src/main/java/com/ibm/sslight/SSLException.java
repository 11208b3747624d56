/*
 * Stand-in for IBM SSLight's com.ibm.sslight.SSLException: an IOException
 * that says, by category and error number, why a connection or a
 * certificate chain was refused.  Written from its callers.
 */
package com.ibm.sslight;

import java.io.IOException;

/**
 * <b>SSLException</b> is an SSL failure with its category and error number.
 * The numbers SSLContext gives are listed there.
 */
public class SSLException extends IOException {

    private int m_category;
    private int m_error;

    SSLException(int category, int error, String message) {
        super(message);
        m_category = category;
        m_error = error;
    }

    /**
     * Returns the category of the failure.
     */
    public int getCategory() {
        return m_category;
    }

    /**
     * Returns the error number within its category.
     */
    public int getError() {
        return m_error;
    }
}
