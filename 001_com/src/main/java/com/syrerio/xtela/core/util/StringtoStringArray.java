/*
 * Converts between delimited strings and string arrays. stringArraytoString writes each element
 * followed by the delimiter, using "__null__" for null elements. stringtoStringArray reads that
 * form back, keeping only non-empty text that a delimiter ends. split instead keeps empty pieces
 * and a trailing piece with no delimiter after it.
 */
package com.syrerio.xtela.core.util;

import java.util.Vector;

public class StringtoStringArray {
    private static final String nulltoken = "__null__";

    public static String[] stringtoStringArray(String rawvalue, String delimiter) {
        String rawvaluenull = rawvalue;
        if (rawvaluenull == null) {
            return new String[0];
        }
        Vector vr = new Vector();
        // tokens are only taken when followed by a delimiter
        for (int endpos = 0; endpos < rawvaluenull.length(); endpos += delimiter.length()) {
            int startpos = endpos;
            endpos = rawvaluenull.indexOf(delimiter, startpos);
            if (endpos <= -1) {
                break;
            }
            if (endpos > startpos) {
                String str = rawvaluenull.substring(startpos, endpos);
                vr.addElement(str);
            }
        }
        String[] sret = new String[vr.size()];
        for (int i = 0; i < sret.length; i++) {
            String temp = (String)(vr.elementAt(i));
            sret[i] = temp;
        }
        return sret;
    }

    /** Splits at each delimiter, keeping empty entries and a last one that no delimiter ends */
    public static String[] split(String value, String delimiter) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = value.indexOf(delimiter, start)) >= 0) {
            parts.addElement(value.substring(start, end));
            // Example with ",": "a,,b" gives "a", "", "b", while "a," gives just "a" because
            // nothing follows the last delimiter.
            start = end + delimiter.length();
        }
        if (start < value.length())
            parts.addElement(value.substring(start));
        String[] sret = new String[parts.size()];
        parts.copyInto(sret);
        return sret;
    }

    public static String stringArraytoString(String[] stringin, String delimiter) {
        if (stringin == null) {
            return null;
        }
        StringBuffer buff = new StringBuffer();
        String element = null;
        for (int i = 0; i < stringin.length; i++) {
            // Example: {"x", null} with ";" gives "x;__null__;", so the result always ends with
            // the delimiter unless the array is empty.
            boolean b = stringin[i] == null;
            element = b ? nulltoken : stringin[i];
            buff.append(element).append(delimiter);
        }
        return buff.toString();
    }
}
