/*
 * Reads, inserts, updates and deletes rows of an event priority list, each row keyed by an id and
 * holding one integer per event kind. Callers get an instance through instance(), which gives
 * either a local object or a proxy to a servlet on a remote management server, or through
 * localinstance(), which always builds a local object. Each query method calls dbConnect, looks up
 * a named query in PDQueryDictionary, formats it with name/value pairs through buildVals and
 * dbxlator, runs it on m_conn, and calls dbRelease in a finally block. SQL errors are logged,
 * flagged with setExceptionStatus and rethrown as the kernel's own checked exceptions; deletes go
 * through DeleteDBManager instead.
 */
package com.syrerio.xtela.core.objectmodel.common;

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
import com.syrerio.xtela.core.objectmodel.kernel.ResultPackage;
import com.syrerio.xtela.core.objectmodel.kernel.Sequence_DBManager;
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.util.TraceService;

import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class EventPriorityList_DBManager extends DBManager { 

	/**
	 * Cache for localinstance(), kept apart from m_singleton_ref so a local object is still
	 * available when instance() has handed out a proxy.
	 */
	static EventPriorityList_DBManager m_local_ref = null;
	/**
	 * Whatever instance() built on its first successful call; on a remote setup it holds a proxy
	 * cast to this type.
	 */
	static EventPriorityList_DBManager m_singleton_ref = null;

    private static TraceService fgTraceService = null;

    static {
        // The trace service is looked up under the name "HTTPTran_DBManager", so log lines from
        // this class appear under that name.
        fgTraceService = DBManagerTraceService.getTraceService("HTTPTran_DBManager");
    }

    public EventPriorityList_DBManager() {
	}

	/**
	 * Synchronized so only one thread builds the reference; the local-or-remote choice is made
	 * once, and later calls return the cached object without asking isMgmtSrvLocal again.
	 */
	public static synchronized EventPriorityList_DBManager instance() {
		String server_url;

		if (m_singleton_ref == null) {
			if (DBManager.isMgmtSrvLocal()) {
				System.out.println("Creating new EventPriorityList_DBManager " + "instance");
				m_singleton_ref = new EventPriorityList_DBManager();
			}
			else {
				// remote management server: go through a proxy to the servlet
				server_url = DBManager.getMgmtSrvURL() + "com.syrerio.xtela.core.objectmodel."+
				"common.EventPriorityList_DBManagerServlet";
				try {
					System.out.println(
						"Creating new EventPriorityList_DBManagerProxy: "
							+ server_url);
					// The cast only succeeds if the object createProxy returns is an instance of
					// this class.
					m_singleton_ref = (EventPriorityList_DBManager)
						DBManager.createProxy(
						"common.EventPriorityList_DBManagerProxy",
						server_url);
				}
				catch (MalformedURLException e) {
					// The URL error becomes an unchecked exception without its cause;
					// m_singleton_ref stays null, so the next call tries again.
					throw new WMIRuntimeException();
				}	
			}
		}
		return m_singleton_ref;
	}

	/**
	 * Always a direct local object, even when instance() would return a proxy.
	 */
	public static synchronized EventPriorityList_DBManager localinstance() {
		if (m_local_ref == null) {
			m_local_ref = new EventPriorityList_DBManager();
		}
		return m_local_ref;
	}

	/**
	 * Returns the rows for one id wrapped in a ResultPackage together with their Statement; the
	 * statement is not closed here because the result set must stay readable after this method
	 * returns.
	 */
	public synchronized ResultSet readEventPriorityList( int p_epl_ID ) throws DBSyncException{
		ResultPackage ret_rset;
		ResultSet rset;
		Statement stmt;
		PDQuery q;
		Object[] bvs;
		 
		dbConnect();
		try {
			stmt = m_conn.createStatement(); 
			 
			q = PDQueryDictionary.locateByName("EVENTPRIORITYLIST.read"); 
			// The array alternates a placeholder name and its value; the names must match those in
			// the named query, or formatting will not fill them.
			bvs = new Object[] {"epl_ID", PDInt32.toValue(p_epl_ID)
			}; 
			 
			rset = stmt.executeQuery(
				q.format(DBManager.dbxlator, DBManager.buildVals(bvs)));
				ret_rset = new ResultPackage(rset, stmt);
		}
		catch (SQLException e) {
			// Flagged before the finally block runs dbRelease, so the release step can see that
			// the connection use failed.
			setExceptionStatus();
			fgTraceService.log(2, 2,"readEventPriorityList: " + e.getMessage());
			throw new DBSyncException();
		}
		finally {
			dbRelease();
		}
		return ret_rset;
	}


	/**
	 * Inserts one row and returns the id it was stored under, so a caller passing 0 learns the id
	 * that was assigned.
	 */
	public synchronized int persistEventPriorityList(int p_epl_ID, int p_ENDPOINT_UNINSTALLED, int p_HEARTBEATMISSING, int p_AUTHORIZATIONFAILURE, int p_AUTHSERVICESUCCESS, int p_AUTHSERVICEFAILURE, int p_SERVERAUTHFAILED, int p_MAILSERVICEFAILED, int p_SNMPSERVICEFAILED, int p_TECSERVICEFAILED, int p_EXECSERVICEFAILED, int p_ENDPOINT_INSTALLATION, int p_EXECSTATUSFAILED, int p_EXECFAILED, int p_UNKNOWN_ENDPOINT, int p_TECEVENTLOSTDATA, int p_TPMTASKEVENT, int p_TPMRTTVIOLATION, int p_TPMRTTRECOVERY, int p_TPMSTVIOLATION, int p_TPMSTRECOVERY, int p_TPMRCVIOLATION, int p_TPMRCRECOVERY, int p_TPMSSVVIOLATION, int p_TPMSSVRECOVERY, int p_TPMSSAVIOLATION, int p_TPMSSARECOVERY, int p_TPMURLVIOLATION, int p_TPMURLRECOVERY, int p_QOSTASKEVENT, int p_QOSRTTVIOLATION, int p_QOSRTTRECOVERY, int p_QOSSTVIOLATION, int p_QOSSTRECOVERY, int p_QOSPDTVIOLATION, int p_QOSPDTRECOVERY, int p_SITASKEVENT, int p_SIAPSVIOLATION, int p_SIRCVIOLATION, int p_SISSVVIOLATION, int p_SISSAVIOLATION, int p_CSWATASKEVENT ) throws DBPersistException {
		Statement stmt;
		PDQuery q;
		Object[] bvs;
		 
		dbConnect();
		try {
			// an id of 0 means a new row: take the next value from the sequence
			if (p_epl_ID == 0) {
				// nextval's result is narrowed to int, so the id stays in the same type as the
				// parameter and the return value.
				p_epl_ID = (int)Sequence_DBManager.localinstance().nextval( "epl_ID");
			} 
			stmt = m_conn.createStatement(); 
			 
			q = PDQueryDictionary.locateByName("EVENTPRIORITYLIST.persist"); 
			// Each parameter is paired with its column name in the same order as the signature;
			// adding an event kind means adding a parameter here, in updateEventPriorityList and
			// in both named queries.
			bvs = new Object[] {"epl_ID", PDInt32.toValue(p_epl_ID),"ENDPOINT_UNINSTALLED", PDInt32.toValue(p_ENDPOINT_UNINSTALLED),"HEARTBEATMISSING", PDInt32.toValue(p_HEARTBEATMISSING),"AUTHORIZATIONFAILURE", PDInt32.toValue(p_AUTHORIZATIONFAILURE),"AUTHSERVICESUCCESS", PDInt32.toValue(p_AUTHSERVICESUCCESS),"AUTHSERVICEFAILURE", PDInt32.toValue(p_AUTHSERVICEFAILURE),"SERVERAUTHFAILED", PDInt32.toValue(p_SERVERAUTHFAILED),"MAILSERVICEFAILED", PDInt32.toValue(p_MAILSERVICEFAILED),"SNMPSERVICEFAILED", PDInt32.toValue(p_SNMPSERVICEFAILED),"TECSERVICEFAILED", PDInt32.toValue(p_TECSERVICEFAILED),"EXECSERVICEFAILED", PDInt32.toValue(p_EXECSERVICEFAILED),"ENDPOINT_INSTALLATION", PDInt32.toValue(p_ENDPOINT_INSTALLATION),"EXECSTATUSFAILED", PDInt32.toValue(p_EXECSTATUSFAILED),"EXECFAILED", PDInt32.toValue(p_EXECFAILED),"UNKNOWN_ENDPOINT", PDInt32.toValue(p_UNKNOWN_ENDPOINT),"TECEVENTLOSTDATA", PDInt32.toValue(p_TECEVENTLOSTDATA),"TPMTASKEVENT", PDInt32.toValue(p_TPMTASKEVENT),"TPMRTTVIOLATION", PDInt32.toValue(p_TPMRTTVIOLATION),"TPMRTTRECOVERY", PDInt32.toValue(p_TPMRTTRECOVERY),"TPMSTVIOLATION", PDInt32.toValue(p_TPMSTVIOLATION),"TPMSTRECOVERY", PDInt32.toValue(p_TPMSTRECOVERY),"TPMRCVIOLATION", PDInt32.toValue(p_TPMRCVIOLATION),"TPMRCRECOVERY", PDInt32.toValue(p_TPMRCRECOVERY),"TPMSSVVIOLATION", PDInt32.toValue(p_TPMSSVVIOLATION),"TPMSSVRECOVERY", PDInt32.toValue(p_TPMSSVRECOVERY),"TPMSSAVIOLATION", PDInt32.toValue(p_TPMSSAVIOLATION),"TPMSSARECOVERY", PDInt32.toValue(p_TPMSSARECOVERY),"TPMURLVIOLATION", PDInt32.toValue(p_TPMURLVIOLATION),"TPMURLRECOVERY", PDInt32.toValue(p_TPMURLRECOVERY),"QOSTASKEVENT", PDInt32.toValue(p_QOSTASKEVENT),"QOSRTTVIOLATION", PDInt32.toValue(p_QOSRTTVIOLATION),"QOSRTTRECOVERY", PDInt32.toValue(p_QOSRTTRECOVERY),"QOSSTVIOLATION", PDInt32.toValue(p_QOSSTVIOLATION),"QOSSTRECOVERY", PDInt32.toValue(p_QOSSTRECOVERY),"QOSPDTVIOLATION", PDInt32.toValue(p_QOSPDTVIOLATION),"QOSPDTRECOVERY", PDInt32.toValue(p_QOSPDTRECOVERY),"SITASKEVENT", PDInt32.toValue(p_SITASKEVENT),"SIAPSVIOLATION", PDInt32.toValue(p_SIAPSVIOLATION),"SIRCVIOLATION", PDInt32.toValue(p_SIRCVIOLATION),"SISSVVIOLATION", PDInt32.toValue(p_SISSVVIOLATION),"SISSAVIOLATION", PDInt32.toValue(p_SISSAVIOLATION),"CSWATASKEVENT", PDInt32.toValue(p_CSWATASKEVENT)
			}; 
			 
			// The update count is not used; success is judged only by the absence of an
			// SQLException.
			stmt.executeUpdate(q.format(
				DBManager.dbxlator, DBManager.buildVals(bvs)));
			stmt.close();
		} catch (SQLException e) {
			setExceptionStatus();
			fgTraceService.log(2, 2,"persistEventPriorityList: " + e.getMessage());
			throw new DBPersistException();
		} finally {
			dbRelease();
		}
		// Either the caller's nonzero id or the sequence value, e.g. a call with 0 when the
		// sequence yields 17 returns 17.
		return p_epl_ID;
	}


	 	/**
	 	 * Same pairs as persistEventPriorityList, but no id is allocated: an id of 0 is sent as
	 	 * is. Returns the count executeUpdate reports, which a caller can check to see whether any
	 	 * row was changed.
	 	 */
	 	public synchronized int updateEventPriorityList(int p_epl_ID, int
	p_ENDPOINT_UNINSTALLED, int p_HEARTBEATMISSING, int
	p_AUTHORIZATIONFAILURE, int p_AUTHSERVICESUCCESS, int
	p_AUTHSERVICEFAILURE, int p_SERVERAUTHFAILED, int p_MAILSERVICEFAILED,
	int p_SNMPSERVICEFAILED, int p_TECSERVICEFAILED, int p_EXECSERVICEFAILED,
	int p_ENDPOINT_INSTALLATION, int p_EXECSTATUSFAILED, int p_EXECFAILED, int
	p_UNKNOWN_ENDPOINT, int p_TECEVENTLOSTDATA, int p_TPMTASKEVENT, int
	p_TPMRTTVIOLATION, int p_TPMRTTRECOVERY, int p_TPMSTVIOLATION, int
	p_TPMSTRECOVERY, int p_TPMRCVIOLATION, int p_TPMRCRECOVERY, int
	p_TPMSSVVIOLATION, int p_TPMSSVRECOVERY, int p_TPMSSAVIOLATION, int
	p_TPMSSARECOVERY, int p_TPMURLVIOLATION, int p_TPMURLRECOVERY, int
	p_QOSTASKEVENT, int p_QOSRTTVIOLATION, int p_QOSRTTRECOVERY, int
	p_QOSSTVIOLATION, int p_QOSSTRECOVERY, int p_QOSPDTVIOLATION, int
	p_QOSPDTRECOVERY, int p_SITASKEVENT, int p_SIAPSVIOLATION, int
	p_SIRCVIOLATION, int p_SISSVVIOLATION, int p_SISSAVIOLATION, int
	p_CSWATASKEVENT ) throws DBPersistException {	 	int ret;
		Statement stmt;
		PDQuery q;
		Object[] bvs;
		dbConnect();
		try {
			stmt = m_conn.createStatement(); 
			q = PDQueryDictionary.locateByName("EVENTPRIORITYLIST.update"); 
			bvs = new Object[] {"epl_ID", PDInt32.toValue(p_epl_ID),"ENDPOINT_UNINSTALLED", PDInt32.toValue(p_ENDPOINT_UNINSTALLED),"HEARTBEATMISSING", PDInt32.toValue(p_HEARTBEATMISSING),"AUTHORIZATIONFAILURE", PDInt32.toValue(p_AUTHORIZATIONFAILURE),"AUTHSERVICESUCCESS", PDInt32.toValue(p_AUTHSERVICESUCCESS),"AUTHSERVICEFAILURE", PDInt32.toValue(p_AUTHSERVICEFAILURE),"SERVERAUTHFAILED", PDInt32.toValue(p_SERVERAUTHFAILED),"MAILSERVICEFAILED", PDInt32.toValue(p_MAILSERVICEFAILED),"SNMPSERVICEFAILED", PDInt32.toValue(p_SNMPSERVICEFAILED),"TECSERVICEFAILED", PDInt32.toValue(p_TECSERVICEFAILED),"EXECSERVICEFAILED", PDInt32.toValue(p_EXECSERVICEFAILED),"ENDPOINT_INSTALLATION", PDInt32.toValue(p_ENDPOINT_INSTALLATION),"EXECSTATUSFAILED", PDInt32.toValue(p_EXECSTATUSFAILED),"EXECFAILED", PDInt32.toValue(p_EXECFAILED),"UNKNOWN_ENDPOINT", PDInt32.toValue(p_UNKNOWN_ENDPOINT),"TECEVENTLOSTDATA", PDInt32.toValue(p_TECEVENTLOSTDATA),"TPMTASKEVENT", PDInt32.toValue(p_TPMTASKEVENT),"TPMRTTVIOLATION", PDInt32.toValue(p_TPMRTTVIOLATION),"TPMRTTRECOVERY", PDInt32.toValue(p_TPMRTTRECOVERY),"TPMSTVIOLATION", PDInt32.toValue(p_TPMSTVIOLATION),"TPMSTRECOVERY", PDInt32.toValue(p_TPMSTRECOVERY),"TPMRCVIOLATION", PDInt32.toValue(p_TPMRCVIOLATION),"TPMRCRECOVERY", PDInt32.toValue(p_TPMRCRECOVERY),"TPMSSVVIOLATION", PDInt32.toValue(p_TPMSSVVIOLATION),"TPMSSVRECOVERY", PDInt32.toValue(p_TPMSSVRECOVERY),"TPMSSAVIOLATION", PDInt32.toValue(p_TPMSSAVIOLATION),"TPMSSARECOVERY", PDInt32.toValue(p_TPMSSARECOVERY),"TPMURLVIOLATION", PDInt32.toValue(p_TPMURLVIOLATION),"TPMURLRECOVERY", PDInt32.toValue(p_TPMURLRECOVERY),"QOSTASKEVENT", PDInt32.toValue(p_QOSTASKEVENT),"QOSRTTVIOLATION", PDInt32.toValue(p_QOSRTTVIOLATION),"QOSRTTRECOVERY", PDInt32.toValue(p_QOSRTTRECOVERY),"QOSSTVIOLATION", PDInt32.toValue(p_QOSSTVIOLATION),"QOSSTRECOVERY", PDInt32.toValue(p_QOSSTRECOVERY),"QOSPDTVIOLATION", PDInt32.toValue(p_QOSPDTVIOLATION),"QOSPDTRECOVERY", PDInt32.toValue(p_QOSPDTRECOVERY),"SITASKEVENT", PDInt32.toValue(p_SITASKEVENT),"SIAPSVIOLATION", PDInt32.toValue(p_SIAPSVIOLATION),"SIRCVIOLATION", PDInt32.toValue(p_SIRCVIOLATION),"SISSVVIOLATION", PDInt32.toValue(p_SISSVVIOLATION),"SISSAVIOLATION", PDInt32.toValue(p_SISSAVIOLATION),"CSWATASKEVENT", PDInt32.toValue(p_CSWATASKEVENT)
			}; 
			// The driver's count of affected rows is kept as the return value.
			ret = stmt.executeUpdate(q.format(
				DBManager.dbxlator, DBManager.buildVals(bvs)));
			stmt.close();
		} catch (SQLException e) {
			setExceptionStatus();
			// On failure no count is returned; the caller gets DBPersistException instead.
			fgTraceService.log(2, 2,"updateEventPriorityList: " + e.getMessage());
			throw new DBPersistException();
		} finally {
			dbRelease();
		}
		return ret;
	}


	/**
	 * Does not call dbConnect or dbRelease itself; the whole delete is handed to DeleteDBManager,
	 * which is given the table name and a typed key.
	 */
	public synchronized void deleteEventPriorityList(int p_epl_ID) throws DBDeleteException {
		DBDeleteKey key = new DBDeleteKey();
 
		// The id is passed as decimal text, e.g. 42 becomes "42", tagged NUMBER so the key is
		// treated as numeric and not as a string.
		key.addElement("epl_ID", new Integer(p_epl_ID).toString(), DBDeleteKey.NUMBER); 
		DeleteDBManager.instance().delete("EventPriorityList", key);
	}


	/**
	 * Returns every row, again wrapped with its open Statement in a ResultPackage so the caller
	 * can iterate after the connection is released.
	 */
	public synchronized ResultSet readAllEventPriorityListData() throws DBSyncException{
		ResultPackage ret_rset;
		ResultSet rset;
		Statement stmt;
		PDQuery q;
		Object[] bvs;

		dbConnect();
		try {
			 	stmt = m_conn.createStatement();
				q = PDQueryDictionary.locateByName("EVENTPRIORITYLIST.readAll");
				// Empty array because the readAll query takes no placeholders.
				bvs = new Object[]{};
				rset = stmt.executeQuery(
						q.format(DBManager.dbxlator, DBManager.buildVals(bvs)));
				ret_rset = new ResultPackage(rset, stmt);
		} catch (SQLException e) {
			 	setExceptionStatus();
				// Logs under the "readEventPriorityList:" label, so failures of this method and of
				// the single-row read look the same in the trace.
				fgTraceService.log(2, 2,
							"readEventPriorityList: " + e.getMessage());
				throw new DBSyncException();
		} finally {
			 	// Runs on both the success and the failure path, after ret_rset has been built or
			 	// the exception raised.
			 	dbRelease();
		} 
		return ret_rset;
	}
}
