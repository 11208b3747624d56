/*
 * Reads and writes management-server records through named queries from PDQueryDictionary, run on
 * the connection that DBManager supplies. Each database method opens with dbConnect and ends with
 * dbRelease in a finally block. In between it fills a query by passing dbxlator and a Hashtable of
 * typed values to PDQuery.format, and turns an SQLException into setExceptionStatus plus a
 * DB*Exception. Reads return a ResultPackage that carries both the result set and its Statement;
 * writes return the update count. instance hands out either this class or a remote proxy subclass,
 * so callers use the same API whether the database is local or behind a servlet.
 */
package com.syrerio.xtela.core.objectmodel.resources;

import com.syrerio.xtela.core.objectmodel.kernel.DBConnectionPool;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteKey;
import com.syrerio.xtela.core.objectmodel.kernel.DBManager;
import com.syrerio.xtela.core.objectmodel.kernel.DBManagerTraceService;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.DeleteDBManager;
import com.syrerio.xtela.core.objectmodel.kernel.PDInt32;
import com.syrerio.xtela.core.objectmodel.kernel.PDInt64;
import com.syrerio.xtela.core.objectmodel.kernel.PDQuery;
import com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary;
import com.syrerio.xtela.core.objectmodel.kernel.PDVarChar;
import com.syrerio.xtela.core.objectmodel.kernel.ResultPackage;
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.util.TraceService;

import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

public class MgmtServer_DBManager extends DBManager {
	// Singleton References
	static MgmtServer_DBManager m_local_ref = null;
	static MgmtServer_DBManager m_singleton_ref = null;
	private static TraceService fgTraceService;

	static {
		// Shared by all instances; readDBInterp is its only user in this class.
		fgTraceService = DBManagerTraceService.getTraceService("MgmtServer_DBManager");
	}

	/**
	 * Built once, on the first call, under the class lock. When isMgmtSrvLocal is true the object
	 * talks to the database itself; otherwise createProxy builds the named proxy class against the
	 * servlet URL. Later calls return the cached reference without checking isMgmtSrvLocal again,
	 * so the choice holds for the life of the class.
	 */
	public synchronized static MgmtServer_DBManager instance() {
		if (null == m_singleton_ref) {
			if (isMgmtSrvLocal()) {
				m_singleton_ref = new MgmtServer_DBManager();
			}
			else {
				// The servlet's fully qualified class name is appended directly to getMgmtSrvURL,
				// so that URL must already end where a class name can follow.
				String server_url = getMgmtSrvURL() + "com.syrerio.xtela.core.objectmodel.resources.MgmtServer_DBManagerServlet";

				try {
					m_singleton_ref = (MgmtServer_DBManager) DBManager.createProxy("resources.MgmtServer_DBManagerProxy", server_url);
				}
				catch (MalformedURLException e) {
					// A bad URL is reported as an unchecked WMIRuntimeException and
					// m_singleton_ref stays null, so the next call tries again.
					throw new WMIRuntimeException();
				}
			}
		}

		return m_singleton_ref;
	}
	
	/**
	 * Any exception from DBConnectionPool is printed and swallowed, so the result is null on
	 * failure; the value is logged in both cases.
	 */
	public synchronized String readDBInterp() {
		String dbinterp = null;
		try {
			dbinterp  = DBConnectionPool.getDBInterp();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		fgTraceService.log(1, 2, " *** dbinterp: " + dbinterp);
		return dbinterp;  
	}

	/**
	 * Ignores isMgmtSrvLocal and never returns a proxy.
	 */
	public synchronized static MgmtServer_DBManager localinstance() {
		if (null == m_local_ref) {
			m_local_ref = new MgmtServer_DBManager();
		}

		return m_local_ref;
	}

	/**
	 * The Statement is handed to the caller inside the ResultPackage and is not closed here,
	 * because closing a Statement also closes its ResultSet.
	 */
	public synchronized ResultSet readMgmtServer(String p_mgmtsrvID) throws DBSyncException {
		dbConnect();

		ResultPackage ret_rset;

		try {
			PDQuery q = PDQueryDictionary.locateByName("MGMTSERVER.read");
			Statement stmt = m_conn.createStatement();
			// buildMgmtSrvID supplies the single mgmtsrvID value the query template is formatted
			// with.
			ResultSet rset = stmt.executeQuery(q.format(dbxlator, buildMgmtSrvID(p_mgmtsrvID)));
			ret_rset = new ResultPackage(rset, stmt);
		}
		catch (SQLException e) {
			// The SQL error detail is dropped. setExceptionStatus runs before the finally block's
			// dbRelease, because a catch block completes before its finally.
			setExceptionStatus();
			throw new DBSyncException();
		}
		finally {
			dbRelease();
		}

		return ret_rset;
	}


	public synchronized ResultSet readAllMgmtServers() throws DBSyncException {
		dbConnect();

		ResultPackage ret_rset;

		try {
			PDQuery q = PDQueryDictionary.locateByName("MGMTSERVER.readAll");
			Statement stmt = m_conn.createStatement();
			// An empty array gives the query no values to fill in, since this read takes no
			// filter.
			ResultSet rset = stmt.executeQuery(q.format(dbxlator, buildVals(new Object[0])));
			ret_rset = new ResultPackage(rset, stmt);
		}
		catch (SQLException e) {
			setExceptionStatus();
			throw new DBSyncException();
		}
		finally {
			dbRelease();
		}

		return ret_rset;
	}


	/**
	 * Returns the update count from executeUpdate; the nine arguments reach the query through
	 * buildVals, under the same keys that updateMgmtServer uses.
	 */
	public synchronized int persistMgmtServer(String p_mgmtsrvID, String p_admindomain_name, String p_descr, int p_local_foreign_flag, String p_mgmtsrv_url, long p_creds_lifetime, String p_default_protocol, String p_password, int p_certificateID) throws DBPersistException {
		int ret;
		dbConnect();

		try {
			PDQuery q = PDQueryDictionary.locateByName("MGMTSERVER.persist");
			Statement stmt = m_conn.createStatement();


			ret = stmt.executeUpdate(q.format(dbxlator, buildVals(p_mgmtsrvID, p_admindomain_name, p_descr, p_local_foreign_flag, p_mgmtsrv_url, p_creds_lifetime, p_default_protocol, p_password, p_certificateID)));
			// Closed here because, unlike on the read paths, nothing else keeps a reference to the
			// Statement.
			stmt.close();
		}
		catch (SQLException e) {
			setExceptionStatus();
			e.printStackTrace();
			throw new DBPersistException();
		}
		finally {
			dbRelease();
		}
		return ret;
	}


	public synchronized int updateMgmtServer(String p_mgmtsrvID, String p_admindomain_name, String p_descr, int p_local_foreign_flag, String p_mgmtsrv_url, long p_creds_lifetime, String p_default_protocol, String p_password, int p_certificateID) throws DBPersistException {
		int ret;
		dbConnect();

		try {
			PDQuery q = PDQueryDictionary.locateByName("MGMTSERVER.update");
			Statement stmt = m_conn.createStatement();


			ret = stmt.executeUpdate(q.format(dbxlator, buildVals(p_mgmtsrvID, p_admindomain_name, p_descr, p_local_foreign_flag, p_mgmtsrv_url, p_creds_lifetime, p_default_protocol, p_password, p_certificateID)));
			stmt.close();
		}
		catch (SQLException e) {
			setExceptionStatus();
			e.printStackTrace();
			throw new DBPersistException();
		}
		finally {
			dbRelease();
		}
		return ret;
	}

	/**
	 * Does not call dbConnect itself: the delete is keyed on mgmtsrvID as a string and handed to
	 * DeleteDBManager's singleton.
	 */
	public synchronized void deleteMgmtServer(String p_mgmtsrvID) throws DBDeleteException {
		DBDeleteKey key = new DBDeleteKey();
		key.addElement("mgmtsrvID", p_mgmtsrvID, DBDeleteKey.STRING);
		DeleteDBManager.instance().delete("MgmtServer", key);
	}


	public synchronized ResultSet readLocalMgmtServer() throws DBSyncException {
		dbConnect();

		ResultPackage ret_rset;

		try {
			PDQuery q = PDQueryDictionary.locateByName("MGMTSERVER.readLocal");
			Statement stmt = m_conn.createStatement();
			// A name followed by its value, read by the array form of buildVals inherited from
			// DBManager; the filter value is the LOCAL constant from MgmtServer.
			Object bvs[] = {"local_foreign_flag", PDInt32.toValue(MgmtServer.LOCAL)};
			ResultSet rset = stmt.executeQuery(q.format(dbxlator, buildVals(bvs)));
			ret_rset = new ResultPackage(rset, stmt);
		}
		catch (SQLException e) {
			setExceptionStatus();
			throw new DBSyncException();
		}
		finally {
			dbRelease();
		}

		return ret_rset;
	}

	public synchronized ResultSet readMgmtServerforDomain(String p_admindomain_name) throws DBSyncException {
		dbConnect();

		ResultPackage ret_rset;

		try {
			PDQuery q = PDQueryDictionary.locateByName("MGMTSERVER.readforDomain");
			Statement stmt = m_conn.createStatement();
			ResultSet rset = stmt.executeQuery(q.format(dbxlator, buildDomainName(p_admindomain_name)));
			ret_rset = new ResultPackage(rset, stmt);
		}
		catch (SQLException e) {
			setExceptionStatus();
			throw new DBSyncException();
		}
		finally {
			dbRelease();
		}

		return ret_rset;
	}

	public synchronized ResultSet readDomainName(String p_mgmtsrvid) throws DBSyncException {
		dbConnect();

		ResultPackage ret_rset;

		try {
			PDQuery q = PDQueryDictionary.locateByName("MGMTSERVER.readDomainName");
			Statement stmt = m_conn.createStatement();
			ResultSet rset = stmt.executeQuery(q.format(dbxlator, buildMgmtSrvID(p_mgmtsrvid)));
			ret_rset = new ResultPackage(rset, stmt);
		}
		catch (SQLException e) {
			setExceptionStatus();
			throw new DBSyncException();
		}
		finally {
			dbRelease();
		}

		return ret_rset;
	}


	/**
	 * A one-entry table keyed by the name the query template is formatted with; PDVarChar.toValue
	 * wraps the string for format.
	 */
	private Hashtable buildMgmtSrvID(String mgmtsrvID) {
		Hashtable vals = new Hashtable(1);
		vals.put("mgmtsrvID", PDVarChar.toValue(mgmtsrvID));
		return vals;
	}

	/**
	 * Keys must match the names used by both MGMTSERVER.persist and MGMTSERVER.update. The PD
	 * wrapper for each key follows the Java type, with PDInt64 for the long creds_lifetime.
	 */
	private Hashtable buildVals(String mgmtsrvID, String admindomain_name, String descr, int local_foreign_flag, String mgmtsrv_url, long creds_lifetime, String default_protocol, String password, int certificateID) {
		Hashtable vals = new Hashtable(9);

		vals.put("mgmtsrvID", PDVarChar.toValue(mgmtsrvID));
		vals.put("admindomain_name", PDVarChar.toValue(admindomain_name));
		vals.put("descr", PDVarChar.toValue(descr));
		vals.put("local_foreign_flag", PDInt32.toValue(local_foreign_flag));
		vals.put("mgmtsrv_url", PDVarChar.toValue(mgmtsrv_url));
		vals.put("creds_lifetime", PDInt64.toValue(creds_lifetime));
		vals.put("default_protocol", PDVarChar.toValue(default_protocol));
		vals.put("password", PDVarChar.toValue(password));
		vals.put("certificateID", PDInt32.toValue(certificateID));
		return vals;
	}


	private Hashtable buildDomainName(String domain_name) {
		Hashtable vals = new Hashtable(1);
		vals.put("admindomain_name", PDVarChar.toValue(domain_name));
		return vals;
	}
}
