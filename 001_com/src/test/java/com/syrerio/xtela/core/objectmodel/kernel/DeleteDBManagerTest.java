/*
 * Inserts two constraint rows and three dependent rows by plain SQL. It then deletes one
 * constraint through DeleteDBManager with a string key. Afterwards only the other constraint and
 * its own dependent may remain.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class DeleteDBManagerTest {

    /**
     * Lists the UUIDs starting with "del" in UUID order, joined by single spaces, so each
     * assertion compares one string.
     */
    private static String uuids(Statement s, String table) throws Exception {
        ResultSet rs = s.executeQuery("select UUID from " + table + " where UUID like 'del%' order by UUID");
        StringBuffer buf = new StringBuffer();
        while (rs.next()) buf.append(rs.getString(1)).append(' ');
        return buf.toString().trim();
    }

    @Test
    public void deleteRemovesTheRowAndTheDependentsItsRulesName() throws Exception {
        // connect() installs the schema first if no earlier test has done so.
        Connection c = TestDatabase.connect();
        Statement s = c.createStatement();
        s.executeUpdate("insert into STMTASKCONSTRAINTS (UUID) values ('del1'), ('del2')");
        // del1a and del1b point at del1 through STMTASKCONSTRID, and del2a points at del2.
        s.executeUpdate("insert into STMTRANSCONSTRAINTS (UUID, STMTASKCONSTRID) values ('del1a', 'del1'), ('del1b', 'del1'), ('del2a', 'del2')");

        DBDeleteKey key = new DBDeleteKey();
        key.addElement("uuid", "del1", DBDeleteKey.STRING);
        // The table is named in mixed case here while the SQL uses upper case. The key holds a
        // single string column.
        DeleteDBManager.instance().delete("StmTaskConstraints", key);

        assertEquals("del2", uuids(s, "STMTASKCONSTRAINTS"));
        // Both dependents of del1 are gone and del2a is untouched, so the delete reaches only rows
        // tied to the deleted key.
        assertEquals("del2a", uuids(s, "STMTRANSCONSTRAINTS"));
        c.close();
    }
}
