/*
 * Stand-in for IBM's com.ibm.net.www.https.SSLNetworkClientAccess, which gave
 * the https protocol handler an SSLight context.  Written from its callers
 * over javax.net.ssl: the JDK's HttpsURLConnection takes the context's
 * sockets, and keeps its own host name check.
 */
package com.ibm.net.www.https;

import com.ibm.sslight.SSLContext;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * <b>SSLNetworkClientAccess</b> sets the SSL context of https connections.
 */
public class SSLNetworkClientAccess {

    /**
     * Makes the https connections opened from now on judge servers by the
     * context's trust decision; null gives back the JDK's default.
     */
    public static void setSSLContext(SSLContext context) {
        HttpsURLConnection.setDefaultSSLSocketFactory(context != null
            ? context.getSocketFactory() : (SSLSocketFactory) SSLSocketFactory.getDefault());
    }
}
