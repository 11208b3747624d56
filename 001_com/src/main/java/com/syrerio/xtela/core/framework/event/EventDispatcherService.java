package com.syrerio.xtela.core.framework.event;

import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.util.DateUtility;
import com.syrerio.xtela.core.util.TraceService;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * <b>EventDispatcherService</b> is the in-process EventDispatcher, the target
 * of the EventDispatcherServlet. It keeps the handlers subscribed to each
 * event type and priority and notifies them of each event of that type and
 * priority, in the order they subscribed; a handler given by its URL is
 * notified through an EventHandlerProxy. A new instance is made for each
 * call, so the subscriptions belong to the class. Delivery is never deferred.
 */
public class EventDispatcherService implements EventDispatcher {

    /** the subscribers of each "eventType/priority": EventHandlers and handler URLs */
    private static Hashtable fgSubscriptions = new Hashtable();

    /** the event types registered */
    private static Vector fgRegistered = new Vector();

    private static TraceService fgTraceService =
        EventTraceService.getTraceService("EventDispatcherService");

    public EventDispatcherService() {
        fgTraceService.log(3, 1, "Created an instance of EventDispatcherService");
    }

    public void subscribe(String eventType, int priority, EventHandler handler, boolean defer)
            throws IOException, WmiException {
        subscriber(eventType, priority, handler, true);
    }

    public void subscribe(String eventType, int priority, String handlerURL, boolean defer)
            throws IOException, WmiException {
        subscriber(eventType, priority, handlerURL, true);
    }

    public void unsubscribe(String eventType, int priority, EventHandler handler)
            throws IOException, WmiException {
        subscriber(eventType, priority, handler, false);
    }

    public void unsubscribe(String eventType, int priority, String handlerURL)
            throws IOException, WmiException {
        subscriber(eventType, priority, handlerURL, false);
    }

    public void register(String eventType) throws IOException, WmiException {
        fgTraceService.log(5, 1, "register " + eventType);
        if (!fgRegistered.contains(eventType)) fgRegistered.addElement(eventType);
    }

    public void unregister(String eventType) throws IOException, WmiException {
        fgTraceService.log(5, 1, "unregister " + eventType);
        fgRegistered.removeElement(eventType);
    }

    /**
     * Notifies the subscribers of an event of endpoint "0", now (GMT).
     */
    public void notify(String eventType, int priority, String annotation)
            throws IOException, WmiException {
        notify(eventType, priority, "0", DateUtility.timestampToString(System.currentTimeMillis()), annotation);
    }

    public void notify(String eventType, int priority, String endpointID,
                       String eventTime, String annotation)
            throws IOException, WmiException {
        deliver(eventType, priority, new String[] {endpointID, eventTime, annotation});
    }

    public void notify(String eventType, int priority, String endpointID,
                       String eventSource, String eventTime, String recordID,
                       String constraintID, String annotation)
            throws IOException, WmiException {
        deliver(eventType, priority, new String[] {endpointID, eventSource, eventTime, recordID, constraintID, annotation});
    }

    /**
     * Adds a subscriber of the event type and priority, or removes one.
     * A handler subscribed for several actions is kept once for each.
     */
    private static void subscriber(String eventType, int priority, Object handler, boolean add) {
        String key = eventType + "/" + priority;
        fgTraceService.log(4, 1, (add ? "subscribe " : "unsubscribe ") + handler + " to " + key);
        synchronized (fgSubscriptions) {
            Vector v = (Vector) fgSubscriptions.get(key);
            if (v == null) fgSubscriptions.put(key, v = new Vector());
            if (add) v.addElement(handler);
            else v.removeElement(handler);
        }
    }

    /**
     * Notifies each subscriber of the event type and priority once, with the
     * 5 or 8 arguments of the notify called; a handler that fails is traced.
     */
    private static void deliver(String eventType, int priority, String[] a) {
        Vector v = (Vector) fgSubscriptions.get(eventType + "/" + priority);
        if (v == null) return;
        Vector done = new Vector();
        for (Enumeration e = ((Vector) v.clone()).elements(); e.hasMoreElements(); ) {
            Object o = e.nextElement();
            if (done.contains(o)) continue;
            done.addElement(o);
            fgTraceService.log(6, 1, "notify " + o + " of " + eventType + "/" + priority);
            try {
                EventHandler h = o instanceof String ? new EventHandlerProxy((String) o) : (EventHandler) o;
                if (a.length == 3) h.notify(eventType, priority, a[0], a[1], a[2]);
                else h.notify(eventType, priority, a[0], a[1], a[2], a[3], a[4], a[5]);
            } catch (Exception x) {
                fgTraceService.log(6, 1, "handler " + o + " failed: " + x);
            }
        }
    }

    /**
     * Raises a failure event of the event services at the priority given, with
     * its message of EventMessageResource filled in with the detail; not while
     * handling that same event, which would raise it again.
     */
    static void raise(String failure, int priority, String eventType, String endpointID, String detail) {
        if (failure.equals(eventType)) return;
        String text = detail;
        try {
            text = MessageFormat.format(ResourceBundle.getBundle("com.syrerio.xtela.core.mc.EventMessageResource")
                                        .getString(failure), new Object[] {detail});
        } catch (MissingResourceException e) {
        }
        deliver(failure, priority, new String[] {endpointID, DateUtility.timestampToString(System.currentTimeMillis()), text});
    }

    /**
     * @return the setting of the event services: the system property of the
     * name, else the key in the event bundle
     */
    static String setting(String name) {
        String value = System.getProperty(name);
        return value != null ? value : ResourceBundle.getBundle("event").getString(name);
    }
}
