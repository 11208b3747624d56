/*
 * Task parameters of the STM kind, adding an XML transformation definition URL to the inherited
 * fields and two flags that track persistence state. sync loads the fields from
 * StmTaskParameters_DBManager, persist inserts or updates depending on whether the row exists, and
 * delete removes the row. persist also registers the object in the StmTaskParametersFactory cache
 * after an insert, and delete removes it from that cache. Changing the URL clears the in-sync
 * flag, so the next persist writes it out. The static getTaskParameters loads every row into
 * objects already marked as existing and in sync.
 */
package com.syrerio.xtela.core.objectmodel.stm;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.task.TaskParameters;
import com.syrerio.xtela.core.task.TaskParametersFactory;
import com.syrerio.xtela.core.util.StringCompare;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
* This class defines the StmTaskParameters description.
* <p>
*/
public class StmTaskParameters extends TaskParameters {

     protected String m_XmlTransDefUrl;

     /**
      * m_insync_withdb means the fields match the stored row, so persist can skip the write;
      * m_exists_indb chooses update over insert.
      */
     private boolean m_insync_withdb = false;
     private boolean m_exists_indb = false;     

     private StmTaskParameters_DBManager
          m_StmTaskParameters_DBManager;

     // Prints the fields of this object for debugging.
     public void DBG_println () {
          System.out.println ("[StmTaskParameters]");
          System.out.println ("UUID: " + m_UUID);
          System.out.println ("XmlTransDefUrl: " + m_XmlTransDefUrl);
     }

     /**
      * A fresh object is marked as not yet stored, so its first persist inserts a row.
      */
     public StmTaskParameters () {
          super ();
          m_type = TaskParameters.STMTASKPARAMETERS;   
          m_XmlTransDefUrl = "";
          m_insync_withdb = false;
          m_exists_indb = false;          
          
          m_StmTaskParameters_DBManager = StmTaskParameters_DBManager.instance ();
     }
 
     /**
      * Flags start false, so persist inserts the row using the given UUID and URL.
      */
     public StmTaskParameters (String UUID, String XmlTransDefUrl) {
          m_type = TaskParameters.STMTASKPARAMETERS;    
               
          m_UUID = UUID;          
          m_XmlTransDefUrl = XmlTransDefUrl;

          m_insync_withdb = false;
          m_exists_indb = false;

          m_StmTaskParameters_DBManager = StmTaskParameters_DBManager.instance ();
     }

     /**
      * Assumes a row with this UUID already exists: it is marked as existing but not in sync, so
      * sync should be called to load the URL, and a persist before that would update the row with
      * an empty URL.
      */
     public StmTaskParameters (String UUID) {
          super (UUID);
          m_type = TaskParameters.STMTASKPARAMETERS;    
               
          m_UUID = UUID;
          m_XmlTransDefUrl = "";

          m_insync_withdb = false;
          m_exists_indb = true;
          
          m_StmTaskParameters_DBManager = StmTaskParameters_DBManager.instance ();
     }

     // The following methods involved the getting and setting of
     // 2 fields, namely the XmlTransDefUrl and the persistence settings.
     public String getUUID () {   
          return m_UUID; 
     }

     public String getXmlTransDefUrl () {  
          return m_XmlTransDefUrl;  
     }
     
     /**
      * Clearing the in-sync flag ensures the next persist writes the new URL.
      */
     public void setXmlTransDefUrl (String XmlTransDefUrl) { 
          m_XmlTransDefUrl = XmlTransDefUrl; 
          m_insync_withdb = false; 
     }

     protected boolean get_exists_indb () {
          return m_exists_indb;
     }

     protected void set_exists_indb (boolean exists_indb) {
          m_exists_indb = exists_indb;
     }

     protected boolean get_insync_withdb () {
          return m_insync_withdb;
     }

     protected void set_insync_withdb (boolean insync_withdb) {  
          m_insync_withdb = insync_withdb;
     }
 
     // Reads all the fields from the database and populates it into
     // this objects fields.
     public boolean sync() throws DBSyncException, DBNoSuchElementException {
          // The parent loads its own fields first; this class then reads only its own two columns.
          super.sync();
          
          ResultSet rset = null;
          try {
               rset = m_StmTaskParameters_DBManager.readStmTaskParameters (m_UUID);
               // An empty result gives DBNoSuchElementException, and only the first row is used.
               if (!rset.next())
                    throw new DBNoSuchElementException();
    
               // Column 1 holds the UUID and column 2 the XML transformation definition URL.
               m_UUID = rset.getString(1);
               m_XmlTransDefUrl = rset.getString(2); 
          }
          catch (SQLException e) {
               throw new DBSyncException ();
          } 
          finally {
               // The result set is closed on every path; if closing fails, the DBSyncException
               // thrown here replaces any exception already on its way out of the try block.
               try {
                    if (rset != null)
                         rset.close();
               }
               catch (SQLException e) {
                    throw new DBSyncException ();
               }
          }
          
          // Since we were just able to read the database, we must exist_indb.
          m_exists_indb = true;
          m_insync_withdb = true;
          return true;
     }
     
     // The function checks for the m_insync_withdb boolean value and 
     // only if it is false calls the persistence mechanism in the manager.
     // This check works for the insertion of new elements API as well.
     // Note, this check will not work for deleting elements.
     public void persist() throws DBPersistException {
          super.persist();
          
          // The parent's persist has already run before this early return, so only this class's
          // write is skipped.
          if (m_insync_withdb)
               return;
          
          if (m_exists_indb) {
               m_StmTaskParameters_DBManager.updateStmTaskParameters (m_UUID, m_XmlTransDefUrl);
          }
          else {
               // Store the UUID returned by the database manager in m_UUID.
               m_UUID = m_StmTaskParameters_DBManager.persistStmTaskParameters (m_UUID, m_XmlTransDefUrl);
               m_exists_indb = true;

               // The object has been added to the database. So we can store
               // it into the cache.
               StmTaskParametersFactory.instance ().cacheReference (this);
          }
          m_insync_withdb = true;
     }
     
     // This function deletes the object from the database using the 
     // deletion mechanism in the manager.
     public void delete() throws DBDeleteException {
          super.delete();
          // The row is deleted before the flags are cleared, so if the delete throws, the object
          // still counts as stored. After success, a later persist inserts the row again.
          m_StmTaskParameters_DBManager.deleteStmTaskParameters (m_UUID);
          m_exists_indb = false;
          m_insync_withdb = false;

          // Delete the object from the cache.
          StmTaskParametersFactory.instance ().removeReference (this);
     }

     /**
      * This overloads equals instead of overriding equals(Object), so collections that call
      * equals(Object) do not use it.
      */
     public boolean equals (StmTaskParameters inTaskParameter) {
          return equals (inTaskParameter, false);
     }

     public boolean equals (StmTaskParameters objStmTaskParameters, boolean objectEquality) {

          boolean isEqual = super.equals (objStmTaskParameters, objectEquality);
          if (!isEqual)
               return (isEqual);

          // After the parent's checks pass, the URLs are compared ignoring case.
          if (StringCompare.equalsIgnoreCase(objStmTaskParameters.m_XmlTransDefUrl, m_XmlTransDefUrl))
               return true;
          else
               return false;
     }

     /**
      * Reads every row into a new StmTaskParameters without touching the cache and returns them in
      * row order.
      */
     public static Enumeration getTaskParameters () throws DBSyncException, DBNoSuchElementException {

          String UUID;
          String name;
          String type;
          String description;
          String creator;
          long   creationTimestamp;
          String state;
          String xmlTransDefUrl;
          StmTaskParameters taskParameters;
          Vector taskParameters_vect = new Vector();

          ResultSet rset = null;
          try {
               rset = StmTaskParameters_DBManager.instance().readAllTaskParameters();
               while (rset.next()) {
                    // A null column is stored as an empty string so that no setter receives null.
                    String value = "";
                    value = rset.getString(1);
                    UUID = (value == null) ? "" : value;
                    
                    value = rset.getString(2);
                    name = (value == null) ? "" : value;

                    value = rset.getString(3);
                    type = (value == null) ? "" : value;

                    value = rset.getString(4);
                    description = (value == null) ? "" : value;

                    value = rset.getString(5);
                    creator = (value == null) ? "" : value;

                    // getLong gives 0 for a SQL NULL timestamp.
                    creationTimestamp = rset.getLong(6);

                    value = rset.getString(7);
                    state = (value == null) ? "" : value;

                    value = rset.getString(8);
                    xmlTransDefUrl = (value == null) ? "" : value;

                    // The factory builds the object from the row's type column without a database
                    // read; the cast requires that type to produce a StmTaskParameters.
                    taskParameters = (StmTaskParameters) TaskParametersFactory.createTaskParametersNoSync (UUID, type);
                    taskParameters.setName(name);
                    taskParameters.setDescription(description);
                    taskParameters.setCreator(creator);
                    taskParameters.setCreationTimestamp(creationTimestamp);
                    taskParameters.setState(state);
                    taskParameters.setXmlTransDefUrl (xmlTransDefUrl);
                    // Both flags are set true because the values were just read from the database,
                    // so a persist right away does nothing.
                    taskParameters.set_exists_indb (true);
                    taskParameters.set_insync_withdb (true);
                    taskParameters_vect.addElement(taskParameters);
               }
          }
          catch (SQLException e) {
               throw new DBSyncException ();
          }
          finally {
               try {
                    if (rset != null)
                         rset.close();
               }
               catch (SQLException e) {
                    throw new DBSyncException ();
               }
          }
          // Returns an empty enumeration when there are no rows.
          return taskParameters_vect.elements();
     }     
}
