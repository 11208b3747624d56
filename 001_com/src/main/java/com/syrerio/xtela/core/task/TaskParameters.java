package com.syrerio.xtela.core.task;

import com.syrerio.xtela.core.objectmodel.common.TaskParameters_DBManager;
import com.syrerio.xtela.core.objectmodel.crawler.CrawlerTaskParameters;
import com.syrerio.xtela.core.objectmodel.cswi.CSWITaskParameters;
import com.syrerio.xtela.core.objectmodel.eaa.EAATaskParameters;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;
import com.syrerio.xtela.core.objectmodel.stm.StmTaskParameters;
import com.syrerio.xtela.core.util.StringCompare;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Base class of task parameters objects
 */
public abstract class TaskParameters extends Parameters
	implements PersistentObject
{
	// description of attributes which have corresponding fields in database
	protected String m_UUID;         			// UUID of object
	protected String m_name;        			// name of object
	protected String m_type;    				// type of object (xml namespace)
	protected String m_description;  			// textual description of object
	protected String m_creator;       			// creator of object
	protected long m_creationTimestamp; 		// timestamp of object creation
    protected String m_state;                   // state that indicates the life cycle of an object

	// DB synchronization management
	private boolean m_insync_withdb;       	// true - object is in synch with DB
	public boolean m_exists_indb;         	// true - object exists at DB

	// TaskParameters DB manager is set in constructors
	private TaskParameters_DBManager m_TaskParameters_DBManager;

    // types of task parameters objects
    protected static String STMTASKPARAMETERS="STMTASKPARAMETERS";
    protected static String STMRTASKPARAMETERS="STMRTASKPARAMETERS";
    protected static String EAATASKPARAMETERS="EAATASKPARAMETERS";
    protected static String CRAWLERTASKPARAMETERS="CRAWLERTASKPARAMETERS";
    protected static String CSWITASKPARAMETERS="CSWITASKPARAMETERS";

    // task's life cycle states
    protected static String RECORDED="RECORDED";
    protected static String COMMITTED="COMMITTED";
    protected static String INITIAL="INITIAL";

    // UUIDs of predefined task parameters
    public static final String QOS_DATARETRIEVAL_TASKPARAMETERSID="1";
    public static final String WSI_DATARETRIEVAL_TASKPARAMETERSID="2";
    public static final String STI_DATARETRIEVAL_TASKPARAMETERSID="3";
    public static final String WSA_STAGETOPRODUCTION_TASKPARAMETERSID="4";

	//////////////////////////////////////////////////////////
	///////// Utility Methods
	////////

    /**
      * Dump content onto the System.out 
      */
    public void DBG_println() {
        System.out.println("[TaskParameters]");

        System.out.println("UUID: " + m_UUID);
        System.out.println("name: " + m_name);
        System.out.println("type: " + m_type);
        System.out.println("description: " + m_description);
        System.out.println("creator: " + m_creator);
        System.out.println("creationTimestamp: " + m_creationTimestamp);
        System.out.println("state: " + m_state);
     }

	/**
     * Construct an empty Task Parameters object, not yet existing on the database.
     * The TaskParameters_DBManager singleton is obtained here.
     */
	public TaskParameters()
	{
		super();
		m_UUID = "";
		m_name = "";
		m_type = "";
		m_description = "";
		m_creator = "";
		m_creationTimestamp = 0;
		m_state = "";
		m_insync_withdb = false;
		m_exists_indb = false;
		m_TaskParameters_DBManager =TaskParameters_DBManager.instance(); // get singleton
	}

   /**
     * Constructor with specified UUID, name, type, description and creator
     *
     * Construct a Task Parameters object in the initial state that
     * does not exist yet on the database.
     */
	public TaskParameters (String UUID, String name, String type, String description, String creator) {
		m_UUID = UUID;
		m_name = name;
		m_type = type;
		m_description = description;
		m_creator = creator;
		m_creationTimestamp = 0;
        m_state = INITIAL;
		m_insync_withdb = false;
		m_exists_indb = false;
		m_TaskParameters_DBManager=TaskParameters_DBManager.instance();
	}

  	public TaskParameters(String name, String type, String description, String creator, long creationTimestamp, String state)
	{
		super();
		m_UUID = "";
		m_name = name;
		m_type = type;
		m_description = description;
		m_creator = creator;
		m_creationTimestamp = 0;
		m_state = INITIAL;
		m_insync_withdb = false;
		m_exists_indb = false;
		m_TaskParameters_DBManager = TaskParameters_DBManager.instance();
	}

   /**
    * Constructor with specified UUID
    *
    * Construct a Task Parameters object flagged as existing on the database;
    * the other attributes are set to empty string until sync() is called.
    * This constructor is used for generating a TaskParameters object
    * from the factory.
    */
	public TaskParameters(String UUID)
	{
		super();
		m_UUID = UUID;
		m_name = "";
		m_type = "";
		m_description = "";
		m_creator = "";
		m_creationTimestamp = 0;
		m_state = "";
		m_insync_withdb = false;
		m_exists_indb = true;
		m_TaskParameters_DBManager = TaskParameters_DBManager.instance();
	}

	/////////////////////////////////////////////////////////////
	//// Methods that involve object attributes
	///////
	public String getUUID () { return m_UUID;}
	public void setUUID (String uuid) {m_UUID = uuid; m_insync_withdb = false;}

	public String getState() {return m_state;}
	public void setState(String state) {m_state = state; m_insync_withdb = false;}

	public String getName () { return m_name;}
	public void setName (String name) {m_name = name; m_insync_withdb = false;}

	public String getType () { return m_type;}
	public void setType (String type) {m_type = type; m_insync_withdb = false;}

	public String getDescription () {return m_description;}
	public void setDescription (String description) { m_description = description; m_insync_withdb = false;}

public String getCreator () { return m_creator;}
public void setCreator (String creator) { m_creator = creator; m_insync_withdb = false;}

public long getCreationTimestamp () { return m_creationTimestamp;}
public void setCreationTimestamp (long creationTimestamp) { m_creationTimestamp = creationTimestamp; m_insync_withdb = false;}


	//////////////////////////////////
	///// Methods used by DB Manager
	/////
	protected boolean get_exists_indb() {return m_exists_indb;}
	protected void set_exists_indb(boolean flag) {m_exists_indb = flag;}

	protected boolean get_insync_withdb() {return m_insync_withdb;}
	protected void set_insync_withdb(boolean flag) {m_insync_withdb = flag;}


	public int load (ResultSet rset) throws SQLException
	{
		String testString;
		int columnsLoaded = 0;

		columnsLoaded += 1;
		testString = rset.getString(columnsLoaded);
		m_UUID = (testString == null)?"":testString; 

		columnsLoaded += 1;
		testString = rset.getString(columnsLoaded);
		m_name = (testString == null)?"":testString; 

		columnsLoaded += 1;
		testString = rset.getString(columnsLoaded);
		m_type = (testString == null)?"":testString; 

		columnsLoaded += 1;
		testString = rset.getString(columnsLoaded);
		m_description = (testString == null)?"":testString; 

		columnsLoaded += 1;
		testString = rset.getString(columnsLoaded);
		m_creator = (testString == null)?"":testString; 

		columnsLoaded += 1;
		m_creationTimestamp = rset.getLong(columnsLoaded); 

		columnsLoaded += 1;
		testString = rset.getString(columnsLoaded);
		m_state = (testString == null)?"":testString; 
		

		// return number of successfully loaded columns
		return columnsLoaded;
	}

	/**
	 * This method is used to sync the whole set of attributes related to this object
	 * with the TaskParameter database persistent copy.
	 *
	 * In case of persistent copy is missing the metod generates a DBNoSuchElementException, otherwise
	 * the exceptions generated are DBSyncException
	 */
	public boolean sync() throws DBSyncException, DBNoSuchElementException
	{
		ResultSet rset = null;
		try
		{
			rset = m_TaskParameters_DBManager.readTaskParameters(m_UUID);
			if (rset.next())
			{
				m_UUID = rset.getString(1);
				if (m_UUID == null) m_UUID = "";
				m_name = rset.getString(2);
				if (m_name == null) m_name = "";
				m_type = rset.getString(3);
				if (m_type == null) m_type = "";
				m_description = rset.getString(4);
				if (m_description == null) m_description = "";
				m_creator = rset.getString(5);
				if (m_creator == null) m_creator = "";
				m_creationTimestamp = rset.getLong(6); 
				m_state = rset.getString(7);
				if (m_state == null) m_state = "";
			}
			else // missing object in DB
			{
		  		throw new DBNoSuchElementException();
	  		}
		}
		catch (SQLException e)
	   	{
    		throw new DBSyncException();
    	}
    	finally
	    {
    		try
	    	{
    			if (rset != null) rset.close();
    		} catch (SQLException e)
	    	{
    			throw new DBSyncException();
    		}
    	}
		m_exists_indb = true;
		m_insync_withdb = true;
		return(true);
	}

	/**
	 * Persist this object in the database, if this object is not already in synch with the DB
	 *
	 * A new TaskParameter entry in the database is created only if the object is flagged as not existing in DB,
	 * otherwise the existing entry is updated.
	 *
	 * Exceptions generated are DBPersistException
	 */
	public void persist() throws DBPersistException
	{
		if (m_insync_withdb) return;
        // A task parameters can be persisted only in its committed state
        m_state = COMMITTED;
        // Mark the time the task parameters has been persisted
        m_creationTimestamp = System.currentTimeMillis();
        
		if (m_exists_indb == true)
			m_TaskParameters_DBManager.updateTaskParameters(m_UUID,m_name,m_type,m_description,m_creator,m_creationTimestamp,m_state);
		else
		{
			m_UUID = m_TaskParameters_DBManager.persistTaskParameters(m_UUID,m_name,m_type,m_description,m_creator,m_creationTimestamp,m_state);
			m_exists_indb = true;
			TaskParametersFactory.instance();
			// Update object cache references
			TaskParametersFactory.cacheReference(this);
		}
		m_insync_withdb = true;
	}

	public void delete() throws DBDeleteException
	{
        // Delete an object is like to mark it as a removed item
        m_state = RECORDED;

        try{
            // Update state in DB for this object
		    m_TaskParameters_DBManager.updateTaskParameters(m_UUID,m_name,m_type,m_description,m_creator,m_creationTimestamp,m_state);
        }catch(DBPersistException e){
            DBDeleteException de = new DBDeleteException(e.getMessage());
            throw de;
        }
		// Update reference flags in memory
		m_exists_indb = false;
		m_insync_withdb = false;
		TaskParametersFactory.instance();
		// Update object cache references
		TaskParametersFactory.removeReference(this);
	}	

	/**
	 * Compare two TaskParameters objects including volatile fields.
     * @param TaskParametersObj the TaskParameters to match for equality
     *
     * @return true if all fields match
	 */
	public boolean equals(TaskParameters TaskParametersObj)
	{
		return equals(TaskParametersObj,false);
	}

    /**
     * Compare two TaskParameters objects ignoring or not volatile fields 
     * @param TaskParametersObj other TaskParameters object
     * @param ignoreVolatileFields It is true if volatile fields have to be ignored
     *
     * @return true if the compared fields match
     */
    public boolean equals(TaskParameters TaskParametersObj,boolean ignoreVolatileFields)
    {
        if (!ignoreVolatileFields)
        {
           if (StringCompare.equalsIgnoreCase(TaskParametersObj.m_UUID,m_UUID) == false    ||
               StringCompare.equalsIgnoreCase(TaskParametersObj.m_creator,m_creator) == false ||
               TaskParametersObj.m_creationTimestamp != m_creationTimestamp ||
               StringCompare.equalsIgnoreCase(TaskParametersObj.m_state,m_state) == false)
            return false;
        }
        if (StringCompare.equals(TaskParametersObj.m_name,m_name) == false ||
            StringCompare.equalsIgnoreCase(TaskParametersObj.m_type,m_type) == false ||
            StringCompare.equalsIgnoreCase(TaskParametersObj.m_description,m_description) == false)
            return false;
        else
            return true;
    }

 /**
     * Returns an enumeration of all the task parameters objects present 
     *
     * @return an enumeration of tasks parameters objects
     * @exception DBSyncException
     * @exception DBNoSuchElementException
     */
    public static Enumeration getTaskParameters()
        throws DBSyncException, DBNoSuchElementException
    {
        Vector taskParameters_vect = new Vector();
        TaskParameters taskParameters = null;

        for (Enumeration e = EAATaskParameters.getTaskParameters(); e.hasMoreElements();)
        {
            taskParameters = (TaskParameters)e.nextElement();
            // Skip temporary objects
            if (taskParameters.m_UUID.length()<3) continue;
            taskParameters_vect.addElement(taskParameters);
        }

        for (Enumeration e = CrawlerTaskParameters.getTaskParameters(); e.hasMoreElements();)
        {
            taskParameters = (TaskParameters)e.nextElement();
            // Skip temporary objects
            if (taskParameters.m_UUID.length()<3) continue;
            taskParameters_vect.addElement(taskParameters);
        }

        for (Enumeration e = StmTaskParameters.getTaskParameters(); e.hasMoreElements();)
        {
            taskParameters = (TaskParameters)e.nextElement();
            // Skip temporary objects
            if (taskParameters.m_UUID.length()<3) continue;
            taskParameters_vect.addElement(taskParameters);
        }

        for (Enumeration e = CSWITaskParameters.getTaskParameters(); e.hasMoreElements();)
        {
            taskParameters = (TaskParameters)e.nextElement();
            // Skip temporary objects
            if (taskParameters.m_UUID.length()<3) continue;
            taskParameters_vect.addElement(taskParameters);
        }

        return taskParameters_vect.elements();
    }
}
