package com.syrerio.xtela.core.task;

import com.syrerio.xtela.core.objectmodel.crawler.CrawlerTaskParameters;
import com.syrerio.xtela.core.objectmodel.cswi.CSWITaskParameters;
import com.syrerio.xtela.core.objectmodel.eaa.EAATaskParameters;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.stm.STMRTaskParameters;
import com.syrerio.xtela.core.objectmodel.stm.StmTaskParameters;

import java.util.Hashtable;

/**
 * TaskParametersFactory creates TaskParameters objects of the proper sub-type
 * and keeps references to them in a local cache keyed by UUID.
 */
public class TaskParametersFactory
{
	// This class contains the TaskParameters key that it is used by the cache (m_taskParameterscache)
	static class TaskParametersKey
	{
		String m_UUID;

		TaskParametersKey(String UUID)
		{
			m_UUID = UUID;
		}

		public int hashCode()
		{
			return 13*m_UUID.hashCode();
		}

		public boolean equals (Object obj)
		{
			TaskParametersKey key = (TaskParametersKey) obj;
			if (m_UUID.compareTo(key.m_UUID) == 0)
				return true;
			return false;
		}
	}

	static Hashtable m_taskParameterscache = new Hashtable(); // Cache for TaskParameters
	static TaskParametersFactory m_singleton_ref = null;		// Singleton instance reference

    /**
     * retrieves factory instance
     */
	public static  TaskParametersFactory instance()
	{
		if (m_singleton_ref == null)
		{
			m_singleton_ref = new TaskParametersFactory();
		}
		return m_singleton_ref;
	}

    /* retrieve a reference to the taskParameters in virtual machine cache 
     */
	public static TaskParameters getCacheReference(TaskParametersKey key)
	{
		return (TaskParameters) m_taskParameterscache.get(key);
	}

    /* update (or insert if new element) virtual machine cache with reference to the object
       just CREATED.
     */
	public static void putCacheReference(TaskParametersKey key, TaskParameters taskParametersref)
	{
		m_taskParameterscache.put(key, taskParametersref);
	}

    /* cache a reference to the object JUST CREATED (synchronization with DB not specified)
     */
	public static void cacheReference(TaskParameters taskParametersref)
	{
		TaskParametersKey key = new TaskParametersKey(taskParametersref.getUUID());
		m_taskParameterscache.put(key, taskParametersref);
	}

  /**
     * Use this method to get a TaskParameters instance if you don't know in advance
     * its sub-type. This method ensure cache coerency, i.e., if finds a cached TaskParameters,
     * it will return a reference to it. If not, it calls the createTaskParametersSubType method
     * which returns a new sub-type object, sync with the DB and return the reference to it
     * 
     * @throws DBSyncException
     * @throws DBNoSuchElementException
     */
	public static synchronized TaskParameters createTaskParameters (String UUID, String type) throws DBSyncException, DBNoSuchElementException
	{
		TaskParameters taskParametersRef;
		TaskParametersKey key = new TaskParametersKey(UUID);
		taskParametersRef = getCacheReference(key);
		if (taskParametersRef == null)
		{
			taskParametersRef = createTaskParametersSubType(UUID, type);
			// synchronization of this object with the database (in any case this method return true)
			taskParametersRef.sync();
			// Update object cache references
			putCacheReference(key, taskParametersRef);
		}
		return taskParametersRef;
	}


    /**
     * Equivalent to createTaskParameters except that doesn't synch the object with the DB
     *
     */
	public static synchronized TaskParameters createTaskParametersNoSync (String UUID, String type) throws DBSyncException
	{
		TaskParameters taskParametersRef;
		TaskParametersKey key = new TaskParametersKey(UUID);
		taskParametersRef = getCacheReference(key);
		if (taskParametersRef == null)
		{
			taskParametersRef = createTaskParametersSubType(UUID, type);
			// Update object cache references
			putCacheReference(key, taskParametersRef);
		}
		return taskParametersRef;
	}


	/*
	 * Sync the object belonging to the specified UUID, by updating the values related to the already cached object. 
     * It doesn't create the object on the fly: nothing happens if the object is not cached.
	 */
	public static synchronized void syncTaskParameters (String UUID) throws DBSyncException, DBNoSuchElementException
	{
		TaskParametersKey key = new TaskParametersKey(UUID);
		TaskParameters taskParametersref = getCacheReference(key);
		if (taskParametersref != null)
			taskParametersref.sync();
	}

	/*
	 * Remove corresponding TaskParameters for the specified UUID (if exists any)
	 */
	public static synchronized void removeTaskParameters (String UUID)
	{
		TaskParametersKey key = new TaskParametersKey(UUID);
		m_taskParameterscache.remove(key);
	}

    /* remove reference to TaskParameters from virtual machine cache (synch with DB not done)
     */ 
	public static void removeReference(TaskParameters taskParametersref)
	{
		TaskParametersKey key = new TaskParametersKey(taskParametersref.getUUID());
		m_taskParameterscache.remove(key);
	}


    /* create TaskParameters object of the sub-type matching the given type (no sync with DB)
     */
	public static TaskParameters createTaskParametersSubType(String UUID, String type) throws DBSyncException
	{
		TaskParameters taskParametersRef = null;
		if (type.compareTo(TaskParameters.EAATASKPARAMETERS) == 0)
		{
			taskParametersRef = new EAATaskParameters(UUID);
		}
		else if (type.compareTo(TaskParameters.STMTASKPARAMETERS) == 0)
		{
			taskParametersRef = new StmTaskParameters(UUID);
		}
		else if (type.compareTo(TaskParameters.STMRTASKPARAMETERS) == 0)
		{
			taskParametersRef = new STMRTaskParameters(UUID);
		}
		else if (type.compareTo(TaskParameters.CRAWLERTASKPARAMETERS) == 0)
		{
			taskParametersRef = new CrawlerTaskParameters(UUID);
		}
		else if (type.compareTo(TaskParameters.CSWITASKPARAMETERS) == 0)
		{
			taskParametersRef = new CSWITaskParameters(UUID);
		}
        else
           throw new DBSyncException("Invalid type of task parameters: "+type);
		return taskParametersRef;
	}
}
