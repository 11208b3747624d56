/*
 * Stand-in for Microsoft's XML for Java com.ms.xml.om.ElementCollection,
 * written from the project's callers: the element children of an element.
 */
package com.ms.xml.om;

import java.util.Vector;

public class ElementCollection {

    private Vector m_elements;

    ElementCollection(Vector elements) {
        m_elements = elements;
    }

    public int getLength() {
        return m_elements.size();
    }

    /** @return the i-th element, or null */
    public Element getChild(int i) {
        return (i >= 0 && i < m_elements.size()) ? (Element)m_elements.elementAt(i) : null;
    }
}
