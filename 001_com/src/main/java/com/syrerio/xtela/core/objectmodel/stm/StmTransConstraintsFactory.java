/*
 * Keeps one StmTransConstraints instance per UUID in a static Hashtable, so callers asking for the
 * same UUID through the factory share one object. A create call looks in the cache first and, on a
 * miss, builds an instance from the UUID, loads it with sync() unless the NoSync variant is used,
 * and stores it. StmTransConstraints calls cacheReference after an insert and removeReference
 * after a delete. Keys wrap the UUID string, so lookups follow its exact text.
 */
package com.syrerio.xtela.core.objectmodel.stm;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

public class StmTransConstraintsFactory {

    /**
     * Hash and equality both use the exact text of m_UUID, so "ab" and "AB" are separate entries
     * even though StmTransConstraints.equals ignores UUID case.
     */
    static class StmTransConstraintsKey {

        String m_UUID;

        StmTransConstraintsKey(String UUID) {
            m_UUID = UUID;
        }

        public int hashCode() {
            return 13 * m_UUID.hashCode();
        }

        public boolean equals(Object obj) {
            StmTransConstraintsKey key = (StmTransConstraintsKey) obj;
            if (m_UUID.compareTo(key.m_UUID) == 0)
                return true;
            else
                return false;
        }

    }

    /**
     * Maps key to instance; being static, it holds all state, and the singleton object carries
     * none.
     */
    static Hashtable m_stmTransConstraintscache = new Hashtable();

    static StmTransConstraintsFactory m_singleton_ref = null;

    public static StmTransConstraintsFactory instance() {
        if (m_singleton_ref == null) {
            m_singleton_ref = new StmTransConstraintsFactory();
        }
        return (m_singleton_ref);
    }

    public static StmTransConstraints getCacheReference(StmTransConstraintsKey key) {
        return ((StmTransConstraints) m_stmTransConstraintscache.get(key));
    }

    public static void putCacheReference(StmTransConstraintsKey key, StmTransConstraints stmTransConstraintsref) {
        m_stmTransConstraintscache.put(key, stmTransConstraintsref);
    }

    // Used when you want to cache already created reference
    public static void cacheReference(StmTransConstraints stmTransConstraintsref) {
        // Get the primary key from the reference
        StmTransConstraintsKey key = new StmTransConstraintsKey(stmTransConstraintsref.getUUID());
        m_stmTransConstraintscache.put(key, stmTransConstraintsref);
    }

    /**
     * sync() runs before the put, so a UUID with no row throws DBNoSuchElementException and
     * nothing is cached; a later call tries the database again.
     */
    public static synchronized StmTransConstraints createStmTransConstraints(String UUID) throws DBSyncException,
            DBNoSuchElementException {

        StmTransConstraintsKey key = new StmTransConstraintsKey(UUID);
        StmTransConstraints stmTransConstraintsref = getCacheReference(key);

        if (stmTransConstraintsref == null) {
            stmTransConstraintsref = new StmTransConstraints(UUID);

            stmTransConstraintsref.sync();

            putCacheReference(key, stmTransConstraintsref);
        }
        return (stmTransConstraintsref);
    }

    /**
     * Caches an unloaded instance holding default field values and marked as stored; until sync()
     * runs, a persist() on it sends those defaults as an update.
     */
    public static synchronized StmTransConstraints createStmTransConstraintsNoSync(String UUID) {

        StmTransConstraintsKey key = new StmTransConstraintsKey(UUID);
        StmTransConstraints stmTransConstraintsref = getCacheReference(key);

        if (stmTransConstraintsref == null) {
            stmTransConstraintsref = new StmTransConstraints(UUID);

            // Do not sync 

            putCacheReference(key, stmTransConstraintsref);
        }
        return (stmTransConstraintsref);

    }

    /**
     * A UUID not in the cache is ignored without touching the database.
     */
    public static synchronized void syncStmTransConstraints(String UUID) throws DBSyncException,
            DBNoSuchElementException {

        StmTransConstraintsKey key = new StmTransConstraintsKey(UUID);
        StmTransConstraints stmTransConstraintsref = getCacheReference(key);

        // Sync only if it is in the cache
        if (stmTransConstraintsref != null) {
            stmTransConstraintsref.sync();
            // throws DBNoSuchElementException
        }
    }

    /**
     * Drops the cache entry only; the database row is left as it is.
     */
    public static synchronized void removeStmTransConstraints(String UUID) {
        StmTransConstraintsKey key = new StmTransConstraintsKey(UUID);
        m_stmTransConstraintscache.remove(key);
    }

    // Used when you want to remove already created reference
    public static void removeReference(StmTransConstraints stmTransConstraintsref) {
        // Get the primary key from the reference
        StmTransConstraintsKey key = new StmTransConstraintsKey(stmTransConstraintsref.getUUID());
        m_stmTransConstraintscache.remove(key);
    }

}
