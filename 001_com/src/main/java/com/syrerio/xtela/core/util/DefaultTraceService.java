package com.syrerio.xtela.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * <b>DefaultTraceService</b> writes the trace messages that its switches
 * let through to the standard error stream, one line a message:
 * the time (when asked for), the class, the switch and level, the message.
 */
public class DefaultTraceService implements TraceService {

    private Hashtable m_levels = new Hashtable();
    private String m_className = "";
    private boolean m_timestamp = false;

    public DefaultTraceService() {
    }

    public void log(int traceSwitch, int level, String message) {
        if (!checkSwitchLevel(traceSwitch, level)) {
            return;
        }
        StringBuffer buf = new StringBuffer();
        if (m_timestamp) {
            buf.append(new SimpleDateFormat(DateUtility.getUniversalDateTimeFormat()).format(new Date())).append(" ");
        }
        buf.append(m_className).append(" [").append(traceSwitch).append(".").append(level).append("] ").append(message);
        System.err.println(buf.toString());
    }

    public boolean checkSwitchLevel(int traceSwitch, int level) {
        Integer setting = (Integer)m_levels.get(new Integer(traceSwitch));
        return level > 0 && setting != null && setting.intValue() >= level;
    }

    /**
     * Reads settings "first-last.level" or "switch.level", separated by
     * commas; a setting that can't be read is passed over.
     */
    public synchronized void setSwitches(String switches) {
        Hashtable levels = new Hashtable();
        StringTokenizer st = new StringTokenizer(switches == null ? "" : switches, ", ");
        while (st.hasMoreTokens()) {
            String setting = st.nextToken();
            int dot = setting.lastIndexOf('.');
            int dash = setting.indexOf('-');
            try {
                int level = Integer.parseInt(setting.substring(dot + 1));
                int first = Integer.parseInt(setting.substring(0, dash > 0 ? dash : dot));
                int last = dash > 0 ? Integer.parseInt(setting.substring(dash + 1, dot)) : first;
                for (int i = first; i <= last; i++) {
                    levels.put(new Integer(i), new Integer(level));
                }
            }
            catch (RuntimeException e) {
                // not a setting: pass it over
            }
        }
        m_levels = levels;
    }

    public void setClass(String className) {
        m_className = className;
    }

    public void setTimestamp(boolean timestamp) {
        m_timestamp = timestamp;
    }
}
