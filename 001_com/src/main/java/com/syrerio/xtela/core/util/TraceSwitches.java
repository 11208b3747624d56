package com.syrerio.xtela.core.util;

/**
 * <b>TraceSwitches</b> is the base of the classes that name the trace
 * switches of a component.
 */
public class TraceSwitches {

    public TraceSwitches() {
    }
}
