package com.syrerio.xtela.core.objectmodel.stm;

import com.ms.xml.om.Document;
import com.syrerio.xtela.core.framework.wmi.Invocation;
import com.syrerio.xtela.core.framework.wmi.Result;
import com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException;
import com.syrerio.xtela.core.framework.wmi.WMI;
import com.syrerio.xtela.core.framework.wmi.WebMethodException;
import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.security.LocalDomain;
import com.syrerio.xtela.core.util.Assert;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.ResultSet;

/**
 StmTaskConstraints_DBManagerProxy implements the DB manager proxy
 class for the STMMgr objectmodel classes. All methods may throw
 WMIRuntimeException.
 
 <p>
 Internal functions - 
<ol>
<li>Initializes the Proxy</li>
<li>All methods in the Proxy class are synchronized.</li>
<li>Creates an invocation, adds the parameters, Invokes the 
method on the server</li>
<li>check for Exceptions..in case of Exceptions creates Exception
object..and re-throws  them</li>
<li>Extracts the result value and returns the same</li>
</ol>
 
 @see WmiException
 @see WMIRuntimeException 
 @see StmTaskConstraints_DBManager    
*/

public class StmTaskConstraints_DBManagerProxy extends StmTaskConstraints_DBManager {

     /**
      * Endpoint for every remote call; each constructor assigns it and nothing changes it
      * afterwards.
      */
     private URL fServerURL;

     /**
      * Parses the text into a URL and passes it to the URL constructor, so malformed text fails
      * here with MalformedURLException.
      */
     public StmTaskConstraints_DBManagerProxy (String serverUrl) throws MalformedURLException {
          this (new URL (serverUrl));
     }

     public StmTaskConstraints_DBManagerProxy (URL serverUrl) {
          super();
          fServerURL = serverUrl;
          Assert.assert_ (fServerURL != null, "Null management server URL");
     }
 
     /**
      * Builds the endpoint from the local domain's default protocol and URL rather than from an
      * argument.
      */
     public StmTaskConstraints_DBManagerProxy () throws MalformedURLException {
          super();
    
          // The servlet's fully qualified class name is used as the URL path, so the server must
          // publish the servlet under exactly this name.
          String classname = "com.syrerio.xtela.core.objectmodel.stm.StmTaskConstraints_DBManagerServlet";
 
          String  host_name;

          String protocolname = LocalDomain.instance ().getDefaultProtocol ();
          host_name = LocalDomain.instance ().getUrl ();

          // The URL has the form protocol + "://" + host + "/" + servlet class name, with exactly
          // one slash between host and path.
          String url = protocolname + "://" + host_name + "/" + classname;
          fServerURL = new URL(url);

          Assert.assert_ (fServerURL != null, "Null management server URL");
     }
 
     // Returns the ResultSet object pointed to by the UUID passed in.
     public synchronized ResultSet readStmTaskConstraints (String UUID) throws DBSyncException {
     
          Document result = null;
          // The invocation name must match the server-side method name exactly, since it selects
          // the remote method.
          Invocation invocation = new Invocation("readStmTaskConstraints");

          try {
               // Parameters are positional, named arg1, arg2 and so on, and the type string tells
               // the server how to decode the text value.
               invocation.addParameter("arg1", UUID, "java.lang.String");
          } 
          catch (UnsupportedParameterTypeException e) {
               e.printStackTrace();
          }
     
          try {
               // A network or I/O failure is rethrown as the unchecked WMIRuntimeException, so
               // callers see transport errors only as runtime exceptions.
               result = invocation.tranceive(fServerURL);
               Assert.assert_ (result != null, "Null document from tranceive");
          } 
          catch (IOException e) {
               throw new WMIRuntimeException();
          }
          
          // An exception reply is rebuilt into a local exception. Only a DBSyncException passes
          // through as the checked exception; any other server exception, or a failure of
          // toException itself, becomes WMIRuntimeException.
          if (WMI.isException(result)) {
               WebMethodException ex = new WebMethodException(result);
               try {
                    Exception e = ex.toException();
                    if (e instanceof DBSyncException) {
                         throw (DBSyncException) e;
                    } 
                    else {
                         throw new WMIRuntimeException();
                    }
               }
               // Catch anything thrown by the toException() call.
               catch (WmiException e) {
                    throw new WMIRuntimeException();
               }
          }
          
          // A result reply is unwrapped and cast to ResultSet. If unwrapping or the cast fails,
          // the trace is printed and null is returned, so callers must be ready for a null
          // ResultSet.
          if (WMI.isResult(result)) {
               try {
                    Result value = new Result(result);
                    return (ResultSet) value.getValue();
               } 
               catch (Exception e) {
                    e.printStackTrace();
                    return null;
               }
          }
          
          // Reached only when the reply is neither an exception nor a result document.
          throw new WMIRuntimeException();
     }
 
     // persist stmtaskconstraints  
     public synchronized String persistStmTaskConstraints (String UUID, long startTime, long endTime)  throws DBPersistException {

          Document result = null;
          Invocation invocation = new Invocation("persistStmTaskConstraints");

          try {
               invocation.addParameter("arg1", UUID, "java.lang.String");
               // Longs travel as decimal text with the type name "long"; for example, a startTime
               // of 1500 is sent as "1500".
               invocation.addParameter("arg2", (new Long(startTime)).toString(), "long");
               invocation.addParameter("arg3", (new Long(endTime)).toString(), "long");
          }
          catch (UnsupportedParameterTypeException e) {
               e.printStackTrace();
          }

          try {
               result = invocation.tranceive(fServerURL);
               Assert.assert_ (result != null, "Null document from tranceive");
          } 
          catch (IOException e) {
               throw new WMIRuntimeException();
          }

          // Same reply handling as the read method, except that only DBPersistException passes
          // through as a checked exception.
          if (WMI.isException(result)) {
               WebMethodException ex = new WebMethodException(result);
               try {
                    Exception e = ex.toException();
                    if (e instanceof DBPersistException ) {
                         throw (DBPersistException) e;
                    }
                    else {
                         throw new WMIRuntimeException();
                    }
               }
               // Catch anything thrown by the toException() call.
               catch (WmiException e) {
                    throw new WMIRuntimeException();
               }
          }

          if (WMI.isResult(result)) {
               try {
                    Result value = new Result(result);
                    // The String the server returns is handed back as is; null comes back if
                    // unwrapping or the cast fails.
                    return (String) value.getValue();
               }
               catch (Exception e) {
                    e.printStackTrace();
                    return null;
               }
          }

          throw new WMIRuntimeException();
     }

     // update an existing stmtaskconstraints   
     public synchronized int updateStmTaskConstraints (String UUID, long startTime, long endTime)  throws DBPersistException {

          Document result = null;
          Invocation invocation = new Invocation("updateStmTaskConstraints");

          try {
               invocation.addParameter("arg1", UUID, "java.lang.String");
               invocation.addParameter("arg2", (new Long(startTime)).toString(), "long");
               invocation.addParameter("arg3", (new Long(endTime)).toString(), "long");
          }
          catch (UnsupportedParameterTypeException e) {
               e.printStackTrace();
          }

          try {
               result = invocation.tranceive(fServerURL);
               Assert.assert_ (result != null, "Null document from tranceive");
          }
          catch (IOException e) {
               throw new WMIRuntimeException();
          }

          if (WMI.isException(result)) {
               WebMethodException ex = new WebMethodException(result);
               try {
                    Exception e = ex.toException();
                    if (e instanceof DBPersistException ) {
                         throw (DBPersistException) e;
                    }
                    else {
                         throw new WMIRuntimeException();
                    }
               }
               // Catch anything thrown by the toException() call.
               catch (WmiException e) {
                    throw new WMIRuntimeException();
               }
          }

          if (WMI.isResult(result)) {
               try {
                    Result value = new Result(result);
                    // The server's value must be an Integer, which is unboxed; when unwrapping or
                    // the cast fails, 0 is returned instead.
                    return ((Integer) value.getValue()).intValue();
               }
               catch (Exception e) {
                    e.printStackTrace();
                    return 0;
               }
          }

          throw new WMIRuntimeException();
     }
 
     // delete an existing stmtaskconstraints  
     public synchronized void deleteStmTaskConstraints (String UUID)  throws DBDeleteException {

          Document result = null;
          Invocation invocation = new Invocation("deleteStmTaskConstraints");

          try {
               invocation.addParameter("arg1", UUID, "java.lang.String");
          }
          catch (UnsupportedParameterTypeException e) {
               e.printStackTrace();
          }

          try {
               result = invocation.tranceive(fServerURL);
               Assert.assert_ (result != null, "Null document from tranceive");
          }
          catch (IOException e) {
               throw new WMIRuntimeException();
          }

          // Only DBDeleteException survives as a checked exception; every other server exception
          // becomes WMIRuntimeException.
          if (WMI.isException(result)) {
               WebMethodException ex = new WebMethodException(result);
               try {
                    Exception e = ex.toException();
                    if (e instanceof DBDeleteException ) {
                         throw (DBDeleteException) e;
                    }
                    else {
                         throw new WMIRuntimeException();
                    }
               }
               // Catch anything thrown by the toException() call.
               catch (WmiException e) {
                    throw new WMIRuntimeException();
               }
          }

          // Any result reply counts as success for delete; the value it carries is not returned to
          // the caller.
          if (WMI.isResult(result)) {
               try {
                    Result value = new Result(result);
               }
               catch (Exception e) {
                    e.printStackTrace();
               }
               return;
          }

          throw new WMIRuntimeException();
     }
 
     /**
      * Takes no arguments, so the invocation is sent straight away with no parameters added;
      * replies are handled as in readStmTaskConstraints.
      */
     public synchronized ResultSet readAllTaskConstraints () throws DBSyncException {
     
          Document result = null;
          Invocation invocation = new Invocation("readAllTaskConstraints");

          try {
               result = invocation.tranceive(fServerURL);
               Assert.assert_ (result != null, "Null document from tranceive");
          } 
          catch (IOException e) {
               throw new WMIRuntimeException();
          }
          
          if (WMI.isException(result)) {
               WebMethodException ex = new WebMethodException(result);
               try {
                    Exception e = ex.toException();
                    if (e instanceof DBSyncException) {
                         throw (DBSyncException) e;
                    } 
                    else {
                         throw new WMIRuntimeException();
                    }
               }
               // Catch anything thrown by the toException() call.
               catch (WmiException e) {
                    throw new WMIRuntimeException();
               }
          }
          
          if (WMI.isResult(result)) {
               try {
                    Result value = new Result(result);
                    return (ResultSet) value.getValue();
               } 
               catch (Exception e) {
                    e.printStackTrace();
                    return null;
               }
          }
          
          throw new WMIRuntimeException();
     }
 
} // end class StmTaskConstraints_DBManagerProxy
