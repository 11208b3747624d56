/*
 * Package-private contract for starting and stopping the event log, implemented by EventAdminProxy
 * over HTTP.
 */
package com.syrerio.xtela.core.framework.event;

import com.syrerio.xtela.core.framework.wmi.WmiException;

import java.io.IOException;

interface EventAdmin {

    void startEventLog() throws IOException, WmiException;

    void stopEventLog() throws IOException, WmiException;
} // EventAdmin
