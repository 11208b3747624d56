/*
 * Holds the timing limits for one kind of task constraints (service, render and round-trip time)
 * and keeps them in step with a database row, on top of the common fields handled by the
 * superclass. Two flags drive persistence: whether a row already exists and whether the in-memory
 * values match it. Setters clear the second flag, sync() loads a row by UUID and sets both, and
 * persist() inserts or updates only when out of step. Newly inserted and deleted objects are added
 * to or dropped from the shared cache in EAATaskConstraintsFactory, and a static reader builds
 * every stored entry in one pass.
 */
package com.syrerio.xtela.core.objectmodel.eaa;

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

public class EAATaskConstraints extends TaskConstraints
{

    /**
     * Prints the three limits and then the superclass fields, for debugging.
     */
    public void DBG_println()
    {
        System.out.println("[EAATaskConstraints]");
        System.out.println((new StringBuffer("serviceTimeConstraint: ")).append(m_serviceTimeConstraint).toString());
        System.out.println((new StringBuffer("renderTimeConstraint: ")).append(m_renderTimeConstraint).toString());
        System.out.println((new StringBuffer("roundTripTimeConstraint: ")).append(m_roundTripTimeConstraint).toString());
        super.DBG_println();
    }

    /**
     * Creates an object that has no row yet; every limit starts at -1 until set or loaded.
     */
    public EAATaskConstraints()
    {
        m_type = TaskConstraints.EAATASKCONSTRAINTS;
        m_serviceTimeConstraint = -1L;
        m_renderTimeConstraint = -1L;
        m_roundTripTimeConstraint = -1L;
        m_insync_withdb = false;
        m_exists_indb = false;
        m_EAATaskConstraints_DBManager = EAATaskConstraints_DBManager.instance();
    }

    /**
     * The int limits are widened to long. The object is treated as not yet stored, so the first
     * persist() inserts it under the given UUID.
     */
    public EAATaskConstraints(String UUID, int serviceTimeConstraint, int renderTimeConstraint, int roundTripTimeConstraint)
    {
        super(UUID);
        m_type = TaskConstraints.EAATASKCONSTRAINTS;
        m_serviceTimeConstraint = serviceTimeConstraint;
        m_renderTimeConstraint = renderTimeConstraint;
        m_roundTripTimeConstraint = roundTripTimeConstraint;
        m_insync_withdb = false;
        m_exists_indb = false;
        m_EAATaskConstraints_DBManager = EAATaskConstraints_DBManager.instance();
    }

    /**
     * The empty UUID is passed on so that persistEAATaskConstraints draws a new id from its
     * sequence on first persist.
     */
    public EAATaskConstraints(int serviceTimeConstraint, int renderTimeConstraint, int roundTripTimeConstraint)
    {
        super("");
        m_type = TaskConstraints.EAATASKCONSTRAINTS;
        m_serviceTimeConstraint = serviceTimeConstraint;
        m_renderTimeConstraint = renderTimeConstraint;
        m_roundTripTimeConstraint = roundTripTimeConstraint;
        m_insync_withdb = false;
        m_exists_indb = false;
        m_EAATaskConstraints_DBManager = EAATaskConstraints_DBManager.instance();
    }

    /**
     * Used by the factory for a row that already exists: exists_indb is true, so persist() updates
     * rather than inserts, but the limits stay at -1 until sync() loads them.
     */
    public EAATaskConstraints(String UUID)
    {
        super(UUID);
        m_type = TaskConstraints.EAATASKCONSTRAINTS;
        m_serviceTimeConstraint = -1L;
        m_renderTimeConstraint = -1L;
        m_roundTripTimeConstraint = -1L;
        m_insync_withdb = false;
        m_exists_indb = true;
        m_EAATaskConstraints_DBManager = EAATaskConstraints_DBManager.instance();
    }

    public boolean equals(EAATaskConstraints inTaskConstraints)
    {
        return equals(inTaskConstraints, false);
    }

    /**
     * True only when the superclass check passes (with the same ignoreUniqueFields choice) and all
     * three limits match exactly.
     */
    public boolean equals(EAATaskConstraints inTaskConstraints, boolean ignoreUniqueFields)
    {
        if(super.equals(inTaskConstraints, ignoreUniqueFields) && inTaskConstraints.m_serviceTimeConstraint == m_serviceTimeConstraint && inTaskConstraints.m_renderTimeConstraint == m_renderTimeConstraint && inTaskConstraints.m_roundTripTimeConstraint == m_roundTripTimeConstraint)
            return true;
        else
            return false;
    }

    public String getUUID()
    {
        return m_UUID;
    }

    public long getServiceTimeConstraint()
    {
        return m_serviceTimeConstraint;
    }

    /**
     * Each setter clears the in-sync flag so that the next persist() writes the change.
     */
    public void setServiceTimeConstraint(long serviceTimeConstraint)
    {
        m_serviceTimeConstraint = serviceTimeConstraint;
        m_insync_withdb = false;
    }

    public long getRenderTimeConstraint()
    {
        return m_renderTimeConstraint;
    }

    public void setRenderTimeConstraint(long renderTimeConstraint)
    {
        m_renderTimeConstraint = renderTimeConstraint;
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

    /**
     * Refreshes the superclass fields first, then reads this UUID's row and copies columns 1 to 4
     * (UUID and the three limits). An empty result throws DBNoSuchElementException. Both flags are
     * set only once the read succeeds, so a failed sync leaves them as they were.
     */
    public boolean sync()
        throws DBSyncException, DBNoSuchElementException
    {
        super.sync();
        ResultSet rset = null;
        try
        {
            rset = m_EAATaskConstraints_DBManager.readEAATaskConstraints(m_UUID);
            if(!rset.next())
                throw new DBNoSuchElementException();
            m_UUID = rset.getString(1);
            m_serviceTimeConstraint = rset.getLong(2);
            m_renderTimeConstraint = rset.getLong(3);
            m_roundTripTimeConstraint = rset.getLong(4);
        }
        catch(SQLException e)
        {
            // SQL errors reach the caller as DBSyncException; the result set is still closed in
            // the finally block.
            throw new DBSyncException();
        }
        finally
        {
            try
            {
                if(rset != null)
                    rset.close();
            }
            catch(SQLException e)
            {
                throw new DBSyncException();
            }
        }
        m_exists_indb = true;
        m_insync_withdb = true;
        return true;
    }

    /**
     * Saves the superclass fields first, then returns early if nothing has changed since the last
     * sync or persist.
     */
    public void persist()
        throws DBPersistException
    {
        super.persist();
        if(m_insync_withdb)
            return;
        if(m_exists_indb)
        {
            m_EAATaskConstraints_DBManager.updateEAATaskConstraints(m_UUID, m_serviceTimeConstraint, m_renderTimeConstraint, m_roundTripTimeConstraint);
        } else
        {
            // An insert may assign a new UUID, so m_UUID is replaced before caching;
            // cacheReference keys the entry by getUUID(), and caching earlier would file it under
            // the old value.
            m_UUID = m_EAATaskConstraints_DBManager.persistEAATaskConstraints(m_UUID, m_serviceTimeConstraint, m_renderTimeConstraint, m_roundTripTimeConstraint);
            m_exists_indb = true;
            EAATaskConstraintsFactory.instance();
            EAATaskConstraintsFactory.cacheReference(this);
        }
        m_insync_withdb = true;
    }

    public void delete()
        throws DBDeleteException
    {
        // After the superclass delete, both flags are cleared so that a later persist() inserts
        // again, and the object is dropped from the factory cache.
        super.delete();
        m_exists_indb = false;
        m_insync_withdb = false;
        EAATaskConstraintsFactory.instance();
        EAATaskConstraintsFactory.removeReference(this);
    }

    /**
     * Reads every stored entry in one query and builds one object per row. Columns 1 to 7 are the
     * common fields and columns 8 to 10 are the limits. Null text columns become "". The cast
     * needs the factory to return this class for the row's type.
     */
    public static Enumeration getTaskConstraints()
        throws DBSyncException, DBNoSuchElementException
    {
        Vector taskConstraints_vect = new Vector();
        ResultSet rset = null;
        try
        {
            rset = EAATaskConstraints_DBManager.instance().readAllTaskConstraints();
            while(rset.next()) 
            {
                String UUID = rset.getString(1);
                String name = rset.getString(2);
                String type = rset.getString(3);
                String description = rset.getString(4);
                String creator = rset.getString(5);
                long creationTimestamp = rset.getLong(6);
                String state = rset.getString(7);
                int serviceTimeConstraint = rset.getInt(8);
                int renderTimeConstraint = rset.getInt(9);
                int roundTripTimeConstraint = rset.getInt(10);
                EAATaskConstraints taskConstraints = (EAATaskConstraints)TaskConstraintsFactory.createTaskConstraintsNoSync(UUID, type);
                taskConstraints.setName(name == null ? "" : name);
                taskConstraints.setDescription(description == null ? "" : description);
                taskConstraints.setCreator(creator == null ? "" : creator);
                taskConstraints.setCreationTimestamp(creationTimestamp);
                taskConstraints.setState(state == null ? "" : state);
                taskConstraints.setServiceTimeConstraint(serviceTimeConstraint);
                taskConstraints.setRenderTimeConstraint(renderTimeConstraint);
                taskConstraints.setRoundTripTimeConstraint(roundTripTimeConstraint);
                // The flags are set after the setters, because each setter clears the in-sync
                // flag; in the other order the objects would look changed and persist() would
                // write them back.
                taskConstraints.set_exists_indb(true);
                taskConstraints.set_insync_withdb(true);
                taskConstraints_vect.addElement(taskConstraints);
            }
        }
        catch(SQLException e)
        {
            throw new DBSyncException();
        }
        finally
        {
            try
            {
                if(rset != null)
                    rset.close();
            }
            catch(SQLException e)
            {
                throw new DBSyncException();
            }
        }
        return taskConstraints_vect.elements();
    }

    /**
     * Database access object, either local or a remote proxy, taken from
     * EAATaskConstraints_DBManager.instance().
     */
    private EAATaskConstraints_DBManager m_EAATaskConstraints_DBManager;
    private boolean m_exists_indb;
    private boolean m_insync_withdb;
    private long m_roundTripTimeConstraint;
    private long m_renderTimeConstraint;
    /**
     * Limits are -1 until set or loaded.
     */
    private long m_serviceTimeConstraint;
}
