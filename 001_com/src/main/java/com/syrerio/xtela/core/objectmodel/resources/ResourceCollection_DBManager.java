/*
 * Reads and writes resource collections, and the entries that tie child resources to collections,
 * by looking up named SQL templates in PDQueryDictionary. It fills them from Hashtables built by
 * the private helpers and runs them on the inherited connection m_conn. instance() returns one
 * shared manager: either this class or a proxy subclass that forwards calls to a management-server
 * servlet. localinstance() always gives a local one. Each data method opens with dbConnect and
 * calls dbRelease in a finally block, and the read methods return ResultPackage objects holding
 * both the result set and its statement. removeChildResource runs a delete query and then a count
 * query with the same values, throwing DBLastElementException on a zero count.
 */
package com.syrerio.xtela.core.objectmodel.resources;

import com.syrerio.xtela.core.objectmodel.kernel.DBAddException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteKey;
import com.syrerio.xtela.core.objectmodel.kernel.DBLastElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBManager;
import com.syrerio.xtela.core.objectmodel.kernel.DBManagerTraceService;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBRemoveException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.DeleteDBManager;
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

public class ResourceCollection_DBManager extends DBManager {

/**
 * Lazily created by localinstance; always a direct database manager, never a proxy, and kept apart
 * from m_singleton_ref.
 */
static ResourceCollection_DBManager m_local_ref = null;
/**
 * Lazily created by instance; depending on where the management server runs it holds either a
 * local manager or a proxy subclass.
 */
static ResourceCollection_DBManager m_singleton_ref = null;

private static TraceService fgTraceService = null;

static {
    // Obtained once when the class loads, under this class's name.
    fgTraceService = DBManagerTraceService.getTraceService("ResourceCollection_DBManager");
}

/**
 * Synchronized on the class so concurrent first calls create only one singleton; after that the
 * same object is returned whatever isMgmtSrvLocal later reports.
 */
public synchronized static ResourceCollection_DBManager instance() {
	
	if(m_singleton_ref == null) {
		if (DBManager.isMgmtSrvLocal()) {
			m_singleton_ref = new ResourceCollection_DBManager();
		} else {
			
			// The servlet's fully qualified class name is appended directly to the management
			// server URL string, with no separator inserted between them.
			String server_url = (new StringBuffer(String.valueOf(DBManager.getMgmtSrvURL()))).
					append("com.syrerio.xtela.core.objectmodel.resources" + 
							".ResourceCollection_DBManagerServlet").toString();
			
			try {
			
				m_singleton_ref = (ResourceCollection_DBManager)
					DBManager.createProxy("resources.ResourceCollection_DBManagerProxy",
							server_url);
				
			}
			
			catch (MalformedURLException e) {
				// A malformed URL leaves m_singleton_ref null and surfaces as an unchecked
				// WMIRuntimeException, so the next call tries to build the proxy again.
				throw new WMIRuntimeException();
			}
		}
	}

	return m_singleton_ref;
}

/**
 * Ignores isMgmtSrvLocal, so it yields a manager that talks to the database from this process even
 * when instance would return a proxy.
 */
public synchronized static ResourceCollection_DBManager localinstance() {

	if (m_local_ref == null) 
	    m_local_ref = new ResourceCollection_DBManager();
	
	return m_local_ref;
}

/**
 * The database methods are synchronized on the instance and bracket their work with dbConnect and
 * dbRelease, so calls through one manager run one at a time on the shared m_conn.
 */
public synchronized ResultSet readResourceCollection(String p_collectionID) throws DBSyncException {

    dbConnect();

    ResultPackage ret_rset; 

    try{
    	PDQuery q = PDQueryDictionary.locateByName("RESOURCECOLLECTION.read");
    	Statement stmt = m_conn.createStatement();
    	ResultSet rset = stmt.executeQuery(q.format(DBManager.dbxlator,buildColIDVal(p_collectionID)));		
    	// The statement is not closed here; it travels with the result set inside the
    	// ResultPackage that is returned.
    	ret_rset = new ResultPackage(rset,stmt);
    } catch (SQLException e) {
	// SQL failures are recorded through setExceptionStatus before being replaced by
	// DBSyncException; the SQLException itself is not passed on.
	setExceptionStatus();
	throw new DBSyncException();
    } finally {
		dbRelease();
    }

    return ret_rset;
}

public synchronized String persistResourceCollection(String p_collectionID,
													 String p_name,
													 String p_descr,
													 String p_collectionType,
													 String p_mgmtsrvID) throws DBPersistException {
	
    dbConnect();        

    // A null p_collectionID throws NullPointerException at the compareTo below; a generated ID
    // replaces the parameter, so the returned string is the ID that was written.
    try{

    	// First, if p_collectionID is empty, then we need to generate one.
    	if(p_collectionID.compareTo("")==0) 
    		p_collectionID = new Long(Sequence_DBManager.localinstance().nextval("collectionID")).toString();
		
		PDQuery q = PDQueryDictionary.locateByName("RESOURCECOLLECTION.persist");
		Statement stmt = m_conn.createStatement();
		// Insert values come from buildRCVals, the same five-key table that
		// updateResourceCollection uses.
		stmt.executeUpdate(q.format(DBManager.dbxlator,buildRCVals(p_collectionID,p_name,
				p_descr,p_collectionType,p_mgmtsrvID)));		
		stmt.close();

    } catch (SQLException e) {
		setExceptionStatus();
		e.printStackTrace();
		throw new DBPersistException();
    } finally {
		dbRelease();
    }
    return p_collectionID;
}

public synchronized int updateResourceCollection(String p_collectionID,
												 String p_name,
												 String p_descr,
												 String p_collectionType,
												 String p_mgmtsrvID) throws DBPersistException {
    dbConnect();
    
    int ret;

    try{

		PDQuery q = PDQueryDictionary.locateByName("RESOURCECOLLECTION.update");
		Statement stmt = m_conn.createStatement();
		// ret is the affected-row count from executeUpdate, passed straight back to the caller.
		ret = stmt.executeUpdate(q.format(DBManager.dbxlator,buildRCVals(p_collectionID,p_name,
				p_descr,p_collectionType,p_mgmtsrvID)));

		stmt.close();

    } catch (SQLException e) {
		setExceptionStatus();
		e.printStackTrace();
		throw new DBPersistException();
    } finally {
		dbRelease();
    }
    return(ret);
}

public synchronized void deleteResourceCollection(String p_collectionID) throws DBDeleteException {
	
	// No dbConnect here: the delete is handed to DeleteDBManager's singleton with the table name
	// and a one-element string key.
	DBDeleteKey key = new DBDeleteKey();
	
	key.addElement("collectionID",p_collectionID,DBDeleteKey.STRING);
	
	DeleteDBManager.instance().delete("ResourceCollection",key);
	
}

public synchronized void addChildResource(String parent_collectionID,
										  String p_ResourceID,
										  String p_MgmtSrvID,
										  String childresourcetype) throws DBAddException {

	dbConnect();

    try{
	
		PDQuery q = PDQueryDictionary.locateByName("RSRCCOLLECTIONMAP.add");
		
		Statement stmt = m_conn.createStatement();
		// The same four-key table shape is later used by removeChildResource for both its delete
		// and its count.
		stmt.executeUpdate(q.format(DBManager.dbxlator,
				buildRSRC_COLVals(parent_collectionID,
								  p_ResourceID,
								  p_MgmtSrvID,
								  childresourcetype)));		
		stmt.close();

	} catch (SQLException e) {
		setExceptionStatus();
		e.printStackTrace();
		throw new DBAddException();
	} finally {
		dbRelease();
	}
}

public synchronized void removeChildResource(String parent_collectionID,
											 String p_ResourceID,
											 String p_MgmtSrvID, 
											 String childresourcetype) throws DBRemoveException, DBLastElementException {

	ResultSet rset = null;
    Statement stmt = null;
	PDQuery q;
	Hashtable stmtValues;

	dbConnect();

    try{   	
    	// One value table feeds both the delete and the count that follows, so both queries see
    	// identical collection, resource, server and type values.
    	stmtValues = buildRSRC_COLVals(parent_collectionID,
										p_ResourceID,
										p_MgmtSrvID, 
										childresourcetype);
	
		q = PDQueryDictionary.locateByName("RSRCCOLLECTIONMAP.delete");
		stmt = m_conn.createStatement();
		// The delete runs first so the count below reflects the state after removal; the same
		// Statement is reused for the query.
		stmt.executeUpdate(q.format(DBManager.dbxlator,stmtValues));		

    	q = PDQueryDictionary.locateByName("RSRCCOLLECTIONMAP.count");
    	rset = stmt.executeQuery(q.format(DBManager.dbxlator,stmtValues));
    	
    	// A zero count after the delete is reported as the last element.
    	rset.next();
    	if ( rset.getInt(1) == 0 ) 
    		throw new DBLastElementException();
    	
    } catch (SQLException e) {

	setExceptionStatus();
	e.printStackTrace();
	throw new DBRemoveException();

    } finally {
	// rset is still null if the failure came before the count query, hence the null checks before
	// closing.
	try {
		if ( rset != null )
			rset.close();
		if( stmt != null ) stmt.close();
	} catch (SQLException e) {
	    throw new DBRemoveException();
	}
	dbRelease();
    }
}

/**
 * Unlike readResourceCollection there is no catch: an SQLException from the query propagates
 * unchanged and setExceptionStatus is not called, though dbRelease still runs.
 */
public synchronized ResultSet readChildResources(String parent_collectionID) throws SQLException, ClassNotFoundException {

    dbConnect();

    ResultPackage ret_rset;

    try{
    	PDQuery q = PDQueryDictionary.locateByName("RSRCCOLLECTIONMAP.readChild");
    	Statement stmt = m_conn.createStatement();
    	ResultSet rset = stmt.executeQuery(q.format(DBManager.dbxlator,buildColIDVal(parent_collectionID)));
		ret_rset = new ResultPackage(rset,stmt);
    }
    finally{
	dbRelease();
    }
    
    return ret_rset;

}

public synchronized ResultSet readParentCollections(String p_resourceID,
													String p_mgmtsrvID,
													String p_resourcetype) throws SQLException, ClassNotFoundException {
    
    dbConnect();

    ResultPackage ret_rset;

    try{

    	PDQuery q = PDQueryDictionary.locateByName("RSRCCOLLECTIONMAP.readParent");
    	Statement stmt = m_conn.createStatement();
    	// Looks up entries from the child side, keyed by resource, management server and type
    	// instead of by collection ID.
    	ResultSet rset = stmt.executeQuery(q.format(DBManager.dbxlator,buildRSRCVals(p_resourceID,p_mgmtsrvID,p_resourcetype)));
    	ret_rset = new ResultPackage(rset,stmt);

    }
    finally{
	dbRelease();
    }

    return ret_rset;	

}

/**
 * Walks the hierarchy below parent_collectionID with a CONNECT BY query, reads every row and
 * measures the elapsed time; nothing is returned to the caller.
 */
public synchronized void ORCL_BrowseHierarchy(String parent_collectionID) throws SQLException, ClassNotFoundException {

    dbConnect();

    long avg_time = 0, before_time = 0, after_time = 0;

    before_time = System.currentTimeMillis();
    try{
		Statement stmt = m_conn.createStatement();
		// Each row is indented by 10 spaces per level, so a resource two levels below the start
		// gets 20 leading spaces; the three Resource type constants filter both the emitted rows
		// and each step down, and only the parent ID passes through quoteStr.
		ResultSet rset = stmt.executeQuery("select lpad(' ', " +
										   " (10*level))||resourceid " +
										   " from resourcecollectionmap where" +
										   " resourcetype in ('" + Resource.COLLECTION + "', '" +
										   Resource.DOMAIN + "', '" + Resource.FOREIGNDOMAIN + "') " +
										   " start with collectionid = " + "'" +
										   DBManager.quoteStr(parent_collectionID) + "'" +
										   " connect by " +
										   " collectionid = prior resourceid and " +
										   " resourcetype in ('" + Resource.COLLECTION + "', '" +
										   Resource.DOMAIN + "', '" + Resource.FOREIGNDOMAIN + "') ");
		while(rset.next()) {
			// rows are only walked through
		}
		stmt.close();
    }
    finally{
		dbRelease();
    }
    after_time = System.currentTimeMillis();
    
    // Elapsed wall-clock milliseconds from before the query through the release of the connection.
    avg_time = (after_time - before_time);

}

//
// Helper routines
// 

private Hashtable buildColIDVal(String collectionID) {
	
    // Each helper wraps every argument with PDVarChar.toValue and sizes the table to its key
    // count; the table goes to PDQuery.format together with DBManager.dbxlator.
    Hashtable vals = new Hashtable(1);
	vals.put("collectionID",PDVarChar.toValue(collectionID));

    return vals;
}

private Hashtable buildRCVals(String collectionID, String name, String descr, String collectionType, String mgmtsrvID) {
	
    Hashtable vals = new Hashtable(5);

	vals.put("collectionID",      PDVarChar.toValue(collectionID) );
    vals.put("name",              PDVarChar.toValue(name) );
    vals.put("descr",             PDVarChar.toValue(descr) );
    // The key is the lower-case collectiontype, not the collectionType spelling of the parameter.
    vals.put("collectiontype",    PDVarChar.toValue(collectionType) );
    vals.put("mgmtsrvID",         PDVarChar.toValue(mgmtsrvID) );

    return vals;
}

private Hashtable buildRSRC_COLVals(String collectionID,
									String resourceID,
									String mgmtsrvID,
									String resourcetype) {
	
    Hashtable vals = new Hashtable(4);

	vals.put("collectionID", 	PDVarChar.toValue(collectionID) );
    vals.put("resourceID",       PDVarChar.toValue(resourceID) );
    vals.put("mgmtsrvID",        PDVarChar.toValue(mgmtsrvID) );
    vals.put("resourcetype",     PDVarChar.toValue(resourcetype) );

    return vals;
}

private Hashtable buildRSRCVals(String resourceID,String mgmtsrvID,String resourcetype) {

    // Carries no collectionID key; it identifies the resource side only, for
    // readParentCollections.
    Hashtable vals = new Hashtable(3);

    vals.put("resourceID",    PDVarChar.toValue(resourceID) );
    vals.put("mgmtsrvID",     PDVarChar.toValue(mgmtsrvID) );
    vals.put("resourcetype",  PDVarChar.toValue(resourcetype) );

    return vals;

}

}
