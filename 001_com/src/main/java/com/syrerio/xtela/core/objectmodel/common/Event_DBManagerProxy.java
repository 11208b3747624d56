/*
 * Turns each database method of the base manager into a remote request. Each method builds an
 * Invocation named after its operation and appends its arguments as positional parameters arg1,
 * arg2 and so on, each with a Java type name. It then passes the Invocation and the server URL to
 * the inherited call method. Every method is synchronized, so calls on one proxy instance run one
 * at a time and share the URL fixed by a constructor. Reads cast the result to ResultSet and
 * int-returning writes cast it to Integer; declared database exceptions pass through, and any
 * other failure becomes a new WMIRuntimeException.
 */
package com.syrerio.xtela.core.objectmodel.common;

import com.syrerio.xtela.core.framework.wmi.Invocation;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.security.LocalDomain;
import com.syrerio.xtela.core.util.Assert;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.ResultSet;

/**
 * Client proxy that forwards every call of Event_DBManager to
 * Event_DBManagerServlet on the management server.
 */
public class Event_DBManagerProxy extends Event_DBManager
{

   /**
    * Endpoint every request is sent to; it is assigned only in the constructors and read by every
    * method, never reassigned afterwards in this class.
    */
   private URL fServerURL;

   public Event_DBManagerProxy(String serverUrl)
   throws MalformedURLException
   {
      // Delegates to the URL constructor; a string that new URL cannot parse raises
      // MalformedURLException before any field is set.
      this(new URL(serverUrl));
   }

   public Event_DBManagerProxy(URL serverURL)
   {
     // The URL is stored as given; the assertion after it states the non-null rule that every
     // later call relies on.
     fServerURL = serverURL;
     Assert.assert_(fServerURL != null, "Null management server URL");
   }

   public Event_DBManagerProxy()
   throws MalformedURLException
   {
      // The servlet is addressed by its fully qualified class name, used as the last path segment
      // of the URL.
      String servletName      = "com.syrerio.xtela.core.objectmodel.common.Event_DBManagerServlet";
      String defaultProtocol  = LocalDomain.instance().getDefaultProtocol();
      String url              = LocalDomain.instance().getUrl();
      String serverUrlString  = defaultProtocol + "://" + url + "/" + servletName;

      // Both parts are read from LocalDomain.instance() once, at construction, so later changes to
      // the local domain do not reach an existing proxy.
      fServerURL     = new URL(serverUrlString);
      Assert.assert_(fServerURL != null, "Null management server URL");
   }

   /**
    * Sends the event id as the only parameter and returns the ResultSet from the remote call; a
    * null result passes through the cast as null.
    */
   public synchronized ResultSet readEvent(String p_event_ID)
   throws DBSyncException
   {
      // This string, not the Java method name, travels with the request, so renaming the method
      // does not change what is sent.
      Invocation invocation = new Invocation("readEvent");
      try {
         invocation.addParameter("arg1", p_event_ID, "java.lang.String");
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         // The declared checked exception from call is rethrown unchanged so callers can handle it
         // as the signature promises.
         throw e;
      } catch (Exception e) {
         // Any other failure, including a ClassCastException when the result is not a ResultSet,
         // is replaced by a new WMIRuntimeException built with no arguments.
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet readAllEvents()
   throws DBSyncException
   {
      // No parameters are added; the request carries only the operation name.
      Invocation invocation = new Invocation("readAllEvents");
      try {
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized int persistEvent(String p_event_ID, String p_event_descr)
   throws DBPersistException
   {
      // Id and description go as arg1 and arg2 in that order; position, not the Java parameter
      // names, identifies them in the request.
      Invocation invocation = new Invocation("persistEvent");
      try {
         invocation.addParameter("arg1", p_event_ID, "java.lang.String");
         invocation.addParameter("arg2", p_event_descr, "java.lang.String");
         // The result must be an Integer. A null result makes intValue throw NullPointerException
         // and any other type causes a ClassCastException; the catch-all below turns either into
         // WMIRuntimeException.
         return ((Integer) call(invocation, fServerURL)).intValue();
      } catch (DBPersistException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized int updateEvent(String p_event_ID, String p_event_descr)
   throws DBPersistException
   {
      // Same parameters and result handling as persistEvent; only the operation name sent differs.
      Invocation invocation = new Invocation("updateEvent");
      try {
         invocation.addParameter("arg1", p_event_ID, "java.lang.String");
         invocation.addParameter("arg2", p_event_descr, "java.lang.String");
         return ((Integer) call(invocation, fServerURL)).intValue();
      } catch (DBPersistException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet countGenericEventlogEntries()
   throws DBSyncException
   {
      // Returns the remote ResultSet unchanged rather than a number, even though the operation
      // name says count.
      Invocation invocation = new Invocation("countGenericEventlogEntries");
      try {
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet countGenericEventlogEventidByDate(String p_event_id, String p_event_time_stamp)
   throws DBSyncException
   {
      // The timestamp travels as a String; this proxy neither parses nor checks its format.
      Invocation invocation = new Invocation("countGenericEventlogEventidByDate");
      try {
         invocation.addParameter("arg1", p_event_id, "java.lang.String");
         invocation.addParameter("arg2", p_event_time_stamp, "java.lang.String");
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized int deleteGenericEventlogEntries(String p_event_time_stamp)
   throws DBDeleteException
   {
      // Returns the int the remote call yields, whereas deleteEvent and the other void deletes
      // discard the result.
      Invocation invocation = new Invocation("deleteGenericEventlogEntries");
      try {
         invocation.addParameter("arg1", p_event_time_stamp, "java.lang.String");
         return ((Integer) call(invocation, fServerURL)).intValue();
      } catch (DBDeleteException e) {
         // Delete operations surface DBDeleteException rather than DBSyncException.
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized int deleteGenericEventlogEventidByDateEntries(String p_event_id, String p_event_time_stamp)
   throws DBDeleteException
   {
      // Event id then timestamp, the same order countGenericEventlogEventidByDate sends.
      Invocation invocation = new Invocation("deleteGenericEventlogEventidByDateEntries");
      try {
         invocation.addParameter("arg1", p_event_id, "java.lang.String");
         invocation.addParameter("arg2", p_event_time_stamp, "java.lang.String");
         return ((Integer) call(invocation, fServerURL)).intValue();
      } catch (DBDeleteException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized void deleteEvent(String p_event_ID)
   throws DBDeleteException
   {
      // The result of call is ignored; success is signalled only by the absence of an exception.
      Invocation invocation = new Invocation("deleteEvent");
      try {
         invocation.addParameter("arg1", p_event_ID, "java.lang.String");
         call(invocation, fServerURL);
      } catch (DBDeleteException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet readGenericEventlog(int p_logID)
   throws DBSyncException
   {
      Invocation invocation = new Invocation("readGenericEventlog");
      try {
         // Int arguments are sent as decimal text with type name "int"; for example, logID 42 goes
         // as "42" and -5 as "-5".
         invocation.addParameter("arg1", String.valueOf(p_logID), "int");
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet readLatestGenericEventlog()
   throws DBSyncException
   {
      // Parameterless read, built like readAllEvents.
      Invocation invocation = new Invocation("readLatestGenericEventlog");
      try {
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet readAllLatestGenericEventlogs(int rowLimit)
   throws DBSyncException
   {
      // Shares its operation name with the two-argument overload below; the two requests differ
      // only in their parameters: one int here, against a String followed by an int there.
      Invocation invocation = new Invocation("readAllLatestGenericEventlogs");
      try {
         invocation.addParameter("arg1", String.valueOf(rowLimit), "int");
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet readAllLatestGenericEventlogs(String p_event_ID, int rowLimit)
   throws DBSyncException
   {
      // Here arg1 is the event id and the limit moves to arg2, so the same rowLimit sits at a
      // different position than in the one-argument form.
      Invocation invocation = new Invocation("readAllLatestGenericEventlogs");
      try {
         invocation.addParameter("arg1", p_event_ID, "java.lang.String");
         invocation.addParameter("arg2", String.valueOf(rowLimit), "int");
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet readAllGenericEventlogs(int rowLimit)
   throws DBSyncException
   {
      // Three overloads send readAllGenericEventlogs, with one, five and four parameters
      // respectively; the parameter list is all that tells them apart.
      Invocation invocation = new Invocation("readAllGenericEventlogs");
      try {
         invocation.addParameter("arg1", String.valueOf(rowLimit), "int");
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet readAllGenericEventlogs(String p_event_ID, String p_facilityID, String p_start_date, String p_end_date, int rowLimit)
   throws DBSyncException
   {
      // Event id, facility id and both dates go as Strings, and the row limit goes last as arg5;
      // facility is a String here but an int in persistGenericEventlog.
      Invocation invocation = new Invocation("readAllGenericEventlogs");
      try {
         invocation.addParameter("arg1", p_event_ID, "java.lang.String");
         invocation.addParameter("arg2", p_facilityID, "java.lang.String");
         invocation.addParameter("arg3", p_start_date, "java.lang.String");
         invocation.addParameter("arg4", p_end_date, "java.lang.String");
         invocation.addParameter("arg5", String.valueOf(rowLimit), "int");
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet readAllGenericEventlogs(String p_event_ID, String p_facilityID, int p_logID, int rowLimit)
   throws DBSyncException
   {
      // The log id takes the place of the date pair, giving four parameters with ints at arg3 and
      // arg4.
      Invocation invocation = new Invocation("readAllGenericEventlogs");
      try {
         invocation.addParameter("arg1", p_event_ID, "java.lang.String");
         invocation.addParameter("arg2", p_facilityID, "java.lang.String");
         invocation.addParameter("arg3", String.valueOf(p_logID), "int");
         invocation.addParameter("arg4", String.valueOf(rowLimit), "int");
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized int persistGenericEventlog(int p_logID, String p_recordID, String p_event_ID, int p_facilityID, int p_priority, String p_event_time_stamp, String p_endpointID, String p_annotation, String p_eventsource, String p_constraintID)
   throws DBPersistException
   {
      // Ten positional parameters, with the ints (log id, facility id, priority) at arg1, arg4 and
      // arg5. Since the other seven are all typed java.lang.String, passing two of them in the
      // wrong order is not noticed here.
      Invocation invocation = new Invocation("persistGenericEventlog");
      try {
         invocation.addParameter("arg1", String.valueOf(p_logID), "int");
         invocation.addParameter("arg2", p_recordID, "java.lang.String");
         invocation.addParameter("arg3", p_event_ID, "java.lang.String");
         invocation.addParameter("arg4", String.valueOf(p_facilityID), "int");
         invocation.addParameter("arg5", String.valueOf(p_priority), "int");
         invocation.addParameter("arg6", p_event_time_stamp, "java.lang.String");
         invocation.addParameter("arg7", p_endpointID, "java.lang.String");
         invocation.addParameter("arg8", p_annotation, "java.lang.String");
         invocation.addParameter("arg9", p_eventsource, "java.lang.String");
         invocation.addParameter("arg10", p_constraintID, "java.lang.String");
         return ((Integer) call(invocation, fServerURL)).intValue();
      } catch (DBPersistException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized int updateGenericEventlog(int p_logID, String p_recordID, String p_event_ID, int p_facilityID, int p_priority, String p_event_time_stamp, String p_endpointID, String p_annotation, String p_eventsource, String p_constraintID)
   throws DBPersistException
   {
      // Builds the same ten parameters in the same order as persistGenericEventlog; only the
      // operation name differs.
      Invocation invocation = new Invocation("updateGenericEventlog");
      try {
         invocation.addParameter("arg1", String.valueOf(p_logID), "int");
         invocation.addParameter("arg2", p_recordID, "java.lang.String");
         invocation.addParameter("arg3", p_event_ID, "java.lang.String");
         invocation.addParameter("arg4", String.valueOf(p_facilityID), "int");
         invocation.addParameter("arg5", String.valueOf(p_priority), "int");
         invocation.addParameter("arg6", p_event_time_stamp, "java.lang.String");
         invocation.addParameter("arg7", p_endpointID, "java.lang.String");
         invocation.addParameter("arg8", p_annotation, "java.lang.String");
         invocation.addParameter("arg9", p_eventsource, "java.lang.String");
         invocation.addParameter("arg10", p_constraintID, "java.lang.String");
         return ((Integer) call(invocation, fServerURL)).intValue();
      } catch (DBPersistException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized void deleteGenericEventlog(int p_logID)
   throws DBDeleteException
   {
      // Deletes by log id alone, and the result of call is discarded.
      Invocation invocation = new Invocation("deleteGenericEventlog");
      try {
         invocation.addParameter("arg1", String.valueOf(p_logID), "int");
         call(invocation, fServerURL);
      } catch (DBDeleteException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet readAllActionExecDataForEvent(String p_event_id, int p_event_priority)
   throws DBSyncException
   {
      // Keyed by event id and priority, the same pair sent by readAllActionExecStatusForEvent and
      // readAllActionSMTPAddressesForEvent.
      Invocation invocation = new Invocation("readAllActionExecDataForEvent");
      try {
         invocation.addParameter("arg1", p_event_id, "java.lang.String");
         invocation.addParameter("arg2", String.valueOf(p_event_priority), "int");
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet readActionExecData(int p_action_ID, String p_instance_name)
   throws DBSyncException
   {
      // Keyed by action id and instance name, the same pair that the update and delete of exec
      // data send first.
      Invocation invocation = new Invocation("readActionExecData");
      try {
         invocation.addParameter("arg1", String.valueOf(p_action_ID), "int");
         invocation.addParameter("arg2", p_instance_name, "java.lang.String");
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized int persistActionExecData(int p_action_ID, String p_instance_name, String p_command_path, String p_outputlog_path, String p_errorlog_path)
   throws DBPersistException
   {
      // Action id and instance name come first, then the command, output log and error log paths
      // as arg3 to arg5.
      Invocation invocation = new Invocation("persistActionExecData");
      try {
         invocation.addParameter("arg1", String.valueOf(p_action_ID), "int");
         invocation.addParameter("arg2", p_instance_name, "java.lang.String");
         invocation.addParameter("arg3", p_command_path, "java.lang.String");
         invocation.addParameter("arg4", p_outputlog_path, "java.lang.String");
         invocation.addParameter("arg5", p_errorlog_path, "java.lang.String");
         return ((Integer) call(invocation, fServerURL)).intValue();
      } catch (DBPersistException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized int updateActionExecData(int p_action_ID, String p_instance_name, String p_command_path, String p_outputlog_path, String p_errorlog_path)
   throws DBPersistException
   {
      // Same five parameters in the same order as persistActionExecData.
      Invocation invocation = new Invocation("updateActionExecData");
      try {
         invocation.addParameter("arg1", String.valueOf(p_action_ID), "int");
         invocation.addParameter("arg2", p_instance_name, "java.lang.String");
         invocation.addParameter("arg3", p_command_path, "java.lang.String");
         invocation.addParameter("arg4", p_outputlog_path, "java.lang.String");
         invocation.addParameter("arg5", p_errorlog_path, "java.lang.String");
         return ((Integer) call(invocation, fServerURL)).intValue();
      } catch (DBPersistException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized void deleteActionExecData(int p_action_ID, String p_instance_name)
   throws DBDeleteException
   {
      // Only the two key parts are sent; the paths play no part in the delete.
      Invocation invocation = new Invocation("deleteActionExecData");
      try {
         invocation.addParameter("arg1", String.valueOf(p_action_ID), "int");
         invocation.addParameter("arg2", p_instance_name, "java.lang.String");
         call(invocation, fServerURL);
      } catch (DBDeleteException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet readAllActionExecStatusForEvent(String p_event_id, int p_event_priority)
   throws DBSyncException
   {
      // Same two-parameter shape as readAllActionExecDataForEvent under a different operation
      // name.
      Invocation invocation = new Invocation("readAllActionExecStatusForEvent");
      try {
         invocation.addParameter("arg1", p_event_id, "java.lang.String");
         invocation.addParameter("arg2", String.valueOf(p_event_priority), "int");
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet readActionExecStatus(int p_action_ID, String p_instance_name, String p_status_time)
   throws DBSyncException
   {
      // The status time is the third key part, after action id and instance name.
      Invocation invocation = new Invocation("readActionExecStatus");
      try {
         invocation.addParameter("arg1", String.valueOf(p_action_ID), "int");
         invocation.addParameter("arg2", p_instance_name, "java.lang.String");
         invocation.addParameter("arg3", p_status_time, "java.lang.String");
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized int persistActionExecStatus(int p_action_ID, String p_instance_name, String p_status_time, int p_status_code, String p_event_ID, int p_event_priority)
   throws DBPersistException
   {
      // Six parameters: action id, instance name, status time, status code, event id and event
      // priority, with the ints at arg1, arg4 and arg6.
      Invocation invocation = new Invocation("persistActionExecStatus");
      try {
         invocation.addParameter("arg1", String.valueOf(p_action_ID), "int");
         invocation.addParameter("arg2", p_instance_name, "java.lang.String");
         invocation.addParameter("arg3", p_status_time, "java.lang.String");
         invocation.addParameter("arg4", String.valueOf(p_status_code), "int");
         invocation.addParameter("arg5", p_event_ID, "java.lang.String");
         invocation.addParameter("arg6", String.valueOf(p_event_priority), "int");
         return ((Integer) call(invocation, fServerURL)).intValue();
      } catch (DBPersistException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized int updateActionExecStatus(int p_action_ID, String p_instance_name, String p_status_time, int p_status_code, String p_event_ID, int p_event_priority)
   throws DBPersistException
   {
      Invocation invocation = new Invocation("updateActionExecStatus");
      try {
         invocation.addParameter("arg1", String.valueOf(p_action_ID), "int");
         invocation.addParameter("arg2", p_instance_name, "java.lang.String");
         invocation.addParameter("arg3", p_status_time, "java.lang.String");
         invocation.addParameter("arg4", String.valueOf(p_status_code), "int");
         invocation.addParameter("arg5", p_event_ID, "java.lang.String");
         invocation.addParameter("arg6", String.valueOf(p_event_priority), "int");
         return ((Integer) call(invocation, fServerURL)).intValue();
      } catch (DBPersistException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized void deleteActionExecStatus(int p_action_ID, String p_instance_name, String p_status_time)
   throws DBDeleteException
   {
      // Sends the same three key parts as readActionExecStatus, without status code or event data.
      Invocation invocation = new Invocation("deleteActionExecStatus");
      try {
         invocation.addParameter("arg1", String.valueOf(p_action_ID), "int");
         invocation.addParameter("arg2", p_instance_name, "java.lang.String");
         invocation.addParameter("arg3", p_status_time, "java.lang.String");
         call(invocation, fServerURL);
      } catch (DBDeleteException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet readAllActionSMTPAddressesForEvent(String p_event_id, int p_event_priority)
   throws DBSyncException
   {
      // Same event id and priority pair as the other per-event reads.
      Invocation invocation = new Invocation("readAllActionSMTPAddressesForEvent");
      try {
         invocation.addParameter("arg1", p_event_id, "java.lang.String");
         invocation.addParameter("arg2", String.valueOf(p_event_priority), "int");
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet readActionSMTPAddress(int p_action_ID, String p_email_address)
   throws DBSyncException
   {
      // Both action id and address are sent, so one specific address row is requested.
      Invocation invocation = new Invocation("readActionSMTPAddress");
      try {
         invocation.addParameter("arg1", String.valueOf(p_action_ID), "int");
         invocation.addParameter("arg2", p_email_address, "java.lang.String");
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized int persistActionSMTPAddress(int p_action_ID, String p_email_address)
   throws DBPersistException
   {
      Invocation invocation = new Invocation("persistActionSMTPAddress");
      try {
         invocation.addParameter("arg1", String.valueOf(p_action_ID), "int");
         invocation.addParameter("arg2", p_email_address, "java.lang.String");
         return ((Integer) call(invocation, fServerURL)).intValue();
      } catch (DBPersistException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized int updateActionSMTPAddress(int p_action_ID, String p_email_address)
   throws DBPersistException
   {
      // Same two parameters as persistActionSMTPAddress under the update name.
      Invocation invocation = new Invocation("updateActionSMTPAddress");
      try {
         invocation.addParameter("arg1", String.valueOf(p_action_ID), "int");
         invocation.addParameter("arg2", p_email_address, "java.lang.String");
         return ((Integer) call(invocation, fServerURL)).intValue();
      } catch (DBPersistException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized void deleteActionSMTPAddress(int p_action_ID)
   throws DBDeleteException
   {
      // This form sends only the action id, while the overload below adds the address; both use
      // the same operation name.
      Invocation invocation = new Invocation("deleteActionSMTPAddress");
      try {
         invocation.addParameter("arg1", String.valueOf(p_action_ID), "int");
         call(invocation, fServerURL);
      } catch (DBDeleteException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized void deleteActionSMTPAddress(int p_action_ID, String p_email_address)
   throws DBDeleteException
   {
      Invocation invocation = new Invocation("deleteActionSMTPAddress");
      try {
         invocation.addParameter("arg1", String.valueOf(p_action_ID), "int");
         invocation.addParameter("arg2", p_email_address, "java.lang.String");
         call(invocation, fServerURL);
      } catch (DBDeleteException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet readAllEventActionsOfType(String p_action_type)
   throws DBSyncException
   {
      // The action type is sent as a plain String; no check against known types is made here.
      Invocation invocation = new Invocation("readAllEventActionsOfType");
      try {
         invocation.addParameter("arg1", p_action_type, "java.lang.String");
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet readEventAction(String p_event_ID, int p_event_priority, int p_action_ID)
   throws DBSyncException
   {
      // Three-part key: event id, priority, then action id.
      Invocation invocation = new Invocation("readEventAction");
      try {
         invocation.addParameter("arg1", p_event_ID, "java.lang.String");
         invocation.addParameter("arg2", String.valueOf(p_event_priority), "int");
         invocation.addParameter("arg3", String.valueOf(p_action_ID), "int");
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized int persistEventAction(String p_event_ID, int p_event_priority, int p_action_ID)
   throws DBPersistException, DBSyncException, DBNoSuchElementException
   {
      // Unlike the other writes, three checked types pass through here, each rethrown as itself;
      // anything else still becomes WMIRuntimeException.
      Invocation invocation = new Invocation("persistEventAction");
      try {
         invocation.addParameter("arg1", p_event_ID, "java.lang.String");
         invocation.addParameter("arg2", String.valueOf(p_event_priority), "int");
         invocation.addParameter("arg3", String.valueOf(p_action_ID), "int");
         return ((Integer) call(invocation, fServerURL)).intValue();
      } catch (DBPersistException e) {
         throw e;
      } catch (DBSyncException e) {
         throw e;
      } catch (DBNoSuchElementException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized int updateEventAction(String p_event_ID, int p_event_priority, int p_action_ID)
   throws DBPersistException
   {
      // Only DBPersistException is rethrown, so a DBSyncException or DBNoSuchElementException
      // raised by call reaches the catch-all and becomes WMIRuntimeException, unlike in
      // persistEventAction.
      Invocation invocation = new Invocation("updateEventAction");
      try {
         invocation.addParameter("arg1", p_event_ID, "java.lang.String");
         invocation.addParameter("arg2", String.valueOf(p_event_priority), "int");
         invocation.addParameter("arg3", String.valueOf(p_action_ID), "int");
         return ((Integer) call(invocation, fServerURL)).intValue();
      } catch (DBPersistException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized void deleteEventAction(String p_event_ID, int p_event_priority, int p_action_ID)
   throws DBDeleteException
   {
      Invocation invocation = new Invocation("deleteEventAction");
      try {
         invocation.addParameter("arg1", p_event_ID, "java.lang.String");
         invocation.addParameter("arg2", String.valueOf(p_event_priority), "int");
         invocation.addParameter("arg3", String.valueOf(p_action_ID), "int");
         call(invocation, fServerURL);
      } catch (DBDeleteException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet readAction(int p_action_ID)
   throws DBSyncException
   {
      // Single int key; the returned ResultSet is passed back without being inspected.
      Invocation invocation = new Invocation("readAction");
      try {
         invocation.addParameter("arg1", String.valueOf(p_action_ID), "int");
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized int persistAction(int p_action_ID, String p_action_type, String p_action_name, String p_action_description)
   throws DBPersistException
   {
      // The caller supplies the action id as arg1 even when creating; this proxy assigns no ids.
      Invocation invocation = new Invocation("persistAction");
      try {
         invocation.addParameter("arg1", String.valueOf(p_action_ID), "int");
         invocation.addParameter("arg2", p_action_type, "java.lang.String");
         invocation.addParameter("arg3", p_action_name, "java.lang.String");
         invocation.addParameter("arg4", p_action_description, "java.lang.String");
         return ((Integer) call(invocation, fServerURL)).intValue();
      } catch (DBPersistException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized int updateAction(int p_action_ID, String p_action_type, String p_action_name, String p_action_description)
   throws DBPersistException
   {
      Invocation invocation = new Invocation("updateAction");
      try {
         invocation.addParameter("arg1", String.valueOf(p_action_ID), "int");
         invocation.addParameter("arg2", p_action_type, "java.lang.String");
         invocation.addParameter("arg3", p_action_name, "java.lang.String");
         invocation.addParameter("arg4", p_action_description, "java.lang.String");
         return ((Integer) call(invocation, fServerURL)).intValue();
      } catch (DBPersistException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized void deleteAction(int p_action_ID)
   throws DBDeleteException
   {
      // Sends only the action id, and the result of call is discarded.
      Invocation invocation = new Invocation("deleteAction");
      try {
         invocation.addParameter("arg1", String.valueOf(p_action_ID), "int");
         call(invocation, fServerURL);
      } catch (DBDeleteException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet readAllActions()
   throws DBSyncException
   {
      // Parameterless, like readAllEvents and readLatestGenericEventlog.
      Invocation invocation = new Invocation("readAllActions");
      try {
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet readAllEMailAddressesForID(int p_action_ID)
   throws DBSyncException
   {
      // Lists addresses by action id alone, whereas readAllActionSMTPAddressesForEvent keys by
      // event and priority.
      Invocation invocation = new Invocation("readAllEMailAddressesForID");
      try {
         invocation.addParameter("arg1", String.valueOf(p_action_ID), "int");
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   public synchronized ResultSet readAllActionExecDataForID(int p_action_ID)
   throws DBSyncException
   {
      // Action-id counterpart of readAllActionExecDataForEvent, sent with one int parameter.
      Invocation invocation = new Invocation("readAllActionExecDataForID");
      try {
         invocation.addParameter("arg1", String.valueOf(p_action_ID), "int");
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }
}
