package com.syrerio.xtela.core.objectmodel.resources;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBEnumerateException;
import com.syrerio.xtela.core.objectmodel.kernel.DBInvalidPrincipalException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.security.PrincipalRoleMap;
import com.syrerio.xtela.core.objectmodel.security.ROLE;
import com.syrerio.xtela.core.objectmodel.security.ROLEFactory;
import com.syrerio.xtela.core.objectmodel.security.ROLE_DBManager;
import com.syrerio.xtela.core.security.Role;
import com.syrerio.xtela.core.security.RoleSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An abstract class that represents all principal RESOURCEs.  Principal
 * RESOURCEs include MGMTSERVER, USER,  ENDPOINT, and SECURITY groups.
 * <p>
 * A PrincipalRESOURCE has zero or more ROLE's associated with it, and the
 * role methods are implemented by this class.  The caller should note that
 * the implementation of the invalidateCache() method for this class differs
 * slightly from the parent Resource class in that it also invalidates the
 * cached role vector.
 */
public abstract class PrincipalResource extends Resource
{
	public abstract void DBG_println();
	public abstract String getResourceID();
	public abstract String getResourceSrvID();
    public abstract String getResourceType();

	public abstract String getPassword();
	public abstract void setPassword(String password);

	public abstract int getCertificateID();
	public abstract void setCertificateID(int certificateID);

	public abstract String getAdminDomainName() throws DBSyncException;

	/**
	 * Clears this principal's parent and role caches; for a collection it also clears every
	 * member, recursing down. Members are cast to PrincipalResource, so they must all be
	 * principals.
	 */
	public void invalidateCache()
	{
		m_parentcollections = null;
        m_rolevect = null;
		// If this is a collection, invalidate the child
		// PrincipalResources in the group as well
		if (this instanceof ResourceCollection)
		{
			try
			{
				Enumeration elements = ((ResourceCollection)this).getElements();
				while(elements.hasMoreElements())
				{
					PrincipalResource pr = (PrincipalResource)elements.nextElement();
					pr.invalidateCache();
				}
			}
			catch(DBEnumerateException e)
			{
				// If members cannot be enumerated, the rest keep their caches and no exception
				// reaches the caller.
				return;
			}
		}
	}

	/**
	 * Returns a new RoleSet built from getRoles(), so it includes roles inherited from SECURITY
	 * groups as well as direct ones.
	 */
	public RoleSet getRoleSet() throws DBInvalidPrincipalException, DBSyncException
	{
		RoleSet roleset = new RoleSet();
		Enumeration roles = getRoles();
		while(roles.hasMoreElements())
		{
			roleset.addRole((Role)roles.nextElement());
		}
		return roleset;
	}

	/**
	 * Replaces this principal's direct role maps with those in roleset, all tied to the management
	 * server of domainname.
	 */
	public void setRoleSet(RoleSet roleset, String domainname) throws DBInvalidPrincipalException, DBPersistException
	{
		// Get the MgmtSrvID of this new domain
		String role_mgmtsrvid = null;
		// The domain is resolved before anything is deleted, so a lookup failure leaves the stored
		// maps unchanged. An unknown domain leaves role_mgmtsrvid null, and the roles are created
		// with a null server ID.
		try
		{
			MgmtServer m = MgmtServer.getMgmtServer(domainname);
			if(m != null)
			{
				role_mgmtsrvid = m.getMgmtsrvID();
			}

		}
		catch(DBSyncException e)
		{
			throw new DBPersistException();
		}
		catch(DBNoSuchElementException e)
		{
			throw new DBPersistException();
		}

		// Delete all PrincipalRoleMaps from the DB belonging to this PrincipalResource
		try
		{
			// From here on the update is not atomic: if a later addRole fails, only the roles
			// added before it remain mapped.
			ROLE_DBManager.instance().deleteAllPrincipalRoleMapsforResource(
									getResourceID(),
									getResourceSrvID(),
									getResourceType());
		}
		catch(DBDeleteException e)
		{
			throw new DBPersistException();
		}

		// Map each role in the RoleSet to this PrincipalResource
		Enumeration role_enum = roleset.elements();
		while (role_enum.hasMoreElements())
		{
			Role r = (Role)role_enum.nextElement();
			try
			{
				addRole(ROLEFactory.createROLE(r.getRole(), role_mgmtsrvid));
			}
			catch(DBSyncException e)
			{
				throw new DBPersistException();
			}
			catch(DBNoSuchElementException e)
			{
				throw new DBPersistException();
			}
		}

		// Invalidate Role cache
		m_rolevect = null;
	}

	public void addRole(ROLE the_role) throws DBPersistException, DBInvalidPrincipalException
	{
		// Assert that we have a principal to add the role to
		if (!isPrincipal())
		   throw new DBInvalidPrincipalException();

		// Assert that we are synchronized before modifying any objects
		if(m_rolevect == null)
		{
			// Loading the cache here makes sure m_rolevect is non-null for the addElement below.
			try
			{
				getRoles();
			}
			catch(DBSyncException e)
			{
				throw new DBPersistException();
			}
		}

		// Create and persist new role-resource map
		PrincipalRoleMap mapentry = new PrincipalRoleMap(
								the_role.getRoleid(),
								the_role.getMgmtsrvid(),
								getResourceID(),
								getResourceSrvID(),
								getResourceType());
		// Persisting comes before the cache update, so a failed persist leaves the cached vector
		// unchanged.
		mapentry.persist();

		// Add to our local cached reference to vector
		m_rolevect.addElement(the_role);
	}

	/**
	 * Stops at the first failure; roles added before it stay persisted.
	 */
	public void addRoles(Enumeration rolelist) throws DBPersistException, DBInvalidPrincipalException
	{
		// Add each role from the list
		while(rolelist.hasMoreElements())
		{
			ROLE r = (ROLE)rolelist.nextElement();
			addRole(r);
		}
	}

	public void removeRole(ROLE the_role) throws DBDeleteException, DBInvalidPrincipalException
	{
		// Assert that we have a principal
		if (!isPrincipal())
			throw new DBInvalidPrincipalException();

		// Delete the mapping entry from the database
		PrincipalRoleMap mapentry = new PrincipalRoleMap(
							the_role.getRoleid(),
							the_role.getMgmtsrvid(),
							getResourceID(),
							getResourceSrvID(),
							getResourceType());
		// The database row is deleted first. The cached copy is only touched if roles have been
		// loaded, and it is matched by the ROLE's equals().
		mapentry.delete();

		// Delete the cached copy of the mapping entry
		if (m_rolevect != null)
			m_rolevect.removeElement(the_role);

	}

	/**
	 * Stops at the first failure; roles removed before it stay removed.
	 */
	public void removeRoles(Enumeration rolelist)
		throws DBDeleteException, DBInvalidPrincipalException
	{
		// Remove each element in the list
		while(rolelist.hasMoreElements())
		{
			ROLE r = (ROLE)rolelist.nextElement();
			removeRole(r);
		}
	}

	/**
	 * Result is cached in m_rolevect and holds direct roles, then inherited ones. For example,
	 * direct {A,B} plus a group holding {B,C} gives {A,B,C}.
	 */
	public Enumeration getRoles() throws DBSyncException, DBInvalidPrincipalException
	{
		// Assert that we have a principal to retrieve roles for
        if (!isPrincipal())
		    throw new DBInvalidPrincipalException();

		// Check whether the vector has already been cached
		if (m_rolevect != null)
			return m_rolevect.elements();

		// The vector is not cached so go read it from the DBManager
		Vector rolevect = new Vector();

		// Instantiate the mapentries from the resultset and add them
		// to the vector
		ResultSet rset = null;
		try
		{
			rset = ROLE_DBManager.instance().readAllRolesForPrincipalResource(
							   getResourceID(),
		  					   getResourceSrvID(),
							   getResourceType());
			// Column 1 is the role ID and column 2 its management server ID; roles the factory
			// returns as null are skipped.
			while(rset.next())
			{
				int roleid = rset.getInt(1);
				String rolemgmtsrvid = rset.getString(2);

				// Instantiate the referenced Role and add it to the vector
				try
				{
					ROLE roleref = ROLEFactory.createROLE(roleid, rolemgmtsrvid);
					if (roleref != null)
					{
						rolevect.addElement(roleref);
					}
				}
				catch(DBSyncException e)
				{
					// Factory failures are rethrown as SQLException so the outer catch reports
					// them as DBSyncException.
					rset.close();
					throw new SQLException();
				}
				catch(DBNoSuchElementException e)
				{
					rset.close();
					throw new SQLException();
				}
			}
		}
		catch(SQLException e)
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
				// An exception from close here replaces any exception already thrown from the try
				// block.
				throw new DBSyncException();
			}
		}

		// Add any roles that are inherited from the SECURITY groups
		// and are not already present for this PrincipalResource
		Vector groups = getUnionofGroups();
		Enumeration group_enum = groups.elements();
		while(group_enum.hasMoreElements())
		{
			ResourceCollection r = (ResourceCollection)group_enum.nextElement();
			Enumeration grouproles = r.getRoles();
			while(grouproles.hasMoreElements())
			{
				ROLE inherited_role = (ROLE)grouproles.nextElement();
				if (!rolevect.contains(inherited_role))
				{
					rolevect.addElement(inherited_role);
				}
			}
		}
		// The cache is only set after a full successful read, so a failure leaves it null and the
		// next call retries.
		m_rolevect = rolevect;
		return m_rolevect.elements();
	}

	// Gets all of the SECURITY groups for the immediate group, plus
	// those higher up in the group hierarchy.  This is used to determine
	// all of the SECURITY groups a PrincipalResource is a member of, and
	// lets the group parents act as an inheritance mechanism for Roles
	public Vector getUnionofGroups()
		throws DBSyncException
	{
		// Get the Union of all parents first
		Vector unionofparents = getUnionofParents();

		Vector unionofgroups = new Vector();
		// Now pick out all of the ResourceCollections that are
		// the security type
		Enumeration e = unionofparents.elements();
		while(e.hasMoreElements())
		{
			ResourceCollection r = (ResourceCollection)e.nextElement();
			// Exact, case-sensitive match on the collection type string.
			if(r.getCollectionType().compareTo(Resource.SECURITY) == 0)
			{
				unionofgroups.addElement(r);
			}
		}
		return unionofgroups;
	}

	/**
	 * Null means roles are not loaded; setRoleSet and invalidateCache reset it.
	 */
	private Vector m_rolevect;
}
