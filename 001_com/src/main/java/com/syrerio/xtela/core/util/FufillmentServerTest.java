/*
 * Command-line check of whether an HTTP or HTTPS server answers a request to the root of a given
 * host and port with status 200. main picks the test from the first argument. Each test builds the
 * URL, connects, prints the content type, response code and message, and returns true only on 200.
 * main turns that into exit status 0, and every other outcome, including bad arguments, into -1.
 */
package com.syrerio.xtela.core.util;

import java.net.HttpURLConnection;
import java.net.URL;

public class FufillmentServerTest {

    public FufillmentServerTest() {
        super();
    }

    public boolean testHttps(String hostname, String port) {
        boolean connectStatus = false;
        String url = new StringBuffer("https://").append(hostname).append(":").append(port).toString();

        try {
            // Installs the stream handler factory before the URL is created so that it handles
            // this connection; the JVM allows this only once per process, and a second call throws
            // an Error that the catch below does not take, so testHttps can run once per process.
            URL.setURLStreamHandlerFactory(new CrossSiteURLStreamHandlerFactory());
            URL u = new URL(url);
            javax.net.ssl.HttpsURLConnection uc = (javax.net.ssl.HttpsURLConnection)u.openConnection();

            System.out.println("Opening Connection To:  " + url);
            uc.connect();
    
            System.out.println("Connect Content Type:   " + uc.getContentType());
            System.out.println("Connect Response Code:  " + uc.getResponseCode());
            System.out.println("Connect Response Msg:   " + uc.getResponseMessage());
            
            // Only 200 counts as success; redirects and error codes return false, and any
            // exception from connecting or reading the status is printed and also yields false.
            if(uc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                connectStatus = true;
            }
        }catch (Exception e) {e.printStackTrace();}

        return connectStatus;
    }

    public boolean testHttp(String hostname, String port) {
        boolean connectStatus = false;
        String url = new StringBuffer("http://").append(hostname).append(":").append(port).toString();
        
        try {
            URL u = new URL(url);
            HttpURLConnection uc = (HttpURLConnection)u.openConnection();
            
            System.out.println("Opening Connection To:  " + url);
            uc.connect();
            
            System.out.println("Connect Content Type:   " + uc.getContentType());
            System.out.println("Connect Response Code:  " + uc.getResponseCode());
            System.out.println("Connect Response Msg:   " + uc.getResponseMessage());
            // Reports whether the connection went through a proxy, a line the HTTPS test does not
            // print.
            System.out.println("Connect Using Proxy:    " + uc.usingProxy());
        
            if(uc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                connectStatus = true;
            }
        }catch (Exception e) {e.printStackTrace();}

        return connectStatus;
    }
        
    public void printUsage() {
        System.out.println("Usage:");
        System.out.println("======");
        System.out.println("java com.syrerio.xtela.core.util.FufillmentServerTest [http|https] [hostname] [port]");
        System.out.println("");
        System.out.println("Return Codes:");
        System.out.println("=============");
        System.out.println("If the connection is successful - the return code is 0.");
        System.out.println("If the connection is not successful - the return code is -1.");
        System.out.println("");
        System.out.println("Example:");
        System.out.println("========");
        System.out.println("java com.syrerio.xtela.core.util.FufillmentServerTest https server.example 443");
        System.out.println("");
    }

    public static void main(String[] args) {
        FufillmentServerTest fst = new FufillmentServerTest();
        
        // Exactly three arguments are needed; any other count prints the usage text and falls
        // through to the final exit.
        if(args.length != 3) {
            fst.printUsage();
        }else {
            System.out.println("===========================");
            System.out.println("** HTTP/HTTPS TEST BEGIN **");
            System.out.println("===========================");
        
            // The mode is matched ignoring case, so "HTTP" and "Https" both work; an unknown mode
            // prints the usage text.
            if(args[0].equalsIgnoreCase("http")) {
                if(fst.testHttp(args[1], args[2]) == true) {
                    System.exit(0);
                }else {
                    System.exit(-1);
                }
            }else {
                if(args[0].equalsIgnoreCase("https")) {
                    if(fst.testHttps(args[1], args[2]) == true) {
                        System.exit(0);
                    }else {
                        System.exit(-1);
                    }
                }else {
                    fst.printUsage();
                }
            }
        }
        
        // Reached only after the usage text was printed, since every test branch has already
        // exited; it gives the -1 code that the usage text promises for failure.
        System.exit(-1);
    }
}
