package com.syrerio.xtela.core.objectmodel.resources;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBEnumerateException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An abstract class which is the base class for all other RESOURCES
 * <p>
 * Allows the caller to get all of the
 * immediate parents of this resource and all of the
 * parents all the way up to the root of all ResourceCollections
 * This may be useful for inheriting Security/Admin permissions.
 * <p>
 * Notes:	This does not allow the parents of a resource to be
 * 			changed; collection membership is handled
 * 			through the ResourceCollection classes.
 */
public abstract class Resource implements PersistentObject
{
	// ** resource type strings available in all subclasses **
	public static String USER = "USER";
	/**
	 * Type strings are matched with compareTo, so they must agree exactly, including case.
	 */
	public static String MGMTSERVER = "MGMTSERVER";
	public static String ENDPOINT = "ENDPOINT";
	public static String COLLECTION = "COLLECTION";
	public static String DOMAIN = "DOMAIN";
	public static String FOREIGNDOMAIN = "FOREIGNDOMAIN";
	public static String SECURITY = "SECURITY";

	public abstract void DBG_println();
	public abstract String getResourceID();
	public abstract String getResourceSrvID();
    public abstract String getResourceType();

	/************************************
	 * COLLECTIONS THIS RESOURCE DIRECTLY BELONGS TO
	 *********************************/
	protected Vector m_parentcollections;

	/**
	 * Clears this resource's parent cache and, for a collection, recursively clears every
	 * member's; ancestors are not touched.
	 */
	public void invalidateCache()
	{
		m_parentcollections=null;
		if (this instanceof ResourceCollection)
		{
			try
			{
				Enumeration elements = ((ResourceCollection)this).getElements();
				while(elements.hasMoreElements())
				{
					Resource r = (Resource)elements.nextElement();
					r.invalidateCache();
				}
			}
			catch(DBEnumerateException e)
			{
				return;
			}
		}
	}

	// Generic creator for any resource: creates the resource through the
	// factory matching its type, or returns null for an unknown type
	public static Resource invokeFactoryCreate(String resourceid,String mgmtsrvid,String resourcetype)
		throws DBSyncException, DBNoSuchElementException
	{

		Resource resourceref = null;

		if (resourcetype.compareTo(Resource.USER) == 0 )
		{
			// The returned instance is discarded; only the static create below produces the
			// resource.
			UserFactory.instance();
			resourceref = UserFactory.createUser(
							resourceid,
							mgmtsrvid );
		}
		else if (resourcetype.compareTo(Resource.MGMTSERVER) == 0 )
		{
			MgmtServerFactory.instance();
			resourceref = MgmtServerFactory.createMgmtServer(
							resourceid );
		}
		else if (resourcetype.compareTo(Resource.ENDPOINT) == 0 )
		{
			resourceref = EndPointFactory.createEndPoint(resourceid);
		}
		else if (   (resourcetype.compareTo(Resource.COLLECTION) == 0 )   ||
                    (resourcetype.compareTo(Resource.SECURITY) == 0 )     ||
					(resourcetype.compareTo(Resource.DOMAIN) == 0 )       ||
					(resourcetype.compareTo(Resource.FOREIGNDOMAIN) == 0 ))
		{
			ResourceCollectionFactory.instance();
			resourceref = ResourceCollectionFactory.createResourceCollection(
							resourceid);
		}
		return resourceref;
    }

    /**
     * ENDPOINT, USER, MGMTSERVER and SECURITY are principals; COLLECTION, DOMAIN and FOREIGNDOMAIN
     * are not.
     */
    public boolean isPrincipal()
	{
		String resourcetype = getResourceType();
		if (   (resourcetype.compareTo(ENDPOINT) == 0 ) ||
			   (resourcetype.compareTo(USER) == 0 ) ||
			   (resourcetype.compareTo(MGMTSERVER) == 0 ) ||
			   (resourcetype.compareTo(SECURITY) == 0))
			return true;
		return false;
	}

	/***************************************************************************
	 *
	 * getImmediateParents() : returns a vector of all ResourceCollections
	 *				   this resource directly belongs to.
	 *
	 **************************************************************************/
	public Vector getImmediateParents() throws DBSyncException
	{
		// Returns the cached vector itself, so changes made by a caller alter the cache.
		if (m_parentcollections != null)
			return m_parentcollections;

		Vector parents = new Vector();
		ResultSet rset = null;
		try
		{
			rset = ResourceCollection_DBManager.instance().
						readParentCollections(
							getResourceID(),
		  					getResourceSrvID(),
							getResourceType());
			while(rset.next())
			{
				// Column 1 is the parent collection's ID; parents the factory returns as null are
				// skipped.
				String collectionID = rset.getString(1);
				ResourceCollectionFactory.instance();
				ResourceCollection parent =
						ResourceCollectionFactory.createResourceCollection(
							collectionID);

				if (parent != null)
				{
					parents.addElement(parent);
				}
			}
		}
		catch(SQLException e)
		{
			// Every failure maps to DBSyncException and leaves the cache null, so the next call
			// reads again.
			throw new DBSyncException();
		}
		catch(ClassNotFoundException e)
		{
			throw new DBSyncException();
		}
		catch(DBNoSuchElementException e)
		{
			throw new DBSyncException();
		}
		finally
		{
			try
			{
				if(rset != null)
					rset.close();
			}
			catch(SQLException e)
			{
				throw new DBSyncException();
			}
		}
		m_parentcollections = parents;
		return m_parentcollections;
	}
	/**
	 * Appends to v1, in order, the elements of v2 that v1 does not already contain by equals().
	 * For example, [A,B] with [B,C] gives [A,B,C].
	 */
	protected void vectorUnion(Vector v1, Vector v2)
	{
		Enumeration e = v2.elements();
		vectorUnion(v1,e);
	}
	protected void vectorUnion(Vector v1, Enumeration e)
	{
		while(e.hasMoreElements())
		{
			Object r = e.nextElement();
			if(!v1.contains(r))
				v1.addElement(r);
		}
	}
	/***************************************************************************
	 *
	 * getUnionofParents() : returns a vector of ResourceCollections
	 *				   this resource belongs to, plus any collections they are
	 *				   part of, all the way up to the root of all ResourceCollections.
	 **************************************************************************/
	public Vector getUnionofParents() throws DBSyncException
	{
		// Loads the cache; the field is read below rather than the return value.
		if (m_parentcollections == null)
			getImmediateParents();

		// Cloned so that adding ancestors does not grow the cached immediate-parents vector.
		Vector unionofparents = (Vector)m_parentcollections.clone();
		Vector tempvect = new Vector();
		Enumeration e = m_parentcollections.elements();
		while(e.hasMoreElements())
		{
			ResourceCollection parent = (ResourceCollection)e.nextElement();
			// Recurses upward; a collection reached along several paths is added only once.
			tempvect = parent.getUnionofParents();
			vectorUnion(unionofparents,tempvect);
		}
		return unionofparents;
	}
	public abstract boolean sync()
		throws DBSyncException, DBNoSuchElementException;
	public abstract void persist() throws DBPersistException;
	public abstract void delete() throws DBDeleteException;

}
