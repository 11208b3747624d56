/*
 * Holds the values of one request record and publishes each finished record to
 * PropertyChangeListeners. A producer fills the fields through the setters, then calls
 * setRecordTerminator. That call fires a "CSWAStats" event carrying this same object, then resets
 * every field, so one instance is reused record after record. Listeners must be registered before
 * the terminator call. They must read or copy the values during the callback, because the fields
 * are cleared as soon as firePropertyChange returns.
 */
package com.syrerio.xtela.core.objectmodel.cswi;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class CSWAStatistics
{
    /**
     * Created in both constructors; every listener call and event goes through it, so it must be
     * set before any of them.
     */
    private PropertyChangeSupport propertyChangeSupport;

    /**
     * Set only by setRecordTerminator, which passes null here so the event always fires:
     * PropertyChangeSupport skips an event only when old and new are equal and non-null.
     */
    private CSWAStatistics oldValue;

    /**
     * Points at this instance after a terminator call, so a listener that keeps the event's new
     * value holds the live object, not a snapshot.
     */
    private CSWAStatistics newValue;

    private String m_requestIP;

    private String m_userName;

    private String m_userAuth;

    private String m_dateStamp;

    private String m_method;

    private String m_requestedURI;

    private String m_protocolVersion;

    private int m_statusCode;

    private int m_contentLength;

    private String m_referringURI;

    private String m_userAgent;

    private String m_GMTOffset;

    /**
     * Writes every field to standard output, one "name: value" line each under a header; a field
     * left null by the argument constructor prints as "null".
     */
    public void DBG_println()
    {
        System.out.println("[CSWAStatistics]");
        System.out.println("requestIP: " + m_requestIP);
        System.out.println("userName: " + m_userName);
        System.out.println("userAuth: " + m_userAuth);
        System.out.println("dateStamp: " + m_dateStamp);
        System.out.println("method: " + m_method);
        System.out.println("requestedURI: " + m_requestedURI);
        System.out.println("protocolVersion: " + m_protocolVersion);
        System.out.println("statusCode: " + m_statusCode);
        System.out.println("contentLength: " + m_contentLength);
        System.out.println("referringURI: " + m_referringURI);
        System.out.println("userAgent: " + m_userAgent);
        System.out.println("GMTOffset: " + m_GMTOffset);
    }

    /*
     * Sets up the object from the given values. The GMT offset
     * starts out empty.
     */
    public CSWAStatistics(
            String requestIP,
            String userName,
            String userAuth,
            String dateStamp,
            String method,
            String requestedURI,
            String protocolVersion,
            int statusCode,
            int contentLength,
            String referringURI,
            String userAgent)
    {
        super();
        // Arguments are stored as given with no null check, so, unlike with the no-argument
        // constructor, a field here may be null.
        m_requestIP = requestIP;
        m_userName = userName;
        m_userAuth = userAuth;
        m_dateStamp = dateStamp;
        m_method = method;
        m_requestedURI = requestedURI;
        m_protocolVersion = protocolVersion;
        m_statusCode = statusCode;
        m_contentLength = contentLength;
        m_referringURI = referringURI;
        m_userAgent = userAgent;
        m_GMTOffset = "";
        propertyChangeSupport = new java.beans.PropertyChangeSupport(this);
    }

    /*
     * Starts with all String fields empty and numeric fields at zero;
     * listeners fill in the fields of each record.
     */
    public CSWAStatistics()
    {
        m_requestIP = "";
        m_userName = "";
        m_userAuth = "";
        m_dateStamp = "";
        m_method = "";
        m_requestedURI = "";
        m_protocolVersion = "";
        m_statusCode = 0;
        m_contentLength = 0;
        m_referringURI = "";
        m_userAgent = "";
        m_GMTOffset = "";
        propertyChangeSupport = new java.beans.PropertyChangeSupport(this);
    }

    public String getRequestIP()
    {
        return m_requestIP;
    }

    public void setRequestIP(String requestIP)
    {
        m_requestIP = requestIP;
    }

    public String getUserName()
    {
        return m_userName;
    }

    public void setUserName(String userName)
    {
        m_userName = userName;
    }

    public String getUserAuth()
    {
        return m_userAuth;
    }

    public void setUserAuth(String userAuth)
    {
        m_userAuth = userAuth;
    }

    public String getDateStamp()
    {
        return m_dateStamp;
    }
    /**
     * Returns the same stored date stamp as getDateStamp with no conversion; m_GMTOffset is kept
     * separately and is not applied here.
     */
    public String getGMTDateStamp()
    {
        return m_dateStamp;
    }

    public void setDateStamp(String dateStamp)
    {
        m_dateStamp = dateStamp;
    }

    public String getMethod()
    {
        return m_method;
    }
    public void setMethod(String method)
    {
        m_method = method;
    }

    public String getRequestedURI()
    {
        return m_requestedURI;
    }

    public void setRequestedURI(String requestedURI)
    {
        m_requestedURI = requestedURI;
    }

    public String getProtocolVersion()
    {
        return m_protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion)
    {
        m_protocolVersion = protocolVersion;
    }

    public int getStatusCode()
    {
        return m_statusCode;
    }

    public void setStatusCode(int statusCode)
    {
        m_statusCode = statusCode;
    }

    public int getContentLength()
    {
        return m_contentLength;
    }

    public void setContentLength(int contentLength)
    {
        m_contentLength = contentLength;
    }

    public String getReferringURI()
    {
        return m_referringURI;
    }

    public void setReferringURI(String referringURI)
    {
        m_referringURI = referringURI;
    }

    public String getUserAgent()
    {
        return m_userAgent;
    }

    public void setUserAgent(String userAgent)
    {
        m_userAgent = userAgent;
    }

    /**
     * Neither constructor takes this value; both start it as an empty string, and each terminator
     * call empties it again.
     */
    public void setGMTOffset(String GMTOffset)
    {
        m_GMTOffset = GMTOffset;
    }

    public String getGMTOffset()
    {
        return m_GMTOffset;
    }

    /*
     * Flags the end of a record: notifies listeners with this object,
     * then clears all fields so the object can be reused for the
     * next record.
     */
    public void setRecordTerminator()
    {
        oldValue = null;
        newValue = this;
        // Listeners run synchronously inside this call, so they see the filled fields; the resets
        // below happen only after every listener has returned.
        firePropertyChange("CSWAStats", oldValue, newValue);
        // Resets to the same values as the no-argument constructor, so the next record starts from
        // empty strings and zeros instead of carrying over the previous record's values.
        m_requestIP = "";
        m_userName = "";
        m_userAuth = "";
        m_dateStamp = "";
        m_method = "";
        m_requestedURI = "";
        m_protocolVersion = "";
        m_statusCode = 0;
        m_contentLength = 0;
        m_referringURI = "";
        m_userAgent = "";
        m_GMTOffset = "" ;
    }

    /**
     * Add PropertyChangeListener.
     */
    public void addPropertyChangeListener(final PropertyChangeListener listener)
    {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Remove PropertyChangeListener.
     */
    public void removePropertyChangeListener(final PropertyChangeListener listener)
    {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Report a bound property update to any registered listeners. No event is
     * fired if old and new are equal and non-null.
     */
    public void firePropertyChange(final String propertyName,
            final Object oldValue, final Object newValue)
    {
        // With "CSWAStats", null and this, as setRecordTerminator passes them, each registered
        // listener gets one event whose getNewValue is this object.
        propertyChangeSupport.firePropertyChange(propertyName, oldValue,
                newValue);
    }
}
