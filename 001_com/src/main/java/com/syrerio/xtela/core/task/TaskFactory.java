package com.syrerio.xtela.core.task;

import com.syrerio.xtela.core.objectmodel.crawler.CrawlerAbstractTask;
import com.syrerio.xtela.core.objectmodel.crawler.CrawlerTask;
import com.syrerio.xtela.core.objectmodel.cswi.CSWIAbstractTask;
import com.syrerio.xtela.core.objectmodel.cswi.CSWITask;
import com.syrerio.xtela.core.objectmodel.eaa.EAAAbstractTask;
import com.syrerio.xtela.core.objectmodel.eaa.EAATask;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.stm.STMRAbstractTask;
import com.syrerio.xtela.core.objectmodel.stm.STMRTask;
import com.syrerio.xtela.core.objectmodel.stm.StmAbstractTask;
import com.syrerio.xtela.core.objectmodel.stm.StmTask;

import java.util.Hashtable;

/**
 *
 * This factory class produces task references.
 *
 */
public class TaskFactory
{
    static class TaskKey {
        String m_UUID;
        TaskKey(String UUID) {
            m_UUID = UUID;
        }
        
        public int hashCode() {
            return (13*m_UUID.hashCode());
        }
        
        public boolean equals(Object obj) {
            TaskKey key = (TaskKey)obj;
            if (m_UUID.compareTo(key.m_UUID) == 0) {
                return(true);
            }
            return(false);
        }
    }
    
    static Hashtable m_taskcache;
    static TaskFactory m_singleton_ref;
    
    static
    {
        m_taskcache = new Hashtable();
        m_singleton_ref = null;
    }
    
    /** Returns Task singleton reference.
     * @return TaskFactory reference
     */
    public static TaskFactory instance()
    {
        if (m_singleton_ref == null) {
            m_singleton_ref = new TaskFactory();
        }
        return(m_singleton_ref);
    }
    
    /**
     * Retrieves the task object from the cache.
     * @param key: Key object.
     * @return Task object or null.
     */
    public static Task getCacheReference(TaskKey key)
    {
        return((Task)m_taskcache.get(key));
    }
    
    /**
     * Puts a task object into the cache.
     * @param key: Key object.
     * @param taskref: Task object.
     */
    public static void putCacheReference(TaskKey key, Task taskref)
    {
        m_taskcache.put(key,taskref);
    }
    
    /**
     * Adds the specified task to the cache
     * @param taskref: The task to add
     *
     */
    public static void cacheReference(Task taskref) {
        TaskKey key = new TaskKey(taskref.getUUID());
        m_taskcache.put(key,taskref);
    }
    
    /** Creates task object and loads its values from the DB.
     *
     * @param UUID: UUID of the task.
     * @param type: Type of the task. This is needed for internal purposes.
     * @return The task object.
     */
    public static synchronized Task createTask(String UUID, String type) throws DBSyncException, DBNoSuchElementException
    {
        TaskKey key = new TaskKey(UUID);
        Task taskref = getCacheReference(key);
        if (taskref == null) {
            taskref = TaskFactory.createTaskSubType(UUID,type);
            taskref.sync();
            putCacheReference(key,taskref);
        }
        return(taskref);
    }
    
    /** Creates Task object with out loading its values from the DB.
     *
     * @param UUID: UUID of the Task.
     * @param type: Type of the Task. This is needed for internal purposes.
     * @return The task object.
     */
    public static synchronized Task createTaskNoSync(String UUID, String type) throws DBSyncException
    {
        TaskKey key = new TaskKey(UUID);
        Task taskref = getCacheReference(key);
        
        if (taskref == null) {
            taskref = TaskFactory.createTaskSubType(UUID,type);
            putCacheReference(key,taskref);
        }
        return(taskref);
    }
    
    
    public static synchronized Task createAbstractTaskNoSync(String UUID, String type) throws DBSyncException
    {
        TaskKey key = new TaskKey(UUID);
        Task taskref = getCacheReference(key);
        
        if (taskref == null) {
            taskref = TaskFactory.createAbstractTask(UUID,type);
            putCacheReference(key,taskref);
        }
        return(taskref);
    }
    
    /** Syncs the Task object with the DB.
     *
     * @param UUID: UUID of the Task.
     */
    public static synchronized void syncTask(String UUID) throws DBSyncException, DBNoSuchElementException {
        TaskKey key = new TaskKey(UUID);
        Task taskref = getCacheReference(key);
        if (taskref != null) {
            taskref.sync();
        }
    }
    
    /** Remove this task from the cache
     *
     * @param UUID: UUID of the Task.
     */
    public static synchronized void removeTask(String UUID) {
        TaskKey key = new TaskKey(UUID);
        m_taskcache.remove(key);
    }
    
    /** Remove the specified task from the cache
     *
     * @param taskref: The task to remove
     */
    public static void removeReference(Task taskref)
    {
        TaskKey key = new TaskKey(taskref.getUUID());
        m_taskcache.remove(key);
    }
    
    
    /**
     * Support method to create the proper subtype of the Task object.
     * @param UUID: Task UUID.
     * @param type: Type of the Task. This is needed for internal purposes.
     * @return Task object.
     */
    public static Task createTaskSubType(String UUID, String type) throws DBSyncException
    {
        // Create the Task object
        Task taskref = null;
        
        if (type.compareTo(Task.EAATASK) == 0) {
            taskref = new EAATask(UUID);
            
        } else if (type.compareTo(Task.STMTASK) == 0) {
            taskref = new StmTask(UUID);
            
        } else if (type.compareTo(Task.STMRTASK) == 0) {
            taskref = new STMRTask(UUID);
            
        } else if (type.compareTo(Task.CRAWLERTASK) == 0) {
            taskref = new CrawlerTask(UUID);
            
        } else if (type.compareTo(Task.CSWITASK) == 0) {
            taskref = new CSWITask(UUID);
            
        } else {
            throw new DBSyncException("Invalid type of task: " + type);
        }
        
        return(taskref);
    }
    
    
    
    /**
     * Support method to create the proper subtype of the Abstract task object.
     * @param UUID: Task UUID.
     * @param type: Type of the Abstract Task. This is needed for internal purposes.
     * @return Task object.
     */
    public static Task createAbstractTask(String UUID, String type) throws DBSyncException
    {
        // Create the Task object
        Task taskref = null;
        if (type.compareTo(Task.EAATASK) == 0) {
            taskref = new EAAAbstractTask(UUID);
            
        } else if (type.compareTo(Task.STMTASK) == 0) {
            taskref = new StmAbstractTask(UUID);
            
        } else if (type.compareTo(Task.STMRTASK) == 0) {
            taskref = new STMRAbstractTask(UUID);
            
        } else if (type.compareTo(Task.CRAWLERTASK) == 0) {
            taskref = new CrawlerAbstractTask(UUID);
            
        } else if (type.compareTo(Task.CSWITASK) == 0) {
            taskref = new CSWIAbstractTask(UUID);
            
        } else {
            throw new DBSyncException("Invalid type of Abstract task: " + type);
        }
        
        return(taskref);
    }
}
