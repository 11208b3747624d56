package com.syrerio.xtela.core.framework.event;

import com.ms.xml.om.Document;
import com.syrerio.xtela.core.framework.wmi.Invocation;
import com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException;
import com.syrerio.xtela.core.framework.wmi.WMI;
import com.syrerio.xtela.core.framework.wmi.WebMethodException;
import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.security.LocalDomain;
import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.TraceService;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * <b>EventHandlerProxy</b> is a proxy and wraps a remote
 * EventHandler object residing on a subject server and allows access
 * via web method invocations.
 *
 */

public class EventHandlerProxy implements EventHandler {

    /**
	 * notifyMethodName holds the name of the notify webmethod.
	 */
	private static final String notifyMethodName = "notify";
	/**
	 * eventTypeParameterName holds the name of the EVENTTYPE parameter.
	 */
	private static final String eventTypeParameterName = "EVENTTYPE";
	/**
	 * Holds the subject server URL.
	 */
	private URL fSubjectURL;
	/**
	 * Holds the trace service.
	 */
	private static TraceService fgTraceService = null;
	
	/*
	 * Instantiate the static trace service for the class
	 */
	static {
		// Runs once at class load, before any constructor, so the constructors can log.
		fgTraceService = EventTraceService.getTraceService("EventHandlerProxy");
	}
	
	/**
	 * Construct an instance of EventHandlerProxy.
	 *
	 * @throws MalformedURLException
	 */
	public EventHandlerProxy() throws MalformedURLException
	{
	    fgTraceService.log(1, 1, "Entering EventHandlerProxy ctor");
	    
	    String servlet = "/com.syrerio.xtela.core.framework.event.EventHandlerServlet";
	    String protocol = LocalDomain.instance().getDefaultProtocol();
	    String server = LocalDomain.instance().getUrl();
	    String url = new StringBuffer(String.valueOf(protocol)).append("://").append(server).append(servlet).toString();
	    fSubjectURL = new URL(url);
	    Assert.assert_( fSubjectURL != null, "Null management server URL" );
	    
	    fgTraceService.log(3, 1, "Created an instance of EventHandlerProxy");
	    fgTraceService.log(1, 1, "Exiting EventHandlerProxy ctor");		
	}
	/**
	 * Construct an instance of EventHandlerProxy.
	 *
	 * @param handlerURL the URL to which web methods are posted.
	 * @throws MalformedURLException
	 */
	public EventHandlerProxy(String handlerURL) throws MalformedURLException
	{
	    fgTraceService.log(1, 1, "Entering EventHandlerProxy ctor");
	    
	    fSubjectURL = new URL(handlerURL);
	    Assert.assert_( fSubjectURL != null, "Null management server URL" );
	    
	    fgTraceService.log(3, 1, "Created an instance of EventHandlerProxy");
	    fgTraceService.log(1, 1, "Exiting EventHandlerProxy ctor");	    
	}
	/**
	 * Construct an instance of EventHandlerProxy.
	 *
	 * @param handlerURL the URL to which web methods are posted.
	 */
	public EventHandlerProxy(URL handlerURL)
	{
	    fgTraceService.log(1, 1, "Entering EventHandlerProxy ctor");
	    
	    fSubjectURL = handlerURL;
	    // Only this constructor can reach the assertion with null. The other two build the URL
	    // with new, which never yields null.
	    Assert.assert_( fSubjectURL != null, "Null management server URL" );
	    
	    fgTraceService.log(3, 1, "Created an instance of EventHandlerProxy");
	    fgTraceService.log(1, 1, "Exiting EventHandlerProxy ctor");	    
	}
	/**
	 * notify posts a notify web method invocation to the subject
	 * server URL.
	 *
	 * @param eventType is the eventType of the event.
	 * @param priority is the priority of the event
	 * @param eventSource is the server on which the event occured 
	 * @param eventTime is a timestamp 
	 * @param annotation is a string describing the event
	 *
	 * @exception IOException if any network error occurs.
	 * @exception WmiException if the remote invocation returns an exception.
	 */
	public void notify(String eventType, int priority, String eventSource, String eventTime, String annotation)
			throws IOException, WmiException
	{
	    fgTraceService.log(1, 2, "Entering notify(5)");
	    
	    // Each call builds its own Invocation; only fSubjectURL is shared between calls.
	    Invocation iv = new Invocation(notifyMethodName);
		try {
			iv.addParameter(eventTypeParameterName, eventType, "java.lang.String");
			// The priority travels as its decimal text with declared type int, so 5 becomes "5".
			iv.addParameter("priority", new Integer(priority).toString(), "int");
			iv.addParameter("eventSource", eventSource, "java.lang.String");
			iv.addParameter("eventTime", eventTime, "java.lang.String");
			iv.addParameter("annotation", annotation, "java.lang.String");
		} catch (UnsupportedParameterTypeException x) {
			x.printStackTrace();
		}
		// Sends the invocation to fSubjectURL and returns the reply document.
		Document d = iv.tranceive(fSubjectURL);
		Assert.assert_( d != null, "Null document from tranceive" );
		// A remote failure comes back as a result document rather than a thrown exception, so it
		// is rebuilt here. An IOException is rethrown as is, and anything else is cast to
		// WmiException to match the throws clause.
		if (WMI.isException(d)) {
			WebMethodException x = new WebMethodException(d);
			Exception e = x.toException();
			fgTraceService.log(2, 1, "Re-throwing WmiException");
			if (e instanceof IOException) throw (IOException)e;
			throw (WmiException)e;
		}				
				
	    fgTraceService.log(1, 2, "Exiting notify(5)");
	}

	/**
	 * Same exchange as notify(5), adding the endpointID, recordID and constraintID parameters.
	 */
	public void notify(String eventType, int priority, String endpointID, String eventSource, String eventTime, 
					   	String recordID, String constraintID, String annotation)
			throws IOException, WmiException
	{
	    fgTraceService.log(1, 2, "Entering notify(8)");
	    
	    Invocation iv = new Invocation(notifyMethodName);
		try {
			iv.addParameter(eventTypeParameterName, eventType, "java.lang.String");
			iv.addParameter("priority", new Integer(priority).toString(), "int");
			iv.addParameter("endpointID", endpointID, "java.lang.String");
			iv.addParameter("eventSource", eventSource, "java.lang.String");
			iv.addParameter("eventTime", eventTime, "java.lang.String");
			iv.addParameter("recordID", recordID, "java.lang.String");
			iv.addParameter("constraintID", constraintID, "java.lang.String");
			iv.addParameter("annotation", annotation, "java.lang.String");
		} catch (UnsupportedParameterTypeException x) {
			x.printStackTrace();
		}
		Document d = iv.tranceive(fSubjectURL);
		Assert.assert_( d != null, "Null document from tranceive" );
		// Same exception handling as in notify(5).
		if (WMI.isException(d)) {
			WebMethodException x = new WebMethodException(d);
			Exception e = x.toException();
			fgTraceService.log(2, 1, "Re-throwing WmiException");
			if (e instanceof IOException) throw (IOException)e;
			throw (WmiException)e;
		}				
				
	    fgTraceService.log(1, 2, "Exiting notify(8)");
	}

}
