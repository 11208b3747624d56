package com.syrerio.xtela.core.objectmodel.kernel;

import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

/**
 * Thrown upon encountering an error while trying to execute a
 * lastElement operation.
 *
 */
public class DBLastElementException extends XtelaDBException
{

    private static TraceService fgTraceService = null;
    static {
        fgTraceService = Trace.getTraceService("kernel",  
                                               "Exception", 
                                               "DBLastElementException"); 
    }

    
    /**
    * Explicit constructor allows for the specification of a description string.
    *
    * @param desc The string detailing the lastElement error.
    */
    public DBLastElementException(String desc)
    {
        super(desc);
        fgTraceService.log(1, 
                           2, 
                           desc);
    }

    /**
    * The default constructor.
    */
    public DBLastElementException()
	{
	}


}
