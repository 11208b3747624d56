/*
 * Keeps one StmTaskConstraints per UUID in a static Hashtable, so callers share a single in-memory
 * object for each row. On a cache miss, createStmTaskConstraints builds the object with the UUID
 * constructor, syncs it and stores it, while the NoSync variant stores it without reading.
 * StmTaskConstraints calls cacheReference after its first insert and removeReference after delete.
 * The create, sync and remove-by-UUID methods are synchronized on the class, but the reference
 * helpers are not.
 */
package com.syrerio.xtela.core.objectmodel.stm;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

/** Creates StmTaskConstraints objects and caches them by UUID.
*/

public class StmTaskConstraintsFactory
{
	/* Cache key based on the UUID */
	static class StmTaskConstraintsKey
	{
		String m_UUID;

		StmTaskConstraintsKey(String UUID)
		{
			m_UUID = UUID;
		}

		public int hashCode()
		{
			// The hash comes from the UUID string, so a null UUID throws NullPointerException
			// here.
			return 13*m_UUID.hashCode();
		}

		public boolean equals(Object obj)
		{
			// Two keys are equal when their UUID strings compare equal; the cast assumes the table
			// holds only keys of this class.
			StmTaskConstraintsKey key = (StmTaskConstraintsKey)obj;

			if( m_UUID.compareTo(key.m_UUID) == 0 )
				return true;
			else 
				return false;
		}
	}

	// Static class variables
	static Hashtable m_stmTaskConstraintscache = new Hashtable();
	/**
	 * Every method is static and uses only the static cache, so the singleton holds no state of
	 * its own.
	 */
	static StmTaskConstraintsFactory m_singleton_ref = null;
	
	// Static member functions

	// This is the singleton method.
	public static StmTaskConstraintsFactory instance()
	{
		// Check if the singleton reference is initialized
		if(m_singleton_ref == null)
		{
			// Initialize the singleton reference
			m_singleton_ref = new StmTaskConstraintsFactory();
		}

		// Return the singleton reference
		return m_singleton_ref;
	}

	public static StmTaskConstraints getCacheReference(StmTaskConstraintsKey key)
	{
		return (StmTaskConstraints)m_stmTaskConstraintscache.get(key);
	}

	public static void putCacheReference(StmTaskConstraintsKey key, StmTaskConstraints stmTaskConstraintsref)
	{
		m_stmTaskConstraintscache.put(key, stmTaskConstraintsref);
	}

	public static void cacheReference(StmTaskConstraints stmTaskConstraintsref)
	{
		StmTaskConstraintsKey key = new StmTaskConstraintsKey(stmTaskConstraintsref.getUUID());
		m_stmTaskConstraintscache.put(key, stmTaskConstraintsref);
	}

	public static synchronized StmTaskConstraints createStmTaskConstraints(String UUID) 
		throws DBSyncException, DBNoSuchElementException
	{
		StmTaskConstraintsKey key = new StmTaskConstraintsKey(UUID);		
		StmTaskConstraints stmTaskConstraintsref = getCacheReference(key);
		if(stmTaskConstraintsref == null)
		{
			stmTaskConstraintsref = new StmTaskConstraints(UUID);
			
			// The object is synced before it is cached, so a failed read throws and leaves nothing
			// in the cache.
			stmTaskConstraintsref.sync();

			// Cache it
			putCacheReference(key,stmTaskConstraintsref);
		}

		return stmTaskConstraintsref;
	}

	public static synchronized StmTaskConstraints createStmTaskConstraintsNoSync(String UUID)
	{
		StmTaskConstraintsKey key = new StmTaskConstraintsKey(UUID);		
		StmTaskConstraints stmTaskConstraintsref = getCacheReference(key);
		if(stmTaskConstraintsref == null)
		{
			// Without a sync, the cached object keeps -1 limits and reports that its row exists.
			stmTaskConstraintsref = new StmTaskConstraints(UUID);
			
			// Cache it
			putCacheReference(key,stmTaskConstraintsref);
		}

		return stmTaskConstraintsref;
	}

	public static synchronized void syncStmTaskConstraints(String UUID)
		throws DBSyncException,DBNoSuchElementException
	{
		StmTaskConstraintsKey key = new StmTaskConstraintsKey(UUID);		
		StmTaskConstraints stmTaskConstraintsref = getCacheReference(key);
		// Only an object already in the cache is refreshed; an unknown UUID is ignored.
		if(stmTaskConstraintsref != null)
			stmTaskConstraintsref.sync();
	}

	public static synchronized void removeStmTaskConstraints(String UUID)
	{
		StmTaskConstraintsKey key = new StmTaskConstraintsKey(UUID);		
		m_stmTaskConstraintscache.remove(key);
	}

	public static void removeReference(StmTaskConstraints stmTaskConstraintsref) 
	{
		// The key is built from the object's current UUID.
		StmTaskConstraintsKey key = new StmTaskConstraintsKey(stmTaskConstraintsref.getUUID());
		m_stmTaskConstraintscache.remove(key);
	}
}
