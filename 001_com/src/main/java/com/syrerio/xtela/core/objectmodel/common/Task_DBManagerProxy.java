package com.syrerio.xtela.core.objectmodel.common;

import com.ms.xml.om.Document;
import com.syrerio.xtela.core.framework.wmi.Invocation;
import com.syrerio.xtela.core.framework.wmi.Result;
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
import java.net.URL;
import java.sql.ResultSet;

/**
 * Because it extends Task_DBManager, the proxy can be handed to any code typed against that class,
 * and each override does a network round trip instead of local work.
 */
public class Task_DBManagerProxy extends Task_DBManager
{

    /**
     * Parses the string into a URL first, so a malformed string throws MalformedURLException
     * before any field is set.
     */
    public Task_DBManagerProxy(String serverURL)
                                               throws java.net.MalformedURLException
    {
        // Delegating to the URL constructor keeps the null check in one place for both explicit
        // forms.
        this(new URL(serverURL));
    }

    /**
     * Takes a ready URL; a null argument is stored and then rejected by the assertion below.
     */
    public Task_DBManagerProxy(URL serverURL)
    {
        fServerURL = serverURL;
        // The check runs after assignment, so the field already holds the rejected value if the
        // assertion only reports rather than throws.
        Assert.assert_(fServerURL != null, "Null management server URL");
    }

    //
    // Default constructor: builds the servlet URL from the local domain
    //
    public Task_DBManagerProxy()
                                throws java.net.MalformedURLException
    {
        // The servlet's fully qualified class name becomes the path part of the URL, so renaming
        // or moving that servlet class changes the address this constructor builds.
        String servletName = "com.syrerio.xtela.core.objectmodel.common.Task_DBManagerServlet";
        // Protocol and host part both come from the LocalDomain singleton, so this constructor
        // depends on the local domain being set up before a proxy is created.
        String protocol = LocalDomain.instance().getDefaultProtocol();
        String url = LocalDomain.instance().getUrl();

        String fullServerURLString = protocol + "://" + url + "/"
                                       + servletName;
        // A bad protocol or host string from the local domain surfaces here as
        // MalformedURLException.
        fServerURL = new URL(fullServerURLString);
        // A Java constructor expression never yields null, so this check cannot fail here; it only
        // mirrors the other constructor.
        Assert.assert_(fServerURL != null, "Null management server URL");
    }

    /* (non-Javadoc)
     * @see com.syrerio.xtela.core.objectmodel.common.Task_DBManager#deleteTask(java.lang.String)
     */
    
    public synchronized void deleteTask(String taskName)
        throws DBDeleteException
    {                
        // The string passed to Invocation names the remote operation; the parameters added below
        // are matched to it by position through the names arg1, arg2 and so on.
        Invocation invocation = new Invocation("deleteTask");
        // These locals start null and are only filled on the branch that uses them; result is
        // assigned but its value is not read in this void method.
        Result result = null;
        Exception exception = null;
        WebMethodException wmiException = null;
        Document document = null;
    
        //
        // Add task parameters (if any)
        //
        try {
            // Each parameter carries a name, its value and the Java type name as a string tag, so
            // the receiving side can tell how to rebuild the value.
            invocation.addParameter("arg1", taskName, "java.lang.String");
        } catch (com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException e1)
        {
            // A parameter type the invocation does not accept is only printed; execution continues
            // and the request is still sent with whatever the invocation holds.
            e1.printStackTrace();
        }
    
        try {
            // tranceive sends the invocation to the server URL and returns the reply as an XML
            // Document; any IOException becomes a WMIRuntimeException with no cause attached, so
            // the I/O detail does not reach the caller.
            document = invocation.tranceive(fServerURL);
            // Later steps pass document to WMI.isException and WMI.isResult, so a null reply must
            // be caught here first.
            Assert.assert_(document != null, "Null document from tranceive");
        } catch (IOException e) {
            throw new WMIRuntimeException();
        }

        //
        // Handle exception: convert wmi exception into DBException throw
        //
        if (WMI.isException(document))
        {
            // On an exception reply, WebMethodException reads the document and toException
            // rebuilds the exception object it describes.
            wmiException = new WebMethodException(document);
            try
            {
                // If the exception cannot be rebuilt, a WmiException is thrown and replaced by a
                // bare WMIRuntimeException.
                exception = wmiException.toException();
            } catch (WmiException we)
            {
                // Fabricate root exception.
                throw new WMIRuntimeException();
            }
            // Only a rebuilt DBDeleteException reaches the caller as itself, because it is the one
            // checked exception this signature allows; WMIRuntimeException can be thrown without
            // being declared, so by Java's rules it is unchecked, and every other rebuilt
            // exception becomes one.
            if (exception instanceof DBDeleteException)
            {
                throw (DBDeleteException) exception;
            } else
            {
                // Unexpected exception - but that's ok, we'll
                // fabricate
                throw new WMIRuntimeException();
            }
    
            //
            // Handle WMI Result
            //
        } else if (WMI.isResult(document))
        {
            try
            {
                // Parsing the Result document confirms the reply is well formed; the value itself
                // is not used because deleteTask returns nothing.
                result = new Result(document);
                return;
            } catch (Exception e)
            {
                // If building the Result throws, the trace is printed and control leaves the if
                // chain, so the method returns normally exactly as on a successful delete.
                e.printStackTrace();
            }
    
            //
            // Handle anything else - throw WMIRuntimeException
            //
        } else
        {
            // A reply that is neither an exception nor a result is treated the same as a transport
            // failure.
            throw new WMIRuntimeException();
        }
    
    }

    /* (non-Javadoc)
     * @see com.syrerio.xtela.core.objectmodel.common.Task_DBManager#destroyTask(java.lang.String, java.lang.String)
     */
    
    public synchronized void destroyTask(String taskName, String createdByProcess)
        throws DBDeleteException
    {                
        // Same round trip as deleteTask but under the operation name "destroyTask", with a second
        // argument added.
        Invocation invocation = new Invocation("destroyTask");
        Result result = null;
        Exception exception = null;
        WebMethodException wmiException = null;
        Document document = null;

        //
        // Add task parameters (if any)
        //
        try {
            // arg1 is the task name and arg2 the creating process name; swapping these lines would
            // swap the values the receiving side sees.
            invocation.addParameter("arg1", taskName, "java.lang.String");
            invocation.addParameter("arg2", createdByProcess,
                                "java.lang.String");
        } catch (com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException e1)
        {
            e1.printStackTrace();
        }

        try {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null, "Null document from tranceive");
        } catch (IOException e) {
            throw new WMIRuntimeException();
        }

        //
        // Handle exception: convert wmi exception into DBException throw
        //
        if (WMI.isException(document))
        {
            wmiException = new WebMethodException(document);
            try
            {
                exception = wmiException.toException();
            } catch (WmiException we)
            {
                // Fabricate root exception.
                throw new WMIRuntimeException();
            }
            // As in deleteTask, only DBDeleteException is passed through, matching the declared
            // throws clause.
            if (exception instanceof DBDeleteException)
            {
                throw (DBDeleteException) exception;
            } else
            {
                // Unexpected exception - but that's ok, we'll
                // fabricate
                throw new WMIRuntimeException();
            }

            //
            // Handle WMI Result
            //
        } else if (WMI.isResult(document))
        {
            try
            {
                // The parsed Result is discarded; a well-formed result reply counts as success.
                result = new Result(document);
                return;
            } catch (Exception e)
            {
                // A failure to build the Result is printed and the method returns normally, so
                // callers cannot tell it from success.
                e.printStackTrace();
            }

            //
            // Handle anything else - throw WMIRuntimeException
            //
        } else
        {
            // Unrecognised reply documents become WMIRuntimeException.
            throw new WMIRuntimeException();
        }
    }

    public synchronized String persistTask(String name, String type,
                                                 String createdByProcess,
                                                 String taskClassName,
                                                 String priority,
                                                 long expectedTimeout,
                                                 String description,
                                                 String parameters,
                                                 String expiryDate,
                                                 String executionDate,
                                                 String lastSetStatus)
         throws DBPersistException
    {
        // Sends eleven positional arguments under "persistTask" and expects a String back as the
        // operation's value.
        Invocation invocation = new Invocation("persistTask");
        Result result = null;
        Exception exception = null;
        WebMethodException wmiException = null;
        Document document = null;

        //
        // Add task parameters (if any)
        //
        try {
            // The order arg1..arg11 follows the parameter list of this method; the receiving side
            // gets only positions and type tags, so reordering these calls changes which value
            // lands in which field.
            invocation.addParameter("arg1", name, "java.lang.String");
            invocation.addParameter("arg2", type, "java.lang.String");
            invocation.addParameter("arg3", createdByProcess,"java.lang.String");
            invocation.addParameter("arg4", taskClassName, "java.lang.String");
            invocation.addParameter("arg5", priority, "java.lang.String");
            // The long timeout is sent as its decimal string with the tag "long"; for example
            // 30000 goes over as "30000", and a negative value keeps its minus sign, as in "-1".
            invocation.addParameter("arg6",(new Long(expectedTimeout)).toString(),"long");
            invocation.addParameter("arg7", description, "java.lang.String");
            invocation.addParameter("arg8", parameters, "java.lang.String");
            invocation.addParameter("arg9", expiryDate, "java.lang.String");
            invocation.addParameter("arg10", executionDate, "java.lang.String");
            invocation.addParameter("arg11", lastSetStatus, "java.lang.String");
        } catch (com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException e1)
        {
            e1.printStackTrace();
        }

        try {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null, "Null document from tranceive");
        } catch (IOException e) {
            throw new WMIRuntimeException();
        }

        //
        // Handle exception: convert wmi exception into DBException throw
        //
        if (WMI.isException(document))
        {
            wmiException = new WebMethodException(document);
            try
            {
                exception = wmiException.toException();
            } catch (WmiException we)
            {
                // Fabricate root exception.
                throw new WMIRuntimeException();
            }
            // On this persist path the only checked exception passed through is
            // DBPersistException.
            if (exception instanceof DBPersistException)
            {
                throw (DBPersistException) exception;
            } else
            {
                // Unexpected exception - but that's ok, we'll
                // fabricate
                throw new WMIRuntimeException();
            }

            //
            // Handle WMI Result
            //
        } else if (WMI.isResult(document))
        {
            try
            {
                result = new Result(document);
                // A null value casts to String without error and is returned as null; a value of
                // another type makes the cast throw ClassCastException, which the catch below
                // absorbs.
                return (String) result.getValue();
            } catch (Exception e)
            {
                // Any failure while parsing or casting is printed and control falls through to the
                // final return.
                e.printStackTrace();
            }

            //
            // Handle anything else - throw WMIRuntimeException
            //
        } else
        {
            throw new WMIRuntimeException();
        }
        // Reached only when the result branch failed, so null here means the reply could not be
        // turned into a String, not that the server returned nothing.
        return null;
    }

    public synchronized String[] readAllTaskIdsOnEndPoint(String endPoint)
      throws DBSyncException {                
        // Asks for task ids by end point; the reply value is expected to be a String array.
        Invocation invocation = new Invocation("readAllTaskIdsOnEndPoint");
        Result result = null;
        Exception exception = null;
        WebMethodException wmiException = null;
        Document document = null;

        //
        // Add task parameters (if any)
        //
        try {
            invocation.addParameter("arg1", endPoint, "java.lang.String");
        } catch (com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException e1)
        {
            e1.printStackTrace();
        }                

        try {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null, "Null document from tranceive");
        } catch (IOException e) {
            throw new WMIRuntimeException();
        }

        //
        // Handle exception: convert wmi exception into DBException throw
        //
        if (WMI.isException(document))
        {
            wmiException = new WebMethodException(document);
            try
            {
                exception = wmiException.toException();
            } catch (WmiException we)
            {
                // Fabricate root exception.
                throw new WMIRuntimeException();
            }
            // Read operations pass through DBSyncException only; any other rebuilt exception
            // becomes WMIRuntimeException.
            if (exception instanceof DBSyncException)
            {
                throw (DBSyncException) exception;
            } else
            {
                // Unexpected exception - but that's ok, we'll
                // fabricate
                throw new WMIRuntimeException();
            }

            //
            // Handle WMI Result
            //
        } else if (WMI.isResult(document))
        {
            try
            {
                result = new Result(document);
                // A reply value that is not a String array makes the cast fail, which is printed
                // and leads to the null return below.
                return (String[]) result.getValue();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            //
            // Handle anything else - throw WMIRuntimeException
            //
        } else
        {
            throw new WMIRuntimeException();
        }
        // Null is returned only after a failed result parse or cast, never for an ordinary empty
        // answer, which would arrive as whatever value the Result holds.
        return null;
    }

    public synchronized ResultSet readAllTasks()
      throws DBSyncException {                
        // Takes no arguments, so there is no parameter block and the invocation is sent with only
        // its operation name.
        Invocation invocation = new Invocation("readAllTasks");
        Result result = null;
        Exception exception = null;
        WebMethodException wmiException = null;
        Document document = null;

        // From here the reply handling is the same as in the other read methods: IOException
        // becomes WMIRuntimeException and a null reply is caught by the assertion.
        try {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null, "Null document from tranceive");
        } catch (IOException e) {
            throw new WMIRuntimeException();
        }

        //
        // Handle exception: convert wmi exception into DBException throw
        //
        if (WMI.isException(document))
        {
            wmiException = new WebMethodException(document);
            try
            {
                exception = wmiException.toException();
            } catch (WmiException we)
            {
                // Fabricate root exception.
                throw new WMIRuntimeException();
            }
            if (exception instanceof DBSyncException)
            {
                throw (DBSyncException) exception;
            } else
            {
                // Unexpected exception - but that's ok, we'll
                // fabricate
                throw new WMIRuntimeException();
            }

            //
            // Handle WMI Result
            //
        } else if (WMI.isResult(document))
        {
            try
            {
                result = new Result(document);
                // The reply value is cast to java.sql.ResultSet; the proxy returns whatever object
                // the Result produced for it and adds no wrapping of its own.
                return (ResultSet) result.getValue();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            //
            // Handle anything else - throw WMIRuntimeException
            //
        } else
        {
            throw new WMIRuntimeException();
        }
        // Null means the result reply could not be parsed or its value was not a ResultSet.
        return null;
    }

    public synchronized ResultSet readAllTasksOfState(String status)
      throws DBSyncException {                
        // Filters tasks by a status string sent as the only argument.
        Invocation invocation = new Invocation("readAllTasksOfState");
        Result result = null;
        Exception exception = null;
        WebMethodException wmiException = null;
        Document document = null;

        //
        // Add task parameters (if any)
        //
        try {
            // The status value is sent as given; a null status is handed to addParameter
            // unchanged, with no check in this method.
            invocation.addParameter("arg1", status, "java.lang.String");
        } catch (com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException e1)
        {
            e1.printStackTrace();
        }                

        try {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null, "Null document from tranceive");
        } catch (IOException e) {
            throw new WMIRuntimeException();
        }

        //
        // Handle exception: convert wmi exception into DBException throw
        //
        if (WMI.isException(document))
        {
            wmiException = new WebMethodException(document);
            try
            {
                exception = wmiException.toException();
            } catch (WmiException we)
            {
                // Fabricate root exception.
                throw new WMIRuntimeException();
            }
            if (exception instanceof DBSyncException)
            {
                throw (DBSyncException) exception;
            } else
            {
                // Unexpected exception - but that's ok, we'll
                // fabricate
                throw new WMIRuntimeException();
            }

            //
            // Handle WMI Result
            //
        } else if (WMI.isResult(document))
        {
            try
            {
                result = new Result(document);
                // Cast failures are caught below and lead to the null return.
                return (ResultSet) result.getValue();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            //
            // Handle anything else - throw WMIRuntimeException
            //
        } else
        {
            throw new WMIRuntimeException();
        }
        // Reached only after a failed parse or cast in the result branch.
        return null;
    }

    public synchronized ResultSet readAllTasksOnEndPointOfType(String endPoint, String type)
      throws DBSyncException {                
        // Filters by both end point and type, under the operation name
        // "readAllTasksOnEndPointOfType" with a capital O; a separate method further down sends
        // "readAllTasksOnEndPointofType" with a lowercase o.
        Invocation invocation = new Invocation("readAllTasksOnEndPointOfType");
        Result result = null;
        Exception exception = null;
        WebMethodException wmiException = null;
        Document document = null;

        //
        // Add task parameters (if any)
        //
        try {
            // End point goes first as arg1 and type second as arg2.
            invocation.addParameter("arg1", endPoint, "java.lang.String");
            invocation.addParameter("arg2", type, "java.lang.String");            
        } catch (com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException e1)
        {
            e1.printStackTrace();
        }                

        try {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null, "Null document from tranceive");
        } catch (IOException e) {
            throw new WMIRuntimeException();
        }

        //
        // Handle exception: convert wmi exception into DBException throw
        //
        if (WMI.isException(document))
        {
            wmiException = new WebMethodException(document);
            try
            {
                exception = wmiException.toException();
            } catch (WmiException we)
            {
                // Fabricate root exception.
                throw new WMIRuntimeException();
            }
            if (exception instanceof DBSyncException)
            {
                throw (DBSyncException) exception;
            } else
            {
                // Unexpected exception - but that's ok, we'll
                // fabricate
                throw new WMIRuntimeException();
            }

            //
            // Handle WMI Result
            //
        } else if (WMI.isResult(document))
        {
            try
            {
                result = new Result(document);
                // Same unwrapping as the other ResultSet reads: the value is cast and returned,
                // and a cast failure ends in null.
                return (ResultSet) result.getValue();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            //
            // Handle anything else - throw WMIRuntimeException
            //
        } else
        {
            throw new WMIRuntimeException();
        }
        // Null signals a result reply that could not be unwrapped.
        return null;
    }

    public synchronized ResultSet readAllTasksOnEndPoint(String endPoint)
      throws DBSyncException {                
        // Single-argument end point read under "readAllTasksOnEndPoint"; the steps match
        // readAllTasksOfState.
        Invocation invocation = new Invocation("readAllTasksOnEndPoint");
        Result result = null;
        Exception exception = null;
        WebMethodException wmiException = null;
        Document document = null;

        //
        // Add task parameters (if any)
        //
        try {
            invocation.addParameter("arg1", endPoint, "java.lang.String");
        } catch (com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException e1)
        {
            e1.printStackTrace();
        }                

        try {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null, "Null document from tranceive");
        } catch (IOException e) {
            throw new WMIRuntimeException();
        }

        //
        // Handle exception: convert wmi exception into DBException throw
        //
        if (WMI.isException(document))
        {
            wmiException = new WebMethodException(document);
            try
            {
                exception = wmiException.toException();
            } catch (WmiException we)
            {
                // Fabricate root exception.
                throw new WMIRuntimeException();
            }
            if (exception instanceof DBSyncException)
            {
                throw (DBSyncException) exception;
            } else
            {
                // Unexpected exception - but that's ok, we'll
                // fabricate
                throw new WMIRuntimeException();
            }

            //
            // Handle WMI Result
            //
        } else if (WMI.isResult(document))
        {
            try
            {
                result = new Result(document);
                // Returns the reply value as a ResultSet; other value types end in the null return
                // below.
                return (ResultSet) result.getValue();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            //
            // Handle anything else - throw WMIRuntimeException
            //
        } else
        {
            throw new WMIRuntimeException();
        }
        // Null only after the result branch failed.
        return null;
    }

    public synchronized ResultSet readAllTasksOfType(String type)
      throws DBSyncException {                
        // Type-only filter sent under "readAllTasksOfType".
        Invocation invocation = new Invocation("readAllTasksOfType");
        Result result = null;
        Exception exception = null;
        WebMethodException wmiException = null;
        Document document = null;

        //
        // Add task parameters (if any)
        //
        try {
            invocation.addParameter("arg1", type, "java.lang.String");            
        } catch (com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException e1)
        {
            e1.printStackTrace();
        }                

        try {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null, "Null document from tranceive");
        } catch (IOException e) {
            throw new WMIRuntimeException();
        }

        //
        // Handle exception: convert wmi exception into DBException throw
        //
        if (WMI.isException(document))
        {
            wmiException = new WebMethodException(document);
            try
            {
                exception = wmiException.toException();
            } catch (WmiException we)
            {
                // Fabricate root exception.
                throw new WMIRuntimeException();
            }
            if (exception instanceof DBSyncException)
            {
                throw (DBSyncException) exception;
            } else
            {
                // Unexpected exception - but that's ok, we'll
                // fabricate
                throw new WMIRuntimeException();
            }

            //
            // Handle WMI Result
            //
        } else if (WMI.isResult(document))
        {
            try
            {
                result = new Result(document);
                // Cast failures are printed and fall through to return null.
                return (ResultSet) result.getValue();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            //
            // Handle anything else - throw WMIRuntimeException
            //
        } else
        {
            throw new WMIRuntimeException();
        }
        return null;
    }

    public synchronized ResultSet readAllTasksOfStateOfType(String status, String type)
      throws DBSyncException {                
        // Combines the status and type filters, status first as arg1 and type second as arg2.
        Invocation invocation = new Invocation("readAllTasksOfStateOfType");
        Result result = null;
        Exception exception = null;
        WebMethodException wmiException = null;
        Document document = null;

        //
        // Add task parameters (if any)
        //
        try {
            // Argument order here follows this method's parameters, status then type.
            invocation.addParameter("arg1", status, "java.lang.String");            
            invocation.addParameter("arg2", type, "java.lang.String");            
        } catch (com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException e1)
        {
            e1.printStackTrace();
        }                

        try {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null, "Null document from tranceive");
        } catch (IOException e) {
            throw new WMIRuntimeException();
        }

        //
        // Handle exception: convert wmi exception into DBException throw
        //
        if (WMI.isException(document))
        {
            wmiException = new WebMethodException(document);
            try
            {
                exception = wmiException.toException();
            } catch (WmiException we)
            {
                // Fabricate root exception.
                throw new WMIRuntimeException();
            }
            if (exception instanceof DBSyncException)
            {
                throw (DBSyncException) exception;
            } else
            {
                // Unexpected exception - but that's ok, we'll
                // fabricate
                throw new WMIRuntimeException();
            }

            //
            // Handle WMI Result
            //
        } else if (WMI.isResult(document))
        {
            try
            {
                result = new Result(document);
                // The value is returned as a ResultSet; other types end in null.
                return (ResultSet) result.getValue();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            //
            // Handle anything else - throw WMIRuntimeException
            //
        } else
        {
            throw new WMIRuntimeException();
        }
        return null;
    }

    public synchronized ResultSet readTask(String taskName)
      throws DBSyncException {                
        // Reads a single task by name; the reply value is still a ResultSet rather than a single
        // row object.
        Invocation invocation = new Invocation("readTask");
        Result result = null;
        Exception exception = null;
        WebMethodException wmiException = null;
        Document document = null;

        //
        // Add task parameters (if any)
        //
        try {
            invocation.addParameter("arg1", taskName, "java.lang.String");            
        } catch (com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException e1)
        {
            e1.printStackTrace();
        }                

        try {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null, "Null document from tranceive");
        } catch (IOException e) {
            throw new WMIRuntimeException();
        }

        //
        // Handle exception: convert wmi exception into DBException throw
        //
        if (WMI.isException(document))
        {
            wmiException = new WebMethodException(document);
            try
            {
                exception = wmiException.toException();
            } catch (WmiException we)
            {
                // Fabricate root exception.
                throw new WMIRuntimeException();
            }
            if (exception instanceof DBSyncException)
            {
                throw (DBSyncException) exception;
            } else
            {
                // Unexpected exception - but that's ok, we'll
                // fabricate
                throw new WMIRuntimeException();
            }

            //
            // Handle WMI Result
            //
        } else if (WMI.isResult(document))
        {
            try
            {
                result = new Result(document);
                // A ResultSet value is returned as is; anything else ends in the null return.
                return (ResultSet) result.getValue();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            //
            // Handle anything else - throw WMIRuntimeException
            //
        } else
        {
            throw new WMIRuntimeException();
        }
        // Null after a failed parse or cast.
        return null;
    }

    public synchronized int updateTask(String taskName, String type,
                                             String createdByProcess,
                                             String taskClassName,
                                             String priority,
                                             long expectedTimeout,
                                             String description,
                                             String parameters,
                                             String expiryDate,
                                             String executionDate,
                                             String lastSetStatus)
                                                                  throws DBPersistException
    {
        // Sends the same eleven arguments as persistTask, in the same order, but under
        // "updateTask", and expects an Integer back.
        Invocation invocation = new Invocation("updateTask");
        Result result = null;
        Exception exception = null;
        WebMethodException wmiException = null;
        Document document = null;

        //
        // Add task parameters (if any)
        //
        try {
            invocation.addParameter("arg1", taskName, "java.lang.String");
            invocation.addParameter("arg2", type, "java.lang.String");
            invocation.addParameter("arg3", createdByProcess, "java.lang.String");
            invocation.addParameter("arg4", taskClassName, "java.lang.String");
            invocation.addParameter("arg5", priority, "java.lang.String");
            // As in persistTask, the long timeout is sent as its decimal string tagged "long".
            invocation.addParameter("arg6",(new Long(expectedTimeout)).toString(),"long");
            invocation.addParameter("arg7", description, "java.lang.String");
            invocation.addParameter("arg8", parameters, "java.lang.String");
            invocation.addParameter("arg9", expiryDate, "java.lang.String");
            invocation.addParameter("arg10", executionDate, "java.lang.String");
            invocation.addParameter("arg11", lastSetStatus, "java.lang.String");
        } catch (com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException e1)
        {
            e1.printStackTrace();
        }

        try {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null, "Null document from tranceive");
        } catch (IOException e) {
            throw new WMIRuntimeException();
        }

        //
        // Handle exception: convert wmi exception into DBException throw
        //
        if (WMI.isException(document))
        {
            wmiException = new WebMethodException(document);
            try
            {
                exception = wmiException.toException();
            } catch (WmiException we)
            {
                // Fabricate root exception.
                throw new WMIRuntimeException();
            }
            // Update failures pass through only as DBPersistException, as for persist.
            if (exception instanceof DBPersistException)
            {
                throw (DBPersistException) exception;
            } else
            {
                // Unexpected exception - but that's ok, we'll
                // fabricate
                throw new WMIRuntimeException();
            }

            //
            // Handle WMI Result
            //
        } else if (WMI.isResult(document))
        {
            try
            {
                result = new Result(document);
                // The value must be an Integer; a null value throws NullPointerException on
                // intValue and a non-Integer throws ClassCastException, and both are caught below.
                return ((Integer) result.getValue()).intValue();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            //
            // Handle anything else - throw WMIRuntimeException
            //
        } else
        {
            throw new WMIRuntimeException();
        }
        // Zero is returned only when the result branch failed, so a zero from the server and a
        // failed unwrap look the same to the caller.
        return 0;
    }
    /* (non-Javadoc)
     * @see com.syrerio.xtela.core.objectmodel.common.Task_DBManager#updateTaskMap(java.lang.String, java.lang.String, java.lang.String)
     */
    
    public synchronized String updateTaskMap(String parameters,
                                                   String key,
                                                   String value)
         throws DBPersistException
    {
        // Sends three strings under "updateTaskMap" and returns the String value of the reply.
        Invocation invocation = new Invocation("updateTaskMap");
        Result result = null;
        Exception exception = null;
        WebMethodException wmiException = null;
        Document document = null;

        //
        // Add task parameters (if any)
        //
        try {
            // The current parameters string, the key and the value go as arg1, arg2 and arg3 in
            // that order.
            invocation.addParameter("arg1", parameters, "java.lang.String");
            invocation.addParameter("arg2", key, "java.lang.String");
            invocation.addParameter("arg3", value, "java.lang.String");
        } catch (com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException e1)
        {
            e1.printStackTrace();
        }

        try {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null, "Null document from tranceive");
        } catch (IOException e) {
            throw new WMIRuntimeException();
        }

        //
        // Handle exception: convert wmi exception into DBException throw
        //
        if (WMI.isException(document))
        {
            wmiException = new WebMethodException(document);
            try
            {
                exception = wmiException.toException();
            } catch (WmiException we)
            {
                // Fabricate root exception.
                throw new WMIRuntimeException();
            }
            if (exception instanceof DBPersistException)
            {
                throw (DBPersistException) exception;
            } else
            {
                // Unexpected exception - but that's ok, we'll
                // fabricate
                throw new WMIRuntimeException();
            }

            //
            // Handle WMI Result
            //
        } else if (WMI.isResult(document))
        {
            try
            {
                result = new Result(document);
                // A null value is returned as null; a non-String value leads to the null return
                // below through the caught cast failure.
                return (String) result.getValue();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            //
            // Handle anything else - throw WMIRuntimeException
            //
        } else
        {
            throw new WMIRuntimeException();
        }
        // Reached only when the result reply could not be unwrapped.
        return null;
    }

    public synchronized String persistMultiTask(String taskName, String type,
                                                 String createdByProcess,
                                                 String taskClassName,
                                                 String priority,
                                                 long expectedTimeout,
                                                 String description,
                                                 String parameters,
                                                 String expiryDate,
                                                 String[] executionDate,
                                                 String lastSetStatus)
         throws DBPersistException
    {
        // Same as persistTask except that execution dates go as an array, under the operation name
        // "persistMultiTask".
        Invocation invocation = new Invocation("persistMultiTask");
        Result result = null;
        Exception exception = null;
        WebMethodException wmiException = null;
        Document document = null;

        //
        // Add task parameters (if any)
        //
        try {
            invocation.addParameter("arg1", taskName, "java.lang.String");
            invocation.addParameter("arg2", type, "java.lang.String");
            invocation.addParameter("arg3", createdByProcess,"java.lang.String");
            invocation.addParameter("arg4", taskClassName, "java.lang.String");
            invocation.addParameter("arg5", priority, "java.lang.String");
            invocation.addParameter("arg6",(new Long(expectedTimeout)).toString(),"long");
            invocation.addParameter("arg7", description, "java.lang.String");
            invocation.addParameter("arg8", parameters, "java.lang.String");
            invocation.addParameter("arg9", expiryDate, "java.lang.String");
            // addArrayParameter takes an explicit element count; a null array is sent with count
            // 0, so a caller's three dates give count 3 and no dates give 0 without reading length
            // on null.
            invocation.addArrayParameter("arg10", executionDate, "java.lang.String",
                                executionDate == null ? 0 : executionDate.length);
            invocation.addParameter("arg11", lastSetStatus, "java.lang.String");
        } catch (com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException e1)
        {
            e1.printStackTrace();
        }

        try {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null, "Null document from tranceive");
        } catch (IOException e) {
            throw new WMIRuntimeException();
        }

        //
        // Handle exception: convert wmi exception into DBException throw
        //
        if (WMI.isException(document))
        {
            wmiException = new WebMethodException(document);
            try
            {
                exception = wmiException.toException();
            } catch (WmiException we)
            {
                // Fabricate root exception.
                throw new WMIRuntimeException();
            }
            // Only DBPersistException passes through on this path.
            if (exception instanceof DBPersistException)
            {
                throw (DBPersistException) exception;
            } else
            {
                // Unexpected exception - but that's ok, we'll
                // fabricate
                throw new WMIRuntimeException();
            }

            //
            // Handle WMI Result
            //
        } else if (WMI.isResult(document))
        {
            try
            {
                result = new Result(document);
                // The reply value is cast to String; cast failures lead to null.
                return (String) result.getValue();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            //
            // Handle anything else - throw WMIRuntimeException
            //
        } else
        {
            throw new WMIRuntimeException();
        }
        return null;
    }

    public synchronized String updateMultiTask(String taskName, String type,
                                                 String createdByProcess,
                                                 String taskClassName,
                                                 String priority,
                                                 long expectedTimeout,
                                                 String description,
                                                 String parameters,
                                                 String expiryDate,
                                                 String[] executionDate,
                                                 String lastSetStatus)
         throws DBPersistException
    {
        // Mirror of persistMultiTask under "updateMultiTask", with the same argument layout and
        // the same String reply.
        Invocation invocation = new Invocation("updateMultiTask");
        Result result = null;
        Exception exception = null;
        WebMethodException wmiException = null;
        Document document = null;

        //
        // Add task parameters (if any)
        //
        try {
            invocation.addParameter("arg1", taskName, "java.lang.String");
            invocation.addParameter("arg2", type, "java.lang.String");
            invocation.addParameter("arg3", createdByProcess,"java.lang.String");
            invocation.addParameter("arg4", taskClassName, "java.lang.String");
            invocation.addParameter("arg5", priority, "java.lang.String");
            invocation.addParameter("arg6",(new Long(expectedTimeout)).toString(),"long");
            invocation.addParameter("arg7", description, "java.lang.String");
            invocation.addParameter("arg8", parameters, "java.lang.String");
            invocation.addParameter("arg9", expiryDate, "java.lang.String");
            // The same null-safe count as in persistMultiTask: length of the array, or 0 when it
            // is null.
            invocation.addArrayParameter("arg10", executionDate, "java.lang.String",
                                executionDate == null ? 0 : executionDate.length);
            invocation.addParameter("arg11", lastSetStatus, "java.lang.String");
        } catch (com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException e1)
        {
            e1.printStackTrace();
        }

        try {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null, "Null document from tranceive");
        } catch (IOException e) {
            throw new WMIRuntimeException();
        }

        //
        // Handle exception: convert wmi exception into DBException throw
        //
        if (WMI.isException(document))
        {
            wmiException = new WebMethodException(document);
            try
            {
                exception = wmiException.toException();
            } catch (WmiException we)
            {
                // Fabricate root exception.
                throw new WMIRuntimeException();
            }
            if (exception instanceof DBPersistException)
            {
                throw (DBPersistException) exception;
            } else
            {
                // Unexpected exception - but that's ok, we'll
                // fabricate
                throw new WMIRuntimeException();
            }

            //
            // Handle WMI Result
            //
        } else if (WMI.isResult(document))
        {
            try
            {
                result = new Result(document);
                // Cast failures are printed and end in the null return below.
                return (String) result.getValue();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            //
            // Handle anything else - throw WMIRuntimeException
            //
        } else
        {
            throw new WMIRuntimeException();
        }
        // Null only after the result branch failed.
        return null;
    }

    public synchronized String[] readEndpointIDs(String taskID)
      throws DBSyncException {
        try {
            // Unlike the methods above, this one builds the invocation inside a single try, so an
            // unsupported parameter type lands in the catch below instead of being printed and
            // ignored.
            Invocation invocation = new Invocation("readEndpointIDs");
            invocation.addParameter("arg1", taskID, "java.lang.String");
            // The inherited call helper does the send and reply handling; its value is cast here,
            // and a cast failure is also caught below.
            return (String[]) call(invocation, fServerURL);
        } catch (DBSyncException e) {
            // DBSyncException is caught first so it reaches the caller unchanged rather than being
            // absorbed by the broader catch.
            throw e;
        } catch (Exception e) {
            // Every other exception, checked or unchecked, is replaced by a new
            // WMIRuntimeException; a cast failure therefore throws here instead of returning null.
            throw new WMIRuntimeException();
        }
    }

    public synchronized ResultSet readAllTasksOnEndPointofType(String endPointID, String type)
      throws DBSyncException {
        try {
            // The operation name uses a lowercase "of", which makes it a separate remote operation
            // from the one sent by readAllTasksOnEndPointOfType.
            Invocation invocation = new Invocation("readAllTasksOnEndPointofType");
            invocation.addParameter("arg1", endPointID, "java.lang.String");
            invocation.addParameter("arg2", type, "java.lang.String");
            // The value from call is cast to ResultSet; a mismatch becomes WMIRuntimeException
            // through the catch below.
            return (ResultSet) call(invocation, fServerURL);
        } catch (DBSyncException e) {
            throw e;
        } catch (Exception e) {
            // Anything other than DBSyncException is replaced by a fresh WMIRuntimeException,
            // which drops the original exception.
            throw new WMIRuntimeException();
        }
    }

    /**
     * Set only by the constructors and read by every remote method; it is never changed after
     * construction, so all calls from one proxy go to the same address.
     */
    private URL fServerURL;
}
