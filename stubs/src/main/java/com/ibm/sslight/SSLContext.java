/*
 * Stand-in for IBM SSLight's com.ibm.sslight.SSLContext: the key rings a
 * client trusts and its decision on a server's certificate chain.  Written
 * from its callers over javax.net.ssl and java.security.cert.
 */
package com.ibm.sslight;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * <b>SSLContext</b> holds the certificates imported from key rings and
 * judges the certificate chain of each server it connects to.
 * <p>
 * A chain that the imported certificates validate goes to
 * handleCertificateChain; any other chain, and every chain while nothing is
 * imported, goes to handleInvalidCertificateChain with an SSLException
 * saying why: category 3 (certificate chain), error 1001 (it ends in a
 * self-signed certificate), 1002 (no imported certificate vouches for it)
 * or 1003 (a certificate is expired or not yet valid).  When the handler
 * returns false the handshake fails.  Key ring data that can't be read
 * gives category 2, error 2001.
 */
public class SSLContext {

    static final int CHAIN = 3;
    static final int SELF_SIGNED = 1001;
    static final int UNTRUSTED = 1002;
    static final int EXPIRED = 1003;
    static final int KEYRING = 2;
    static final int BAD_KEYRING = 2001;

    private KeyStore m_ring = null;
    private javax.net.ssl.SSLContext m_jsse = null;

    public SSLContext() {
    }

    /**
     * Adds the certificates of a key ring to the trusted ones.
     * @param data PEM certificates, as keytool -exportcert -rfc writes them
     * @param password unused: the certificates are not encrypted
     */
    public synchronized void importKeyRings(String data, String password) throws SSLException {
        Collection certs = null;
        try {
            certs = CertificateFactory.getInstance("X.509").generateCertificates(
                new ByteArrayInputStream(data.getBytes("ISO-8859-1")));
            if (m_ring == null) {
                m_ring = KeyStore.getInstance("PKCS12");
                m_ring.load(null, null);
            }
            for (Iterator i = certs.iterator(); i.hasNext(); ) {
                m_ring.setCertificateEntry("cert" + m_ring.size(), (X509Certificate) i.next());
            }
        } catch (Exception e) {
            throw new SSLException(KEYRING, BAD_KEYRING, "key ring data not read: " + e);
        }
        if (certs.isEmpty()) throw new SSLException(KEYRING, BAD_KEYRING, "no certificate in the key ring data");
    }

    /**
     * Does nothing: the JDK has no export-strength limit to lift.
     */
    public void allowStepUpCryptography() {
    }

    /**
     * Returns the cipher suites the connections of this context enable.
     */
    public String[] getEnabledCipherSuites() {
        return getSocketFactory().getDefaultCipherSuites();
    }

    /**
     * Called with a server's chain that the imported key rings validate.
     * @param info the key exchange's authentication type
     * @param certificateChain the chain, the server's own certificate first
     * @return whether to go on with the connection; here true
     */
    protected boolean handleCertificateChain(Object info, SSLCert[] certificateChain) {
        return true;
    }

    /**
     * Called with a server's chain that the imported key rings do not validate.
     * @param info the key exchange's authentication type
     * @param certificateChain the chain, the server's own certificate first
     * @param err why the chain is invalid
     * @return whether to go on with the connection; here false
     */
    protected boolean handleInvalidCertificateChain(Object info, SSLCert[] certificateChain, SSLException err) {
        return false;
    }

    /**
     * Returns the factory of sockets that use this context's trust decision
     * (for SSLSocket and SSLNetworkClientAccess).
     */
    public synchronized SSLSocketFactory getSocketFactory() {
        if (m_jsse == null) {
            try {
                m_jsse = javax.net.ssl.SSLContext.getInstance("TLS");
                m_jsse.init(null, new TrustManager[] {new Trust()}, null);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("no TLS context: " + e);
            }
        }
        return m_jsse.getSocketFactory();
    }

    /**
     * Makes the trust decision on a server's chain; throws when it is refused.
     */
    void checkServerChain(X509Certificate[] chain, String authType) throws CertificateException {
        SSLCert[] certs = new SSLCert[chain.length];
        for (int i = 0; i < chain.length; i++) certs[i] = new SSLCert(chain[i]);
        SSLException invalid = null;
        try {
            KeyStore ring;
            synchronized (this) {
                ring = m_ring;
            }
            if (ring == null) throw new CertificateException("no key ring imported");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ring);
            ((X509TrustManager) tmf.getTrustManagers()[0]).checkServerTrusted(chain, authType);
        } catch (Exception e) {
            invalid = whyInvalid(chain, e);
        }
        boolean ok = (invalid == null) ? handleCertificateChain(authType, certs)
                                       : handleInvalidCertificateChain(authType, certs, invalid);
        if (!ok) {
            throw new CertificateException("certificate chain refused"
                                           + (invalid == null ? "" : ": " + invalid.getMessage()));
        }
    }

    /**
     * Names the first problem of a chain that the key rings did not validate.
     */
    private static SSLException whyInvalid(X509Certificate[] chain, Exception cause) {
        X509Certificate top = chain[chain.length - 1];
        try {
            for (int i = 0; i < chain.length; i++) chain[i].checkValidity();
        } catch (CertificateException e) {
            return new SSLException(CHAIN, EXPIRED, "certificate expired or not yet valid: " + e.getMessage());
        }
        try {
            for (int i = 0; i + 1 < chain.length; i++) chain[i].verify(chain[i + 1].getPublicKey());
            if (top.getSubjectX500Principal().equals(top.getIssuerX500Principal())) {
                top.verify(top.getPublicKey());
                return new SSLException(CHAIN, SELF_SIGNED, "self-signed certificate: " + top.getSubjectX500Principal());
            }
        } catch (GeneralSecurityException e) {
        }
        return new SSLException(CHAIN, UNTRUSTED, "certificate chain not trusted: " + cause.getMessage());
    }

    /**
     * The trust manager of the TLS context: it hands a server's chain to
     * checkServerChain, and trusts no client.
     */
    private class Trust implements X509TrustManager {

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            checkServerChain(chain, authType);
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            throw new CertificateException("client certificates are not accepted");
        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
