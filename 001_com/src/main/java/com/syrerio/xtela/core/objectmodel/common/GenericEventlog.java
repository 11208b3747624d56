/*
 * Represents one event log row in memory and keeps it in step with the database through the shared
 * Event_DBManager singleton. Two flags carry the state: m_exists_indb chooses between insert and
 * update in persist(), and m_insync_withdb lets persist() skip work when nothing changed since the
 * last load or write; every public setter clears it. An instance is built from full field values,
 * as a new entry without a log ID, or from an ID alone to be filled by sync(). Static methods run
 * queries through the manager and turn each result row into an instance marked as stored and in
 * sync, returned in a Vector; others delete or count rows, mapping an event type number to a
 * pattern over the event ID.
 */
package com.syrerio.xtela.core.objectmodel.common;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;
import com.syrerio.xtela.core.objectmodel.kernel.XSiteDateFormat;

import java.security.InvalidParameterException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class GenericEventlog implements PersistentObject {

  /**
   * Database key of the row; 0 for a new entry until persist() stores the value returned by the
   * manager's insert.
   */
  private int m_logID;
  private String m_recordID;
  private String m_event_ID;
  private int m_facilityID;
  private int m_priority;
  /**
   * Kept as a string; rows loaded from the database get it from XSiteDateFormat.format applied to
   * column 6.
   */
  private String m_event_time_stamp;
  private String m_endpointID;
  private String m_annotation;
  private String m_eventsource;
  private String m_constaintID;

  /**
   * True while the fields match the database row as last read or written; persist() returns at
   * once while it is true.
   */
  private boolean m_insync_withdb;
  /**
   * Picks update over insert in persist(); sync(), a successful insert and the loader methods set
   * it, and delete() clears it.
   */
  private boolean m_exists_indb;
  /**
   * Every constructor fetches the singleton; the static methods call Event_DBManager.instance()
   * themselves.
   */
  private Event_DBManager m_Event_DBManager;

  /**
   * Prints the ten data fields to standard output; the two state flags are not shown.
   */
  public void DBG_println() {
  	System.out.println("[GenericEventlog]");
  	System.out.println("logID: "+m_logID);
  	System.out.println("recordID: "+m_recordID);
  	System.out.println("event_ID: "+m_event_ID);
  	System.out.println("facilityID: "+m_facilityID);
  	System.out.println("priority: "+m_priority);
  	System.out.println("event_time_stamp: "+m_event_time_stamp);
  	System.out.println("endpointID: "+m_endpointID);
  	System.out.println("annotation: "+m_annotation);
  	System.out.println("eventsource: "+m_eventsource);
  	System.out.println("constaintID: "+m_constaintID);
  }

  /**
   * Konstruktor
   */
  public GenericEventlog(
    int logID,
    String recordID,
    String event_ID,
    int facilityID,
    int priority,
    String event_time_stamp,
    String endpointID,
    String annotation,
    String eventsource,
    String constaintID) {

      m_logID = logID;
      m_recordID = recordID;
      m_event_ID = event_ID;
      m_facilityID = facilityID;
      m_priority = priority;
      m_event_time_stamp = event_time_stamp;
      m_endpointID = endpointID;
      m_annotation = annotation;
      m_eventsource = eventsource;
      m_constaintID = constaintID;

      // Both flags start false, so persisting an object built here inserts it; the static loaders
      // set both to true right after construction to mark rows read from the database.
      m_insync_withdb = false;
      m_exists_indb = false;
      m_Event_DBManager = Event_DBManager.instance();
    }



  /**
   * Konstruktor for a new entry; the log ID is assigned when persisted.
   * The timestamp must have at least 19 characters.
   */
  public GenericEventlog(
    String recordID,
    String event_ID,
    int facilityID,
    int priority,
    String event_time_stamp,
    String endpointID,
    String annotation,
    String eventsource,
    String constaintID) {

      // The 0 is passed to persistGenericEventlog, and its return value replaces it.
      m_logID = 0;
      m_recordID = recordID;
      m_event_ID = event_ID;
      m_facilityID = facilityID;
      m_priority = priority;
      m_event_time_stamp = event_time_stamp;
      // Only the length is checked, not the content: a 16-character string is rejected while any
      // 19-character one passes. A null timestamp fails here with a NullPointerException, so the
      // object is never returned.
      if(event_time_stamp.length() < 19) {
       throw new InvalidParameterException ( "Timestamp invalid format" );
      }
      m_endpointID = endpointID;
      m_annotation = annotation;
      m_eventsource = eventsource;
      m_constaintID = constaintID;

      m_insync_withdb = false;
      m_exists_indb = false;
      m_Event_DBManager = Event_DBManager.instance();
    }


    /**
     * Instantiates a Log entry referring to an existing db entry.
     * Use this method only with existing entries.
     * Call sync() to load the entry's data from the database.
     * 
     * @param logID
     */
    public GenericEventlog(int logID) {
      // The fields get empty strings and zeros as placeholders; sync() overwrites them with the
      // stored row.
      m_logID = logID;
      m_recordID = "";
      m_event_ID = "";
      m_facilityID = 0;
      m_priority = 0;
      m_event_time_stamp = "";
      m_endpointID = "";
      m_annotation = "";
      m_eventsource = "";
      m_constaintID = "";

      m_insync_withdb = false;
      // Marked as stored but not in sync, so persist() before sync() would send these placeholder
      // values as an update of row logID.
      m_exists_indb = true;
      m_Event_DBManager = Event_DBManager.instance();
    }


    /**
     * Getter for log ID
     * 
     * @return int
     */
    public int getLogID() {
      return m_logID;
    }



    /**
     * Getter for record ID
     * 
     * @return String
     */
    public String getRecordID() {
      return m_recordID;
    }



    /**
     * Setter for record ID
     * 
     * @param recordID
     */
    public void setRecordID(String recordID) {
      // Clearing the sync flag makes the next persist() write the row; every setter below does the
      // same.
      m_recordID = recordID;
      m_insync_withdb = false;
    }



    /**
     * Getter for event_ID
     * 
     * @return String
     */
    public String getEvent_ID() {
      return m_event_ID;
    }



    /**
     * Setter for event_ID
     * 
     * @param event_ID
     */
    public void setEvent_ID(String event_ID) {
      m_event_ID = event_ID;
      m_insync_withdb = false;
    }



   /**
    * getter of Facility ID
    * 
    * @return int
    */
    public int getFacilityID() {
      return m_facilityID;
    }



    /**
     * setter of Facility ID
     * 
     * @param facilityID
     */
    public void setFacilityID(int facilityID) {
      m_facilityID = facilityID;
      m_insync_withdb = false;
    }



    /**
     * getter of priority
     * 
     * @return int
     */
    public int getPriority() {
      return m_priority;
    }



    /**
     * setter of priority
     * 
     * @param priority
     */
    public void setPriority(int priority) {
      m_priority = priority;
      m_insync_withdb = false;
    }



    /**
     * getter of time_stamp
     * 
     * @return String
     */
    public String getEvent_time_stamp() {
      return m_event_time_stamp;
    }



    /**
     * setter of time_stamp
     * 
     * @param event_time_stamp
     */
    public void setEvent_time_stamp(String  event_time_stamp) {
      // The 19-character length check done by the constructor for new entries is not applied here.
      m_event_time_stamp = event_time_stamp;
      m_insync_withdb = false;
    }



    /**
     * getter of endpoint ID
     * 
     * @return String
     */
    public String getEndpointID() {
      return m_endpointID;
    }



    /**
     * setter of endpoint ID
     * 
     * @param endpointID
     */
    public void setEndpointID(String endpointID) {
      m_endpointID = endpointID;
      m_insync_withdb = false;
    }



    /**
     * getter of annotation
     * 
     * @return String
     */
    public String getAnnotation() {
      return m_annotation;
    }



    /**
     * setter of annotation
     * 
     * @param annotation
     */
    public void setAnnotation(String annotation) {
      m_annotation = annotation;
      m_insync_withdb = false;
    }



   /**
    * getter of eventsource
    * 
    * @return String
    */
    public String getEventsource() {
      return m_eventsource;
    }



    /**
     * setter of eventsource
     * 
     * @param eventsource
     */
    public void setEventsource(String eventsource) {
      m_eventsource = eventsource;
      m_insync_withdb = false;
    }



   /**
    * getter of constaintID
    * 
    * @return String
    */
    public String getConstaintID() {
      return m_constaintID;
    }



    /**
     * setter of constaintID
     * 
     * @param constaintID
     */
    public void setConstaintID(String constaintID) {
      m_constaintID = constaintID;
      m_insync_withdb = false;
    }



    /**
     * Getter for exists_indb flag
     * 
     * @return boolean
     */
    boolean get_exists_indb() {
      // Package-private flag accessors, used by the static loaders to mark the objects they build.
      return m_exists_indb;
    }



    /**
     * Setter for exists_indb flag
     * 
     * @param flag
     */
    void set_exists_indb(boolean flag) {
      m_exists_indb = flag;
    }



    /**
     * Getter for insync_withdb flag
     * 
     * @return boolean
     */
    boolean get_insync_withdb() {
      return m_insync_withdb;
    }



    /**
     * Setter for insync_withdb flag
     * 
     * @param flag
     */
    void set_insync_withdb(boolean flag) {
      m_insync_withdb = flag;
    }



    /**
     * synchronize the local object with the database
     */
    public boolean sync() throws DBSyncException, DBNoSuchElementException {

      ResultSet rset = null;


      try {

        // Reads by the current log ID; only the first row of the result is used.
        rset = m_Event_DBManager.readGenericEventlog (m_logID);

        if (rset.next ()) {
          // Columns 1 to 10 map to the fields in declaration order; the static loaders use the
          // same order.
          m_logID = rset.getInt(1);
          m_recordID = rset.getString(2);
          m_event_ID = rset.getString(3);
          m_facilityID = rset.getInt(4);
          m_priority = rset.getInt(5);
          // Column 6 is read as a Timestamp and converted so the field has the same string form as
          // entries built by the loaders.
          m_event_time_stamp = XSiteDateFormat.format(rset.getTimestamp(6));
          m_endpointID = rset.getString(7);
          m_annotation = rset.getString(8);
          m_eventsource = rset.getString(9);
          m_constaintID = rset.getString(10);

        } else {
           // No matching row leaves both flags unchanged, because the lines after the try block
           // are not reached.
           throw new DBNoSuchElementException();
        }
      }
      catch (SQLException e) { throw new DBSyncException(); }

      finally { try { if (rset != null) rset.close (); } catch (SQLException e) { throw new DBSyncException(); } }

      // Reached only after a row was read and the result set closed.
      m_exists_indb = true;
      m_insync_withdb = true;
      
      // Always true; failures are reported only through the declared exceptions.
      return true;
    }



    /**
     * Writes the fields to the database, by update or insert depending on m_exists_indb, and marks
     * the object in sync.
     */
    public void persist() throws DBPersistException {

      // it is not necessary to persist, if nothing has changed so far
      if(m_insync_withdb == true) return;

      // An object known to be stored is updated under its current log ID.
      if (m_exists_indb == true) {

         m_Event_DBManager.updateGenericEventlog(
              m_logID,
              m_recordID,
              m_event_ID,
              m_facilityID,
              m_priority,
              m_event_time_stamp,
              m_endpointID,
              m_annotation,
              m_eventsource,
              m_constaintID);
      }
      else {

         // The ID returned by the manager becomes the key; a new entry built with ID 0 that gets
         // 57 back is updated as row 57 by every later persist().
         m_logID =  m_Event_DBManager.persistGenericEventlog(
              m_logID,
              m_recordID,
              m_event_ID,
              m_facilityID,
              m_priority,
              m_event_time_stamp,
              m_endpointID,
              m_annotation,
              m_eventsource,
              m_constaintID);
        m_exists_indb = true;
      }

      // If either manager call throws DBPersistException, this line is skipped and the flag stays
      // false, so a later persist() tries again.
      m_insync_withdb = true;

    }



    /**
     * deletes the caller Entry from database
     */
    public void delete() throws DBDeleteException {

      // The sync flag is left as is: persist() straight after delete() does nothing unless a
      // setter ran, and then it takes the insert branch.
      m_Event_DBManager.deleteGenericEventlog(m_logID);
      m_exists_indb = false;
    }


    /**
     * delete entries before a specified date.
     * 
     * @param date
     */
    public static int deleteByDate(String date) throws DBDeleteException {

     // Passes the date string unchanged and returns the manager's count.
     return (Event_DBManager.instance()).deleteGenericEventlogEntries(date);
    }


    /**
     * delete entries of one event type before a specified date.
     * 
     * @param evt_type
     * @param date
     */
    public static int deleteEventidByDate(int evt_type, String date) throws DBDeleteException {

   String matchstring;

   // event type -> pattern matched against the event ID
   switch(evt_type) {
    // The pattern starts with the type written in hex: 2 gives 0x2, 8 gives 0x8, 16 gives 0x10 and
    // 18 gives 0x12. Types 4 and 16 also end in 0, and any other value, including 0 or a negative
    // one, falls to the default. countEventidByDate repeats this mapping, so both must change
    // together.
    case 2 :
	matchstring="0x2%";
	break;
    case 18 :
	matchstring="0x12%";
	break;
    case 4 :
	matchstring="0x4%0";
        break;
    case 8 :
	matchstring="0x8%";
        break;
    case 16 :
	matchstring="0x10%0";
        break;
    default :
	matchstring="0x0%";
    }

     return (Event_DBManager.instance()).deleteGenericEventlogEventidByDateEntries(matchstring, date);
    }


    /** 
     * read all log entries from database
     */
    public static Vector getAllGenericEventlogs() throws DBSyncException, DBNoSuchElementException {
       // Delegates with a limit of 0; what 0 means is decided by the manager.
       return getAllGenericEventlogs(0);
    }

    public static Vector getAllGenericEventlogs(int limit) throws DBSyncException, DBNoSuchElementException {

      GenericEventlog log;
      Vector log_vect = new Vector();
      ResultSet rset = null;

      try {
        rset = (Event_DBManager.instance()).readAllGenericEventlogs(limit);
        while (rset.next()) {
	         // Each row becomes a full-value instance; column 6 is formatted the same way as in
	         // sync().
	         log = new GenericEventlog(
	           rset.getInt(1),
             rset.getString(2),
	           rset.getString(3),
	           rset.getInt(4),
	     	   rset.getInt(5),
	           XSiteDateFormat.format(rset.getTimestamp(6)),
	           rset.getString(7),
	           rset.getString(8),
             rset.getString(9),
             rset.getString(10));
	    // Marked as stored and in sync, so persist() on an unchanged loaded entry does nothing.
	    log.set_exists_indb(true);
            log.set_insync_withdb(true);
            log_vect.addElement(log);
        }
      } catch (SQLException e) { throw new DBSyncException(); }
        finally { try { if (rset != null) rset.close (); } catch (SQLException e) { throw new DBSyncException(); }}

      // An empty result gives an empty Vector; this body never throws DBNoSuchElementException
      // although it is declared.
      return log_vect;
    }



    /** 
     * read all latest log entries from database
     */
    public static Vector getAllLatestGenericEventlogs() throws DBSyncException, DBNoSuchElementException {
        return getAllLatestGenericEventlogs(0);
    }



    public static Vector getAllLatestGenericEventlogs(int limit) throws DBSyncException, DBNoSuchElementException {

      GenericEventlog log;
      Vector log_vect = new Vector();
      ResultSet rset = null;

      try {
        // Same row handling as getAllGenericEventlogs(int), only with the manager's latest-entries
        // query.
        rset = (Event_DBManager.instance()).readAllLatestGenericEventlogs(limit);
        while (rset.next()) {
	         log = new GenericEventlog(
	           rset.getInt(1),
             rset.getString(2),
	           rset.getString(3),
	           rset.getInt(4),
	     	   rset.getInt(5),
	           XSiteDateFormat.format(rset.getTimestamp(6)),
	           rset.getString(7),
	           rset.getString(8),
             rset.getString(9),
             rset.getString(10));
	    log.set_exists_indb(true);
            log.set_insync_withdb(true);
            log_vect.addElement(log);
        }
      } catch (SQLException e) { throw new DBSyncException(); }
        finally { try { if (rset != null) rset.close (); } catch (SQLException e) { throw new DBSyncException(); }}

      return log_vect;
    }


    /** 
     * read all latest log entries from database limited to a certain facility
     */
    public static Vector getAllLatestGenericEventlogs(int limit, String fi) throws DBSyncException, DBNoSuchElementException {

       // With a null facility the empty pattern is passed, and the query is left to the manager to
       // interpret.
       String f="";

       if(fi!=null) {
         // The facility number is rewritten in hex with four underscores appended: "10" gives "a"
         // and then "0xa____". A non-numeric string throws NumberFormatException before any query
         // runs.
         int fii = Integer.parseInt(fi);
	 String h = Integer.toHexString(fii);
	 f="0x"+h+"____";
       }

      GenericEventlog log;
      Vector log_vect = new Vector();
      ResultSet rset = null;

      try {
        // Argument order here is pattern first, then limit, unlike the other read calls.
        rset = (Event_DBManager.instance()).readAllLatestGenericEventlogs(f,limit);
        while (rset.next()) {
	         log = new GenericEventlog(
	           rset.getInt(1),
             rset.getString(2),
	           rset.getString(3),
	           rset.getInt(4),
	     	   rset.getInt(5),
	           XSiteDateFormat.format(rset.getTimestamp(6)),
	           rset.getString(7),
	           rset.getString(8),
             rset.getString(9),
             rset.getString(10));
	    log.set_exists_indb(true);
            log.set_insync_withdb(true);
            log_vect.addElement(log);
        }
      } catch (SQLException e) { throw new DBSyncException(); }
        finally { try { if (rset != null) rset.close (); } catch (SQLException e) { throw new DBSyncException(); }}

      return log_vect;
    }


    /** 
     * read all latest log entries from database limited to a certain facility
     */
    public static Vector getAllLatestGenericEventlogs(String f) throws DBSyncException, DBNoSuchElementException {
       // Delegates with a limit of 0 to the facility overload.
       return getAllLatestGenericEventlogs(0,f);
    }




    /** 
     * read all log entries from database
     */
    public static Vector getAllGenericEventlogs(String eventid, Integer facilityid, String start, String stop)  throws DBSyncException, DBNoSuchElementException {
         
      // Delegates with a limit of 0 to the overload below.
      return getAllGenericEventlogs(eventid, facilityid, start, stop, 0);
    }



    public static Vector getAllGenericEventlogs(String eventid, Integer facilityid, String start, String stop,int limit)  throws DBSyncException, DBNoSuchElementException {
         
      // A null upper bound is replaced by a fixed far-future string, so the query always gets one;
      // start is passed unchanged, even when null.
      if(stop == null) stop = new String("2999-12-31 00:15:00");

      GenericEventlog log;
      Vector log_vect = new Vector();
      ResultSet rset = null;

      try {
        String fid = null;
        // The facility number is passed as a plain decimal string, not as the hex pattern used by
        // the facility overload; null stays null.
        if(facilityid!=null) fid = facilityid.toString();

        rset = (Event_DBManager.instance()).readAllGenericEventlogs(eventid, fid, start, stop, limit);
        while (rset.next()) {
	         log = new GenericEventlog(
	           rset.getInt(1),
             rset.getString(2),
	           rset.getString(3),
	           rset.getInt(4),
	     	   rset.getInt(5),
	           XSiteDateFormat.format(rset.getTimestamp(6)),
	           rset.getString(7),
	           rset.getString(8),
             rset.getString(9),
             rset.getString(10));
	    log.set_exists_indb(true);
            log.set_insync_withdb(true);
            log_vect.addElement(log);
        }
      } catch (SQLException e) { throw new DBSyncException(); }
        finally { try { if (rset != null) rset.close (); } catch (SQLException e) { throw new DBSyncException(); }}

      return log_vect;
    }



    /** 
     * read all log entries from database starting from a logID
     */
    public static Vector getAllGenericEventlogs(String eventid, Integer facilityid, int id, int limit)  throws DBSyncException, DBNoSuchElementException {
         
      GenericEventlog log;
      Vector log_vect = new Vector();
      ResultSet rset = null;

      try {
        String fid = null;
        if(facilityid!=null) fid = facilityid.toString();
        // Passes the starting log ID and limit straight to the manager; the row handling below
        // matches the other loaders.
        rset = (Event_DBManager.instance()).readAllGenericEventlogs(eventid, fid, id, limit);
        while (rset.next()) {
	         log = new GenericEventlog(
	           rset.getInt(1),
             rset.getString(2),
	           rset.getString(3),
	           rset.getInt(4),
	     	   rset.getInt(5),
	           XSiteDateFormat.format(rset.getTimestamp(6)),
	           rset.getString(7),
	           rset.getString(8),
             rset.getString(9),
             rset.getString(10));
	    log.set_exists_indb(true);
            log.set_insync_withdb(true);
            log_vect.addElement(log);
        }
      } catch (SQLException e) { throw new DBSyncException(); }
        finally { try { if (rset != null) rset.close (); } catch (SQLException e) { throw new DBSyncException(); }}

      return log_vect;
    }



    /** 
     * gets the latest entry. Throws DBNoSuchElementException if none exists.
     */
    public static GenericEventlog getLatestEntry() throws DBSyncException, DBNoSuchElementException {
      // Reads only the first row of the manager's latest-entry query.
      GenericEventlog log = null;
      ResultSet rset = null;

      try {
        rset = (Event_DBManager.instance()).readLatestGenericEventlog();
        if (rset.next()) {
	         log = new GenericEventlog(
	           rset.getInt(1),
             rset.getString(2),
	           rset.getString(3),
	           rset.getInt(4),
	     	   rset.getInt(5),
	           XSiteDateFormat.format(rset.getTimestamp(6)),
	           rset.getString(7),
	           rset.getString(8),
             rset.getString(9),
             rset.getString(10));
	    log.set_exists_indb(true);
            log.set_insync_withdb(true);
        } else {
           // An empty result is reported by exception rather than a null return.
           throw new DBNoSuchElementException();
        }
      } catch (SQLException e) { throw new DBSyncException(); }
        finally { try { if (rset != null) rset.close (); } catch (SQLException e) { throw new DBSyncException(); }}

      return log;
    }


    /** 
     * counts available entries
     */
    public static int countEntries() throws DBSyncException   {
      // Stays 0 when the query returns no row.
      ResultSet rset=null;
      int rowCount;
      rowCount = 0;
      try {
        rset = (Event_DBManager.instance()).countGenericEventlogEntries();
        // The count is read from column 1 of the first row.
        if(rset.next())rowCount = rset.getInt(1);
      } catch (SQLException e) { 
        // Unlike the other methods, the SQL error text is carried into the DBSyncException
        // message.
        throw new DBSyncException(e.toString() + ":" + e.getMessage()); 
      } finally { 
        try { if (rset != null) rset.close (); } catch (SQLException e) { throw new DBSyncException(); } 
      }
      return rowCount;
    }    


    /** 
     * counts entries of one event type before a specified date.
     */
    public static int countEventidByDate(int evt_type, String date)throws DBSyncException {
      ResultSet rset=null;
      int rowCount;
      rowCount = 0;

      // Same type-to-pattern mapping as deleteEventidByDate; 18 gives "0x12%", and an unlisted
      // type gives "0x0%".
      String matchstring;
      // event type -> pattern matched against the event ID
      switch(evt_type) {
       case 2 :
	matchstring="0x2%";
	break;
       case 18 :
	matchstring="0x12%";
	break;
       case 4 :
	matchstring="0x4%0";
        break;
       case 8 :
	matchstring="0x8%";
        break;
       case 16 :
	matchstring="0x10%0";
        break;
       default :
       matchstring="0x0%";
      }

      try {
        // The count comes from column 1 of the first row; no row leaves it at 0.
        rset = (Event_DBManager.instance()).countGenericEventlogEventidByDate(matchstring, date);
        if(rset.next())rowCount = rset.getInt(1);
      } catch (SQLException e) { 
        throw new DBSyncException(e.toString() + ":" + e.getMessage()); 
      } finally { 
        try { if (rset != null) rset.close (); } catch (SQLException e) { throw new DBSyncException(); } 
      }
      return rowCount;
    }    


}
