/*
 * Stores a crawler parameter set in the test database, changes it and stores it again, then
 * reloads it by UUID. It is then found once among all stored parameter sets and deleted, after
 * which loading it must fail.
 */
package com.syrerio.xtela.core.objectmodel.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;
import com.syrerio.xtela.core.task.TaskParametersFactory;

import java.util.Enumeration;

import org.junit.BeforeClass;
import org.junit.Test;

public class CrawlerTaskParametersTest {

    @BeforeClass
    public static void database() throws Exception {
        TestDatabase.install();
    }

    @Test
    public void persistUpdateSyncReadAllAndDelete() throws Exception {
        CrawlerTaskParameters p = new CrawlerTaskParameters();
        p.setName("crawler");
        p.setRootURL("http://web1/");
        p.setUserName("u");
        p.setPassword("pw");
        p.setProxyUserName("pu");
        p.setProxyPassword("ppw");
        // The realm entry joins three parts with the class's own realmDelimiter.
        p.setRealmList(new String[] {"realm" + CrawlerTaskParameters.realmDelimiter + "u" + CrawlerTaskParameters.realmDelimiter + "pw"});
        p.setDomainList(new String[] {"web1", "web2"});
        p.setUserExclusions(new String[] {"/private"});
        p.setNodeLimit(100);
        p.setTimeLimit(60);
        p.persist();
        // The depth limit is set only after the first persist, so the reload comparison checks
        // that the update reached the row.
        p.setNodeDepthLimit(7);
        p.persist();

        CrawlerTaskParameters r = new CrawlerTaskParameters(p.getUUID());
        r.sync();
        // r is a separate object filled by sync, so the comparison checks stored values rather
        // than identity.
        assertTrue(r.equals(p));

        // Before listing, p is removed from TaskParametersFactory. The loop counts only objects
        // other than p that share its UUID and equal it, and exactly one is expected.
        TaskParametersFactory.removeReference(p);
        int found = 0;
        for (Enumeration e = CrawlerTaskParameters.getTaskParameters(); e.hasMoreElements(); ) {
            CrawlerTaskParameters a = (CrawlerTaskParameters) e.nextElement();
            if (a.getUUID().equals(p.getUUID()) && a != p && a.equals(p)) found++;
        }
        assertEquals(1, found);

        // After delete, syncing a fresh object with the same UUID must throw
        // DBNoSuchElementException. Reaching fail() means the row survived.
        p.delete();
        try {
            new CrawlerTaskParameters(p.getUUID()).sync();
            fail();
        } catch (DBNoSuchElementException e) {
        }
    }
}
