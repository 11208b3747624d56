package com.syrerio.xtela.core.objectmodel.resources;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

public class ResourceCollectionFactory {

    // The key is the collection ID
    static class ResourceCollectionKey {
        String m_collectionID ;
        ResourceCollectionKey (String collectionID) {
            m_collectionID = collectionID ;
        }
        public int hashCode () {
            return (13 * m_collectionID.hashCode());
        }
        public boolean equals (Object obj) {
            ResourceCollectionKey key = (ResourceCollectionKey) obj ;
            if (m_collectionID.compareTo (key.m_collectionID) == 0) {
                return true ;
            }
            else {
                return false ;
            }
        }
    }

    // A hashtable for the caching the ResourceCollections
    static Hashtable m_resourceCollectioncache = new Hashtable () ;

    // Reference to the singleton
    static ResourceCollectionFactory m_singleton_ref = null ;

    public static ResourceCollectionFactory instance ()
    {
        if (m_singleton_ref == null) {
            m_singleton_ref = new ResourceCollectionFactory () ;
        }
        return m_singleton_ref ;
    }

    // Retrieve the cached references
    public static ResourceCollection getCacheReference (ResourceCollectionKey key) {
        return ((ResourceCollection) m_resourceCollectioncache.get (key)) ;
    }

    // Create the cached references
    public static void putCacheReference (ResourceCollectionKey key, ResourceCollection resourceCollectionref) {
        m_resourceCollectioncache.put (key, resourceCollectionref) ;
    }

    // Cache a reference
    public static void cacheReference (ResourceCollection resourceCollectionref) {
        ResourceCollectionKey key = new ResourceCollectionKey (resourceCollectionref.getCollectionID()) ;
        m_resourceCollectioncache.put (key, resourceCollectionref) ;
    }

    // Factory method for creating Resource Collection Object
    public static synchronized ResourceCollection createResourceCollection (String collectionID) 
        throws DBSyncException, DBNoSuchElementException {

        ResourceCollectionKey key = new ResourceCollectionKey (collectionID) ;        
        ResourceCollection resourceCollectionref = getCacheReference (key) ;
        if (resourceCollectionref == null) {
            // If not already exists in cache, get the object from the database
            // No 2 collections with same collection ID
            resourceCollectionref = new ResourceCollection (collectionID) ;
            // Sync and populate the data from database
            resourceCollectionref.sync() ;
            
            // (iv) Cache the reference
            putCacheReference (key, resourceCollectionref) ;

        }
        return resourceCollectionref ;
    }

    // Factory method for creating Resource Collection Object, When the database element is already synced
    public static synchronized ResourceCollection createResourceCollectionNoSync (String collectionID) {

        ResourceCollectionKey key = new ResourceCollectionKey (collectionID) ;        

        ResourceCollection resourceCollectionref = getCacheReference (key) ;
        if (resourceCollectionref == null) {
            // If not already exists in cache, create the object without reading the database
            // No 2 collections with same collection ID
            resourceCollectionref = new ResourceCollection (collectionID) ;
            // (iv) Cache the reference
            putCacheReference (key, resourceCollectionref) ;
        }
        return resourceCollectionref ;
    }

        
    // Sync the cached Resource Collection with the DB
    public static synchronized void syncResourceCollection (String collectionID) 
        throws DBSyncException, DBNoSuchElementException {

        // Cache check: Its the first thing to do
        ResourceCollectionKey key = new ResourceCollectionKey (collectionID) ;
        ResourceCollection resourceCollectionref = getCacheReference (key) ;
        if (resourceCollectionref != null) {
            resourceCollectionref.sync () ;
        }
    }

    // Remove Resource Collection ObjectRef from cache
    public static synchronized void removeResourceCollection (String collectionID) {

        ResourceCollectionKey key = new ResourceCollectionKey (collectionID) ;

        m_resourceCollectioncache.remove (key) ;
    }

    // Remove reference to the ResourceCollection
    public static void removeReference (ResourceCollection resourceCollectionref) {
        ResourceCollectionKey key = new ResourceCollectionKey (resourceCollectionref.getCollectionID()) ;
        m_resourceCollectioncache.remove (key) ;
    }
}
