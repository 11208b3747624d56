/*
 * Runs its own main in a child JVM twice, once with impl.prefix set to XSite and once without, and
 * reads the last line the child prints. That line shows whether the connection succeeded and the
 * address XSiteSocketImpl recorded, null when it was not used.
 */
package com.syrerio.xtela.core.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.XSiteSocketImpl;

import org.junit.Test;

public class XSiteCmdUtilityTest {

    /** Run in its own JVM, as the socket factory is set once per JVM; args: impl.prefix */
    public static void main(String[] args) throws Exception {
        // Set before utilityInit, so it can take effect there.
        if (args.length > 0) System.setProperty("impl.prefix", args[0]);
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        XSiteCmdUtility.utilityInit();
        Socket s = new Socket("127.0.0.1", server.getLocalPort());
        System.out.println(s.isConnected() + " " + XSiteSocketImpl.getLocalAddress());
    }

    @Test
    public void withImplPrefixXSiteSocketsConnectThroughXSiteSocketImpl() throws Exception {
        MainRun r = MainRun.run(new File("."), XSiteCmdUtilityTest.class.getName(), new String[] {"XSite"});
        // Only the last line is compared, so any earlier output from the child is ignored.
        assertEquals(r.err, "true /127.0.0.1", r.out.trim().substring(r.out.trim().lastIndexOf('\n') + 1));
        r = MainRun.run(new File("."), XSiteCmdUtilityTest.class.getName(), new String[0]);
        assertEquals(r.err, "true null", r.out.trim().substring(r.out.trim().lastIndexOf('\n') + 1));
    }
}
