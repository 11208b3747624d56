package com.syrerio.xtela.core.framework.event;

import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <b>EventTraceService</b> is a helper class for the Event Service classes. It is 
 * responsible for loading the implementation of the default Trace
 * Service given the name specified in the "event" resource bundle.
 *
 */
public class EventTraceService {
	
	/**
	 * SWITCHBASE is the base value of the tracing switches used by
	 * the Event classes.
	 */
	private static final int SWITCHBASE = 1;
	
	/**
	 * LASTSWITCH denotes the last tracing switch used by the Event
	 * classes.
	 */
	public static final int LASTSWITCH = 17;
	/**
	 * ENTRYEXIT represents the ENTRYEXIT tracing switch of the Event
	 * classes. Used in conjunction with the THROWEXIT switch.
	 */
	public static final int ENTRYEXIT =	 1;
	/**
	 * THROWEXIT represents the THROWEXIT tracing switch of the Event
	 * classes. Used in conjunction with the ENTRYEXIT.
	 */
	public static final int THROWEXIT =	 2;
	/**
	 * CTOR represents the CTOR tracing switch for the Event classes.
	 */
	public static final int CTOR =	 3;
	/**
	 * SUBSCRIPTION represents the SUBSCRIPTION tracing switch for the Event
	 * classes.
	 */
	public static final int SUBSCRIPTION = 4;
	/**
	 * REGISTRATION represents the REGISTRATION tracing switch for the Event
	 * classes.
	 */
	public static final int REGISTRATION = 5;
	/**
	 * HANDLER represents the HANDLER tracing switch for the Event
	 * classes. 
	 */
	public static final int HANDLER = 6;
	/**
	 * ADAPTER represents the ADAPTER tracing switch for the Event
	 * classes. 
	 */
	public static final int ADAPTER = 7;	
	/**
	 * Holds the handle to the event resources
	 */
	private static ResourceBundle fgEventResources = null;
	
	
	/**
	 * Static block to initialize fgEventResources
	 */
	static {
		try {
			fgEventResources = ResourceBundle.getBundle("event");
		}
		catch (MissingResourceException e) {
			fgEventResources = null;
		}
	}
	
	/**
	 * getTraceService consults the "event" resource bundle 
	 * to obtain which TraceService implementation to load and then returns it to the
	 * caller.
	 *
	 * @param className String name of the class requesting the TraceService
	 * @return TraceService trace service as defined in the event resource bundle
	 */
	public static TraceService getTraceService(String className) {
		// The trace service instance to be returned
		TraceService traceService = null;
		// the flag to specify the timestamp option
		boolean timestampTrace = false;
		// the trace switches to set upon the tracing service
		String traceSwitches = null;
		// the trace service class loaded by the trace.service key from the resource bundle
		String traceClass = null;
		
		// Check if the fgEventResources is null. If it is, the 
		// event resource bundle is missing/inaccessible and we should
		// load the default trace service.
		if (fgEventResources == null) {
			traceClass = "com.syrerio.xtela.core.util.DefaultTraceService";
			traceSwitches = 
				new StringBuffer(new Integer(EventTraceService.SWITCHBASE).toString()).append("-")
				.append(new Integer(EventTraceService.LASTSWITCH).toString())
				.append(".0").toString();
			timestampTrace = false;
		}
		else {
			// The resource bundle exists so lets do some inquiries into the resource bundle
			// First, we will get the default trace service to load
			try {
				traceClass = fgEventResources.getString("trace.service");
			}
			catch (MissingResourceException e) {
				traceClass = "com.syrerio.xtela.core.util.DefaultTraceService";
			}
			// Obtain the trace switches to set from the resource bundle
			try {
				traceSwitches = fgEventResources.getString("trace.switches");
			}
			catch (MissingResourceException e) {
				traceSwitches = 
					new StringBuffer(new Integer(EventTraceService.SWITCHBASE).toString()).append("-")
					.append(new Integer(EventTraceService.LASTSWITCH).toString())
				    .append(".0").toString();
			}		
			// Lastly, determine if we should set the timestamp flag
			try {
				String timestamp = fgEventResources.getString("trace.timestamp");
				timestampTrace = Boolean.valueOf(timestamp).booleanValue();
			}
			catch (MissingResourceException e) {
				timestampTrace = false;  // default
			}			
		}

		// Load the trace service, now determined based upon the previous sequence,
		// using the helper class Trace and then set this instance
		// with the retrieved attributes
		traceService = Trace.loadService(traceClass);
		traceService.setSwitches(traceSwitches);
		traceService.setTimestamp(timestampTrace);
		traceService.setClass(className);
				
		return traceService;
	}
}
