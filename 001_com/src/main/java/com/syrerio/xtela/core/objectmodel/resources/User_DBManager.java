/*
 * Runs the SQL for the user table: reads one row or all rows, inserts, updates and deletes. Query
 * text comes from named PDQueryDictionary entries formatted with a Hashtable of typed values.
 * instance() returns one shared manager, which is local when the management server is local and
 * otherwise a proxy aimed at a servlet URL; localinstance() always gives a local one. The
 * dictionary-based methods wrap their work in dbConnect and dbRelease in a finally block, and turn
 * a SQLException into a DB exception after setExceptionStatus.
 */
package com.syrerio.xtela.core.objectmodel.resources;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteKey;
import com.syrerio.xtela.core.objectmodel.kernel.DBManager;
import com.syrerio.xtela.core.objectmodel.kernel.DBManagerTraceService;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.DeleteDBManager;
import com.syrerio.xtela.core.objectmodel.kernel.PDInt32;
import com.syrerio.xtela.core.objectmodel.kernel.PDQuery;
import com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary;
import com.syrerio.xtela.core.objectmodel.kernel.PDVarChar;
import com.syrerio.xtela.core.objectmodel.kernel.ResultPackage;
import com.syrerio.xtela.core.objectmodel.kernel.Sequence_DBManager;
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.util.TraceService;

import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

public class
User_DBManager
extends DBManager
{

	/**
	 * These are separate singletons, so instance() and localinstance() can return different
	 * objects.
	 */
	static User_DBManager		m_local_ref = null;
	static User_DBManager		m_singleton_ref = null;

	static private TraceService fgTraceService = null;

	static
	{
		fgTraceService = DBManagerTraceService.getTraceService("User_DBManager");
	}



public static synchronized User_DBManager
instance()
{
	if ( m_singleton_ref == null )
	{
		if (isMgmtSrvLocal())
		{
			m_singleton_ref = new User_DBManager();
		}
		else
		{
			// The servlet class name is appended directly to the management server URL.
			String server_url = getMgmtSrvURL() + "com.syrerio.xtela.core.objectmodel.resources.User_DBManagerServlet";
			try {
				m_singleton_ref = (User_DBManager)createProxy("resources.User_DBManagerProxy", server_url);
			} catch (MalformedURLException mue) {
				// A malformed URL surfaces as the unchecked WMIRuntimeException.
				throw new WMIRuntimeException();
			}
		}
	}

	return m_singleton_ref;
}

public static synchronized User_DBManager
localinstance()
{
	if ( m_local_ref == null )
	{
		m_local_ref = new User_DBManager();
	}

	return m_local_ref;
}


public synchronized ResultSet
readUser( String p_userid, String p_mgmtsrvid )
throws DBSyncException
{
	dbConnect();
	try
	{
		PDQuery   q = PDQueryDictionary.locateByName("USERTABLE.read");
		Statement stmt = m_conn.createStatement();
		ResultSet rset = stmt.executeQuery( q.format( dbxlator, buildUserMgmtSrvID( p_userid, p_mgmtsrvid ) ) );
		// The statement stays open inside ResultPackage, and the caller closes the result;
		// User.sync and User.getUsers do this in finally.
		ResultPackage ret_rset = new ResultPackage( rset, stmt );
		return ret_rset;

	}
	catch ( SQLException e )
	{
		setExceptionStatus();
		throw new DBSyncException();
	}
	finally
	{
		dbRelease();
	}
}

public synchronized String
persistUser( String p_userid, String p_mgmtsrvid, String p_username, String p_descr, String p_password, int p_certificateid )
throws DBPersistException
{
	dbConnect();

	try
	{
		// An empty id means a new row. The id comes from the "userid" sequence, for example
		// nextval 42 gives "42", which is both stored and returned.
		if ( p_userid.compareTo( "" ) == 0 ) p_userid = new Long( Sequence_DBManager.localinstance().nextval( "userid" ) ).toString();

		PDQuery   q = PDQueryDictionary.locateByName("USERTABLE.persist");
		Statement stmt = m_conn.createStatement();
		 stmt.executeUpdate( q.format( dbxlator, buildVals( p_userid, p_mgmtsrvid, p_username, p_descr, p_password, p_certificateid ) ) );
		stmt.close();
	}
	catch ( SQLException e )
	{
		setExceptionStatus();
		e.printStackTrace();
		throw new DBPersistException();
	}
	finally
	{
		dbRelease();
	}
	return p_userid;
}

public synchronized int
updateUser( String p_userid, String p_mgmtsrvid, String p_username, String p_descr, String p_password, int p_certificateid )
throws DBPersistException
{
	dbConnect();
	int ret;
	try
	{

		PDQuery   q = PDQueryDictionary.locateByName("USERTABLE.update");
		Statement stmt = m_conn.createStatement();
		 // Returns the affected row count, which User.persist does not check.
		 ret = stmt.executeUpdate( q.format( dbxlator, buildVals( p_userid, p_mgmtsrvid, p_username, p_descr, p_password, p_certificateid ) ) );
		stmt.close();
	}
	catch ( SQLException e )
	{
		setExceptionStatus();
		e.printStackTrace();
		throw new DBPersistException();
	}
	finally
	{
		dbRelease();
	}
	return ret;
}

public synchronized void
deleteUser( String p_userid, String p_mgmtsrvid )
throws DBDeleteException
{
	// The delete goes through DeleteDBManager with a key of two string columns on "UserTable", not
	// through a dictionary query, and this method calls no dbConnect of its own.
	DBDeleteKey key = new DBDeleteKey();
	key.addElement( "userid", p_userid, DBDeleteKey.STRING );
	key.addElement( "mgmtsrvid", p_mgmtsrvid, DBDeleteKey.STRING );
	DeleteDBManager.instance().delete( "UserTable", key );
}


private Hashtable 
buildUserMgmtSrvID( String userid, String mgmtsrvid )
{
	// The key names here are the ones passed to the read query's format call.
	Hashtable vals = new Hashtable(2);

	vals.put( "userID", PDVarChar.toValue( userid ) );
	vals.put( "mgmtsrvID", PDVarChar.toValue( mgmtsrvid ) );
	return vals;
}

private Hashtable 
buildVals( String userid, String mgmtsrvid, String username, String descr, String password, int certificateid )
{
	Hashtable vals = new Hashtable(6);

	vals.put( "userID", PDVarChar.toValue( userid ) );
	vals.put( "mgmtsrvID", PDVarChar.toValue( mgmtsrvid ) );
	vals.put( "username", PDVarChar.toValue( username ) );
	vals.put( "descr", PDVarChar.toValue( descr ) );
	vals.put( "password", PDVarChar.toValue( password ) );
	// Only the certificate id is wrapped as PDInt32; every other value is a PDVarChar.
	vals.put( "certificateID", PDInt32.toValue( certificateid ) );
	return vals;
}

public synchronized ResultSet
readAllUsers()
throws DBSyncException
{
	dbConnect();
	Statement stmt;
	ResultPackage ret_rset;
	
	try {
		PDQuery   q = PDQueryDictionary.locateByName("USERTABLE.readAll");
		stmt = m_conn.createStatement();
		// The read-all query takes no values, so it is formatted with an empty table.
		ResultSet rset = stmt.executeQuery( q.format( dbxlator, new Hashtable() ) );
		ret_rset = new ResultPackage( rset, stmt );
	}
	catch ( SQLException e ){ 
		setExceptionStatus();
		throw new DBSyncException(); 
	}
	finally {
		dbRelease();
	}
	return ret_rset;
}

};
