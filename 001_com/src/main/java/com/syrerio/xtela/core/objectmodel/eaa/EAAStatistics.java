package com.syrerio.xtela.core.objectmodel.eaa;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.objectmodel.kernel.PersistentObject;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * EAAStatistics class represents info stored in a log record.
 *
 */

public class EAAStatistics implements PersistentObject
{

    private PropertyChangeSupport propertyChangeSupport;

    private EAAStatistics oldValue;

    private EAAStatistics newValue;

    //fields
    private String m_recordID; //Record ID  (primary key)
    private String m_taskInfoID; //TaskInfo key 
    private String m_requestIP; //requestIP entry from log
    private String m_userName; // user from log entry
    private String m_userAuth; // user auth info
    private String m_dateStamp; // GMT time stamp
    private String m_method; // HTTP method GET/POST etc.
    private String m_URI; //URI used in GET/POST
    private String m_protocolVersion; //protocol version - 1.0/1.1
    private int m_statusCode; //HTTP status code returned
    private int m_contentLength; //HTTP content length  returned
    private String m_serverIp; //IP of the server 
    private long m_roundTripTime; //round trip time
    private long m_serviceTime; //service time
    private long m_pageRenderTime; //page render time
    private long m_timeOnPage; //time spent on the page
    private String m_GMTOffset; //GMT offset (not persisted)

    private boolean m_insync_withdb; // true if this instance is in sync with the DB
    private boolean m_exists_indb; // true if this instance exists in the DB
    private EAAStatistics_DBManager m_EAAStatistics_DBManager;

    public void DBG_println()
    {
        System.out.println("[EAAStatistics]");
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
        System.out.println("serverIp: " + m_serverIp);
        System.out.println("roundTripTime: " + m_roundTripTime);
        System.out.println("serviceTime: " + m_serviceTime);
        System.out.println("pageRenderTime: " + m_pageRenderTime);
        System.out.println("timeOnPage: " + m_timeOnPage);
        System.out.println("GMTOffset: " + m_GMTOffset);
    }

    /**
    * Constructor for EAAStatistics with all persisted fields
    * @param p_recordID
    * @param p_taskInfoID
    * @param p_requestIP
    * @param p_userName
    * @param p_userAuth
    * @param p_dateStamp
    * @param p_method
    * @param p_URI
    * @param p_protocolVersion
    * @param p_statusCode
    * @param p_contentLength
    * @param p_serverIp
    * @param p_roundTripTime
    * @param p_serviceTime
    * @param p_pageRenderTime
    * @param p_timeOnPage
    */
    public EAAStatistics(
        String p_recordID,
        String p_taskInfoID,
        String p_requestIP,
        String p_userName,
        String p_userAuth,
        String p_dateStamp,
        String p_method,
        String p_URI,
        String p_protocolVersion,
        int p_statusCode,
        int p_contentLength,
        String p_serverIp,
        long p_roundTripTime,
        long p_serviceTime,
        long p_pageRenderTime,
        long p_timeOnPage
    )
    {

        this.m_recordID = p_recordID;
        this.m_taskInfoID = p_taskInfoID;
        this.m_requestIP = p_requestIP;
        this.m_userName = p_userName;
        this.m_userAuth = p_userAuth;
        this.m_dateStamp = p_dateStamp;
        this.m_method = p_method;
        this.m_URI = p_URI;
        this.m_protocolVersion = p_protocolVersion;
        this.m_statusCode = p_statusCode;
        this.m_contentLength = p_contentLength;
        this.m_serverIp = p_serverIp;
        this.m_roundTripTime = p_roundTripTime;
        this.m_serviceTime = p_serviceTime;
        this.m_pageRenderTime = p_pageRenderTime;
        this.m_timeOnPage = p_timeOnPage;
        this.m_GMTOffset = "";

        m_insync_withdb = false;
        m_exists_indb = false;

        m_EAAStatistics_DBManager = EAAStatistics_DBManager.instance();
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    /**
    * Constructor for EAAStatistics for a record that already exists in the DB
    * @param p_recordID
    */
    public EAAStatistics(String p_recordID)
    {
        this.m_recordID = p_recordID;
        this.m_taskInfoID = "";
        this.m_requestIP = "";
        this.m_userName = "";
        this.m_userAuth = "";
        this.m_dateStamp = "";
        this.m_method = "";
        this.m_URI = "";
        this.m_protocolVersion = "";
        this.m_statusCode = 0;
        this.m_contentLength = 0;
        this.m_serverIp = "";
        this.m_roundTripTime = 0;
        this.m_serviceTime = 0;
        this.m_pageRenderTime = 0;
        this.m_timeOnPage = 0;
        this.m_GMTOffset = "";
        m_insync_withdb = false;
        m_exists_indb = true;
        m_EAAStatistics_DBManager = EAAStatistics_DBManager.instance();
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    /**
    * Default constructor for EAAStatistics.
    * Fields are filled in through the set calls.
    */
    public EAAStatistics()
    {
        this.m_recordID = "";
        this.m_taskInfoID = "";
        this.m_requestIP = "";
        this.m_userName = "";
        this.m_userAuth = "";
        this.m_dateStamp = "";
        this.m_method = "";
        this.m_URI = "";
        this.m_protocolVersion = "";
        this.m_statusCode = 0;
        this.m_contentLength = 0;
        this.m_serverIp = "";
        this.m_roundTripTime = 0;
        this.m_serviceTime = 0;
        this.m_pageRenderTime = 0;
        this.m_timeOnPage = 0;
        this.m_GMTOffset = "";
        m_insync_withdb = false;
        m_exists_indb = false;
        m_EAAStatistics_DBManager = EAAStatistics_DBManager.instance();
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    /**
    * Get method for m_recordID
    * @return String 
    * [out] m_recordID - Record ID (primary key)
    */
    public String getRecordID()
    {
        return m_recordID;
    }

    /**
    * Set method for m_recordID
    * @param p_recordID (String)
    */
    public void setRecordID(String p_recordID)
    {
        this.m_recordID = p_recordID;
    }

    /**
    * Get method for m_taskInfoID
    * @return String
    * [out] m_taskInfoID - TaskInfo key 
    */
    public String getTaskInfoID()
    {
        return m_taskInfoID;
    }

    /**
    * Set method for m_taskInfoID
    * @param p_taskInfoID (String)
    */
    public void setTaskInfoID(String p_taskInfoID)
    {
        this.m_taskInfoID = p_taskInfoID;
        m_insync_withdb = false;
    }

    /**
    * Get method for m_requestIP
    * @return String
    * [out] m_requestIP - requestIP entry from log
    */
    public String getRequestIP()
    {
        return m_requestIP;
    }

    /**
    * Set method for m_requestIP
    * @param p_requestIP (String)
    */
    public void setRequestIP(String p_requestIP)
    {
        this.m_requestIP = p_requestIP;
        m_insync_withdb = false;
    }

    /**
    * Get method for m_userName
    * @return String
    * [out] m_userName - user from log entry
    */
    public String getUserName()
    {
        return m_userName;
    }

    /**
    * Set method for m_userName
    * @param p_userName (String)
    */
    public void setUserName(String p_userName)
    {
        this.m_userName = p_userName;
        m_insync_withdb = false;
    }

    /**
    * Get method for m_userAuth
    * @return String
    * [out] m_userAuth - user auth info
    */
    public String getUserAuth()
    {
        return m_userAuth;
    }

    /**
    * Set method for m_userAuth
    * @param p_userAuth (String)
    */
    public void setUserAuth(String p_userAuth)
    {
        this.m_userAuth = p_userAuth;
        m_insync_withdb = false;
    }

    /**
    * Get method for m_dateStamp
    * @return String
    * [out] m_dateStamp - GMT time stamp
    */
    public String getDateStamp()
    {
        return m_dateStamp;
    }

    public String getGMTDateStamp()
    {
        return m_dateStamp;
    }

    /**
    * Set method for m_dateStamp
    * @param p_dateStamp (String)
    */
    public void setDateStamp(String p_dateStamp)
    {
        this.m_dateStamp = p_dateStamp;
        m_insync_withdb = false;
    }

    /**
    * Get method for m_method
    * @return String
    * [out] m_method - HTTP method GET/POST etc.
    */
    public String getMethod()
    {
        return m_method;
    }

    /**
    * Set method for m_method
    * @param p_method (String)
    */
    public void setMethod(String p_method)
    {
        this.m_method = p_method;
        m_insync_withdb = false;
    }

    /**
    * Get method for m_URI
    * @return String
    * [out] m_URI - URI used in GET/POST
    */
    public String getURI()
    {
        return m_URI;
    }

    /**
    * Set method for m_URI
    * @param p_URI (String)
    */
    public void setURI(String p_URI)
    {
        this.m_URI = p_URI;
        m_insync_withdb = false;
    }

    /**
    * Get method for m_protocolVersion
    * @return String
    * [out] m_protocolVersion - protocol version - 1.0/1.1
    */
    public String getProtocolVersion()
    {
        return m_protocolVersion;
    }

    /**
    * Set method for m_protocolVersion
    * @param p_protocolVersion (String)
    */
    public void setProtocolVersion(String p_protocolVersion)
    {
        this.m_protocolVersion = p_protocolVersion;
        m_insync_withdb = false;
    }

    /**
    * Get method for m_statusCode
    * @return int
    * [out] m_statusCode - HTTP status code returned
    */
    public int getStatusCode()
    {
        return m_statusCode;
    }

    /**
    * Set method for m_statusCode
    * @param p_statusCode (int)
    */
    public void setStatusCode(int p_statusCode)
    {
        this.m_statusCode = p_statusCode;
        m_insync_withdb = false;
    }

    /**
    * Get method for m_contentLength
    * @return int
    * [out] m_contentLength - HTTP content length  returned
    */
    public int getContentLength()
    {
        return m_contentLength;
    }

    /**
    * Set method for m_contentLength
    * @param p_contentLength (int)
    */
    public void setContentLength(int p_contentLength)
    {
        this.m_contentLength = p_contentLength;
        m_insync_withdb = false;
    }

    /**
    * Get method for m_serverIp
    * @return String
    * [out] m_serverIp - IP of the server 
    */
    public String getServerIp()
    {
        return m_serverIp;
    }

    /**
    * Set method for m_serverIp
    * @param p_serverIp (String)
    */
    public void setServerIp(String p_serverIp)
    {
        this.m_serverIp = p_serverIp;
        m_insync_withdb = false;
    }

    /**
    * Get method for m_roundTripTime
    * @return long
    * [out] m_roundTripTime - round trip time
    */
    public long getRoundTripTime()
    {
        return m_roundTripTime;
    }

    /**
    * Set method for m_roundTripTime
    * @param p_roundTripTime (long)
    */
    public void setRoundTripTime(long p_roundTripTime)
    {
        this.m_roundTripTime = p_roundTripTime;
        m_insync_withdb = false;
    }

    /**
    * Get method for m_serviceTime
    * @return long
    * [out] m_serviceTime - service time
    */
    public long getServiceTime()
    {
        return m_serviceTime;
    }

    /**
    * Set method for m_serviceTime
    * @param p_serviceTime (long)
    */
    public void setServiceTime(long p_serviceTime)
    {
        this.m_serviceTime = p_serviceTime;
        m_insync_withdb = false;
    }

    /**
    * Get method for m_pageRenderTime
    * @return long
    * [out] m_pageRenderTime - page render time
    */
    public long getPageRenderTime()
    {
        return m_pageRenderTime;
    }

    /**
    * Set method for m_pageRenderTime
    * @param p_pageRenderTime (long)
    */
    public void setPageRenderTime(long p_pageRenderTime)
    {
        this.m_pageRenderTime = p_pageRenderTime;
        m_insync_withdb = false;
    }

    /**
    * Get method for m_timeOnPage
    * @return long
    * [out] m_timeOnPage - time spent on the page
    */
    public long getTimeOnPage()
    {
        return m_timeOnPage;
    }

    /**
    * Set method for m_timeOnPage
    * @param p_timeOnPage (long)
    */
    public void setTimeOnPage(long p_timeOnPage)
    {
        this.m_timeOnPage = p_timeOnPage;
        m_insync_withdb = false;
    }

    /**
    * Set method for m_GMTOffset
    * @param p_GMTOffset (String)
    */
    public void setGMTOffset(String p_GMTOffset)
    {
        this.m_GMTOffset = p_GMTOffset;
    }

    /**
    * Get method for m_GMTOffset
    * @return String
    * [out] m_GMTOffset - GMT Offset
    */
    public String getGMTOffset()
    {
        return m_GMTOffset;
    }

    /**
    * This method returns true if this object exists in DB
    * @return boolean
    */
    boolean get_exists_indb()
    {
        return m_exists_indb;
    }

    /**
    * This method sets exist in DB flag
    * @param p_exists_indb (boolean)
    */
    void set_exists_indb(boolean p_exists_indb)
    {
        m_exists_indb = p_exists_indb;
    }

    /**
    * This method gets insync with DB flag
    * @return boolean
    */
    boolean get_insync_withdb()
    {
        return m_insync_withdb;
    }

    /**
    * This method sets insync with DB flag
    * @param p_insync_withdb - boolean
    */
    void set_insync_withdb(boolean p_insync_withdb)
    {
        m_insync_withdb = p_insync_withdb;
    }

    /**
    * This method sync with DB upon the record ID
    * @return boolean
    * @throw DBSyncException is thrown if reading the record from the DB fails
    * @throw DBNoSuchElementException is thrown if no record with this ID exists
    */
    public boolean sync()
    throws DBSyncException, DBNoSuchElementException
    {
        ResultSet rset = null;
        try
        {

            rset = m_EAAStatistics_DBManager.readEAAStatistics(m_recordID);
            if (!rset.next())
                throw new DBNoSuchElementException();
            if ((m_recordID = rset.getString(1)) == null)
                m_recordID = "";

            if ((m_taskInfoID = rset.getString(2)) == null)
                m_taskInfoID = "";

            if ((m_requestIP = rset.getString(3)) == null)
                m_requestIP = "";

            if ((m_userName = rset.getString(4)) == null)
                m_userName = "";

            if ((m_userAuth = rset.getString(5)) == null)
                m_userAuth = "";

            if ((m_dateStamp = rset.getString(6)) == null)
                m_dateStamp = "";

            if ((m_method = rset.getString(7)) == null)
                m_method = "";

            if ((m_URI = rset.getString(8)) == null)
                m_URI = "";

            if ((m_protocolVersion = rset.getString(9)) == null)
                m_protocolVersion = "";

            m_statusCode = rset.getInt(10);

            m_contentLength = rset.getInt(11);

            if ((m_serverIp = rset.getString(12)) == null)
                m_serverIp = "";

            m_roundTripTime = rset.getLong(13);

            m_serviceTime = rset.getLong(14);

            m_pageRenderTime = rset.getLong(15);

            m_timeOnPage = rset.getLong(16);
        }
        catch (SQLException ex)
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
            catch (SQLException ex)
            {
                throw new DBSyncException();
            }
        }

        m_exists_indb = true;
        m_insync_withdb = true;
        return true;
    }

    /**
    * This method persist EAAStatistics object
    * @throw DBPersistException is thrown if writing the record to the DB fails
    */
    public void persist() 
    throws DBPersistException
    {
        if (m_insync_withdb == true)
        {
            return;
        }
        else if (m_exists_indb == true)
        {
            //update
            m_EAAStatistics_DBManager.updateEAAStatistics(
                m_recordID,
                m_taskInfoID,
                m_requestIP,
                m_userName,
                m_userAuth,
                m_dateStamp,
                m_method,
                m_URI,
                m_protocolVersion,
                m_statusCode,
                m_contentLength,
                m_serverIp,
                m_roundTripTime,
                m_serviceTime,
                m_pageRenderTime,
                m_timeOnPage);

        }
        else
        {
            //insert
            m_EAAStatistics_DBManager.persistEAAStatistics(
                m_recordID,
                m_taskInfoID,
                m_requestIP,
                m_userName,
                m_userAuth,
                m_dateStamp,
                m_method,
                m_URI,
                m_protocolVersion,
                m_statusCode,
                m_contentLength,
                m_serverIp,
                m_roundTripTime,
                m_serviceTime,
                m_pageRenderTime,
                m_timeOnPage);

            m_exists_indb = true;
        }
        m_insync_withdb = true;
    }

    /**
    * This method deletes this object
    * @throw DBDeleteException is thrown if deleting the record from the DB fails
    */
    public void delete() 
    throws DBDeleteException
    {
        //delete the object from the database
        m_EAAStatistics_DBManager.deleteEAAStatistics(m_recordID);
        m_exists_indb = false;
        m_insync_withdb = false;
    }

    /**
    * This method deletes EAAStatistics entries from the database before the date specified
    * @param p_date - Date before which we need to delete the entries
    * @return the number of deleted entries from the database
    * @throw DBDeleteException is thrown if the bulk delete fails
    */
    public static int deleteByDate(String p_date) 
    throws DBDeleteException
    {
        int deletedCount = 0;
        try
        {
            deletedCount =
                EAAStatistics_DBManager.instance().bulkDeleteEntriesByDate(p_date);
        }
        catch (DBSyncException e)
        {
            throw new DBDeleteException("Synchronization problem during bulk delete");
        }
        return deletedCount;
    }

    /**
    * This method counts the number of EAAStatistics entries
    * @return the number of entries in the database
    * @throw DBSyncException is thrown if reading the count from the DB fails
    */
    public static int countEntries()
    throws DBSyncException
    {

        ResultSet rset = null;
        int result = 0;

        try
        {
            rset = EAAStatistics_DBManager.instance().countEntries();
            if (rset.next())
                result = rset.getInt(1);
        }
        catch (SQLException ex)
        {
            throw new DBSyncException(
                ex.toString() + ":" + ex.getMessage());
        }

        finally
        {
            try
            {
                if (rset != null)
                    rset.close();
            }
            catch (SQLException ex)
            {
                throw new DBSyncException();
            }
        }
        return result;
    }
    
    public void setRecordTerminator()
	{
		// fires a PropertyChange event passing itself as the "newValue",
		// then resets all member variables to empty strings, zeros and false.
		this.oldValue = null;
		this.newValue = (EAAStatistics) this;
		firePropertyChange("EAAStats", oldValue, newValue);
        this.m_recordID = "";
        this.m_taskInfoID = "";
        this.m_requestIP = "";
        this.m_userName = "";
        this.m_userAuth = "";
        this.m_dateStamp = "";
        this.m_method = "";
        this.m_URI = "";
        this.m_protocolVersion = "";
        this.m_statusCode = 0;
        this.m_contentLength = 0;
        this.m_serverIp = "";
        this.m_roundTripTime = 0;
        this.m_serviceTime = 0;
        this.m_pageRenderTime = 0;
        this.m_timeOnPage = 0;
        this.m_GMTOffset = "";
        m_insync_withdb = false;
        m_exists_indb = false;
	}

	// Support for property change listeners
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public void firePropertyChange(
		String propertyName,
		Object oldValue,
		Object newValue) {
		propertyChangeSupport.firePropertyChange(
			propertyName,
			oldValue,
			newValue);
	}
}
