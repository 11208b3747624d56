/*
 * Builds, serializes, sends and executes XML method invocations held in one Document whose root
 * wraps a single INVOCATION element. A client creates an Invocation with a method name and appends
 * parameters with addParameter or addArrayParameter, each tagged with a TYPE name and an integer
 * TYPECODE. It then calls a tranceive overload, which posts the serialized document over HTTP or
 * over a fingerprint-checked secure connection and returns the response Document. A receiver
 * rebuilds an Invocation with load and calls upcall. upcall picks a same-named declared method of
 * the target by parameter count and type, unmarshalls each PARAMETER back into a Java value and
 * invokes the method reflectively. Non-200 responses, unparsable replies and failures during the
 * reflective call come back as WebMethodException documents rather than as thrown exceptions.
 */
package com.syrerio.xtela.core.framework.wmi;

import com.ms.xml.om.Document;
import com.ms.xml.om.Element;
import com.ms.xml.parser.ParseException;
import com.ms.xml.util.Name;
import com.ms.xml.util.XMLOutputStream;
import com.syrerio.xtela.core.security.ClientCredentials;
import com.syrerio.xtela.core.security.LocalDomain;
import com.syrerio.xtela.core.security.SecureConnection;
import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.TraceService;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Wraps one invocation Document; every instance method reads or extends the INVOCATION element
 * found as the first child of the document root.
 */
public class Invocation {

  /**
   * Scalar typecodes stored in a PARAMETER's TYPECODE attribute; addParameter picks one from the
   * TYPE name and unmarshallParameter switches on it. Each primitive and its wrapper get separate
   * codes.
   */
  public static final int STRING = 256;
  public static final int PRIMITIVE_BOOLEAN = 257;
  public static final int BOOLEAN = 258;
  public static final int PRIMITIVE_INTEGER = 259;
  public static final int INTEGER = 260;
  public static final int PRIMITIVE_LONG = 261;
  public static final int LONG = 262;
  public static final int PRIMITIVE_FLOAT = 263;
  public static final int FLOAT = 264;
  public static final int PRIMITIVE_DOUBLE = 265;
  public static final int DOUBLE = 266;

  /**
   * Array typecodes, each the matching scalar code plus 11 (INTEGER 260 becomes ARRAY_INTEGER
   * 271); addArrayParameter writes them, and unmarshallArrayParameter and checkTypeMatch read
   * them.
   */
  public static final int ARRAY_STRING = 267;
  public static final int ARRAY_PRIMITIVE_BOOLEAN = 268;
  public static final int ARRAY_BOOLEAN = 269;
  public static final int ARRAY_PRIMITIVE_INTEGER = 270;
  public static final int ARRAY_INTEGER = 271;
  public static final int ARRAY_PRIMITIVE_LONG = 272;
  public static final int ARRAY_LONG = 273;
  public static final int ARRAY_PRIMITIVE_FLOAT = 274;
  public static final int ARRAY_FLOAT = 275;
  public static final int ARRAY_PRIMITIVE_DOUBLE = 276;
  public static final int ARRAY_DOUBLE = 277;

  static private TraceService fgTraceService = null;
  /**
   * Text written as the ARRAY element's only child when addArrayParameter is given a null array;
   * unmarshallArrayParameter returns null when it finds this text and LENGTH is 0.
   */
  static String NULLARRAYVAL = "NULL_ARRAY_VAL";

  static {
    // Resolved once when the class loads, so the static load method and all instances share one
    // trace service.
    fgTraceService = WmiTraceService.getTraceService("Invocation");
  }

  /**
   * Serializes the document in pretty style to standard output; an IOException only prints a
   * failure line.
   */
  public void DBG_println() {
    // Debugging only: print out contents of internal XML document
    try {
      ByteArrayOutputStream docout = new ByteArrayOutputStream();
      XMLOutputStream xmloutstr = new XMLOutputStream(docout);
      xmloutstr.setOutputStyle(XMLOutputStream.PRETTY);
      fInvocationDocument.save(xmloutstr);
      String xmldoc_str = docout.toString();
      System.out.println();
      System.out.println(" ---- [START] Printing out contents of Invocation document ---- ");
      System.out.println(xmldoc_str);
      System.out.println(" ---- [END] Printing out contents of Invocation document ---- ");
      System.out.println();

      xmloutstr.setOutputStyle(XMLOutputStream.DEFAULT);
    } catch (IOException e) {
      System.out.println("Invocation DBG_println failed");
    }
  }

  /**
   * Serializes the current document with the default output style into a fresh in-memory stream;
   * returns null instead of throwing when saving fails, so callers must check for null.
   */
  public ByteArrayOutputStream generateStream() {
    try {
      ByteArrayOutputStream docout = new ByteArrayOutputStream();
      XMLOutputStream xmloutstr = new XMLOutputStream(docout);
      fInvocationDocument.save(xmloutstr);

      return (docout);
    } catch (IOException e) {
      System.out.println("Invocation generateStream failed");
      return (null);
    }

  }

  /**
   * Parses a stream into a Document and wraps it only if the root's first child is named
   * INVOCATION; any other tag name throws MalformedInvocationException carrying that name, and
   * parse errors propagate as ParseException.
   */
  static public Invocation load(InputStream s)
      throws ParseException, MalformedInvocationException {
    fgTraceService.log(1, 1, "Entering load");

    Assert.assert_(s != null, "Can't load from 'null' stream");

    Document d = new Document();

    Assert.assert_(d != null, "Null Document");

    d.load(s);

    // The invocation element is expected as the first child of the root, the same position the
    // String constructor builds and every accessor reads.
    Element e = d.getRoot().getChild(0);

    Assert.assert_(e != null, "Document root has no children");

    /* Check that this is an invocation */
    if (e.getTagName().toString().compareTo("INVOCATION") != 0) {
      fgTraceService.log(2, 1, "Throwing MalformedInvocationException");
      throw new MalformedInvocationException(e.getTagName().toString());
    }

    fgTraceService.log(1, 1, "Exiting load");

    return (new Invocation(d));
  }

  /*
   * Create a new (empty) Invocation.
   */
  public Invocation(String methodName) {
    // Builds WMI > INVOCATION > optional CREDENTIALS > METHOD, with NAME set to methodName; the
    // CREDENTIALS element and its text node appear only when credentials are available.
    fgTraceService.log(1, 1, "Entering CTOR(String)");

    Assert.assert_(methodName != null, "Null methodName");

    Document d = new Document();

    Assert.assert_(d != null, "Null Document");

    // The WMI element becomes the document root; INVOCATION is created as its child, which is why
    // all lookups use getRoot().getChild(0).
    d.addChild(d.createElement(Element.ELEMENT, "WMI"), null);

    Element invocation = null;

    invocation = d.createElement(d.getRoot(),
        Element.ELEMENT, Name.create("INVOCATION"), "");

    Assert.assert_(
        invocation != null, "Failed to create INVOCATION element");

    // Credentials come from ClientCredentials.instance(), not from a parameter; when
    // getCredentials returns null no CREDENTIALS element is written, and getCredentials on this
    // object later returns null.
    ClientCredentials clientCredentials = ClientCredentials.instance();
    String credentials = clientCredentials.getCredentials();

    if (credentials != null) {
      Element credentialElement = d.createElement(invocation,
          Element.ELEMENT, Name.create("CREDENTIALS"), "");

      Assert.assert_(credentialElement != null,
          "Failed to create CREDENTIALS element");

      // 6 is the text node type
      d.createElement(credentialElement, 6,
          Name.create(null), credentials);
    }

    // METHOD follows CREDENTIALS when that element exists, so getMethod searches by tag rather
    // than by position.
    Element method = d.createElement(invocation,
        Element.ELEMENT, Name.create("METHOD"), "");

    Assert.assert_(method != null, "Failed to create METHOD element");

    // NAME is the only link to the target method; upcall compares it exactly against declared
    // method names.
    method.setAttribute("NAME", methodName);

    fInvocationDocument = d;

    fgTraceService.log(3, 1, "Created Invocation instance");
    fgTraceService.log(1, 1, "Exiting CTOR(String)");
  }

  /*
   * Create an Invocation from a Document
   */
  private Invocation(Document d) {
    // Used only by load, which has already checked the INVOCATION tag; the parsed document is
    // adopted as is.
    fgTraceService.log(1, 1, "Entering CTOR(Document)");

    Assert.assert_(d != null, "Can't create Invocation from null Document");

    fInvocationDocument = d;

    fgTraceService.log(3, 1, "Created Invocation instance");
    fgTraceService.log(1, 1, "Exiting CTOR(Document)");
  }

  /**
   * Scans the INVOCATION element's children in order and returns the NAME attribute of the first
   * METHOD; with no METHOD child it throws MalformedInvocationException.
   */
  public String getMethod() throws MalformedInvocationException {
    fgTraceService.log(1, 1, "Entering getMethod");

    Element invocation = fInvocationDocument.getRoot().getChild(0);

    Assert.assert_(invocation != null, "Document root has no children");

    Enumeration e = invocation.getElements();

    while (e.hasMoreElements()) {
      Element elem = (Element) e.nextElement();

      if (elem.getTagName().toString().compareTo("METHOD") == 0) {
        fgTraceService.log(1, 1, "Exiting getMethod");
        return ((String) elem.getAttribute("NAME"));
      }
    }

    Assert.assert_(!e.hasMoreElements(), "Enumeration not exhausted");

    fgTraceService.log(2, 1, "Throwing MalformedInvocationException");
    throw new MalformedInvocationException("Unspecified METHOD");
  }

  /**
   * Appends a PARAMETER whose TYPE is the element type name ("int", not "[I") and whose VALUE
   * holds an ARRAY element with LENGTH and one text child per element. Example: int[]{3, 7} with
   * type "int" and length 2 yields TYPECODE 270 and text children "3" and "7". arrayLength must
   * not exceed the array's real length, or the indexed access below throws
   * ArrayIndexOutOfBoundsException.
   */
  public void addArrayParameter(
      String parameterName, Object parameterValue,
      String parameterType, int arrayLength)
      throws UnsupportedParameterTypeException {
    fgTraceService.log(1, 1, "Entering addParameter");

    Assert.assert_(parameterType != null,
        "Null parameterType parameter");

    Element invocation = fInvocationDocument.getRoot().getChild(0);

    Assert.assert_(invocation != null,
        "Document root has no children");

    Element parameter = fInvocationDocument.createElement(
        invocation, Element.ELEMENT, Name.create("PARAMETER"), "");

    Assert.assert_(parameter != null, "Failed to create PARAMETER element");

    // NAME and TYPE are set before the type check, so an unsupported type throws with the
    // PARAMETER element already attached to the document.
    parameter.setAttribute("NAME", parameterName);
    parameter.setAttribute("TYPE", parameterType);

    // Try to set the typecode accordingly
    /*********************************************************************/
    /* Array Support: types supported: String[]
     /*                                 boolean[], Boolean[]
     /*                                 int[],     Integer[]
     /*                                 long[],    Long[]
     /*                                 float[],   Float[]
     /*                                 double[],  Double[]
     /***********************************************************************/
    if (parameterType.compareTo("java.lang.String") == 0) {
      // Each branch maps an element type name to its array typecode; the accepted names are the
      // same as in addParameter.
      parameter.setAttribute("TYPECODE", new Integer(ARRAY_STRING));
    } else if (parameterType.compareTo("java.lang.Integer") == 0) {
      parameter.setAttribute("TYPECODE", new Integer(ARRAY_INTEGER));
    } else if (parameterType.compareTo("java.lang.Boolean") == 0) {
      parameter.setAttribute("TYPECODE", new Integer(ARRAY_BOOLEAN));
    } else if (parameterType.compareTo("java.lang.Long") == 0) {
      parameter.setAttribute("TYPECODE", new Integer(ARRAY_LONG));
    } else if (parameterType.compareTo("java.lang.Float") == 0) {
      parameter.setAttribute("TYPECODE", new Integer(ARRAY_FLOAT));
    } else if (parameterType.compareTo("java.lang.Double") == 0) {
      parameter.setAttribute("TYPECODE", new Integer(ARRAY_DOUBLE));
    } else if (parameterType.compareTo("int") == 0) {
      parameter.setAttribute("TYPECODE", new Integer(ARRAY_PRIMITIVE_INTEGER));
    } else if (parameterType.compareTo("boolean") == 0) {
      parameter.setAttribute("TYPECODE", new Integer(ARRAY_PRIMITIVE_BOOLEAN));
    } else if (parameterType.compareTo("long") == 0) {
      parameter.setAttribute("TYPECODE", new Integer(ARRAY_PRIMITIVE_LONG));
    } else if (parameterType.compareTo("float") == 0) {
      parameter.setAttribute("TYPECODE", new Integer(ARRAY_PRIMITIVE_FLOAT));
    } else if (parameterType.compareTo("double") == 0) {
      parameter.setAttribute("TYPECODE", new Integer(ARRAY_PRIMITIVE_DOUBLE));
    } else {
      fgTraceService.log(2, 1, "Throwing UnsupportedParameterTypeException");
      throw new UnsupportedParameterTypeException(parameterType);
    }

    Element xv = fInvocationDocument.createElement(parameter,
        Element.ELEMENT, Name.create("VALUE"), "");

    Element arr = fInvocationDocument.createElement(xv,
        Element.ELEMENT, Name.create("ARRAY"), "");
    // LENGTH is stored as given, not taken from the array; unmarshallArrayParameter relies on it
    // to size the result and to count child nodes.
    arr.setAttribute("LENGTH", new Integer(arrayLength));

    // Now create the array values
    fgTraceService.log(5, 1, "Before getting TYPECODE value ");
    // The typecode is read back from the attribute just set, where it is still the Integer object,
    // so this cast holds; unmarshallParameter instead parses TYPECODE from a String.
    int typecode = ((Integer) parameter.getAttribute("TYPECODE")).intValue();
    fgTraceService.log(5, 1, "TYPECODE value :" + typecode);

    // check for whether the array value has been set to null
    if (parameterValue == null) {
      // With a null array, arrayLength must be 0: the loop below casts and indexes parameterValue,
      // and the decoder recognizes the marker only when LENGTH is 0.
      fInvocationDocument.createElement(arr, 6,
          Name.create(null), NULLARRAYVAL);
    }

    // iterate through the values and create them
    for (int i = 0; i < arrayLength; i++) {
      String elementValue = null;
      // The switch casts to the array class matching the typecode, so parameterValue's runtime
      // type must agree with parameterType; an Integer[] passed with type "int" throws
      // ClassCastException. Wrapper arrays must not hold null entries, because toString is called
      // on each one.
      switch (typecode) {
        case ARRAY_STRING: {
          String s_val = ((String[]) parameterValue)[i];
          elementValue = s_val;
          break;
        }
        case ARRAY_PRIMITIVE_BOOLEAN: {
          boolean pb_val = ((boolean[]) parameterValue)[i];
          elementValue = new Boolean(pb_val).toString();
          break;
        }
        case ARRAY_BOOLEAN: {
          Boolean b_val = ((Boolean[]) parameterValue)[i];
          elementValue = b_val.toString();
          break;
        }
        case ARRAY_PRIMITIVE_INTEGER: {
          int pi_val = ((int[]) parameterValue)[i];
          elementValue = new Integer(pi_val).toString();
          break;
        }
        case ARRAY_INTEGER: {
          Integer i_val = ((Integer[]) parameterValue)[i];
          elementValue = i_val.toString();
          break;
        }
        case ARRAY_PRIMITIVE_LONG: {
          long pl_val = ((long[]) parameterValue)[i];
          elementValue = new Long(pl_val).toString();
          break;
        }
        case ARRAY_LONG: {
          Long l_val = ((Long[]) parameterValue)[i];
          elementValue = l_val.toString();
          break;
        }
        case ARRAY_PRIMITIVE_FLOAT: {
          float pf_val = ((float[]) parameterValue)[i];
          elementValue = new Float(pf_val).toString();
          break;
        }
        case ARRAY_FLOAT: {
          Float f_val = ((Float[]) parameterValue)[i];
          elementValue = f_val.toString();
          break;
        }
        case ARRAY_PRIMITIVE_DOUBLE: {
          double pd_val = ((double[]) parameterValue)[i];
          elementValue = new Double(pd_val).toString();
          break;
        }
        case ARRAY_DOUBLE: {
          Double d_val = ((Double[]) parameterValue)[i];
          elementValue = d_val.toString();
          break;
        }
        default:
          break;
      }
      // Each value becomes one text node directly under ARRAY, in index order; a null String
      // element is written as an empty string, so it reads back as "" rather than null.
      fInvocationDocument.createElement(arr, 6,
          Name.create(null), (elementValue == null ? "" : elementValue));

    }


    fgTraceService.log(1, 1, "Exiting addParameter");
  }

  /**
   * Appends a PARAMETER with NAME, TYPE, a VALUE text node and a scalar TYPECODE. Only
   * "java.lang.String" may have a null value, which is written as empty text and therefore reads
   * back as "". The value string is not checked against the type here; unmarshallParameter parses
   * it later.
   */
  public void addParameter(String parameterName,
                           String parameterValue, String parameterType)
      throws UnsupportedParameterTypeException {
    fgTraceService.log(1, 1, "Entering addParameter");

    Assert.assert_(parameterType != null,
        "Null parameterType parameter");
    Assert.assert_((parameterType.compareTo("java.lang.String") == 0) ||
        (parameterValue != null),
        "Null parameterValue parameter");

    Element invocation = fInvocationDocument.getRoot().getChild(0);

    Assert.assert_(invocation != null,
        "Document root has no children");

    Element parameter = fInvocationDocument.createElement(
        invocation, Element.ELEMENT, Name.create("PARAMETER"), "");

    Assert.assert_(parameter != null, "Failed to create PARAMETER " +
        "element");

    parameter.setAttribute("NAME", parameterName);
    parameter.setAttribute("TYPE", parameterType);

    Element xv = fInvocationDocument.createElement(parameter,
        Element.ELEMENT, Name.create("VALUE"), "");

    // The VALUE text is added before the typecode is chosen, so an unsupported type throws after
    // PARAMETER and VALUE are already in the document.
    fInvocationDocument.createElement(xv, 6,
        Name.create(null),
        (parameterValue == null ? "" : parameterValue));

    // Try to set the typecode accordingly
    if (parameterType.compareTo("java.lang.String") == 0) {
      // Type names must match exactly, wrapper classes by full name and primitives by keyword;
      // anything else, including array class names, throws UnsupportedParameterTypeException.
      parameter.setAttribute("TYPECODE", new Integer(STRING));
    } else if (parameterType.compareTo("java.lang.Integer") == 0) {
      parameter.setAttribute("TYPECODE", new Integer(INTEGER));
    } else if (parameterType.compareTo("java.lang.Boolean") == 0) {
      parameter.setAttribute("TYPECODE", new Integer(BOOLEAN));
    } else if (parameterType.compareTo("java.lang.Long") == 0) {
      parameter.setAttribute("TYPECODE", new Integer(LONG));
    } else if (parameterType.compareTo("java.lang.Float") == 0) {
      parameter.setAttribute("TYPECODE", new Integer(FLOAT));
    } else if (parameterType.compareTo("java.lang.Double") == 0) {
      parameter.setAttribute("TYPECODE", new Integer(DOUBLE));
    } else if (parameterType.compareTo("int") == 0) {
      parameter.setAttribute("TYPECODE", new Integer(PRIMITIVE_INTEGER));
    } else if (parameterType.compareTo("boolean") == 0) {
      parameter.setAttribute("TYPECODE", new Integer(PRIMITIVE_BOOLEAN));
    } else if (parameterType.compareTo("long") == 0) {
      parameter.setAttribute("TYPECODE", new Integer(PRIMITIVE_LONG));
    } else if (parameterType.compareTo("float") == 0) {
      parameter.setAttribute("TYPECODE", new Integer(PRIMITIVE_FLOAT));
    } else if (parameterType.compareTo("double") == 0) {
      parameter.setAttribute("TYPECODE", new Integer(PRIMITIVE_DOUBLE));
    } else {
      fgTraceService.log(2, 1, "Throwing UnsupportedParameterTypeException");
      throw new UnsupportedParameterTypeException(parameterType);
    }

    fgTraceService.log(1, 1, "Exiting addParameter");
  }

  /**
   * Returns the PARAMETER elements themselves in document order; upcall relies on this order to
   * line parameters up with a method's parameter list.
   */
  public java.util.Vector getParameters() {
    fgTraceService.log(1, 1, "Entering getParameters");

    Element invocation = fInvocationDocument.getRoot().getChild(0);

    Assert.assert_(invocation != null,
        "Document root has no children");

    Vector params = new Vector();

    Enumeration e = invocation.getElements();

    while (e.hasMoreElements()) {
      Element elem = (Element) e.nextElement();

      if (elem.getTagName().toString().compareTo("PARAMETER") == 0) {
        params.addElement(elem);
      }
    }

    fgTraceService.log(1, 1, "Exiting getParameters");

    return (params);
  }

  /**
   * Returns the text of the first child, the VALUE element, of the first PARAMETER whose NAME
   * equals paramName; later duplicates are ignored, and no match throws MissingParameterException.
   */
  public String getParameter(String paramName)
      throws MissingParameterException {
    fgTraceService.log(1, 1, "Entering getParameter");

    Assert.assert_(paramName != null, "Null paramName parameter");


    Vector paramVector = getParameters();
    Enumeration e = paramVector.elements();

    while (e.hasMoreElements()) {
      Element elem = (Element) e.nextElement();

      if (paramName.compareTo((String) elem.getAttribute("NAME"))
          == 0) {
        fgTraceService.log(1, 1, "Exiting getParameter");

        Assert.assert_(elem.getChild(0) != null, "No VALUE element");

        return (elem.getChild(0).getText());
      }
    }

    Assert.assert_(!e.hasMoreElements(), "Enumeration not exhausted");

    fgTraceService.log(2, 1, "Throwing MissingParameterException");
    throw new MissingParameterException(paramName);
  }

/*
 * Send the invocation to a receiver and return the response
 * document.
 */

  public Document tranceive(URL receiverURL) throws IOException {
    // Posts the serialized invocation and returns the parsed response. A non-200 status or an
    // unparsable body is turned into a WebMethodException document, while connection and stream
    // errors are thrown as IOException.
    fgTraceService.log(1, 2, "Entering tranceive");
    Assert.assert_(fInvocationDocument != null, "Null fInvocationDocument");

    Assert.assert_(receiverURL != null, "Null receiverURL parameter");

    Document rd = new Document();

    Assert.assert_(rd != null, "Null Document");

    HttpURLConnection uc = null;

    fgTraceService.log(5, 1, "Open connection to " + receiverURL);
    uc = (HttpURLConnection) receiverURL.openConnection();

    Assert.assert_(uc != null, "Null URLConnection");

    // Output and input are both enabled because the request body is written and the response is
    // read on the same connection; caching is off so each call reaches the receiver.
    uc.setRequestProperty("Content-Type", "text/xml");

    uc.setUseCaches(false);

    uc.setDoOutput(true);
    uc.setDoInput(true);

    ClientCredentials clientCredentials = ClientCredentials.instance();
    boolean acquiredCredentials = clientCredentials.hasAcquiredCredentials();
    boolean localInvocation = false;
    // Without a constructed LocalDomain every target counts as non-local, so the header is sent
    // whenever basic auth is available.
    if (LocalDomain.isConstructed()) {
      String targetUrl = receiverURL.toString();
      String localUrl = LocalDomain.instance().getDefaultProtocol();
      localUrl += "://" + LocalDomain.instance().getUrl();
      localInvocation = targetUrl.startsWith(localUrl);
    }
    if (!acquiredCredentials || !localInvocation) {
      String basicAuth = clientCredentials.getBasicAuth();
      if (basicAuth != null) {
        uc.setRequestProperty("Authorization", "Basic " + basicAuth);
      }
    }

    // The document is serialized once into memory; the same text is traced when allowed and then
    // posted.
    ByteArrayOutputStream docout = new ByteArrayOutputStream();
    fInvocationDocument.save(new XMLOutputStream(docout));
    // The request document may carry the client credentials; don't trace it then
    if (clientCredentials.getCredentials() == null) {
      fgTraceService.log(6, 1, docout.toString());
    }

    // writeBytes emits one byte per char of the serialized text; closing the stream ends the
    // request body before the response code is requested.
    DataOutputStream postout = new DataOutputStream(uc.getOutputStream());
    String xmldoc_str = docout.toString();
    postout.writeBytes(xmldoc_str);
    postout.flush();
    postout.close();

    // getResponseCode sends the request if it has not been sent yet and waits for the status line;
    // only HTTP 200 leads to parsing the body.
    if (uc.getResponseCode() != HttpURLConnection.HTTP_OK) {
      WebMethodException x = new WebMethodException(
          "java.io.IOException", uc.getResponseMessage());

      Assert.assert_(x != null, "Null WebMethodException");

      // The error is returned as a document carrying the class name java.io.IOException and the
      // server's reason phrase, not thrown.
      rd = x.toDocument();
    } else {
      DataInputStream rs = new DataInputStream(uc.getInputStream());

      Assert.assert_(rs != null, "Null DataInputStream");

      try {
        // A body that fails to parse is replaced by a WebMethodException document naming the
        // parser exception class.
        rd.load(rs);
      } catch (ParseException e) {
        WebMethodException x = new WebMethodException(
            "com.ms.xml.parser.ParseException",
            "Can't parse invocation response");

        Assert.assert_(x != null, "Null WebMethodException");

        rd = x.toDocument();
      }
    }

    Assert.assert_(rd != null, "Null Document");

    // The response is serialized again only to trace it; unlike the request, it is logged even
    // when credentials are present.
    ByteArrayOutputStream os = new ByteArrayOutputStream();

    rd.save(new XMLOutputStream(os));
    fgTraceService.log(6, 1, os.toString());

    fgTraceService.log(1, 2, "Exiting tranceive");
    return (rd);
  }


/*
 * Send the invocation to a receiver over a secure connection and return
 * the response document. The remote public-key fingerprint is checked
 * against the expected one before anything is sent.
 */

  public Document tranceive(URL receiverURL, String pk_verifyfingerprint)
      throws IOException {
    // Same exchange as the HTTP overload, but over SecureConnection. The connection is opened
    // first, and the remote key fingerprint is compared case-insensitively with
    // pk_verifyfingerprint before any header or body is sent. A mismatch, including a null
    // expected fingerprint, closes the connection and returns a PKVerifyException document. Basic
    // authorization is added whenever it is available, with no local-domain check.
    fgTraceService.log(1, 2, "Entering tranceive(pk)");
    Assert.assert_(fInvocationDocument != null, "Null fInvocationDocument");

    Assert.assert_(receiverURL != null, "Null receiverURL parameter");

    Document rd = new Document();

    Assert.assert_(rd != null, "Null Document");

    SecureConnection uc = new SecureConnection();

    fgTraceService.log(5, 1,
        "Open secure connection to " + receiverURL);

    // 1st - return of remote Public-Key
    String remotepk_fingerprint = uc.openSecureConnection(receiverURL);

    // Compare this Public-key fingerprint with the pk fingerprint 
    // we expect.
    if (!remotepk_fingerprint.equalsIgnoreCase(pk_verifyfingerprint)) {
      // Public-Key doesn't match expected value

      fgTraceService.log(6, 1, "[tranceive]:Remote connection public-key verification failed.");
      WebMethodException x = new WebMethodException(
          "com.syrerio.xtela.core.security.PKVerifyException",
          "Remote Public-Key doesn't match expected value");

      Assert.assert_(x != null, "Null WebMethodException");

      rd = x.toDocument();

      uc.closeSecureConnection();

      return (rd);

    }

    uc.setRequestProperty("Content-Type", "text/xml");

    uc.setRequestProperty("User-Agent", "Java");
    // getPort returns -1 when the URL has no explicit port, so the Host header gets ":port" only
    // for an explicit one; port 8443 gives host + ":8443".
    int rport = receiverURL.getPort();
    String rportstr = "";
    if (rport > 0)
      rportstr = ":" + rport;
    uc.setRequestProperty("Host", receiverURL.getHost() + rportstr);
    uc.setRequestProperty("Accept", "text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2");
    uc.setRequestProperty("Connection", "keep-alive");

    ClientCredentials clientCredentials = ClientCredentials.instance();

    String basicAuth = clientCredentials.getBasicAuth();
    if (basicAuth != null) {
      uc.setRequestProperty("Authorization", "Basic " + basicAuth);
    }

    ByteArrayOutputStream docout = new ByteArrayOutputStream();
    fInvocationDocument.save(new XMLOutputStream(docout));
    // The request document may carry the client credentials; don't trace it then
    if (clientCredentials.getCredentials() == null) {
      fgTraceService.log(6, 1, docout.toString());
    }

    DataOutputStream postout = new DataOutputStream(uc.getOutputStream());
    String xmldoc_str = docout.toString();
    // Content-length is the char count, which equals the bytes sent because writeBytes writes one
    // byte per char; it is set with the other headers before sendPostRequest, and the body is
    // written only after that call.
    uc.setRequestProperty("Content-length",
        String.valueOf(xmldoc_str.length()));
    uc.sendPostRequest();
    postout.writeBytes(xmldoc_str);
    // The output stream is flushed but not closed here; closeSecureConnection releases the
    // connection at the end.
    postout.flush();

    // Status and body handling mirror the HTTP overload: non-200 and parse failures become
    // WebMethodException documents.
    if (uc.getResponseCode() != HttpURLConnection.HTTP_OK) {
      WebMethodException x = new WebMethodException(
          "java.io.IOException", uc.getResponseMessage());

      Assert.assert_(x != null, "Null WebMethodException");

      rd = x.toDocument();
    } else {
      DataInputStream rs = new DataInputStream(uc.getInputStream());

      Assert.assert_(rs != null, "Null DataInputStream");

      try {
        rd.load(rs);
      } catch (ParseException e) {
        WebMethodException x = new WebMethodException(
            "com.ms.xml.parser.ParseException",
            "Can't parse invocation response");

        Assert.assert_(x != null, "Null WebMethodException");

        rd = x.toDocument();
      }
    }

    Assert.assert_(rd != null, "Null Document");

    ByteArrayOutputStream os = new ByteArrayOutputStream();

    rd.save(new XMLOutputStream(os));
    fgTraceService.log(6, 1, os.toString());

    fgTraceService.log(1, 2, "Exiting tranceive(pk)");

    // Close the secure connection.
    uc.closeSecureConnection();

    return (rd);
  }

/**
 * Helper method to unmarshall a client software request invocation 
 * array element into an Java array object for processing. Possible values of
 * parameter type are limited to the array typecodes.
 */

  protected static Object unmarshallArrayParameter(Element arrayElem,
                                                   Integer paramType, String typeName)
      throws UnsupportedParameterTypeException {
    // Decodes an ARRAY element into a Java array of the type chosen by paramType, parsing each
    // child's text with the wrapper's String constructor. Primitive codes give primitive arrays
    // and wrapper codes give wrapper arrays, so the result fits the declared parameter class.
    // Non-array codes throw UnsupportedParameterTypeException naming typeName.
    Object javaParam = null;
    fgTraceService.log(1, 1, "Entering unmarshallArrayParameter");

    // LENGTH is parsed from its String value; it sizes the result and sets how many children are
    // read, so children beyond LENGTH are ignored.
    int arrayLength = (new Integer((String) arrayElem.getAttribute("LENGTH"))).intValue();
    fgTraceService.log(5, 1, "Received an array of size: " + arrayLength);

    // check if it is a NULL array
    Element arrayVal = arrayElem.getChild(0);

    // The marker counts only when LENGTH is 0, which is how addArrayParameter writes a null array.
    if ((arrayLength == 0) && (arrayVal != null) && arrayVal.getText().equals(NULLARRAYVAL)) {
      fgTraceService.log(5, 1, " *** Unmarshalled null Array Value");
      return (null);

    } else {
      String paramValue = null;
      switch (paramType.intValue()) {
        case ARRAY_STRING: {
          // String elements are taken verbatim from each child's text, so an element written from
          // a null String comes back as "".
          String[] strarray = new String[arrayLength];
          for (int i = 0; i < arrayLength; i++) {
            strarray[i] = arrayElem.getChild(i).getText();
            fgTraceService.log(5, 1,
                "Element value is : " + strarray[i]);
          }
          javaParam = strarray;
          break;
        }
        case ARRAY_PRIMITIVE_BOOLEAN: {
          boolean p_boolarray[] = new boolean[arrayLength];
          for (int i = 0; i < arrayLength; i++) {
            paramValue = arrayElem.getChild(i).getText();
            // new Boolean(String) yields true only for "true" in any letter case; any other text,
            // such as "yes", becomes false rather than failing.
            p_boolarray[i] = (new Boolean(paramValue)).booleanValue();
            fgTraceService.log(5, 1,
                "Element value is : " + p_boolarray[i]);
          }
          javaParam = p_boolarray;
          break;
        }
        case ARRAY_BOOLEAN: {
          Boolean[] boolarray = new Boolean[arrayLength];
          for (int i = 0; i < arrayLength; i++) {
            paramValue = arrayElem.getChild(i).getText();
            boolarray[i] = new Boolean(paramValue);
            fgTraceService.log(5, 1,
                "Element value is : " + boolarray[i]);
          }
          javaParam = boolarray;
          break;
        }
        case ARRAY_PRIMITIVE_INTEGER: {
          int[] p_intarray = new int[arrayLength];
          for (int i = 0; i < arrayLength; i++) {
            paramValue = arrayElem.getChild(i).getText();
            // Text that does not parse throws NumberFormatException, which is unchecked and not
            // caught here or in upcall.
            p_intarray[i] = (new Integer(paramValue)).intValue();
            fgTraceService.log(5, 1, "Element value is : " + p_intarray[i]);
          }
          javaParam = p_intarray;
          break;
        }
        case ARRAY_INTEGER: {
          Integer[] intarray = new Integer[arrayLength];
          for (int i = 0; i < arrayLength; i++) {
            paramValue = arrayElem.getChild(i).getText();
            intarray[i] = new Integer(paramValue);
            fgTraceService.log(5, 1, "Element value is : " + intarray[i]);
          }
          javaParam = intarray;
          break;
        }
        case ARRAY_PRIMITIVE_LONG: {
          long[] p_longarray = new long[arrayLength];
          for (int i = 0; i < arrayLength; i++) {
            paramValue = arrayElem.getChild(i).getText();
            p_longarray[i] = (new Long(paramValue)).longValue();
            fgTraceService.log(5, 1, "Element value is : " + p_longarray[i]);
          }
          javaParam = p_longarray;
          break;
        }
        case ARRAY_LONG: {
          Long[] longarray = new Long[arrayLength];
          for (int i = 0; i < arrayLength; i++) {
            paramValue = arrayElem.getChild(i).getText();
            longarray[i] = new Long(paramValue);
            fgTraceService.log(5, 1, "Element value is : " + longarray[i]);
          }
          javaParam = longarray;
          break;
        }
        case ARRAY_PRIMITIVE_FLOAT: {
          float[] p_floatarray = new float[arrayLength];
          for (int i = 0; i < arrayLength; i++) {
            paramValue = arrayElem.getChild(i).getText();
            // Float and Double accept the forms their toString produces, so values written by
            // addArrayParameter round-trip; 2.5f is written as "2.5" and parsed back to 2.5f.
            p_floatarray[i] = (new Float(paramValue)).floatValue();
            fgTraceService.log(5, 1, "Element value is : " + p_floatarray[i]);
          }
          javaParam = p_floatarray;
          break;
        }
        case ARRAY_FLOAT: {
          Float[] floatarray = new Float[arrayLength];
          for (int i = 0; i < arrayLength; i++) {
            paramValue = arrayElem.getChild(i).getText();
            floatarray[i] = new Float(paramValue);
            fgTraceService.log(5, 1, "Element value is : " + floatarray[i]);
          }
          javaParam = floatarray;
          break;
        }
        case ARRAY_PRIMITIVE_DOUBLE: {
          double[] p_doublearray = new double[arrayLength];
          for (int i = 0; i < arrayLength; i++) {
            paramValue = arrayElem.getChild(i).getText();
            p_doublearray[i] = (new Double(paramValue)).doubleValue();
            fgTraceService.log(5, 1, "Element value is : " + p_doublearray[i]);
          }
          javaParam = p_doublearray;
          break;
        }
        case ARRAY_DOUBLE: {
          Double[] doublearray = new Double[arrayLength];
          for (int i = 0; i < arrayLength; i++) {
            paramValue = arrayElem.getChild(i).getText();
            doublearray[i] = new Double(paramValue);
            fgTraceService.log(5, 1, "Element value is : " + doublearray[i]);
          }
          javaParam = doublearray;
          break;
        }
        default:
          // Scalar codes also land here, since this switch handles only array codes.
          throw new UnsupportedParameterTypeException(typeName);
      }
    }
    fgTraceService.log(1, 1, "Exiting unmarshallArrayParameter");
    return (javaParam);
  }

  /**
   * Converts one PARAMETER element back into a Java object. TYPECODE is parsed from its String
   * value and the first child is taken as VALUE; an ARRAY first child of VALUE sends decoding to
   * unmarshallArrayParameter. Scalars become wrapper objects even for primitive codes: TYPECODE
   * 259 with text "42" gives Integer 42, which Method.invoke unboxes for an int parameter.
   */
  public Object unmarshallParameter(Element param)
      throws UnsupportedParameterTypeException {
    fgTraceService.log(1, 1, "Entering unmarshallParameter");

    Assert.assert_(param != null, "Null param parameter");

    Integer paramType = new Integer((String) param.getAttribute("TYPECODE"));

    Assert.assert_(paramType != null, "No TYPECODE attribute");

    Element paramElem = param.getChild(0);

    Assert.assert_(paramElem != null, "No VALUE element");

    Assert.assert_(!paramElem.getTagName().equals("VALUE"),
        "Expected VALUE element, not " +
            paramElem.getTagName());

    boolean is_array = false;
    String paramValue = null;
    // Whether VALUE's first child is an ARRAY element decides the branch; with no child, or a null
    // tag or name, the tag name is taken as "" and the scalar path is used.
    Element firstChild = paramElem.getChild(0);
    Name firstTag = (firstChild == null) ? null : firstChild.getTagName();
    String param_tagname = (firstTag == null || firstTag.getName() == null)
        ? "" : firstTag.getName();
    fgTraceService.log(5, 1, "Parameter Tag Name: " + param_tagname);
    if (param_tagname.equals("ARRAY")) {
      fgTraceService.log(5, 1, "FOUND Array parameter ...");
      is_array = true;
    } else {
      paramValue = paramElem.getText();
      fgTraceService.log(5, 1, "paramValue: " + paramValue);
    }
    Object javaParam = null;
    if (!is_array) {
      switch (paramType.intValue()) {
        case STRING:
          // STRING returns the VALUE text unchanged, so a null String sent through addParameter
          // arrives as "".
          javaParam = paramValue;
          break;

        case PRIMITIVE_BOOLEAN:
        case BOOLEAN:
          // Boolean parsing never fails: only "true" in any case gives true.
          javaParam = new Boolean(paramValue);
          break;

        case PRIMITIVE_INTEGER:
        case INTEGER:
          javaParam = new Integer(paramValue);
          break;

        case PRIMITIVE_LONG:
        case LONG:
          javaParam = new Long(paramValue);
          break;

        case PRIMITIVE_FLOAT:
        case FLOAT:
          javaParam = new Float(paramValue);
          break;

        case PRIMITIVE_DOUBLE:
        case DOUBLE:
          javaParam = new Double(paramValue);
          break;

        default:
          // Array codes paired with a VALUE that has no ARRAY child also land here.
          throw new UnsupportedParameterTypeException((String) param.getAttribute
              ("TYPE"));

      }
    } else {
      // The ARRAY element, not VALUE, is passed on together with the TYPE name, which only appears
      // in the error for an unsupported code.
      Element arrayElem = paramElem.getChild(0);
      String typeName = (String) param.getAttribute("TYPE");
      javaParam = unmarshallArrayParameter(arrayElem,
          paramType, typeName);
    }

    fgTraceService.log(1, 1, "Exiting unmarshallParameter");
    fgTraceService.log(1, 1, "unmarshalled Parameter: " + javaParam + "\n");
    return (javaParam);
  }

  // This method checks for some simple Java array typecodes
// (where typename is a normal java type and typecode is an Array) 
  private boolean checkTypeMatch(String typename, String element_typename, int element_typecode) {
    // First do the simple test for a normal match
    if (typename.equals(element_typename)) {
      // Plain match: typename comes from Class.getName(), so a scalar parameter matches when it
      // equals TYPE exactly, such as "int" or "java.lang.Integer".
      return true;
    }

    // check Array String and int
    if (typename.equals("[Ljava.lang.String;")) { // String array
      // Array classes report descriptor names, so "[Ljava.lang.String;" matches only TYPE
      // "java.lang.String" together with ARRAY_STRING; each block below applies the same rule to
      // one array class, and only one-dimensional arrays of the supported element types can match.
      if (element_typename.equals("java.lang.String") &&
          (element_typecode == ARRAY_STRING)) {
        return true;
      }
    }
    if (typename.equals("[I")) { // int array
      if (element_typename.equals("int") &&
          (element_typecode == ARRAY_PRIMITIVE_INTEGER)) {
        return true;
      }
    }

    if (typename.equals("[Ljava.lang.Integer;")) { // Integer array
      if (element_typename.equals("java.lang.Integer") &&
          (element_typecode == ARRAY_INTEGER)) {
        return true;
      }
    }

    // Boolean and boolean
    if (typename.equals("[Z")) { // boolean array
      if (element_typename.equals("boolean") &&
          (element_typecode == ARRAY_PRIMITIVE_BOOLEAN)) {
        return true;
      }
    }

    if (typename.equals("[Ljava.lang.Boolean;")) { // Boolean array
      if (element_typename.equals("java.lang.Boolean") &&
          (element_typecode == ARRAY_BOOLEAN)) {
        return true;
      }
    }

    // Long  and long
    if (typename.equals("[J")) { // long array
      if (element_typename.equals("long") &&
          (element_typecode == ARRAY_PRIMITIVE_LONG)) {
        return true;
      }
    }

    if (typename.equals("[Ljava.lang.Long;")) { // Long array
      if (element_typename.equals("java.lang.Long") &&
          (element_typecode == ARRAY_LONG)) {
        return true;
      }
    }

    // Float  and float
    if (typename.equals("[F")) { // float array
      if (element_typename.equals("float") &&
          (element_typecode == ARRAY_PRIMITIVE_FLOAT)) {
        return true;
      }
    }

    if (typename.equals("[Ljava.lang.Float;")) { // Float array
      if (element_typename.equals("java.lang.Float") &&
          (element_typecode == ARRAY_FLOAT)) {
        return true;
      }
    }

// Double  and double
    if (typename.equals("[D")) { // double array
      if (element_typename.equals("double") &&
          (element_typecode == ARRAY_PRIMITIVE_DOUBLE)) {
        return true;
      }
    }

    if (typename.equals("[Ljava.lang.Double;")) { // Double array
      if (element_typename.equals("java.lang.Double") &&
          (element_typecode == ARRAY_DOUBLE)) {
        return true;
      }
    }

    // Fell through so there is no "typematch"
    return false;
  }

  /**
   * Invokes on target the method named by METHOD, with its PARAMETERs as arguments, and returns a
   * Result document or a WebMethodException document. Only methods declared by the target's own
   * class are considered, through getDeclaredMethods. Candidates are tried in the order reflection
   * returns them, and the first whose parameter count and every type match is used.
   */
  public Document upcall(Object target)
      throws MissingParameterException,
      MalformedInvocationException,
      UnsupportedParameterTypeException,
      NoSuchMethodException {
    fgTraceService.log(1, 2, "Entering upcall");

    Assert.assert_(target != null, "Null target parameter");

    Class targetClass = target.getClass();

    Assert.assert_(targetClass != null,
        "Can't determine target's class");

    String method = getMethod();

    Assert.assert_(method != null, "No method specified in WMI");

    Method[] targetMethods = targetClass.getDeclaredMethods();
    // Sized for the case where every declared method has the requested name; candidates counts the
    // filled slots.
    Method[] candidateMethods = new Method[targetMethods.length];
    Object[] callParams = null;
    Method targetMethod = null;

    /* Determine whether there are any similarly named methods */

    int candidates = 0;

    for (int i = 0; i < targetMethods.length; i++) {
      if (method.compareTo(targetMethods[i].getName()) ==
          0) {
        candidateMethods[candidates++] = targetMethods[i];

        fgTraceService.log(5, 1, "Found method: " + method);
      }
    }

    fgTraceService.log(5, 1, "Total number of candidate methods: " + candidates);

    // When no declared method has that name, this throws before any parameter is decoded.
    if (candidates == 0) {
      throw new NoSuchMethodException(method);
    }

    /* Here we try to locate a method that requires a parameter signature
  that conforms to the WMI's parameters and types. */

    for (int i = 0; (i < candidates) && (targetMethod == null); i++) {
      Assert.assert_(candidateMethods[i] != null, "Null candidateMethod" +
          "[" + i + "]");

      Method candidateMethod = candidateMethods[i];
      Class[] paramTypes = candidateMethod.getParameterTypes();
      // Parameters are fetched again for each candidate, so each attempt enumerates them from the
      // start in document order.
      Vector params = getParameters();

      fgTraceService.log(5, 1, "Number of parameters: " + params.size());
      fgTraceService.log(5, 1, "Number of paramTypes: " + paramTypes.length);

      for (int x = 0; x < paramTypes.length; x++) {
        fgTraceService.log(5, 1, "ParameterType[" + x + "]: " +
            paramTypes[x].getName());
      }

      // Counts must be equal; otherwise the candidate is skipped without decoding anything.
      if ((paramTypes.length > params.size()) ||
          (params.size() > paramTypes.length)) {
        continue;
      }
      Enumeration e = params.elements();

      callParams = new Object[paramTypes.length];

      Assert.assert_(callParams != null, "Can't allocate parameter array");

      try {
        for (int j = 0; j < paramTypes.length; j++) {
          Element elem = (Element) e.nextElement();

          // check if type is a matched Array or regular parameter
          String typeName = paramTypes[j].getName();
          String element_typeName = (String) elem.getAttribute("TYPE");
          // TYPECODE is parsed for each parameter from the element's String attribute to feed
          // checkTypeMatch.
          int element_typecode = new Integer((String) elem.getAttribute("TYPECODE")).intValue();

          // Check to see if types match
          fgTraceService.log(5, 1,
              "ParameterType[" + j + "]: " +
                  typeName);
          // A mismatch throws MalformedInvocationException, caught below to move on to the next
          // candidate; callParams may be partly filled then, but it is reallocated for every
          // candidate that passes the count check.
          boolean match = checkTypeMatch(typeName, element_typeName, element_typecode);
          if (!match) {
            fgTraceService.log(5, 1,
                "Parameter Type Mismatch " + element_typeName + " != "
                    + typeName);
            throw new MalformedInvocationException("Parameter Type Mismatch " + element_typeName +
                " != " + typeName);
          }
          // Decoding errors here, UnsupportedParameterTypeException or NumberFormatException, are
          // not caught by the loop and end the whole upcall.
          callParams[j] = unmarshallParameter(elem);
        }

        // Reached only when every parameter matched; setting targetMethod also ends the candidate
        // loop.
        targetMethod = candidateMethod;
      } catch (MalformedInvocationException x) {
        continue;
      }
    }

    // No candidate accepted the invocation's parameters
    if (targetMethod == null) {
      // Thrown when names matched but no candidate fit the parameter count and types.
      throw new NoSuchMethodException(method);
    }

    Result rv = new Result();
    Document r = new Document();

    Assert.assert_(r != null, "Null Document");

    Object returnValue = null;
    Class returnType = targetMethod.getReturnType();

    try {
      // A void method's result is not recorded, so rv is converted without any value set.
      if (returnType == void.class) {
        targetMethod.invoke(target, callParams);
      } else {
        returnValue = targetMethod.invoke(target, callParams);
        rv.setValue(returnType, returnValue);
      }
      r = rv.toDocument();
    } catch (UnsupportedResultTypeException e) {
      // Once a method has been chosen, each invocation failure below becomes a WebMethodException
      // document, so the caller receives a Document instead of an exception.
      WebMethodException x = new WebMethodException(
          "UnsupportedResultTypeException", "Upcall to " +
          method + " failed");

      Assert.assert_(x != null, "Null WebMethodException");

      r = x.toDocument();
    } catch (InvocationTargetException ite) {
      // The exception class name is the first token of the target exception's toString, split on
      // ':' and space; "java.lang.IllegalStateException: bad state" gives
      // "java.lang.IllegalStateException", and the message is passed separately.
      String iteStr = ite.getTargetException().
          toString();
      Assert.assert_(iteStr != null, "Null InvocationTargetException");
      StringTokenizer t = new StringTokenizer(iteStr, ": ");

      WebMethodException x = new WebMethodException(
          t.nextToken(), ite.getTargetException().
          getMessage());

      Assert.assert_(x != null, "Null WebMethodException");

      r = x.toDocument();
    } catch (IllegalAccessException iae) {
      WebMethodException x = new WebMethodException(
          "java.lang.reflect.IllegalAccessException", "Upcall " +
          "to " + method + " failed");

      Assert.assert_(x != null, "Null WebMethodException");

      r = x.toDocument();
    }

    fgTraceService.log(1, 2, "Exiting upcall");
    return (r);
  }

  /**
   * Returns the text of the first CREDENTIALS element's child, or null when the invocation has
   * none, as the String constructor produces when ClientCredentials returns no credentials.
   */
  public String getCredentials() {
    fgTraceService.log(1, 1, "Entering getCredentials");

    Element invocation = fInvocationDocument.getRoot().getChild(0);

    Assert.assert_(invocation != null, "Document root has no children");

    Enumeration e = invocation.getElements();

    while (e.hasMoreElements()) {
      Element elem = (Element) e.nextElement();

      if (elem.getTagName().toString().compareTo("CREDENTIALS")
          == 0) {
        fgTraceService.log(1, 1, "Exiting getCredentials");
        return (elem.getChild(0).getText());
      }
    }

    Assert.assert_(!e.hasMoreElements(), "Enumeration not exhausted");

    return (null);
  }

  /**
   * Owned by this instance: set once by a constructor, extended by the add methods and read by
   * every other instance method; both tranceive overloads serialize it as is.
   */
  private Document fInvocationDocument = null;
}
