package com.syrerio.xtela.core.framework.event;

import com.syrerio.xtela.core.framework.wmi.WmiException;

import java.io.IOException;

/**
 * This class defines the interface behavior of an EventHandler. An object implementing this
 * interface will be considered to be capable of receiving notification from an
 * {@link EventDispatcher} of the occurrence of an event.
 * 
 * @see EventDispatcher
 */

public interface EventHandler {

	/**
	 * Notify this listener of an event.
	 * 
	 * @param eventType
	 *            The event type for which to notify subscribers
	 * @param priority
	 *            The priority of the event
	 * @param endpointID
	 *            The ID of the endpoint involved in the event
	 * @param eventTime
	 *            The time when the event occurred
	 * @param annotation
	 *            An annotation for the event
	 */
	public void notify(String eventType, int priority, String endpointID,
		String eventTime, String annotation)
		throws IOException, WmiException;
		
	public void notify(String eventType, int priority, String endpointID,
	                   String eventSource, String eventTime, String recordID,
	                   String constraintID, String annotation)
	                throws IOException, WmiException;
		
}
