/*
 * Wraps values in VALUE elements tagged with a domain instead of SQL literals. Date-time and int
 * values go through the base formatting first, char values go in raw, and null gives an empty body
 * rather than NULL.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

import java.text.MessageFormat;

public class DBTransXML extends DBTranslator {
    
    private final static String _id = "@(#)57 1.1 99/07/26 21:45:01";
    
    public String identity() {
        return "XML";
    }
    
    static MessageFormat msgDateTime = new MessageFormat("<VALUE domain=DateTime> {0} </VALUE>");
    static MessageFormat msgInt = new MessageFormat("<VALUE domain=int> {0} </VALUE>");
    static MessageFormat msgChar = new MessageFormat("<VALUE domain=Char precision=18 scale=-1> {0} </VALUE>");

    public String formatDateTime(String value) { 
        // A non-null value must still be 19 characters long, or the base throws.
        String formatted = (value == null)?"":super.formatDateTime(value);
        Object[] args = {formatted}; 
        return msgDateTime.format(args);   
    }
    
    public String formatInt(Integer integer) {
        // Integer 5 yields <VALUE domain=int> 5 </VALUE>; formatInt(Long) is not overridden, so
        // Long values still come back bare.
        String formatted = (integer == null)?"":super.formatInt(integer);
        Object[] args = {formatted}; 
        return msgInt.format(args);        
    }

    public String formatChar(String value) {         
        Object[] args = {(value != null)?value:new String()}; 
        return msgChar.format(args);        
    }

    
}
