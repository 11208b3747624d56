package com.syrerio.xtela.core.framework.event;

import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.objectmodel.common.Event;
import com.syrerio.xtela.core.util.TraceService;

import java.io.IOException;

/**
 * <b>EventLog</b> is the event service of LOG actions: it writes each event
 * it is notified of to the generic event log (Event.logEvent). As the
 * EventAdmin, the target of the EventAdminServlet, it stops and starts that
 * log; the log runs from the start.
 */
public class EventLog implements EventHandler, EventAdmin {

    private static EventLog fgInstance = null;

    /** whether the events are logged */
    private static boolean fgRunning = true;

    private static TraceService fgTraceService =
        EventTraceService.getTraceService("EventLog");

    public static synchronized EventLog instance() {
        if (fgInstance == null) fgInstance = new EventLog();
        return fgInstance;
    }

    public void notify(String eventType, int priority, String endpointID,
                       String eventTime, String annotation)
            throws IOException, WmiException {
        notify(eventType, priority, endpointID, null, eventTime, null, null, annotation);
    }

    public void notify(String eventType, int priority, String endpointID,
                       String eventSource, String eventTime, String recordID,
                       String constraintID, String annotation)
            throws IOException, WmiException {
        fgTraceService.log(6, 1, "EventLog " + (fgRunning ? "logs " : "is stopped, drops ") + eventType);
        if (!fgRunning) return;
        try {
            new Event(eventType).logEvent(priority, endpointID, eventSource, eventTime, recordID, constraintID, annotation);
        } catch (Exception e) {
            throw new WmiException("EventLog: " + e);
        }
    }

    public synchronized void startEventLog() throws IOException, WmiException {
        if (fgRunning) throw new EventAdminException("EventLog was already started");
        fgRunning = true;
    }

    public synchronized void stopEventLog() throws IOException, WmiException {
        if (!fgRunning) throw new EventAdminException("EventLog has not been started");
        fgRunning = false;
    }
}
