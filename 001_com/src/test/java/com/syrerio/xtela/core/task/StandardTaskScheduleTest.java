/*
 * Tests how StandardTaskSchedule.getNextTime picks the next run for weekly, continuous, monthly
 * and run-once repeat types. Most specs are first stored as a TaskSchedule row and read back, so
 * the assertions also check what survives storage. The helpers at and next parse and format
 * through one static formatter. The test database is installed once before any test runs.
 */
package com.syrerio.xtela.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.syrerio.xtela.core.objectmodel.common.TaskSchedule;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

public class StandardTaskScheduleTest {

    /**
     * One formatter serves both parsing the "now" strings and formatting results, so every
     * expected string uses the same pattern and zone as the value it is compared with.
     */
    private static SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @BeforeClass
    public static void database() throws Exception {
        TestDatabase.install();
        // Sets the zone to the JVM default once at setup, so parsed inputs and formatted results
        // are read in the same local calendar.
        fmt.setTimeZone(TimeZone.getDefault());
    }

    private static Date at(String s) throws Exception {
        return fmt.parse(s);
    }

    /**
     * Passes null as the second argument of getNextTime, which the run-once test shows is a
     * previous run time; a null next time becomes a null string so assertNull can check it.
     */
    private static String next(ISchedSpec s, String now) throws Exception {
        Date d = s.getNextTime(at(now), null);
        return d == null ? null : fmt.format(d);
    }

    /** saved through TaskSchedule.persist and read back with sync */
    private static StandardTaskSchedule roundTrip(StandardTaskSchedule s) throws Exception {
        TaskSchedule dm = new TaskSchedule();
        s.saveContent(dm);
        dm.setName("test schedule");
        dm.persist();
        // Reads a new TaskSchedule by the ID that persist assigned and calls sync, so the returned
        // spec is built only from stored values and not from the object that was saved.
        TaskSchedule read = new TaskSchedule(dm.getScheduleID());
        read.sync();
        assertEquals("test schedule", read.getName());
        return new StandardTaskSchedule(read);
    }

    @Test
    public void aWeeklyScheduleRepeatsOnItsDaysBetweenItsTimes() throws Exception {
        StandardTaskSchedule s = new StandardTaskSchedule();
        s.setRepeatType(StandardTaskSchedule.REPEATING_DAYSOFWEEK);
        s.setStartCS(new CalendarSpot("2026-01-01 00:00:00"));
        s.setEndCS(new CalendarSpot("2026-12-31 23:59:59"));
        s.setRunDayStartTime(new TimeSpot("09:00:00"));
        s.setRunDayEndTime(new TimeSpot("17:00:00"));
        s.setInnerUnit(StandardTaskSchedule.MINUTES);
        // With runs from 09:00 every 30 minutes, the run times on a run day are 09:00, 09:30,
        // 10:00 and so on up to the 17:00 end.
        s.setInnerNumUnits(30);
        s.setRunOnThisDay(StandardTaskSchedule.MON, true);
        s.setRunOnThisDay(StandardTaskSchedule.WED, true);
        s = roundTrip(s);

        assertEquals("2026-12-09 09:00:00", next(s, "2026-12-08 12:00:00"));   // Tuesday: Wednesday's start
        // Traced from the slots: 10:00 is before now (10:10), so the next slot is 10:30.
        assertEquals("2026-12-09 10:30:00", next(s, "2026-12-09 10:10:00"));   // Wednesday: the next half hour
        // 18:00 is past the 17:00 end; Thursday to Sunday are not run days, so the next run is the
        // following Monday at its 09:00 start.
        assertEquals("2026-12-14 09:00:00", next(s, "2026-12-09 18:00:00"));   // after hours: Monday's start
        assertNull(next(s, "2027-01-05 12:00:00"));                            // past the end
    }

    @Test
    public void aContinuousScheduleStartedInThePastRunsAtItsNextInterval() throws Exception {
        StandardTaskSchedule s = new StandardTaskSchedule();
        s.setRepeatType(StandardTaskSchedule.REPEATING_CONTINUOUS);
        s.setStartCS(new CalendarSpot("2026-01-01 00:00:00"));
        s.setEndCS(new CalendarSpot("2026-12-31 23:59:59"));
        s.setInnerUnit(StandardTaskSchedule.MINUTES);
        s.setInnerNumUnits(30);
        // Intervals count from the start at midnight, so 30-minute steps fall on :00 and :30; from
        // 10:10 the next step is 10:30.
        assertEquals("2026-12-09 10:30:00", next(roundTrip(s), "2026-12-09 10:10:00"));
    }

    /** a run day that has passed this month falls on the same day next month, or on its last day when shorter */
    @Test
    public void aMonthlyRunDayPastThisMonthFallsInNextMonth() throws Exception {
        StandardTaskSchedule s = new StandardTaskSchedule();
        // This spec is not round-tripped, so the result comes from the in-memory setters alone.
        s.setRunOnce(false);
        s.setRepeatType(StandardTaskSchedule.REPEATING_DAYSOFMONTH);
        s.setStartCS(new CalendarSpot("2026-01-01 00:00:00"));
        s.setEndCS(new CalendarSpot("2027-12-31 23:59:59"));
        s.setRunDayStartTime(new TimeSpot("09:00:00"));
        s.setRunDayEndTime(new TimeSpot("17:00:00"));
        s.setRunOnThisDay(30, true);
        // From 31 January 2027 the 30th has passed; February 2027 has 28 days, so the run falls on
        // the 28th at the 09:00 day start.
        assertEquals("2027-02-28 09:00:00", next(s, "2027-01-31 12:00:00"));
    }

    @Test
    public void aRunOnceScheduleRunsAtItsStartAndIsUpdatedAndDeleted() throws Exception {
        StandardTaskSchedule s = new StandardTaskSchedule();
        s.setRunOnce(true);
        s.setStartCS(new CalendarSpot("2026-12-20 08:00:00"));
        // Start and end are the same instant, so the schedule covers only that moment.
        s.setEndCS(new CalendarSpot("2026-12-20 08:00:00"));
        s = roundTrip(s);
        assertEquals("2026-12-20 08:00:00", next(s, "2026-12-10 12:00:00"));
        assertEquals("2026-12-21 00:00:00", next(s, "2026-12-21 00:00:00"));   // late: now
        // Given a previous run at the start time, a run-once schedule has no next time, even
        // though the late case above with no previous run returned now.
        assertNull(s.getNextTime(at("2026-12-21 00:00:00"), at("2026-12-20 08:00:00")));

        TaskSchedule dm = new TaskSchedule();
        s.saveContent(dm);
        // The second persist on the same object must update the stored row: the row read back by
        // that ID shows the changed description.
        dm.persist();
        dm.setDescr("changed");
        dm.persist();
        TaskSchedule read = new TaskSchedule(dm.getScheduleID());
        read.sync();
        assertEquals("changed", read.getDescr());

        // After delete, a sync on the old ID must throw DBNoSuchElementException; fail() runs only
        // if the row is still found.
        read.delete();
        try {
            new TaskSchedule(dm.getScheduleID()).sync();
            fail();
        } catch (DBNoSuchElementException e) {
        }
    }
}
