package com.syrerio.xtela.core.objectmodel.common;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

public class EventPriorityListFactory
{
	//! @memo Hashtable key for the EventPriorityList hashtable cache.
	static class EventPriorityListKey
	{
		/** The EventPriorityList id for this key */
		int m_epl_ID;
		
		/** Constructor */
		EventPriorityListKey(int epl_ID)
			{
				m_epl_ID = epl_ID;
			}
		
		/** Hash code derived from the EventPriorityList id. */
		public int hashCode()
			{
				return(13*(new Integer(m_epl_ID)).hashCode());
			}
		
		/** Two keys are equal if their EventPriorityList ids are equal. */
		public boolean equals(Object obj)
			{
				
				EventPriorityListKey key = (EventPriorityListKey)obj;
				
				/* Check the EventPriorityList id of the two keys. */
				if(m_epl_ID == key.m_epl_ID)
					return true;
				
				return false;
				
			} /* equals() */
		
	} /* class EventPriorityListKey */
	
	
	//
	// The data stores
	//
	
	/** The EventPriorityList cache. */
	static Hashtable m_eventPriorityListcache = new Hashtable();
	
	/*
	 * Code to handle the Singleton pattern
	 */
	
	static EventPriorityListFactory m_singleton_ref = null;
	
	// Returns the singleton reference, creating it on first use.
	public static EventPriorityListFactory instance()
		{
			// If a reference has already been assigned, return it.
			if (m_singleton_ref != null) 
				return m_singleton_ref;
			
			// Assign a reference and return it.
			
			m_singleton_ref = new EventPriorityListFactory();
			
			return m_singleton_ref;
		}
   
	/*
	 * Cache-specific methods.
	 */
	
	//! @memo Gets a EventPriorityList from the cache.
	public static EventPriorityList getCacheReference(int key)
		{
			EventPriorityListKey keyref = new EventPriorityListKey(key);
			return (EventPriorityList)m_eventPriorityListcache.get(keyref);
		}
	
	//! @memo Gets a EventPriorityList from the cache.
	public static EventPriorityList getCacheReference(EventPriorityListKey key)
		{
			return (EventPriorityList)m_eventPriorityListcache.get(key);
		}
	
	//! @memo Stores the EventPriorityList in the cache under the given key.
	public static void putCacheReference(EventPriorityListKey key, EventPriorityList eventPriorityListref)
		{
			m_eventPriorityListcache.put(key, eventPriorityListref);
		}
	
	//! @memo Caches the EventPriorityList under a key built from its id.
	public static void cacheReference(EventPriorityList eventPriorityListref)
		{
			/* Create a new key */
			EventPriorityListKey key = 
				new EventPriorityListKey(eventPriorityListref.getEpl_ID());
	 
			/* Register the eventPriorityListref within the cache. */
			m_eventPriorityListcache.put(key, eventPriorityListref);
		}
	
	/*
	 * Local factory methods
	 */
	
	//! @memo Factory method.
	/*! Returns an instance of the object with given EventPriorityList ID.
	 
	 Check the cache for an object provided the EventPriorityList id. If none
	 found, then create an object in the cache by reading the database.
	 
	 \throws DBSyncException
	 \throws DBNoSuchElementException
	 */ 
	public static synchronized EventPriorityList createEventPriorityList(int epl_ID)
		throws DBSyncException, DBNoSuchElementException
		{
			EventPriorityListKey key = new EventPriorityListKey(epl_ID);
			EventPriorityList eventPriorityListref = getCacheReference(key);
			
			if(eventPriorityListref == null)
			{
				// Create a new instance.
				eventPriorityListref = new EventPriorityList(epl_ID);
				
				// Sync the instance to the database contents
				eventPriorityListref.sync();
				
				// Cache this new instance in EventPriorityList cache   
				putCacheReference(key, eventPriorityListref);
			}
			
			return eventPriorityListref;
		} /* createEventPriorityList(epl_ID) */
	
    	
	//! @memo Factory method.
	/*! Returns an instance of the object provided the EventPriorityList ID.
	 
	 Check the cache for an object provided the EventPriorityList id. If none
	 found, then create an object in the cache by not reading the database.
	 */
	public static synchronized EventPriorityList createEventPriorityListNoSync(int epl_ID)
		{
			EventPriorityListKey key = new EventPriorityListKey(epl_ID);
			EventPriorityList eventPriorityListref = getCacheReference(key);
			if(eventPriorityListref == null)
			{
				// Create a new instance.
				eventPriorityListref = new EventPriorityList(epl_ID);
				
				// Not syncing here. Hence inSync flag is false.
				
				// Cache this new instance in EventPriorityList cache   
				putCacheReference(key, eventPriorityListref);
			}
			
			return eventPriorityListref;
		} /* createEventPriorityListNoSync(epl_ID) */
	

	//! @memo Factory method.
	/*! Updates the cached instance, if any, using db-stored fields. 
	 Nothing is done if no instance is cached for this key.
	 
	 \throws DBSyncException
	 \throws DBNoSuchElementException
	 */
	public static synchronized void syncEventPriorityList(int epl_ID)
		throws DBSyncException, DBNoSuchElementException
		{
			EventPriorityListKey key = new EventPriorityListKey(epl_ID);
			EventPriorityList eventPriorityListref = getCacheReference(key);
			if(eventPriorityListref != null)
				eventPriorityListref.sync();
		} /* syncEventPriorityList(epl_ID) */
	
	//! @memo Factory method.
	/*! Removes an instance of the object from the cache.
	 
	 No exception thrown if no instance exists for this key.
	 */
	public static synchronized void removeEventPriorityList(int epl_ID)
		{
			EventPriorityListKey key = new EventPriorityListKey(epl_ID);
			m_eventPriorityListcache.remove(key);
		}
	
	//! @memo Factory method.
	/*! Removes an instance of the object from the cache.
	 
	 No exception thrown if no instance exists for this key.
	 */
	public static void removeReference(EventPriorityList eventPriorityListref)
		{
			EventPriorityListKey key = 
				new EventPriorityListKey(eventPriorityListref.getEpl_ID());
			m_eventPriorityListcache.remove(key);
		}
	
} /* class EventPriorityListFactory */
