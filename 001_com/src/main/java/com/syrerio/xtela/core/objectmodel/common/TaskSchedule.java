package com.syrerio.xtela.core.objectmodel.common;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;
import com.syrerio.xtela.core.util.DateUtility;
import com.syrerio.xtela.core.util.StringCompare;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Implements the resource TaskSchedule represented by the TaskSchedules relation
 * in our relational model.
 *
 */
public class TaskSchedule implements PersistentObject
{
	// Scheduling Constants
	public static final String SCHEDULEID_RUNONCENOW     = "0";
	public static final String SCHEDULEID_WSACOLLECTOR   = "1";

	// Attributes
	private String  m_scheduleID;
	private String  m_name;
	private String  m_descr;
	private int     m_startNow;
	private int     m_runForever;
	private String  m_startDateTime;
	private String  m_endDateTime;
	private String  m_innerUnitType;
	private int     m_numInnerUnits;
	private String  m_timeZone;
	private String  m_schedType;
	private String  m_startTime;
	private String  m_endTime;
	private int     m_runSun;
	private int     m_runMon;
	private int     m_runTue;
	private int     m_runWed;
	private int     m_runThu;
	private int     m_runFri;
	private int     m_runSat;  
	private boolean m_insync_withdb;
	private boolean m_exists_indb;

	// Private references
	private TaskSchedule_DBManager m_TaskSchedule_DBManager;

	/* Constant strings for inner units */
	public static String SECONDS = "seconds";
	public static String MINUTES = "minutes";
	public static String HOURS = "hours";
  	/* Constant strings for scheduled type */
	public static String REPEATING_CONTINUOUS = "repeating_continuous";
	public static String REPEATING_DAYSOFWEEK = "repeating_daysofweek";
	public static String RUN_ONCE = "run_once";
	/* Constants for timezone. */
	public static String MGMTSERVER_TZ = "mgmtserver_tz";
	public static String ENDPOINT_TZ = "endpoint_tz";
/* Note that the following flags simply indicate days of the week */
	public static int RUN_SET = 1;
	public static int RUN_NOTSET = 0;

	/**
	 * Method added for debugging purposes.
	 * Print internal serialization of class object.
	 */
	public void DBG_println()
	{
		System.out.println("[TaskSchedule]");
		System.out.println("scheduleID: " + m_scheduleID);
		System.out.println("name: " + m_name);
		System.out.println("descr: " + m_descr);
		System.out.println("startNow: " + m_startNow);
		System.out.println("runForever: " + m_runForever);
		System.out.println("startDateTime: " + m_startDateTime);
		System.out.println("endDateTime: " + m_endDateTime);
		System.out.println("innerUnitType: " + m_innerUnitType);
		System.out.println("numInnerUnits: " + m_numInnerUnits);
		System.out.println("timeZone: " + m_timeZone);
		System.out.println("schedType: " + m_schedType);
		System.out.println("startTime: " + m_startTime);
		System.out.println("endTime: " + m_endTime);
		System.out.println("runSun: " + m_runSun);
		System.out.println("runMon: " + m_runMon);
		System.out.println("runTue: " + m_runTue);
		System.out.println("runWed: " + m_runWed);
		System.out.println("runThu: " + m_runThu);
		System.out.println("runFri: " + m_runFri);
		System.out.println("runSat: " + m_runSat);
	}

	/**
	 * Constructor with parameter scheduleID
	 */
	public TaskSchedule(String scheduleID,
				String name,
				String descr,
				int startNow,
				int runForever,
				String startDateTime,
				String endDateTime,
				String innerUnitType,
				int numInnerUnits,
				String timeZone,
				String schedType,
				String startTime,
				String endTime,
				int runSun,
				int runMon,
				int runTue,
				int runWed,
				int runThu,
				int runFri,
                                int runSat)
	{
		m_scheduleID = scheduleID;
		m_name = name;
		m_descr = descr;
		m_startNow = startNow;
		m_runForever = runForever;
		m_startDateTime = startDateTime;
		m_endDateTime = endDateTime;
		m_innerUnitType = innerUnitType;
		m_numInnerUnits = numInnerUnits;
		m_timeZone = timeZone;
		m_schedType = schedType;
		m_startTime = startTime;
		m_endTime = endTime;
		m_runSun = runSun;
		m_runMon = runMon;
		m_runTue = runTue;
		m_runWed = runWed;
		m_runThu = runThu;
		m_runFri = runFri;
		m_runSat = runSat;
		m_insync_withdb = false;
		m_exists_indb = false;
		m_TaskSchedule_DBManager = TaskSchedule_DBManager.instance();
	}

	/**
	 * Constructor without scheduleID
	 */
	public TaskSchedule(String name,
			    String descr,
			    int startNow,
			    int runForever,
			    String startDateTime,
			    String endDateTime,
			    String innerUnitType,
			    int numInnerUnits,
			    String timeZone,
			    String schedType,
			    String startTime,
			    String endTime,
			    int runSun,
			    int runMon,
			    int runTue,
			    int runWed,
			    int runThu,
			    int runFri,
			    int runSat)
	{
		m_scheduleID = "";
		m_name = name;
		m_descr = descr;
		m_startNow = startNow;
		m_runForever = runForever;
		m_startDateTime = startDateTime;
		m_endDateTime = endDateTime;
		m_innerUnitType = innerUnitType;
		m_numInnerUnits = numInnerUnits;
		m_timeZone = timeZone;
		m_schedType = schedType;
		m_startTime = startTime;
		m_endTime = endTime;
		m_runSun = runSun;
		m_runMon = runMon;
		m_runTue = runTue;
		m_runWed = runWed;
		m_runThu = runThu;
		m_runFri = runFri;
		m_runSat = runSat;
		m_insync_withdb = false;
		m_exists_indb = false;
		m_TaskSchedule_DBManager = TaskSchedule_DBManager.instance();
	}

	/**
	 * Constructor with only the scheduleID and no other attributes,
	 * used e.g. by createTaskScheduleNoSync (...).
	 * The object is assumed to exist in the DB.
	 */
	public TaskSchedule(String ID)
	{
		m_scheduleID = ID;
		m_name = "";
		m_descr = "";
		m_startNow = 0;
		m_runForever = 0;
		m_startDateTime = "";
		m_endDateTime = "";
		m_innerUnitType = "";
		m_numInnerUnits = 0;
		m_timeZone = "";
		m_schedType = "";
		m_startTime = "";
		m_endTime = "";
		m_runSun = 0;
		m_runMon = 0;
		m_runTue = 0;
		m_runWed = 0;
		m_runThu = 0;
		m_runFri = 0;
		m_runSat = 0;
		m_insync_withdb = false;
		m_exists_indb = true;
		m_TaskSchedule_DBManager = TaskSchedule_DBManager.instance();
	}

	/**
	 * Constructor with no parameters.
	 */
	public TaskSchedule() 
	{
		// by calling another constructor here we ensure that all members get set
		this("");
		m_exists_indb = false;
		m_insync_withdb = false;
	} 

	/**
	 * Compares the state of "this" and the argument inTaskSchedule. It
	 * compares all attribute values.
	 *
	 * @param  inTaskSchedule The TaskSchedule object to compare to this
	 *         instance.
	 * @return <b>true</b> if "this" and the argument are the same
	 *         and <b>false</b> otherwise.
	 */
	public boolean equals(TaskSchedule inTaskSchedule)
	{
		return equals(inTaskSchedule, false);
	}

	/**
	 * Compares "this" and the argument inTaskSchedule. It takes a boolean
	 * argument indicating if fields which contain volatile data
	 * should be ignored.
	 *
	 * @param  inTaskSchedule The TaskSchedule object to compare to this
	 *         instance.
	 * @param  ignoreVolatileFields if true, the volatile data fields
	 *         (the scheduleID) are not compared
	 * @return <b>true</b> if "this" and the argument are the same
	 *         and <b>false</b> otherwise.
	 */
	public boolean equals(TaskSchedule inTaskSchedule, boolean ignoreVolatileFields)
	{
		if ((ignoreVolatileFields == false) &&
		    (m_scheduleID.equals( inTaskSchedule.m_scheduleID ) == false))
			return false;
		long startDateTime_ts = DateUtility.stringToTimestamp(m_startDateTime);
		long endDateTime_ts = DateUtility.stringToTimestamp(m_endDateTime);
		//StringCompare case-insensitive for:
		// descr innerUnitsType timeZone schedType startTime endTime
		//regular:
		// name
		//Compare as timestamps for:
		// startDateTime endDateTime
		//Compare as ints for:
		// startNow runForever numInnerUnits
		// runSun runMon runTue runWed runThu runFri runSat
		if (StringCompare.equals  ( inTaskSchedule.m_name,  m_name ) &&
			StringCompare.equalsIgnoreCase ( inTaskSchedule.m_descr,  m_descr ) &&
			(inTaskSchedule.m_startNow  == m_startNow) &&
			(inTaskSchedule.m_runForever == m_runForever) &&
			(startDateTime_ts == DateUtility.stringToTimestamp(inTaskSchedule.m_startDateTime)) &&
			(endDateTime_ts == DateUtility.stringToTimestamp(inTaskSchedule.m_endDateTime)) &&
			StringCompare.equalsIgnoreCase ( inTaskSchedule.m_innerUnitType,  m_innerUnitType ) &&
			(inTaskSchedule.m_numInnerUnits  == m_numInnerUnits) &&
			StringCompare.equalsIgnoreCase ( inTaskSchedule.m_timeZone,  m_timeZone ) &&
			StringCompare.equalsIgnoreCase  ( inTaskSchedule.m_schedType,  m_schedType ) &&
			StringCompare.equalsIgnoreCase  ( inTaskSchedule.m_startTime,  m_startTime ) &&
			StringCompare.equalsIgnoreCase  ( inTaskSchedule.m_endTime,  m_endTime ) &&
			(inTaskSchedule.m_runSun  == m_runSun) &&
			(inTaskSchedule.m_runMon  == m_runMon) &&
			(inTaskSchedule.m_runTue  == m_runTue) &&
			(inTaskSchedule.m_runWed  == m_runWed) &&
			(inTaskSchedule.m_runThu  == m_runThu) &&
			(inTaskSchedule.m_runFri  == m_runFri) &&
			(inTaskSchedule.m_runSat  == m_runSat) )
			return true;
		return false;
	}

	/**
	 * Gets the Schedule Identifier - primary key.
	 *
	 * @return The Schedule Identifier - primary key.
	 */
	public String getScheduleID()
	{
		return m_scheduleID;
	}

	/**
	 * Sets the Schedule Identifier - primary key.
	 *
	 * @param  inScheduleID The schedule ID.
	 */
	public void setScheduleID( String inScheduleID )
	{
		m_scheduleID = inScheduleID;
		m_insync_withdb = false;
	}

	/**
	 * Gets the schedule name.
	 *
	 * @return The schedule name.
	 */
	public String getName() 
	{
		return m_name;
	}
	
	/**
	 * Sets the schedule name.
	 *
	 * @param  inName The schedule name.
	 */
	public void setName( String inName )
	{
		m_name = inName;
		// Does not mark the object as dirty
	}

	/**
	 * Gets the schedule description.
	 *
	 * @return The schedule description.
	 */
	public String getDescr()
	{
		return m_descr;
	}

	/**
	 * Sets the schedule description.
	 *
	 * @param  inDescr The schedule description.
	 */
	public void setDescr( String inDescr )
	{
		m_descr = inDescr;
		m_insync_withdb = false;
	}

	/**
	 * Gets value indicating whether or not this schedule starts immediately. 
	 *
	 * @return 1 if this schedule starts immediately, 0 otherwise.
	 */
	public int getStartNow()
	{
		return m_startNow;
	}

	/**
	 * Sets value indicating whether or not this schedule starts immediately. 
	 *
	 * @param  inStartNow 1 if this schedule starts immediately, 0 otherwise.
	 */
	public void setStartNow( int inStartNow )
	{
		m_startNow = inStartNow;
		m_insync_withdb = false;
	}

	/**
	 * Gets value indicating whether or not this schedule runs forever.
	 *
	 * @return 1 if this schedule runs forever, 0 otherwise.
	 */
	public int getRunForever()
	{
		return m_runForever;
	}

	/**
	 * Sets value indicating whether or not this schedule runs forever.
	 *
	 * @param  inRunForever 1 if this schedule runs forever, 0 otherwise.
	 */
	public void setRunForever( int inRunForever )
	{
		m_runForever = inRunForever;
		m_insync_withdb = false;
	}

	/**
	 * Gets the start date and time for this schedule.
	 * @return The start date.
	 */
	public String getStartDateTime()
	{
		return m_startDateTime;
	}

	/**
	 * Sets the start Date and time for this schedule.
	 * @param inStartDateTime The start date.
	 */
	public void setStartDateTime( String inStartDateTime )
	{
		m_startDateTime = inStartDateTime;
		m_insync_withdb = false;
	}

	/**
	 * Gets the schedule ending date and time.
	 * @return The end date.
	 */
	public String getEndDateTime()
	{
		return m_endDateTime;
	}

	/**
	 * Sets the Schedule ending date and time.
	 * @param inEndDateTime The end date.
	 */
	public void setEndDateTime( String inEndDateTime )
	{
		m_endDateTime = inEndDateTime;
		m_insync_withdb = false;
	}

	/**
	 * Gets the inner unit type string (hours, minutes, seconds, etc).
	 *
	 * @return The inner unit type string.
	 */
	public String getInnerUnitType()
	{
		return m_innerUnitType;
	}

	/**
	 * Sets the inner unit type string (hours, minutes, seconds, etc).
	 *
	 * @param  inInnerUnitType The inner unit type string.
	 */
	public void setInnerUnitType( String inInnerUnitType )
	{
		m_innerUnitType = inInnerUnitType;
		m_insync_withdb = false;
	}

	/**
	 * Gets the number of inner units.
	 *
	 * @return The number of inner units.
	 */
	public int getNumInnerUnits()
	{
		return m_numInnerUnits;
	}

	/**
	 * Sets the number of inner units.
	 *
	 * @param  inNumInnerUnits The number of inner units.
	 */
	public void setNumInnerUnits( int inNumInnerUnits )
	{
		m_numInnerUnits = inNumInnerUnits;
		m_insync_withdb = false;
	}

	/**
	 * Gets a string representation of the time zone of this schedule.
	 *
	 * @return String representation of the time zone.
	 */
	public String getTimeZone()
	{
		return m_timeZone;
	}

	/**
	 * Sets a string representation of the time zone of this schedule.
	 *
	 * @param  inTimeZone String representation of the time zone.
	 */
	public void setTimeZone( String inTimeZone )
	{
		m_timeZone = inTimeZone;
		m_insync_withdb = false;
	}

	/**
	 * Gets the schedule type. See value list below.
	 *
	 * @return The scheduling type, one of:
	 *    REPEATING_CONTINUOUS
	 *    REPEATING_DAYSOFWEEK
	 *    RUN_ONCE
	 */
	public String getSchedType()
 	{
		return m_schedType;
	}

	/**
	 * Sets the schedule type. See value list below.
	 *
	 * @param  inSchedulingType The scheduling type, one of:
 	 *    REPEATING_CONTINUOUS
	 *    REPEATING_DAYSOFWEEK
	 *    RUN_ONCE
	 */
 	public void setSchedType( String inSchedulingType )
	{
	m_schedType = inSchedulingType;
		m_insync_withdb = false;
	}

	/**
	 * Gets the dailyStartTime (string) for this schedule. 
	 */
	public String getStartTime()
	{
		return m_startTime;
	}

	/**
	 * Sets the dailyStartTime (string) for this schedule. 
	 */
  	public void setStartTime(String inDailyStartTime)
	{
		m_startTime = inDailyStartTime;
		m_insync_withdb = false;
 	} 

	/**
	 * Gets the dailyEndTime (string) for this schedule. 
	 */
	public String getEndTime()
	{
		return m_endTime;
	}

	/**
	 * Sets the dailyEndTime (string) for this schedule. 
	 */
  	public void setEndTime(String inDailyEndTime)
	{
		m_endTime = inDailyEndTime;
		m_insync_withdb = false;
 	} 

	/**
	 * Gets value indicating whether or not this schedule repeats on every Sunday.
	 *
	 * @return 1 for set bit, 0 for not set
	 */
  	public int getRunSun()
	{
      		return m_runSun;
	}

	/**
	 * Sets value indicating whether or not this schedule repeats on every Sunday.
	 *
	 * @param  inRunSun 1 means set the bit, 0 means un-set (or clear) the bit.
         */
	public void setRunSun( int inRunSun )
	{
		m_runSun = inRunSun;
		m_insync_withdb = false;
	}

	/**
	 * Gets value indicating whether or not this schedule repeats on every Monday.
	 *
	 * @return 1 for set bit, 0 for not set
	 */
  	public int getRunMon()
	{
      		return m_runMon;
	}

	/**
	 * Sets value indicating whether or not this schedule repeats on every Monday.
	 *
	 * @param  inRunMon 1 means set the bit, 0 means un-set (or clear) the bit.
	 */
	public void setRunMon( int inRunMon )
	{
		m_runMon = inRunMon;
		m_insync_withdb = false;
	}

	/**
	 * Gets value indicating whether or not this schedule repeats on every Tuesday.
	 *
	 * @return 1 for set bit, 0 for not set
	 */
  	public int getRunTue()
	{
      		return m_runTue;
	}

	/**
	 * Sets value indicating whether or not this schedule repeats on every Tuesday.
	 *
	 * @param  inRunTue 1 means set the bit, 0 means un-set (or clear) the bit.
	 */
	public void setRunTue(int inRunTue) 
	{
		m_runTue = inRunTue;
		m_insync_withdb = false;
	}

	/**
	 * Gets value indicating whether or not this schedule repeats on every Wednesday.
	 *
	 * @return 1 for set bit, 0 for not set
	 */
  	public int getRunWed()
	{
      		return m_runWed;
	}

	/**
	 * Sets value indicating whether or not this schedule repeats on every Wednesday.
	 *
	 * @param  inRunWed 1 means set the bit, 0 means un-set (or clear) the bit.
	 */
	public void setRunWed( int inRunWed )
	{
		m_runWed = inRunWed;
		m_insync_withdb = false;
	}

	/**
	 * Gets value indicating whether or not this schedule repeats on every Thursday.
	 *
	 * @return 1 for set bit, 0 for not set
	 */
  	public int getRunThu()
	{
      		return m_runThu;
	}

	/**
	 * Sets value indicating whether or not this schedule repeats on every Thursday.
	 *
	 * @param  inRunThu 1 means set the bit, 0 means un-set (or clear) the bit.
	 */
  	public void setRunThu( int inRunThu )
	{
		m_runThu = inRunThu;
		m_insync_withdb = false;
	}
    
	/**
	 * Gets value indicating whether or not this schedule repeats Fridays.
	 *
	 * @return 1 for set bit, 0 for not set
	 */
  	public int getRunFri()
	{
      		return m_runFri;
	}

	/**
	 * Sets value indicating whether or not this schedule repeats Fridays.
	 *
	 * @param  inRunFri 1 means set the bit, 0 means un-set (or clear) the bit.
	 */
  	public void setRunFri( int inRunFri )
	{
		m_runFri = inRunFri;
		m_insync_withdb = false;
	}
    
	/**
	 * Gets value indicating whether or not this schedule repeats on every Saturday.
	 *
	 * @return 1 for set bit, 0 for not set
	 */
  	public int getRunSat()
	{
      		return m_runSat;
	}

	/**
	 * Sets value indicating whether or not this schedule repeats on every Saturday.
	 *
	 * @param  inRunSat 1 means set the bit, 0 means un-set (or clear) the bit.
	 */
  	public void setRunSat( int inRunSat )
	{
		m_runSat = inRunSat;
		m_insync_withdb = false;
	}

	/**
	 * <b>Warning:</b>  This method is only for internal use of the core
	 * object model, don't use this method unless you know what you are
	 * doing.
	 *
	 * @return <b>true</b> if the object exists in the RDB, <b>false</b>
	 * otherwise.
	 */
	boolean get_exists_indb() 
	{
		return m_exists_indb;
	}

	/**
	 * Sets the TaskSchedule instance to true if the TaskSchedule instance
	 * is persisted to the relational DB.
	 *
	 * @param  flag Flag indicating if the TaskSchedule exists in the RDB.
	 */
	public void set_exists_indb(boolean flag)
	{
		m_exists_indb = flag;
	}

	/**
	 * @return <b>true</b> if the object is in sync with the RDB, <b>false</b>
	 * otherwise.
	 */
	boolean get_insync_withdb() 
	{
		return m_insync_withdb;
	}
 
	/**
	 * <b>Warning:</b>  This method is only for internal use of the core
	 * object model, don't use this method unless you know what you are
	 * doing.  Calling <code>set_insync_withdb(false)</code> marks a
	 * TaskSchedule object as out of sync (dirty), indicating that the
	 * cached values may differ from those in the database and a call to
	 * <code>persist()</code> should be made.  Calling
	 * <code>set_insync_withdb(true)</code> will cause the object
	 * to ignore any subsequent calls to <code>persist</code> until
	 * the next time that object is set to be out of sync.
	 *
	 * @param  flag If true then the object is in sync with the DB.
	 */
	void set_insync_withdb(boolean flag)
	{
		m_insync_withdb = flag;
	}

	/**
	 * Synchronizes the TaskSchedule values with those kept by the
	 * relational DB. A call to this method will cause the object to
	 * check if it contains the most up to date values kept by the
	 * relational database.
	 *
	 * @exception  com.syrerio.xtela.core.objectmodel.kernel.DBSyncException
	 *             Thrown if an exception occurs while retrieving data
	 *             from the data base.
	 * @exception  com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException
	 *             Thrown if a TaskSchedule with the given
	 *             <tt>m_scheduleID</tt> is not contained in the relational
	 *             database.
	 * @return <b>true</b>
	 */
	public boolean sync() 
		throws DBSyncException, 
		       DBNoSuchElementException
	{
		ResultSet rset = null;
		try {
			rset = m_TaskSchedule_DBManager.readTaskSchedule(m_scheduleID);
			if (rset.next() == false)
				throw new DBNoSuchElementException(); 
			String nonnullcheck;
			m_scheduleID      = (nonnullcheck=rset.getString(1)) == null ? "" : nonnullcheck;
			m_name            = (nonnullcheck=rset.getString(2)) == null ? "" : nonnullcheck;
			m_descr           = (nonnullcheck=rset.getString(3)) == null ? "" : nonnullcheck;
			m_startNow        = rset.getInt(4);
			m_runForever      = rset.getInt(5);
			m_startDateTime   = (nonnullcheck=rset.getString(6)) == null ? "" : nonnullcheck;
			m_endDateTime     = (nonnullcheck=rset.getString(7)) == null ? "" : nonnullcheck;
			m_innerUnitType   = (nonnullcheck=rset.getString(8)) == null ? "" : nonnullcheck;
			m_numInnerUnits   = rset.getInt(9);
			m_timeZone        = (nonnullcheck=rset.getString(10)) == null ? "" : nonnullcheck; 
			m_schedType       = (nonnullcheck=rset.getString(11)) == null ? "" : nonnullcheck; 
			m_startTime       = (nonnullcheck=rset.getString(12)) == null ? "" : nonnullcheck; 
			m_endTime         = (nonnullcheck=rset.getString(13)) == null ? "" : nonnullcheck; 
			m_runSun          = rset.getInt(14);
			m_runMon          = rset.getInt(15);
			m_runTue          = rset.getInt(16);
			m_runWed          = rset.getInt(17);
			m_runThu          = rset.getInt(18);
			m_runFri          = rset.getInt(19);
			m_runSat          = rset.getInt(20);
		} catch (java.sql.SQLException e) {
			throw new DBSyncException();
		} finally {
			try {
				if (rset != null)
					rset.close();
			} catch (java.sql.SQLException e) {
				// unable to close result set
				throw new DBSyncException();
			}
		}

		m_exists_indb = true;
		m_insync_withdb = true;
		return true;
	}
 
	/**
	 * Persists the TaskSchedule to the relational DB if it does not
  	 * already exist in the DB otherwise it updates the TaskSchedule to
	 * match the current object values.
	 *
	 * @exception  com.syrerio.xtela.core.objectmodel.kernel.DBPersistException
	 *             Thrown if an exception occurs while writing to the data base.
	 */
	public void persist() 
		throws DBPersistException 
	{
		if (m_scheduleID.equals(SCHEDULEID_RUNONCENOW))
			throw new DBPersistException("TaskSchedule: can't modify \"run once now\" task schedule.");

		if(m_insync_withdb)
			return;

		if (m_exists_indb)
			m_TaskSchedule_DBManager.updateTaskSchedule(m_scheduleID,
			      		     		            m_name,
			                     		            m_descr,
			                     		            m_startNow,
			                     		            m_runForever,
			                     		            m_startDateTime,
			                     		            m_endDateTime,
			                     		            m_innerUnitType,
			                     		            m_numInnerUnits,
			                     		            m_timeZone,
						    		    m_schedType,
			                     		            m_startTime,
			                     		            m_endTime,
			                     		            m_runSun,
			                     		            m_runMon,
			                     		            m_runTue,
			                     		            m_runWed,
			                     		            m_runThu,
			                     		            m_runFri,
			                     		            m_runSat);
		else {
			m_scheduleID = m_TaskSchedule_DBManager.persistTaskSchedule(m_scheduleID,
			                     		             		    m_name,
						                     		    m_descr,
						                     		    m_startNow,
						                     		    m_runForever,
						                     		    m_startDateTime,
						                     		    m_endDateTime,
						                     		    m_innerUnitType,
						                     		    m_numInnerUnits,
						                     		    m_timeZone,
								     		    m_schedType,
						                     		    m_startTime,
						                     		    m_endTime,
						                     		    m_runSun,
						                     		    m_runMon,
						                     		    m_runTue,
						                     		    m_runWed,
						                     		    m_runThu,
						                     		    m_runFri,
						                     		    m_runSat);
			m_exists_indb = true;
	        	TaskScheduleFactory.instance();
			TaskScheduleFactory.cacheReference(this);
		}
		m_insync_withdb = true;
	}

	/**
	 * Deletes a TaskSchedule from the relational DB.
	 *
	 * @exception  com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException
	 *             Thrown if an exception occurs while performing the delete.
	 */
	public void delete() 
		throws DBDeleteException 
	{
		m_TaskSchedule_DBManager.deleteTaskSchedule(m_scheduleID);
		m_exists_indb = false;
		m_insync_withdb = false;
        	TaskScheduleFactory.instance();
		TaskScheduleFactory.removeReference(this);
	}

	/**
	 * Returns a vector containing all the task schedules in the relational database.
	 */
	public static Vector getAllTaskSchedules()
		throws DBSyncException,
		       DBNoSuchElementException
	{
		Vector taskschedule_vect = new Vector();
		ResultSet rset = null;
		try {
			String UUID;
			rset = TaskSchedule_DBManager.instance().readAllTaskSchedules();
			while (rset.next()) {
					UUID = rset.getString(1) != null ? rset.getString(1).trim() : "";
					TaskSchedule taskschedule =
						TaskScheduleFactory.createTaskScheduleNoSync(UUID);
					taskschedule.setName( rset.getString(2) != null ?
							      rset.getString(2) : "" );
					taskschedule.setDescr( rset.getString(3) != null ?
							      rset.getString(3) : "" );
					taskschedule.setStartNow( rset.getInt(4) );
					taskschedule.setRunForever( rset.getInt(5) );
					taskschedule.setStartDateTime( rset.getString(6) != null ?
							      rset.getString(6) : "" );
					taskschedule.setEndDateTime( rset.getString(7) != null ?
							      rset.getString(7) : "" );
					taskschedule.setInnerUnitType( rset.getString(8) != null ?
							      rset.getString(8) : "" );
					taskschedule.setNumInnerUnits( rset.getInt(9) );
					taskschedule.setTimeZone( rset.getString(10) != null ?
							      rset.getString(10) : "" );
					taskschedule.setSchedType( rset.getString(11) != null ?
							      rset.getString(11) : "" );
					taskschedule.setStartTime( rset.getString(12) != null ?
							      rset.getString(12) : "" );
					taskschedule.setEndTime( rset.getString(13) != null ?
							      rset.getString(13) : "" );
					taskschedule.setRunSun( rset.getInt(14) );
					taskschedule.setRunMon( rset.getInt(15) );
					taskschedule.setRunTue( rset.getInt(16) );
					taskschedule.setRunWed( rset.getInt(17) );
					taskschedule.setRunThu( rset.getInt(18) );
					taskschedule.setRunFri( rset.getInt(19) );
					taskschedule.setRunSat( rset.getInt(20) );
	
					// values were just read from the DB
					taskschedule.set_exists_indb(true);
					taskschedule.set_insync_withdb(true);
	
					// only schedules with IDs of at least three characters are returned
					if (UUID.length() >= 3)
						taskschedule_vect.addElement(taskschedule);
			}
		} catch (java.sql.SQLException e) {
			throw new DBSyncException();
		} finally {
			try {
				if (rset != null)
					rset.close();
			} catch (java.sql.SQLException e) {
				// unable to close the result set
				throw new DBSyncException();
			}
		}
		return taskschedule_vect;
	}

} // end class TaskSchedule
