package com.syrerio.xtela.core.framework.wmi;

import com.ms.xml.om.Document;
import com.ms.xml.om.Element;
import com.ms.xml.util.Name;
import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.DateUtility;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

/**

Miscellaneous utility methods
for this package.

@see Invocation
@see Result

*/

public class WMI {

  public static SimpleDateFormat df = null;

  static {
      df = new SimpleDateFormat(DateUtility.getUniversalDateTimeFormat());
  }
  
  
  /**
   * Returns null both for a null date and when formatting throws, so callers cannot tell the two
   * apart.
   */
  public static String formatDate(Date dt) {
      String formatted_dt = null;
      if(dt == null) return null;
      try {
          // SimpleDateFormat keeps mutable state, so the shared df must be locked while formatting
          // when several threads call this.
          synchronized (df) {
              formatted_dt = df.format(dt);
          }
      } catch (Exception e) {
          formatted_dt = null;
      }
      return formatted_dt;
  }
  
  
  public static final boolean isInvocation(Document d) {
    return isType(d, "INVOCATION");
  }
  
  public static final boolean isException(Document d) {
    return isType(d, "EXCEPTION");
  }
  
  public static final boolean isResult(Document d) {
    return isType(d, "RESULT");
  }
  
  private static boolean isType(Document d, String docType) {
    Assert.assert_(d != null, "Null Document parameter");
    Assert.assert_(docType != null, "Null docType parameter");
    // Only the first child of the root is inspected, and its tag must match docType exactly, case
    // included.
    Element e = d.getRoot().getChild(0);
    if(e == null) return false;
    if(e.getTagName().toString().compareTo(docType) == 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Takes a JDBC ResultSet object and converts it into a WMI XMLDocument
   * 
   * @param rs the JDBC ResultSet to be marshalled
   * @return the marshalled ResultSet XMLDocument object, or null on failure
   */

  public static final Document marshallResultSet(ResultSet rs)
  {
    Assert.assert_(rs != null, "Null ResultSet parameter");

    Document d = new Document();
    Assert.assert_(d != null, "Null Document");

    try
      {
	// parse and get all the metadata from the resultset
	ResultSetMetaData rsmd = rs.getMetaData();
	int columns = rsmd.getColumnCount();
	// JDBC column indexes start at 1, so slot 0 stays unused and the array is sized columns+1.
	int columntypes[] = new int[columns+1];

	// The result-set root must exist before d.getRoot() is used below for the metadata and tuple
	// elements.
	d.addChild(d.createElement(0, "result-set"), null);
	Element md = d.createElement(d.getRoot(), 0, Name.create("metadata"), null);
        Assert.assert_(md != null, "Can't create metadata element");

	//
	// store the columns information in an Element to be reconstructed later
	//
	// Preserve the types of the columns so that the actual data values
	// stored in each tuple can be written according to their type

	for(int i=1; i <= columns; i++)
	  {

	    Integer columnType = new Integer(rsmd.getColumnType(i));
	    columntypes[i] = columnType;

	    // The type attribute holds the java.sql.Types code in decimal, e.g. Types.VARCHAR gives
	    // "12".
	    Element column = addColumn(d, md, rsmd.getColumnName(i), columnType.toString());
	    
	    addColumnMetaData(d, column, "label", rsmd.getColumnLabel(i));
	    addColumnMetaData(d, column, "schema-name", rsmd.getSchemaName(i));
	    addColumnMetaData(d, column, "precision", (new Integer(rsmd.getPrecision(i))).toString());
	    addColumnMetaData(d, column, "scale", (new Integer(rsmd.getScale(i))).toString());
	    addColumnMetaData(d, column, "table-name", rsmd.getTableName(i));
	    addColumnMetaData(d, column, "catalog-name", rsmd.getCatalogName(i));
	    addColumnMetaData(d, column, "type-name", rsmd.getColumnTypeName(i));

	  }
	
	//
	// Scan the Resultset once again, and store the information in TUPLE-VALUE pair
	//
	
	while (rs.next())
	{
	  // One tuple per row, with one value per column in column order; the loop leaves rs past its
	  // last row.
	  Element tuple = d.createElement(d.getRoot(), 0, Name.create("tuple"), null);

	  for(int i=1; i <= columns; i++)
	    {
	      
	      Element value = d.createElement(tuple, 0, Name.create("value"), null);
      
	      String elementValue = null;

	      new Integer(rsmd.getColumnType(i)).intValue();
      
	      // All three temporal types are read as timestamps and written in the one universal
	      // format; a SQL NULL leaves elementValue null.
	      if (columntypes[i] == Types.TIME ||
		  columntypes[i] == Types.TIMESTAMP ||
		  columntypes[i] == Types.DATE
		  )
                {
                  elementValue =  WMI.formatDate(rs.getTimestamp(i));
                }
              else elementValue = rs.getString(i);

	      d.createElement(value, 6, Name.create(null), elementValue);
	    }
	  
	}

      }
    catch(Exception e) 
      {
        // Any failure discards the partly built document and yields null.
        e.printStackTrace();
	return null;
      }

    return d;
  }

  private static Element addColumn(Document d, Element metadataElement, String columnName, String columnType)
  {
    Element c = d.createElement(metadataElement, 0, Name.create("column"), null);
    c.setAttribute("name", columnName);
    c.setAttribute("type", columnType);
    return c;
  }

  private static void addColumnMetaData(Document d, Element columnElement, String metadataField, String metadataValue)
  {
    Element c = d.createElement(columnElement, 0, Name.create(metadataField), null);
    d.createElement(c, 1, Name.create(null), metadataValue);
    
  }

}
