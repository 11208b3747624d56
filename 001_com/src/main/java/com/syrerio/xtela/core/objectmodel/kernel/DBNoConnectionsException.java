/*
 * An XtelaDBException subtype whose message constructor also logs the message through one trace
 * service shared by the class; the no-argument constructor logs nothing.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

public class DBNoConnectionsException extends XtelaDBException {
    
    private static TraceService fgTraceService = null;

    static {
        // Set once at class load, before any constructor can log.
        fgTraceService = Trace.getTraceService("kernel", "Exception", "DBNoConnectionsException");
    }    
    
    public DBNoConnectionsException(String msg) {
        super(msg);
        
        fgTraceService.log(1,
            2,
            msg);
    }
    
    public DBNoConnectionsException() {
        super();
    }
}
