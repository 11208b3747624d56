package com.syrerio.xtela.core.objectmodel.crawler;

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
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.util.TraceService;

import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class CrawlerTaskConstraints_DBManager extends DBManager {

	static CrawlerTaskConstraints_DBManager m_local_ref = null;

	static CrawlerTaskConstraints_DBManager m_singleton_ref = null;
	
	private static TraceService fgTraceService = null;

	static {
		fgTraceService = DBManagerTraceService.getTraceService("HTTPTran_DBManager");
	}	
	
	
	public static synchronized CrawlerTaskConstraints_DBManager instance() {
		String server_url = null;

		if (m_singleton_ref == null) {
			if (DBManager.isMgmtSrvLocal()) {
				m_singleton_ref = new CrawlerTaskConstraints_DBManager();
			} else {
				// Remote management server: use a proxy to the servlet
				server_url = DBManager.getMgmtSrvURL();
				server_url += "com.syrerio.xtela.core.objectmodel.crawler.CrawlerTaskConstraints_DBManagerServlet";
				try {
					m_singleton_ref = (CrawlerTaskConstraints_DBManager) DBManager
							.createProxy(
									"crawler.CrawlerTaskConstraints_DBManagerProxy",
									server_url);
				} catch (java.net.MalformedURLException e) {
					throw new WMIRuntimeException();
				}
			}
		}
		return m_singleton_ref;
	}

	public static synchronized CrawlerTaskConstraints_DBManager localinstance() {
		if (m_local_ref == null) {
			m_local_ref = new CrawlerTaskConstraints_DBManager();
		}
		return m_local_ref;
	}

	public synchronized java.sql.ResultSet readCrawlerTaskConstraints(String p_UUID) throws DBSyncException {
		ResultSet rset = null;

		// 1. Open a connection to the DB
		dbConnect();

		try {
			// 2. Create a db statement
			Statement stmt = m_conn.createStatement();

			// 3. Retreive the query from the dictionary
			PDQuery q = PDQueryDictionary
					.locateByName("CRAWLERTASKCONSTRAINTS.read");

			// 4. Associate the query with the database vendor for proprietary query language translation
			//    and fill in the query with its variable values
			Object[] bvs = new Object[] {
					"UUID", PDVarChar.toValue(p_UUID)
				};
			rset = stmt.executeQuery(q.format(dbxlator, buildVals(bvs)));
			ResultPackage ret_rset = new ResultPackage(rset, stmt);

			return ret_rset;
		} catch (java.sql.SQLException e) {
			setExceptionStatus();
			fgTraceService.log(2, 2, "readCrawlerTaskConstraints: " + e.getMessage());
			throw new DBSyncException();
		}
		finally {
			// 5. Release the connection
			dbRelease();
		}
	}

	public synchronized String persistCrawlerTaskConstraints(String p_UUID, int p_minPageSize, int p_maxPageSize,
															 String p_verificationList, String p_constraintList, String p_responseCodeList) 
	throws DBPersistException {
		// 1. Open a connection to the DB
		dbConnect();

		try {
			// 2. Create a db statement for non-query
			Statement stmt = m_conn.createStatement();

			// 3. Retreive the query from the dictionary
			PDQuery q = PDQueryDictionary
					.locateByName("CRAWLERTASKCONSTRAINTS.persist");

			// 4. Associate the query with the vendor extension
			//    and fill in the query with its variable values
			Object[] bvs = new Object[] { 
										 "UUID", PDVarChar.toValue(p_UUID),
										 "minPageSize", PDInt32.toValue(p_minPageSize),
										 "maxPageSize", PDInt32.toValue(p_maxPageSize),
										 "verificationList", PDVarChar.toValue(p_verificationList),
										 "constraintList", PDVarChar.toValue(p_constraintList),
										 "responseCodeList", PDVarChar.toValue(p_responseCodeList)
			};
			stmt.executeUpdate(q.format(dbxlator, buildVals(bvs)));
			// 5. Close the statement
			stmt.close();

		} catch (java.sql.SQLException e) {
			setExceptionStatus();
			fgTraceService.log(2, 2, "persistCrawlerTaskConstraints: " + e.getMessage());
			throw new DBPersistException();
		}
		finally {
			// 6. Release the connection
			dbRelease();
		}
		return p_UUID;
	}

	public synchronized int updateCrawlerTaskConstraints(String p_UUID, int p_minPageSize, int p_maxPageSize,
			 										     String p_verificationList, String p_constraintList, String p_responseCodeList) 
	throws DBPersistException {
		int ret;
		// 1. Open a connection to the DB
		dbConnect();

		try {
			// 2. Create a db statement for non-query
			Statement stmt = m_conn.createStatement();

			// 3. Retreive the query from the dictionary
			PDQuery q = PDQueryDictionary
					.locateByName("CRAWLERTASKCONSTRAINTS.update");

			// 4. Associate the query with the vendor extension
			//    and fill in the query with its variable values
			Object[] bvs = new Object[] {
					     "UUID", PDVarChar.toValue(p_UUID),
					     "minPageSize", PDInt32.toValue(p_minPageSize),
					     "maxPageSize", PDInt32.toValue(p_maxPageSize),
					     "verificationList", PDVarChar.toValue(p_verificationList),
					     "constraintList", PDVarChar.toValue(p_constraintList),
					     "responseCodeList", PDVarChar.toValue(p_responseCodeList)
			};
			ret = stmt.executeUpdate(q.format(dbxlator, buildVals(bvs)));
			// 5. Close the statement
			stmt.close();

		} catch (java.sql.SQLException e) {
			setExceptionStatus();
			fgTraceService.log(2, 2, "updateCrawlerTaskConstraints: " + e.getMessage());
			throw new DBPersistException();
		}
		finally {
			// 6. Release the connection
			dbRelease();
		}
		return ret;
	}
	public synchronized void deleteCrawlerTaskConstraints (String p_UUID) throws DBDeleteException {
		// Create a delete key with the matching fields and hand it
		// to the DeleteDBManager
		DBDeleteKey key = new DBDeleteKey();

		key.addElement("UUID", p_UUID, DBDeleteKey.STRING);      

		DeleteDBManager.instance().delete("CrawlerTaskConstraints", key);
	}

	public synchronized java.sql.ResultSet readAllTaskConstraints() throws DBSyncException {
		ResultSet rset = null;

		// 1. Open a connection to the DB
		dbConnect();

		try {
			// 2. Create a db statement
			Statement stmt = m_conn.createStatement();

			// 3. Retreive the query from the dictionary
			PDQuery q = PDQueryDictionary
					.locateByName("CRAWLERTASKCONSTRAINTS.readAll");

			// 4. Associate the query with the database vendor for proprietary query language translation
			rset = stmt.executeQuery(q.format(dbxlator, null));
			ResultPackage ret_rset = new ResultPackage(rset, stmt);

			return ret_rset;
		} catch (java.sql.SQLException e) {
			setExceptionStatus();
			fgTraceService.log(2, 2, "readAllCrawlerTaskConstraints: " + e.getMessage());
			throw new DBSyncException();
		}
		finally {
			// 5. Release the connection
			dbRelease();
		}
	}
}
