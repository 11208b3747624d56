package com.syrerio.xtela.core.util;

/**
 * <b>TraceService</b> is the interface of the trace sinks.  A trace service
 * holds a level for each numbered switch, set by a switches string such as
 * "1-17.0": switches 1 to 17 at level 0.  Several settings may be given,
 * separated by commas ("1-17.0,5.3"); the later ones win.  Level 0 is
 * silent; a message logged on a switch at a given level is written when
 * the switch's level is at least that level.
 */
public interface TraceService {

    /**
     * Writes the message when the switch's level is at least the given level.
     */
    public void log(int traceSwitch, int level, String message);

    /**
     * @return true when a message on this switch and level would be written
     */
    public boolean checkSwitchLevel(int traceSwitch, int level);

    public void setSwitches(String switches);

    /**
     * Names the class that the messages come from.
     */
    public void setClass(String className);

    /**
     * When true, every message starts with the date and time.
     */
    public void setTimestamp(boolean timestamp);
}
