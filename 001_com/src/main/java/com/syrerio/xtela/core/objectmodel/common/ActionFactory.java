/*
 * Keeps one shared Action object per action ID in a static Hashtable keyed by ActionKey, so
 * repeated requests for the same ID return the same instance. On a cache miss, createAction builds
 * an Action and syncs it, while createActionNoSync builds one without syncing. syncAction re-syncs
 * only an entry that is already cached. removeAction or removeReference drop an entry, so the next
 * create call builds a fresh one. Callers share the cache through static state.
 */
package com.syrerio.xtela.core.objectmodel.common;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

public class ActionFactory{

    /**
     * Wraps an action ID so it can key the Hashtable; two keys are equal exactly when their IDs
     * match.
     */
    static class ActionKey{
         int m_action_ID;

        ActionKey(int action_ID){
            m_action_ID = action_ID;
        }
        public int hashCode(){
            // For ID 5 this yields 13 * 5 = 65; equal IDs always give equal hashes, which
            // Hashtable lookup needs.
            return ((13*(new Integer(m_action_ID).hashCode())));
        }
        public boolean equals(Object obj){
            ActionKey key = (ActionKey)obj;
            if ((m_action_ID == key.m_action_ID)) return true;
            else return false;
        }
    }

    static Hashtable m_actioncache = new Hashtable();

    static ActionFactory m_singleton_ref = null;

    public static ActionFactory instance(){
        if (m_singleton_ref == null){
            m_singleton_ref = new ActionFactory();
        }
        return m_singleton_ref;
    }

    public static Action getCacheReference(int key){
	ActionKey keyref = new ActionKey(key);
        return (Action)m_actioncache.get(keyref);
    }

    public static Action getCacheReference(ActionKey key){
        return (Action)m_actioncache.get(key);
    }

    public static void putCacheReference(ActionKey key, Action actionref){
        m_actioncache.put(key, actionref);
    }
    
    public static void cacheReference(Action actionref){
        ActionKey key = new ActionKey(actionref.getAction_ID());
        m_actioncache.put(key, actionref);
    }

    public static synchronized Action createAction(int action_ID) throws DBSyncException, DBNoSuchElementException{
        ActionKey key = new ActionKey(action_ID);
        Action actionref = getCacheReference(key);
        if (actionref == null){
            actionref = new Action(action_ID);
            // Sync runs before the put, so if it throws, nothing is cached and a later call
            // retries with a new Action.
            actionref.sync();
            putCacheReference(key, actionref);
        }
        return actionref;
    }

    public static synchronized Action createActionNoSync(int action_ID){
        ActionKey key = new ActionKey(action_ID);
        Action actionref = getCacheReference(key);
        if (actionref == null){
            actionref = new Action(action_ID);
            putCacheReference(key, actionref);
        }
        return actionref;
    }

    public static synchronized void syncAction(int action_ID) throws DBSyncException, DBNoSuchElementException{
        ActionKey key = new ActionKey(action_ID);
        Action actionref = getCacheReference(key);
        // IDs that are not yet cached are ignored rather than loaded.
        if (actionref != null){
            actionref.sync();
        }
    }

    public static synchronized void removeAction(int action_ID){
        ActionKey key = new ActionKey(action_ID);
        m_actioncache.remove(key);
    }   

    public static void removeReference(Action actionref){
        ActionKey key = new ActionKey(actionref.getAction_ID());
        m_actioncache.remove(key);
    }
    
};
