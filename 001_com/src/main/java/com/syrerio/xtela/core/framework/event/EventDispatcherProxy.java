/*
 * Client-side proxy for an event dispatcher that forwards subscribe, unsubscribe, register,
 * unregister and notify calls to a remote servlet endpoint held in fSubjectURL. Each forwarding
 * method builds an Invocation named after the remote method, adds typed parameters as text, passes
 * it to tranceive with the endpoint and inspects the returned Document, turning a null reply or an
 * exception reply into a thrown exception. The two overloads that take an EventHandler object
 * throw at once, so handlers can only be given by URL. One trace service, configured once from the
 * event resource bundle in the static initializer, is shared by all instances and logs entry,
 * arguments and exit of each call.
 */
package com.syrerio.xtela.core.framework.event;

import com.ms.xml.om.Document;
import com.syrerio.xtela.core.framework.wmi.Invocation;
import com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException;
import com.syrerio.xtela.core.framework.wmi.WMI;
import com.syrerio.xtela.core.framework.wmi.WebMethodException;
import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.security.LocalDomain;
import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * Instances differ only in fSubjectURL; every other field is static and shared by all of them.
 */
public class EventDispatcherProxy implements EventDispatcher {

	/**
	 * Remote method names given to the Invocation constructor; all three notify overloads use the
	 * same name and differ only in the parameters they add.
	 */
	private static final String subscribeMethodName       = "subscribe";
	private static final String unsubscribeMethodName     = "unsubscribe";
	private static final String registerMethodName        = "register";
	private static final String unregisterMethodName      = "unregister";
	private static final String notifyMethodName          = "notify";

	/**
	 * Parameter names used by several calls; priority, endpointID, eventTime and the other notify
	 * fields are written as literals in the methods instead.
	 */
	private static final String handlerParameterName      = "HANDLER";
	private static final String eventTypeParameterName    = "EVENTTYPE";
	private static final String deferParameterName        = "DEFER";

	/**
	 * Endpoint that every invocation is sent to; set once by a constructor, never reassigned, and
	 * non-null once construction succeeds.
	 */
	private URL    fSubjectURL;

	private static ResourceBundle fgTraceResources = null;
	/**
	 * Set only in the static initializer, so every constructor and method can log through it
	 * without a null check.
	 */
	private static TraceService   fgTraceService   = null;

	/**
	 * Runs once when the class loads, before any constructor can log. The bundle itself has no
	 * fallback: if it is absent, getBundle throws MissingResourceException and class
	 * initialization fails; only the three keys read below fall back to defaults.
	 */
	static
	{
		//
		// Initialize trace service.
		//

		fgTraceResources = ResourceBundle.getBundle("event");

		String  tServiceClassName = null;
		String  tSwitches         = null;
		boolean tTimestamp        = false;

		try
			{
			tServiceClassName =
				fgTraceResources.getString("trace.service");
			}
		catch (MissingResourceException tMRE)
			{
			// used default value
			tServiceClassName =
				"com.syrerio.xtela.core.util.DefaultTraceService";
			}

		// The fallback concatenates "1", "-", "7" and ".0", producing the string 1-7.0.
		try
			{
			tSwitches =
				fgTraceResources.getString("trace.switches");
			}
		catch (MissingResourceException tMRE)
			{
			// used default value
			tSwitches = new StringBuffer(String.valueOf(new Integer (1)))
				.append("-")
				.append(new Integer (7))
			    .append(".0")
				.toString();
			}

		try
			{
			// Boolean.valueOf gives true only for "true" in any letter case; any other value turns
			// timestamps off, and the result is unboxed into the primitive.
			tTimestamp =
				Boolean.valueOf(fgTraceResources.getString("trace.timestamp"));
			}
		catch (MissingResourceException tMRE)
			{
			// used default value
			tTimestamp = false;
			}

		// The service must be loaded before its switches, timestamp flag and class name are set;
		// all three are applied whatever the lookups produced.
		fgTraceService = Trace.loadService(tServiceClassName);
		fgTraceService.setSwitches(tSwitches);
		fgTraceService.setTimestamp(tTimestamp);
		fgTraceService.setClass("EventDispatcherProxy");
		}

	public EventDispatcherProxy() throws MalformedURLException {

		// Entry is traced before the URL is built, so a failure below leaves an entry line with no
		// matching exit line.
		fgTraceService.log(1, 1,
			"Entering EventDispatcherProxy ctor");

		// The endpoint is the default protocol, then "://", then the value of LocalDomain's
		// getUrl(), then this fixed servlet path; a malformed combination makes new URL throw
		// MalformedURLException.
		String  servletPath = "/com.syrerio.xtela.core.framework.event.EventDispatcherServlet";
		String  protocol    = LocalDomain.instance().getDefaultProtocol();
		String  localhost   = LocalDomain.instance().getUrl();
		String  subjectURLString = protocol + "://" + localhost + servletPath;

		fSubjectURL = new URL(subjectURLString);

		if (fSubjectURL == null)
		{
			throw new MalformedURLException("Null internet management server URL!");
		}

		fgTraceService.log(3, 1, 
						   "Created an instance of EventDispatcherProxy");
		fgTraceService.log(1, 1, 
						   "Exiting EventDispatcherProxy ctor");

	}

	/**
	 * The string is parsed as the endpoint; new URL throws MalformedURLException on text it cannot
	 * parse.
	 */
	public EventDispatcherProxy(String aSubjectURLString) throws MalformedURLException {

		fgTraceService.log(1, 1,
			"Entering EventDispatcherProxy ctor");

		fSubjectURL = new URL(aSubjectURLString);

		if (fSubjectURL == null)
			{
			throw new MalformedURLException("Null internet management server URL!");
			}

		fgTraceService.log(3, 1, 
						   "Created an instance of EventDispatcherProxy");
		fgTraceService.log(1, 1, 
						   "Exiting EventDispatcherProxy ctor");

	}

	/**
	 * The URL is used as given; a null argument is rejected with MalformedURLException so every
	 * method can send to fSubjectURL without checking it.
	 */
	public EventDispatcherProxy(URL aSubjectURL) throws MalformedURLException {

		fgTraceService.log(1, 1,
			"Entering EventDispatcherProxy ctor");

		fSubjectURL = aSubjectURL;

		if (fSubjectURL == null)
			{
			throw new MalformedURLException("Null internet management server URL!");
			}

		fgTraceService.log(3, 1, 
						   "Created an instance of EventDispatcherProxy");
		fgTraceService.log(1, 1, 
						   "Exiting EventDispatcherProxy ctor");
	}

	/**
	 * Not supported by the proxy: an EventHandler instance can't be marshalled
	 * to the remote dispatcher, so this always throws.
	 * 
	 * @param eventType
	 *            The event type with which this handler is associated
	 * @param handler
	 *            The EventHandler with which this object is associated
	 * @param defer
	 *            The deferred delivery flag
	 */

	public void subscribe(String eventType, int priority, EventHandler handler, boolean defer)
			throws IOException, WmiException {

		fgTraceService.log(1, 2,
			"Entering subscribe(String, int, EventHandler, boolean");
		// The refusal is traced before throwing, so a rejected call still shows in the trace;
		// callers must use the overload that takes a handler URL.
		fgTraceService.log(2, 1,
			"subscribe() can't marshall an EventHandler");

		throw new EventDispatcherException("Can't marshall an EventHandler!");
	}

	/**
	 * Subscribe a handler, given by its URL, to events of the given type.
	 * 
	 * @param eventType
	 *            The event type with which this handler is associated
	 * @param handlerURL
	 *            The URL of the handler being subscribed
	 * @param defer
	 *            The deferred delivery flag, passed on to the dispatcher
	 */

	public void subscribe(String eventType, int priority, String handlerURL, 
						  boolean defer) throws IOException, WmiException {

		fgTraceService.log(1, 2,
			"Entering subscribe(String, int, String, boolean");
		fgTraceService.log(4, 1, 
						   "subscribe() parameters:");
		fgTraceService.log(4, 1, 
						   "  eventType:   " + eventType);
		fgTraceService.log(4, 1, 
						   "  priority:    " + priority);
		fgTraceService.log(4, 1, 
						   "  handlerURL:  " + handlerURL);
		fgTraceService.log(4, 1, 
						   "  defer:       " + defer);
		fgTraceService.log(4, 1, 
						   "");

		// Four parameters are added in this order, each value as text with its Java type name:
		// priority 5 becomes "5" typed int, and defer becomes "true" or "false" typed boolean.
		Invocation invocation = new Invocation(subscribeMethodName);

		try {
			invocation.addParameter(eventTypeParameterName, eventType, "java.lang.String");
			invocation.addParameter("priority", (new Integer (priority)).toString(), "int");
			invocation.addParameter(handlerParameterName, handlerURL, "java.lang.String");
			invocation.addParameter(deferParameterName, (new Boolean (defer)).toString(), "boolean");
		}
		catch (UnsupportedParameterTypeException tAll) {
			tAll.printStackTrace();
		};

		// tranceive is given fSubjectURL and returns the reply Document that the checks below
		// inspect.
		Document tResult  = ((Invocation) invocation).tranceive(fSubjectURL);

		// A null reply is treated as a failed call, never as success.
		if (tResult == null)
		{
			throw new EventDispatcherException("Null document from tranceive!");
		}
		
		// An exception reply is rebuilt into a local exception: IOException and WmiException
		// instances are rethrown unchanged so callers see the declared types, and any other kind
		// is wrapped in an EventDispatcherException carrying its toString() text.
		if (WMI.isException(tResult) == true)
		{
			Exception tException = (new WebMethodException(tResult)).toException();

			fgTraceService.log(2, 1, 
							   "Re-throwing WmiException");

			if (tException instanceof IOException) throw (IOException)tException;
			if (tException instanceof WmiException) throw (WmiException)tException;
			throw new EventDispatcherException(tException.toString());
		}

		fgTraceService.log(1, 2,
			"Exiting subscribe(String, int, String, boolean");

		return;
	}

	/**
	 * Not supported by the proxy: an EventHandler instance can't be marshalled
	 * to the remote dispatcher, so this always throws.
	 * 
	 * @param eventType
	 *            The event type with which this handler is associated
	 * @param handler
	 *            The EventHandler with which this object is associated
	 */

	public void unsubscribe(String eventType, int priority, EventHandler handler)
			throws IOException, WmiException {

		fgTraceService.log(1, 2,
				"Entering unsubscribe");
		fgTraceService.log(2, 1,
				"subscribe can't marshall an EventHandler");

		// Handlers can only be removed remotely by URL, through the String overload below.
		throw new EventDispatcherException ("Can't marshall an EventHandler!");
	}

	/**
	 * Unsubscribe a handler, given by its URL, from events of the given type.
	 * 
	 * @param eventType
	 *            The event type with which this handler is associated
	 * @param handlerURL
	 *            The URL of the handler being unsubscribed
	 */

	public void unsubscribe(String eventType, int priority, String handlerURL)
			throws IOException, WmiException {

		fgTraceService.log(1, 2,
			"Entering unsubscribe(String, int, String)");
		fgTraceService.log(4, 1, 
						   "unsubscribe() parameters:");
		fgTraceService.log(4, 1, 
						   "  eventType:   " + eventType);
		fgTraceService.log(4, 1, 
						   "  priority:    " + priority);
		fgTraceService.log(4, 1, 
						   "  handler:     " + handlerURL);
		fgTraceService.log(4, 1, 
						   "");

		// Same sequence as the URL-based subscribe minus the defer flag: the remote unsubscribe
		// receives event type, priority and handler URL.
		Invocation invocation = new Invocation(unsubscribeMethodName);

		try
		{
			invocation.addParameter(eventTypeParameterName, eventType, "java.lang.String");
			invocation.addParameter   ("priority", (new Integer(priority)).toString(), "int");
			invocation.addParameter(handlerParameterName, handlerURL, "java.lang.String");
		}
		catch (UnsupportedParameterTypeException tAll)
		{
			tAll.printStackTrace();
		};

		Document tResult  = ((Invocation) invocation).tranceive(fSubjectURL);

		if (tResult == null)
		{
			throw new EventDispatcherException("Null document from tranceive!");
		}
		
		// Same mapping as in subscribe: the two declared exception types pass through, any other
		// is wrapped.
		if (WMI.isException(tResult) == true)
		{
			Exception tException = (new WebMethodException(tResult)).toException();

			fgTraceService.log(2, 1, 
							   "Re-throwing WmiException");

			if (tException instanceof IOException) throw (IOException)tException;
			if (tException instanceof WmiException) throw (WmiException)tException;
			throw new EventDispatcherException(tException.toString());
		}

		fgTraceService.log(1, 2,
			"Exiting unsubscribe(String, int, String)");

		return;
	}

	/**
	 * Register an event type that can be notified.
	 * 
	 * @param eventType
	 *            The event type being registered
	 */

	public void register(String eventType) throws IOException, WmiException {

		fgTraceService.log(1, 2,
			"Entering register(String)");
		fgTraceService.log(4, 1, 
						   "register() parameters:");
		fgTraceService.log(4, 1, 
						   "  eventType:   " + eventType);
		fgTraceService.log(4, 1, 
						   "");

		// Only the event type is sent; register and unregister build the same one-parameter
		// invocation and differ only in the method name.
		Invocation invocation = new Invocation(registerMethodName);

		try
		{
			invocation.addParameter(eventTypeParameterName, eventType, "java.lang.String");
		}
		catch (UnsupportedParameterTypeException tAll)
		{
			tAll.printStackTrace();
		};

		Document tResult  = ((Invocation) invocation).tranceive(fSubjectURL);

		if (tResult == null)
		{
			throw new EventDispatcherException("Null document from tranceive!");
		}
		
		// Same null-reply check and exception mapping as subscribe and unsubscribe.
		if (WMI.isException(tResult) == true)
		{
			Exception tException = (new WebMethodException(tResult)).toException();

			fgTraceService.log(2, 1, 
							   "Re-throwing WmiException");

			if (tException instanceof IOException) throw (IOException)tException;
			if (tException instanceof WmiException) throw (WmiException)tException;
			throw new EventDispatcherException(tException.toString());
		}

		fgTraceService.log(1, 2,
			"Exiting register(String)");

		return;
	}

	/**
	 * Unregister an event type.
	 * 
	 * @param eventType
	 *            The event type being unregistered
	 */

	public void unregister(String eventType) throws IOException, WmiException {

		fgTraceService.log(1, 2,
			"Entering unregister(String)");
		fgTraceService.log(4, 1, 
						   "unregister() parameters:");
		fgTraceService.log(4, 1, 
						   "  eventType:   " + eventType);
		fgTraceService.log(4, 1, 
						   "");

		Invocation invocation = new Invocation(unregisterMethodName);

		try
		{
			invocation.addParameter(eventTypeParameterName, eventType, "java.lang.String");
		}
		catch (UnsupportedParameterTypeException tAll)
		{
			tAll.printStackTrace();
		};

		// Like register, the reply is checked for null first and then for an exception, with the
		// same rethrow rules.
		Document tResult  = ((Invocation) invocation).tranceive(fSubjectURL);

		if (tResult == null)
		{
			throw new EventDispatcherException("Null document from tranceive!");
		}
		
		if (WMI.isException(tResult) == true)
		{
			Exception tException = (new WebMethodException(tResult)).toException();

			fgTraceService.log(2, 1, 
							   "Re-throwing WmiException");

			if (tException instanceof IOException) throw (IOException)tException;
			if (tException instanceof WmiException) throw (WmiException)tException;
			throw new EventDispatcherException(tException.toString());
		}

		fgTraceService.log(1, 2,
			"Exiting unregister(String)");

		return;
	}

	/**
	 * Notify subscribers of an (unnamed) event of the given type, stamped with
	 * the current GMT time and endpoint ID "0".
	 * 
	 * @param eventType
	 *            The event type for which to notify subscribers
	 */
	public void notify(String eventType, int priority, String annotation)
			throws IOException, WmiException {

		fgTraceService.log(1, 2,
			"Entering notify(String, int, String)");
		fgTraceService.log(4, 1, 
						   "notify(3) parameters:");
		fgTraceService.log(4, 1, 
						   "  eventType:   " + eventType);
		fgTraceService.log(4, 1, 
						   "  priority:    " + priority);
		fgTraceService.log(4, 1, 
						   "  annotation:  " + annotation);
		fgTraceService.log(4, 1, 
						   "");

		Invocation invocation = new Invocation(notifyMethodName);

		// The fields of the current instant are read from a calendar set to GMT, not the default
		// zone.
		Calendar tWhen = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

		// Delegates to the five-argument notify with endpoint ID "0" and a time string. The
		// deprecated Timestamp constructor wants the year minus 1900, a zero-based month (which
		// Calendar already gives) and nanoseconds, so milliseconds are multiplied by 1,000,000:
		// 14:05:07.250 GMT gives 250000000 nanos and a string ending 14:05:07.25. As the
		// constructor and toString() both use the default time zone, the string shows the GMT
		// clock reading.
		notify(eventType, 
			   priority, 
			   "0", 
			   (new Timestamp((tWhen.get(Calendar.YEAR) - 1900),
							  (tWhen.get(Calendar.MONTH)),
							  (tWhen.get(Calendar.DAY_OF_MONTH)),
							  (tWhen.get(Calendar.HOUR_OF_DAY)),
							  (tWhen.get(Calendar.MINUTE)),
							  (tWhen.get(Calendar.SECOND)),
							  (tWhen.get(Calendar.MILLISECOND) * 1000000))).toString(),
			   annotation);

		fgTraceService.log(1, 2,
			"Exiting notify(String, int, String)");

		return;
	}

	/**
	 * Notify subscribers of an (unnamed) event of the given type.
	 * 
	 * @param eventType
	 *            The event type for which to notify subscribers
	 */

	public void notify(String eventType, int priority, String endpointID, 
					   String eventTime, String annotation)
		                throws IOException, WmiException {

		fgTraceService.log(1, 2,
			"Entering notify(String, int, String, String, String)");
		fgTraceService.log(4, 1, 
						   "notify(5) parameters:");
		fgTraceService.log(4, 1, 
						   "  eventType:   " + eventType);
		fgTraceService.log(4, 1, 
						   "  priority:    " + priority);
		fgTraceService.log(4, 1, 
						   "  endpointID:  " + endpointID);
		fgTraceService.log(4, 1, 
						   "  eventTime:   " + eventTime);
		fgTraceService.log(4, 1, 
						   "  annotation:  " + annotation);
		fgTraceService.log(4, 1, 
						   "");

		// Five parameters in this order; all but priority are typed java.lang.String, so eventTime
		// is sent as text without being parsed here.
		Invocation invocation = new Invocation(notifyMethodName);

		try {
			invocation.addParameter(eventTypeParameterName, eventType, "java.lang.String");
			invocation.addParameter   ("priority", (new Integer(priority)).toString(), "int");
			invocation.addParameter("endpointID", endpointID, "java.lang.String");
			invocation.addParameter(  "eventTime", eventTime, "java.lang.String");
			invocation.addParameter(  "annotation", annotation, "java.lang.String");
		}
		catch (UnsupportedParameterTypeException tAll) {
			tAll.printStackTrace();
		};

		Document tResult  = ((Invocation) invocation).tranceive(fSubjectURL);

		if (tResult == null)
		{
			throw new EventDispatcherException("Null document from tranceive!");
		}
		
		// Exception replies are rebuilt as in subscribe, but no EventDispatcherException wrapper
		// is used in this overload.
		if (WMI.isException(tResult) == true)
		{
			Exception tException = (new WebMethodException(tResult)).toException();
	
			fgTraceService.log(2, 1, 
							   "Re-throwing WmiException");

			// Dispatch by cast: an IOException is rethrown as is; when that cast fails, the
			// ClassCastException handler rethrows the same object as a WmiException.
			try {
				throw (IOException)tException;
			} catch (ClassCastException aCCE) {
				throw (WmiException)tException;
			}
		}

		fgTraceService.log(1, 2,
			"Exiting notify(String, int, String, String, String)");

		return;
	}

	/**
	 * Notify subscribers of an (unnamed) event of the given type, details of the event source(s).
	 * 
	 * @param eventType
	 *            The event type for which to notify subscribers
	 */

	public void notify(String eventType, int priority, String endpointID,
	                   String eventSource, String eventTime, String recordID,
	                   String constraintID, String annotation)
	                throws IOException, WmiException {

		fgTraceService.log(1, 2,
			"Entering notify(8)");
		fgTraceService.log(4, 1, 
						   "notify(8) parameters:");
		fgTraceService.log(4, 1, 
						   "  eventType:     " + eventType);
		fgTraceService.log(4, 1, 
						   "  priority:      " + priority);
		fgTraceService.log(4, 1, 
						   "  endpointID:    " + endpointID);
		fgTraceService.log(4, 1, 
						   "  eventSource:   " + eventSource);
		fgTraceService.log(4, 1, 
						   "  eventTime:     " + eventTime);
		fgTraceService.log(4, 1, 
						   "  recordID:      " + recordID);
		fgTraceService.log(4, 1, 
						   "  constraintID:  " + constraintID);
		fgTraceService.log(4, 1, 
						   "  annotation:    " + annotation);
		fgTraceService.log(4, 1, 
						   "");

		// Same as the five-argument form plus eventSource, recordID and constraintID: eight
		// parameters in this order, all typed java.lang.String except priority.
		Invocation invocation = new Invocation(notifyMethodName);

		try {
			invocation.addParameter(eventTypeParameterName, eventType, "java.lang.String");
			invocation.addParameter   ("priority", (new Integer(priority)).toString(), "int");
			invocation.addParameter("endpointID", endpointID, "java.lang.String");
			invocation.addParameter("eventSource", eventSource, "java.lang.String");
			invocation.addParameter(  "eventTime", eventTime, "java.lang.String");
			invocation.addParameter(  "recordID", recordID, "java.lang.String");
			invocation.addParameter(  "constraintID", constraintID, "java.lang.String");
			invocation.addParameter(  "annotation", annotation, "java.lang.String");
		}
		catch (UnsupportedParameterTypeException tAll) {
			tAll.printStackTrace();
		};

		Document tResult  = ((Invocation) invocation).tranceive(fSubjectURL);

		// A null reply is turned into an EventDispatcherException, as in every other forwarding
		// method.
		if (tResult == null)
		{
			throw new EventDispatcherException("Null document from tranceive!");
		}
		
		if (WMI.isException(tResult) == true)
		{
			Exception tException = (new WebMethodException(tResult)).toException();
	
			fgTraceService.log(2, 1, 
							   "Re-throwing WmiException");

			// Same cast-based rethrow as in the five-argument notify: IOException first, otherwise
			// WmiException.
			try {
				throw (IOException)tException;
			} catch (ClassCastException aCCE) {
				throw (WmiException)tException;
			}
		}

		fgTraceService.log(1, 2,
			"Exiting notify(8)");

		return;
	}
}
