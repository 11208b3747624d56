/*
 * Holds crawler-specific task constraints (a minimum and maximum page size plus three lists kept
 * as single delimited strings) on top of the TaskConstraints fields, and keeps them in step with a
 * database through the CrawlerTaskConstraints_DBManager singleton. Two flags carry the state:
 * m_exists_indb makes persist choose between update and insert, and m_insync_withdb, cleared by
 * every setter, lets persist skip the write. sync loads one row by UUID, persist writes and on
 * insert registers the object in the CrawlerTaskConstraintsFactory cache, and delete removes both
 * the row and the cache entry. getTaskConstraints reads every row and returns objects already
 * marked as stored and in sync.
 */
package com.syrerio.xtela.core.objectmodel.crawler;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;
import com.syrerio.xtela.core.task.TaskConstraints;
import com.syrerio.xtela.core.task.TaskConstraintsFactory;
import com.syrerio.xtela.core.util.StringCompare;
import com.syrerio.xtela.core.util.StringtoStringArray;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

public class CrawlerTaskConstraints extends TaskConstraints implements PersistentObject {
	// Fields
	private int m_minPageSize;
	private int m_maxPageSize;
	// Fields - lists are stored as single delimited strings
	private String m_verificationList; 
	private String m_constraintList;
	private String m_responseCodeList;
	/**
	 * Joins and splits the verification and constraint lists; the response code list uses a single
	 * space instead.
	 */
	private static final String delimiter;
    static {
        // Comma followed by the Negative Acknowledge control character
        char[] chars = new char[] { ',', 0x0015 };
        delimiter = new String(chars);
    }
		
	
	
//	 Dirty and instance indicator
	private boolean m_insync_withdb;
	/**
	 * When true, persist updates the existing row; when false it inserts one and takes the UUID
	 * the DB manager returns.
	 */
	private boolean m_exists_indb;

	// DBManager reference
	private CrawlerTaskConstraints_DBManager m_CrawlerTaskConstraints_DBManager;

	// Debug
	public void DBG_println() {
		System.out.println("[" + "CrawlerTaskConstraints" + "]");
		System.out.println("UUID: " + m_UUID);
		System.out.println("minPageSize: " + m_minPageSize);
		System.out.println("maxPageSize: " + m_maxPageSize);
		System.out.println("verificationList: " + m_verificationList);
		System.out.println("constraintList: " + m_constraintList);
		System.out.println("responseCodeList: " + m_responseCodeList);
	}

	// Constructors
	// local constructors
	public CrawlerTaskConstraints() {
		// A fresh object is neither stored nor synced, so its first persist inserts; the page size
		// defaults span 0 to Integer.MAX_VALUE.
		m_type = TaskConstraints.CRAWLERTASKCONSTRAINTS;
		
		m_UUID = "";
		m_minPageSize = 0;
		m_maxPageSize = Integer.MAX_VALUE;
		m_verificationList = ""; 
		m_constraintList = "";
		m_responseCodeList = "";
		
		m_insync_withdb = false;
		m_exists_indb = false;
		m_CrawlerTaskConstraints_DBManager = CrawlerTaskConstraints_DBManager.instance();

	}

	/**
	 * Because m_exists_indb is true, the first persist updates the row for this UUID rather than
	 * inserting, and writes these values because the object is not marked in sync.
	 */
	public CrawlerTaskConstraints(String UUID, int minPageSize, int maxPageSize,
			 					  String verificationList, String constraintList, String responseCodeList) {
		super (UUID);
		m_type = TaskConstraints.CRAWLERTASKCONSTRAINTS;
		
		m_UUID = UUID;
		m_minPageSize = minPageSize;
		m_maxPageSize = maxPageSize;
		m_verificationList = verificationList; 
		m_constraintList = constraintList;
		m_responseCodeList = responseCodeList;
		
		m_insync_withdb = false;
		m_exists_indb = true;
		m_CrawlerTaskConstraints_DBManager = CrawlerTaskConstraints_DBManager.instance();
	}
	
	/**
	 * With an empty UUID and m_exists_indb false, the first persist inserts and replaces m_UUID
	 * with the value the DB manager returns.
	 */
	public CrawlerTaskConstraints(int minPageSize,int maxPageSize, 
							 	  String verificationList, String constraintList, String responseCodeList) {
		m_type = TaskConstraints.CRAWLERTASKCONSTRAINTS;

		m_UUID = "";
		m_minPageSize = minPageSize;
		m_maxPageSize = maxPageSize;
		m_verificationList = verificationList;
		m_constraintList = constraintList;
		m_responseCodeList = responseCodeList;
		
		m_insync_withdb = false;
		m_exists_indb = false;
		m_CrawlerTaskConstraints_DBManager = CrawlerTaskConstraints_DBManager.instance();
	}
	
	// constructor for an object that already exists in the DB
	public CrawlerTaskConstraints(String UUID) {
		// Used by the factory to stand for a stored row; the fields keep these defaults until sync
		// overwrites them.
		m_type = TaskConstraints.CRAWLERTASKCONSTRAINTS;
		m_UUID = UUID;
		m_minPageSize = 0;
		m_maxPageSize = Integer.MAX_VALUE;
		m_verificationList = ""; 
		m_constraintList = "";
		m_responseCodeList = "";
		
		m_insync_withdb = false;
		m_exists_indb = true;
		m_CrawlerTaskConstraints_DBManager = CrawlerTaskConstraints_DBManager.instance();
	}

	// equals - checks the fields for this object with those of an incoming object
	public boolean equals(CrawlerTaskConstraints inTaskConstraints) {
		return equals(inTaskConstraints, false);
	}

	/**
	 * Compares the TaskConstraints fields first (passing ignoreUniqueFields on), then both page
	 * sizes, then the three lists as their stored strings through StringCompare; any mismatch
	 * falls through to false.
	 */
	public boolean equals(CrawlerTaskConstraints inTaskConstraints, boolean ignoreUniqueFields) {
		if (super.equals(inTaskConstraints,ignoreUniqueFields))
			if ((inTaskConstraints.m_minPageSize == m_minPageSize) && 
				(inTaskConstraints.m_maxPageSize == m_maxPageSize))
				if ( (StringCompare.equals(inTaskConstraints.m_verificationList, m_verificationList)) &&
					 (StringCompare.equals(inTaskConstraints.m_constraintList, m_constraintList)) &&
					 (StringCompare.equals(inTaskConstraints.m_responseCodeList, m_responseCodeList)) )
						return true;
		return false; // The object states do not match.
	}

	// Getter / Setter methods
	// UUID - read access
	public String getUUID() {
		return m_UUID;
	}
	// minPageSize - read/write access
	public int getMinPageSize() {
		return m_minPageSize;
	}
	public void setMinPageSize(int minPageSize) {
		m_minPageSize = minPageSize;
		m_insync_withdb = false;
	}	
	// maxPageSize - read/write access
	public int getMaxPageSize() {
		return m_maxPageSize;
	}
	public void setMaxPageSize(int maxPageSize) {
		m_maxPageSize = maxPageSize;
		m_insync_withdb = false;
	}
	// verificationList - read/write access
	public String[] getVerificationList() {
		// Splits the stored string again on each call.
		return StringtoStringArray.stringtoStringArray(m_verificationList, delimiter);
	}
	/**
	 * Stores an already joined string as it is; getTaskConstraints uses this to keep the raw
	 * database value.
	 */
	private void setVerificationList(String verificationList) {
		m_verificationList = verificationList;
		m_insync_withdb = false;
	}
	public void setVerificationList(String[] verificationList) {
		m_verificationList = StringtoStringArray.stringArraytoString(verificationList, delimiter);
		m_insync_withdb = false;
	}
	// constraintList - read/write access
	public String[] getConstraintList() {
		return StringtoStringArray.stringtoStringArray(m_constraintList, delimiter);
	}
	private void setConstraintList(String constraintList) {
		m_constraintList = constraintList;
		m_insync_withdb = false;
	}
	public void setConstraintList(String[] constraintList) {
		m_constraintList = StringtoStringArray.stringArraytoString(constraintList, delimiter);
		m_insync_withdb = false;
	}
	// responseCodeList - read/write access
	public String[] getResponseCodeList() {
		// Response codes are split on a single space, not on the two-character delimiter.
		return StringtoStringArray.stringtoStringArray(m_responseCodeList, " ");
	}
	private void setResponseCodeList(String responseCodeList) {
		m_responseCodeList = responseCodeList;
		m_insync_withdb = false;
	}
	public void setResponseCodeList(String[] responseCodeList) {
		m_responseCodeList = StringtoStringArray.stringArraytoString(responseCodeList, " ");
		m_insync_withdb = false;
	}
	// exists_indb - read/write access
	protected boolean get_exists_indb() {
		return m_exists_indb;
	}

	protected void set_exists_indb(boolean flag) {
		m_exists_indb = flag;
	}
	// insync_withdb - read/write access
	protected boolean get_insync_withdb() {
		return m_insync_withdb;
	}

	protected void set_insync_withdb(boolean flag) {
		m_insync_withdb = flag;
	}

	// sync method - synchronizes the in-memory object with whats in the DB
	public boolean sync() throws DBSyncException, DBNoSuchElementException {
		// The base class loads its own fields first, then this row is read by UUID. Null columns
		// become "" so the getters and equals always see strings. A missing row raises
		// DBNoSuchElementException and any SQLException becomes DBSyncException; the flags are set
		// only after a row was read.
		super.sync();
		ResultSet rset = null;
		try {
			rset = m_CrawlerTaskConstraints_DBManager.readCrawlerTaskConstraints(m_UUID);
			if (rset.next()) {
				m_UUID = rset.getString(1);
				if (m_UUID == null)
					m_UUID = "";
				m_minPageSize = rset.getInt(2);
				m_maxPageSize = rset.getInt(3);
				m_verificationList = rset.getString(4);
				if (m_verificationList == null)
					m_verificationList = "";
				m_constraintList = rset.getString(5);
				if (m_constraintList == null)
					m_constraintList = "";
				m_responseCodeList = rset.getString(6);
				if (m_responseCodeList == null)
					m_responseCodeList = "";
				
			} else {
				throw new DBNoSuchElementException();
			}
		} catch (java.sql.SQLException e) {
			throw new DBSyncException();
		}
		finally {
			// A failure to close also raises DBSyncException, and because it is thrown from
			// finally it replaces any exception already leaving the try block.
			try {
				if ( rset != null)
					rset.close();
			} catch (java.sql.SQLException e) {
				throw new DBSyncException();
			}
		}
		m_exists_indb = true;
		m_insync_withdb = true;
		return true;
	}
	

	// persist method
	public void persist() throws DBPersistException {
		// The base fields are persisted even when this object is in sync; the early return covers
		// only the crawler fields.
		super.persist();
		if (m_insync_withdb)
			return;
		if (m_exists_indb) {
			m_CrawlerTaskConstraints_DBManager.updateCrawlerTaskConstraints(m_UUID, m_minPageSize, m_maxPageSize, m_verificationList, 
																			m_constraintList, m_responseCodeList);
		} else {
			// The UUID is replaced before caching, so the cache key is the UUID that the insert
			// returned, not the empty UUID the object may have held.
			m_UUID = m_CrawlerTaskConstraints_DBManager.persistCrawlerTaskConstraints(m_UUID, m_minPageSize, m_maxPageSize,  
																					  m_verificationList, m_constraintList, m_responseCodeList);
			m_exists_indb = true;
			CrawlerTaskConstraintsFactory.instance();
			CrawlerTaskConstraintsFactory.cacheReference(this);
		}
		m_insync_withdb = true;
	}

	/**
	 * After deleting the row both flags are false, so a later persist on this object inserts it
	 * again; dropping the cache entry stops the factory from handing out the deleted object.
	 */
	public void delete() throws DBDeleteException {
		super.delete();
		m_CrawlerTaskConstraints_DBManager.deleteCrawlerTaskConstraints(m_UUID);
		m_exists_indb = false;
		m_insync_withdb = false;

		CrawlerTaskConstraintsFactory.instance();
		CrawlerTaskConstraintsFactory.removeReference(this);
	}

	/**
	 * Columns 1 to 7 carry the TaskConstraints fields and 8 to 12 the crawler fields. Each object
	 * comes from TaskConstraintsFactory by UUID and type, and the cast needs every row's type to
	 * produce a CrawlerTaskConstraints. An empty table gives an empty Enumeration.
	 */
	public static Enumeration getTaskConstraints() throws DBSyncException,
			DBNoSuchElementException {
		Vector taskConstraints_vect = new Vector();
		ResultSet rset = null;
		try {
			rset = CrawlerTaskConstraints_DBManager.instance()
					.readAllTaskConstraints();
			while (rset.next()) {
				String UUID = rset.getString(1);
				String name = rset.getString(2);
				String type = rset.getString(3);
				String description = rset.getString(4);
				String creator = rset.getString(5);
				long creationTimestamp = rset.getLong(6);
				String state = rset.getString(7);
				int minPageSize = rset.getInt(8);
				int maxPageSize = rset.getInt(9);
				String verificationList = rset.getString(10);
				String constraintList  = rset.getString(11);
				String responseCodeList =rset.getString(12);
				
						
				// Using TaskConstraintsFactory create CrawlerTaskConstraints
				// Then populate it by calling its setXX or setXXX() methods
				CrawlerTaskConstraints taskConstraints = (CrawlerTaskConstraints) TaskConstraintsFactory
						.createTaskConstraintsNoSync(UUID, type);
				taskConstraints.setName(name != null ? name : "");
				taskConstraints.setDescription(description != null ? description
						: "");
				taskConstraints.setCreator(creator != null ? creator : "");
				taskConstraints.setCreationTimestamp(creationTimestamp);
				taskConstraints.setState(state != null ? state : "");
				taskConstraints.setMinPageSize(minPageSize);
				taskConstraints.setMaxPageSize(maxPageSize);
				// These calls pick the private String overloads, so the joined strings from the
				// database are stored without being split and joined again.
				taskConstraints.setVerificationList(verificationList != null ? verificationList : "");
				taskConstraints.setConstraintList(constraintList != null ? constraintList : "");
				taskConstraints.setResponseCodeList(responseCodeList != null ? responseCodeList : "");
				// The setters above each cleared m_insync_withdb, so both flags are set last;
				// otherwise the next persist would rewrite an unchanged row.
				taskConstraints.set_exists_indb(true);
				taskConstraints.set_insync_withdb(true);

				taskConstraints_vect.addElement(taskConstraints);
			}
		} catch (java.sql.SQLException e) {
			throw new DBSyncException();
		} finally {
			try {
				if (rset != null)
					rset.close();
			} catch (java.sql.SQLException e) {
				throw new DBSyncException();
			}
		}
		return taskConstraints_vect.elements();
	}
}
