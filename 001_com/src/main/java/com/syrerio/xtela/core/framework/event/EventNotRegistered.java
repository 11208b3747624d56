package com.syrerio.xtela.core.framework.event;

/**
 * This exception indicates that an event is not registered.
 *
 */

public class EventNotRegistered extends Exception {
	/**
	 * Construct an EventNotRegistered instance.
	 */
	public EventNotRegistered() { super(); }
	/**
	 * Construct an EventNotRegistered instance.
	 *
	 * @param event the event.
	 */
	public EventNotRegistered(String event) { super(event); }
}
