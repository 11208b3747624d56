/*
 * Keeps a process-wide Hashtable of CrawlerTaskParameters keyed by UUID, so each UUID maps to one
 * shared instance. createCrawlerTaskParameters loads a missing entry from the database through
 * sync before caching it. createCrawlerTaskParametersNoSync caches a fresh object without loading
 * it. CrawlerTaskParameters.persist adds newly inserted objects with cacheReference, and delete
 * drops them with removeReference. The synchronized methods lock on the class, while the others
 * rely on the Hashtable's own per-call locking.
 */
package com.syrerio.xtela.core.objectmodel.crawler;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

public class CrawlerTaskParametersFactory 
{
	/**
	 * Wraps a UUID as a map key. Two keys are equal when their strings compare equal, and the hash
	 * is 13 times the string's hash. A null UUID throws in both methods, and equals casts its
	 * argument, so any non-key argument throws ClassCastException.
	 */
	static class CrawlerTaskParametersKey {
		String m_UUID;

		CrawlerTaskParametersKey(String UUID) {
			m_UUID = UUID;
		}

		public
		int hashCode() {
			return 13 * m_UUID.hashCode();
		}

		public
		boolean equals(Object obj) {
			CrawlerTaskParametersKey key = (CrawlerTaskParametersKey) obj;
			if (m_UUID.compareTo(key.m_UUID) == 0)
				return true;
			else 
				return false;
		}
	};
	
	// List of all CrawlerTaskParameters Objects cached -> key is CrawlerTaskParametersKey object, object stored in table is CrawlerTaskParameters
	static Hashtable m_crawlerTaskParameterscache = new Hashtable();
	
	// CrawlerTaskParametersFactory is a singleton object
	static CrawlerTaskParametersFactory m_singleton_ref = null;

	static 
	public
	CrawlerTaskParametersFactory instance() 
	{
		if (m_singleton_ref == null)
			m_singleton_ref = new CrawlerTaskParametersFactory();

		return m_singleton_ref;
	}

	static 
	public
	CrawlerTaskParameters getCacheReference(CrawlerTaskParametersKey key) 
	{
		CrawlerTaskParameters crawlerTaskParametersref = (CrawlerTaskParameters) m_crawlerTaskParameterscache.get(key);
		return crawlerTaskParametersref;
	}

	static 
	public
	void putCacheReference(CrawlerTaskParametersKey key, CrawlerTaskParameters crawlerTaskParametersref) 
	{
		m_crawlerTaskParameterscache.put(key, crawlerTaskParametersref);
	}

	static
	public
	void cacheReference(CrawlerTaskParameters crawlerTaskParametersref) 
	{
		// Keyed by the UUID at the time of the call, so it must run after persist has set the
		// final UUID.
		CrawlerTaskParametersKey key = new CrawlerTaskParametersKey(crawlerTaskParametersref.getUUID());
		m_crawlerTaskParameterscache.put(key, crawlerTaskParametersref);
	}

	// crawlerTaskParameters: creation/retrieval from UUID (=String); loads the object from the db if not cached yet
	static 
	public 
	synchronized
	CrawlerTaskParameters createCrawlerTaskParameters(String UUID) throws DBSyncException, DBNoSuchElementException 
	{
		// The first call for a UUID builds the object, syncs it from its row and caches it. Later
		// calls return that same instance without reading the database. If sync throws, the put is
		// skipped and nothing is cached.
		CrawlerTaskParametersKey key = new CrawlerTaskParametersKey(UUID);
		CrawlerTaskParameters crawlerTaskParametersref = getCacheReference(key);		
		if (crawlerTaskParametersref == null) {
			crawlerTaskParametersref = new CrawlerTaskParameters(UUID);
			crawlerTaskParametersref.sync();
			putCacheReference(key, crawlerTaskParametersref);
		}

		return crawlerTaskParametersref;
	}
	
	/**
	 * The instance is cached with default values and m_exists_indb set to true, so the caller must
	 * fill it.
	 */
	static 
	public 
	synchronized
	CrawlerTaskParameters createCrawlerTaskParametersNoSync(String UUID) 
	{
		CrawlerTaskParametersKey key = new CrawlerTaskParametersKey(UUID);
		CrawlerTaskParameters crawlerTaskParametersref = getCacheReference(key);
		if (crawlerTaskParametersref == null) {
			crawlerTaskParametersref = new CrawlerTaskParameters(UUID);
			putCacheReference(key, crawlerTaskParametersref);
		}

		return crawlerTaskParametersref;
	}

	static 
	public 
	synchronized
	void syncCrawlerTaskParameters(String UUID) throws DBSyncException, DBNoSuchElementException
	{
		// Refreshes only an instance already in the cache; an unknown UUID does nothing.
		CrawlerTaskParametersKey key = new CrawlerTaskParametersKey(UUID);
		CrawlerTaskParameters crawlerTaskParametersref = getCacheReference(key);
		if (crawlerTaskParametersref != null)
			crawlerTaskParametersref.sync();
	}

	/**
	 * Drops only the cache entry and leaves the database row untouched.
	 */
	static 
	public 
	synchronized
	void removeCrawlerTaskParameters(String UUID) 
	{
		CrawlerTaskParametersKey key = new CrawlerTaskParametersKey(UUID);
		m_crawlerTaskParameterscache.remove(key);
	}

	static 
	public
	void removeReference(CrawlerTaskParameters crawlerTaskParametersref)
	{
		CrawlerTaskParametersKey key = new CrawlerTaskParametersKey(crawlerTaskParametersref.getUUID());
		m_crawlerTaskParameterscache.remove(key);
	}
}
