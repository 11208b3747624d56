package com.syrerio.xtela.core.framework.tec;

/**
 * <b>TECForwardTraceSwitches</b> is a helper class
 * containing static fields representing the tracing "levels"
 * for the respective methods in the TECForwardService class.
 * <ul>
 * <li><code>TECForwardTraceSwitches.ENTRYEXIT</code>
 * <li><code>TECForwardTraceSwitches.PARAMETERS</code> 
 * <li><code>TECForwardTraceSwitches.FORMAT</code> 
 * </ul>
 *
 */
public class TECForwardTraceSwitches {
	
	private static final int SWITCHBASE = 1;
	
	public static final int LASTSWITCH = SWITCHBASE + 4;	
	public static final int ENTRYEXIT = 	SWITCHBASE;
	public static final int THROWEXIT = 	SWITCHBASE + 1;
	public static final int CTOR	=		SWITCHBASE + 2;
	public static final int PARAMETERS =	SWITCHBASE + 3;
	public static final int FORMAT =		SWITCHBASE + 4;


}
