package com.syrerio.xtela.core.objectmodel.kernel;

import static org.junit.Assert.assertEquals;

import com.syrerio.xtela.core.util.MainRun;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Test helper: the tests' own database, xtela_test on 127.0.0.1 (named by the
 * test bundle dbconfig.properties), made anew once per test run and installed
 * by DBInstaller as a user runs it.
 */
public class TestDatabase {

    public static final String URL = "jdbc:postgresql://127.0.0.1:5432/";

    /**
     * This is null until the first install, after which every call returns the same run.
     */
    private static MainRun fgInstall = null;

    /** @return the run of DBInstaller that installed the schema */
    public static synchronized MainRun install() throws Exception {
        // The check runs under the class lock, so the database is dropped and installed only once,
        // even when threads call at the same time.
        if (fgInstall == null) {
            recreate("xtela_test");
            fgInstall = MainRun.run(new File("."), "DBInstaller", new String[] {"-v", props("xtela_test").getPath()});
            // A nonzero exit fails, with the installer's output and error text as the message.
            assertEquals(fgInstall.out + fgInstall.err, 0, fgInstall.exit);
        }
        return fgInstall;
    }

    public static void recreate(String db) throws Exception {
        // This connects to the postgres database because PostgreSQL cannot drop the database a
        // session is connected to.
        Connection c = DriverManager.getConnection(URL + "postgres", "postgres", "");
        Statement s = c.createStatement();
        // db goes into the SQL unquoted, so it must be a plain identifier.
        s.executeUpdate("drop database if exists " + db);
        s.executeUpdate("create database " + db);
        c.close();
    }

    /** DBInstaller's properties file for the database */
    public static File props(String db) throws Exception {
        // The file is removed when the JVM exits.
        File f = File.createTempFile("dbinstaller", ".properties");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write("DBINTERP=DB2\nDBDRIVER=org.postgresql.Driver\nDBUSER=postgres\nDBPASSWD=postgres\nDBURL=" + URL + db + "\n");
        w.close();
        return f;
    }

    /** @return the first column of the query's rows, separated by spaces */
    public static String query(String sql) throws Exception {
        Connection c = connect();
        ResultSet rs = c.createStatement().executeQuery(sql);
        String s = "";
        while (rs.next()) s += (s.length() > 0 ? " " : "") + rs.getString(1);
        c.close();
        return s;
    }

    public static void update(String sql) throws Exception {
        Connection c = connect();
        c.createStatement().executeUpdate(sql);
        c.close();
    }

    public static Connection connect() throws Exception {
        // Installing first means every caller gets a database with the schema in place.
        install();
        return DriverManager.getConnection(URL + "xtela_test", "postgres", "");
    }
}
