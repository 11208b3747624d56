/*
 * Implements the Version interface by forwarding each getter as a remote web-method call to a
 * management server URL. Each method builds an Invocation named after itself, attaches the context
 * as an int parameter, sends it with tranceive to the stored URL and reads the reply Document. The
 * reply is tested first as an exception, then as a result; anything else raises
 * WMIRuntimeException. The URL is assigned only in the constructors and is then shared by every
 * call, so one proxy instance talks to one server.
 */
package com.syrerio.xtela.core.version;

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

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class VersionProxy implements Version
{
	/**
	 * Target of every tranceive call; it is set once by whichever constructor ran.
	 */
	private URL fServerURL;

	/**	Creates a version proxy for the given management server URL.
	 * @param serverURL is the management server URL
	 */	
	public VersionProxy(String serverURL) throws MalformedURLException 
	{
		// The URL constructor rejects a malformed string with MalformedURLException before the
		// delegated constructor runs.
		this(new URL(serverURL));
	}

	/**	Creates a version proxy for accessing the xsite home location.
	 *	@param  serverURL is the xsite server management server URL
	 */
	public VersionProxy(URL serverURL)
	{
		this.fServerURL = serverURL;
		// The assignment comes first, so this assertion checks the caller's argument and fails
		// when a null URL is passed.
		Assert.assert_(this.fServerURL != null, "Null management server URL");
	}

	/**	Creates a version proxy using a management server URL built from the local domain settings.
	 */
	public VersionProxy() throws MalformedURLException
	{
		String servlet  = "com.syrerio.xtela.core.version.VersionServlet";
		String protocol = LocalDomain.instance().getDefaultProtocol();
		String server   = LocalDomain.instance().getUrl();
	    String url      = protocol + "://" + server + "/" + servlet;
		this.fServerURL = new URL(url);
		// A Java constructor never yields null, so this assertion always holds here.
		Assert.assert_(this.fServerURL != null, "Null management server URL");
	}

	public int getMajorVersion(int context)
	{
		// The invocation name must match the remote method name, because the server side receives
		// only this string and the parameters.
		Invocation iv = new Invocation("getMajorVersion");
		try
		{
			// The context goes over the wire as its decimal text, for example 5 becomes "5",
			// tagged with the type name "int".
			iv.addParameter("context",  Integer.valueOf(context).toString(), "int");
		}
		catch(UnsupportedParameterTypeException x)
		{
			// A rejected parameter is only printed, and execution still continues to tranceive.
			x.printStackTrace();
		}
		Document document = null;
		try
		{
			// Sends the request and blocks for the reply. An IOException becomes the unchecked
			// WMIRuntimeException because the Version methods declare no checked exceptions.
			document = iv.tranceive(this.fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		}
		catch(IOException x)
		{
			throw new WMIRuntimeException();
		}
		// The exception test runs before the result test, so a reply carrying a remote error is
		// never read as a value.
		if(WMI.isException(document))
		{
			WebMethodException ex = new WebMethodException(document);
			try
			{
				// Turns the remote error into a WmiException, which is rethrown unchecked. If
				// toException returns without throwing, control falls through to the final return
				// 0.
				ex.toException();
			}
			catch(WmiException x)
			{
				throw new WMIRuntimeException();
			}
		}
		else if(WMI.isResult(document))
		{
			try
			{
				Result r = new Result(document);
				// A reply value that is not an Integer, or is null, fails here and is caught
				// below. The method then returns 0 instead of throwing.
				Integer b = ((Integer)r.getValue());
				return b.intValue();
			}
			catch(Exception x)
			{
				x.printStackTrace();
			}
		}
		else
		{
			// A reply that is neither an exception nor a result is treated as a protocol failure.
			throw new WMIRuntimeException();
		}
		return 0;
	}

	public int getMinorVersion(int context)
	{
		// Same request and reply handling as getMajorVersion, under the remote name
		// "getMinorVersion". Its fallbacks also end in 0.
		Invocation iv = new Invocation("getMinorVersion");
		try
		{
			iv.addParameter("context",  Integer.valueOf(context).toString(), "int");
		}
		catch(UnsupportedParameterTypeException x)
		{
			x.printStackTrace();
		}
		Document document = null;
		try
		{
			document = iv.tranceive(this.fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		}
		catch(IOException x)
		{
			throw new WMIRuntimeException();
		}
		if(WMI.isException(document))
		{
			WebMethodException ex = new WebMethodException(document);
			try
			{
				ex.toException();
			}
			catch(WmiException x)
			{
				throw new WMIRuntimeException();
			}
		}
		else if(WMI.isResult(document))
		{
			try
			{
				Result r = new Result(document);
				Integer b = ((Integer)r.getValue());
				return b.intValue();
			}
			catch(Exception x)
			{
				x.printStackTrace();
			}
		}
		else
		{
			throw new WMIRuntimeException();
		}
		return 0;
	}

	public int getRevisionVersion(int context)
	{
		// Same flow as getMajorVersion, calling "getRevisionVersion" and casting the result to
		// Integer.
		Invocation iv = new Invocation("getRevisionVersion");
		try
		{
			iv.addParameter("context",  Integer.valueOf(context).toString(), "int");
		}
		catch(UnsupportedParameterTypeException x)
		{
			x.printStackTrace();
		}
		Document document = null;
		try
		{
			document = iv.tranceive(this.fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		}
		catch(IOException x)
		{
			throw new WMIRuntimeException();
		}
		if(WMI.isException(document))
		{
			WebMethodException ex = new WebMethodException(document);
			try
			{
				ex.toException();
			}
			catch(WmiException x)
			{
				throw new WMIRuntimeException();
			}
		}
		else if(WMI.isResult(document))
		{
			try
			{
				Result r = new Result(document);
				Integer b = ((Integer)r.getValue());
				return b.intValue();
			}
			catch(Exception x)
			{
				x.printStackTrace();
			}
		}
		else
		{
			throw new WMIRuntimeException();
		}
		return 0;
	}

	public int getPatchVersion(int context)
	{
		// Same flow as getMajorVersion, calling "getPatchVersion". Per the interface, this is the
		// fourth digit, such as 4 in 1.0.0.4.
		Invocation iv = new Invocation("getPatchVersion");
		try
		{
			iv.addParameter("context",  Integer.valueOf(context).toString(), "int");
		}
		catch(UnsupportedParameterTypeException x)
		{
			x.printStackTrace();
		}
		Document document = null;
		try
		{
			document = iv.tranceive(this.fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		}
		catch(IOException x)
		{
			throw new WMIRuntimeException();
		}
		if(WMI.isException(document))
		{
			WebMethodException ex = new WebMethodException(document);
			try
			{
				ex.toException();
			}
			catch(WmiException x)
			{
				throw new WMIRuntimeException();
			}
		}
		else if(WMI.isResult(document))
		{
			try
			{
				Result r = new Result(document);
				Integer b = ((Integer)r.getValue());
				return b.intValue();
			}
			catch(Exception x)
			{
				x.printStackTrace();
			}
		}
		else
		{
			throw new WMIRuntimeException();
		}
		return 0;
	}

	public String getPatchLevel(int context)
	{
		// Same flow, but the result is a String, for example a value shaped like 1.0.0:SP5:PT4.
		Invocation iv = new Invocation("getPatchLevel");
		try
		{
			iv.addParameter("context",  Integer.valueOf(context).toString(), "int");
		}
		catch(UnsupportedParameterTypeException x)
		{
			x.printStackTrace();
		}
		Document document = null;
		try
		{
			document = iv.tranceive(this.fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		}
		catch(IOException x)
		{
			throw new WMIRuntimeException();
		}
		if(WMI.isException(document))
		{
			WebMethodException ex = new WebMethodException(document);
			try
			{
				ex.toException();
			}
			catch(WmiException x)
			{
				throw new WMIRuntimeException();
			}
		}
		else if(WMI.isResult(document))
		{
			try
			{
				Result r = new Result(document);
				// A null value passes the String cast and is returned as null. A non-String value
				// is caught below, and the method also ends by returning null.
				String b = ((String)r.getValue());
				return b;
			}
			catch(Exception x)
			{
				x.printStackTrace();
			}
		}
		else
		{
			throw new WMIRuntimeException();
		}
		return null;
	}

	public String getDisplayString(int context)
	{
		// Same String flow as getPatchLevel, calling "getDisplayString" for a value shaped like
		// 1.0.0/SP5/PT4.
		Invocation iv = new Invocation("getDisplayString");
		try
		{
			iv.addParameter("context",  Integer.valueOf(context).toString(), "int");
		}
		catch(UnsupportedParameterTypeException x)
		{
			x.printStackTrace();
		}
		Document document = null;
		try
		{
			document = iv.tranceive(this.fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		}
		catch(IOException x)
		{
			throw new WMIRuntimeException();
		}
		if(WMI.isException(document))
		{
			WebMethodException ex = new WebMethodException(document);
			try
			{
				ex.toException();
			}
			catch(WmiException x)
			{
				throw new WMIRuntimeException();
			}
		}
		else if(WMI.isResult(document))
		{
			try
			{
				Result r = new Result(document);
				String b = ((String)r.getValue());
				return b;
			}
			catch(Exception x)
			{
				x.printStackTrace();
			}
		}
		else
		{
			throw new WMIRuntimeException();
		}
		return null;
	}

	public String getBuild(int context)
	{
		// Same String flow as getPatchLevel, calling "getBuild". Every fallback path returns null.
		Invocation iv = new Invocation("getBuild");
		try
		{
			iv.addParameter("context",  Integer.valueOf(context).toString(), "int");
		}
		catch(UnsupportedParameterTypeException x)
		{
			x.printStackTrace();
		}
		Document document = null;
		try
		{
			document = iv.tranceive(this.fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		}
		catch(IOException x)
		{
			throw new WMIRuntimeException();
		}
		if(WMI.isException(document))
		{
			WebMethodException ex = new WebMethodException(document);
			try
			{
				ex.toException();
			}
			catch(WmiException x)
			{
				throw new WMIRuntimeException();
			}
		}
		else if(WMI.isResult(document))
		{
			try
			{
				Result r = new Result(document);
				String b = ((String)r.getValue());
				return b;
			}
			catch(Exception x)
			{
				x.printStackTrace();
			}
		}
		else
		{
			throw new WMIRuntimeException();
		}
		return null;
	}

	public int getSecType(int context)
	{
		// Same Integer flow as getMajorVersion, calling "getSecType". The interface expects
		// XSite_SecType_Domestic (0) or XSite_SecType_Export (1).
		Invocation iv = new Invocation("getSecType");
		try
		{
			iv.addParameter("context",  Integer.valueOf(context).toString(), "int");
		}
		catch(UnsupportedParameterTypeException x)
		{
			x.printStackTrace();
		}
		Document document = null;
		try
		{
			document = iv.tranceive(this.fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		}
		catch(IOException x)
		{
			throw new WMIRuntimeException();
		}
		if(WMI.isException(document))
		{
			WebMethodException ex = new WebMethodException(document);
			try
			{
				ex.toException();
			}
			catch(WmiException x)
			{
				throw new WMIRuntimeException();
			}
		}
		else if(WMI.isResult(document))
		{
			try
			{
				Result r = new Result(document);
				Integer b = ((Integer)r.getValue());
				return b.intValue();
			}
			catch(Exception x)
			{
				x.printStackTrace();
			}
		}
		else
		{
			throw new WMIRuntimeException();
		}
		// The fallback 0 reached after a swallowed error equals XSite_SecType_Domestic.
		return 0;
	}

	public int getVersion(int context)
	{
		// Same Integer flow as getMajorVersion, calling "getVersion". Callers compare the returned
		// number with constants such as XSite_Version_15.
		Invocation iv = new Invocation("getVersion");
		try
		{
			iv.addParameter("context",  Integer.valueOf(context).toString(), "int");
		}
		catch(UnsupportedParameterTypeException x)
		{
			x.printStackTrace();
		}
		Document document = null;
		try
		{
			document = iv.tranceive(this.fServerURL);
			Assert.assert_(document != null, "Null document from tranceive");
		}
		catch(IOException x)
		{
			throw new WMIRuntimeException();
		}
		if(WMI.isException(document))
		{
			WebMethodException ex = new WebMethodException(document);
			try
			{
				ex.toException();
			}
			catch(WmiException x)
			{
				throw new WMIRuntimeException();
			}
		}
		else if(WMI.isResult(document))
		{
			try
			{
				Result r = new Result(document);
				Integer b = ((Integer)r.getValue());
				return b.intValue();
			}
			catch(Exception x)
			{
				x.printStackTrace();
			}
		}
		else
		{
			throw new WMIRuntimeException();
		}
		// Reached only when the remote exception did not throw or the result could not be read as
		// an Integer.
		return 0;
	}
}
