/*
 * Unchecked exception for this package, built with or without a message that is passed straight to
 * RuntimeException.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

public class WMIRuntimeException
extends RuntimeException
{
    public WMIRuntimeException(String msg)
    {
        super(msg);
    }
    
    public WMIRuntimeException()
    {
        super();
    }
}
