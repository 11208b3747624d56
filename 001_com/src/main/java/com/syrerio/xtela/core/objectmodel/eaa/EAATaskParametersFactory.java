package com.syrerio.xtela.core.objectmodel.eaa;

import java.util.Hashtable;

/**
* The EAAMgr objectmodel class EAATaskParametersFactory keeps the cache of
* EAATaskParameters objects: it adds them when they are persisted and removes
* them when they are deleted.
* @see EAATaskParameters
*/

public class EAATaskParametersFactory {

     static class EAATaskParametersKey {

          String m_UUID;

          EAATaskParametersKey (String UUID) {
               m_UUID = UUID;
          }

          public int hashCode() {
               return 13 * (m_UUID.hashCode());
          }

          public boolean equals (Object obj) {
               EAATaskParametersKey key = (EAATaskParametersKey) obj;
               if (m_UUID.compareTo (key.m_UUID) == 0)
                    return true;
               else
                    return false;
          }
     }

     static Hashtable m_eaaTaskParameterscache = new Hashtable();

     static EAATaskParametersFactory m_singleton_ref = null;

     public static EAATaskParametersFactory instance() {
          if (m_singleton_ref == null)
               m_singleton_ref = new EAATaskParametersFactory();
          return m_singleton_ref;
     }

    // Adds the EAATaskParameters object reference to the cache, with the
    // UUID as unique identifier.
     public static void cacheReference (EAATaskParameters ref) {
          EAATaskParametersKey key = new EAATaskParametersKey (ref.getUUID ());
          m_eaaTaskParameterscache.put (key, ref);
     }

    // Removes the EAATaskParameters reference from the cache.
     public static void removeReference (EAATaskParameters ref) {
          EAATaskParametersKey key = new EAATaskParametersKey (ref.getUUID ());
          m_eaaTaskParameterscache.remove (key);
     }
}
