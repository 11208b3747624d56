/*
 * An XtelaDBException subtype that logs its message on construction through a class-wide trace
 * service; built without a message, it skips logging.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

public class DBRemoveException extends XtelaDBException {
    
    private static TraceService fgTraceService = null;

    static {
        fgTraceService = Trace.getTraceService("kernel", "Exception", "DBRemoveException");
    }    
    
    public DBRemoveException(String msg) {
        super(msg);
        
        fgTraceService.log(1,
            2,
            msg);
    }
    
    public DBRemoveException() {
        super();
    }
}
