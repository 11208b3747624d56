/*
 * Holds one task-parameters record of the EAATASKPARAMETERS type (directory, inet address and URI
 * filter lists, MIME type filters, page-size bounds, a request throttle and an AND/OR flag) and
 * keeps it in step with a database row through a singleton DB manager. List-valued filters are
 * stored as one string joined with a fixed delimiter and split again when read. Two flags track
 * persistence: every setter clears the in-sync flag, sync() loads the row and sets both flags, and
 * persist() writes only when out of sync, inserting or updating depending on whether the row is
 * known to exist. Inserts and deletes are mirrored in a factory cache, and getTaskParameters
 * builds objects for all stored rows at once. sync, persist and delete each call the base class
 * first, so base fields are handled before these.
 */
package com.syrerio.xtela.core.objectmodel.eaa;

import com.syrerio.xtela.core.objectmodel.kernel.DBDeleteException;
import com.syrerio.xtela.core.objectmodel.kernel.DBNoSuchElementException;
import com.syrerio.xtela.core.objectmodel.kernel.DBPersistException;
import com.syrerio.xtela.core.objectmodel.kernel.DBSyncException;
import com.syrerio.xtela.core.task.TaskParameters;
import com.syrerio.xtela.core.task.TaskParametersFactory;
import com.syrerio.xtela.core.util.StringCompare;
import com.syrerio.xtela.core.util.StringtoStringArray;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

public class EAATaskParameters extends TaskParameters
{
  /**
   * Separator for joining and splitting the list-valued filter strings, built once from two char
   * codes in the static block below and shared by all instances; strings already stored with it
   * only split correctly while it stays the same.
   */
  private static final String delimiter;
  
  static
  {
    char[] delim = new char[2];
    
    delim[0] = (char)44;
    delim[1] = (char)21;
    
    delimiter = new String(delim);
  }
  
  /**
   * Held joined with delimiter; the array setter joins and the getter splits.
   */
  private String m_directoryFilters;
  /**
   * The no-arg and UUID-only constructors set both page-size bounds to -1.
   */
  private long   m_minPageSizeFilter;
  private long   m_maxPageSizeFilter;
  private String m_inetAddrFilters;
  private String m_MIMETypeFilters;
  private String m_URIFilters;
  private int    m_requestThrottle;
  private int    m_ANDRelationship;

  /**
   * Cleared by every setter and set by sync() and persist(); while true, persist() writes nothing.
   */
  private boolean m_insync_withdb;
  /**
   * Decides in persist() whether to update an existing row or insert a new one.
   */
  private boolean m_exists_indb;
  
  /**
   * Singleton fetched in every constructor; sync, persist and the static loader all reach the
   * database through it.
   */
  private EAATaskParameters_DBManager m_EAATaskParameters_DBManager;

  /**
   * Prints each field of this class, then the base class fields through super.
   */
  public void DBG_println()
  {
    System.out.println("[EAATaskParameters]");

    System.out.println
      (
        new StringBuffer
              (
               "UUID: "
               ).
        append(m_UUID).
        toString()
    );

    System.out.println
      (
        new StringBuffer
              (
               "directoryFilters: "
               ).
        append(m_directoryFilters).
        toString()
    );

    System.out.println
      (
        new StringBuffer
              (
               "minPageSizeFilter: "
               ).
        append(m_minPageSizeFilter).
        toString()
    );

    System.out.println
      (
        new StringBuffer
              (
               "maxPageSizeFilter: "
               ).
        append(m_maxPageSizeFilter).
        toString()
    );

    System.out.println
      (
        new StringBuffer
              (
               "inetAddrFilters: "
               ).
        append(m_inetAddrFilters).
        toString()
    );

    System.out.println
      (
        new StringBuffer
              (
               "MIMETypeFilters: "
               ).
        append(m_MIMETypeFilters).
        toString()
    );

    System.out.println
      (
        new StringBuffer
              (
               "URIFilters: "
               ).
        append(m_URIFilters).
        toString()
    );
    System.out.println
      (
        new StringBuffer
              (
               "requestThrottle: "
               ).
        append(m_requestThrottle).
        toString()
    );
    System.out.println
      (
        new StringBuffer
              (
               "ANDRelationship: "
               ).
        append(m_ANDRelationship).
        toString()
    );
    
    super.DBG_println();
  }
  
  /**
   * A new, unsaved record: with exists false, the first persist() inserts and takes the UUID the
   * DB manager returns.
   */
  public EAATaskParameters()
  {
    super();
    
    m_type             = EAATASKPARAMETERS;

    m_directoryFilters = "";
    m_minPageSizeFilter = -1;
    m_maxPageSizeFilter = -1;
    m_inetAddrFilters   = "";
    m_MIMETypeFilters   = "";
    m_URIFilters        = "";
    m_requestThrottle   = 1;
    m_ANDRelationship   = 0; // That is OR relationship
    
    m_insync_withdb    = false;
    m_exists_indb       = false;
    
    m_EAATaskParameters_DBManager = EAATaskParameters_DBManager.instance();
  }

  public EAATaskParameters
    (
     String directoryFilters, long minPageSizeFilter, long maxPageSizeFilter,
     String inetAddrFilters, String MIMETypeFilters, String URIFilters,
     int requestThrottle, int ANDRelationship
    )
  {
    // An empty UUID goes to the base class; the first persist() inserts and replaces m_UUID with
    // the value returned by persistEAATaskParameters.
    super("");
    
    m_type             = EAATASKPARAMETERS;
    m_directoryFilters = directoryFilters;
    m_minPageSizeFilter = minPageSizeFilter;
    m_maxPageSizeFilter = maxPageSizeFilter;
    m_inetAddrFilters   = inetAddrFilters;
    m_MIMETypeFilters   = MIMETypeFilters;
    m_URIFilters        = URIFilters;
    m_requestThrottle   = requestThrottle;
    m_ANDRelationship   = ANDRelationship;
    
    m_insync_withdb    = false;
    m_exists_indb       = false;
    
    m_EAATaskParameters_DBManager = EAATaskParameters_DBManager.instance();
  }

  /**
   * Even with a UUID given, exists stays false, so persist() still inserts rather than updates.
   */
  public EAATaskParameters
    (
     String UUID,
     String directoryFilters, long minPageSizeFilter, long maxPageSizeFilter,
     String inetAddrFilters, String MIMETypeFilters, String URIFilters,
     int requestThrottle, int ANDRelationship
    )
  {
    super(UUID);
    
    m_type          = EAATASKPARAMETERS;
    m_directoryFilters = directoryFilters;
    m_minPageSizeFilter = minPageSizeFilter;
    m_maxPageSizeFilter = maxPageSizeFilter;
    m_inetAddrFilters   = inetAddrFilters;
    m_MIMETypeFilters   = MIMETypeFilters;
    m_URIFilters        = URIFilters;
    m_requestThrottle   = requestThrottle;
    m_ANDRelationship   = ANDRelationship;
    
    m_insync_withdb    = false;
    m_exists_indb       = false;
    
    m_EAATaskParameters_DBManager = EAATaskParameters_DBManager.instance();
  }

  /**
   * Marks the record as already in the database, so persist() will update; the fields hold
   * defaults until sync() loads them, and because in-sync is false a persist() before sync()
   * writes these defaults to the row.
   */
  public EAATaskParameters(String UUID)
  {
    super(UUID);
    
    m_type             = EAATASKPARAMETERS;
    m_directoryFilters = "";
    m_minPageSizeFilter = -1;
    m_maxPageSizeFilter = -1;
    m_inetAddrFilters   = "";
    m_MIMETypeFilters   = "";
    m_URIFilters        = "";
    m_requestThrottle   = 1;
    m_ANDRelationship   = 0; // That is OR relationship
    
    m_insync_withdb    = false;
    m_exists_indb       = true;
    
    m_EAATaskParameters_DBManager = EAATaskParameters_DBManager.instance();
  }

  /**
   * An overload taking EAATaskParameters, so it does not override Object.equals(Object) and
   * collections that call that method will not reach it.
   */
  public boolean equals(EAATaskParameters inTaskParameter)
  {
    return equals(inTaskParameter, false);
  }

  /**
   * String filters are compared with StringCompare.equalsIgnoreCase and the numeric fields
   * exactly; ignoreUniqueFields goes only to the base comparison, so every field of this class is
   * compared either way.
   */
  public boolean equals(EAATaskParameters inTaskParameter, boolean ignoreUniqueFields)
  {
      if
        (
            super.equals(inTaskParameter, ignoreUniqueFields)
            && StringCompare.equalsIgnoreCase(inTaskParameter.m_directoryFilters, m_directoryFilters)
            && inTaskParameter.m_minPageSizeFilter == m_minPageSizeFilter
            && inTaskParameter.m_maxPageSizeFilter == m_maxPageSizeFilter
            && StringCompare.equalsIgnoreCase(inTaskParameter.m_inetAddrFilters, m_inetAddrFilters)
            && StringCompare.equalsIgnoreCase(inTaskParameter.m_MIMETypeFilters, m_MIMETypeFilters)
            && StringCompare.equalsIgnoreCase(inTaskParameter.m_URIFilters, m_URIFilters)
            && inTaskParameter.m_requestThrottle == m_requestThrottle
            && inTaskParameter.m_ANDRelationship == m_ANDRelationship
        )
        return true;
      else
        return false;
  }
  
  public String getUUID()
  {
    return m_UUID;
  }
  public String[] getDirectoryFilters()
  {
    // Splits the stored string on delimiter through StringtoStringArray.
    return StringtoStringArray.stringtoStringArray(m_directoryFilters, delimiter);
  }
  /**
   * Takes an already joined string, so getTaskParameters can load a raw column without joining it
   * again.
   */
  protected void setDirectoryFilters(String directoryFilters)
  {
    m_directoryFilters   = directoryFilters;
    
    m_insync_withdb = false;
  }
  public void setDirectoryFilters(String[] directoryFilters)
  {
    m_directoryFilters = StringtoStringArray.stringArraytoString(directoryFilters, delimiter);
    
    m_insync_withdb = false;
  }
  public long getMinPageSizeFilter()
  {
    return m_minPageSizeFilter;
  }
  public void setMinPageSizeFilter(long minPageSizeFilter)
  {
    m_minPageSizeFilter = minPageSizeFilter;
    
    m_insync_withdb = false;
  }
  public long getMaxPageSizeFilter()
  {
    return m_maxPageSizeFilter;
  }
  public void setMaxPageSizeFilter(long maxPageSizeFilter)
  {
    m_maxPageSizeFilter = maxPageSizeFilter;
    
    m_insync_withdb = false;
  }
  public String[] getInetAddrFilters()
  {
    return StringtoStringArray.stringtoStringArray(m_inetAddrFilters, delimiter);
  }
  protected void setInetAddrFilters(String inetAddrFilters)
  {
    m_inetAddrFilters   = inetAddrFilters;
    
    m_insync_withdb = false;
  }
  public void setInetAddrFilters(String[] inetAddrFilters)
  {
    m_inetAddrFilters = StringtoStringArray.stringArraytoString(inetAddrFilters, delimiter);
    
    m_insync_withdb = false;
  }
  /**
   * Unlike the other filter getters, this returns the stored string as it is, not split into an
   * array.
   */
  public String getMIMETypeFilters()
  {
    return m_MIMETypeFilters;
  }
  public void setMIMETypeFilters(String MIMETypeFilters)
  {
    m_MIMETypeFilters   = MIMETypeFilters;
    
    m_insync_withdb = false;
  }
  public String[] getURIFilters()
  {
    return StringtoStringArray.stringtoStringArray(m_URIFilters, delimiter);
  }
  protected void setURIFilters(String URIFilters)
  {
    m_URIFilters        = URIFilters;
    
    m_insync_withdb = false;
  }
  public void setURIFilters(String[] URIFilters)
  {
    m_URIFilters = StringtoStringArray.stringArraytoString(URIFilters, delimiter);
    
    m_insync_withdb = false;
  }
  public int getRequestThrottle()
  {
    return m_requestThrottle;
  }
  public void setRequestThrottle(int requestThrottle)
  {
    m_requestThrottle = requestThrottle;
    
    m_insync_withdb = false;
  }

  public int getANDRelationship()
  {
    return m_ANDRelationship;
  }

  public void setANDRelationship(int ANDRelationship)
  {
    m_ANDRelationship = ANDRelationship;
    
    m_insync_withdb = false;
  }

  /**
   * These four accessors expose the persistence flags to subclasses and the package;
   * getTaskParameters sets both to true after filling an object from a row.
   */
  protected boolean get_exists_indb()
  {
    return m_exists_indb;
  }
  
  protected void set_exists_indb(boolean flag)
  {
    m_exists_indb = flag;
  }
  
  protected boolean get_insync_withdb()
  {
    return m_insync_withdb;
  }
  
  protected void set_insync_withdb(boolean flag)
  {
    m_insync_withdb = flag;
  }

  /**
   * Loads the row for m_UUID into the fields, reading columns 1 to 9 in the fixed order of UUID,
   * directory filters, min and max page size, inet address, MIME type and URI filters, throttle
   * and AND flag. Null strings become "", while SQL NULL in a numeric column reads as 0 through
   * JDBC getLong/getInt.
   */
  public boolean sync() throws DBSyncException, DBNoSuchElementException
  {
    super.sync();
    
    ResultSet rset = null;

    try
    {
      rset = m_EAATaskParameters_DBManager.readEAATaskParameters(m_UUID);

      // Only the first row is read; with none, DBNoSuchElementException is thrown and both flags
      // keep their old values.
      if (rset.next())
      {
        m_UUID   = rset.getString(1);
        if (m_UUID == null)
          m_UUID = "";
        
        m_directoryFilters = rset.getString(2);
        if (m_directoryFilters == null)
          m_directoryFilters = "";
        
        m_minPageSizeFilter = rset.getLong(3);
        
        m_maxPageSizeFilter = rset.getLong(4);
        
        m_inetAddrFilters = rset.getString(5);
        if (m_inetAddrFilters == null)
          m_inetAddrFilters = "";
        
        m_MIMETypeFilters = rset.getString(6);
        if (m_MIMETypeFilters == null)
          m_MIMETypeFilters = "";
        
        m_URIFilters = rset.getString(7);
        if (m_URIFilters == null)
          m_URIFilters = "";
        
        m_requestThrottle = rset.getInt(8);
        
        m_ANDRelationship = rset.getInt(9);
      }
      else
      {
        throw new DBNoSuchElementException();
      }
    }
    catch (SQLException e)
    {
      // Any SQLException while reading becomes DBSyncException, so callers see only the DB
      // exception types.
      throw new DBSyncException();
    }
    finally
    {
      // The result set is closed on every path, including after a thrown exception.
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
    
    // Both flags are set only after a row was read successfully; a later persist() is then skipped
    // until a setter changes a field.
    m_exists_indb    = true;
    m_insync_withdb = true;
    return true;
  }

  /**
   * Writes this record only when it has changed since the last sync or persist, and after the base
   * class has persisted its own fields.
   */
  public void persist() throws DBPersistException
  {
    super.persist();
    
    if (m_insync_withdb)
      return;

    // Update keeps the current UUID; insert takes whatever UUID the DB manager returns.
    if (m_exists_indb)
    {
      m_EAATaskParameters_DBManager.updateEAATaskParameters
                       (
                        m_UUID,
                        m_directoryFilters,
                        m_minPageSizeFilter,
                        m_maxPageSizeFilter,
                        m_inetAddrFilters,
                        m_MIMETypeFilters,
                        m_URIFilters,
                        m_requestThrottle,
                        m_ANDRelationship
                       );
    }
    else
    {
      m_UUID = m_EAATaskParameters_DBManager.persistEAATaskParameters
                          (
                           m_UUID,
                           m_directoryFilters,
                           m_minPageSizeFilter,
                           m_maxPageSizeFilter,
                           m_inetAddrFilters,
                           m_MIMETypeFilters,
                           m_URIFilters,
                           m_requestThrottle,
                           m_ANDRelationship
                          );

      // Set right after the insert so a later persist() updates this row instead of inserting a
      // second one.
      m_exists_indb = true;
      
      // Done after m_UUID is replaced, so the factory receives the object carrying its stored
      // UUID.
      EAATaskParametersFactory.instance().
                        cacheReference(this);
    }
    
    m_insync_withdb = true;
  }

  /**
   * After the base delete, both flags are cleared, so a later persist() would insert the record
   * again, and the object is dropped from the factory cache.
   */
  public void delete() throws DBDeleteException
  {
    super.delete();
    
    m_exists_indb    = false;
    m_insync_withdb = false;
    
    EAATaskParametersFactory.instance().
                      removeReference(this);
  }

  /**
   * Builds one object for each row from readAllTaskParameters, whose 15 columns hold the seven
   * base fields (UUID, name, type, description, creator, creation timestamp, state) followed by
   * the eight filter fields. With no rows the returned Enumeration is empty.
   */
  public static Enumeration getTaskParameters() throws DBSyncException, DBNoSuchElementException
  {
    Vector taskParameters_vect = new Vector();

    ResultSet rset = null;
    try
    {
      rset = EAATaskParameters_DBManager.instance().
                              readAllTaskParameters();
      while (rset.next())
      {
        String UUID          = rset.getString(1);
        String name          = rset.getString(2);
        String type          = rset.getString(3);
        String description   = rset.getString(4);
        String creator       = rset.getString(5);
        long   creationTimestamp    = rset.getLong(6);
        String state        = rset.getString(7);
        String directoryFilters = rset.getString(8);
        long   minPageSizeFilter = rset.getLong(9);
        long   maxPageSizeFilter = rset.getLong(10);
        String inetAddrFilters   = rset.getString(11);
        String MIMETypeFilters   = rset.getString(12);
        String URIFilters        = rset.getString(13);
        int    requestThrottle   = rset.getInt(14);
        int    ANDRelationship   = rset.getInt(15);

        // The object comes from TaskParametersFactory using the row's UUID and type column, then
        // is filled in from the row.
        EAATaskParameters taskParameters = (EAATaskParameters)
                             TaskParametersFactory.createTaskParametersNoSync(UUID, type);

        taskParameters.setName(
            ((name != null) ? name : "")
                  );
        taskParameters.setDescription(
            ((description != null) ? description : "")
                  );
        taskParameters.setCreator(
            ((creator != null) ? creator : "")
                  );
        taskParameters.setCreationTimestamp(
            creationTimestamp
                  );
        taskParameters.setState(
            ((state != null) ? state : "")
                  );
                  
        // The column is already joined, so the protected string setter stores it as read.
        taskParameters.setDirectoryFilters(
            ((directoryFilters != null) ? directoryFilters : "")
                  );
        taskParameters.setMinPageSizeFilter(
            minPageSizeFilter
                  );
        taskParameters.setMaxPageSizeFilter(
            maxPageSizeFilter
                  );
        taskParameters.setInetAddrFilters(
            ((inetAddrFilters != null) ? inetAddrFilters : "")
                  );
        taskParameters.setMIMETypeFilters(
            ((MIMETypeFilters != null) ? MIMETypeFilters : "")
                  );
        taskParameters.setURIFilters(
            ((URIFilters != null) ? URIFilters : "")
                  );
        taskParameters.setRequestThrottle(
            requestThrottle);
        taskParameters.setANDRelationship(
            ANDRelationship
                  );

        // Both flags are set last because each setter above clears the in-sync flag; without this,
        // every loaded object would look changed and persist() would rewrite its row.
        taskParameters.set_exists_indb(
            true
                  );
        taskParameters.set_insync_withdb(
            true
                  );

        taskParameters_vect.addElement(taskParameters);
      }
    }
    catch (SQLException e)
    {
      // SQL errors while reading or closing become DBSyncException; objects built before the error
      // are not returned.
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
    
    return taskParameters_vect.elements();
  }
}
