/*
 * Holds one user row, identified by user id plus management server id, with two flags: one records
 * that the row exists in the database, the other that the in-memory values match it. Setters clear
 * the in-sync flag, and sync reads the row through User_DBManager and sets both flags. persist
 * updates or inserts depending on the exists flag; on insert it takes the id the manager returns
 * and registers the object in UserFactory's cache. delete removes the row and the cache entry, and
 * getUsers builds a list of users from a single query.
 */
package com.syrerio.xtela.core.objectmodel.resources;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.security.LocalDomain;
import com.syrerio.xtela.core.util.StringCompare;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/** 
 *  API definition for resource:  User.
*/

public class
User extends PrincipalResource
{
	private String 	m_userid;
	private String 	m_mgmtsrvid;
	private String 	m_username;
	private String 	m_descr;
	private String 	m_password;
	private int 	m_certificateid;

	/**
	 * persist relies on these flags to choose between doing nothing, an update and an insert.
	 */
	private boolean m_insync_withdb;
	private boolean m_exists_indb;

	/**
	 * Every constructor takes this from User_DBManager.instance(), which is either a local manager
	 * or a remote proxy.
	 */
	private User_DBManager  m_User_DBManager;


  	public void
	DBG_println()
	{
		System.out.println("[User]");
		System.out.println("userid: " + m_userid);
		System.out.println("mgmtsrvid: " + m_mgmtsrvid);
		System.out.println("username: " + m_username);
		System.out.println("descr: " + m_descr);
		// Only whether a password is set is shown, never its value.
		System.out.println("password: " + (m_password == null ? null : "********"));
		System.out.println("certificateid: " + m_certificateid);
	}

//
// constructors
//
public
User( String in_userid, String in_mgmtsrvid, String in_username, String in_descr, String in_password, int in_certificateid )
{
	m_userid = in_userid;
	m_mgmtsrvid = in_mgmtsrvid;
	m_username = in_username;
	m_descr = in_descr;
	m_password = in_password;
	m_certificateid = in_certificateid;
	m_insync_withdb = false;
	m_exists_indb = false;

	m_User_DBManager = User_DBManager.instance();
}
/**
 * The id starts empty, so persistUser assigns a new id from the sequence on the first persist.
 */
public
User( String in_mgmtsrvid, String in_username, String in_descr, String in_password, int in_certificateid )
{
	m_userid = "";
	m_mgmtsrvid = in_mgmtsrvid;
	m_username = in_username;
	m_descr = in_descr;
	m_password = in_password;
	m_certificateid = in_certificateid;
	m_insync_withdb = false;
	m_exists_indb = false;

	m_User_DBManager = User_DBManager.instance();
}
/**
 * The exists flag is true while the other fields hold placeholders, so a persist before sync would
 * run an update with the empty values.
 */
public
User( String in_userid, String in_mgmtsrvid)
{
	m_userid = in_userid;
	m_mgmtsrvid = in_mgmtsrvid;
	m_username = "";
	m_descr = "";
	m_password = "";
	m_certificateid = 0;
	m_insync_withdb = false;
	m_exists_indb = true;

	m_User_DBManager = User_DBManager.instance();
}

/**
 * Compares user id and password case-sensitively, management server id, username and description
 * ignoring case, plus the certificate id. It takes a User parameter, so it overloads rather than
 * overrides Object.equals.
 */
public boolean
equals(User inUser)
{
	if (
		StringCompare.equals(inUser.m_userid, m_userid) &&
		StringCompare.equalsIgnoreCase(inUser.m_mgmtsrvid, m_mgmtsrvid) &&
		StringCompare.equalsIgnoreCase(inUser.m_username, m_username) &&
		StringCompare.equalsIgnoreCase(inUser.m_descr, m_descr) &&
		StringCompare.equals(inUser.m_password, m_password) &&
		inUser.m_certificateid == m_certificateid
	)
	{
		return true;
	}
	return false;
}

public String
getResourceID()
{
	return m_userid;
}

public String
getResourceSrvID()
{
	return m_mgmtsrvid;
}

public String
getResourceType()
{
	return Resource.USER;
}

/**
 * Returns null when the factory gives no server, and turns a missing server row into
 * DBSyncException.
 */
public String
getAdminDomainName() throws DBSyncException
{
	String admindomain = null;
	try {
		MgmtServer m = MgmtServerFactory.createMgmtServer(m_mgmtsrvid);
		if (m!=null) {
			admindomain = m.getAdmindomain_name();
		}
		return admindomain;
	}
	catch (DBNoSuchElementException e) {
		throw new DBSyncException();
	}
}
//
// accessors
//
public String
getUserid()
{
	return m_userid;
}

public String
getMgmtsrvid()
{
	return m_mgmtsrvid;
}

public String
getUsername()
{
	return m_username;
}

public void
setUsername(String username)
{
	m_username = username;
	m_insync_withdb = false;
}

public String
getDescr()
{
	return m_descr;
}

public void
setDescr(String descr)
{
	m_descr = descr;
	m_insync_withdb = false;
}

public String
getPassword()
{
	return m_password;
}

public void
setPassword(String password)
{
	m_password = password;
	m_insync_withdb = false;
}

public int
getCertificateID()
{
	return m_certificateid;
}
/**
 * Both spellings read and write the same field.
 */
public int
getCertificateid()
{
	return m_certificateid;
}

public void
setCertificateID(int certificateid)
{
	m_certificateid = certificateid;
	m_insync_withdb = false;
}
public void
setCertificateid(int certificateid)
{
	m_certificateid = certificateid;
	m_insync_withdb = false;
}

/**
 * This method returns whether this object is known to exist
 * in the database.
 */
boolean
get_exists_indb()
{
	return m_exists_indb;
}
void
set_exists_indb(boolean flag)
{
	m_exists_indb = flag;
}

/**
 * This method will return the status of this objects business
 * values with those stored in the database. It returns
 * true if they are in sync, false otherwise.
 */
boolean
get_insync_withdb()
{
	return m_insync_withdb;
}
void
set_insync_withdb(boolean flag)
{
	m_insync_withdb = flag;
}

/**
 * Copies columns 1 to 6 of the row in that order. A missing row throws DBNoSuchElementException
 * and leaves both flags unchanged. A read or close failure becomes DBSyncException. When the
 * method returns, the result is true.
 */
public boolean
sync()
throws DBSyncException, DBNoSuchElementException
{
	ResultSet rset = null;
	try
	{	
		rset = m_User_DBManager.readUser( m_userid, m_mgmtsrvid );
		if ( rset.next() )
		{
			m_userid = rset.getString( 1 );
			m_mgmtsrvid = rset.getString( 2 );
			m_username = rset.getString( 3 );
			m_descr = rset.getString( 4 );
			m_password = rset.getString( 5 );
			m_certificateid = rset.getInt( 6 );
		}
		else // cannot find resource
		{
			throw new DBNoSuchElementException();
		}
	}
	catch ( SQLException s ){ throw new DBSyncException(); }
	finally
	{
		try
		{
			if ( rset != null ) rset.close();
		}
		catch ( SQLException e )
		{
			throw new DBSyncException();
		}
	}
	// The flags are set only after the read and the close have both succeeded.
	m_exists_indb = true;
	m_insync_withdb = true;
	return true;
}

public void
persist()
throws DBPersistException
{
	// A freshly synced or persisted object with no setter call since then writes nothing.
	if ( m_insync_withdb ) return;
	
	if ( m_exists_indb ) // then performa an update.
	{
		m_User_DBManager.updateUser( m_userid, m_mgmtsrvid, m_username, m_descr, m_password, m_certificateid );
	}
	else //need to perform an insert
	{
		// The id that was actually stored is kept (a new sequence value when the id was ""); this
		// must happen before caching because the cache key uses it.
		m_userid = m_User_DBManager.persistUser( m_userid, m_mgmtsrvid, m_username, m_descr, m_password, m_certificateid );
		m_exists_indb = true;
		// The factory's state is static, so the returned instance is not needed.
		UserFactory.instance();
		UserFactory.cacheReference( this );
	}
	m_insync_withdb = true;
}


public void
delete()
throws DBDeleteException
{
	// Afterwards both flags are false, so a later persist would insert the row again.
	m_User_DBManager.deleteUser( m_userid, m_mgmtsrvid );
	m_exists_indb = false;
	m_insync_withdb = false;
	UserFactory.instance();
	UserFactory.removeReference( this );
}

/**
 * Reports whether a row exists for this id in the local domain. Any exception from sync, whether a
 * missing row or a database error, gives false. The probe object is never cached.
 */
public static boolean
exists(java.lang.String UUID)
{
	User u = new User(UUID,LocalDomain.instance().getId());

   try
   {
     u.sync();
   }
   catch(Exception e)
   {
     return false;
   }
   return true;
}
//
// methods for getting collections of resources
//
public static java.util.Enumeration
getUsers() throws DBSyncException, DBNoSuchElementException
{
	Vector user_vect = new Vector();
	ResultSet rset = null;

	try
	{

      		rset = User_DBManager.instance().readAllUsers();

			while ( rset.next() )
			{
				// Index 0 is left unused so that indexes 1 to 5 match the column numbers, and null
				// strings become "".
				String [] arg = new String[6]; 

				for (int i = 1; i < arg.length; i++)
				{
					arg[i] = rset.getString(i);

					if (arg[i] == null)
						arg[i] = "";
				}

				User user = new User(arg[1], arg[2]);
				user.setUsername(arg[3]);
				user.setDescr(arg[4]);
				user.setPassword(arg[5]);
				user.setCertificateid(rset.getInt(6));

				// The setters above cleared the in-sync flag, so both flags are set here, after
				// the fields are filled.
				user.set_exists_indb(true);
				user.set_insync_withdb(true);

				// Filter out internal user
				if (!user.m_userid.equals("0"))
				{
					user_vect.addElement(user);
				}
			}
	}
	catch ( SQLException e )
	{
		throw new DBSyncException();
	}
	finally
	{
		try
		{
			if ( rset != null ) rset.close();
		}
		catch ( SQLException e )
		{
			throw new DBSyncException();
		}
	}

	return user_vect.elements();
}
};
