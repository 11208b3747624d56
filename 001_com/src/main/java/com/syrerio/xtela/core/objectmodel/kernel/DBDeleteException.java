package com.syrerio.xtela.core.objectmodel.kernel;

import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

/**
 * Thrown upon encountering an error while trying to execute an Delete operation.
 *
 */
public class DBDeleteException extends XtelaDBException
{


    private static TraceService fgTraceService = null;
    static {    
        fgTraceService = Trace.getTraceService("kernel", 
                                               "Exception", 
                                               "DBDeleteException");
    }

    /**
    * Explicit constructor allows for the specification of a description string.
    *
    * @param desc The string detailing the Delete error.
    */
    public DBDeleteException(String desc)
    {
        super(desc);
        fgTraceService.log(1, 
                           2, 
                           desc);
    }

    /**
    * The default constructor.
    */
    public DBDeleteException()
	{
	}


}
