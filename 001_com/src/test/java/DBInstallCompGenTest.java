/*
 * Generates a DBInstallComp subclass from a SQL script in a child JVM and checks the Java source
 * written next to the script. The script mixes a comment, a semicolon inside quotes, double quotes
 * and arithmetic operators, so the checks show how statements are split, spaced and escaped.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrerio.xtela.core.util.MainRun;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DBInstallCompGenTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void writesOneStringPerStatement() throws Exception {
        FileWriter w = new FileWriter(new File(dir.getRoot(), "FOO.sql"));
        w.write("/* two tables */\n"
              + "CREATE TABLE FOO (ID INTEGER NOT NULL, NAME VARCHAR(32));\n"
              + "INSERT INTO FOO VALUES (1, 'a; b');\n"
              + "INSERT INTO FOO VALUES (2, 'say \"hi\"');\n"
              + "SELECT * FROM FOO WHERE ID >= 1 AND ID/2 < 4 + 1;\n");
        w.close();

        // The -pass value becomes the level field, and the class is named after the script's base
        // name with DBIC added, so FOO.sql gives FOODBIC.
        MainRun r = MainRun.run(dir.getRoot(), "DBInstallCompGen", new String[] {"-pass", "10", "FOO.sql"});
        assertEquals(r.err, 0, r.exit);

        String java = new String(Files.readAllBytes(new File(dir.getRoot(), "FOODBIC.java").toPath()));
        assertTrue(java, java.contains("public class FOODBIC extends com.syrerio.xtela.core.objectmodel.scripts.DBInstallComp"));
        // Each statement becomes one string with a leading space and a trailing comma, the last
        // one without a comma. Tokens are spaced out, as in "'a; b' )" and "ID / 2", and double
        // quotes are escaped.
        assertTrue(java, java.contains("\" CREATE TABLE FOO (ID INTEGER NOT NULL, NAME VARCHAR(32))\",\n"));
        assertTrue(java, java.contains("\" INSERT INTO FOO VALUES (1, 'a; b' )\",\n"));
        assertTrue(java, java.contains("\" INSERT INTO FOO VALUES (2, 'say \\\"hi\\\"' )\",\n"));
        assertTrue(java, java.contains("\" SELECT * FROM FOO WHERE ID >= 1 AND ID / 2 < 4 + 1\"\n"));
        assertTrue(java, java.contains("level = 10;"));
    }
}
