/*
 * Stand-in for IBM SSLight's com.ibm.sslight.SSLCert: one certificate of a
 * peer's chain, with its fingerprint, validity and name components.
 * Written from its callers over java.security.cert.
 */
package com.ibm.sslight;

import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

/**
 * <b>SSLCert</b> is an X.509 certificate of a certificate chain.
 */
public class SSLCert {

    // attribute types by component number: 3 CN, 6 C, 7 L, 10 O, 11 OU
    private static final String[] COMPONENTS =
        {null, null, null, "CN", null, null, "C", "L", null, null, "O", "OU"};

    private X509Certificate m_cert;

    SSLCert(X509Certificate cert) {
        m_cert = cert;
    }

    /**
     * Returns the SHA-1 hash of the encoded certificate.
     */
    public byte[] fingerprint() {
        try {
            return MessageDigest.getInstance("SHA-1").digest(m_cert.getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException("no fingerprint: " + e);
        }
    }

    /**
     * Returns the validity period: {not before, not after}.
     */
    public Date[] getValidity() {
        return new Date[] {m_cert.getNotBefore(), m_cert.getNotAfter()};
    }

    /**
     * Returns a component of the issuer's or the subject's name.
     * @param which 0 for the issuer, 1 for the subject
     * @param comp 3 CN, 11 OU, 7 L, 10 O, 6 C
     * @return the component's value, or null when the name has none
     */
    public String getNameComponent(int which, int comp) {
        if (comp < 0 || comp >= COMPONENTS.length || COMPONENTS[comp] == null) return null;
        X500Principal name = (which == 0) ? m_cert.getIssuerX500Principal()
                                          : m_cert.getSubjectX500Principal();
        try {
            List rdns = new LdapName(name.getName(X500Principal.RFC2253)).getRdns();
            // the most specific one first: LdapName lists the name from its right end
            for (int i = rdns.size() - 1; i >= 0; i--) {
                Rdn rdn = (Rdn) rdns.get(i);
                if (rdn.getType().equalsIgnoreCase(COMPONENTS[comp])) return rdn.getValue().toString();
            }
        } catch (Exception e) {
        }
        return null;
    }
}
