/*
 * Client-side proxy that sends startEventLog and stopEventLog as remote invocations to an
 * event-admin servlet URL. The constructors resolve and store that URL; both operations build an
 * Invocation named after the method, send it with tranceive, and rebuild any exception document in
 * the reply into a thrown IOException or WmiException. main exercises the sequence stop, start,
 * stop and reports each outcome.
 */
package com.syrerio.xtela.core.framework.event;

import com.ms.xml.om.Document;
import com.syrerio.xtela.core.framework.wmi.Invocation;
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
 *  EventAdminProxy is the client-side proxy for the EventAdminServlet.
 *  This proxy is responsible for creating an HTTP request for each method.
 */
public class EventAdminProxy implements EventAdmin {

    /**
     * Target of every invocation; set once by a constructor and asserted non-null there.
     */
    private URL fServerURL;

    /**
     * Shared by all instances and obtained when the class loads.
     */
    static private TraceService fgTraceService = 
        EventTraceService.getTraceService("EventAdminProxy");

    public EventAdminProxy()
    throws MalformedURLException {
        fgTraceService.log(1, 1, "Entering EventAdminProxy ctor");
        // Servlet path appended after the default protocol and the local domain's URL value.
        String serverURLName = 
            "/com.syrerio.xtela.core.framework.event.EventAdminServlet";
        String server = 
            LocalDomain.instance().getDefaultProtocol(); 
        String port = 
            LocalDomain.instance().getUrl(); 

        serverURLName = server + "://" + port + serverURLName;

        fServerURL = new URL( serverURLName );

        Assert.assert_(fServerURL != null, "Null management server URL");
       
        fgTraceService.log( 
            3,
            1,
            "Created an instance of EventAdminProxy");
        fgTraceService.log(1, 1, "Exiting EventAdminProxy ctor");
    }

    public EventAdminProxy(String serverURLName)
    throws MalformedURLException {
        // A malformed string throws MalformedURLException here before any logging; on success the
        // delegated constructor logs first, so entry and creation messages appear twice.
        this(new URL(serverURLName));
        fgTraceService.log(1, 1, "Entering EventAdminProxy ctor");
        
        fgTraceService.log( 
            3,
            1,
            "Created an instance of EventAdminProxy");
        fgTraceService.log(1, 1, "Exiting EventAdminProxy ctor");
    }

    public EventAdminProxy(URL serverURL) {
        fgTraceService.log(1, 1, "Entering EventAdminProxy ctor");
        fServerURL = serverURL;

        Assert.assert_( fServerURL != null, "Null management server URL" );
 
        fgTraceService.log( 
            3,
            1,
            "Created an instance of EventAdminProxy");
        fgTraceService.log(1, 1, "Exiting EventAdminProxy ctor");
    }

    public void startEventLog()
    throws IOException, WmiException {
    
    fgTraceService.log(1, 2, "Entering startEventLog");
	// The operation name sent to the server is the method name.
	Invocation inv = new Invocation( "startEventLog" );

	Document doc = inv.tranceive( fServerURL ); 

	// A reply document is required before it can be checked for an exception.
	Assert.assert_( doc != null, "Null document from tranceive" );

	// An exception document is turned back into the exception it describes; an IOException is
	// rethrown as is, and anything else is thrown as a WmiException to match the throws clause.
	if( WMI.isException( doc ) ) {
	    Exception wmi = 
		new WebMethodException( doc ).toException();
           fgTraceService.log(2, 1, "Re-throwing WmiException");
	    if (wmi instanceof IOException) throw (IOException) wmi;
	    throw (WmiException) wmi;
    }
     fgTraceService.log(1, 2, "Exiting startEventLog");
    }

    public void stopEventLog()
    throws IOException, WmiException {
    fgTraceService.log(1, 2, "Entering stopEventLog");
	// Same request and exception handling as startEventLog, with only the operation name changed.
	Invocation inv = new Invocation( "stopEventLog" );

	Document doc = inv.tranceive( fServerURL ); 

	Assert.assert_( doc != null, "Null document from tranceive" );

	if( WMI.isException( doc ) ) {
	    Exception wmi = 
		new WebMethodException( doc ).toException();
        fgTraceService.log(2, 1, "Re-throwing WmiException");
	    if (wmi instanceof IOException) throw (IOException) wmi;
	    throw (WmiException) wmi;
        }
      fgTraceService.log(1, 2, "Exiting stopEventLog");
    }
    
    /** 
     *  main method may be used to test EventLog admin
     */
    public static void main(String[] args)
    {    
    	try
        {
            // The no-argument constructor builds the server URL from LocalDomain.
            EventAdmin dispatcher = new EventAdminProxy();        
            
            try
            {
                // Stopping first puts the log in a known state, so a failure here is reported as
                // the log not having been started.
                dispatcher.stopEventLog();
                System.out.println("EventLog stopped");                    
            }
            catch (java.io.IOException e1)
            {
                System.out.println("Caught exception " + e1);
                System.out.println("EventLog has not been started");
            }
            catch (WmiException e2)
            {
                System.out.println("Caught exception " + e2);
                System.out.println("EventLog has not been started");
            }
            
            try
            {
                // A failure on start is reported as the log already running.
                dispatcher.startEventLog();
                System.out.println("EventLog started");
            }
            catch (java.io.IOException e1)
            {
                System.out.println("Caught exception " + e1);
                System.out.println("EventLog was already started");
            }
            catch (WmiException e2)
            {
                System.out.println("Caught exception " + e2);
                System.out.println("EventLog was already started");
            }
            
            try
            {
                // Stops the log again so the test leaves it stopped.
                dispatcher.stopEventLog();
                System.out.println("EventLog stopped");
            }
            catch (java.io.IOException e1)
            {
                System.out.println("Caught exception " + e1);
                System.out.println("EventLog has not been started");
            }
            catch (WmiException e2)
            {
                System.out.println("Caught exception " + e2);
                System.out.println("EventLog has not been started");
            }
        }
        catch (Exception e)
        {
            // Reached only by failures outside the per-call handlers, such as a malformed URL in
            // the constructor.
            e.printStackTrace();
        }
    }
} // EventAdminProxy
