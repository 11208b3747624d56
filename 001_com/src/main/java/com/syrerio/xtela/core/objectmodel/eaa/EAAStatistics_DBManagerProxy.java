/*
 * Stands in for EAAStatistics_DBManager by forwarding the statistics record operations to
 * EAAStatistics_DBManagerServlet. These operations are read, persist, update, delete, count and
 * delete-by-date. Each method builds an Invocation named after itself, adds its arguments as
 * arg1..argN in signature order, and passes it with the fixed fServerURL to the inherited call.
 * Numeric arguments are turned into decimal strings tagged int or long, because every parameter
 * travels as text with a type name. Replies are cast to the declared type, with Integer unboxed
 * for the counts. Methods are synchronized on the proxy instance, so one proxy sends one request
 * at a time.
 */
package com.syrerio.xtela.core.objectmodel.eaa;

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
 * Client proxy that forwards calls to EAAStatistics_DBManagerServlet.
 *
 */
 public class EAAStatistics_DBManagerProxy extends EAAStatistics_DBManager {


	// endpoint
	private URL fServerURL;

	/**
	 * Converts the text with java.net.URL first, so a bad or null string fails with
	 * MalformedURLException before delegation.
	 */
	public EAAStatistics_DBManagerProxy(String serverUrl)
		throws MalformedURLException {

		this(new URL(serverUrl));
	}


	/**
	 * Stores the URL unchanged; a null one is reported through Assert.assert_.
	 */
	public EAAStatistics_DBManagerProxy(URL fServerURL) {
		this.fServerURL= fServerURL;
		Assert.assert_(this.fServerURL != null, "Null management server URL");
	}

	/**
	 * Derives the endpoint from LocalDomain when the caller gives none.
	 */
	public EAAStatistics_DBManagerProxy()
		throws MalformedURLException {
        String servletName = "com.syrerio.xtela.core.objectmodel.eaa.EAAStatistics_DBManagerServlet";
		String defaultProtocol = LocalDomain.instance().getDefaultProtocol();
		String url = LocalDomain.instance().getUrl();
		String fullUrl = new StringBuffer(String.valueOf(defaultProtocol)).append("://").append(url).append("/").append(
			servletName).toString();
		fServerURL = new URL(fullUrl);
		Assert.assert_(fServerURL != null, "Null management server URL");
	}

	public synchronized ResultSet readEAAStatistics(String recordID)
		throws DBSyncException {
		// The only argument is the record ID, sent as arg1; the reply must be a ResultSet or the
		// cast fails inside the try.
		Invocation invocation = new Invocation("readEAAStatistics");
		try {
			invocation.addParameter("arg1", recordID, "java.lang.String");
			return (ResultSet) call(invocation, fServerURL);
		} catch (DBSyncException e) {
			throw e;
		} catch (Exception e) {
			throw new WMIRuntimeException();
		}
	}

	public synchronized String persistEAAStatistics(String recordID, String taskInfoID, String requestIP, String userName, String userAuth, String dateStamp, String method, String URI, String protocolVersion, int statusCode, int contentLength, String serverIp, long roundTripTime, long serviceTime, long pageRenderTime, long timeOnPage)
		throws DBPersistException {
		Invocation invocation = new Invocation("persistEAAStatistics");
		try {
			// Sixteen arguments go out as arg1 to arg16 in signature order, so moving a line
			// changes the value carried under each name.
			invocation.addParameter("arg1", recordID, "java.lang.String");
			invocation.addParameter("arg2", taskInfoID, "java.lang.String");
			invocation.addParameter("arg3", requestIP, "java.lang.String");
			invocation.addParameter("arg4", userName, "java.lang.String");
			invocation.addParameter("arg5", userAuth, "java.lang.String");
			invocation.addParameter("arg6", dateStamp, "java.lang.String");
			invocation.addParameter("arg7", method, "java.lang.String");
			invocation.addParameter("arg8", URI, "java.lang.String");
			invocation.addParameter("arg9", protocolVersion, "java.lang.String");
			// Integer.toString yields the decimal text: a statusCode of 404 travels as the string
			// 404 tagged int, and the long timings below are sent the same way tagged long.
			invocation.addParameter("arg10", (new Integer(statusCode)).toString(), "int");
			invocation.addParameter("arg11", (new Integer(contentLength)).toString(), "int");
			invocation.addParameter("arg12", serverIp, "java.lang.String");
			invocation.addParameter("arg13", (new Long(roundTripTime)).toString(), "long");
			invocation.addParameter("arg14", (new Long(serviceTime)).toString(), "long");
			invocation.addParameter("arg15", (new Long(pageRenderTime)).toString(), "long");
			invocation.addParameter("arg16", (new Long(timeOnPage)).toString(), "long");
			// The servlet's reply is cast to String; any other type raises ClassCastException,
			// which becomes WMIRuntimeException below.
			return (String) call(invocation, fServerURL);
		} catch (DBPersistException e) {
			throw e;
		} catch (Exception e) {
			// The underlying exception is dropped; WMIRuntimeException is thrown without being
			// declared, so it is unchecked.
			throw new WMIRuntimeException();
		}
	}

	public synchronized int updateEAAStatistics(String recordID, String taskInfoID, String requestIP, String userName, String userAuth, String dateStamp, String method, String URI, String protocolVersion, int statusCode, int contentLength, String serverIp, long roundTripTime, long serviceTime, long pageRenderTime, long timeOnPage)
		throws DBPersistException {
		Invocation invocation = new Invocation("updateEAAStatistics");
		try {
			// Sends the same sixteen arguments as persist under the same names; only the
			// invocation name and the reply type differ.
			invocation.addParameter("arg1", recordID, "java.lang.String");
			invocation.addParameter("arg2", taskInfoID, "java.lang.String");
			invocation.addParameter("arg3", requestIP, "java.lang.String");
			invocation.addParameter("arg4", userName, "java.lang.String");
			invocation.addParameter("arg5", userAuth, "java.lang.String");
			invocation.addParameter("arg6", dateStamp, "java.lang.String");
			invocation.addParameter("arg7", method, "java.lang.String");
			invocation.addParameter("arg8", URI, "java.lang.String");
			invocation.addParameter("arg9", protocolVersion, "java.lang.String");
			invocation.addParameter("arg10", (new Integer(statusCode)).toString(), "int");
			invocation.addParameter("arg11", (new Integer(contentLength)).toString(), "int");
			invocation.addParameter("arg12", serverIp, "java.lang.String");
			invocation.addParameter("arg13", (new Long(roundTripTime)).toString(), "long");
			invocation.addParameter("arg14", (new Long(serviceTime)).toString(), "long");
			invocation.addParameter("arg15", (new Long(pageRenderTime)).toString(), "long");
			invocation.addParameter("arg16", (new Long(timeOnPage)).toString(), "long");
			// Unboxing a null reply throws NullPointerException, which is also turned into
			// WMIRuntimeException.
			return ((Integer) call(invocation, fServerURL)).intValue();
		} catch (DBPersistException e) {
			throw e;
		} catch (Exception e) {
			throw new WMIRuntimeException();
		}
	}

	public synchronized void deleteEAAStatistics(String recordID)
		throws DBDeleteException {
		Invocation invocation = new Invocation("deleteEAAStatistics");
		try {
			invocation.addParameter("arg1", recordID, "java.lang.String");
			// The reply is ignored, so only an exception signals that the delete failed.
			call(invocation, fServerURL);
		} catch (DBDeleteException e) {
			throw e;
		} catch (Exception e) {
			throw new WMIRuntimeException();
		}
	}

	public synchronized ResultSet countEntries()
		throws DBSyncException {
		// No arguments are added, and the count comes back as a ResultSet rather than a number.
		Invocation invocation = new Invocation("countEntries");
		try {
			return (ResultSet) call(invocation, fServerURL);
		} catch (DBSyncException e) {
			throw e;
		} catch (Exception e) {
			throw new WMIRuntimeException();
		}
	}

	public synchronized int bulkDeleteEntriesByDate(String dateStamp)
		throws DBSyncException {
		Invocation invocation = new Invocation("bulkDeleteEntriesByDate");
		try {
			// The date stamp is passed as text unchanged, and the reply is unboxed as the number
			// returned by the servlet.
			invocation.addParameter("arg1", dateStamp, "java.lang.String");
			return ((Integer) call(invocation, fServerURL)).intValue();
		} catch (DBSyncException e) {
			throw e;
		} catch (Exception e) {
			// Any exception other than DBSyncException, including a failed cast or unboxing, ends
			// up here.
			throw new WMIRuntimeException();
		}
	}


}
