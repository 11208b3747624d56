/*
 * Stands in for EndPoint_DBManager where the management server is remote. Each data method packs
 * its arguments into an Invocation named after the method, sends it with call to fServerURL and
 * casts the reply to the declared return type. A DBSyncException or DBPersistException that comes
 * back is rethrown unchanged, so callers see the same checked exceptions as with the local
 * manager; any other failure becomes WMIRuntimeException. The URL is fixed by whichever
 * constructor ran and is never reassigned.
 */
package com.syrerio.xtela.core.objectmodel.resources;

import com.syrerio.xtela.core.framework.wmi.Invocation;
import com.syrerio.xtela.core.framework.wmi.WMI;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.security.LocalDomain;
import com.syrerio.xtela.core.util.Assert;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.ResultSet;

/**
 * Proxies EndPoint_DBManager method calls over WMI to the
 * EndPoint_DBManagerServlet on the management server.
 */

public class EndPoint_DBManagerProxy extends EndPoint_DBManager {
    /**
     * Target of every call this proxy makes.
     */
    private URL fServerURL;


    /**
     * Parses the text first, so a malformed string throws before any field is set.
     */
    public EndPoint_DBManagerProxy(String serverUrl) throws MalformedURLException {

        this(new URL(serverUrl));
    }

    public EndPoint_DBManagerProxy(URL serverUrl) {

        fServerURL = serverUrl;
        // This check matters mainly for this constructor, which accepts a URL object that may be
        // null.
        Assert.assert_(fServerURL != null, "Null management server URL");
    }

    public EndPoint_DBManagerProxy() throws MalformedURLException {

        String servlet = "com.syrerio.xtela.core.objectmodel.resources.EndPoint_DBManagerServlet";

        String protocol = LocalDomain.instance().getDefaultProtocol();
        String host = LocalDomain.instance().getUrl();
        String url = protocol + "://" + host + "/" + servlet;
        fServerURL = new URL(url);
        // Cannot fail here, because new URL either returns an object or throws.
        Assert.assert_(fServerURL != null, "Null management server URL");
    }

    /**
     * Shared by persist and update. Parameters are named arg1 to arg16 in the order of
     * EndPoint_DBManager's signature: arg9 is the certificate id, arg11 the created time and arg12
     * the features. Numbers travel as decimal text tagged with their Java type, so created = 1500
     * is sent as "1500" tagged "long".
     */
    private Invocation endPointInvocation(String method, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8, int arg9, String arg10, long arg11, int arg12, String arg13, String arg14, String arg15, String arg16) throws Exception {
        Invocation inv = new Invocation(method);
        inv.addParameter("arg1", arg1, "java.lang.String");
        inv.addParameter("arg2", arg2, "java.lang.String");
        inv.addParameter("arg3", arg3, "java.lang.String");
        inv.addParameter("arg4", arg4, "java.lang.String");
        inv.addParameter("arg5", arg5, "java.lang.String");
        inv.addParameter("arg6", arg6, "java.lang.String");
        inv.addParameter("arg7", arg7, "java.lang.String");
        inv.addParameter("arg8", arg8, "java.lang.String");
        inv.addParameter("arg9", (new Integer(arg9)).toString(), "int");
        inv.addParameter("arg10", arg10, "java.lang.String");
        inv.addParameter("arg11", (new Long(arg11)).toString(), "long");
        inv.addParameter("arg12", (new Integer(arg12)).toString(), "int");
        inv.addParameter("arg13", arg13, "java.lang.String");
        inv.addParameter("arg14", arg14, "java.lang.String");
        inv.addParameter("arg15", arg15, "java.lang.String");
        inv.addParameter("arg16", arg16, "java.lang.String");
        return inv;
    }

    public synchronized ResultSet readEndPoint(String arg1) throws DBSyncException {
        try {
            Invocation inv = new Invocation("readEndPoint");
            inv.addParameter("arg1", arg1, "java.lang.String");
            return (ResultSet) call(inv, fServerURL);
        } catch (DBSyncException e) {
            // Passed through as-is so the caller's handling of a local failure also covers a
            // remote one.
            throw e;
        } catch (Exception e) {
            // Any other failure, including network errors, loses its detail here.
            throw new WMIRuntimeException();
        }
    }

    public synchronized ResultSet readAllEndPoints() throws DBSyncException {
        try {
            return (ResultSet) call(new Invocation("readAllEndPoints"), fServerURL);
        } catch (DBSyncException e) {
            throw e;
        } catch (Exception e) {
            throw new WMIRuntimeException();
        }
    }

    public synchronized ResultSet readEndPoints(String[] arg1) throws DBSyncException {
        try {
            Invocation inv = new Invocation("readEndPoints");
            // The array is sent with its length. A null array throws NullPointerException at
            // arg1.length, which the generic handler turns into WMIRuntimeException.
            inv.addArrayParameter("arg1", arg1, "java.lang.String", arg1.length);
            return (ResultSet) call(inv, fServerURL);
        } catch (DBSyncException e) {
            throw e;
        } catch (Exception e) {
            throw new WMIRuntimeException();
        }
    }

    public synchronized String persistEndPoint(String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8, int arg9, String arg10, long arg11, int arg12, String arg13, String arg14, String arg15, String arg16) throws DBPersistException {
        try {
            return (String) call(endPointInvocation("persistEndPoint", arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12, arg13, arg14, arg15, arg16), fServerURL);
        } catch (DBPersistException e) {
            throw e;
        } catch (Exception e) {
            throw new WMIRuntimeException();
        }
    }

    public synchronized int updateEndPoint(String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8, int arg9, String arg10, long arg11, int arg12, String arg13, String arg14, String arg15, String arg16) throws DBPersistException {
        try {
            // The reply is expected as an Integer and unboxed. A null reply would throw
            // NullPointerException, which also ends as WMIRuntimeException.
            return ((Integer) call(endPointInvocation("updateEndPoint", arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12, arg13, arg14, arg15, arg16), fServerURL)).intValue();
        } catch (DBPersistException e) {
            throw e;
        } catch (Exception e) {
            throw new WMIRuntimeException();
        }
    }
}
