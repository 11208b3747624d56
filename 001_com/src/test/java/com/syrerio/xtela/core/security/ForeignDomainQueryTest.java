package com.syrerio.xtela.core.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.syrerio.xtela.core.util.LocalServer;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ForeignDomainQueryTest {

    private static final String[] HEADERS =
        {"X-Cross-Site-mgmtserverdomain", "far.example", "X-Cross-Site-mgmtserverid", "ms-42"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void givesTheForeignDomainAndIdOverHttpAndHttps() throws Exception {
        LocalServer.certificate(tmp.getRoot());
        HttpServer http = LocalServer.start(null, HEADERS);
        HttpServer https = LocalServer.start(tmp.getRoot(), HEADERS);
        System.setProperty("wsm.security.keyRingFile", new File(tmp.getRoot(), "server.pem").getPath());
        try {
            ForeignMgmtServerInfo info = ForeignDomainQuery.query(LocalServer.url(http));
            assertEquals("far.example", info.getAdmindomain_name());
            assertEquals("ms-42", info.getMgmtsrvID());
            assertFalse(info.hasCertificateInfo());

            info = ForeignDomainQuery.query(LocalServer.url(https));
            assertEquals("far.example", info.getAdmindomain_name());
            assertEquals("ms-42", info.getMgmtsrvID());
            assertEquals("cn=localhost, ou=Test, l=Here, o=Xtela, c=US", info.getPublicKeySubject());
            assertEquals(info.getPublicKeySubject(), info.getPublicKeyIssuer());   // self-signed
            assertEquals(59, info.getPublicKeyFingerprint().length());            // 20 hex pairs
            long days = (info.getPublicKeyvalidUntil().getTime() - info.getPublicKeyvalidFrom().getTime()) / 86400000L;
            assertEquals(2, days);
        } finally {
            System.clearProperty("wsm.security.keyRingFile");
            http.stop(0);
            https.stop(0);
        }
    }

    @Test
    public void aServerWithoutTheHeadersIsRefused() throws Exception {
        HttpServer http = LocalServer.start(null, new String[0]);
        try {
            ForeignDomainQuery.query(LocalServer.url(http) + "/");
            fail();
        } catch (XSiteMissingHeadersException e) {
        } finally {
            http.stop(0);
        }
    }
}
