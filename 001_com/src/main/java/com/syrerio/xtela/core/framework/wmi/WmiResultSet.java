/*
 * Presents a parsed XML result-set Document as a forward-only, read-only JDBC ResultSet. The
 * constructor checks that the root is result-set and reads its first child as metadata, building
 * ResultSetColumn objects and a name-to-column Hashtable. It keeps the same child enumeration, so
 * the remaining children are read later as tuple rows. Each next() call copies the text of one
 * tuple's value elements into the reused fNextTuple array. The string, int, long, date and
 * timestamp getters read from that array by 1-based index or by column name. close() drops the
 * held state, and the other ResultSet methods throw SQLException at once.
 */
package com.syrerio.xtela.core.framework.wmi;

import com.ms.xml.om.Document;
import com.ms.xml.om.Element;
import com.ms.xml.util.XMLOutputStream;
import com.syrerio.xtela.core.util.Assert;

import java.io.InputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.io.Reader;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLXML;
import java.util.Calendar;
import java.util.Map;

/** This class is used by the client side of a Web method to 
 *  present SQL query results retrieved on the server side. 
 *  
 *  See <code>ResultSet</code> and <code>WMI.marshallResultSet()</code> 
 *  documentation for details. 
 * 
 */
public class WmiResultSet implements ResultSet {

  /**
   * Builds the column table and row cursor from a document laid out as a result-set root whose
   * first child is a metadata element with one child per column, followed by tuple elements. Only
   * a wrong root tag is turned into MalformedResultSetException; the other layout checks go
   * through Assert.assert_, so callers must pass a document in this layout.
   */
  public WmiResultSet (Document d) throws MalformedResultSetException {
     Assert.assert_(d != null, "Null Document parameter");
     Element e = d.getRoot();
     Assert.assert_(e != null, "Document has no root element");
     // The tag name is compared exactly, so a root with different case or a prefix is rejected,
     // and its name becomes the exception message.
     if(e.getTagName().toString().compareTo("result-set")!=0)
       throw new MalformedResultSetException(e.getTagName().toString());
     // This single enumeration serves both sections: the metadata element is taken from it next,
     // and whatever is left is kept in fTuples for next() to walk.
     Enumeration rsElements = e.getElements();
     if(rsElements==null)
        throw new MalformedResultSetException("No result-set body");
     // Consumes the first child of the root, which must be the metadata element; because it is
     // taken here, next() never sees it as a row.
     Element md = (Element)rsElements.nextElement();
     Assert.assert_(md != null, "Document has no metadata section");
     Assert.assert_(md.getTagName().toString().compareTo("metadata")==0, "Document has no metadata section");
     Enumeration mdColumns = md.getElements();
     Assert.assert_(mdColumns != null, "Metadata section has no columns");
     Vector columns = new Vector();
     // i numbers the columns from 0 in document order, so the third metadata child gets 2; the
     // name-based getters use this zero-based number.
     int i = 0;
     while(mdColumns.hasMoreElements())
     {
        columns.addElement(new ResultSetColumn((Element)mdColumns.nextElement(),i++));
     }
     // Copies the Vector into a typed array and registers each column under its name. If two
     // metadata entries share a name, the later put replaces the earlier one in fColumnNameMap, so
     // name lookups reach only the last of them.
     fColumns = new ResultSetColumn[columns.size()];
     for(int j=0;j<fColumns.length;j++)
     {
        fColumns[j] = (ResultSetColumn)columns.elementAt(j);
        fColumnNameMap.put(fColumns[j].getName(),fColumns[j]);
     }
     // One slot per column, reused by every next() call; until the first next() every slot is
     // null.
     fNextTuple = new String[fColumns.length];
     // fTuples now points just past the metadata element, so its next element is the first tuple.
     fTuples = rsElements;
  }


  /** Shift to next row in result set. */

  public boolean next () throws SQLException {
    // Returns false once the tuple elements run out; there is no way back, since fTuples is a
    // one-way Enumeration.
    if(!fTuples.hasMoreElements()) return false;
    Element tuple = (Element)fTuples.nextElement();
    Assert.assert_(tuple.getTagName().toString().compareTo("tuple")==0, "Expected a tuple");
    Enumeration values = tuple.getElements();
    int i = 0;
    // Values fill fNextTuple left to right in document order, so the value for column 1 must be
    // the first value child. The slots are overwritten in place; a String read earlier keeps its
    // text, but the array now holds the new row.
    while(values.hasMoreElements())
    {
      Element value = (Element)values.nextElement();
      Assert.assert_(value.getTagName().toString().compareTo("value")==0, "Expected a value");
      fNextTuple[i++] = value.getText();
    }
    // A tuple with fewer values than metadata columns ends here with SQLException; for example two
    // values against three columns leaves i at 2 and throws, with the third slot still holding the
    // previous row's text.
    if(i!=fNextTuple.length) throw new SQLException();
    return true;
  }

  /** Close this result set. */

  public void close () throws SQLException {
    // Releases every reference the object holds. Afterwards next() and the getters find null
    // fields, so the instance cannot be reused; build a new WmiResultSet from the document to read
    // the rows again.
    fColumnNameMap.clear();
    fNextTuple = null;
    fDocument = null;
    fColumns = null;
    fTuples = null;
  }

  //----------------------------------------------------------------------

  /** Test for JDBC null. */

  public boolean wasNull () throws SQLException {
    // Throws SQLException every time, so callers cannot ask whether the last value read was SQL
    // NULL; getString returns whatever text the value element held.
    throw new SQLException();
  }

  /** Get result column as string. */

  public String getString (int columnIndex) throws SQLException {
    // Columns are 1-based as in JDBC: index 1 reads fNextTuple[0]. The result is the raw element
    // text with no conversion, and an index above the column count throws
    // ArrayIndexOutOfBoundsException.
    Assert.assert_(columnIndex>0, "getString(): Bad column index");
    return fNextTuple[columnIndex-1];
  }

  /** Get result column as boolean. */

  public boolean getBoolean (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as byte. */

  public byte getByte (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as short. */

  public short getShort (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as integer. Null or empty values yield 0.
   * 
   * @throws NumberFormatException if column does not contain a string 
   *   representing an integer 
   * 
   */

  public int getInt (int columnIndex) throws SQLException {
    Assert.assert_(columnIndex>0, "getInt(): Bad column index");
    String val = fNextTuple[columnIndex-1];
    // Null (before the first next()) or empty text gives 0 instead of an exception. "42" gives 42,
    // while "4.5" or " 42" makes Integer.parseInt throw NumberFormatException, which is unchecked
    // and passes out past the SQLException signature.
    if(val==null || val.compareTo("")==0) return 0;
    return Integer.parseInt(val);
  }

  /** Get result column as long. */

  public long getLong (int columnIndex) throws SQLException {
    Assert.assert_(columnIndex>0, "getLong(): Bad column index");
    // Unlike getInt there is no empty-text guard: "" or a null slot reaches Long.parseLong and
    // throws NumberFormatException. "9000000000" parses here because it fits in a long, though it
    // would not fit in getInt.
    return Long.parseLong(fNextTuple[columnIndex-1]);
  }

  /** Get result column as float. */

  public float getFloat (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as double. */

  public double getDouble (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as arbitrary precision decimal. */

  public BigDecimal getBigDecimal (int columnIndex,
                                           int scale) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as binary byte array. */

  public byte[] getBytes (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as date; null if the value can't be parsed. */
  public Date getDate(int columnIndex) throws SQLException {
    // No Assert on columnIndex here, so index 0 reads fNextTuple[-1] and throws
    // ArrayIndexOutOfBoundsException. The text must match the pattern of the formatter shared as
    // WMI.df.
    String s = fNextTuple[columnIndex-1];
    java.util.Date d = null;
    try {
      // Locks the shared WMI.df only for the parse, so threads that also synchronize on it never
      // run the formatter at the same time.
      synchronized (WMI.df) {
        d = WMI.df.parse(s);
      }
    } catch (ParseException e) {
      // Text the formatter rejects yields null rather than SQLException, so callers must check the
      // result before using it.
      return null;
    }
    // The parsed instant's millisecond count is passed unchanged to java.sql.Date.
    return new Date(d.getTime());
  }

  /** Get result column as time. */

  public Time getTime (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as timestamp; null if the value can't be parsed. */

  public java.sql.Timestamp getTimestamp (int columnIndex) throws SQLException {
    // Same parsing path and the same WMI.df formatter as getDate(int); only the returned wrapper
    // differs, so both give the same millisecond count for one value.
    String s = fNextTuple[columnIndex-1];
    java.util.Date d = null;
    try {
      synchronized (WMI.df) {
        d = WMI.df.parse(s);
      }
    } catch (ParseException e) {
      return null;
    }
    // The millisecond count from the parse becomes the Timestamp's time.
    return new java.sql.Timestamp(d.getTime());
  }

  /** Get result column as ASCII stream. */

  public InputStream getAsciiStream (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as unicode stream. */

  public InputStream getUnicodeStream (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as binary stream. */

  public InputStream getBinaryStream (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  //--------------------------------------------------------------------

  /** Get result column as string. <code>String</code> is 
   *  name of ResultSet column. 
   * 
   */

  public String getString (String columnName) throws SQLException {
    // Names are looked up in fColumnNameMap with exact, case-sensitive matching; an absent name
    // gives null and the next line throws NullPointerException. getColumnNo() is used directly as
    // the array index, matching the zero-based numbers given in the constructor.
    ResultSetColumn c = (ResultSetColumn)fColumnNameMap.get(columnName);
    return fNextTuple[c.getColumnNo()];
  }

  /** Get result column as boolean. <code>String</code> 
   * is name of ResultSet column. 
   * 
   */

  public boolean getBoolean (String columnName) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as byte. <code>String</code> is name of 
   * ResultSet column. 
   * 
   */

  public byte getByte (String columnName) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as short. <code>String</code> is name 
   * of ResultSet column. 
   * 
   */

  public short getShort (String columnName) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as integer. <code>String</code> is name 
   * of ResultSet column. 
   * 
   */

  public int getInt (String columnName) throws SQLException {
    // Same null and empty handling as getInt(int): "" gives 0 and other text goes to
    // Integer.parseInt; only the column lookup differs.
    ResultSetColumn c = (ResultSetColumn)fColumnNameMap.get(columnName);
    String val = fNextTuple[c.getColumnNo()];
    if(val==null || val.compareTo("")==0) return 0;
    return Integer.parseInt(val);
  }

  /** Get result column as long. <code>String</code> is name 
   * of ResultSet column. 
   * 
   */

  public long getLong (String columnName) throws SQLException {
    // getLong by name throws even though getLong(int) parses, so a long read by name must go
    // through getLong(int) with the column's position.
    throw new SQLException();
  }

  /** Get result column as float. <code>String</code> is name 
   * of ResultSet column. 
   * 
   */

  public float getFloat (String columnName) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as double. <code>String</code> is name 
   * of ResultSet column. 
   * 
   */

  public double getDouble (String columnName) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as arbitrary precision decimal. <code>String</code> 
   * is name of ResultSet column. 
   * 
   */

  public BigDecimal getBigDecimal (String columnName,
                                          int scale) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as binary byte array. <code>String</code> 
   * is name of ResultSet column. 
   * 
   */

  public byte[] getBytes (String columnName) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as date. <code>String</code> is name of 
   * ResultSet column. 
   * 
   */

  public Date getDate (String columnName) throws SQLException {
    ResultSetColumn c = (ResultSetColumn)fColumnNameMap.get(columnName);
    // Converts the zero-based column number to a 1-based index because getDate(int) subtracts 1;
    // for the first column, 0 becomes 1 and reads slot 0.
    int columnIndex = c.getColumnNo() + 1;

    Date d = getDate(columnIndex);
    return d;
  }

  /** Get result column as time. <code>String</code> is name 
   * of ResultSet column. 
   * 
   */

  public Time getTime (String columnName) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as timestamp. <code>String</code> is 
   * name of ResultSet column. 
   * 
   */

  public Timestamp getTimestamp (String columnName) throws SQLException {
    ResultSetColumn c = (ResultSetColumn)fColumnNameMap.get(columnName);
    // Same +1 conversion as getDate(String) before delegating to getTimestamp(int), so the two
    // name-based date getters parse alike.
    int columnIndex = c.getColumnNo() + 1;

    Timestamp ts = getTimestamp(columnIndex);
    return ts;
  }

  /** Get result column as ASCII stream. <code>String</code> 
   * is name of ResultSet column. 
   * 
   */

  public InputStream getAsciiStream (String columnName) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as unicode stream. <code>String</code> 
   * is name of ResultSet column. 
   * 
   */

  public InputStream getUnicodeStream (String columnName) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as binary stream. <code>String</code> 
   * is name of ResultSet column. 
   * 
   */

  public InputStream getBinaryStream (String columnName) throws SQLException {
    throw new SQLException();
  }

  //----------------------------------------------------------------------
  // Advanced features:

  /** Warnings are not supported. */

  public SQLWarning getWarnings () throws SQLException {
    throw new SQLException(); //We don't support this
  }

  /** Clear warnings associated with this object. */

  public void clearWarnings () throws SQLException {
    throw new SQLException();
  }


  /** Cursor names are not supported. */

  public String getCursorName () throws SQLException {
    throw new SQLException(); //This ResultSet type doesn't support the concept of a cursor
  }

  /** Metadata is not supported.
   * 
   * @exception SQLException always
   * 
   */

  public ResultSetMetaData getMetaData () throws SQLException {
    // Column names and positions live only in fColumns and fColumnNameMap, reachable through the
    // name-based getters rather than a metadata object.
    throw new SQLException();
  }


  /** Get result column as an object. <code>int</code> is index 
   * of ResultSet column. 
   * 
   */

  public Object getObject (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as an object. <code>String</code> is 
   * name of ResultSet column. 
   * 
   */

  public Object getObject (String columnName) throws SQLException {
    throw new SQLException();
  }


  /** Not supported. */

  public int findColumn (String columnName) throws SQLException {
    // Throws even though fColumnNameMap holds each name, so a column's position cannot be learned
    // from its name through this method.
    throw new SQLException();
  }

  /**
   * Main method used for debugging and development only.
   */
  public static void main(String args[]){
    //Work with the IBM implementation of DB2's JDBC driver
    try {
      // Load the driver
      Class.forName("COM.ibm.db2.jdbc.app.DB2Driver").newInstance();
    }
    catch (Exception e) {
      // A driver that fails to load is only printed; execution carries on, and the connection
      // attempt below then fails into the outer catch.
      e.printStackTrace();
    }
    try {
    // Connect to the database
    String url = "jdbc:db2:sample";
    // Opens the connection with no user or password, relying on the driver's defaults for the
    // named database.
    Connection con = DriverManager.getConnection(url);

    // Query the database
    System.out.print("Retrieve some data from the database ...");
    Statement stmt = con.createStatement();
    ResultSet rs = stmt.executeQuery("SELECT * from db2admin.employee");
    System.out.println(" done");
    
    //Convert the vanilla ResultSet to XML...
    Document d = WMI.marshallResultSet(rs);
    // Writes the marshalled XML to standard output so the document that the constructor will parse
    // can be inspected.
    d.save(new XMLOutputStream(new PrintStream(System.out)));
    System.out.println();


    //...and then convert the XML back to ResultSet
    WmiResultSet wmirs = new WmiResultSet(d);
    
    // Loop through the result set
    while (wmirs.next()) {
      // Positional reads use 1-based indexes, while the LASTNAME read below goes through the name
      // map and must match the metadata name exactly.
      String empNo = wmirs.getString(1);
      String firstName = wmirs.getString(2);
      String lastName = wmirs.getString("LASTNAME");
      System.out.print(" empno= "+empNo);
      System.out.print(" firstname= "+firstName);
      System.out.print(" lastname= "+lastName);
      System.out.print("\n");
    }
    // Closing the WMI result set only clears its own fields; the JDBC statement and connection are
    // closed separately below.
    wmirs.close();


    // Close the database connection
    stmt.close();
    con.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Maps each column name to its ResultSetColumn; filled once in the constructor and cleared by
   * close().
   */
  private Hashtable fColumnNameMap = new Hashtable();
  /**
   * Columns in metadata order; its length fixes how many values each tuple must carry.
   */
  private ResultSetColumn[] fColumns;
  /**
   * Text of the current row, one slot per column, overwritten by each next() call.
   */
  private String[] fNextTuple;
  /**
   * Enumeration over the root's children, positioned after the metadata element; each next() call
   * consumes one element.
   */
  private Enumeration fTuples;
  private Document fDocument;

  //----------------------------------------------------------------------

  /** Methods added to ResultSet since JDBC 1 are not supported. */

  public boolean absolute (int rows) throws SQLException {
    throw new SQLException();
  }

  public boolean first () throws SQLException {
    throw new SQLException();
  }

  public boolean isAfterLast () throws SQLException {
    throw new SQLException();
  }

  public boolean isBeforeFirst () throws SQLException {
    throw new SQLException();
  }

  /**
   * Throws both before and after close(), so the open state cannot be queried; a closed instance
   * shows up only when a later call fails.
   */
  public boolean isClosed () throws SQLException {
    throw new SQLException();
  }

  public boolean isFirst () throws SQLException {
    throw new SQLException();
  }

  public boolean isLast () throws SQLException {
    throw new SQLException();
  }

  public boolean last () throws SQLException {
    throw new SQLException();
  }

  /**
   * The row source is a one-way Enumeration, so a row already passed can be read again only by
   * building a new WmiResultSet from the same Document.
   */
  public boolean previous () throws SQLException {
    throw new SQLException();
  }

  public boolean relative (int rows) throws SQLException {
    throw new SQLException();
  }

  public boolean rowDeleted () throws SQLException {
    throw new SQLException();
  }

  public boolean rowInserted () throws SQLException {
    throw new SQLException();
  }

  public boolean rowUpdated () throws SQLException {
    throw new SQLException();
  }

  /**
   * isWrapperFor and unwrap both throw, so this object cannot be unwrapped to any other interface.
   */
  public boolean isWrapperFor (Class<?> type) throws SQLException {
    throw new SQLException();
  }

  public int getConcurrency () throws SQLException {
    throw new SQLException();
  }

  public int getFetchDirection () throws SQLException {
    throw new SQLException();
  }

  public int getFetchSize () throws SQLException {
    throw new SQLException();
  }

  public int getHoldability () throws SQLException {
    throw new SQLException();
  }

  /**
   * The current position is not counted anywhere; it is implied only by how far fTuples has
   * advanced.
   */
  public int getRow () throws SQLException {
    throw new SQLException();
  }

  public int getType () throws SQLException {
    throw new SQLException();
  }

  public Reader getCharacterStream (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  public Reader getCharacterStream (String columnLabel) throws SQLException {
    throw new SQLException();
  }

  public Reader getNCharacterStream (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  public Reader getNCharacterStream (String columnLabel) throws SQLException {
    throw new SQLException();
  }

  /**
   * Every getObject overload throws, so generic JDBC code that reads through getObject gets
   * SQLException for each column; the string, int and date getters are the paths that return
   * values.
   */
  public <T> T getObject (int columnIndex, Class<T> type) throws SQLException {
    throw new SQLException();
  }

  public Object getObject (int columnIndex, Map<String, Class<?>> map) throws SQLException {
    throw new SQLException();
  }

  public <T> T getObject (String columnLabel, Class<T> type) throws SQLException {
    throw new SQLException();
  }

  public Object getObject (String columnLabel, Map<String, Class<?>> map) throws SQLException {
    throw new SQLException();
  }

  public <T> T unwrap (Class<T> type) throws SQLException {
    throw new SQLException();
  }

  public String getNString (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  public String getNString (String columnLabel) throws SQLException {
    throw new SQLException();
  }

  public BigDecimal getBigDecimal (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  public BigDecimal getBigDecimal (String columnLabel) throws SQLException {
    throw new SQLException();
  }

  public URL getURL (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  public URL getURL (String columnLabel) throws SQLException {
    throw new SQLException();
  }

  public Array getArray (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  public Array getArray (String columnLabel) throws SQLException {
    throw new SQLException();
  }

  public Blob getBlob (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  public Blob getBlob (String columnLabel) throws SQLException {
    throw new SQLException();
  }

  public Clob getClob (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  public Clob getClob (String columnLabel) throws SQLException {
    throw new SQLException();
  }

  /**
   * The Calendar overloads throw even though getDate(int) parses; a time zone can only come from
   * whatever WMI.df is set to.
   */
  public Date getDate (int columnIndex, Calendar x) throws SQLException {
    throw new SQLException();
  }

  public Date getDate (String columnLabel, Calendar x) throws SQLException {
    throw new SQLException();
  }

  public NClob getNClob (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  public NClob getNClob (String columnLabel) throws SQLException {
    throw new SQLException();
  }

  public Ref getRef (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  public Ref getRef (String columnLabel) throws SQLException {
    throw new SQLException();
  }

  public RowId getRowId (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  public RowId getRowId (String columnLabel) throws SQLException {
    throw new SQLException();
  }

  public SQLXML getSQLXML (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  public SQLXML getSQLXML (String columnLabel) throws SQLException {
    throw new SQLException();
  }

  /**
   * No Statement is kept by this object, so there is nothing to return.
   */
  public Statement getStatement () throws SQLException {
    throw new SQLException();
  }

  public Time getTime (int columnIndex, Calendar x) throws SQLException {
    throw new SQLException();
  }

  public Time getTime (String columnLabel, Calendar x) throws SQLException {
    throw new SQLException();
  }

  public Timestamp getTimestamp (int columnIndex, Calendar x) throws SQLException {
    throw new SQLException();
  }

  public Timestamp getTimestamp (String columnLabel, Calendar x) throws SQLException {
    throw new SQLException();
  }

  public void afterLast () throws SQLException {
    throw new SQLException();
  }

  public void beforeFirst () throws SQLException {
    throw new SQLException();
  }

  public void cancelRowUpdates () throws SQLException {
    throw new SQLException();
  }

  public void deleteRow () throws SQLException {
    throw new SQLException();
  }

  public void insertRow () throws SQLException {
    throw new SQLException();
  }

  public void moveToCurrentRow () throws SQLException {
    throw new SQLException();
  }

  public void moveToInsertRow () throws SQLException {
    throw new SQLException();
  }

  public void refreshRow () throws SQLException {
    throw new SQLException();
  }

  public void setFetchDirection (int rows) throws SQLException {
    throw new SQLException();
  }

  /**
   * Throws; every row is already held in memory as elements of the document, so there is no fetch
   * to size.
   */
  public void setFetchSize (int rows) throws SQLException {
    throw new SQLException();
  }

  public void updateArray (int columnIndex, Array x) throws SQLException {
    throw new SQLException();
  }

  public void updateArray (String columnLabel, Array x) throws SQLException {
    throw new SQLException();
  }

  /**
   * Like each update method below, this throws, so the object is read-only and its document is
   * never changed through it.
   */
  public void updateAsciiStream (int columnIndex, InputStream x) throws SQLException {
    throw new SQLException();
  }

  public void updateAsciiStream (int columnIndex, InputStream x, int length) throws SQLException {
    throw new SQLException();
  }

  public void updateAsciiStream (int columnIndex, InputStream x, long length) throws SQLException {
    throw new SQLException();
  }

  public void updateAsciiStream (String columnLabel, InputStream x) throws SQLException {
    throw new SQLException();
  }

  public void updateAsciiStream (String columnLabel, InputStream x, int length) throws SQLException {
    throw new SQLException();
  }

  public void updateAsciiStream (String columnLabel, InputStream x, long length) throws SQLException {
    throw new SQLException();
  }

  public void updateBigDecimal (int columnIndex, BigDecimal x) throws SQLException {
    throw new SQLException();
  }

  public void updateBigDecimal (String columnLabel, BigDecimal x) throws SQLException {
    throw new SQLException();
  }

  public void updateBinaryStream (int columnIndex, InputStream x) throws SQLException {
    throw new SQLException();
  }

  public void updateBinaryStream (int columnIndex, InputStream x, int length) throws SQLException {
    throw new SQLException();
  }

  public void updateBinaryStream (int columnIndex, InputStream x, long length) throws SQLException {
    throw new SQLException();
  }

  public void updateBinaryStream (String columnLabel, InputStream x) throws SQLException {
    throw new SQLException();
  }

  public void updateBinaryStream (String columnLabel, InputStream x, int length) throws SQLException {
    throw new SQLException();
  }

  public void updateBinaryStream (String columnLabel, InputStream x, long length) throws SQLException {
    throw new SQLException();
  }

  public void updateBlob (int columnIndex, InputStream x) throws SQLException {
    throw new SQLException();
  }

  public void updateBlob (int columnIndex, InputStream x, long length) throws SQLException {
    throw new SQLException();
  }

  public void updateBlob (int columnIndex, Blob x) throws SQLException {
    throw new SQLException();
  }

  public void updateBlob (String columnLabel, InputStream x) throws SQLException {
    throw new SQLException();
  }

  public void updateBlob (String columnLabel, InputStream x, long length) throws SQLException {
    throw new SQLException();
  }

  public void updateBlob (String columnLabel, Blob x) throws SQLException {
    throw new SQLException();
  }

  public void updateBoolean (int columnIndex, boolean x) throws SQLException {
    throw new SQLException();
  }

  public void updateBoolean (String columnLabel, boolean x) throws SQLException {
    throw new SQLException();
  }

  public void updateByte (int columnIndex, byte x) throws SQLException {
    throw new SQLException();
  }

  public void updateByte (String columnLabel, byte x) throws SQLException {
    throw new SQLException();
  }

  public void updateBytes (int columnIndex, byte[] x) throws SQLException {
    throw new SQLException();
  }

  public void updateBytes (String columnLabel, byte[] x) throws SQLException {
    throw new SQLException();
  }

  public void updateCharacterStream (int columnIndex, Reader x) throws SQLException {
    throw new SQLException();
  }

  public void updateCharacterStream (int columnIndex, Reader x, int length) throws SQLException {
    throw new SQLException();
  }

  public void updateCharacterStream (int columnIndex, Reader x, long length) throws SQLException {
    throw new SQLException();
  }

  public void updateCharacterStream (String columnLabel, Reader x) throws SQLException {
    throw new SQLException();
  }

  public void updateCharacterStream (String columnLabel, Reader x, int length) throws SQLException {
    throw new SQLException();
  }

  public void updateCharacterStream (String columnLabel, Reader x, long length) throws SQLException {
    throw new SQLException();
  }

  public void updateClob (int columnIndex, Reader x) throws SQLException {
    throw new SQLException();
  }

  public void updateClob (int columnIndex, Reader x, long length) throws SQLException {
    throw new SQLException();
  }

  public void updateClob (int columnIndex, Clob x) throws SQLException {
    throw new SQLException();
  }

  public void updateClob (String columnLabel, Reader x) throws SQLException {
    throw new SQLException();
  }

  public void updateClob (String columnLabel, Reader x, long length) throws SQLException {
    throw new SQLException();
  }

  public void updateClob (String columnLabel, Clob x) throws SQLException {
    throw new SQLException();
  }

  public void updateDate (int columnIndex, Date x) throws SQLException {
    throw new SQLException();
  }

  public void updateDate (String columnLabel, Date x) throws SQLException {
    throw new SQLException();
  }

  public void updateDouble (int columnIndex, double x) throws SQLException {
    throw new SQLException();
  }

  public void updateDouble (String columnLabel, double x) throws SQLException {
    throw new SQLException();
  }

  public void updateFloat (int columnIndex, float x) throws SQLException {
    throw new SQLException();
  }

  public void updateFloat (String columnLabel, float x) throws SQLException {
    throw new SQLException();
  }

  public void updateInt (int columnIndex, int x) throws SQLException {
    throw new SQLException();
  }

  public void updateInt (String columnLabel, int x) throws SQLException {
    throw new SQLException();
  }

  public void updateLong (int columnIndex, long x) throws SQLException {
    throw new SQLException();
  }

  public void updateLong (String columnLabel, long x) throws SQLException {
    throw new SQLException();
  }

  public void updateNCharacterStream (int columnIndex, Reader x) throws SQLException {
    throw new SQLException();
  }

  public void updateNCharacterStream (int columnIndex, Reader x, long length) throws SQLException {
    throw new SQLException();
  }

  public void updateNCharacterStream (String columnLabel, Reader x) throws SQLException {
    throw new SQLException();
  }

  public void updateNCharacterStream (String columnLabel, Reader x, long length) throws SQLException {
    throw new SQLException();
  }

  public void updateNClob (int columnIndex, Reader x) throws SQLException {
    throw new SQLException();
  }

  public void updateNClob (int columnIndex, Reader x, long length) throws SQLException {
    throw new SQLException();
  }

  public void updateNClob (int columnIndex, NClob x) throws SQLException {
    throw new SQLException();
  }

  public void updateNClob (String columnLabel, Reader x) throws SQLException {
    throw new SQLException();
  }

  public void updateNClob (String columnLabel, Reader x, long length) throws SQLException {
    throw new SQLException();
  }

  public void updateNClob (String columnLabel, NClob x) throws SQLException {
    throw new SQLException();
  }

  public void updateNString (int columnIndex, String x) throws SQLException {
    throw new SQLException();
  }

  public void updateNString (String columnLabel, String x) throws SQLException {
    throw new SQLException();
  }

  public void updateNull (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  public void updateNull (String columnLabel) throws SQLException {
    throw new SQLException();
  }

  public void updateObject (int columnIndex, Object x) throws SQLException {
    throw new SQLException();
  }

  public void updateObject (int columnIndex, Object x, int length) throws SQLException {
    throw new SQLException();
  }

  public void updateObject (String columnLabel, Object x) throws SQLException {
    throw new SQLException();
  }

  public void updateObject (String columnLabel, Object x, int length) throws SQLException {
    throw new SQLException();
  }

  public void updateRef (int columnIndex, Ref x) throws SQLException {
    throw new SQLException();
  }

  public void updateRef (String columnLabel, Ref x) throws SQLException {
    throw new SQLException();
  }

  /**
   * Throws like the other update methods; moveToInsertRow and insertRow also throw, so no row can
   * be added or written back.
   */
  public void updateRow () throws SQLException {
    throw new SQLException();
  }

  public void updateRowId (int columnIndex, RowId x) throws SQLException {
    throw new SQLException();
  }

  public void updateRowId (String columnLabel, RowId x) throws SQLException {
    throw new SQLException();
  }

  public void updateSQLXML (int columnIndex, SQLXML x) throws SQLException {
    throw new SQLException();
  }

  public void updateSQLXML (String columnLabel, SQLXML x) throws SQLException {
    throw new SQLException();
  }

  public void updateShort (int columnIndex, short x) throws SQLException {
    throw new SQLException();
  }

  public void updateShort (String columnLabel, short x) throws SQLException {
    throw new SQLException();
  }

  public void updateString (int columnIndex, String x) throws SQLException {
    throw new SQLException();
  }

  public void updateString (String columnLabel, String x) throws SQLException {
    throw new SQLException();
  }

  public void updateTime (int columnIndex, Time x) throws SQLException {
    throw new SQLException();
  }

  public void updateTime (String columnLabel, Time x) throws SQLException {
    throw new SQLException();
  }

  /**
   * The last of the update family; timestamps can be read through getTimestamp but never written.
   */
  public void updateTimestamp (int columnIndex, Timestamp x) throws SQLException {
    throw new SQLException();
  }

  public void updateTimestamp (String columnLabel, Timestamp x) throws SQLException {
    throw new SQLException();
  }
}
