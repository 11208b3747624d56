package com.syrerio.xtela.core.framework.event;

import com.syrerio.xtela.core.framework.tec.TECForwardService;
import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.mc.EventMessageResource;
import com.syrerio.xtela.core.objectmodel.common.EventPriorityList;

import java.io.IOException;

/**
 * <b>EventTec</b> is the event service of TEC actions: it hands each event
 * to the TECForwardService, whose queue the TEC forwarder empties. An event
 * without endpoint, time or annotation is forwarded all the same, and raises
 * TECEVENTLOSTDATA; a failing service raises TECSERVICEFAILED.
 */
public class EventTec implements EventHandler {

    private static EventTec fgInstance = null;

    public static synchronized EventTec instance() {
        if (fgInstance == null) fgInstance = new EventTec();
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
        try {
            // the category is the event id less its last four digits: 2, 4, 8, 16 or 18 (EventMessageResource.CROSS_SITE_*)
            int category = Integer.parseInt(eventType.substring(2, eventType.length() - 4), 16);
            new TECForwardService().formatAndQueueEvents(eventType, priority, endpointID, eventSource,
                                                         eventTime, recordID, constraintID, annotation, category);
        } catch (RuntimeException e) {
            EventDispatcherService.raise(EventMessageResource.TECSERVICEFAILED, new EventPriorityList().getTECSERVICEFAILED(),
                                         eventType, endpointID, e.toString());
            return;
        }
        if (endpointID == null || eventTime == null || annotation == null)
            EventDispatcherService.raise(EventMessageResource.TECEVENTLOSTDATA, new EventPriorityList().getTECEVENTLOSTDATA(),
                                         eventType, endpointID, eventType + " " + endpointID + " " + eventTime + " " + annotation);
    }
}
