package com.syrerio.xtela.core.objectmodel.kernel;

import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

/**
 * The DBInvalidPrincipalException class is thrown when an invalid
 * principal ID is encountered in a db ACL list.
 *
 */
public class DBInvalidPrincipalException extends XtelaDBException
{

    private static TraceService fgTraceService = null;
    static {
        fgTraceService = Trace.getTraceService("kernel",  
                                               "Exception", 
                                               "DBInvalidPrincipalException"); 
    }

    /**
    * Constructor that sets the message string to the specified value.
    *
    * @param s Value to be used as the exception message.
    */
    public DBInvalidPrincipalException(String s)
    {
        super(s);
        fgTraceService.log(1, 
                           2, 
                           s);
    }

    /**
    * The default constructor.
    */
    public DBInvalidPrincipalException()
    {
	}


}
