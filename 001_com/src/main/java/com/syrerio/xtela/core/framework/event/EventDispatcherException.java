/*
 * Checked exception for event-dispatcher failures, a WmiException with an optional message;
 * EventDispatcherAdapter throws it when setup fails.
 */
package com.syrerio.xtela.core.framework.event;

import com.syrerio.xtela.core.framework.wmi.WmiException;

public class EventDispatcherException extends WmiException {
    public EventDispatcherException() { }

    public EventDispatcherException(String s) {
        super(s);
    }
} // EventDispatcherException
