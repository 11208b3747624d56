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

/** This class is used by the client side of a Web method to 
 *  present SQL query results retrieved on the server side. 
 *  
 *  See <code>ResultSet</code> and <code>WMI.marshallResultSet()</code> 
 *  documentation for details. 
 * 
 */
public class WmiResultSet implements ResultSet {

  public WmiResultSet (Document d) throws MalformedResultSetException {
     Assert.assert_(d != null, "Null Document parameter");
     Element e = d.getRoot();
     Assert.assert_(e != null, "Document has no root element");
     if(e.getTagName().toString().compareTo("result-set")!=0)
       throw new MalformedResultSetException(e.getTagName().toString());
     Enumeration rsElements = e.getElements();
     if(rsElements==null)
        throw new MalformedResultSetException("No result-set body");
     Element md = (Element)rsElements.nextElement();
     Assert.assert_(md != null, "Document has no metadata section");
     Assert.assert_(md.getTagName().toString().compareTo("metadata")==0, "Document has no metadata section");
     Enumeration mdColumns = md.getElements();
     Assert.assert_(mdColumns != null, "Metadata section has no columns");
     Vector columns = new Vector();
     int i = 0;
     while(mdColumns.hasMoreElements())
     {
        columns.addElement(new ResultSetColumn((Element)mdColumns.nextElement(),i++));
     }
     fColumns = new ResultSetColumn[columns.size()];
     for(int j=0;j<fColumns.length;j++)
     {
        fColumns[j] = (ResultSetColumn)columns.elementAt(j);
        fColumnNameMap.put(fColumns[j].getName(),fColumns[j]);
     }
     fNextTuple = new String[fColumns.length];
     fTuples = rsElements;
  }


  /** Shift to next row in result set. */

  public boolean next () throws SQLException {
    if(!fTuples.hasMoreElements()) return false;
    Element tuple = (Element)fTuples.nextElement();
    Assert.assert_(tuple.getTagName().toString().compareTo("tuple")==0, "Expected a tuple");
    Enumeration values = tuple.getElements();
    int i = 0;
    while(values.hasMoreElements())
    {
      Element value = (Element)values.nextElement();
      Assert.assert_(value.getTagName().toString().compareTo("value")==0, "Expected a value");
      fNextTuple[i++] = value.getText();
    }
    if(i!=fNextTuple.length) throw new SQLException();
    return true;
  }

  /** Close this result set. */

  public void close () throws SQLException {
    fColumnNameMap.clear();
    fNextTuple = null;
    fDocument = null;
    fColumns = null;
    fTuples = null;
  }

  //----------------------------------------------------------------------

  /** Test for JDBC null. */

  public boolean wasNull () throws SQLException {
    throw new SQLException();
  }

  /** Get result column as string. */

  public String getString (int columnIndex) throws SQLException {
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
    if(val==null || val.compareTo("")==0) return 0;
    return Integer.parseInt(val);
  }

  /** Get result column as long. */

  public long getLong (int columnIndex) throws SQLException {
    Assert.assert_(columnIndex>0, "getLong(): Bad column index");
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
    String s = fNextTuple[columnIndex-1];
    java.util.Date d = null;
    try {
      d = WMI.df.parse(s);
    } catch (ParseException e) {
      return null;
    }
    return new Date(d.getTime());
  }

  /** Get result column as time. */

  public Time getTime (int columnIndex) throws SQLException {
    throw new SQLException();
  }

  /** Get result column as timestamp; null if the value can't be parsed. */

  public java.sql.Timestamp getTimestamp (int columnIndex) throws SQLException {
    String s = fNextTuple[columnIndex-1];
    java.util.Date d = null;
    try {
      d = WMI.df.parse(s);
    } catch (ParseException e) {
      return null;
    }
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
      e.printStackTrace();
    }
    try {
    // Connect to the database
    String url = "jdbc:db2:sample";
    Connection con = DriverManager.getConnection(url);

    // Query the database
    System.out.print("Retrieve some data from the database ...");
    Statement stmt = con.createStatement();
    ResultSet rs = stmt.executeQuery("SELECT * from db2admin.employee");
    System.out.println(" done");
    
    //Convert the vanilla ResultSet to XML...
    Document d = WMI.marshallResultSet(rs);
    d.save(new XMLOutputStream(new PrintStream(System.out)));
    System.out.println();


    //...and then convert the XML back to ResultSet
    WmiResultSet wmirs = new WmiResultSet(d);
    
    // Loop through the result set
    while (wmirs.next()) {
      String empNo = wmirs.getString(1);
      String firstName = wmirs.getString(2);
      String lastName = wmirs.getString("LASTNAME");
      System.out.print(" empno= "+empNo);
      System.out.print(" firstname= "+firstName);
      System.out.print(" lastname= "+lastName);
      System.out.print("\n");
    }
    wmirs.close();


    // Close the database connection
    stmt.close();
    con.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  private Hashtable fColumnNameMap = new Hashtable();
  private ResultSetColumn[] fColumns;
  private String[] fNextTuple;
  private Enumeration fTuples;
  private Document fDocument;
}
