package com.syrerio.xtela.core.objectmodel.common;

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
 * Client-side proxy that forwards TaskParameters database calls to the
 * management server over WMI.
 */
 
public class TaskParameters_DBManagerProxy extends TaskParameters_DBManager
{

   private URL fServerURL; 


/** 
 * TaskParameters_DBManagerProxy constructor.
 * 
 * The string <code>serverURL</code> should be in the well-known format for
 * a URL: <i>protocol</i> :// <i>host</i> / <i>path</i>. The host name 
 * should be a fully-qualified DNS name bound to the computer hosting the
 * management server.
 *
 * @param serverURL A non-null server URL.
 */

   public TaskParameters_DBManagerProxy( String serverURL ) throws MalformedURLException
      {
      this( new URL(serverURL) );
      }

 
/** 
 * TaskParameters_DBManagerProxy constructor.
 * 
 * The URL <code>serverURL</code> should specify the fully-qualified
 * path to a servlet bound to the common management service on the
 * management server.
 *
 * @param serverURL A non-null server URL.
 */

   public TaskParameters_DBManagerProxy( URL serverURL )
      {
      fServerURL = serverURL;
      Assert.assert_(fServerURL != null, "Null management server URL");
      }


/** 
 * TaskParameters_DBManagerProxy constructor.
 * 
 * The constructed server URL is bound to the
 * <CODE>TaskParameters_DBManagerServlet</CODE> on the local domain,
 * using the domain's default protocol.
 */

   public TaskParameters_DBManagerProxy() throws MalformedURLException
      {
      String servlet = "com.syrerio.xtela.core.objectmodel.common.TaskParameters_DBManagerServlet";
      String protocol = LocalDomain.instance().getDefaultProtocol();
      String host = LocalDomain.instance().getUrl();
      String serverURL = protocol + "://" + host + "/" + servlet;
      fServerURL = new URL(serverURL);
      Assert.assert_(fServerURL != null, "Null management server URL");
      }


//---------------------------------------------------------------------------------
   
/**
 * Deletes the TaskParameters object.
 *
 * @param parentTaskName java.lang.String
 */
   
   public synchronized void deleteTaskParameters (  java.lang.String parentTaskName )  throws com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException
      {  
      
      Invocation invocation = new Invocation("deleteTaskParameters");  
                
      // Add parameters to invocation argument stack  
        
      try {  
         invocation.addParameter("arg1", parentTaskName, "java.lang.String");      
      } catch (UnsupportedParameterTypeException ex) {  
         ex.printStackTrace();      
      }  
            
      // Tranceive invocation, receiving response
      
      Document responseDoc = null;  
      
      try {  
         responseDoc = invocation.tranceive(fServerURL );
         Assert.assert_(responseDoc != null, "Null document from tranceive");
      } catch (IOException ex) {  
         // transport error
         throw new WMIRuntimeException();
      }  
         
      // Response will either be an exception or a result
      
      if (WMI.isException(responseDoc))  
         {  
         WebMethodException webException = new WebMethodException(responseDoc);      
         Exception exception = null;
         try  
            {  
            exception = webException.toException();
            if (exception instanceof com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException)  
               // throw remote exception
                  throw (com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException)exception;
            else  
               throw new WMIRuntimeException();
            } catch (WmiException ex) {  
            throw new WMIRuntimeException();
            }
         }
   
      else if (WMI.isResult(responseDoc)) 
         {       
         try 
            {    
                Result result = new Result(responseDoc);
            } 
            catch (Exception e) 
            {
                e.printStackTrace();    
                // fixme: proper error handling  
            }
         }
      else
         throw new WMIRuntimeException();

      }   

   
//---------------------------------------------------------------------------------
   
/**
 * Inserts a new TaskParameters object in the database.
 *
 * @param parentTaskName java.lang.String
 * @param objectID java.lang.String
 * @param objectValue java.lang.String
 * @param objectType java.lang.String
 * @param description java.lang.String
 * @param modificationDate long
 * @param modificationComment java.lang.String
 */
   
   public synchronized String persistTaskParameters (  java.lang.String parentTaskName, java.lang.String objectID, java.lang.String objectValue, java.lang.String objectType, java.lang.String description, long modificationDate, java.lang.String modificationComment )  throws com.syrerio.xtela.core.objectmodel.kernel.DBPersistException
      {  
      
      Invocation invocation = new Invocation("persistTaskParameters");  
                
      // Add parameters to invocation argument stack  
        
      try {  
         invocation.addParameter("arg1", parentTaskName, "java.lang.String");      
         invocation.addParameter("arg2", objectID, "java.lang.String");      
         invocation.addParameter("arg3", objectValue, "java.lang.String");      
         invocation.addParameter("arg4", objectType, "java.lang.String");      
         invocation.addParameter("arg5", description, "java.lang.String");      
         invocation.addParameter("arg6", new Long(modificationDate).toString(), "long");      
         invocation.addParameter("arg7", modificationComment, "java.lang.String");      
      } catch (UnsupportedParameterTypeException ex) {  
         ex.printStackTrace();      
      }  
            
      // Tranceive invocation, receiving response
      
      Document responseDoc = null;  
      
      try {  
         responseDoc = invocation.tranceive(fServerURL );
         Assert.assert_(responseDoc != null, "Null document from tranceive");
      } catch (IOException ex) {  
         // transport error
         throw new WMIRuntimeException();
      }  
         
      // Response will either be an exception or a result
      
      if (WMI.isException(responseDoc))  
         {  
         WebMethodException webException = new WebMethodException(responseDoc);      
         Exception exception = null;
         try  
            {  
            exception = webException.toException();
            if (exception instanceof com.syrerio.xtela.core.objectmodel.kernel.DBPersistException)  
               // throw remote exception
                  throw (com.syrerio.xtela.core.objectmodel.kernel.DBPersistException)exception;
            else  
               throw new WMIRuntimeException();
            } catch (WmiException ex) {  
            throw new WMIRuntimeException();
            }
         }
   
      else if (WMI.isResult(responseDoc)) 
         {       
         try 
            {    
                Result result = new Result(responseDoc);
                return (java.lang.String) result.getValue();
            } 
            catch (Exception e) 
            {
                e.printStackTrace();    
                // fixme: proper error handling  
            }
         }
      else
         throw new WMIRuntimeException();

   return (java.lang.String) null;
   }

   
//---------------------------------------------------------------------------------
   
/**
 * Reads the TaskParameters object.
 *
 * @param parentTaskName java.lang.String
 */
   
   public synchronized java.sql.ResultSet readTaskParameters (  java.lang.String parentTaskName )  throws com.syrerio.xtela.core.objectmodel.kernel.DBSyncException
      {  
      
      Invocation invocation = new Invocation("readTaskParameters");  
                
      // Add parameters to invocation argument stack  
        
      try {  
         invocation.addParameter("arg1", parentTaskName, "java.lang.String");      
      } catch (UnsupportedParameterTypeException ex) {  
         ex.printStackTrace();      
      }  
            
      // Tranceive invocation, receiving response
      
      Document responseDoc = null;  
      
      try {  
         responseDoc = invocation.tranceive(fServerURL );
         Assert.assert_(responseDoc != null, "Null document from tranceive");
      } catch (IOException ex) {  
         // transport error
         throw new WMIRuntimeException();
      }  
         
      // Response will either be an exception or a result
      
      if (WMI.isException(responseDoc))  
         {  
         WebMethodException webException = new WebMethodException(responseDoc);      
         Exception exception = null;
         try  
            {  
            exception = webException.toException();
            if (exception instanceof com.syrerio.xtela.core.objectmodel.kernel.DBSyncException)  
               // throw remote exception
                  throw (com.syrerio.xtela.core.objectmodel.kernel.DBSyncException)exception;
            else  
               throw new WMIRuntimeException();
            } catch (WmiException ex) {  
            throw new WMIRuntimeException();
            }
         }
   
      else if (WMI.isResult(responseDoc)) 
         {       
         try 
            {    
                Result result = new Result(responseDoc);
                return (java.sql.ResultSet) result.getValue();
            } 
            catch (Exception e) 
            {
                e.printStackTrace();    
                // fixme: proper error handling  
            }
         }
      else
         throw new WMIRuntimeException();

   return (java.sql.ResultSet) null;
   }

   
//---------------------------------------------------------------------------------
   
/**
 * Updates/synchs the TaskParameters object in the database.
 *
 * @param parentTaskName java.lang.String
 * @param objectID java.lang.String
 * @param objectValue java.lang.String
 * @param objectType java.lang.String
 * @param description java.lang.String
 * @param modificationDate long
 * @param modificationComment java.lang.String
 */
   
   public synchronized int updateTaskParameters (  java.lang.String parentTaskName, java.lang.String objectID, java.lang.String objectValue, java.lang.String objectType, java.lang.String description, long modificationDate, java.lang.String modificationComment )  throws com.syrerio.xtela.core.objectmodel.kernel.DBPersistException
      {  
      
      Invocation invocation = new Invocation("updateTaskParameters");  
                
      // Add parameters to invocation argument stack  
        
      try {  
         invocation.addParameter("arg1", parentTaskName, "java.lang.String");      
         invocation.addParameter("arg2", objectID, "java.lang.String");      
         invocation.addParameter("arg3", objectValue, "java.lang.String");      
         invocation.addParameter("arg4", objectType, "java.lang.String");      
         invocation.addParameter("arg5", description, "java.lang.String");      
         invocation.addParameter("arg6", new Long(modificationDate).toString(), "long");      
         invocation.addParameter("arg7", modificationComment, "java.lang.String");      
      } catch (UnsupportedParameterTypeException ex) {  
         ex.printStackTrace();      
      }  
            
      // Tranceive invocation, receiving response
      
      Document responseDoc = null;  
      
      try {  
         responseDoc = invocation.tranceive(fServerURL );
         Assert.assert_(responseDoc != null, "Null document from tranceive");
      } catch (IOException ex) {  
         // transport error
         throw new WMIRuntimeException();
      }  
         
      // Response will either be an exception or a result
      
      if (WMI.isException(responseDoc))  
         {  
         WebMethodException webException = new WebMethodException(responseDoc);      
         Exception exception = null;
         try  
            {  
            exception = webException.toException();
            if (exception instanceof com.syrerio.xtela.core.objectmodel.kernel.DBPersistException)  
               // throw remote exception
                  throw (com.syrerio.xtela.core.objectmodel.kernel.DBPersistException)exception;
            else  
               throw new WMIRuntimeException();
            } catch (WmiException ex) {  
            throw new WMIRuntimeException();
            }
         }
   
      else if (WMI.isResult(responseDoc)) 
         {       
         try 
            {    
                Result result = new Result(responseDoc);
                return (java.lang.Integer) result.getValue();
            } 
            catch (Exception e) 
            {
                e.printStackTrace();    
                // fixme: proper error handling  
            }
         }
      else
         throw new WMIRuntimeException();

   return 0;
   }
}
