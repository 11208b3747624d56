/*
 * Collects user records into one import request and sends them to the Auth server as a batch.
 * Callers add users with addUser and then call importUsers, which serializes the document, passes
 * it to the proxy, checks the reply's root tag and version, and starts a new empty request. Both
 * methods lock on the instance because they share one document.
 */
package com.syrerio.xtela.core.security;

import com.ms.xml.om.Document;
import com.ms.xml.om.Element;
import com.ms.xml.parser.ParseException;
import com.ms.xml.util.XMLOutputStream;
import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.util.TraceService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class AuthImport extends AuthBatch {
    private static TraceService traceService = null;

    static {
        traceService = SecurityTraceService.getTraceService("AuthImport");
    }

    /**
     * Runs from the base constructor and again after each successful import, so the document
     * always starts with a versioned import root that addUser appends under.
     */
    protected void initializeDocument() {
        super.initializeDocument();

        Element e = addTagAndValue(doc, Auth.IMPORT_ROOT, null);

        e.setAttribute(Auth.VERSION, Auth.IMPORT_INTERFACE_VERSION);
    }

    public AuthImport() throws MalformedURLException
    {
        super();
    }

    public AuthImport(String serverURL) throws MalformedURLException
    {
        super(serverURL);
    }

    public AuthImport(URL serverURL)
    {
        super(serverURL);
    }

    /**
     * Same as the five-argument form with override set to false.
     */
    public synchronized void addUser(String identity, String username,
                                     String descr, String password)
    {
        addUser(identity,username,descr,password,false);
    }

    /**
     * Each call adds one user element under the root with five child tags; a null argument still
     * produces its tag, just with no content.
     */
    public synchronized void addUser(String identity, String username,
                                     String descr, String password, boolean override)
    {
        Element user = addTagAndValue(doc.getRoot(), Auth.IMPORT_USER, null);

        addTagAndValue(user, Auth.IMPORT_IDENTITY, identity);
        addTagAndValue(user, Auth.IMPORT_USERNAME, username);
        addTagAndValue(user, Auth.IMPORT_DESCR, descr);
        addTagAndValue(user, Auth.IMPORT_PASSWORD, password);
        addTagAndValue(user, Auth.IMPORT_OVERRIDE,override ? Auth.IMPORT_PASSWORD_OVERRIDE : Auth.IMPORT_PASSWORD_NO_OVERRIDE);
    }

    public synchronized String importUsers() throws IOException, WmiException
    {
        // Dump the doc to an output stream
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        doc.save(new XMLOutputStream(os));

        // Send the 'batch import' request to the auth server
        String resultValue =  auth.importUsers(os.toString());

        String resultRootString;
        Document resultDoc = new Document();
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(resultValue.getBytes());
            resultDoc.load(is);
        } catch (ParseException e) {
            traceService.log(2, 1, "Parse exception occurred when trying to parse result");
            throw new AuthException("Parse error occurred when trying to parse result document");
        }


        Element resultRoot = resultDoc.getRoot();

        resultRootString = resultRoot.getTagName().toString();

        // The reply is rejected unless its root has the same tag and version string as the
        // request; compareTo returns zero only for equal strings.
        if(resultRootString.compareTo(Auth.IMPORT_ROOT) != 0) {
            throw new AuthException("Expected " + Auth.IMPORT_ROOT +
                    ", received " + resultRootString + " " +
                    "in result document");
        }

        String versionString = resultRoot.getAttribute(Auth.VERSION).toString();

        if(versionString.compareTo(Auth.IMPORT_INTERFACE_VERSION) != 0) {
            throw new AuthException("Unsupported version " + versionString +
                    " in result document");
        }

        // Create a new empty doc for next use

        initializeDocument();

        // Returns the server's raw reply text, not the parsed document.
        return resultValue;
    }
}
