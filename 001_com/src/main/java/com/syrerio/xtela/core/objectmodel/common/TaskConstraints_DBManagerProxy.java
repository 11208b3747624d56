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

public class TaskConstraints_DBManagerProxy extends TaskConstraints_DBManager
{

    /**
     * Servlet endpoint every invocation is sent to; set once by a constructor and never changed
     * afterwards.
     */
    private URL fServerURL;

    public TaskConstraints_DBManagerProxy(String serverUrl)
    throws MalformedURLException
    {
        // new URL throws MalformedURLException for a string it cannot parse, before the field is
        // set.
        this(new URL(serverUrl));
    }

    public TaskConstraints_DBManagerProxy(URL fServerURL)
    {
        this.fServerURL = fServerURL;
        // Rejects a null URL supplied by the caller.
        Assert.assert_(this.fServerURL != null, "Null management server URL");
    }

    public TaskConstraints_DBManagerProxy()
    throws MalformedURLException
    {

        String servletName = "com.syrerio.xtela.core.objectmodel.common.TaskConstraints_DBManagerServlet";
        String defaultProtocol = LocalDomain.instance().getDefaultProtocol();
        String url = LocalDomain.instance().getUrl();
        String serverUrl = defaultProtocol+"://" + url + "/" + servletName;
        this.fServerURL = new URL(serverUrl);
        Assert.assert_(this.fServerURL != null,"Null management server URL");
    }

    public synchronized ResultSet readTaskConstraints( String p_UUID
        ) throws DBSyncException
    {
        Invocation invocation = new Invocation("readTaskConstraints");

        try
        {
            // If the parameter type cannot be encoded, the exception is only printed and the call
            // still goes on to tranceive.
            invocation.addParameter("arg1", p_UUID, "java.lang.String");
        }
        catch (UnsupportedParameterTypeException e)
        {
            e.printStackTrace();
        }

        //  attempt to tranceive and check the result
        Document document;

        try
        {
            // Blocking round trip to the servlet; an IOException surfaces as the unchecked
            // WMIRuntimeException, not as DBSyncException.
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null, "Null document from tranceive");
        }
        catch (IOException e)
        {
            throw new WMIRuntimeException();
        }

        // The reply is an exception document, a result document or neither; each branch below
        // handles one of these cases.
        if (WMI.isException(document))
        {
            //  get the exception object
            WebMethodException e = new WebMethodException(document);

            try
            {
                // Only a DBSyncException keeps its identity across the call; any other remote
                // exception type becomes WMIRuntimeException, as does a WmiException raised while
                // rebuilding it.
                Exception exception = e.toException();

                if (exception instanceof DBSyncException)
                throw (DBSyncException)exception;
                else
                throw new WMIRuntimeException();
            }
            catch (WmiException wmie)
            {
                throw new WMIRuntimeException();
            }
        }
        else if (WMI.isResult(document))
        {
            try
            {
                Result result = new Result(document);

                // The decoded value is cast to ResultSet; if decoding or the cast throws, the
                // trace is printed and null is returned instead of an exception.
                return (ResultSet)result.getValue();
            }
            catch (Exception e)
            {
                e.printStackTrace();

                return (ResultSet) null;
            }
        }
        else
        throw new WMIRuntimeException();
    }


    public synchronized String persistTaskConstraints( String p_UUID
		       , String p_name
           , String p_type
           , String p_description
           , String p_creator
           , long p_creationTimestamp
           , int p_priorityListID
           , String p_state) throws DBPersistException
    {
        Invocation invocation = new Invocation("persistTaskConstraints");

        try
        {
			// The argN numbering follows the Java parameter order, arg1 for the UUID through arg8
			// for the state.
			invocation.addParameter("arg1", p_UUID, "java.lang.String");
			invocation.addParameter("arg2", p_name, "java.lang.String");
			invocation.addParameter("arg3", p_type, "java.lang.String");
			invocation.addParameter("arg4", p_description, "java.lang.String");
			invocation.addParameter("arg5", p_creator, "java.lang.String");
			// Primitive arguments travel as decimal strings tagged with the primitive type name,
			// for example a timestamp of 1500 is sent as "1500" with type long.
			invocation.addParameter("arg6", (new Long(p_creationTimestamp)).toString(), "long");
			invocation.addParameter("arg7", (new Integer(p_priorityListID)).toString(), "int");
			invocation.addParameter("arg8", p_state, "java.lang.String");
        }
        catch (UnsupportedParameterTypeException e)
        {
            e.printStackTrace();
        }

        //  attempt to tranceive and check the result
        Document document;

        try
        {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null, "Null document from tranceive");
        }
        catch (IOException e)
        {
            throw new WMIRuntimeException();
        }

        if (WMI.isException(document))
        {
            //  get the exception object
            WebMethodException e = new WebMethodException(document);

            try
            {
                Exception exception = e.toException();

                // Persist and update both let DBPersistException through to the caller; every
                // other remote exception type becomes WMIRuntimeException.
                if (exception instanceof DBPersistException)
                throw (DBPersistException)exception;
                else
                throw new WMIRuntimeException();
            }
            catch (WmiException wmie)
            {
                throw new WMIRuntimeException();
            }
        }
        else if (WMI.isResult(document))
        {
            try
            {
                Result result = new Result(document);

                // The String result is returned; a decode or cast failure prints the trace and
                // yields null.
                return (String)result.getValue();
            }
            catch (Exception e)
            {
                e.printStackTrace();

                return (String) null;
            }
        }
        else
        throw new WMIRuntimeException();
    }


    public synchronized int updateTaskConstraints( String p_UUID
		         , String p_name
             , String p_type
             , String p_description
             , String p_creator
             , long p_creationTimestamp
             , int p_priorityListID
             , String p_state) throws DBPersistException
    {
        // Same invocation layout as persistTaskConstraints, differing only in the method name sent
        // to the servlet.
        Invocation invocation = new Invocation("updateTaskConstraints");

        try
        {
			invocation.addParameter("arg1", p_UUID, "java.lang.String");
			invocation.addParameter("arg2", p_name, "java.lang.String");
			invocation.addParameter("arg3", p_type, "java.lang.String");
			invocation.addParameter("arg4", p_description, "java.lang.String");
			invocation.addParameter("arg5", p_creator, "java.lang.String");
			// Sent as decimal strings with the long and int type tags, just as in
			// persistTaskConstraints.
			invocation.addParameter("arg6", (new Long(p_creationTimestamp)).toString(), "long");
			invocation.addParameter("arg7", (new Integer(p_priorityListID)).toString(), "int");
			invocation.addParameter("arg8", p_state, "java.lang.String");
        }
        catch (UnsupportedParameterTypeException e)
        {
            e.printStackTrace();
        }

        //  attempt to tranceive and check the result
        Document document;

        try
        {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null, "Null document from tranceive");
        }
        catch (IOException e)
        {
            throw new WMIRuntimeException();
        }

        if (WMI.isException(document))
        {
            //  get the exception object
            WebMethodException e = new WebMethodException(document);

            try
            {
                Exception exception = e.toException();

                if (exception instanceof DBPersistException)
                throw (DBPersistException)exception;
                else
                throw new WMIRuntimeException();
            }
            catch (WmiException wmie)
            {
                throw new WMIRuntimeException();
            }
        }
        else if (WMI.isResult(document))
        {
            try
            {
                Result result = new Result(document);

                // The Integer result is unboxed to the row count; a null value throws
                // NullPointerException on unboxing, which, like a ClassCastException, is caught
                // below and turned into a return of 0.
                return (Integer)result.getValue();
            }
            catch (Exception e)
            {
                e.printStackTrace();

                return (int) 0;
            }
        }
        else
        throw new WMIRuntimeException();
    }

    public synchronized void deleteTaskConstraints( String p_UUID
        ) throws DBDeleteException
    {
        Invocation invocation = new Invocation("deleteTaskConstraints");

        try
        {
                // The UUID is the only argument, sent as arg1.
                invocation.addParameter("arg1", p_UUID, "java.lang.String");
        }

        catch (UnsupportedParameterTypeException e)
        {
            e.printStackTrace();
        }
        //  attempt to tranceive and check the result
        Document document;

        try
        {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null, "Null document from tranceive");
        }
        catch (IOException e)
        {
            throw new WMIRuntimeException();
        }

        if (WMI.isException(document))
        {
            //  get the exception object
            WebMethodException e = new WebMethodException(document);

            try
            {
                Exception exception = e.toException();

                // Only DBDeleteException passes through to the caller; other remote exception
                // types become WMIRuntimeException.
                if (exception instanceof DBDeleteException)
                throw (DBDeleteException)exception;
                else
                throw new WMIRuntimeException();
            }
            catch (WmiException wmie)
            {
                throw new WMIRuntimeException();
            }
        }
        else if (WMI.isResult(document))
        {
            try
            {
                // The Result is built only to decode the reply; its value is ignored because
                // delete returns nothing, and any decode failure is printed and not rethrown.
                new Result(document);

                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();

                return ;
            }
        }
        else
        throw new WMIRuntimeException();
    }


}
