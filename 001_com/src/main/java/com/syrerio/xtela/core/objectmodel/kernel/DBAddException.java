package com.syrerio.xtela.core.objectmodel.kernel;

import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

/**
 * Thrown upon encountering an error while trying to execute an Add operation.
 *
 */
public class DBAddException extends XtelaDBException
{

    private static TraceService fgTraceService = null;
    static {
        fgTraceService = Trace.getTraceService("kernel",
                                               "Exception",
                                               "DBAddException");
    }

    /**
    * Explicit constructor allows for the specification of a description string.
    *
    * @param desc The string detailing the Add error.
    */
    public DBAddException(String desc)
    {
        super(desc);
        fgTraceService.log(1,
                           2,
                           desc);
    }

    /**
    * The default constructor.
    */
    public DBAddException()
	{
	}


}
