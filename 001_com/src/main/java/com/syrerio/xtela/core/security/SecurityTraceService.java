/*
 * Builds a configured TraceService for a named class. It takes the service class, the switch
 * string and the timestamp flag from an optional "security" resource bundle and falls back to
 * built-in defaults. The bundle is read once at class load, and each getTraceService call then
 * loads and configures a service, as Role and RoleSet do in their static initializers.
 */
package com.syrerio.xtela.core.security;

import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class SecurityTraceService {

   private static final int SWITCHBASE = 1;
   public static final int LASTSWITCH = 17;

   /**
    * Switch ids count up from SWITCHBASE, so ENTRYEXIT is 1, CTOR 3 and ROLESET 6, and callers
    * pass them as the first argument to log.
    */
   public static final int ENTRYEXIT = SWITCHBASE + 0;
   public static final int THROWEXIT = SWITCHBASE + 1;

   public static final int CTOR = SWITCHBASE + 2;

   public static final int LOCALDOMAIN = SWITCHBASE + 3;
   public static final int GROUPNATIVE = SWITCHBASE + 4;
   public static final int ROLESET = SWITCHBASE + 5;
   public static final int CREDENTIALS = SWITCHBASE + 6;

   public static final int PERMISSION = SWITCHBASE + 7;
   public static final int ACLENTRY = SWITCHBASE + 8;
   public static final int ACLIMPL = SWITCHBASE + 9;
   public static final int AUTHSERVICE = SWITCHBASE + 10;
   public static final int AUTHSERVLET = SWITCHBASE + 11;
   public static final int AUTHORIZATION = SWITCHBASE + 12;

   public static final int CLIENTCREDENTIALS = SWITCHBASE + 13;
   public static final int PRINCIPALFACTORY = SWITCHBASE + 14;


   private static ResourceBundle fgSchedulerResources = null;

   static {
      try {
               // A missing bundle leaves the field null, and getTraceService then uses every
               // default.
               fgSchedulerResources = ResourceBundle.getBundle("security");
             } catch (MissingResourceException e) {
               fgSchedulerResources = null;
                            }
   }

   public static TraceService getTraceService(String className){
 
      TraceService traceService = null;
      boolean timestampTrace = false;
     
      String traceSwitches = null;
      String traceClass = null;

      if (fgSchedulerResources == null) {
        traceClass = "com.syrerio.xtela.core.util.DefaultTraceService";
        // The default switch string is built from the two bounds and reads "1-17.0".
        traceSwitches = new Integer(SWITCHBASE) + "-" + new Integer(LASTSWITCH) + ".0";
        timestampTrace = false;
      } else {
        // Each key falls back on its own, so a bundle that sets only trace.service still gets the
        // default switches and no timestamps.
        try {
          traceClass = fgSchedulerResources.getString("trace.service");
        } catch (MissingResourceException e) {
          traceClass = "com.syrerio.xtela.core.util.DefaultTraceService";
        }
        try {
          traceSwitches = fgSchedulerResources.getString("trace.switches");
        } catch (MissingResourceException e) {
          traceSwitches = new Integer(SWITCHBASE) + "-" + new Integer(LASTSWITCH) + ".0";
        }
        try {
          String timestamp = fgSchedulerResources.getString("trace.timestamp");
          // Boolean.valueOf is true only for "true" in any letter case, so any other value turns
          // timestamps off.
          timestampTrace = Boolean.valueOf(timestamp).booleanValue();
        } catch (MissingResourceException e) {
          timestampTrace = false;
        }
      }

      traceService = Trace.loadService(traceClass);
      traceService.setSwitches( traceSwitches );
      traceService.setTimestamp(timestampTrace);
      traceService.setClass (className);

      return traceService;
   }

}
