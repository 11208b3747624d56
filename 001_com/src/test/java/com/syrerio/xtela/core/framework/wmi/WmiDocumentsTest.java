package com.syrerio.xtela.core.framework.wmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ms.xml.om.Document;
import com.ms.xml.util.XMLOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.junit.Test;

public class WmiDocumentsTest {

    /** The document as it travels: saved, then loaded on the other side. */
    static Document sent(Document d) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        d.save(new XMLOutputStream(out));
        Document received = new Document();
        received.load(new ByteArrayInputStream(out.toByteArray()));
        return received;
    }

    @Test
    public void anExceptionTravelsAsItsClassAndMessage() throws Exception {
        // The message holds <, >, & and quotes, to check that they are escaped and restored.
        Document d = sent(new WebMethodException("java.io.IOException", "disk <full> & \"gone\"").toDocument());
        assertTrue(WMI.isException(d));
        assertFalse(WMI.isResult(d));

        // toException creates an instance of the named class, so IOException comes back.
        Exception e = new WebMethodException(d).toException();
        assertEquals(IOException.class, e.getClass());
        assertEquals("disk <full> & \"gone\"", e.getMessage());

        Document result = new Document();
        // A hand-written minimal document counts as a result and not as an exception.
        result.load(new ByteArrayInputStream("<WMI><RESULT/></WMI>".getBytes()));
        assertTrue(WMI.isResult(result));
        assertFalse(WMI.isException(result));
    }

    @Test
    public void aResultGivesBackAValueOfEachKind() throws Exception {
        Object[][] values = {{String.class, "x <y> & z"}, {int.class, 5}, {Integer.class, 6}, {boolean.class, true},
                             {Boolean.class, false}, {long.class, 7L}, {Long.class, 8L}, {float.class, 1.5f},
                             {Float.class, 2.5f}, {double.class, 3.5}, {Double.class, 4.5}};
        for (int i = 0; i < values.length; i++) {
            Result r = new Result();
            // Each pair is a declared type and a value; boxed equals compares the returned value
            // with the original.
            r.setValue((Class) values[i][0], values[i][1]);
            assertEquals(values[i][1], new Result(sent(r.toDocument())).getValue());
        }
        Object[] arrays = {new String[] {"a", "", "<b>"}, new boolean[] {true}, new Boolean[] {false}, new int[] {1, 2},
                           new Integer[] {3}, new long[] {4}, new Long[] {5L}, new float[] {6}, new Float[] {7f},
                           new double[] {8}, new Double[] {9d, 10d}};
        for (int i = 0; i < arrays.length; i++) {
            Result r = new Result();
            r.setValue(arrays[i].getClass(), arrays[i]);
            Object back = new Result(sent(r.toDocument())).getValue();
            // Arrays have no value equality, so both are wrapped in Object[] and compared by
            // deepToString, which also prints the contents of primitive arrays.
            assertEquals(java.util.Arrays.deepToString(new Object[] {arrays[i]}), java.util.Arrays.deepToString(new Object[] {back}));
        }
        Result r = new Result();
        // A null array declared with its type comes back as null.
        r.setValue(String[].class, null);
        assertNull(new Result(sent(r.toDocument())).getValue());

        Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "");
        r = new Result();
        r.setValue(ResultSet.class, c.createStatement().executeQuery("select 'one', 1"));
        // The connection is closed before the value is read back, so the row must travel inside
        // the document.
        c.close();
        ResultSet w = (ResultSet) new Result(sent(r.toDocument())).getValue();
        assertTrue(w.next());
        assertEquals("one", w.getString(1));
        assertEquals(1, w.getInt(2));
    }

    @Test
    public void aResultSetReadsBackThroughWmiResultSet() throws Exception {
        Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "");
        try {
            // Ordered by n, so the row with the nulls comes second; 10000000000 is outside the int
            // range and is read with getLong.
            ResultSet rs = c.createStatement().executeQuery(
                "select * from (values ('one', 1, 10000000000, timestamp '2001-03-05 14:07:09'),"
                + " (null, 2, 3, null)) as t(name, n, big, ts) order by n");
            ResultSet w = new WmiResultSet(sent(WMI.marshallResultSet(rs)));

            assertTrue(w.next());
            assertEquals("one", w.getString(1));
            assertEquals(1, w.getInt("n"));
            assertEquals(10000000000L, w.getLong(3));
            assertEquals(Timestamp.valueOf("2001-03-05 14:07:09"), w.getTimestamp(4));
            assertTrue(w.next());
            assertEquals("", w.getString(1));      // SQL NULL comes back empty
            assertEquals(2, w.getInt(2));
            assertEquals(3L, w.getLong(3));
            // A NULL timestamp comes back as null, unlike the string column.
            assertNull(w.getTimestamp(4));
            assertFalse(w.next());
        } finally {
            c.close();
        }
    }
}
