/*
 * Keeps a process-wide cache of CSWITaskParameters objects keyed by UUID, so that lookups for a
 * stored row return one shared instance. createCSWITaskParameters loads and syncs a missing entry
 * before caching it, createCSWITaskParametersNoSync caches an empty unsynced shell, and
 * syncCSWITaskParameters refreshes only entries that are already cached.
 * CSWITaskParameters.persist() and delete() add and remove entries through cacheReference and
 * removeReference.
 */
package com.syrerio.xtela.core.objectmodel.cswi;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

public class CSWITaskParametersFactory {

       /**
        * Hashtable key wrapping a UUID; two keys are equal when their UUID strings match exactly,
        * case included. A null UUID throws NullPointerException in hashCode, so no entry can be
        * made for it.
        */
       static class CSWITaskParametersKey {
            String m_UUID;

           CSWITaskParametersKey(String UUID) {
                m_UUID = UUID;
            }

            public int hashCode() {
                // Equal UUIDs give equal hashes, which Hashtable needs to stay consistent with
                // equals below.
                return 13 * m_UUID.hashCode();
            }

            public boolean equals(Object obj) {
                CSWITaskParametersKey key = (CSWITaskParametersKey)obj;
                if (m_UUID.compareTo(key.m_UUID) == 0)
                    return true;

            return false;
            }

      }

      /**
       * Static, so every caller shares one cache; Hashtable synchronizes each single get, put and
       * remove.
       */
      static Hashtable m_cSWITaskParameterscache = new Hashtable();
      static CSWITaskParametersFactory m_singleton_ref = null;

      /**
       * Lazily creates the singleton. The singleton holds no state of its own, since the cache and
       * every method are static.
       */
      public static CSWITaskParametersFactory instance() {
        if(m_singleton_ref == null)
           m_singleton_ref = new CSWITaskParametersFactory();
        return m_singleton_ref;
      }

      public static CSWITaskParameters getCacheReference(CSWITaskParametersKey key) {
            return (CSWITaskParameters)m_cSWITaskParameterscache.get(key);
      }

      public static void putCacheReference(CSWITaskParametersKey key, CSWITaskParameters cSWITaskParametersref) {
           m_cSWITaskParameterscache.put(key, cSWITaskParametersref);
      }

       /**
        * Keys by the object's UUID at the time of the call, so persist() calls this only after the
        * insert has set the final UUID.
        */
       public static void cacheReference(CSWITaskParameters cSWITaskParametersref) {

            CSWITaskParametersKey
                    key = new CSWITaskParametersKey(cSWITaskParametersref.getUUID());
         m_cSWITaskParameterscache.put(key, cSWITaskParametersref);
        }

      /**
       * On a miss, the new object is synced before it is cached. If sync() throws, for example
       * because no row has this UUID, nothing is stored and the exception reaches the caller.
       */
      public static synchronized CSWITaskParameters createCSWITaskParameters(String UUID)
                                                    throws DBSyncException, DBNoSuchElementException {

             CSWITaskParametersKey key = new CSWITaskParametersKey(UUID);
             CSWITaskParameters cSWITaskParametersref = getCacheReference(key);

             //cache miss
             if (cSWITaskParametersref == null) {
                    cSWITaskParametersref = new CSWITaskParameters(UUID);
                    cSWITaskParametersref.sync();
                    putCacheReference(key, cSWITaskParametersref);
             }

             return cSWITaskParametersref;
      }

     /**
      * On a miss, caches an empty object marked as existing in the database; its fields stay empty
      * until something calls sync() on it or sets them.
      */
     public static synchronized CSWITaskParameters createCSWITaskParametersNoSync(String UUID) {

             CSWITaskParametersKey key = new CSWITaskParametersKey(UUID);
             CSWITaskParameters cSWITaskParametersref = getCacheReference(key);

             //cache miss
             if (cSWITaskParametersref == null) {
                 cSWITaskParametersref = new CSWITaskParameters(UUID);
                 putCacheReference(key, cSWITaskParametersref);
             }

             return cSWITaskParametersref;
     }


      /**
       * Does nothing for UUIDs that are not in the cache, so it never loads a new object.
       */
      public static synchronized void syncCSWITaskParameters(String UUID)
                                              throws DBSyncException, DBNoSuchElementException {

            CSWITaskParametersKey key = new CSWITaskParametersKey(UUID);
            CSWITaskParameters cSWITaskParametersref = getCacheReference(key);

            //cache hit
            if (cSWITaskParametersref != null)
                cSWITaskParametersref.sync();
       }

      public static synchronized void removeCSWITaskParameters(String UUID) {

            CSWITaskParametersKey key = new CSWITaskParametersKey(UUID);
            m_cSWITaskParameterscache.remove(key);
      }

     //removes a single reference, identified by passing it explicitly
     public static void removeReference(CSWITaskParameters cSWITaskParametersref) {
          // Looks up by the reference's current UUID, so an object whose UUID changed after
          // caching leaves its old entry behind.
          CSWITaskParametersKey
                   key = new CSWITaskParametersKey(cSWITaskParametersref.getUUID());
          m_cSWITaskParameterscache.remove(key);
     }

}
