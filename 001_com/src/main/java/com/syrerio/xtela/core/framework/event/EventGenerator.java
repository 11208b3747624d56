/*
 * Keeps a list of event-type names and mirrors changes to a remote dispatcher URL, each call
 * posting a small XML document whose METHOD names register, unregister or notify and whose
 * PARAMETER carries the event type. Constructors and addEvent register names, removeEvent
 * unregisters them, and fire notifies only for names in the list. The dispatcher may be given up
 * front or set once later; while it is null no request is sent, and setting it then registers
 * every name already held. Connection, write and parse errors are swallowed, so callers see no
 * remote failure.
 */
package com.syrerio.xtela.core.framework.event;

import com.ms.xml.om.Document;
import com.ms.xml.om.Element;
import com.ms.xml.parser.ParseException;
import com.ms.xml.util.Name;
import com.ms.xml.util.XMLOutputStream;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

public class EventGenerator {

	/**
	 * Event types this generator may fire; addEvent refuses a name already present.
	 */
	private Vector fEvents;
	/**
	 * Target of every request; null means none yet, and setDispatcher refuses to replace a
	 * non-null value.
	 */
	private URL fDispatcher;

	public EventGenerator() {
		super();
		fEvents = new Vector();
		fDispatcher = null;		
	}

	public EventGenerator(String dispatcherURL, String events[]) {
		super();
		fEvents = new Vector();
		// A malformed string leaves fDispatcher null, so the loop only records names and sends
		// nothing until setDispatcher supplies a URL.
		try {
			fDispatcher = new URL(dispatcherURL);
		} catch (MalformedURLException e) {};
		for (int i = 0; i < events.length; i++) {
			fEvents.addElement(events[i]);
			registerEvent(events[i]);
		}
	}

	public EventGenerator(URL dispatcherURL, String events[]) {
		super();
		fEvents = new Vector();
		fDispatcher = dispatcherURL;
		for (int i = 0; i < events.length; i++) {
			fEvents.addElement(events[i]);
			registerEvent(events[i]);
		}
	}

	/**
	 * A name already held returns false with no request: adding "save" twice registers it once,
	 * and the second call returns false.
	 */
	public boolean addEvent(String event) {
		if (fEvents.contains(event) == true) {
			return false;
		} else {
			fEvents.addElement(event);
			registerEvent(event);
			return true;
		}
	}

	/**
	 * Only a held name is removed and unregistered; an unknown name returns false and nothing is
	 * sent.
	 */
	public boolean removeEvent(String event) {

		if (fEvents.contains(event) == false) {
			return false;
		} else {
			fEvents.removeElement(event);
			unregisterEvent(event);
			return true;
		}
	}

	/**
	 * A held name becomes a notify call, which sends nothing if no dispatcher is set; an unknown
	 * name throws instead.
	 */
	public void fire(String eventType) throws EventNotRegistered {
		if (fEvents.contains(eventType)) {
			notifyEvent(eventType);
		} else {
			throw new EventNotRegistered(eventType);
		}
	}

	public void setDispatcher(String servletURL) throws DispatcherAlreadySet {
		if (fDispatcher != null) {
			throw new DispatcherAlreadySet(fDispatcher.toString());
		}
		// If servletURL is malformed fDispatcher stays null, each registerEvent below returns at
		// once, and a later setDispatcher call is still allowed.
		try {
			fDispatcher = new URL(servletURL);
		} catch (MalformedURLException e) {
		}
		Enumeration e = fEvents.elements();
		while (e.hasMoreElements()) {
			registerEvent((String) e.nextElement());
		}

	}

	public void setDispatcher(URL servletURL) throws DispatcherAlreadySet {

		if (fDispatcher != null) {
			throw new DispatcherAlreadySet(fDispatcher.toString());
		}

		// A null URL is accepted too; then nothing is registered and the dispatcher can still be
		// set later.
		fDispatcher = servletURL;

		Enumeration e = fEvents.elements();
		while (e.hasMoreElements()) {
			registerEvent((String) e.nextElement());
		}
	}

	private void registerEvent(String event) {

		// Events recorded before a dispatcher is set are registered by setDispatcher.
		if (fDispatcher == null) {
			return;
		}

		// If the connection cannot be opened this registration is dropped silently, while the name
		// stays in fEvents.
		URLConnection url = null;
		try {
			url = fDispatcher.openConnection();
		} catch (IOException e) {
			return;
		}
		url.setRequestProperty("Content-Type", "text/xml");
		url.setUseCaches(false);
		url.setDoOutput(true);
		url.setDoInput(true);

		// Message shape: a WMI root holding an INVOCATION, under which a METHOD names the
		// operation and a PARAMETER carries the event type as a java.lang.String.
		Document doc = new Document();
		Element childRoot = doc.createElement(0, "WMI");
		doc.addChild(childRoot, null);

		Element invokeRoot =
			doc.createElement(
				doc.getRoot(),
				0,
				Name.create("INVOCATION"),
				"");

		Element method =
			doc.createElement(invokeRoot, 0, Name.create("METHOD"), "");
		method.setAttribute("NAME", "register");

		Element parameter1 =
			doc.createElement(invokeRoot, 0, Name.create("PARAMETER"), "");
		parameter1.setAttribute("NAME", "EVENTTYPE");
		parameter1.setAttribute("VALUE", event);
		parameter1.setAttribute("TYPE", "java.lang.String");

		try {
			// The request body is written before the input stream is asked for, because a
			// URLConnection takes no more output once its response is read.
			doc.save(new XMLOutputStream(url.getOutputStream()));
		} catch (IOException e) {
		}

		Document resultDoc = null;
		try {
			// Asking for the input stream completes the exchange; the parsed reply is not returned
			// and its errors are ignored.
			DataInputStream response = new DataInputStream(url.getInputStream());
			resultDoc = new Document();
			try {
				resultDoc.load(response);
			} catch (ParseException e2) {
			}
		} catch (IOException e1) {
		}
	}

	/**
	 * Sends the same message as registerEvent with the METHOD named unregister, and likewise
	 * nothing when no dispatcher is set.
	 */
	private void unregisterEvent(String event) {

		if (fDispatcher == null) {
			return;
		}

		URLConnection url = null;
		try {
			url = fDispatcher.openConnection();
		} catch (IOException e) {
			return;
		}
		url.setRequestProperty("Content-Type", "text/xml");
		url.setUseCaches(false);
		url.setDoOutput(true);
		url.setDoInput(true);

		Document doc = new Document();
		Element childRoot = doc.createElement(0, "WMI");
		doc.addChild(childRoot, null);

		Element invokeRoot =
			doc.createElement(
				doc.getRoot(),
				0,
				Name.create("INVOCATION"),
				"");

		Element method =
			doc.createElement(invokeRoot, 0, Name.create("METHOD"), "");
		method.setAttribute("NAME", "unregister");

		Element parameter1 =
			doc.createElement(invokeRoot, 0, Name.create("PARAMETER"), "");
		parameter1.setAttribute("NAME", "EVENTTYPE");
		parameter1.setAttribute("VALUE", event);
		parameter1.setAttribute("TYPE", "java.lang.String");

		try {
			doc.save(new XMLOutputStream(url.getOutputStream()));
		} catch (IOException e) {
		}

		Document resultDoc = null;
		try {
			DataInputStream response = new DataInputStream(url.getInputStream());
			resultDoc = new Document();
			try {
				resultDoc.load(response);
			} catch (ParseException e2) {
			}
		} catch (IOException e1) {
		}

	}

	/**
	 * Sends the same message with the METHOD named notify; fire reaches it only for names held in
	 * fEvents.
	 */
	private void notifyEvent(String event) {

		if (fDispatcher == null) {
			return;
		}

		URLConnection url = null;
		try {
			url = fDispatcher.openConnection();
		} catch (IOException e) {
			return;
		}
		url.setRequestProperty("Content-Type", "text/xml");
		url.setUseCaches(false);
		url.setDoOutput(true);
		url.setDoInput(true);

		Document doc = new Document();
		Element childRoot = doc.createElement(0, "WMI");
		doc.addChild(childRoot, null);

		Element invokeRoot =
			doc.createElement(
				doc.getRoot(),
				0,
				Name.create("INVOCATION"),
				"");

		Element method =
			doc.createElement(invokeRoot, 0, Name.create("METHOD"), "");
		method.setAttribute("NAME", "notify");

		Element parameter1 =
			doc.createElement(invokeRoot, 0, Name.create("PARAMETER"), "");
		parameter1.setAttribute("NAME", "EVENTTYPE");
		parameter1.setAttribute("VALUE", event);
		parameter1.setAttribute("TYPE", "java.lang.String");

		try {
			doc.save(new XMLOutputStream(url.getOutputStream()));
		} catch (IOException e) {
		}

		Document resultDoc = null;
		try {
			DataInputStream response = new DataInputStream(url.getInputStream());
			resultDoc = new Document();
			try {
				resultDoc.load(response);
			} catch (ParseException e2) {
			}
		} catch (IOException e1) {
		}

	}
}
