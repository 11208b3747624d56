/*
 * Holds a static cache with at most one MgmtServer per server ID, so all code that looks up an ID
 * shares one object. createMgmtServer fills a new entry from the database through sync.
 * createMgmtServerNoSync adds an unfilled entry for the static readers in MgmtServer to populate.
 * MgmtServer.persist adds entries through cacheReference and delete removes them through
 * removeReference. The create, sync and remove-by-ID methods are synchronized, while the plain
 * get/put/cache/removeReference helpers are not.
 */
package com.syrerio.xtela.core.objectmodel.resources;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

public class MgmtServerFactory {

    /**
     * Wraps the ID so that keys with equal ID strings hash and compare equal; a null ID throws in
     * hashCode.
     */
    static class MgmtServerKey 
    {
	String m_mgmtsrvID;
    
	MgmtServerKey(String mgmtsrvID) 
	{
	    m_mgmtsrvID = mgmtsrvID;
	}

	public int hashCode()
	{
	    return ( 13 * m_mgmtsrvID.hashCode());
	}

	public boolean equals(Object obj)
	{
	    MgmtServerKey key = (MgmtServerKey) obj;
	    if (m_mgmtsrvID.compareTo(key.m_mgmtsrvID) == 0)
		return true;
	    else
		return false;
	}
    }

    static Hashtable m_mgmtServercache = new Hashtable();
    static MgmtServerFactory m_singleton_ref = null;

    /**
     * Lazily creates the singleton; every member is static, so the instance carries no state.
     */
    public static MgmtServerFactory instance()
    {
	if (m_singleton_ref == null) {
	    m_singleton_ref = new MgmtServerFactory();
	}
	return m_singleton_ref;
    }

    public static MgmtServer getCacheReference(MgmtServerKey key) 
    {
	return (MgmtServer )(m_mgmtServercache.get(key));
    }

    public static void putCacheReference(MgmtServerKey key, MgmtServer mgmtServerref)
    {
	m_mgmtServercache.put(key, mgmtServerref);
    }

    public static void cacheReference(MgmtServer mgmtServerref)
    {
	MgmtServerKey key = new MgmtServerKey(mgmtServerref.getMgmtsrvID());
	m_mgmtServercache.put(key, mgmtServerref);
    }

    /**
     * On a miss the object is cached only after sync succeeds, so a missing row or SQL error
     * propagates and leaves nothing cached.
     */
    public static synchronized MgmtServer createMgmtServer(String mgmtsrvID)
	throws DBSyncException, DBNoSuchElementException
    {
	MgmtServerKey key = new MgmtServerKey(mgmtsrvID);
	MgmtServer mgmtServerref = getCacheReference(key);
	if (mgmtServerref == null) {
	    mgmtServerref = new MgmtServer(mgmtsrvID);
	    mgmtServerref.sync();
	    putCacheReference(key, mgmtServerref);
	}
	return mgmtServerref;
    }
    
    /**
     * Never touches the database; a new entry has placeholder fields until the caller sets them.
     */
    public static synchronized MgmtServer createMgmtServerNoSync(String mgmtsrvID)
    {
	MgmtServerKey key = new MgmtServerKey(mgmtsrvID);
	MgmtServer mgmtServerref = getCacheReference(key);
	if (mgmtServerref == null) {
	    mgmtServerref = new MgmtServer(mgmtsrvID);
	    putCacheReference(key, mgmtServerref);
	}
	return mgmtServerref;
    }

    /**
     * Reloads only an object already cached; an unknown ID is ignored.
     */
    public static synchronized void syncMgmtServer(String mgmtsrvID)
	 throws DBSyncException, DBNoSuchElementException
    {
	MgmtServerKey key = new MgmtServerKey(mgmtsrvID);
	MgmtServer mgmtServerref = getCacheReference(key);
	if (mgmtServerref != null) {
	    mgmtServerref.sync();
	}
    }


    /**
     * Drops the cached object for the ID without touching the database or MgmtServer's domain
     * cache.
     */
    public static synchronized void removeMgmtServer(String mgmtsrvID)
    {
	MgmtServerKey key = new MgmtServerKey(mgmtsrvID);
	m_mgmtServercache.remove(key);
    }

    public static void removeReference(MgmtServer mgmtServerref)
    {
	MgmtServerKey key = new MgmtServerKey(mgmtServerref.getMgmtsrvID());
	m_mgmtServercache.remove(key);
    }

}
