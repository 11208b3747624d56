/*
 * Checked exception for event-log administration failures: a WmiException with an optional
 * message.
 */
package com.syrerio.xtela.core.framework.event;

import com.syrerio.xtela.core.framework.wmi.WmiException;

public class EventAdminException extends WmiException {
    public EventAdminException() { }

    public EventAdminException(String s) {
        super(s);
    }
} // EventAdminException
