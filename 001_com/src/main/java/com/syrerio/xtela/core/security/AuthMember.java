/*
 * Batches group membership changes, both additions and removals, into one request document for the
 * Auth server. Callers queue changes with addPrincipalToGroup and removePrincipalFromGroup, then
 * call addRemovePrincipals, which sends the document through the proxy, checks the reply's root
 * tag and version, and resets to an empty request. All of these lock on the instance since they
 * share one document.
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

public class AuthMember extends AuthBatch {
    private static TraceService traceService = null;

    static {
        traceService = SecurityTraceService.getTraceService("AuthMember");
    }

    /**
     * Called by the base constructor and after each successful submission, giving every request a
     * membership root that carries the interface version.
     */
    protected void initializeDocument() {
        super.initializeDocument();

        Element e = addTagAndValue(doc, Auth.MEMBER_ROOT, null);

        e.setAttribute(Auth.VERSION, Auth.MEMBER_INTERFACE_VERSION);
    }

    public AuthMember() throws MalformedURLException
    {
        super();
    }

    public AuthMember(String serverURL) throws MalformedURLException
    {
        super(serverURL);
    }

    public AuthMember(URL serverURL)
    {
        super(serverURL);
    }

    /**
     * Adds an element holding the group and principal identities; additions and removals share one
     * root, so they are sent in the order the calls were made.
     */
    public synchronized void addPrincipalToGroup(String groupIdentity, String principalIdentity)
    {
        Element user = addTagAndValue(doc.getRoot(), Auth.MEMBER_ADD, null);

        addTagAndValue(user, Auth.MEMBER_GROUP, groupIdentity);
        addTagAndValue(user, Auth.MEMBER_PRINCIPAL, principalIdentity);
    }

    /**
     * Same shape as an addition but under the removal tag; a null identity yields an empty tag.
     */
    public synchronized void removePrincipalFromGroup(String groupIdentity, String principalIdentity)
    {
        Element user = addTagAndValue(doc.getRoot(), Auth.MEMBER_REMOVE, null);

        addTagAndValue(user, Auth.MEMBER_GROUP, groupIdentity);
        addTagAndValue(user, Auth.MEMBER_PRINCIPAL, principalIdentity);
    }

    public synchronized String addRemovePrincipals() throws IOException, WmiException
    {
        // Dump the doc to an output stream
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        doc.save(new XMLOutputStream(os));

        // Send the batch membership request to the auth server
        String resultValue =  auth.addRemovePrincipals(os.toString());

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

        // A reply with another root tag or version is turned into an AuthException, and the queued
        // changes are kept.
        if(resultRootString.compareTo(Auth.MEMBER_ROOT) != 0) {
            throw new AuthException("Expected " + Auth.MEMBER_ROOT +
                    ", received " + resultRootString + " " +
                    "in result document");
        }

        String versionString = resultRoot.getAttribute(Auth.VERSION).toString();

        if(versionString.compareTo(Auth.MEMBER_INTERFACE_VERSION) != 0) {
            throw new AuthException("Unsupported version " + versionString +
                    " in result document");
        }

        // Create a new empty doc for next use

        initializeDocument();

        // The caller receives the reply text unchanged.
        return resultValue;
    }
}
