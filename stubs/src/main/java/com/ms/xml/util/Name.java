/*
 * Stand-in for Microsoft's XML for Java com.ms.xml.util.Name, written from the
 * project's callers: the tag name of an element, compared case-sensitively.
 */
package com.ms.xml.util;

public class Name {

    private String m_name;

    private Name(String name) {
        m_name = name;
    }

    /**
     * @return the name of the given text, or null for null (text nodes built
     *         in memory have no name)
     */
    public static Name create(String name) {
        return name == null ? null : new Name(name);
    }

    public String getName() {
        return m_name;
    }

    public String toString() {
        return m_name;
    }

    /** Equal to another Name of the same text; never to a String. */
    public boolean equals(Object o) {
        return (o instanceof Name) && ((Name)o).m_name.equals(m_name);
    }

    public int hashCode() {
        return m_name.hashCode();
    }
}
