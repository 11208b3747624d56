/*
 * Represents one row of an event-priority table as 42 int columns: an ID in column 1, then 41
 * priority values in columns 2 to 42, in the same order as the fields. Instances are filled from a
 * ResultSet that the EventPriorityList_DBManager singleton returns. The constructors check the
 * EventPriorityListFactory cache before they read the database. Two flags control writing:
 * m_exists_indb makes persist choose update or insert, and m_insync_withdb, which every setter
 * clears, lets persist skip when nothing changed. sync re-reads the row, persist writes it and
 * caches newly inserted objects, and delete removes both the row and the cache entry.
 */
package com.syrerio.xtela.core.objectmodel.common;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Cloneable lets clone() use Object.clone. The no-argument constructor relies on that to put a
 * copy of itself into the factory cache.
 */
public class EventPriorityList implements  PersistentObject, Cloneable
{
    /**
     * Row key, read from and written to column 1. It is 0 for objects built without an ID until
     * persist stores the value returned by the insert call; no public setter changes it.
     */
    private int m_epl_ID;
    /**
     * The fields from here to m_CSWATASKEVENT map, in declaration order, to result-set columns 2
     * through 42. Every place that reads rows by position (both loading constructors, sync,
     * getAllEventPriorityListData) depends on that order, and so do equals, DBG_println, the
     * argument constructors and the update and insert argument lists in persist. A new column must
     * therefore be added to each of them at the same position.
     */
    private int m_ENDPOINT_UNINSTALLED;
    private int m_HEARTBEATMISSING;
    private int m_AUTHORIZATIONFAILURE;
    private int m_AUTHSERVICESUCCESS;
    private int m_AUTHSERVICEFAILURE;
    private int m_SERVERAUTHFAILED;
    private int m_MAILSERVICEFAILED;
    private int m_SNMPSERVICEFAILED;
    private int m_TECSERVICEFAILED;
    private int m_EXECSERVICEFAILED;
    private int m_ENDPOINT_INSTALLATION;
    private int m_EXECSTATUSFAILED;
    private int m_EXECFAILED;
    private int m_UNKNOWN_ENDPOINT;
    private int m_TECEVENTLOSTDATA;
    private int m_TPMTASKEVENT;
    private int m_TPMRTTVIOLATION;
    private int m_TPMRTTRECOVERY;
    private int m_TPMSTVIOLATION;
    private int m_TPMSTRECOVERY;
    private int m_TPMRCVIOLATION;
    private int m_TPMRCRECOVERY;
    private int m_TPMSSVVIOLATION;
    private int m_TPMSSVRECOVERY;
    private int m_TPMSSAVIOLATION;
    private int m_TPMSSARECOVERY;
    private int m_TPMURLVIOLATION;
    private int m_TPMURLRECOVERY;
    private int m_QOSTASKEVENT;
    private int m_QOSRTTVIOLATION;
    private int m_QOSRTTRECOVERY;
    private int m_QOSSTVIOLATION;
    private int m_QOSSTRECOVERY;
    private int m_QOSPDTVIOLATION;
    private int m_QOSPDTRECOVERY;
    private int m_SITASKEVENT;
    private int m_SIAPSVIOLATION;
    private int m_SIRCVIOLATION;
    private int m_SISSVVIOLATION;
    private int m_SISSAVIOLATION; 			  
    private int m_CSWATASKEVENT;
    
    /**
     * True when the fields are known to match the stored row. Every setter clears it, and persist
     * returns at once while it is set.
     */
    private boolean m_insync_withdb; 
    /**
     * True when a row with m_epl_ID is taken to exist, which makes persist update instead of
     * insert. delete and failed reads in the ID constructor clear it.
     */
    private boolean m_exists_indb;
    
	/**
	 * Manager used by sync, persist and delete. Every constructor sets it to the singleton
	 * instance, and clone shares the same reference rather than copying it.
	 */
	private EventPriorityList_DBManager m_EventPriorityList_DBManager;

    /**
     * Prints every column value, ID first, as one label-value pair per line on standard output,
     * with labels dropping the m_ prefix. The two sync flags and the manager are not printed.
     */
    public void DBG_println()
    {

	System.out.println("[EventPriorityList]");

	System.out.println("epl_ID: " + m_epl_ID);
	System.out.println("ENDPOINT_UNINSTALLED: " + m_ENDPOINT_UNINSTALLED);
	System.out.println("HEARTBEATMISSING: " + m_HEARTBEATMISSING);
	System.out.println("AUTHORIZATIONFAILURE: " + m_AUTHORIZATIONFAILURE);
	System.out.println("AUTHSERVICESUCCESS: " + m_AUTHSERVICESUCCESS);
	System.out.println("AUTHSERVICEFAILURE: " + m_AUTHSERVICEFAILURE);
	System.out.println("SERVERAUTHFAILED: " + m_SERVERAUTHFAILED);
	System.out.println("MAILSERVICEFAILED: " + m_MAILSERVICEFAILED);
	System.out.println("SNMPSERVICEFAILED: " + m_SNMPSERVICEFAILED);
	System.out.println("TECSERVICEFAILED: " + m_TECSERVICEFAILED);
	System.out.println("EXECSERVICEFAILED: " + m_EXECSERVICEFAILED);
	System.out.println("ENDPOINT_INSTALLATION: " + m_ENDPOINT_INSTALLATION);
	System.out.println("EXECSTATUSFAILED: " + m_EXECSTATUSFAILED);
	System.out.println("EXECFAILED: " + m_EXECFAILED);
	System.out.println("UNKNOWN_ENDPOINT: " + m_UNKNOWN_ENDPOINT);
	System.out.println("TECEVENTLOSTDATA: " + m_TECEVENTLOSTDATA);
	System.out.println("TPMTASKEVENT: " + m_TPMTASKEVENT);
	System.out.println("TPMRTTVIOLATION: " + m_TPMRTTVIOLATION);
	System.out.println("TPMRTTRECOVERY: " + m_TPMRTTRECOVERY);
	System.out.println("TPMSTVIOLATION: " + m_TPMSTVIOLATION);
	System.out.println("TPMSTRECOVERY: " + m_TPMSTRECOVERY);
	System.out.println("TPMRCVIOLATION: " + m_TPMRCVIOLATION);
	System.out.println("TPMRCRECOVERY: " + m_TPMRCRECOVERY);
	System.out.println("TPMSSVVIOLATION: " + m_TPMSSVVIOLATION);
	System.out.println("TPMSSVRECOVERY: " + m_TPMSSVRECOVERY);		
	System.out.println("TPMSSAVIOLATION: " + m_TPMSSAVIOLATION);
	System.out.println("TPMSSARECOVERY: " + m_TPMSSARECOVERY);
	System.out.println("TPMURLVIOLATION: " + m_TPMURLVIOLATION);
	System.out.println("TPMURLRECOVERY: " + m_TPMURLRECOVERY);
	System.out.println("QOSTASKEVENT: " + m_QOSTASKEVENT);
	System.out.println("QOSRTTVIOLATION: " + m_QOSRTTVIOLATION);
	System.out.println("QOSRTTRECOVERY: " + m_QOSRTTRECOVERY);
	System.out.println("QOSSTVIOLATION: " + m_QOSSTVIOLATION);
	System.out.println("QOSSTRECOVERY: " + m_QOSSTRECOVERY);
	System.out.println("QOSPDTVIOLATION: " + m_QOSPDTVIOLATION);
	System.out.println("QOSPDTRECOVERY: " + m_QOSPDTRECOVERY);								
	System.out.println("SITASKEVENT: " + m_SITASKEVENT);
	System.out.println("SIAPSVIOLATION: " + m_SIAPSVIOLATION);
	System.out.println("SIRCVIOLATION: " + m_SIRCVIOLATION);
	System.out.println("SISSVVIOLATION: " + m_SISSVVIOLATION);
	System.out.println("SISSAVIOLATION: " + m_SISSAVIOLATION);	
	System.out.println("CSWATASKEVENT: " + m_CSWATASKEVENT);
    }

    /* 
	 * Public Constructors
	 */

    public EventPriorityList()
	{
		// Builds an unsaved object seeded from row 0. On a cache miss the row is read and a clone,
		// taken while both flags are true, is cached, so the cache holds a synced copy of row 0.
		// On a cache hit the values come from the factory instead. Either way this object ends
		// with both flags false, so persist inserts it as a new row rather than changing row 0.
		ResultSet    rset = null;

		// Receives the clone that goes into the cache. It stays null only if clone throws.
		EventPriorityList   ref = null;
	
		// Set object parameters
		m_epl_ID = 0;

		// Search in cache
		if (EventPriorityListFactory.getCacheReference(m_epl_ID) == null)
		{
	    	// Not found in cache, search in DB
	    	try
	    	{
				// The ResultSet is closed in the finally block below on every path, and only its
				// first row is used.
				rset = EventPriorityList_DBManager.instance().readEventPriorityList(m_epl_ID);
				try
				{
		            // Get the results of the read request from the RS
	    	        boolean nxt = rset.next();
            
	        	    // An empty result means row 0 is missing. The exception is caught further
	        	    // down, which leaves every priority field at Java's default of 0.
	        	    if (!nxt)
	            	    throw new DBNoSuchElementException();
		    
		    		// The ID is read back from column 1 as well, so the object carries the key
		    		// exactly as stored.
		    		m_epl_ID = rset.getInt(1);
					m_ENDPOINT_UNINSTALLED = rset.getInt(2);
					m_HEARTBEATMISSING = rset.getInt(3);
					m_AUTHORIZATIONFAILURE = rset.getInt(4);
					m_AUTHSERVICESUCCESS = rset.getInt(5);
					m_AUTHSERVICEFAILURE = rset.getInt(6);
					m_SERVERAUTHFAILED = rset.getInt(7);
					m_MAILSERVICEFAILED = rset.getInt(8);
					m_SNMPSERVICEFAILED = rset.getInt(9);
					m_TECSERVICEFAILED = rset.getInt(10);
					m_EXECSERVICEFAILED = rset.getInt(11);
					m_ENDPOINT_INSTALLATION = rset.getInt(12);
					m_EXECSTATUSFAILED = rset.getInt(13);
					m_EXECFAILED = rset.getInt(14);
					m_UNKNOWN_ENDPOINT = rset.getInt(15);
					m_TECEVENTLOSTDATA = rset.getInt(16);
					m_TPMTASKEVENT = rset.getInt(17);
					m_TPMRTTVIOLATION = rset.getInt(18);
					m_TPMRTTRECOVERY = rset.getInt(19);
					m_TPMSTVIOLATION = rset.getInt(20);
					m_TPMSTRECOVERY = rset.getInt(21);
					m_TPMRCVIOLATION = rset.getInt(22);
					m_TPMRCRECOVERY = rset.getInt(23);
					m_TPMSSVVIOLATION = rset.getInt(24);
					m_TPMSSVRECOVERY = rset.getInt(25);		
					m_TPMSSAVIOLATION = rset.getInt(26);
					m_TPMSSARECOVERY = rset.getInt(27);
					m_TPMURLVIOLATION = rset.getInt(28);
					m_TPMURLRECOVERY = rset.getInt(29);
					m_QOSTASKEVENT = rset.getInt(30);
					m_QOSRTTVIOLATION = rset.getInt(31);
					m_QOSRTTRECOVERY = rset.getInt(32);
					m_QOSSTVIOLATION = rset.getInt(33);
					m_QOSSTRECOVERY = rset.getInt(34);
					m_QOSPDTVIOLATION = rset.getInt(35);
					m_QOSPDTRECOVERY = rset.getInt(36); 
					m_SITASKEVENT = rset.getInt(37);
					m_SIAPSVIOLATION = rset.getInt(38);
					m_SIRCVIOLATION = rset.getInt(39);
					m_SISSVVIOLATION = rset.getInt(40);
					m_SISSAVIOLATION = rset.getInt(41);						
					m_CSWATASKEVENT = rset.getInt(42);
					
		    		// Both flags are set true before cloning so that the cached copy is marked as
		    		// an existing, synced row.
		    		m_exists_indb = true;
		    		m_insync_withdb = true;

					// Assigned before clone so the cached copy carries the manager reference too.
					m_EventPriorityList_DBManager = EventPriorityList_DBManager.instance();
					
					// Cache a synced copy of the row; this instance itself stays unpersisted
					try
					{
						// Object.clone copies every field, so the copy gets the row values, the
						// true flags and the same manager reference. Because the class implements
						// Cloneable, Object.clone does not throw here.
						ref = (EventPriorityList) clone();
					}
					catch (CloneNotSupportedException cns)
					{
						cns.printStackTrace();
					}
		    		
					// The cache now holds the synced copy for ID 0, so the next no-argument
					// construction takes the cache-hit branch and skips the database.
					EventPriorityListFactory.cacheReference(ref);
		    		// This object is reset to unsaved, so a later persist inserts a new row
		    		// carrying these values instead of updating row 0.
		    		m_exists_indb = false;
					m_insync_withdb = false;
				}
	    		catch (SQLException e)
				{
		    		// SQL errors while reading columns become DBSyncException, which is caught
		    		// below; fields read before the failure keep their values.
		    		throw new DBSyncException();
				}
				finally
				{
					try
					{
						if (rset != null)
							rset.close();
					}
					catch (SQLException e)
					{
						// A close failure also becomes DBSyncException. Thrown from the finally
						// block, it replaces any exception already in flight, including
						// DBNoSuchElementException.
						throw new DBSyncException();
					}
				}
		    }
	    	catch (DBSyncException e)
	    	{
				// Both read failures are only logged; construction continues, and the object ends
				// up unsaved with whatever fields were filled.
				System.err.println("DBSyncExecption during read of EventPriorityList table, row 0");
				e.printStackTrace();
	    	}
	    	catch (DBNoSuchElementException e)
	    	{
				System.err.println("DBNoSuchElementExecption during read of EventPriorityList table, row 0");
				e.printStackTrace();
	    	}		
		}
		else
		{
	    	// Found in Cache - create a new EventPriorityList and set data
	
	    	EventPriorityList   epl = null;

	    	try
	    	{
				// On a cache hit the factory supplies the values for ID 0; if it throws, the
				// exception is logged and epl stays null. The values are then copied through the
				// setters, each of which clears m_insync_withdb. The ID is not copied and stays 0.
				epl = EventPriorityListFactory.createEventPriorityList(m_epl_ID);
	    	}
	    	catch (DBSyncException e)
	    	{
				System.err.println("DBSyncExecption during object creation.");
				e.printStackTrace();
	    	}
	    	catch (DBNoSuchElementException e)
	    	{
				System.err.println("DBNoSuchElementExecption during object creation.");
				e.printStackTrace();
	    	}

	    	// Set all the instance variables
		
			setENDPOINT_UNINSTALLED(epl.getENDPOINT_UNINSTALLED());
			setHEARTBEATMISSING(epl.getHEARTBEATMISSING());
			setAUTHORIZATIONFAILURE(epl.getAUTHORIZATIONFAILURE());
			setAUTHSERVICESUCCESS(epl.getAUTHSERVICESUCCESS());
			setAUTHSERVICEFAILURE(epl.getAUTHSERVICEFAILURE());
			setSERVERAUTHFAILED(epl.getSERVERAUTHFAILED());
			setMAILSERVICEFAILED(epl.getMAILSERVICEFAILED());
			setSNMPSERVICEFAILED(epl.getSNMPSERVICEFAILED());
			setTECSERVICEFAILED(epl.getTECSERVICEFAILED());
			setEXECSERVICEFAILED(epl.getEXECSERVICEFAILED());
			setENDPOINT_INSTALLATION(epl.getENDPOINT_INSTALLATION());
			setEXECSTATUSFAILED(epl.getEXECSTATUSFAILED());
			setEXECFAILED(epl.getEXECFAILED());
			setUNKNOWN_ENDPOINT(epl.getUNKNOWN_ENDPOINT());
			setTECEVENTLOSTDATA(epl.getTECEVENTLOSTDATA());
			setTPMTASKEVENT(epl.getTPMTASKEVENT());
			setTPMRTTVIOLATION(epl.getTPMRTTVIOLATION());
			setTPMRTTRECOVERY(epl.getTPMRTTRECOVERY());
			setTPMSTVIOLATION(epl.getTPMSTVIOLATION());
			setTPMSTRECOVERY(epl.getTPMSTRECOVERY());
			setTPMRCVIOLATION(epl.getTPMRCVIOLATION());
			setTPMRCRECOVERY(epl.getTPMRCRECOVERY());
			setTPMSSVVIOLATION(epl.getTPMSSVVIOLATION());
			setTPMSSVRECOVERY(epl.getTPMSSVRECOVERY());		
			setTPMSSAVIOLATION(epl.getTPMSSAVIOLATION());
			setTPMSSARECOVERY(epl.getTPMSSARECOVERY());
			setTPMURLVIOLATION(epl.getTPMURLVIOLATION());
			setTPMURLRECOVERY(epl.getTPMURLRECOVERY());
			setQOSTASKEVENT(epl.getQOSTASKEVENT());
			setQOSRTTVIOLATION(epl.getQOSRTTVIOLATION());
			setQOSRTTRECOVERY(epl.getQOSRTTRECOVERY());
			setQOSSTVIOLATION(epl.getQOSSTVIOLATION());
			setQOSSTRECOVERY(epl.getQOSSTRECOVERY());
			setQOSPDTVIOLATION(epl.getQOSPDTVIOLATION());
			setQOSPDTRECOVERY(epl.getQOSPDTRECOVERY());	
			setSITASKEVENT(epl.getSITASKEVENT());
			setSIAPSVIOLATION(epl.getSIAPSVIOLATION());
			setSIRCVIOLATION(epl.getSIRCVIOLATION());
			setSISSVVIOLATION(epl.getSISSVVIOLATION());
			setSISSAVIOLATION(epl.getSISSAVIOLATION());		
			setCSWATASKEVENT(epl.getCSWATASKEVENT());		
		}

	    // Reached on every path: whatever was read, this object is never marked as stored, and the
	    // manager is set even when the read failed.
	    m_insync_withdb = false;
	    m_exists_indb = false;
		m_EventPriorityList_DBManager = EventPriorityList_DBManager.instance();
	}

    public EventPriorityList(
			int epl_ID,
			int ENDPOINT_UNINSTALLED,
			int HEARTBEATMISSING,
			int AUTHORIZATIONFAILURE,
			int AUTHSERVICESUCCESS,
			int AUTHSERVICEFAILURE,
			int SERVERAUTHFAILED,
			int MAILSERVICEFAILED,
			int SNMPSERVICEFAILED,
			int TECSERVICEFAILED,
			int EXECSERVICEFAILED,			
			int ENDPOINT_INSTALLATION,
			int EXECSTATUSFAILED,
			int EXECFAILED,
			int UNKNOWN_ENDPOINT,
			int TECEVENTLOSTDATA,
			int TPMTASKEVENT,
			int TPMRTTVIOLATION,
			int TPMRTTRECOVERY,
			int TPMSTVIOLATION,
			int TPMSTRECOVERY,
			int TPMRCVIOLATION,
			int TPMRCRECOVERY,
			int TPMSSVVIOLATION,
			int TPMSSVRECOVERY,		
			int TPMSSAVIOLATION,
			int TPMSSARECOVERY,
			int TPMURLVIOLATION,
			int TPMURLRECOVERY,
			int QOSTASKEVENT,
			int QOSRTTVIOLATION,
			int QOSRTTRECOVERY,
			int QOSSTVIOLATION,
			int QOSSTRECOVERY,
			int QOSPDTVIOLATION,
			int QOSPDTRECOVERY,								
			int SITASKEVENT,
			int SIAPSVIOLATION,
			int SIRCVIOLATION,
			int SISSVVIOLATION,
			int SISSAVIOLATION,								
			int CSWATASKEVENT)
    {
		// Sets every column from the arguments, including the ID, yet marks the object as not
		// stored. persist therefore takes the insert path, passes this ID along, and replaces it
		// with whatever the insert returns. Example: new EventPriorityList(5, ...) followed by
		// persist() inserts rather than updating row 5.
		m_epl_ID = epl_ID;

		m_ENDPOINT_UNINSTALLED = ENDPOINT_UNINSTALLED;
		m_HEARTBEATMISSING = HEARTBEATMISSING;
		m_AUTHORIZATIONFAILURE = AUTHORIZATIONFAILURE;
		m_AUTHSERVICESUCCESS = AUTHSERVICESUCCESS;
		m_AUTHSERVICEFAILURE = AUTHSERVICEFAILURE;
		m_SERVERAUTHFAILED = SERVERAUTHFAILED;
		m_MAILSERVICEFAILED = MAILSERVICEFAILED;
		m_SNMPSERVICEFAILED = SNMPSERVICEFAILED;
		m_TECSERVICEFAILED = TECSERVICEFAILED;
		m_EXECSERVICEFAILED = EXECSERVICEFAILED;
		m_ENDPOINT_INSTALLATION = ENDPOINT_INSTALLATION;
		m_EXECSTATUSFAILED = EXECSTATUSFAILED;
		m_EXECFAILED = EXECFAILED;
		m_UNKNOWN_ENDPOINT = UNKNOWN_ENDPOINT;
		m_TECEVENTLOSTDATA = TECEVENTLOSTDATA;
		m_TPMTASKEVENT = TPMTASKEVENT;
		m_TPMRTTVIOLATION = TPMRTTVIOLATION;
		m_TPMRTTRECOVERY = TPMRTTRECOVERY;
		m_TPMSTVIOLATION = TPMSTVIOLATION;
		m_TPMSTRECOVERY = TPMSTRECOVERY;
		m_TPMRCVIOLATION = TPMRCVIOLATION;
		m_TPMRCRECOVERY = TPMRCRECOVERY;
		m_TPMSSVVIOLATION = TPMSSVVIOLATION;
		m_TPMSSVRECOVERY = TPMSSVRECOVERY;		
		m_TPMSSAVIOLATION = TPMSSAVIOLATION;
		m_TPMSSARECOVERY = TPMSSARECOVERY;
		m_TPMURLVIOLATION = TPMURLVIOLATION;
		m_TPMURLRECOVERY = TPMURLRECOVERY;
		m_QOSTASKEVENT = QOSTASKEVENT;
		m_QOSRTTVIOLATION = QOSRTTVIOLATION;
		m_QOSRTTRECOVERY = QOSRTTRECOVERY;
		m_QOSSTVIOLATION = QOSSTVIOLATION;
		m_QOSSTRECOVERY = QOSSTRECOVERY;
		m_QOSPDTVIOLATION = QOSPDTVIOLATION;
		m_QOSPDTRECOVERY = QOSPDTRECOVERY;														
		m_SITASKEVENT = SITASKEVENT;
		m_SIAPSVIOLATION = SIAPSVIOLATION;	
		m_SIRCVIOLATION = SIRCVIOLATION;
		m_SISSVVIOLATION = SISSVVIOLATION;
		m_SISSAVIOLATION = SISSAVIOLATION;	
		m_CSWATASKEVENT = CSWATASKEVENT;
	
	    m_insync_withdb = false; 
	    m_exists_indb = false;
		// Neither argument constructor consults or fills the factory cache.
		m_EventPriorityList_DBManager = EventPriorityList_DBManager.instance();

    }	
	
    public EventPriorityList(
			int ENDPOINT_UNINSTALLED,
			int HEARTBEATMISSING,
			int AUTHORIZATIONFAILURE,
			int AUTHSERVICESUCCESS,
			int AUTHSERVICEFAILURE,
			int SERVERAUTHFAILED,
			int MAILSERVICEFAILED,
			int SNMPSERVICEFAILED,
			int TECSERVICEFAILED,
			int EXECSERVICEFAILED,			
			int ENDPOINT_INSTALLATION,
			int EXECSTATUSFAILED,
			int EXECFAILED,
			int UNKNOWN_ENDPOINT,
			int TECEVENTLOSTDATA,
			int TPMTASKEVENT,
			int TPMRTTVIOLATION,
			int TPMRTTRECOVERY,
			int TPMSTVIOLATION,
			int TPMSTRECOVERY,
			int TPMRCVIOLATION,
			int TPMRCRECOVERY,
			int TPMSSVVIOLATION,
			int TPMSSVRECOVERY,		
			int TPMSSAVIOLATION,
			int TPMSSARECOVERY,
			int TPMURLVIOLATION,
			int TPMURLRECOVERY,
			int QOSTASKEVENT,
			int QOSRTTVIOLATION,
			int QOSRTTRECOVERY,
			int QOSSTVIOLATION,
			int QOSSTRECOVERY,
			int QOSPDTVIOLATION,
			int QOSPDTRECOVERY,								
			int SITASKEVENT,
			int SIAPSVIOLATION,
			int SIRCVIOLATION,
			int SISSVVIOLATION,
			int SISSAVIOLATION,								
			int CSWATASKEVENT)	
    {
	// Same as the full constructor with the ID fixed at 0; the real ID comes from the return value
	// of persistEventPriorityList on the first persist.
	m_epl_ID = 0;
	m_ENDPOINT_UNINSTALLED = ENDPOINT_UNINSTALLED;
	m_HEARTBEATMISSING = HEARTBEATMISSING;
	m_AUTHORIZATIONFAILURE = AUTHORIZATIONFAILURE;
	m_AUTHSERVICESUCCESS = AUTHSERVICESUCCESS;
	m_AUTHSERVICEFAILURE = AUTHSERVICEFAILURE;
	m_SERVERAUTHFAILED = SERVERAUTHFAILED;
	m_MAILSERVICEFAILED = MAILSERVICEFAILED;
	m_SNMPSERVICEFAILED = SNMPSERVICEFAILED;
	m_TECSERVICEFAILED = TECSERVICEFAILED;
	m_EXECSERVICEFAILED = EXECSERVICEFAILED;
	m_ENDPOINT_INSTALLATION = ENDPOINT_INSTALLATION;
	m_EXECSTATUSFAILED = EXECSTATUSFAILED;
	m_EXECFAILED = EXECFAILED;
	m_UNKNOWN_ENDPOINT = UNKNOWN_ENDPOINT;
	m_TECEVENTLOSTDATA = TECEVENTLOSTDATA;
	m_TPMTASKEVENT = TPMTASKEVENT;
	m_TPMRTTVIOLATION = TPMRTTVIOLATION;
	m_TPMRTTRECOVERY = TPMRTTRECOVERY;
	m_TPMSTVIOLATION = TPMSTVIOLATION;
	m_TPMSTRECOVERY = TPMSTRECOVERY;
	m_TPMRCVIOLATION = TPMRCVIOLATION;
	m_TPMRCRECOVERY = TPMRCRECOVERY;
	m_TPMSSVVIOLATION = TPMSSVVIOLATION;
	m_TPMSSVRECOVERY = TPMSSVRECOVERY;		
	m_TPMSSAVIOLATION = TPMSSAVIOLATION;
	m_TPMSSARECOVERY = TPMSSARECOVERY;
	m_TPMURLVIOLATION = TPMURLVIOLATION;
	m_TPMURLRECOVERY = TPMURLRECOVERY;
	m_QOSTASKEVENT = QOSTASKEVENT;
	m_QOSRTTVIOLATION = QOSRTTVIOLATION;
	m_QOSRTTRECOVERY = QOSRTTRECOVERY;
	m_QOSSTVIOLATION = QOSSTVIOLATION;
	m_QOSSTRECOVERY = QOSSTRECOVERY;
	m_QOSPDTVIOLATION = QOSPDTVIOLATION;
	m_QOSPDTRECOVERY = QOSPDTRECOVERY;														
	m_SITASKEVENT = SITASKEVENT;
	m_SIAPSVIOLATION = SIAPSVIOLATION;	
	m_SIRCVIOLATION = SIRCVIOLATION;
	m_SISSVVIOLATION = SISSVVIOLATION;
	m_SISSAVIOLATION = SISSAVIOLATION;	
	m_CSWATASKEVENT = CSWATASKEVENT;	
	
		m_insync_withdb = false;
	m_exists_indb = false;
	
	m_EventPriorityList_DBManager = EventPriorityList_DBManager.instance();
    }

    public EventPriorityList(int epl_ID)
    {
		// Loads the row with the given ID. A cache miss reads the database and clears
		// m_exists_indb if the row is missing or the read fails. A cache hit copies the factory's
		// values and keeps the object marked as stored. Unlike the no-argument constructor,
		// nothing is added to the cache here.
		ResultSet    rset = null;

		m_epl_ID = epl_ID;
		// Set before the lookup so that the cache-hit branch, which never touches this flag,
		// leaves the object marked as stored.
		m_exists_indb = true;
		m_insync_withdb = false;

		// Search in cache
		if (EventPriorityListFactory.getCacheReference(m_epl_ID) == null)
		{
	    // Not found in cache, search in DB
	    try
	    {
			// The singleton is called directly because m_EventPriorityList_DBManager is only
			// assigned at the end of this constructor.
			rset = EventPriorityList_DBManager.instance().readEventPriorityList(m_epl_ID);
			try
			{
		    	// Get the results of the read request from the RS
		    	boolean nxt = rset.next();

		    	// A missing row is caught below, which sets m_exists_indb false so a later persist
		    	// inserts; the priority fields are still 0.
		    	if (!nxt)
					throw new DBNoSuchElementException();

		    	m_epl_ID = rset.getInt(1);
				m_ENDPOINT_UNINSTALLED = rset.getInt(2);
				m_HEARTBEATMISSING = rset.getInt(3);
				m_AUTHORIZATIONFAILURE = rset.getInt(4);
				m_AUTHSERVICESUCCESS = rset.getInt(5);
				m_AUTHSERVICEFAILURE = rset.getInt(6);
				m_SERVERAUTHFAILED = rset.getInt(7);
				m_MAILSERVICEFAILED = rset.getInt(8);
				m_SNMPSERVICEFAILED = rset.getInt(9);
				m_TECSERVICEFAILED = rset.getInt(10);
				m_EXECSERVICEFAILED = rset.getInt(11);
				m_ENDPOINT_INSTALLATION = rset.getInt(12);
				m_EXECSTATUSFAILED = rset.getInt(13);
				m_EXECFAILED = rset.getInt(14);
				m_UNKNOWN_ENDPOINT = rset.getInt(15);
				m_TECEVENTLOSTDATA = rset.getInt(16);
				m_TPMTASKEVENT = rset.getInt(17);
				m_TPMRTTVIOLATION = rset.getInt(18);
				m_TPMRTTRECOVERY = rset.getInt(19);
				m_TPMSTVIOLATION = rset.getInt(20);
				m_TPMSTRECOVERY = rset.getInt(21);
				m_TPMRCVIOLATION = rset.getInt(22);
				m_TPMRCRECOVERY = rset.getInt(23);
				m_TPMSSVVIOLATION = rset.getInt(24);
				m_TPMSSVRECOVERY = rset.getInt(25);		
				m_TPMSSAVIOLATION = rset.getInt(26);
				m_TPMSSARECOVERY = rset.getInt(27);
				m_TPMURLVIOLATION = rset.getInt(28);
				m_TPMURLRECOVERY = rset.getInt(29);
				m_QOSTASKEVENT = rset.getInt(30);
				m_QOSRTTVIOLATION = rset.getInt(31);
				m_QOSRTTRECOVERY = rset.getInt(32);
				m_QOSSTVIOLATION = rset.getInt(33);
				m_QOSSTRECOVERY = rset.getInt(34);
				m_QOSPDTVIOLATION = rset.getInt(35);
				m_QOSPDTRECOVERY = rset.getInt(36); 
				m_SITASKEVENT = rset.getInt(37);
				m_SIAPSVIOLATION = rset.getInt(38);
				m_SIRCVIOLATION = rset.getInt(39);
				m_SISSVVIOLATION = rset.getInt(40);
				m_SISSAVIOLATION = rset.getInt(41);					
				m_CSWATASKEVENT = rset.getInt(42);
		
				// Only a complete read marks the object in sync; a failure partway leaves the flag
				// false, so persist will write.
				m_insync_withdb = true;
					}
				catch (SQLException e)
				{
		    		throw new DBSyncException();
				}
				finally
				{
					try
					{
						if (rset != null)
							rset.close();
					}
					catch (SQLException e)
					{
						throw new DBSyncException();
					}
				}
			}
		catch (DBSyncException e)
		{
			System.err.println("DBSyncExecption during read of EventPriorityList table.");
			e.printStackTrace();
			// After either read failure the object counts as new, and persist will call the insert
			// path with the requested ID.
			m_exists_indb = false;
		}
		catch (DBNoSuchElementException e)
		{
			System.err.println("DBNoSuchElementExecption during read of EventPriorityList table.");
			e.printStackTrace();
			m_exists_indb = false;
		}		
				
		}
		else
		{
	    	// Found in Cache - create a new EventPriorityList and set data

		    EventPriorityList   epl = null;

		    try
		    {
				// Factory copy for this ID; on failure the exception is logged and epl stays null.
				epl = EventPriorityListFactory.createEventPriorityList(m_epl_ID);
		    }
		    catch (DBSyncException e)
		    {
				System.err.println("DBSyncExecption during object creation.");
				e.printStackTrace();
		    }
		    catch (DBNoSuchElementException e)
		    {
				System.err.println("DBNoSuchElementExecption during object creation.");
				e.printStackTrace();
		    }

		    // Set all the instance variables

			setENDPOINT_UNINSTALLED(epl.getENDPOINT_UNINSTALLED());
			setHEARTBEATMISSING(epl.getHEARTBEATMISSING());
			setAUTHORIZATIONFAILURE(epl.getAUTHORIZATIONFAILURE());
			setAUTHSERVICESUCCESS(epl.getAUTHSERVICESUCCESS());
			setAUTHSERVICEFAILURE(epl.getAUTHSERVICEFAILURE());
			setSERVERAUTHFAILED(epl.getSERVERAUTHFAILED());
			setMAILSERVICEFAILED(epl.getMAILSERVICEFAILED());
			setSNMPSERVICEFAILED(epl.getSNMPSERVICEFAILED());
			setTECSERVICEFAILED(epl.getTECSERVICEFAILED());
			setEXECSERVICEFAILED(epl.getEXECSERVICEFAILED());
			setENDPOINT_INSTALLATION(epl.getENDPOINT_INSTALLATION());
			setEXECSTATUSFAILED(epl.getEXECSTATUSFAILED());
			setEXECFAILED(epl.getEXECFAILED());
			setUNKNOWN_ENDPOINT(epl.getUNKNOWN_ENDPOINT());
			setTECEVENTLOSTDATA(epl.getTECEVENTLOSTDATA());
			setTPMTASKEVENT(epl.getTPMTASKEVENT());
			setTPMRTTVIOLATION(epl.getTPMRTTVIOLATION());
			setTPMRTTRECOVERY(epl.getTPMRTTRECOVERY());
			setTPMSTVIOLATION(epl.getTPMSTVIOLATION());
			setTPMSTRECOVERY(epl.getTPMSTRECOVERY());
			setTPMRCVIOLATION(epl.getTPMRCVIOLATION());
			setTPMRCRECOVERY(epl.getTPMRCRECOVERY());
			setTPMSSVVIOLATION(epl.getTPMSSVVIOLATION());
			setTPMSSVRECOVERY(epl.getTPMSSVRECOVERY());		
			setTPMSSAVIOLATION(epl.getTPMSSAVIOLATION());
			setTPMSSARECOVERY(epl.getTPMSSARECOVERY());
			setTPMURLVIOLATION(epl.getTPMURLVIOLATION());
			setTPMURLRECOVERY(epl.getTPMURLRECOVERY());
			setQOSTASKEVENT(epl.getQOSTASKEVENT());
			setQOSRTTVIOLATION(epl.getQOSRTTVIOLATION());
			setQOSRTTRECOVERY(epl.getQOSRTTRECOVERY());
			setQOSSTVIOLATION(epl.getQOSSTVIOLATION());
			setQOSSTRECOVERY(epl.getQOSSTRECOVERY());
			setQOSPDTVIOLATION(epl.getQOSPDTVIOLATION());
			setQOSPDTRECOVERY(epl.getQOSPDTRECOVERY());	
			setSITASKEVENT(epl.getSITASKEVENT());
			setSIAPSVIOLATION(epl.getSIAPSVIOLATION());
			setSIRCVIOLATION(epl.getSIRCVIOLATION());
			setSISSVVIOLATION(epl.getSISSVVIOLATION());
			setSISSAVIOLATION(epl.getSISSAVIOLATION());		
			setCSWATASKEVENT(epl.getCSWATASKEVENT());		
			
			// Set again after the copy because each setter above cleared it; the fields now equal
			// epl's values, so persist can skip.
			m_insync_withdb = true;	

		}

		// Assigned after both branches so that sync, persist and delete on this object use the
		// singleton manager.
		m_EventPriorityList_DBManager = EventPriorityList_DBManager.instance();
    }

    /**
     * Because the parameter type is EventPriorityList, this overloads rather than overrides
     * Object.equals. It is chosen only when the argument's static type is EventPriorityList; code
     * holding an Object reference gets identity comparison. This form includes the ID in the
     * comparison.
     */
    public boolean equals(EventPriorityList EventPriorityListObj)
    {
        return equals(EventPriorityListObj, false);
    }

    /**
     * Compares all 41 priority values, comparing the ID first unless ignoreUniqueFields is true.
     * Example: two objects with IDs 3 and 7 and identical values give false from equals(o) and
     * true from equals(o, true). The sync flags and the manager are never compared, and a null
     * argument throws NullPointerException.
     */
    public boolean equals(EventPriorityList EventPriorityListObj, boolean ignoreUniqueFields)
    {
        boolean    objs_equal = false;

        if (!ignoreUniqueFields && EventPriorityListObj.m_epl_ID != m_epl_ID)
	    	return false;
	    else if (
        EventPriorityListObj.m_ENDPOINT_UNINSTALLED == m_ENDPOINT_UNINSTALLED &&
        EventPriorityListObj.m_HEARTBEATMISSING == m_HEARTBEATMISSING &&
        EventPriorityListObj.m_AUTHORIZATIONFAILURE == m_AUTHORIZATIONFAILURE &&
        EventPriorityListObj.m_AUTHSERVICESUCCESS == m_AUTHSERVICESUCCESS &&
        EventPriorityListObj.m_AUTHSERVICEFAILURE == m_AUTHSERVICEFAILURE &&
        EventPriorityListObj.m_SERVERAUTHFAILED == m_SERVERAUTHFAILED &&
        EventPriorityListObj.m_MAILSERVICEFAILED == m_MAILSERVICEFAILED &&
        EventPriorityListObj.m_SNMPSERVICEFAILED == m_SNMPSERVICEFAILED &&
        EventPriorityListObj.m_TECSERVICEFAILED == m_TECSERVICEFAILED &&
        EventPriorityListObj.m_EXECSERVICEFAILED == m_EXECSERVICEFAILED &&
        EventPriorityListObj.m_ENDPOINT_INSTALLATION == m_ENDPOINT_INSTALLATION &&
        EventPriorityListObj.m_EXECSTATUSFAILED == m_EXECSTATUSFAILED &&
        EventPriorityListObj.m_EXECFAILED == m_EXECFAILED &&
        EventPriorityListObj.m_UNKNOWN_ENDPOINT == m_UNKNOWN_ENDPOINT &&
        EventPriorityListObj.m_TECEVENTLOSTDATA == m_TECEVENTLOSTDATA &&
        EventPriorityListObj.m_TPMTASKEVENT == m_TPMTASKEVENT &&
        EventPriorityListObj.m_TPMRTTVIOLATION == m_TPMRTTVIOLATION &&
        EventPriorityListObj.m_TPMRTTRECOVERY == m_TPMRTTRECOVERY &&
        EventPriorityListObj.m_TPMSTVIOLATION == m_TPMSTVIOLATION &&
        EventPriorityListObj.m_TPMSTRECOVERY == m_TPMSTRECOVERY &&
        EventPriorityListObj.m_TPMRCVIOLATION == m_TPMRCVIOLATION &&
        EventPriorityListObj.m_TPMRCRECOVERY == m_TPMRCRECOVERY &&
        EventPriorityListObj.m_TPMSSVVIOLATION == m_TPMSSVVIOLATION &&
        EventPriorityListObj.m_TPMSSVRECOVERY == m_TPMSSVRECOVERY &&		
        EventPriorityListObj.m_TPMSSAVIOLATION == m_TPMSSAVIOLATION &&
        EventPriorityListObj.m_TPMSSARECOVERY == m_TPMSSARECOVERY &&
        EventPriorityListObj.m_TPMURLVIOLATION == m_TPMURLVIOLATION &&
        EventPriorityListObj.m_TPMURLRECOVERY == m_TPMURLRECOVERY &&
        EventPriorityListObj.m_QOSTASKEVENT == m_QOSTASKEVENT &&
        EventPriorityListObj.m_QOSRTTVIOLATION == m_QOSRTTVIOLATION &&
        EventPriorityListObj.m_QOSRTTRECOVERY == m_QOSRTTRECOVERY &&
        EventPriorityListObj.m_QOSSTVIOLATION == m_QOSSTVIOLATION &&
        EventPriorityListObj.m_QOSSTRECOVERY == m_QOSSTRECOVERY &&
        EventPriorityListObj.m_QOSPDTVIOLATION == m_QOSPDTVIOLATION &&
        EventPriorityListObj.m_QOSPDTRECOVERY == m_QOSPDTRECOVERY && 
        EventPriorityListObj.m_SITASKEVENT == m_SITASKEVENT &&
        EventPriorityListObj.m_SIAPSVIOLATION == m_SIAPSVIOLATION &&
        EventPriorityListObj.m_SIRCVIOLATION == m_SIRCVIOLATION &&
        EventPriorityListObj.m_SISSVVIOLATION == m_SISSVVIOLATION &&
        EventPriorityListObj.m_SISSAVIOLATION == m_SISSAVIOLATION &&
        EventPriorityListObj.m_CSWATASKEVENT == m_CSWATASKEVENT)
	    {
			objs_equal = true;
		}

        return objs_equal;

    }

    /*
     * Public Getter methods
     */

	public int  getEpl_ID()
	{
	    // No setter exists for the ID; it changes only in a constructor, in sync, or through the
	    // insert result in persist.
	    return m_epl_ID;
    }

    public int getENDPOINT_UNINSTALLED()
    {
		return m_ENDPOINT_UNINSTALLED;
    }

    /**
     * Every setter follows this pattern: store the value and clear m_insync_withdb so that the
     * next persist writes, even if the value did not change. m_exists_indb is left alone, so
     * whether persist updates or inserts depends only on earlier loads, persists and deletes. No
     * range check is applied to the value.
     */
    public void setENDPOINT_UNINSTALLED(int param)
    {

		m_ENDPOINT_UNINSTALLED = param;
		m_insync_withdb = false;

    }

    /**
     * Getters return the field as last set or read without contacting the database; call sync
     * first to see the stored values.
     */
    public int getHEARTBEATMISSING()
    {
		return m_HEARTBEATMISSING;
    }
	
    public void setHEARTBEATMISSING(int param)
    {

		m_HEARTBEATMISSING = param;
		m_insync_withdb = false;

    }

    public int getAUTHORIZATIONFAILURE()
    {
		return m_AUTHORIZATIONFAILURE;
    }
	
    public void setAUTHORIZATIONFAILURE(int param)
    {

		m_AUTHORIZATIONFAILURE = param;
		m_insync_withdb = false;

    }

    public int getAUTHSERVICESUCCESS()
    {
		return m_AUTHSERVICESUCCESS;
    }
	
    public void setAUTHSERVICESUCCESS(int param)
    {

		m_AUTHSERVICESUCCESS = param;
		m_insync_withdb = false;

    }

    public int getAUTHSERVICEFAILURE()
    {
		return m_AUTHSERVICEFAILURE;
    }
	
    public void setAUTHSERVICEFAILURE(int param)
    {

		m_AUTHSERVICEFAILURE = param;
		m_insync_withdb = false;

    }

    public int getSERVERAUTHFAILED()
    {
		return m_SERVERAUTHFAILED;
    }
	
    public void setSERVERAUTHFAILED(int param)
    {

		m_SERVERAUTHFAILED = param;
		m_insync_withdb = false;

    }

    public int getMAILSERVICEFAILED()
    {
		return m_MAILSERVICEFAILED;
    }
	
    public void setMAILSERVICEFAILED(int param)
    {

		m_MAILSERVICEFAILED = param;
		m_insync_withdb = false;

    }

    public int getSNMPSERVICEFAILED()
    {
		return m_SNMPSERVICEFAILED;
    }
	
    public void setSNMPSERVICEFAILED(int param)
    {

		m_SNMPSERVICEFAILED = param;
		m_insync_withdb = false;

    }

    public int getTECSERVICEFAILED()
    {
		return m_TECSERVICEFAILED;
    }
	
    public void setTECSERVICEFAILED(int param)
    {

		m_TECSERVICEFAILED = param;
		m_insync_withdb = false;

    }

    public int getEXECSERVICEFAILED()
    {
		return m_EXECSERVICEFAILED;
    }
	
    public void setEXECSERVICEFAILED(int param)
    {

		m_EXECSERVICEFAILED = param;
		m_insync_withdb = false;

    }

    public int getENDPOINT_INSTALLATION()
    {
		return m_ENDPOINT_INSTALLATION;
    }
	
    public void setENDPOINT_INSTALLATION(int param)
    {

		m_ENDPOINT_INSTALLATION = param;
		m_insync_withdb = false;

    }

    public int getEXECSTATUSFAILED()
    {
		return m_EXECSTATUSFAILED;
    }
	
    public void setEXECSTATUSFAILED(int param)
    {

		m_EXECSTATUSFAILED = param;
		m_insync_withdb = false;

    }

    public int getEXECFAILED()
    {
		return m_EXECFAILED;
    }
	
    public void setEXECFAILED(int param)
    {

		m_EXECFAILED = param;
		m_insync_withdb = false;

    }

    public int getUNKNOWN_ENDPOINT()
    {
		return m_UNKNOWN_ENDPOINT;
    }
	
    public void setUNKNOWN_ENDPOINT(int param)
    {

		m_UNKNOWN_ENDPOINT = param;
		m_insync_withdb = false;

    }

    public int getTECEVENTLOSTDATA()
    {
		return m_TECEVENTLOSTDATA;
    }
	
    public void setTECEVENTLOSTDATA(int param)
    {

		m_TECEVENTLOSTDATA = param;
		m_insync_withdb = false;

    }

    public int getTPMTASKEVENT()
    {
		return m_TPMTASKEVENT;
    }
	
    public void setTPMTASKEVENT(int param)
    {

		m_TPMTASKEVENT = param;
		m_insync_withdb = false;

    }

    public int getTPMRTTVIOLATION()
    {
		return m_TPMRTTVIOLATION;
    }
	
    public void setTPMRTTVIOLATION(int param)
    {

		m_TPMRTTVIOLATION = param;
		m_insync_withdb = false;

    }

    public int getTPMRTTRECOVERY()
    {
		return m_TPMRTTRECOVERY;
    }
	
    public void setTPMRTTRECOVERY(int param)
    {

		m_TPMRTTRECOVERY = param;
		m_insync_withdb = false;

    }

    public int getTPMSTVIOLATION()
    {
		return m_TPMSTVIOLATION;
    }
	
    public void setTPMSTVIOLATION(int param)
    {

		m_TPMSTVIOLATION = param;
		m_insync_withdb = false;

    }

    public int getTPMSTRECOVERY()
    {
		return m_TPMSTRECOVERY;
    }
	
    public void setTPMSTRECOVERY(int param)
    {

		m_TPMSTRECOVERY = param;
		m_insync_withdb = false;

    }

    public int getTPMRCVIOLATION()
    {
		return m_TPMRCVIOLATION;
    }
	
    public void setTPMRCVIOLATION(int param)
    {

		m_TPMRCVIOLATION = param;
		m_insync_withdb = false;

    }

    public int getTPMRCRECOVERY()
    {
		return m_TPMRCRECOVERY;
    }
	
    public void setTPMRCRECOVERY(int param)
    {

		m_TPMRCRECOVERY = param;
		m_insync_withdb = false;

    }

    public int getTPMSSVVIOLATION()
    {
		return m_TPMSSVVIOLATION;
    }
	
    public void setTPMSSVVIOLATION(int param)
    {

		m_TPMSSVVIOLATION = param;
		m_insync_withdb = false;

    }

    public int getTPMSSVRECOVERY()
    {
		return m_TPMSSVRECOVERY;
    }
	
    public void setTPMSSVRECOVERY(int param)
    {

		m_TPMSSVRECOVERY = param;
		m_insync_withdb = false;

    }

    public int getTPMSSAVIOLATION()
    {
		return m_TPMSSAVIOLATION;
    }
	
    public void setTPMSSAVIOLATION(int param)
    {

		m_TPMSSAVIOLATION = param;
		m_insync_withdb = false;

    }

    public int getTPMSSARECOVERY()
    {
		return m_TPMSSARECOVERY;
    }
	
    public void setTPMSSARECOVERY(int param)
    {

		m_TPMSSARECOVERY = param;
		m_insync_withdb = false;

    }

    public int getTPMURLVIOLATION()
    {
		return m_TPMURLVIOLATION;
    }
	
    public void setTPMURLVIOLATION(int param)
    {

		m_TPMURLVIOLATION = param;
		m_insync_withdb = false;

    }

    public int getTPMURLRECOVERY()
    {
		return m_TPMURLRECOVERY;
    }
	
    public void setTPMURLRECOVERY(int param)
    {

		m_TPMURLRECOVERY = param;
		m_insync_withdb = false;

    }

    public int getQOSTASKEVENT()
    {
		return m_QOSTASKEVENT;
    }
	
    public void setQOSTASKEVENT(int param)
    {

		m_QOSTASKEVENT = param;
		m_insync_withdb = false;

    }

    public int getQOSRTTVIOLATION()
    {
		return m_QOSRTTVIOLATION;
    }
	
    public void setQOSRTTVIOLATION(int param)
    {

		m_QOSRTTVIOLATION = param;
		m_insync_withdb = false;

    }

    public int getQOSRTTRECOVERY()
    {
		return m_QOSRTTRECOVERY;
    }
	
    public void setQOSRTTRECOVERY(int param)
    {

		m_QOSRTTRECOVERY = param;
		m_insync_withdb = false;

    }

    public int getQOSSTVIOLATION()
    {
		return m_QOSSTVIOLATION;
    }
	
    public void setQOSSTVIOLATION(int param)
    {

		m_QOSSTVIOLATION = param;
		m_insync_withdb = false;

    }

    public int getQOSSTRECOVERY()
    {
		return m_QOSSTRECOVERY;
    }
	
    public void setQOSSTRECOVERY(int param)
    {

		m_QOSSTRECOVERY = param;
		m_insync_withdb = false;

    }

    public int getQOSPDTVIOLATION()
    {
		return m_QOSPDTVIOLATION;
    }
	
    public void setQOSPDTVIOLATION(int param)
    {

		m_QOSPDTVIOLATION = param;
		m_insync_withdb = false;

    }

    public int getQOSPDTRECOVERY()
    {
		return m_QOSPDTRECOVERY;
    }
	
    public void setQOSPDTRECOVERY(int param)
    {

		m_QOSPDTRECOVERY = param;
		m_insync_withdb = false;

    }	

    public int getSITASKEVENT()
    {
		return m_SITASKEVENT;
    }
	
    public void setSITASKEVENT(int param)
    {

		m_SITASKEVENT = param;
		m_insync_withdb = false;

    }

    public int getSIAPSVIOLATION()
    {
		return m_SIAPSVIOLATION;
    }
	
    public void setSIAPSVIOLATION(int param)
    {

		m_SIAPSVIOLATION = param;
		m_insync_withdb = false;

    }	

    public int getSIRCVIOLATION()
    {
		return m_SIRCVIOLATION;
    }
	
    public void setSIRCVIOLATION(int param)
    {

		m_SIRCVIOLATION = param;
		m_insync_withdb = false;

    }

    public int getSISSVVIOLATION()
    {
		return m_SISSVVIOLATION;
    }
	
    public void setSISSVVIOLATION(int param)
    {

		m_SISSVVIOLATION = param;
		m_insync_withdb = false;

    }

    public int getSISSAVIOLATION()
    {
		return m_SISSAVIOLATION;
    }
	
    public void setSISSAVIOLATION(int param)
    {

		m_SISSAVIOLATION = param;
		m_insync_withdb = false;

    }	

	public int getCSWATASKEVENT()
    {
		return m_CSWATASKEVENT;
    }
	
    public void setCSWATASKEVENT(int param)
    {

		m_CSWATASKEVENT = param;
		m_insync_withdb = false;

    }	


    /**
     * Package-private flag accessors let code in this package, such as
     * getAllEventPriorityListData, mark objects as loaded without going through sync or persist.
     */
    boolean get_exists_indb()
    {
		return m_exists_indb;
    }
	
    void set_exists_indb(boolean flag)
    {
		m_exists_indb = flag;
    }
	
	
    boolean get_insync_withdb()
    {
		return m_insync_withdb;
    }
	
    /**
     * Passing true here only sticks if it comes after any setter calls, since each setter clears
     * the flag again.
     */
    void set_insync_withdb(boolean flag)
    {
		m_insync_withdb = flag;
    }

    /**
     * Re-reads the row for the current m_epl_ID and overwrites every field, discarding unsaved
     * edits. It either returns true or throws: DBNoSuchElementException when no row matches,
     * DBSyncException on SQL errors. On a throw the flags are unchanged, though fields read before
     * an SQL error keep their new values.
     */
    public boolean sync() throws DBSyncException,
		 DBNoSuchElementException
    {

		ResultSet    rset = null;

		try
		{
	    	// Uses this object's manager field, which every constructor has set by the time sync
	    	// can be called.
	    	rset = m_EventPriorityList_DBManager.readEventPriorityList(m_epl_ID);
	    	// Get the results of the read request from the RS
	    	boolean nxt = rset.next();
	    	// Thrown inside the try but not caught by it, so it propagates after the finally block
	    	// closes the result set. If close fails, the DBSyncException from finally replaces it.
	    	if (!nxt)
				throw new DBNoSuchElementException();

	    	m_epl_ID = rset.getInt(1);
			m_ENDPOINT_UNINSTALLED = rset.getInt(2);
			m_HEARTBEATMISSING = rset.getInt(3);
			m_AUTHORIZATIONFAILURE = rset.getInt(4);
			m_AUTHSERVICESUCCESS = rset.getInt(5);
			m_AUTHSERVICEFAILURE = rset.getInt(6);
			m_SERVERAUTHFAILED = rset.getInt(7);
			m_MAILSERVICEFAILED = rset.getInt(8);
			m_SNMPSERVICEFAILED = rset.getInt(9);
			m_TECSERVICEFAILED = rset.getInt(10);
			m_EXECSERVICEFAILED = rset.getInt(11);
			m_ENDPOINT_INSTALLATION = rset.getInt(12);
			m_EXECSTATUSFAILED = rset.getInt(13);
			m_EXECFAILED = rset.getInt(14);
			m_UNKNOWN_ENDPOINT = rset.getInt(15);
			m_TECEVENTLOSTDATA = rset.getInt(16);
			m_TPMTASKEVENT = rset.getInt(17);
			m_TPMRTTVIOLATION = rset.getInt(18);
			m_TPMRTTRECOVERY = rset.getInt(19);
			m_TPMSTVIOLATION = rset.getInt(20);
			m_TPMSTRECOVERY = rset.getInt(21);
			m_TPMRCVIOLATION = rset.getInt(22);
			m_TPMRCRECOVERY = rset.getInt(23);
			m_TPMSSVVIOLATION = rset.getInt(24);
			m_TPMSSVRECOVERY = rset.getInt(25);		
			m_TPMSSAVIOLATION = rset.getInt(26);
			m_TPMSSARECOVERY = rset.getInt(27);
			m_TPMURLVIOLATION = rset.getInt(28);
			m_TPMURLRECOVERY = rset.getInt(29);
			m_QOSTASKEVENT = rset.getInt(30);
			m_QOSRTTVIOLATION = rset.getInt(31);
			m_QOSRTTRECOVERY = rset.getInt(32);
			m_QOSSTVIOLATION = rset.getInt(33);
			m_QOSSTRECOVERY = rset.getInt(34);
			m_QOSPDTVIOLATION = rset.getInt(35);
			m_QOSPDTRECOVERY = rset.getInt(36);			
			m_SITASKEVENT = rset.getInt(37);
			m_SIAPSVIOLATION = rset.getInt(38);			
			m_SIRCVIOLATION = rset.getInt(39);
			m_SISSVVIOLATION = rset.getInt(40);
			m_SISSAVIOLATION = rset.getInt(41);					
			m_CSWATASKEVENT = rset.getInt(42);
	
	    	// Printed on every successful sync.
	    	System.out.println("Successfully read EventPriorityList from database ");
		}
		catch (SQLException e)
		{
	    	throw new DBSyncException();
		}
		finally
		{
	    	try
	    	{
				if (rset != null)
		    	rset.close();
	    	}
	    	catch (SQLException e)
	    	{
				throw new DBSyncException();
	    	}
		}

		// Set only after the finally block, so the flags change only when both the read and the
		// close succeeded.
		m_exists_indb = true;
		m_insync_withdb = true;

	return true;

    }
	
	
    /**
     * Writes the object only when it is out of sync: update if m_exists_indb is set, otherwise
     * insert. Example: an object loaded by ID and then given setEXECFAILED(2) updates the same
     * row. An object from the no-ID constructor is inserted, takes its ID from the insert's return
     * value, and is cached.
     */
    public void persist() throws DBPersistException
    {

		// Nothing changed since the last load or write, so no database call is made.
		if( m_insync_withdb )
			return;

		if (m_exists_indb)
		{
	    	// Update record in DB
	    	m_EventPriorityList_DBManager.updateEventPriorityList(m_epl_ID,m_ENDPOINT_UNINSTALLED,m_HEARTBEATMISSING,m_AUTHORIZATIONFAILURE,m_AUTHSERVICESUCCESS,m_AUTHSERVICEFAILURE,m_SERVERAUTHFAILED,m_MAILSERVICEFAILED,m_SNMPSERVICEFAILED,m_TECSERVICEFAILED,m_EXECSERVICEFAILED,m_ENDPOINT_INSTALLATION,m_EXECSTATUSFAILED,m_EXECFAILED,m_UNKNOWN_ENDPOINT,m_TECEVENTLOSTDATA,m_TPMTASKEVENT,m_TPMRTTVIOLATION,m_TPMRTTRECOVERY,m_TPMSTVIOLATION,m_TPMSTRECOVERY,m_TPMRCVIOLATION,m_TPMRCRECOVERY,m_TPMSSVVIOLATION,m_TPMSSVRECOVERY,m_TPMSSAVIOLATION,m_TPMSSARECOVERY,m_TPMURLVIOLATION,m_TPMURLRECOVERY,m_QOSTASKEVENT,m_QOSRTTVIOLATION,m_QOSRTTRECOVERY,m_QOSSTVIOLATION,m_QOSSTRECOVERY,m_QOSPDTVIOLATION,m_QOSPDTRECOVERY,m_SITASKEVENT,m_SIAPSVIOLATION,m_SIRCVIOLATION,m_SISSVVIOLATION,m_SISSAVIOLATION,m_CSWATASKEVENT);
		}
		else
		{
	    	// Insert record into DB and get epl_id
	    	m_epl_ID = m_EventPriorityList_DBManager.persistEventPriorityList(m_epl_ID,m_ENDPOINT_UNINSTALLED,m_HEARTBEATMISSING,m_AUTHORIZATIONFAILURE,m_AUTHSERVICESUCCESS,m_AUTHSERVICEFAILURE,m_SERVERAUTHFAILED,m_MAILSERVICEFAILED,m_SNMPSERVICEFAILED,m_TECSERVICEFAILED,m_EXECSERVICEFAILED,m_ENDPOINT_INSTALLATION,m_EXECSTATUSFAILED,m_EXECFAILED,m_UNKNOWN_ENDPOINT,m_TECEVENTLOSTDATA,m_TPMTASKEVENT,m_TPMRTTVIOLATION,m_TPMRTTRECOVERY,m_TPMSTVIOLATION,m_TPMSTRECOVERY,m_TPMRCVIOLATION,m_TPMRCRECOVERY,m_TPMSSVVIOLATION,m_TPMSSVRECOVERY,m_TPMSSAVIOLATION,m_TPMSSARECOVERY,m_TPMURLVIOLATION,m_TPMURLRECOVERY,m_QOSTASKEVENT,m_QOSRTTVIOLATION,m_QOSRTTRECOVERY,m_QOSSTVIOLATION,m_QOSSTRECOVERY,m_QOSPDTVIOLATION,m_QOSPDTRECOVERY,m_SITASKEVENT,m_SIAPSVIOLATION,m_SIRCVIOLATION,m_SISSVVIOLATION,m_SISSAVIOLATION,m_CSWATASKEVENT);

	    	// Marked as stored only after the insert has returned, so an insert that throws leaves
	    	// the object new, and a retry inserts again.
	    	m_exists_indb = true;
			
			EventPriorityListFactory.instance();
			// Only newly inserted objects are cached here; the update branch leaves the cache as
			// it was. The instance() call's return value is unused.
			EventPriorityListFactory.cacheReference(this);	
		}

    	// Set on both branches once the write returns. If either manager call throws, this line is
    	// not reached and the next persist tries again.
    	m_insync_withdb = true;
    }
	
	
    public void delete() throws DBDeleteException
    {

	// The ID is passed as it stands. For an object from the no-ID constructor that was never
	// persisted, it is 0.
	m_EventPriorityList_DBManager.deleteEventPriorityList(m_epl_ID);

	// The fields and ID are kept, so a later persist inserts the same values again and passes the
	// old ID to the insert call. If the delete throws, the flags and the cache stay unchanged.
	m_exists_indb = false;
    m_insync_withdb = false;

	EventPriorityListFactory.instance();
	EventPriorityListFactory.removeReference(this);

    }
	
	
    /**
     * Shallow copy through Object.clone: the int fields and both flags are copied and the manager
     * reference is shared. The copy is neither cached nor persisted by this call.
     */
    public Object clone() throws CloneNotSupportedException
    {

	return super.clone();

    }
	
	
    /**
     * Reads every row into a separate object and returns them as an Enumeration over a Vector, in
     * the order the result set yields them; an empty table gives an empty enumeration. Any SQL
     * error, including one while closing, becomes DBSyncException and no partial list is returned.
     */
    public static Enumeration getAllEventPriorityListData() throws DBSyncException, DBNoSuchElementException
    {
	Vector   epl_vect = new Vector();
	ResultSet    rset = null;

	try
	{
	    	// A static method has no manager field, so the singleton is called directly.
	    	rset = EventPriorityList_DBManager.instance().readAllEventPriorityListData();

	    	// Get the results of the read request from the RS
	    	while (rset.next())
	    	{
				// The factory supplies an object for the row's ID, and the setters then fill the
				// values straight from the same row.
				EventPriorityList   epl = EventPriorityListFactory.createEventPriorityListNoSync(rset.getInt(1));
				
				epl.setENDPOINT_UNINSTALLED(rset.getInt(2));
				epl.setHEARTBEATMISSING(rset.getInt(3));
				epl.setAUTHORIZATIONFAILURE(rset.getInt(4));
				epl.setAUTHSERVICESUCCESS(rset.getInt(5));
				epl.setAUTHSERVICEFAILURE(rset.getInt(6));
				epl.setSERVERAUTHFAILED(rset.getInt(7));
				epl.setMAILSERVICEFAILED(rset.getInt(8));
				epl.setSNMPSERVICEFAILED(rset.getInt(9));
				epl.setTECSERVICEFAILED(rset.getInt(10));
				epl.setEXECSERVICEFAILED(rset.getInt(11));
				epl.setENDPOINT_INSTALLATION(rset.getInt(12));
				epl.setEXECSTATUSFAILED(rset.getInt(13));
				epl.setEXECFAILED(rset.getInt(14));
				epl.setUNKNOWN_ENDPOINT(rset.getInt(15));
				epl.setTECEVENTLOSTDATA(rset.getInt(16));
				epl.setTPMTASKEVENT(rset.getInt(17));
				epl.setTPMRTTVIOLATION(rset.getInt(18));
				epl.setTPMRTTRECOVERY(rset.getInt(19));
				epl.setTPMSTVIOLATION(rset.getInt(20));
				epl.setTPMSTRECOVERY(rset.getInt(21));
				epl.setTPMRCVIOLATION(rset.getInt(22));
				epl.setTPMRCRECOVERY(rset.getInt(23));
				epl.setTPMSSVVIOLATION(rset.getInt(24));
				epl.setTPMSSVRECOVERY(rset.getInt(25));		
				epl.setTPMSSAVIOLATION(rset.getInt(26));
				epl.setTPMSSARECOVERY(rset.getInt(27));
				epl.setTPMURLVIOLATION(rset.getInt(28));
				epl.setTPMURLRECOVERY(rset.getInt(29));
				epl.setQOSTASKEVENT(rset.getInt(30));
				epl.setQOSRTTVIOLATION(rset.getInt(31));
				epl.setQOSRTTRECOVERY(rset.getInt(32));
				epl.setQOSSTVIOLATION(rset.getInt(33));
				epl.setQOSSTRECOVERY(rset.getInt(34));
				epl.setQOSPDTVIOLATION(rset.getInt(35));
				epl.setQOSPDTRECOVERY(rset.getInt(36)); 
				epl.setSITASKEVENT(rset.getInt(37));
				epl.setSIAPSVIOLATION(rset.getInt(38));
				epl.setSIRCVIOLATION(rset.getInt(39));
				epl.setSISSVVIOLATION(rset.getInt(40));
				epl.setSISSAVIOLATION(rset.getInt(41));					
				epl.setCSWATASKEVENT(rset.getInt(42));
				
				// Flags are set last because each setter above cleared m_insync_withdb. Setting
				// them earlier would make every returned object look modified, and persist would
				// then rewrite unchanged rows.
				epl.set_exists_indb(true);
				epl.set_insync_withdb(true);
				epl_vect.addElement(epl);					
	    	}
		}
		catch (SQLException e)
		{
	    	throw new DBSyncException();
		}
		finally
		{
	    	try
	    	{
				if (rset != null)
					rset.close();
	    	}
	    	catch (SQLException e)
	    	{
				throw new DBSyncException();
	    	}
		}

		// The Vector stays local, so the returned Enumeration is the only way to reach the loaded
		// objects.
		return epl_vect.elements();
    }

}
