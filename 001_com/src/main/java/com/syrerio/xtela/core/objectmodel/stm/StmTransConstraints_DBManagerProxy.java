/*
 * Forwards StmTransConstraints_DBManager calls to a remote servlet instead of querying a database.
 * Each override packs its arguments into an Invocation named after the method and sends it with
 * tranceive to fServerURL, then decodes the document that comes back. Arguments are named arg1,
 * arg2 and so on in parameter order, and numbers travel as decimal strings tagged "long" or "int".
 * An exception reply is rethrown if it is the method's declared checked exception, and any other
 * exception reply becomes WMIRuntimeException. A result reply is cast to the return type, while an
 * unrecognised reply or an IOException becomes WMIRuntimeException.
 */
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
 * Proxy class for StmTransConstraints_DBManager
 * @see StmTransConstraints_DBManager
 */
public class StmTransConstraints_DBManagerProxy extends StmTransConstraints_DBManager
{
    /**
     * Set once by whichever constructor runs, and used as the target of every tranceive call.
     */
    private URL fServerURL;

    /**
     * A malformed string propagates as MalformedURLException before the URL constructor is
     * reached.
     */
    public StmTransConstraints_DBManagerProxy(String serverUrl) throws MalformedURLException
    {
        this(new URL(serverUrl));
    }

    /**
     * Server url given
     */
    public StmTransConstraints_DBManagerProxy(URL fServerURL)
    {
        this.fServerURL = fServerURL;
        Assert.assert_(this.fServerURL != null ,"Null management server URL");
    }

    public StmTransConstraints_DBManagerProxy() throws MalformedURLException
    {
        String servletName = "com.syrerio.xtela.core.objectmodel.stm.StmTransConstraints_DBManagerServlet";

        String defaultProtocol = LocalDomain.instance().getDefaultProtocol();
        String url = LocalDomain.instance().getUrl();
        String serverUrl =  defaultProtocol +  "://" + url + "/" + servletName;
        fServerURL = new URL(serverUrl);
        Assert.assert_(fServerURL != null , "Null management server URL");
    }


    /**
     * Remote form of the read by UUID; the server's DBSyncException reaches the caller unchanged.
     */
    public synchronized ResultSet readStmTransConstraints
      (String p_UUID) 
        throws DBSyncException 
    {
        Invocation invocation = new Invocation("readStmTransConstraints");
        try
        {
                invocation.addParameter("arg1", p_UUID, "java.lang.String");
        }
        catch (UnsupportedParameterTypeException e)
        {
            // The error is printed and swallowed, so the request is still sent with whatever
            // parameters were added before the failure.
            e.printStackTrace();
        }
        Document document;
        try
        {
            // Sends the request and blocks until the reply document arrives; an I/O failure
            // becomes the unchecked WMIRuntimeException.
            document = invocation.tranceive(fServerURL);
            Assert.assert_(document != null, "Null document from tranceive");	
        }
        catch (IOException e)
        {
            throw new WMIRuntimeException();
        }
        // An exception document is checked first; only if it is not one does the method look for a
        // result.
        if (WMI.isException(document))
        {
            WebMethodException e = new WebMethodException(document);
            try
            {
                // Rebuilds the server-side exception from the document, so its type can be
                // compared with the declared exception.
                Exception e1 = e.toException();
                if (e1 instanceof DBSyncException)
                {
                    throw (DBSyncException)e1;
                }
                else
                {
                    throw new WMIRuntimeException();
                }
            }
            catch (WmiException e1)
            {
                // Raised when the exception document cannot be turned back into an exception.
                throw new WMIRuntimeException();
            }
        }
        else if (WMI.isResult(document))
        {
            try
            {
                // The result value is cast to ResultSet. Any failure while decoding or casting is
                // printed, and null is returned instead of an exception.
                return (ResultSet)(new Result(document)).getValue();
            }
            catch (java.lang.Exception e)
            {
                e.printStackTrace();
                return null;
            }
        }
        else
        {
            // A document that is neither an exception nor a result is treated as a protocol
            // failure.
            throw new WMIRuntimeException();
        }
    }

    /**
     * Remote form of the insert; the return value is whatever String the server puts in the
     * result.
     */
    public synchronized String persistStmTransConstraints
      (String p_UUID, String p_StmTaskConstrId, String p_searchStringAffirmList, String p_searchStringViolateList, String p_responseCodeList, long p_serviceTimeConstraint, long p_roundTripTimeConstraint, int p_transIndex) 
        throws DBPersistException 
    {
        Invocation invocation = new Invocation("persistStmTransConstraints");
        try
        {
                invocation.addParameter("arg1", p_UUID, "java.lang.String");
		invocation.addParameter("arg2", p_StmTaskConstrId, "java.lang.String");
		invocation.addParameter("arg3", p_searchStringAffirmList, "java.lang.String");
		invocation.addParameter("arg4", p_searchStringViolateList, "java.lang.String");
		invocation.addParameter("arg5", p_responseCodeList, "java.lang.String");
		// Numbers are sent as decimal text with a type tag; for example, 1500 becomes "1500"
		// tagged "long", so the server can parse it back into that type.
		invocation.addParameter("arg6", new Long(p_serviceTimeConstraint).toString(), "long");
		invocation.addParameter("arg7", new Long(p_roundTripTimeConstraint).toString(), "long");
                invocation.addParameter("arg8", new Integer(p_transIndex).toString(), "int");
        }
        catch (UnsupportedParameterTypeException e)
        {
            e.printStackTrace();
        }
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
            WebMethodException e = new WebMethodException(document);
            try
            {
                Exception e1 = e.toException();
                if (e1 instanceof DBPersistException)
                {
                    // Only DBPersistException passes through, matching the declared exception of
                    // the local persist method.
                    throw (DBPersistException)e1;
                }
                else
                {
                    throw new WMIRuntimeException();
                }
            }
            catch (WmiException e1)
            {
                throw new WMIRuntimeException();
            }
        }
        else if (WMI.isResult(document))
        {
            try
            {
                return (String)(new Result(document)).getValue();
            }
            catch (java.lang.Exception e)
            {
                e.printStackTrace();
                // A result that cannot be decoded yields null rather than a UUID.
                return null;
            }
        }
        else
        {
            throw new WMIRuntimeException();
        }
    }

    /**
     * Remote form of the update, which returns the row count that the server reports.
     */
    public synchronized int updateStmTransConstraints
      (String p_UUID, String p_StmTaskConstrId, String p_searchStringAffirmList, String p_searchStringViolateList, String p_responseCodeList, long p_serviceTimeConstraint, long p_roundTripTimeConstraint, int p_transIndex) 
        throws DBPersistException 
    {
        Invocation invocation = new Invocation("updateStmTransConstraints");
        try
        {
                invocation.addParameter("arg1", p_UUID, "java.lang.String");
		invocation.addParameter("arg2", p_StmTaskConstrId, "java.lang.String");
		invocation.addParameter("arg3", p_searchStringAffirmList, "java.lang.String");
		invocation.addParameter("arg4", p_searchStringViolateList, "java.lang.String");
		invocation.addParameter("arg5", p_responseCodeList, "java.lang.String");
		invocation.addParameter("arg6", new Long(p_serviceTimeConstraint).toString(), "long");
		invocation.addParameter("arg7", new Long(p_roundTripTimeConstraint).toString(), "long");
                invocation.addParameter("arg8", new Integer(p_transIndex).toString(), "int");
        }
        catch (UnsupportedParameterTypeException e)
        {
            e.printStackTrace();
        }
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
            WebMethodException e = new WebMethodException(document);
            try
            {
                Exception e1 = e.toException();
                if (e1 instanceof DBPersistException)
                {
                    throw (DBPersistException)e1;
                }
                else
                {
                    throw new WMIRuntimeException();
                }
            }
            catch (WmiException e1)
            {
                throw new WMIRuntimeException();
            }
        }
        else if (WMI.isResult(document))
        {
            try
            {
                // The result must arrive as an Integer, which is then unboxed to int.
                return ((Integer)(new Result(document)).getValue()).intValue();
            }
            catch (java.lang.Exception e)
            {
                e.printStackTrace();
                // A decoding failure returns 0, which the caller cannot tell apart from an update
                // that matched no row.
                return 0;
            }
        }
        else
        {
            throw new WMIRuntimeException();
        }
    }

    /**
     * Remote form of the delete, which passes a DBDeleteException from the server through to the
     * caller.
     */
    public synchronized void deleteStmTransConstraints
      (String p_UUID) 
        throws DBDeleteException
    {
        Invocation invocation = new Invocation("deleteStmTransConstraints");
        try
        {
                invocation.addParameter("arg1", p_UUID, "java.lang.String");
        }
        catch (UnsupportedParameterTypeException e)
        {
            e.printStackTrace();
        }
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
            WebMethodException e = new WebMethodException(document);
            try
            {
                Exception e1 = e.toException();
                if (e1 instanceof DBDeleteException)
                {
                    throw (DBDeleteException)e1;
                }
                else
                {
                    throw new WMIRuntimeException();
                }
            }
            catch (WmiException e1)
            {
                throw new WMIRuntimeException();
            }
        }
        else if (WMI.isResult(document))
        {
            try
            {
                // The Result is built only to parse the reply, and its value is ignored because
                // the method returns nothing.
                new Result(document);
            }
            catch (java.lang.Exception e)
            {
                // A parse failure is printed and ignored, so the delete still returns normally.
                e.printStackTrace();
            }
        }
        else
        {
            throw new WMIRuntimeException();
        }
    }

    /**
     * Remote form of the read by constraint id and transaction index.
     */
    public synchronized ResultSet readStmTransConstraintsByIndex
      (String p_StmTaskConstrId, int p_transIndex) 
        throws DBSyncException 
    {
        Invocation invocation = new Invocation("readStmTransConstraintsByIndex");
        try
        {
                invocation.addParameter("arg1", p_StmTaskConstrId, "java.lang.String");
                // The index is sent as decimal text tagged "int"; for example, index 3 is sent as
                // "3".
                invocation.addParameter("arg2", new Integer(p_transIndex).toString(), "int");
        }
        catch (UnsupportedParameterTypeException e)
        {
            e.printStackTrace();
        }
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
            WebMethodException e = new WebMethodException(document);
            try
            {
                Exception e1 = e.toException();
                // Only DBSyncException passes through unchanged, and any other server-side
                // exception becomes WMIRuntimeException.
                if (e1 instanceof DBSyncException)
                {
                    throw (DBSyncException)e1;
                }
                else
                {
                    throw new WMIRuntimeException();
                }
            }
            catch (WmiException e1)
            {
                throw new WMIRuntimeException();
            }
        }
        else if (WMI.isResult(document))
        {
            try
            {
                return (ResultSet)(new Result(document)).getValue();
            }
            catch (java.lang.Exception e)
            {
                e.printStackTrace();
                // As in the other reads, a result that cannot be decoded gives null instead of a
                // ResultSet.
                return null;
            }
        }
        else
        {
            throw new WMIRuntimeException();
        }
    }

    /**
     * Remote form of the read of all rows for one task constraint id.
     */
    public synchronized ResultSet readStmTransConstraintsByID
      (String p_StmTaskConstrId) 
        throws DBSyncException 
    {
        Invocation invocation = new Invocation("readStmTransConstraintsByID");
        try
        {
                invocation.addParameter("arg1", p_StmTaskConstrId, "java.lang.String");
        }
        catch (UnsupportedParameterTypeException e)
        {
            e.printStackTrace();
        }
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
            WebMethodException e = new WebMethodException(document);
            try
            {
                Exception e1 = e.toException();
                if (e1 instanceof DBSyncException)
                {
                    throw (DBSyncException)e1;
                }
                else
                {
                    throw new WMIRuntimeException();
                }
            }
            catch (WmiException e1)
            {
                throw new WMIRuntimeException();
            }
        }
        else if (WMI.isResult(document))
        {
            try
            {
                // The value is cast to ResultSet, so a reply holding any other type falls to the
                // catch block and returns null.
                return (ResultSet)(new Result(document)).getValue();
            }
            catch (java.lang.Exception e)
            {
                e.printStackTrace();
                return null;
            }
        }
        else
        {
            throw new WMIRuntimeException();
        }
    }

}
