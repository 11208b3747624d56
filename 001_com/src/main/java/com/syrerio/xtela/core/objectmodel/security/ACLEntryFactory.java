package com.syrerio.xtela.core.objectmodel.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

public class ACLEntryFactory
{

    static Hashtable m_aCL_Entrycache; //cache of memory references to the objects

    static ACLEntryFactory m_singleton_ref;

    //unique key class
    static class ACLEntryKey  {
        String m_aclname;
        String m_elementname;

        ACLEntryKey(String aclname, String elementname) {
        this.m_aclname = aclname;
            this.m_elementname = elementname;
        }

        @Override
        public int hashCode() {
            return 13*m_aclname.hashCode() + 15*m_elementname.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            ACLEntryKey key = (ACLEntryKey) obj;
            if (m_aclname.compareTo(key.m_aclname) == 0 &&
                    m_elementname.compareTo(key.m_elementname) == 0)
            {
                return true;
            } else
                return false;
        }
    }

    static {
        m_aCL_Entrycache = new Hashtable();
    }

    public ACLEntryFactory() {
    }


    public static ACLEntryFactory instance() {

        if (m_singleton_ref == null)
            m_singleton_ref = new ACLEntryFactory();

        return m_singleton_ref;
    }


    public static ACLEntry getCacheReference(ACLEntryKey key) {
        return (ACLEntry) m_aCL_Entrycache.get(key);
    }


    public static void putCacheReference(ACLEntryKey key, ACLEntry aCL_Entryref) {
        m_aCL_Entrycache.put(key, aCL_Entryref);
    }


    public static void cacheReference(ACLEntry aCL_Entryref) {
        ACLEntryKey key = new ACLEntryKey (aCL_Entryref.getAclname(), aCL_Entryref.getElementname());
        m_aCL_Entrycache.put(key, aCL_Entryref);
    }


    /**
    * Create an ACL Entry object in memory and retrieve it from a database.
    * @param aclname  acl name
    * @param elementname  protected element name.
    * @exception DBSyncException  if it can't be performed the necessary sync up.
    * @exception DBNoSuchElementException if there is no record of it in the database.
    */
    public synchronized static ACLEntry createACLEntry(String aclname, String elementname)
        throws DBSyncException, DBNoSuchElementException {

        ACLEntryKey key = new ACLEntryKey (aclname, elementname);
        ACLEntry aCL_Entryref = getCacheReference(key);

        if (aCL_Entryref == null) {
            aCL_Entryref = new ACLEntry(aclname, elementname);
            aCL_Entryref.sync();
            putCacheReference(key, aCL_Entryref);
        }

        return aCL_Entryref;
    }


    /**
    * Create an ACLEntry object in memory but we do not retrieve it from a database.
    * @param aclname   acl name
    * @param elementname  protected element name.
    */
    public synchronized static ACLEntry createACLEntryNoSync(String aclname, String elementname) {
        ACLEntryKey key = new ACLEntryKey (aclname, elementname);
        ACLEntry aCL_Entryref = getCacheReference(key);

        if (aCL_Entryref == null) {
            aCL_Entryref = new ACLEntry(aclname, elementname);
            putCacheReference(key, aCL_Entryref);
        }

        return aCL_Entryref;
    }


    /**
    * Sync an ACLEntry object in memory with the database.
    * This makes it if the ACL Entry was in memory or else does nothing.
    * @param aclname  acl name
    * @param elementname  protected element name.
    * @exception DBSyncException if database can't do the transaction
    * @exception DBNoSuchElementException if the object is not in the database.
    */
    public synchronized static void syncACLEntry(String aclname, String elementname)
    throws DBSyncException, DBNoSuchElementException
    {
        ACLEntryKey key = new ACLEntryKey (aclname, elementname);
        ACLEntry aCL_Entryref = getCacheReference(key);

        if (aCL_Entryref != null)
            aCL_Entryref.sync();
    }


    /**
    * Removes an ACLEntry from memory.
    * @param aclname  acl name
    * @param elementname  protected element name.
    */
    public synchronized static void removeACLEntry(String aclname, String elementname) {
        ACLEntryKey key = new ACLEntryKey (aclname, elementname);
        m_aCL_Entrycache.remove(key);
    }


    public static void removeReference(ACLEntry aCL_Entryref) {
        ACLEntryKey key = new ACLEntryKey (aCL_Entryref.getAclname(), aCL_Entryref.getElementname());
        m_aCL_Entrycache.remove(key);
    }

}
