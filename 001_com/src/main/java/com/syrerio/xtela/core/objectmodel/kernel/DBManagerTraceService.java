package com.syrerio.xtela.core.objectmodel.kernel;

import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DBManagerTraceService {
    
    //--------------------------------------------------------------------
    // Global constants
    //--------------------------------------------------------------------
    private static final int SWITCHBASE = 1;
    public  static final int LASTSWITCH = 17;

    //--------------------------------------------------------------------
    // Trace switches
    //--------------------------------------------------------------------       

    public static final int ENTRYEXIT = SWITCHBASE;        // 1 XTELA switches

    public static final int THROWEXIT = SWITCHBASE + 1;   // 2
    public static final int CTOR = SWITCHBASE + 2;        // 3    
    public static final int POST = SWITCHBASE + 3;        // 4    Event Switches
    public static final int TARGET = SWITCHBASE + 4;      // 5
    public static final int SERVLET = SWITCHBASE + 5;     // 6  
    
    public static final int DBCONNECT = SWITCHBASE + 6;   // 7    DB Switches
    public static final int DBSYNC = SWITCHBASE + 7;      // 8             
    public static final int DBPERSIST = SWITCHBASE + 8;   // 9           
    public static final int DBUPDATE = SWITCHBASE + 9;    // 10             
    public static final int DBDELETE = SWITCHBASE + 10;   // 11             
    public static final int DBSELECT = SWITCHBASE + 11;   // 12            
    public static final int DBOTHER = SWITCHBASE + 12;    // 13
    public static final int INTERNAL = SWITCHBASE + 13;   // 14
                     
    //--------------------------------------------------------------------
    // Member variables
    //--------------------------------------------------------------------   
   
    private static ResourceBundle fgSchedulerResources = null;
    
    //--------------------------------------------------------------------
    // Static initializer/constructor
    //--------------------------------------------------------------------       
    
    static {
        try {
            fgSchedulerResources = ResourceBundle.getBundle("dbmanager");
        }
        catch (MissingResourceException e) {
            fgSchedulerResources = null;
        }
    } 
    
    //--------------------------------------------------------------------
    // Method: getTraceService
    //
    // Description: This static method is a utility for getting a trace 
    //   service during class initializer execution.  The TraceService 
    //   is configured by settings found in the dbmanager resource
    //   bundle, falling back to defaults.
    //
    // Input:
    //   className: 
    //
    // Output:
    //   TraceService
    //
    //--------------------------------------------------------------------    
  
    public static TraceService getTraceService(String className) {

        // Start: declare and initalize return variable
        TraceService traceService = null;   
        // End: 
                    
        // Start: setup the parms for creating the returned TraceService
        boolean timestampTrace = false;
        String traceSwitches = null;
        String traceClass = null;
        if (fgSchedulerResources == null) {
            traceClass = "com.syrerio.xtela.core.util.DefaultTraceService";
            traceSwitches = new StringBuffer(String.valueOf(new Integer(SWITCHBASE))).append("-").append(new Integer(LASTSWITCH)).append(".0").toString();
            timestampTrace = false;
        }
        else {
            // See if specific trace.service defined otherwise use default
            try { traceClass = fgSchedulerResources.getString("trace.service"); }
            catch (MissingResourceException e) { traceClass = "com.syrerio.xtela.core.util.DefaultTraceService"; }
        
            // See if this class has a specific setting. Otherwise use ours.
            try { traceSwitches = fgSchedulerResources.getString(className); }
            catch (MissingResourceException e) { 
                try { traceSwitches = fgSchedulerResources.getString("trace.switches"); } 
                catch (MissingResourceException ex) { 
                    traceSwitches = new StringBuffer(String.valueOf(new Integer(SWITCHBASE))).append("-").append(new Integer(LASTSWITCH)).append(".0").toString(); 
                }
            }
        
            try { 
                String timestamp = fgSchedulerResources.getString("trace.timestamp");
                timestampTrace = (new Boolean(timestamp)).booleanValue(); 
            }
            catch (MissingResourceException e) { timestampTrace = false; }
        }
        // End
            
        // Start: create the returned TraceService object and load up its parms
        traceService = Trace.loadService(traceClass);
        traceService.setSwitches(traceSwitches);
        traceService.setTimestamp(timestampTrace);
        traceService.setClass(className);
        // End
     
        return traceService;
    }
}
