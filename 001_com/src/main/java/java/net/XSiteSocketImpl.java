package java.net;

import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

public class XSiteSocketImpl extends PlainSocketImpl {

	public static final String socksNonProxyHosts = "socksNonProxyHosts";
	public static final String hostSeparator = "|";
	
	protected static InetAddress lastConnectedLocalInetAddress = null; 

	// Lock shared by all instances while the SOCKS proxy property is removed.
	static Class xSiteSocketImplClass;

	// JDK 17's PlainSocketImpl has only a constructor taking the server flag.
	public XSiteSocketImpl() {
		super(false);
	}

	// Timeout requested by the most recent connect(SocketAddress, int).
	private int connectTimeout = 0;

	// JDK 17's Socket connects only through connect(SocketAddress, int).
	protected void connect(SocketAddress address, int timeout) throws IOException {
		InetSocketAddress isa = (InetSocketAddress)address;
		// The timeout is saved because the host and address overloads take none; zero is the
		// default.
		connectTimeout = timeout;
		// Unresolved addresses take the name path, so listed names can match without a lookup
		// first.
		if (isa.isUnresolved())
			connect(isa.getHostName(), isa.getPort());
		else
			connect(isa.getAddress(), isa.getPort());
	}

	protected void connect(String host, int port) throws UnknownHostException, IOException {
		
		// check the socksNonProxyHosts property to see if the host is part of this list.
		String socksnonProxyHostsString = System.getProperty(socksNonProxyHosts);
		
		if (System.getProperty("socksProxyHost") != null && socksnonProxyHostsString != null) {
			
			// A name that cannot be resolved throws UnknownHostException here, before any
			// connection is attempted.
			InetAddress ia = InetAddress.getByName(host);
			
			String ipAddress = "";
			
			if (ia != null) {
				ipAddress = ia.getHostAddress();
			}
			
			// Check if this host is in this list.
			StringTokenizer st = new StringTokenizer(socksnonProxyHostsString, hostSeparator);
			while(st.hasMoreTokens()) {

				String socksTestString = st.nextToken().trim();
				if (host.equalsIgnoreCase(socksTestString) || ipAddress.equalsIgnoreCase(socksTestString)) {
					
					// The class object is resolved once and cached, so every instance serializes
					// on the same lock while the process-wide socksProxyHost property is absent.
					synchronized (xSiteSocketImplClass != null ? xSiteSocketImplClass : (xSiteSocketImplClass = classForName("java.net.XSiteSocketImpl"))) {
						
						Properties sp = null;
						String saveProxyHost = null;
						// Cut out the properties.
						try {
							saveProxyHost = System.getProperty("socksProxyHost");
							sp = System.getProperties();
							// The proxy host is removed before this connection is made and put
							// back in the finally block, even if connecting throws.
							sp.remove("socksProxyHost");
							System.setProperties(sp);
							
							super.connect(new InetSocketAddress(host, port), connectTimeout);
							// The local address is read right after connecting and kept in one
							// static field shared by all instances.
							lastConnectedLocalInetAddress = (InetAddress)getOption(SocketOptions.SO_BINDADDR);
						} finally {
							// Restore only what was saved; if reading the property failed, nothing
							// is written back.
							if (sp != null && saveProxyHost != null) {
								sp.put("socksProxyHost", saveProxyHost);
								System.setProperties(sp);
							}
						}
					}
					return;
				}
			}

			super.connect(new InetSocketAddress(host, port), connectTimeout);
			lastConnectedLocalInetAddress = (InetAddress)getOption(SocketOptions.SO_BINDADDR);
			return;
		}
		
		super.connect(new InetSocketAddress(host, port), connectTimeout);
		lastConnectedLocalInetAddress = (InetAddress)getOption(SocketOptions.SO_BINDADDR);
		return;
	}

	protected void connect(InetAddress address, int port) throws IOException {
		
		// check the socksNonProxyHosts property to see if the host is part of this list.
		String socksnonProxyHostsString = System.getProperty(socksNonProxyHosts);
		
		if (System.getProperty("socksProxyHost") != null && socksnonProxyHostsString != null) {
			
			// This may perform a reverse lookup when the address was created without a name.
			String hostName = address.getHostName();
			String ipAddress = address.getHostAddress();

			
			// Check if this host is in this list.
			StringTokenizer st = new StringTokenizer(socksnonProxyHostsString, hostSeparator);
			while(st.hasMoreTokens()) {
				
				String socksTestString = st.nextToken().trim();
				if (hostName.equalsIgnoreCase(socksTestString) || ipAddress.equalsIgnoreCase(socksTestString)) {
					
					
					synchronized (xSiteSocketImplClass != null ? xSiteSocketImplClass : (xSiteSocketImplClass = classForName("java.net.XSiteSocketImpl"))) {
						
						Properties sp = null;
						String saveProxyHost = null;
						// Cut out the properties.
						try {
							saveProxyHost = System.getProperty("socksProxyHost");
							sp = System.getProperties();
							sp.remove("socksProxyHost");
							System.setProperties(sp);
							

							super.connect(new InetSocketAddress(address, port), connectTimeout);
							lastConnectedLocalInetAddress = (InetAddress)getOption(SocketOptions.SO_BINDADDR);
						} finally {
							if (sp != null && saveProxyHost != null) {
								sp.put("socksProxyHost", saveProxyHost);
								System.setProperties(sp);
							}
						}
					}
					return;
				}
			}

			super.connect(new InetSocketAddress(address, port), connectTimeout);
			lastConnectedLocalInetAddress = (InetAddress)getOption(SocketOptions.SO_BINDADDR);
			return;
		}
		
		super.connect(new InetSocketAddress(address, port), connectTimeout);
		lastConnectedLocalInetAddress = (InetAddress)getOption(SocketOptions.SO_BINDADDR);
		return;
	}
	
	/**
	 * Returns the most recently connected local address.  This should 
	 * be retrieved immediately after connection and before any other
	 * action.
	 * @return the most recent local address.
	 */
	public static synchronized InetAddress getLocalAddress() {
		return lastConnectedLocalInetAddress; 
	}
	
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }	
}
