/*
 * Persists two statistics rows, updates the second by persisting it again, reads it back by id,
 * and then counts rows and deletes them by a date cutoff, all against the test database installed
 * once for the class.
 */
package com.syrerio.xtela.core.objectmodel.stm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;

import org.junit.BeforeClass;
import org.junit.Test;

public class StmStatisticsTest {

    @BeforeClass
    public static void database() throws Exception {
        TestDatabase.install();
    }

    @Test
    public void persistUpdateSyncCountAndDeleteByDate() throws Exception {
        new StmStatistics("s1", "t1", "10.0.0.1", "u", "basic", "2001-03-05 14:07:09", "GET", "/a", "HTTP/1.0", 200, 10, "sid1", 1L, 2L, "", "").persist();
        StmStatistics s = new StmStatistics("s2", "t1", "10.0.0.2", "v", "none", "2001-03-07 00:00:00", "GET", "/b", "HTTP/1.1", 200, 512, "sid2", 11L, 12L, "found", "missing");
        s.persist();
        s.setStatusCode(404);
        // A second persist of the same id updates its row: the count below stays 2, and the record
        // read back carries status 404.
        s.persist();

        StmStatistics r = new StmStatistics("s2");
        r.sync();
        assertTrue(r.equals(s));

        assertEquals(2, StmStatistics.countEntries());
        assertEquals(1, StmStatistics.deleteByDate("2001-03-06 00:00:00"));
        assertEquals(1, StmStatistics.countEntries());
    }
}
