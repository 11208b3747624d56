/*
 * Queries running management servers over HTTP and HTTPS with ForeignDomainQuery, which returns
 * the server's domain and id, plus details of its certificate when HTTPS is used.
 * MgmtServer.pingServer must report the StandIn alive. The second test has a plain HTTP server and
 * a port with no listener both fail those checks.
 */
package com.syrerio.xtela.core.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.syrerio.xtela.core.framework.wmi.StandIn;
import com.syrerio.xtela.core.objectmodel.resources.MgmtServer;
import com.syrerio.xtela.core.util.LocalServer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Another management server, the stand-in, is asked for its domain and id
 * and whether it is alive.
 */
public class ForeignDomainQueryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void givesTheStandInsDomainAndIdOverHttpAndHttpsAndItIsAlive() throws Exception {
        // Writes a self-signed certificate into the temporary folder: server.pem for the key ring
        // property and server.p12 as the key store of the HTTPS StandIn.
        LocalServer.certificate(tmp.getRoot());
        StandIn http = new StandIn("", new String[0]);
        StandIn https = null;
        // Set for the HTTPS part and cleared in finally, since system properties outlive the test.
        System.setProperty("wsm.security.keyRingFile", new File(tmp.getRoot(), "server.pem").getPath());
        try {
            https = new StandIn("DEFAULT_PROTOCOL = 'https'", new String[] {"-Djavax.net.ssl.keyStorePassword=changeit",
                                "-Djavax.net.ssl.keyStore=" + new File(tmp.getRoot(), "server.p12").getPath()});
            ForeignMgmtServerInfo info = ForeignDomainQuery.query(http.url);
            assertEquals("xtela.local", info.getAdmindomain_name());
            assertEquals("mgmtsrv1", info.getMgmtsrvID());
            assertFalse(info.hasCertificateInfo());
            assertTrue(MgmtServer.pingServer(http.url));

            info = ForeignDomainQuery.query(https.url);
            assertEquals("xtela.local", info.getAdmindomain_name());
            assertEquals("mgmtsrv1", info.getMgmtsrvID());
            assertEquals("cn=localhost, ou=Test, l=Here, o=Xtela, c=US", info.getPublicKeySubject());
            assertEquals(info.getPublicKeySubject(), info.getPublicKeyIssuer());   // self-signed
            assertEquals(59, info.getPublicKeyFingerprint().length());            // 20 hex pairs
            // The validity span in whole days is the milliseconds between the two dates divided by
            // 86,400,000.
            long days = (info.getPublicKeyvalidUntil().getTime() - info.getPublicKeyvalidFrom().getTime()) / 86400000L;
            assertEquals(2, days);
        } finally {
            System.clearProperty("wsm.security.keyRingFile");
            if (https != null) https.close();
            http.close();
        }
    }

    @Test
    public void aServerWithoutTheHeadersIsRefusedAndNotAliveNorIsAClosedPort() throws Exception {
        // A plain local server, without the headers that pingServer and query look for.
        HttpServer http = LocalServer.start(null, new String[0]);
        // Binding port 0 and closing the socket at once yields a port that nothing listens on.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        try {
            assertFalse(MgmtServer.pingServer(LocalServer.url(http) + "/"));
            assertFalse(MgmtServer.pingServer("http://127.0.0.1:" + closed.getLocalPort() + "/"));
            // The query must throw XSiteMissingHeadersException; a failed assertFalse above is not
            // caught by this catch.
            ForeignDomainQuery.query(LocalServer.url(http) + "/");
            fail();
        } catch (XSiteMissingHeadersException e) {
        } finally {
            http.stop(0);
        }
    }
}
