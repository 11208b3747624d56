package com.syrerio.xtela.core.uploader;

import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A small wrapper around a TraceService object.
 *
 */

public class UploaderTraceService {
    
    /**
     * The first switch in a trace value.  
     */
 private static final int SWITCHBASE = 1;
 
    /**
     * The last switch in a trace value.  
     */
 public static final int LASTSWITCH = 4;
 
     /**
     * First switch :entry/exit
     */
 public static final int ENTRYEXIT = 1;

     /**
      * Second switch : throw/exit
      */
 public static final int THROWEXIT = 2;

     /**
      * Third switch : Information type
      */
 public static final int INFO = 3;
    

     /**
      * Fourth switch : Debugging type
      */
 public static final int DEBUG = 4;
 
 // the resource bundle that contains trace config information, null if none
 private static ResourceBundle fgUploaderResources = null;
 
 static {
  try {
   fgUploaderResources = ResourceBundle.getBundle("uploader");
  } catch (MissingResourceException exc) {
   // This shouldn't be fatal. 
   fgUploaderResources = null;
  }
 }

 /**
  * Returns a trace service with the specified class name
  * <p>
  * @param classname is an object for which to create a trace.
  */
 public static TraceService getTraceService(String classname) {
  String service = null;
  String switches = null;
  
  if (fgUploaderResources == null) {
   service = "com.syrerio.xtela.core.util.DefaultTraceService";
   switches = new StringBuffer(String.valueOf(new Integer(SWITCHBASE))).append("-").append(new Integer(LASTSWITCH)).append(".0").toString();
  } else {
   
   // service
   try {
    service = fgUploaderResources.getString("trace.service");
   } catch (MissingResourceException mre) {
    // Fall back to the default trace service.
    service = "com.syrerio.xtela.core.util.DefaultTraceService";
   }
   
   // switches
   try {
    switches = fgUploaderResources.getString("trace.switches");
   } catch (MissingResourceException mre) {
    // Fall back to the default trace switches.
    switches = new StringBuffer(String.valueOf(new Integer(SWITCHBASE))).append("-").append(new Integer(LASTSWITCH)).append(".0").toString();
   }
  }
  
  TraceService ts = Trace.loadService(service);
   ts.setSwitches(switches);
   ts.setClass(classname);
  
  return ts;
 }



}
