package com.syrerio.xtela.core.objectmodel.common;

import com.syrerio.xtela.core.framework.wmi.Invocation;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.security.LocalDomain;
import com.syrerio.xtela.core.util.Assert;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.ResultSet;

/**
 * Client proxy that forwards every call of EventPriorityList_DBManager to
 * EventPriorityList_DBManagerServlet on the management server.
 */
public class EventPriorityList_DBManagerProxy extends EventPriorityList_DBManager
{

   /**
    * Endpoint passed to call with every Invocation; only the constructors assign it and nothing
    * reassigns it afterwards, so all calls from one proxy go to the same servlet address.
    */
   private URL fServerURL;

   /**
    * The text is parsed first, so a malformed string raises MalformedURLException before the URL
    * constructor and its null check run.
    */
   public EventPriorityList_DBManagerProxy(String serverUrl)
   throws MalformedURLException
   {
      this(new URL(serverUrl));
   }

   /**
    * Accepts a ready URL and checks through Assert.assert_ that it is not null, because every
    * later method passes fServerURL straight to call without checking it again.
    */
   public EventPriorityList_DBManagerProxy(URL serverURL)
   {
     fServerURL = serverURL;
     Assert.assert_(fServerURL != null, "Null management server URL");
   }

   /**
    * Derives the endpoint from the LocalDomain singleton instead of taking it from the caller, so
    * code can create the proxy without knowing the server address.
    */
   public EventPriorityList_DBManagerProxy()
   throws MalformedURLException
   {
      String servletName      = "com.syrerio.xtela.core.objectmodel.common.EventPriorityList_DBManagerServlet";
      String defaultProtocol  = LocalDomain.instance().getDefaultProtocol();
      String url              = LocalDomain.instance().getUrl();
      String serverUrlString  = defaultProtocol + "://" + url + "/" + servletName;

      // new URL throws MalformedURLException when the combined text cannot be parsed, for example
      // when the protocol from LocalDomain is unknown to the JVM; the constructor declares it
      // rather than catching it.
      fServerURL     = new URL(serverUrlString);
      Assert.assert_(fServerURL != null, "Null management server URL");
   }

   /**
    * Fetches one list by id; the int goes as its decimal text tagged "int", so id 7 becomes the
    * value "7", and because the reply is cast to ResultSet a null reply comes back as null rather
    * than as an error.
    */
   public synchronized ResultSet readEventPriorityList(int p_epl_ID)
   throws DBSyncException
   {
      Invocation invocation = new Invocation("readEventPriorityList");
      try {
         invocation.addParameter("arg1", String.valueOf(p_epl_ID), "int");
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         // Rethrown unchanged so the caller receives the checked exception this method declares
         // instead of a wrapped one.
         throw e;
      } catch (Exception e) {
         // Every other Exception, including a ClassCastException when the reply is not a
         // ResultSet, is replaced by a new WMIRuntimeException that does not carry the original
         // exception.
         throw new WMIRuntimeException();
      }
   }

   /**
    * Stores a new list: the id plus 41 priority values, one per event kind, each added as a
    * separate "int" parameter; the Integer reply is unwrapped to the returned int.
    */
   public synchronized int persistEventPriorityList(int p_epl_ID, int p_ENDPOINT_UNINSTALLED, int p_HEARTBEATMISSING, int p_AUTHORIZATIONFAILURE, int p_AUTHSERVICESUCCESS, int p_AUTHSERVICEFAILURE, int p_SERVERAUTHFAILED, int p_MAILSERVICEFAILED, int p_SNMPSERVICEFAILED, int p_TECSERVICEFAILED, int p_EXECSERVICEFAILED, int p_ENDPOINT_INSTALLATION, int p_EXECSTATUSFAILED, int p_EXECFAILED, int p_UNKNOWN_ENDPOINT, int p_TECEVENTLOSTDATA, int p_TPMTASKEVENT, int p_TPMRTTVIOLATION, int p_TPMRTTRECOVERY, int p_TPMSTVIOLATION, int p_TPMSTRECOVERY, int p_TPMRCVIOLATION, int p_TPMRCRECOVERY, int p_TPMSSVVIOLATION, int p_TPMSSVRECOVERY, int p_TPMSSAVIOLATION, int p_TPMSSARECOVERY, int p_TPMURLVIOLATION, int p_TPMURLRECOVERY, int p_QOSTASKEVENT, int p_QOSRTTVIOLATION, int p_QOSRTTRECOVERY, int p_QOSSTVIOLATION, int p_QOSSTRECOVERY, int p_QOSPDTVIOLATION, int p_QOSPDTRECOVERY, int p_SITASKEVENT, int p_SIAPSVIOLATION, int p_SIRCVIOLATION, int p_SISSVVIOLATION, int p_SISSAVIOLATION, int p_CSWATASKEVENT)
   throws DBPersistException
   {
      Invocation invocation = new Invocation("persistEventPriorityList");
      try {
         // The names arg1 to arg42 follow the declared parameter order, so p_epl_ID is arg1 and
         // p_CSWATASKEVENT is arg42; inserting or reordering a parameter shifts every later name
         // and changes which value travels in each slot.
         invocation.addParameter("arg1", String.valueOf(p_epl_ID), "int");
         invocation.addParameter("arg2", String.valueOf(p_ENDPOINT_UNINSTALLED), "int");
         invocation.addParameter("arg3", String.valueOf(p_HEARTBEATMISSING), "int");
         invocation.addParameter("arg4", String.valueOf(p_AUTHORIZATIONFAILURE), "int");
         invocation.addParameter("arg5", String.valueOf(p_AUTHSERVICESUCCESS), "int");
         invocation.addParameter("arg6", String.valueOf(p_AUTHSERVICEFAILURE), "int");
         invocation.addParameter("arg7", String.valueOf(p_SERVERAUTHFAILED), "int");
         invocation.addParameter("arg8", String.valueOf(p_MAILSERVICEFAILED), "int");
         invocation.addParameter("arg9", String.valueOf(p_SNMPSERVICEFAILED), "int");
         invocation.addParameter("arg10", String.valueOf(p_TECSERVICEFAILED), "int");
         invocation.addParameter("arg11", String.valueOf(p_EXECSERVICEFAILED), "int");
         invocation.addParameter("arg12", String.valueOf(p_ENDPOINT_INSTALLATION), "int");
         invocation.addParameter("arg13", String.valueOf(p_EXECSTATUSFAILED), "int");
         invocation.addParameter("arg14", String.valueOf(p_EXECFAILED), "int");
         invocation.addParameter("arg15", String.valueOf(p_UNKNOWN_ENDPOINT), "int");
         invocation.addParameter("arg16", String.valueOf(p_TECEVENTLOSTDATA), "int");
         invocation.addParameter("arg17", String.valueOf(p_TPMTASKEVENT), "int");
         invocation.addParameter("arg18", String.valueOf(p_TPMRTTVIOLATION), "int");
         invocation.addParameter("arg19", String.valueOf(p_TPMRTTRECOVERY), "int");
         invocation.addParameter("arg20", String.valueOf(p_TPMSTVIOLATION), "int");
         invocation.addParameter("arg21", String.valueOf(p_TPMSTRECOVERY), "int");
         invocation.addParameter("arg22", String.valueOf(p_TPMRCVIOLATION), "int");
         invocation.addParameter("arg23", String.valueOf(p_TPMRCRECOVERY), "int");
         invocation.addParameter("arg24", String.valueOf(p_TPMSSVVIOLATION), "int");
         invocation.addParameter("arg25", String.valueOf(p_TPMSSVRECOVERY), "int");
         invocation.addParameter("arg26", String.valueOf(p_TPMSSAVIOLATION), "int");
         invocation.addParameter("arg27", String.valueOf(p_TPMSSARECOVERY), "int");
         invocation.addParameter("arg28", String.valueOf(p_TPMURLVIOLATION), "int");
         invocation.addParameter("arg29", String.valueOf(p_TPMURLRECOVERY), "int");
         invocation.addParameter("arg30", String.valueOf(p_QOSTASKEVENT), "int");
         invocation.addParameter("arg31", String.valueOf(p_QOSRTTVIOLATION), "int");
         invocation.addParameter("arg32", String.valueOf(p_QOSRTTRECOVERY), "int");
         invocation.addParameter("arg33", String.valueOf(p_QOSSTVIOLATION), "int");
         invocation.addParameter("arg34", String.valueOf(p_QOSSTRECOVERY), "int");
         invocation.addParameter("arg35", String.valueOf(p_QOSPDTVIOLATION), "int");
         invocation.addParameter("arg36", String.valueOf(p_QOSPDTRECOVERY), "int");
         invocation.addParameter("arg37", String.valueOf(p_SITASKEVENT), "int");
         invocation.addParameter("arg38", String.valueOf(p_SIAPSVIOLATION), "int");
         invocation.addParameter("arg39", String.valueOf(p_SIRCVIOLATION), "int");
         invocation.addParameter("arg40", String.valueOf(p_SISSVVIOLATION), "int");
         invocation.addParameter("arg41", String.valueOf(p_SISSAVIOLATION), "int");
         invocation.addParameter("arg42", String.valueOf(p_CSWATASKEVENT), "int");
         // A null reply makes intValue throw NullPointerException and a non-Integer reply makes
         // the cast throw ClassCastException; both land in the catch below and become
         // WMIRuntimeException.
         return ((Integer) call(invocation, fServerURL)).intValue();
      } catch (DBPersistException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   /**
    * Uses the same 42-slot packing as persistEventPriorityList and differs only in the operation
    * name carried by the Invocation, so adding an event kind means changing both methods in the
    * same way.
    */
   public synchronized int updateEventPriorityList(int p_epl_ID, int p_ENDPOINT_UNINSTALLED, int p_HEARTBEATMISSING, int p_AUTHORIZATIONFAILURE, int p_AUTHSERVICESUCCESS, int p_AUTHSERVICEFAILURE, int p_SERVERAUTHFAILED, int p_MAILSERVICEFAILED, int p_SNMPSERVICEFAILED, int p_TECSERVICEFAILED, int p_EXECSERVICEFAILED, int p_ENDPOINT_INSTALLATION, int p_EXECSTATUSFAILED, int p_EXECFAILED, int p_UNKNOWN_ENDPOINT, int p_TECEVENTLOSTDATA, int p_TPMTASKEVENT, int p_TPMRTTVIOLATION, int p_TPMRTTRECOVERY, int p_TPMSTVIOLATION, int p_TPMSTRECOVERY, int p_TPMRCVIOLATION, int p_TPMRCRECOVERY, int p_TPMSSVVIOLATION, int p_TPMSSVRECOVERY, int p_TPMSSAVIOLATION, int p_TPMSSARECOVERY, int p_TPMURLVIOLATION, int p_TPMURLRECOVERY, int p_QOSTASKEVENT, int p_QOSRTTVIOLATION, int p_QOSRTTRECOVERY, int p_QOSSTVIOLATION, int p_QOSSTRECOVERY, int p_QOSPDTVIOLATION, int p_QOSPDTRECOVERY, int p_SITASKEVENT, int p_SIAPSVIOLATION, int p_SIRCVIOLATION, int p_SISSVVIOLATION, int p_SISSAVIOLATION, int p_CSWATASKEVENT)
   throws DBPersistException
   {
      Invocation invocation = new Invocation("updateEventPriorityList");
      try {
         invocation.addParameter("arg1", String.valueOf(p_epl_ID), "int");
         invocation.addParameter("arg2", String.valueOf(p_ENDPOINT_UNINSTALLED), "int");
         invocation.addParameter("arg3", String.valueOf(p_HEARTBEATMISSING), "int");
         invocation.addParameter("arg4", String.valueOf(p_AUTHORIZATIONFAILURE), "int");
         invocation.addParameter("arg5", String.valueOf(p_AUTHSERVICESUCCESS), "int");
         invocation.addParameter("arg6", String.valueOf(p_AUTHSERVICEFAILURE), "int");
         invocation.addParameter("arg7", String.valueOf(p_SERVERAUTHFAILED), "int");
         invocation.addParameter("arg8", String.valueOf(p_MAILSERVICEFAILED), "int");
         invocation.addParameter("arg9", String.valueOf(p_SNMPSERVICEFAILED), "int");
         invocation.addParameter("arg10", String.valueOf(p_TECSERVICEFAILED), "int");
         invocation.addParameter("arg11", String.valueOf(p_EXECSERVICEFAILED), "int");
         invocation.addParameter("arg12", String.valueOf(p_ENDPOINT_INSTALLATION), "int");
         invocation.addParameter("arg13", String.valueOf(p_EXECSTATUSFAILED), "int");
         invocation.addParameter("arg14", String.valueOf(p_EXECFAILED), "int");
         invocation.addParameter("arg15", String.valueOf(p_UNKNOWN_ENDPOINT), "int");
         invocation.addParameter("arg16", String.valueOf(p_TECEVENTLOSTDATA), "int");
         invocation.addParameter("arg17", String.valueOf(p_TPMTASKEVENT), "int");
         invocation.addParameter("arg18", String.valueOf(p_TPMRTTVIOLATION), "int");
         invocation.addParameter("arg19", String.valueOf(p_TPMRTTRECOVERY), "int");
         invocation.addParameter("arg20", String.valueOf(p_TPMSTVIOLATION), "int");
         invocation.addParameter("arg21", String.valueOf(p_TPMSTRECOVERY), "int");
         invocation.addParameter("arg22", String.valueOf(p_TPMRCVIOLATION), "int");
         invocation.addParameter("arg23", String.valueOf(p_TPMRCRECOVERY), "int");
         invocation.addParameter("arg24", String.valueOf(p_TPMSSVVIOLATION), "int");
         invocation.addParameter("arg25", String.valueOf(p_TPMSSVRECOVERY), "int");
         invocation.addParameter("arg26", String.valueOf(p_TPMSSAVIOLATION), "int");
         invocation.addParameter("arg27", String.valueOf(p_TPMSSARECOVERY), "int");
         invocation.addParameter("arg28", String.valueOf(p_TPMURLVIOLATION), "int");
         invocation.addParameter("arg29", String.valueOf(p_TPMURLRECOVERY), "int");
         invocation.addParameter("arg30", String.valueOf(p_QOSTASKEVENT), "int");
         invocation.addParameter("arg31", String.valueOf(p_QOSRTTVIOLATION), "int");
         invocation.addParameter("arg32", String.valueOf(p_QOSRTTRECOVERY), "int");
         invocation.addParameter("arg33", String.valueOf(p_QOSSTVIOLATION), "int");
         invocation.addParameter("arg34", String.valueOf(p_QOSSTRECOVERY), "int");
         invocation.addParameter("arg35", String.valueOf(p_QOSPDTVIOLATION), "int");
         invocation.addParameter("arg36", String.valueOf(p_QOSPDTRECOVERY), "int");
         invocation.addParameter("arg37", String.valueOf(p_SITASKEVENT), "int");
         invocation.addParameter("arg38", String.valueOf(p_SIAPSVIOLATION), "int");
         invocation.addParameter("arg39", String.valueOf(p_SIRCVIOLATION), "int");
         invocation.addParameter("arg40", String.valueOf(p_SISSVVIOLATION), "int");
         invocation.addParameter("arg41", String.valueOf(p_SISSAVIOLATION), "int");
         invocation.addParameter("arg42", String.valueOf(p_CSWATASKEVENT), "int");
         // Reply handling matches persistEventPriorityList: a null or non-Integer reply ends as
         // WMIRuntimeException.
         return ((Integer) call(invocation, fServerURL)).intValue();
      } catch (DBPersistException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   /**
    * Removes a list by id; DBDeleteException is the only exception type passed through unwrapped
    * here.
    */
   public synchronized void deleteEventPriorityList(int p_epl_ID)
   throws DBDeleteException
   {
      Invocation invocation = new Invocation("deleteEventPriorityList");
      try {
         invocation.addParameter("arg1", String.valueOf(p_epl_ID), "int");
         // The value returned by call is discarded because the method returns nothing, so only a
         // thrown exception signals that the delete failed.
         call(invocation, fServerURL);
      } catch (DBDeleteException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }

   /**
    * Reads every list; the Invocation carries the operation name and no parameters at all.
    */
   public synchronized ResultSet readAllEventPriorityListData()
   throws DBSyncException
   {
      Invocation invocation = new Invocation("readAllEventPriorityListData");
      try {
         return (ResultSet) call(invocation, fServerURL);
      } catch (DBSyncException e) {
         throw e;
      } catch (Exception e) {
         throw new WMIRuntimeException();
      }
   }
}
