/*
 * Stand-in for IBM SSLight's com.ibm.sslight.SSLSocket: a client connection
 * that handshakes with an SSLContext's trust decision.  Written from its
 * callers over javax.net.ssl.
 */
package com.ibm.sslight;

import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * <b>SSLSocket</b> is an SSL client connection to a server.
 */
public class SSLSocket extends SSLGenSock {

    /**
     * Connects to the server and handshakes; the context decides whether
     * the server's certificate chain is trusted.  The host name is not
     * checked against the certificate.
     * @param host the server
     * @param port its port
     * @param context the context whose key rings and handlers judge the chain
     * @param flag unused (the callers pass false)
     * @param arg unused (the callers pass null)
     */
    public SSLSocket(String host, int port, SSLContext context, boolean flag, Object arg) throws IOException {
        super(context.getSocketFactory().createSocket(host, port));
        try {
            ((javax.net.ssl.SSLSocket) m_socket).startHandshake();
        } catch (IOException e) {
            close();
            throw e;
        }
    }

    /**
     * Returns the server's certificate chain, its own certificate first.
     */
    public SSLCert[] getPeerCertificateChain() throws IOException {
        Certificate[] chain = ((javax.net.ssl.SSLSocket) m_socket).getSession().getPeerCertificates();
        SSLCert[] result = new SSLCert[chain.length];
        for (int i = 0; i < chain.length; i++) result[i] = new SSLCert((X509Certificate) chain[i]);
        return result;
    }
}
