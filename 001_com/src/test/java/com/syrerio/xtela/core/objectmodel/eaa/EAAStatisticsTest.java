/*
 * Stores two EAA statistics records and persists one again after changing its status code. It
 * reloads that record by ID and checks all sixteen fields, including the server address and the
 * four timing values. It then checks the entry count and a delete by date.
 */
package com.syrerio.xtela.core.objectmodel.eaa;

import static org.junit.Assert.assertEquals;

import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;

import org.junit.BeforeClass;
import org.junit.Test;

public class EAAStatisticsTest {

    @BeforeClass
    public static void database() throws Exception {
        TestDatabase.install();
    }

    @Test
    public void persistUpdateSyncCountAndDeleteByDate() throws Exception {
        new EAAStatistics("e1", "t1", "10.0.0.1", "u", "basic", "2001-03-05 14:07:09", "GET", "/a", "HTTP/1.0", 200, 10, "10.0.0.9", 1, 2, 3, 4).persist();
        EAAStatistics s = new EAAStatistics("e2", "t1", "10.0.0.2", "v", "none", "2001-03-07 00:00:00", "POST", "/b", "HTTP/1.1", 200, 512, "10.0.0.9", 11, 12, 13, 14);
        s.persist();
        // Persisting the same record ID again must update its row: the reload shows 404 and the
        // count stays at two.
        s.setStatusCode(404);
        s.persist();

        // Only the record ID is set here, and sync loads the remaining fields.
        EAAStatistics r = new EAAStatistics("e2");
        r.sync();
        assertEquals("e2|t1|10.0.0.2|v|none|2001-03-07 00:00:00|POST|/b|HTTP/1.1|404|512|10.0.0.9|11|12|13|14",
                     r.getRecordID() + "|" + r.getTaskInfoID() + "|" + r.getRequestIP() + "|" + r.getUserName() + "|" + r.getUserAuth()
                     + "|" + r.getDateStamp() + "|" + r.getMethod() + "|" + r.getURI() + "|" + r.getProtocolVersion() + "|" + r.getStatusCode()
                     + "|" + r.getContentLength() + "|" + r.getServerIp() + "|" + r.getRoundTripTime() + "|" + r.getServiceTime()
                     + "|" + r.getPageRenderTime() + "|" + r.getTimeOnPage());

        assertEquals(2, EAAStatistics.countEntries());
        // The cutoff falls between the two date stamps, so exactly one row is reported deleted and
        // one remains.
        assertEquals(1, EAAStatistics.deleteByDate("2001-03-06 00:00:00"));
        assertEquals(1, EAAStatistics.countEntries());
    }
}
