/*
 * Unchecked exception whose message constructor also logs that message through a single trace
 * service, which all instances share and which is obtained once when the class loads.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

public class DBConfigException extends RuntimeException {

    private static TraceService fgTraceService = null;
    static {
        fgTraceService = Trace.getTraceService("kernel",
                                               "Exception",
                                               "DBConfigException");
    }

    /**
     * Unlike the message constructor, this one logs nothing.
     */
    public DBConfigException()
    {
    }
    public DBConfigException(String s)
    {
        super(s);
        fgTraceService.log(1,
                           2,
                           s);
    }
}
