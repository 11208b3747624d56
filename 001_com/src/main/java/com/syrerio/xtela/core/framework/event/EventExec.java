package com.syrerio.xtela.core.framework.event;

import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.mc.EventMessageResource;
import com.syrerio.xtela.core.objectmodel.common.ActionExecData;
import com.syrerio.xtela.core.objectmodel.common.Event;
import com.syrerio.xtela.core.objectmodel.common.EventPriorityList;
import com.syrerio.xtela.core.util.DateUtility;

import java.io.File;
import java.io.IOException;
import java.lang.ProcessBuilder.Redirect;
import java.util.Vector;

/**
 * <b>EventExec</b> is the event service of EXEC actions: for each event it
 * runs the commands of the EXEC actions on its event and priority, one after
 * the other, each with its standard output and error appended to its output
 * and error logs (none where a log path is empty), and records each run's
 * exit code, or -1 for a command that could not be started, in an
 * ActionExecStatus row. A command that can't be started raises EXECFAILED,
 * a non-zero exit code EXECSTATUSFAILED, and a failure to read the commands
 * or to record a run EXECSERVICEFAILED.
 */
public class EventExec implements EventHandler {

    private static EventExec fgInstance = null;

    public static synchronized EventExec instance() {
        if (fgInstance == null) fgInstance = new EventExec();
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
        EventPriorityList epl = new EventPriorityList();
        Vector commands;
        try {
            commands = Event.getAllActionExecDataForEvent(eventType, priority);
        } catch (Exception e) {
            EventDispatcherService.raise(EventMessageResource.EXECSERVICEFAILED, epl.getEXECSERVICEFAILED(), eventType, endpointID, e.toString());
            return;
        }
        for (int i = 0; i < commands.size(); i++) {
            ActionExecData d = (ActionExecData) commands.elementAt(i);
            int code;
            try {
                ProcessBuilder pb = new ProcessBuilder(d.getCommand_path().trim().split("\\s+"));
                pb.redirectOutput(log(d.getOutput_log_path()));
                pb.redirectError(log(d.getError_log_path()));
                code = pb.start().waitFor();
                if (code != 0)
                    EventDispatcherService.raise(EventMessageResource.EXECSTATUSFAILED, epl.getEXECSTATUSFAILED(), eventType, endpointID,
                                                 d.getCommand_path() + ": " + code);
            } catch (Exception e) {
                code = -1;
                EventDispatcherService.raise(EventMessageResource.EXECFAILED, epl.getEXECFAILED(), eventType, endpointID, e.toString());
            }
            try {
                new Event(eventType).addActionExecStatus(d.getAction_ID(), d.getInstance_name(),
                                                         DateUtility.timestampToString(System.currentTimeMillis()), code, priority);
            } catch (Exception e) {
                EventDispatcherService.raise(EventMessageResource.EXECSERVICEFAILED, epl.getEXECSERVICEFAILED(), eventType, endpointID, e.toString());
            }
        }
    }

    private static Redirect log(String path) {
        return path == null || path.length() == 0 ? Redirect.DISCARD : Redirect.appendTo(new File(path));
    }
}
