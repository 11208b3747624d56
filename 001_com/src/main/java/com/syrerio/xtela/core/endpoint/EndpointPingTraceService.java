/*
 * Builds a TraceService for a given class name, configured by the "endpointping" resource bundle,
 * which is looked up once when the class loads. getTraceService reads the service class name and
 * switch string from that bundle, falls back to DefaultTraceService and a default switch range
 * when the bundle or a key is missing, then loads the service and sets its switches before its
 * class.
 */
package com.syrerio.xtela.core.endpoint;

import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class EndpointPingTraceService
{
  private static final int SWITCHBASE = 1;
  /**
   * LASTSWITCH equals DEBUG (both 4), so the default range spans every level from ENTRYEXIT (1) to
   * DEBUG.
   */
  public static final int LASTSWITCH     = SWITCHBASE + 3;
  public static final int ENTRYEXIT   = SWITCHBASE + 0;
  public static final int THROWEXIT   = SWITCHBASE + 1;
  public static final int INFO        = SWITCHBASE + 2;
  public static final int DEBUG       = SWITCHBASE + 3;
  
  private static ResourceBundle fgEndpointPingResources = null;
  
  static 
  {
    try 
    {
      // A missing bundle leaves the field null, which getTraceService takes as the signal to use
      // defaults for both settings.
      fgEndpointPingResources = ResourceBundle.getBundle("endpointping");
    } 
    catch (MissingResourceException e) 
    {
      fgEndpointPingResources = null;
    }
  } 
  
  public static TraceService getTraceService(String strClass) 
  {
    TraceService ts = null;
    String strTraceService = null;
    String strSwitches = null;
    
    //
    // look up the name of the trace service, as well as the switch
    // settings in the resource bundle
    //
    if (fgEndpointPingResources == null) 
    {
      /**
       * If the resource bundle can't be found, set good defaults
       */
      strTraceService = 
	"com.syrerio.xtela.core.util.DefaultTraceService";
      // With SWITCHBASE 1 and LASTSWITCH 4 this yields the string "1-4.0".
      strSwitches = new Integer(EndpointPingTraceService.SWITCHBASE).toString() 
	+ "-" + new Integer(EndpointPingTraceService.LASTSWITCH).toString() + ".0";
    } 
    else 
    {
      try 
      {
          // Each key falls back on its own, so a bundle with only one of the two keys still gets a
          // default for the other.
          strTraceService = fgEndpointPingResources.getString("trace.service");
      } 
      catch (MissingResourceException e) 
      {
          strTraceService = 
        "com.syrerio.xtela.core.util.DefaultTraceService";
      }
      
      try 
      {
          strSwitches = fgEndpointPingResources.getString("trace.switches");      
      } 
      catch (MissingResourceException e) 
      {
	strSwitches = new Integer(EndpointPingTraceService.SWITCHBASE).toString() 
	  + "-" + new Integer(EndpointPingTraceService.LASTSWITCH).toString() + ".0";
      }
    }

    // Switches are set before the class name, on a freshly loaded service, so each caller gets its
    // own configured instance.
    ts = Trace.loadService(strTraceService);
    ts.setSwitches(strSwitches);
    ts.setClass(strClass);
    return ts;    
  }
}
