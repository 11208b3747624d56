/*
 * Builds a configured TraceService for a given class name from the optional "wmi" resource bundle,
 * using a default for each setting the bundle lacks. The static initializer looks the bundle up
 * once, and getTraceService reads the service class, switch string and timestamp flag, then loads
 * the service through Trace and applies them.
 */
package com.syrerio.xtela.core.framework.wmi;

import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Creates trace services off of the wmi resource bundle. */



public class WmiTraceService 
{

   /**
    * Switch numbers start here, so LASTSWITCH is 17 and the default switch string spans 1 to 17.
    */
   private static final int	SWITCHBASE	= 1;

   // Valid trace switches
   public static final int	LASTSWITCH	= SWITCHBASE + 16;
   public static final int	ENTRYEXIT	= SWITCHBASE + 0; // method enter and exit
   public static final int	THROWEXIT	= SWITCHBASE + 1; // throw exceptions
   public static final int	CTOR		= SWITCHBASE + 2; // constructor
   public static final int	WMISERVLET	= SWITCHBASE + 3; // WmiServlet
   public static final int	INVOCATION	= SWITCHBASE + 4; // method invocation
   public static final int	TRANCEIVE	= SWITCHBASE + 5; // transceive data

   // The "wmi" resource bundle, or null if it is missing
   private static ResourceBundle	fgWmiResources	= null;

   static 
   {
      try 
      {
         // getBundle throws MissingResourceException when no bundle is found, so a null field
         // marks it as absent for getTraceService.
         fgWmiResources = ResourceBundle.getBundle("wmi");
      } 
      catch(MissingResourceException e) 
      {
         fgWmiResources = null;
      }
   }


   /** Return appropriate <code>TraceService</code>. */

   public static TraceService getTraceService(String className)
   {	
      TraceService	traceService    = null;
      boolean		timestampTrace  = false;
      String		traceSwitches   = null;
      String		traceClass      = null;

      if(fgWmiResources == null) {
         traceClass = "com.syrerio.xtela.core.util.DefaultTraceService";
         // With SWITCHBASE 1 and LASTSWITCH 17, this yields the string "1-17.0", the same default
         // used when only the switches key is missing.
         traceSwitches = "" + (new Integer(SWITCHBASE)) + "-" +
                         (new Integer(LASTSWITCH)) + ".0";
         timestampTrace = false;
      }
      else {
         try {
            traceClass = fgWmiResources.getString("trace.service");
         } 
         catch (MissingResourceException e) {
            traceClass = "com.syrerio.xtela.core.util.DefaultTraceService";
         }
        
         try {
            traceSwitches = fgWmiResources.getString("trace.switches");
         } 
         catch (MissingResourceException e) {
            traceSwitches = "" + (new Integer(SWITCHBASE)) + "-" +
                         (new Integer(LASTSWITCH)) + ".0";
         }
        
         try {
            String timestamp = fgWmiResources.getString("trace.timestamp");
            // Boolean.valueOf gives true only for "true" in any letter case, so any other value
            // turns timestamps off.
            timestampTrace = Boolean.valueOf(timestamp).booleanValue();
         } 
         catch (MissingResourceException e) {
            timestampTrace = false;
         }
      }
      
      // The loaded service is configured in place, so the setters must run after loading and
      // before it is returned.
      traceService = Trace.loadService(traceClass);
      traceService.setSwitches(traceSwitches);
      traceService.setTimestamp(timestampTrace);
      traceService.setClass(className);
      return traceService;
   }


}
