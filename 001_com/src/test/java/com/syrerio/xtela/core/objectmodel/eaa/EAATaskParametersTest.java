/*
 * Fills an EAA parameter set with list, numeric and MIME filters and persists it. It sets the
 * maximum page size and persists again, then reloads the set by UUID. The reloaded set must equal
 * the original and must appear once among all stored parameter sets.
 */
package com.syrerio.xtela.core.objectmodel.eaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;
import com.syrerio.xtela.core.task.TaskParametersFactory;

import java.util.Enumeration;

import org.junit.BeforeClass;
import org.junit.Test;

public class EAATaskParametersTest {

    @BeforeClass
    public static void database() throws Exception {
        TestDatabase.install();
    }

    @Test
    public void persistUpdateSyncAndReadAllGiveTheRowBack() throws Exception {
        EAATaskParameters p = new EAATaskParameters();
        p.setName("eaa");
        p.setDirectoryFilters(new String[] {"/a", "/b"});
        p.setMinPageSizeFilter(10);
        p.setInetAddrFilters(new String[] {"10.0.0.1"});
        p.setMIMETypeFilters("text/html");
        p.setURIFilters(new String[] {"/x"});
        p.setRequestThrottle(3);
        p.setANDRelationship(1);
        p.persist();
        // The maximum page size is set only after the first persist, so the comparison covers an
        // update as well as an insert.
        p.setMaxPageSizeFilter(20);
        p.persist();

        EAATaskParameters r = new EAATaskParameters(p.getUUID());
        r.sync();
        assertTrue(r.equals(p));

        // With p removed from the factory, the loop counts matching objects other than p itself
        // and expects exactly one.
        TaskParametersFactory.removeReference(p);
        int found = 0;
        for (Enumeration e = EAATaskParameters.getTaskParameters(); e.hasMoreElements(); ) {
            EAATaskParameters a = (EAATaskParameters) e.nextElement();
            if (a.getUUID().equals(p.getUUID()) && a != p && a.equals(p)) found++;
        }
        assertEquals(1, found);
    }
}
