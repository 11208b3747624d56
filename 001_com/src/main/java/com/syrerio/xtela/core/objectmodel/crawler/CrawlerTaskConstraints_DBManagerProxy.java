package com.syrerio.xtela.core.objectmodel.crawler;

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
 * Proxy used to access the crawler task constraints data on the management
 * server.
 * 
 */
public class CrawlerTaskConstraints_DBManagerProxy extends CrawlerTaskConstraints_DBManager {
    /**
     * Endpoint for every invocation; a constructor assigns it once and all operations read it
     * without changing it.
     */
    private URL fServerURL; // DB manager servlet on the management server

    /**
     * Sets the URL for the management server.
     * 
     * @param serverURL
     *            the url of the management server
     */
    public CrawlerTaskConstraints_DBManagerProxy(String serverURL) throws MalformedURLException {
        // Delegating keeps the null check in one constructor; a malformed string fails here with
        // MalformedURLException before any field is set.
        this(new URL(serverURL));
    }

    /**
     * Sets the URL for the management server.
     * 
     * @param serverURL
     *            the url of the management server
     */
    public CrawlerTaskConstraints_DBManagerProxy(URL serverURL) {
        fServerURL = serverURL;
        Assert.assert_(fServerURL != null, "Null management server URL");
    }

    /**
     * Sets the URL for the management server.
     * 
     * @exception MalformedURLException
     *                If cannot create URL for managment server.
     */
    public CrawlerTaskConstraints_DBManagerProxy() throws MalformedURLException {
        String servlet = "com.syrerio.xtela.core.objectmodel.crawler."
                + "CrawlerTaskConstraints_DBManagerServlet";
        String protocol = LocalDomain.instance().getDefaultProtocol();
        String server = LocalDomain.instance().getUrl();
        String fullServer = protocol + "://" + server + "/" + servlet;
        fServerURL = new URL(fullServer);
        Assert.assert_(fServerURL != null, "Null management server URL");
    }

    /**
     * @see CrawlerTaskConstraints_DBManager#readCrawlerTaskConstraints
     */
    public synchronized ResultSet readCrawlerTaskConstraints(java.lang.String taskID_)
            throws com.syrerio.xtela.core.objectmodel.kernel.DBSyncException {
        // The invocation name selects the remote operation and matches this method's name.
        Invocation invoc = new Invocation("readCrawlerTaskConstraints");

        try {
            // Parameters travel by position name plus a type name string that tells the receiver
            // how to read the value.
            invoc.addParameter("arg1", taskID_, "java.lang.String");
        } catch (UnsupportedParameterTypeException upte) {
            // A rejected parameter is only logged, so the request is still sent without it.
            upte.printStackTrace();
        }

        Document replyDoc;

        try {
            // Blocking round trip to the server; an IOException becomes the unchecked
            // WMIRuntimeException, so network failures never surface as DBSyncException.
            replyDoc = invoc.tranceive(fServerURL);
            Assert.assert_(replyDoc != null, "Null document from tranceive");
        } catch (IOException ioe) {
            throw new WMIRuntimeException();
        }

        // The exception check runs before the result check, so a reply marked as an exception is
        // never unwrapped as a value.
        if (WMI.isException(replyDoc)) {
            WebMethodException wme = new WebMethodException(replyDoc);
            try {
                // toException rebuilds the server-side exception; only a DBSyncException reaches
                // the caller with its own type, and any other type, or a failure to rebuild it
                // (WmiException), ends as WMIRuntimeException.
                Exception ex = wme.toException();

                if (ex instanceof DBSyncException) {
                    throw (DBSyncException) ex;
                }
                throw new WMIRuntimeException();
            } catch (WmiException we) {
                throw new WMIRuntimeException();
            }
        }

        if (WMI.isResult(replyDoc)) {
            Result result;

            try {
                result = new Result(replyDoc);
                // The value is cast to ResultSet; if parsing the reply or the cast fails, the
                // trace is printed and the method returns null, so callers must allow for a null
                // result.
                return (ResultSet) result.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // Reached only when the reply is neither an exception nor a result.
        throw new WMIRuntimeException();
    }

    /**
     * @see CrawlerTaskConstraints_DBManager#persistCrawlerTaskConstraints
     */
    public synchronized java.lang.String persistCrawlerTaskConstraints(java.lang.String taskID_,
            int tZero_, int tNPlus1_, java.lang.String excDirVector_, java.lang.String excFileTypeVector_,
            java.lang.String incFileTypeVector_)
            throws com.syrerio.xtela.core.objectmodel.kernel.DBPersistException {
        Invocation invoc = new Invocation("persistCrawlerTaskConstraints");

        try {
            invoc.addParameter("arg1", taskID_, "java.lang.String");
            // Ints are sent as decimal strings tagged "int"; for example tZero_ of 5 travels as
            // "5" and the receiver parses it by the type tag.
            invoc.addParameter("arg2", new Integer(tZero_).toString(), "int");
            invoc.addParameter("arg3", new Integer(tNPlus1_).toString(), "int");
            // The three vector arguments are passed as plain strings with no encoding applied
            // here, so their format is whatever the caller and server agree on.
            invoc.addParameter("arg4", excDirVector_, "java.lang.String");
            invoc.addParameter("arg5", excFileTypeVector_, "java.lang.String");
            invoc.addParameter("arg6", incFileTypeVector_, "java.lang.String");
        } catch (UnsupportedParameterTypeException upte) {
            upte.printStackTrace();
        }

        Document replyDoc;

        try {
            replyDoc = invoc.tranceive(fServerURL);
            Assert.assert_(replyDoc != null, "Null document from tranceive");
        } catch (IOException ioe) {
            throw new WMIRuntimeException();
        }

        if (WMI.isException(replyDoc)) {
            WebMethodException wme = new WebMethodException(replyDoc);
            try {
                Exception ex = wme.toException();

                // Only DBPersistException is let through with its type, matching this method's
                // throws clause; everything else becomes WMIRuntimeException.
                if (ex instanceof DBPersistException) {
                    throw (DBPersistException) ex;
                }
                throw new WMIRuntimeException();
            } catch (WmiException we) {
                throw new WMIRuntimeException();
            }
        }

        if (WMI.isResult(replyDoc)) {
            Result result;

            try {
                result = new Result(replyDoc);
                // The server's String reply is returned; a parse or cast failure is logged and
                // yields null instead.
                return (java.lang.String) result.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        throw new WMIRuntimeException();
    }

    /**
     * @see CrawlerTaskConstraints_DBManager#updateCrawlerTaskConstraints
     */
    public synchronized int updateCrawlerTaskConstraints(java.lang.String taskID_, int tZero_,
            int tNPlus1_, java.lang.String excDirVector_, java.lang.String excFileTypeVector_,
            java.lang.String incFileTypeVector_)
            throws com.syrerio.xtela.core.objectmodel.kernel.DBPersistException {
        Invocation invoc = new Invocation("updateCrawlerTaskConstraints");

        try {
            invoc.addParameter("arg1", taskID_, "java.lang.String");
            // Same positional layout as persistCrawlerTaskConstraints, so both operations send
            // identical argument lists under different invocation names.
            invoc.addParameter("arg2", new Integer(tZero_).toString(), "int");
            invoc.addParameter("arg3", new Integer(tNPlus1_).toString(), "int");
            invoc.addParameter("arg4", excDirVector_, "java.lang.String");
            invoc.addParameter("arg5", excFileTypeVector_, "java.lang.String");
            invoc.addParameter("arg6", incFileTypeVector_, "java.lang.String");
        } catch (UnsupportedParameterTypeException upte) {
            upte.printStackTrace();
        }

        Document replyDoc;

        try {
            replyDoc = invoc.tranceive(fServerURL);
            Assert.assert_(replyDoc != null, "Null document from tranceive");
        } catch (IOException ioe) {
            throw new WMIRuntimeException();
        }

        if (WMI.isException(replyDoc)) {
            WebMethodException wme = new WebMethodException(replyDoc);
            try {
                Exception ex = wme.toException();

                // Update failures are reported with the same DBPersistException type as persist
                // failures.
                if (ex instanceof DBPersistException) {
                    throw (DBPersistException) ex;
                }
                throw new WMIRuntimeException();
            } catch (WmiException we) {
                throw new WMIRuntimeException();
            }
        }

        if (WMI.isResult(replyDoc)) {
            Result result;

            try {
                result = new Result(replyDoc);
                // The reply value is unboxed from Integer; if that fails the method logs and
                // returns 0, the same value a genuine result of 0 would give.
                return ((Integer) result.getValue()).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        throw new WMIRuntimeException();
    }

    /**
     * @see CrawlerTaskConstraints_DBManager#deleteCrawlerTaskConstraints
     */
    public synchronized void deleteCrawlerTaskConstraints(java.lang.String taskID_)
            throws com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException {
        Invocation invoc = new Invocation("deleteCrawlerTaskConstraints");

        try {
            // The task ID is the only key sent, so the server decides which constraints to remove
            // from it alone.
            invoc.addParameter("arg1", taskID_, "java.lang.String");
        } catch (UnsupportedParameterTypeException upte) {
            upte.printStackTrace();
        }

        Document replyDoc;

        try {
            replyDoc = invoc.tranceive(fServerURL);
            Assert.assert_(replyDoc != null, "Null document from tranceive");
        } catch (IOException ioe) {
            throw new WMIRuntimeException();
        }

        if (WMI.isException(replyDoc)) {
            WebMethodException wme = new WebMethodException(replyDoc);
            try {
                Exception ex = wme.toException();

                // DBDeleteException is the one remote type rethrown as is; other remote exceptions
                // become WMIRuntimeException.
                if (ex instanceof DBDeleteException) {
                    throw (DBDeleteException) ex;
                }
                throw new WMIRuntimeException();
            } catch (WmiException we) {
                throw new WMIRuntimeException();
            }
        }

        if (WMI.isResult(replyDoc)) {
            Result result;

            try {
                // A result reply signals success; its content is not returned, and a failure to
                // parse it is only logged before the method returns normally.
                result = new Result(replyDoc);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        throw new WMIRuntimeException();
    }

    /**
     * @see CrawlerTaskConstraints_DBManager#readAllTaskConstraints
     */
    public synchronized ResultSet readAllTaskConstraints()
            throws com.syrerio.xtela.core.objectmodel.kernel.DBSyncException {
        // No parameters are added, so the invocation goes out with an empty argument list.
        Invocation invoc = new Invocation("readAllTaskConstraints");

        Document replyDoc;

        try {
            replyDoc = invoc.tranceive(fServerURL);
            Assert.assert_(replyDoc != null, "Null document from tranceive");
        } catch (IOException ioe) {
            throw new WMIRuntimeException();
        }

        if (WMI.isException(replyDoc)) {
            WebMethodException wme = new WebMethodException(replyDoc);
            try {
                Exception ex = wme.toException();

                // Like readCrawlerTaskConstraints, only DBSyncException is passed to the caller
                // with its type.
                if (ex instanceof DBSyncException) {
                    throw (DBSyncException) ex;
                }
                throw new WMIRuntimeException();
            } catch (WmiException we) {
                throw new WMIRuntimeException();
            }
        }

        if (WMI.isResult(replyDoc)) {
            Result result;

            try {
                result = new Result(replyDoc);
                // Returns the server's ResultSet, or null after logging if unwrapping or the cast
                // fails.
                return (ResultSet) result.getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // A reply that is neither an exception nor a result is treated as a protocol failure.
        throw new WMIRuntimeException();
    }

}
