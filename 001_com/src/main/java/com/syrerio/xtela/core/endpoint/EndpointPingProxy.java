/*
 * Forwards an endpoint ping request to a remote servlet as a WMI invocation and turns the server's
 * reply into a normal return or a thrown exception. Each constructor fixes the target URL. It
 * comes from a string, a URL, or the local domain's default protocol and URL plus the servlet's
 * class name. doEndpointPing then sends an "doEndpointPing" invocation carrying the address to
 * that URL and sorts the returned document into exception, result or unexpected reply.
 */
package com.syrerio.xtela.core.endpoint;

import com.ms.xml.om.Document;
import com.syrerio.xtela.core.framework.wmi.Invocation;
import com.syrerio.xtela.core.framework.wmi.Result;
import com.syrerio.xtela.core.framework.wmi.UnsupportedParameterTypeException;
import com.syrerio.xtela.core.framework.wmi.WMI;
import com.syrerio.xtela.core.framework.wmi.WebMethodException;
import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.objectmodel.kernel.WMIRuntimeException;
import com.syrerio.xtela.core.security.LocalDomain;
import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.TraceService;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class EndpointPingProxy implements EndpointPing {

  
    /**
     * Target of every invocation; set once by a constructor and asserted non-null there.
     */
    private URL fServerURL;
       
    static private TraceService traceService = null;

    static
    {
        // crank up trace ...
        traceService = 
            EndpointPingTraceService.getTraceService("EndpointPingProxy");
    } // static

    /**
     * Fails with MalformedURLException before delegating if the string is not a valid URL.
     */
    public EndpointPingProxy(String strURL)
	throws MalformedURLException
    {
	this(new URL(strURL));
    }

    public EndpointPingProxy(URL url) 
    {
	fServerURL = url;

	Assert.assert_(fServerURL != null, "Null management server URL");

    } // EndpointPingProxy( URL )


    public EndpointPingProxy()
	throws MalformedURLException
    {
	String endpointPingServletName = "com.syrerio.xtela.core.endpoint.EndpointPingServlet";
	String protocol = LocalDomain.instance().getDefaultProtocol();
	String hostname = LocalDomain.instance().getUrl();
	String endpointPingServletURL =
	    protocol + "://" + hostname + "/" + endpointPingServletName;
	fServerURL = new URL(endpointPingServletURL);
	Assert.assert_(fServerURL != null, "Null management server URL");
    }

    public void doEndpointPing( String address ) 
    throws IOException, WmiException
    {
        traceService.log( 
            EndpointPingTraceService.DEBUG, 
            EndpointPingTraceService.ENTRYEXIT, 
            "Inside EndpointPingProxy:doEndpointPing");

        Invocation inv = new Invocation( "doEndpointPing" );

        try
        {
            inv.addParameter( "arg1", address, "java.lang.String" );
        }
        catch( UnsupportedParameterTypeException e )
        {
            e.printStackTrace();
        } // catch

	Document doc = null;
	try {
	    // A transport IOException becomes an unchecked WMIRuntimeException, so an IOException
	    // reaches the caller only when the server's reply encodes one.
	    doc = inv.tranceive(fServerURL);
	    Assert.assert_(doc != null, "Null document from tranceive");
	} catch (IOException e) {
	    throw new WMIRuntimeException();
	}

	// A reply encoding an exception is rebuilt and rethrown as IOException or WmiException when it
	// is one of those, otherwise as WMIRuntimeException.
	if (WMI.isException(doc)) {
	    WebMethodException wme = new WebMethodException(doc);
	    try {
		Exception e = wme.toException();
		if (e instanceof IOException)
		    throw (IOException)e;
		else if (e instanceof WmiException)
		    throw (WmiException)e;
		else
		    throw new WMIRuntimeException();
	    } catch (WmiException e) {
		throw e;
	    }
	}

	else if (WMI.isResult(doc)) {
	    try {
		// A result reply carries no value for this void call; it is only parsed.
		Result res = new Result(doc);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	else {
	    // Any reply that is neither an exception nor a result is treated as a runtime failure.
	    throw new WMIRuntimeException();
	}
    } // doEndpointPing
    
} // EndpointPingProxy
