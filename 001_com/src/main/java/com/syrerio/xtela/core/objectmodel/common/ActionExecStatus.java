package com.syrerio.xtela.core.objectmodel.common;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The ActionExecStatus class represents an entry in the ActionExecStatus table.
 * It has methods that return all the columns in the table as well as
 * operations (like persist,delete,sync, etc).
 */
public class ActionExecStatus implements PersistentObject{
    
     private int m_action_ID;
     private String m_instance_name;
     private String m_status_time;
     private int m_status_code;
     private String m_event_ID;
     private int m_event_priority;
     
     private boolean m_insync_withdb;
     private boolean m_exists_indb;
    
    private Event_DBManager m_Event_DBManager; 
    
    public void DBG_println(){
        System.out.println("[ActionExecStatus]");
        System.out.println("action_ID: "+m_action_ID);
        System.out.println("instance_name: "+m_instance_name);
        System.out.println("status_time: "+m_status_time);
        System.out.println("status_code: "+m_status_code);
        System.out.println("event_ID: "+m_event_ID);
        System.out.println("event_priority: "+m_event_priority);

    }

    /**
     * Instantiates a ActionExecStatus object with the properties 
     * "action_ID",   "instance_name", "status_time" set to 0, "", "" 
     */
    public ActionExecStatus(){
        m_action_ID = 0;
        m_instance_name = "";
        m_status_time = "";
        m_status_code = 0;
        m_event_ID = "";
        m_event_priority = 0;
        
        m_insync_withdb = false;
        m_exists_indb = false;
        
        m_Event_DBManager = Event_DBManager.instance();
    }

    /**
     * Instantiates a ActionExecStatus object with the properties 
     * "action_ID", "instance_name", "status_time", "status_code", "event_ID", "event_priority" 
     * as passed from the calling routine.
     * 
     * @param action_ID integer property
     * @param instance_name string property
     * @param status_time string property
     * @param status_code integer property
     * @param event_ID string property
     * @param event_priority integer property
     */
    public ActionExecStatus(int action_ID, String instance_name, String status_time, int status_code, String event_ID, int event_priority){
        m_action_ID = action_ID;
        m_instance_name = instance_name;
        m_status_time = status_time;
        
        m_status_code = status_code;        
        m_event_ID = event_ID;
        m_event_priority = event_priority;
        
        m_insync_withdb = false;
        m_exists_indb = false;
        
        m_Event_DBManager = Event_DBManager.instance();
    }

    /**
     * Instantiates a ActionExecStatus object with the properties 
     * "action_ID", "instance_name", "status_time" as passed from the calling routine. 
     * Other properties are set to dummy values 
     * 
     * @param action_ID integer property
     * @param instance_name string property
     * @param status_time string property
     */
    public ActionExecStatus(int action_ID, String instance_name, String status_time){
        m_action_ID = action_ID;
        m_instance_name = instance_name;
        m_status_time = status_time;
        
        m_status_code = 0;        
        m_event_ID = "";
        m_event_priority = 0;
        
        m_insync_withdb = false;
        m_exists_indb = true;
        m_Event_DBManager = Event_DBManager.instance();
    }

    /**
     * Method that returns the action_ID property of the ActionExecStatus object
     * 
     * @return    the action_ID property of the ActionExecStatus object   
     */
    public int getAction_ID(){
        return m_action_ID;
    }
    
    /**
     * Method that sets the action_ID property of the ActionExecStatus object with the
     * property action_ID passed from the calling routine. It also sets the m_insync_withdb
     * flag to false to indicate that the object property is out of sync with the property in the DB
     * 
     * @param action_ID the action_ID property of the ActionExecStatus object  
     */
    public void setAction_ID(int action_ID){
        m_action_ID = action_ID;
        m_insync_withdb = false;
    }
    
    /**
     * Method that returns the instance_name property of the ActionExecStatus object
     * 
     * @return the instance_name property of the ActionExecStatus object
     */
    public String getInstance_name(){
        return m_instance_name;
    }
    
    /**
     * Method that sets the instance_name property of the ActionExecStatus object with the
     * property instance_name passed from the calling routine. It also sets the m_insync_withdb
     * flag to false to indicate that the object property is out of sync with the property in the DB
     * 
     * @param name 
     */
    public void setInstance_name(String name){
        m_instance_name = name;
        m_insync_withdb = false;
    }
    
    /**
     * Method that returns the status_time property of the ActionExecStatus object
     * 
     * @return the status_time property of the ActionExecStatus object
     */
    public String getStatus_time(){
        return m_status_time;
    }
    
    /**
     * Method that sets the status_time property of the ActionExecStatus object with the
     * property status_time passed from the calling routine. It also sets the m_insync_withdb
     * flag to false to indicate that the object property is out of sync with the property in the DB
     * 
     * @param time 
     */
    public void setStatus_time(String time){
        m_status_time = time;
        m_insync_withdb = false;
    }
    
    /**
     * Method that returns the status_code property of the ActionExecStatus object
     * 
     * @return the status_code property of the ActionExecStatus object
     */
    public int getStatus_code(){
        return m_status_code;
    }
    
    /**
     * Method that sets the status_code property of the ActionExecStatus object with the
     * property status_code passed from the calling routine. It also sets the m_insync_withdb
     * flag to false to indicate that the object property is out of sync with the property in the DB
     * 
     * @param status_code 
     */
    public void setStatus_code(int status_code){
        m_status_code = status_code;
        m_insync_withdb = false;
    }
    
    /**
     * Method that returns the event_ID property of the ActionExecStatus object
     * 
     * @return the event_ID property of the ActionExecStatus object
     */
    
    public String getEvent_ID(){
        return m_event_ID;
    }
    
    /**
     * Method that sets the event_ID property of the ActionExecStatus object with the
     * property event_ID passed from the calling routine. It also sets the m_insync_withdb
     * flag to false to indicate that the object property is out of sync with the property in the DB
     * 
     * @param event_ID 
     */
    public void setEvent_ID(String event_ID){
        m_event_ID = event_ID;
        m_insync_withdb = false;
    }
    
    /**
     * Method that returns the event_priority property of the ActionExecStatus object
     * 
     * @return the event_priority property of the ActionExecStatus object
     */
    
    public int getEvent_priority(){
        return m_event_priority;
    }
    
    /**
     * Method that sets the event_priority property of the ActionExecStatus object with the
     * property event_priority passed from the calling routine. It also sets the m_insync_withdb
     * flag to false to indicate that the object property is out of sync with the property in the DB
     * 
     * @param event_priority 
     */
    public void setEvent_priority(int event_priority){
        m_event_priority = event_priority;
        m_insync_withdb = false;
    }
    
    /**
     * Package-private property that indicates if the object has a DB back-up entity
     */
    boolean get_exists_indb(){
        return m_exists_indb;
    }
    
    /**
     * Package-private property that sets the m_exists_indb flag with the property value that is passed from the calling routine
     *  
     * @param flag 
     */
    void set_exists_indb(boolean flag){
        m_exists_indb = flag;
    }
    
    /**
     * Package-private property that indicates if the entry in the DB is in sync with the value stored in this object
     * 
     * @return in-sync property of the entry
     */
    boolean get_insync_withdb(){
        return m_insync_withdb;
    }
    
    /**
     * Package-private property that sets the m_insync_withdb flag with the property 
     * value that is passed from the calling routine  
     * 
     * @param flag 
     */
    void set_insync_withdb(boolean flag){
        m_insync_withdb = flag;
    }
    

    /**
     * Method that synchronizes the all the object properties with the ones in the DB
     * It uses the readActionExecStatus method of Event_DBManager
     * to read from the DB
     * 
     * @return boolean that is true if the synchronization succeeded
     * @exception DBSyncException Exception thrown if the synchronization fails
      */
    public boolean sync() throws DBSyncException, DBNoSuchElementException{
        
        ResultSet rset = null;
        
        try{
            rset = m_Event_DBManager.readActionExecStatus(m_action_ID, m_instance_name, m_status_time);
            if (rset.next()){ 
                m_action_ID = rset.getInt(1);
                m_instance_name = rset.getString(2);
                m_status_time = rset.getString(3);
                m_status_code = rset.getInt(4);
                m_event_ID = rset.getString(5);
                m_event_priority = rset.getInt(6);

            }
            else {
                throw new DBNoSuchElementException();
            }   
        }
        catch(SQLException e){
            throw new DBSyncException();
        }
        finally{
            try{
                if (rset != null) rset.close();
            }
            catch(SQLException e){
                throw new DBSyncException();
            }
        }
        
        m_exists_indb = true;
        m_insync_withdb= true;
        return true;
    }

    /**
     * Method that persists the object by adding it to the ActionExecStatus table,
     * or updating it if it already exists there.
     * It uses the persistActionExecStatus / updateActionExecStatus methods of Event_DBManager
     * 
     * @exception DBPersistException Exception thrown if persistence fails
     */
    public void persist() throws DBPersistException{
        if (m_insync_withdb) return;
        if (m_exists_indb){
            m_Event_DBManager.updateActionExecStatus(m_action_ID, m_instance_name, m_status_time, m_status_code, m_event_ID, m_event_priority);
        }
        else{
            m_Event_DBManager.persistActionExecStatus(m_action_ID, m_instance_name, m_status_time, m_status_code, m_event_ID, m_event_priority);
            m_exists_indb = true;
            ActionExecStatusFactory.instance();
            ActionExecStatusFactory.cacheReference(this);
        }
        m_insync_withdb= true;
    }
        
    /**
     * Method that deletes the object from the DB
     * It uses the deleteActionExecStatus method of Event_DBManager
     * to delete the ActionExecStatus entry from the DB
     * 
     * @exception DBDeleteException Exception thrown if deletion of the object from the DB fails
     */
    public void delete() throws DBDeleteException{
        
        m_Event_DBManager.deleteActionExecStatus(m_action_ID, m_instance_name, m_status_time);
        
        m_exists_indb = false;
        m_insync_withdb = false;
        ActionExecStatusFactory.instance();
        ActionExecStatusFactory.removeReference(this);
    }

    /**
     * Method that checks equality of two ActionExecStatus objects
     * 
     * @return boolean that is true if the two objects are equal
     */
    public boolean equals(ActionExecStatus ActionExecStatusObj){
        if (m_action_ID != ActionExecStatusObj.m_action_ID) return false;
        if (! ActionExecStatusObj.m_instance_name.equals(m_instance_name)) return false;
        if (! ActionExecStatusObj.m_status_time.equals(m_status_time)) return false;
        if (m_status_code != ActionExecStatusObj.m_status_code) return false;
        if (! ActionExecStatusObj.m_event_ID.equals(m_event_ID)) return false;
        if (m_event_priority != ActionExecStatusObj.m_event_priority) return false;

        return true;
    }
    
};
