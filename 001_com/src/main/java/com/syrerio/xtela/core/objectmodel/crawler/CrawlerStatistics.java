/*
 * Holds one crawler statistics record (request address, user, method, URI, status, sizes, and
 * found/not-found string lists) and keeps it in step with a database row through the
 * CrawlerStatistics_DBManager singleton. Two flags drive persistence: m_exists_indb chooses
 * between insert and update, and m_insync_withdb lets persist skip work when nothing has changed.
 * Most setters clear the sync flag, sync reloads every stored column and sets both flags, and
 * delete clears both. Static helpers count rows and bulk-delete by date, and setRecordTerminator
 * tells listeners that a group of records is complete before blanking the object for reuse.
 */
package com.syrerio.xtela.core.objectmodel.crawler;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;
import com.syrerio.xtela.core.util.StringtoStringArray;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CrawlerStatistics implements PersistentObject {

  /**
   * Created in every constructor; it carries the events fired by setRecordTerminator to listeners
   * registered through addPropertyChangeListener.
   */
  private PropertyChangeSupport propertyChangeSupport;
  /**
   * Only setRecordTerminator writes these two fields, as the old and new values of its event.
   */
  private CrawlerStatistics oldValue;
  private CrawlerStatistics newValue;

  private String      m_recordID; 
  private String      m_taskInfoID; 
  private String      m_requestIP; 
  private String      m_userName; 
  private String      m_userAuth; 
  private String      m_dateStamp; 
  private String      m_method; 
  private String      m_URI; 
  private String      m_protocolVersion; 
  private int         m_statusCode; 
  private int         m_contentLength; 
  private String      m_referringURL; 
  private int         m_requestPort; 
  private long        m_aggregateSize; 
  private String      m_stringFound; 
  private String      m_stringNotFound; 
  private String      m_GMTOffset; 

  /**
   * Separator used to join the found and not-found lists into one stored string and to split them
   * back; built once in the static block below.
   */
  private static String delimiter;

  static {
      // Two characters, a comma followed by the character with code 21, so a plain comma inside a
      // list element does not split it.
      char[] delim = { ',', (char) 21 };
      delimiter = new String(delim);
  }


  /**
   * Dumps every field to standard output; the two string lists print in their joined,
   * delimiter-separated form.
   */
  public void DBG_println(){
      System.out.println("[CrawlerStatistics]");
      System.out.println("recordID: "+m_recordID); 
      System.out.println("taskInfoID: "+m_taskInfoID); 
      System.out.println("requestIP: "+m_requestIP); 
      System.out.println("userName: "+m_userName); 
      System.out.println("userAuth: "+m_userAuth); 
      System.out.println("dateStamp: "+m_dateStamp); 
      System.out.println("method: "+m_method); 
      System.out.println("URI: "+m_URI); 
      System.out.println("protocolVersion: "+m_protocolVersion); 
      System.out.println("statusCode: "+m_statusCode); 
      System.out.println("contentLength: "+m_contentLength); 
      System.out.println("referringURL: "+m_referringURL); 
      System.out.println("requestPort: "+m_requestPort); 
      System.out.println("aggregateSize: "+m_aggregateSize); 
      System.out.println("stringFound: "+m_stringFound); 
      System.out.println("stringNotFound: "+m_stringNotFound); 
      System.out.println("GMTOffset: "+m_GMTOffset);
  }


  /**
   * Builds a record that is not yet in the database, so the first persist inserts it. The two list
   * fields are taken as already-joined strings, not arrays, and the GMT offset is not a parameter,
   * so it starts empty.
   */
  public CrawlerStatistics(String recordID, String taskInfoID, String requestIP, String userName, String userAuth, String dateStamp, String method, String URI, String protocolVersion, int statusCode, int contentLength, String referringURL, int requestPort, long aggregateSize, String stringFound, String stringNotFound) {
      m_recordID = recordID;
      m_taskInfoID = taskInfoID;
      m_requestIP = requestIP;
      m_userName = userName;
      m_userAuth = userAuth;
      m_dateStamp = dateStamp;
      m_method = method;
      m_URI = URI;
      m_protocolVersion = protocolVersion;
      m_statusCode = statusCode;
      m_contentLength = contentLength;
      m_referringURL = referringURL;
      m_requestPort = requestPort;
      m_aggregateSize = aggregateSize;
      m_stringFound = stringFound;
      m_stringNotFound = stringNotFound;

      m_GMTOffset = "";
      m_insync_withdb = false;
      m_exists_indb = false;

      m_CrawlerStatistics_DBManager = CrawlerStatistics_DBManager.instance();
      propertyChangeSupport = new PropertyChangeSupport(this);

  }

 
  /**
   * Marks the record as existing but not in sync, so the expected next call is sync to load the
   * row. A persist before that would send an update carrying these empty defaults.
   */
  public CrawlerStatistics(String recordID) {
      m_recordID = recordID;

      m_taskInfoID = "";
      m_requestIP = "";
      m_userName = "";
      m_userAuth = "";
      m_dateStamp = "";
      m_method = "";
      m_URI = "";
      m_protocolVersion = "";
      m_statusCode = 0;
      m_contentLength = 0;
      m_referringURL = "";
      m_requestPort = 0;
      m_aggregateSize = 0L;
      m_stringFound = "";
      m_stringNotFound = "";
      m_GMTOffset = "";

      m_insync_withdb = false;
      m_exists_indb = true;

      m_CrawlerStatistics_DBManager = CrawlerStatistics_DBManager.instance(); 
      propertyChangeSupport = new PropertyChangeSupport(this);
  }

  /**
   * Default constructor.
   *
   */
  public CrawlerStatistics() {
      // Blank record flagged as new, so the first persist inserts rather than updates.
      m_recordID = "";
      m_taskInfoID = "";
      m_requestIP = "";
      m_userName = "";
      m_userAuth = "";
      m_dateStamp = "";
      m_method = "";
      m_URI = "";
      m_protocolVersion = "";
      m_statusCode = 0;
      m_contentLength = 0;
      m_referringURL = "";
      m_requestPort = 0;
      m_aggregateSize = 0L;
      m_stringFound = "";
      m_stringNotFound = "";
      m_GMTOffset = "";

      m_insync_withdb = false;
      m_exists_indb = false;

      m_CrawlerStatistics_DBManager = CrawlerStatistics_DBManager.instance();
      propertyChangeSupport = new PropertyChangeSupport(this);
  }


/** 
 * Retrieves   recordID
 * @return String representing the recordID.  
 */
 public String getRecordID() {
     return m_recordID;
 }

/** 
 * Sets   recordID
 * @param String representing the recordID.  
 */
 public void setRecordID(String recordID) {
     // Unlike the other setters this leaves the sync flag alone, so on a synced record, changing
     // only the ID and then calling persist writes nothing.
     this.m_recordID = recordID;
 }

/** 
 * Retrieves   taskInfoID
 * @return String representing the taskInfoID.  
 */
 public String getTaskInfoID() {
     return m_taskInfoID;
 }

/** 
 * Sets   taskInfoID
 * @param String representing the taskInfoID.  
 */
 public void setTaskInfoID(String taskInfoID) {
     this.m_taskInfoID = taskInfoID;
     // Clearing the sync flag makes the next persist write the record; every setter below does the
     // same except setGMTOffset.
     m_insync_withdb = false;
 }

/** 
 * Retrieves   requestIP
 * @return String representing the requestIP.  
 */
 public String getRequestIP() {
     return m_requestIP;
 }

/** 
 * Sets   requestIP
 * @param String representing the requestIP.  
 */
 public void setRequestIP(String requestIP) {
     this.m_requestIP = requestIP;
     m_insync_withdb = false;
 }

/** 
 * Retrieves   userName
 * @return String representing the userName.  
 */
 public String getUserName() {
     return m_userName;
 }

/** 
 * Sets   userName
 * @param String representing the userName.  
 */
 public void setUserName(String userName) {
     this.m_userName = userName;
     m_insync_withdb = false;
 }

/** 
 * Retrieves   userAuth
 * @return String representing the userAuth.  
 */
 public String getUserAuth() {
     return m_userAuth;
 }

/** 
 * Sets   userAuth
 * @param String representing the userAuth.  
 */
 public void setUserAuth(String userAuth) {
     this.m_userAuth = userAuth;
     m_insync_withdb = false;
 }

/** 
 * Retrieves   dateStamp
 * @return String representing the dateStamp.  
 */
 public String getDateStamp() {
     return m_dateStamp;
 }

 /**
  * Returns the stored date stamp as is; no GMT offset is applied here.
  */
 public String getGMTDateStamp() {
     return m_dateStamp;
 }

/** 
 * Sets   dateStamp
 * @param String representing the dateStamp.  
 */
 public void setDateStamp(String dateStamp) {
     this.m_dateStamp = dateStamp;
     m_insync_withdb = false;
 }

/** 
 * Retrieves   method
 * @return String representing the method.  
 */
 public String getMethod() {
     return m_method;
 }

/** 
 * Sets   method
 * @param String representing the method.  
 */
 public void setMethod(String method) {
     this.m_method = method;
     m_insync_withdb = false;
 }

/** 
 * Retrieves   URI
 * @return String representing the URI.  
 */
 public String getURI() {
     return m_URI;
 }

/** 
 * Sets   URI
 * @param String representing the URI.  
 */
 public void setURI(String URI) {
     this.m_URI = URI;
     m_insync_withdb = false;
 }


 /** 
 * Retrieves   protocolVersion
 * @return String representing the protocolVersion.  
 */
 public String getProtocolVersion() {
     return m_protocolVersion;
 }

/** 
 * Sets   protocolVersion
 * @param String representing the protocolVersion.  
 */
 public void setProtocolVersion(String protocolVersion) {
     this.m_protocolVersion = protocolVersion;
     m_insync_withdb = false;
 }

/** 
 * Retrieves   statusCode
 * @return int representing the statusCode.  
 */
 public int getStatusCode() {
     return m_statusCode;
 }

/** 
 * Sets   statusCode
 * @param int representing the statusCode.  
 */
 public void setStatusCode(int statusCode) {
     this.m_statusCode = statusCode;
     m_insync_withdb = false;
 }

 /** 
 * Retrieves   contentLength
 * @return int representing the contentLength.  
 */
 public int getContentLength() {
     return m_contentLength;
 }

/** 
 * Sets   contentLength
 * @param int representing the contentLength.  
 */
 public void setContentLength(int contentLength) {
     this.m_contentLength = contentLength;
     m_insync_withdb = false;
 }

/** 
 * Retrieves   referringURL
 * @return String representing the referringURL.  
 */
 public String getReferringURL() {
     return m_referringURL;
 }

/** 
 * Sets   referringURL
 * @param String representing the referringURL.  
 */
 public void setReferringURL(String referringURL) {
     this.m_referringURL = referringURL;
     m_insync_withdb = false;
 }

/** 
 * Retrieves   requestPort
 * @return int representing the requestPort.  
 */
 public int getRequestPort() {
     return m_requestPort;
 }

/** 
 * Sets   requestPort
 * @param int representing the requestPort.  
 */
 public void setRequestPort(int requestPort) {
     this.m_requestPort = requestPort;
     m_insync_withdb = false;
 }

/** 
 * Retrieves   aggregateSize
 * @return long representing the aggregateSize.  
 */
 public long getAggregateSize() {
     return m_aggregateSize;
 }

/** 
 * Sets   aggregateSize
 * @param long representing the aggregateSize.  
 */
 public void setAggregateSize(long aggregateSize) {
     this.m_aggregateSize = aggregateSize;
     m_insync_withdb = false;
 }

/** 
 * Retrieves   stringFound
 * @return String array representing the stringFound.  
 */
 public String[] getStringFound() {
     // Splits the stored string on the two-character delimiter; the exact handling of the trailing
     // delimiter left by the setter is up to StringtoStringArray.split.
     return StringtoStringArray.split(m_stringFound, delimiter);
 }

/** 
 * Sets   stringFound
 * @param String array representing the stringFound.  
 */
 public void setStringFound(String[] stringFound) {
     // Each element is followed by the delimiter, the last one included, so ["a", "b"] becomes "a"
     // + delimiter + "b" + delimiter, and an empty array stores "". A null array throws
     // NullPointerException.
     StringBuffer buffer = new StringBuffer();
     for (int i=0; i<stringFound.length; i++) {
         buffer.append(stringFound[i] +  delimiter);
     }
     m_stringFound = buffer.toString();
     m_insync_withdb = false;
 }

/** 
 * Retrieves   stringNotFound
 * @return String array representing the stringNotFound.  
 */
 public String[] getStringNotFound() {
     return StringtoStringArray.split(m_stringNotFound, delimiter);  }

/** 
 * Sets   stringNotFound
 * @param String array representing the stringNotFound.  
 */
 public void setStringNotFound(String[] stringNotFound) {
     // Same joining rule as setStringFound: a delimiter after every element, including the last.
     StringBuffer buffer = new StringBuffer();
     for (int i=0; i<stringNotFound.length; i++) {
         buffer.append(stringNotFound[i] +  delimiter);
     }
     m_stringNotFound = buffer.toString();
     m_insync_withdb = false;
 }

 /** 
 * Retrieves   GMTOffset
 * @return String representing the GMTOffset.  
 */
 public String getGMTOffset() {
     return m_GMTOffset;
 }

/** 
 * Sets   GMTOffset
 * @param String representing the GMTOffset.  
 */
 public void setGMTOffset(String gmtOffset) {
     // Does not clear the sync flag, and the offset is neither written by persist nor read by
     // sync, so it exists only in memory.
     m_GMTOffset = gmtOffset;
 }

 /**
  * These four flag accessors are package-private, so only classes in this package can read or
  * force the persistence state.
  */
 boolean get_exists_indb() {
      return m_exists_indb;
  }
      
  void set_exists_indb(boolean flag) {
      m_exists_indb = flag;
  }
      
  boolean get_insync_withdb() {
      return m_insync_withdb;
  }

  void set_insync_withdb(boolean flag) {
      m_insync_withdb = flag;
  }
  
  /**
   * Loads the row for m_recordID, mapping result columns 1 to 16 in the same order that persist
   * passes them. A missing row raises DBNoSuchElementException, and any SQLException becomes
   * DBSyncException. The flags are set only after a successful read, so a failed sync leaves them
   * unchanged.
   */
  public boolean sync()   throws DBSyncException,
  DBNoSuchElementException {
      ResultSet rset = null;
      
      try {
          // The record ID itself is reloaded from column 1, so it takes the stored value.
          rset = m_CrawlerStatistics_DBManager.readCrawlerStatistics (m_recordID); 
          // Only the first row is read; a second row for the same ID would be ignored.
          if (rset.next ()){
              m_recordID      = rset.getString (1);
              // Null string columns become "" so the getters never return null after a sync.
              if(m_recordID   == null) m_recordID = "";
              m_taskInfoID    = rset.getString (2);
              if(m_taskInfoID == null) m_taskInfoID = "";
              m_requestIP     = rset.getString (3);
              if(m_requestIP  == null) m_requestIP = "";
              m_userName      = rset.getString (4);
              if(m_userName   == null) m_userName = "";
              m_userAuth      = rset.getString (5);
              if(m_userAuth   == null) m_userAuth = "";
              m_dateStamp     = rset.getString (6);
              if(m_dateStamp  == null) m_dateStamp = "";
              m_method        = rset.getString (7);
              if(m_method     == null) m_method = "";
              m_URI           = rset.getString (8);
              if(m_URI        == null) m_URI = "";
              m_protocolVersion = rset.getString (9);
              if(m_protocolVersion == null) m_protocolVersion = "";
              // getInt and getLong return 0 for SQL NULL, so numeric columns need no null check.
              m_statusCode    = rset.getInt (10);
              m_contentLength = rset.getInt (11);
              m_referringURL  = rset.getString (12);
              if(m_referringURL == null) m_referringURL = "";
              m_requestPort   = rset.getInt (13);
              m_aggregateSize = rset.getLong (14);
              m_stringFound   = rset.getString (15);
              if(m_stringFound== null) m_stringFound = "";
              m_stringNotFound= rset.getString (16);
              if(m_stringNotFound == null) m_stringNotFound = "";
          } else  throw new DBNoSuchElementException();              
      } catch(SQLException se) {
          throw new DBSyncException();
      } finally {
          // A failure while closing raises a new DBSyncException, which replaces any exception
          // already leaving the try block.
          try {
              if (rset != null) {
                  rset.close();
              }
          } catch (SQLException se) {
              throw new DBSyncException();
          }
      }
      
      m_exists_indb = true;
      m_insync_withdb = true;
      return true;
  }

  /**
   * Skips all database work while the sync flag is set. Otherwise it updates an existing row or
   * inserts a new one, using the same sixteen values in both cases.
   */
  public void persist() throws DBPersistException {
      if (m_insync_withdb) return;
      else if (m_exists_indb) {
          m_CrawlerStatistics_DBManager.updateCrawlerStatistics (m_recordID, m_taskInfoID, m_requestIP, m_userName, m_userAuth, m_dateStamp, m_method, m_URI, m_protocolVersion, m_statusCode, m_contentLength, m_referringURL, m_requestPort, m_aggregateSize, m_stringFound, m_stringNotFound);
        } else {
            m_CrawlerStatistics_DBManager.persistCrawlerStatistics (m_recordID, m_taskInfoID, m_requestIP, m_userName, m_userAuth, m_dateStamp, m_method, m_URI, m_protocolVersion, m_statusCode, m_contentLength, m_referringURL, m_requestPort, m_aggregateSize, m_stringFound, m_stringNotFound);
            // After an insert the record counts as existing, so later changes go through update
            // instead of inserting again.
            m_exists_indb = true;
        }
      // Not reached if the manager throws, so the flags still describe the last successful write.
      m_insync_withdb = true;
  } 
  
  /**
   * Removes the row by ID, then clears both flags, so a later persist inserts the same record
   * again.
   */
  public void delete() throws DBDeleteException {
      m_CrawlerStatistics_DBManager.deleteCrawlerStatistics (m_recordID);
      m_exists_indb = false;
      m_insync_withdb = false;
  }


  /**
   * Bulk delete entries older than a certain date.
   *
   * @param DateString String
   * @return int - the number of entries deleted
   * @exception DBDeleteException if the delete operation was not
   * completed successfully
   */
  public static int deleteByDate(String DateString) throws DBDeleteException {
      // Wraps a sync failure from the manager as DBDeleteException so callers handle a single
      // exception type. The format DateString must have is set by the manager.
      int numEntriesDeleted = 0;
      
      try {
          numEntriesDeleted = CrawlerStatistics_DBManager.instance().bulkDeleteEntriesByDate(DateString);
      } catch (DBSyncException e) {
          throw new DBDeleteException("Synchronization problem during bulk delete"); 
      }
      
      return numEntriesDeleted;
  }

  /**
   * Returns the number of entries in the 
   * CrawlerStatistics database table.
   *
   * @return int - the number of entries in the table
   * @exception DBSyncException
   */
  public static int countEntries() throws DBSyncException {
      // Reads the count from the first column of the first row of the manager's result; with no
      // row it returns 0.
      int numEntries = 0;
      
      ResultSet rset = null;
      
      try {
          rset = CrawlerStatistics_DBManager.instance().countEntries();
          if (rset.next()) {
              numEntries = rset.getInt(1);
          } else {
              // This early return still runs the finally block, so the result set is closed on
              // this path too.
              return numEntries;
          }
      } catch (SQLException se) {
          // Keeps the SQL error's text in the message, unlike the bare DBSyncException thrown in
          // sync.
          throw new DBSyncException(se.toString() + ":" + se.getMessage());
      } finally {
          try {
              if (rset != null) {
                  rset.close();
              }
          } catch (SQLException se) {
              throw new DBSyncException();
          }
      }
      
      return numEntries;
  } 

  /**
   * Sets a record terminator for external classes to listen to
   * as an indication that processing of a group of records is
   * complete.
   */
  public void setRecordTerminator() {
      // The event is fired before the fields are reset, so listeners, which run on this thread
      // during the call, see the last record's values. A null old value makes
      // PropertyChangeSupport always deliver the event. Afterwards the object is blank and flagged
      // new, ready to be reused for the next record.
      oldValue = null;
      newValue = this;
      firePropertyChange("CrawlerStats", oldValue, newValue);
      m_recordID = "";
      m_taskInfoID = "";
      m_requestIP = "";
      m_userName = "";
      m_userAuth = "";
      m_dateStamp = "";
      m_method = "";
      m_URI = "";
      m_protocolVersion = "";
      m_statusCode = 0;
      m_contentLength = 0;
      m_referringURL = "";
      m_requestPort = 0;
      m_aggregateSize = 0L;
      m_stringFound = "";
      m_stringNotFound = "";
      m_GMTOffset = "";
      m_insync_withdb = false;
      m_exists_indb = false;
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
      propertyChangeSupport.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
      propertyChangeSupport.removePropertyChangeListener(l);
  }

  /**
   * Public, so any caller can fire an arbitrary event through this record's listener list.
   */
  public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
      propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
  }

  /**
   * Manager singleton fetched in every constructor; it performs all reads, writes and deletes for
   * a single record.
   */
  private CrawlerStatistics_DBManager m_CrawlerStatistics_DBManager; 
  /**
   * True when the fields match the stored row; sync and persist set it, and most setters and
   * delete clear it.
   */
  private boolean m_insync_withdb;
  /**
   * Chooses update over insert in persist; only the record-ID constructor starts with it set.
   */
  private boolean m_exists_indb;
}
