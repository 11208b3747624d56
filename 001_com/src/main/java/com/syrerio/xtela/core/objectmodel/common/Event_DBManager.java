package com.syrerio.xtela.core.objectmodel.common;

import com.syrerio.xtela.core.framework.event.EventDispatcher;
import com.syrerio.xtela.core.framework.event.EventDispatcherService;
import com.syrerio.xtela.core.framework.event.EventExec;
import com.syrerio.xtela.core.framework.event.EventHandler;
import com.syrerio.xtela.core.framework.event.EventLog;
import com.syrerio.xtela.core.framework.event.EventMail;
import com.syrerio.xtela.core.framework.event.EventSNMP;
import com.syrerio.xtela.core.framework.event.EventTec;
import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteKey;
import com.syrerio.xtela.core.objectmodel.kernel.DBManager;
import com.syrerio.xtela.core.objectmodel.kernel.DBManagerTraceService;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.DeleteDBManager;
import com.syrerio.xtela.core.objectmodel.kernel.PDDateTime;
import com.syrerio.xtela.core.objectmodel.kernel.PDInt32;
import com.syrerio.xtela.core.objectmodel.kernel.PDQuery;
import com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary;
import com.syrerio.xtela.core.objectmodel.kernel.PDVarChar;
import com.syrerio.xtela.core.objectmodel.kernel.ResultPackage;
import com.syrerio.xtela.core.objectmodel.kernel.Sequence_DBManager;
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.TraceService;

import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Object Model to Database Mapper for the <b>Event</b> managed resource
 * type.
 *
 * This Java class file defines the Java methods that implement the JDBC
 * interface to the RDBMS for the Event type managed resource, also known
 * as the DB Manager for Event.
 */

public class Event_DBManager extends com.syrerio.xtela.core.objectmodel.kernel.DBManager
{

	/**
	 * Version identification string.
	 */
	private static final String _id = "@(#)27 1.17 99/08/11 16:10:54";

static Event_DBManager m_local_ref = null; //ref for guaranteed local instance
static Event_DBManager m_singleton_ref = null; //ref for potentially remote instance


/** Trace service for debugging and tracing. */

private static TraceService fgTraceService = null;
static {
    fgTraceService = DBManagerTraceService.getTraceService("Event_DBManager");
}

/**
 * This is the standard 'instance' method for this 
 * singleton object (DB manager, if the management
 * server (and hence DB manager) is local, then
 * we return local object, if not return a proxy that references
 * the local object from afar.
 */

synchronized static public Event_DBManager instance() //returns local or proxy obj
{
    if (m_singleton_ref == null)
	{
		if (com.syrerio.xtela.core.objectmodel.kernel.DBManager.isMgmtSrvLocal())
			m_singleton_ref = new Event_DBManager (); //actual constructor, call locally
		else
		{
			String server_url = DBManager.getMgmtSrvURL() +
				"com.syrerio.xtela.core.objectmodel.common.Event_DBManagerServlet";
			try
			{
				m_singleton_ref = (Event_DBManager) DBManager.createProxy("common.Event_DBManagerProxy", server_url);
			}
			catch(MalformedURLException mue)
			{
				throw new WMIRuntimeException();
			}
		}
	}
	return m_singleton_ref;
}

static synchronized public Event_DBManager localinstance() //handle to local object only
{
    if (m_local_ref == null)
        m_local_ref = new Event_DBManager ();
	return m_local_ref;
}

	/**
	 * Query the database for an Event entry.
	 */
	public synchronized ResultSet readEvent(String p_event_ID) throws DBSyncException
	{
		ResultPackage ret_rset;

		dbConnect();

		try
		{		
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("EVENT.read");

			Object[] bvs = new Object [] {
				"event_ID", PDVarChar.toValue(p_event_ID)
			};

			ResultSet rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));					
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}

		return ret_rset;
	}

	/**
	 * Query the database for all Event entries.
	 */
	public synchronized ResultSet readAllEvents() throws DBSyncException
	{
		ResultPackage ret_rset;

		dbConnect();

		try
		{
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("EVENT.readAll");
			
			ResultSet rset = stmt.executeQuery(q.format(dbxlator, null));
			
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}


		return ret_rset;
	}

	/**
	 * persist the Event entry.
	 */
	public synchronized int persistEvent(
		String p_event_ID, String p_event_descr) throws DBPersistException
	{
		int ret = -1;

		dbConnect();
		
		try
		{
			Statement stmt = m_conn.createStatement();

			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("EVENT.persist");

			Object[] bvs = new Object []{
				"event_ID", PDVarChar.toValue(p_event_ID),
				"event_descr", PDVarChar.toValue(p_event_descr)
			};

			ret = stmt.executeUpdate(q.format(dbxlator, DBManager.buildVals(bvs)));

			stmt.close();
		}
		catch(SQLException e)
		{
			setExceptionStatus();

			e.printStackTrace();
			
			throw new DBPersistException();
		}
		finally
		{
			dbRelease();
		}

		return ret;
	}

	/**
	 * Method to update an Event entry with the new values provided. 
	 */
	public synchronized int updateEvent(
		String p_event_ID, String p_event_descr) throws DBPersistException
	{
		int ret = -1;

		dbConnect();
		
		try
		{
			Statement stmt = m_conn.createStatement();

			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("EVENT.update");

			Object[] bvs = new Object []{
				"event_ID", PDVarChar.toValue(p_event_ID),
				"event_descr", PDVarChar.toValue(p_event_descr)
			};

			ret = stmt.executeUpdate(q.format(dbxlator, DBManager.buildVals(bvs)));

			stmt.close();
		}
		catch(SQLException e)
		{
			setExceptionStatus();

			e.printStackTrace();
			
			throw new DBPersistException();
		}
		finally
		{
			dbRelease();
		}

		return ret;
	}

    /**
     * Count the number of entries in the GENERICEVENTLOG table.
     */
    public synchronized ResultSet countGenericEventlogEntries() throws DBSyncException
    {
        ResultPackage ret_rset;

	    dbConnect();

        try
		{
	        Statement stmt = m_conn.createStatement();
        			
	        PDQuery q = PDQueryDictionary.locateByName("GENERICEVENTLOG.countEntries");

            com.syrerio.xtela.core.util.Assert.assert_(stmt != null, "No Database statement");
        			
			ResultSet rset = stmt.executeQuery(q.format(dbxlator, null));				
			ret_rset = new ResultPackage(rset, stmt);
		}
		catch(SQLException e)
		{
			setExceptionStatus();
			throw new DBSyncException(e.toString() + ":" + e.getMessage());
		}
		finally
		{
			dbRelease();
		}

		return ret_rset;
    }

    /**
     * count the number of entries in the GENERICEVENTLOG table
     * for the given event id and time stamp.
     */
    public synchronized ResultSet countGenericEventlogEventidByDate(
			String p_event_id, String p_event_time_stamp) throws DBSyncException
    {
        ResultPackage ret_rset;

	    dbConnect();

        try
		{
	        Statement stmt = m_conn.createStatement();
        			
	        PDQuery q = PDQueryDictionary.locateByName("GENERICEVENTLOG.countEventidByDate");

            Assert.assert_(stmt != null, "No Database statement");

		Object[] bvs = new Object [] {
		    "event_time_stamp", PDDateTime.toValue(p_event_time_stamp),
		    "event_id", PDVarChar.toValue(p_event_id)
		};

        	ResultSet rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));			
		ret_rset = new ResultPackage(rset, stmt);
        }
        catch(SQLException e)
        {
			setExceptionStatus();
			throw new DBSyncException(e.toString() + ":" + e.getMessage());
        }
        finally
        {
			dbRelease();
        }

	return ret_rset;
    }

    /**
     * delete the entries in the GENERICEVENTLOG table.
     */
    public synchronized int deleteGenericEventlogEntries(
			String p_event_time_stamp) throws DBDeleteException
    {
        int rowcount = -1;

	dbConnect();

        try
        {
	    Statement stmt = m_conn.createStatement();
        
	    PDQuery q = PDQueryDictionary.locateByName("GENERICEVENTLOG.deleteEntries");

            Assert.assert_(stmt != null, "No Database statement");

		Object[] bvs = new Object [] {
		    "event_time_stamp", PDDateTime.toValue(p_event_time_stamp)
		};

        	rowcount = stmt.executeUpdate(q.format(dbxlator, DBManager.buildVals(bvs)));
        }
        catch(SQLException e)
        {
		setExceptionStatus();
		throw new DBDeleteException(
		    new StringBuffer("SQLException occurred").append(e.getMessage()).toString());
        }
        finally
        {
	    dbRelease();
        }

	return rowcount;
    }

    /**
     * delete the entries in the GENERICEVENTLOG table
     * for the given event id and time stamp.
     */
    public synchronized int deleteGenericEventlogEventidByDateEntries(
			String p_event_id, String p_event_time_stamp) throws DBDeleteException
    {
        int rowcount = -1;

	dbConnect();

        try
        {
	    Statement stmt = m_conn.createStatement();
        
	    PDQuery q = PDQueryDictionary.locateByName("GENERICEVENTLOG.deleteEventidByDateEntries");

            Assert.assert_(stmt != null, "No Database statement");

		Object[] bvs = new Object [] {
		    "event_time_stamp", PDDateTime.toValue(p_event_time_stamp),
		    "event_id", PDVarChar.toValue(p_event_id)
		};

        	rowcount = stmt.executeUpdate(q.format(dbxlator, DBManager.buildVals(bvs)));
        }
        catch(SQLException e)
        {
		setExceptionStatus();
		throw new DBDeleteException(
		    new StringBuffer("SQLException occurred").append(e.getMessage()).toString());
        }
        finally
        {
	    dbRelease();
        }

	return rowcount;
    }


	/**
	 * Method to delete an Event entry based on its key.
	 */
	public synchronized void deleteEvent(String p_event_ID) throws DBDeleteException
	{
		DBDeleteKey key = new DBDeleteKey();
		
		key.addElement("event_ID", p_event_ID, DBDeleteKey.STRING);

		DeleteDBManager.instance().delete("Event", key);
	}

	/**
	 * Query the database for an GenericEventlog entry.
	 */
	public synchronized ResultSet readGenericEventlog(int p_logID) throws DBSyncException
	{
		ResultPackage ret_rset;

		dbConnect();

		try
		{		
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("GENERICEVENTLOG.read");

			Object[] bvs = new Object [] {
				"logID", PDInt32.toValue(p_logID)
			};

			ResultSet rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));					
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}

		return ret_rset;
	}


	/**
	 * Query the database for the latest GenericEventlog entry.
	 */
	public synchronized ResultSet readLatestGenericEventlog() throws DBSyncException
	{
		ResultPackage ret_rset;

		dbConnect();

		try
		{
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("GENERICEVENTLOG.readLatest");
			
			ResultSet rset = stmt.executeQuery(q.format(dbxlator, null));
			
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}


		return ret_rset;
	}

	/**
	 * Query the database for all latest GenericEventlog entries.
	 */
	public synchronized ResultSet readAllLatestGenericEventlogs(int rowLimit) throws DBSyncException
	{
		ResultPackage ret_rset;

		dbConnect();

		try
		{
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("GENERICEVENTLOG.readAllLatest");
			
			if(rowLimit > 0)
			    stmt.setMaxRows(rowLimit);
			ResultSet rset = stmt.executeQuery(q.format(dbxlator, null));
			
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}


		return ret_rset;
	}

	/**
	 * Query the database for all latest GenericEventlog entries for given event_id.
	 */
	public synchronized ResultSet readAllLatestGenericEventlogs(
					String p_event_ID, int rowLimit) throws DBSyncException
	{
		ResultPackage ret_rset;

		dbConnect();

		try
		{
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("GENERICEVENTLOG.readAllLatestPerFacID");

			Object[] bvs = new Object [] {
				"event_ID", PDVarChar.toValue(p_event_ID)
			};

			if(rowLimit > 0)
			    stmt.setMaxRows(rowLimit);
			ResultSet rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));
			
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}


		return ret_rset;
	}

	/**
	 * Query the database for all GenericEventlog entries.
	 */
	public synchronized ResultSet readAllGenericEventlogs(int rowLimit) throws DBSyncException
	{
		ResultPackage ret_rset;

		dbConnect();

		try
		{
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("GENERICEVENTLOG.readAll1");
			

			if(rowLimit > 0)
			    stmt.setMaxRows(rowLimit);
			ResultSet rset = stmt.executeQuery(q.format(dbxlator, null));
			
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}
		return ret_rset;
	}

	/**
	 * Query the database for all GenericEventlog entries.
	 */
	public synchronized ResultSet readAllGenericEventlogs(
			String p_event_ID, String p_facilityID,
			String p_start_date, String p_end_date, int rowLimit) throws DBSyncException
	{
		ResultPackage ret_rset;

		dbConnect();

		try
		{
			Statement stmt = m_conn.createStatement();
			if(rowLimit > 0)
			    stmt.setMaxRows(rowLimit);
			if(p_event_ID != null && p_event_ID.equals("")) p_event_ID = null;
			if(p_facilityID != null && p_facilityID.equals("")) p_facilityID = null;
			ResultSet rset;
			if(p_event_ID == null && p_facilityID == null)
			{
				PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("GENERICEVENTLOG.readAll2a");

				Object[] bvs = new Object [] {
					"start_date", PDDateTime.toValue(p_start_date),
					"end_date", PDDateTime.toValue(p_end_date)
				};

				rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));
			}
			else
			if(p_event_ID != null)
			{
				PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("GENERICEVENTLOG.readAll2b");

				Object[] bvs = new Object [] {
					"start_date", PDDateTime.toValue(p_start_date),
					"end_date", PDDateTime.toValue(p_end_date),
					"event_ID", PDVarChar.toValue(p_event_ID)
				};

				rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));
			}
			else
			{
				PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("GENERICEVENTLOG.readAll2c");

				Object[] bvs = new Object [] {
					"start_date", PDDateTime.toValue(p_start_date),
					"end_date", PDDateTime.toValue(p_end_date),
					"facilityID", PDInt32.toValue(Integer.
							parseInt(p_facilityID))
				};

				rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));
			}
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}


		return ret_rset;
	}

	/**
	 * Query the database for all GenericEventlog entries.
	 */
	public synchronized ResultSet readAllGenericEventlogs(
			String p_event_ID, String p_facilityID,
			int p_logID, int rowLimit) throws DBSyncException
	{
		ResultPackage ret_rset;

		dbConnect();

		try
		{
			Statement stmt = m_conn.createStatement();

			if(rowLimit > 0)
			    stmt.setMaxRows(rowLimit);

			if(p_event_ID != null && p_event_ID.equals("")) p_event_ID = null;
			if(p_facilityID != null && p_facilityID.equals("")) p_facilityID = null;
			ResultSet rset;

			if(p_event_ID == null && p_facilityID == null)
			{
				PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("GENERICEVENTLOG.readAll3a");

				Object[] bvs = new Object [] {
					"logID", PDInt32.toValue(p_logID)
				};

				rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));
			}
			else
			if(p_event_ID != null)
			{
				PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("GENERICEVENTLOG.readAll3b");

				Object[] bvs = new Object [] {
					"logID", PDInt32.toValue(p_logID),
					"event_ID", PDVarChar.toValue(p_event_ID)
				};

				rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));
			}
			else
			{
				PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("GENERICEVENTLOG.readAll3c");

				Object[] bvs = new Object [] {
					"logID", PDInt32.toValue(p_logID),
					"facilityID", PDInt32.toValue(Integer.
							parseInt(p_facilityID))
				};

				rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));
			}
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{
			setExceptionStatus();
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}

		return ret_rset;
	}

	/**
	 * persist the GenericEventlog entry.
	 * A logID of 0 is replaced by the next value of the "logID" sequence.
	 */
	public synchronized int persistGenericEventlog(
		int p_logID, String p_recordID,
		String p_event_ID, int p_facilityID,
		int p_priority, String p_event_time_stamp, 
                String p_endpointID,
		String p_annotation, String p_eventsource, String p_constraintID) throws DBPersistException
	{
		dbConnect(); //acquire a db conn
		
		try
		{			
			if(p_logID == 0)
			{
				p_logID = (int)Sequence_DBManager.localinstance().nextval("logID");
			} 
			Statement stmt = m_conn.createStatement();

			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("GENERICEVENTLOG.persist");

			Object[] bvs = new Object []{
				"logID", PDInt32.toValue(p_logID),
				"recordID", PDVarChar.toValue(p_recordID),
				"event_ID", PDVarChar.toValue(p_event_ID),
				"facilityID", PDInt32.toValue(p_facilityID),
				"priority", PDInt32.toValue(p_priority),
				"event_time_stamp", PDDateTime.toValue(p_event_time_stamp),
                                "endpointID", PDVarChar.toValue(p_endpointID),
				"annotation", PDVarChar.toValue(p_annotation),
                "eventsource", PDVarChar.toValue(p_eventsource),
                "constraintID", PDVarChar.toValue(p_constraintID)
			};

			stmt.executeUpdate(q.format(dbxlator, DBManager.buildVals(bvs)));

			stmt.close();
		}
		catch(SQLException e)
		{
			setExceptionStatus();

			e.printStackTrace();
			
			throw new DBPersistException();
		}
		finally
		{
			dbRelease();
		}

		return p_logID; //can use logID's to access event obj by ID
	}



	/**
	 * Method to update an GenericEventlog entry with the new values provided. 
	 */
	public synchronized int updateGenericEventlog(
		int p_logID, String p_recordID,
		String p_event_ID, int p_facilityID,
		int p_priority, String p_event_time_stamp, 
                String p_endpointID, String p_annotation, String p_eventsource, String p_constraintID) throws DBPersistException
	{
		int ret = -1;

		dbConnect();
		
		try
		{
			Statement stmt = m_conn.createStatement();

			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("GENERICEVENTLOG.update");

			Object[] bvs = new Object []{
				"logID", PDInt32.toValue(p_logID),
				"recordID", PDVarChar.toValue(p_recordID),
				"event_ID", PDVarChar.toValue(p_event_ID),
				"facilityID", PDInt32.toValue(p_facilityID),
				"priority", PDInt32.toValue(p_priority),
				"event_time_stamp", PDDateTime.toValue(p_event_time_stamp),
                "endpointID", PDVarChar.toValue(p_endpointID),
				"annotation", PDVarChar.toValue(p_annotation),
                "eventsource", PDVarChar.toValue(p_eventsource),
                "constraintID", PDVarChar.toValue(p_constraintID)
			};

			ret = stmt.executeUpdate(q.format(dbxlator, DBManager.buildVals(bvs)));

			stmt.close();
		}
		catch(SQLException e)
		{
			setExceptionStatus();

			e.printStackTrace();
			
			throw new DBPersistException();
		}
		finally
		{
			dbRelease();
		}

		return ret;
	}

	/**
	 * Method to delete an GenericEventlog entry based on its key.
	 */
	public synchronized void deleteGenericEventlog(int p_logID) throws DBDeleteException
	{
		DBDeleteKey key = new DBDeleteKey();
		key.addElement("logID", new Integer(p_logID).toString(), DBDeleteKey.NUMBER);
		DeleteDBManager.instance().delete("GenericEventlog", key);

	}

	/**
	* helper method that adds topic to dispatcher or removes subscription
	* to dispatcher depending on Subscribe boolean. 
	* @param p_event_ID name of the event ID
	* @param p_priority of the event
	* @param p_event_action one of Action.LOG, MAIL, TEC, SNMP, EXEC
	* @param subscribe true for subscribing to the topic, false to unsubscribe
	* @exception DBPersistException for any server side problems.
	*/
	private void notifyServiceHandler(String p_event_ID, int p_priority,
				String p_event_action, boolean subscribe) throws DBPersistException
	{
		String event_descr = new StringBuffer("EventID: [").append(p_event_ID).
			append("], Event_action [").append(p_event_action).append("]").toString();   

		fgTraceService.log(1,
			2,
			new StringBuffer("Entering notifyServiceHandler").append(event_descr).toString());

		EventHandler eventservice = null;
		if(p_event_action.equals(Action.LOG))
			eventservice = EventLog.instance();
		else if(p_event_action.equals(Action.MAIL))
			eventservice = EventMail.instance();
		else if(p_event_action.equals(Action.TEC))
			eventservice = EventTec.instance();
		else if(p_event_action.equals(Action.SNMP))
			eventservice = EventSNMP.instance();
		else if(p_event_action.equals(Action.EXEC))
			eventservice = EventExec.instance();
		else
			throw new DBPersistException("Event Action Handler not defined");

		fgTraceService.log(1,
			2,
			new StringBuffer("Identified EventService to notify for action: ").append(p_event_action).toString());

		try
		{
			EventDispatcher dispatcher = new EventDispatcherService();

			if(subscribe) 
				dispatcher.subscribe(p_event_ID, p_priority, eventservice, true);
			else 
				dispatcher.unsubscribe(p_event_ID, p_priority, eventservice);
		}
		catch(IOException e)
		{
			com.syrerio.xtela.core.util.Assert.assert_(false,"IOException from dispatcher");
			throw new DBPersistException("IOException from dispatcher");
		}
		catch(WmiException ie)
		{
			com.syrerio.xtela.core.util.Assert.assert_(false,"WmiException from dispatcher");
			throw new DBPersistException("WmiException from dispatcher");
		}

		fgTraceService.log(1,
                2,
                "Exiting notifyServiceHandler");
	}

	//////////////////////////////////////////////////////////////////
	// Event Action Execution Data Accessor Methods
	//////////////////////////////////////////////////////////////////

	/**
	 * Query the database for action Execution Data for an event.
	 * @param p_event_id name of the event id
	 * @param p_event_priority priority of the event.
	 * @return the ResultSet
	 */
	public synchronized ResultSet readAllActionExecDataForEvent(
					String p_event_id, 
					int p_event_priority) throws DBSyncException
	{
		ResultPackage ret_rset;

		dbConnect();

		try
		{		
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.
				PDQueryDictionary.locateByName("ACTIONEXECDATA.readAllForEvent");

			Object[] bvs = new Object [] {
				"event_id", 
				PDVarChar.toValue(p_event_id),
				"event_priority",
				PDInt32.toValue(p_event_priority)
			};

			ResultSet rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));					
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}
		return ret_rset;
	}

	/**
	 * Query the database for Action Execution Data.
	 * @param p_action_ID
	 * @param p_instance_name
	 * @return the ResultSet
	 * @exception DBSyncException for any server side errors.
	 */
	public synchronized ResultSet readActionExecData(
								int p_action_ID,
								String p_instance_name) throws DBSyncException
	{
		ResultPackage ret_rset;
	
		dbConnect();

		try
		{		
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.
				PDQueryDictionary.locateByName("ACTIONEXECDATA.read");

			Object[] bvs = new Object [] {
				"action_ID", 
				PDInt32.toValue(p_action_ID),
				"instance_name", 
				PDVarChar.toValue(p_instance_name)
			};

			ResultSet rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));					
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			fgTraceService.log(2,
				2, 
				new StringBuffer("readActionExecData: ").append(e.getMessage()).toString());
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}
		return ret_rset;
	}

	/**
	 * persist the data in the Action Exec Data table.
	 * @param p_action_ID unique identifier of the action.
	 * @param p_instance_name name of the instance of the actionexec.
	 * @param p_command_path for the action.
	 * @param p_outputlog_path to which the action exec needs to write output logs.
	 * @param p_errorlog_path to which the action exec needs to write error logs.
	 * @return int
	 * @exception DBPersistException for any server side errors
	 */
	public synchronized int persistActionExecData(
		int p_action_ID, String p_instance_name,
		String p_command_path, String p_outputlog_path,
		String p_errorlog_path) throws DBPersistException
	{
		int ret = -1;
		
		dbConnect();
		
		try
		{		
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.
				PDQueryDictionary.locateByName("ACTIONEXECDATA.persist");

			Object[] bvs = new Object [] {
				"action_ID", 
				PDInt32.toValue(p_action_ID), 
				"instance_name", 
				PDVarChar.toValue(p_instance_name),
				"command_path", 
				PDVarChar.toValue(p_command_path),
				"outputlog_path", 
				PDVarChar.toValue(p_outputlog_path),
				"errorlog_path", 
				PDVarChar.toValue(p_errorlog_path)
			};

			ret = stmt.executeUpdate(q.format(dbxlator, DBManager.buildVals(bvs)));
			
			stmt.close();
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			fgTraceService.log(2,
				2,
				new StringBuffer("persistActionExecData: ").append(e.getMessage()).toString());
			throw new DBPersistException();
		}
		finally
		{
			dbRelease();
		}
		return ret;
	}

	/**
	 * update the data in the Action Exec Data table.
	 * @param p_action_ID unique identifier of the action.
	 * @param p_instance_name name of the instance of the actionexec.
	 * @param p_command_path for the action.
	 * @param p_outputlog_path to which the action exec needs to write output logs.
	 * @param p_errorlog_path to which the action exec needs to write error logs.
	 * @return int
	 * @exception DBPersistException for any server side errors
	 */
	public synchronized int updateActionExecData(
		int p_action_ID, String p_instance_name,
		String p_command_path, String p_outputlog_path,
		String p_errorlog_path) throws DBPersistException
	{
		int ret = -1;
		
		dbConnect();
		
		try
		{		
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.
				PDQueryDictionary.locateByName("ACTIONEXECDATA.update");

			Object[] bvs = new Object [] {
				"action_ID", 
				PDInt32.toValue(p_action_ID), 
				"instance_name", 
				PDVarChar.toValue(p_instance_name),
				"command_path", 
				PDVarChar.toValue(p_command_path),
				"outputlog_path", 
				PDVarChar.toValue(p_outputlog_path),
				"errorlog_path", 
				PDVarChar.toValue(p_errorlog_path)
			};

			ret = stmt.executeUpdate(q.format(dbxlator, DBManager.buildVals(bvs)));
			
			stmt.close();
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			fgTraceService.log(2,
				2,
				new StringBuffer("updateActionExecData: ").append(e.getMessage()).toString());
			throw new DBPersistException();
		}
		finally
		{
			dbRelease();
		}
		return ret;
	}

	/**
	 * Method to delete an Action Exec Data entry.
	 * @param p_action_ID unique identifier of the action.
	 * @param p_instance_name name of the instance for action.
	 * @exception DBDeleteException for any errors.
	 */
	public synchronized void deleteActionExecData(
					int p_action_ID, String p_instance_name) throws DBDeleteException
	{
		DBDeleteKey key = new DBDeleteKey();
		key.addElement("action_ID", new Integer(p_action_ID).toString(), DBDeleteKey.NUMBER);
		key.addElement("instance_name", p_instance_name, DBDeleteKey.STRING);

		DeleteDBManager.instance().delete("ActionExecData", key);
	}


	//////////////////////////////////////////////////////////////////
	// ActionExecStatus Data Accessor Methods
	//////////////////////////////////////////////////////////////////


	/**
	 * Query the database for action Exec Status for an event.
	 * @return resultset the ResultSet
	 * @exception DBSyncException for any server side errors.
	 */
	public synchronized ResultSet readAllActionExecStatusForEvent(
					String p_event_id, 
					int p_event_priority) throws DBSyncException
	{
		ResultPackage ret_rset;

		dbConnect();

		try
		{		
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.
				PDQueryDictionary.locateByName("ACTIONEXECSTATUS.readAllForEvent");

			Object[] bvs = new Object [] {
				"event_id", 
				PDVarChar.toValue(p_event_id),
				"event_priority",
				PDInt32.toValue(p_event_priority)
			};

			ResultSet rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));					
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}
		return ret_rset;
	}

	/**
	 * Query the database for Action Exec Status.
	 * @param p_action_ID unique identifier of the action.
	 * @param p_instance_name name of the instance of the action exec data.
	 * @param p_status_time time of the status of the action.
	 * @return ResultSet.
	 * @exception DBSyncException for any errors on server side.
	 */
	public synchronized ResultSet readActionExecStatus(
								int p_action_ID,
								String p_instance_name,
								String p_status_time) throws DBSyncException
	{
		ResultPackage ret_rset;
	
		dbConnect();

		try
		{		
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.
				PDQueryDictionary.locateByName("ACTIONEXECSTATUS.read");

			Object[] bvs = new Object [] {
				"action_ID", 
				PDInt32.toValue(p_action_ID),
				"instance_name", 
				PDVarChar.toValue(p_instance_name),
				"status_time",
				PDDateTime.toValue(p_status_time)
			};

			ResultSet rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));					
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			fgTraceService.log(2,
				2, 
				new StringBuffer("readActionExecStatus: ").append(e.getMessage()).toString());
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}
		return ret_rset;
	}

	/**
	 * persist the data in the Action Exec Status table.
	 * @param p_action_ID unique identifier of the action.
	 * @param p_instance_name name of the instance of the actionexec.
	 * @param p_status_time time of the status.
	 * @param p_status_code return of the execution of the action.
	 * @param p_event_ID name of the event which triggered the action
	 * @param p_event_priority priority of the event which triggered
	 * the action.
	 * @return int
	 * @exception DBPersistException for any server side errors
	 */
	public synchronized int persistActionExecStatus(
		int p_action_ID, String p_instance_name,
		String p_status_time, int p_status_code, 
		String p_event_ID, int p_event_priority) throws DBPersistException
	{
		int ret = -1;
		
		dbConnect();
		
		try
		{		
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.
				PDQueryDictionary.locateByName("ACTIONEXECSTATUS.persist");

			Object[] bvs = new Object [] {
				"action_ID", 
				PDInt32.toValue(p_action_ID), 
				"instance_name", 
				PDVarChar.toValue(p_instance_name),
				"status_time", 
				PDDateTime.toValue(p_status_time),
				"status_code",
				PDInt32.toValue(p_status_code),
				"event_ID", 
				PDVarChar.toValue(p_event_ID),
				"event_priority",
				PDInt32.toValue(p_event_priority)
			};

			ret = stmt.executeUpdate(q.format(dbxlator, DBManager.buildVals(bvs)));
			
			stmt.close();
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			fgTraceService.log(2,
				2,
				new StringBuffer("persistActionExecStatus: ").append(e.getMessage()).toString());
			throw new DBPersistException();
		}
		finally
		{
			dbRelease();
		}
		return ret;
	}

	/**
	 * update the data in the Action Exec Status table.
	 * @param p_action_ID unique identifier of the action.
	 * @param p_instance_name name of the instance of the actionexec.
	 * @param p_status_time time of the status.
	 * @param p_status_code return of the execution of the action.
	 * @param p_event_ID.
	 * @param p_event_priority.
	 * @return int
	 * @exception DBPersistException for any server side errors
	 */
	public synchronized int updateActionExecStatus(
		int p_action_ID, String p_instance_name,
		String p_status_time, int p_status_code,
		String p_event_ID, int p_event_priority) throws DBPersistException
	{
		int ret = -1;
		
		dbConnect();
		
		try
		{		
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.
				PDQueryDictionary.locateByName("ACTIONEXECSTATUS.update");

			Object[] bvs = new Object [] {
				"action_ID", 
				PDInt32.toValue(p_action_ID), 
				"instance_name", 
				PDVarChar.toValue(p_instance_name),
				"status_time", 
				PDDateTime.toValue(p_status_time),
				"status_code",
				PDInt32.toValue(p_status_code),
				"event_ID", 
				PDVarChar.toValue(p_event_ID),
				"event_priority",
				PDInt32.toValue(p_event_priority)
			};

			ret = stmt.executeUpdate(q.format(dbxlator, DBManager.buildVals(bvs)));
			
			stmt.close();
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			fgTraceService.log(2,
				2,
				new StringBuffer("updateActionExecStatus: ").append(e.getMessage()).toString());
			throw new DBPersistException();
		}
		finally
		{
			dbRelease();
		}
		return ret;
	}

	/**
	 * Method to delete an Action Exec Status entry.
	 * @param p_action_ID unique identifier of the action.
	 * @param p_instance_name name of the instance for action.
	 * @param p_status_time time of the status of the action.
	 * @exception DBDeleteException for any errors.
	 */
	public synchronized void deleteActionExecStatus(
				int p_action_ID, String p_instance_name, String p_status_time) 
				throws DBDeleteException
	{
		DBDeleteKey key = new DBDeleteKey();
		key.addElement("action_ID", new Integer(p_action_ID).toString(), DBDeleteKey.NUMBER);
		key.addElement("instance_name", p_instance_name, DBDeleteKey.STRING);
		key.addDateElement("status_time", p_status_time);

		DeleteDBManager.instance().delete("ActionExecStatus", key);
	}

	//////////////////////////////////////////////////////////////////
	// Action SMTP Address Data Accessor Methods
	//////////////////////////////////////////////////////////////////


	/**
	 * Query the database for action SMTP Addresses Data for an event.
	 * @param p_event_id
	 * @param p_event_priority
	 * @return ResultSet.
	 * @exception DBSyncException for any server side errors.
	 */
	public synchronized ResultSet readAllActionSMTPAddressesForEvent(
					String p_event_id, 
					int p_event_priority) throws DBSyncException
	{
		ResultPackage ret_rset;

		dbConnect();

		try
		{		
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.
				PDQueryDictionary.locateByName("ACTIONSMTPADDRESS.readAllForEvent");

			Object[] bvs = new Object [] {
				"event_id", 
				PDVarChar.toValue(p_event_id),
				"event_priority",
				PDInt32.toValue(p_event_priority)
			};

			ResultSet rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));					
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}
		return ret_rset;
	}

	/**
	 * Query the database for Action SMTP Address.
	 * @param p_action_ID the action's id
	 * @param p_email_address the address
	 * @return ResultSet the resultset.
	 * @exception DBSyncException for any server side errors.
	 */
	public synchronized ResultSet readActionSMTPAddress(int p_action_ID, String p_email_address) throws DBSyncException
	{
		ResultPackage ret_rset;
	
		dbConnect();

		try
		{		
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.
				PDQueryDictionary.locateByName("ACTIONSMTPADDRESS.read");

			Object[] bvs = new Object [] {
				"action_ID",
				PDInt32.toValue(p_action_ID),
				"email_address",
				PDVarChar.toValue(p_email_address)
			};

			ResultSet rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));					
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			fgTraceService.log(2,
				2, 
				new StringBuffer("readActionSMTPAddress: ").append(e.getMessage()).toString());
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}
		return ret_rset;
	}

	/**
	 * persist the data in the Action SMTP Address table.
	 * @param p_action_ID unique identifier of the action.
	 * @param p_email_address address of the email.
	 * @return int
	 * @exception DBPersistException for any server side errors
	 */
	public synchronized int persistActionSMTPAddress(
				int p_action_ID, String p_email_address) throws DBPersistException
	{
		int ret = -1;
		
		dbConnect();
		
		try
		{		
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.
				PDQueryDictionary.locateByName("ACTIONSMTPADDRESS.persist");

			Object[] bvs = new Object [] {
				"action_ID", 
				PDInt32.toValue(p_action_ID), 
				"email_address", 
				PDVarChar.toValue(p_email_address)
			};

			ret = stmt.executeUpdate(q.format(dbxlator, DBManager.buildVals(bvs)));
			
			stmt.close();
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			fgTraceService.log(2,
				2,
				new StringBuffer("persistActionSMTPAddress: ").append(e.getMessage()).toString());
			throw new DBPersistException();
		}
		finally
		{
			dbRelease();
		}
		return ret;
	}

	/**
	 * update the data in the Action SMTP Address table.
	 * @param p_action_ID unique identifier of the action.
	 * @param p_email_address address to which email needs to be sent for the 
	 * particular action ID.
	 * @return int
	 * @exception DBPersistException for any server side errors
	 */
	public synchronized int updateActionSMTPAddress(
		int p_action_ID, String p_email_address) throws DBPersistException
	{
		int ret = -1;
		
		dbConnect();
		
		try
		{		
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.
				PDQueryDictionary.locateByName("ACTIONSMTPADDRESS.update");

			Object[] bvs = new Object [] {
				"action_ID", 
				PDInt32.toValue(p_action_ID), 
				"email_address", 
				PDVarChar.toValue(p_email_address)
			};

			ret = stmt.executeUpdate(q.format(dbxlator, DBManager.buildVals(bvs)));
			
			stmt.close();
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			fgTraceService.log(2,
				2, 
				new StringBuffer("updateActionSMTPAddress: ").append(e.getMessage()).toString());
			throw new DBPersistException();
		}
		finally
		{
			dbRelease();
		}
		return ret;
	}

	/**
	 * Method to delete an Action SMTP Address entry.
	 * @param p_action_ID unique identifier of the action.
	 * @throws DBDeleteException for any errors for the given p_action_ID.
	 */
	public synchronized void deleteActionSMTPAddress(int p_action_ID) throws DBDeleteException
	{
		DBDeleteKey key = new DBDeleteKey();
		key.addElement("action_ID", Integer.toString(p_action_ID), DBDeleteKey.NUMBER);
		DeleteDBManager.instance().delete("ActionSMTPAddress", key);
	}

	/**
	 * Delete the row in the database representing the SMTP 
	 * Address for the specified action.
	 * @param p_action_ID unique identifier of the action.
	 * @param p_email_address the address of the email.
	 * @throws DBDeleteException for any errors.
	 */
	public synchronized void deleteActionSMTPAddress(
			int p_action_ID, String p_email_address) throws DBDeleteException
	{
		DBDeleteKey key = new DBDeleteKey();
		key.addElement("action_ID", Integer.toString(p_action_ID), DBDeleteKey.NUMBER);
		key.addElement("email_address", p_email_address, DBDeleteKey.STRING);
		DeleteDBManager.instance().delete("ActionSMTPAddress", key);
	}

	/////////////// queries for EventAction ////////////////////////////////////

	/**
	 * A query method that returns a list of all the Actions of a
	 * particular type that an Event is associated with.
	 */
	public synchronized ResultSet readAllEventActionsOfType(String p_action_type) throws DBSyncException
	{
		ResultPackage ret_rset;

		dbConnect();

		try
		{			
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("EVENTACTION.readAllEventActionsOfType");

			Object[] bvs = new Object [] {
				"action_type", PDVarChar.toValue(p_action_type)
			};

			ResultSet rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));					
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}

		return ret_rset;
	}


	/**
	 * Query the database for an EventAction entry.
	 */
	public synchronized ResultSet readEventAction(
				String p_event_ID,
				int p_event_priority,
				int p_action_ID) throws DBSyncException
	{
		ResultPackage ret_rset;

		dbConnect();

		try
		{		
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("EVENTACTION.read");

			Object[] bvs = new Object [] {
				"event_ID", PDVarChar.toValue(p_event_ID),
				"event_priority", PDInt32.toValue(p_event_priority),
				"action_ID", PDInt32.toValue(p_action_ID)
			};

			ResultSet rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));					
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			fgTraceService.log(2,
				2, 
				new StringBuffer("readEventAction: ").append(e.getMessage()).toString());
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}

		return ret_rset;
	}

	/**
	 * persist the EventAction entry and subscribe the event with the
	 * event service that handles the action's type.
	 */
	public synchronized int persistEventAction(
		String p_event_ID, int p_event_priority,
		int p_action_ID) throws DBPersistException,
					DBSyncException,
					DBNoSuchElementException
	{
		int ret = -1;

		dbConnect();
		
		try
		{		
			//get the action type
			ResultSet rset = readAction(p_action_ID);
			if(!rset.next())
				throw new DBNoSuchElementException();
							
			String action_type = rset.getString(2);

			Statement stmt = m_conn.createStatement();

			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("EVENTACTION.persist");

			Object[] bvs = new Object [] {
				"event_ID", 
				PDVarChar.toValue(p_event_ID),
				"event_priority", 
				PDInt32.toValue(p_event_priority),
				"action_ID", 
				PDInt32.toValue(p_action_ID)
			};

			ret = stmt.executeUpdate(q.format(dbxlator, DBManager.buildVals(bvs)));

			stmt.close();

			// call the event service instance method to subscribe the event
			notifyServiceHandler(p_event_ID, p_event_priority, action_type, true);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			fgTraceService.log(2,
				2,
				new StringBuffer("persistEventAction: ").append(e.getMessage()).toString());
			throw new DBPersistException();
		}
		finally
		{
			dbRelease();
		}
		
		return ret;
	}


	/**
	 * Method to update an EventAction entry with the new values provided.
	 */
	public synchronized int updateEventAction(
		String p_event_ID, int p_event_priority,
		int p_action_ID) throws DBPersistException
	{
		int ret = -1;

		dbConnect();
		
		try
		{		
			Statement stmt = m_conn.createStatement();

			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("EVENTACTION.update");

			Object[] bvs = new Object [] {
				"event_ID", 
				PDVarChar.toValue(p_event_ID), 
				"event_priority", 
				PDInt32.toValue(p_event_priority), 
				"action_ID", 
				PDInt32.toValue(p_action_ID)
			};

			ret = stmt.executeUpdate(q.format(dbxlator, DBManager.buildVals(bvs)));

			stmt.close();

		} 
		catch(SQLException e)
		{		
			setExceptionStatus();
			fgTraceService.log(2,
				2,
				new StringBuffer("updateEventAction: ").append(e.getMessage()).toString()); 
			throw new DBPersistException();
		}
		finally
		{
			dbRelease();
		}

		return ret;
	}

	/**
	 * Delete the row in the association table representing the
	 * EventAction association between the specified
	 * Event keys and the specified Action, and unsubscribe the
	 * event from the event service of the action's type.
	 */
	public synchronized void deleteEventAction(
			String p_event_ID, int p_event_priority,
			int p_action_ID) throws DBDeleteException
	{
		//remove from persistent store
		DBDeleteKey key = new DBDeleteKey();
		
		key.addElement("event_ID", p_event_ID, DBDeleteKey.STRING);
		key.addElement("event_priority", new Integer(p_event_priority).toString(), DBDeleteKey.NUMBER);
		key.addElement("action_ID", new Integer(p_action_ID).toString(), DBDeleteKey.NUMBER);

		DeleteDBManager.instance().delete("EventAction", key);

		try
		{
			dbConnect(); //acquire a db conn

			ResultSet rset = null; 
			try
			{
				rset = readAction(p_action_ID);
			}
			catch(DBSyncException se)
			{ 
				throw new DBDeleteException(); 
			}

			if(!rset.next())
				throw new DBDeleteException();

			String action_type = rset.getString(2);

			// free up event service resources

			try {
				notifyServiceHandler(
						p_event_ID, p_event_priority, action_type, false);
			} catch(DBPersistException se) { throw new DBDeleteException(); }

		}
		catch(SQLException e)
		{
			setExceptionStatus();
			throw new DBDeleteException(
					new StringBuffer(e.toString()).append(":").append(e.getMessage()).toString());
		}
		finally
		{
			dbRelease();
		}

	} //deleteEventAction()


	///////////////////////////////////////////////////////////////////
	//Begin Action accessors
	///////////////////////////////////////////////////////////////////
	
	/**
	 * Query the database for an Action entry.
	 */
	public synchronized ResultSet readAction(int p_action_ID ) throws DBSyncException
	{
		ResultPackage ret_rset;

		dbConnect();

		try
		{		
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("ACTION.read");

			Object[] bvs = new Object [] {
				"action_ID", 
				PDInt32.toValue(p_action_ID)
			};

			ResultSet rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));					
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			fgTraceService.log(2,
				2, 
				new StringBuffer("readAction: ").append(e.getMessage()).toString());
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}

		return ret_rset;
	}
   
	/**
	 * persist the Action entry.
	 * An action ID of 0 is replaced by the next value of the "action_ID" sequence.
	 */
	public synchronized int persistAction(
		int p_action_ID, String p_action_type,
		String p_action_name, String p_action_description) throws DBPersistException
	{
		dbConnect(); //acquire a db conn
		
		try
		{		
			if(p_action_ID == 0) { 
				p_action_ID = (int)Sequence_DBManager.localinstance().nextval("action_ID");
			} 

			Statement stmt = m_conn.createStatement();
			Object[] bvs;

			PDQuery q = PDQueryDictionary.locateByName("ACTION.persist");

			bvs = new Object []{
				"action_ID", PDInt32.toValue(p_action_ID),
				"action_type", PDVarChar.toValue(p_action_type),
				"action_name", PDVarChar.toValue(p_action_name),
				"action_description",PDVarChar.toValue(p_action_description)
			};

			stmt.executeUpdate(q.format(dbxlator, DBManager.buildVals(bvs)));

			stmt.close();
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			fgTraceService.log(2,
				2,
				new StringBuffer("persistAction: ").append(e.getMessage()).toString());
			throw new DBPersistException();
		}
		finally
		{
			dbRelease();
		}

		return p_action_ID;
	}

	/**
	 * Method to update an Action entry with the new values provided. 
	 */
	public synchronized int updateAction(
		int p_action_ID, String p_action_type,
		String p_action_name, String p_action_description) throws DBPersistException
	{
		int ret = -1;

		dbConnect();
		
		try
		{		
			Statement stmt = m_conn.createStatement();
			Object[] bvs;

			PDQuery q = com.syrerio.xtela.core.objectmodel.kernel.PDQueryDictionary.locateByName("ACTION.update");

			bvs = new Object []{
				"action_ID", PDInt32.toValue(p_action_ID),
				"action_type", PDVarChar.toValue(p_action_type),
				"action_name", PDVarChar.toValue(p_action_name),
				"action_description",PDVarChar.toValue(p_action_description)
			};

			ret = stmt.executeUpdate(q.format(dbxlator, DBManager.buildVals(bvs)));

			stmt.close();
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			fgTraceService.log(2,
				2,
				new StringBuffer("updateAction: ").append(e.getMessage()).toString());
			throw new DBPersistException();
		}
		finally
		{
			dbRelease();
		}

		return ret;
	}

	/**
	 * Method to delete an Action entry based on its key.
	 */
	public synchronized void deleteAction(int p_action_ID) throws DBDeleteException
	{
		DBDeleteKey key = new DBDeleteKey();
		key.addElement("action_ID", new Integer(p_action_ID).toString(), DBDeleteKey.NUMBER);
		DeleteDBManager.instance().delete("Action", key);
	}

//////////////////////////////////////////////////////////////////
// End of Action Accessors
//////////////////////////////////////////////////////////////////

    /**
     * Query the database for all Action instances.
     */
    public synchronized ResultSet readAllActions() throws DBSyncException
    {
		ResultPackage ret_rset;

		dbConnect();

		try
		{		
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = PDQueryDictionary.locateByName("ACTION.readAll");

			Object[] bvs = new Object [] {
			};

			ResultSet rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));					
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			fgTraceService.log(2,
				2,
				new StringBuffer("readAction: ").append(e.getMessage()).toString());
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}

		return ret_rset;
    }

    /**
     * Query the database for all Email addresses for an Action instance.
     */
    public synchronized ResultSet readAllEMailAddressesForID(int p_action_ID) throws DBSyncException
    {
		ResultPackage ret_rset;

		dbConnect();

		try
		{		
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = PDQueryDictionary.locateByName("ACTIONSMTPADDRESS.readAllForID");

			Object[] bvs = new Object [] {
				"action_ID", 
				PDInt32.toValue(p_action_ID)
			};

			ResultSet rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));					
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			fgTraceService.log(2,
				2,
				new StringBuffer("readAction: ").append(e.getMessage()).toString());
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}

		return ret_rset;
    }

    /**
     * Query the database for all Action Exec Data for an Action instance.
     */
    public synchronized ResultSet readAllActionExecDataForID(int p_action_ID) throws DBSyncException
    {
		ResultPackage ret_rset;

		dbConnect();

		try
		{		
			Statement stmt = m_conn.createStatement();
			
			PDQuery q = PDQueryDictionary.locateByName("ACTIONEXECDATA.readAllForID");

			Object[] bvs = new Object [] {
				"action_ID", 
				PDInt32.toValue(p_action_ID)
			};

			ResultSet rset = stmt.executeQuery(q.format(dbxlator, DBManager.buildVals(bvs)));					
			ret_rset = new ResultPackage(rset,stmt);
		}
		catch(SQLException e)
		{		
			setExceptionStatus();
			fgTraceService.log(2,
				2,
				new StringBuffer("readAction: ").append(e.getMessage()).toString());
			throw new DBSyncException();
		}
		finally
		{
			dbRelease();
		}

		return ret_rset;
	}

}
