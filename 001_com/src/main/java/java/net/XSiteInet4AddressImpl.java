package java.net;

/**
 * The JDK's own IPv4 address lookup under the name JDK 17 loads for
 * impl.prefix=XSite (java.net.&lt;impl.prefix&gt;Inet4AddressImpl), so that the
 * property that selects XSiteSocketImpl leaves InetAddress as it is.
 */
class XSiteInet4AddressImpl extends Inet4AddressImpl {
}
