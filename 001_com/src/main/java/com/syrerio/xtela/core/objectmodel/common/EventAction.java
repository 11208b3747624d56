package com.syrerio.xtela.core.objectmodel.common;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class EventAction implements PersistentObject
{
	/** The event id associated with this event_action. */
	private String m_event_ID = "";
	/** The event priority. The priority is a plain integer
		value. */
	private int m_event_priority;
	/** The action ID. */
	private int m_action_ID;

	/** "Insync_With_Database" flag. Whether this object's data is in sync with
	    the database. Commits/refreshes are done lazily.  */
	private boolean m_insync_withdb;

	/** Whether this object's data actually exists in the database. */
	private boolean m_exists_indb;

	/** The DB manager for this persistent class.  */
	private Event_DBManager m_Event_DBManager;

	public void DBG_println()
	{
		System.out.println("[EventAction]");
		System.out.println("event_ID: " + m_event_ID);
		System.out.println("event_priority: " + m_event_priority);
		System.out.println("action_ID: " + m_action_ID);
	}

	/*
	 * Constructors
	 */

	public EventAction()
		{
			m_insync_withdb = false;
			m_exists_indb = false;

			/* Get an instance of the DB manager */
			m_Event_DBManager = Event_DBManager.instance();
		}
	
	public EventAction(String event_ID, int event_priority, int action_ID)
		{
			/* Assign the attributes */
			m_event_ID = event_ID;
			m_event_priority = event_priority;
			m_action_ID = action_ID;
			
			m_insync_withdb = false;
			m_exists_indb = false;

			/* Get an instance of the DB manager */
			m_Event_DBManager = Event_DBManager.instance();
		}

	/*
	 * Public instance methods
	 */

	/*
	 * Equivalent to equals(inEventAction, false).
	 */
	public boolean equals(EventAction inEventAction)
	{
		return(this.equals(inEventAction, false));
	}

	public boolean equals(EventAction inEventAction,
						  boolean ignoreVolatileFields)
	{
		/* Compare the Event ID and Action ID. */
		if(!ignoreVolatileFields &&
		   ((m_event_ID == null ? inEventAction.m_event_ID != null
								: !m_event_ID.equals(inEventAction.m_event_ID)) ||
		    m_action_ID != inEventAction.m_action_ID))
			return false;

		/* Compare the priority. */
		if(inEventAction.m_event_priority != m_event_priority)
			return false;

		return true;
	} /* equals */


	public String getEvent_ID()
		{
			return m_event_ID;
		}
	
	public void setEvent_ID(String eventID)
		{
			m_event_ID = eventID;
			m_insync_withdb = false;	// Mark this as dirty.
		}
	
	public int getEvent_priority()
		{
			return m_event_priority;
		}
	
	public void setEvent_priority(int priority)
		{
			m_event_priority = priority;
			m_insync_withdb = false;	// Mark this as dirty.
		}

	public int getAction_ID()
		{
			return m_action_ID;
		}
	
	public void setAction_ID(int actionID)
		{
			m_action_ID = actionID;
			m_insync_withdb = false;	// Mark this as dirty.
		}

	/*
	 * Package-private instance methods
	 */

	boolean get_exists_indb()
		{
			return m_exists_indb;
		}

	void set_exists_indb(boolean flag)
		{
			m_exists_indb = flag;
		}

	boolean get_insync_withdb()
		{
			return m_insync_withdb;
		}

	void set_insync_withdb(boolean flag)
		{
			m_insync_withdb = flag;
		}

	/*
	 * Implementation of the PersistentObject interface
	 */

	public boolean sync()
		throws DBSyncException, DBNoSuchElementException
		{
			ResultSet rset = null;
			
			try
			{
				/*
				 * Read the record from the database, populating this
				 * object's fields.
				 */
				rset = m_Event_DBManager.readEventAction(m_event_ID,
														 m_event_priority,
														 m_action_ID);
				if(!rset.next()) throw new DBNoSuchElementException();				
				m_event_ID = rset.getString(1);
				m_event_priority = rset.getInt(2);
				m_action_ID = rset.getInt(3);
				
			}
			catch(SQLException e)
			{
				throw new DBSyncException();
			}
			finally
			{
				try
				{
					if(rset != null) rset.close();
				}
				catch(SQLException e)
				{
					throw new DBSyncException();
				}					 
			}

			// Update the sync flags
			m_exists_indb = true;
			m_insync_withdb = true;  
			
			return true;
		} /* sync */
	
	
	public void persist()
		throws DBPersistException
		{
			if(m_insync_withdb) return;
			
			if(m_exists_indb)
			{
				// Update the database. 
				m_Event_DBManager.updateEventAction(m_event_ID, m_event_priority, m_action_ID);
			}
			else
			{
				try
				{
					// Insert the corresponding data in the db.				
					m_Event_DBManager.persistEventAction(m_event_ID, m_event_priority, m_action_ID);
				}
				catch(DBSyncException e)
				{
					throw new DBPersistException();
				}
				catch(DBNoSuchElementException e)
				{
					throw new DBPersistException();
				}
				m_exists_indb = true;
			}
			// Update the sync flags
			m_insync_withdb = true; 
		} /* persist */
	
	
	public void delete()
		throws DBDeleteException
		{ 
			/* Delete this persistent object's record */
			m_Event_DBManager.deleteEventAction(m_event_ID, m_event_priority, m_action_ID);
			
			/* Update the sync flags. */
			m_exists_indb = false;
			m_insync_withdb = false;
			
		} /* delete */

} /* class EventAction */
