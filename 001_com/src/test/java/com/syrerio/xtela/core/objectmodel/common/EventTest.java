/*
 * Runs the event object model against a test database installed once for the class. It covers
 * events with one action of each type and their mail addresses, commands and run status, and the
 * refusal of event actions for unknown actions or types. It also covers event log reads, counts
 * and deletes, and event priority lists. Each test stores rows, reads them back through fresh
 * objects and compares pipe-joined field strings built by small helpers. Nothing resets the data
 * between tests, so their count and id assertions depend on the installed rows and on what earlier
 * tests leave.
 */
package com.syrerio.xtela.core.objectmodel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class EventTest {

    @BeforeClass
    public static void database() throws Exception {
        // Runs once per class, not per test, so rows written by one test stay visible to the
        // others.
        TestDatabase.install();
    }

    /**
     * Each status becomes action|instance|time|code|event plus a space; for example, one row gives
     * "105|run|2001-02-03 04:05:06|4|0x7001 " and an empty Vector gives "".
     */
    private static String execStatus(Vector v) {
        String s = "";
        for (Object o : v) {
            ActionExecStatus x = (ActionExecStatus) o;
            s += x.getAction_ID() + "|" + x.getInstance_name() + "|" + x.getStatus_time() + "|" + x.getStatus_code() + "|" + x.getEvent_ID() + " ";
        }
        return s;
    }

    /**
     * Consumes the Enumeration; the trailing space after each event|priority|action entry lets
     * callers match a whole entry such as "0x7001|30|104 ".
     */
    private static String eventActions(Enumeration e) {
        String s = "";
        while (e.hasMoreElements()) {
            EventAction a = (EventAction) e.nextElement();
            s += a.getEvent_ID() + "|" + a.getEvent_priority() + "|" + a.getAction_ID() + " ";
        }
        return s;
    }

    /** an event with an action of each type, their addresses, commands and run status: stored, read back, updated and deleted */
    @Test
    public void eventsActionsAndTheirDataAreStoredReadUpdatedAndDeleted() throws Exception {
        Event e = new Event("0x7001", "om event");
        e.persist();
        e.setEvent_descr("om event, renamed");
        // A second persist after a change must update the stored row, as the fresh read below
        // confirms.
        e.persist();
        Event r = new Event("0x7001");
        r.sync();
        assertEquals("om event, renamed", r.getEvent_descr());
        assertTrue(Collections.list(Event.getAllEvents()).size() > 41);

        String[] types = {Action.LOG, Action.MAIL, Action.TEC, Action.SNMP, Action.EXEC};
        int[] ids = new int[types.length];
        for (int i = 0; i < types.length; i++) {
            Action a = new Action(types[i], "om " + types[i], "");
            a.persist();
            // The id is assigned during persist and read back from the same object.
            ids[i] = a.getAction_ID();
            assertTrue(ids[i] > 103);
            a.setAction_description("does " + types[i]);
            a.persist();
            Action b = new Action(ids[i]);
            b.sync();
            assertEquals(types[i] + "|om " + types[i] + "|does " + types[i], b.getAction_type() + "|" + b.getAction_name() + "|" + b.getAction_description());
            e.addEventAction(ids[i], 30);
            assertTrue(e.isEventActionDefined(ids[i], 30));
            assertTrue(eventActions(Event.getAllEventActionsOfType(types[i])).contains("0x7001|30|" + ids[i] + " "));
            // The action must not show under the next type in the array; for the last one, (4 + 1)
            // % 5 wraps round to LOG.
            assertFalse(eventActions(Event.getAllEventActionsOfType(types[(i + 1) % types.length])).contains("|" + ids[i] + " "));
        }
        // The leading space lets " id " match whole ids only, so an id such as 10 cannot match
        // inside 101.
        String listed = " ";
        for (Object o : Collections.list(Action.getAllActions())) listed += ((Action) o).getAction_ID() + " ";
        // The five new ids must also be listed consecutively and in creation order.
        assertTrue(listed, listed.startsWith(" 101 102 103 ") && listed.contains(" " + ids[0] + " " + ids[1] + " " + ids[2] + " " + ids[3] + " " + ids[4] + " "));

        int mail = ids[1], exec = ids[4];
        e.addActionSMTPAddress(mail, "b@x.local");
        e.addActionSMTPAddress(mail, "a@x.local");
        // b was added before a, yet a is expected first, so this listing is not in insertion
        // order.
        assertEquals("[a@x.local, b@x.local]", Event.getAllActionSMTPAddressesForEvent("0x7001", 30).toString());
        ActionSMTPAddress address = new ActionSMTPAddress(mail, "b@x.local");
        address.sync();
        assertEquals(mail + "|b@x.local", address.getAction_ID() + "|" + address.getEmail_address());
        e.deleteActionSMTPAddress(mail, "b@x.local");
        assertEquals("[a@x.local]", Collections.list(ActionSMTPAddress.getAllEMailAddressesForID(mail)).toString());

        e.addActionExecData(exec, "run", "/bin/true", "/tmp/o", "/tmp/e");
        ActionExecData d = new ActionExecData(exec, "run");
        d.sync();
        d.setCommand_path("/bin/false");
        d.persist();
        // The command path comes from the listed record, showing that the persisted change reached
        // storage; the two log paths come from d.
        assertEquals("/bin/false|/tmp/o|/tmp/e", ((ActionExecData) Event.getAllActionExecDataForEvent("0x7001", 30).elementAt(0)).getCommand_path() + "|" + d.getOutput_log_path() + "|" + d.getError_log_path());
        e.addActionExecStatus(exec, "run", "2001-02-03 04:05:06", 3, 30);
        ActionExecStatus s = new ActionExecStatus(exec, "run", "2001-02-03 04:05:06");
        s.sync();
        s.setStatus_code(4);
        s.persist();
        assertEquals(exec + "|run|2001-02-03 04:05:06|4|0x7001 ", execStatus(Event.getAllActionExecStatusForEvent("0x7001", 30)));
        s.delete();
        assertEquals("", execStatus(Event.getAllActionExecStatusForEvent("0x7001", 30)));

        EventAction ea = new EventAction("0x7001", 30, ids[0]);
        ea.sync();
        // Changing the priority and persisting moves the event action from priority 30 to 31.
        ea.setEvent_priority(31);
        ea.persist();
        assertTrue(e.isEventActionDefined(ids[0], 31));
        e.deleteEventAction(ids[0], 31);
        assertFalse(e.isEventActionDefined(ids[0], 31));

        // deleting the action takes its addresses, commands and event actions; deleting the event, its event actions
        new Action(mail).delete();
        assertEquals(0, Event.getAllActionSMTPAddressesForEvent("0x7001", 30).size());
        new Action(exec).delete();
        assertEquals(0, Event.getAllActionExecDataForEvent("0x7001", 30).size());
        assertFalse(e.isEventActionDefined(exec, 30));
        e.delete();
        assertFalse(e.isEventActionDefined(ids[2], 30));
        try {
            // Once the event is deleted, a fresh sync must fail with DBNoSuchElementException.
            new Event("0x7001").sync();
            fail();
        } catch (DBNoSuchElementException x) {
        }
    }

    /** an event action needs a stored action of a type an event service handles */
    @Test
    public void anEventActionOfAnUnknownActionOrTypeIsRefused() throws Exception {
        Action fax = new Action("FAX", "om fax", "");
        fax.persist();
        // One id with no stored action, and one stored action whose type, FAX, is not among the
        // five used above.
        int[] refused = {99999, fax.getAction_ID()};
        for (int i = 0; i < refused.length; i++) {
            try {
                new Event("0x7002").addEventAction(refused[i], 30);
                fail();
            } catch (DBPersistException x) {
            }
        }
    }

    private static String logs(Vector v) {
        String s = "";
        for (Object o : v) s += ((GenericEventlog) o).getRecordID() + " ";
        return s;
    }

    /** the event log read by id, latest first, per facility, between dates, from a log id; counted and deleted before a date by event type */
    @Test
    public void theEventLogIsReadCountedAndDeletedByDateAndEventType() throws Exception {
        // Three entries one day apart with facilities 4, 8 and 18, so each date range and facility
        // filter picks a known subset.
        GenericEventlog[] g = {
            new GenericEventlog("r1", "0x40001", 4, 40, "1990-01-01 00:00:01", "ep1", "sti", "src", "c1"),
            new GenericEventlog("r2", "0x80001", 8, 40, "1990-01-02 00:00:01", "ep2", "qos", "src", "c2"),
            new GenericEventlog("r3", "0x120000", 18, 20, "1990-01-03 00:00:01", "ep3", "wa", "src", "c3")};
        for (int i = 0; i < g.length; i++) g[i].persist();
        GenericEventlog r = new GenericEventlog(g[1].getLogID());
        r.sync();
        r.setAnnotation("qos, annotated");
        r.persist();
        r = new GenericEventlog(g[1].getLogID());
        r.sync();
        assertEquals("r2|0x80001|8|40|1990-01-02 00:00:01|ep2|qos, annotated|src|c2", r.getRecordID() + "|" + r.getEvent_ID() + "|" + r.getFacilityID() + "|"
                     + r.getPriority() + "|" + r.getEvent_time_stamp() + "|" + r.getEndpointID() + "|" + r.getAnnotation() + "|" + r.getEventsource() + "|" + r.getConstaintID());

        // r3 is the most recently persisted entry.
        assertEquals(g[2].getLogID(), GenericEventlog.getLatestEntry().getLogID());
        assertEquals("r3 ", logs(GenericEventlog.getAllLatestGenericEventlogs(1)));
        assertEquals("r3 ", logs(GenericEventlog.getAllLatestGenericEventlogs(1, "18")));
        assertEquals("", logs(GenericEventlog.getAllLatestGenericEventlogs(1, "1")));
        // The end bound 1990-01-02 12:00:00 includes r2 at 00:00:01 that day and excludes r3,
        // dated the next day.
        assertEquals("r1 r2 ", logs(GenericEventlog.getAllGenericEventlogs(null, null, "1990-01-01 00:00:00", "1990-01-02 12:00:00")));
        assertEquals("r2 ", logs(GenericEventlog.getAllGenericEventlogs("0x80001", null, "1990-01-01 00:00:00", "1990-12-31 00:00:00")));
        // A null end date leaves the range open, so r3 is found by its facility alone.
        assertEquals("r3 ", logs(GenericEventlog.getAllGenericEventlogs(null, Integer.valueOf(18), "1990-01-01 00:00:00", null)));
        assertEquals("r2 r3 ", logs(GenericEventlog.getAllGenericEventlogs(null, null, g[1].getLogID(), 2)));
        // A limit of 0 still returns r1, so 0 here does not mean an empty result.
        assertEquals("r1 ", logs(GenericEventlog.getAllGenericEventlogs(null, Integer.valueOf(4), g[0].getLogID(), 0)));
        assertTrue(GenericEventlog.countEntries() >= 3);

        // Counting with 8 before 1991 finds only r2, whose facility is 8; deleting with the same
        // arguments then removes exactly that row.
        assertEquals(1, GenericEventlog.countEventidByDate(8, "1991-01-01 00:00:00"));
        assertEquals(1, GenericEventlog.deleteEventidByDate(8, "1991-01-01 00:00:00"));
        assertEquals(0, GenericEventlog.countEventidByDate(8, "1991-01-01 00:00:00"));
        g[2].delete();
        // With r2 and r3 gone, deleting everything before 1991 must remove only r1, so no other
        // entries dated before then may exist.
        assertEquals(1, GenericEventlog.deleteByDate("1991-01-01 00:00:00"));
        assertEquals(0, GenericEventlog.countEventidByDate(4, "1991-01-01 00:00:00") + GenericEventlog.countEventidByDate(18, "1991-01-01 00:00:00"));
    }

    /** a new priority list copies list 0; it is stored, read back, updated and deleted; one made for an id with no row is stored */
    @Test
    public void priorityListsCopyListZeroAndAreStoredReadUpdatedAndDeleted() throws Exception {
        EventPriorityList l = new EventPriorityList();
        // A fresh list starts from the values of list 0, here 50 and 40.
        assertEquals(50, l.getMAILSERVICEFAILED());
        assertEquals(40, l.getTPMRTTVIOLATION());
        l.setMAILSERVICEFAILED(60);
        l.persist();
        int id = l.getEpl_ID();
        assertTrue(id > 0);
        EventPriorityListFactory.removeReference(l);
        EventPriorityList r = new EventPriorityList(id);
        assertEquals(60, r.getMAILSERVICEFAILED());
        r.setTPMRTTVIOLATION(10);
        r.persist();
        EventPriorityListFactory.removeReference(r);
        assertEquals(10, new EventPriorityList(id).getTPMRTTVIOLATION());
        r.delete();
        try {
            new EventPriorityList(id).sync();
            fail();
        } catch (DBNoSuchElementException x) {
        }
        // Constructing for the deleted id and persisting stores a new row under that id, which the
        // read below finds.
        EventPriorityList none = new EventPriorityList(id);
        none.setEXECFAILED(70);
        none.persist();
        EventPriorityListFactory.removeReference(none);
        assertEquals(70, new EventPriorityList(id).getEXECFAILED());
    }
}
