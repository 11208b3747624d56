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

/**
 * Singleton pattern implementation for remote/local access.
 *
 * @see CrawlerTaskParameters_DBManagerServlet, CrawlerTaskParameters_DBManagerProxy
 *
 */
public class CrawlerTaskParameters_DBManager extends DBManager {
	
    static CrawlerTaskParameters_DBManager m_local_ref = null;
    static CrawlerTaskParameters_DBManager m_singleton_ref = null;

    /**
	 * Singleton instance method to handle remote/local access appropriately.
	 */
	public synchronized static CrawlerTaskParameters_DBManager instance() 
	{ 
		if (m_singleton_ref == null) {
			if(isMgmtSrvLocal()) {
				// object in web server instance instead of proxy
        		m_singleton_ref = new CrawlerTaskParameters_DBManager();
			} else {
				String server_url = new StringBuffer(String.valueOf(getMgmtSrvURL()))
						.append("com.syrerio.xtela.core.objectmodel.crawler.CrawlerTaskParameters_DBManagerServlet").toString();
				
				try{
                     m_singleton_ref = (CrawlerTaskParameters_DBManager)
                       DBManager.createProxy("crawler.CrawlerTaskParameters_DBManagerProxy", server_url );             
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
	public synchronized static CrawlerTaskParameters_DBManager localinstance() { 
		if (m_local_ref == null) {
			m_local_ref = new CrawlerTaskParameters_DBManager();
		}
		return m_local_ref;
	}

	private static TraceService fgTraceService = null;

	static {
		fgTraceService = DBManagerTraceService.getTraceService("HTTPTran_DBManager");
	}

    /**
     * Called to read a row CrawlerTaskParameters table instance associated with the collection 
     * defined by the parameters passed in.
     * @return the ResultSet instance mapping to the read.
     * @param p_UUID The CrawlerTaskParameters UUID
     * @exception DBSyncException
     */
     public synchronized ResultSet readCrawlerTaskParameters(String p_UUID) throws DBSyncException {

      dbConnect();

      ResultPackage ret_rset = null;
      try {
          Statement stmt = m_conn.createStatement();
          PDQuery q = PDQueryDictionary.locateByName("CRAWLERTASKPARAMETERS.read");
          Object[] bvs = {"UUID", PDVarChar.toValue(p_UUID)};

          ResultSet rset = stmt.executeQuery( q.format( dbxlator, buildVals(bvs) ) );

          ret_rset = new ResultPackage(rset, stmt);
      }
      catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "readCrawlerTaskParameters: " + e.getMessage() );

            throw new DBSyncException();
      }
      finally{
        dbRelease();
      }

      return ret_rset;

    }

    /**
     * Persists a row of table CRAWLERTASKPARAMETERS to the database.
     * @return String The written CrawlerTaskParameters UUID.
     * @param p_UUID CrawlerTaskParameters UUID.
     * @param p_rootURL the URL the crawl starts at.
     * @param p_userName the user name.
     * @param p_password the password, encrypted by the caller.
     * @param p_proxyUserName the proxy user name.
     * @param p_proxyPassword the proxy password, encrypted by the caller.
     * @param p_realmList the realms, encrypted by the caller.
     * @param p_domainList the domains.
     * @param p_userExclusions the URLs the user excludes.
     * @param p_nodeDepthLimit the depth limit.
     * @param p_nodeLimit the node limit.
     * @param p_timeLimit the time limit.
     * @param p_eventThrottle the event throttle.
     * @exception DBPersistException
     */
    public synchronized String persistCrawlerTaskParameters(String p_UUID, String p_rootURL,
        String p_userName, String p_password, String p_proxyUserName, String p_proxyPassword,
        String p_realmList, String p_domainList, String p_userExclusions, int p_nodeDepthLimit,
        int p_nodeLimit, int p_timeLimit, int p_eventThrottle)
        throws DBPersistException {
      dbConnect();
      try {
          Statement stmt = m_conn.createStatement();
          PDQuery q = PDQueryDictionary.locateByName("CRAWLERTASKPARAMETERS.persist");
          Object[] bvs = binds(p_UUID, p_rootURL, p_userName, p_password, p_proxyUserName,
              p_proxyPassword, p_realmList, p_domainList, p_userExclusions, p_nodeDepthLimit,
              p_nodeLimit, p_timeLimit, p_eventThrottle);
          stmt.executeUpdate( q.format( dbxlator, buildVals(bvs) ) );
          stmt.close();

      } catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "persistCrawlerTaskParameters: " + e.getMessage() );

          throw new DBPersistException();
      }
      finally {
        dbRelease();
      }
      return p_UUID;
    }

    /**
     * Updates a row of table CRAWLERTASKPARAMETERS in the database.
     * @return int number of rows affected in database.
     * @param p_UUID CrawlerTaskParameters UUID; the others as in persistCrawlerTaskParameters.
     * @exception DBPersistException
     */
    public synchronized int updateCrawlerTaskParameters(String p_UUID, String p_rootURL,
        String p_userName, String p_password, String p_proxyUserName, String p_proxyPassword,
        String p_realmList, String p_domainList, String p_userExclusions, int p_nodeDepthLimit,
        int p_nodeLimit, int p_timeLimit, int p_eventThrottle)
        throws DBPersistException {
      int ret;

      dbConnect();
      try {
          Statement stmt = m_conn.createStatement();
          PDQuery q = PDQueryDictionary.locateByName("CRAWLERTASKPARAMETERS.update");
          Object[] bvs = binds(p_UUID, p_rootURL, p_userName, p_password, p_proxyUserName,
              p_proxyPassword, p_realmList, p_domainList, p_userExclusions, p_nodeDepthLimit,
              p_nodeLimit, p_timeLimit, p_eventThrottle);
          ret = stmt.executeUpdate( q.format( dbxlator, buildVals(bvs) ) );
          stmt.close();

      } catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "updateCrawlerTaskParameters: " + e.getMessage() );

          throw new DBPersistException();
      }
      finally {
        dbRelease();
      }

      return ret;
    }

    /**
     * The bind values of a row of table CRAWLERTASKPARAMETERS, named as its columns.
     */
    private static Object[] binds(String p_UUID, String p_rootURL, String p_userName,
        String p_password, String p_proxyUserName, String p_proxyPassword, String p_realmList,
        String p_domainList, String p_userExclusions, int p_nodeDepthLimit, int p_nodeLimit,
        int p_timeLimit, int p_eventThrottle) {
      return new Object[] {
          "UUID", PDVarChar.toValue(p_UUID),
          "rootURL", PDVarChar.toValue(p_rootURL),
          "userName", PDVarChar.toValue(p_userName),
          "password", PDVarChar.toValue(p_password),
          "proxyUserName", PDVarChar.toValue(p_proxyUserName),
          "proxyPassword", PDVarChar.toValue(p_proxyPassword),
          "realmList", PDVarChar.toValue(p_realmList),
          "domainList", PDVarChar.toValue(p_domainList),
          "userExclusions", PDVarChar.toValue(p_userExclusions),
          "nodeDepthLimit", PDInt32.toValue(p_nodeDepthLimit),
          "nodeLimit", PDInt32.toValue(p_nodeLimit),
          "timeLimit", PDInt32.toValue(p_timeLimit),
          "eventThrottle", PDInt32.toValue(p_eventThrottle)};
    }

    /**
     * Called to delete an CrawlerTaskParameters object instance associated with the collection
     * defined by the parameters passed in.
     * @param p_UUID The CrawlerTaskParameters UUID.
     * @exception DBDeleteException
     */
    synchronized public void deleteCrawlerTaskParameters(String p_UUID) throws DBDeleteException {
        DBDeleteKey key = new DBDeleteKey();
        key.addElement("UUID", p_UUID, DBDeleteKey.STRING);
        DeleteDBManager.instance().delete("CrawlerTaskParameters", key);
        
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
          PDQuery q = PDQueryDictionary.locateByName("CRAWLERTASKPARAMETERS.readAll");

          ResultSet rset = stmt.executeQuery( q.format( dbxlator, null ) );

          ret_rset = new ResultPackage(rset, stmt);

      }
      catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "readAllCrawlerTaskParameters: " + e.getMessage() );

            throw new DBSyncException();
      }
      finally{
        dbRelease();
      }
      return ret_rset;
    }
}
