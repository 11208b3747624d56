package com.syrerio.xtela.core.mc;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Captures what EventIdToName.main prints by swapping System.out, restoring it in finally even if
 * main throws. It then looks for two name and id lines, including their exact tab spacing.
 */
public class EventIdToNameTest {

    @Test
    public void mainPrintsEventNamesWithTheirIds() throws Exception {
        PrintStream saved = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            EventIdToName.main(new String[0]);
        } finally {
            System.setOut(saved);
        }
        String out = buf.toString();
        assertTrue(out, out.contains("Name:  TECSERVICEFAILED,\tID:  0x20011"));
        assertTrue(out, out.contains("Name:  SITASKEVENT,\t\tID:  0x100000"));
    }
}
