/*
 * Translates hexadecimal event id strings into event names through one shared lookup table. The
 * table is filled once, in the constructor, by pairing each entry of the name array with the id at
 * the same index. instance() creates that single object lazily with double-checked locking, and
 * main prints every id and name pair.
 */
package com.syrerio.xtela.core.mc;

import com.syrerio.xtela.core.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;

public class EventIdToName {

  /**
   * Each name belongs to the id at the same index in the id array, so the two arrays must keep the
   * same length and order.
   */
  private String name[] = 
  {
    "ENDPOINT_UNINSTALLED",
    "HEARTBEATMISSING",
    "AUTHORIZATIONFAILURE",
    "AUTHSERVICESUCCESS",
    "AUTHSERVICEFAILURE",
    "SERVERAUTHFAILED",
    "MAILSERVICEFAILED",
    "SNMPSERVICEFAILED",
    "TECSERVICEFAILED",
    "EXECSERVICEFAILED",
    "ENDPOINT_INSTALLATION",
    "EXECSTATUSFAILED",
    "EXECFAILED",
    "UNKNOWN_ENDPOINT",
    "TECEVENTLOSTDATA",
    "TPMTASKEVENT",
    "TPMRTTVIOLATION",
    "TPMRTTRECOVERY",
    "TPMSTVIOLATION",
    "TPMSTRECOVERY",
    "TPMRCVIOLATION",
    "TPMRCRECOVERY",
    "TPMSSVVIOLATION",
    "TPMSSVRECOVERY",
    "TPMSSAVIOLATION",
    "TPMSSARECOVERY",
    "TPMURLVIOLATION",
    "TPMURLRECOVERY",
    "QOSTASKEVENT",
    "QOSRTTVIOLATION",
    "QOSRTTRECOVERY",
    "QOSSTVIOLATION",
    "QOSSTRECOVERY",
    "QOSPDTVIOLATION",
    "QOSPDTRECOVERY",
    "SITASKEVENT",
    "SIAPSVIOLATION",
    "SIRCVIOLATION",
    "SISSVVIOLATION",
    "SISSAVIOLATION",
    "CSWATASKEVENT"
  };
  
  /**
   * Keys are matched as exact strings, so "0x2000A" would not find the lowercase "0x2000a".
   */
  private String id[] = 
  {
    "0x20009",
    "0x2000a",
    "0x2000b",
    "0x2000c",
    "0x2000d",
    "0x2000e",
    "0x2000f",
    "0x20010",
    "0x20011",
    "0x20012",
    "0x20013",
    "0x20014",
    "0x20015",
    "0x20016",
    "0x20017",
    "0x40000",
    "0x40001",
    "0x40002",
    "0x40003",
    "0x40004",
    "0x40005",
    "0x40006",
    "0x40007",
    "0x40008",
    "0x40009",
    "0x4000a",
    "0x4000b",
    "0x4000c",
    "0x80000",
    "0x80001",
    "0x80002",
    "0x80003",
    "0x80004",
    "0x80005",
    "0x80006",
    "0x100000",
    "0x100001",
    "0x100002",
    "0x100003",
    "0x100004",
    "0x120000"
  };
  /**
   * Volatile makes a fully constructed instance visible to threads that skip the synchronized
   * block.
   */
  static private volatile EventIdToName fInstance = null;
  
  /**
   * private lock Object used for synchronizing access to instance.
   */
  static private Integer fLock = new Integer(0);
  
  // Builds the id-to-name lookup from the parallel id and name arrays.
  private EventIdToName (){
  	// The array and table fields are initialized before this body runs, even though the table is
  	// declared below it.
  	for(int i=0; i<name.length; i++)
  		fHashtable.put(id[i], name[i]);
  } 
  
  /**
   * Lookup table mapping event ids to event names.
   */
   private Hashtable fHashtable = new Hashtable();
  
  
  /**
   * Get an instance of EventIdToName
   *
   * @return The current instance of EventIdToName
   */
  static public EventIdToName instance() {
    // Synchronize but only on first reference after class load.
    if (fInstance == null) {
      synchronized (fLock) {
        // A second check is needed because another thread may have created the instance while this
        // one waited for the lock.
        if (fInstance == null) {
          fInstance = new EventIdToName();
        }
      }
    }

    // Ensure we have an instance.
    Assert.assert_(fInstance != null, "Null EventIdToName instance");

    return fInstance;
  }
  
  public String getEventName(String eventID)
  {
    // Unknown ids return null, and a null id throws NullPointerException from Hashtable.
    return (String) fHashtable.get(eventID);
  }
  
  public static void main (String[] args)
  {
    EventIdToName enti = EventIdToName.instance();
    System.out.println();
    // Hashtable enumerates keys in no defined order.
    for( Enumeration e = enti.fHashtable.keys(); e.hasMoreElements() ;  ){
      String id = (String) e.nextElement();
      String name = enti.getEventName(id);
      // Names shorter than 16 characters get an extra tab so the id column lines up; for example,
      // "TPMTASKEVENT" (12 characters) gets two tabs.
      if ( name.length() < 16 )
        System.out.println("Name:  "+name+",\t\tID:  "+id);
      else
        System.out.println("Name:  "+name+",\tID:  "+id);
    }
  }


}
