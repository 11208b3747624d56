package com.syrerio.xtela.core.framework.event;

import com.syrerio.xtela.core.framework.wmi.WmiException;

import java.io.IOException;

/**
 *  Interface for Event Dispatcher
 */
public interface EventDispatcher {
    /**
     *  Subscribe to EventCategory
     *
     *  @param floginGroup    the loginGroup to subscribe to.
     *  @param category       the category to subscribe to.
     *  @param handler        the handler to notify when event occurs.
     *  @param usePersistence indicates if the message should be persistent.
     *  @exception WmiException is thrown when a system error occurs
     *
     */
    void subscribe( String       floginGroup,
                    int          category,
                    EventHandler handler,
                    boolean      usePersistence )
        throws IOException, WmiException;

    void subscribe( String floginGroup,
                    int    category,
                    String classname,
                    boolean usePersistence )
        throws IOException, WmiException;

    void unsubscribe( String       floginGroup,
                      int          category,
                      EventHandler handler )
        throws IOException, WmiException;

    void unsubscribe( String floginGroup,
                      int    category,
                      String classname)
        throws IOException, WmiException;

    void register( String floginGroup )
        throws IOException, WmiException;

    void unregister( String floginGroup )
        throws IOException, WmiException;

    void notify( String sourceName,
                 int    category,
                 String sourceDomain )
        throws IOException, WmiException;

    void notify( String sourceName,
                 int    category,
                 String sourceDomain,
                 String oldDomain,
                 String newDomain )
        throws IOException, WmiException;

    void notify( String sourceName,
                 int    category,
                 String sourceDomain,
                 String oldDomain,
                 String newDomain,
                 String targetType,
                 String targetName,
                 String targetDomain )
        throws IOException, WmiException;
} // EventDispatcher
