/*
 * Reads, inserts, updates and deletes task schedule rows. Each query method connects, looks up a
 * named query in PDQueryDictionary, fills it from alternating name and value pairs through
 * buildVals and dbxlator, runs it, and releases the connection in a finally block. instance()
 * hands out either a local object or a servlet proxy, depending on whether the management server
 * is local. Reads return the ResultSet wrapped with its open Statement in a ResultPackage. Deletes
 * are passed on to DeleteDBManager instead of using a query here.
 */
package com.syrerio.xtela.core.objectmodel.common;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteKey;
import com.syrerio.xtela.core.objectmodel.kernel.DBManager;
import com.syrerio.xtela.core.objectmodel.kernel.DBManagerTraceService;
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
import com.syrerio.xtela.core.util.TraceService;

import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class TaskSchedule_DBManager extends DBManager
{
   /**
    * Kept apart from m_singleton_ref, so localinstance() gives a direct object even when
    * instance() gives a proxy.
    */
   static TaskSchedule_DBManager  m_local_ref=null;
   static TaskSchedule_DBManager  m_singleton_ref = null;
   /**
    * Returns the shared instance; a proxy to the servlet when the
    * management server is not local.
    **/
   public static synchronized TaskSchedule_DBManager instance()
   {

      // Created lazily on first call; because the method is synchronized, concurrent first callers
      // share one object.
      if (m_singleton_ref == null) {
         if (isMgmtSrvLocal()) {
            m_singleton_ref = new TaskSchedule_DBManager();
         } else {
            // The servlet address is the management server URL with the servlet's class name
            // appended.
            String server_url = getMgmtSrvURL() + "com.syrerio.xtela.core.objectmodel.common.TaskSchedule_DBManagerServlet" ;
            try {
               m_singleton_ref = (TaskSchedule_DBManager)createProxy("common.TaskSchedule_DBManagerProxy", server_url);
            } catch (MalformedURLException e) {
               // A bad URL becomes an unchecked WMIRuntimeException, and the original exception's
               // message is not carried over.
               throw new WMIRuntimeException ();
            }
        }
      }
      return m_singleton_ref;
   }

   /**
    * This instance is used for calling local methods
    */
   public static synchronized TaskSchedule_DBManager localinstance()
   {
      // Ignores isMgmtSrvLocal(), so calls through this reference always run in this process.
      if (m_local_ref == null) {
        m_local_ref = new TaskSchedule_DBManager();
      }
      return m_local_ref;
   }

   /**
    * Returns the rows matched by the TASKSCHEDULE.read query for one schedule ID.
    */
   public synchronized ResultSet  readTaskSchedule(String p_scheduleID)
   throws DBSyncException
   {
      ResultSet            ret_rset = null;
      Statement            stmt     = null;
      dbConnect();
      try {
         stmt       = m_conn.createStatement();
         PDQuery q  = PDQueryDictionary.locateByName("TASKSCHEDULE.read");
         // Entries alternate between bind name and converted value, for example "scheduleID"
         // followed by PDVarChar.toValue(p_scheduleID).
         Object bvs[] = {
                            "scheduleID",PDVarChar.toValue(p_scheduleID)
                        };
         ResultSet rset  = stmt.executeQuery(q.format(dbxlator,buildVals(bvs)));
         // The Statement is not closed here, because the returned ResultSet is read through it
         // after this method returns.
         ret_rset        = new ResultPackage(rset, stmt);
      } catch (SQLException e) {
         // The SQL error text reaches only the trace log, at level 2; callers receive a
         // DBSyncException with no message.
         setExceptionStatus();
         fgTraceService.log(2, 2, "readTaskSchedule: " +e.getMessage());
         throw new DBSyncException();
      } finally {
         // Runs on both success and failure, so the connection taken by dbConnect() is always
         // released.
         dbRelease();
      }
      return ret_rset;
   }
   public synchronized String persistTaskSchedule(String p_scheduleID,String p_name,String p_descr,int p_startNow,int p_runForever,String p_startDateTime,String p_endDateTime,String p_innerUnitType,int p_numInnerUnits,String p_timeZone,String p_schedType,String p_startTime,String p_endTime,int p_runSun,int p_runMon,int p_runTue,int p_runWed,int p_runThu,int p_runFri,int p_runSat)
   throws DBPersistException
   {
      Statement        stmt    = null;
      dbConnect();
      try {
         // An empty ID means a new record, so the next value of the "scheduleID" sequence becomes
         // the key. A null ID throws NullPointerException here, before any SQL runs.
         if (p_scheduleID.equalsIgnoreCase("")) {
            p_scheduleID =  (Sequence_DBManager.localinstance()).nextValStr("scheduleID");
         }
         stmt = m_conn.createStatement();
         PDQuery q = PDQueryDictionary.locateByName("TASKSCHEDULE.persist");
         // Flag fields such as startNow, runForever and runSun..runSat travel as ints.
         // startDateTime and endDateTime go through PDDateTime, while startTime and endTime stay
         // VarChar.
         Object bvs[] = { "scheduleID",PDVarChar.toValue(p_scheduleID),"name",PDVarChar.toValue(p_name),"descr",PDVarChar.toValue(p_descr),"startNow",PDInt32.toValue(p_startNow),"runForever",PDInt32.toValue(p_runForever),"startDateTime",PDDateTime.toValue(p_startDateTime),"endDateTime",PDDateTime.toValue(p_endDateTime),"innerUnitType",PDVarChar.toValue(p_innerUnitType),"numInnerUnits",PDInt32.toValue(p_numInnerUnits),"timeZone",PDVarChar.toValue(p_timeZone),"schedType",PDVarChar.toValue(p_schedType),"startTime",PDVarChar.toValue(p_startTime),"endTime",PDVarChar.toValue(p_endTime),"runSun",PDInt32.toValue(p_runSun),"runMon",PDInt32.toValue(p_runMon),"runTue",PDInt32.toValue(p_runTue),"runWed",PDInt32.toValue(p_runWed),"runThu",PDInt32.toValue(p_runThu),"runFri",PDInt32.toValue(p_runFri),"runSat",PDInt32.toValue(p_runSat)};
         stmt.executeUpdate(q.format(dbxlator,buildVals(bvs)));
         stmt.close();
      } catch (SQLException e) {
         setExceptionStatus();
         fgTraceService.log(2, 2, "persistTaskSchedule: " +e.getMessage());
         throw new DBPersistException();
      } finally {
         dbRelease();
      }
      // Returns the key actually written, either the caller's ID or the one just generated, so
      // callers learn new IDs.
      return p_scheduleID;
   }
   public synchronized int updateTaskSchedule(String p_scheduleID,String p_name,String p_descr,int p_startNow,int p_runForever,String p_startDateTime,String p_endDateTime,String p_innerUnitType,int p_numInnerUnits,String p_timeZone,String p_schedType,String p_startTime,String p_endTime,int p_runSun,int p_runMon,int p_runTue,int p_runWed,int p_runThu,int p_runFri,int p_runSat)
   throws DBPersistException
   {
      int        ret     = 0;
      Statement  stmt    = null;
      dbConnect();
      try {
         stmt = m_conn.createStatement();
         PDQuery q = PDQueryDictionary.locateByName("TASKSCHEDULE.update");
         Object bvs[] = { "scheduleID",PDVarChar.toValue(p_scheduleID),"name",PDVarChar.toValue(p_name),"descr",PDVarChar.toValue(p_descr),"startNow",PDInt32.toValue(p_startNow),"runForever",PDInt32.toValue(p_runForever),"startDateTime",PDDateTime.toValue(p_startDateTime),"endDateTime",PDDateTime.toValue(p_endDateTime),"innerUnitType",PDVarChar.toValue(p_innerUnitType),"numInnerUnits",PDInt32.toValue(p_numInnerUnits),"timeZone",PDVarChar.toValue(p_timeZone),"schedType",PDVarChar.toValue(p_schedType),"startTime",PDVarChar.toValue(p_startTime),"endTime",PDVarChar.toValue(p_endTime),"runSun",PDInt32.toValue(p_runSun),"runMon",PDInt32.toValue(p_runMon),"runTue",PDInt32.toValue(p_runTue),"runWed",PDInt32.toValue(p_runWed),"runThu",PDInt32.toValue(p_runThu),"runFri",PDInt32.toValue(p_runFri),"runSat",PDInt32.toValue(p_runSat)};
         // Returns the row count from executeUpdate; 0 means the statement changed no rows.
         ret      = stmt.executeUpdate(q.format(dbxlator,buildVals(bvs)));
         stmt.close();
      } catch (SQLException e) {
         setExceptionStatus();
         fgTraceService.log(2, 2, "updateTaskSchedule: " +e.getMessage());
         throw new DBPersistException();
      } finally {
         dbRelease();
      }
      return ret;
   }
   public synchronized void  deleteTaskSchedule(String p_scheduleID)
   throws DBDeleteException
   {
      // The key has one string element, scheduleID. No connection is opened here, because
      // DeleteDBManager performs the delete against the "TaskSchedule" table.
      DBDeleteKey key   = new DBDeleteKey();
      key.addElement("scheduleID",p_scheduleID,DBDeleteKey.STRING);
      DeleteDBManager.instance().delete("TaskSchedule",key);
   }

   public synchronized ResultSet  readAllTaskSchedules()
   throws DBSyncException
   {
      ResultSet            ret_rset = null;
      Statement            stmt     = null;
      dbConnect();
      try {
         stmt       = m_conn.createStatement();
         PDQuery q  = PDQueryDictionary.locateByName("TASKSCHEDULE.readAll");
         // Null is passed as the bind values because the readAll query takes no parameters.
         ResultSet rset  = stmt.executeQuery(q.format(dbxlator,null));
         ret_rset        = new ResultPackage(rset, stmt);
      } catch (SQLException e) {
         setExceptionStatus();
         fgTraceService.log(2, 2, "readAllTaskSchedules: " +e.getMessage());
         throw new DBSyncException();
      } finally {
         dbRelease();
      }
      return ret_rset;
   }

   /**
    * Shared by every method of the class for error logging, and set once when the class loads.
    */
   private static TraceService fgTraceService = null;

   static
   {
      // Gets the trace service registered under the name "HTTPTran_DBManager"; the log messages
      // use method names for prefixes.
      fgTraceService = DBManagerTraceService.getTraceService("HTTPTran_DBManager");
   }

}
