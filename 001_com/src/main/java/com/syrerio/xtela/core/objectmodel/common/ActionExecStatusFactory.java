package com.syrerio.xtela.core.objectmodel.common;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

/**
 * The ActionExecStatusFactory class is used to manage objects of 
 * ActionExecStatus type. It caches them so that only one in-memory
 * object exists per ActionExecStatus key.
 */
public class ActionExecStatusFactory{

    static class ActionExecStatusKey{
         int m_action_ID;
         String m_instance_name;
         String m_status_time;

        ActionExecStatusKey(int action_ID, String instance_name, String status_time){
            m_action_ID = action_ID;
            m_instance_name = instance_name;
            m_status_time = status_time;
        }
        public int hashCode(){
            return ((13*(new Integer(m_action_ID).hashCode()))+
                (15*m_instance_name.hashCode())+
                (17*m_status_time.hashCode()));
        }
        public boolean equals(Object obj){
            ActionExecStatusKey key = (ActionExecStatusKey)obj;
            if ((m_action_ID == key.m_action_ID) &&
		(m_instance_name.compareTo(key.m_instance_name)==0) &&
		(m_status_time.compareTo(key.m_status_time)==0)) return true;
            else return false;
        }
    }

    static Hashtable m_actionExecStatuscache = new Hashtable();

    static ActionExecStatusFactory m_singleton_ref = null;

    /**
     * Returns the singleton factory instance, creating it on first use
     * 
     */
    public static ActionExecStatusFactory instance(){
        if (m_singleton_ref == null){
            m_singleton_ref = new ActionExecStatusFactory();
        }
        return m_singleton_ref;
    }

    /**
     * Method to get a reference to the ActionExecStatus
     * object
     *
     * @param key
     * @return a reference to the ActionExecStatus
     * object
     **/
    public static ActionExecStatus getCacheReference(ActionExecStatusKey key){
        return (ActionExecStatus)m_actionExecStatuscache.get(key);
    }

    /**
     * Method that adds the ActionExecStatus object to the cache
     * thereby ensuring uniqueness of the object
     * It uses a hash-table to store the object in memory
     * 
     * @param key
     * @param actionExecStatusref
     */
    public static void putCacheReference(ActionExecStatusKey key, ActionExecStatus actionExecStatusref){
        m_actionExecStatuscache.put(key, actionExecStatusref);
    }
    
    public static void cacheReference(ActionExecStatus actionExecStatusref){
        ActionExecStatusKey key = new ActionExecStatusKey(actionExecStatusref.getAction_ID(), actionExecStatusref.getInstance_name(), actionExecStatusref.getStatus_time());
        m_actionExecStatuscache.put(key, actionExecStatusref);
    }

    /**
     * Method that creates an ActionExecStatus object that uniquely represents an ActionExecStatus 
     * identified by the parameters action_ID, instance_name, and status_time. If such an object already 
     * exists, the reference to the existing object is returned.
     * 
     * @param action_ID 
     * @param instance_name 
     * @param status_time 
     * @return object of type ActionExecStatus
     */
    public static synchronized ActionExecStatus createActionExecStatus(int action_ID, String instance_name, String status_time) throws DBSyncException, DBNoSuchElementException{
        ActionExecStatusKey key = new ActionExecStatusKey(action_ID, instance_name, status_time);
        ActionExecStatus actionExecStatusref = getCacheReference(key);
        if (actionExecStatusref == null){
            actionExecStatusref = new ActionExecStatus(action_ID, instance_name, status_time);
            actionExecStatusref.sync();
            putCacheReference(key, actionExecStatusref);
        }
        return actionExecStatusref;
    }

    /**
     * Method that creates a in-memory no-sync ActionExecStatus object that uniquely represents an 
     * ActionExecStatus identified by the parameters action_ID, instance_name, and status_time,
     * by passing these parameters to the constructor of ActionExecStatus.
     * 
     * @param action_ID 
     * @param instance_name 
     * @param status_time 
     * @return object of type ActionExecStatus
     */
    public static synchronized ActionExecStatus createActionExecStatusNoSync(int action_ID, String instance_name, String status_time){
        ActionExecStatusKey key = new ActionExecStatusKey(action_ID, instance_name, status_time);
        ActionExecStatus actionExecStatusref = getCacheReference(key);
        if (actionExecStatusref == null){
            actionExecStatusref = new ActionExecStatus(action_ID, instance_name, status_time);
            putCacheReference(key, actionExecStatusref);
        }
        return actionExecStatusref;
    }

    /**
     * Method that ensures that an in-memory object of type ActionExecStatus corresponding to an 
     * object in the DB (is this case identified by the parameters action_ID, instance_name, and status_time)
     * is synched appropriately.
     * 
     * @param action_ID 
     * @param instance_name 
     * @param status_time 
     */
    public static synchronized void syncActionExecStatus(int action_ID, String instance_name, String status_time) throws DBSyncException, DBNoSuchElementException{
        ActionExecStatusKey key = new ActionExecStatusKey(action_ID, instance_name, status_time);
        ActionExecStatus actionExecStatusref = getCacheReference(key);
        if (actionExecStatusref != null){
            actionExecStatusref.sync();
        }
    }

    /**
     * Method that removes an in-memory reference to an object of type ActionExecStatus
     * identified by the parameters action_ID, instance_name, and status_time 
     * 
     * @param action_ID 
     * @param instance_name 
     * @param status_time 
     */
    public static synchronized void removeActionExecStatus(int action_ID, String instance_name, String status_time){
        ActionExecStatusKey key = new ActionExecStatusKey(action_ID, instance_name, status_time);
        m_actionExecStatuscache.remove(key);
    }

    public static void removeReference(ActionExecStatus actionExecStatusref){
        ActionExecStatusKey key = new ActionExecStatusKey(actionExecStatusref.getAction_ID(), actionExecStatusref.getInstance_name(), actionExecStatusref.getStatus_time());
        m_actionExecStatuscache.remove(key);
    }

};
