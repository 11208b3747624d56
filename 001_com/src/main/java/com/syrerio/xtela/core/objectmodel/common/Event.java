package com.syrerio.xtela.core.objectmodel.common;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;
import com.syrerio.xtela.core.objectmodel.resources.EndPoint;
import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.StringCompare;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

//! @memo The events class.
/*!
  An Event represents one particular event.
*/
public class Event implements PersistentObject
{
	/** The event id. This is a unique identifier associated with this event. */
	private String m_event_ID = "";

	/** Event detailed description (summary). */
	private String m_event_descr = "";
	
	private static int MAX_PRECISION=1024;	// maximum stored length of the event source and annotation
	
	/** "Insync_With_Database" flag. Whether this object's data is in sync with
	    the database. Commits/refreshes are done lazily.  */
	private boolean m_insync_withdb;

	/** Whether this object's data actually exists in the database. */
	private boolean m_exists_indb;

	/** The DB manager for this persistent class.  */
	private Event_DBManager m_Event_DBManager;
	/** The facility number of the event, decoded from the event id.  */
	private int m_facilityID;

	public void DBG_println()
	{
		System.out.println("[Event]");
		System.out.println("event_ID: " + m_event_ID);
		System.out.println("event_descr: " + m_event_descr);
	}

	/*
	 * Constructors
	 */

	public Event()
		{
			m_insync_withdb = false;
			m_exists_indb = false;

			/* Get an instance of the DB manager */
			m_Event_DBManager = Event_DBManager.instance();
		}
	
	public Event(String event_ID, String event_descr)
		{
			/* Assign the attributes */
			m_event_ID = event_ID;
			m_event_descr = event_descr;
			m_insync_withdb = false;
			m_exists_indb = false;
			
			/* Get an instance of the DB manager */
			m_Event_DBManager = Event_DBManager.instance();
		}
	
	public Event(String event_ID)
		{
			m_event_ID = event_ID;
			m_event_descr ="";
			m_insync_withdb = false;
			m_exists_indb = true;
			
			/* Get an instance of the DB manager */
			m_Event_DBManager = Event_DBManager.instance();
		}
	
	
	/*
	 * Public instance methods
	 */

	/*
	 * Equivalent to equals(inEvent, false).
	 */
	public boolean equals(Event inEvent)
	{
		return(this.equals(inEvent, false));
	}

	public boolean equals(Event inEvent, boolean ignoreVolatileFields)
	{
		/* Compare the ID */
		if(!ignoreVolatileFields &&
		   (m_event_ID == null ? inEvent.m_event_ID != null
							   : !m_event_ID.equals(inEvent.m_event_ID)))
			return false;

		/* Compare the event descr - case insensitive */
		if(!StringCompare.equalsIgnoreCase(inEvent.m_event_descr,
										   m_event_descr))
			return false;
		//
		// LOOK AT NLS stuff here
		//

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
	
	public String getEvent_descr()
		{
			return m_event_descr;
		}
	
	public void setEvent_descr(String event_descr)
		{
			m_event_descr = event_descr;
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
				rset = m_Event_DBManager.readEvent(m_event_ID);
				if(!rset.next()) throw new DBNoSuchElementException();				
				m_event_ID = rset.getString(1);
				m_event_descr = rset.getString(2);
				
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
				m_Event_DBManager.updateEvent(m_event_ID, m_event_descr);
			}
			else
			{
				
				// Insert the corresponding data in the db.
				
				m_Event_DBManager.persistEvent(m_event_ID, m_event_descr);
				m_exists_indb = true;
				
				// Cache this object - since it now exists in the database.
				EventFactory.instance();
				EventFactory.cacheReference(this);
			}
			
			// Update the sync flags
			m_insync_withdb = true; 
		} /* persist */
	
	
	public void delete()
		throws DBDeleteException
		{ 
			/* Delete this persistent object's record */
			m_Event_DBManager.deleteEvent(m_event_ID);
			
			/* Update the sync flags. */
			m_exists_indb = false;
			m_insync_withdb = false;
			
			/* Remove the cached reference to this object from the factory. */
			EventFactory.instance();
			EventFactory.removeReference(this);
		} /* delete */

	/*
	 * Static methods, per interface PersistentObject.
	 */

	public static Enumeration getAllEvents()
		throws DBSyncException, DBNoSuchElementException
		{
			Event eventobj = null;
			Vector event_vect = new Vector();
			ResultSet rset = null;
			
			try
			{
				/* Read the database for all events. */
				rset = Event_DBManager.instance().readAllEvents();
				
				while(rset.next())
				{
					String eventID = rset.getString(1);
					
					// Lookup the instance in the cache.
					// Create an instance of the corresponding object class
					eventobj = EventFactory.createEventNoSync(eventID);
					
					// Read and assign the other fields of this object.
					
					String event_descr = rset.getString(2);
					
					eventobj.setEvent_descr(event_descr);
					
					// Sync the flags
					eventobj.set_exists_indb(true);
					eventobj.set_insync_withdb(true);
					event_vect.addElement(eventobj);             
				} /* while */	    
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
			
			return(event_vect.elements());
		} /* getAllEvents() */

	//! @memo Get a list of all the Event Actions of the specified type.
	/*! 
	  Returns an Enumeration of all EventAction objects of the specified type.
	  \throws DBSyncException
	*/
	public static Enumeration getAllEventActionsOfType(String action_type)
	throws DBSyncException, DBNoSuchElementException
		{
			EventAction eventactionobj = null;
			Vector event_vect = new Vector();
			ResultSet rset = null;
			
			try
			{
				/* Read the database for all actions. */
				rset = Event_DBManager.instance().readAllEventActionsOfType(action_type);
				
				while(rset.next())
				{
					// Create an EventAction instance
					eventactionobj = new EventAction(rset.getString(1), rset.getInt(2), rset.getInt(3));
					
					if (eventactionobj != null)
						event_vect.addElement(eventactionobj);             
				} /* while */	    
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
			
			return(event_vect.elements());
		} /* getAllEventActionsOfType() */
	
	public void addEventAction(int p_action_id, int p_priority)
		throws DBPersistException
		{
			//first create an EventAction instance
			EventAction event_action = new EventAction(m_event_ID, p_priority, p_action_id);
			
			// Now ask it to create a persistent record of itself.
			event_action.persist();			
		}
	
	public void deleteEventAction(int p_action_id, int p_priority)
		throws DBDeleteException
		{
			//first create an EventAction instance
			EventAction event_action = new EventAction(m_event_ID, p_priority, p_action_id);
			
			// Now ask it to delete the persistent record of itself.
			event_action.delete();			
		}
	
	public boolean isEventActionDefined(int p_action_id, int p_priority)
		throws DBSyncException
		{
			//first create an EventAction instance
			EventAction event_action = new EventAction(m_event_ID, p_priority, p_action_id);
			
			// Now ask it to sync. If no such record exists
			// return false because such action is not defined
			try
			{
				event_action.sync();
			}
			catch(DBNoSuchElementException e)
			{
				return false;            
			}
			return true;
		}
	
	
	public void addActionSMTPAddress(int p_action_id, String p_mail_address)
		throws DBPersistException
		{
			//first create an ActionSMTPAddress instance
			ActionSMTPAddress mailaddress = new ActionSMTPAddress(p_action_id, p_mail_address);
			
			// Now ask it to create a persistent record of itself.
			mailaddress.persist();			
		}
	
	public void deleteActionSMTPAddress(int p_action_id, String p_mail_address)
		throws DBDeleteException
		{
			//first create an ActionSMTPAddress instance
			ActionSMTPAddress mailaddress = new ActionSMTPAddress(p_action_id, p_mail_address);
			
			// Now ask it to delete the persistent record of itself.
			mailaddress.delete();			
		}
	
	public static Vector getAllActionSMTPAddressesForEvent(String p_event_ID, int p_priority)
		throws DBSyncException, DBNoSuchElementException
		{
			Vector address_vect = new Vector();
			ResultSet rset = null;
			
			try
			{
				/* Read the database for all mail addresses. */
				rset = Event_DBManager.instance().readAllActionSMTPAddressesForEvent(p_event_ID, p_priority);
				
				while(rset.next())
				{
					String address=null;
					address = new String(rset.getString(1));
					
					address_vect.addElement(address);				
				} /* while */	    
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
			
			return address_vect;
			
		} /* getAllActionSMTPAddressesForEvent() */
	
	public void addActionExecData
	(int p_action_id, String p_instance_name, String p_command_path,
	 String p_output_log_path, String p_error_log_path )
		throws DBPersistException
		{
			//first create an instance
			ActionExecData eed = new ActionExecData(p_action_id, p_instance_name, p_command_path, p_output_log_path, p_error_log_path);
			
			// Now ask it to create a persistent record of itself.
			eed.persist();			
		}
	
	public void deleteActionExecData
	(int p_action_id, String p_instance_name, String p_command_path,
	 String p_output_log_path, String p_error_log_path )
		throws DBDeleteException
		{
			//first create an ActionExecData instance
			ActionExecData eed = new ActionExecData(p_action_id, p_instance_name, p_command_path, p_output_log_path, p_error_log_path);
			
			// Now ask it to delete the persistent record of itself.
			eed.delete();			
		}
	
	public static Vector getAllActionExecDataForEvent(String p_event_ID, int p_priority)
		throws DBSyncException, DBNoSuchElementException
		{
			ActionExecData eed = null;
			Vector v = new Vector();
			ResultSet rset = null;
			
			try
			{
				/* Read the database for all exec data. */
				rset = Event_DBManager.instance().readAllActionExecDataForEvent(p_event_ID, p_priority);
				
				while(rset.next())
				{
					eed = new ActionExecData(rset.getInt(1), 
											 rset.getString(2),
											 rset.getString(3),
											 rset.getString(4),
											 rset.getString(5));
					v.addElement(eed);		
				} /* while */	    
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
			
			return v;
			
		} /* getAllActionExecDataForEvent() */
	
	public void addActionExecStatus
	(int p_action_id, String p_instance_name, String p_status_time,
	 int p_status_code, int p_priority)
		throws DBPersistException
		{
			//first create an instance
			ActionExecStatus eed =
				new ActionExecStatus(p_action_id, p_instance_name, p_status_time,
									 p_status_code, m_event_ID, p_priority);
			
			// Now ask it to create a persistent record of itself.
			eed.persist();	
		}
	
	public void deleteActionExecStatus
	(int p_action_id, String p_instance_name, String p_status_time,
	 int p_status_code, int p_priority)
		throws DBDeleteException
		{
			//first create an ActionExecStatus instance
			ActionExecStatus eed =
				new ActionExecStatus(p_action_id, p_instance_name, p_status_time,
									 p_status_code, m_event_ID, p_priority);
			
			// Now ask it to delete the persistent record of itself.
			eed.delete();
		}
	
	public static Vector getAllActionExecStatusForEvent(String p_event_ID, int p_priority)
		throws DBSyncException, DBNoSuchElementException
		{
			ActionExecStatus eed = null;
			Vector v = new Vector();
			ResultSet rset = null;
			
			try
			{
				/* Read the database for all exec status records. */
				rset = Event_DBManager.instance().readAllActionExecStatusForEvent(p_event_ID, p_priority);
				
				while(rset.next())
				{
					eed = new ActionExecStatus(rset.getInt(1), 
											   rset.getString(2),
											   rset.getString(3),
											   rset.getInt(4),
											   rset.getString(5),
											   rset.getInt(6));
					v.addElement(eed);		
				} /* while */	    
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
			
			return v;
			
		} /* getAllActionExecStatusForEvent() */

	/**
	 * Get the decimal facility number from the given hex eventID.
	 * @param event_id the hex eventID; characters 3 to 5 hold the facility.
	 * @return the facility number
	 * @throws NumberFormatException event_id could not be parsed
	 */
	public static int decodeFacility(String event_id) throws NumberFormatException {
		return Integer.parseInt(event_id.substring(3,6),16);
	}
	
	/**
	 * Get the decimal severity number from the given hex eventID.
	 * @param event_id the hex eventID; character 1 holds the severity.
	 * @return the severity number
	 * @throws NumberFormatException event_id could not be parsed
	 */
	public static int decodeSeverity(String event_id) throws NumberFormatException {
		return Integer.parseInt(event_id.substring(1,2),16);
	}
													  
	private String getEndPointName(String endpointID)
	{
		EndPoint ep = new EndPoint(endpointID);
		
		try {
			ep.sync();
		} catch(DBSyncException e) {
			Assert.assert_(false, "DBSyncException from ep EndPoint");
		} catch(DBNoSuchElementException e) {
			Assert.assert_(false, "DBNoSuchElementException from ep EndPoint");
		}
		return ep.getName();
	}
	
	public void logEvent( int priority, String endpointID,
						  String eventSource,
						  String eventTime, String recordID,
						  String constraintID, String annotation )
		throws DBPersistException
	{
		eventSource = getTruncatedString( eventSource, MAX_PRECISION );
		annotation = getTruncatedString( annotation, MAX_PRECISION );
		
		// Retrieve the facility ID for the event.    
		if (m_facilityID == 0) {
			try {
				m_facilityID = decodeFacility(m_event_ID);
			} catch (NumberFormatException e) {
				m_facilityID = 4095;  // invalid facility
			}
		}
		
		// Endpoint will be appended to annotation unless annotation contains 
		//"Endpoint=" OR "endpointName="
		if( ( annotation != null ) &&
			( annotation.indexOf("Endpoint=") == -1 ) &&
			( annotation.indexOf("endpointName=" ) == -1 ) ) {
			
			String appendedText = new StringBuffer(" Endpoint=\"")
				.append(getEndPointName(endpointID))
				.append("\"").toString();
			
			annotation = getTruncatedString( annotation, 
											 MAX_PRECISION - appendedText.length() );
			annotation = new StringBuffer(annotation).append(appendedText).toString();
		}
		
		GenericEventlog logentry = 
			new GenericEventlog(recordID, m_event_ID, m_facilityID, priority,
								eventTime, endpointID, annotation, 
								eventSource, constraintID );
		
		logentry.persist();
	}

	private String getTruncatedString( String str, int maxSize )
	{
		String smallString = null;
		if( str == null )
			return str;
		
		if( str.length() > maxSize )
			smallString = str.substring( 0, maxSize);
		else
			return str;
		
		return smallString;
	}
}
