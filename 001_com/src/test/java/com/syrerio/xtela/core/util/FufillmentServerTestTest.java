/*
 * Runs the FufillmentServerTest class in a child JVM against LocalServer HTTP and HTTPS servers
 * and checks its exit code and output. The child runs in the class's temporary folder, which also
 * holds the certificate that the HTTPS server loads.
 */
package com.syrerio.xtela.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FufillmentServerTestTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Passes protocol, host and the server's bound port as the three arguments; the port can still
     * be read after stop, which the last checks rely on.
     */
    private static MainRun fst(String protocol, HttpServer server) throws Exception {
        String[] args = {protocol, "127.0.0.1", "" + server.getAddress().getPort()};
        return MainRun.run(tmp.getRoot(), "com.syrerio.xtela.core.util.FufillmentServerTest", args);
    }

    @Test
    public void connectsOverHttpAndToASelfSignedHttpsServer() throws Exception {
        // Must come before the HTTPS server starts, since start loads server.p12 from this folder.
        LocalServer.certificate(tmp.getRoot());
        HttpServer http = LocalServer.start(null, new String[0]);
        HttpServer https = LocalServer.start(tmp.getRoot(), new String[0]);
        try {
            MainRun r = fst("http", http);
            assertEquals(r.err, 0, r.exit);
            assertTrue(r.out.contains("Connect Response Code:  200"));
            r = fst("https", https);
            assertEquals(r.err, 0, r.exit);
            assertTrue(r.out.contains("Connect Content Type:   text/plain"));
            assertTrue(r.out.contains("Connect Response Msg:   OK"));
        } finally {
            http.stop(0);
            https.stop(0);
        }
        // nothing listens there now
        assertEquals(255, fst("http", http).exit);
        // With nothing listening, a failed connection shows as exit code 255 for both protocols.
        assertEquals(255, fst("https", https).exit);
    }

    @Test
    public void wrongArgumentCountPrintsTheUsage() throws Exception {
        // One argument instead of three; only the usage text is checked, not the exit code.
        MainRun r = MainRun.run(tmp.getRoot(), "com.syrerio.xtela.core.util.FufillmentServerTest", new String[] {"http"});
        assertTrue(r.out.startsWith("Usage:"));
    }
}
