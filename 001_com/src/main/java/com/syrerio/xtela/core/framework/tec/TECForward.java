package com.syrerio.xtela.core.framework.tec;

import com.syrerio.xtela.core.framework.wmi.WmiException;

import java.io.IOException;

/**
 * TECForward is the interface of the TEC forward service.
 * Forwarders do not accept events; they retrieve them.
 */

public interface TECForward {
    /**
     * Retrieve the current batch of events.
     * Method throws an IOException if any network error occurs.
     * @return String describing the result
     */
    
    public String getEvents() throws IOException, WmiException;
}
