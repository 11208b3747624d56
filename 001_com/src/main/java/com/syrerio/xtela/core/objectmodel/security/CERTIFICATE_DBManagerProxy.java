/*
 * Forwards each certificate database operation to a remote management server instead of touching a
 * database directly. Every method builds an Invocation named after the operation and adds its
 * arguments as strings tagged with type names. It sends the invocation with tranceive to the URL
 * fixed at construction, then sorts the reply document: an exception reply is rebuilt and
 * rethrown, a result reply is unwrapped, and anything else raises WMIRuntimeException. All
 * operation methods are synchronized on the proxy, so calls through one instance run one at a
 * time.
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
import com.syrerio.xtela.core.util.Assert;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.ResultSet;

public class CERTIFICATE_DBManagerProxy extends CERTIFICATE_DBManager {
  /**
   * Set once by the constructor and used as the target of every tranceive call.
   */
  private URL fServerURL;
  public CERTIFICATE_DBManagerProxy(String serverURL)
                                     throws MalformedURLException {
    // The text is parsed by java.net.URL, so malformed input throws MalformedURLException before
    // any proxy exists.
    this(new URL(serverURL));
  }

  public CERTIFICATE_DBManagerProxy(URL serverURL) {
    fServerURL = serverURL;
    // Checks that a server URL was actually supplied, since every later call sends to it.
    Assert.assert_(fServerURL != null,"Null management server URL");
  }


  /**
   *   @exception com.syrerio.xtela.core.objectmodel.kernel.DBSyncException
  */
  public synchronized ResultSet readCERTIFICATE(int aclid) throws DBSyncException {
		// The invocation name selects the remote operation, so it must match the server-side
		// method name exactly.
		Invocation invocation = new Invocation("readCERTIFICATE"); 
		try {
			 // The int travels as its decimal text tagged "int", e.g. aclid 42 becomes "42". If
			 // addParameter rejects the type, the trace is printed and the invocation is still
			 // sent.
			 invocation.addParameter("arg1",  (new Integer(aclid)).toString(),   "int");
		} catch (UnsupportedParameterTypeException e) {
			 e.printStackTrace();
		}
		Document document;
		Result result;
    try {
		  // Transport failures surface as IOException and are turned into the unchecked
		  // WMIRuntimeException, so callers see only DBSyncException as a checked failure.
		  document = invocation.tranceive(fServerURL);
		  Assert.assert_(document != null,"Null document from tranceive");
    } catch (java.io.IOException e) {
      throw new WMIRuntimeException();
    }
		// A remote error is rebuilt locally. Only a DBSyncException passes through to the caller.
		// Any other rebuilt type, or a failure to rebuild it (WmiException), becomes
		// WMIRuntimeException.
		if (WMI.isException(document)) {
			WebMethodException wex= new WebMethodException(document);
			try {
				Exception ex = wex.toException();
				if (ex instanceof DBSyncException) {
					throw (DBSyncException)ex;
				} else {
					throw new WMIRuntimeException();
				}
			} catch (WmiException wmiex) {
				throw new WMIRuntimeException();
			}
		}
		// The returned value is cast to ResultSet. If decoding or the cast throws, the trace is
		// printed and null is returned, so callers can receive null here.
		if (WMI.isResult(document)) {
			try {
				result = new Result(document);
				return ((ResultSet)result.getValue());
			} catch (Exception e) {
				e.printStackTrace();
        return(null);
			}
		}
		// Reached only when the reply is neither an exception nor a result document.
		throw new WMIRuntimeException();
	}
  /**
   *   @exception com.syrerio.xtela.core.objectmodel.kernel.DBSyncException
  */
  public synchronized ResultSet readAllCERTIFICATES() throws DBSyncException {
		// Takes no parameters; otherwise it follows the same send and reply handling as
		// readCERTIFICATE.
		Invocation invocation = new Invocation("readAllCERTIFICATES"); 
		Document document;
		Result result;
    try {
			document = invocation.tranceive(fServerURL);
			Assert.assert_(document != null,"Null document from tranceive");
    } catch (java.io.IOException e) {
      throw new WMIRuntimeException();
    }
		if (WMI.isException(document)) {
			WebMethodException wex= new WebMethodException(document);
			try {
				Exception ex = wex.toException();
				if (ex instanceof DBSyncException) {
					throw (DBSyncException)ex;
				} else {
					throw new WMIRuntimeException();
				}
			} catch (WmiException wmiex) {
				throw new WMIRuntimeException();
			}
		}
		if (WMI.isResult(document)) {
			try {
				result = new Result(document);
				return ((ResultSet)result.getValue());
			} catch (Exception e) {
				e.printStackTrace();
        return(null);
			}
		}
		throw new WMIRuntimeException();
	}
  /**
   *   @exception com.syrerio.xtela.core.objectmodel.kernel.DBPersistException
  */
  public synchronized int persistCERTIFICATE(int aclid,java.lang.String encryptionkey,java.lang.String serviceposturl,java.lang.String serviceprovidername,java.lang.String serviceproviderid,java.lang.String serviceproviderkey) throws DBPersistException {
		// The six values are sent by position as arg1 to arg6, so their order must match the
		// remote signature. The strings are passed as given.
		Invocation invocation = new Invocation("persistCERTIFICATE"); 
		try {
			 invocation.addParameter("arg1",  (new Integer(aclid)).toString(),   "int");
			 invocation.addParameter("arg2",  encryptionkey,   "java.lang.String");
			 invocation.addParameter("arg3",  serviceposturl,   "java.lang.String");
			 invocation.addParameter("arg4",  serviceprovidername,   "java.lang.String");
			 invocation.addParameter("arg5",  serviceproviderid,   "java.lang.String");
			 invocation.addParameter("arg6",  serviceproviderkey,   "java.lang.String");
		} catch (UnsupportedParameterTypeException e) {
			 e.printStackTrace();
		}
		Document document;
		Result result;
    try {
			document = invocation.tranceive(fServerURL);
			Assert.assert_(document != null,"Null document from tranceive");
    } catch (java.io.IOException e) {
      throw new WMIRuntimeException();
    }
		if (WMI.isException(document)) {
			WebMethodException wex= new WebMethodException(document);
			try {
				Exception ex = wex.toException();
				// For persist, DBPersistException is the one rebuilt type rethrown as checked;
				// every other type becomes WMIRuntimeException.
				if (ex instanceof DBPersistException) {
					throw (DBPersistException)ex;
				} else {
					throw new WMIRuntimeException();
				}
			} catch (WmiException wmiex) {
				throw new WMIRuntimeException();
			}
		}
		if (WMI.isResult(document)) {
			try {
				result = new Result(document);
				// The result value is expected to be an Integer and is unboxed. On a decoding or
				// cast failure the trace is printed and 0 is returned.
				return (((Integer)result.getValue())).intValue();
			} catch (Exception e) {
				e.printStackTrace();
        return(0);
			}
		}
		throw new WMIRuntimeException();
	}
  /**
   *   @exception com.syrerio.xtela.core.objectmodel.kernel.DBPersistException
  */
  public synchronized int updateCERTIFICATE(int aclid,java.lang.String encryptionkey,java.lang.String serviceposturl,java.lang.String serviceprovidername,java.lang.String serviceproviderid,java.lang.String serviceproviderkey) throws DBPersistException {
		// Sends the same six positional parameters as persistCERTIFICATE, but under the remote
		// name updateCERTIFICATE.
		Invocation invocation = new Invocation("updateCERTIFICATE"); 
		try {
			 invocation.addParameter("arg1",  (new Integer(aclid)).toString(),   "int");
			 invocation.addParameter("arg2",  encryptionkey,   "java.lang.String");
			 invocation.addParameter("arg3",  serviceposturl,   "java.lang.String");
			 invocation.addParameter("arg4",  serviceprovidername,   "java.lang.String");
			 invocation.addParameter("arg5",  serviceproviderid,   "java.lang.String");
			 invocation.addParameter("arg6",  serviceproviderkey,   "java.lang.String");
		} catch (UnsupportedParameterTypeException e) {
			 e.printStackTrace();
		}
		Document document;
		Result result;
    try {
			document = invocation.tranceive(fServerURL);
			Assert.assert_(document != null,"Null document from tranceive");
    } catch (java.io.IOException e) {
      throw new WMIRuntimeException();
    }
		if (WMI.isException(document)) {
			WebMethodException wex= new WebMethodException(document);
			try {
				Exception ex = wex.toException();
				if (ex instanceof DBPersistException) {
					throw (DBPersistException)ex;
				} else {
					throw new WMIRuntimeException();
				}
			} catch (WmiException wmiex) {
				throw new WMIRuntimeException();
			}
		}
		if (WMI.isResult(document)) {
			try {
				result = new Result(document);
				return (((Integer)result.getValue())).intValue();
			} catch (Exception e) {
				e.printStackTrace();
        return(0);
			}
		}
		throw new WMIRuntimeException();
	}
  /**
   *   @exception com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException
  */
  public synchronized void deleteCERTIFICATE(int aclid) throws DBDeleteException {
		// Sends only the aclid, as "arg1" with type "int".
		Invocation invocation = new Invocation("deleteCERTIFICATE"); 
		try {
			 invocation.addParameter("arg1",  (new Integer(aclid)).toString(),   "int");
		} catch (UnsupportedParameterTypeException e) {
			 e.printStackTrace();
		}
		Document document;
		Result result;
    try {
			document = invocation.tranceive(fServerURL);
			Assert.assert_(document != null,"Null document from tranceive");
    } catch (java.io.IOException e) {
      throw new WMIRuntimeException();
    }
		if (WMI.isException(document)) {
			WebMethodException wex= new WebMethodException(document);
			try {
				Exception ex = wex.toException();
				// Only DBDeleteException is rethrown as checked here.
				if (ex instanceof DBDeleteException) {
					throw (DBDeleteException)ex;
				} else {
					throw new WMIRuntimeException();
				}
			} catch (WmiException wmiex) {
				throw new WMIRuntimeException();
			}
		}
		// The result content is never read. A Result is still built from the document; if that
		// throws, the trace is printed and the method returns normally.
		if (WMI.isResult(document)) {
			try {
				result = new Result(document);
        return;
			} catch (Exception e) {
				e.printStackTrace();
        return;
			}
		}
		throw new WMIRuntimeException();
	}
}
