/*
 * Forwards each of the nine data methods of ResourceCollection_DBManager to a remote server
 * instead of the database, using the WMI Invocation mechanism. Every override builds an Invocation
 * named after the method, adds the arguments as positional java.lang.String parameters arg1, arg2
 * and so on, sends it to fServerURL with tranceive and inspects the reply Document. An exception
 * reply is decoded and rethrown when it is one of the method's declared checked types, and
 * otherwise turned into WMIRuntimeException. A result reply is decoded into the return value, and
 * any other reply, like any IOException in transport, becomes WMIRuntimeException. Unlike the base
 * class, the overrides are not synchronized.
 */
package com.syrerio.xtela.core.objectmodel.resources;

import com.ms.xml.om.Document;
import com.syrerio.xtela.core.framework.wmi.Invocation;
import com.syrerio.xtela.core.framework.wmi.Result;
import com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException;
import com.syrerio.xtela.core.framework.wmi.WMI;
import com.syrerio.xtela.core.framework.wmi.WebMethodException;
import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.objectmodel.kernel.DBAddException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBLastElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBRemoveException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.util.Assert;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ResourceCollection_DBManagerProxy extends ResourceCollection_DBManager {

/**
 * Endpoint for every invocation; set once by the constructor and not changed anywhere in this
 * class.
 */
private URL fServerURL;

/**
 * Parses the string first, so a malformed URL surfaces as MalformedURLException before any object
 * exists.
 */
public ResourceCollection_DBManagerProxy(String serverURL) 
	throws MalformedURLException {
	
	this(new URL(serverURL));
}

public ResourceCollection_DBManagerProxy(URL serverURL) {
	
	fServerURL = serverURL;
	// Checked once here with Assert.assert_, so the methods below use fServerURL without checking
	// it again.
	Assert.assert_(fServerURL != null,"Null management server URL");
}

public ResultSet readResourceCollection(String collectionID) throws DBSyncException {
	
	Invocation invocation = new Invocation("readResourceCollection");
	
	try {
		
		// If addParameter rejects the type, the error is only printed and the invocation is still
		// sent.
		invocation.addParameter("arg1",collectionID,"java.lang.String");
	
	} catch (UnsupportedParameterTypeException e) {
		e.printStackTrace();
	}
	
	Document document;
	
	try {
		
		// Blocks on the network round trip; an IOException becomes an unchecked
		// WMIRuntimeException, so callers see no checked transport error.
		document = invocation.tranceive(fServerURL);
		Assert.assert_(document != null,"Null document from tranceive");
	
	} catch (IOException e) {
		throw new WMIRuntimeException();
	}
	
	if (WMI.isException(document)) {
		
		WebMethodException e = 
			new WebMethodException(document);
		
		try {
			
			// toException rebuilds the server-side exception; a DBSyncException is rethrown with
			// its type, while any other kind, or a WmiException while decoding, is reported as
			// WMIRuntimeException.
			Exception exception = e.toException();
			
			if (exception instanceof DBSyncException)
				throw (DBSyncException)exception;
			
			else
				throw new WMIRuntimeException();
			
		} catch (WmiException wmiException) {
			throw new WMIRuntimeException();
		}
	
	}
	
	if (WMI.isResult(document)) {
		
		try {
			
			// A decoding failure, or a reply value that is not a ResultSet, is printed and returns
			// null instead of throwing, so a null return means the reply could not be read.
			return (ResultSet)(new Result(document).getValue());
		
		} catch (Exception e) {
			
			e.printStackTrace();
			
			return null;
		}
	}

	// Reached only when the reply is neither an exception nor a result document.
	throw new WMIRuntimeException();
}

public String persistResourceCollection(String collectionID,String name,
		String descr,String collectionType,String mgmtsrvID) throws DBPersistException {
	
	Invocation invocation = new Invocation("persistResourceCollection");
	
	try {
		
		// arg1 to arg5 follow the order of this method's parameters; they share one try, so a
		// failure on one skips those after it.
		invocation.addParameter("arg1",collectionID,"java.lang.String");
		invocation.addParameter("arg2",name,"java.lang.String");
		invocation.addParameter("arg3",descr,"java.lang.String");
		invocation.addParameter("arg4",collectionType,"java.lang.String");
		invocation.addParameter("arg5",mgmtsrvID,"java.lang.String");
	
	} catch (UnsupportedParameterTypeException e) {
		e.printStackTrace();
	}
	
	Document document;
	
	try {
		
		document = invocation.tranceive(fServerURL);
		Assert.assert_(document != null,"Null document from tranceive");
	
	} catch (IOException e) {
		throw new WMIRuntimeException();
	}
	
	if (WMI.isException(document)) {
		
		WebMethodException e = 
			new WebMethodException(document);
		
		try {
			
			Exception exception = e.toException();
			
			// DBPersistException keeps its type across the call; other server exceptions collapse
			// to WMIRuntimeException.
			if (exception instanceof DBPersistException)
				throw (DBPersistException)exception;
			
			else
				throw new WMIRuntimeException();
			
		} catch (WmiException wmiException) {
			throw new WMIRuntimeException();
		}
	
	}
	
	if (WMI.isResult(document)) {
		
		try {
			
			// A reply that cannot be decoded, or whose value is not a String, yields null rather
			// than an exception.
			return (String)(new Result(document).getValue());
		
		} catch (Exception e) {
			
			e.printStackTrace();
			
			return null;
		}
	}

	throw new WMIRuntimeException();
}

public int updateResourceCollection(String collectionID,String name,
		String descr,String collectionType,String mgmtsrvID)
			throws DBPersistException {
	
	Invocation invocation = new Invocation("updateResourceCollection");
	
	try {
		
		invocation.addParameter("arg1",collectionID,"java.lang.String");
		invocation.addParameter("arg2",name,"java.lang.String");
		invocation.addParameter("arg3",descr,"java.lang.String");
		invocation.addParameter("arg4",collectionType,"java.lang.String");
		invocation.addParameter("arg5",mgmtsrvID,"java.lang.String");
	
	} catch (UnsupportedParameterTypeException e) {
		e.printStackTrace();
	}
	
	Document document;
	
	try {
		
		document = invocation.tranceive(fServerURL);
		Assert.assert_(document != null,"Null document from tranceive");
	
	} catch (IOException e) {
		throw new WMIRuntimeException();
	}
	
	if (WMI.isException(document)) {
		
		WebMethodException e = 
			new WebMethodException(document);
		
		try {
			
			Exception exception = e.toException();
			
			if (exception instanceof DBPersistException)
				throw (DBPersistException)exception;
			
			else
				throw new WMIRuntimeException();
			
		} catch (WmiException wmiException) {
			throw new WMIRuntimeException();
		}
	
	}
	
	if (WMI.isResult(document)) {
		
		try {
			
			// The reply value is unboxed from an Integer; on any decoding or cast failure the
			// method returns 0, indistinguishable from a zero count sent by the server.
			return ((Integer)(new Result(document).getValue())).intValue();
		
		} catch (Exception e) {
			
			e.printStackTrace();
			
			return 0;
		}
	}

	throw new WMIRuntimeException();
}

public void deleteResourceCollection(String collectionID) 
	throws DBDeleteException {
	
	Invocation invocation = new Invocation("deleteResourceCollection");
	
	try {
		
		// Only the collection ID is sent.
		invocation.addParameter("arg1",collectionID,"java.lang.String");
	
	} catch (UnsupportedParameterTypeException e) {
		e.printStackTrace();
	}
	
	Document document;
	
	try {
		
		document = invocation.tranceive(fServerURL);
		Assert.assert_(document != null,"Null document from tranceive");
	
	} catch (IOException e) {
		throw new WMIRuntimeException();
	}
	
	if (WMI.isException(document)) {
		
		WebMethodException e = 
			new WebMethodException(document);
		
		try {
			
			Exception exception = e.toException();
			
			if (exception instanceof DBDeleteException)
				throw (DBDeleteException)exception;
			
			else
				throw new WMIRuntimeException();
			
		} catch (WmiException wmiException) {
			throw new WMIRuntimeException();
		}
	
	}
	
	if (WMI.isResult(document)) {
		
		try {
			
			// For void methods a Result is constructed from the reply and then discarded; a
			// failure to build it is printed and the call still returns normally.
			new Result(document);
			
			return;
		
		} catch (Exception e) {
			
			e.printStackTrace();
			
			return;
		}
	}

	throw new WMIRuntimeException();
}

public void addChildResource(String parent_collectionID,
		String p_ResourceID,String p_MgmtSrvID,
			String childresourcetype) throws DBAddException {
	
	Invocation invocation = new Invocation("addChildResource");
	
	try {
		
		invocation.addParameter("arg1",parent_collectionID,"java.lang.String");
		invocation.addParameter("arg2",p_ResourceID,"java.lang.String");
		invocation.addParameter("arg3",p_MgmtSrvID,"java.lang.String");
		invocation.addParameter("arg4",childresourcetype,"java.lang.String");
	
	} catch (UnsupportedParameterTypeException e) {
		e.printStackTrace();
	}
	
	Document document;
	
	try {
		
		document = invocation.tranceive(fServerURL);
		Assert.assert_(document != null,"Null document from tranceive");
	
	} catch (IOException e) {
		throw new WMIRuntimeException();
	}
	
	if (WMI.isException(document)) {
		
		WebMethodException e = 
			new WebMethodException(document);
		
		try {
			
			Exception exception = e.toException();
			
			// Only DBAddException is passed through with its own type.
			if (exception instanceof DBAddException)
				throw (DBAddException)exception;
			
			else
				throw new WMIRuntimeException();
			
		} catch (WmiException wmiException) {
			throw new WMIRuntimeException();
		}
	
	}
	
	if (WMI.isResult(document)) {
		
		try {
			
			new Result(document);
			
			return;
		
		} catch (Exception e) {
			
			e.printStackTrace();
			
			return;
		}
	}

	throw new WMIRuntimeException();
}

public void removeChildResource(String parent_collectionID,
		String p_ResourceID,String p_MgmtSrvID,
			String childresourcetype) throws DBRemoveException,
				DBLastElementException {
	
	Invocation invocation = new Invocation("removeChildResource");
	
	try {
		
		invocation.addParameter("arg1",parent_collectionID,"java.lang.String");
		invocation.addParameter("arg2",p_ResourceID,"java.lang.String");
		invocation.addParameter("arg3",p_MgmtSrvID,"java.lang.String");
		invocation.addParameter("arg4",childresourcetype,"java.lang.String");
	
	} catch (UnsupportedParameterTypeException e) {
		e.printStackTrace();
	}
	
	Document document;
	
	try {
		
		document = invocation.tranceive(fServerURL);
		Assert.assert_(document != null,"Null document from tranceive");
	
	} catch (IOException e) {
		throw new WMIRuntimeException();
	}
	
	if (WMI.isException(document)) {
		
		WebMethodException e = 
			new WebMethodException(document);
		
		try {
			
			Exception exception = e.toException();
			
			// Two checked types are recognised here, matching the two exceptions this method
			// declares; the order of the tests does not matter since each is checked by type.
			if (exception instanceof DBRemoveException)
				throw (DBRemoveException)exception;
			
			else if (exception instanceof DBLastElementException)
				throw (DBLastElementException)exception;
			
			else
				throw new WMIRuntimeException();
			
		} catch (WmiException wmiException) {
			throw new WMIRuntimeException();
		}
	
	}
	
	if (WMI.isResult(document)) {
		
		try {
			
			// A normal result carries no value; success is signalled by the absence of an
			// exception reply.
			new Result(document);
			
			return;
		
		} catch (Exception e) {
			
			e.printStackTrace();
			
			return;
		}
	}

	throw new WMIRuntimeException();
}

public ResultSet readChildResources(String parent_collectionID) 
	throws SQLException, ClassNotFoundException {
	
	Invocation invocation = new Invocation("readChildResources");
	
	try {
		
		invocation.addParameter("arg1",parent_collectionID,"java.lang.String");
	
	} catch (UnsupportedParameterTypeException e) {
		e.printStackTrace();
	}
	
	Document document;
	
	try {
		
		document = invocation.tranceive(fServerURL);
		Assert.assert_(document != null,"Null document from tranceive");
	
	} catch (IOException e) {
		throw new WMIRuntimeException();
	}
	
	if (WMI.isException(document)) {
		
		WebMethodException e = 
			new WebMethodException(document);
		
		try {
			
			Exception exception = e.toException();
			
			// For the read methods the checked types passed through are SQLException and
			// ClassNotFoundException, mirroring their throws clause.
			if (exception instanceof SQLException)
				throw (SQLException)exception;
			
			else if (exception instanceof ClassNotFoundException)
				throw (ClassNotFoundException)exception;

			else
				throw new WMIRuntimeException();
			
		} catch (WmiException wmiException) {
			throw new WMIRuntimeException();
		}
	
	}
	
	if (WMI.isResult(document)) {
		
		try {
			
			// The value is cast to ResultSet, so a non-null return requires the remote result to
			// decode to a ResultSet; otherwise null is returned.
			return (ResultSet)(new Result(document).getValue());
		
		} catch (Exception e) {
			
			e.printStackTrace();
			
			return null;
		}
	}

	throw new WMIRuntimeException();
}

public ResultSet readParentCollections(String p_resourceID,String p_mgmtsrvID,
		String p_resourcetype) throws SQLException, ClassNotFoundException {
	
	Invocation invocation = new Invocation("readParentCollections");
	
	try {
		
		// The three values identify the resource side of the lookup, in the same order as the
		// method's parameters.
		invocation.addParameter("arg1",p_resourceID,"java.lang.String");
		invocation.addParameter("arg2",p_mgmtsrvID,"java.lang.String");
		invocation.addParameter("arg3",p_resourcetype,"java.lang.String");
	
	} catch (UnsupportedParameterTypeException e) {
		e.printStackTrace();
	}
	
	Document document;
	
	try {
		
		document = invocation.tranceive(fServerURL);
		Assert.assert_(document != null,"Null document from tranceive");
	
	} catch (IOException e) {
		throw new WMIRuntimeException();
	}
	
	if (WMI.isException(document)) {
		
		WebMethodException e = 
			new WebMethodException(document);
		
		try {
			
			Exception exception = e.toException();
			
			if (exception instanceof SQLException)
				throw (SQLException)exception;
			
			else if (exception instanceof ClassNotFoundException)
				throw (ClassNotFoundException)exception;

			else
				throw new WMIRuntimeException();
			
		} catch (WmiException wmiException) {
			throw new WMIRuntimeException();
		}
	
	}
	
	if (WMI.isResult(document)) {
		
		try {
			
			// As in readChildResources, an unreadable result yields null rather than an exception.
			return (ResultSet)(new Result(document).getValue());
		
		} catch (Exception e) {
			
			e.printStackTrace();
			
			return null;
		}
	}

	throw new WMIRuntimeException();
}

public void ORCL_BrowseHierarchy(String parent_collectionID) 
	throws SQLException, ClassNotFoundException {
	
	// The remote call returns nothing to the caller even on success, matching the void local
	// method.
	Invocation invocation = new Invocation("ORCL_BrowseHierarchy");
	
	try {
		
		invocation.addParameter("arg1",parent_collectionID,"java.lang.String");
	
	} catch (UnsupportedParameterTypeException e) {
		e.printStackTrace();
	}
	
	Document document;
	
	try {
		
		document = invocation.tranceive(fServerURL);
		Assert.assert_(document != null,"Null document from tranceive");
	
	} catch (IOException e) {
		throw new WMIRuntimeException();
	}
	
	if (WMI.isException(document)) {
		
		WebMethodException e = 
			new WebMethodException(document);
		
		try {
			
			Exception exception = e.toException();
			
			if (exception instanceof SQLException)
				throw (SQLException)exception;
			
			else if (exception instanceof ClassNotFoundException)
				throw (ClassNotFoundException)exception;

			else
				throw new WMIRuntimeException();
			
		} catch (WmiException wmiException) {
			throw new WMIRuntimeException();
		}
	
	}
	
	if (WMI.isResult(document)) {
		
		try {
			
			// The result is constructed and dropped; only an exception reply or a reply of neither
			// kind reaches the caller as an error.
			new Result(document);
			
			return;
		
		} catch (Exception e) {
			
			e.printStackTrace();
			
			return;
		}
	}

	// A reply that is neither an exception nor a result is treated as a protocol failure.
	throw new WMIRuntimeException();
}



}
