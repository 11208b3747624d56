/*
 * Base for batched requests to an Auth server: each instance holds an Auth proxy and an XML
 * request document that subclasses fill and later send through the proxy. Every constructor builds
 * the proxy first and then calls initializeDocument, which subclasses override to add their own
 * root, so a new object already has a document ready for additions.
 */
package com.syrerio.xtela.core.security;

import com.ms.xml.om.Document;
import com.ms.xml.om.Element;
import com.ms.xml.util.Name;
import com.syrerio.xtela.core.util.Assert;
import com.syrerio.xtela.core.util.TraceService;

import java.net.MalformedURLException;
import java.net.URL;

public class AuthBatch {

    /**
     * Proxy that subclasses send the serialized document through; set once by whichever
     * constructor ran.
     */
    protected Auth auth;
    /**
     * Request being built; replaced by a new document each time initializeDocument runs.
     */
    protected Document doc;

    private static TraceService traceService = null;

    static
    {
        traceService = SecurityTraceService.getTraceService("AuthBatch");
    }

    /**
     * Subclass overrides call this first, so the document exists before they add a root element to
     * it.
     */
    protected void initializeDocument()
    {
        doc = new Document();

        Assert.assert_(doc != null, "Null Document");
    }

    /**
     * Appends a child named name under parent and returns it so callers can nest more tags; a null
     * val leaves the element empty, which is how container tags are made.
     */
    protected Element addTagAndValue(Element parent,
                                     String name, String val)
    {
        Element element = doc.createElement(parent,
                                            0,
                                            Name.create(name),
                                            "");

        // The value, if any, becomes the content of the new element
        if(val != null)
            doc.createElement(element,
                              1,
                              Name.create(null),
                              val);

        return element;
    }

    /**
     * Create an AuthBatch base object using a default AuthProxy.
     */
    public AuthBatch() throws MalformedURLException {

        traceService.log(1, 1,  "Entering AuthBatch ctor");
    
        auth = new AuthProxy();

        Assert.assert_(auth != null, "Null Auth proxy");
    
        initializeDocument();

        traceService.log(3, 1, "Created an instance of AuthBatch");
        traceService.log(1, 1,  "Exiting AuthBatch ctor");
    }

    /**
     * Create an AuthBatch base object that talks to the Auth server
     * at the given URL.
     **/
    public AuthBatch(String serverURL) throws MalformedURLException {

        traceService.log(1, 1,  "Entering AuthBatch ctor");

        auth = new AuthProxy(serverURL);    

        Assert.assert_(auth != null, "Null Auth proxy");

        initializeDocument();

        traceService.log(3, 1, "Created an instance of AuthBatch");
        traceService.log(1, 1,  "Exiting AuthBatch ctor");
    }

    public AuthBatch(URL serverURL) {

        traceService.log(1, 1,  "Entering AuthBatch ctor");
    
        auth = new AuthProxy(serverURL);

        Assert.assert_(auth != null, "Null Auth proxy");
    
        initializeDocument();

        traceService.log(3, 2, "Created an instance of AuthBatch");
        traceService.log(1, 1,  "Exiting AuthBatch ctor");
    }

}
