/*
 * Keeps a static table of User objects keyed by user id and management server id, so repeated
 * lookups return the same instance. createUser loads and syncs on a miss, createUserNoSync caches
 * an unsynced key-only User, and syncUser refreshes only an object already cached. User.persist
 * and User.delete call cacheReference and removeReference to keep the table in step with inserts
 * and deletes.
 */
package com.syrerio.xtela.core.objectmodel.resources;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

public class UserFactory {

  /**
   * Equality is exact and case-sensitive on both parts, and the hash weights the two string hashes
   * by 13 and 15.
   */
  static class UserKey
  {
	String m_userid;
	String m_mgmtsrvid;
  
	UserKey(String userid, String mgmtsrvid)
	{
		m_userid = userid;
		m_mgmtsrvid = mgmtsrvid;
	}

	
	public int hashCode()
	{
		return  13 * (m_userid.hashCode()) + 15 * (m_mgmtsrvid.hashCode());
	}

	public boolean equals(Object obj)
	{
		UserKey key = (UserKey) obj;
		if( (m_userid.compareTo(key.m_userid) == 0) && (m_mgmtsrvid.compareTo(key.m_mgmtsrvid) == 0))
			return true;
		else
			return false;
	}
  }

  /**
   * Shared by every caller. The synchronized methods lock on the class, while Hashtable
   * synchronizes each individual get, put and remove.
   */
  static Hashtable m_usercache = new Hashtable();
  static UserFactory m_singleton_ref = null;


  public static UserFactory instance()
  {
    if (m_singleton_ref == null) m_singleton_ref = new UserFactory();
    return m_singleton_ref;
  }

  public static User getCacheReference(UserKey key)
  {
      return (User)m_usercache.get(key);
  }

  public static void putCacheReference(UserKey key, User userref)
  {
      m_usercache.put(key, userref);
  }

  public static void cacheReference(User userref)
  {
      UserKey key = new UserKey(userref.getUserid(), userref.getMgmtsrvid());
      m_usercache.put(key, userref);
  }

  public static synchronized User createUser(String userid, String mgmtsrvid)
		  throws DBSyncException, DBNoSuchElementException
  {
	UserKey key = new UserKey(userid, mgmtsrvid);
    User userref = (User)getCacheReference(key);

    if (userref == null){
      userref = new User(userid, mgmtsrvid);
	  // sync runs before the put, so when it throws no entry is cached and the exception reaches
	  // the caller.
	  userref.sync();
      putCacheReference(key, userref);
	}
		
    return userref;
  }

  public static synchronized User createUserNoSync(String userid, String mgmtsrvid)
  {
	UserKey key = new UserKey(userid, mgmtsrvid);
    User userref = (User)getCacheReference(key);

    if (userref == null){
      userref = new User(userid, mgmtsrvid);
      // Caches a placeholder whose fields stay empty until someone calls sync.
      putCacheReference(key, userref);
	}
		
    return userref;
  }

  public static synchronized void syncUser(String userid, String mgmtsrvid)
	throws DBSyncException, DBNoSuchElementException
  {
	UserKey key = new UserKey(userid, mgmtsrvid);
    User userref = (User)getCacheReference(key);

    // Does nothing when the user is not cached.
    if (userref != null){
      userref.sync();
	}
  }

  /**
   * Drops only the cache entry and leaves the database row in place.
   */
  public static synchronized void removeUser(String userid, String mgmtsrvid)
  {
	UserKey key = new UserKey(userid, mgmtsrvid);
    m_usercache.remove(key);
  }

  public static void removeReference(User userref)
  {
      UserKey key = new UserKey(userref.getUserid(), userref.getMgmtsrvid());
      m_usercache.remove(key);
  }

}
