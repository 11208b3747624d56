/*
 * Keeps one shared ROLE object per roleid and management server id in a static Hashtable, so
 * lookups through the factory for the same pair return the same instance while it stays cached.
 * createROLE loads a missing role from the database before caching it, while createROLENoSync
 * caches an unloaded role that callers fill in themselves. ROLE.persist and ROLE.delete call
 * cacheReference and removeReference to keep the cache in step with the table.
 */
package com.syrerio.xtela.core.objectmodel.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

/** 
 * <P>Provides a hashtable based in memory caching scheme for ROLEs</P>
 *
 */
public class ROLEFactory {

	//Key of the hashtable based cache
	static class ROLEKey { 
	
		int m_roleid; 
		String m_mgmtsrvid; 
			ROLEKey(int roleid, String mgmtsrvid) 
			{ 
			m_roleid=roleid; 
			m_mgmtsrvid=mgmtsrvid; 
		} 
		/**
		 * Combines both fields used by equals, so keys for the same roleid and server id hash
		 * alike.
		 */
		public int hashCode() { 
			return 13 * (new Integer(m_roleid)).hashCode()
				+ 15 * m_mgmtsrvid.hashCode(); 
		} 
		public boolean equals(Object obj) { 
			ROLEKey key = (ROLEKey) obj; 
			if ( (m_roleid == key.m_roleid) && 
				(m_mgmtsrvid.compareTo(key.m_mgmtsrvid) == 0) )
			{return true;} 
			else { return false; } 
		} 
	};
		static Hashtable m_rOLEcache = new Hashtable();

		static ROLEFactory m_singleton_ref = null;

	/**
	 * The instance holds no state; every cache method is static.
	 */
	public static ROLEFactory instance() {
		if (m_singleton_ref == null) {
			m_singleton_ref = new ROLEFactory();
		}
		return m_singleton_ref;
	}
		public static ROLE getCacheReference(ROLEKey key){
		return (ROLE) m_rOLEcache.get(key);

	}
		public static void putCacheReference(ROLEKey key,ROLE rOLEref){
		m_rOLEcache.put(key, rOLEref);
	}
		//Used by ROLE::persist() to cache a newly stored role
	public static void cacheReference(ROLE rOLEref){
		ROLEKey key =
			new ROLEKey(rOLEref.getRoleid(),rOLEref.getMgmtsrvid());
		m_rOLEcache.put(key,rOLEref);
	}
		//Factory-level static method. There is no such static method in ROLE class 
	public static synchronized ROLE createROLE(int roleid, String mgmtsrvid)
		throws DBSyncException, DBNoSuchElementException { 
		ROLEKey key = new ROLEKey(roleid,mgmtsrvid);
		ROLE rOLEref = getCacheReference(key);
		if (rOLEref == null) {
			rOLEref = new ROLE(roleid,mgmtsrvid);
			// sync runs before putCacheReference, so a missing row or SQL failure throws and
			// nothing is cached.
			rOLEref.sync();
			putCacheReference(key,rOLEref);
		}
		return rOLEref; 
	}
		//Factory-level static method. There is no such static method in ROLE class 
	public static synchronized ROLE createROLENoSync(int roleid, String mgmtsrvid) { 
		ROLEKey key = new ROLEKey(roleid,mgmtsrvid);
		ROLE rOLEref = getCacheReference(key);
		if (rOLEref == null) {
			// This constructor marks the role as stored but leaves name and description empty;
			// getAllRoles sets them afterwards.
			rOLEref = new ROLE(roleid,mgmtsrvid);
			putCacheReference(key,rOLEref);
		}
		return rOLEref; 
	}
	public static synchronized void syncROLE(int roleid, String mgmtsrvid) 
		throws DBSyncException, DBNoSuchElementException { 
		ROLEKey key = new ROLEKey(roleid,mgmtsrvid);
		ROLE rOLEref = getCacheReference(key);
		// Only a role already in the cache is reloaded; an uncached pair is ignored.
		if (rOLEref!=null) {
			rOLEref.sync();
		}
	}
	public static synchronized void removeROLE(int roleid, String mgmtsrvid) {
		ROLEKey key = new ROLEKey(roleid,mgmtsrvid);
		m_rOLEcache.remove(key);
	}

		//Called in ROLE::delete()
	public static void removeReference(ROLE rOLEref){
		// persist assigns the new roleid before calling cacheReference, so keys rebuilt from
		// getRoleid match.
		ROLEKey key =
			new ROLEKey(rOLEref.getRoleid(),rOLEref.getMgmtsrvid());
	 m_rOLEcache.remove(key);
	}
}
