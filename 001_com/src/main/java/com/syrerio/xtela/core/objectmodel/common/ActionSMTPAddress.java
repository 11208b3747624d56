package com.syrerio.xtela.core.objectmodel.common;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;
import com.syrerio.xtela.core.util.StringCompare;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A class representing a row in the ActionSMTPAddress table
 **/
public class ActionSMTPAddress implements PersistentObject{
    
     private int m_action_ID;
     private String m_email_address;
     
     private boolean m_insync_withdb;
     private boolean m_exists_indb;
    
    private Event_DBManager m_Event_DBManager; 
    
    public void DBG_println(){
        System.out.println("[ActionSMTPAddress]");
        System.out.println("action_ID: "+m_action_ID);
        System.out.println("email_address: "+m_email_address);
    }

    /**
     * Public constructor to create an instance.
     **/
    public ActionSMTPAddress(){
        m_action_ID = 0;
        m_email_address = "";
        
        m_insync_withdb = false;
        m_exists_indb = false;
        
        m_Event_DBManager = Event_DBManager.instance();
    }

    /**
     * Constructor given initial state.
     *
     * @param action_ID the action ID 
     * @param email_address the email address 
     **/
    public ActionSMTPAddress(int action_ID, String email_address){
        m_action_ID = action_ID;
        m_email_address = email_address;
        
        m_insync_withdb = false;
        m_exists_indb = false;
        
        m_Event_DBManager = Event_DBManager.instance();
    }

    public int getAction_ID(){
        return m_action_ID;
    }
    
    public void setAction_ID(int action_ID){
        m_action_ID = action_ID;
        m_insync_withdb = false;
    }
    
    public String getEmail_address(){
        return m_email_address;
    }
    
    public void setEmail_address(String email_address){
        m_email_address = email_address;
        m_insync_withdb = false;
    }
    
    /**
     * Finds out if this object exists in the database.
     *
     * @return true if it exists
     **/
    boolean get_exists_indb(){
        return m_exists_indb;
    }
    
    /**
     * Assigns the exists flag.
     *
     * @param flag the new value
     **/
    void set_exists_indb(boolean flag){
        m_exists_indb = flag;
    }
    
    /**
     * Gets in sync with database flag.
     *
     * @return true if in sync
     **/
    boolean get_insync_withdb(){
        return m_insync_withdb;
    }
    
    /**
     * Sets in sync with db flag.
     *
     * @param flag new value
     **/
    void set_insync_withdb(boolean flag){
        m_insync_withdb = flag;
    }
    

    /**
     *  Synchronizes this object with the database.
     *
     * @return true if successful
     * @exception DBSyncException Exception thrown if the synchronization fails
      */
    public boolean sync() throws DBSyncException, DBNoSuchElementException{
        
        ResultSet rset = null;
        
        try{
            rset = m_Event_DBManager.readActionSMTPAddress(m_action_ID, m_email_address);
            if (rset.next()){ 
                m_action_ID = rset.getInt(1);
                m_email_address = (rset.getString(2) == null) ? "" : rset.getString(2);
            } else {
                throw new DBNoSuchElementException();
            }   
        } catch(SQLException e){
            throw new DBSyncException();
        } finally {
            try{
                if (rset != null) rset.close();
            } catch(SQLException e){
                throw new DBSyncException();
            }
        }
        
        m_exists_indb = true;
        m_insync_withdb= true;
        return true;
    }

    /**
     *  Persists this object (adds if necessary or updates if it exists)
     *
     * @exception DBPersistException Exception thrown if persistence fails
     */
    public void persist() throws DBPersistException{
        if (m_insync_withdb) return;
        if (m_exists_indb){
            m_Event_DBManager.updateActionSMTPAddress(m_action_ID, m_email_address);
        } else {
            m_Event_DBManager.persistActionSMTPAddress(m_action_ID, m_email_address);
            m_exists_indb = true;
        }
        m_insync_withdb= true;
    }
        
    /**
     *  Deletes this object from the database.
     *
     * @exception DBDeleteException Exception thrown if deletion of the object from the DB fails
     */
    public void delete() throws DBDeleteException{
        
        m_Event_DBManager.deleteActionSMTPAddress(m_action_ID, m_email_address);
        
        m_exists_indb = false;
        m_insync_withdb = false;
    }

    /**
     * Deletes all the addresses belonging to a certain action ID.
     *
     * @param action_ID 
     * @exception DBDeleteException Exception thrown if deletion of the object from the DB fails
     **/
    public static void deleteAllForID(int action_ID) throws DBDeleteException{
        Event_DBManager.instance().deleteActionSMTPAddress(action_ID);
    }

    /**
     * Method that checks equality of two ActionSMTPAddress objects
     * 
     * @return boolean that is true if the two objects are equal
     */
    public boolean equals(ActionSMTPAddress ActionSMTPAddressObj){
        return equals(ActionSMTPAddressObj, false);
    }

    /**
     * Checks equality against another given object, while the caller may request
     * that only persistent attributes be compared (the action_ID is considered to
     * be volatile in this case).
     *
     * @param ActionSMTPAddressObj the object to compare with
     * @param ignoreVolatileFields whether volatile fields should be not considered
     *
     * @return true if they're equal
     **/
    public boolean equals(ActionSMTPAddress ActionSMTPAddressObj, boolean ignoreVolatileFields){
        if (!ignoreVolatileFields && (m_action_ID != ActionSMTPAddressObj.m_action_ID)) {
            return false;
        }
        if (!StringCompare.equalsIgnoreCase(ActionSMTPAddressObj.m_email_address, m_email_address)) {
            return false;
        }
        return true;
    }
    
    /**
     * Gets all the email addresses separately for a given action ID.
     *
     * @param p_action_ID the action ID
     *
     * @return the enumeration  
     *
     * @exception DBSyncException Exception thrown if the synchronization fails
     * @exception DBNoSuchElementException Exception thrown if the synchronization fails
      */
    public static Enumeration getAllEMailAddressesForID(int p_action_ID) throws DBSyncException, DBNoSuchElementException{
        Vector address_vect = new Vector();
        String address = null;
        ResultSet rset = null;
        try { 
            rset = Event_DBManager.instance().readAllEMailAddressesForID(p_action_ID);
            while (rset.next()) { 
                address = rset.getString(1);
                if (address == null) address = "";
                address_vect.addElement(address);
            } 
        } catch (SQLException e) {
            throw new DBSyncException();
        } finally {
            try {
                if (rset != null) rset.close();
            } catch (SQLException e) {
                throw new DBSyncException();
            }
        } 
        return(address_vect.elements());
    }

    /**
     * Gets all the addresses identified by the ID.
     * 
     * @param p_action_ID ID of the action addresses to return
     *
     * @exception DBSyncException Exception thrown if the synchronization fails
     * @exception DBNoSuchElementException Exception thrown if the synchronization fails
     *
     * @return Enumeration of ActionSMTPAddress objects
     **/
    public static Enumeration getAllActionSMTPAddressesForID(int p_action_ID) throws DBSyncException, DBNoSuchElementException {
        Vector address_vect = new Vector();
        String address = null;
        ResultSet rset = null;
        try { 
            rset = Event_DBManager.instance().readAllEMailAddressesForID(p_action_ID);
            while (rset.next()) { 
                address = rset.getString(1);
                if (address == null) address = "";
                ActionSMTPAddress smtpAddress = new ActionSMTPAddress(p_action_ID, address);
                smtpAddress.set_exists_indb(true);
                smtpAddress.set_insync_withdb(true);
                address_vect.addElement(smtpAddress);
            }
        } catch (SQLException e) {
            throw new DBSyncException();
        } finally {
            try {
                if (rset != null) rset.close();
            } catch (SQLException e) {
                throw new DBSyncException();
            }
        } 
        return(address_vect.elements());
    }
    
};
