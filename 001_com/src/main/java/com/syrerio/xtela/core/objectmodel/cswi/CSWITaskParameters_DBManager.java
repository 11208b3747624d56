package com.syrerio.xtela.core.objectmodel.cswi;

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
 * @see CSWITaskParameters_DBManagerServlet, CSWITaskParameters_DBManagerProxy
 *
 */
public class CSWITaskParameters_DBManager extends DBManager {
	
    static CSWITaskParameters_DBManager m_local_ref = null;
    static CSWITaskParameters_DBManager m_singleton_ref = null;

    /**
	 * Singleton instance method to handle remote/local access appropriately.
	 */
	public synchronized static CSWITaskParameters_DBManager instance() 
	{ 
		if (m_singleton_ref == null) {
			if(isMgmtSrvLocal()) {
				// object in web server instance instead of proxy
        		m_singleton_ref = new CSWITaskParameters_DBManager();
			} else {
				String server_url = new StringBuffer(String.valueOf(getMgmtSrvURL()))
						.append("com.syrerio.xtela.core.objectmodel.cswi.CSWITaskParameters_DBManagerServlet").toString();
				
				try{
                     m_singleton_ref = (CSWITaskParameters_DBManager)
                       DBManager.createProxy("cswi.CSWITaskParameters_DBManagerProxy", server_url );             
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
	public synchronized static CSWITaskParameters_DBManager localinstance() { 
		if (m_local_ref == null) {
			m_local_ref = new CSWITaskParameters_DBManager();
		}
		return m_local_ref;
	}

	private static TraceService fgTraceService = null;

	static {
		fgTraceService = DBManagerTraceService.getTraceService("HTTPTran_DBManager");
	}

    /**
     * Called to read a row CSWITaskParameters table instance associated with the collection 
     * defined by the parameters passed in.
     * @return the ResultSet instance mapping to the read.
     * @param p_UUID The CSWITaskParameters UUID
     * @exception DBSyncException
     */
     public synchronized ResultSet readCSWITaskParameters(String p_UUID) throws DBSyncException {

      dbConnect();

      ResultPackage ret_rset = null;
      try {
          Statement stmt = m_conn.createStatement();
          PDQuery q = PDQueryDictionary.locateByName("CSWITASKPARAMETERS.read");
          Object[] bvs = {"UUID", PDVarChar.toValue(p_UUID)};

          ResultSet rset = stmt.executeQuery( q.format( dbxlator, buildVals(bvs) ) );

          ret_rset = new ResultPackage(rset, stmt);
      }
      catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "readCSWITaskParameters: " + e.getMessage() );

            throw new DBSyncException();
      }
      finally{
        dbRelease();
      }

      return ret_rset;

    }

    /**
     * Persists a row of table CSWITASKPARAMETERS to the database.
     * @return String The written CSWITaskParameters UUID.
     * @param p_UUID CSWITaskParameters UUID.
     * @param p_logFileDescriptor the log file descriptor.
     * @param p_serverHostname the Web server's host name.
     * @param p_serverIpaddress the Web server's IP address.
     * @param p_serverHardwarePlatform the Web server's hardware.
     * @param p_serverOperatingSystem the Web server's operating system.
     * @param p_webserverSoftware the Web server software.
     * @param p_uriLogFile the URI of the log file.
     * @param p_svrClusterDomainName the server cluster's domain name.
     * @param p_logicalServerCluster the logical server cluster.
     * @param p_username the user name.
     * @param p_password the password, encrypted by the caller.
     * @exception DBPersistException
     */
    public synchronized String persistCSWITaskParameters(String p_UUID, String p_logFileDescriptor,
        String p_serverHostname, String p_serverIpaddress, String p_serverHardwarePlatform,
        String p_serverOperatingSystem, String p_webserverSoftware, String p_uriLogFile,
        String p_svrClusterDomainName, String p_logicalServerCluster, String p_username,
        String p_password)
        throws DBPersistException {
      dbConnect();
      try {
          Statement stmt = m_conn.createStatement();
          PDQuery q = PDQueryDictionary.locateByName("CSWITASKPARAMETERS.persist");
          Object[] bvs = binds(p_UUID, p_logFileDescriptor, p_serverHostname, p_serverIpaddress,
              p_serverHardwarePlatform, p_serverOperatingSystem, p_webserverSoftware, p_uriLogFile,
              p_svrClusterDomainName, p_logicalServerCluster, p_username, p_password);
          stmt.executeUpdate( q.format( dbxlator, buildVals(bvs) ) );
          stmt.close();

      } catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "persistCSWITaskParameters: " + e.getMessage() );

          throw new DBPersistException();
      }
      finally {
        dbRelease();
      }
      return p_UUID;
    }

    /**
     * Updates a row of table CSWITASKPARAMETERS in the database.
     * @return int number of rows affected in database.
     * @param p_UUID CSWITaskParameters UUID; the others as in persistCSWITaskParameters.
     * @exception DBPersistException
     */
    public synchronized int updateCSWITaskParameters(String p_UUID, String p_logFileDescriptor,
        String p_serverHostname, String p_serverIpaddress, String p_serverHardwarePlatform,
        String p_serverOperatingSystem, String p_webserverSoftware, String p_uriLogFile,
        String p_svrClusterDomainName, String p_logicalServerCluster, String p_username,
        String p_password)
        throws DBPersistException {
      int ret;

      dbConnect();
      try {
          Statement stmt = m_conn.createStatement();
          PDQuery q = PDQueryDictionary.locateByName("CSWITASKPARAMETERS.update");
          Object[] bvs = binds(p_UUID, p_logFileDescriptor, p_serverHostname, p_serverIpaddress,
              p_serverHardwarePlatform, p_serverOperatingSystem, p_webserverSoftware, p_uriLogFile,
              p_svrClusterDomainName, p_logicalServerCluster, p_username, p_password);
          ret = stmt.executeUpdate( q.format( dbxlator, buildVals(bvs) ) );
          stmt.close();

      } catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "updateCSWITaskParameters: " + e.getMessage() );

          throw new DBPersistException();
      }
      finally {
        dbRelease();
      }

      return ret;
    }

    /**
     * The bind values of a row of table CSWITASKPARAMETERS, named as its columns.
     */
    private static Object[] binds(String p_UUID, String p_logFileDescriptor,
        String p_serverHostname, String p_serverIpaddress, String p_serverHardwarePlatform,
        String p_serverOperatingSystem, String p_webserverSoftware, String p_uriLogFile,
        String p_svrClusterDomainName, String p_logicalServerCluster, String p_username,
        String p_password) {
      return new Object[] {
          "UUID", PDVarChar.toValue(p_UUID),
          "logFileDescriptor", PDVarChar.toValue(p_logFileDescriptor),
          "serverHostname", PDVarChar.toValue(p_serverHostname),
          "serverIpaddress", PDVarChar.toValue(p_serverIpaddress),
          "serverHardwarePlatform", PDVarChar.toValue(p_serverHardwarePlatform),
          "serverOperatingSystem", PDVarChar.toValue(p_serverOperatingSystem),
          "webserverSoftware", PDVarChar.toValue(p_webserverSoftware),
          "uriLogFile", PDVarChar.toValue(p_uriLogFile),
          "svrClusterDomainName", PDVarChar.toValue(p_svrClusterDomainName),
          "logicalServerCluster", PDVarChar.toValue(p_logicalServerCluster),
          "username", PDVarChar.toValue(p_username),
          "password", PDVarChar.toValue(p_password)};
    }

    /**
     * Called to delete an CSWITaskParameters object instance associated with the collection
     * defined by the parameters passed in.
     * @param p_UUID The CSWITaskParameters UUID.
     * @exception DBDeleteException
     */
    synchronized public void deleteCSWITaskParameters(String p_UUID) throws DBDeleteException {
        DBDeleteKey key = new DBDeleteKey();
        key.addElement("UUID", p_UUID, DBDeleteKey.STRING);
        DeleteDBManager.instance().delete("CSWITaskParameters", key);
        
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
          PDQuery q = PDQueryDictionary.locateByName("CSWITASKPARAMETERS.readAll");

          ResultSet rset = stmt.executeQuery( q.format( dbxlator, null ) );

          ret_rset = new ResultPackage(rset, stmt);

      }
      catch (SQLException e) {
            setExceptionStatus();
            fgTraceService.log(2, 2, "readAllCSWITaskParameters: " + e.getMessage() );

            throw new DBSyncException();
      }
      finally{
        dbRelease();
      }
      return ret_rset;
    }
}
