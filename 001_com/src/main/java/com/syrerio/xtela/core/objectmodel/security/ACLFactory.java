package com.syrerio.xtela.core.objectmodel.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

public class ACLFactory
{

    static Hashtable m_aCLcache; //cache of memory references to the objects

    static ACLFactory m_singleton_ref;

    //unique key class
    static class ACLKey  {
        String m_aclname;

        ACLKey(String aclname) {
            this.m_aclname = aclname;
        }

        public int hashCode() {
            return 13*m_aclname.hashCode();
        }

        public boolean equals(Object obj) {
            ACLKey key = (ACLKey) obj;
            if (m_aclname.compareTo(key.m_aclname) == 0 )
            {
                return true;
            } else
                return false;
        }
    }


    static {
        m_aCLcache = new Hashtable();
    }

    public ACLFactory() {
    }


    public static ACLFactory instance() {

        if (m_singleton_ref == null)
            m_singleton_ref = new ACLFactory();

        return m_singleton_ref;
    }


    public static ACL getCacheReference(ACLKey key) {
        return (ACL) m_aCLcache.get(key);
    }


    public static void putCacheReference(ACLKey key, ACL aCLref) {
        m_aCLcache.put(key, aCLref);
    }


    public static void cacheReference(ACL aCLref) {
        ACLKey key = new ACLKey (aCLref.getAclname());
        m_aCLcache.put(key, aCLref);
    }


    /**
    * Create an ACL object in memory and retrieve it from a database.
    * @param aclname  acl name
    * @exception DBSyncException  if it can't be performed the necessary sync up.
    * @exception DBNoSuchElementException if there is no record of it in the database.
    */
    public synchronized static ACL createACL(String aclname)
    throws DBSyncException, DBNoSuchElementException
    {

        ACLKey key = new ACLKey (aclname);
        ACL aCLref = getCacheReference(key);

        if (aCLref == null) {
            aCLref = new ACL(aclname);
            aCLref.sync();
            putCacheReference(key, aCLref);
        }

        return aCLref;
    }


    /**
    * Create an ACL object in memory but we do not retrieve it from a database.
    * @param aclname   acl name
    */
    public synchronized static ACL createACLNoSync(String aclname) {
        ACLKey key = new ACLKey (aclname);
        ACL aCLref = getCacheReference(key);

        if (aCLref == null) {
            aCLref = new ACL(aclname);
            putCacheReference(key, aCLref);
        }

        return aCLref;
    }


    /**
    * Sync an ACL object in memory with the database.
    * This makes it if the ACL  was in memory or else does nothing.
    * @param aclname  acl name
    * @exception DBSyncException if database can't do the transaction
    * @exception DBNoSuchElementException if the object is not in the database.
    */
    public synchronized static void syncACL(String aclname)
    throws DBSyncException, DBNoSuchElementException
    {
        ACLKey key = new ACLKey (aclname);
        ACL aCLref = getCacheReference(key);

        if (aCLref != null)
            aCLref.sync();
    }


    /**
    * Removes an ACL from memory.
    * @param aclname  acl name
    */
    public synchronized static void removeACL(String aclname) {
        ACLKey key = new ACLKey (aclname);
        m_aCLcache.remove(key);
    }


    public static void removeReference(ACL aCLref) {
        ACLKey key = new ACLKey (aCLref.getAclname());
        m_aCLcache.remove(key);
    }

}
