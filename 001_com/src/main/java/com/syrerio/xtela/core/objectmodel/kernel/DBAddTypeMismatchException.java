package com.syrerio.xtela.core.objectmodel.kernel;

import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

/**
 * Thrown upon encountering a type mismatch error while trying to add
 * a DBRecord to a DBFile.
 *
 */
public class DBAddTypeMismatchException extends XtelaDBException
{

    private static TraceService fgTraceService = null;
    static {
        fgTraceService = Trace.getTraceService("kernel", 
                                               "Exception", 
                                               "DBAddTypeMismatchException");
    }


    /**
    * Explicit constructor allows for the specification of a description string.
    *
    * @param desc The string detailing the type mismatch exception.
    */
    public DBAddTypeMismatchException(String desc)
    {
        super(desc);
        fgTraceService.log(1, 
                           2, 
                           desc);
    }

    /**
    * The default constructor.
    */
    public DBAddTypeMismatchException()
	{
	}


}
