/*
 * Builds and reads an XML document rooted at a WMI element whose first child is a RESULT element,
 * the reply carried back for an invocation. setValue, or setArrayValue for array types, appends
 * one child under RESULT that describes the returned value by its Java type. getValue reverses
 * this: it dispatches on that child's tag name and rebuilds a wrapper object, a WmiResultSet or an
 * array via Invocation. Both sides find RESULT as the root's first child and the value as RESULT's
 * first child, so a RESULT is expected to hold a single value.
 */
package com.syrerio.xtela.core.framework.wmi;

import com.ms.xml.om.Document;
import com.ms.xml.om.Element;
import com.ms.xml.util.Name;
import com.ms.xml.util.XMLOutputStream;
import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.TraceService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A Result houses the information needed for a result to
 * an Invocation. It is an XML doc encapsulated in Java.
 * It is also used for embodying a result set.
 */
public class Result {

  /**
   * Backing XML tree; every read and write below navigates it from getRoot().
   */
  Document fDocument;
  
  private static TraceService fgTraceService = null;
  
  static {
      // Trace channel shared by all instances, obtained once when the class loads; only the
      // array-building methods log through it.
      fgTraceService = WmiTraceService.getTraceService("Result");
  }

  /**
   * Serializes the document with pretty formatting into memory and prints it between banner lines
   * on standard output; an IOException from saving only prints a failure message.
   */
  public void DBG_println(){
    try {
      ByteArrayOutputStream docout = new ByteArrayOutputStream();
      XMLOutputStream xmloutstr = new XMLOutputStream(docout);
      xmloutstr.setOutputStyle(XMLOutputStream.PRETTY);      
      fDocument.save(xmloutstr);
      String xmldoc_str = docout.toString();
      System.out.println();
      System.out.println(" ---- [START] Printing out Result document ---- ");
      System.out.println(xmldoc_str);
      System.out.println(" ---- [END] Printing out Result document ---- ");
      System.out.println();
      xmloutstr.setOutputStyle(XMLOutputStream.DEFAULT);      
    } catch  (IOException e) {
      System.out.println("Result DBG_println failed");
    }
  }

  
  // Creates an empty RESULT document; setValue fills in
  // the returned value.

  public Result() {
    Document d = new Document();
    Assert.assert_(d != null, "Null Document");
    // The WMI element becomes the document root, which the rest of the class reaches through
    // getRoot().
    d.addChild(d.createElement(0, "WMI"), null);
    // RESULT is created as the root's first child, the position that every getRoot().getChild(0)
    // below relies on.
    Element result =
      d.createElement(d.getRoot(),
                      0,
                      Name.create("RESULT"), "");
    Assert.assert_(result != null, "Failed to create RESULT element");
    fDocument = d; 
  }

  // Wraps a document that already holds a RESULT with its return data
  public Result(Document d) {
    // Rejects documents that WMI.isResult does not accept, so getValue can expect the WMI/RESULT
    // layout.
    Assert.assert_(WMI.isResult(d),
                   "Document parameter isn't a RESULT");
    fDocument = d;
  }

  /**
   * Dispatches on the declared return type, not on the runtime class of value. Primitives and
   * their wrappers get distinct tags but the same value attribute, e.g. an int 5 yields an int
   * element with value="5" and an Integer 5 an Integer element. A type not listed, such as short
   * or char, throws UnsupportedResultTypeException.
   */
  public void setValue(Class type, Object value)
    throws UnsupportedResultTypeException {
    //set up Array type
    if (type.isArray()) {
      setArrayValue(type, value);
    }
    else {
      Document d = fDocument;
      // RESULT element; the new value element is added beneath it.
      Element r = fDocument.getRoot().getChild(0);

      if (type == String.class) {
        // Strings are nested one level deeper than numbers: String, then string-value, then a node
        // of kind 6 holding the text, which getValue reads back with getText on string-value.
        Element v = 
          d.createElement(r, 0, Name.create("String"), null);
        Element sv = 
          d.createElement(v, 0, Name.create("string-value"), null);
        d.createElement(sv, 6, Name.create(null), (String) value);
      } else if (type == Integer.TYPE) {
        // A primitive return type can't carry null, so null here trips the assertion before the
        // cast.
        Assert.assert_(value != null, "null 'int' return value");
        Element v = d.createElement(r, 0, Name.create("int"), null);
        v.setAttribute("value", ((Integer) value).toString());
      } else if (type == Integer.class) {
        Element v = d.createElement(r, 0, Name.create("Integer"), null);
        v.setAttribute("value", ((Integer) value).toString());
      } else if (type == Boolean.TYPE) {
        Assert.assert_(value != null, "null 'boolean' return value");
        Element v = d.createElement(r, 0, Name.create("boolean"), null);
        v.setAttribute("value", ((Boolean) value).toString());
      } else if (type == Boolean.class) {
        Element v = d.createElement(r, 0, Name.create("Boolean"), null);
        v.setAttribute("value", ((Boolean) value).toString());
      } else if (type == Long.TYPE) {
        Assert.assert_(value != null, "null 'long' return value");
        Element v = d.createElement(r, 0, Name.create("long"), null);
        v.setAttribute("value", ((Long) value).toString());
      } else if (type == Long.class) {
        Element v = d.createElement(r, 0, Name.create("Long"), null);
        v.setAttribute("value", ((Long) value).toString());
      } else if (type == Float.TYPE) {
        Assert.assert_(value != null, "null 'float' return value");
        Element v = d.createElement(r, 0, Name.create("float"), null);
        v.setAttribute("value", ((Float) value).toString());
      } else if (type == Float.class) {
        Element v = d.createElement(r, 0, Name.create("Float"), null);
        v.setAttribute("value", ((Float) value).toString());
      } else if (type == Double.TYPE) {
        Assert.assert_(value != null, "null 'double' return value");
        Element v = d.createElement(r, 0, Name.create("double"), null);
        v.setAttribute("value", ((Double) value).toString());
      } else if (type == Double.class) {
        Element v = d.createElement(r, 0, Name.create("Double"), null);
        v.setAttribute("value", ((Double) value).toString());
      } else if (type == java.sql.ResultSet.class) {
        // The marshalled result-set element is attached under RESULT and the ResultSet is then
        // closed, so the caller can't use it after this call; a failed close trips an assertion.
        r.addChild(WMI.marshallResultSet((ResultSet) value), r);
        try {
          ((ResultSet) value).close();
        }
        catch(SQLException e) {
          Assert.assert_(false, "Can't close ResultSet");
        }
      } 
      else {
        throw new UnsupportedResultTypeException();
      }
    }
  }
  
  /**
   * Appends one element value to the ARRAY element, found as RESULT's first child, so it only
   * works after setArrayValue has made ARRAY the first value under RESULT. A null element is
   * written as an empty string, so on reading it can't be told apart from "".
   */
  public void createArrayElement(String elementValue) {
    fgTraceService.log(1,
                       1,
                       "Array Element value is : "+elementValue);
    Element r = fDocument.getRoot().getChild(0);
    Element arr = r.getChild(0);
    fDocument.createElement(arr, 6, Name.create(null),
                            (elementValue == null) ? ("") : elementValue);
  }
  
  //This method fills in the Element for the array with content
  //type dependent on the arrayType it is wrapping.
  public void setArrayValue(Class type, Object value)
    throws UnsupportedResultTypeException {
    
    fgTraceService.log(1,
                       1,
                       "Entering setArrayValue");
    
    Document d = fDocument;
    Element r = fDocument.getRoot().getChild(0);
    
    // Creates ARRAY under RESULT, tags it with TYPE, TYPECODE and LENGTH, and adds one node per
    // element; getValue hands TYPE and TYPECODE back to Invocation.unmarshallArrayParameter.
    Element arr = 
      d.createElement(r, 0, Name.create("ARRAY"), null);
    int arrayLength = 0;
    String typename = type.getName();
    
    // A null array is encoded as a String array with LENGTH 0 holding the single marker
    // Invocation.NULLARRAYVAL, and the early return skips the LENGTH set at the end.
    if (value == null) {
      fDocument.createElement(arr, 6, Name.create(null),
                              Invocation.NULLARRAYVAL);
        
      arr.setAttribute("LENGTH", (new Integer(arrayLength)).toString());
      arr.setAttribute("TYPE", "java.lang.String");
      arr.setAttribute("TYPECODE",(new Integer(267)).toString());
      return;
    }
      
    // Matches on the JVM array class name, e.g. int[] is "[I" and String[] is
    // "[Ljava.lang.String;"; each branch turns elements into strings with toString. An array type
    // not listed sets no TYPE or TYPECODE and ends with LENGTH 0.
    if (typename.equals("[Ljava.lang.String;")) {
      String array[] = (String []) value;
      arrayLength = array.length;
      arr.setAttribute("TYPE", "java.lang.String");
      arr.setAttribute("TYPECODE",(new Integer(267)).toString());
      for (int i = 0; i  < arrayLength; i++) {
        String elementValue = array[i];
        createArrayElement(elementValue);
      }
    }
    else if (typename.equals("[I")) {
      int array[] = (int[]) value;
      arrayLength = array.length;
      arr.setAttribute("TYPE", "int");
      arr.setAttribute("TYPECODE",(new Integer(270)).toString());
      for (int i = 0; i  < arrayLength; i++) {
        // Primitive elements are boxed only to format them, e.g. 42 becomes "42".
        String elementValue = (new Integer(array[i])).toString();
        createArrayElement(elementValue);
      }
    }
    else if (typename.equals("[Ljava.lang.Integer;")) {    
      Integer array[] = (Integer []) value;
      arrayLength = array.length;
      arr.setAttribute("TYPE", "java.lang.Integer");
      arr.setAttribute("TYPECODE",(new Integer(271)).toString());
      for (int i = 0; i  < arrayLength; i++) {
        String elementValue = (array[i]).toString();
        createArrayElement(elementValue);
      }
    }
    else if (typename.equals("[Z")) {
      boolean array[] = (boolean []) value;
      arrayLength = array.length;
      arr.setAttribute("TYPE", "boolean");
      arr.setAttribute("TYPECODE",(new Integer(268)).toString());
      for (int i = 0; i  < arrayLength; i++) {
        String elementValue = (new Boolean(array[i])).toString();
        createArrayElement(elementValue);
      }
    }
    else if (typename.equals("[Ljava.lang.Boolean;")) {    
      Boolean array[] = (Boolean []) value;
      arrayLength = array.length;
      arr.setAttribute("TYPE", "java.lang.Boolean");
      arr.setAttribute("TYPECODE",(new Integer(269)).toString());
      for (int i = 0; i  < arrayLength; i++) {
        String elementValue = (array[i]).toString();
        createArrayElement(elementValue);
      }
    }
    else if (typename.equals("[J")) {
      long array[] = (long []) value;
      arrayLength = array.length;
      arr.setAttribute("TYPE", "long");
      arr.setAttribute("TYPECODE",(new Integer(272)).toString());
      for (int i = 0; i  < arrayLength; i++) {
        String elementValue = (new Long(array[i])).toString();
        createArrayElement(elementValue);
      }
    }
    else if (typename.equals("[Ljava.lang.Long;")) {    
      Long array[] = (Long []) value;
      arrayLength = array.length;
      arr.setAttribute("TYPE", "java.lang.Long");
      arr.setAttribute("TYPECODE",(new Integer(273)).toString());
      for (int i = 0; i  < arrayLength; i++) {
        String elementValue = (array[i]).toString();
        createArrayElement(elementValue);
      }
    }
    else if (typename.equals("[F")) {
      float array[] = (float []) value;
      arrayLength = array.length;
      arr.setAttribute("TYPE", "float");
      arr.setAttribute("TYPECODE",(new Integer(274)).toString());
      for (int i = 0; i  < arrayLength; i++) {
        String elementValue = (new Float(array[i])).toString();
        createArrayElement(elementValue);
      }
    }
    else if (typename.equals("[Ljava.lang.Float;")) {    
      Float array[] = (Float []) value;
      arrayLength = array.length;
      arr.setAttribute("TYPE", "java.lang.Float");
      arr.setAttribute("TYPECODE",(new Integer(275)).toString());
      for (int i = 0; i  < arrayLength; i++) {
        String elementValue = (array[i]).toString();
        createArrayElement(elementValue);
      }
    }
    else if (typename.equals("[D")) {
      double array[] = (double []) value;
      arrayLength = array.length;
      arr.setAttribute("TYPE", "double");
      arr.setAttribute("TYPECODE",(new Integer(276)).toString());
      for (int i = 0; i  < arrayLength; i++) {
        String elementValue = (new Double(array[i])).toString();
        createArrayElement(elementValue);
      }
    }
    else if (typename.equals("[Ljava.lang.Double;")) {    
      Double array[] = (Double []) value;
      arrayLength = array.length;
      arr.setAttribute("TYPE", "java.lang.Double");
      arr.setAttribute("TYPECODE",(new Integer(277)).toString());
      for (int i = 0; i  < arrayLength; i++) {
        String elementValue = (array[i]).toString();
        createArrayElement(elementValue);
      }
    }
    // Set after the branches because arrayLength is known only once one has run; e.g. a
    // three-element double[] gets LENGTH "3".
    arr.setAttribute("LENGTH", (new Integer(arrayLength)).toString());
    fgTraceService.log(1,
                       1,
                       "Exiting setArrayValue");
  }

  /**
   * Reads the first child of RESULT and picks the decoding by its tag name. Primitive and wrapper
   * tags both come back as the wrapper object, so int and Integer results look the same to the
   * caller. Numbers are parsed again from the value attribute, e.g. value="2.5" under double
   * yields a Double 2.5.
   */
  public Object getValue()
    throws UnsupportedResultTypeException,
           MalformedResultSetException {
    Element r = fDocument.getRoot().getChild(0);
    Assert.assert_(r != null, "getValue: No 'result' element");
    Element v = r.getChild(0);
    Assert.assert_(v != null, "getValue: No return value");
    String tn = v.getTagName().toString();
    if (tn.compareTo("String") == 0) {
      Element sv = v.getChild(0);
      Assert.assert_(sv != null, "getValue: No string value");
      return sv.getText();
    } else if ((tn.compareTo("Integer") == 0) ||
               (tn.compareTo("int") == 0)) {
      return new Integer((String) v.getAttribute("value"));
    } else if ((tn.compareTo("Boolean") == 0) ||
               (tn.compareTo("boolean") == 0)) {
      return new Boolean((String) v.getAttribute("value"));
    } else if ((tn.compareTo("Long") == 0) ||
               (tn.compareTo("long") == 0)) {
      return new Long((String) v.getAttribute("value"));
    } else if ((tn.compareTo("Float") == 0) ||
               (tn.compareTo("float") == 0)) {
      return new Float((String) v.getAttribute("value"));
    } else if ((tn.compareTo("Double") == 0) ||
               (tn.compareTo("double") == 0)) {
      return new Double((String) v.getAttribute("value"));
    } else if (tn.compareTo("result-set") == 0) {
      Document d = new Document();
      //
      // WmiResultSet expects to go in through the document element,
      // so the result-set element becomes the root of its own Document.
      //
      d.addChild(v, null);
      // The returned set reads from the new document rather than from this Result's tree.
      ResultSet rs = new WmiResultSet(d);
      return rs;
    } else if (tn.compareTo("ARRAY") == 0) {
      String typeName = (String)v.getAttribute("TYPE");
      // TYPECODE is parsed back into the integer that setArrayValue wrote as a string.
      Integer paramType = new Integer((String)v.getAttribute("TYPECODE"));
      try {
        Object arrayValue = Invocation.unmarshallArrayParameter(v, paramType, typeName);
        return arrayValue;
      }
      catch (UnsupportedParameterTypeException e) {
        // The parameter exception is rethrown as the result exception, carrying the ARRAY tag
        // name.
        throw new UnsupportedResultTypeException((v.getTagName()).toString());
      }
    }
    // Reached for any other tag name, which is passed in the exception message.
    throw new UnsupportedResultTypeException(
                                             (v.getTagName()).toString());
  }

  /**
   * Returns the same document object this Result holds, so changes made through it are seen by
   * getValue.
   */
  public Document toDocument() {
    return fDocument;
  }
}
