/*
 * Builds a configured TraceService for a given class and method, reading its settings from the
 * "common" resource bundle, which is loaded once when the class initialises. When the bundle or a
 * key is missing, it falls back to DefaultTraceService, default switches and no timestamp rather
 * than throwing.
 */
package com.syrerio.xtela.core.objectmodel.common;

import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class stores the trace levels and constants used in the Tivoli eTela 
 * product.
 */
 
class CommonTraceService 
{
	// trace levels for Trace Masks
	public static final int LASTSWITCH = 17;
	public  static final int DEBUG = 1;
	public  static final int ENTRYEXIT = 2;
	public  static final int THROWEXIT = 3;
	public static final int CONSTRUCTOR = 4;
	public  static final int ACCESSOR = 5;
	public  static final int MUTATOR = 6;
	public  static final int SYNC = 7;
	public  static final int PERSIST = 8;
	public static final int UPDATE = 9;
	public static final int DELETE = 10;
	public static final int FETCH = 11;

	/** Start of switches. **/
	private static final int SWITCHBASE = 1;

	private static ResourceBundle fgCommonResources = null;
	
	static
	{
		try
		{
			// MissingResourceException is swallowed, leaving fgCommonResources null, which
			// getTraceService treats as use-all-defaults.
			fgCommonResources = ResourceBundle.getBundle("common");
		}
		catch (java.util.MissingResourceException e) {}
	}
	
	/** Verbosity levels. **/
	public static final int MICRO = 1;
	public static final int DETAIL = 2;
	public static final int INFO = 3;
	public static final int SUSPICIOUS = 10;
	
	public static TraceService getTraceService(String className, String methodName)
	{
		String serviceClass = null;
		String switches = null;
		boolean timestamp = false;
		TraceService service = null;
		
		if (fgCommonResources == null)
		{
			/* No resource bundle: fall back to the default service and switches */
			serviceClass = "com.syrerio.xtela.core.util.DefaultTraceService";
			// With DETAIL = 2 and LASTSWITCH = 17, this default string is "2-17.0".
			switches = new Integer(DETAIL) + "-" + new Integer(CommonTraceService.LASTSWITCH) + ".0";
		}
		else
		{
			try
			{
				serviceClass = fgCommonResources.getString("trace.service");
			}
			catch (MissingResourceException e)
			{
				serviceClass = "com.syrerio.xtela.core.util.DefaultTraceService";
			}
			
			try
			{
				// Switches are looked up most specific first: for className Foo the key
				// "Foo.switches", then the global "trace.switches", then the built-in default.
				switches = fgCommonResources.getString(className + ".switches");
			}
			catch (MissingResourceException e)
			{
				try
				{
					switches = fgCommonResources.getString("trace.switches");
				}
				catch (MissingResourceException mre)
				{
					switches = new Integer(DETAIL) + "-" + new Integer(CommonTraceService.LASTSWITCH) + ".0";
				}
			}
			try
			{
				// Boolean.valueOf is true only for "true", ignoring case; any other value, or a
				// missing key, leaves the timestamp off.
				timestamp = Boolean.valueOf(fgCommonResources.getString("trace.timestamp")).booleanValue();
			}
			catch (MissingResourceException e)
			{
			}	
		}
		
		service = Trace.loadService(serviceClass);
		service.setSwitches(switches);
		service.setTimestamp(timestamp);
		// Tags output with the qualified caller name, so "Foo" and "run" become "Foo.run".
		service.setClass(className + "." + methodName);
		
		return service;
	}
	
}
