package com.syrerio.xtela.core.framework.wmi;

import com.ms.xml.om.Document;
import com.ms.xml.om.Element;
import com.ms.xml.parser.ParseException;
import com.syrerio.xtela.core.util.Assert;

import java.io.InputStream;

/** <code>WebMethodException</code> is an XML representation of a Java 
 * exception: its class name and its message string. 
 * The XML document has the form:
 * 
 *    <br><br><pre><code> 
 * 
 *    <WMI>
 *      <EXCEPTION MESSAGE="blah blah blah" TYPE="WmiDemoException">
 *    </WMI>
 * 
 *    </code></pre><br><br>
 * 
 */

public class WebMethodException {

  /** Factory method.
   * 
   * @throws ParseException 
   * @throws MalformedExceptionException if the first child of the 
   *   document root is not an <code>EXCEPTION</code> element 
   * 
   */
  public static WebMethodException load (InputStream s) throws ParseException, MalformedExceptionException {
    Assert.assert_(s != null, "Can't load from 'null' stream");
    Document d = new Document();
    Assert.assert_(d != null, "Null Document");
    d.load(s);                  //throws ParseException
    Element e = d.getRoot().getChild(0);
    Assert.assert_(e != null, "Document root has no children");
    if (e.getTagName().toString().compareTo("EXCEPTION") != 0)
      throw new MalformedExceptionException(e.getTagName().toString());
    return new WebMethodException(d);
  }
    
  /** Constructor.
   * 
   * @param d   A parsed XML document 
   * 
   */

  public WebMethodException (Document d) {
    fDocument = d;
  }
    
  /** Constructor.
   * 
   * @param exceptionType Name of the Java exception to represent 
   * 
   */

  public WebMethodException (String exceptionType) {
    this(exceptionType, null);
  }
    
  /** Constructor.
   * 
   * @param exceptionType Name of the Java exception to represent 
   * @param message  Text passed in as the Java exception's message 
   *   string (first Java <code>Throwable</code> constructor parameter) 
   * 
   */

  public WebMethodException (String exceptionType, String message) {
    Assert.assert_(exceptionType != null, "Null exceptionType parameter");
    Document d = new Document();
    Assert.assert_(d != null, "Null Document");
    d.addChild(d.createElement(0, "WMI"), null);
    Element exception = d.createElement(d.getRoot(), 0, 
                                        com.ms.xml.util.Name.create("EXCEPTION"), "");
    Assert.assert_(exception != null, "Failed to create EXCEPTION element");
    exception.setAttribute("MESSAGE", message == null ? "" : message);
    exception.setAttribute("TYPE", exceptionType);
    fDocument = d;
  }
    
  /** Return the named Java exception. */

  public String getExceptionType () {
    Element exception = fDocument.getRoot().getChild(0);
    Assert.assert_(exception != null, "Document root has no children");
    return  (String)exception.getAttribute("TYPE");
  }
    
  /** Set Java exception message string. */

  public void setMessage (String message) {
    Assert.assert_(message != null, "Null message parameter");
    Element exception = fDocument.getRoot().getChild(0);
    Assert.assert_(exception != null, "Document root has no children");
    exception.setAttribute("MESSAGE", message);
  }
    
  /** Return Java exception's message string. */

  public String getMessage () {
    Element exception = fDocument.getRoot().getChild(0);
    Assert.assert_(exception != null, "Document root has no children");
    return  (String)exception.getAttribute("MESSAGE");
  }

  /** Instantiate the Java <code>Exception</code> object represented by <code>this</code> 
   *  object. If a message is present it is passed to the exception's 
   *  <code>String</code> constructor.
   * 
   * @throws WmiException if the Java <code>Exception</code> class represented by 
   *   <code>this</code> object cannot be loaded, or if 
   *   a <code>Java</code> instance thereof cannot be created.
   */

  public Exception toException () throws WmiException {
    Class cls;
    boolean found;
    try {
      cls = Class.forName(getExceptionType(), false, WebMethodException.class.getClassLoader());
      found = cls != null;
    }
    catch (java.lang.ClassNotFoundException ex) {
      throw new WmiException("Can't load " + getExceptionType());
    }
    Assert.assert_(found, "No exception class");
    if (!Exception.class.isAssignableFrom(cls))
      throw new WmiException("Can't load " + getExceptionType());
    Exception instance;
    if (getMessage() == null) {
      try {
        instance = (Exception)cls.newInstance();
      }
      catch (java.lang.InstantiationException ex) {
        throw new WmiException("Can't create " + getExceptionType());
      }
      catch (java.lang.IllegalAccessException ex) {
        throw new WmiException("IllegalAccessException");
      }
    }
    else {
      java.lang.reflect.Constructor ctor;
      try {
        Class[] ctorParams = new Class[1];
        Assert.assert_(ctorParams != null, "Can't create constructor parameter array");
        ctorParams[0] = (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"));
        ctor = cls.getConstructor(ctorParams);
      }
      catch (java.lang.NoSuchMethodException ex) {
        throw new WmiException("Can't load constructor for " + getExceptionType());
      }
      catch (SecurityException ex) {
        throw new WmiException("Security exception");
      }
      try {
        Object[] args = new Object[1];
        Assert.assert_(args != null, "Can't create constructor actual parameter array");
        args[0] = (Object)getMessage();
        instance = (Exception)ctor.newInstance(args);
      }
      catch (java.lang.InstantiationException ex) {
        throw new WmiException("Can't create instance of " + getExceptionType());
      }
      catch (java.lang.IllegalAccessException ex) {
        throw new WmiException("IllegalAccessException");
      }
      catch (java.lang.IllegalArgumentException ex) {
        throw new WmiException("IllegalArgumentException");
      }
      catch (java.lang.reflect.InvocationTargetException ex) {
        throw new WmiException("InvocationTargetException");
      }
    }
    Assert.assert_(instance != null, "No exception instance");
    return  instance;
  }
    
  /** Return the document this object was constructed from. */

  public Document toDocument () {
    return  fDocument;
  }


  private Document fDocument;
  static Class stringClass;






  static Class classForName (String className) {
    try {
      return  Class.forName(className);
    }
    catch (java.lang.ClassNotFoundException forName) {
         throw new NoClassDefFoundError(forName.getMessage());
         }
  }


}
