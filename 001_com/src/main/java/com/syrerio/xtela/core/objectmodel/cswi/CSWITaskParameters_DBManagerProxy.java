/*
 * Stands in for CSWITaskParameters_DBManager by forwarding each database request to
 * CSWITaskParameters_DBManagerServlet instead of running it locally. Every method packs its
 * arguments into an Invocation named after the method, hands it with fServerURL to the inherited
 * call, and casts the reply to its declared return type. The endpoint is fixed when the proxy is
 * constructed, either from a given URL or from the LocalDomain settings. All methods are
 * synchronized on the proxy, so calls through one instance run one at a time. The declared
 * database exception passes through unchanged, and any other exception becomes
 * WMIRuntimeException.
 */
package com.syrerio.xtela.core.objectmodel.cswi;

import com.syrerio.xtela.core.framework.wmi.Invocation;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.security.LocalDomain;
import com.syrerio.xtela.core.util.Assert;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.ResultSet;

/**
 * Client proxy that forwards calls to CSWITaskParameters_DBManagerServlet.
 *
 */
 public class CSWITaskParameters_DBManagerProxy extends CSWITaskParameters_DBManager {


	// endpoint
	private URL fServerURL;

	/**
	 * Parses the text with java.net.URL before delegating, so a malformed or null string fails
	 * here with MalformedURLException and never reaches the other constructor.
	 */
	public CSWITaskParameters_DBManagerProxy(String serverUrl)
		throws MalformedURLException {

		this(new URL(serverUrl));
	}


	/**
	 * Keeps the URL as given; a null URL is reported through Assert.assert_ with the message
	 * shown.
	 */
	public CSWITaskParameters_DBManagerProxy(URL fServerURL) {
		this.fServerURL= fServerURL;
		Assert.assert_(this.fServerURL != null, "Null management server URL");
	}

	/**
	 * Used when no endpoint is supplied: the URL is built from the local domain's protocol and
	 * address.
	 */
	public CSWITaskParameters_DBManagerProxy()
		throws MalformedURLException {
        String servletName = "com.syrerio.xtela.core.objectmodel.cswi.CSWITaskParameters_DBManagerServlet";
		String defaultProtocol = LocalDomain.instance().getDefaultProtocol();
		String url = LocalDomain.instance().getUrl();
		String fullUrl = new StringBuffer(String.valueOf(defaultProtocol)).append("://").append(url).append("/").append(
			servletName).toString();
		fServerURL = new URL(fullUrl);
		Assert.assert_(fServerURL != null, "Null management server URL");
	}

	public synchronized ResultSet readCSWITaskParameters(String uuid)
		throws DBSyncException {
		// Arguments are named arg1, arg2 and so on in signature order, each tagged with its Java
		// type name.
		Invocation invocation = new Invocation("readCSWITaskParameters");
		try {
			invocation.addParameter("arg1", uuid, "java.lang.String");
			// The cast is inside the try, so a reply of another type raises ClassCastException and
			// surfaces as WMIRuntimeException.
			return (ResultSet) call(invocation, fServerURL);
		} catch (DBSyncException e) {
			throw e;
		} catch (Exception e) {
			// The original exception is dropped; WMIRuntimeException is thrown without being
			// declared, so it is an unchecked exception.
			throw new WMIRuntimeException();
		}
	}

	public synchronized String persistCSWITaskParameters(String uuid, String logFileDescriptor, String serverHostname, String serverIpaddress, String serverHardwarePlatform, String serverOperatingSystem, String webserverSoftware, String uriLogFile, String svrClusterDomainName, String logicalServerCluster, String username, String password)
		throws DBPersistException {
		Invocation invocation = new Invocation("persistCSWITaskParameters");
		try {
			// The twelve strings map one to one onto arg1 to arg12, so reordering these lines
			// changes which value travels under which name.
			invocation.addParameter("arg1", uuid, "java.lang.String");
			invocation.addParameter("arg2", logFileDescriptor, "java.lang.String");
			invocation.addParameter("arg3", serverHostname, "java.lang.String");
			invocation.addParameter("arg4", serverIpaddress, "java.lang.String");
			invocation.addParameter("arg5", serverHardwarePlatform, "java.lang.String");
			invocation.addParameter("arg6", serverOperatingSystem, "java.lang.String");
			invocation.addParameter("arg7", webserverSoftware, "java.lang.String");
			invocation.addParameter("arg8", uriLogFile, "java.lang.String");
			invocation.addParameter("arg9", svrClusterDomainName, "java.lang.String");
			invocation.addParameter("arg10", logicalServerCluster, "java.lang.String");
			invocation.addParameter("arg11", username, "java.lang.String");
			invocation.addParameter("arg12", password, "java.lang.String");
			return (String) call(invocation, fServerURL);
		} catch (DBPersistException e) {
			throw e;
		} catch (Exception e) {
			throw new WMIRuntimeException();
		}
	}

	public synchronized int updateCSWITaskParameters(String uuid, String logFileDescriptor, String serverHostname, String serverIpaddress, String serverHardwarePlatform, String serverOperatingSystem, String webserverSoftware, String uriLogFile, String svrClusterDomainName, String logicalServerCluster, String username, String password)
		throws DBPersistException {
		Invocation invocation = new Invocation("updateCSWITaskParameters");
		try {
			invocation.addParameter("arg1", uuid, "java.lang.String");
			invocation.addParameter("arg2", logFileDescriptor, "java.lang.String");
			invocation.addParameter("arg3", serverHostname, "java.lang.String");
			invocation.addParameter("arg4", serverIpaddress, "java.lang.String");
			invocation.addParameter("arg5", serverHardwarePlatform, "java.lang.String");
			invocation.addParameter("arg6", serverOperatingSystem, "java.lang.String");
			invocation.addParameter("arg7", webserverSoftware, "java.lang.String");
			invocation.addParameter("arg8", uriLogFile, "java.lang.String");
			invocation.addParameter("arg9", svrClusterDomainName, "java.lang.String");
			invocation.addParameter("arg10", logicalServerCluster, "java.lang.String");
			invocation.addParameter("arg11", username, "java.lang.String");
			invocation.addParameter("arg12", password, "java.lang.String");
			// A null reply fails when unboxed with NullPointerException, which the catch below
			// turns into WMIRuntimeException.
			return ((Integer) call(invocation, fServerURL)).intValue();
		} catch (DBPersistException e) {
			throw e;
		} catch (Exception e) {
			throw new WMIRuntimeException();
		}
	}

	public synchronized void deleteCSWITaskParameters(String uuid)
		throws DBDeleteException {
		Invocation invocation = new Invocation("deleteCSWITaskParameters");
		try {
			invocation.addParameter("arg1", uuid, "java.lang.String");
			// The reply is discarded, so only an exception tells the caller that the delete
			// failed.
			call(invocation, fServerURL);
		} catch (DBDeleteException e) {
			throw e;
		} catch (Exception e) {
			throw new WMIRuntimeException();
		}
	}

	public synchronized ResultSet readAllTaskParameters()
		throws DBSyncException {
		Invocation invocation = new Invocation("readAllTaskParameters");
		try {
			// No parameters are added; the invocation carries only its name.
			return (ResultSet) call(invocation, fServerURL);
		} catch (DBSyncException e) {
			throw e;
		} catch (Exception e) {
			throw new WMIRuntimeException();
		}
	}


}
