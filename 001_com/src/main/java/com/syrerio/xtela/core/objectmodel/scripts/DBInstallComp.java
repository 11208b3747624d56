package com.syrerio.xtela.core.objectmodel.scripts;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.ResourceBundle;

/**
 * <b>DBInstallComp</b> is a component of the database install: a list of
 * SQL statements that DBInstaller runs in the order of the components'
 * priorities.  DBInstallCompGen generates the subclasses from SQL scripts.
 */
public abstract class DBInstallComp {

    /** The name of the component. */
    protected String name;

    /** The priority, 0 to 99: lower levels are installed first. */
    protected int level = 99;

    /** When true the first failing statement stops the install. */
    protected boolean fStopOnErrors = true;

    private boolean fVerbose = false;

    public String name() {
        return name;
    }

    public int priority() {
        return level;
    }

    public void setVerbose(boolean verbose) {
        fVerbose = verbose;
    }

    /**
     * Installs the component on the connection.
     * @param conn the connection, autocommit off; DBInstaller commits
     * @param rb the installer's environment (DBINTERP, DBURL ...)
     * @return the number of statements that failed
     */
    public abstract int install(Connection conn, ResourceBundle rb) throws SQLException;

    /**
     * Runs the statements in order.  A failing statement is rethrown when
     * fStopOnErrors is set; otherwise it is rolled back to a savepoint, so
     * that the transaction goes on, and counted.
     * @return the number of statements that failed
     */
    protected int install(Connection conn, String[] stmts) throws SQLException {
        int failed = 0;
        Statement stmt = conn.createStatement();
        try {
            for (int i = 0; i < stmts.length; i++) {
                if (fVerbose) {
                    System.out.println(name + ": " + stmts[i]);
                }
                Savepoint sp = fStopOnErrors ? null : conn.setSavepoint();
                try {
                    stmt.executeUpdate(stmts[i]);
                }
                catch (SQLException e) {
                    if (fStopOnErrors) {
                        throw e;
                    }
                    conn.rollback(sp);
                    failed++;
                    System.out.println(name + ": " + e.getMessage());
                }
            }
        }
        finally {
            stmt.close();
        }
        return failed;
    }
}
