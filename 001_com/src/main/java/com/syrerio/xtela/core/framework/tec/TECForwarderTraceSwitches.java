package com.syrerio.xtela.core.framework.tec;

/**
 * <b>TECForwarderTraceSwitches</b> is a helper class
 * containing static fields representing the tracing "levels"
 * for the respective methods of the TEC forwarder.
 * <ul>
 * <li><code>TECForwarderTraceSwitches.ENTRYEXIT</code>
 * <li><code>TECForwarderTraceSwitches.STARTUP</code> 
 * <li><code>TECForwarderTraceSwitches.SHUTDOWN</code> 
 * <li><code>TECForwarderTraceSwitches.GETEVENTS</code> 
 * <li><code>TECForwarderTraceSwitches.EVENTSFORWARDED</code> 
 * </ul>
 *
 */
public class TECForwarderTraceSwitches {
	
	private static final int SWITCHBASE = 1;
	
	public static final int LASTSWITCH = SWITCHBASE + 7;	
	public static final int ENTRYEXIT = 	SWITCHBASE;
	public static final int THROWEXIT = 	SWITCHBASE + 1;
	public static final int CTOR	=		SWITCHBASE + 2;
	public static final int STARTUP =		SWITCHBASE + 3;
	public static final int SHUTDOWN =		SWITCHBASE + 4;
	public static final int GETEVENTS =		SWITCHBASE + 5;
	public static final int EVENTSFORWARDED =	SWITCHBASE + 6;

}
