/*
 * Checks that the query dictionary prints its loaded queries and that named queries format through
 * the DB2 translator. Values are given in a Hashtable keyed by placeholder name. Quotes, nulls and
 * date-times must render as SQL literals. A placeholder with no value, or an unknown query name,
 * must raise IllegalArgumentException with the message shown.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

public class PDQueryDictionaryTest {

    @BeforeClass
    public static void database() throws Exception {
        TestDatabase.install();
    }

    @Test
    public void mainPrintsTheLoadedQueries() {
        // System.out is swapped for a buffer so main's listing can be searched. The finally block
        // restores it even if main throws.
        PrintStream saved = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            PDQueryDictionary.main(new String[0]);
        } finally {
            System.setOut(saved);
        }
        // The buffer is passed as the failure message, so a mismatch shows everything main
        // printed.
        assertTrue(buf.toString(), buf.toString().contains("SEQUENCETABLE.readVal={1.0|SEQUENCETABLE.readVal|select VAL from SEQUENCETABLE where NAME = ?<name }"));
    }

    @Test
    public void formatFillsPlaceholdersThroughTheDB2Translator() {
        DBTranslator db2 = DBTranslator.getTranslator("DB2");
        Hashtable v = new Hashtable();
        // The apostrophe must come out doubled inside the quoted literal, as in the update
        // expected below.
        v.put("name", PDVarChar.toValue("it's"));
        v.put("val", PDInt64.toValue(12L));
        assertEquals("update SEQUENCETABLE set VAL = 12 where NAME = 'it''s' ",
                     PDQueryDictionary.locateByName("SEQUENCETABLE.update").format(db2, v));

        // A null value renders as the bare keyword NULL, not a quoted string.
        v.put("name", PDVarChar.toValue((String) null));
        assertEquals("select VAL from SEQUENCETABLE where NAME = NULL ",
                     PDQueryDictionary.locateByName("SEQUENCETABLE.readVal").format(db2, v));

        v.put("startDateTime", PDDateTime.toValue("2001-03-05 14:07:09"));
        // The ?<startDateTime placeholder becomes a quoted date-time, while ?y, which is not in
        // the ?< form, is left as written.
        assertEquals("x '2001-03-05 14:07:09' ?y", new PDQuery("q", "x ?<startDateTime ?y").format(db2, v));

        try {
            // The table's read query needs scheduleID, which the map lacks, so format throws and
            // names the missing value.
            PDQueryDictionary.locateByName("TASKSCHEDULE.read").format(db2, v);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Unknown value for scheduleID", e.getMessage());
        }
        try {
            // An unknown name fails at lookup, before any formatting.
            PDQueryDictionary.locateByName("NO.SUCH.query");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Unknown query name: NO.SUCH.query", e.getMessage());
        }
    }
}
