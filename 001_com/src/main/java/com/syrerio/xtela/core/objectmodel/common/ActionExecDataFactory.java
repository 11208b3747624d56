package com.syrerio.xtela.core.objectmodel.common;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

/**
 * This class implements a factory for creating objects of type
 * ActionExecData.  It maintains a cache of active ActionExecData
 * objects in memory.
 */
public class ActionExecDataFactory {
   
    /** 
	An inner helper class: ActionExecDataKey
	This class is like a composite primary key for
	a ActionExecData object (this, together with the cache
	will provide in-memory access to ActionExecData
	objects directly from memory without having to pass
	through the 'sync' calls.  This also ensures
	that duplicate instances of the same object in memory
	are not created
    */ 

    static class ActionExecDataKey {
	
	int m_action_ID;
	String m_instance_name;

	ActionExecDataKey(int action_ID, String instance_name) {
	    m_action_ID = action_ID;
	    m_instance_name = instance_name;
	}

	public int hashCode() {
	    return 13 * (new Integer(m_action_ID)).hashCode() +
		15*(m_instance_name.hashCode());
	}

	public boolean equals(Object obj) {
	    ActionExecDataKey key = (ActionExecDataKey) obj;
	    if(m_action_ID == key.m_action_ID && 
	       m_instance_name.compareTo(key.m_instance_name) == 0) {
		return true;
	    }
	    return false;
	}
    }

    //cache of ActionExecData objects indexed by their action_ID and instance_name
    static Hashtable m_actionExecDatacache = new Hashtable(); 

    //members

    static ActionExecDataFactory m_singleton_ref = null; //static singleton ref

    //singleton accessor for this class
    public static ActionExecDataFactory instance() {
	if(m_singleton_ref == null) {
	    m_singleton_ref = new ActionExecDataFactory();
	}
	return m_singleton_ref;
    }

    //cache operators - methods useful to cache key value mapping
       
    public static ActionExecData getCacheReference(ActionExecDataKey key) {
	return (ActionExecData) m_actionExecDatacache.get(key);
    }

    public static void putCacheReference(ActionExecDataKey key,  
				   ActionExecData actionExecDataref) {
	m_actionExecDatacache.put(key, actionExecDataref);
    }


    public static void cacheReference( ActionExecData actionExecDataref) {
	
        ActionExecDataKey key = new ActionExecDataKey(actionExecDataref.getAction_ID(), 
						      actionExecDataref.getInstance_name());
	
	m_actionExecDatacache.put(key, actionExecDataref); 

    }

 
    /**
     * Creates the specific object for the supplied keys
     */
    public synchronized static ActionExecData createActionExecData(int action_ID, String instance_name) 
	throws DBSyncException, DBNoSuchElementException {
		
	ActionExecDataKey key = new ActionExecDataKey(action_ID, instance_name); 
	//memory beware! remove *key* only when actionExecDataref is removed
	//using obj.delete()
	ActionExecData actionExecDataref = getCacheReference(key);

	if(actionExecDataref == null) { // create new ActionExecData then
	    actionExecDataref = new ActionExecData(action_ID, instance_name);
	    actionExecDataref.sync();
	    
	    putCacheReference(key, actionExecDataref); 
	    
	}

	return actionExecDataref;
    }


    /**
     * Creates the specific object for the supplied keys but does not
     * sync with the database.
     */
    public synchronized static ActionExecData createActionExecDataNoSync(int action_ID, String instance_name) {
		
	ActionExecDataKey key = new ActionExecDataKey(action_ID, instance_name); 
	//memory beware! remove *key* only when actionExecDataref is removed
	//using obj.delete()
	ActionExecData actionExecDataref = getCacheReference(key);

	if(actionExecDataref == null) { // create new ActionExecData then
	    actionExecDataref = new ActionExecData(action_ID, instance_name);
	    
	    putCacheReference(key, actionExecDataref); 
	    
	}

	return actionExecDataref;

    }


    /**
     * Manually syncs (updates) the ActionExecData object. 
     * @param action_ID the identifier for the Action object
     * @param instance_name the instance name for the ActionExecData
     */
    public synchronized static void syncActionExecData(int action_ID, String instance_name) 
	throws DBSyncException, DBNoSuchElementException {
	
	ActionExecDataKey key = new ActionExecDataKey(action_ID, instance_name); 
	ActionExecData actionExecDataref = getCacheReference(key);

	if(actionExecDataref != null) {
	    actionExecDataref.sync();
	}

    }

    /**
     * Removes a ActionExecData object from the cache
     * @param action_ID the identifier for the Action object
     * @param instance_name the instance name for the ActionExecData
     */
    public synchronized static void removeActionExecData(int action_ID, String instance_name) {
    	
	ActionExecDataKey key = new ActionExecDataKey(action_ID, instance_name);
	m_actionExecDatacache.remove(key);

    }

    /**
     * Same as removeActionExecData(action_ID, instance_name) above,
     * except this method uses direct ActionExecData reference
     */
    public static void removeReference( ActionExecData actionExecDataref) {
	
	ActionExecDataKey key = new ActionExecDataKey(actionExecDataref.getAction_ID(), 
						      actionExecDataref.getInstance_name());

	m_actionExecDatacache.remove(key);
    }


}
