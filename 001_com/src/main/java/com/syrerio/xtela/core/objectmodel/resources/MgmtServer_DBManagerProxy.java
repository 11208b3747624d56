/*
 * Stands in for MgmtServer_DBManager when the database is on another server. It overrides each
 * public method of the parent so that, instead of touching JDBC, the method sends a named
 * Invocation to a servlet at fServerURL and decodes the XML Document that comes back. Every call
 * follows the same path: add positional arguments, call tranceive, then branch on whether the
 * reply is a WMI exception, a WMI result or neither. A server exception of the method's declared
 * checked type is rethrown; any other failure, including I/O errors and unrecognised replies,
 * becomes WMIRuntimeException. All methods are synchronized on the proxy, so one proxy sends one
 * call at a time.
 */
package com.syrerio.xtela.core.objectmodel.resources;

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

public class MgmtServer_DBManagerProxy extends MgmtServer_DBManager {
	/**
	 * Servlet endpoint for every call; set once by a constructor and not reassigned afterwards.
	 */
	private URL fServerURL;

	/**
	 * The URL text is parsed here, so a malformed string fails construction with
	 * MalformedURLException rather than failing at the first call.
	 */
	public MgmtServer_DBManagerProxy(String serverUrl) throws MalformedURLException {
		this(new URL(serverUrl));
	}

	public MgmtServer_DBManagerProxy(URL serverURL) {
		fServerURL = serverURL;
		Assert.assert_(fServerURL != null, "Null management server URL");
	}
	
	public MgmtServer_DBManagerProxy() throws MalformedURLException {
		String className = "MgmtServer_DBManager";
		String servletName = "com.syrerio.xtela.core.objectmodel.resources." + className + "Servlet";
		String defaultProtocol = LocalDomain.instance().getDefaultProtocol();
		String url = LocalDomain.instance().getUrl();
		String serverUrl =  defaultProtocol + "://" + url + "/" + servletName;
		fServerURL = new URL(serverUrl);
		Assert.assert_(fServerURL != null, "Null management server URL");
		
	}

	public synchronized String readDBInterp() {
		// Names the remote method by the same string as the local method; no arguments are sent.
		Invocation invocation = new Invocation("readDBInterp");
		Document document;

		try {
			// Network failures become WMIRuntimeException, since readDBInterp declares no checked
			// exception.
			document = invocation.tranceive(fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		}
		catch (IOException e) {
			throw new WMIRuntimeException();
		}

		if (WMI.isException(document)) { // WebMethodException
			WebMethodException wme = new WebMethodException(document);

			try {
				// The exception returned by toException is not thrown here, so unless toException
				// throws a WmiException, control falls through to the final return null.
				wme.toException();
			}
			catch (WmiException e) {
				throw new WMIRuntimeException();
			}
		}
		else if (WMI.isResult(document)) {
			try {
				// Any decode or cast failure is printed and turned into null, the same value the
				// local method returns on error.
				return (String) (new Result(document)).getValue();
			}
			catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		else { // ! WMI Document Type
			throw new WMIRuntimeException();
		}

		return null;
	}

	public synchronized ResultSet readMgmtServer(String mgmtsrvID) throws DBSyncException {
		Invocation invocation = new Invocation("readMgmtServer");

		try {
			invocation.addParameter("arg1", mgmtsrvID, "java.lang.String");
		}
		catch (UnsupportedParameterTypeException e) {
			// A rejected parameter type is only printed; the invocation is still sent.
			e.printStackTrace();
		}

		Document document;

		try {
			document = invocation.tranceive(fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		}
		catch (IOException e) {
			throw new WMIRuntimeException();
		}

		if (WMI.isException(document)) { // WebMethodException
			WebMethodException wme = new WebMethodException(document);
			Exception e;

			try {
				// Rebuilds the server's exception from the reply. Only DBSyncException passes
				// through, matching the throws clause, and every other type is wrapped as
				// unchecked.
				e = wme.toException();

				if (e instanceof DBSyncException) {
					throw (DBSyncException) e;
				}
				else {
					throw new WMIRuntimeException();
				}
			}
			catch (WmiException e2) {
				// A reply that cannot be turned back into an exception is treated like any other
				// protocol failure.
				throw new WMIRuntimeException();
			}
		}
		else if (WMI.isResult(document)) {
			try {
				// The decoded value is cast to ResultSet; a failed decode or cast yields null
				// rather than an exception.
				return (ResultSet) (new Result(document)).getValue();
			}
			catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		else { // ! WMI Document Type
			// The reply is neither an exception document nor a result document.
			throw new WMIRuntimeException();
		}
	}
	
	public synchronized ResultSet readAllMgmtServers() throws DBSyncException {
		// Same shape as readMgmtServer, but with no arguments.
		Invocation invocation = new Invocation("readAllMgmtServers");

		Document document;

		try {
			document = invocation.tranceive(fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		}
		catch (IOException e) {
			throw new WMIRuntimeException();
		}

		if (WMI.isException(document)) { // WebMethodException
			WebMethodException wme = new WebMethodException(document);
			Exception e;

			try {
				e = wme.toException();

				if (e instanceof DBSyncException) {
					throw (DBSyncException) e;
				}
				else {
					throw new WMIRuntimeException();
				}
			}
			catch (WmiException e2) {
				throw new WMIRuntimeException();
			}
		}
		else if (WMI.isResult(document)) {
			try {
				return (ResultSet) (new Result(document)).getValue();
			}
			catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		else { // ! WMI Document Type
			throw new WMIRuntimeException();
		}

	}

	public synchronized int persistMgmtServer(String mgmtsrvID, String admindomainName, String descr, int localForeignFlag, String mgmtsrvUrl, long credsLifetime, String defaultProtocol, String password, int certificateID) throws DBPersistException {
		Invocation invocation = new Invocation("persistMgmtServer");

		try {
			invocation.addParameter("arg1", mgmtsrvID, "java.lang.String");
			invocation.addParameter("arg2", admindomainName, "java.lang.String");
			invocation.addParameter("arg3", descr, "java.lang.String");
			// Primitives are sent as decimal strings tagged "int" or "long"; for example,
			// localForeignFlag 1 goes out as "1" with type int. The arg numbers follow the
			// parameter order of the local method.
			invocation.addParameter("arg4", ((new Integer(localForeignFlag)).toString()), "int");
			invocation.addParameter("arg5", mgmtsrvUrl, "java.lang.String");
			invocation.addParameter("arg6", ((new Long(credsLifetime)).toString()), "long");
			invocation.addParameter("arg7", defaultProtocol, "java.lang.String");
			invocation.addParameter("arg8", password, "java.lang.String");
			invocation.addParameter("arg9", ((new Integer(certificateID)).toString()), "int");
		}
		catch (UnsupportedParameterTypeException e) {
			// All the addParameter calls share one try block, so if one of them throws, the
			// parameters after it are never added; the call is still sent.
			e.printStackTrace();
		}

		Document document;

		try {
			document = invocation.tranceive(fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		}
		catch (IOException e) {
			throw new WMIRuntimeException();
		}

		if (WMI.isException(document)) { // WebMethodException
			WebMethodException wme = new WebMethodException(document);
			Exception e;

			try {
				e = wme.toException();

				// The write methods pass through DBPersistException instead of DBSyncException.
				if (e instanceof DBPersistException) {
					throw (DBPersistException) e;
				}
				else {
					throw new WMIRuntimeException();
				}
			}
			catch (WmiException e2) {
				throw new WMIRuntimeException();
			}
		}
		else if (WMI.isResult(document)) {
			try {
				// The reply value is expected to be an Integer update count. On a decode or cast
				// failure 0 is returned, the same count as an update that touched no rows.
				return ((Integer) (new Result(document)).getValue()).intValue();
			}
			catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
		else { // ! WMI Document Type
			throw new WMIRuntimeException();
		}
	}


	public synchronized int updateMgmtServer(String mgmtsrvID, String admindomainName, String descr, int localForeignFlag, String mgmtsrvUrl, long credsLifetime, String defaultProtocol, String password, int certificateID) throws DBPersistException {
		// Same encoding as persistMgmtServer; only the remote method name differs.
		Invocation invocation = new Invocation("updateMgmtServer");

		try {
			invocation.addParameter("arg1", mgmtsrvID, "java.lang.String");
			invocation.addParameter("arg2", admindomainName, "java.lang.String");
			invocation.addParameter("arg3", descr, "java.lang.String");
			invocation.addParameter("arg4", ((new Integer(localForeignFlag)).toString()), "int");
			invocation.addParameter("arg5", mgmtsrvUrl, "java.lang.String");
			invocation.addParameter("arg6", ((new Long(credsLifetime)).toString()), "long");
			invocation.addParameter("arg7", defaultProtocol, "java.lang.String");
			invocation.addParameter("arg8", password, "java.lang.String");
			invocation.addParameter("arg9", ((new Integer(certificateID)).toString()), "int");
		}
		catch (UnsupportedParameterTypeException e) {
			e.printStackTrace();
		}

		Document document;

		try {
			document = invocation.tranceive(fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		}
		catch (IOException e) {
			throw new WMIRuntimeException();
		}

		if (WMI.isException(document)) { // WebMethodException
			WebMethodException wme = new WebMethodException(document);
			Exception e;

			try {
				e = wme.toException();

				if (e instanceof DBPersistException) {
					throw (DBPersistException) e;
				}
				else {
					throw new WMIRuntimeException();
				}
			}
			catch (WmiException e2) {
				throw new WMIRuntimeException();
			}
		}
		else if (WMI.isResult(document)) {
			try {
				return ((Integer) (new Result(document)).getValue()).intValue();
			}
			catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
		else { // ! WMI Document Type
			throw new WMIRuntimeException();
		}
	}


	public synchronized void deleteMgmtServer(String mgmtsrvID) throws DBDeleteException {
		Invocation invocation = new Invocation("deleteMgmtServer");

		try {
			invocation.addParameter("arg1", mgmtsrvID, "java.lang.String");
		}
		catch (UnsupportedParameterTypeException e) {
			e.printStackTrace();
		}

		Document document;

		try {
			document = invocation.tranceive(fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		}
		catch (IOException e) {
			throw new WMIRuntimeException();
		}

		if (WMI.isException(document)) { // WebMethodException
			WebMethodException wme = new WebMethodException(document);
			Exception e;

			try {
				e = wme.toException();

				// Only DBDeleteException reaches the caller, matching deleteMgmtServer's throws
				// clause.
				if (e instanceof DBDeleteException) {
					throw (DBDeleteException) e;
				}
				else {
					throw new WMIRuntimeException();
				}
			}
			catch (WmiException e2) {
				throw new WMIRuntimeException();
			}
		}
		else if (WMI.isResult(document)) {
			try {
				// No value is returned. Building the Result only parses the reply; a failure there
				// is printed and ignored, and the method returns normally.
				new Result(document);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else { // ! WMI Document Type
			throw new WMIRuntimeException();
		}
	}

	public synchronized ResultSet readLocalMgmtServer() throws DBSyncException {
		// The local method builds the LOCAL filter itself, so no arguments are sent.
		Invocation invocation = new Invocation("readLocalMgmtServer");

		Document document;

		try {
			document = invocation.tranceive(fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		}
		catch (IOException e) {
			throw new WMIRuntimeException();
		}

		if (WMI.isException(document)) { // WebMethodException
			WebMethodException wme = new WebMethodException(document);
			Exception e;

			try {
				e = wme.toException();

				if (e instanceof DBSyncException) {
					throw (DBSyncException) e;
				}
				else {
					throw new WMIRuntimeException();
				}
			}
			catch (WmiException e2) {
				throw new WMIRuntimeException();
			}
		}
		else if (WMI.isResult(document)) {
			try {
				return (ResultSet) (new Result(document)).getValue();
			}
			catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		else { // ! WMI Document Type
			throw new WMIRuntimeException();
		}
	}

	public synchronized ResultSet readMgmtServerforDomain(String admindomainName) throws DBSyncException {
		Invocation invocation = new Invocation("readMgmtServerforDomain");

		try {
			// Sends the domain name, not a server id, as arg1.
			invocation.addParameter("arg1", admindomainName, "java.lang.String");
		}
		catch (UnsupportedParameterTypeException e) {
			e.printStackTrace();
		}

		Document document;

		try {
			document = invocation.tranceive(fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		}
		catch (IOException e) {
			throw new WMIRuntimeException();
		}

		if (WMI.isException(document)) { // WebMethodException
			WebMethodException wme = new WebMethodException(document);
			Exception e;

			try {
				e = wme.toException();

				if (e instanceof DBSyncException) {
					throw (DBSyncException) e;
				}
				else {
					throw new WMIRuntimeException();
				}
			}
			catch (WmiException e2) {
				throw new WMIRuntimeException();
			}
		}
		else if (WMI.isResult(document)) {
			try {
				return (ResultSet) (new Result(document)).getValue();
			}
			catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		else { // ! WMI Document Type
			throw new WMIRuntimeException();
		}
	}

	public synchronized ResultSet readDomainName(String mgmtsrvID) throws DBSyncException {
		// Looks up by server id, like readMgmtServer, but calls the readDomainName remote method.
		Invocation invocation = new Invocation("readDomainName");

		try {
			invocation.addParameter("arg1", mgmtsrvID, "java.lang.String");
		}
		catch (UnsupportedParameterTypeException e) {
			e.printStackTrace();
		}

		Document document;

		try {
			document = invocation.tranceive(fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		}
		catch (IOException e) {
			throw new WMIRuntimeException();
		}

		if (WMI.isException(document)) { // WebMethodException
			WebMethodException wme = new WebMethodException(document);
			Exception e;

			try {
				e = wme.toException();

				if (e instanceof DBSyncException) {
					throw (DBSyncException) e;
				}
				else {
					throw new WMIRuntimeException();
				}
			}
			catch (WmiException e2) {
				throw new WMIRuntimeException();
			}
		}
		else if (WMI.isResult(document)) {
			try {
				return (ResultSet) (new Result(document)).getValue();
			}
			catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		else { // ! WMI Document Type
			throw new WMIRuntimeException();
		}
	}
}
