/*
 * Keeps a static Hashtable from UUID keys to CrawlerTaskConstraints objects, so repeated lookups
 * of one UUID through the create methods return the same object. createCrawlerTaskConstraints
 * loads a missing object with sync before caching it, so a failed load caches nothing, while the
 * NoSync variant caches an object that has not been loaded. CrawlerTaskConstraints.persist and
 * delete call cacheReference and removeReference to add and drop entries as rows are inserted and
 * deleted.
 */
package com.syrerio.xtela.core.objectmodel.crawler;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

/**
 * Factory class to create multiple instances of CrawlerTaskConstraints object
 * model objects with unique UUID (primary key) s.t. for any given UUID there
 * will be only one CrawlerTaskConstraints object model object in memory.
 */

public class CrawlerTaskConstraintsFactory {

	/**
	 * Two keys match when their UUID strings are equal, and hashCode is derived from the same
	 * string, so the UUID must not be null.
	 */
	static class CrawlerTaskConstraintsKey {
		String m_UUID;

		CrawlerTaskConstraintsKey(String uuid) {
			m_UUID = uuid;
		}

		public int hashCode() {
			return (13 * m_UUID.hashCode());
		}

		public boolean equals(Object obj) {
			CrawlerTaskConstraintsKey key = (CrawlerTaskConstraintsKey) obj;
			if (m_UUID.compareTo(key.m_UUID) == 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	static Hashtable m_crawlerTaskConstraintscache = new Hashtable();

	static CrawlerTaskConstraintsFactory m_singleton_ref = null;

	/**
	 * The factory keeps all its state in static fields, so this instance carries no data of its
	 * own.
	 */
	public static CrawlerTaskConstraintsFactory instance() {
		if (m_singleton_ref == null) {
			m_singleton_ref = new CrawlerTaskConstraintsFactory();
		}
		return m_singleton_ref;
	}

	public static CrawlerTaskConstraints getCacheReference (CrawlerTaskConstraintsKey key) {
		return (CrawlerTaskConstraints) m_crawlerTaskConstraintscache.get(key);
	}

	public static void putCacheReference (CrawlerTaskConstraintsKey key, CrawlerTaskConstraints crawlerTaskConstraintsref) {
		m_crawlerTaskConstraintscache.put(key, crawlerTaskConstraintsref);
	}

	/**
	 * Keys the entry by the object's current UUID, replacing any entry already held for it, so it
	 * must be called only after the UUID is final.
	 */
	public static void cacheReference (CrawlerTaskConstraints crawlerTaskConstraintsref) {
		CrawlerTaskConstraintsKey key = new CrawlerTaskConstraintsKey(crawlerTaskConstraintsref.getUUID());
		m_crawlerTaskConstraintscache.put(key, crawlerTaskConstraintsref);
	}

	/**
	 * For a UUID such as "abc", the first call builds, syncs and caches the object and later calls
	 * return that same object. Holding the class lock makes the lookup and insert one step against
	 * the other synchronized methods here, but not against the unsynchronized ones.
	 */
	public static synchronized CrawlerTaskConstraints createCrawlerTaskConstraints  (String uuid) throws DBSyncException, DBNoSuchElementException {
		CrawlerTaskConstraintsKey key = new CrawlerTaskConstraintsKey(uuid);
		CrawlerTaskConstraints crawlerTaskConstraintsref = null;

		crawlerTaskConstraintsref = getCacheReference(key);
		if (crawlerTaskConstraintsref == null) {
			crawlerTaskConstraintsref = new CrawlerTaskConstraints (uuid);
			// Load the object from the DB before caching it; sync exceptions
			// propagate to the caller
			crawlerTaskConstraintsref.sync();
			putCacheReference(key, crawlerTaskConstraintsref);
		}
		return crawlerTaskConstraintsref;
	}

	public static synchronized CrawlerTaskConstraints createCrawlerTaskConstraintsNoSync  (String UUID) {
		CrawlerTaskConstraintsKey key = new CrawlerTaskConstraintsKey(UUID);
		CrawlerTaskConstraints crawlerTaskConstraintsref = null;

		crawlerTaskConstraintsref = getCacheReference(key);
		if (crawlerTaskConstraintsref == null) {
			crawlerTaskConstraintsref = new CrawlerTaskConstraints (UUID);
			putCacheReference(key, crawlerTaskConstraintsref);
		}
		return crawlerTaskConstraintsref;
	}

	/**
	 * Only an object already cached is reloaded; an unknown UUID is a no-op and is not loaded.
	 */
	public static synchronized void syncCrawlerTaskConstraints (String UUID) throws DBSyncException, DBNoSuchElementException {
		CrawlerTaskConstraintsKey key = new CrawlerTaskConstraintsKey(UUID);
		CrawlerTaskConstraints crawlerTaskConstraintsref = getCacheReference(key);

		if (crawlerTaskConstraintsref != null) {
			crawlerTaskConstraintsref.sync();
		}
	}

	public static synchronized void removeCrawlerTaskConstraints (String UUID) {
		CrawlerTaskConstraintsKey key = new CrawlerTaskConstraintsKey(UUID);
		m_crawlerTaskConstraintscache.remove(key);
	}

	/**
	 * Removes by the object's current UUID, so it must match the UUID the entry was cached under.
	 */
	public static void removeReference ( CrawlerTaskConstraints crawlerTaskConstraintsref) {
		CrawlerTaskConstraintsKey key = new CrawlerTaskConstraintsKey(crawlerTaskConstraintsref.getUUID());
		m_crawlerTaskConstraintscache.remove(key);
	}
}
