package com.syrerio.xtela.core.endpoint;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.resources.EndPoint;
import com.syrerio.xtela.core.util.TraceService;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Determines which endpoints are to be pinged.  Endpoints that have not
 * sent an event in the last timeoutInterval milliseconds are reported
 * as timed out.
 *
 **/

public class EndpointRegistry
{


    /**
     * Ten minutes in milliseconds (600000 / 60000). The constructor keeps this value when
     * endpointping.properties or its timeout key is missing or not a whole number.
     */
    public static final long DEFAULT_TIMEOUT = 600000;

    /**
     * This is the TraceService used for logging all informational/debug
     * messages.  This is initialized to the TraceService for the 
     * EndpointRegistry class (class-wide trace-service-singleton).
     */
    private static TraceService traceService = 
        EndpointPingTraceService.getTraceService("EndpointRegistry");

    /**
     * This is the default timeout value to wait before considering
     * a general host endpoint as timedout if it does not send
     * an event.
     */
    private long timeoutInterval = DEFAULT_TIMEOUT;


    /**
     * This is the hashtable which maps endpoint UUIDs to timeouts.
     * A timeout is the time at which the endpoint is considered timed out.
     */
    private Hashtable registryHash;

    private static EndpointRegistry theRegistry = null ;

    /**
     * Creates the registry lazily on first call. If the constructor throws a DB exception,
     * theRegistry stays null and the next call tries again.
     */
    public static synchronized EndpointRegistry getInstance() 
         throws DBNoSuchElementException, DBSyncException
    {
        if (theRegistry == null) 
            theRegistry = new EndpointRegistry();
        return theRegistry;
    } 


    /**
     * This is the constructor for the EndPointRegistry object.  This is designed 
     * to be a singleton instance
     */
    private EndpointRegistry() throws DBNoSuchElementException, DBSyncException
    {
        String key = null;

        try
        {
            ResourceBundle bundle = ResourceBundle.getBundle("endpointping");
            key = "timeout";
            String timeoutString = bundle.getString(key).trim();
            // The value is in milliseconds and surrounding whitespace is dropped, so " 300000 "
            // gives a five-minute interval.
            timeoutInterval = Long.parseLong(timeoutString);
        }
        catch (MissingResourceException mre)
        {
            traceService.log(2, 2,
                "File endpointping.properties missing " +mre.getMessage() );
            traceService.log(2, 2,
                "Using defaults for timeout");
        }
        catch (NumberFormatException nfe)
        {
            traceService.log(2, 2,
                "File endpointping.properties timeout interval malformed " +
                nfe.getMessage() );
            traceService.log(2, 2,
                "Using defaults for timeout");
        }

        // Exceptions other than the two DB ones are only logged, so the registry can end up
        // holding just the endpoints read before the failure.
        registryHash = new Hashtable();

        try {
            synchronized (registryHash) {
                Enumeration endpointEnum = EndPoint.getEndPoints();
                while (endpointEnum.hasMoreElements()) {
                    EndPoint e = (EndPoint)endpointEnum.nextElement();

                    // Every loaded endpoint starts a full interval from now. With the default
                    // interval, an endpoint silent since startup at time T is first reported at T
                    // + 600000.
                    long currentMillis = (new Date()).getTime();
                    long timeout = currentMillis;

                    // only endpoints with feature bit 0x800 set are registered
                    if ((e.getFeatures() & 0x800) == 0x800)
                        registryHash.put(e.getUUID(), new Long(timeout + timeoutInterval));
                        
                }
            }
            traceService.log(4,1,"Initialized endpoints into the registry");
        } catch (DBNoSuchElementException e) {
            traceService.log(2, 2, "DBNoSuchElementException in EndpointRegistry " +
                e.getMessage());
            throw e;

        } catch (DBSyncException e) {
            traceService.log(2, 2, "DBSyncException in EndpointRegistry " +
                e.getMessage());
            throw e;

        } catch (Exception e) {
            traceService.log(2, 2, "Exception in EndpointRegistry " +
                e.getMessage());
        }
    }

    /**
     * Adds a new endpoint to the registry
     * @param target the endpoint to be added to the registry (as UUID)
     */
    public synchronized void addEndpoint(String target)
    {
        try {
            long current = (new Date()).getTime();
            long timeout = current + getTimeoutInterval();
            // The table entry is added before the database lookup and persist. If those throw, the
            // entry stays and the error is only logged.
            registryHash.put(target, new Long(timeout));
            EndPoint endpoint = EndPoint.getEndPointByUUID(target);
            endpoint.setFeatures(endpoint.getFeatures() | 0x800);
            endpoint.setName(endpoint.getName());
            endpoint.persist();
            endpoint.sync();
            System.out.println((new Date()) + ": Endpoint " + endpoint.getName() +
                               " successfully added to the EndpointRegistry");
            traceService.log(3, 3, "Endpoint " + target + " added to EndpointRegistry");
        } catch (MissingResourceException mre) {
            traceService.log(2, 2, "File endpointping.properties missing " +
                mre.getMessage() );
        } catch (Exception e) {
            traceService.log(2, 2, "Exception in EndpointRegistry.addEndpoint " +
                e.getMessage() );
        }
    }

    /**
     * Deletes an endpoint from the registry
     * @param target the endpoint to be deleted from the registry (as UUID)
     */
    public synchronized void deleteEndpoint(String target)
    {
        try {
            registryHash.remove(target);
            EndPoint endpoint = EndPoint.getEndPointByUUID(target);
            endpoint.setFeatures(endpoint.getFeatures() & ~0x800);
            endpoint.setName(endpoint.getName());
            endpoint.persist();
            endpoint.sync();
            System.out.println((new Date()) + ": Endpoint " + endpoint.getName() +
                " successfully deleted from the EndpointRegistry");
            traceService.log(3, 3, "Endpoint " + target + " removed from EndpointRegistry");
        } catch (Exception e) {
            traceService.log(2, 2, "Exception in EndpointRegistry.deleteEndpoint " +
                e.getMessage() );
        }
    }


    /**
     * Extends the timeout of an endpoint by the timeout interval
     * @param target the endpoint that has sent an event (as UUID)
     */
    public synchronized void incEndpointTimeout(String target)
    {
        try {
            traceService.log(4,1,"Checking if hash contains UUID");
            // Unknown UUIDs are ignored, so an event never registers an endpoint.
            if (!registryHash.containsKey(target)) return;
            traceService.log(4,1,"incEndpointTimeout for endpoint " + target);
            Long from = (Long) registryHash.get(target);
            traceService.log(4,1,"registryHash.get returned " + from.toString());

            registryHash.remove(target);
            long diff = getTimeoutInterval();
            // The new deadline counts from now, not from the old deadline. An event at 12:00:00
            // gives 12:10:00 with the default interval, however late or early it comes.
            Long timeout = new Long((new Date()).getTime() + diff);

            traceService.log(4,1,"Updating timeout for endpoint " + target + 
                " to " + (new Date(timeout.longValue())));
            registryHash.put(target, timeout);
            traceService.log(4,1,"Inserted into hash  key = " + target +
                "  value = " + timeout.longValue());
            traceService.log(3,1,"Updated endpoint " + target + " timeout in registry");
        } catch (MissingResourceException mre) {
            traceService.log(2, 2, "File endpointping.properties missing " +
                mre.getMessage() );
        } catch (Exception e) {
            traceService.log(2, 2, "Exception in EndpointRegistry.incEndpointTimeout " +
                e.getMessage() );
            e.printStackTrace();
        }
    }

    /**
     * Find all timed out endpoints
     */
    public Enumeration findTimedoutEndpoints()
    {
        try {
            Vector result = new Vector();
            Date now = new Date();
            long currentMillis = now.getTime();
            // Hashtable's own methods lock this same monitor, so puts and removes wait until the
            // scan ends. The other methods lock the registry object instead.
            synchronized (registryHash) {
                Enumeration e = registryHash.keys();
                while (e.hasMoreElements())
                {
                    String key = (String) e.nextElement();
                    long timeout = ((Long)registryHash.get(key)).longValue();

                    // Key "0" and a zero deadline are never reported. The check uses >=, so an
                    // endpoint is due at its exact deadline. Reported entries are not removed and
                    // come back on every call until refreshed or deleted.
                    if (!key.equals("0") && timeout != 0 && currentMillis >= timeout)
                    {
                        result.addElement(key);
                    }
                }
            }

            // Returns keys copied into a new Vector, so later table changes do not affect the
            // caller's enumeration.
            return result.elements();
        } catch (Exception e) {
            traceService.log(2, 2, "Exception in EndpointRegistry.findTimedoutEndpoints " +
                e.getMessage() );
            // Callers must allow for null here, which is distinct from an empty enumeration.
            return null;
        }
    }

    /**
     * Returns a reference to the hashtable that holds the timeouts
     * @return a reference to the hashtable that maps from
     *   endpoint UUIDs to timeouts
     */
    public synchronized Hashtable getRegistryHash()
    {
        // This is the live table, so changes made through it alter the registry directly.
        return registryHash;
    }

    /**
     * Dumps the contents of the registry hash to stdout
     */
    public void printRegistryHash()
    {
        Enumeration e = registryHash.keys();

        System.out.println("Contents of Endpoint Registry");
        System.out.println("--------------------------------------");
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            System.out.println("Endpoint " + key);
            long timeout = ((Long)registryHash.get(key)).longValue();
            System.out.println("Timeout stored " + (new Date(timeout)));
            System.out.println("--------------------------------------");
        }
    }

    /** 
     *  Returns the timeout interval in milliseconds.
     **/
    public long getTimeoutInterval()
    {
        // Fixed once the constructor has read the properties.
        return timeoutInterval;
    }
}
