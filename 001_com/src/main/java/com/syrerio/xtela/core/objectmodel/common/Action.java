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
 * The Action class represents an Action object
 *
 */
public class Action implements PersistentObject {
 
    private int m_action_ID;
    private String m_action_type;
    private String m_action_name;
    private String m_action_description;

    private boolean m_insync_withdb;
    private boolean m_exists_indb;

    public static String LOG = "LOG"; 
    public static String MAIL = "MAIL"; 
    public static String TEC = "TEC"; 
    public static String SNMP = "SNMP"; 
    public static String EXEC = "EXEC";

    public static final String LOG_ACTIONID = "101";
    public static final String SNMP_ACTIONID = "102";
    public static final String TEC_ACTIONID = "103";
        
    
    private Event_DBManager m_Event_DBManager;

    //debug methods
    public void DBG_println() {
	System.out.println("[Action]");
	System.out.println("action_ID: " + m_action_ID);
	System.out.println("action_type: " + m_action_type);
	System.out.println("action_name: " + m_action_name);
	System.out.println("action_description: " + m_action_description);
    }


    /**
     * constructor for an Action object with default values
     */
    public Action() {
        this.m_action_ID = 0;
        this.m_action_type = "";
	this.m_action_name = "";
        this.m_action_description = "";
	
        this.m_insync_withdb = false;
        this.m_exists_indb = false;
	
        this.m_Event_DBManager = Event_DBManager.instance();
    }

    /**
     * constructor for an Action object with the specified details
     * @param action_ID the identifier for the Action object
     * @param action_type the type of the Action
     * @param action_name the name of the Action
     * @param action_description the description of the Action
     */
    public Action(int action_ID, String action_type,String action_name, 
		  String action_description) {
	
        this.m_action_ID = action_ID;
        this.m_action_type = action_type;
	this.m_action_name = action_name;
        this.m_action_description = action_description;
     
	this.m_insync_withdb = false;
	this.m_exists_indb = false;
	
	this.m_Event_DBManager = Event_DBManager.instance();
    }

    /**
     * constructor for an Action object with the specified details
     * @param action_type the type of the Action
     * @param action_name the name of the Action
     * @param action_description the description of the Action
     */
    public Action(String action_type,String action_name, 
		  String action_description) {
	
	this.m_action_ID = 0;
	this.m_action_type = action_type;
	this.m_action_name = action_name;
	this.m_action_description = action_description;
     
	this.m_insync_withdb = false;
	this.m_exists_indb = false;
	
	this.m_Event_DBManager = Event_DBManager.instance();
    }

    /**
     * constructor for an Action object with the specified action_ID
     * @param action_ID the identifier for the Action object
     */
    public Action(int action_ID) {
        this.m_action_ID = action_ID;
        this.m_action_type = "";
	this.m_action_name = "";
        this.m_action_description = "";
	
	this.m_insync_withdb = false;
	this.m_exists_indb = true;
	
	this.m_Event_DBManager = Event_DBManager.instance();
    }


    /**
     * get the identifier of the Action
     * @return the action_ID associated with the Action object
     */
    public int getAction_ID() {
        return this.m_action_ID;
    }

    /**
     * get the type of the Action
     * @return the action_type associated with the Action object
     */
    public String getAction_type() {
        return this.m_action_type;
    }

    /**
     * set the type of the Action
     * @param action_type the type of the Action
     */
    public void setAction_type(String action_type) {
        this.m_action_type = action_type;
	this.m_insync_withdb = false;
    }

    /**
     * get the name of the Action
     * @return the action_name associated with the Action object
     */
    public String getAction_name() {
        return this.m_action_name;
    }

    /**
     * set the name of the Action
     * @param action_name the name associated with the Action object
     */
    public void setAction_name(String action_name) {
        this.m_action_name = action_name;
	this.m_insync_withdb = false;
    }

    /**
     * get the description of the Action
     * @return the action_description associated with the Action object
     */
    public String getAction_description() {
        return this.m_action_description;
    }

    /**
     * set the description of the Action
     * @param action_description the description associated with the Action
     * object
     */
    public void setAction_description(String action_description) {
        this.m_action_description = action_description;
	this.m_insync_withdb = false;
    }


    /**
     * indicate whether a specified Action object exists in the db
     */
    boolean get_exists_indb() {
	return this.m_exists_indb;
    }

    void set_exists_indb(boolean flag) {
	this.m_exists_indb = flag;
    }
    
    /**
     * indicate whether the state in memory for a specified object Action 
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

	    rset=m_Event_DBManager.readAction(this.m_action_ID);

	    if(rset.next() == false) { //no such row exists
		throw new DBNoSuchElementException();   
	    }

	    this.m_action_ID = rset.getInt(1);
	    String nonnullcheck = rset.getString(2); 
	    this.m_action_type = (nonnullcheck == null) ? "" : nonnullcheck;
	    nonnullcheck = rset.getString(3);
	    this.m_action_name = (nonnullcheck == null) ? "" : nonnullcheck;
	    nonnullcheck = rset.getString(4);
	    this.m_action_description = (nonnullcheck == null) ? "" : nonnullcheck;
    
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
	    
	    m_Event_DBManager.updateAction(this.m_action_ID, this.m_action_type,
				       this.m_action_name, this.m_action_description);
	    
	} else { //save into DB and cache this object under its persistent id
	    this.m_action_ID =  m_Event_DBManager.persistAction(this.m_action_ID, this.m_action_type,
						   this.m_action_name, this.m_action_description);
	    
	    //this object's ref is now with the persistent id
	    m_exists_indb = true;
	    ActionFactory.instance();
            ActionFactory.cacheReference(this);
	}
      
	m_insync_withdb = true;
	
    }
    
    /**
     * delete the object from the database
     * @throws DBDeleteException if there is an error
     */
    public void delete() throws DBDeleteException {
	
	m_Event_DBManager.deleteAction(this.m_action_ID);
	m_exists_indb = false;
	m_insync_withdb = false;

	//remove the entry from the cache
	ActionFactory.instance();
	ActionFactory.removeReference(this);
    }
    
    /**
     * get a list of all the Actions
     * @return an Enumeration of all Action objects
     * @throws DBSyncException if there is an error
     * @throws DBNoSuchElementException if there is an error
     */
    public static Enumeration getAllActions() 
	throws DBSyncException, DBNoSuchElementException {

	Vector action_vect = new Vector();
	ResultSet rset = null;
        Action actionobj = null;

	try {
	    
	    
	    rset = Event_DBManager.instance().readAllActions();
	    
	    while(rset.next() != false) { 
           
		//create or retrieve the action object 
		//from the cache without using the db sync

		actionobj = ActionFactory.createActionNoSync(rset.getInt(1));

		actionobj.setAction_type((rset.getString(2) == null) ?
					       "" : rset.getString(2));
		actionobj.setAction_name((rset.getString(3) == null) ?
					       "" : rset.getString(3));
		actionobj.setAction_description((rset.getString(4) == null) ?
						  "" : rset.getString(4));
		
		if(actionobj != null) {
		    action_vect.addElement(actionobj) ;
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

	return action_vect.elements();
 
    }

    /**
     * determine whether or not two objects are equal
     * @return true if all the fields of the two objects are equal
     */
    public boolean equals(Action ActionObj) {        
        
	return this.equals(ActionObj, false);
    }

    /**
     * determine whether or not two objects are equal
     */
    public boolean equals(Action ActionObj, boolean ignoreVolatileFields) { 

	if(!ignoreVolatileFields && m_action_ID != ActionObj.m_action_ID) {
	    return false;
	}

	if(StringCompare.equalsIgnoreCase( ActionObj.m_action_type, m_action_type ) &&
	   StringCompare.equals(ActionObj.m_action_name, m_action_name ) &&
	   StringCompare.equalsIgnoreCase( ActionObj.m_action_description, m_action_description )
	   ) {
	    return true;
	} 

	return false;
    }
    
    
}
