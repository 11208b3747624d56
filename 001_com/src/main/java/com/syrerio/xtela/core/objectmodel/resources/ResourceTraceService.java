/*
 * Builds a configured TraceService for a given class name. The service class, the switch string
 * and the timestamp flag come from a "resources" bundle that is loaded once, when the class is
 * initialized. Built-in defaults fill in when the bundle or any single key is absent.
 */
package com.syrerio.xtela.core.objectmodel.resources;

import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceTraceService
{
	private static final int SWITCHBASE = 1;
	public static final int LASTSWITCH = 17;
	public static final int DEBUG = SWITCHBASE + 0;
	public static final int ENTRYEXIT = SWITCHBASE + 1;
	public static final int THROWEXIT = SWITCHBASE + 2;
	/**
	 * Stays null when getBundle throws MissingResourceException, and getTraceService then uses all
	 * three defaults.
	 */
	private static ResourceBundle fgResourceResources;
	static 
	{
		fgResourceResources = null;
		try
		{
			fgResourceResources = ResourceBundle.getBundle("resources");
		}
		catch (MissingResourceException e)
		{
		}
	}

	public static TraceService getTraceService(String className)
	{
		TraceService traceService = null;
		Boolean timestampTrace = false;
		String traceSwitches = null;
		String traceClass = null;
		if (fgResourceResources == null)
		{
			traceClass = "com.syrerio.xtela.core.util.DefaultTraceService";
			// Concatenating the Integer objects with the literal text gives the default switch
			// string "2-17.0".
			traceSwitches = new Integer(2)
				+ "-"
				+ new Integer(17)
				+ ".0";
			timestampTrace = false;
		}
		else
		{
			// Each key is read in its own try block, so a missing key defaults only that one
			// setting and the others still come from the bundle.
			try
			{
				traceClass = fgResourceResources.getString("trace.service");
			}
			catch (MissingResourceException e)
			{
				traceClass = "com.syrerio.xtela.core.util.DefaultTraceService";
			}
			try
			{
				traceSwitches = fgResourceResources.getString("trace.switches");
			}
			catch (MissingResourceException e)
			{
				traceSwitches = new Integer(2)
					+ "-"
					+ new Integer(17)
					+ ".0";
			}
			try
			{
				String timestamp = fgResourceResources.getString("trace.timestamp");
				// new Boolean(String) yields true only for "true" in any letter case, so any other
				// text gives false.
				timestampTrace = new Boolean(timestamp);
			}
			catch (MissingResourceException e)
			{
				timestampTrace = false;
			}
		}
		// The loaded service gets its switches, timestamp flag and class name before it is
		// returned.
		traceService = Trace.loadService(traceClass);
		traceService.setSwitches(traceSwitches);
		traceService.setTimestamp(timestampTrace.booleanValue());
		traceService.setClass(className);
		return traceService;
	}
}
