/*
 * Stores a CSWI parameter set in the test database, updates it and stores it again, then reloads
 * it by UUID. The set must then be found exactly once among all stored parameter sets. Deleting it
 * must make a later load by that UUID fail.
 */
package com.syrerio.xtela.core.objectmodel.cswi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;
import com.syrerio.xtela.core.task.TaskParametersFactory;

import java.util.Enumeration;

import org.junit.BeforeClass;
import org.junit.Test;

public class CSWITaskParametersTest {

    @BeforeClass
    public static void database() throws Exception {
        TestDatabase.install();
    }

    @Test
    public void persistUpdateSyncReadAllAndDelete() throws Exception {
        CSWITaskParameters p = new CSWITaskParameters();
        p.setName("cswi");
        p.setLogFileDescriptor("clf");
        p.setServerHostname("web1");
        p.setServerIpaddress("10.0.0.1");
        p.setServerHardwarePlatform("x86");
        p.setServerOperatingSystem("AIX");
        p.setWebserverSoftware("Apache");
        p.setUriLogFile("file:/logs/access.log");
        p.setSvrClusterDomainName("example.com");
        p.setLogicalServerCluster("c1");
        p.setUsername("admin");
        // The apostrophe in the password checks that quoting in the stored SQL keeps the value
        // intact.
        p.setPassword("it's secret");
        p.persist();
        // The hostname changes after the first persist, so the later equality shows the update was
        // written.
        p.setServerHostname("web2");
        p.persist();

        CSWITaskParameters r = new CSWITaskParameters(p.getUUID());
        r.sync();
        assertTrue(r.equals(p));

        // p is dropped from TaskParametersFactory first, and the loop counts only distinct objects
        // that equal p.
        TaskParametersFactory.removeReference(p);
        int found = 0;
        for (Enumeration e = CSWITaskParameters.getTaskParameters(); e.hasMoreElements(); ) {
            CSWITaskParameters a = (CSWITaskParameters) e.nextElement();
            if (a.getUUID().equals(p.getUUID()) && a != p && a.equals(p)) found++;
        }
        assertEquals(1, found);

        // A sync on the deleted UUID must throw DBNoSuchElementException; fail() runs only if the
        // row is still there.
        p.delete();
        try {
            new CSWITaskParameters(p.getUUID()).sync();
            fail();
        } catch (DBNoSuchElementException e) {
        }
    }
}
