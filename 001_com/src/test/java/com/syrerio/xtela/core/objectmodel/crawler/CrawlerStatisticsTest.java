/*
 * Stores crawler statistics records in the shared test database and reads them back. Two records
 * are persisted, and the second is persisted again after its status code changes. A fresh object
 * loaded by record ID must then show every field. The string-list fields must keep an element that
 * holds a comma and an empty element, and deleteByDate must remove exactly one of the two records.
 */
package com.syrerio.xtela.core.objectmodel.crawler;

import static org.junit.Assert.assertEquals;

import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;

import org.junit.BeforeClass;
import org.junit.Test;

public class CrawlerStatisticsTest {

    /**
     * install() builds the schema only on its first call in the run, so each test class can call
     * it without reinstalling.
     */
    @BeforeClass
    public static void database() throws Exception {
        TestDatabase.install();
    }

    @Test
    public void persistUpdateSyncCountAndDeleteByDate() throws Exception {
        // This record carries the earlier date stamp and exists only for the count and the date
        // delete at the end.
        new CrawlerStatistics("c1", "t1", "10.0.0.1", "u", "basic", "2001-03-05 14:07:09", "GET", "/a", "HTTP/1.0", 200, 10, "/", 80, 1000L, "", "").persist();
        CrawlerStatistics s = new CrawlerStatistics("c2", "t1", "10.0.0.2", "v", "none", "2001-03-07 00:00:00", "GET", "/b", "HTTP/1.1", 200, 512, "/a", 8080, 2048L, "found", "missing");
        s.persist();
        // The second persist uses the same record ID: the reload shows 404 and the count stays at
        // two, so persist updates the row instead of adding another.
        s.setStatusCode(404);
        s.persist();

        // Only the record ID is given here, and sync fills every other field from the stored row.
        CrawlerStatistics r = new CrawlerStatistics("c2");
        r.sync();
        assertEquals("c2|t1|10.0.0.2|v|none|2001-03-07 00:00:00|GET|/b|HTTP/1.1|404|512|/a|8080|2048|found|missing",
                     r.getRecordID() + "|" + r.getTaskInfoID() + "|" + r.getRequestIP() + "|" + r.getUserName() + "|" + r.getUserAuth()
                     + "|" + r.getDateStamp() + "|" + r.getMethod() + "|" + r.getURI() + "|" + r.getProtocolVersion() + "|" + r.getStatusCode()
                     + "|" + r.getContentLength() + "|" + r.getReferringURL() + "|" + r.getRequestPort() + "|" + r.getAggregateSize()
                     + "|" + String.join(",", r.getStringFound()) + "|" + String.join(",", r.getStringNotFound()));

        // The first element holds a comma and the second is empty; reading back "Hello, world|"
        // shows both survive as exactly two elements.
        s.setStringFound(new String[] {"Hello, world", ""});
        s.persist();
        r = new CrawlerStatistics("c2");
        r.sync();
        assertEquals("Hello, world|", String.join("|", r.getStringFound()));

        assertEquals(2, CrawlerStatistics.countEntries());
        // The cutoff lies between the two records' date stamps, so one record falls on each side
        // and one removed row is reported.
        assertEquals(1, CrawlerStatistics.deleteByDate("2001-03-06 00:00:00"));
        assertEquals(1, CrawlerStatistics.countEntries());
    }
}
