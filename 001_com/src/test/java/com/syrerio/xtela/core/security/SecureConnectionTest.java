/*
 * Checks that SecureConnection accepts a local server only through the key ring named by the
 * wsm.security.keyRingFile property. A server is started with a certificate generated in a
 * temporary folder. Opening a connection fails before the property is set, succeeds with the
 * server's own PEM file and returns its SHA-1 fingerprint, and fails again with a key ring holding
 * a different certificate. The finally block clears the property and stops the server so later
 * tests inherit neither.
 */
package com.syrerio.xtela.core.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.syrerio.xtela.core.util.LocalServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SecureConnectionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void postsToAServerWhoseCertificateIsInTheKeyRing() throws Exception {
        LocalServer.certificate(tmp.getRoot());
        HttpServer server = LocalServer.start(tmp.getRoot(), new String[0]);
        URL url = new URL(LocalServer.url(server) + "/wmi");
        try {
            try {
                new SecureConnection().openSecureConnection(url);
                fail();
            } catch (IOException e) {
                assertTrue(e.getMessage().contains("failed to find KeyRing"));
            }
            // From here the key ring is the server's own PEM file, which LocalServer.certificate
            // wrote.
            System.setProperty("wsm.security.keyRingFile", new File(tmp.getRoot(), "server.pem").getPath());
            SecureConnection sc = new SecureConnection();
            // keytool prints "SHA1: 72:CF:..."
            String sha1 = LocalServer.keytool(tmp.getRoot(), "-printcert -file server.pem").split("SHA1: ")[1].substring(0, 59);
            // keytool prints upper-case hex, so it is lowered to match the value
            // openSecureConnection returns.
            assertEquals(sha1.toLowerCase(), sc.openSecureConnection(url));
            sc.setRequestProperty("Content-Type", "text/xml");
            // The server answers 200 OK with a body whose first line is hello.
            sc.sendPostRequest();
            assertEquals(200, sc.getResponseCode());
            assertEquals("OK", sc.getResponseMessage());
            assertEquals("hello", new BufferedReader(new InputStreamReader(sc.getInputStream())).readLine());
            sc.closeSecureConnection();

            // a key ring that doesn't hold the server's certificate refuses it
            File other = tmp.newFolder("other");
            LocalServer.certificate(other);
            System.setProperty("wsm.security.keyRingFile", new File(other, "server.pem").getPath());
            try {
                new SecureConnection().openSecureConnection(url);
                fail();
            } catch (IOException e) {
            }
        } finally {
            System.clearProperty("wsm.security.keyRingFile");
            server.stop(0);
        }
    }
}
