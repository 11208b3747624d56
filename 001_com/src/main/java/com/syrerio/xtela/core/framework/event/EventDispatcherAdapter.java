/*
 * Presents an EventDispatcherProxy behind the EventDispatcher interface, forwarding subscribe,
 * unsubscribe, register, unregister and notify calls unchanged and letting their IOException or
 * WmiException propagate. The constructor first installs a CrossSiteURLStreamHandlerFactory for
 * the JVM, then creates the proxy, then sets basic authentication through ClientCredentials.
 * Failures in the factory and authentication steps are caught and construction continues, the
 * authentication failure being logged.
 */
package com.syrerio.xtela.core.framework.event;

import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.security.ClientCredentials;
import com.syrerio.xtela.core.util.CrossSiteURLStreamHandlerFactory;
import com.syrerio.xtela.core.util.TraceService;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class EventDispatcherAdapter implements EventDispatcher {

    /**
     * Delegate for every call; assigned once in the constructor.
     */
    private EventDispatcher    eventDispatcher;

    private static TraceService traceService = null;

    static {
        // Shared by all instances and created when the class loads.
        traceService = EventTraceService.getTraceService("EventDispatcherAdapter");
    }

    public EventDispatcherAdapter() 
        throws MalformedURLException, EventDispatcherException {

        // the factory can only be set once per JVM; later attempts are ignored
        try {
            // URL.setURLStreamHandlerFactory throws an Error once a factory is already set, so
            // catching Throwable keeps second and later adapters constructible.
            URL.setURLStreamHandlerFactory(new CrossSiteURLStreamHandlerFactory());
        } catch(Throwable anything) {
        }

        eventDispatcher = new EventDispatcherProxy();

        if (eventDispatcher == null) {
            traceService.log(7, 2, "EventDispatcherAdapter could not instantiate EventDispatcherProxy");
            throw new EventDispatcherException("EventDispatcherAdapter failed");
        }
        try {
            // Runs after the proxy exists; any failure is logged at level 7 and the adapter is
            // still returned.
            ClientCredentials.instance().serverSetBasicAuth();

        } catch(Throwable anything) {
		traceService.log(7, 2, "EventDispatcherAdapter caught " + anything + " thrown by serverSetBasicAuth");

        }

    }


    /**
     * Subscribes a handler object for a group and category; usePersistence is passed through
     * unchanged.
     */
    public void subscribe( String       floginGroup,
                           int          category,
                           EventHandler handler,
                           boolean      usePersistence )
       throws IOException, WmiException {

        eventDispatcher.subscribe( floginGroup, 
                                   category, 
                                   handler, 
                                   usePersistence );

    }

    /**
     * Same as the handler form but identifies the handler by class name.
     */
    public void subscribe( String floginGroup,
                           int    category,
                           String classname,
                           boolean usePersistence )
       throws IOException, WmiException {

        eventDispatcher.subscribe( floginGroup, 
                                   category, 
                                   classname, 
                                   usePersistence );

    }

    /**
     * Mirrors the handler-object subscribe.
     */
    public void unsubscribe( String       floginGroup,
                             int          category,
                             EventHandler handler )
       throws IOException, WmiException {

        eventDispatcher.unsubscribe( floginGroup, 
                                     category, 
                                     handler );

    }

    /**
     * Mirrors the class-name subscribe.
     */
    public void unsubscribe( String floginGroup,
                             int    category,
                             String classname)
       throws IOException, WmiException {

        eventDispatcher.unsubscribe( floginGroup, 
                                     category, 
                                     classname );

    }

    /**
     * Registers the group with the proxy; unregister below undoes it.
     */
    public void register( String floginGroup )
       throws IOException, WmiException {

        eventDispatcher.register( floginGroup );

    }

    public void unregister( String floginGroup )
       throws IOException, WmiException {

        eventDispatcher.unregister( floginGroup );

    }

    /**
     * Shortest notify form, with source name, category and source domain only.
     */
    public void notify( String sourceName,
                        int    category,
                        String sourceDomain )
       throws IOException, WmiException {

        eventDispatcher.notify( sourceName, 
                                category, 
                                sourceDomain );

    }

    /**
     * Adds the old and new domain to the three-argument form.
     */
    public void notify( String sourceName,
                        int    category,
                        String sourceDomain,
                        String oldDomain,
                        String newDomain )
       throws IOException, WmiException {

        eventDispatcher.notify( sourceName, 
                                category, 
                                sourceDomain,
                                oldDomain, 
                                newDomain );

    }
    /**
     * Adds the target type, name and domain to the five-argument form.
     */
    public void notify( String sourceName,
                        int    category,
                        String sourceDomain,
                        String oldDomain,
                        String newDomain,
                        String targetType,
                        String targetName,
                        String targetDomain )
       throws IOException, WmiException {

        eventDispatcher.notify( sourceName, 
                                category, 
                                sourceDomain,
                                oldDomain, 
                                newDomain,
                                targetType,
                                targetName,
                                targetDomain );

    }
}
