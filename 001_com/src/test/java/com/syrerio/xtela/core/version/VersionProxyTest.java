/*
 * Starts a StandIn server whose boot class path has a copy of clientversion.properties with its
 * patch value changed to 4. The test then runs this class's main in a separate process through
 * MainRun, passing the server URL. That main sets the URL property and basic credentials, asks a
 * VersionProxy for every version field of Version.xs_ms_version and prints them on one line, which
 * the test compares with the expected string.
 */
package com.syrerio.xtela.core.version;

import static org.junit.Assert.assertEquals;

import com.syrerio.xtela.core.framework.wmi.StandIn;
import com.syrerio.xtela.core.security.ClientCredentials;
import com.syrerio.xtela.core.util.MainRun;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * A remote client asks the management server stand-in for its version.
 */
public class VersionProxyTest {

    /** A client: arg MGMT_SRV_URL; prints what VersionProxy gives */
    public static void main(String[] a) throws Exception {
        // Set before VersionProxy is built, so the proxy sees the server URL given as a[0].
        System.setProperty("MGMT_SRV_URL", a[0]);
        ClientCredentials.instance().setBasicAuth("mgmtsrv1", "changeit");
        Version v = new VersionProxy();
        int c = Version.xs_ms_version;
        System.out.println(v.getMajorVersion(c) + "." + v.getMinorVersion(c) + "." + v.getRevisionVersion(c) + "." + v.getPatchVersion(c) + " "
                           + v.getPatchLevel(c) + " " + v.getDisplayString(c) + " " + v.getBuild(c) + " "
                           + v.getSecType(c) + " " + Integer.toHexString(v.getVersion(c)));
        // Exits the child process at once after printing, whatever other threads are still
        // running.
        System.exit(0);
    }

    /** the server's clientversion resource is the shipped one with patch 4, found first on the boot class path */
    @Test
    public void theProxyGivesTheClientversionResource() throws Exception {
        File dir = new File("target/patch4");
        dir.mkdirs();
        // ISO-8859-1 is the encoding Properties uses for streams; reading and writing in it keeps
        // every byte outside the replaced text as it was.
        String shipped = new String(getClass().getResourceAsStream("/clientversion.properties").readAllBytes(), "ISO-8859-1");
        // If the shipped file has no "patch=0", the copy is unchanged and the patch field of the
        // printed line will not match.
        Files.write(new File(dir, "clientversion.properties").toPath(), shipped.replace("patch=0", "patch=4").getBytes("ISO-8859-1"));
        StandIn server = new StandIn("", new String[] {"-Xbootclasspath/a:" + dir.getAbsolutePath()});
        try {
            // Runs main in another process from the working directory with the server URL as its
            // only argument; r.err is used as the assertion message.
            MainRun r = MainRun.run(new File("."), VersionProxyTest.class.getName(), new String[] {server.url});
            assertEquals(r.err, "1.5.0.4 1.5.0:SP0:PT0 1.5.0/SP0/PT0 1500 0 1500", r.out.trim());
        } finally {
            server.close();
        }
    }
}
