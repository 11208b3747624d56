/*
 * Holds one task parameters record (server host, address, platform, operating system, web server,
 * log file settings, cluster names and login credentials) and maps it to a database row through a
 * shared DB manager. Every setter clears the in-sync flag. sync() reloads all fields from the row
 * with the current UUID, and persist() writes them back, inserting when no row is known and
 * updating otherwise, then sets the flag again. The password is kept as plain text in memory: it
 * is decrypted after reading and encrypted only in the copy that is written. Inserted objects are
 * added to CSWITaskParametersFactory's cache and deleted ones are removed from it, while the
 * static getTaskParameters() builds one object per row of the full table.
 */
package com.syrerio.xtela.core.objectmodel.cswi;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;
import com.syrerio.xtela.core.security.ClientCrypto;
import com.syrerio.xtela.core.task.TaskParameters;
import com.syrerio.xtela.core.task.TaskParametersFactory;
import com.syrerio.xtela.core.util.StringCompare;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

public class CSWITaskParameters extends TaskParameters implements PersistentObject {
     private String               m_logFileDescriptor;
     private String               m_serverHostname;
     private String               m_serverIpaddress;
     private String               m_serverHardwarePlatform;
     private String               m_serverOperatingSystem;
     private String               m_webserverSoftware;
     private String               m_uriLogFile;
     private String               m_svrClusterDomainName;
     private String               m_logicalServerCluster;
     private String               m_username;
     /**
      * Held as plain text in memory; only sync(), persist() and getTaskParameters() deal with the
      * encrypted stored form.
      */
     private String               m_password;
     /**
      * True when the fields match the stored row; every setter clears it, and a successful sync()
      * or persist() sets it, which makes the next persist() return early.
      */
     private boolean              m_insync_withdb;
     /**
      * True when a row for m_UUID is believed to exist; persist() uses it to choose an update over
      * an insert.
      */
     private boolean              m_exists_indb;
     /**
      * Shared singleton obtained in each constructor; all reads, writes and deletes for this
      * object go through it.
      */
     private CSWITaskParameters_DBManager m_CSWITaskParameters_DBManager;

     //constructors
     public CSWITaskParameters () {
        // Blank object with no UUID and no known row, so a later persist() takes the insert branch
        // and adopts the UUID the DB manager returns.
        super();
        m_type = com.syrerio.xtela.core.task.TaskParameters.CSWITASKPARAMETERS;
        m_UUID                   = "";
        m_logFileDescriptor      = "";
        m_serverHostname         = "";
        m_serverIpaddress        = "";
        m_serverHardwarePlatform = "";
        m_serverOperatingSystem  = "";
        m_webserverSoftware      = "";
        m_uriLogFile             = "";
        m_svrClusterDomainName   = "";
        m_logicalServerCluster   = "";
        m_username               = "";
        m_password               = "";

        m_insync_withdb  = false;
        m_exists_indb    = false;
        m_CSWITaskParameters_DBManager      = CSWITaskParameters_DBManager.instance();
     }

     /**
      * Fully populated object that is still treated as new: m_exists_indb is false, so persist()
      * inserts it and replaces m_UUID with the value returned by the insert.
      */
     public CSWITaskParameters (String UUID,
                String logFileDescriptor,
                String serverHostname,
                String serverIpaddress,
                String serverHardwarePlatform,
                String serverOperatingSystem,
                String webserverSoftware,
                String uriLogFile,
                String svrClusterDomainName,
                String logicalServerCluster,
                String username,
                String password
                    ) {
        super(UUID);
        m_type = com.syrerio.xtela.core.task.TaskParameters.CSWITASKPARAMETERS;
        m_UUID                   = UUID;
        m_logFileDescriptor      = logFileDescriptor;
        m_serverHostname         = serverHostname;
        m_serverIpaddress        = serverIpaddress;
        m_serverHardwarePlatform = serverHardwarePlatform;
        m_serverOperatingSystem  = serverOperatingSystem;
        m_webserverSoftware      = webserverSoftware;
        m_uriLogFile             = uriLogFile;
        m_svrClusterDomainName   = svrClusterDomainName;
        m_logicalServerCluster   = logicalServerCluster;
        m_username               = username;
        m_password               = password;

        m_insync_withdb  = false;
        m_exists_indb    = false;
        m_CSWITaskParameters_DBManager      = CSWITaskParameters_DBManager.instance();
    }

     /**
      * Same as the constructor above but with an empty UUID; it has no explicit super call, so the
      * superclass's no-argument constructor runs.
      */
     public CSWITaskParameters (String logFileDescriptor,
                String serverHostname,
                String serverIpaddress,
                String serverHardwarePlatform,
                String serverOperatingSystem,
                String webserverSoftware,
                String uriLogFile,
                String svrClusterDomainName,
                String logicalServerCluster,
                String username,
                String password
                    ) {
        m_type = com.syrerio.xtela.core.task.TaskParameters.CSWITASKPARAMETERS;
        m_UUID                      = "";
        m_logFileDescriptor      = logFileDescriptor;
        m_serverHostname         = serverHostname;
        m_serverIpaddress        = serverIpaddress;
        m_serverHardwarePlatform = serverHardwarePlatform;
        m_serverOperatingSystem  = serverOperatingSystem;
        m_webserverSoftware      = webserverSoftware;
        m_uriLogFile             = uriLogFile;
        m_svrClusterDomainName   = svrClusterDomainName;
        m_logicalServerCluster   = logicalServerCluster;
        m_username               = username;
        m_password               = password;

        m_insync_withdb  = false;
        m_exists_indb    = false;
        m_CSWITaskParameters_DBManager      = CSWITaskParameters_DBManager.instance();
    }

     /**
      * Shell for a row assumed to exist: every field is empty and m_exists_indb is true, so the
      * caller must call sync() before use, as the factory's createCSWITaskParameters does.
      * Persisting it unsynced takes the update branch with all fields empty.
      */
     public CSWITaskParameters (String UUID) {
        super(UUID);
        m_type = com.syrerio.xtela.core.task.TaskParameters.CSWITASKPARAMETERS;
        m_UUID                      = UUID;
        m_logFileDescriptor      = "";
        m_serverHostname         = "";
        m_serverIpaddress        = "";
        m_serverHardwarePlatform = "";
        m_serverOperatingSystem  = "";
        m_webserverSoftware      = "";
        m_uriLogFile             = "";
        m_svrClusterDomainName   = "";
        m_logicalServerCluster   = "";
        m_username               = "";
        m_password               = "";

        m_insync_withdb  = false;
        m_exists_indb    = true;
        m_CSWITaskParameters_DBManager      = CSWITaskParameters_DBManager.instance();
     }

     /**
      * This overloads rather than overrides Object.equals, so collections that call equals(Object)
      * do not reach it.
      */
     public boolean equals(CSWITaskParameters inTaskParameter) {
         return equals(inTaskParameter, false);
     }

     /**
      * Requires the superclass comparison to pass first, with ignoreUniqueFields passed through,
      * then compares the local fields. Most compare case-insensitively, but the log file URI,
      * username and password must match exactly, so hostnames "Web01" and "web01" are equal while
      * passwords "Secret" and "secret" are not.
      */
     public boolean equals(CSWITaskParameters inTaskParameter, boolean ignoreUniqueFields) {

         if (super.equals(inTaskParameter, ignoreUniqueFields)
             && StringCompare.equalsIgnoreCase(inTaskParameter.m_logFileDescriptor, m_logFileDescriptor)
             && StringCompare.equalsIgnoreCase(inTaskParameter.m_serverHostname, m_serverHostname)
             && StringCompare.equalsIgnoreCase(inTaskParameter.m_serverIpaddress, m_serverIpaddress)
             && StringCompare.equalsIgnoreCase(inTaskParameter.m_serverHardwarePlatform, m_serverHardwarePlatform)
             && StringCompare.equalsIgnoreCase(inTaskParameter.m_serverOperatingSystem, m_serverOperatingSystem)
             && StringCompare.equalsIgnoreCase(inTaskParameter.m_webserverSoftware, m_webserverSoftware)
             && StringCompare.equals(inTaskParameter.m_uriLogFile, m_uriLogFile)
             && StringCompare.equalsIgnoreCase(inTaskParameter.m_svrClusterDomainName, m_svrClusterDomainName)
             && StringCompare.equalsIgnoreCase(inTaskParameter.m_logicalServerCluster, m_logicalServerCluster)
             && StringCompare.equals(inTaskParameter.m_username, m_username)
             && StringCompare.equals(inTaskParameter.m_password, m_password))
             return true;

         return false;
     }


     //public methods
     public String  getUUID() {    
        return m_UUID;
     }

      public String  getLogFileDescriptor() {    
        return m_logFileDescriptor;
     }
      /**
       * Each setter also clears m_insync_withdb, so the next persist() writes the object even if
       * the new value equals the old one.
       */
      public void  setLogFileDescriptor(String logFileDescriptor) {    
        m_logFileDescriptor = logFileDescriptor;
        m_insync_withdb  = false;
     }

      public String  getServerHostname() {    
        return m_serverHostname;
     }
      public void  setServerHostname(String serverHostname) {    
        m_serverHostname = serverHostname;
        m_insync_withdb  = false;
     }

      public String  getServerIpaddress() {    
        return m_serverIpaddress;
     }
      public void  setServerIpaddress(String serverIpaddress) {    
        m_serverIpaddress = serverIpaddress;
        m_insync_withdb  = false;
     }

      public String  getServerHardwarePlatform() {    
        return m_serverHardwarePlatform;
     }
      public void  setServerHardwarePlatform(String serverHardwarePlatform) {    
        m_serverHardwarePlatform = serverHardwarePlatform;
        m_insync_withdb  = false;
     }

      public String  getServerOperatingSystem() {    
        return m_serverOperatingSystem;
     }
      public void  setServerOperatingSystem(String serverOperatingSystem) {    
        m_serverOperatingSystem = serverOperatingSystem;
        m_insync_withdb  = false;
     }

      public String  getWebserverSoftware() {    
        return m_webserverSoftware;
     }
      public void  setWebserverSoftware(String webserverSoftware) {    
        m_webserverSoftware = webserverSoftware;
        m_insync_withdb  = false;
     }

      public String  getUriLogFile() {    
        return m_uriLogFile;
     }
      public void  setUriLogFile(String uriLogFile) {    
        m_uriLogFile = uriLogFile;
        m_insync_withdb  = false;
     }

      public String  getSvrClusterDomainName() {    
        return m_svrClusterDomainName;
     }
      public void  setSvrClusterDomainName(String svrClusterDomainName) {    
        m_svrClusterDomainName = svrClusterDomainName;
        m_insync_withdb  = false;
     }

      public String  getLogicalServerCluster() {    
        return m_logicalServerCluster;
     }
      public void  setLogicalServerCluster(String logicalServerCluster) {    
        m_logicalServerCluster = logicalServerCluster;
        m_insync_withdb  = false;
     }

      public String  getUsername() {    
        return m_username;
     }
      public void  setUsername(String username) {    
        m_username = username;
        m_insync_withdb  = false;
     }

      public String  getPassword() {    
        return m_password;
     }
      public void  setPassword(String password) {    
        m_password = password;
        m_insync_withdb  = false;
     }

     //methods to handle object mode synchronization
     protected boolean get_exists_indb() {
         return m_exists_indb;
     }

     /**
      * These accessors let subclasses and package code change the flags without a database round
      * trip; persist() relies on them for its early return and for the insert-or-update choice.
      */
     protected void set_exists_indb(boolean flag) {
         m_exists_indb = flag;
     }

     protected boolean get_insync_withdb() {
         return m_insync_withdb;
     }

     protected void set_insync_withdb(boolean flag) {
         m_insync_withdb = flag;
     }


     /**
      * Refreshes every local field from the row keyed by m_UUID, after the superclass has synced
      * its own part.
      */
     public boolean sync() throws DBSyncException, DBNoSuchElementException {

         super.sync(); 

         ResultSet rset = null;

        try {
            // Reads by the current UUID. An empty result means there is no such row:
            // DBNoSuchElementException propagates after the finally block closes the result set,
            // and both flags keep their old values.
            rset = m_CSWITaskParameters_DBManager.readCSWITaskParameters(m_UUID);

            //handles the result set
            if (rset.next() == false)
                throw new DBNoSuchElementException();

            // Columns 1 to 12 must follow this field order. SQL NULL becomes an empty string, so
            // the password length check below cannot hit null.
            if ( (m_UUID =                      rset.getString (1)) == null)
               m_UUID = "";

            if ( (m_logFileDescriptor =         rset.getString (2)) == null)
               m_logFileDescriptor = "";

            if ( (m_serverHostname =            rset.getString (3)) == null)
               m_serverHostname = "";

            if ( (m_serverIpaddress =           rset.getString (4)) == null)
               m_serverIpaddress = "";

            if ( (m_serverHardwarePlatform =    rset.getString (5)) == null)
               m_serverHardwarePlatform = "";

            if ( (m_serverOperatingSystem =     rset.getString (6)) == null)
               m_serverOperatingSystem = "";

            if ( (m_webserverSoftware =         rset.getString (7)) == null)
               m_webserverSoftware = "";

            if ( (m_uriLogFile =                rset.getString (8)) == null)
               m_uriLogFile = "";

            if ( (m_svrClusterDomainName =      rset.getString (9)) == null)
               m_svrClusterDomainName = "";

            if ( (m_logicalServerCluster =      rset.getString (10)) == null)
               m_logicalServerCluster = "";

            if ( (m_username =                  rset.getString (11)) == null)
               m_username = "";

            if ( (m_password =                  rset.getString (12)) == null)
               m_password = "";

         // Decrypt the password.
         ClientCrypto crypto = new ClientCrypto ("CRYPTO_KEY_PLACEHOLDER");

         // Only a non-empty stored value is decrypted, and an empty column stays empty. An
         // IOException from decryption becomes a DBSyncException carrying its message.
         if(m_password.length() > 0)
            m_password = crypto.decrypt(m_password);

         } catch (SQLException e) {
              // SQL errors lose their detail here, because the DBSyncException is created without
              // a message.
              throw new DBSyncException();
         }
         catch (IOException ioe)
         {
           throw new DBSyncException(ioe.getMessage());
           
         }
            finally {
              // Closes the result set on every path, including the missing-row case; a failure to
              // close is also reported as DBSyncException.
              try {
                  if (rset != null)
                     rset.close();
            } catch (SQLException e) {
              throw new DBSyncException();
           }
        }

         // Reached only after a row was read, so the object now matches the database and an
         // immediate persist() returns early.
         m_exists_indb  = true;
         m_insync_withdb = true;
         return true;
     }

     /**
      * Writes the object back when it has unsaved changes, choosing update or insert by
      * m_exists_indb.
      */
     public void persist() throws DBPersistException {

         // The superclass part is persisted before the early return, so it runs even when this
         // object is already in sync.
         super.persist();

         if (m_insync_withdb)
             return;

         // The encrypted copy goes only to the DB manager. For example, after setPassword("abc")
         // the field still reads "abc" while the stored column holds the encrypted text that
         // sync() later decrypts.
         ClientCrypto crypto = new ClientCrypto ("CRYPTO_KEY_PLACEHOLDER");

         // the field keeps the plain password; only the stored value is encrypted
         String password = m_password;

         try {
            // A null or empty password is passed through unencrypted. An encryption failure aborts
            // before any database call and leaves both flags unchanged.
            if( (m_password != null) && (m_password.length() > 0) )
            {
              password = crypto.encrypt(m_password);
            }
         }
            catch(java.io.IOException e) {

            throw new DBPersistException(e.getMessage());
         };

         // Update path for objects whose row is known to exist; the UUID stays as it is.
         if (m_exists_indb) {

            //update
            m_CSWITaskParameters_DBManager.updateCSWITaskParameters
            (
                m_UUID,
                m_logFileDescriptor,
                m_serverHostname,
                m_serverIpaddress,
                m_serverHardwarePlatform,
                m_serverOperatingSystem,
                m_webserverSoftware,
                m_uriLogFile,
                m_svrClusterDomainName,
                m_logicalServerCluster,
                m_username,
                password
             );
             
         } else {

            //insert
            m_UUID = m_CSWITaskParameters_DBManager.persistCSWITaskParameters(
                m_UUID,
                m_logFileDescriptor,
                m_serverHostname,
                m_serverIpaddress,
                m_serverHardwarePlatform,
                m_serverOperatingSystem,
                m_webserverSoftware,
                m_uriLogFile,
                m_svrClusterDomainName,
                m_logicalServerCluster,
                m_username,
                password
             );
             
             // The UUID returned by the insert has already replaced the local one, so the factory
             // key and later update, sync and delete calls all use the stored identifier.
             m_exists_indb = true;

             //caches the parameters reference
             CSWITaskParametersFactory.instance();
             // Registers this instance so factory lookups by the new UUID return this object
             // instead of building a second copy.
             CSWITaskParametersFactory.cacheReference(this);
         }

         // Reached by both branches; if a DB manager call throws, this is skipped and the object
         // stays marked out of sync.
         m_insync_withdb  = true;
     }

     /**
      * Removes the superclass part, then this row, then the cache entry keyed by the current UUID.
      * Afterwards both flags are false, so a later persist() would insert the object again.
      */
     public void delete() throws DBDeleteException {

         super.delete();

         m_CSWITaskParameters_DBManager.deleteCSWITaskParameters(m_UUID);
         m_exists_indb    = false;
         m_insync_withdb  = false;

         //removes reference from the CSWITaskParameters factory's cache
         CSWITaskParametersFactory.instance();
         // Removal matches on UUID alone, so it also drops a different cached instance that has
         // the same UUID.
         CSWITaskParametersFactory.removeReference(this);

     }

     /**
      * Builds an enumeration with one object per row returned by readAllTaskParameters. An empty
      * table gives an empty enumeration rather than DBNoSuchElementException.
      */
     public static Enumeration getTaskParameters() throws
                                           DBSyncException, DBNoSuchElementException {

         ResultSet rset = null;
         Vector taskParameters_vect = new Vector();

         try {
            rset = CSWITaskParameters_DBManager.instance().readAllTaskParameters();

            //handles the result set
            while (rset.next()) {
                // Columns 1 to 7 hold the shared task parameter fields and 8 to 18 the fields of
                // this class, so the order must match the query. A NULL timestamp in column 6
                // reads as 0 through getLong.
                String UUID = rset.getString(1);
                String name = rset.getString(2);
                String type = rset.getString(3);
                String description = rset.getString(4);
                String creator = rset.getString(5);
                long creationTimestamp = rset.getLong(6);
                String state = rset.getString(7);
                String logFileDescriptor = rset.getString(8);
                String serverHostname = rset.getString(9);
                String serverIpaddress = rset.getString(10);
                String serverHardwarePlatform = rset.getString(11);
                String serverOperatingSystem = rset.getString(12);
                String webserverSoftware = rset.getString(13);
                String uriLogFile = rset.getString(14);
                String svrClusterDomainName = rset.getString(15);
                String logicalServerCluster = rset.getString(16);
                String username = rset.getString(17);
                String password = rset.getString(18);
 
              // Decrypt the password.
              ClientCrypto crypto = new ClientCrypto ("CRYPTO_KEY_PLACEHOLDER");

              // Decrypted before being passed to setPassword, so the returned object holds plain
              // text, just as sync() produces.
              if( (password != null) && (password.length() > 0) )
              {
                password = crypto.decrypt(password);
              }

                // Created through the generic factory from the type column without a sync. If that
                // type does not yield a CSWITaskParameters, the cast throws ClassCastException.
                CSWITaskParameters taskParameters = (CSWITaskParameters)TaskParametersFactory.createTaskParametersNoSync(UUID, type);
                taskParameters.setName((name != null) ? name : "");
                taskParameters.setDescription((description != null) ? description : "");
                taskParameters.setCreator((creator != null) ? creator : "");
                taskParameters.setCreationTimestamp(creationTimestamp);

                taskParameters.setState((state != null) ? state : "");
                // Each of these setters clears m_insync_withdb, so even though the values come
                // straight from the database, persist() on a returned object does not return
                // early.
                taskParameters.setLogFileDescriptor((logFileDescriptor != null) ? logFileDescriptor : "");
                taskParameters.setServerHostname((serverHostname != null) ? serverHostname : "");
                taskParameters.setServerIpaddress((serverIpaddress != null) ? serverIpaddress : "");
                taskParameters.setServerHardwarePlatform((serverHardwarePlatform != null) ? serverHardwarePlatform : "");
                taskParameters.setServerOperatingSystem((serverOperatingSystem != null) ? serverOperatingSystem : "");
                taskParameters.setWebserverSoftware((webserverSoftware != null) ? webserverSoftware : "");
                taskParameters.setUriLogFile((uriLogFile != null) ? uriLogFile : "");
                taskParameters.setSvrClusterDomainName((svrClusterDomainName != null) ? svrClusterDomainName : "");
                taskParameters.setLogicalServerCluster((logicalServerCluster != null) ? logicalServerCluster : "");
                taskParameters.setUsername((username != null) ? username : "");
                taskParameters.setPassword((password != null) ? password : "");
                taskParameters_vect.addElement(taskParameters);
            }

         } catch (SQLException e) {
              throw new DBSyncException();
         }
         catch (IOException ioe)
         {
           throw new DBSyncException(ioe.getMessage());
         }
            finally {
              try {
                  if (rset != null)
                     rset.close();
            } catch (SQLException e) {
              throw new DBSyncException();
           }
        }

        return taskParameters_vect.elements();
    }


/**
 * Dumps the fields to standard output. A non-empty password prints as asterisks, while a null or
 * empty one prints as "null" or as nothing.
 */
public void DBG_println() {

    System.out.println("[CSWITaskParameters]");
    System.out.println("UUID: " + m_UUID);

    System.out.println("logFileDescriptor: " + m_logFileDescriptor);

    System.out.println("serverHostname: " + m_serverHostname);

    System.out.println("serverIpaddress: " + m_serverIpaddress);

    System.out.println("serverHardwarePlatform: " + m_serverHardwarePlatform);

    System.out.println("serverOperatingSystem: " + m_serverOperatingSystem);

    System.out.println("webserverSoftware: " + m_webserverSoftware);

    System.out.println("uriLogFile: " + m_uriLogFile);

    System.out.println("svrClusterDomainName: " + m_svrClusterDomainName);

    System.out.println("logicalServerCluster: " + m_logicalServerCluster);

    System.out.println("username: " + m_username);

    System.out.println("password: " + ((m_password != null && m_password.length() > 0) ? "********" : m_password));

    }
     

}
