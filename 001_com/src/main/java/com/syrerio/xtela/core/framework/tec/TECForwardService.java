package com.syrerio.xtela.core.framework.tec;

import com.syrerio.xtela.core.framework.event.EventTraceService;
import com.syrerio.xtela.core.util.TraceService;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <b>TECForwardService</b> keeps the events for the TEC forwarder: each is
 * queued as a TEC event, "Xtela_Event;attribute=value;...;END", and
 * getEvents hands out and empties the queue. The queue belongs to the class.
 */
public class TECForwardService implements TECForward {

    /** the TEC severities of the event priorities 10, 20, ... 60 (EventMessageResource) */
    private static final String[] SEVERITIES = {"UNKNOWN", "HARMLESS", "WARNING", "MINOR", "CRITICAL", "FATAL"};

    private static Vector fgQueue = new Vector();

    private static TraceService fgTraceService =
        EventTraceService.getTraceService("TECForwardService");

    public TECForwardService() {
    }

    /**
     * Queues the event as a line of a TEC event; a missing value is empty.
     */
    public void formatAndQueueEvents(String eventType, int priority, String endpointID, String eventSource,
                                     String eventTime, String recordID, String constraintID,
                                     String annotation, int category) {
        int s = priority / 10 - 1;
        StringBuffer b = new StringBuffer("Xtela_Event;event_id=").append(eventType)
            .append(";severity=").append(s >= 0 && s < SEVERITIES.length ? SEVERITIES[s] : SEVERITIES[0])
            .append(";priority=").append(priority).append(";category=").append(category);
        String[] names = {"endpoint", "source", "date", "record", "constraint", "msg"};
        String[] values = {endpointID, eventSource, eventTime, recordID, constraintID, annotation};
        for (int i = 0; i < names.length; i++)
            b.append(';').append(names[i]).append("='").append(values[i] == null ? "" : values[i].replace("'", "''")).append('\'');
        b.append(";END\n");
        fgTraceService.log(TECForwardTraceSwitches.FORMAT, 1, b.toString());
        fgQueue.addElement(b.toString());
    }

    /**
     * @return the events queued since the last call, one a line
     */
    public String getEvents() {
        StringBuffer b = new StringBuffer();
        synchronized (fgQueue) {
            for (Enumeration e = fgQueue.elements(); e.hasMoreElements(); ) b.append(e.nextElement());
            fgQueue.removeAllElements();
        }
        return b.toString();
    }
}
