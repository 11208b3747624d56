package com.syrerio.xtela.core.endpoint;

import com.syrerio.xtela.core.framework.wmi.WmiException;

import java.io.IOException;

public interface EndpointPing {

    /**
     * Sends the endpoint a message which will tell it to
     * send a ping back to the current server.
     *
     * @param  address String containing the fully qualified host name of the 
     *         endpoint to "ping".
     */    
    void doEndpointPing( String address )
    throws IOException, WmiException;

} // EndpointPing
