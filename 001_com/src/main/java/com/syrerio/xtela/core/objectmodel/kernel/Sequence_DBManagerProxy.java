/*
 * Forwards each Sequence_DBManager operation to a remote management server instead of running SQL
 * locally. Each overriding method packs its arguments into an Invocation named after itself and
 * sends it with tranceive to fServerURL. It then turns the XML Document it gets back into a return
 * value or an exception. The base instance() builds this proxy through DBManager.createProxy when
 * the management server is not local, passing the server URL plus the servlet class name.
 * Transport failures and unrecognised replies become WMIRuntimeException, while a remote failure
 * of the method's own declared checked type is rethrown as that type.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

import com.ms.xml.om.Document;
import com.syrerio.xtela.core.framework.wmi.Invocation;
import com.syrerio.xtela.core.framework.wmi.Result;
import com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException;
import com.syrerio.xtela.core.framework.wmi.WMI;
import com.syrerio.xtela.core.framework.wmi.WebMethodException;
import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.util.Assert;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.ResultSet;

/**
 * Client-side proxy that forwards Sequence_DBManager calls to the
 * management server via WMI.
 */
public class Sequence_DBManagerProxy extends Sequence_DBManager
{
    /**
     * Endpoint for every remote call; it is assigned only in the constructors and is the only
     * instance state the forwarding methods read, so they use no lock around their own work,
     * unlike the synchronized local methods.
     */
    private URL fServerURL;

    /**
     * new URL(s) throws MalformedURLException for an unparsable string, which the base instance()
     * catches, logs and turns into WMIRuntimeException.
     */
    public Sequence_DBManagerProxy(String s)
    throws MalformedURLException
    {
        this(new URL(s));
    }

    public Sequence_DBManagerProxy(URL serverURL)
    {
        fServerURL = serverURL;
        // A null URL is rejected here rather than at the first remote call.
        Assert.assert_(fServerURL != null,
                       "Null management server URL");
    }
    
    /**
     * Runs the readSequence query on the server; the server's result value is cast to ResultSet,
     * and if decoding or the cast fails the stack trace is printed and null is returned.
     */
    public ResultSet readSequence(
        java.lang.String name)
        throws com.syrerio.xtela.core.objectmodel.kernel.DBSyncException
    {
        Invocation invocation = new Invocation("readSequence");
        try
        {
            // Parameters are positional names arg1, arg2 with the Java type name as a string; the
            // server side matches the call by these.
            invocation.addParameter("arg1", name,
                                    "java.lang.String");
        }
        catch(UnsupportedParameterTypeException e)
        {
            // If the parameter cannot be added, only the stack trace is printed and the invocation
            // is still sent below.
            e.printStackTrace();
        }

        Document document;
        
        try
        {
            // Blocks on the round trip to the server; the reply is an XML Document describing
            // either a result or an exception.
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null,
                           "Null document from tranceive");
        }
        catch(IOException e)
        {
            // Network or I/O failure is reported as the unchecked WMIRuntimeException, not as the
            // declared DBSyncException.
            throw new WMIRuntimeException();
        }

        // Exception replies are checked first; only a reply that is not an exception is examined
        // as a result.
        if (WMI.isException(document))
        {
            WebMethodException e = new WebMethodException(document);
            try
            {
                // toException rebuilds the exception thrown on the server so its type can be
                // tested.
                Exception underlying = e.toException();
                // Only a server-side DBSyncException keeps its type for the caller; any other
                // remote exception type is hidden behind WMIRuntimeException.
                if (underlying instanceof
                    com.syrerio.xtela.core.objectmodel.kernel.DBSyncException)
                {
                    throw 
                        (com.syrerio.xtela.core.objectmodel.kernel.DBSyncException)
                        underlying;
                }
                else
                {
                    throw new WMIRuntimeException();
                }
            }
            catch(WmiException we)
            {
                // Failure to rebuild the remote exception from the document also ends as
                // WMIRuntimeException.
                throw new WMIRuntimeException();
            }
        }
        else if (WMI.isResult(document))
        {
            try
            {
                Result result = new Result(document);
                return (ResultSet)(result.getValue());
            }
            catch(Exception e)
            {
                e.printStackTrace();
                return null;
            }
        }
        else
        {
            // A reply that is neither an exception nor a result document is treated as a protocol
            // failure.
            throw new WMIRuntimeException();
        }

    }

    /**
     * Inserts the row on the server and returns the row count the server reports; if the reply
     * value cannot be decoded as an Integer, 0 is returned after printing the stack trace.
     */
    public int persistSequence(
        java.lang.String name,
        long val)
        throws com.syrerio.xtela.core.objectmodel.kernel.DBPersistException
    {
        Invocation invocation = new Invocation("persistSequence");
        try
        {
            invocation.addParameter("arg1", name,
                                    "java.lang.String");
            // Numbers travel as decimal text tagged with the primitive type name, e.g. val 42 is
            // sent as "42" with type "long".
            invocation.addParameter("arg2", new Long(val).toString(),
                                    "long");
        }
        catch(UnsupportedParameterTypeException e)
        {
            e.printStackTrace();
        }

        Document document;
        
        try
        {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null,
                           "Null document from tranceive");
        }
        catch(IOException e)
        {
            throw new WMIRuntimeException();
        }

        if (WMI.isException(document))
        {
            WebMethodException e = new WebMethodException(document);
            try
            {
                Exception underlying = e.toException();
                if (underlying instanceof
                    com.syrerio.xtela.core.objectmodel.kernel.DBPersistException)
                {
                    throw 
                        (com.syrerio.xtela.core.objectmodel.kernel.DBPersistException)
                        underlying;
                }
                else
                {
                    throw new WMIRuntimeException();
                }
            }
            catch(WmiException we)
            {
                throw new WMIRuntimeException();
            }
        }
        else if (WMI.isResult(document))
        {
            try
            {
                Result result = new Result(document);
                return ((Integer)(result.getValue())).intValue();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                return 0;
            }
        }
        else
        {
            throw new WMIRuntimeException();
        }

    }

    /**
     * Same exchange as persistSequence but invoking updateSequence; a decoding failure likewise
     * yields 0 rows.
     */
    public int updateSequence(
        java.lang.String name,
        long val)
        throws com.syrerio.xtela.core.objectmodel.kernel.DBPersistException
    {
        Invocation invocation = new Invocation("updateSequence");
        try
        {
            invocation.addParameter("arg1", name,
                                    "java.lang.String");
            invocation.addParameter("arg2", new Long(val).toString(),
                                    "long");
        }
        catch(UnsupportedParameterTypeException e)
        {
            e.printStackTrace();
        }

        Document document;
        
        try
        {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null,
                           "Null document from tranceive");
        }
        catch(IOException e)
        {
            throw new WMIRuntimeException();
        }

        if (WMI.isException(document))
        {
            WebMethodException e = new WebMethodException(document);
            try
            {
                Exception underlying = e.toException();
                if (underlying instanceof
                    com.syrerio.xtela.core.objectmodel.kernel.DBPersistException)
                {
                    throw 
                        (com.syrerio.xtela.core.objectmodel.kernel.DBPersistException)
                        underlying;
                }
                else
                {
                    throw new WMIRuntimeException();
                }
            }
            catch(WmiException we)
            {
                throw new WMIRuntimeException();
            }
        }
        else if (WMI.isResult(document))
        {
            try
            {
                Result result = new Result(document);
                return ((Integer)(result.getValue())).intValue();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                return 0;
            }
        }
        else
        {
            throw new WMIRuntimeException();
        }

    }

    /**
     * Void remote call: a result reply carries nothing the caller needs, so only exception replies
     * change the outcome.
     */
    public void deleteSequence(
        java.lang.String name)
        throws com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException
    {
        Invocation invocation = new Invocation("deleteSequence");
        try
        {
            invocation.addParameter("arg1", name,
                                    "java.lang.String");
        }
        catch(UnsupportedParameterTypeException e)
        {
            e.printStackTrace();
        }

        Document document;
        
        try
        {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null,
                           "Null document from tranceive");
        }
        catch(IOException e)
        {
            throw new WMIRuntimeException();
        }

        if (WMI.isException(document))
        {
            WebMethodException e = new WebMethodException(document);
            try
            {
                Exception underlying = e.toException();
                if (underlying instanceof
                    com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException)
                {
                    throw 
                        (com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException)
                        underlying;
                }
                else
                {
                    throw new WMIRuntimeException();
                }
            }
            catch(WmiException we)
            {
                throw new WMIRuntimeException();
            }
        }
        else if (WMI.isResult(document))
        {
            try
            {
                // The Result is built only so that a malformed result document is reported by a
                // printed stack trace; its value is discarded.
                Result result = new Result(document);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            throw new WMIRuntimeException();
        }

    }

    /**
     * Sends incrval as a single remote call, so the read, add and update transaction runs on the
     * server. Unlike readSequence and persistSequence, a result that cannot be decoded as a Long
     * throws WMIRuntimeException instead of returning a default.
     */
    public long incrval(
        java.lang.String name,
        int incr)
        throws com.syrerio.xtela.core.objectmodel.kernel.DBPersistException
    {
        Invocation invocation = new Invocation("incrval");
        try
        {
            invocation.addParameter("arg1", name,
                                    "java.lang.String");
            // A negative incr is sent as signed text, e.g. -3 becomes "-3" tagged "int".
            invocation.addParameter("arg2", new Integer(incr).toString(),
                                    "int");
        }
        catch(UnsupportedParameterTypeException e)
        {
            e.printStackTrace();
        }

        Document document;
        
        try
        {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null,
                           "Null document from tranceive");
        }
        catch(IOException e)
        {
            throw new WMIRuntimeException();
        }

        if (WMI.isException(document))
        {
            WebMethodException e = new WebMethodException(document);
            try
            {
                Exception underlying = e.toException();
                if (underlying instanceof
                    com.syrerio.xtela.core.objectmodel.kernel.DBPersistException)
                {
                    throw 
                        (com.syrerio.xtela.core.objectmodel.kernel.DBPersistException)
                        underlying;
                }
                else
                {
                    throw new WMIRuntimeException();
                }
            }
            catch(WmiException we)
            {
                throw new WMIRuntimeException();
            }
        }
        else if (WMI.isResult(document))
        {
            try
            {
                Result result = new Result(document);
                return ((Long)(result.getValue())).longValue();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                throw new WMIRuntimeException();
            }
        }
        else
        {
            throw new WMIRuntimeException();
        }

    }

    /**
     * Overrides the base nextval, which calls incrval, with its own remote nextval call. The base
     * nextValStr calls nextval through normal virtual dispatch, so on a proxy it also goes through
     * this method.
     */
    public long nextval(
        java.lang.String name)
        throws com.syrerio.xtela.core.objectmodel.kernel.DBPersistException
    {
        Invocation invocation = new Invocation("nextval");
        try
        {
            invocation.addParameter("arg1", name,
                                    "java.lang.String");
        }
        catch(UnsupportedParameterTypeException e)
        {
            e.printStackTrace();
        }

        Document document;
        
        try
        {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null,
                           "Null document from tranceive");
        }
        catch(IOException e)
        {
            throw new WMIRuntimeException();
        }

        if (WMI.isException(document))
        {
            WebMethodException e = new WebMethodException(document);
            try
            {
                Exception underlying = e.toException();
                if (underlying instanceof
                    com.syrerio.xtela.core.objectmodel.kernel.DBPersistException)
                {
                    throw 
                        (com.syrerio.xtela.core.objectmodel.kernel.DBPersistException)
                        underlying;
                }
                else
                {
                    throw new WMIRuntimeException();
                }
            }
            catch(WmiException we)
            {
                throw new WMIRuntimeException();
            }
        }
        else if (WMI.isResult(document))
        {
            try
            {
                Result result = new Result(document);
                return ((Long)(result.getValue())).longValue();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                throw new WMIRuntimeException();
            }
        }
        else
        {
            throw new WMIRuntimeException();
        }

    }

    /**
     * Also forwarded as its own remote call rather than through incrval; the value returned is
     * whatever the server's nextNvals produced, cast to Long.
     */
    public long nextNvals(
        java.lang.String name,
        int count)
        throws com.syrerio.xtela.core.objectmodel.kernel.DBPersistException
    {
        Invocation invocation = new Invocation("nextNvals");
        try
        {
            invocation.addParameter("arg1", name,
                                    "java.lang.String");
            // count is sent as decimal text tagged "int", e.g. reserving 10 values sends "10".
            invocation.addParameter("arg2", new Integer(count).toString(),
                                    "int");
        }
        catch(UnsupportedParameterTypeException e)
        {
            e.printStackTrace();
        }

        Document document;
        
        try
        {
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null,
                           "Null document from tranceive");
        }
        catch(IOException e)
        {
            throw new WMIRuntimeException();
        }

        if (WMI.isException(document))
        {
            WebMethodException e = new WebMethodException(document);
            try
            {
                Exception underlying = e.toException();
                if (underlying instanceof
                    com.syrerio.xtela.core.objectmodel.kernel.DBPersistException)
                {
                    throw 
                        (com.syrerio.xtela.core.objectmodel.kernel.DBPersistException)
                        underlying;
                }
                else
                {
                    throw new WMIRuntimeException();
                }
            }
            catch(WmiException we)
            {
                throw new WMIRuntimeException();
            }
        }
        else if (WMI.isResult(document))
        {
            try
            {
                Result result = new Result(document);
                return ((Long)(result.getValue())).longValue();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                throw new WMIRuntimeException();
            }
        }
        else
        {
            throw new WMIRuntimeException();
        }

    }

} // END class:  Sequence_DBManagerProxy
