package com.syrerio.xtela.core.framework.tec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Runs two TECForwardServiceThreadTest runnables against one TECForwardService queue. The one
 * built with only a delay empties the queue. The one built with event fields queues a formatted
 * line, which the test reads back through getEvents.
 */
public class TECForwardServiceThreadTestTest {

    private static void start(Runnable r) {
        Thread t = new Thread(r);
        // Daemon threads, so their hour-long waits do not keep the JVM running.
        t.setDaemon(true);
        t.start();
    }

    /** the test's threads, each once (they wait an hour before the next round): one takes the events out, one queues its event */
    @Test
    public void itsThreadsTakeTheEventsOutAndQueueTheirs() throws Exception {
        TECForwardService tfs = new TECForwardService();
        // Drains anything already queued.
        tfs.getEvents();
        tfs.formatAndQueueEvents("0x40001", 40, "ep1", "sti", "2001-02-03 04:05:06", "r1", "c1", "to take out", 4);
        start(new TECForwardServiceThreadTest(3600000));
        Thread.sleep(1000);
        assertEquals("", tfs.getEvents());

        start(new TECForwardServiceThreadTest("0x80001", 60, "ep2", "qos", "2001-02-03 04:05:07", "r2", "c2", "queued", 8, 3600000));
        String events = "";
        // Polls up to 50 times at 100 ms, about 5 s, until the line is queued.
        for (int i = 0; i < 50 && events.length() == 0; i++) {
            Thread.sleep(100);
            events = tfs.getEvents();
        }
        assertEquals("Xtela_Event;event_id=0x80001;severity=FATAL;priority=60;category=8;endpoint='ep2';source='qos';"
                     + "date='2001-02-03 04:05:07';record='r2';constraint='c2';msg='queued';END\n", events);
    }
}
