package com.syrerio.xtela.core.objectmodel.stm;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteKey;
import com.syrerio.xtela.core.objectmodel.kernel.DBManager;
import com.syrerio.xtela.core.objectmodel.kernel.DBManagerTraceService;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.DeleteDBManager;
import com.syrerio.xtela.core.objectmodel.kernel.PDDateTime;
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

/**
 * Singleton pattern implementation for remote/local access.
 *
 * @see StmStatistics_DBManagerServlet, StmStatistics_DBManagerProxy
 *
 */
public class StmStatistics_DBManager extends DBManager {
	
    static StmStatistics_DBManager m_local_ref = null;
    static StmStatistics_DBManager m_singleton_ref = null;

    /**
	 * Singleton instance method to handle remote/local access appropriately.
	 */
	public synchronized static StmStatistics_DBManager instance() 
	{ 
		if (m_singleton_ref == null) {
			if(isMgmtSrvLocal()) {
				// object in web server instance instead of proxy
        		m_singleton_ref = new StmStatistics_DBManager();
			} else {
				String server_url = new StringBuffer(String.valueOf(getMgmtSrvURL()))
						.append("com.syrerio.xtela.core.objectmodel.stm.StmStatistics_DBManagerServlet").toString();
				
				try{
                     m_singleton_ref = (StmStatistics_DBManager)
                       DBManager.createProxy("stm.StmStatistics_DBManagerProxy", server_url );             
				} catch (MalformedURLException e) {
					throw new WMIRuntimeException();
				}
			}
		}
		return m_singleton_ref;
	}																						
	
	/**
	 * localinstance() method to enforce the local instance of this class is returned.
	 */
	public synchronized static StmStatistics_DBManager localinstance() { 
		if (m_local_ref == null) {
			m_local_ref = new StmStatistics_DBManager();
		}
		return m_local_ref;
	}

	private static TraceService fgTraceService = null;

	static {
		fgTraceService = DBManagerTraceService.getTraceService("HTTPTran_DBManager");
	}

    /**
     * Called to read a row StmStatistics table instance associated with the collection 
     * defined by the parameters passed in.
     * @return the ResultSet instance mapping to the read.
     * @param p_recordID The StmStatistics record ID
     * @exception DBSyncException
     */
     public synchronized ResultSet readStmStatistics(String p_recordID) throws DBSyncException {

      dbConnect();

      ResultPackage ret_rset = null;
      try {
          Statement stmt = m_conn.createStatement();
          PDQuery q = PDQueryDictionary.locateByName("STMSTATISTICS.read");
          Object[] bvs = {"recordID", PDVarChar.toValue(p_recordID)};

          ResultSet rset = stmt.executeQuery( q.format( dbxlator, buildVals(bvs) ) );

          ret_rset = new ResultPackage(rset, stmt);
      }
      catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "readStmStatistics: " + e.getMessage() );

            throw new DBSyncException();
      }
      finally{
        dbRelease();
      }

      return ret_rset;

    }

    /**
     * Persists a row of table STMSTATISTICS to the database.
     * @return String The written StmStatistics record ID.
     * @param p_recordID the record ID.
     * @param p_taskInfoID the task the record belongs to.
     * @param p_requestIP the requesting IP address.
     * @param p_userName the user.
     * @param p_userAuth the user authentication.
     * @param p_dateStamp the GMT date stamp.
     * @param p_method the HTTP method.
     * @param p_URI the URI requested.
     * @param p_protocolVersion the protocol version.
     * @param p_statusCode the HTTP status code.
     * @param p_contentLength the content length.
     * @param p_sid the session ID.
     * @param p_roundTripTime the round trip time.
     * @param p_serviceTime the service time.
     * @param p_stringFound the strings found.
     * @param p_stringNotFound the strings not found.
     * @exception DBPersistException
     */
    public synchronized String persistStmStatistics(String p_recordID, String p_taskInfoID,
        String p_requestIP, String p_userName, String p_userAuth, String p_dateStamp,
        String p_method, String p_URI, String p_protocolVersion, int p_statusCode,
        int p_contentLength, String p_sid, long p_roundTripTime, long p_serviceTime,
        String p_stringFound, String p_stringNotFound)
        throws DBPersistException {
      dbConnect();
      try {
          Statement stmt = m_conn.createStatement();
          PDQuery q = PDQueryDictionary.locateByName("STMSTATISTICS.persist");
          Object[] bvs = binds(p_recordID, p_taskInfoID, p_requestIP, p_userName, p_userAuth,
              p_dateStamp, p_method, p_URI, p_protocolVersion, p_statusCode, p_contentLength, p_sid,
              p_roundTripTime, p_serviceTime, p_stringFound, p_stringNotFound);
          stmt.executeUpdate( q.format( dbxlator, buildVals(bvs) ) );
          stmt.close();

      } catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "persistStmStatistics: " + e.getMessage() );

          throw new DBPersistException();
      }
      finally {
        dbRelease();
      }
      return p_recordID;
    }

    /**
     * Updates a row of table STMSTATISTICS in the database.
     * @return int number of rows affected in database.
     * @param p_recordID StmStatistics record ID; the others as in persistStmStatistics.
     * @exception DBPersistException
     */
    public synchronized int updateStmStatistics(String p_recordID, String p_taskInfoID,
        String p_requestIP, String p_userName, String p_userAuth, String p_dateStamp,
        String p_method, String p_URI, String p_protocolVersion, int p_statusCode,
        int p_contentLength, String p_sid, long p_roundTripTime, long p_serviceTime,
        String p_stringFound, String p_stringNotFound)
        throws DBPersistException {
      int ret;

      dbConnect();
      try {
          Statement stmt = m_conn.createStatement();
          PDQuery q = PDQueryDictionary.locateByName("STMSTATISTICS.update");
          Object[] bvs = binds(p_recordID, p_taskInfoID, p_requestIP, p_userName, p_userAuth,
              p_dateStamp, p_method, p_URI, p_protocolVersion, p_statusCode, p_contentLength, p_sid,
              p_roundTripTime, p_serviceTime, p_stringFound, p_stringNotFound);
          ret = stmt.executeUpdate( q.format( dbxlator, buildVals(bvs) ) );
          stmt.close();

      } catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "updateStmStatistics: " + e.getMessage() );

          throw new DBPersistException();
      }
      finally {
        dbRelease();
      }

      return ret;
    }

    /**
     * The bind values of a row of table STMSTATISTICS, named as its columns.
     */
    private static Object[] binds(String p_recordID, String p_taskInfoID, String p_requestIP,
        String p_userName, String p_userAuth, String p_dateStamp, String p_method, String p_URI,
        String p_protocolVersion, int p_statusCode, int p_contentLength, String p_sid,
        long p_roundTripTime, long p_serviceTime, String p_stringFound, String p_stringNotFound) {
      return new Object[] {
          "recordID", PDVarChar.toValue(p_recordID),
          "taskInfoID", PDVarChar.toValue(p_taskInfoID),
          "requestIP", PDVarChar.toValue(p_requestIP),
          "userName", PDVarChar.toValue(p_userName),
          "userAuth", PDVarChar.toValue(p_userAuth),
          "dateStamp", PDDateTime.toValue(p_dateStamp),
          "method", PDVarChar.toValue(p_method),
          "URI", PDVarChar.toValue(p_URI),
          "protocolVersion", PDVarChar.toValue(p_protocolVersion),
          "statusCode", PDInt32.toValue(p_statusCode),
          "contentLength", PDInt32.toValue(p_contentLength),
          "sid", PDVarChar.toValue(p_sid),
          "roundTripTime", PDInt64.toValue(p_roundTripTime),
          "serviceTime", PDInt64.toValue(p_serviceTime),
          "stringFound", PDVarChar.toValue(p_stringFound),
          "stringNotFound", PDVarChar.toValue(p_stringNotFound)};
    }

    /**
     * Called to delete an StmStatistics object instance associated with the collection
     * defined by the parameters passed in.
     * @param p_recordID The StmStatistics record ID.
     * @exception DBDeleteException
     */
    synchronized public void deleteStmStatistics(String p_recordID) throws DBDeleteException {
        DBDeleteKey key = new DBDeleteKey();
        key.addElement("recordID", p_recordID, DBDeleteKey.STRING);
        DeleteDBManager.instance().delete("StmStatistics", key);
        
        return;
    }

    /**
     * Count the number of entries in the STMSTATISTICS table.
     * @return result set whose one row holds the count.
     * @exception DBSyncException
     */
    public synchronized ResultSet countEntries() throws DBSyncException {

      dbConnect();

      ResultPackage ret_rset = null;
      try {
          Statement stmt = m_conn.createStatement();
          PDQuery q = PDQueryDictionary.locateByName("STMSTATISTICS.countEntries");

          ResultSet rset = stmt.executeQuery( q.format( dbxlator, null ) );

          ret_rset = new ResultPackage(rset, stmt);
      }
      catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "countEntries: " + e.getMessage() );

            throw new DBSyncException(e.toString() + ":" + e.getMessage());
      }
      finally{
        dbRelease();
      }

      return ret_rset;
    }

    /**
     * Deletes the entries of the STMSTATISTICS table dated before the date given.
     * @return int the number of entries deleted.
     * @param p_dateStamp the date, formatted as PDDateTime.dbDateFormat.
     * @exception DBSyncException
     */
    public synchronized int bulkDeleteEntriesByDate(String p_dateStamp) throws DBSyncException {
      int rowcount = -1;

      dbConnect();
      try {
          Statement stmt = m_conn.createStatement();
          PDQuery q = PDQueryDictionary.locateByName("STMSTATISTICS.deleteEntries");
          Object[] bvs = {"dateStamp", PDDateTime.toValue(p_dateStamp)};
          rowcount = stmt.executeUpdate( q.format( dbxlator, buildVals(bvs) ) );
          stmt.close();

      } catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "bulkDeleteEntriesByDate: " + e.getMessage() );

            throw new DBSyncException(e.toString() + ":" + e.getMessage());
      }
      finally {
        dbRelease();
      }

      return rowcount;
    }
}
