/*
 * Runs this class's main in a child JVM as the remote client. The test process hosts a StandIn
 * server and passes its URL to the child. The check is that the pinged address ends up in
 * endpointping.log under BASEDIR.
 */
package com.syrerio.xtela.core.endpoint;

import static org.junit.Assert.assertEquals;

import com.syrerio.xtela.core.framework.wmi.StandIn;
import com.syrerio.xtela.core.security.ClientCredentials;
import com.syrerio.xtela.core.util.MainRun;

import java.io.File;
import java.nio.file.Files;
import java.util.ResourceBundle;

import org.junit.Test;

/**
 * A remote client has the management server stand-in ping an endpoint.
 */
public class EndpointPingProxyTest {

    /** A client: args MGMT_SRV_URL and the endpoint's address */
    public static void main(String[] a) throws Exception {
        // Set first, before the proxy is created and used.
        System.setProperty("MGMT_SRV_URL", a[0]);
        ClientCredentials.instance().setBasicAuth("mgmtsrv1", "changeit");
        new EndpointPingProxy().doEndpointPing(a[1]);
        // Exits explicitly with 0, so a normal end can be told apart from an exception thrown out
        // of main.
        System.exit(0);
    }

    @Test
    public void thePingReachesTheServerWhichRecordsItForTheAddress() throws Exception {
        File log = new File(ResourceBundle.getBundle("server").getString("BASEDIR"), "endpointping.log");
        log.getParentFile().mkdirs();
        // Deleted first, so the file holds only this run's ping.
        log.delete();
        StandIn server = new StandIn("", new String[0]);
        try {
            MainRun r = MainRun.run(new File("."), EndpointPingProxyTest.class.getName(), new String[] {server.url, "agent7.example"});
            assertEquals(r.err, 0, r.exit);
            assertEquals("agent7.example\n", Files.readString(log.toPath()));
        } finally {
            server.close();
        }
    }
}
