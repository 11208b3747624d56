/*
 * Caches EndPoint objects by UUID in one static Hashtable shared by all callers, so each UUID maps
 * to at most one cached instance. The create methods look up the key and only construct an
 * EndPoint on a miss. createEndPoint also syncs the new object before caching it, while the NoSync
 * variant caches it unsynced. syncEndPoint refreshes only entries already cached, and the remove
 * methods drop entries so that a later create builds a fresh one.
 */
package com.syrerio.xtela.core.objectmodel.resources;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

public class EndPointFactory {
    /**
     * Cache key that compares two UUID's.
     */
    static class EndPointKey {
        /**
         * The UUID is compared by string content; a null value makes hashCode throw once the key
         * reaches the table.
         */
        String m_UUID;

        EndPointKey(String UUID) {
            m_UUID = UUID;
        }

        public int hashCode() {
            // Equal strings give equal hashes, so scaling by 13 keeps hashCode consistent with
            // equals.
            return (13 * m_UUID.hashCode());
        }

        public boolean equals(Object obj) {
            EndPointKey key = (EndPointKey) obj;
            if (m_UUID.compareTo(key.m_UUID) == 0)
                return true;
            else
                return false;
        }
    }

    /**
     * The cache!!
     */
    static Hashtable m_endPointcache = new Hashtable();

    /**
     * The singleton instance of this class!
     */
    static EndPointFactory m_singleton_ref = null;

    /**
     * Get the singleton instance of this factory!
     */
    public static EndPointFactory instance() {
        if (m_singleton_ref == null)
            m_singleton_ref = new EndPointFactory();
        return m_singleton_ref;
    }

    public static EndPoint getCacheReference(EndPointKey key) {
        return (EndPoint) m_endPointcache.get(key);
    }

    public static void putCacheReference(EndPointKey key, EndPoint endPointref) {
        m_endPointcache.put(key, endPointref);
    }

    public static void cacheReference(EndPoint endPointref) {
        EndPointKey key = new EndPointKey(endPointref.getUUID());
        m_endPointcache.put(key, endPointref);
    }

    public static synchronized EndPoint createEndPoint(String UUID) throws DBSyncException, DBNoSuchElementException {
        EndPointKey key = new EndPointKey(UUID);

        EndPoint endPointref = getCacheReference(key);
        if (endPointref == null) {
            endPointref = new EndPoint(UUID);
            // Syncing before the put means a sync that throws leaves nothing cached, so a retry
            // constructs the EndPoint again.
            endPointref.sync();
            putCacheReference(key, endPointref);
        }
        return endPointref;
    }

    public static synchronized EndPoint createEndPointNoSync(String UUID) {
        EndPointKey key = new EndPointKey(UUID);
        EndPoint endPointref = getCacheReference(key);
        if (endPointref == null) {
            endPointref = new EndPoint(UUID);
            putCacheReference(key, endPointref);
        }
        return endPointref;
    }

    public static synchronized void syncEndPoint(String UUID) throws DBSyncException, DBNoSuchElementException {
        EndPointKey key = new EndPointKey(UUID);
        EndPoint endPointref = getCacheReference(key);
        // An uncached UUID is ignored here rather than created.
        if (endPointref != null) {
            endPointref.sync();
        }
    }

    public static synchronized void removeEndPoint(String UUID) {
        EndPointKey key = new EndPointKey(UUID);
        m_endPointcache.remove(key);
    }

    public static void removeReference(EndPoint endPointref) {
        // The key is built from the object's UUID, so this removes whatever instance is cached
        // under that UUID, not necessarily this one.
        EndPointKey key = new EndPointKey(endPointref.getUUID());
        m_endPointcache.remove(key);
    }
}
