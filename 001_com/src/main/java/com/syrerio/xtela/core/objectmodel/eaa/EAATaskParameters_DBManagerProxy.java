/*
 * Stands in for EAATaskParameters_DBManager by forwarding reads, persists and updates of task
 * parameters to EAATaskParameters_DBManagerServlet. When the management server is not local,
 * EAATaskParameters_DBManager.instance appends that servlet's class name to the management URL and
 * asks DBManager.createProxy for this class, so callers get the proxy through the same singleton.
 * Each method builds an Invocation named after itself and adds its arguments as arg1..argN in
 * signature order, with numbers sent as decimal strings tagged long or int. It then passes the
 * Invocation with fServerURL to the inherited call. Methods are synchronized on the proxy
 * instance.
 */
package com.syrerio.xtela.core.objectmodel.eaa;

import com.syrerio.xtela.core.framework.wmi.Invocation;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.security.LocalDomain;
import com.syrerio.xtela.core.util.Assert;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.ResultSet;

/**
 * Client proxy that forwards calls to EAATaskParameters_DBManagerServlet.
 *
 */
 public class EAATaskParameters_DBManagerProxy extends EAATaskParameters_DBManager {


	// endpoint
	private URL fServerURL;

	/**
	 * A malformed or null string fails in new URL with MalformedURLException before delegating.
	 */
	public EAATaskParameters_DBManagerProxy(String serverUrl)
		throws MalformedURLException {

		this(new URL(serverUrl));
	}


	/**
	 * Keeps the URL unchanged; a null URL is reported through Assert.assert_.
	 */
	public EAATaskParameters_DBManagerProxy(URL fServerURL) {
		this.fServerURL= fServerURL;
		Assert.assert_(this.fServerURL != null, "Null management server URL");
	}

	/**
	 * Builds the endpoint from LocalDomain when none is supplied.
	 */
	public EAATaskParameters_DBManagerProxy()
		throws MalformedURLException {
        String servletName = "com.syrerio.xtela.core.objectmodel.eaa.EAATaskParameters_DBManagerServlet";
		String defaultProtocol = LocalDomain.instance().getDefaultProtocol();
		String url = LocalDomain.instance().getUrl();
		String fullUrl = new StringBuffer(String.valueOf(defaultProtocol)).append("://").append(url).append("/").append(
			servletName).toString();
		fServerURL = new URL(fullUrl);
		Assert.assert_(fServerURL != null, "Null management server URL");
	}

	public synchronized ResultSet readEAATaskParameters(String uuid)
		throws DBSyncException {
		Invocation invocation = new Invocation("readEAATaskParameters");
		try {
			// The UUID is the only argument; a reply that is not a ResultSet fails the cast inside
			// the try and becomes WMIRuntimeException.
			invocation.addParameter("arg1", uuid, "java.lang.String");
			return (ResultSet) call(invocation, fServerURL);
		} catch (DBSyncException e) {
			throw e;
		} catch (Exception e) {
			throw new WMIRuntimeException();
		}
	}

	public synchronized String persistEAATaskParameters(String uuid, String directoryFilters, long minPageSizeFilter, long maxPageSizeFilter, String inetAddrFilters, String MIMETypeFilters, String URIFilters, int requestThrottle, int ANDRelationship)
		throws DBPersistException {
		Invocation invocation = new Invocation("persistEAATaskParameters");
		try {
			invocation.addParameter("arg1", uuid, "java.lang.String");
			invocation.addParameter("arg2", directoryFilters, "java.lang.String");
			// Long.toString yields the decimal text, so a minPageSizeFilter of 1024 travels as the
			// string 1024 tagged long.
			invocation.addParameter("arg3", (new Long(minPageSizeFilter)).toString(), "long");
			invocation.addParameter("arg4", (new Long(maxPageSizeFilter)).toString(), "long");
			invocation.addParameter("arg5", inetAddrFilters, "java.lang.String");
			invocation.addParameter("arg6", MIMETypeFilters, "java.lang.String");
			invocation.addParameter("arg7", URIFilters, "java.lang.String");
			// The two int arguments travel the same way, tagged int.
			invocation.addParameter("arg8", (new Integer(requestThrottle)).toString(), "int");
			invocation.addParameter("arg9", (new Integer(ANDRelationship)).toString(), "int");
			return (String) call(invocation, fServerURL);
		} catch (DBPersistException e) {
			throw e;
		} catch (Exception e) {
			throw new WMIRuntimeException();
		}
	}

	public synchronized int updateEAATaskParameters(String uuid, String directoryFilters, long minPageSizeFilter, long maxPageSizeFilter, String inetAddrFilters, String MIMETypeFilters, String URIFilters, int requestThrottle, int ANDRelationship)
		throws DBPersistException {
		Invocation invocation = new Invocation("updateEAATaskParameters");
		try {
			// Sends the same nine arguments as persist under the same names, so the two argument
			// lists must stay in step.
			invocation.addParameter("arg1", uuid, "java.lang.String");
			invocation.addParameter("arg2", directoryFilters, "java.lang.String");
			invocation.addParameter("arg3", (new Long(minPageSizeFilter)).toString(), "long");
			invocation.addParameter("arg4", (new Long(maxPageSizeFilter)).toString(), "long");
			invocation.addParameter("arg5", inetAddrFilters, "java.lang.String");
			invocation.addParameter("arg6", MIMETypeFilters, "java.lang.String");
			invocation.addParameter("arg7", URIFilters, "java.lang.String");
			invocation.addParameter("arg8", (new Integer(requestThrottle)).toString(), "int");
			invocation.addParameter("arg9", (new Integer(ANDRelationship)).toString(), "int");
			// A null reply throws NullPointerException on unboxing, which the catch turns into
			// WMIRuntimeException.
			return ((Integer) call(invocation, fServerURL)).intValue();
		} catch (DBPersistException e) {
			throw e;
		} catch (Exception e) {
			throw new WMIRuntimeException();
		}
	}

	public synchronized ResultSet readAllTaskParameters()
		throws DBSyncException {
		Invocation invocation = new Invocation("readAllTaskParameters");
		try {
			// Carries no parameters; the servlet's full listing must come back as a ResultSet.
			return (ResultSet) call(invocation, fServerURL);
		} catch (DBSyncException e) {
			throw e;
		} catch (Exception e) {
			throw new WMIRuntimeException();
		}
	}


}
