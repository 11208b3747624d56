package com.syrerio.xtela.core.objectmodel.stm;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

/**
* The STMMgr objectmodel class StmTaskParametersFactory provides factory methods for
* creating StmTaskParameters objects and methods for removing them from its cache.
* @see StmTaskParameters
*/

public class StmTaskParametersFactory {

     static class StmTaskParametersKey {

          String m_UUID;

          StmTaskParametersKey (String UUID) {
               m_UUID = UUID;
          }

          public int hashCode() {
               return 13 * (m_UUID.hashCode());
          }

          public boolean equals (Object obj) {
               StmTaskParametersKey key = (StmTaskParametersKey) obj;
               if (m_UUID.compareTo (key.m_UUID) == 0)
                    return true;
               else
                    return false;
          }
     }

     static Hashtable m_stmTaskParameterscache = new Hashtable();

     static StmTaskParametersFactory m_singleton_ref = null;

     public static StmTaskParametersFactory instance() {
          if (m_singleton_ref == null)
               m_singleton_ref = new StmTaskParametersFactory();
          return m_singleton_ref;
     }

     public static StmTaskParameters getCacheReference (StmTaskParametersKey stmTaskParametersKey) {
          return (StmTaskParameters) m_stmTaskParameterscache.get (stmTaskParametersKey);
     }

     public static void putCacheReference (StmTaskParametersKey stmTaskParametersKey, 
		StmTaskParameters stmTaskParameters) {
          m_stmTaskParameterscache.put (stmTaskParametersKey, stmTaskParameters);
     }

    // Adds the StmTaskParameters object reference to the cache, with the
    // UUID as unique identifier.
     public static void cacheReference (StmTaskParameters ref) {
          StmTaskParametersKey key = new StmTaskParametersKey (ref.getUUID ());
          m_stmTaskParameterscache.put (key, ref);
     }

    // Returns the corresponding StmTaskParameters object for the UUID input.
     public static synchronized StmTaskParameters createStmTaskParameters (String UUID) throws DBSyncException, 
		DBNoSuchElementException {
          StmTaskParametersKey stmTaskParametersKey = new StmTaskParametersKey (UUID);
          StmTaskParameters ref = getCacheReference (stmTaskParametersKey);
          if (ref == null) {
               ref = new StmTaskParameters (UUID);
               ref.sync ();
               putCacheReference (stmTaskParametersKey, ref);
          }
          return ref;
     }

     public static synchronized StmTaskParameters createStmTaskParametersNoSync (String UUID) {
          StmTaskParametersKey stmTaskParametersKey = new StmTaskParametersKey (UUID);
          StmTaskParameters ref = getCacheReference (stmTaskParametersKey);
          if (ref == null) {
               ref = new StmTaskParameters (UUID);
               putCacheReference (stmTaskParametersKey, ref);
          }
          return ref;
     }

    // Function checks to see if the object is in the cache. If it is,
    // it will call the objects corresponding sync function.
     public static synchronized void syncStmTaskParameters (String UUID) throws DBSyncException, DBNoSuchElementException {
          StmTaskParametersKey stmTaskParametersKey = new StmTaskParametersKey (UUID);
          StmTaskParameters ref = getCacheReference (stmTaskParametersKey);
          if (ref != null)
               ref.sync ();
     }

    // Function removes the object from the cache, if it exists in the cache.
     public static synchronized void removeStmTaskParameters (String UUID) {
          StmTaskParametersKey stmTaskParametersKey = new StmTaskParametersKey (UUID);
          m_stmTaskParameterscache.remove (stmTaskParametersKey);
     }

    // Removes the StmTaskParameters reference from the cache.
     public static void removeReference (StmTaskParameters ref) {
          StmTaskParametersKey key = new StmTaskParametersKey (ref.getUUID ());
          m_stmTaskParameterscache.remove (key);
     }
}
