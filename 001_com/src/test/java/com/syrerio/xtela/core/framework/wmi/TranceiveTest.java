package com.syrerio.xtela.core.framework.wmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ms.xml.om.Document;
import com.ms.xml.util.XMLOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;
import com.syrerio.xtela.core.util.LocalServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts a plain and a TLS local HTTP server, both serving /wmi with a handler that upcalls each
 * posted invocation on InvocationTest.Target, and tests Invocation.tranceive against them. The
 * handler stores the request's Content-Type in a static field, which the test reads after the
 * call. Paths ending in /fail get a 500 answer. Over TLS, the expected fingerprint is cut from
 * keytool's output for the certificate written into the temporary folder.
 */
public class TranceiveTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static HttpServer http, https;
    /**
     * The Content-Type of the last request; it is only meaningful right after a call.
     */
    static String contentType;

    /** A WMI receiver: upcalls each invocation on an InvocationTest.Target; /fail answers 500. */
    static HttpHandler receiver = new HttpHandler() {
        public void handle(HttpExchange exchange) throws IOException {
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (exchange.getRequestURI().getPath().endsWith("/fail")) {
                // Length -1 sends no body, so the caller gets only the 500 status.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try {
                Invocation.load(exchange.getRequestBody()).upcall(new InvocationTest.Target()).save(new XMLOutputStream(reply));
            } catch (Exception e) {
                throw new IOException(e.toString());
            }
            exchange.sendResponseHeaders(200, reply.size());
            exchange.getResponseBody().write(reply.toByteArray());
            exchange.close();
        }
    };

    @BeforeClass
    public static void start() throws Exception {
        TestDatabase.install();
        LocalServer.certificate(tmp.getRoot());
        http = LocalServer.start(null, new String[0]);
        http.createContext("/wmi", receiver);
        https = LocalServer.start(tmp.getRoot(), new String[0]);
        https.createContext("/wmi", receiver);
    }

    @AfterClass
    public static void stop() {
        http.stop(0);
        https.stop(0);
    }

    private static Invocation nothing() throws Exception {
        Invocation inv = new Invocation("nothing");
        // Three strings, so a good reply holds {3}.
        inv.addArrayParameter("arg1", new String[] {"a", "b", "c"}, "java.lang.String", 3);
        return inv;
    }

    @Test
    public void tranceivePostsTheInvocationAndReturnsTheReply() throws Exception {
        Document r = nothing().tranceive(new URL(LocalServer.url(http) + "/wmi/x"));
        assertEquals("text/xml", contentType);
        assertEquals(3, ((int[]) new Result(r).getValue())[0]);

        // The 500 answer comes back as an exception document of type java.io.IOException, not as a
        // thrown exception.
        r = nothing().tranceive(new URL(LocalServer.url(http) + "/wmi/fail"));
        assertTrue(WMI.isException(r));
        assertEquals("java.io.IOException", new WebMethodException(r).getExceptionType());
    }

    @Test
    public void overHttpsTheServerMustShowTheExpectedFingerprint() throws Exception {
        // Points the key ring at the server certificate for the TLS calls; it is cleared in
        // finally so later tests do not see it.
        System.setProperty("wsm.security.keyRingFile", new File(tmp.getRoot(), "server.pem").getPath());
        try {
            URL url = new URL(LocalServer.url(https) + "/wmi/x");
            // The text after "SHA1: " begins with the fingerprint. Its 59 characters are 20 bytes
            // written as hex pairs, plus 19 colons.
            String sha1 = LocalServer.keytool(tmp.getRoot(), "-printcert -file server.pem").split("SHA1: ")[1].substring(0, 59);
            assertEquals(3, ((int[]) new Result(nothing().tranceive(url, sha1)).getValue())[0]);

            // A wrong fingerprint is reported in the reply document as PKVerifyException rather
            // than thrown.
            Document r = nothing().tranceive(url, "00:11:22");
            assertEquals("com.syrerio.xtela.core.security.PKVerifyException", new WebMethodException(r).getExceptionType());
        } finally {
            System.clearProperty("wsm.security.keyRingFile");
        }
    }
}
