/*
 * Holds one task-constraints entity, a service-time limit and a round-trip-time limit, and keeps
 * it in step with a database row through the shared StmTaskConstraints_DBManager. Two flags drive
 * the database work: m_exists_indb makes persist choose between update and insert, and
 * m_insync_withdb lets persist skip the write when nothing changed. The setters clear
 * m_insync_withdb, and sync or persist set it again. Each of sync, persist and delete calls the
 * superclass version first and then handles this class's own columns. The object is added to the
 * StmTaskConstraintsFactory cache when it is first inserted and removed from it on delete.
 */
package com.syrerio.xtela.core.objectmodel.stm;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.task.TaskConstraints;
import com.syrerio.xtela.core.task.TaskConstraintsFactory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

public class StmTaskConstraints extends TaskConstraints
{
    /**
     * Child constraints, loaded lazily by getTransConstraints; persist writes each element under
     * this object's UUID.
     */
    private Vector m_transConstraints;

	// Entity attributes
	private long m_serviceTimeConstraint;
	private long m_roundTripTimeConstraint;

	// Internal attribute to track changes done to cached object
	private boolean m_insync_withdb;
	private boolean m_exists_indb;
	
	// DBManager associated with this entity
	private StmTaskConstraints_DBManager m_StmTaskConstraints_DBManager;

	public void DBG_println()
	{
		System.out.println("[StmTaskConstraints]");
		System.out.println("UUID: "+m_UUID);
		System.out.println("serviceTimeConstraint: "+m_serviceTimeConstraint);
		System.out.println("roundTripTimeConstraint: "+m_roundTripTimeConstraint);
	}

	public StmTaskConstraints()
	{
        m_type = STMTASKCONSTRAINTS;
		// -1 marks a limit that has not been set or read yet.
		m_serviceTimeConstraint = -1;
		m_roundTripTimeConstraint = -1;

		m_insync_withdb = false;
		m_exists_indb = false;

		m_StmTaskConstraints_DBManager = StmTaskConstraints_DBManager.instance();
	}

	public StmTaskConstraints(String UUID, long serviceTimeConstraint, long roundTripTimeConstraint)
	{
		m_type = STMTASKCONSTRAINTS;
		m_UUID = UUID;
		m_serviceTimeConstraint = serviceTimeConstraint;
		m_roundTripTimeConstraint = roundTripTimeConstraint;
		
		m_insync_withdb = false;
		m_exists_indb = false;

		m_StmTaskConstraints_DBManager = StmTaskConstraints_DBManager.instance();
	}

	public StmTaskConstraints(long serviceTimeConstraint, long roundTripTimeConstraint)
	{
	    m_type = STMTASKCONSTRAINTS;
		// An empty UUID is passed to persistStmTaskConstraints on the first insert, and the UUID
		// it returns is kept.
		m_UUID = "";
		m_serviceTimeConstraint = serviceTimeConstraint;
		m_roundTripTimeConstraint = roundTripTimeConstraint;

		m_insync_withdb = false;
		m_exists_indb = false;

		m_StmTaskConstraints_DBManager = StmTaskConstraints_DBManager.instance();
	}

	public StmTaskConstraints(String UUID)
	{
		super(UUID);
		m_type = STMTASKCONSTRAINTS;
		m_UUID = UUID;
		m_serviceTimeConstraint = -1;
		m_roundTripTimeConstraint = -1;
		
		m_insync_withdb = false;
		// This constructor assumes the row already exists, so a persist before any sync updates
		// the row rather than inserting it; the factory follows it with sync.
		m_exists_indb = true;

		m_StmTaskConstraints_DBManager = StmTaskConstraints_DBManager.instance();
	}

	public String getUUID()
	{
		return m_UUID;
	}

	public long getServiceTimeConstraint()
	{
		return m_serviceTimeConstraint;
	}

	public void setServiceTimeConstraint(long serviceTimeConstraint)
	{
		m_serviceTimeConstraint = serviceTimeConstraint;

		// Clearing the flag makes the next persist write this value.
		m_insync_withdb = false;
	}

	public long getRoundTripTimeConstraint()
	{
		return m_roundTripTimeConstraint;
	}

	public void setRoundTripTimeConstraint(long roundTripTimeConstraint)
	{
		m_roundTripTimeConstraint = roundTripTimeConstraint;

		m_insync_withdb = false;
	}

	protected boolean get_exists_indb()
	{
		return m_exists_indb;
	}

	protected void set_exists_indb(boolean flag)
	{
		m_exists_indb = flag;
	}

	protected boolean get_insync_withdb()
	{
		return m_insync_withdb;
	}	

	protected void set_insync_withdb(boolean flag)
	{
		m_insync_withdb = flag;
	}

    public void setTransConstraints(Vector transConstraints) {
        m_transConstraints = transConstraints;
        // Marking the object out of sync lets persist reach the loop that writes the new children.
        m_insync_withdb = false;
    }
	    
    public Vector getTransConstraints() {
        // Without a UUID there is no key to read children by, so null is returned.
        if (m_UUID == null) {
            System.out.println("StmTaskConstraints does not have a UUID yet");
            return null;
        }
        // Loads only once; if the read fails the field stays null, so the next call tries again.
        if (m_transConstraints == null) {
            try {
                m_transConstraints = StmTransConstraints.readByConstraintID(m_UUID);
            }
            catch (DBSyncException e) {
                System.out.println("Could not read TransConstraints"+e.getMessage());
            }
        }
        return m_transConstraints;
    }
	    
	public boolean sync() throws DBSyncException, DBNoSuchElementException
	{
	    super.sync();
		ResultSet rset=null;

		try {
			rset = m_StmTaskConstraints_DBManager.readStmTaskConstraints(m_UUID);

			// Only the first row is used; when there is none, DBNoSuchElementException leaves both
			// flags unchanged.
			if(rset.next())
			{
				m_UUID = rset.getString(1);
				m_serviceTimeConstraint = rset.getLong(2);
				m_roundTripTimeConstraint = rset.getLong(3);
			}
			else
				throw new DBNoSuchElementException();

		} catch(SQLException e) {
			// Any SQL error is reported as DBSyncException.
			throw new DBSyncException();
		}
		finally {
			try {
				// The result set is closed in finally; a failure to close throws DBSyncException,
				// which replaces any exception already in flight.
				if(rset != null) rset.close();
			} catch(SQLException e) {
				throw new DBSyncException();
			}
		}

		m_exists_indb = true;
		m_insync_withdb = true;

		return true;
	}
    
	public void persist() throws DBPersistException
	{
	    super.persist();
		// Returning here also skips the children, so they are written only when this object itself
		// is out of sync.
		if(m_insync_withdb)
			return;
		
		// Update the existing row or insert a new one
		if(m_exists_indb)
			m_StmTaskConstraints_DBManager.updateStmTaskConstraints(m_UUID, m_serviceTimeConstraint, m_roundTripTimeConstraint);
		else {
			// The insert returns the UUID to keep, which must be set before the object is cached
			// and before the children are stamped.
			m_UUID = m_StmTaskConstraints_DBManager.persistStmTaskConstraints(m_UUID, m_serviceTimeConstraint, m_roundTripTimeConstraint);
			m_exists_indb = true;

			// Cache the object, because it was persisted for the first time
			StmTaskConstraintsFactory.instance();
			// The cache is keyed by UUID, so this must come after the UUID is assigned above.
			StmTaskConstraintsFactory.cacheReference(this);
		}

		// Persist the trans constraints that belong to this entity
		if(m_transConstraints!=null) {
    		for(int j=0;j<m_transConstraints.size();j++) {
    		    StmTransConstraints constraint = (StmTransConstraints) m_transConstraints.elementAt(j);
    		    // Each child gets the parent's UUID before its own persist, so children of a newly
    		    // inserted parent point at the new row.
    		    constraint.setStmTaskConstrId(m_UUID);
    		    constraint.persist();
    		}
	    }

		// Flag the changes
		m_insync_withdb = true;
	}

	public void delete() throws DBDeleteException
	{
	    super.delete();
		m_StmTaskConstraints_DBManager.deleteStmTaskConstraints(m_UUID);
		// With both flags false, a later persist inserts the row again.
		m_exists_indb = false;
		m_insync_withdb = false;
	
		// Remove cache reference
		StmTaskConstraintsFactory.instance();
		// The cache entry is found by the current UUID.
		StmTaskConstraintsFactory.removeReference(this);
	}

	public boolean equals(StmTaskConstraints inTaskConstraints)
	{
	    return equals(inTaskConstraints,false);
	}
	
	public boolean equals(StmTaskConstraints StmTaskConstraintsObj, boolean ignoreUniqueFields)
	{
	    
        // Base fields are compared by the superclass, which applies ignoreUniqueFields; both
        // limits must also match exactly.
        if( super.equals(StmTaskConstraintsObj,ignoreUniqueFields) &&
			StmTaskConstraintsObj.m_serviceTimeConstraint == m_serviceTimeConstraint &&
			StmTaskConstraintsObj.m_roundTripTimeConstraint == m_roundTripTimeConstraint 
		   )	
			return true;
		else
			return false;
	}
	
    /** Reads all Stm task constraints from the database.
      *
      * @return Enumeration of StmTaskConstraints
      */
    public static Enumeration getTaskConstraints()
    throws DBSyncException, DBNoSuchElementException
    {
		Vector taskConstraints_vect = new Vector();
		ResultSet rset=null;
			
		try {

			rset = StmTaskConstraints_DBManager.instance().readAllTaskConstraints();
		
			while(rset.next())
			{
				String val=null;
				// Null string columns become "", so the setters below never receive null.
				String UUID = ((val=rset.getString(1)) == null) ? "" : val;
				String name = ((val=rset.getString(2)) == null) ? "" : val;
				String type = ((val=rset.getString(3)) == null) ? "" : val;
				String description = ((val=rset.getString(4)) == null) ? "" : val;
				String creator = ((val=rset.getString(5)) == null) ? "" : val;
				long creationTimestamp = rset.getLong(6);
				String state = ((val=rset.getString(7)) == null) ? "" : val;
				long serviceTimeConstraint = rset.getLong(8);
				long roundTripTimeConstraint = rset.getLong(9);
				
				// The factory picks the class from the type column; the cast requires that type to
				// produce a StmTaskConstraints.
				StmTaskConstraints taskConstraints =
				    (StmTaskConstraints)TaskConstraintsFactory.createTaskConstraintsNoSync(UUID,type);
				
				taskConstraints.setName(name);
				taskConstraints.setDescription(description);
				taskConstraints.setCreator(creator);
				taskConstraints.setCreationTimestamp(creationTimestamp);
				taskConstraints.setState(state);
				taskConstraints.setServiceTimeConstraint(serviceTimeConstraint);
				taskConstraints.setRoundTripTimeConstraint(roundTripTimeConstraint);
				// The flags are set after the setters because each setter clears m_insync_withdb,
				// and rows just read must count as in sync.
				taskConstraints.set_exists_indb(true);
				taskConstraints.set_insync_withdb(true);

				taskConstraints_vect.addElement(taskConstraints);
			}
		} catch(SQLException e) {
			throw new DBSyncException();
		}
		finally {
			try {
				if(rset != null) rset.close();
			} catch(SQLException e) {
				throw new DBSyncException();
			}
		}

		// With no rows, the result is an empty enumeration.
		return taskConstraints_vect.elements();
	}
	
}
