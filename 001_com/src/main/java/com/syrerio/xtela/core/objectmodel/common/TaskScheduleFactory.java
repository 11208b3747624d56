package com.syrerio.xtela.core.objectmodel.common;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

/**
 * Implements a cache of the TaskSchedule resources.
 *
 */
public class TaskScheduleFactory
{
	static class TaskScheduleKey 
	{
		String m_scheduleID;
		TaskScheduleKey(String scheduleID) 
		{
			m_scheduleID = scheduleID;
		}
		public int hashCode()
		{ 
			return 13 * m_scheduleID.hashCode(); 
		}
		public boolean equals(Object obj)
		{
			TaskScheduleKey key = (TaskScheduleKey) obj;
			if ( m_scheduleID.compareTo(key.m_scheduleID) == 0)
				return true;
			return false;
		}
	} // end of class TaskScheduleKey

	static Hashtable m_taskSchedulecache = new Hashtable();
	static TaskScheduleFactory m_singleton_ref = null;

	/**
	 * Returns an instance of the <code>Singleton</code> object.
	 * 
	 */
	public static TaskScheduleFactory instance()
	{
		if ( m_singleton_ref == null )
			m_singleton_ref = new TaskScheduleFactory();

		return m_singleton_ref;
	}

	public static TaskSchedule getCacheReference(TaskScheduleKey key)
	{
		return (TaskSchedule) m_taskSchedulecache.get(key);
	}

	public static void putCacheReference(TaskScheduleKey key, TaskSchedule taskScheduleref)
	{
		m_taskSchedulecache.put(key, taskScheduleref);
	}

	public static void cacheReference(TaskSchedule taskScheduleref)
	{
		TaskScheduleKey key = new TaskScheduleKey(taskScheduleref.getScheduleID());
		m_taskSchedulecache.put(key, taskScheduleref);
	}

	/**
	 * Create a TaskSchedule object based on an ID and key value
 	 * The TaskSchedule must exist in the persistent store.
	 *
	 * @param  scheduleID The identifier for this TaskSchedule instance.
	 * @return The TaskSchedule.
	 * @exception  com.syrerio.xtela.core.objectmodel.kernel.DBSyncException
	 *             Thrown if an exception occurs while retrieving data from the
	 *             data base.
	 * @exception  com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException
	 *             Thrown if a TaskSchedule with the given
	 *             <code> scheduleID</code> is not contained in the relational
	 *             database.
	 */
	public synchronized static TaskSchedule createTaskSchedule(String scheduleID)
		throws DBSyncException,
		       DBNoSuchElementException
	{
		TaskSchedule taskScheduleref = null;
		TaskScheduleKey key = new TaskScheduleKey(scheduleID);
		taskScheduleref = getCacheReference(key);
	
		if (taskScheduleref == null) {
			taskScheduleref = new TaskSchedule(scheduleID);
			taskScheduleref.sync();
			putCacheReference(key, taskScheduleref);
		}
		return taskScheduleref; 
	}

	//
	// Use ONLY if you need to create *-to-many relations without syncing
	//
	public synchronized static TaskSchedule createTaskScheduleNoSync(String scheduleID)
	{
		TaskSchedule taskScheduleref = null;
		TaskScheduleKey key = new TaskScheduleKey(scheduleID);
		taskScheduleref = getCacheReference(key);
	
		if (taskScheduleref == null) {
			taskScheduleref = new TaskSchedule(scheduleID);
			putCacheReference(key, taskScheduleref);
		}
		return taskScheduleref;
	}

	/**
	 * Syncs a cached TaskSchedule based on its ID and key value
 	 * The TaskSchedule must exist in the persistent store.
	 *
	 * @param  scheduleID The identifier for this TaskSchedule instance.
	 * @exception  com.syrerio.xtela.core.objectmodel.kernel.DBSyncException
	 *             Thrown if an exception occurs while retrieving data from the
	 *             data base.
	 * @exception  com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException
	 *             Thrown if a TaskSchedule with the given
	 *             <code> scheduleID</code> is not contained in the relational
	 *             database.
	 */
	public synchronized static void syncTaskSchedule(String scheduleID)
		throws DBSyncException,
		       DBNoSuchElementException
	{
		TaskSchedule taskScheduleref = null;
		TaskScheduleKey key = new TaskScheduleKey(scheduleID);
		taskScheduleref = getCacheReference(key);
		if (taskScheduleref != null)
			taskScheduleref.sync();
	}

	/**
	 * Removes the ref. to this object in the factory
	 *
	 * @param  scheduleID The identifier for this TaskSchedule instance.
	 */
	public synchronized static void removeTaskSchedule(String scheduleID)
	{
		TaskScheduleKey key = new TaskScheduleKey(scheduleID);
		m_taskSchedulecache.remove(key);
	}

	/**
	 * Removes the ref. to this object in the factory
	 *
	 * @param  inTaskSchedule Ref. to the TaskSchedule object.
	 */
	public static void removeReference(TaskSchedule inTaskSchedule)
	{
		TaskScheduleKey key = new TaskScheduleKey(inTaskSchedule.getScheduleID());
		m_taskSchedulecache.remove(key);
	}

} // end of class TaskScheduleFactory
