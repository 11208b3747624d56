/*
 * Stand-in for Microsoft's XML for Java com.ms.xml.om.Document, written from
 * the project's callers: an XML document, itself the element that holds the
 * root.  It loads with the JDK's XML parser, taking control characters as
 * Microsoft's parser did, and saves well-formed, escaped XML in UTF-8,
 * without an XML declaration.
 */
package com.ms.xml.om;

import com.ms.xml.parser.ParseException;
import com.ms.xml.util.Name;
import com.ms.xml.util.XMLOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Document extends Element {

    public Document() {
        super(ELEMENT, null, null);
    }

    /** @return the root element, or null */
    public Element getRoot() {
        return getChildren().getChild(0);
    }

    /**
     * Creates a node of the given type (ELEMENT, PCDATA or CDATA); a text
     * node gets the text, null being "".  A non-null parent gets it as its
     * last child; a Document parent, as its root.
     */
    public Element createElement(Element parent, int type, Name tag, String text) {
        Element e = new Element(type, tag, type == ELEMENT ? null : text);
        if (parent != null) parent.addChild(e, null);
        return e;
    }

    public Element createElement(int type, String tag) {
        return createElement(null, type, Name.create(tag), null);
    }

    /**
     * Reads the document.  Whitespace-only text between elements is dropped;
     * every CDATA section, an empty one too, stays a child of its own.
     * @exception ParseException the stream is not well-formed XML
     */
    public void load(InputStream in) throws ParseException {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setCoalescing(false);
            f.setIgnoringComments(true);
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(null);
            // the object model's lists are delimited by control characters, which
            // XML 1.0 refuses: they are parsed as private-use characters
            StringBuffer xml = new StringBuffer(new String(in.readAllBytes(), "UTF-8"));
            for (int i = 0; i < xml.length(); i++) {
                char c = xml.charAt(i);
                if (c < 0x20 && c != '\t' && c != '\n' && c != '\r') xml.setCharAt(i, (char) (PRIVATE + c));
            }
            org.w3c.dom.Document dom = b.parse(new InputSource(new StringReader(xml.toString())));
            m_children.removeAllElements();
            addChild(convert(dom.getDocumentElement()), null);
        }
        catch (Exception e) {
            throw new ParseException(e.getMessage());
        }
    }

    private static final char PRIVATE = 0xE000;

    /** the text with its control characters back */
    private static String restore(String s) {
        StringBuffer b = new StringBuffer(s);
        for (int i = 0; i < b.length(); i++) {
            char c = b.charAt(i);
            if (c >= PRIVATE && c < PRIVATE + 0x20) b.setCharAt(i, (char) (c - PRIVATE));
        }
        return b.toString();
    }

    private Element convert(Node n) {
        if (n.getNodeType() == Node.CDATA_SECTION_NODE) {
            return new Element(CDATA, Name.create("#CDATA"), restore(n.getNodeValue()));
        }
        if (n.getNodeType() == Node.TEXT_NODE) {
            return new Element(PCDATA, Name.create("#PCDATA"), restore(n.getNodeValue()));
        }
        Element e = new Element(ELEMENT, Name.create(n.getNodeName()), null);
        NamedNodeMap attributes = n.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            e.setAttribute(attributes.item(i).getNodeName(), restore(attributes.item(i).getNodeValue()));
        }
        NodeList nodes = n.getChildNodes();
        boolean hasElements = false;
        for (int i = 0; i < nodes.getLength(); i++) {
            hasElements |= nodes.item(i).getNodeType() == Node.ELEMENT_NODE;
        }
        for (int i = 0; i < nodes.getLength(); i++) {
            Node c = nodes.item(i);
            short t = c.getNodeType();
            if (t == Node.TEXT_NODE && hasElements && c.getNodeValue().trim().length() == 0) continue;
            if (t == Node.ELEMENT_NODE || t == Node.TEXT_NODE || t == Node.CDATA_SECTION_NODE) {
                e.addChild(convert(c), null);
            }
        }
        return e;
    }

    /**
     * Writes the document to the stream and flushes it; the stream stays open.
     */
    public void save(XMLOutputStream out) throws IOException {
        Writer w = new OutputStreamWriter(out, "UTF-8");
        Element root = getRoot();
        if (root != null) root.write(w, out.getOutputStyle() == XMLOutputStream.PRETTY, 0);
        w.flush();
    }
}
