/*
 * Subclass of EAATaskConstraints_DBManager that forwards each read, persist, update and delete
 * call as a named web-method invocation to a remote servlet URL and turns the reply document back
 * into a Java value or exception. Each method builds an Invocation with positional parameters arg1
 * to argN, sends it with tranceive to fServerURL, then checks whether the reply is an exception
 * document or a result document. A remote exception of the method's declared checked type is
 * rethrown as is; any other remote exception, I/O failure or unrecognized reply becomes
 * WMIRuntimeException. All public methods are synchronized, so calls on one proxy instance run one
 * at a time.
 */
package com.syrerio.xtela.core.objectmodel.eaa;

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

public class EAATaskConstraints_DBManagerProxy extends EAATaskConstraints_DBManager
{
  /**
   * Endpoint that every invocation is sent to; each constructor sets it once and asserts it is not
   * null.
   */
  private URL fServerURL;
  
  /**
   * Parses the text with java.net.URL, so a malformed string fails here with MalformedURLException
   * instead of on the first call.
   */
  public EAATaskConstraints_DBManagerProxy(String serverURL) throws MalformedURLException
  {
    this(new URL(serverURL));
  }
  
  public EAATaskConstraints_DBManagerProxy(URL serverURL)
  {
    fServerURL  =   serverURL;
    
    Assert.assert_(
        fServerURL != null, 
        "Null management server URL");
  }

  public EAATaskConstraints_DBManagerProxy() throws MalformedURLException
  {
  	String servletName = "com.syrerio.xtela.core.objectmodel.eaa.EAATaskConstraints_DBManagerServlet";

  	String protocol    = LocalDomain.instance().getDefaultProtocol();
  	String host        = LocalDomain.instance().getUrl();
  	
  	// String.valueOf and append turn a null protocol or host into the text "null" rather than
  	// throwing, so such a value only fails later, if at all, in the URL constructor.
  	String serverURL = 
      new StringBuffer(String.valueOf(protocol)).
      append("://").
      append(host).
      append("/").
      append(servletName).
      toString();

  	fServerURL  =   new URL(serverURL);
    
    Assert.assert_(
        fServerURL != null,  
        "Null management server URL");
  }

  /**
   * Sends the UUID as arg1 and returns the ResultSet carried in the reply.
   */
  public synchronized ResultSet readEAATaskConstraints(String UUID) throws DBSyncException
  {
    Invocation invocation = new Invocation("readEAATaskConstraints");

    try
    {
      // An unsupported parameter type is only printed; the method still goes on to send the
      // invocation.
      invocation.addParameter("arg1", UUID, "java.lang.String");
    }
    catch (UnsupportedParameterTypeException e)
    {
      e.printStackTrace();
    }

    Document result_document = null;
    try
    {
      result_document = invocation.tranceive(fServerURL);
      
      Assert.assert_(
          result_document != null,  
          "Null document from tranceive");
    }
    catch (IOException e)
    {
      // Transport failures are reported unchecked, separate from the DBSyncException that the
      // remote side can raise.
      throw new WMIRuntimeException();
    }

    // A reply that is neither an exception document nor a result document ends in the final else
    // branch with WMIRuntimeException.
    if (WMI.isException(result_document))
    {
      WebMethodException webmethodException = new WebMethodException(result_document);
      
      try
      {
        // Rebuilds the exception thrown on the server; only DBSyncException keeps its type,
        // because it is the only checked exception this signature allows.
        Exception exception = webmethodException.toException();

        if (exception instanceof DBSyncException)
          throw (DBSyncException)exception;
        else
          throw new WMIRuntimeException();
      }
      catch (WmiException e)
      {
        // A failure while decoding the exception document is reported the same way as a transport
        // failure.
        throw new WMIRuntimeException();
      }
    }
    else
    {
    	if (WMI.isResult(result_document))
	    {
	      ResultSet resultSet = null;
	      
	      try
	      {
	        // If decoding the value or the cast to ResultSet fails, the exception is caught and
	        // printed and the method returns null.
	        resultSet = (ResultSet)new Result(result_document).getValue();
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	
	      return resultSet;
	    }
	    else
	    {
	      throw new WMIRuntimeException();
	    }
    }
  }
  
  /**
   * Sends the UUID and the three longs as arg1 to arg4 and returns the String value of the reply.
   */
  public synchronized String persistEAATaskConstraints(String UUID, long requestThrottle, long ANDRelationship, long USRelationship) throws DBPersistException
  {
    Invocation invocation = new Invocation("persistEAATaskConstraints");

    try
    {
      invocation.addParameter("arg1", UUID,                                 "java.lang.String");
      // Parameters travel as text plus a type name, so each long is sent in decimal form: a
      // requestThrottle of 250 goes out as "250" typed "long".
      invocation.addParameter("arg2", new Long(requestThrottle).toString(), "long");
      invocation.addParameter("arg3", new Long(ANDRelationship).toString(), "long");
      invocation.addParameter("arg4", new Long(USRelationship).toString(), "long");
    }
    catch (UnsupportedParameterTypeException e)
    {
      e.printStackTrace();
    }

    Document result_document = null;
    try
    {
      result_document = invocation.tranceive(fServerURL);
      
      Assert.assert_(
          result_document != null,  
          "Null document from tranceive");
    }
    catch (IOException e)
    {
      throw new WMIRuntimeException();
    }

    if (WMI.isException(result_document))
    {
      WebMethodException webmethodException = new WebMethodException(result_document);
      
      try
      {
        Exception exception = webmethodException.toException();

        // Only DBPersistException passes through with its own type; any other remote exception
        // becomes WMIRuntimeException.
        if (exception instanceof DBPersistException)
          throw (DBPersistException)exception;
        else
          throw new WMIRuntimeException();
      }
      catch (WmiException e)
      {
        throw new WMIRuntimeException();
      }
    }
    else
    {
    	if (WMI.isResult(result_document))
	    {
	      String UUID2 = null;
	      
	      try
	      {
	        // Returns null when the result value cannot be decoded or is not a String.
	        UUID2 = (java.lang.String)new Result(result_document).getValue();
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	
	      return  UUID2;
	    }
	    else
	    {
	      throw new WMIRuntimeException();
	    }
    }
  }
  
  /**
   * Takes the same parameters as persistEAATaskConstraints but calls the remote update method and
   * returns the row count it reports.
   */
  public synchronized int updateEAATaskConstraints(String UUID, long requestThrottle, long ANDRelationship, long USRelationship) throws DBPersistException
  {
    Invocation invocation = new Invocation("updateEAATaskConstraints");

    try
    {
      invocation.addParameter("arg1", UUID,                                 "java.lang.String");
      invocation.addParameter("arg2", new Long(requestThrottle).toString(), "long");
      invocation.addParameter("arg3", new Long(ANDRelationship).toString(), "long");
      invocation.addParameter("arg4", new Long(USRelationship).toString(), "long");
    }
    catch (UnsupportedParameterTypeException e)
    {
      e.printStackTrace();
    }

    Document result_document = null;
    try
    {
      result_document = invocation.tranceive(fServerURL);
      
      Assert.assert_(
          result_document != null,  
          "Null document from tranceive");
    }
    catch (IOException e)
    {
      throw new WMIRuntimeException();
    }

    if (WMI.isException(result_document))
    {
      WebMethodException webmethodException = new WebMethodException(result_document);
      
      try
      {
        Exception exception = webmethodException.toException();

        if (exception instanceof DBPersistException)
          throw (DBPersistException)exception;
        else
          throw new WMIRuntimeException();
      }
      catch (WmiException e)
      {
        throw new WMIRuntimeException();
      }
    }
    else
    {
    	if (WMI.isResult(result_document))
	    {
	      int rowsUpdated = 0;
	      
	      try
	      {
	        // Unboxes the reply's Integer; a null or non-Integer value throws inside the try, is
	        // printed, and leaves rowsUpdated at 0, the same result as an update that touched no
	        // rows.
	        rowsUpdated = ((java.lang.Integer)new Result(result_document).getValue()).intValue();
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	
	      return  rowsUpdated;
	    }
	    else
	    {
	      throw new WMIRuntimeException();
	    }
    }
  }
  
  /**
   * Returns nothing on success; a result reply only has to be decodable.
   */
  public synchronized void deleteEAATaskConstraints(String UUID) throws DBDeleteException
  {
    Invocation invocation = new Invocation("deleteEAATaskConstraints");

    try
    {
      invocation.addParameter("arg1", UUID, "java.lang.String");
    }
    catch (UnsupportedParameterTypeException e)
    {
      e.printStackTrace();
    }

    Document result_document = null;
    try
    {
      result_document = invocation.tranceive(fServerURL);
      
      Assert.assert_(
          result_document != null,  
          "Null document from tranceive");
    }
    catch (IOException e)
    {
      throw new WMIRuntimeException();
    }

    if (WMI.isException(result_document))
    {
      WebMethodException webmethodException = new WebMethodException(result_document);
      
      try
      {
        Exception exception = webmethodException.toException();

        // Only DBDeleteException is rethrown with its type; any other remote exception becomes
        // WMIRuntimeException.
        if (exception instanceof DBDeleteException)
          throw (DBDeleteException)exception;
        else
          throw new WMIRuntimeException();
      }
      catch (WmiException e)
      {
        throw new WMIRuntimeException();
      }
    }
    else
    {
    	if (WMI.isResult(result_document))
	    {
	      try
	      {
	        // The Result is built only to decode the reply and is then discarded; a decoding
	        // failure is printed, not thrown.
	        new Result(result_document);
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	    }
	    else
	    {
	      throw new WMIRuntimeException();
	    }
    }
  }

  /**
   * Takes no parameters, so no addParameter step comes before tranceive; the rest follows
   * readEAATaskConstraints.
   */
  public synchronized ResultSet readAllTaskConstraints() throws DBSyncException
  {
    Invocation invocation = new Invocation("readAllTaskConstraints");

    Document result_document = null;
    try
    {
      result_document = invocation.tranceive(fServerURL);
      
      Assert.assert_(
          result_document != null,  
          "Null document from tranceive");
    }
    catch (IOException e)
    {
      throw new WMIRuntimeException();
    }

    if (WMI.isException(result_document))
    {
      WebMethodException webmethodException = new WebMethodException(result_document);
      
      try
      {
        Exception exception = webmethodException.toException();

        if (exception instanceof DBSyncException)
          throw (DBSyncException)exception;
        else
          throw new WMIRuntimeException();
      }
      catch (WmiException e)
      {
        throw new WMIRuntimeException();
      }
    }
    else
    {
    	if (WMI.isResult(result_document))
	    {
	      ResultSet resultSet = null;
	      
	      try
	      {
	        // As in readEAATaskConstraints, a value that fails to decode or cast gives a null
	        // return instead of an exception.
	        resultSet = (ResultSet)new Result(result_document).getValue();
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	
	      return resultSet;
	    }
	    else
	    {
	      throw new WMIRuntimeException();
	    }
    }
  }
}
