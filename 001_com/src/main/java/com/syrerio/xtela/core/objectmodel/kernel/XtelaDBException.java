package com.syrerio.xtela.core.objectmodel.kernel;

/**
 * Exception thrown when an Database exception is caught by the Object Model
 * runtime, and used in the API calls to signify to the caller.
 *
 */

public class XtelaDBException
extends java.lang.Exception
{
   public XtelaDBException(String msg)
   {
       super(msg);
   }
   
   public XtelaDBException()
   {
       super();
   }

} // END: class XtelaDBException
