/*
 * Stand-in for Microsoft's XML for Java com.ms.xml.util.XMLOutputStream,
 * written from the project's callers: the stream a Document is saved to, in
 * the compact DEFAULT style or the indented PRETTY style.
 */
package com.ms.xml.util;

import java.io.FilterOutputStream;
import java.io.OutputStream;

public class XMLOutputStream extends FilterOutputStream {

    public static final int DEFAULT = 0;
    public static final int PRETTY = 1;

    private int m_style = DEFAULT;

    public XMLOutputStream(OutputStream out) {
        super(out);
    }

    public void setOutputStyle(int style) {
        m_style = style;
    }

    public int getOutputStyle() {
        return m_style;
    }
}
