/*
 * Checks trace services: one built from a component's properties bundle, the silent defaults, the
 * parsing of switch strings, and the fallback when a service class can't be loaded.
 */
package com.syrerio.xtela.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrerio.xtela.core.objectmodel.kernel.DBManagerTraceService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TraceTest {

    /**
     * Captures what one log call writes to System.err; the finally restores the old stream even if
     * log throws, so later output doesn't land in the buffer.
     */
    private static String logged(TraceService ts, int sw, int level) {
        PrintStream saved = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buf, true));
        try {
            ts.log(sw, level, "message");
        } finally {
            System.setErr(saved);
        }
        return buf.toString();
    }

    @Test
    public void aComponentsBundleSwitchesItsLinesOn() {
        // tracetest.properties: trace.switches=1-17.0,2.3 and timestamps
        TraceService ts = Trace.getTraceService("tracetest", "Queries", "PDQuery");
        // Switch 2 is at level 3, so a line is written with its timestamp, the component name and
        // the message.
        String line = logged(ts, 2, 3);
        assertTrue(line, line.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d PDQuery .*message\\s*"));
        // The bundle's later entries leave switch 1 at level 0, so even level 1 writes nothing.
        assertEquals("", logged(ts, 1, 1));

        // the defaults, with no bundle, are silent
        assertEquals("", logged(DBManagerTraceService.getTraceService("DBManager"), 1, 1));
        assertEquals("", logged(Trace.getTraceService("nosuchbundle", "cleanutil"), 1, 1));
    }

    @Test
    public void switchesStringSetsLevelsPerSwitch() {
        // 1-4.2,3.0,6.10 sets switches 1 to 4 at level 2, then switch 3 back to 0, and switch 6 at
        // 10; a check passes when its level is from 1 up to the switch's level.
        TraceService ts = new DefaultTraceService();
        ts.setSwitches("1-4.2,3.0,6.10");
        assertTrue(ts.checkSwitchLevel(1, 2));
        assertTrue(ts.checkSwitchLevel(4, 1));
        assertFalse(ts.checkSwitchLevel(4, 3));   // above the switch's level
        assertFalse(ts.checkSwitchLevel(3, 1));   // a later setting wins: level 0 is silent
        assertFalse(ts.checkSwitchLevel(5, 1));   // not set
        assertTrue(ts.checkSwitchLevel(6, 10));
        assertFalse(ts.checkSwitchLevel(6, 0));

        // Entries that don't parse are skipped, and the new string replaces the old settings,
        // since switch 1 is off afterwards.
        ts.setSwitches("garbage,2-x.3");
        assertFalse(ts.checkSwitchLevel(1, 1));
        assertFalse(ts.checkSwitchLevel(2, 1));
    }

    @Test
    public void anUnknownServiceClassFallsBackToTheDefault() {
        // A class name that can't be loaded gives a DefaultTraceService, not an exception.
        assertTrue(Trace.loadService("no.such.TraceService") instanceof DefaultTraceService);
    }
}
