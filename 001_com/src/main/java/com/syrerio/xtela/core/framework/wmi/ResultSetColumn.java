/*
 * Builds one column's metadata from a column element of a marshalled result set. The name and type
 * come from attributes, and the optional child elements label, schema-name, precision, scale,
 * table-name, catalog-name and type-name fill the other fields.
 */
package com.syrerio.xtela.core.framework.wmi;

import com.ms.xml.om.Element;
import com.syrerio.xtela.core.util.Assert;

import java.util.Enumeration;

public class ResultSetColumn 
{
  private String fName, fLabel, fSchemaName, fTableName;
  private String fTypeName, fCatalogName;
  private int fType, fPrecision, fScale, fColumnNo;

  /**
   * The type attribute must be an integer string or parseInt throws. Children may come in any
   * order and a repeated one keeps its last value, while an unknown tag throws
   * MalformedResultSetException. An absent precision or scale stays 0, and an absent string field
   * stays null.
   */
  public ResultSetColumn(Element e, int columnNo) throws MalformedResultSetException {

    Assert.assert_(e != null, "Null Element parameter");
    Assert.assert_(columnNo >= 0, "Bad Column Number");
    
    fColumnNo = columnNo;
    
    fName = (String) e.getAttribute("name");
    fType = Integer.parseInt((String) e.getAttribute("type"));

    Enumeration columnElements = e.getElements();
    while(columnElements.hasMoreElements()) {
      Element x = (Element) columnElements.nextElement();
      if(x.getTagName().toString().compareTo("label") == 0) {
        fLabel = x.getText();
      } else if(x.getTagName().toString().compareTo("schema-name") == 0) {
        fSchemaName = x.getText();
      } else if(x.getTagName().toString().compareTo("precision") == 0) {
        fPrecision = Integer.parseInt(x.getText());
      } else if(x.getTagName().toString().compareTo("scale") == 0) {
        fScale = Integer.parseInt(x.getText());
      } else if(x.getTagName().toString().compareTo("table-name") == 0) {
        fTableName = x.getText();
      } else if(x.getTagName().toString().compareTo("catalog-name") == 0) {
        fCatalogName = x.getText();
      } else if(x.getTagName().toString().compareTo("type-name") == 0) {
        fTypeName = x.getText();
      } else {
        throw new MalformedResultSetException("Bad column metadata");
      }
    }
  }

  public String getName() {
    return fName;
  }

  public int getColumnNo() {
    return fColumnNo;
  }

}
