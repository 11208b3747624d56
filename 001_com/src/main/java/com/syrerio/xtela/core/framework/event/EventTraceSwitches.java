package com.syrerio.xtela.core.framework.event;

/**
 * <b>EventTraceSwitches</b> is a helper class for the Event Service classes. It is 
 * an enumeration of constants used as trace switch values.
 *
 */


public class EventTraceSwitches {
	
	/**
	 * SWITCHBASE is the base value of the tracing switches used by
	 * the Event classes.
	 */
	private static final int SWITCHBASE = 1;
	
	/**
	 * LASTSWITCH denotes the last tracing switch used by the Event
	 * classes.
	 */
	public static final int LASTSWITCH = 7;
	/**
	 * ENTRYEXIT holds the value for the basic method logging switch.
	 */
	public static final int ENTRYEXIT = 	SWITCHBASE;
	/**
	 * THROWEXIT represents the THROWEXIT tracing switch of the Event
	 * classes. Used in conjunction with the ENTRYEXIT.
	 */
	public static final int THROWEXIT =		SWITCHBASE+1;
	/**
	 * CTOR represents the CTOR tracing switch for the Event classes.
	 */
	public static final int CTOR =	 		SWITCHBASE+2;
	/**
	 * PARAMETERS represents the PARAMETERS switch.
	 */
	public static final int PARAMETERS = 	SWITCHBASE + 3;
	/**
	 * REGISTRATION represents the REGISTRATION tracing switch for the Event
	 * classes.
	 */
	public static final int REGISTRATION =	SWITCHBASE + 4;
	/**
	 * SUBSCRIPTION represents the SUBSCRIPTION tracing switch for the Event
	 * classes.
	 */
	public static final int SUBSCRIPTION = 	SWITCHBASE + 5;
	/**
	 * DISPATCHER represents the DISPATCHER tracing switch for the Event
	 * classes.
	 */
	public static final int DISPATCHER =  	SWITCHBASE + 6;
	/**
	 * HANDLER represents the HANDLER tracing switch for the Event
	 * classes. 
	 */
	public static final int HANDLER = 		SWITCHBASE + 7;

	public static final int REGISTRY_DUMP =	SWITCHBASE + 8;
}
