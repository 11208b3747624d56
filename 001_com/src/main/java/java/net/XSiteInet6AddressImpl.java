package java.net;

/**
 * The JDK's own IPv6 address lookup under the name JDK 17 loads for
 * impl.prefix=XSite (java.net.&lt;impl.prefix&gt;Inet6AddressImpl), so that the
 * property that selects XSiteSocketImpl leaves InetAddress as it is.
 */
class XSiteInet6AddressImpl extends Inet6AddressImpl {
}
