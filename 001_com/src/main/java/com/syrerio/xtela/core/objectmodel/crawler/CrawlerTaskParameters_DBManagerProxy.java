/*
 * Forwards each CrawlerTaskParameters_DBManager operation to a remote servlet instead of running
 * SQL locally. Each method builds an Invocation named after itself, adds its arguments as arg1,
 * arg2 and so on with a type name, and passes it to call with the endpoint in fServerURL. The
 * constructors set that endpoint, and it does not change afterwards. Replies come back untyped and
 * are cast to the parent method's return type. The method's declared database exception is
 * rethrown as is; any other exception becomes a WMIRuntimeException without its cause.
 */
package com.syrerio.xtela.core.objectmodel.crawler;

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
 * Client proxy that forwards calls to CrawlerTaskParameters_DBManagerServlet.
 *
 */
 public class CrawlerTaskParameters_DBManagerProxy extends CrawlerTaskParameters_DBManager {


	// endpoint
	private URL fServerURL;

	/**
	 * Takes the endpoint as text; a malformed string fails here with MalformedURLException, before
	 * any remote call is attempted.
	 */
	public CrawlerTaskParameters_DBManagerProxy(String serverUrl)
		throws MalformedURLException {

		this(new URL(serverUrl));
	}


	public CrawlerTaskParameters_DBManagerProxy(URL fServerURL) {
		this.fServerURL= fServerURL;
		// Rejects a null URL at construction, so a missing endpoint is caught here rather than at
		// the first remote call.
		Assert.assert_(this.fServerURL != null, "Null management server URL");
	}

	public CrawlerTaskParameters_DBManagerProxy()
		throws MalformedURLException {
        String servletName = "com.syrerio.xtela.core.objectmodel.crawler.CrawlerTaskParameters_DBManagerServlet";
		String defaultProtocol = LocalDomain.instance().getDefaultProtocol();
		String url = LocalDomain.instance().getUrl();
		String fullUrl = new StringBuffer(String.valueOf(defaultProtocol)).append("://").append(url).append("/").append(
			servletName).toString();
		fServerURL = new URL(fullUrl);
		// A URL constructor either returns an object or throws, so this check cannot fail and only
		// mirrors the other constructor.
		Assert.assert_(fServerURL != null, "Null management server URL");
	}

	public synchronized ResultSet readCrawlerTaskParameters(String uuid)
		throws DBSyncException {
		Invocation invocation = new Invocation("readCrawlerTaskParameters");
		try {
			// Parameter names follow the parent method's argument order, so arg1 is always the
			// UUID here and in every other method.
			invocation.addParameter("arg1", uuid, "java.lang.String");
			return (ResultSet) call(invocation, fServerURL);
		} catch (DBSyncException e) {
			throw e;
		} catch (Exception e) {
			throw new WMIRuntimeException();
		}
	}

	public synchronized String persistCrawlerTaskParameters(String uuid, String rootURL, String userName, String password, String proxyUserName, String proxyPassword, String realmList, String domainList, String userExclusions, int nodeDepthLimit, int nodeLimit, int timeLimit, int eventThrottle)
		throws DBPersistException {
		Invocation invocation = new Invocation("persistCrawlerTaskParameters");
		try {
			invocation.addParameter("arg1", uuid, "java.lang.String");
			invocation.addParameter("arg2", rootURL, "java.lang.String");
			invocation.addParameter("arg3", userName, "java.lang.String");
			invocation.addParameter("arg4", password, "java.lang.String");
			invocation.addParameter("arg5", proxyUserName, "java.lang.String");
			invocation.addParameter("arg6", proxyPassword, "java.lang.String");
			invocation.addParameter("arg7", realmList, "java.lang.String");
			invocation.addParameter("arg8", domainList, "java.lang.String");
			invocation.addParameter("arg9", userExclusions, "java.lang.String");
			// Integers travel as decimal strings tagged "int"; for example, a nodeDepthLimit of 3
			// is sent as "3".
			invocation.addParameter("arg10", (new Integer(nodeDepthLimit)).toString(), "int");
			invocation.addParameter("arg11", (new Integer(nodeLimit)).toString(), "int");
			invocation.addParameter("arg12", (new Integer(timeLimit)).toString(), "int");
			invocation.addParameter("arg13", (new Integer(eventThrottle)).toString(), "int");
			return (String) call(invocation, fServerURL);
		} catch (DBPersistException e) {
			throw e;
		} catch (Exception e) {
			throw new WMIRuntimeException();
		}
	}

	public synchronized int updateCrawlerTaskParameters(String uuid, String rootURL, String userName, String password, String proxyUserName, String proxyPassword, String realmList, String domainList, String userExclusions, int nodeDepthLimit, int nodeLimit, int timeLimit, int eventThrottle)
		throws DBPersistException {
		Invocation invocation = new Invocation("updateCrawlerTaskParameters");
		try {
			invocation.addParameter("arg1", uuid, "java.lang.String");
			invocation.addParameter("arg2", rootURL, "java.lang.String");
			invocation.addParameter("arg3", userName, "java.lang.String");
			invocation.addParameter("arg4", password, "java.lang.String");
			invocation.addParameter("arg5", proxyUserName, "java.lang.String");
			invocation.addParameter("arg6", proxyPassword, "java.lang.String");
			invocation.addParameter("arg7", realmList, "java.lang.String");
			invocation.addParameter("arg8", domainList, "java.lang.String");
			invocation.addParameter("arg9", userExclusions, "java.lang.String");
			invocation.addParameter("arg10", (new Integer(nodeDepthLimit)).toString(), "int");
			invocation.addParameter("arg11", (new Integer(nodeLimit)).toString(), "int");
			invocation.addParameter("arg12", (new Integer(timeLimit)).toString(), "int");
			invocation.addParameter("arg13", (new Integer(eventThrottle)).toString(), "int");
			// The reply must be an Integer. A null reply raises NullPointerException and any other
			// type raises ClassCastException, and the generic catch turns either into
			// WMIRuntimeException.
			return ((Integer) call(invocation, fServerURL)).intValue();
		} catch (DBPersistException e) {
			throw e;
		} catch (Exception e) {
			throw new WMIRuntimeException();
		}
	}

	public synchronized void deleteCrawlerTaskParameters(String uuid)
		throws DBDeleteException {
		Invocation invocation = new Invocation("deleteCrawlerTaskParameters");
		try {
			invocation.addParameter("arg1", uuid, "java.lang.String");
			// The reply is ignored; only an exception from the remote side affects the caller.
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
			// No parameters are added, so the invocation carries only the method name.
			return (ResultSet) call(invocation, fServerURL);
		} catch (DBSyncException e) {
			throw e;
		} catch (Exception e) {
			throw new WMIRuntimeException();
		}
	}


}
