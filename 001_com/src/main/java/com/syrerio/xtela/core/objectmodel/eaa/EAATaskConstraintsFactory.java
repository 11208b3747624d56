/*
 * Keeps one shared EAATaskConstraints object per UUID in a static Hashtable, so that repeated
 * lookups return the same instance. The create methods check the cache first and build a new
 * object only on a miss, either loading it from the database or leaving it unloaded.
 * EAATaskConstraints registers itself after its first insert and unregisters on delete through
 * cacheReference and removeReference.
 */
package com.syrerio.xtela.core.objectmodel.eaa;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

public class EAATaskConstraintsFactory
{
    /**
     * Wraps a UUID as a hash key; two keys are equal when their UUID strings compare equal.
     */
    static class EAATaskConstraintsKey
    {

        public int hashCode()
        {
            // Equal strings have equal hashes, so multiplying by 13 keeps hashCode consistent with
            // equals.
            return 13 * m_UUID.hashCode();
        }

        public boolean equals(Object obj)
        {
            EAATaskConstraintsKey key = (EAATaskConstraintsKey)obj;
            if(m_UUID.compareTo(key.m_UUID) == 0)
                return true;
            else
                return false;
        }

        String m_UUID;

        EAATaskConstraintsKey(String UUID)
        {
            m_UUID = UUID;
        }
    }


    public static EAATaskConstraintsFactory instance()
    {
        if(m_singleton_ref == null)
            m_singleton_ref = new EAATaskConstraintsFactory();
        return m_singleton_ref;
    }

    public static EAATaskConstraints getCacheReference(EAATaskConstraintsKey key)
    {
        return (EAATaskConstraints)m_eAATaskConstraintscache.get(key);
    }

    public static void putCacheReference(EAATaskConstraintsKey key, EAATaskConstraints eAATaskConstraintsref)
    {
        m_eAATaskConstraintscache.put(key, eAATaskConstraintsref);
    }

    public static void cacheReference(EAATaskConstraints eAATaskConstraintsref)
    {
        EAATaskConstraintsKey key = new EAATaskConstraintsKey(eAATaskConstraintsref.getUUID());
        m_eAATaskConstraintscache.put(key, eAATaskConstraintsref);
    }

    /**
     * A cache hit is returned as it is, without reloading. On a miss, the object is cached only
     * after sync() succeeds, so a missing row or read error leaves nothing in the cache.
     */
    public static synchronized EAATaskConstraints createEAATaskConstraints(String UUID)
        throws DBSyncException, DBNoSuchElementException
    {
        EAATaskConstraintsKey key = new EAATaskConstraintsKey(UUID);
        EAATaskConstraints eAATaskConstraintsref = getCacheReference(key);
        if(eAATaskConstraintsref == null)
        {
            eAATaskConstraintsref = new EAATaskConstraints(UUID);
            eAATaskConstraintsref.sync();
            putCacheReference(key, eAATaskConstraintsref);
        }
        return eAATaskConstraintsref;
    }

    /**
     * Caches an object marked as already stored but without loading its limits; the caller fills
     * it in, as getTaskConstraints does.
     */
    public static synchronized EAATaskConstraints createEAATaskConstraintsNoSync(String UUID)
    {
        EAATaskConstraintsKey key = new EAATaskConstraintsKey(UUID);
        EAATaskConstraints eAATaskConstraintsref = getCacheReference(key);
        if(eAATaskConstraintsref == null)
        {
            eAATaskConstraintsref = new EAATaskConstraints(UUID);
            putCacheReference(key, eAATaskConstraintsref);
        }
        return eAATaskConstraintsref;
    }

    /**
     * Reloads only an already cached object; an unknown UUID is ignored.
     */
    public static synchronized void syncEAATaskConstraints(String UUID)
        throws DBSyncException, DBNoSuchElementException
    {
        EAATaskConstraintsKey key = new EAATaskConstraintsKey(UUID);
        EAATaskConstraints eAATaskConstraintsref = getCacheReference(key);
        if(eAATaskConstraintsref != null)
            eAATaskConstraintsref.sync();
    }

    public static synchronized void removeEAATaskConstraints(String UUID)
    {
        EAATaskConstraintsKey key = new EAATaskConstraintsKey(UUID);
        m_eAATaskConstraintscache.remove(key);
    }

    public static void removeReference(EAATaskConstraints eAATaskConstraintsref)
    {
        EAATaskConstraintsKey key = new EAATaskConstraintsKey(eAATaskConstraintsref.getUUID());
        m_eAATaskConstraintscache.remove(key);
    }

    /**
     * Maps EAATaskConstraintsKey to EAATaskConstraints.
     */
    static Hashtable m_eAATaskConstraintscache = new Hashtable();
    static EAATaskConstraintsFactory m_singleton_ref = null;

}
