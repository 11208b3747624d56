package com.ibm.sslight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.syrerio.xtela.core.util.LocalServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SSLContextTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static HttpServer server;

    /** A context that records which handler judged the chain, and answers as told. */
    static class Recording extends SSLContext {
        boolean answer;
        String handler;
        SSLCert[] chain;
        SSLException err;

        protected boolean handleCertificateChain(Object info, SSLCert[] certificateChain) {
            handler = "valid";
            chain = certificateChain;
            return answer;
        }

        protected boolean handleInvalidCertificateChain(Object info, SSLCert[] certificateChain, SSLException e) {
            handler = "invalid";
            chain = certificateChain;
            err = e;
            return answer;
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        LocalServer.certificate(tmp.getRoot());
        server = LocalServer.start(tmp.getRoot(), new String[0]);
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    private static X509Certificate read(String pem) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
            new FileInputStream(new File(tmp.getRoot(), pem)));
    }

    private static SSLSocket connect(SSLContext context) throws IOException {
        return new SSLSocket("127.0.0.1", server.getAddress().getPort(), context, false, null);
    }

    @Test
    public void aChainTheKeyRingValidatesGoesToHandleCertificateChain() throws Exception {
        Recording context = new Recording();
        context.answer = true;
        context.importKeyRings(new String(Files.readAllBytes(new File(tmp.getRoot(), "server.pem").toPath()), "ISO-8859-1"), "");
        SSLSocket socket = connect(context);
        assertEquals("valid", context.handler);
        assertArrayEquals(new SSLCert(read("server.pem")).fingerprint(), socket.getPeerCertificateChain()[0].fingerprint());
        socket.close();
    }

    @Test
    public void aSelfSignedChainOutsideTheKeyRingIsInvalidAndItsRefusalFailsTheConnection() throws Exception {
        Recording context = new Recording();
        try {
            connect(context);
            fail();
        } catch (IOException e) {
        }
        assertEquals("invalid", context.handler);
        assertEquals(3, context.err.getCategory());
        assertEquals(1001, context.err.getError());
        assertEquals(1, context.chain.length);
    }

    @Test
    public void nameComponentsOfIssuerAndSubject() throws Exception {
        File dir = tmp.getRoot();
        LocalServer.keytool(dir, "-genkeypair -alias leaf -keyalg RSA -dname CN=Leaf,O=Xtela -keystore leaf.p12 -storetype PKCS12 -storepass changeit");
        LocalServer.keytool(dir, "-certreq -alias leaf -keystore leaf.p12 -storepass changeit -file leaf.csr");
        LocalServer.keytool(dir, "-gencert -alias server -keystore server.p12 -storepass changeit -infile leaf.csr -outfile leaf.pem -rfc");
        SSLCert leaf = new SSLCert(read("leaf.pem"));
        assertEquals("Leaf", leaf.getNameComponent(1, 3));
        assertEquals("Xtela", leaf.getNameComponent(1, 10));
        assertNull(leaf.getNameComponent(1, 11));
        assertEquals("localhost", leaf.getNameComponent(0, 3));
        assertEquals("Test", leaf.getNameComponent(0, 11));
        assertEquals("Here", leaf.getNameComponent(0, 7));
        assertEquals("US", leaf.getNameComponent(0, 6));
    }
}
