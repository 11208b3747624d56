package com.syrerio.xtela.core.task;

import com.syrerio.xtela.core.objectmodel.crawler.CrawlerTaskConstraints;
import com.syrerio.xtela.core.objectmodel.eaa.EAATaskConstraints;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.stm.StmTaskConstraints;

import java.util.Hashtable;

/**
 *
 * This factory class produces TaskConstraints references.
 *
 */
public class TaskConstraintsFactory
{
    static class TaskConstraintsKey {
        String m_UUID;
        TaskConstraintsKey(String UUID) {
       m_UUID = UUID;
    }

        public int hashCode() {
            return (13*m_UUID.hashCode());
        }

        public boolean equals(Object obj) {
            TaskConstraintsKey key = (TaskConstraintsKey)obj;
            if (m_UUID.compareTo(key.m_UUID) == 0) {
                return(true);
            }
            return(false);
        }
  }

  static Hashtable m_taskConstraintscache;
  static TaskConstraintsFactory m_singleton_ref;

    static
    {
        m_taskConstraintscache = new Hashtable();
        m_singleton_ref = null;
    }

  /** Returns TaskConstraints singleton reference.
   * @return TaskConstraintsFactory reference
   */
    public static TaskConstraintsFactory instance()
    {
        if (m_singleton_ref == null) {
            m_singleton_ref = new TaskConstraintsFactory();
        }
        return(m_singleton_ref);
  }

  /**
   * Retrieves the TaskConstraints object from the cache.
   * @param key: Key object.
   * @return TaskConstraints object or null.
   */
    public static TaskConstraints getCacheReference(TaskConstraintsKey key)
    {
        return((TaskConstraints)m_taskConstraintscache.get(key));
  }

  /**
   * Puts a TaskConstraints object into the cache.
   * @param key: Key object.
   * @param taskConstraintsref: TaskConstraints object.
   */
    public static void putCacheReference(TaskConstraintsKey key, TaskConstraints taskConstraintsref)
    {
        m_taskConstraintscache.put(key,taskConstraintsref);
    }

    /**
     * Adds the specified TaskConstraints to the cache
     * @param taskConstraintsref: The TaskConstraints to add
     *
     */
    public static void cacheReference(TaskConstraints taskConstraintsref) {
        TaskConstraintsKey key = new TaskConstraintsKey(taskConstraintsref.getUUID());
        m_taskConstraintscache.put(key,taskConstraintsref);
    }

  /** Creates TaskConstraints object and loads its values from the DB.
   *
   * @param UUID: UUID of the TaskConstraints object.
   * @param type: Type of the TaskConstraints object. This is needed for internal purposes.
   * WARNING: This has nothing to do with the task constraint type - i.e. STM_TASK.
   * @return The TaskConstraints object.
        */
    public static synchronized TaskConstraints createTaskConstraints(String UUID, String type) throws DBSyncException, DBNoSuchElementException
    {
        TaskConstraintsKey key = new TaskConstraintsKey(UUID);
        TaskConstraints taskConstraintsRef = getCacheReference(key);
        if (taskConstraintsRef == null) {
            taskConstraintsRef = TaskConstraintsFactory.createTaskConstraintsSubType(UUID,type);
            taskConstraintsRef.sync();
            putCacheReference(key,taskConstraintsRef);
        }
        return(taskConstraintsRef);
    }

  /** Creates TaskConstraints object with out loading its values from the DB.
   *
   * @param UUID: UUID of the TaskConstraints object.
   * @param type: Type of the TaskConstraints object. This is needed for internal purposes.
   *  WARNING: This has nothing to do with the task constraint type - i.e. STM_TASK.
   * @return The TaskConstraints object.
       */
    public static synchronized TaskConstraints createTaskConstraintsNoSync(String UUID, String type) throws DBSyncException
    {
        TaskConstraintsKey key = new TaskConstraintsKey(UUID);
        TaskConstraints taskConstraintsRef = getCacheReference(key);

                if (taskConstraintsRef == null) {
            taskConstraintsRef = TaskConstraintsFactory.createTaskConstraintsSubType(UUID,type);
            putCacheReference(key,taskConstraintsRef);
        }
        return(taskConstraintsRef);
  }

  /** Syncs the TaskConstraints object with the DB.
   *
   * @param UUID: UUID of the TaskConstraints object.
   */
    public static synchronized void syncTaskConstraints(String UUID) throws DBSyncException, DBNoSuchElementException {
    TaskConstraintsKey key = new TaskConstraintsKey(UUID);
    TaskConstraints taskConstraintsref = getCacheReference(key);
    if (taskConstraintsref != null) {
    taskConstraintsref.sync();
    }
  }

  /** Remove this task from the cache
   *
   * @param UUID: UUID of the TaskConstraints object.
   */
    public static synchronized void removeTaskConstraints(String UUID) {
    TaskConstraintsKey key = new TaskConstraintsKey(UUID);
    m_taskConstraintscache.remove(key);
  }

  /** Removes the specified reference from the hashtable
   *
   * @param taskConstraintsref: The TaskConstraints to remove
   */
    public static void removeReference(TaskConstraints taskConstraintsref)
    {
        TaskConstraintsKey key = new TaskConstraintsKey(taskConstraintsref.getUUID());
        m_taskConstraintscache.remove(key);
    }

  /**
   * Support method to create the proper subtype of the taskConstraints object.
   * @param UUID: Task UUID.
   * @param type: Type of the TaskConstraints object. This is needed for internal purposes.
   * @return TaskConstraints object.
   */
  public static TaskConstraints createTaskConstraintsSubType(String UUID, String type) throws DBSyncException
  {
    // Create the TaskConstraints object
        TaskConstraints taskConstraintsRef = null;

        if (type.compareTo(TaskConstraints.EAATASKCONSTRAINTS) == 0) {
            taskConstraintsRef = new EAATaskConstraints(UUID);
    } else if (type.compareTo(TaskConstraints.STMTASKCONSTRAINTS) == 0) {
            taskConstraintsRef = new StmTaskConstraints(UUID);
    } else if (type.compareTo(TaskConstraints.CRAWLERTASKCONSTRAINTS) == 0) {
            taskConstraintsRef = new CrawlerTaskConstraints(UUID);
        } else {
            throw new DBSyncException("Invalid type of task Constraints: " + type);
    }

        return(taskConstraintsRef);
    }

}
