package com.syrerio.xtela.core.objectmodel.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBEnumerateException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;
import com.syrerio.xtela.core.objectmodel.kernel.XSiteDateFormat;

import java.sql.ResultSet;
import java.sql.SQLException;

public class CERTIFICATE implements PersistentObject {
   private int m_certificateid;
   private String m_certificatename;
   private String m_certificatetype;
   private String m_issuer;
   private String m_contents;
   private String m_expiry_date;
   private boolean m_insync_withdb;
   private boolean m_exists_indb;
   private CERTIFICATE_DBManager m_CERTIFICATE_DBManager;

   public String toString() {
     return m_certificatename;
   }

   public void DBG_println() {
      System.out.println("[CERTIFICATE]");
      System.out.println("certificateid: " + m_certificateid);
      System.out.println("certificatename: " + m_certificatename);
      System.out.println("certificatetype: " + m_certificatetype);
      System.out.println("issuer: " + m_issuer);
      System.out.println("contents: " + m_contents);
      System.out.println("expiry_date: " + m_expiry_date);
   }
   /**
    * Internal constructor.
    * @param certificateid The internal ID
    * @param certificatename The certificate name
    * @param certificatetype The certificate type
    * @param issuer The certificate issuer
    * @param contents The certificate contents
    * @param expiry_date The certificate expiry date
    */
   public CERTIFICATE(int certificateid, String certificatename, String certificatetype, String issuer, String contents, String expiry_date)
   {
      m_certificateid = certificateid;
      m_certificatename  = certificatename;
      m_certificatetype  = certificatetype;
      m_issuer  = issuer;
      m_contents  = contents;
      m_expiry_date  = expiry_date;
      m_insync_withdb = false;
      m_exists_indb = false;
      m_CERTIFICATE_DBManager = CERTIFICATE_DBManager.instance();
   }

   /**
    * New instance constructor. The ID is generated just prior to
    * the object being persisted to the database.
    * @param certificatename The certificate name
    * @param certificatetype The certificate type
    * @param issuer The certificate issuer
    * @param contents The certificate contents
    * @param expiry_date The certificate expiry date
    */

   public CERTIFICATE(String certificatename, String certificatetype, String issuer, String contents, String expiry_date)
   {
      m_certificateid = 0;
      m_certificatename  = certificatename;
      m_certificatetype  = certificatetype;
      m_issuer  = issuer;
      m_contents  = contents;
      m_expiry_date  = expiry_date;
      m_insync_withdb = false;
      m_exists_indb = false;
      m_CERTIFICATE_DBManager = CERTIFICATE_DBManager.instance();
   }
    /**
     * Used to create an "empty" Java Object representing a particular
     * record. The field values must be retrieved from the
     * database by performing a sync( ) operation on the object.
     * The record is assumed to exist, so the exists flag is set to true.
     * @param certificateid Unique id for the CERTIFICATE
    */
   public CERTIFICATE(int certificateid)
   {
      m_certificateid = certificateid;
      m_certificatename = "";
      m_certificatetype = "";
      m_issuer = "";
      m_contents = "";
      m_expiry_date = "";
      m_insync_withdb = false;
      m_exists_indb   = true;
      m_CERTIFICATE_DBManager = CERTIFICATE_DBManager.instance();
   }
 /** Gets the CERTIFICATE's Unique ID.
   *@return The ID
   */
   public int getCertificateid()
   {
      return(m_certificateid);
   }

/** Gets the CERTIFICATE's Name
   *@return The name of the CERTIFICATE
   */
   public String getCertificatename()
   {
      return(m_certificatename);
   }
   /** Sets the CERTIFICATE's Name
   *@param certificatename  The name of the CERTIFICATE
   */
   public void setCertificatename(String certificatename)
   {
      m_certificatename = certificatename;
      m_insync_withdb = false;
   }

/** Gets the CERTIFICATE's type
   *@return The type of the CERTIFICATE
   */
   public String getCertificatetype()
   {
      return(m_certificatetype);
   }
   /** Sets the CERTIFICATE's type
   *@param certificatetype The type of the CERTIFICATE
   */
   public void setCertificatetype(String certificatetype)
   {
      m_certificatetype = certificatetype;
      m_insync_withdb = false;
   }

      /** Gets the CERTIFICATE's issuer
   *@return The issuer of the CERTIFICATE
   */
   public String getIssuer()
   {
      return(m_issuer);
   }
   /** Sets the CERTIFICATE's issuer
   *@param issuer The issuer of the CERTIFICATE
   */
   public void setIssuer(String issuer)
   {
      m_issuer = issuer;
      m_insync_withdb = false;
   }

         /** Gets the CERTIFICATE's contents
   *@return The contents of the CERTIFICATE
   */
   public String getContents()
   {
      return(m_contents);
   }
   /** Sets the CERTIFICATE's contents
   *@param contents The contents of the CERTIFICATE
   */
   public void setContents(String contents)
   {
      m_contents = contents;
      m_insync_withdb = false;
   }

            /** Gets the CERTIFICATE's expiry date
   *@return The expiry date of the CERTIFICATE
   */
   public String getExpiry_date()
   {
      return(m_expiry_date);
   }
   /** Sets the CERTIFICATE's expiry date
   *@param expiry_date The expiry date of the CERTIFICATE
   */
   public void setExpiry_date(String expiry_date)
   {
      m_expiry_date = expiry_date;
      m_insync_withdb = false;
   }

   boolean get_exists_indb()
   {
	   return m_exists_indb;
   }

   void set_exists_indb(boolean flag)
   {
	   m_exists_indb = flag;
   }

     boolean get_insync_withdb()
   {
	   return m_insync_withdb;
   }

   void set_insync_withdb(boolean flag)
   {
	   m_insync_withdb = flag;
   }

  /**
   * Synchronize this local representation of the certificate
   * with that in the database
   * @return      Success flag, always true
   * @exception   DBSyncException The database could not be read
   * @exception   DBNoSuchElementException The record does not exist
   */
  public boolean sync() throws DBSyncException, DBNoSuchElementException {
	  ResultSet rset = null;
	try {
          rset = m_CERTIFICATE_DBManager.readCERTIFICATE(m_certificateid);
          if (rset.next() == false) 
			throw new DBNoSuchElementException();

          m_certificateid = rset.getInt(1);
          m_certificatename = rset.getString(2);
          m_certificatetype = rset.getString(3);
          m_issuer = rset.getString(4);
          m_contents = rset.getString(5);
          m_expiry_date = XSiteDateFormat.format(rset.getTimestamp(6));
	}
	catch (SQLException e) {
		throw new DBSyncException();
	}
	finally {
		try {
			if (rset != null)
				rset.close();
		} catch(SQLException e) {
			throw new DBSyncException();
		}
	}
	m_exists_indb   = true;
    m_insync_withdb = true;

	return(true);
  }

  /**
   * Persist an instance of the CERTIFICATE to the database
   * @exception DBPersistException CERTIFICATE Persistent Exception
   */
  public void persist() throws DBPersistException {

    if (m_insync_withdb == true)
      return;           // Database already up-to-date

    if (m_exists_indb == true)
        m_CERTIFICATE_DBManager.updateCERTIFICATE (m_certificateid, m_certificatename, m_certificatetype, m_issuer, m_contents, m_expiry_date);
    else {
        m_certificateid = m_CERTIFICATE_DBManager.persistCERTIFICATE(m_certificateid, m_certificatename, m_certificatetype, m_issuer, m_contents, m_expiry_date);
        m_exists_indb = true;

        CERTIFICATEFactory.instance();  // Now force into the Factory Cache
        CERTIFICATEFactory.cacheReference(this);
    }
    m_insync_withdb = true;
  }

 /*
   * Remove the CERTIFICATE record from the database
   */

public void delete() throws DBDeleteException {
	m_CERTIFICATE_DBManager.deleteCERTIFICATE(m_certificateid);
	m_exists_indb = false;
	m_insync_withdb = false;

 	CERTIFICATEFactory.instance();  // Remove from Factory Cache
	CERTIFICATEFactory.removeReference(this);
}

public static java.util.Vector getAllCERTIFICATES() throws DBEnumerateException {
	java.util.Vector certvect = new java.util.Vector();
	ResultSet rset = null;
	try {
          rset = CERTIFICATE_DBManager.instance().readAllCERTIFICATES();
          while(rset.next()) {
			int certificateid  =    rset.getInt(1);
			String certificatename =   rset.getString(2);
          	String certificatetype   = rset.getString(3);
			String issuer   = rset.getString(4);
			String contents = rset.getString(5);
			String expiry_date =              XSiteDateFormat.format(rset.getTimestamp(6));
            CERTIFICATE certref = CERTIFICATEFactory.createCERTIFICATENoSync(certificateid);
            if (certref != null)
            {
                certref.setCertificatename( certificatename );
                certref.setCertificatetype( certificatetype );
                certref.setIssuer( issuer );
                certref.setContents( contents );
                certref.setExpiry_date( expiry_date );
                certref.set_insync_withdb(true);  // It is in sync with the db
                certvect.addElement(certref);
            }
          }
	}
	catch (SQLException e) {
      e.printStackTrace();
	  throw new DBEnumerateException();
	} catch(DBSyncException e) {
      e.printStackTrace();
	  throw new DBEnumerateException();
    } finally {
		try {
			if (rset != null)
				rset.close();
		} catch(SQLException e) {
            e.printStackTrace();
		    throw new DBEnumerateException();
		}
    }
  
	return(certvect);
  }

}
