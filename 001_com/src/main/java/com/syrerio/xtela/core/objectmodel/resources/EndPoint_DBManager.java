/*
 * Reads and writes ENDPOINT rows over the JDBC connection that DBManager provides. instance()
 * picks the object once per class: this class itself when the management server is local,
 * otherwise a proxy that forwards each call to the servlet. localinstance() always gives a direct
 * instance. Each data method is synchronized, opens with dbConnect and calls dbRelease in finally,
 * so calls on one instance never share m_conn at the same time. SQL failures call
 * setExceptionStatus, are logged and surface as DBSyncException for reads or DBPersistException
 * for writes.
 */
package com.syrerio.xtela.core.objectmodel.resources;

import com.syrerio.xtela.core.objectmodel.kernel.DBManager;
import com.syrerio.xtela.core.objectmodel.kernel.DBManagerTraceService;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PDInt32;
import com.syrerio.xtela.core.objectmodel.kernel.PDInt64;
import com.syrerio.xtela.core.objectmodel.kernel.PDQuery;
import com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary;
import com.syrerio.xtela.core.objectmodel.kernel.PDVarChar;
import com.syrerio.xtela.core.objectmodel.kernel.ResultPackage;
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.util.CommonUUID;
import com.syrerio.xtela.core.util.TraceService;

import java.net.MalformedURLException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

/**
 * Keeps the EndPoint records in the ENDPOINT table.  Runs on the
 * management server; elsewhere instance() gives the proxy.
 */
public class
EndPoint_DBManager
extends DBManager
{

	/**
	 * Cached direct instance from localinstance(), kept apart from m_singleton_ref, which may hold
	 * a proxy instead.
	 */
	static EndPoint_DBManager		m_local_ref = null;
	static EndPoint_DBManager		m_singleton_ref = null;

	static private TraceService fgTraceService = null;

	static
	{
		fgTraceService = DBManagerTraceService.getTraceService("EndPoint_DBManager");
	}



public static synchronized EndPoint_DBManager
instance()
{
	// Created lazily under the class lock, so the local-or-proxy choice is made by the first
	// caller and kept afterwards.
	if ( m_singleton_ref == null )
	{
		if (isMgmtSrvLocal())
		{
			m_singleton_ref = new EndPoint_DBManager();
		}
		else
		{
			// The proxy is aimed at the servlet, which is named by its full class name after the
			// management server URL.
			String server_url = getMgmtSrvURL() + "com.syrerio.xtela.core.objectmodel.resources.EndPoint_DBManagerServlet";
			try {
				m_singleton_ref = (EndPoint_DBManager)createProxy("resources.EndPoint_DBManagerProxy", server_url);
			} catch (MalformedURLException mue) {
				// The MalformedURLException is replaced by an unchecked exception without its
				// cause. m_singleton_ref stays null, so the next call tries again.
				throw new WMIRuntimeException();
			}
		}
	}

	return m_singleton_ref;
}

public static synchronized EndPoint_DBManager
localinstance()
{
	if ( m_local_ref == null )
	{
		// Always a direct instance, even when instance() would hand out a proxy.
		m_local_ref = new EndPoint_DBManager();
	}

	return m_local_ref;
}


public synchronized ResultSet
readEndPoint( String p_uuid )
throws DBSyncException
{
	dbConnect();
	try
	{
		// The SQL text comes from the dictionary entry. format fills it for the database through
		// dbxlator, using named values, so the key "uuid" must match that query's placeholder
		// name.
		PDQuery   q = PDQueryDictionary.locateByName("ENDPOINT.read");
		Statement stmt = m_conn.createStatement();
		Hashtable vals = new Hashtable(1);
		vals.put( "uuid", PDVarChar.toValue( p_uuid ) );
		ResultSet rset = stmt.executeQuery( q.format( dbxlator, vals ) );
		// The statement is not closed here but passed along with the result set, because the
		// caller still has to read the rows after dbRelease runs in finally.
		return new ResultPackage( rset, stmt );
	}
	catch ( SQLException e )
	{
		setExceptionStatus();
		fgTraceService.log(2, 2, "readEndPoint: " + e.getMessage());
		throw new DBSyncException();
	}
	finally
	{
		dbRelease();
	}
}

public synchronized ResultSet
readAllEndPoints()
throws DBSyncException
{
	dbConnect();
	try
	{
		PDQuery   q = PDQueryDictionary.locateByName("ENDPOINT.readAll");
		Statement stmt = m_conn.createStatement();
		// An empty map, since the readAll query takes no named values.
		ResultSet rset = stmt.executeQuery( q.format( dbxlator, new Hashtable() ) );
		return new ResultPackage( rset, stmt );
	}
	catch ( SQLException e )
	{
		setExceptionStatus();
		fgTraceService.log(2, 2, "readAllEndPoints: " + e.getMessage());
		throw new DBSyncException();
	}
	finally
	{
		dbRelease();
	}
}

/**
 * Reads the endpoints of the given UUIDs, in the column order of ENDPOINT.
 */
public synchronized ResultSet
readEndPoints( String[] p_uuids )
throws DBSyncException
{
	dbConnect();
	try
	{
		StringBuffer idBuffer = new StringBuffer();
		// Builds one placeholder per UUID. For example, three UUIDs give "?, ?, ?".
		for (int i = 0; i < p_uuids.length; i++)
		{
			idBuffer.append(i == 0 ? "?" : ", ?");
		}
		PreparedStatement stmt = m_conn.prepareStatement(
			"select * from ENDPOINT where uuid IN (" + idBuffer.toString() + ")" );
		for (int i = 0; i < p_uuids.length; i++)
		{
			// JDBC parameter indexes start at 1, hence i + 1. Each UUID is bound as a value rather
			// than spliced into the SQL text.
			stmt.setString( i + 1, p_uuids[i] );
		}
		return new ResultPackage( stmt.executeQuery(), stmt );
	}
	catch ( SQLException e )
	{
		setExceptionStatus();
		fgTraceService.log(2, 2, "readEndPoints: " + e.getMessage());
		throw new DBSyncException();
	}
	finally
	{
		dbRelease();
	}
}

/**
 * Stores a new endpoint; an empty UUID gets a new one.
 * @return the endpoint's UUID
 */
public synchronized String
persistEndPoint( String p_uuid, String p_name, String p_description, String p_admindomain, String p_ipaddress, String p_owner_userid, String p_owner_mgmtsrvid, String p_password, int p_certificateid, String p_creator, long p_created, int p_features, String p_appdata, String p_state, String p_gmtoffset, String p_version )
throws DBPersistException
{
	dbConnect();
	try
	{
		// Only an exactly empty string gets a generated UUID. A null p_uuid throws
		// NullPointerException here, which the SQLException handler does not catch, though
		// dbRelease still runs.
		if ( p_uuid.compareTo( "" ) == 0 ) p_uuid = CommonUUID.newUUID();

		PDQuery   q = PDQueryDictionary.locateByName("ENDPOINT.persist");
		Statement stmt = m_conn.createStatement();
		// Persist and update share buildVals. Which SQL runs is decided only by the dictionary
		// entry named.
		stmt.executeUpdate( q.format( dbxlator, buildVals( p_uuid, p_name, p_description, p_admindomain, p_ipaddress, p_owner_userid, p_owner_mgmtsrvid, p_password, p_certificateid, p_creator, p_created, p_features, p_appdata, p_state, p_gmtoffset, p_version ) ) );
		stmt.close();
	}
	catch ( SQLException e )
	{
		setExceptionStatus();
		fgTraceService.log(2, 2, "persistEndPoint: " + e.getMessage());
		throw new DBPersistException();
	}
	finally
	{
		dbRelease();
	}
	// Returns the UUID actually written, which is the generated one when the caller passed "".
	return p_uuid;
}

public synchronized int
updateEndPoint( String p_uuid, String p_name, String p_description, String p_admindomain, String p_ipaddress, String p_owner_userid, String p_owner_mgmtsrvid, String p_password, int p_certificateid, String p_creator, long p_created, int p_features, String p_appdata, String p_state, String p_gmtoffset, String p_version )
throws DBPersistException
{
	dbConnect();
	int ret;
	try
	{
		PDQuery   q = PDQueryDictionary.locateByName("ENDPOINT.update");
		Statement stmt = m_conn.createStatement();
		// ret is the row count that executeUpdate reports, for example 0 when the update query
		// matched no row.
		ret = stmt.executeUpdate( q.format( dbxlator, buildVals( p_uuid, p_name, p_description, p_admindomain, p_ipaddress, p_owner_userid, p_owner_mgmtsrvid, p_password, p_certificateid, p_creator, p_created, p_features, p_appdata, p_state, p_gmtoffset, p_version ) ) );
		stmt.close();
	}
	catch ( SQLException e )
	{
		setExceptionStatus();
		fgTraceService.log(2, 2, "updateEndPoint: " + e.getMessage());
		throw new DBPersistException();
	}
	finally
	{
		dbRelease();
	}
	return ret;
}


/**
 * Maps each argument to its placeholder name in the ENDPOINT queries. Each value is converted by
 * its type: PDVarChar for strings, PDInt32 for int and PDInt64 for the long created. The capacity
 * of 16 matches the 16 entries.
 */
private Hashtable
buildVals( String uuid, String name, String description, String admindomain, String ipaddress, String owner_userid, String owner_mgmtsrvid, String password, int certificateid, String creator, long created, int features, String appdata, String state, String gmtoffset, String version )
{
	Hashtable vals = new Hashtable(16);

	vals.put( "uuid", PDVarChar.toValue( uuid ) );
	vals.put( "name", PDVarChar.toValue( name ) );
	vals.put( "description", PDVarChar.toValue( description ) );
	vals.put( "admindomain", PDVarChar.toValue( admindomain ) );
	vals.put( "ipaddress", PDVarChar.toValue( ipaddress ) );
	vals.put( "owner_userid", PDVarChar.toValue( owner_userid ) );
	vals.put( "owner_mgmtsrvid", PDVarChar.toValue( owner_mgmtsrvid ) );
	vals.put( "password", PDVarChar.toValue( password ) );
	vals.put( "certificateid", PDInt32.toValue( certificateid ) );
	vals.put( "creator", PDVarChar.toValue( creator ) );
	vals.put( "created", PDInt64.toValue( created ) );
	vals.put( "features", PDInt32.toValue( features ) );
	vals.put( "appdata", PDVarChar.toValue( appdata ) );
	vals.put( "state", PDVarChar.toValue( state ) );
	vals.put( "gmtoffset", PDVarChar.toValue( gmtoffset ) );
	vals.put( "version", PDVarChar.toValue( version ) );
	return vals;
}

};
