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

/**
 * Proxies User_DBManager method calls over WMI to the User_DBManagerServlet
 * on the management server.
 */

public class User_DBManagerProxy extends User_DBManager {
    /**
     * Target of every tranceive call; set once by a constructor and never reassigned here, so all
     * calls on one proxy go to the same servlet.
     */
    private URL fServerURL;


    /**
     * The string is parsed by the URL constructor, so a malformed value fails here with
     * MalformedURLException instead of on the first remote call.
     */
    public User_DBManagerProxy(String serverUrl) throws MalformedURLException {

        this(new URL(serverUrl));
    }

    public User_DBManagerProxy(URL serverUrl) {

        fServerURL = serverUrl;
        // The check runs after assignment, so a null URL is rejected at construction rather than
        // surfacing later inside tranceive.
        Assert.assert_(fServerURL != null, "Null management server URL");
    }

    public User_DBManagerProxy() throws MalformedURLException {

        // The path segment is the fully qualified servlet class name, so the server must expose
        // the servlet under exactly this name.
        String servlet = "com.syrerio.xtela.core.objectmodel.resources.User_DBManagerServlet";        

        String protocol = LocalDomain.instance().getDefaultProtocol();
        String host = LocalDomain.instance().getUrl();
        String url = protocol + "://" + host + "/" + servlet;
        fServerURL = new URL(url);
        Assert.assert_(fServerURL != null, "Null management server URL");
    }

    
    
    /**
     * Each method is synchronized, so calls through one proxy instance are serialized and only one
     * request and response round trip is in flight at a time.
     */
    public synchronized ResultSet readUser(String arg1, String arg2) throws DBSyncException {

        Invocation inv = new Invocation("readUser");
        
		try {
			// Parameter names and declared type strings must match what the servlet expects; if
			// adding a parameter fails, the error is only printed and the invocation is still
			// sent.
			inv.addParameter("arg1", arg1, "java.lang.String");
			inv.addParameter("arg2", arg2, "java.lang.String");
		} catch (UnsupportedParameterTypeException e) { e.printStackTrace(); }

        Document response;
        try {
            // Any IOException from the network round trip is replaced by an unchecked
            // WMIRuntimeException, so the original cause is not passed on to the caller.
            response = inv.tranceive(fServerURL);
            Assert.assert_(response != null, "Null document from tranceive");
        } catch (IOException e) {
            throw new WMIRuntimeException();
        }

		// A fault document is checked before a result document; only a server exception of the
		// declared checked type is rethrown as itself, and every other server exception type
		// becomes WMIRuntimeException.
		if (WMI.isException(response)) {
			WebMethodException wme = new WebMethodException(response);
			try {
				Exception serverEx = wme.toException();
			    if (serverEx instanceof DBSyncException)
					throw (DBSyncException) serverEx;
				else 
					throw new WMIRuntimeException();
			} catch (WmiException e) {
				// A WmiException raised while turning the fault document back into an exception is
				// also reported as WMIRuntimeException.
				throw new WMIRuntimeException();
			}
		}

        if (WMI.isResult(response)) {
			Result result;
            try {
				result = new Result(response);		
                Object resultObject = result.getValue();
                // The returned object is cast directly to ResultSet; a failure while parsing the
                // result or a wrong value type is printed and yields null instead of an exception.
                return (ResultSet) resultObject;
			} catch (Exception e) {
                e.printStackTrace();
                return null;
			}
        }
			
		// Reached only when the response is neither a fault nor a result document.
		throw new WMIRuntimeException();
	}
    	
    
    public synchronized String persistUser(String arg1, String arg2, String arg3, String arg4, String arg5, int arg6) throws DBPersistException {

        Invocation inv = new Invocation("persistUser");
        
		try {
			inv.addParameter("arg1", arg1, "java.lang.String");
			inv.addParameter("arg2", arg2, "java.lang.String");
			inv.addParameter("arg3", arg3, "java.lang.String");
			inv.addParameter("arg4", arg4, "java.lang.String");
			inv.addParameter("arg5", arg5, "java.lang.String");
			// The int is sent as its decimal string with the type name int, so 7 travels as "7".
			inv.addParameter("arg6", (new Integer(arg6)).toString(), "int");
		} catch (UnsupportedParameterTypeException e) { e.printStackTrace(); }

        Document response;
        try {
            response = inv.tranceive(fServerURL);
            Assert.assert_(response != null, "Null document from tranceive");
        } catch (IOException e) {
            throw new WMIRuntimeException();
        }

		if (WMI.isException(response)) {
			WebMethodException wme = new WebMethodException(response);
			try {
				Exception serverEx = wme.toException();
			    if (serverEx instanceof DBPersistException)
					throw (DBPersistException) serverEx;
				else 
					throw new WMIRuntimeException();
			} catch (WmiException e) {
				throw new WMIRuntimeException();
			}
		}

        if (WMI.isResult(response)) {
			Result result;
            try {
				result = new Result(response);		
                Object resultObject = result.getValue();
                // A result that cannot be parsed, or a value that is not a String, is printed and
                // makes the method return null.
                return (String) resultObject;
			} catch (Exception e) {
                e.printStackTrace();
                return null;
			}
        }
			
		throw new WMIRuntimeException();
	}
    	
    
    public synchronized int updateUser(String arg1, String arg2, String arg3, String arg4, String arg5, int arg6) throws DBPersistException {

        Invocation inv = new Invocation("updateUser");
        
		try {
			inv.addParameter("arg1", arg1, "java.lang.String");
			inv.addParameter("arg2", arg2, "java.lang.String");
			inv.addParameter("arg3", arg3, "java.lang.String");
			inv.addParameter("arg4", arg4, "java.lang.String");
			inv.addParameter("arg5", arg5, "java.lang.String");
			inv.addParameter("arg6", (new Integer(arg6)).toString(), "int");
		} catch (UnsupportedParameterTypeException e) { e.printStackTrace(); }

        Document response;
        try {
            response = inv.tranceive(fServerURL);
            Assert.assert_(response != null, "Null document from tranceive");
        } catch (IOException e) {
            throw new WMIRuntimeException();
        }

		if (WMI.isException(response)) {
			WebMethodException wme = new WebMethodException(response);
			try {
				Exception serverEx = wme.toException();
			    if (serverEx instanceof DBPersistException)
					throw (DBPersistException) serverEx;
				else 
					throw new WMIRuntimeException();
			} catch (WmiException e) {
				throw new WMIRuntimeException();
			}
		}

        if (WMI.isResult(response)) {
			Result result;
            try {
				result = new Result(response);		
                Object resultObject = result.getValue();
                // The Integer is unboxed for the int return; a null value would throw
                // NullPointerException, which the catch below turns into a return of 0, as it does
                // for any parse failure.
                return (Integer) resultObject;
			} catch (Exception e) {
                e.printStackTrace();
                // A 0 here cannot be told apart from a genuine server result of 0.
                return 0;
			}
        }
			
		throw new WMIRuntimeException();
	}
    	
    
    public synchronized void deleteUser(String arg1, String arg2) throws DBDeleteException {

        Invocation inv = new Invocation("deleteUser");
        
		try {
			inv.addParameter("arg1", arg1, "java.lang.String");
			inv.addParameter("arg2", arg2, "java.lang.String");
		} catch (UnsupportedParameterTypeException e) { e.printStackTrace(); }

        Document response;
        try {
            response = inv.tranceive(fServerURL);
            Assert.assert_(response != null, "Null document from tranceive");
        } catch (IOException e) {
            throw new WMIRuntimeException();
        }

		if (WMI.isException(response)) {
			WebMethodException wme = new WebMethodException(response);
			try {
				Exception serverEx = wme.toException();
			    if (serverEx instanceof DBDeleteException)
					throw (DBDeleteException) serverEx;
				else 
					throw new WMIRuntimeException();
			} catch (WmiException e) {
				throw new WMIRuntimeException();
			}
		}

        // The result is parsed only to confirm the response is well formed; a parse failure is
        // printed and the method still returns normally.
        if (WMI.isResult(response)) {
			Result result;
            try {
				result = new Result(response);		
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
			
		throw new WMIRuntimeException();
	}
    	
    
    public synchronized ResultSet readAllUsers() throws DBSyncException {

        // Sends an invocation with no parameters; the fault and result handling that follows is
        // the same as in readUser.
        Invocation inv = new Invocation("readAllUsers");
        
        Document response;
        try {
            response = inv.tranceive(fServerURL);
            Assert.assert_(response != null, "Null document from tranceive");
        } catch (IOException e) {
            throw new WMIRuntimeException();
        }

		if (WMI.isException(response)) {
			WebMethodException wme = new WebMethodException(response);
			try {
				Exception serverEx = wme.toException();
			    if (serverEx instanceof DBSyncException)
					throw (DBSyncException) serverEx;
				else 
					throw new WMIRuntimeException();
			} catch (WmiException e) {
				throw new WMIRuntimeException();
			}
		}

        if (WMI.isResult(response)) {
			Result result;
            try {
				result = new Result(response);		
                Object resultObject = result.getValue();
                // As in readUser, a parse failure or non-ResultSet value gives null rather than an
                // exception.
                return (ResultSet) resultObject;
			} catch (Exception e) {
                e.printStackTrace();
                return null;
			}
        }
			
		throw new WMIRuntimeException();
	}
    	
    

}
