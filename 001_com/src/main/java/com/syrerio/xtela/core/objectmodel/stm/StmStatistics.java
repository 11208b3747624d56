/*
 * Holds one statistics record (request address, user, method, URI, protocol, status, sizes,
 * timings and lists of strings found or not found) and moves it to and from a database table
 * through StmStatistics_DBManager. Two flags drive storage. sync loads the row by record ID and
 * marks the object as stored and current, most setters mark it out of date, and persist writes
 * only when it is out of date, updating or inserting depending on whether a row is known to exist.
 * The found and not-found lists are kept as single delimited strings. setRecordTerminator hands
 * the filled object to property-change listeners and then clears it for the next record.
 */
package com.syrerio.xtela.core.objectmodel.stm;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PDDateTime;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;
import com.syrerio.xtela.core.util.StringtoStringArray;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.sql.ResultSet;
import java.sql.SQLException;

public class StmStatistics
    implements PersistentObject
{

    private PropertyChangeSupport       propertyChangeSupport;
    /**
     * Values passed to listeners by setRecordTerminator; the old value is always null and the new
     * one is this object.
     */
    private StmStatistics               oldValue;
    private StmStatistics               newValue;
    /**
     * Key used by sync, update and delete to locate the row; setRecordID does not clear the
     * in-sync flag.
     */
    private String                      m_recordID;
    private String                      m_taskInfoID;
    private String                      m_requestIP;
    private String                      m_userName;
    private String                      m_userAuth;
    /**
     * equals compares only the leading part of this stamp, as long as the PDDateTime.dbDateFormat
     * string.
     */
    private String                      m_dateStamp;
    private String                      m_method;
    private String                      m_URI;
    private String                      m_protocolVersion;
    private int                         m_statusCode;
    private int                         m_contentLength;
    private String                      m_sid;
    private long                        m_roundTripTime;
    private long                        m_serviceTime;
    /**
     * Delimited forms of the found and not-found lists; each element is followed by the delimiter,
     * so a non-empty list ends with one.
     */
    private String                      m_stringFound;
    private String                      m_stringNotFound;
    /**
     * Not read or written by sync or persist, and setGMTOffset leaves the in-sync flag untouched.
     */
    private String                      m_gmtOffset;
    private static String               delimiter = null;
    /**
     * True after a successful sync or persist; cleared by most setters, by delete and by
     * setRecordTerminator, and checked by persist to skip a write.
     */
    private boolean                     m_insync_withdb;
    /**
     * Decides whether persist updates an existing row or inserts a new one; set by sync, by an
     * insert and by the record-ID constructor.
     */
    private boolean                     m_exists_indb;
    private StmStatistics_DBManager     m_StmStatistics_DBManager;

    // Separator used when joining the found / not-found string lists
    static 
    {
      char[] dChar = {(char) 44, (char) 21};
      delimiter = new String(dChar);
    }

    public void DBG_println()
    {
        System.out.println("[StmStatistics]");
        System.out.println("recordID: " + m_recordID);
        System.out.println("taskInfoID: " + m_taskInfoID);
        System.out.println("requestIP: " + m_requestIP);
        System.out.println("userName: " + m_userName);
        System.out.println("userAuth: " + m_userAuth);
        System.out.println("dateStamp: " + m_dateStamp);
        System.out.println("method: " + m_method);
        System.out.println("URI: " + m_URI);
        System.out.println("protocolVersion: " + m_protocolVersion);
        System.out.println("statusCode: " + m_statusCode);
        System.out.println("contentLength: " + m_contentLength);
        System.out.println("sid: " + m_sid);
        System.out.println("roundTripTime: " + m_roundTripTime);
        System.out.println("serviceTime: " + m_serviceTime);
        System.out.println("stringFound: " + m_stringFound);
        System.out.println("stringNotFound: " + m_stringNotFound);
        System.out.println("gmtOffset: " + m_gmtOffset);
    }

    /**
     * Starts with empty strings and zeros, not stored and not in sync, so the first persist
     * inserts a row.
     */
    public StmStatistics()
    {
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
        m_sid = "";
        m_roundTripTime = 0L;
        m_serviceTime = 0L;
        m_stringFound = "";
        m_stringNotFound = "";
        m_gmtOffset = "";
        m_insync_withdb = false;
        m_exists_indb = false;
        // The manager returned by instance() performs every read, write and delete for this
        // object.
        m_StmStatistics_DBManager = StmStatistics_DBManager.instance();
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    /**
     * Takes every stored column in table order; gmtOffset starts empty and the object counts as
     * new, so persist inserts.
     */
    public StmStatistics(String recordID, String taskInfoID, String requestIP, String userName, String userAuth, String dateStamp, String method, String URI, String protocolVersion, int statusCode, int contentLength, String sid, long roundTripTime, long serviceTime, String stringFound, String stringNotFound)
    {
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
        m_sid = sid;
        m_roundTripTime = roundTripTime;
        m_serviceTime = serviceTime;
        m_stringFound = stringFound;
        m_stringNotFound = stringNotFound;
        m_gmtOffset = "";
        m_insync_withdb = false;
        m_exists_indb = false;
        m_StmStatistics_DBManager = StmStatistics_DBManager.instance();
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    /**
     * Marks the object as already stored but not in sync, for loading an existing row with sync;
     * calling persist before sync would update that row with these empty values.
     */
    public StmStatistics(String recordID)
    {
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
        m_sid = "";
        m_roundTripTime = 0L;
        m_serviceTime = 0L;
        m_stringFound = "";
        m_stringNotFound = "";
        m_gmtOffset = "";
        m_insync_withdb = false;
        m_exists_indb = true;
        m_StmStatistics_DBManager = StmStatistics_DBManager.instance();
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    public String getRecordID()
    {
        return this.m_recordID;
    }

    public void setRecordID(String recordID)
    {
      this.m_recordID = recordID;
    }

    public String getTaskInfoID()
    {
        return this.m_taskInfoID;
    }

    public void setTaskInfoID(String taskInfoID)
    {
        this.m_taskInfoID = taskInfoID;
        this.m_insync_withdb = false;
    }

    public String getRequestIP()
    {
        return this.m_requestIP;
    }

    public void setRequestIP(String requestIP)
    {
        this.m_requestIP = requestIP;
        this.m_insync_withdb = false;
    }

    public String getUserName()
    {
        return this.m_userName;
    }

    public void setUserName(String userName)
    {
        this.m_userName = userName;
        this.m_insync_withdb = false;
    }

    public String getUserAuth()
    {
        return this.m_userAuth;
    }

    public void setUserAuth(String userAuth)
    {
        this.m_userAuth = userAuth;
        this.m_insync_withdb = false;
    }

    public String getDateStamp()
    {
        return this.m_dateStamp;
    }

    /**
     * Returns m_dateStamp unchanged, the same value as getDateStamp.
     */
    public String getGMTDateStamp()
    {
        return this.m_dateStamp;
    }

    public void setDateStamp(String dateStamp)
    {
        this.m_dateStamp = dateStamp;
        this.m_insync_withdb = false;
    }

    public String getMethod()
    {
        return this.m_method;
    }

    public void setMethod(String method)
    {
        this.m_method = method;
        this.m_insync_withdb = false;
    }

    public String getURI()
    {
        return this.m_URI;
    }

    public void setURI(String URI)
    {
        this.m_URI = URI;
        this.m_insync_withdb = false;
    }

    public String getProtocolVersion()
    {
        return this.m_protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion)
    {
        this.m_protocolVersion = protocolVersion;
        this.m_insync_withdb = false;
    }

    public int getStatusCode()
    {
        return this.m_statusCode;
    }

    public void setStatusCode(int statusCode)
    {
        this.m_statusCode = statusCode;
        this.m_insync_withdb = false;
    }

    public int getContentLength()
    {
        return this.m_contentLength;
    }

    public void setContentLength(int contentLength)
    {
        this.m_contentLength = contentLength;
        this.m_insync_withdb = false;
    }

    public String getSid()
    {
        return this.m_sid;
    }

    public void setSid(String sid)
    {
        this.m_sid = sid;
        this.m_insync_withdb = false;
    }

    public long getRoundTripTime()
    {
        return this.m_roundTripTime;
    }

    public void setRoundTripTime(long roundTripTime)
    {
        this.m_roundTripTime = roundTripTime;
        this.m_insync_withdb = false;
    }

    public long getServiceTime()
    {
        return this.m_serviceTime;
    }

    public void setServiceTime(long serviceTime)
    {
        this.m_serviceTime = serviceTime;
        this.m_insync_withdb = false;
    }

    public String[] getStringFound()
    {
        // Splits the stored delimited string back into an array with StringtoStringArray.split.
        return StringtoStringArray.split(this.m_stringFound, delimiter);
    }

    /**
     * Appends the delimiter after each element, so {"a","b"} becomes a, delimiter, b, delimiter;
     * an empty array gives an empty string. The object is then out of sync.
     */
    public void setStringFound(String[] stringFound)
    {
        StringBuffer buffer = new StringBuffer();
        for(int j = 0; j < stringFound.length; j++)
            buffer.append(stringFound[j] + delimiter);

        this.m_stringFound = buffer.toString();
        this.m_insync_withdb = false;
    }

    public String[] getStringNotFound()
    {
        return StringtoStringArray.split(this.m_stringNotFound, delimiter);
    }

    /**
     * Keeps only the leading part of a stamp, as long as the PDDateTime.dbDateFormat string. With
     * a 10-character pattern, a 19-character stamp is cut to its first 10 characters, and a stamp
     * of 10 or fewer is returned whole.
     */
    private static String datePart(String dateStamp)
    {
        int n = PDDateTime.dbDateFormat.length();
        return dateStamp.length() > n ? dateStamp.substring(0, n) : dateStamp;
    }

    public void setStringNotFound(String[] stringNotFound)
    {
        // Same joining rule as setStringFound, including the trailing delimiter.
        StringBuffer buffer = new StringBuffer();
        for(int j = 0; j < stringNotFound.length; j++)
            buffer.append(stringNotFound[j] + delimiter);

        this.m_stringNotFound = buffer.toString();
        this.m_insync_withdb = false;
    }

    public String getGMTOffset()
    {
        return this.m_gmtOffset;
    }

    public void setGMTOffset(String gmtOffset)
    {
      this.m_gmtOffset = gmtOffset;
    }

    /**
     * Package-level access to the storage flags for other code in this package.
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

    void set_insync_withdb(boolean flag)
    {
        m_insync_withdb = flag;
    }

    /**
     * Reads the row for m_recordID and copies columns 1 to 16 in the same order the full
     * constructor and the manager calls use; gmtOffset is left as it is.
     */
    public boolean sync()
        throws DBSyncException, DBNoSuchElementException
    {
        ResultSet rset = null;
        try
        {
            rset = m_StmStatistics_DBManager.readStmStatistics(m_recordID);
            // A missing row throws DBNoSuchElementException; it is not a SQLException, so it
            // passes the catch and leaves both flags unchanged.
            if(rset.next()) {
                m_recordID = rset.getString(1);
                m_taskInfoID = rset.getString(2);
                m_requestIP = rset.getString(3);
                m_userName = rset.getString(4);
                m_userAuth = rset.getString(5);
                m_dateStamp = rset.getString(6);
                m_method = rset.getString(7);
                m_URI = rset.getString(8);
                m_protocolVersion = rset.getString(9);
                m_statusCode = rset.getInt(10);
                m_contentLength = rset.getInt(11);
                m_sid = rset.getString(12);
                m_roundTripTime = rset.getLong(13);
                m_serviceTime = rset.getLong(14);
                m_stringFound = rset.getString(15);
                m_stringNotFound = rset.getString(16);
            }
            else
                throw new DBNoSuchElementException();
        }
        catch(SQLException e)
        {
            throw new DBSyncException();
        }
        finally
        {
            // Closes the result set on every path; a close failure raises DBSyncException, which
            // replaces any exception already being thrown.
            try
            {
                if(rset != null)
                    rset.close();
            }
            catch(SQLException e)
            {
                throw new DBSyncException();
            }
        }
        // Reached only after a row was copied, so the object now mirrors the stored row.
        m_exists_indb = true;
        m_insync_withdb = true;
        return true;
    }

    public void persist()
        throws DBPersistException
    {
        // Skips the write when nothing has changed since the last sync or persist; setRecordID and
        // setGMTOffset do not clear the flag, so those changes alone trigger no write.
        if(m_insync_withdb)
            return;
        if(m_exists_indb)
        {
            m_StmStatistics_DBManager.updateStmStatistics(m_recordID, m_taskInfoID, m_requestIP, m_userName, m_userAuth, m_dateStamp, m_method, m_URI, m_protocolVersion, m_statusCode, m_contentLength, m_sid, m_roundTripTime, m_serviceTime, m_stringFound, m_stringNotFound);
        }
        else
        {
            // After an insert the row exists, so later persists update it instead.
            m_StmStatistics_DBManager.persistStmStatistics(m_recordID, m_taskInfoID, m_requestIP, m_userName, m_userAuth, m_dateStamp, m_method, m_URI, m_protocolVersion, m_statusCode, m_contentLength, m_sid, m_roundTripTime, m_serviceTime, m_stringFound, m_stringNotFound);
            m_exists_indb = true;
        }
        // If the manager call throws, this line is skipped and the flags keep their values, so a
        // later persist attempts the same write again.
        m_insync_withdb = true;
    }

    public void delete()
        throws DBDeleteException
    {
      // Both flags are cleared only after the delete call returns, so a later persist inserts the
      // row again.
      m_StmStatistics_DBManager.deleteStmStatistics(m_recordID);
      m_exists_indb = false;
      m_insync_withdb = false;
    }

    /**
     * Returns the manager's bulk-delete count; a DBSyncException from it is rethrown as
     * DBDeleteException with a fixed message, dropping the original.
     */
    public static int deleteByDate(String beforeDate)
        throws DBDeleteException
    {
      int count = 0;
      try
      {
        count = StmStatistics_DBManager.instance().bulkDeleteEntriesByDate(beforeDate);
      }
      catch(DBSyncException e)
      {
        throw new DBDeleteException("Synchronization problem during bulk delete");
      }
      return count;
    }
    
     /**
      * Reads the count from the first column of the first row; an empty result gives 0, and a
      * SQLException becomes DBSyncException carrying its text.
      */
     public static int countEntries()
        throws DBSyncException
    {
        int count = 0;
        ResultSet rset = null;
        try
        {
            rset = StmStatistics_DBManager.instance().countEntries();
            if(rset.next()) {
                count = rset.getInt(1);
                int i = count;
                return i;
            }
        }
        catch(SQLException e)
        {
            throw new DBSyncException(e.toString() + ":" + e.getMessage());
        }
        finally
        {
            try
            {
                if(rset != null)
                {
                    rset.close();
                }
            }
            catch(SQLException e)
            {
                throw new DBSyncException();
            }
        }
        return 0;
    }

    /**
     * An overload taking StmStatistics, not an override of Object.equals, so collections and other
     * callers of Object.equals do not use it.
     */
    public boolean equals(StmStatistics inStats)
    {
        return equals(inStats, false);
    }

    /**
     * When ignoreUniqueFields is false, record ID, task ID, sid and the date part of the stamp
     * must first match ignoring case; the remaining fields must then match exactly, with strings
     * compared case-sensitively. gmtOffset is never compared, so stamps that differ only after the
     * date-format length still count as equal.
     */
    public boolean equals(StmStatistics inStats, boolean ignoreUniqueFields)
    {
        if(ignoreUniqueFields) {
        } else if(!inStats.m_recordID.equalsIgnoreCase(m_recordID) || !inStats.m_taskInfoID.equalsIgnoreCase(m_taskInfoID) || !datePart(inStats.m_dateStamp).equalsIgnoreCase(datePart(m_dateStamp)) || !inStats.m_sid.equalsIgnoreCase(m_sid))
            return false;

        if(inStats.m_requestIP.equals(m_requestIP) && inStats.m_userName.equals(m_userName) && inStats.m_userAuth.equals(m_userAuth) && inStats.m_method.equals(m_method) && inStats.m_URI.equals(m_URI) && inStats.m_protocolVersion.equals(m_protocolVersion) && inStats.m_statusCode == m_statusCode && inStats.m_contentLength == m_contentLength && inStats.m_roundTripTime == m_roundTripTime && inStats.m_serviceTime == m_serviceTime && inStats.m_stringFound.equals(m_stringFound) && inStats.m_stringNotFound.equals(m_stringNotFound))
            return true;
        else
            return false;
    }

    /**
     * Announces the finished record to listeners under the name STMStats, then clears every field
     * and both flags so the object can collect the next record.
     */
    public void setRecordTerminator()
    {
        oldValue = null;
        newValue = this;
        // Listeners run during this call and receive this same object, so they must read or copy
        // its values before the call returns and the fields are reset. Because the old value is
        // null, PropertyChangeSupport always fires the event.
        firePropertyChange("STMStats", oldValue, newValue);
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
        m_sid = "";
        m_roundTripTime = 0L;
        m_serviceTime = 0L;
        m_stringFound = "";
        m_stringNotFound = "";
        m_gmtOffset = "";
        m_insync_withdb = false;
        m_exists_indb = false;
    }

    /**
     * Listeners registered here receive the STMStats event from setRecordTerminator.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Delegates to PropertyChangeSupport, which sends no event when the old and new values are
     * equal and non-null.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
}
