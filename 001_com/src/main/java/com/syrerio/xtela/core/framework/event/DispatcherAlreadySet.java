package com.syrerio.xtela.core.framework.event;

/**
 *  Indicates a request to set the dispatcher has been made
 *  where a dispatcher is already set.
 */
public class DispatcherAlreadySet extends Exception {
    public DispatcherAlreadySet() {
        super();
    }

    public DispatcherAlreadySet( String msg ) {
        super(msg);
    }
}
