package com.syrerio.xtela.core.objectmodel.stm;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteKey;
import com.syrerio.xtela.core.objectmodel.kernel.DBManager;
import com.syrerio.xtela.core.objectmodel.kernel.DBManagerTraceService;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.DeleteDBManager;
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
 * @see StmTaskParameters_DBManagerServlet, StmTaskParameters_DBManagerProxy
 *
 */
public class StmTaskParameters_DBManager extends DBManager {
	
    static StmTaskParameters_DBManager m_local_ref = null;
    static StmTaskParameters_DBManager m_singleton_ref = null;

    /**
	 * Singleton instance method to handle remote/local access appropriately.
	 */
	public synchronized static StmTaskParameters_DBManager instance() 
	{ 
		if (m_singleton_ref == null) {
			if(isMgmtSrvLocal()) {
				// object in web server instance instead of proxy
        		m_singleton_ref = new StmTaskParameters_DBManager();
			} else {
				String server_url = new StringBuffer(String.valueOf(getMgmtSrvURL()))
						.append("com.syrerio.xtela.core.objectmodel.stm.StmTaskParameters_DBManagerServlet").toString();
                                
				
				try{
                     m_singleton_ref = (StmTaskParameters_DBManager)
                       DBManager.createProxy("stm.StmTaskParameters_DBManagerProxy", server_url );             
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
	public synchronized static StmTaskParameters_DBManager localinstance() { 
		if (m_local_ref == null) {
			m_local_ref = new StmTaskParameters_DBManager();
		}
		return m_local_ref;
	}

	private static TraceService fgTraceService = null;

	static {
		fgTraceService = DBManagerTraceService.getTraceService("HTTPTran_DBManager");
	}

    /**
     * Called to read a row StmTaskParameters table instance associated with the collection 
     * defined by the parameters passed in.
     * @return the ResultSet instance mapping to the read.
     * @param p_UUID The StmTaskParametere UUID
     * @exception DBSyncException
     */
     public synchronized ResultSet readStmTaskParameters(String p_UUID) throws DBSyncException {


      dbConnect();

      ResultPackage ret_rset = null;
      try {
          Statement stmt = m_conn.createStatement();
          PDQuery q = PDQueryDictionary.locateByName("STMTASKPARAMETERS.read");
                             Object[] bvs = {"UUID", PDVarChar.toValue(p_UUID)};

          ResultSet rset = stmt.executeQuery( q.format( dbxlator, buildVals(bvs) ) );

          ret_rset = new ResultPackage(rset, stmt);
      }
      catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "readStmTaskParameters: " + e.getMessage() );

            throw new DBSyncException();
      }
      finally{
        dbRelease();
      }

      return ret_rset;

    }

    /**
     * Persists a row of table STMTASKPARAMETERS to the database.
     * @return String The written StmTaskParameters UUID.
     * @param p_UUID StmTaskParameters UUID.
	 * @param p_XmlTransDefUrl an url.
     * @exception DBPersistException
     */
    public synchronized String persistStmTaskParameters(String p_UUID, String p_XmlTransDefUrl) throws DBPersistException {
      dbConnect();
      try {
          Statement stmt = m_conn.createStatement();
          PDQuery q = PDQueryDictionary.locateByName("STMTASKPARAMETERS.persist");
                    Object[] bvs = {"UUID", PDVarChar.toValue(p_UUID), "XmlTransDefUrl", PDVarChar.toValue(p_XmlTransDefUrl)};
          stmt.executeUpdate( q.format( dbxlator, buildVals(bvs) ) );
          stmt.close();


      } catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "persistStmTaskParameters: " + e.getMessage() );

          throw new DBPersistException();
      }
      finally {
        dbRelease();
      }
      return p_UUID;
    }

    /**
     * Updates a row of table STMTASKPARAMETERS in the database.
     * @return int number of rows affected in database.
     * @param p_UUID StmTaskParameters UUID.
	 * @param p_XmlTransDefUrl an url.
     * @exception DBPersistException
     */
    public synchronized int updateStmTaskParameters(String p_UUID, String p_XmlTransDefUrl) throws DBPersistException {
      int ret;

      dbConnect();
      try {
          Statement stmt = m_conn.createStatement();
          PDQuery q = PDQueryDictionary.locateByName("STMTASKPARAMETERS.update");
                    Object[] bvs = {"UUID", PDVarChar.toValue(p_UUID), "XmlTransDefUrl", PDVarChar.toValue(p_XmlTransDefUrl)};
          ret = stmt.executeUpdate( q.format( dbxlator, buildVals(bvs) ) );
          stmt.close();

      } catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "updateStmTaskParameters: " + e.getMessage() );

          throw new DBPersistException();
      }
      finally {
        dbRelease();
      }

      return ret;
    }

    /**
     * Called to delete an StmTaskParameters object instance associated with the collection
     * defined by the parameters passed in.
     * @param p_UUID The StmTaskParameters UUID.
     * @exception DBDeleteException
     */
    synchronized public void deleteStmTaskParameters(String p_UUID) throws DBDeleteException {
        DBDeleteKey key = new DBDeleteKey();
        key.addElement("UUID", p_UUID, DBDeleteKey.STRING);
        DeleteDBManager.instance().delete("StmTaskParameters", key);
        
        return;
    }

    /**
     * Convenience function for read all, might see a lot of results.
     *
     * @return result set, need trailing iterator to cleanup.
     */
     public synchronized ResultSet readAllTaskParameters() throws DBSyncException {

      dbConnect();

      ResultPackage ret_rset = null;
      try {
          Statement stmt = m_conn.createStatement();
          PDQuery q = PDQueryDictionary.locateByName("STMTASKPARAMETERS.readAll");

          ResultSet rset = stmt.executeQuery( q.format( dbxlator, null ) );

          ret_rset = new ResultPackage(rset, stmt);

      }
      catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "readAllStmTaskParameters: " + e.getMessage() );

            throw new DBSyncException();
      }
      finally{
        dbRelease();
      }
      return ret_rset;
    }

    /**
     * Reads all rows of the STMRTASKPARAMETERS.readAll query.
     * @return result set, need trailing iterator to cleanup.
     * @throws com.syrerio.xtela.core.objectmodel.kernel.DBSyncException
     */
     public synchronized ResultSet readAllSTMRTaskParameters() throws DBSyncException {

      dbConnect();

      ResultPackage ret_rset = null;
      try {
          Statement stmt = m_conn.createStatement();
          PDQuery q = PDQueryDictionary.locateByName("STMRTASKPARAMETERS.readAll");

          ResultSet rset = stmt.executeQuery( q.format( dbxlator, null ) );

          ret_rset = new ResultPackage(rset, stmt);

      }
      catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "readAllSTMRTaskParameters: " + e.getMessage() );

            throw new DBSyncException();
      }
      finally{
        dbRelease();
      }
      return ret_rset;
    }            
}
