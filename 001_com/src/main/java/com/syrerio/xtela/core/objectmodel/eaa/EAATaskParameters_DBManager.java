package com.syrerio.xtela.core.objectmodel.eaa;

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
import com.syrerio.xtela.core.util.TraceService;

import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Singleton pattern implementation for remote/local access.
 *
 * @see EAATaskParameters_DBManagerServlet, EAATaskParameters_DBManagerProxy
 *
 */
public class EAATaskParameters_DBManager extends DBManager {
	
    static EAATaskParameters_DBManager m_local_ref = null;
    static EAATaskParameters_DBManager m_singleton_ref = null;

    /**
	 * Singleton instance method to handle remote/local access appropriately.
	 */
	public synchronized static EAATaskParameters_DBManager instance() 
	{ 
		if (m_singleton_ref == null) {
			if(isMgmtSrvLocal()) {
				// object in web server instance instead of proxy
        		m_singleton_ref = new EAATaskParameters_DBManager();
			} else {
				String server_url = new StringBuffer(String.valueOf(getMgmtSrvURL()))
						.append("com.syrerio.xtela.core.objectmodel.eaa.EAATaskParameters_DBManagerServlet").toString();
				
				try{
                     m_singleton_ref = (EAATaskParameters_DBManager)
                       DBManager.createProxy("eaa.EAATaskParameters_DBManagerProxy", server_url );             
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
	public synchronized static EAATaskParameters_DBManager localinstance() { 
		if (m_local_ref == null) {
			m_local_ref = new EAATaskParameters_DBManager();
		}
		return m_local_ref;
	}

	private static TraceService fgTraceService = null;

	static {
		fgTraceService = DBManagerTraceService.getTraceService("HTTPTran_DBManager");
	}

    /**
     * Called to read a row EAATaskParameters table instance associated with the collection 
     * defined by the parameters passed in.
     * @return the ResultSet instance mapping to the read.
     * @param p_UUID The EAATaskParameters UUID
     * @exception DBSyncException
     */
     public synchronized ResultSet readEAATaskParameters(String p_UUID) throws DBSyncException {

      dbConnect();

      ResultPackage ret_rset = null;
      try {
          Statement stmt = m_conn.createStatement();
          PDQuery q = PDQueryDictionary.locateByName("EAATASKPARAMETERS.read");
          Object[] bvs = {"UUID", PDVarChar.toValue(p_UUID)};

          ResultSet rset = stmt.executeQuery( q.format( dbxlator, buildVals(bvs) ) );

          ret_rset = new ResultPackage(rset, stmt);
      }
      catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "readEAATaskParameters: " + e.getMessage() );

            throw new DBSyncException();
      }
      finally{
        dbRelease();
      }

      return ret_rset;

    }

    /**
     * Persists a row of table EAATASKPARAMETERS to the database.
     * @return String The written EAATaskParameters UUID.
     * @param p_UUID EAATaskParameters UUID.
     * @param p_directoryFilters the directory filters.
     * @param p_minPageSizeFilter the smallest page size.
     * @param p_maxPageSizeFilter the largest page size.
     * @param p_inetAddrFilters the internet address filters.
     * @param p_MIMETypeFilters the MIME type filters.
     * @param p_URIFilters the URI filters.
     * @param p_requestThrottle the request throttle.
     * @param p_ANDRelationship 1 if the filters are and-ed, 0 if or-ed.
     * @exception DBPersistException
     */
    public synchronized String persistEAATaskParameters(String p_UUID, String p_directoryFilters,
        long p_minPageSizeFilter, long p_maxPageSizeFilter, String p_inetAddrFilters,
        String p_MIMETypeFilters, String p_URIFilters, int p_requestThrottle, int p_ANDRelationship)
        throws DBPersistException {
      dbConnect();
      try {
          Statement stmt = m_conn.createStatement();
          PDQuery q = PDQueryDictionary.locateByName("EAATASKPARAMETERS.persist");
          Object[] bvs = binds(p_UUID, p_directoryFilters, p_minPageSizeFilter, p_maxPageSizeFilter,
              p_inetAddrFilters, p_MIMETypeFilters, p_URIFilters, p_requestThrottle,
              p_ANDRelationship);
          stmt.executeUpdate( q.format( dbxlator, buildVals(bvs) ) );
          stmt.close();

      } catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "persistEAATaskParameters: " + e.getMessage() );

          throw new DBPersistException();
      }
      finally {
        dbRelease();
      }
      return p_UUID;
    }

    /**
     * Updates a row of table EAATASKPARAMETERS in the database.
     * @return int number of rows affected in database.
     * @param p_UUID EAATaskParameters UUID; the others as in persistEAATaskParameters.
     * @exception DBPersistException
     */
    public synchronized int updateEAATaskParameters(String p_UUID, String p_directoryFilters,
        long p_minPageSizeFilter, long p_maxPageSizeFilter, String p_inetAddrFilters,
        String p_MIMETypeFilters, String p_URIFilters, int p_requestThrottle, int p_ANDRelationship)
        throws DBPersistException {
      int ret;

      dbConnect();
      try {
          Statement stmt = m_conn.createStatement();
          PDQuery q = PDQueryDictionary.locateByName("EAATASKPARAMETERS.update");
          Object[] bvs = binds(p_UUID, p_directoryFilters, p_minPageSizeFilter, p_maxPageSizeFilter,
              p_inetAddrFilters, p_MIMETypeFilters, p_URIFilters, p_requestThrottle,
              p_ANDRelationship);
          ret = stmt.executeUpdate( q.format( dbxlator, buildVals(bvs) ) );
          stmt.close();

      } catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "updateEAATaskParameters: " + e.getMessage() );

          throw new DBPersistException();
      }
      finally {
        dbRelease();
      }

      return ret;
    }

    /**
     * The bind values of a row of table EAATASKPARAMETERS, named as its columns.
     */
    private static Object[] binds(String p_UUID, String p_directoryFilters,
        long p_minPageSizeFilter, long p_maxPageSizeFilter, String p_inetAddrFilters,
        String p_MIMETypeFilters, String p_URIFilters, int p_requestThrottle,
        int p_ANDRelationship) {
      return new Object[] {
          "UUID", PDVarChar.toValue(p_UUID),
          "directoryFilters", PDVarChar.toValue(p_directoryFilters),
          "minPageSizeFilter", PDInt64.toValue(p_minPageSizeFilter),
          "maxPageSizeFilter", PDInt64.toValue(p_maxPageSizeFilter),
          "inetAddrFilters", PDVarChar.toValue(p_inetAddrFilters),
          "MIMETypeFilters", PDVarChar.toValue(p_MIMETypeFilters),
          "URIFilters", PDVarChar.toValue(p_URIFilters),
          "requestThrottle", PDInt32.toValue(p_requestThrottle),
          "ANDRelationship", PDInt32.toValue(p_ANDRelationship)};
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
          PDQuery q = PDQueryDictionary.locateByName("EAATASKPARAMETERS.readAll");

          ResultSet rset = stmt.executeQuery( q.format( dbxlator, null ) );

          ret_rset = new ResultPackage(rset, stmt);

      }
      catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "readAllEAATaskParameters: " + e.getMessage() );

            throw new DBSyncException();
      }
      finally{
        dbRelease();
      }
      return ret_rset;
    }
}
