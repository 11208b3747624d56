package com.syrerio.xtela.core.util;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Vector;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Test helper: a self-signed certificate for 127.0.0.1 made by keytool, and
 * HTTP or HTTPS servers on 127.0.0.1 that answer every request with 200,
 * text/plain "hello" and the given headers.
 */
public class LocalServer {

    /**
     * Runs keytool in dir; returns its output, or throws when it fails.
     * @param args the arguments, separated by single spaces
     */
    public static String keytool(File dir, String args) throws Exception {
        // ProcessBuilder takes this list as the command, keytool first.
        Vector cmd = new Vector();
        cmd.addElement(System.getProperty("java.home") + "/bin/keytool");
        // Split on single spaces, so no argument may hold one; the dname uses commas only.
        String[] words = args.split(" ");
        for (int i = 0; i < words.length; i++) cmd.addElement(words[i]);
        // stderr is merged, so the exception carries keytool's messages.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        // Output is read to the end before waitFor, so keytool can't block on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException("keytool " + args + ": " + out);
        return out;
    }

    /**
     * Makes server.p12 (alias server, password changeit) and server.pem,
     * its certificate, in dir.
     */
    public static void certificate(File dir) throws Exception {
        keytool(dir, "-genkeypair -alias server -keyalg RSA -dname CN=localhost,OU=Test,O=Xtela,L=Here,C=US"
                + " -ext san=ip:127.0.0.1 -keystore server.p12 -storetype PKCS12 -storepass changeit -validity 2");
        keytool(dir, "-exportcert -rfc -alias server -keystore server.p12 -storepass changeit -file server.pem");
    }

    /**
     * Starts a server on 127.0.0.1; HTTPS with dir's server.p12 unless dir is null.
     * @param headers names and values, in turn
     */
    public static HttpServer start(File dir, final String[] headers) throws Exception {
        // Port 0 takes any free port; url and callers read it back from getAddress.
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", 0);
        HttpServer server = HttpServer.create(address, 0);
        if (dir != null) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(new FileInputStream(new File(dir, "server.p12")), "changeit".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            // No trust managers: the server asks for no client certificate.
            context.init(kmf.getKeyManagers(), null, null);
            server = HttpsServer.create(address, 0);
            ((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(context));
        }
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().add("Content-Type", "text/plain");
                // A name with no value after it is ignored.
                for (int i = 0; i + 1 < headers.length; i += 2) exchange.getResponseHeaders().add(headers[i], headers[i + 1]);
                // 5 is the length of "hello" in bytes.
                exchange.sendResponseHeaders(200, 5);
                exchange.getResponseBody().write("hello".getBytes());
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /**
     * Returns the server's URL: http or https://127.0.0.1:port.
     */
    public static String url(HttpServer server) {
        return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort();
    }
}
