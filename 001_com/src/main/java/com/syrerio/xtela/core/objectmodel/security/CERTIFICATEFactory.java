package com.syrerio.xtela.core.objectmodel.security;

import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;

import java.util.Hashtable;

/**
 * Maintain a cache of references to CERTIFICATES objects
 * <p>This is a singleton object that is responsible for
 * maintaining a repository of CERTIFICATE objects that correspond to
 * those objects in the database.
 */
 
public class CERTIFICATEFactory {
/**
 * Internal representation of a CERTIFICATE hashtable key
 */
 static class CERTIFICATEKey {
    int m_certificateid;

    CERTIFICATEKey(int certificateid) {
		m_certificateid = certificateid;
    }

    public int hashCode() {
	  return( 13 * (new Integer(m_certificateid).hashCode()) );
    }

    public boolean equals(Object obj) {
      CERTIFICATEKey key = (CERTIFICATEKey)obj;

      if (m_certificateid == key.m_certificateid)
         return(true);
      else
         return(false);
    }
 }

  /**
   * Hashtable to hold the CERTIFICATE objects keyed on the
   * CERTIFICATEID
   */
  static Hashtable m_cERTIFICATEcache = new Hashtable();

/*
 * Static reference to the singleton object of this class
 */
  static CERTIFICATEFactory m_singleton_ref = null;

/**
 * Return a handle to the singleton instance of this
 * CERTIFICATE Factory object.
 * <p>The CERTIFICATE Factory object maintains a cache of references to the CERTIFICATE
 * objects represented in the database, so that all other objects share the same
 * reference for a given object.
 */
  public static CERTIFICATEFactory instance() {
      if (m_singleton_ref == null)
	      m_singleton_ref = new CERTIFICATEFactory();

      return(m_singleton_ref);
  }

 /**
  * Locates a reference to a CERTIFICATE object in the cache.
  * @param key The internal key to index the Factory cache.
  * @return The reference to the CERTIFICATE object, or <code>null</code> if none
  * exists in the object cache
  */
 public static CERTIFICATE getCacheReference(CERTIFICATEKey key) {
    CERTIFICATE cERTIFICATEref = (CERTIFICATE)m_cERTIFICATEcache.get(key);

    return cERTIFICATEref;
 }

 /**
  * Adds a reference to a CERTIFICATE object in the cache.
  * @param key The internal key to index the Factory cache.
  * @param cERTIFICATEref Reference to a CERTIFICATE object
  */
 public static void putCacheReference(CERTIFICATEKey key, CERTIFICATE cERTIFICATEref) {
    m_cERTIFICATEcache.put(key, cERTIFICATEref);
 }

  /**
  * Add a reference to a CERTIFICATE object to the cache
  * @param cERTIFICATEref Reference to a CERTIFICATE object
  */
 public static void cacheReference(CERTIFICATE cERTIFICATEref) {
    CERTIFICATEKey key = new CERTIFICATEKey(cERTIFICATEref.getCertificateid());
    m_cERTIFICATEcache.put(key, cERTIFICATEref);
 }

  /**
   * Creates a reference to a CERTIFICATE object. Returns a
   * reference to a CERTIFICATE. This routine ensures that the
   * object is synchronized with the database for all data items ie. it
   * forces an exists check and performs a sync operation on the object
   * prior to returning a reference to this object
   * If a reference to the CERTIFICATE object already exists,
   * this is returned, else a new CERTIFICATE object is created.
   * @param certificateid The ID of the CERTIFICATE
   * @see com.syrerio.xtela.core.objectmodel.security.CERTIFICATE
   */
  public static synchronized CERTIFICATE createCERTIFICATE(int certificateid) throws DBSyncException, DBNoSuchElementException
  {
	CERTIFICATEKey key = new CERTIFICATEKey(certificateid);
	CERTIFICATE cERTIFICATEref = getCacheReference(key);

	if (cERTIFICATEref == null) {
      // Reference not in cache
	  cERTIFICATEref = new CERTIFICATE(certificateid);
	  cERTIFICATEref.sync();
      // Now force into the cache
	  putCacheReference(key, cERTIFICATEref);
	}

	return(cERTIFICATEref);
  }

  /**
   * Creates a reference to a CERTIFICATE object. Returns a
   * reference to a CERTIFICATE. This routine does not sync the
   * object with the database. It is the responsibility of the client to do
   * the final sync operation on the object
   * @param certificateid The ID of the CERTIFICATE
   * @see com.syrerio.xtela.core.objectmodel.security.CERTIFICATE
   */
  public static synchronized CERTIFICATE createCERTIFICATENoSync(int certificateid)
  {
	CERTIFICATEKey key = new CERTIFICATEKey(certificateid);
	CERTIFICATE cERTIFICATEref = getCacheReference(key);

	if (cERTIFICATEref == null) {
      // Reference not in cache
 	  cERTIFICATEref = new CERTIFICATE(certificateid);
      // Now force into the cache

	  putCacheReference(key, cERTIFICATEref);
	}

	return(cERTIFICATEref);
  }

   /**
   * Syncs a reference to a CERTIFICATE object in the factory.
   * @param certificateid The ID of the CERTIFICATE
   * @see com.syrerio.xtela.core.objectmodel.security.CERTIFICATE
   */

  public static synchronized void syncCERTIFICATE(int certificateid) throws DBSyncException, DBNoSuchElementException
  {
	CERTIFICATEKey key = new CERTIFICATEKey(certificateid);
	CERTIFICATE cERTIFICATEref = getCacheReference(key);

	if (cERTIFICATEref != null)
      cERTIFICATEref.sync();

	return;
  }

 /**
   * Removes a reference to a CERTIFICATE object from the cache.
   * @param certificateid The ID of the CERTIFICATE
   * @see com.syrerio.xtela.core.objectmodel.security.CERTIFICATE
   */
  public static synchronized void removeCERTIFICATE(int certificateid)
  {
	CERTIFICATEKey key = new CERTIFICATEKey(certificateid);
	m_cERTIFICATEcache.remove(key);
  }

  public static void removeReference(CERTIFICATE cERTIFICATEref) {
    CERTIFICATEKey key = new CERTIFICATEKey(cERTIFICATEref.getCertificateid());
    m_cERTIFICATEcache.remove(key);
  }
}
