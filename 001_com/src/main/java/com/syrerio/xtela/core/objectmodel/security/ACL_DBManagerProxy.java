/*
 * Runs the ACL database manager operations on the client side: each call becomes a named remote
 * invocation sent to one server URL, so ACLs, ACL entries and permission-role maps are read,
 * written and deleted on the server. Every ACL operation runs the same sequence: build an
 * Invocation named after the method, add the arguments as positional arg1..argN with a type tag,
 * send it with tranceive to fServerURL, then inspect the returned document. An exception document
 * is decoded and rethrown as the method's declared checked exception when it matches, and
 * otherwise becomes a WMIRuntimeException. A result document is unwrapped into a ResultSet or an
 * int, or only parsed for deletes. The URL is fixed at construction and is the only state, and
 * every operation is synchronized on the instance, so one proxy has at most one request in flight.
 */
package com.syrerio.xtela.core.objectmodel.security;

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
 * Subclass of ACL_DBManager that overrides its operations with remote calls, so it can be used
 * wherever an ACL_DBManager is expected.
 */
public class ACL_DBManagerProxy extends ACL_DBManager {
	/**
	 * Endpoint that every invocation is sent to. It is set once by a constructor and never
	 * reassigned, so all calls from one proxy reach the same server.
	 */
	private URL fServerURL;

/**
 * Parses the string into a URL and delegates to the URL constructor. A string that is not a valid
 * URL fails here with MalformedURLException before any proxy exists.
 */
public ACL_DBManagerProxy(String serverUrl) throws MalformedURLException {
	this(new URL(serverUrl));
}
/**
 * Takes an already built endpoint as is. The assertion records that a null URL is not allowed,
 * since every later tranceive call uses it.
 */
public ACL_DBManagerProxy(	URL url) {
	super();
	fServerURL = url;
	Assert.assert_(fServerURL != null, "Null management server URL");
}
/**
 * The ACL_DBManagerProxy is the proxy, which we instantiate in order to access
 * the database via the ACL_DBManagerServlet.  We must first get the local
 * domain to find out where we need to connect to.
 */
public ACL_DBManagerProxy() throws MalformedURLException {

	// Runs the superclass setup first, then derives the endpoint from LocalDomain rather than
	// taking it from the caller.
	super();

	// The path segment is the fully qualified servlet class name. It goes after the domain, so the
	// server has to expose the servlet under exactly this path.
	final String protocol = "com.syrerio.xtela.core.objectmodel.security.ACL_DBManagerServlet";

	// Both parts come from the LocalDomain singleton, so this proxy follows whatever default
	// protocol and URL the local domain is configured with when it is built.
	String url = LocalDomain.instance().getDefaultProtocol();
	String domain = LocalDomain.instance().getUrl();

	url = url + "://" + domain +"/"+ protocol;

	// The URL constructor throws MalformedURLException for an unknown protocol, and that exception
	// propagates out of this constructor.
	fServerURL = new URL(url);

	// Now, check the URL we're going to try to talk to.
	Assert.assert_(fServerURL != null, "Null management server URL");   
}
/**
 * Looks up one ACL by name on the server. It returns the ResultSet from the result document, or
 * null if that value cannot be read or is not a ResultSet. Server-side DBSyncException is rethrown
 * to the caller, and any other server or transport failure surfaces as WMIRuntimeException.
 */
public synchronized ResultSet readACL(java.lang.String aclname) throws com.syrerio.xtela.core.objectmodel.kernel.DBSyncException {
	// The invocation name must match the method name the server dispatches on. Each method in this
	// class uses its own Java name here.
	Invocation invocation	= new Invocation("readACL");
	try{
		// Arguments are positional: arg1, arg2 and so on, each with a type tag naming the Java
		// type the server converts the value back to.
		invocation.addParameter("arg1", aclname, "java.lang.String");
	}
	catch(UnsupportedParameterTypeException e1){
		// A rejected parameter type is only printed. The invocation is still sent, without that
		// argument.
		e1.printStackTrace();
	}
	Document responseContext;
	try{
		// Sends the invocation and blocks for the response document. Any IOException, such as a
		// refused connection or a broken stream, is replaced by WMIRuntimeException, so callers
		// see only the unchecked exception.
		responseContext = invocation.tranceive(fServerURL);
		Assert.assert_(responseContext != null, "Null document from tranceive");
	}
	catch(IOException e2){
		throw new WMIRuntimeException();
	}

	// The exception check runs before the result check, so a document that reports a server-side
	// failure is never treated as a result.
	if(WMI.isException(responseContext)){

		WebMethodException wme = new WebMethodException(responseContext);
		try{
			// Rebuilds the server-side exception from the document. Only the method's declared
			// checked type passes through unchanged. Any other decoded type becomes
			// WMIRuntimeException, and a document that cannot be decoded at all (WmiException)
			// does too.
			Exception e = wme.toException();
			if (e instanceof DBSyncException)
				throw ((DBSyncException)e);
			throw new WMIRuntimeException();
		}
		catch(WmiException e3){
			throw new WMIRuntimeException();
		}
	}

	// A document that is neither an exception nor a result falls through to the else branch and
	// throws WMIRuntimeException.
	if(WMI.isResult(responseContext)){

		try{
			Result result = new Result(responseContext);
			// The cast assumes the server put a ResultSet in the result. A different type, or any
			// failure parsing the result, lands in the catch below.
			return (ResultSet) result.getValue();
		}
		catch(Exception e4){
			// Failures while unwrapping are printed and turned into a null return, so the caller
			// gets null rather than an exception in this case.
			e4.printStackTrace();
			return null;
		}

	}
	else throw new WMIRuntimeException();
}
/**
 * Reads all ACLs for a group id. The int travels as its decimal string tagged "int", so groupId 42
 * is sent as "42". Outcomes and exception mapping are the same as readACL.
 */
public synchronized ResultSet readAllACLs(int groupId) throws com.syrerio.xtela.core.objectmodel.kernel.DBSyncException {
	Invocation invocation	= new Invocation("readAllACLs");
	try{
		// The value is converted to its decimal string before it is added. The "int" tag tells the
		// receiving side how to convert the text back.
		invocation.addParameter("arg1", new Integer(groupId).toString(), "int");
	}
	catch(UnsupportedParameterTypeException e1){
		e1.printStackTrace();
	}
	Document responseContext;
	try{
		responseContext = invocation.tranceive(fServerURL);
		Assert.assert_(responseContext != null, "Null document from tranceive");
	}
	catch(IOException e2){
		throw new WMIRuntimeException();
	}

	if(WMI.isException(responseContext)){

		WebMethodException wme = new WebMethodException(responseContext);
		try{
			Exception e = wme.toException();
			if (e instanceof DBSyncException)
				throw ((DBSyncException)e);
			throw new WMIRuntimeException();
		}
		catch(WmiException e3){
			throw new WMIRuntimeException();
		}
	}

	if(WMI.isResult(responseContext)){

		try{
			Result result = new Result(responseContext);
			return (ResultSet) result.getValue();
		}
		catch(Exception e4){
			e4.printStackTrace();
			return null;
		}

	}
	else throw new WMIRuntimeException();
}
/**
 * Stores an ACL name together with fqnl on the server and returns the int from the result.
 * Server-side DBPersistException is rethrown, other failures become WMIRuntimeException, and an
 * unreadable result gives 0.
 */
public synchronized int persistACL(java.lang.String aclname, java.lang.String fqnl) throws com.syrerio.xtela.core.objectmodel.kernel.DBPersistException {
	Invocation invocation	= new Invocation("persistACL");
	try{
		invocation.addParameter("arg1", aclname, "java.lang.String");
		// The argument order fixes the positional names: aclname is always arg1 and fqnl is always
		// arg2.
		invocation.addParameter("arg2", fqnl, "java.lang.String");
	}
	catch(UnsupportedParameterTypeException e1){
		e1.printStackTrace();
	}
	Document responseContext;
	try{
		responseContext = invocation.tranceive(fServerURL);
		Assert.assert_(responseContext != null, "Null document from tranceive");
	}
	catch(IOException e2){
		throw new WMIRuntimeException();
	}

	if(WMI.isException(responseContext)){

		WebMethodException wme = new WebMethodException(responseContext);
		try{
			Exception e = wme.toException();
			if (e instanceof DBPersistException)
				throw ((DBPersistException)e);
			throw new WMIRuntimeException();
		}
		catch(WmiException e3){
			throw new WMIRuntimeException();
		}
	}

	if(WMI.isResult(responseContext)){

		try{
			Result result = new Result(responseContext);
			// The result value is cast to Integer and unboxed. A non-Integer value or a null value
			// throws inside the try and produces the 0 below.
			return ((Integer) result.getValue()).intValue();
		}
		catch(Exception e4){
			e4.printStackTrace();
			// Because of this fallback, 0 is returned both when the server's result is 0 and when
			// the result could not be read.
			return 0;
		}

	}
	else throw new WMIRuntimeException();
}
/**
 * Same shape as persistACL with the remote method name "updateACL". The server's Integer is
 * returned, or 0 if it cannot be read.
 */
public synchronized int updateACL(java.lang.String aclname, java.lang.String fqnl) throws com.syrerio.xtela.core.objectmodel.kernel.DBPersistException {
	Invocation invocation	= new Invocation("updateACL");
	try{
		invocation.addParameter("arg1", aclname, "java.lang.String");
		invocation.addParameter("arg2", fqnl, "java.lang.String");
	}
	catch(UnsupportedParameterTypeException e1){
		e1.printStackTrace();
	}
	Document responseContext;
	try{
		responseContext = invocation.tranceive(fServerURL);
		Assert.assert_(responseContext != null, "Null document from tranceive");
	}
	catch(IOException e2){
		throw new WMIRuntimeException();
	}

	if(WMI.isException(responseContext)){

		WebMethodException wme = new WebMethodException(responseContext);
		try{
			Exception e = wme.toException();
			if (e instanceof DBPersistException)
				throw ((DBPersistException)e);
			throw new WMIRuntimeException();
		}
		catch(WmiException e3){
			throw new WMIRuntimeException();
		}
	}

	if(WMI.isResult(responseContext)){

		try{
			Result result = new Result(responseContext);
			return ((Integer) result.getValue()).intValue();
		}
		catch(Exception e4){
			e4.printStackTrace();
			return 0;
		}

	}
	else throw new WMIRuntimeException();
}
/**
 * Deletes an ACL by name. Nothing is returned: server-side DBDeleteException is rethrown, a
 * missing or unrecognised document gives WMIRuntimeException, and a result document only has to
 * parse.
 */
public synchronized void deleteACL(java.lang.String aclname) throws com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException {
	Invocation invocation	= new Invocation("deleteACL");
	try{
		invocation.addParameter("arg1", aclname, "java.lang.String");
	}
	catch(UnsupportedParameterTypeException e1){
		e1.printStackTrace();
	}
	Document responseContext;
	try{
		responseContext = invocation.tranceive(fServerURL);
		Assert.assert_(responseContext != null, "Null document from tranceive");
	}
	catch(IOException e2){
		throw new WMIRuntimeException();
	}

	if(WMI.isException(responseContext)){

		WebMethodException wme = new WebMethodException(responseContext);
		try{
			Exception e = wme.toException();
			if (e instanceof DBDeleteException)
				throw ((DBDeleteException)e);
			throw new WMIRuntimeException();
		}
		catch(WmiException e3){
			throw new WMIRuntimeException();
		}
	}

	if(WMI.isResult(responseContext)){

		try{
			// The Result is built only to parse the document. Its value is never read, and a parse
			// failure is printed rather than thrown, so the delete still returns normally.
			Result result = new Result(responseContext);
		}
		catch(Exception e4){
			e4.printStackTrace();
		}

	}
	else throw new WMIRuntimeException();
}
/**
 * Reads the entry for one principal within a named ACL. The two strings go as arg1 and arg2, and
 * the outcomes match readACL, including null when the result cannot be read.
 */
public synchronized ResultSet readACLEntry(java.lang.String aclname, java.lang.String principal) throws com.syrerio.xtela.core.objectmodel.kernel.DBSyncException {
	Invocation invocation	= new Invocation("readACLEntry");
	try{
		invocation.addParameter("arg1", aclname, "java.lang.String");
		invocation.addParameter("arg2", principal, "java.lang.String");
	}
	catch(UnsupportedParameterTypeException e1){
		e1.printStackTrace();
	}
	Document responseContext;
	try{
		responseContext = invocation.tranceive(fServerURL);
		Assert.assert_(responseContext != null, "Null document from tranceive");
	}
	catch(IOException e2){
		throw new WMIRuntimeException();
	}

	if(WMI.isException(responseContext)){

		WebMethodException wme = new WebMethodException(responseContext);
		try{
			Exception e = wme.toException();
			if (e instanceof DBSyncException)
				throw ((DBSyncException)e);
			throw new WMIRuntimeException();
		}
		catch(WmiException e3){
			throw new WMIRuntimeException();
		}
	}

	if(WMI.isResult(responseContext)){

		try{
			Result result = new Result(responseContext);
			return (ResultSet) result.getValue();
		}
		catch(Exception e4){
			e4.printStackTrace();
			return null;
		}

	}
	else throw new WMIRuntimeException();
}
/**
 * Reads every entry of one ACL. It takes only the ACL name and otherwise behaves like
 * readACLEntry.
 */
public synchronized ResultSet readAllACL_Entries(java.lang.String aclName) throws com.syrerio.xtela.core.objectmodel.kernel.DBSyncException {
	Invocation invocation	= new Invocation("readAllACL_Entries");
	try{
		invocation.addParameter("arg1", aclName, "java.lang.String");
	}
	catch(UnsupportedParameterTypeException e1){
		e1.printStackTrace();
	}
	Document responseContext;
	try{
		responseContext = invocation.tranceive(fServerURL);
		Assert.assert_(responseContext != null, "Null document from tranceive");
	}
	catch(IOException e2){
		throw new WMIRuntimeException();
	}

	if(WMI.isException(responseContext)){

		WebMethodException wme = new WebMethodException(responseContext);
		try{
			Exception e = wme.toException();
			if (e instanceof DBSyncException)
				throw ((DBSyncException)e);
			throw new WMIRuntimeException();
		}
		catch(WmiException e3){
			throw new WMIRuntimeException();
		}
	}

	if(WMI.isResult(responseContext)){

		try{
			Result result = new Result(responseContext);
			return (ResultSet) result.getValue();
		}
		catch(Exception e4){
			e4.printStackTrace();
			return null;
		}

	}
	else throw new WMIRuntimeException();
}
/**
 * Stores a principal's permissions within an ACL. For example, permissions 7 is sent as arg3 with
 * value "7" and tag "int". Returns the server's Integer, or 0 if the result cannot be read.
 */
public synchronized int persistACLEntry(java.lang.String aclname, java.lang.String principal, int permissions) throws com.syrerio.xtela.core.objectmodel.kernel.DBPersistException {
	Invocation invocation	= new Invocation("persistACLEntry");
	try{
		invocation.addParameter("arg1", aclname, "java.lang.String");
		invocation.addParameter("arg2", principal, "java.lang.String");
		// The int is added last, so the server sees it as arg3 after the two strings.
		invocation.addParameter("arg3", new Integer(permissions).toString(), "int");
	}
	catch(UnsupportedParameterTypeException e1){
		e1.printStackTrace();
	}
	Document responseContext;
	try{
		responseContext = invocation.tranceive(fServerURL);
		Assert.assert_(responseContext != null, "Null document from tranceive");
	}
	catch(IOException e2){
		throw new WMIRuntimeException();
	}

	if(WMI.isException(responseContext)){

		WebMethodException wme = new WebMethodException(responseContext);
		try{
			Exception e = wme.toException();
			if (e instanceof DBPersistException)
				throw ((DBPersistException)e);
			throw new WMIRuntimeException();
		}
		catch(WmiException e3){
			throw new WMIRuntimeException();
		}
	}

	if(WMI.isResult(responseContext)){

		try{
			Result result = new Result(responseContext);
			return ((Integer) result.getValue()).intValue();
		}
		catch(Exception e4){
			e4.printStackTrace();
			return 0;
		}

	}
	else throw new WMIRuntimeException();
}
/**
 * Same call shape and argument order as persistACLEntry, sent under the name "updateACLEntry".
 * DBPersistException is rethrown and an unreadable result gives 0.
 */
public synchronized int updateACLEntry(java.lang.String aclName, java.lang.String principal, int permissions) throws com.syrerio.xtela.core.objectmodel.kernel.DBPersistException {
	Invocation invocation	= new Invocation("updateACLEntry");
	try{
		invocation.addParameter("arg1", aclName, "java.lang.String");
		invocation.addParameter("arg2", principal, "java.lang.String");
		invocation.addParameter("arg3", new Integer(permissions).toString(), "int");
	}
	catch(UnsupportedParameterTypeException e1){
		e1.printStackTrace();
	}
	Document responseContext;
	try{
		responseContext = invocation.tranceive(fServerURL);
		Assert.assert_(responseContext != null, "Null document from tranceive");
	}
	catch(IOException e2){
		throw new WMIRuntimeException();
	}

	if(WMI.isException(responseContext)){

		WebMethodException wme = new WebMethodException(responseContext);
		try{
			Exception e = wme.toException();
			if (e instanceof DBPersistException)
				throw ((DBPersistException)e);
			throw new WMIRuntimeException();
		}
		catch(WmiException e3){
			throw new WMIRuntimeException();
		}
	}

	if(WMI.isResult(responseContext)){

		try{
			Result result = new Result(responseContext);
			return ((Integer) result.getValue()).intValue();
		}
		catch(Exception e4){
			e4.printStackTrace();
			return 0;
		}

	}
	else throw new WMIRuntimeException();
}
/**
 * Removes one principal's entry from an ACL. It follows the same void delete pattern as deleteACL,
 * with the ACL name and principal as arg1 and arg2.
 */
public synchronized void deleteACLEntry(java.lang.String aclName, java.lang.String principal) throws com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException {
	Invocation invocation	= new Invocation("deleteACLEntry");
	try{
		invocation.addParameter("arg1", aclName, "java.lang.String");
		invocation.addParameter("arg2", principal, "java.lang.String");
	}
	catch(UnsupportedParameterTypeException e1){
		e1.printStackTrace();
	}
	Document responseContext;
	try{
		responseContext = invocation.tranceive(fServerURL);
		Assert.assert_(responseContext != null, "Null document from tranceive");
	}
	catch(IOException e2){
		throw new WMIRuntimeException();
	}

	if(WMI.isException(responseContext)){

		WebMethodException wme = new WebMethodException(responseContext);
		try{
			Exception e = wme.toException();
			if (e instanceof DBDeleteException)
				throw ((DBDeleteException)e);
			throw new WMIRuntimeException();
		}
		catch(WmiException e3){
			throw new WMIRuntimeException();
		}
	}

	if(WMI.isResult(responseContext)){

		try{
			// As in the other deletes, the Result is constructed and dropped, so a malformed
			// result is printed and the method still returns normally.
			Result result = new Result(responseContext);
		}
		catch(Exception e4){
			e4.printStackTrace();
		}

	}
	else throw new WMIRuntimeException();
}
/**
 * Reads one permission-role mapping, selected by ACL name, principal, permission id and role name
 * sent as arg1 to arg4. Only arg3 is tagged "int". Returns the ResultSet, or null if it cannot be
 * read.
 */
public synchronized ResultSet readPermissionRoleMap(java.lang.String aclName, java.lang.String principal, int permissionId, java.lang.String roleName) throws com.syrerio.xtela.core.objectmodel.kernel.DBSyncException {
	Invocation invocation	= new Invocation("readPermissionRoleMap");
	try{
		invocation.addParameter("arg1", aclName, "java.lang.String");
		invocation.addParameter("arg2", principal, "java.lang.String");
		// The permission id is sent as a decimal string in third position, between the principal
		// and the role name. Changing this order would change which server parameter receives each
		// value.
		invocation.addParameter("arg3", new Integer(permissionId).toString(), "int");
		invocation.addParameter("arg4", roleName, "java.lang.String");
	}
	catch(UnsupportedParameterTypeException e1){
		e1.printStackTrace();
	}
	Document responseContext;
	try{
		responseContext = invocation.tranceive(fServerURL);
		Assert.assert_(responseContext != null, "Null document from tranceive");
	}
	catch(IOException e2){
		throw new WMIRuntimeException();
	}

	if(WMI.isException(responseContext)){

		WebMethodException wme = new WebMethodException(responseContext);
		try{
			Exception e = wme.toException();
			if (e instanceof DBSyncException)
				throw ((DBSyncException)e);
			throw new WMIRuntimeException();
		}
		catch(WmiException e3){
			throw new WMIRuntimeException();
		}
	}

	if(WMI.isResult(responseContext)){

		try{
			Result result = new Result(responseContext);
			return (ResultSet) result.getValue();
		}
		catch(Exception e4){
			e4.printStackTrace();
			return null;
		}

	}
	else throw new WMIRuntimeException();
}
/**
 * Reads all permission-role mappings for one principal in one ACL. It uses the same two-string
 * arguments as readACLEntry and the same null fallback.
 */
public synchronized ResultSet readAllPermissionRoleMaps(java.lang.String aclName, java.lang.String principal) throws com.syrerio.xtela.core.objectmodel.kernel.DBSyncException {
	Invocation invocation	= new Invocation("readAllPermissionRoleMaps");
	try{
		invocation.addParameter("arg1", aclName, "java.lang.String");
		invocation.addParameter("arg2", principal, "java.lang.String");
	}
	catch(UnsupportedParameterTypeException e1){
		e1.printStackTrace();
	}
	Document responseContext;
	try{
		responseContext = invocation.tranceive(fServerURL);
		Assert.assert_(responseContext != null, "Null document from tranceive");
	}
	catch(IOException e2){
		throw new WMIRuntimeException();
	}

	if(WMI.isException(responseContext)){

		WebMethodException wme = new WebMethodException(responseContext);
		try{
			Exception e = wme.toException();
			if (e instanceof DBSyncException)
				throw ((DBSyncException)e);
			throw new WMIRuntimeException();
		}
		catch(WmiException e3){
			throw new WMIRuntimeException();
		}
	}

	if(WMI.isResult(responseContext)){

		try{
			Result result = new Result(responseContext);
			return (ResultSet) result.getValue();
		}
		catch(Exception e4){
			e4.printStackTrace();
			return null;
		}

	}
	else throw new WMIRuntimeException();
}
/**
 * Stores a permission-role mapping from the same four arguments as readPermissionRoleMap. Returns
 * the server's Integer, or 0 when the result cannot be read; DBPersistException is rethrown.
 */
public synchronized int persistPermissionRoleMap(java.lang.String aclName, java.lang.String principal, int permissionId, java.lang.String roleName) throws com.syrerio.xtela.core.objectmodel.kernel.DBPersistException {
	Invocation invocation	= new Invocation("persistPermissionRoleMap");
	try{
		invocation.addParameter("arg1", aclName, "java.lang.String");
		invocation.addParameter("arg2", principal, "java.lang.String");
		invocation.addParameter("arg3", new Integer(permissionId).toString(), "int");
		invocation.addParameter("arg4", roleName, "java.lang.String");
	}
	catch(UnsupportedParameterTypeException e1){
		e1.printStackTrace();
	}
	Document responseContext;
	try{
		responseContext = invocation.tranceive(fServerURL);
		Assert.assert_(responseContext != null, "Null document from tranceive");
	}
	catch(IOException e2){
		throw new WMIRuntimeException();
	}

	if(WMI.isException(responseContext)){

		WebMethodException wme = new WebMethodException(responseContext);
		try{
			Exception e = wme.toException();
			if (e instanceof DBPersistException)
				throw ((DBPersistException)e);
			throw new WMIRuntimeException();
		}
		catch(WmiException e3){
			throw new WMIRuntimeException();
		}
	}

	if(WMI.isResult(responseContext)){

		try{
			Result result = new Result(responseContext);
			return ((Integer) result.getValue()).intValue();
		}
		catch(Exception e4){
			e4.printStackTrace();
			return 0;
		}

	}
	else throw new WMIRuntimeException();
}
/**
 * Sent as "updatePermissionRoleMap" with the four arguments in the same order as
 * persistPermissionRoleMap. Errors and the 0 fallback behave the same way.
 */
public synchronized int updatePermissionRoleMap(java.lang.String aclName, java.lang.String principal, int permissionId, java.lang.String roleName) throws com.syrerio.xtela.core.objectmodel.kernel.DBPersistException {
	Invocation invocation	= new Invocation("updatePermissionRoleMap");
	try{
		invocation.addParameter("arg1", aclName, "java.lang.String");
		invocation.addParameter("arg2", principal, "java.lang.String");
		invocation.addParameter("arg3", new Integer(permissionId).toString(), "int");
		invocation.addParameter("arg4", roleName, "java.lang.String");
	}
	catch(UnsupportedParameterTypeException e1){
		e1.printStackTrace();
	}
	Document responseContext;
	try{
		responseContext = invocation.tranceive(fServerURL);
		Assert.assert_(responseContext != null, "Null document from tranceive");
	}
	catch(IOException e2){
		throw new WMIRuntimeException();
	}

	if(WMI.isException(responseContext)){

		WebMethodException wme = new WebMethodException(responseContext);
		try{
			Exception e = wme.toException();
			if (e instanceof DBPersistException)
				throw ((DBPersistException)e);
			throw new WMIRuntimeException();
		}
		catch(WmiException e3){
			throw new WMIRuntimeException();
		}
	}

	if(WMI.isResult(responseContext)){

		try{
			Result result = new Result(responseContext);
			return ((Integer) result.getValue()).intValue();
		}
		catch(Exception e4){
			e4.printStackTrace();
			return 0;
		}

	}
	else throw new WMIRuntimeException();
}
/**
 * Deletes one permission-role mapping identified by all four arguments. Server-side
 * DBDeleteException is rethrown and nothing is returned.
 */
public synchronized void deletePermissionRoleMap(java.lang.String aclName, java.lang.String principal, int permissionId, java.lang.String roleName) throws com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException {
	Invocation invocation	= new Invocation("deletePermissionRoleMap");
	try{
		invocation.addParameter("arg1", aclName, "java.lang.String");
		invocation.addParameter("arg2", principal, "java.lang.String");
		invocation.addParameter("arg3", new Integer(permissionId).toString(), "int");
		invocation.addParameter("arg4", roleName, "java.lang.String");
	}
	catch(UnsupportedParameterTypeException e1){
		e1.printStackTrace();
	}
	Document responseContext;
	try{
		responseContext = invocation.tranceive(fServerURL);
		Assert.assert_(responseContext != null, "Null document from tranceive");
	}
	catch(IOException e2){
		throw new WMIRuntimeException();
	}

	if(WMI.isException(responseContext)){

		WebMethodException wme = new WebMethodException(responseContext);
		try{
			Exception e = wme.toException();
			if (e instanceof DBDeleteException)
				throw ((DBDeleteException)e);
			throw new WMIRuntimeException();
		}
		catch(WmiException e3){
			throw new WMIRuntimeException();
		}
	}

	if(WMI.isResult(responseContext)){

		try{
			// Only parses the result. A failure is printed, and the caller cannot tell it from a
			// successful delete.
			Result result = new Result(responseContext);
		}
		catch(Exception e4){
			e4.printStackTrace();
		}

	}
	else throw new WMIRuntimeException();
}
/**
 * Deletes all permission-role mappings for one principal in one ACL in a single remote call. It
 * takes only the ACL name and principal, and its exception mapping matches the other deletes.
 */
public synchronized void deleteAllACLEntryPermissionRoleMaps(java.lang.String aclName, java.lang.String principal) throws com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException {
	Invocation invocation	= new Invocation("deleteAllACLEntryPermissionRoleMaps");
	try{
		invocation.addParameter("arg1", aclName, "java.lang.String");
		invocation.addParameter("arg2", principal, "java.lang.String");
	}
	catch(UnsupportedParameterTypeException e1){
		e1.printStackTrace();
	}
	Document responseContext;
	try{
		responseContext = invocation.tranceive(fServerURL);
		Assert.assert_(responseContext != null, "Null document from tranceive");
	}
	catch(IOException e2){
		throw new WMIRuntimeException();
	}

	if(WMI.isException(responseContext)){

		WebMethodException wme = new WebMethodException(responseContext);
		try{
			Exception e = wme.toException();
			if (e instanceof DBDeleteException)
				throw ((DBDeleteException)e);
			throw new WMIRuntimeException();
		}
		catch(WmiException e3){
			throw new WMIRuntimeException();
		}
	}

	if(WMI.isResult(responseContext)){

		try{
			// As in the other deletes, the parsed Result is discarded, and only an exception
			// document or an unrecognised document makes this call throw.
			Result result = new Result(responseContext);
		}
		catch(Exception e4){
			e4.printStackTrace();
		}

	}
	else throw new WMIRuntimeException();
}
}
