/*
 * Represents a schedulable unit of work and keeps it in step with its database row through
 * Task_DBManager. Two flags track that state: m_exists_indb picks insert or update in persist(),
 * and m_insync_withdb lets persist() skip the write; every setter clears the second flag. sync()
 * and load() fill the fields from result-set columns 1 to 11 in a fixed order. The static getTasks
 * variants build typed task objects through TaskFactory, and persist() and delete() register or
 * unregister the task there. The schedule and the endpoints are fetched lazily on first access and
 * then cached.
 */
package com.syrerio.xtela.core.task;

import com.syrerio.xtela.core.objectmodel.common.TaskSchedule;
import com.syrerio.xtela.core.objectmodel.common.Task_DBManager;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;
import com.syrerio.xtela.core.objectmodel.kernel.Sequence;
import com.syrerio.xtela.core.objectmodel.resources.EndPoint;
import com.syrerio.xtela.core.objectmodel.resources.EndPoint_DBManager;
import com.syrerio.xtela.core.util.DateUtility;
import com.syrerio.xtela.core.util.StringCompare;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Base task type whose runtime behaviour only logs: execute, start and stop print a line,
 * getParameters returns null and setParameters always throws.
 */
public class Task implements Executable, PersistentObject {
	/**
	 * Nothing in this class assigns it except to null, but when it is set, the first insert in
	 * persist() writes it under the task's own UUID.
	 */
	protected TaskParameters m_taskParameters; 
	protected TaskSchedule m_taskSchedule;
	/**
	 * Cache of resolved endpoints; null means not yet loaded, and getEndPoints then reads them
	 * from the database.
	 */
	protected EndPoint[] m_endPoints;
	protected String m_UUID;
	protected String m_name;
	protected String m_type;
	protected String m_description;
	protected String m_taskConstraintsID;
	protected String m_taskParametersID;
	protected String m_taskScheduleID;
	/**
	 * Endpoint UUIDs sent to updateMultiTask and persistMultiTask; setEndPoints, setEndpointIds,
	 * getEndPoints, persist and delete may each replace it.
	 */
	protected String[] endpointIds;
	/**
	 * Single endpoint id loaded from column 10; getEndPoints treats an empty value as "no
	 * endpoints", and setEndpointIds sets it to "0" when there is more than one id.
	 */
	protected String m_endPointID;
    protected String m_creator;
    protected long m_creationTimestamp;
    protected String m_state;

    /**
     * Set by sync, load, persist and the static loaders, cleared by every setter; when true,
     * persist() returns without writing.
     */
    protected boolean m_insync_withdb;
    /**
     * Chooses the update path (true) or the insert path (false) in persist().
     */
    protected boolean m_exists_indb;
	
	/**
	 * Shared manager singleton that performs all reads and writes for this class.
	 */
	protected Task_DBManager m_Task_DBManager;

	public static String STMTASK = "STMTASK";
	public static String STMRTASK = "STMRTASK";
	public static String EAATASK = "EAATASK";
	public static String CRAWLERTASK = "CRAWLERTASK";
	public static String CSWITASK = "CSWITASK";
	public static String COMPLETED = "COMPLETED";
	public static String INCOMPLETE = "INCOMPLETE";
	public static String RECORDED = "RECORDED";
	public static String COMMITTED = "COMMITTED";
	// If a tasks abstract represantation is created, but is not explicitlty set to a different state
	// (COMMITTED or RECORED), its state will be INITIAL. persist(), on the other hand, will change INITIAL to 
	// COMMITTED.
	public static String INITIAL = "INITIAL";
    public static final String QOS_DATARETRIEVAL_TASKID = "1";
    public static final String WSI_DATARETRIEVAL_TASKID = "2";
    public static final String STI_DATARETRIEVAL_TASKID = "3";
    public static final String WSA_STAGETOPRODUCTION_TASKID = "4";

    /**
     * New, unsaved task with empty fields; persist() will allocate a UUID from the "taskid"
     * sequence because m_UUID is empty.
     */
    public Task() {
		m_UUID = "";
		m_name = "";
		m_type = "";
		m_description = "";
		m_creator = "";
		m_creationTimestamp = 0;
		m_taskConstraintsID = "";
		m_taskParametersID = "";
		m_taskScheduleID = "";
		m_endPointID = "";
		endpointIds = new String[0];
		m_state = INITIAL;

		m_insync_withdb = false;
		m_exists_indb = false;
	
		m_Task_DBManager = Task_DBManager.instance();

		m_taskParameters = (TaskParameters)null;
		m_taskSchedule = (TaskSchedule)null;
		m_endPoints = (EndPoint[])null;
	}

	/**
	 * Because m_exists_indb starts false, persist() inserts a row under the given UUID instead of
	 * allocating one.
	 */
	public Task(String UUID, String name, String type, String description, String creator,
			String taskConstraintsID, String taskParametersID,
			String taskScheduleID,  String endPointID) {
		m_UUID = UUID;
		m_name = name;
		m_type = type;
		m_description = description;
		m_creator = creator;
		m_creationTimestamp = 0;
		m_taskConstraintsID = taskConstraintsID;
		m_taskParametersID = taskParametersID;
		m_taskScheduleID = taskScheduleID;
		m_endPointID = "";
		endpointIds = new String[0];
		m_state = INITIAL;

		m_insync_withdb = false;
		m_exists_indb = false;
	
		m_Task_DBManager = Task_DBManager.instance();

		m_taskParameters = (TaskParameters)null;
		m_taskSchedule = (TaskSchedule)null;

		m_endPoints = (EndPoint[])null;
	}

	/**
	 * Same as the UUID constructor, but m_UUID is empty, so the first persist() draws a new id
	 * from the sequence.
	 */
	public Task(String name, String type, String description, String creator,
	    String taskConstraintsID, String taskParametersID,
	    String taskScheduleID, String endPointID) {
		m_UUID = "";
		m_name = name;
		m_type = type;
		m_description = description;
		m_creator = creator;
		m_creationTimestamp = 0;
		m_taskConstraintsID = taskConstraintsID;
		m_taskParametersID = taskParametersID;
		m_taskScheduleID = taskScheduleID;
		m_endPointID = "";
		endpointIds = new String[0];
		m_state = INITIAL;

		m_insync_withdb = false;
		m_exists_indb = false;
	
		m_Task_DBManager = Task_DBManager.instance();

		m_taskParameters = (TaskParameters)null;
		m_taskSchedule = (TaskSchedule)null;

		m_endPoints = (EndPoint[])null;
	}

	/**
	 * Handle to an existing row: m_exists_indb is true and every other field is empty, so call
	 * sync() before reading fields. Until then persist() would take the update path.
	 */
	public Task(String UUID) {
		m_UUID = UUID;
		m_name = "";
		m_type = "";
		m_description = "";
		m_creator = "";
		m_creationTimestamp = 0;
		m_taskConstraintsID = "";
		m_taskParametersID = "";
		m_taskScheduleID = "";
		m_endPointID = "";
		endpointIds = new String[0];
		// State is empty rather than INITIAL, so persist() will not promote it to COMMITTED.
		m_state = "";

		m_insync_withdb = false;
		m_exists_indb = true;
	
		m_Task_DBManager = Task_DBManager.instance();

		m_taskParameters = (TaskParameters)null;
		m_taskSchedule = (TaskSchedule)null;
		m_endPoints = (EndPoint[])null;
	}
	
    /**
     * Overload taking a Task, not an override of Object.equals, so hash-based collections still
     * compare by identity.
     */
    public boolean equals(Task anotherTask) {
    	return equals(anotherTask, false);
    }

    /**
     * When ignoreUniqueFields is true, UUID and state are skipped. The name comparison is
     * case-sensitive; all other string fields are compared ignoring case. Endpoints are not
     * compared. Passing null throws NullPointerException on the first field access.
     */
    public boolean equals(Task anotherTask, boolean ignoreUniqueFields) {
    	if( !ignoreUniqueFields ) {
	    	if(!StringCompare.equalsIgnoreCase(m_UUID, anotherTask.m_UUID))
	    		return false;
	    	if(!StringCompare.equalsIgnoreCase(m_state, anotherTask.m_state))
	    		return false;
    	}
    	if(!StringCompare.equals(m_name, anotherTask.m_name)) { /* Name can be case sensitive */
    		return false;
    	}
    	if(!StringCompare.equalsIgnoreCase(m_type, anotherTask.m_type))
    		return false;
    	if(!StringCompare.equalsIgnoreCase(m_description, anotherTask.m_description))
    		return false;
    	if(!StringCompare.equalsIgnoreCase(m_taskConstraintsID, anotherTask.m_taskConstraintsID))
    		return false;
    	if(!StringCompare.equalsIgnoreCase(m_taskParametersID, anotherTask.m_taskParametersID))
    		return false;
    	if(!StringCompare.equalsIgnoreCase(m_taskScheduleID, anotherTask.m_taskScheduleID))
    		return false;
    	if(!StringCompare.equalsIgnoreCase(m_creator, anotherTask.m_creator))
    		return false;
    	if(m_creationTimestamp != anotherTask.m_creationTimestamp)
    		return false;
    	return true;
    }

	public Parameters getParameters() {
		return (Parameters)(Parameters)null;
	}
	
	public void setParameters(Parameters newParameters) throws IllegalParametersException {
		throw new IllegalParametersException("Can't set parameters for an abstract task!");
	}
	
	/**
	 * Keeps m_taskScheduleID in step with the object; passing null sets the id to null, after
	 * which getTaskSchedule returns null.
	 */
	public void setTaskSchedule(TaskSchedule taskSchedule) {
		m_taskSchedule = taskSchedule;

		if(taskSchedule != null)
			m_taskScheduleID = taskSchedule.getScheduleID();
		else 
			m_taskScheduleID = null;

		m_insync_withdb = false;
	}

	/**
	 * Resolves the schedule lazily from m_taskScheduleID. The new object is assigned before
	 * sync(), so on a read failure only a message is printed, and the unsynced object is returned
	 * and cached for later calls.
	 */
	public TaskSchedule getTaskSchedule() {
		if(m_taskScheduleID == null) {
			System.out.println("Task does not have any TaskSchedule set");
			return (TaskSchedule)null;
		}

		if(m_taskSchedule == null) {
			try {
				m_taskSchedule = new TaskSchedule(m_taskScheduleID);					

				m_taskSchedule.sync();
			} catch(DBSyncException e) {
				System.out.println(new StringBuffer().append("Could not read TaskSchedule").append(e.getMessage()).toString());
			} catch(DBNoSuchElementException e) {
				System.out.println(new StringBuffer().append("No Such TaskSchedule").append(e.getMessage()).toString());
			}
		}

		return m_taskSchedule;
	}


	/**
	 * Copies each endpoint's UUID into endpointIds; a null array leaves the old ids in place.
	 * m_endPointID is not changed here.
	 */
	public void setEndPoints(EndPoint[] endPoints) {
		m_endPoints = endPoints;
		if(endPoints != null) {
			endpointIds = new String[endPoints.length];
			for(int j=0; j<endPoints.length; j++) {
				endpointIds[j] = endPoints[j].getUUID();
			}
		}
		m_insync_withdb = false;
	}

    /**
     * Checks run in order: no UUID gives an empty array, a cached array is returned as is, and an
     * empty m_endPointID gives an empty array without touching the database. Only after these does
     * it query the endpoint ids and then the endpoint rows.
     */
    public EndPoint[] getEndPoints() throws DBSyncException, DBNoSuchElementException {
		ResultSet rset = null;
		if (m_UUID == null || m_UUID.equals("")) {
			return new EndPoint[0];
		}
		if (m_endPoints != null) {
			return m_endPoints;
		}
		if (m_endPoints==null && m_endPointID.equalsIgnoreCase("")) {
			return new EndPoint[0];
		}
	try {
		// As a side effect, endpointIds is replaced with the ids currently stored for this task.
		endpointIds = m_Task_DBManager.readEndpointIDs(m_UUID);
		if (endpointIds.length == 0) {
			return new EndPoint[0];
		}
		rset = EndPoint_DBManager.instance().readEndPoints(endpointIds);

		// The array is sized by the id count, not the row count. For example, with ids {a, b} and
		// one matching row, the result is [endpoint, null].
		EndPoint endPoints[] = new EndPoint[endpointIds.length];
		int index=0;
		while(rset.next()) {
			EndPoint aEndPoint = new EndPoint();
			aEndPoint.processResultSet(rset);
			endPoints[index++] = aEndPoint;
		}

		// No matching endpoint rows at all, even though ids exist, is reported as a missing
		// element.
		if(index==0) {
			throw new DBNoSuchElementException();
		}
		m_endPoints = endPoints;
		return m_endPoints;
	} catch(SQLException sqle) {
		throw new DBSyncException();
	} finally {
		try {
			if(rset!=null) rset.close();
		} catch(SQLException sqle) {
			throw new DBSyncException();
		}
	}
	}

	/**
	 * Returns the first endpoint from getEndPoints, or null when there are none.
	 */
	public EndPoint getEndPoint() throws DBSyncException, DBNoSuchElementException {
		EndPoint[] endpoints = getEndPoints();
		if (endpoints!=null && endpoints.length>0) {
			return endpoints[0];
		}
		return null;
	}
	
	public void setEndPoint(EndPoint endpoint) {
		// The endpoint must be non-null, because setEndPoints calls getUUID on every element.
		setEndPoints(new EndPoint[]{endpoint});
	}

	public void execute() throws ExecutionFailedException {
		System.out.println(new StringBuffer().append("Task ").append(getName()).append(".execute() called.").toString());
	}


	// accessor functions
	public String getUUID() {
		return m_UUID;
	}

	/**
	 * Returns the same value as getUUID.
	 */
	public String getTaskID() {
		return m_UUID;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;	
		m_insync_withdb = false;
	}

	public String getType() {
		return m_type;
	}
	
	public void setType(String type) {
		m_type = type;
		m_insync_withdb = false;
	}

	public String getDescription() {
		return m_description;
	}
	
	public void setDescription(String description) {
		m_description = description;
		m_insync_withdb = false;
	}

	public String getTaskConstraintsID() {
		return m_taskConstraintsID;
	}

	public void setTaskConstraintsID(String taskConstraintsID) {
		m_taskConstraintsID = taskConstraintsID;
		m_insync_withdb = false;
	}
	
	public String getTaskParametersID() {
		return m_taskParametersID;
	}

	public void setTaskParametersID(String taskParametersID) {
		m_taskParametersID = taskParametersID;
		m_insync_withdb = false;
	}

	public String getTaskScheduleID() {
		return m_taskScheduleID;
	}

	public void setTaskScheduleID(String taskScheduleID) {
		m_taskScheduleID = taskScheduleID;
		m_insync_withdb = false;
	}

	public String getEndPointID() {
		return m_endPointID;
	}

	public void setEndPointID(String endPointID) {
		m_endPointID = endPointID;
		m_insync_withdb = false;
	}

	public String[] getEndpointIds() {
		try {
			// Called for its side effect of refreshing endpointIds from the database; any failure
			// is ignored, and whatever endpointIds already holds is returned.
			getEndPoints();
		} catch(Exception e) {
		}
		return endpointIds;
	}
	
	public void setEndpointIds(String[] endpointIds) {
		this.endpointIds = endpointIds;
		// Derives the single-endpoint id. For example, {"7","9"} gives "0", {"7"} gives "7", and
		// {} gives "". A null array throws NullPointerException.
		m_endPointID = (endpointIds.length > 1 ? "0" : endpointIds.length == 1 ? endpointIds[0] : "");
		m_insync_withdb = false;
	}
	
	public String getCreator() {
		return m_creator;
	}

    public void setCreator(String creator) {
		m_creator = creator;
		m_insync_withdb = false;
	}

	public long getCreationTimestamp() {
		return m_creationTimestamp;
	}
	
    public String getCreationTimestampString() {
    	// Formats the stored milliseconds with DateUtility; the value is 0 until the task is
    	// inserted or loaded.
    	return DateUtility.timestampToString(m_creationTimestamp);
	}

    public void setCreationTimestamp(long creationTimestamp) {
		m_creationTimestamp = creationTimestamp;
		m_insync_withdb = false;
	}

	public String getState() {
		return m_state;
	}

    public void setState(String state) {
		m_state = state;
		m_insync_withdb = false;
	}
	
	/**
	 * Package-private flag accessors used by the static loaders, which mark freshly read tasks as
	 * existing and in sync.
	 */
	boolean get_exists_indb() {
		return m_exists_indb;
	}

	void set_exists_indb(boolean flag) {
		m_exists_indb = flag;
	}

	boolean get_insync_withdb() {
		return m_insync_withdb;
	}

	void set_insync_withdb(boolean flag) {
		m_insync_withdb = flag;
	}
    /**
     * Loads up this Taskobject from the database.
     *
     * @return  Returns a boolean 'true' if this object was successfully read from the
     *          database.
	 * @exception com.syrerio.xtela.core.objectmodel.kernel.DBSyncException If the sync with
     *           the database failed. This exception wraps SQLExceptions.
	 * @exception com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException If
     *          there is no such element in the database.
     */
	public boolean sync() throws DBSyncException, DBNoSuchElementException {
		// The javadoc's "returns true" holds only on success; every failure throws instead.
		ResultSet rset = null;

	    try{
            rset = m_Task_DBManager.readTask(m_UUID);
            // The cursor must be moved to the first row before load() reads the columns; no row
            // means no task with this UUID.
            if(!rset.next()) 
                throw new DBNoSuchElementException();

			load(rset);
        } catch(SQLException sqle) {
			// SQL errors from the read or from close() are both rethrown as DBSyncException,
			// keeping the driver's message.
			throw new DBSyncException(sqle.getMessage());
        } finally {
            try{
                if(rset != null) rset.close();
            } catch(SQLException sqle) {
                throw new DBSyncException(sqle.getMessage());
            }
		}

		m_exists_indb = true;
		m_insync_withdb = true;

		return true;
	}
	
	// watch it! We're making modifications to the DB
	// if no parameters or schedules set don't add a pointer in DB

    public void persist() throws DBPersistException {
		// A task that is unchanged since its last load or persist is not written again. Changes
		// made directly on the schedule or parameters objects do not clear this flag.
		if(m_insync_withdb) return;		

		// Only INITIAL is promoted; an empty state, as from the UUID constructor, is written
		// unchanged.
		if(m_state.equals(INITIAL))
			m_state = COMMITTED;

		if(m_exists_indb) {
			// With no endpoint ids held, the stored ids are read first, so the update rewrites the
			// existing mapping instead of an empty one. A failed read is ignored and the update
			// goes ahead with the empty array.
			if (endpointIds.length == 0) {
				try {
					endpointIds = m_Task_DBManager.readEndpointIDs(m_UUID);
				} catch(DBSyncException e) {}
			}
			m_Task_DBManager.updateMultiTask(m_UUID, m_name, m_type, m_description, m_creator, m_creationTimestamp,
					m_taskConstraintsID, m_taskParametersID, m_taskScheduleID, endpointIds, m_state);
		} else {
			// On insert, the creation time is always replaced with the current clock, whatever was
			// set before.
			m_creationTimestamp=System.currentTimeMillis();
			if (m_UUID.equalsIgnoreCase("")) {
				// It is a new task, allocate uuid
				m_UUID = Sequence.nextvalStr("taskid");
			}

			// The schedule is stored under the task's own UUID and forced onto its insert path.
			// This is why the UUID must be allocated before this step.
			if(m_taskSchedule != null) {
				m_taskScheduleID = m_UUID;
				m_taskSchedule.setScheduleID(m_UUID);
				m_taskSchedule.setName(m_name);
				m_taskSchedule.set_exists_indb(false);

				m_taskSchedule.persist();
			}

			if(m_taskParameters != null) {
				// Parameters are keyed by the task UUID in the same way, and both flags are
				// cleared so their persist() does not skip the write.
				m_taskParametersID = m_UUID;
				m_taskParameters.setUUID(m_UUID);
				m_taskParameters.setName(m_name);

				((TaskParameters)m_taskParameters).m_exists_indb = false;

				m_taskParameters.set_exists_indb(false);
				m_taskParameters.set_insync_withdb(false);

				m_taskParameters.persist();
			}

			// For a constrained task that has constraints, only the constraints id is set to the
			// task UUID; the constraints themselves are not persisted here.
			if (this instanceof ConstrainedTask) {
				ConstrainedTask constrainedTask = (ConstrainedTask)this;
				if (constrainedTask.getTaskConstraints()!=null) {
					m_taskConstraintsID = m_UUID;
				}
			}

			// The manager returns the UUID to use from now on, which replaces m_UUID.
			m_UUID = m_Task_DBManager.persistMultiTask(m_UUID, m_name, m_type, m_description, m_creator, m_creationTimestamp,
					m_taskConstraintsID, m_taskParametersID, m_taskScheduleID, endpointIds, m_state);

			m_exists_indb = true;
			
			// The task is registered with TaskFactory only on the insert path, not on updates.
			TaskFactory.instance();
			TaskFactory.cacheReference(this);
		}

		m_insync_withdb = true;
	}

	/**
	 * Marks the row RECORDED through an update rather than removing it. Afterwards m_exists_indb
	 * is false, so a later persist() would take the insert path with the same UUID.
	 */
	public void delete() throws DBDeleteException {
		m_state = RECORDED;
		try {
		// Stored endpoint ids are read when none are held, so the update keeps the existing
		// endpoint mapping.
		if (endpointIds.length == 0) endpointIds = m_Task_DBManager.readEndpointIDs(m_UUID);
		m_Task_DBManager.updateMultiTask(m_UUID, m_name, m_type, m_description, m_creator, m_creationTimestamp,
			m_taskConstraintsID, m_taskParametersID, m_taskScheduleID, endpointIds, m_state);
		} catch(DBPersistException e){ throw new DBDeleteException(e.getMessage()); }
		catch(DBSyncException e){ throw new DBDeleteException(e.getMessage()); }

		m_exists_indb = false;
		m_insync_withdb = false;
		TaskFactory.instance();
		TaskFactory.removeReference(this);
	}
	
	public static void deleteOldTasks(long timeStamp) throws DBDeleteException {
	}
	
	/**
	 * Column 1 (UUID) and column 3 (type) choose the concrete class through TaskFactory;
	 * abstractversion selects the abstract factory method. load() then fills all fields from the
	 * same row.
	 */
	static Enumeration getTasks(boolean abstractversion) throws DBSyncException, DBNoSuchElementException {
		Vector task_vect = new Vector();
		ResultSet rset = null;

		try{
			rset = Task_DBManager.instance().readAllTasks();

			while(rset.next()) {
				String UUID = rset.getString(1);
				String type = rset.getString(3);

				Task task = null;
				if(abstractversion)
					task = TaskFactory.createAbstractTaskNoSync(UUID, type);
				else
					task = TaskFactory.createTaskNoSync(UUID, type);

				task.load(rset);

				// The flags are set again after load(), so the returned tasks count as persisted
				// and unmodified.
				task.set_exists_indb(true);
				task.set_insync_withdb(true);

				task_vect.addElement(task);
			}
		} catch(SQLException sqlee) {
			throw new DBSyncException(sqlee.getMessage());
		} finally {
			try{
				if(rset != null) rset.close();
			} catch(SQLException sqle) {
				throw new DBSyncException(sqle.getMessage());
			}
		}
		return task_vect.elements();
    }	

	/**
	 * Same as getTasks(boolean), but limited by the manager to rows of the given type.
	 */
	static Enumeration getTasks(boolean abstractversion, String taskType) throws DBSyncException, DBNoSuchElementException {
		Vector task_vect = new Vector();
		ResultSet rset = null;

		try{
			rset = Task_DBManager.instance().readAllTasksOfType(taskType);

			while(rset.next()) {
				String UUID = rset.getString(1);
				String type = rset.getString(3);

				Task task = null;
				if(abstractversion)
					task = TaskFactory.createAbstractTaskNoSync(UUID, type);
				else
					task = TaskFactory.createTaskNoSync(UUID, type);

				task.load(rset);

				task.set_exists_indb(true);
				task.set_insync_withdb(true);

				task_vect.addElement(task);
			}
		} catch(SQLException sqlee) {
			throw new DBSyncException(sqlee.getMessage());
		} finally {
			try{
				if(rset != null) rset.close();
			} catch(SQLException sqle) {
				throw new DBSyncException(sqle.getMessage());
			}
		}
		return task_vect.elements();
    }	

	/**
	 * Same as getTasks(boolean), but limited to tasks on the given endpoint; a null endpoint
	 * throws NullPointerException before any query.
	 */
	static Enumeration getTasks(boolean abstractversion, EndPoint endpoint) throws DBSyncException, DBNoSuchElementException {
		Vector task_vect = new Vector();
		ResultSet rset = null;

		try{
			rset = Task_DBManager.instance().readAllTasksOnEndPoint(endpoint.getUUID());

			while(rset.next()) {
				String UUID = rset.getString(1);
				String type = rset.getString(3);

				Task task = null;
				if(abstractversion)
					task = TaskFactory.createAbstractTaskNoSync(UUID, type);
				else
					task = TaskFactory.createTaskNoSync(UUID, type);

				task.load(rset);

				task.set_exists_indb(true);
				task.set_insync_withdb(true);

				task_vect.addElement(task);
			}
		} catch(SQLException sqlee) {
			throw new DBSyncException(sqlee.getMessage());
		} finally {
			try{
				if(rset != null) rset.close();
			} catch(SQLException sqle) {
				throw new DBSyncException(sqle.getMessage());
			}
		}
		return task_vect.elements();
    }	

	/**
	 * Builds tasks through the setters, which clear the sync flag, then sets both flags back to
	 * true. Rows whose UUID is shorter than three characters are skipped: "12" is dropped, "120"
	 * is kept.
	 */
	protected static void processTaskResultSet(ResultSet rset, Vector task_vect, boolean abstractversion) throws SQLException, DBSyncException {
		while(rset.next()) {
					String UUID = rset.getString(1);
					String name = rset.getString(2);
					String type = rset.getString(3);
					String description = rset.getString(4);
					String creator = rset.getString(5);
					long creationTimestamp = rset.getLong(6);
					String taskConstraintsID = rset.getString(7);
					String taskParametersID = rset.getString(8);
					String taskScheduleID  = rset.getString(9);
					String endPointID = rset.getString(10);
					String state = rset.getString(11);

				    Task task = null;

				    if(abstractversion)
						task = TaskFactory.createAbstractTaskNoSync(UUID, type);
					else 
						task = TaskFactory.createTaskNoSync(UUID, type);

					task.setName((name==null?"":name));
					task.setDescription((description==null?"":description));
					task.setCreator((creator==null?"":creator));
					task.setCreationTimestamp(creationTimestamp);
					task.setTaskConstraintsID((taskConstraintsID==null?"":taskConstraintsID));
					task.setTaskParametersID((taskParametersID==null?"":taskParametersID));
					task.setTaskScheduleID((taskScheduleID==null?"":taskScheduleID));
					task.setEndPointID((endPointID==null?"":endPointID));
					task.setState((state==null?"":state));

					task.set_exists_indb(true);
					task.set_insync_withdb(true);

					if(UUID.length() >= 3)
						task_vect.addElement(task);
    	}
	}


	/**
	 * Reads columns in a fixed order: UUID, name, type, description, creator, timestamp,
	 * constraints id, parameters id, schedule id, endpoint id and state. Null strings become "".
	 * Cached m_endPoints and endpointIds are not reset.
	 */
	public void load(ResultSet rset) throws SQLException {
		String testStr;
		
		testStr = rset.getString(1);
		m_UUID = (testStr==null?"":testStr);
		
		testStr = rset.getString(2);
		m_name = (testStr==null?"":testStr);
		
		testStr = rset.getString(3);
		m_type = (testStr==null?"":testStr);
		
		testStr = rset.getString(4);
		m_description = (testStr==null?"":testStr);
		
		testStr = rset.getString(5);
		m_creator = (testStr==null?"":testStr);
		
		m_creationTimestamp = rset.getLong(6);
		
		testStr = rset.getString(7);
		m_taskConstraintsID = (testStr==null?"":testStr);
		
		testStr = rset.getString(8);
		m_taskParametersID = (testStr==null?"":testStr);
		
		testStr = rset.getString(9);
		m_taskScheduleID  = (testStr==null?"":testStr);
		
		testStr = rset.getString(10);
		m_endPointID = (testStr==null?"":testStr);
			
		testStr = rset.getString(11);
		m_state = (testStr==null?"":testStr);

		m_insync_withdb = true;
		m_exists_indb = true;
	}


	/**
	 * Unlike the three loops above, this uses processTaskResultSet, so short UUIDs are filtered
	 * out. SQL error messages are not passed on.
	 */
	static Enumeration getTasks(boolean abstractversion, EndPoint endPoint, String taskType) throws DBSyncException, DBNoSuchElementException {
		Vector task_vect = new Vector();
		ResultSet rset = null;

		try
		{
			rset = Task_DBManager.instance().readAllTasksOnEndPointOfType(endPoint.getUUID(),taskType);
			processTaskResultSet(rset, task_vect, abstractversion);
		}
		catch(SQLException e)
		{
			throw new DBSyncException();
	  }
	  finally
	  {
      try{
        if(rset!=null) rset.close();            
      }
      catch(SQLException e)
      {
        throw new DBSyncException();
      }
    }
    return task_vect.elements();
    }
	
	/**
	 * Returns abstract tasks in the given state, filtered by processTaskResultSet; SQL errors lose
	 * their message.
	 */
	public static Enumeration getAbstractTasksByState(String taskState) throws DBSyncException, DBNoSuchElementException {
	Vector task_vect = new Vector();
	ResultSet rset = null;

	try
	{
		rset = Task_DBManager.instance().readAllTasksOfState(taskState);
		processTaskResultSet(rset, task_vect, true);
	}
	catch(SQLException e)
	{
		throw new DBSyncException();
  }
  finally
  {
	  try{
		if(rset!=null) rset.close();            
	  }
	  catch(SQLException e)
	  {
		throw new DBSyncException();
	  }
	}
	return task_vect.elements();
	}
	
	/**
	 * Same as getAbstractTasksByState, narrowed by type as well.
	 */
	public static Enumeration getAbstractTasksByStateOfType(String taskState, String taskType) throws DBSyncException, DBNoSuchElementException {
	Vector task_vect = new Vector();
	ResultSet rset = null;

	try
	{
		rset = Task_DBManager.instance().readAllTasksOfStateOfType(taskState, taskType);
		processTaskResultSet(rset, task_vect, true);
	}
	catch(SQLException e)
	{
		throw new DBSyncException();
  }
  finally
  {
	  try{
		if(rset!=null) rset.close();            
	  }
	  catch(SQLException e)
	  {
		throw new DBSyncException();
	  }
	}
	return task_vect.elements();
	}

	/**
	 * Public wrappers: getTasks builds concrete task types through createTaskNoSync.
	 */
	public static Enumeration getTasks() throws DBSyncException, DBNoSuchElementException {
		return getTasks(false);
    }	

	public static Enumeration getTasks(String taskType) throws DBSyncException, DBNoSuchElementException {
		return getTasks(false, taskType);
    }	

	public static Enumeration getTasks(EndPoint endPoint) throws DBSyncException, DBNoSuchElementException {
		return getTasks(false, endPoint);
    }	

	public static Enumeration getTasks(EndPoint endPoint, String taskType) throws DBSyncException, DBNoSuchElementException {
		return getTasks(false, endPoint, taskType);
    }	

	/**
	 * Public wrappers: getAbstractTasks builds tasks through createAbstractTaskNoSync.
	 */
	public static Enumeration getAbstractTasks() throws DBSyncException, DBNoSuchElementException {
		return getTasks(true);
    }	

	public static Enumeration getAbstractTasks(String taskType) throws DBSyncException, DBNoSuchElementException {
		return getTasks(true, taskType);
    }	

	public static Enumeration getAbstractTasks(EndPoint endPoint) throws DBSyncException, DBNoSuchElementException {
		return getTasks(true, endPoint);
    }	

	public static Enumeration getAbstractTasks(EndPoint endPoint, String taskType) throws DBSyncException, DBNoSuchElementException {
		return getTasks(true, endPoint, taskType);
    }
	
	/**
	 * Prints each stored field to standard output, one per line.
	 */
	public void DBG_println() {
		System.out.println("[Task]");
		System.out.println(new StringBuffer().append("UUID: ").append(m_UUID).toString());
		System.out.println(new StringBuffer().append("name: ").append(m_name).toString());
		System.out.println(new StringBuffer().append("type: ").append(m_type).toString());
		System.out.println(new StringBuffer().append("description: ").append(m_description).toString());
		System.out.println(new StringBuffer().append("creator: ").append(m_creator).toString());
		System.out.println(new StringBuffer().append("creationTimestamp: ").append(m_creationTimestamp).toString());
		System.out.println(new StringBuffer().append("taskConstraintsID: ").append(m_taskConstraintsID).toString());
		System.out.println(new StringBuffer().append("taskParametersID: ").append(m_taskParametersID).toString());
		System.out.println(new StringBuffer().append("taskScheduleID: ").append(m_taskScheduleID).toString());
		System.out.println(new StringBuffer().append("endPointID: ").append(m_endPointID).toString());
		System.out.println(new StringBuffer().append("state: ").append(m_state).toString());
	}

    // ---------------------------------------------------------------------------------------- //
    // Methods related to running the task in the engine.
    // The methods for handling the running tasks.
    // ---------------------------------------------------------------------------------------- //
	public boolean start()
	{
    // The default start only logs and reports success.
    System.out.println(new StringBuffer().append("Starting task ").append(getName()).toString());
    return true;
	}
	public void stop(int reason)
	{
	// Logs the numeric reason passed in; no other state changes.
	System.out.println(new StringBuffer().append("Stopping task ").append(getName()).append(" reason-").append(reason).toString());
	}

	/**
	* Returns true [default] if the task is run concurrently with other
	* tasks. Otherwise returns false. You may want to override this
	* method if you have implemented task that should not be run with 
	* other tasks together.
	*/
	public boolean isConcurrent() {
		return true;
	}

	/**
	 * Returns the stored type string unchanged.
	 */
	public String getTaskTypeName() {
		return getType();
	}

    public static String[] getTaskIdsForEndpoint(String endPointID) throws DBSyncException {
		// Only the ids are returned; no task objects are built.
		return Task_DBManager.instance().readAllTaskIdsOnEndPoint(endPointID);
    }

     /**
      * Builds plain Task objects instead of factory types, and applies no UUID length filter. Each
      * row is loaded and marked in sync by load().
      */
     public static Vector getTasksOnEndpointOfType(String endpointID, String type) throws DBSyncException{
		Vector vec = new Vector();
		ResultSet rset = null;
		try{
			rset = Task_DBManager.instance().readAllTasksOnEndPointofType(endpointID,type);
			while (rset.next()) {
			Task task = new Task();
			task.load(rset);
			vec.addElement(task);
			}
		}catch(SQLException sqle) {
			throw new DBSyncException(sqle.getMessage());
		} finally {
			try{
				rset.close();
			} catch(SQLException sqle) {
				throw new DBSyncException(sqle.getMessage());
			}
		}
		return vec;
    }
	
    public void updateTaskMap() throws DBPersistException {
		// Writes only the endpoint id and state through the manager; the sync flags are left
		// unchanged.
		m_Task_DBManager.updateTaskMap(m_UUID, m_endPointID, m_state);
    }

    /**
     * Removes the task from the database by UUID and type, unlike delete(), which only sets the
     * state to RECORDED. It then drops the factory reference and clears both flags.
     */
    public void destroy() throws DBDeleteException{
			m_Task_DBManager.destroyTask(m_UUID, m_type);
	TaskFactory.removeReference(this);	
			m_exists_indb = false;
			m_insync_withdb = false;
	
    }
}
