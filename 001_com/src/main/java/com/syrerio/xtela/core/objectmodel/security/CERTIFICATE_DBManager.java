/*
 * Stores and fetches certificate rows through named SQL queries. instance() hands out one shared
 * manager, either built locally or as a proxy to a servlet on the management server, while
 * localinstance() always builds a direct one. Each database method connects first, looks up its
 * query in PDQueryDictionary, fills it through dbxlator with a Hashtable of typed values, runs it,
 * and releases the connection in finally. Deletion skips this path and goes to DeleteDBManager
 * with a key.
 */
package com.syrerio.xtela.core.objectmodel.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteKey;
import com.syrerio.xtela.core.objectmodel.kernel.DBManager;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.DeleteDBManager;
import com.syrerio.xtela.core.objectmodel.kernel.PDDateTime;
import com.syrerio.xtela.core.objectmodel.kernel.PDInt32;
import com.syrerio.xtela.core.objectmodel.kernel.PDLongVarChar;
import com.syrerio.xtela.core.objectmodel.kernel.PDQuery;
import com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary;
import com.syrerio.xtela.core.objectmodel.kernel.PDVarChar;
import com.syrerio.xtela.core.objectmodel.kernel.ResultPackage;
import com.syrerio.xtela.core.objectmodel.kernel.Sequence_DBManager;
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;

import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

public class CERTIFICATE_DBManager extends DBManager {
	/**
	 * Built only by localinstance() and kept apart from m_singleton_ref, so code that calls it
	 * never gets the remote proxy.
	 */
	static CERTIFICATE_DBManager m_local_ref = null;
	static CERTIFICATE_DBManager m_singleton_ref = null;

	public static synchronized CERTIFICATE_DBManager instance() {
      String server_url;

	  // The manager is built only on the first call, and synchronized stops two threads from both
	  // building it.
	  if (m_singleton_ref == null) {
		if (isMgmtSrvLocal() == true)
          m_singleton_ref = new CERTIFICATE_DBManager();
		else {
 		  server_url = getMgmtSrvURL();
		  // The servlet class name is added to the end of the management server URL to form the
		  // address the proxy sends its calls to.
		  server_url += "com.syrerio.xtela.core.objectmodel.security.CERTIFICATE_DBManagerServlet";

          try {
            m_singleton_ref =
			  (CERTIFICATE_DBManager)createProxy("security.CERTIFICATE_DBManagerProxy", server_url);
		  } 
		  catch(MalformedURLException e) {
			// A malformed URL is turned into an unchecked exception, so instance() declares no
			// checked exception.
			throw new WMIRuntimeException();
          }
		}
	  }

	  return(m_singleton_ref);
   }

  public static synchronized CERTIFICATE_DBManager localinstance() {
      if (m_local_ref == null)
          m_local_ref = new CERTIFICATE_DBManager();

      return(m_local_ref);
  }
  
  public synchronized ResultSet readCERTIFICATE(int p_certificateid) throws DBSyncException {
	dbConnect();
	ResultPackage ret_rset;

	try {
		PDQuery q = PDQueryDictionary.locateByName("CERTIFICATE.read");
		
		Statement stmt = m_conn.createStatement();
		
		// The read query is filled with a single certificateID value built by buildCertIDVal.
		ResultSet rset = stmt.executeQuery(q.format(dbxlator,
										buildCertIDVal(p_certificateid)));
		// The statement is not closed here because closing it would also close its result set.
		// ResultPackage carries both back to the caller.
		ret_rset = new ResultPackage(rset, stmt);
	}
	catch(SQLException e) {
		// The status is marked before the exception is rethrown, and dbRelease in finally still
		// runs on this path.
		setExceptionStatus();
		throw new DBSyncException();
	}
	finally {
		dbRelease();
	}

	return(ret_rset);
	
  }

  public synchronized ResultSet readAllCERTIFICATES() throws DBSyncException {
	dbConnect();
	ResultPackage ret_rset;

	try {
		PDQuery q = PDQueryDictionary.locateByName("CERTIFICATE.readAll");
		
		Statement stmt = m_conn.createStatement();

		// An empty value array is passed, so the readAll query gets no values to fill in.
		ResultSet rset = stmt.executeQuery(q.format(dbxlator, buildVals(new Object[0])));
		ret_rset = new ResultPackage(rset, stmt);
	}
	catch(SQLException e) {
		setExceptionStatus();
		throw new DBSyncException();
	}
	finally {
		dbRelease();
	}

	return(ret_rset);
  }
  
  public synchronized int persistCERTIFICATE(int p_certificateid,
											String p_certificatename,
											String p_certificatetype,
											String p_issuer,
											String p_contents,
				 							String p_expiry_date)
											throws DBPersistException
  {
 	dbConnect();

	try {
	    // An id of 0 means a new row, and a fresh id is taken from the "certificateid" sequence.
	    // For example, if the sequence yields 42, the row is stored with 42 and 42 is returned, so
	    // the caller learns the new key.
	    if (p_certificateid == 0) 
			p_certificateid = (int)Sequence_DBManager.localinstance().
							   nextval("certificateid");

		PDQuery q = PDQueryDictionary.locateByName("CERTIFICATE.persist");
		Statement stmt = m_conn.createStatement();
		stmt.executeUpdate(q.format(dbxlator, buildVals(p_certificateid,
											p_certificatename, p_certificatetype, p_issuer, p_contents, 		  p_expiry_date)));
		stmt.close();
	}
	catch(SQLException e) {
		setExceptionStatus();
      e.printStackTrace();
		throw new DBPersistException();
    }
    finally {
		dbRelease();
	}

	return(p_certificateid);
 }

  public synchronized int updateCERTIFICATE(int p_certificateid,
											String p_certificatename,
											String p_certificatetype,
											String p_issuer,
											String p_contents,
											String p_expiry_date)
								throws DBPersistException {
	dbConnect();
	int ret;

	try {
		PDQuery q = PDQueryDictionary.locateByName("CERTIFICATE.update");
		Statement stmt = m_conn.createStatement();
		// ret is the row count that executeUpdate reports, which is 0 when no row has this
		// certificateid.
		ret = stmt.executeUpdate(q.format(dbxlator,buildVals(p_certificateid,
											p_certificatename,
											p_certificatetype,
											p_issuer,
											p_contents,
											p_expiry_date)));
		stmt.close();
	}
	catch(SQLException e) {
		setExceptionStatus();
		e.printStackTrace();
		throw new DBPersistException();
    }
    finally {
		dbRelease();
	}

	return(ret);
  }
 
  public synchronized void deleteCERTIFICATE(int p_certificateid) throws DBDeleteException {
	DBDeleteKey key = new DBDeleteKey();

	// The id is passed as a string but tagged NUMBER. No dbConnect is made here because the delete
	// runs through DeleteDBManager against "Certificate".
	key.addElement("certificateid", (new Integer(p_certificateid)).toString(),
				   DBDeleteKey.NUMBER);

	DeleteDBManager.instance().delete("Certificate", key);
 }

  /**
   * Create a Hashtable of values for an SQL CERT_ID call
   */

   private Hashtable buildCertIDVal(int certificateID)
   {
      Hashtable vals = new Hashtable( 1 ) ;  // 1 item in the hashtable
      vals.put("certificateID",PDInt32.toValue(certificateID));

      return( vals );
   }
   
  /**
   * Create a Hashtable of values for an SQL command
   */

   private Hashtable buildVals(	int certificateid,
									String certificatename,
									String certificatetype,
									String issuer,
									String contents,
									String expiry_date)
   {
      // The keys must match the value names the queries use. Each value is converted by its own PD
      // type: contents as long varchar and expiry_date, which arrives as a string, as a date-time.
      Hashtable vals = new Hashtable( 6 ) ;  // 6 items in the hashtable
      vals.put("certificateID",PDInt32.toValue(certificateid));
      vals.put("certificatename",PDVarChar.toValue(certificatename));
      vals.put("certificatetype",PDVarChar.toValue(certificatetype));
      vals.put("issuer",PDVarChar.toValue(issuer));
      vals.put("contents",PDLongVarChar.toValue(contents));
      vals.put("expiry_date",PDDateTime.toValue(expiry_date));

      return( vals );
   }
}
