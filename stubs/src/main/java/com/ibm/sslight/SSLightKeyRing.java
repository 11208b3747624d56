/*
 * Stand-in for IBM SSLight's com.ibm.sslight.SSLightKeyRing: what the
 * installation's KeyRing class implements.  Written from its callers.
 */
package com.ibm.sslight;

/**
 * <b>SSLightKeyRing</b> hands out the trusted certificates of an
 * installation, as text that SSLContext.importKeyRings reads.
 */
public interface SSLightKeyRing {

    /**
     * Returns the key ring: PEM certificates, as keytool -exportcert -rfc
     * writes them.
     */
    public String getKeyRingData();
}
