package com.syrerio.xtela.core.objectmodel.common;

import com.ms.xml.om.Document;
import com.syrerio.xtela.core.framework.wmi.Invocation;
import com.syrerio.xtela.core.framework.wmi.Result;
import com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException;
import com.syrerio.xtela.core.framework.wmi.WMI;
import com.syrerio.xtela.core.framework.wmi.WebMethodException;
import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.security.LocalDomain;
import com.syrerio.xtela.core.util.Assert;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.ResultSet;

public class TaskSchedule_DBManagerProxy extends TaskSchedule_DBManager
{

   public TaskSchedule_DBManagerProxy(String serverUrl)
   throws MalformedURLException
   {
      this(new URL(serverUrl));
   }
      
   public TaskSchedule_DBManagerProxy(URL serverURL)
   {
     fServerURL = serverURL;
     Assert.assert_(fServerURL != null, "Null management server URL");
   }
   
   public TaskSchedule_DBManagerProxy()
   throws MalformedURLException
   {
      String servletName      = "com.syrerio.xtela.core.objectmodel.common.TaskSchedule_DBManagerServlet";
      String defaultProtocol  = LocalDomain.instance().getDefaultProtocol();
      String url              = LocalDomain.instance().getUrl();
      String serverUrlString  = defaultProtocol + "://" + url + "/" + servletName; 
      
      fServerURL     = new URL(serverUrlString);      
      Assert.assert_(fServerURL != null, "Null management server URL");
   }


   public synchronized ResultSet readTaskSchedule(String scheduleID) 
   throws DBSyncException
   {
      Invocation invocation  = new Invocation("readTaskSchedule");

      try {
          invocation.addParameter("arg1", scheduleID,"java.lang.String");
      } catch (UnsupportedParameterTypeException e) {
          e.printStackTrace();
      }

      Document document = null;

      try {
           document = invocation.tranceive(fServerURL);
           Assert.assert_(document != null,"Null document from tranceive");

      } catch (IOException e) {
           throw new WMIRuntimeException();
      }


      if (WMI.isException(document)) {
         //
         // If the returned document is an exception ( <exception> root )
         // then we need to interpret it. However, we need to first generate the
         // actual exception (which is of a particular type). Once we have that,
         // we check if the type matches this particular method prototype. If yes,
         // we throw it. Else, it must have been something thrown that we dont know,
         // so we throw a WMIRuntimeException instead.
         //
         WebMethodException	xcpt	= new WebMethodException(document);
         try {
	         Exception realException = xcpt.toException();
	         if (realException instanceof DBSyncException) {
                throw (DBSyncException)realException;
             }
             else {
               throw new WMIRuntimeException();
             }
         } catch (WmiException shouldNeverHappen) {
            throw new WMIRuntimeException();
         }
      } else if (WMI.isResult(document)) {
         //
         // If the returned document is a valid result, we first generate the
         // result object around the <result> element ...
         //
         ResultSet return_ResultSet = null;
         try {
            Result result = new Result(document);
            return_ResultSet = (ResultSet)result.getValue();
         } catch (Exception shouldNeverHappen) {
            shouldNeverHappen.printStackTrace();
            return null;
         }
         //
         // And the return object from the result and return that result.
         //
         return return_ResultSet;
      }
      else {
         // We have an invalid WMI document
         throw new WMIRuntimeException();
      }
   }
   public synchronized String persistTaskSchedule(String scheduleID,String name,String descr,int startNow,int runForever,String startDateTime,String endDateTime,String innerUnitType,int numInnerUnits,String timeZone,String schedType,String startTime,String endTime,int runSun,int runMon,int runTue,int runWed,int runThu,int runFri,int runSat)
   throws DBPersistException
   {
      Invocation invocation  = new Invocation("persistTaskSchedule");

      try {
          invocation.addParameter("arg1", scheduleID,"java.lang.String");
          invocation.addParameter("arg2", name,"java.lang.String");
          invocation.addParameter("arg3", descr,"java.lang.String");
          invocation.addParameter("arg4", (new Integer(startNow)).toString(), "int");
          invocation.addParameter("arg5", (new Integer(runForever)).toString(), "int");
          invocation.addParameter("arg6", startDateTime, "java.lang.String");
          invocation.addParameter("arg7", endDateTime, "java.lang.String");
          invocation.addParameter("arg8", innerUnitType,"java.lang.String");
          invocation.addParameter("arg9", (new Integer(numInnerUnits)).toString(), "int");
          invocation.addParameter("arg10", timeZone, "java.lang.String");
          invocation.addParameter("arg11", schedType, "java.lang.String");
          invocation.addParameter("arg12", startTime, "java.lang.String");
          invocation.addParameter("arg13", endTime, "java.lang.String");
          invocation.addParameter("arg14", (new Integer(runSun)).toString(), "int");
          invocation.addParameter("arg15", (new Integer(runMon)).toString(), "int");
          invocation.addParameter("arg16", (new Integer(runTue)).toString(), "int");
          invocation.addParameter("arg17", (new Integer(runWed)).toString(), "int");
          invocation.addParameter("arg18", (new Integer(runThu)).toString(), "int");
          invocation.addParameter("arg19", (new Integer(runFri)).toString(), "int");
          invocation.addParameter("arg20", (new Integer(runSat)).toString(), "int");
      } catch(UnsupportedParameterTypeException e) {
         e.printStackTrace();
      }

      Document document = null;

      try {
         document = invocation.tranceive(fServerURL);
         Assert.assert_(document != null,"Null document from tranceive");

      } catch(IOException e) {
           throw new WMIRuntimeException();
      }


      if (WMI.isException(document)) {
         //
         // If the returned document is an exception ( <exception> root )
         // then we need to interpret it. However, we need to first generate the
         // actual exception (which is of a particular type). Once we have that,
         // we check if the type matches this particular method prototype. If yes,
         // we throw it. Else, it must have been something thrown that we dont know,
         // so we throw a WMIRuntimeException instead.
         //
         WebMethodException	xcpt	= new WebMethodException(document);
         try {
           Exception realException = xcpt.toException();
           if (realException instanceof DBPersistException) {
              throw (DBPersistException)realException;
           }
	         else {
                throw new WMIRuntimeException();
            }
         } catch (WmiException shouldNeverHappen) {
            throw new WMIRuntimeException();
         }
      } else if (WMI.isResult(document)) {
         //
         // If the returned document is a valid result, we first generate the
         // result object around the <result> element ...
         //
         String return_String = null;
         try   {
           Result result = new Result(document);
           return_String = (String)result.getValue();
         } catch(Exception shouldNeverHappen) {
           shouldNeverHappen.printStackTrace();
           return null;
         }
         //
         // And the return object from the result and return that result.
         //
         return return_String;
      }
      else {
         // We have an invalid WMI document
       throw new WMIRuntimeException();
      }
   }
   public synchronized int updateTaskSchedule(String scheduleID,String name,String descr,int startNow,int runForever,String startDateTime,String endDateTime,String innerUnitType,int numInnerUnits,String timeZone,String schedType,String startTime,String endTime,int runSun,int runMon,int runTue,int runWed,int runThu,int runFri,int runSat)
   throws DBPersistException
   {
      Invocation invocation  = new Invocation("updateTaskSchedule");

      try {
          invocation.addParameter("arg1", scheduleID,"java.lang.String");
          invocation.addParameter("arg2", name,"java.lang.String");
          invocation.addParameter("arg3", descr,"java.lang.String");
          invocation.addParameter("arg4", (new Integer(startNow)).toString(), "int");
          invocation.addParameter("arg5", (new Integer(runForever)).toString(), "int");
          invocation.addParameter("arg6", startDateTime, "java.lang.String");
          invocation.addParameter("arg7", endDateTime, "java.lang.String");
          invocation.addParameter("arg8", innerUnitType,"java.lang.String");
          invocation.addParameter("arg9", (new Integer(numInnerUnits)).toString(), "int");
          invocation.addParameter("arg10", timeZone, "java.lang.String");
          invocation.addParameter("arg11", schedType, "java.lang.String");
          invocation.addParameter("arg12", startTime, "java.lang.String");
          invocation.addParameter("arg13", endTime, "java.lang.String");
          invocation.addParameter("arg14", (new Integer(runSun)).toString(), "int");
          invocation.addParameter("arg15", (new Integer(runMon)).toString(), "int");
          invocation.addParameter("arg16", (new Integer(runTue)).toString(), "int");
          invocation.addParameter("arg17", (new Integer(runWed)).toString(), "int");
          invocation.addParameter("arg18", (new Integer(runThu)).toString(), "int");
          invocation.addParameter("arg19", (new Integer(runFri)).toString(), "int");
          invocation.addParameter("arg20", (new Integer(runSat)).toString(), "int");
      } catch(UnsupportedParameterTypeException e) {
         e.printStackTrace();
      }

      Document document = null;

      try {
         document = invocation.tranceive(fServerURL);
         Assert.assert_(document != null,"Null document from tranceive");

      } catch(IOException e) {
           throw new WMIRuntimeException();
      }


      if (WMI.isException(document)) {
         //
         // If the returned document is an exception ( <exception> root )
         // then we need to interpret it. However, we need to first generate the
         // actual exception (which is of a particular type). Once we have that,
         // we check if the type matches this particular method prototype. If yes,
         // we throw it. Else, it must have been something thrown that we dont know,
         // so we throw a WMIRuntimeException instead.
         //
         WebMethodException	xcpt	= new WebMethodException(document);
         try {
           Exception realException = xcpt.toException();
           if (realException instanceof DBPersistException) {
              throw (DBPersistException)realException;
           }
	         else {
                throw new WMIRuntimeException();
            }
         } catch (WmiException shouldNeverHappen) {
            throw new WMIRuntimeException();
         }
      } else if (WMI.isResult(document)) {
         //
         // If the returned document is a valid result, we first generate the
         // result object around the <result> element ...
         //
         int return_int = 0;
         try {
           Result result = new Result(document);
           return_int = ((Integer)result.getValue()).intValue();
         } catch (Exception shouldNeverHappen) {
          shouldNeverHappen.printStackTrace();
          return 0;
         }
         //
         // And the return object from the result and return that result.
         //
         return return_int;
      }
      else {
         // We have an invalid WMI document
       throw new WMIRuntimeException();
      }
   }
   public synchronized void deleteTaskSchedule(String scheduleID)
   throws DBDeleteException
   {
      Invocation invocation  = new Invocation("deleteTaskSchedule");

      try {
          invocation.addParameter("arg1", scheduleID,"java.lang.String");
      } catch(UnsupportedParameterTypeException e) {
         e.printStackTrace();
      }

      Document document = null;

      try {
         document = invocation.tranceive(fServerURL);
         Assert.assert_(document != null,"Null document from tranceive");

      } catch(IOException e) {
           throw new WMIRuntimeException();
      }


      if (WMI.isException(document)) {
         //
         // If the returned document is an exception ( <exception> root )
         // then we need to interpret it. However, we need to first generate the
         // actual exception (which is of a particular type). Once we have that,
         // we check if the type matches this particular method prototype. If yes,
         // we throw it. Else, it must have been something thrown that we dont know,
         // so we throw a WMIRuntimeException instead.
         //
         WebMethodException	xcpt	= new WebMethodException(document);
         try {
           Exception realException = xcpt.toException();
           if (realException instanceof DBDeleteException) {
              throw (DBDeleteException)realException;
           }
	         else {
                throw new WMIRuntimeException();
            }
         } catch (WmiException shouldNeverHappen) {
            throw new WMIRuntimeException();
         }
      } else if (WMI.isResult(document)) {
         //
         // If the returned document is a valid result, we generate the
         // result object around the <result> element; there is no value to return.
         //
         try {
           new Result(document);
         } catch (Exception shouldNeverHappen) {
           shouldNeverHappen.printStackTrace();
         }
       return;
      }
      else {
         // We have an invalid WMI document
         throw new WMIRuntimeException();
      }
   }
   public synchronized ResultSet readAllTaskSchedules()
   throws DBSyncException
   {
      Invocation invocation  = new Invocation("readAllTaskSchedules");

      Document document = null;

      try {
           document = invocation.tranceive(fServerURL);
           Assert.assert_(document != null,"Null document from tranceive");

      } catch (IOException e) {
           throw new WMIRuntimeException();
      }


      if (WMI.isException(document)) {
         //
         // If the returned document is an exception ( <exception> root )
         // then we need to interpret it. However, we need to first generate the
         // actual exception (which is of a particular type). Once we have that,
         // we check if the type matches this particular method prototype. If yes,
         // we throw it. Else, it must have been something thrown that we dont know,
         // so we throw a WMIRuntimeException instead.
         //
         WebMethodException	xcpt	= new WebMethodException(document);
         try {
	         Exception realException = xcpt.toException();
	         if (realException instanceof DBSyncException) {
                throw (DBSyncException)realException;
             }
             else {
               throw new WMIRuntimeException();
             }
         } catch (WmiException shouldNeverHappen) {
            throw new WMIRuntimeException();
         }
      } else if (WMI.isResult(document)) {
         //
         // If the returned document is a valid result, we first generate the
         // result object around the <result> element ...
         //
         ResultSet return_ResultSet = null;
         try {
            Result result = new Result(document);
            return_ResultSet = (ResultSet)result.getValue();
         } catch (Exception shouldNeverHappen) {
            shouldNeverHappen.printStackTrace();
            return null;
         }
         //
         // And the return object from the result and return that result.
         //
         return return_ResultSet;
      }
      else {
         // We have an invalid WMI document
         throw new WMIRuntimeException();
      }
   }

   private  URL fServerURL;


}
