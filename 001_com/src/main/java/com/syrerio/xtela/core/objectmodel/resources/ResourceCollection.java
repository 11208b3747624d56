/*
 * Holds one resource collection as an in-memory copy of its database row, plus a cache of its
 * children that is rebuilt on demand and split into child collections and other resources. Setters
 * change only memory and clear the in-sync flag. persist then writes an update or an insert,
 * depending on whether the row exists, and sync reloads the row. Every child operation first calls
 * syncChildren, which rebuilds both child vectors from the database whenever the children flag is
 * false. Inserted and deleted rows are registered with or dropped from ResourceCollectionFactory's
 * cache, which is keyed by collection ID, so the factory returns the cached object for an ID it
 * has already seen.
 */
package com.syrerio.xtela.core.objectmodel.resources;

import com.syrerio.xtela.core.objectmodel.kernel.DBAddException;
import com.syrerio.xtela.core.objectmodel.kernel.DBAddTypeMismatchException;
import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBEnumerateException;
import com.syrerio.xtela.core.objectmodel.kernel.DBLastElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBRemoveException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.util.TraceService;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public class ResourceCollection extends PrincipalResource {

    /**
     * Set once by the static initializer at the end of the class, before any instance method can
     * run, so every logging call below has a trace service.
     */
    private static TraceService fgTraceService = null ; 

    /**
     * Equality depends only on the collection ID, with two null IDs counting as a match.
     * Vector.contains and removeElement rely on this when the argument is a collection, so a
     * different object with the same ID still finds the cached child.
     */
    public boolean equals (Object collection) {
        if (!(collection instanceof ResourceCollection))
            return false ;
        ResourceCollection rc = (ResourceCollection)collection;
        if (m_collectionID == null ? rc.getCollectionID() == null : m_collectionID.equals(rc.getCollectionID()))
        	return true ;
        else
        	return false ;
    }

    /**
     * Debug dump of the five stored columns to standard output.
     */
    public void DBG_println () { 
        System.out.println ("[ResourceCollection]");
        System.out.println ("collectionID: " + m_collectionID);
        System.out.println ("name: " + m_name);
        System.out.println ("descr: " + m_descr);
        System.out.println ("collectionType: " + m_collectionType);
        System.out.println ("mgmtsrvID: " + m_mgmtsrvID);
    }

    private String m_collectionID ;
    private String m_name ;
    private String m_descr ;
    private String m_collectionType ;
    private String m_mgmtsrvID ;
    /**
     * True only while the five fields match the stored row; each setter clears it, and persist
     * writes nothing while it is set.
     */
    private boolean m_insync_withdb ;
    /**
     * Chooses between update and insert in persist; delete clears it, so persisting a deleted
     * object inserts a new row.
     */
    private boolean m_exists_indb ;
    private ResourceCollection_DBManager m_ResourceCollection_DBManager ;
    /**
     * When false, the next child operation reloads m_collectionvect and m_resourcevect from the
     * database; sync clears it so children are reread after the row is reloaded.
     */
    private boolean m_children_insync_withdb ;

    // These 2 vectors will return the results for getElements()
    private Vector m_collectionvect ;
    /**
     * Both vectors are null until the first syncChildren; types accepted by isCollection go into
     * m_collectionvect and all others into m_resourcevect.
     */
    private Vector m_resourcevect ;

    // Synchronization is done by the Factory
    public ResourceCollection(String collectionID, String name, String descr, String collectionType, String mgmtsrvID) {
        // All columns are known, but the object is marked as neither stored nor in sync, so the
        // first persist inserts it.
        m_collectionID = collectionID ;
        m_name = name ;
        m_descr = descr ;
        m_collectionType = collectionType ;
        m_mgmtsrvID = mgmtsrvID ;

        m_insync_withdb = false ;
        m_exists_indb = false ;
        m_children_insync_withdb = false ;
        m_ResourceCollection_DBManager = ResourceCollection_DBManager.instance ();
    }

    // synchronization is done by the Factory
    public ResourceCollection(String name, String descr, String collectionType, String mgmtsrvID) {
        // The ID is left empty; on insert, persist replaces it with the ID that
        // persistResourceCollection returns.
        m_collectionID = "" ;
        m_name = name ;
        m_descr = descr ;
        m_collectionType = collectionType ;
        m_mgmtsrvID = mgmtsrvID ;

        m_insync_withdb = false ;
        m_exists_indb = false ;
        m_children_insync_withdb = false ;
        m_ResourceCollection_DBManager = ResourceCollection_DBManager.instance ();
    }

    /**
     * Only the ID is known and the row is assumed to exist, so sync can fill the other columns;
     * createResourceCollection in the factory builds collections this way.
     */
    public ResourceCollection(String collectionID) {
        m_collectionID = collectionID ;
        m_name = "" ;
        m_descr = "" ;
        m_collectionType = "" ;
        m_mgmtsrvID = "" ;

        m_insync_withdb = false ;
        m_exists_indb = true ;
        m_children_insync_withdb = false ;
        m_ResourceCollection_DBManager = ResourceCollection_DBManager.instance ();
    }

    /**
     * Collections report the fixed server ID "NONE", and that value is passed to addChildResource
     * and removeChildResource when this collection is linked to or unlinked from a parent.
     */
    public String getResourceSrvID () {
        return "NONE" ;
    }

    public String getResourceID () {
        return m_collectionID ;
    }

    public String getResourceType () {
        return m_collectionType ;
    }

    /**
     * Looks up the management server through MgmtServerFactory by m_mgmtsrvID and returns its
     * admin domain name; returns null if the factory returns null, and a missing server is
     * reported as DBSyncException.
     */
    public String getAdminDomainName() throws DBSyncException {
        MgmtServer m ;
        String admindomain = null ;
        
        try {
            m = MgmtServerFactory.createMgmtServer(m_mgmtsrvID) ;
            if (m != null) {
                admindomain = m.getAdmindomain_name () ;
            }
        }
        catch (DBNoSuchElementException e) {
            throw new DBSyncException();
        }
        
        return admindomain ;
    }

    public String getCollectionID () {
        return m_collectionID ;
    }

    public String getName () {
        return m_name ;
    }

    /**
     * Like the other setters, this changes only the field; nothing reaches the database until
     * persist.
     */
    public void setName (String name) {
        m_name = name ;
        m_insync_withdb = false ;
    }


    public String getDescr () {
        return m_descr ;
    }

    public void setDescr (String descr) {
        m_descr = descr ;
        m_insync_withdb = false ;
    }
    public String getCollectionType () {
        return m_collectionType ;
    }

    public void setCollectionType (String collectionType) {
        m_collectionType = collectionType ;
        m_insync_withdb = false ;
    }

    public String getMgmtsrvID () {
        return m_mgmtsrvID ;
    }

    public void setMgmtsrvID (String mgmtsrvID) {
        m_mgmtsrvID = mgmtsrvID ;
        m_insync_withdb = false ;
    }

    /**
     * Package-private access to the two state flags, for code that must set them without going
     * through sync or persist.
     */
    boolean  get_exists_indb () {
        return m_exists_indb ;
    }

    void set_exists_indb (boolean flag) {
        m_exists_indb = flag ;
    }

    boolean  get_insync_withdb () {
        return m_insync_withdb ;
    }

    void set_insync_withdb (boolean flag) {
        m_insync_withdb = flag ;
    }

    /**
     * Collections carry no credentials: the getters return null and 0, and the setters discard
     * their argument.
     */
    public String getPassword () {
        return null ;
    }
    public void setPassword (String password) {
    }
    public int getCertificateID () {
        return 0 ;
    }

    public void setCertificateID (int certificateID) {
    }

    //***************************************************************
    // Main Body
    //***************************************************************

    // It will be called for the resource ID exists in the database
    public boolean sync() throws DBSyncException, DBNoSuchElementException {
        // Reloads all five columns from the first row returned for m_collectionID. An SQLException
        // from the query or from closing is turned into DBSyncException.
        ResultSet rset = null ;
        try {
            rset = m_ResourceCollection_DBManager.readResourceCollection(m_collectionID) ;
            // next() must be called before any column is read; a false result means no row has
            // this ID.
            if (!rset.next()) {
                throw new DBNoSuchElementException () ;
            }

            // Columns are read by position in the order ID, name, descr, type and management
            // server ID, so the query has to return them in that order.
            m_collectionID = rset.getString (1);
            m_name = rset.getString (2);
            m_descr = rset.getString (3);
            m_collectionType = rset.getString(4) ;
            m_mgmtsrvID = rset.getString(5) ;
        }
        catch(SQLException e) {
            throw new DBSyncException() ;
        }
        finally {
        	// Closing inside finally releases the result set on success and on every exception; a
        	// failing close replaces any exception already in flight.
        	try {
        		if ( rset != null )
        			rset.close();
        	}
        	catch ( SQLException e ) {
        		throw new DBSyncException();
        	}
        }

        // Set state to in sync
        m_exists_indb = true ;
        m_insync_withdb = true ;
        // The children are marked stale so the next child operation reloads them to match the row
        // just read.
        m_children_insync_withdb = false ;
        return true;
    }

    public void persist() throws DBPersistException {
        // A persist with no setter call since the last sync or persist is a no-op.
        if (m_insync_withdb == true) return ;
            
        // An existing row is updated by its ID; otherwise a row is inserted and the ID returned by
        // the database becomes m_collectionID.
        if (m_exists_indb == true) {
            // Entry exists in database: only update the entry
            m_ResourceCollection_DBManager.updateResourceCollection (m_collectionID,
                                                                     m_name,
                                                                     m_descr,
                                                                     m_collectionType,
                                                                     m_mgmtsrvID) ;
        }
        else {
            // Entry does not exist in database: add the entry
            m_collectionID = m_ResourceCollection_DBManager.persistResourceCollection (m_collectionID,
                                                                                       m_name,
                                                                                       m_descr,
                                                                                       m_collectionType,
                                                                                       m_mgmtsrvID) ;


            // Set State
            m_exists_indb = true ;

            // (i) Cache this reference
            ResourceCollectionFactory.instance() ;
            // Caching happens only after an insert, once m_collectionID holds the database ID that
            // the cache key is built from. The instance() call just before it only makes sure the
            // singleton exists.
            ResourceCollectionFactory.cacheReference(this) ;
        }

        // Set state to be in sync
        m_insync_withdb = true ;        
    }

    /**
     * The children are synced first so the emptiness check reflects the database. DOMAIN
     * collections are never deleted, and COLLECTION ones only when both child vectors are empty;
     * other types skip the child check.
     */
    public void delete () throws DBDeleteException {

        try {
            syncChildren () ;
        }
        catch (DBEnumerateException e) {
            fgTraceService.log (1, 1,"syncChildren failed");
            throw new DBDeleteException ("Could not enumerate children");
        }

        // Check whether it is DOMAIN or COLLECTION and has children
        if (m_collectionType.equals("DOMAIN"))
            throw new DBDeleteException ("Cannot delete ADMINDOMAIN collection") ;
        else if (m_collectionType.equals("COLLECTION")) {
            // Both vectors are non-null here, because syncChildren has just succeeded.
            if ((!m_collectionvect.isEmpty()) || (!m_resourcevect.isEmpty()))
                throw new DBDeleteException ("Cannot delete ResourceCollection with children") ;
        }

        // After the row is deleted, both flags are cleared and the factory drops this ID from its
        // cache.
        m_ResourceCollection_DBManager.deleteResourceCollection (m_collectionID) ;
        m_exists_indb = false ;
        m_insync_withdb = false ;

        // (ii) Delete reference from cache
        ResourceCollectionFactory.instance() ;
        ResourceCollectionFactory.removeReference(this) ;
    }

    /**
     * Reloads only one level (deep 0). SQL and class-loading errors both become
     * DBEnumerateException and leave the flag false, so the next call tries again.
     */
    private void syncChildren () throws DBEnumerateException {
        if (!m_children_insync_withdb) {
            // Rebuild the child vectors from the database
            try {
                readPersistChildren (0) ;
            }
            catch (SQLException e) {
                throw new DBEnumerateException () ;
            }
            catch (ClassNotFoundException e) {
                throw new DBEnumerateException () ;
            }
            m_children_insync_withdb = true ;
        }
    }

    /**
     * Compares the argument by equals against both child vectors after syncing; a failed
     * enumeration is reported as DBNoSuchElementException rather than as false.
     */
    public boolean isElement(Object o) throws DBNoSuchElementException {

        try {
            syncChildren() ;
        }
        catch (DBEnumerateException e) {
            throw new DBNoSuchElementException() ;
        }
        if (((m_collectionvect != null) && m_collectionvect.contains(o)) ||
            ((m_resourcevect != null) && m_resourcevect.contains(o)))
            return true ;
        else
            return false ;
    }

    // FIXME: Not implemented
    public Enumeration getElements (Object filter) throws DBEnumerateException {
        return (Enumeration) null ;
    }

    // getElements (Type): Return the child collections and the direct children of the specified resource type
    public Enumeration getElements (String resourcetype) throws DBEnumerateException {
        // Keeps the direct children whose type is COLLECTION or the requested type. Asking for
        // ENDPOINT, for example, returns plain sub-collections plus endpoint children, but not
        // SECURITY or DOMAIN sub-collections.
        Enumeration all_children ;
        Vector filteredlist = new Vector () ;

        all_children = getElements () ;
        while (all_children.hasMoreElements()) {
            Resource r = (Resource) all_children.nextElement() ;
            if (((r.getResourceType()).compareTo (Resource.COLLECTION) == 0)
                ||
                ((r.getResourceType()).compareTo (resourcetype) == 0)) {
                filteredlist.addElement (r) ;
            }
        }
        return filteredlist.elements() ;
    }


    // getElementsRecursive (Type): Return elements recursively
    public Vector getElementsRecursive (String resourcetype) throws DBEnumerateException {

        // Breadth-first walk, with resourcecollectionlist as the queue and this collection as its
        // first entry. Children of type COLLECTION are queued, and children of the requested type
        // are collected once each. If this holds collection A and user U, and A also holds U,
        // asking for USER returns U only once. Sub-collections of other types, such as SECURITY,
        // are neither entered nor returned.
        Vector resourcelist = new Vector () ;
        Vector resourcecollectionlist = new Vector () ;
        Enumeration all_children ;

        resourcecollectionlist.addElement (this) ;

        while (!resourcecollectionlist.isEmpty()) {
            ResourceCollection rc = null;
            try {
                rc = (ResourceCollection) resourcecollectionlist.firstElement();
                resourcecollectionlist.removeElementAt (0) ;
            }
            catch (NoSuchElementException e) {
                return resourcelist;
            }
            
            all_children = rc.getElements () ;
            while (all_children.hasMoreElements()) {
                Resource r = (Resource) all_children.nextElement() ;
                if ((r.getResourceType()).compareTo (Resource.COLLECTION) == 0) {
                    resourcecollectionlist.addElement (r) ;
                }
                else if ((r.getResourceType()).compareTo (resourcetype) == 0) {
                    if (!resourcelist.contains(r)){
                        resourcelist.addElement (r) ;
                    }
                }
            }            
        }
        
        return resourcelist ;
    }
    
    //sync the children and get the children elements & resources
    public Enumeration getElements () throws DBEnumerateException {

        // Sync the children elements and resources
        syncChildren () ;

        // Return to the caller
        Vector allmembers = (Vector) m_collectionvect.clone () ;
        // Builds a snapshot: the collection vector is cloned and the resources appended, so child
        // collections come first and later cache changes do not alter the returned enumeration.
        Enumeration e = m_resourcevect.elements () ;
        while (e.hasMoreElements ()) {
            allmembers.addElement (e.nextElement()) ;
        }

        return allmembers.elements () ;
    }

    //**********************************************************************
    // addElement(s): Add the child resource in Resource Collection's interface
    //**********************************************************************
    public void addElements(Enumeration e) throws DBAddException, DBAddTypeMismatchException {
        // Adds in enumeration order and stops at the first exception; children added before it
        // stay added.
        while (e.hasMoreElements())
            addElement (e.nextElement()) ;
    }

    /**
     * The steps run in order: the children are synced so the cache vectors exist, the child itself
     * is persisted, and only then does addResource write the link using the child's ID. The
     * argument must be a Resource, or the cast fails.
     */
    public void addElement(Object obj) 
        throws DBAddException, DBAddTypeMismatchException {
        
        try {
            syncChildren ();

        }
        catch (DBEnumerateException e) {
            fgTraceService.log (1, 1, "syncChildren failed");
            throw new DBAddException();
        }

        // first resource should be persisted 
        try {
            ((Resource) obj).persist();
        }
        catch( DBPersistException e ) {
            fgTraceService.log (1, 1, "persist failed");
            throw new DBAddException();
        }
        // insert the child into the collection
        fgTraceService.log (1, 1, "adding resource");
        addResource( (Resource) obj ) ;

        fgTraceService.log (1, 1, "resource added successfully");

        return ;
    }

    //*****************************************************************************
    // removeElement(s): Remove the child resource in Resource Collection's interface
    //*****************************************************************************
    public void removeElements(Enumeration e) throws DBRemoveException,
        DBLastElementException {
        // Stops at the first exception, including DBLastElementException, so later elements are
        // not removed.
        while (e.hasMoreElements()) {
            removeElement (e.nextElement());
        }

        return ;
    }

    /**
     * The children are synced before removal so the cache vectors exist for removeResource; the
     * argument must be a Resource.
     */
    public void removeElement(Object obj) 
        throws DBRemoveException, DBLastElementException {
        try {
            syncChildren () ;
        }
        catch (DBEnumerateException e) {
            throw new DBRemoveException () ;
        }
        
        removeResource ((Resource) obj) ;

        return ;
    }

    //******************************************************************************
    // Private Implementation
    //******************************************************************************

    private void checkChildResourceType (Resource childresource)
        throws DBAddTypeMismatchException {
    
        // (i) Type check for SECURITY collections
        if ( m_collectionType.compareTo (Resource.SECURITY) == 0 ) {
            // A SECURITY collection accepts only SECURITY, ENDPOINT, MGMTSERVER and USER children.
            if (childresource.getResourceType ().compareTo (Resource.SECURITY) != 0) {
                if ((childresource.getResourceType ().compareTo (Resource.ENDPOINT) != 0) &&
                    (childresource.getResourceType ().compareTo (Resource.MGMTSERVER) != 0) &&                    
                    (childresource.getResourceType ().compareTo (Resource.USER) != 0)) {                    
                    throw new DBAddTypeMismatchException() ;
                }
            }
        }
        
        // (ii) Management servers may only be added to DOMAIN collections
        if ( childresource.getResourceType().compareTo (Resource.MGMTSERVER) == 0 ) {
            // indexOf is used, so any parent type containing the DOMAIN string accepts management
            // servers, not only an exact DOMAIN match.
            if (m_collectionType.indexOf (Resource.DOMAIN) == -1) {
                throw new DBAddTypeMismatchException() ;
            }
        }
    }

    /**
     * Decides which cache vector a child belongs to: the COLLECTION, SECURITY, DOMAIN and
     * FOREIGNDOMAIN types count as collections.
     */
    private boolean isCollection (String resourcetype) {
        if ((resourcetype.compareTo (Resource.COLLECTION) == 0) ||
            (resourcetype.compareTo (Resource.SECURITY) == 0) ||
            (resourcetype.compareTo (Resource.DOMAIN) == 0) ||
            (resourcetype.compareTo (Resource.FOREIGNDOMAIN) == 0)) {
            return true ;
        }
        else {
            return false ;
        }
    }

    /**
     * The type check runs before the database call, so a mismatch writes nothing. The link is
     * stored with the child's ID, server ID and type.
     */
    private void addResource (Resource childresource)
        throws DBAddException, DBAddTypeMismatchException {

        fgTraceService.log (2, 1, "Entering addResource");
        fgTraceService.log (1, 5, "Adding resource " + childresource.getResourceID() 
                            + " to the database");
        
        // (i) Check whether the child resource can be added to resource collection of current type
        checkChildResourceType (childresource) ;

        // (ii) Add the resource-collection into database
        m_ResourceCollection_DBManager.addChildResource (m_collectionID,
                                                         childresource.getResourceID(),
                                                         childresource.getResourceSrvID(),
                                                         childresource.getResourceType()) ;

        String reason = null;

        // (iii) Update the cache locally
        if (isCollection (childresource.getResourceType())) {
            // The cache is updated only after addChildResource returns. The children flag is then
            // set to true, so these updated vectors are kept instead of being reloaded on the next
            // call.
            m_collectionvect.addElement (childresource) ;
        }
        else {
            m_resourcevect.addElement (childresource) ;
        }

        // (iv) Invalidate the children references cache of the child
        childresource.invalidateCache () ;

        // (v) The children cache is in sync with DB
        m_children_insync_withdb = true ;

        fgTraceService.log (2, 1, "Exiting addResource");
    }

    // Will throw DBRemoveException if the child resource cannot be removed from resource  collection
    private void removeResource (Resource childresource)
        throws DBRemoveException, DBLastElementException {

        // A DBLastElementException from the database layer is held back: the cache is still
        // updated, and the exception is thrown at the end. SECURITY collections are the exception,
        // where it is dropped and the method returns normally. A DBRemoveException escapes at once
        // and leaves the cache unchanged.
        boolean isLastElement = false;
        try {
           
            // (i) Remove the resource from database
            // Can throw DBRemoveException and DBLastElementException
            m_ResourceCollection_DBManager.removeChildResource (m_collectionID,
                                                                childresource.getResourceID(),
                                                                childresource.getResourceSrvID(),
                                                                childresource.getResourceType()) ;
        }
        catch (DBLastElementException e) {
            // Collection is of SECURITY type, it will not be detached from the APIs layer
            if (m_collectionType.compareTo (Resource.SECURITY) != 0) {
                isLastElement = true;
            }
        }

        // (ii) Remove the resource from the cache
        if (isCollection (childresource.getResourceType())) {
            // removeElement matches by equals, so a different object with the same identity is
            // also removed.
            m_collectionvect.removeElement (childresource) ;
        }
        else {
            m_resourcevect.removeElement (childresource) ;
        }

        // (iii) Invalidate the children references cache of the child
        childresource.invalidateCache () ;

        // (iv) The children cache is in sync with DB
        // If this a collection or resource level, after last element is detached, the collection is still valid
        m_children_insync_withdb = true ;       

        // Thrown only after the cache and the child's references are updated, so callers see a
        // consistent state even on this exception.
        if ( isLastElement == true ) {

            throw new DBLastElementException () ;
        }

        return ;
    }
    
    private void readPersistChildren (int deep) 
        throws SQLException, ClassNotFoundException {

        // Initialize the vector to rebuild them
        m_collectionvect = new Vector () ;
        // Both vectors are replaced before reading, so an exception partway through leaves only
        // the rows read up to that point.
        m_resourcevect = new Vector () ;
        
        // Read children from database
        ResultSet rset = m_ResourceCollection_DBManager.readChildResources (m_collectionID) ;

        // Each row gives the resource ID, server ID and type in columns 1 to 3.
        while (rset.next()) {
            String resourceid = rset.getString(1) ;
            String mgmtsrvid = rset.getString(2) ;
            String resourcetype = rset.getString(3) ;

            Resource resourceref;
            try {
                 // Resource.invokeFactoryCreate builds the child object; a null result is skipped
                 // rather than cached.
                 resourceref = Resource.invokeFactoryCreate (resourceid, mgmtsrvid, resourcetype) ;
                 if (resourceref != null) {
                     if (isCollection (resourcetype)) {
                         m_collectionvect.addElement (resourceref) ;
                     }
                     else {
                         m_resourcevect.addElement (resourceref) ;
                     }
                 }
            }
            catch (DBSyncException e) {
                // Factory errors close the result set and are rethrown as SQLException, which
                // syncChildren turns into DBEnumerateException.
                rset.close () ;
                throw new SQLException () ;
            }
            catch (DBNoSuchElementException e) {
                rset.close () ;                
                throw new SQLException () ;
            }            
        }
        rset.close () ;

        // With deep 1, each child collection is reloaded recursively, and each entry of
        // m_collectionvect is cast to ResourceCollection; syncChildren always passes 0.
        if (deep == 1) {
            Enumeration e = m_collectionvect.elements () ;
            while (e.hasMoreElements()) {
                ((ResourceCollection) e.nextElement()).readPersistChildren (1) ;
            }
        }

        // Set state to in sync
        m_children_insync_withdb = true ;
    }

    /**
     * Depth-first search. It checks the direct child vector that matches the argument's kind, then
     * asks each child collection in turn, each of which syncs its own children as needed; it
     * returns true on the first match.
     */
    public boolean isDescendent (Resource resource) throws DBSyncException {
        Enumeration e ;
        
        try {
            syncChildren () ;
        }
        catch (DBEnumerateException ex) {
            throw new DBSyncException() ;
        }

        // If this collection is a descendent
        if (resource instanceof ResourceCollection) {
            // Collections are looked for only in m_collectionvect and other resources only in
            // m_resourcevect, matching how the cache splits them.
            if ((m_collectionvect != null) && m_collectionvect.contains (resource)) {
                return true ;
            }
        }
        else {
            if ((m_resourcevect != null) && m_resourcevect.contains (resource)) {
                return true ;
            }
        }

        // Check recursively with immediate descendent ResourceCollection
        if (m_collectionvect != null) {
            // Entries are cast to ResourceCollection, so every member of m_collectionvect must be
            // one.
            for (e = m_collectionvect.elements() ; e.hasMoreElements() ;) {
                ResourceCollection rc = (ResourceCollection)e.nextElement() ;
                boolean retval = rc.isDescendent (resource) ;
                if (retval) {
                    return true ;
                }
            }
            return false ;
        }
        else {
            return false ;
        }
    }

    /**
     * Hands the collection ID to the database manager's hierarchy browse.
     */
    public void ORCL_BrowseHierarchy () throws SQLException, ClassNotFoundException {
        m_ResourceCollection_DBManager.ORCL_BrowseHierarchy (m_collectionID) ;        
    }
    
    /**
     * Prints the cached children without syncing, so the vectors must already have been filled by
     * an earlier child operation; deep 1 also prints each child collection's children.
     */
    public void EnumerateCollection (int deep) {        
        
        Enumeration e = m_resourcevect.elements () ;        
        while(e.hasMoreElements()) {
            System.out.print ("[RESOURCE: ") ;
            ((Resource) e.nextElement ()).DBG_println () ;
        }                
        
        e = m_collectionvect.elements () ;
        while(e.hasMoreElements()) {
            ((ResourceCollection) e.nextElement ()).DBG_println () ;
        }                

        if (deep == 1) {
            e = m_collectionvect.elements () ;
            while(e.hasMoreElements()) {
                ((ResourceCollection) e.nextElement ()).EnumerateCollection (1) ;
            }        
        }
        return ;
    }

    static {
        // Trace service looked up under this class's name when the class is initialized.
        fgTraceService = ResourceTraceService.getTraceService ("ResourceCollection" );
    }
}
