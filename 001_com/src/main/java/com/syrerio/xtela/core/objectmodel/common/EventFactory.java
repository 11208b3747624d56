package com.syrerio.xtela.core.objectmodel.common;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

public class EventFactory
{
	//! @memo Hashtable key for the Event hashtable cache.
	static class EventKey
	{
		/** The event id for this key */
		String m_event_ID;

		/** Constructor */
		EventKey(String event_ID)
			{
				m_event_ID = event_ID;
			}

		/** Hash code derived from the event id. */
		public int hashCode()
			{
				return(13*(m_event_ID.hashCode()));
			}

		/** Two keys are equal if their event ids are equal. */
		public boolean equals(Object obj)
			{
			
				EventKey key = (EventKey)obj;
			
				/* Check the event id of the two keys. */
				if((m_event_ID).compareTo((key.m_event_ID)) == 0)
					return true;
			
				return false;
			
			} /* equals() */

	} /* class EventKey */


	//
	// The data stores
	//

	/** The Event cache. */
	static Hashtable m_eventcache = new Hashtable();

	/*
	 * Code to handle the Singleton pattern
	 */

	static EventFactory m_singleton_ref = null;

	// Returns the singleton reference, creating it on first use.
	public static EventFactory instance()
		{
			// If a reference has already been assigned, return it.
			if (m_singleton_ref != null) 
				return m_singleton_ref;
		
			// Assign a reference and return it.
		
			m_singleton_ref = new EventFactory();
				   
			return m_singleton_ref;
		}
   
	/*
	 * Cache-specific methods.
	 */

	//! @memo Gets a Event from the cache.
	public static Event getCacheReference(EventKey key)
		{
			return (Event)m_eventcache.get(key);
		}

	//! @memo Stores the Event in the cache under the given key.
	public static void putCacheReference(EventKey key, Event eventref)
		{
			m_eventcache.put(key, eventref);
		}

	//! @memo Caches the Event under a key built from its event ID.
	public static void cacheReference(Event eventref)
		{
			/* Create a new key */
			EventKey key = new EventKey(eventref.getEvent_ID());

			/* Register the eventref within the cache. */
			m_eventcache.put(key, eventref);
		}
	
	/*
	 * Local factory methods
	 */

	//! @memo Factory method.
	/*! Returns an instance of the object with given event ID.

	Check the cache for an object provided the event id. If none
	found, then create an object in the cache by reading the database.

	\throws DBSyncException
	\throws DBNoSuchElementException
	*/ 
	public static synchronized Event createEvent(String event_ID)
		throws DBSyncException, DBNoSuchElementException
		{
			EventKey key = new EventKey(event_ID);
			Event eventref = getCacheReference(key);
			if(eventref == null)
			{
				// Create a new instance.
				eventref = new Event(event_ID);

				// Sync the instance to the database contents
				eventref.sync();

				// Cache this new instance in Event cache  
				putCacheReference(key, eventref);
			}
			
			return eventref;
		} /* createEvent(event_ID) */
	
    	
	//! @memo Factory method.
	/*! Returns an instance of the object provided the event ID.

	Check the cache for an object provided the event id. If none
	found, then create an object in the cache by not reading the database.
	*/
	public static synchronized Event createEventNoSync(String event_ID)
		{
			EventKey key = new EventKey(event_ID);
			Event eventref = getCacheReference(key);
			if(eventref == null)
			{
				// Create a new instance.
				eventref = new Event(event_ID);
				
				// Not syncing here. Hence inSync flag is false.
				
				// Cache this new instance in Event cache   
				putCacheReference(key, eventref);
			}
			
			return eventref;
		} /* createEventNoSync(event_ID)) */
	

	//! @memo Factory method.
	/*! Updates the cached instance, if any, using db-stored fields. 
	 Nothing is done if no instance is cached for this key.
	 
	 \throws DBSyncException
	 \throws DBNoSuchElementException
	 */
	public static synchronized void syncEvent(String event_ID)
		throws DBSyncException, DBNoSuchElementException
		{
			EventKey key = new EventKey(event_ID);
			Event eventref = getCacheReference(key);
			if(eventref != null)
				eventref.sync();
		} /* syncEvent(event_ID) */
	
	//! @memo Factory method.
	/*! Removes an instance of the object from the cache.
	
	No exception thrown if no instance exists for this key.
	*/
	public static synchronized void removeEvent(String event_ID)
		{
			EventKey key = new EventKey(event_ID);
			m_eventcache.remove(key);
		}
	
	//! @memo Factory method.
	/*! Removes an instance of the object from the cache.
	
	No exception thrown if no instance exists for this key.
	*/
	public static void removeReference(Event eventref)
		{
			EventKey key = new EventKey(eventref.getEvent_ID());
			m_eventcache.remove(key);
		}
	
} /* class EventFactory */
