package com.syrerio.xtela.core.task;

import com.syrerio.xtela.core.objectmodel.common.TaskConstraints_DBManager;
import com.syrerio.xtela.core.objectmodel.crawler.CrawlerTaskConstraints;
import com.syrerio.xtela.core.objectmodel.eaa.EAATaskConstraints;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;
import com.syrerio.xtela.core.objectmodel.stm.StmTaskConstraints;
import com.syrerio.xtela.core.util.StringCompare;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/** Abstract base class for every task constraint in the eTSM.
 * Every persistent object has to implement the persistent object interface.
 */


public abstract class TaskConstraints implements PersistentObject
{
  protected String m_UUID;
  protected String m_name;
  protected String m_type;
  protected String m_description;
  protected String m_creator;
  protected long m_creationTimestamp;
  protected int m_priorityListID;
  protected String m_state;
  /**
   * Cleared by every setter and by delete(); while it is true, persist() writes nothing.
   */
  private boolean m_insync_withdb;
  /**
   * Picks update (true) or insert (false) in persist(); the UUID-only constructor sets it true
   * before any read.
   */
  public boolean m_exists_indb;
  private TaskConstraints_DBManager m_TaskConstraints_DBManager;

  // Reference to the types of TaskConstraints we provide
  public static String STMTASKCONSTRAINTS = "STMTASKCONSTRAINTS";
  public static String EAATASKCONSTRAINTS = "EAATASKCONSTRAINTS";
  public static String CRAWLERTASKCONSTRAINTS = "CRAWLERTASKCONSTRAINTS";
  public static String CSWITASKCONSTRAINTS = "CSWITASKCONSTRAINTS";

  // These keys are used to describe the state of a TaskConstraint object within the system
  protected static String RECORDED = "RECORDED";
  protected static String COMMITTED = "COMMITTED";
  protected static String INITIAL = "INITIAL";

  /** This method dumps the most important variables to stdout. (Debugging only!)
   */
    public void DBG_println()
  {
    System.out.println("[TaskConstraints]");
    System.out.println("UUID: " + m_UUID);
    System.out.println("name: " + m_name);
    System.out.println("type: " + m_type);
    System.out.println("description: " + m_description);
    System.out.println("creator: " + m_creator);
    System.out.println("priorityListID: " + m_priorityListID);
    System.out.println("creationTimestamp: " + m_creationTimestamp);
  }

  /** Constructor
   */
    public TaskConstraints()
    {
        // A new object: not in the DB and not in sync, so the first persist() inserts it.
        m_UUID = "";
        m_name = "";
        m_type = "";
        m_description = "";
        m_creator = "";
        m_creationTimestamp = 0;
        m_priorityListID = 0;
        m_state = INITIAL;
        m_insync_withdb = false;
        m_exists_indb = false;
        m_TaskConstraints_DBManager = TaskConstraints_DBManager.instance();
    }

  /** Constructor
   *  @param UUID: The UUID of this object.
   *  @param name: The object's name.
   *  @param type: The object's type.
   *  @param description: The object's description.
   *  @param creator: The object's creator.
   */
    public TaskConstraints(String UUID, String name, String type, String description, String creator)
    {
        m_UUID = UUID;
        m_name = name;
        m_type = type;
        m_description = description;
        m_creator = creator;
        m_creationTimestamp = 0;
        m_priorityListID = 0;
        m_state = INITIAL;
        m_insync_withdb = false;
        m_exists_indb = false;
        m_TaskConstraints_DBManager = TaskConstraints_DBManager.instance();
    }

  /** Constructor
   *  @param name: The object's name.
   *  @param type: The object's type.
   *  @param description: The object's description.
   *  @param creator: The object's creator.
   */
    public TaskConstraints(String name, String type, String description, String creator)
    {
        // The empty UUID is handed to persistTaskConstraints, and the UUID it returns replaces it.
        m_UUID = "";
        m_name = name;
        m_type = type;
        m_description = description;
        m_creator = creator;
        m_creationTimestamp = 0;
        m_priorityListID = 0;
        m_state = INITIAL;
        m_insync_withdb = false;
        m_exists_indb = false;
        m_TaskConstraints_DBManager = TaskConstraints_DBManager.instance();
    }

  /** Constructor
   * @param UUID: UUID of the object.
   * This variant of the constructor should be used if you wan't to read a
   * TaskConstraints object from the DB. WARNING: You have to sync() in this case!!!!
   */
    public TaskConstraints(String UUID)
    {
        // The row is assumed to exist. Calling persist() before sync() would update that row with
        // the empty defaults set here.
        m_UUID = UUID;
        m_name = "";
        m_type = "";
        m_description = "";
        m_creator = "";
        m_creationTimestamp = 0;
        m_priorityListID = 0;
        // The state stays empty, not INITIAL, until sync() fills it from the row.
        m_state = "";
        m_insync_withdb = false;
        m_exists_indb = true;
        m_TaskConstraints_DBManager = TaskConstraints_DBManager.instance();
    }

  /** Returns UUID of the object.
   * @return UUID of the object.
   */
    public String getUUID()
    {
        return(m_UUID);
    }

  /** Sets UUID of the object.
   * @param uuid: The UUID of the object.
   */
    public void setUUID(String uuid)
    {
        // Changing the UUID of a stored object makes the next persist() update the row under the
        // new UUID.
        m_UUID = uuid;
        m_insync_withdb = false;
    }

  /** Returns the object's name.
   * @return The name of this object.
   */
    public String getName()
    {
        return(m_name);
    }

  /** Sets the object's name.
   * @param name: The name of this object.
   */
    public void setName(String name)
    {
        m_name = name;
        m_insync_withdb = false;
    }

  /** Returns the type of object.
   * @return The object's type.
   */
    public String getType()
    {
        return(m_type);
    }

  /** Sets the object's type.
   * @param type: Type of this object.
   */
    public void setType(String type)
    {
        m_type = type;
        m_insync_withdb = false;
    }

  /** Returns the object's description.
   * @return The object's description.
   */
    public String getDescription()
    {
        return(m_description);
    }

  /** Sets the object's description.
   * @param description: The description of this object.
   */
    public void setDescription(String description)
    {
        m_description = description;
        m_insync_withdb = false;
    }

  /** Returns the creator of this object.
   * @return The creator of this object.
   */
    public String getCreator()
    {
        return(m_creator);
    }

  /** Sets the creator of this object.
   * @param creator: The creator of this object.
   */
    public void setCreator(String creator)
    {
        m_creator = creator;
        m_insync_withdb = false;
    }

  /** Returns the creation timestamp of this object.
   * @return The creation timestamp of this object.
   */
    public long getCreationTimestamp()
    {
        return(m_creationTimestamp);
    }

  /** Sets the creation timestamp of this object.
   * @param creationTimestamp: The creation timestamp of this object.
   */
    public void setCreationTimestamp(long creationTimestamp)
    {
        m_creationTimestamp = creationTimestamp;
        m_insync_withdb = false;
    }

  /** Returns the priority list ID of this object.
   * @return The priority list ID of this object.
   */
    public int getPriorityListID()
    {
        return(m_priorityListID);
    }

  /** Sets the priority list ID of this object.
   * @param listID: The priority list ID of this object.
   */
    public void setPriorityListID(int listID)
    {
        m_priorityListID = listID;
        m_insync_withdb = false;
    }

  /** Returns the state of this object in the database.
   * @return The state of this object in the database.
   */
    public String getState()
    {
        return(m_state);
    }

  /** Sets the state of this object in the database.
   * @param state: The state of this object in the managed system.
   */
    public void setState(String state)
    {
        m_state = state;
        m_insync_withdb = false;
    }

  /** Returns a boolean indicating if this object exists in the database
   * @return Whether this object exists in the database.
   */
    protected boolean get_exists_indb()
    {
        return(m_exists_indb);
    }

  /** Sets a boolean indicating if this object actually exists in the database.
   * @param flag: Whether this object exists in the database.
   */
    protected void set_exists_indb(boolean flag)
    {
        // Does not touch the sync flag, so set_insync_withdb must be called separately if needed.
        m_exists_indb = flag;
    }

  /** Returns a boolean indicating if this object object is in sync with the DB.
   * @return Whether this object is in sync with the DB.
   */
    protected boolean get_insync_withdb()
    {
            return(m_insync_withdb);
    }

  /** Sets a boolean indicating if this object object is in sync with the DB.
   * @param flag: Whether this object is in sync with the DB.
   */
    protected void set_insync_withdb(boolean flag)
    {
        m_insync_withdb = flag;
    }

    /**
     * Reloads every field from the row keyed by m_UUID and marks the object as stored and in sync.
     * Throws DBNoSuchElementException when no row matches.
     */
    public boolean sync() throws DBSyncException, DBNoSuchElementException
    {
        ResultSet rset = null;

        try {

            rset = m_TaskConstraints_DBManager.readTaskConstraints(m_UUID);
            // Only the first row is read; any further rows are ignored.
            if (rset.next()) {

                // Columns are read by position 1 to 8 and must match this field order. SQL NULL
                // strings become "".
                if ((m_UUID =  rset.getString(1)) == null) m_UUID = "";
                if ((m_name = (String)rset.getString(2)) == null) m_name = "";
                if ((m_type = (String)rset.getString(3)) == null) m_type = "";
                if ((m_description = (String)rset.getString(4))== null) m_description = "";
                if ((m_creator = (String)rset.getString(5)) == null) m_creator = "";
                // JDBC getLong and getInt return 0 for SQL NULL.
                m_creationTimestamp = rset.getLong(6);
                m_priorityListID = rset.getInt(7);
                if ((m_state = (String)rset.getString(8)) == null) m_state = "";

            } else {
                throw new DBNoSuchElementException();
            } // endif

        } catch (SQLException sql_exc) {
            throw new DBSyncException();
        } finally {
            try {
                if (rset != null) {
                    rset.close();
	            }
            } catch (SQLException sqle) {
                // An exception thrown here replaces any exception already leaving the try block,
                // including DBNoSuchElementException.
                throw new DBSyncException();
            }
    	}  // endtry

        // Reached only after a successful read. On any exception both flags keep their previous
        // values.
        m_exists_indb = true;
        m_insync_withdb = true;
        return(true);
    }

  /** Persists this object to the DB.
   * @throws DBPersistException: This exception is thrown on a failure.
   */
    public void persist() throws DBPersistException
    {
        // After sync() or a previous persist() this returns at once, so the state and timestamp
        // are left unchanged too.
        if (m_insync_withdb) return;

        // Every write marks the row COMMITTED and restamps the creation time with the current
        // time. The stored timestamp is therefore the time of the last persist, not the first.
        m_state = COMMITTED;
        m_creationTimestamp = System.currentTimeMillis();
        if (m_exists_indb) {
            m_TaskConstraints_DBManager.updateTaskConstraints(m_UUID,m_name,
                                                            m_type,m_description,
                                                            m_creator,m_creationTimestamp,
                                                            m_priorityListID,
                                                            m_state);
        } else {
            // The UUID returned by the DB manager replaces the local one.
            m_UUID = m_TaskConstraints_DBManager.persistTaskConstraints(m_UUID,m_name,
                                                                    m_type,m_description,
                                                                    m_creator,
                                                                    m_creationTimestamp,
                                                                    m_priorityListID,
                                                                    m_state);
            m_exists_indb = true;

            // Add ourself to the cache
            TaskConstraintsFactory.instance();
            // Only a first insert adds the object to the factory cache; updates leave the cache as
            // it is.
            TaskConstraintsFactory.cacheReference(this);
        }

        m_insync_withdb = true;
        return;
    }

  /** This method is called when the object is to be deleted.
   * @throws DBDeleteException: This exception is thrown on a failure.
   */
    public void delete() throws DBDeleteException
    {
      // Deleting keeps the row and only rewrites it with state RECORDED.
      m_state = RECORDED;

      try {
          m_TaskConstraints_DBManager.updateTaskConstraints(m_UUID,m_name,
                                                            m_type,m_description,
                                                            m_creator,m_creationTimestamp,
                                                            m_priorityListID,
                                                            m_state);
      } catch (DBPersistException pe) {
        // If the update fails, the flags and the cache are left unchanged, but m_state is already
        // RECORDED in memory.
        throw new DBDeleteException(pe.getMessage());
      }

      // A later persist() would take the insert path again and cache the object anew.
      m_exists_indb = false;
      m_insync_withdb = false;

      // Remove our reference from the cache
      TaskConstraintsFactory.instance();
      TaskConstraintsFactory.removeReference(this);
    }

  /** This methods compares 2 TaskConstraints objects, including the volatile fields.
   * @param TaskConstraintsObj: Reference to the 2nd TaskConstraints object.
   * @return: true, if the 2 objects are equal.
   */
    public boolean equals(TaskConstraints TaskConstraintsObj)
    {
        // This overloads rather than overrides Object.equals(Object), so collections still compare
        // TaskConstraints by identity.
        return(equals(TaskConstraintsObj,false));
  }

  /** This methods compares 2 TaskConstraints objects.
   * @param TaskConstraintsObj: Reference to the 2nd TaskConstraints object.
   * @param ignoreVolatileFields: true, if the volatile fields have to ignored.
   * @return: true, if the 2 objects are equal.
   */
    public boolean equals(TaskConstraints TaskConstraintsObj, boolean ignoreVolatileFields)
    {
        // Check volatile components
        if (! ignoreVolatileFields) {
            // UUID, creator and state compare case-insensitively; priority list ID and timestamp
            // must match exactly. Name is the only field compared case-sensitively; type and
            // description ignore case. A null argument causes a NullPointerException on field
            // access.
            if (!StringCompare.equalsIgnoreCase(TaskConstraintsObj.m_UUID,m_UUID) ||
                TaskConstraintsObj.m_priorityListID != m_priorityListID ||
                !StringCompare.equalsIgnoreCase(TaskConstraintsObj.m_creator,m_creator) ||
                TaskConstraintsObj.m_creationTimestamp != m_creationTimestamp ||
                !StringCompare.equalsIgnoreCase(TaskConstraintsObj.m_state,m_state)) {
                return(false);
            }
        } // endif

        // Check permanent components
        if (!StringCompare.equals(TaskConstraintsObj.m_name,m_name) ||
            !StringCompare.equalsIgnoreCase(TaskConstraintsObj.m_type,m_type) ||
            !StringCompare.equalsIgnoreCase(TaskConstraintsObj.m_description,m_description)) {
            return(false);
        }

        return(true);
    } // end equals

  /**
   * Gets a list of all of the TaskConstraints objects created. Calls the corresponding
   * EAATaskConstraints, StmTaskConstraints CrawlerTaskConstraints methods.
   * @return List of TaskConstraints objects.
   */
    public static Enumeration getTaskConstraints() throws DBSyncException, DBNoSuchElementException
    {
        // Results are merged in a fixed order: EAA, then Crawler, then STM. CSWITASKCONSTRAINTS
        // objects are not queried here.
        Vector taskConstraints_vect = new Vector();

        // EAA Task Contraintss
        for (Enumeration e = EAATaskConstraints.getTaskConstraints(); e.hasMoreElements();) {
            TaskConstraints taskConstraints = (TaskConstraints)e.nextElement();
            // if it is not  root task Constraints
            if (taskConstraints.m_UUID.length() >= 3)
                taskConstraints_vect.addElement(taskConstraints);
        }

        // Crwaler TaskContraints
        for (Enumeration e = CrawlerTaskConstraints.getTaskConstraints(); e.hasMoreElements();) {
            TaskConstraints taskConstraints = (TaskConstraints)e.nextElement();
            // if it is not  root task Constraints
            if (taskConstraints.m_UUID.length() >= 3)
                taskConstraints_vect.addElement(taskConstraints);
        }

        //STM TaskContraints
        for (Enumeration e = StmTaskConstraints.getTaskConstraints(); e.hasMoreElements();) {
            TaskConstraints taskConstraints = (TaskConstraints)e.nextElement();
            // if it is not  root task Constraints
            if (taskConstraints.m_UUID.length() >= 3)
                taskConstraints_vect.addElement(taskConstraints);
        }


        // The Enumeration is over a fresh Vector; it is empty when all three sources yield only
        // root entries.
        return(taskConstraints_vect.elements());

    }


} // end TaskConstraints
