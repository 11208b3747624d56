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
 * The ActionExecData class represents ActionExecData object
 *
 */
public class ActionExecData implements PersistentObject {
 
    private int m_action_ID; //key
    private String m_instance_name; //key
    private String m_command_path;
    private String m_output_log_path;
    private String m_error_log_path;

    private boolean m_insync_withdb;
    private boolean m_exists_indb;
    
    private Event_DBManager m_Event_DBManager;

    //debug methods    
    public void DBG_println() {
	System.out.println("[ActionExecData]");
	System.out.println("action_ID: " + m_action_ID);
	System.out.println("instance_name: " + m_instance_name);
	System.out.println("command_path: " + m_command_path);
	System.out.println("output_log_path: " + m_output_log_path);
	System.out.println("error_log_path: " + m_error_log_path);
    }

    /**
     * constructor for an ActionExecData object with default values
     */
    public ActionExecData() {
	this.m_action_ID = 0;
	this.m_instance_name = "";
	this.m_command_path = "";
	this.m_output_log_path = "";
        this.m_error_log_path = "";
	
        this.m_insync_withdb = false;
        this.m_exists_indb = false;
	
        this.m_Event_DBManager = Event_DBManager.instance();
    }

    /**
     * constructor for an ActionExecData object with the specified details
     * @param action_ID the identifier for the ActionExecData object
     * @param instance_name the instance name of the ActionExecData
     * @param command_path the command path of the ActionExecData
     * @param output_log_path the output log path of the ActionExecData object
     * @param error_log_path the error log path of the ActionExecData object
     */
    public ActionExecData(int action_ID, String instance_name,String command_path, 
		  String output_log_path, String error_log_path) {
	
	this.m_action_ID = action_ID;
	this.m_instance_name = instance_name;
	this.m_command_path = command_path;
        this.m_output_log_path = output_log_path;
        this.m_error_log_path = error_log_path;
     
	this.m_insync_withdb = false;
	this.m_exists_indb = false;

	this.m_Event_DBManager = Event_DBManager.instance();
    }

    /**
     * constructor for an ActionExecData object with the specified action_ID
     * @param action_ID the identifier for the Action object
     * @param instance_name the instance name of the ActionExecData
     */
    public ActionExecData(int action_ID, String instance_name) {
	this.m_action_ID = action_ID;
	this.m_instance_name = instance_name;
	this.m_command_path = "";
	this.m_output_log_path = "";
	this.m_error_log_path = "";
	
	this.m_insync_withdb = false;
	this.m_exists_indb = true;

	this.m_Event_DBManager = Event_DBManager.instance();
    }


    /**
     * get the action_ID
     * @return the action_ID
     */
    public int getAction_ID() {
        return this.m_action_ID;
    }

    /**
     * set the action_ID
     */
    public void setAction_ID(int actionID) {
	this.m_action_ID = actionID;
	this.m_insync_withdb = false;
    }
    
    /**
     * get the instance_name
     * @return the instance_name 
     */
    public String getInstance_name() {
        return this.m_instance_name;
    }

    /**
     * set the instance_name
    */
    public void setInstance_name(String name) {
	this.m_instance_name = name;
	this.m_insync_withdb = false;
    }

    /**
     * get the command_path of the ActionExecData
     * @return the command_path 
     */
    public String getCommand_path() {
        return this.m_command_path;
    }

    /**
     * set the command_path 
     */
    public void setCommand_path(String command_path) {
        this.m_command_path = command_path;
	this.m_insync_withdb = false;
    }

    /**
     * get the output_log_path of the ActionExecData 
     * @return the output_log_path
     */
    public String getOutput_log_path() {
        return this.m_output_log_path;
    }

    /**
     * set the output_log_path
     * @param output_log_path the output_log_path
     */
    public void setOutput_log_path(String output_log_path) {
        this.m_output_log_path = output_log_path;
	this.m_insync_withdb = false;
    }

    /**
     * get the error_log_path of the ActionExecData object
     * @return the error_log_path 
     */
    public String getError_log_path() {
        return this.m_error_log_path;
    }

    /**
     * set the error_log_path of the ActionExecData object
     */
    public void setError_log_path(String error_log_path) {
        this.m_error_log_path = error_log_path;
	this.m_insync_withdb = false;
    }


    /**
     * indicate whether a specified ActionExecData object exists in the db
     */
    boolean get_exists_indb() {
	return this.m_exists_indb;
    }

    void set_exists_indb(boolean flag) {
	this.m_exists_indb = flag;
    }
    
    /**
     * indicate whether the state in memory for a specified object ActionExecData 
     * is in sync with that in the database
     */
    boolean get_insync_withdb() {
	return this.m_insync_withdb;
    }


    void set_insync_withdb(boolean flag) {
	this.m_insync_withdb = flag;
    }


    /**
     * synchronize this object with the corresponding state in the database
     * @return true if successful
     * @throws DBSyncException if there is an error
     * @throws DBNoSuchElementException if no such row exists
     */
    public boolean sync() throws DBSyncException, DBNoSuchElementException {
	
	ResultSet rset=null;

  	try {
	    
	    rset=m_Event_DBManager.readActionExecData(this.m_action_ID, this.m_instance_name);


	    if(rset.next() == false) { //no such row exists
		throw new DBNoSuchElementException();   
	    }

	    this.m_action_ID = rset.getInt(1);
	    String nonnullcheck = rset.getString(2); 
	    this.m_instance_name = (nonnullcheck == null) ? "" : nonnullcheck;
	    nonnullcheck = rset.getString(3);
	    this.m_command_path = (nonnullcheck == null) ? "" : nonnullcheck;
	    nonnullcheck = rset.getString(4);
	    this.m_output_log_path = (nonnullcheck == null) ? "" : nonnullcheck;
	    nonnullcheck = rset.getString(5);
	    this.m_error_log_path = (nonnullcheck == null) ? "" : nonnullcheck;
   
	} catch(SQLException se) {
	    
	    throw new DBSyncException();   
 
	} finally {
	    try {
		if(rset != null) rset.close();
	    } catch(SQLException e) {
		throw new DBSyncException();   
	    }
	    
	}
	
	m_exists_indb = true;
	m_insync_withdb = true; // a read from the db

	return true;
    }

    /**
     * persist the state of this object into the database
     * @throws DBPersistException if there is an error 
     */
    public void persist() throws DBPersistException { 
	
	if(m_insync_withdb == true) { //in sync already? => nothing to do
	    return;
	}

	
	if(m_exists_indb == true) { //update the existing row
	    
	    m_Event_DBManager.updateActionExecData(this.m_action_ID, 
						   this.m_instance_name, this.m_command_path, 
						   this.m_output_log_path, this.m_error_log_path);
	    
	} else { //save into DB and cache this object
	    m_Event_DBManager.persistActionExecData(this.m_action_ID, 
						    this.m_instance_name, this.m_command_path, 
						    this.m_output_log_path, this.m_error_log_path);
	    
	    m_exists_indb = true;
	    ActionExecDataFactory.instance();
	    ActionExecDataFactory.cacheReference(this);
	}
      
	m_insync_withdb = true;
	
    }
    
    /**
     * delete the object from the database
     * @throws DBDeleteException if there is an error
     */
    public void delete() throws DBDeleteException {
	
	m_Event_DBManager.deleteActionExecData(this.m_action_ID, 
					       this.m_instance_name);

	m_exists_indb = false;
	m_insync_withdb = false;

	//remove the entry from the cache
	ActionExecDataFactory.instance();
	ActionExecDataFactory.removeReference(this);
    }
    

    /**
     * determine whether or not two objects are equal
     * @return true if all the fields of the two objects are equal
     */
    public boolean equals(ActionExecData ActionExecDataObj) {        
        
	return this.equals(ActionExecDataObj, false);
    }

    /**
     * determine whether or not two objects are equal
     */
    public boolean equals(ActionExecData ActionExecDataObj, boolean ignoreVolatileFields) { 

	if(!ignoreVolatileFields && m_action_ID != ActionExecDataObj.m_action_ID) {
	    return false;
	}

	if ( StringCompare.equals(ActionExecDataObj.m_instance_name, m_instance_name ) &&
	     StringCompare.equals( ActionExecDataObj.m_command_path, m_command_path ) &&
	     StringCompare.equals( ActionExecDataObj.m_output_log_path, m_output_log_path ) &&
	     StringCompare.equals( ActionExecDataObj.m_error_log_path, m_error_log_path ) 
	     ) {
	    return true;
	} 

	return false;
    }
    
    /**
     * get a list of all the ActionExecData items for a specified Action
     * @return an Enumeration of all ActionExecData objects
     * @throws DBSyncException if there is an error
     * @throws DBNoSuchElementException if there is an error
     */
    public static Enumeration getAllActionExecDataForID(int p_action_ID) 
	throws DBSyncException, DBNoSuchElementException {
	
	Vector data_vect = new Vector();
	ResultSet rset = null;
        ActionExecData actionExecDataRef = null;

	try {    
	    
	    rset = Event_DBManager.instance().readAllActionExecDataForID(p_action_ID);
	    
	    while(rset.next() != false) { 
           
		//create or retrieve the ActionExecData object 
		//from the cache without using the db sync
 
		actionExecDataRef = ActionExecDataFactory.createActionExecDataNoSync(rset.getInt(1), 
									     (rset.getString(2) == null) ?
									     "" : rset.getString(2));
		actionExecDataRef.setCommand_path((rset.getString(3) == null) ?
					 "" : rset.getString(3));
		actionExecDataRef.setOutput_log_path((rset.getString(4) == null) ?
				  "" : rset.getString(4));
		actionExecDataRef.setError_log_path((rset.getString(5) == null) ?
				 "" : rset.getString(5));

		
		if(actionExecDataRef != null) {
		    data_vect.addElement(actionExecDataRef) ;
		}
	    }

	}catch(SQLException se) {
	    
	    throw new DBSyncException();   
 
	} finally {
	    try {
		if(rset != null) rset.close();
	    } catch(SQLException e) {
		throw new DBSyncException();   
	    }
	}

	return data_vect.elements();
 
    }
    
    
}
