/*
 * Stand-in for Microsoft's XML for Java com.ms.xml.om.Element, written from
 * the project's callers: a node of a Document, either an element (type
 * ELEMENT) with attributes and children, or a text node (PCDATA or CDATA).
 */
package com.ms.xml.om;

import com.ms.xml.util.Name;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Element {

    public static final int ELEMENT = 0;
    public static final int PCDATA = 1;
    public static final int CDATA = 6;

    int m_type;
    Name m_tag;
    String m_text = "";
    Vector m_children = new Vector();
    Vector m_attributeNames = new Vector();
    Hashtable m_attributes = new Hashtable();

    Element(int type, Name tag, String text) {
        m_type = type;
        m_tag = tag;
        if (text != null) m_text = text;
    }

    /** @return the tag; null for a text node built in memory */
    public Name getTagName() {
        return m_tag;
    }

    /** @return the i-th child of any type, or null */
    public Element getChild(int i) {
        return (i >= 0 && i < m_children.size()) ? (Element)m_children.elementAt(i) : null;
    }

    /** @return all children */
    public Enumeration getElements() {
        return m_children.elements();
    }

    /** @return the children that are elements */
    public ElementCollection getChildren() {
        Vector elements = new Vector();
        for (int i = 0; i < m_children.size(); i++) {
            Element e = (Element)m_children.elementAt(i);
            if (e.m_type == ELEMENT) elements.addElement(e);
        }
        return new ElementCollection(elements);
    }

    /**
     * @return a text node's text, or the text of an element's children
     *         joined; never null
     */
    public String getText() {
        if (m_type != ELEMENT) return m_text;
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < m_children.size(); i++) {
            buf.append(((Element)m_children.elementAt(i)).getText());
        }
        return buf.toString();
    }

    /** @return the object the attribute was set with, or null */
    public Object getAttribute(String name) {
        return m_attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        if (!m_attributes.containsKey(name)) m_attributeNames.addElement(name);
        m_attributes.put(name, value);
    }

    /**
     * Adds a child: at the end when after is null, first when after is this
     * element, else behind after.  A Document adds its root.
     */
    public void addChild(Element elem, Element after) {
        if (elem instanceof Document) elem = ((Document)elem).getRoot();
        if (elem == null) return;
        int at = m_children.size();
        if (after == this) at = 0;
        else if (after != null && m_children.indexOf(after) >= 0) at = m_children.indexOf(after) + 1;
        m_children.insertElementAt(elem, at);
    }

    void write(Writer w, boolean pretty, int depth) throws IOException {
        if (m_type == CDATA) {
            w.write("<![CDATA[" + m_text.replace("]]>", "]]]]><![CDATA[>") + "]]>");
            return;
        }
        if (m_type != ELEMENT) {
            w.write(escape(m_text));
            return;
        }
        String pad = pretty ? "\n" + "  ".repeat(depth) : "";
        if (depth > 0) w.write(pad);
        w.write("<" + m_tag);
        for (int i = 0; i < m_attributeNames.size(); i++) {
            String name = (String)m_attributeNames.elementAt(i);
            w.write(" " + name + "=\"" + escape(String.valueOf(m_attributes.get(name))).replace("\"", "&quot;") + "\"");
        }
        if (m_children.size() == 0) {
            w.write("/>");
            return;
        }
        w.write(">");
        for (int i = 0; i < m_children.size(); i++) {
            ((Element)m_children.elementAt(i)).write(w, pretty, depth + 1);
        }
        if (getChildren().getLength() > 0) w.write(pad);
        w.write("</" + m_tag + ">");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
