/*
 * Turns Java values into SQL literal text: strings and date-times go in single quotes with each
 * embedded quote doubled, numbers print as is, and null becomes the bare word NULL. getTranslator
 * builds a subclass by name through reflection, and subclasses override identity and any format
 * method that differs.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

public class DBTranslator  {
    
    private final static String _id = "@(#)55 1.2 99/09/02 14:27:10";
    
    public static final String GENERIC = "lator";
    public static final String DB2     = "DB2";
    public static final String ORA8    = "Oracle8";
    public static final String XML     = "XML";
    

    private static final String nameprefix ="com.syrerio.xtela.core.objectmodel.kernel.";
    public  static final String NULL       = "NULL";

    public String identity() {
        return "generic";
    }
    
    public static DBTranslator getTranslator(String transName) {

        if (transName == null) {
            throw new IllegalArgumentException("DBTranslator name required");
        }
        DBTranslator ret = null;
        
        try {
            // The class name is the package prefix plus DBTrans plus the given name, so DB2 loads
            // DBTransDB2 and GENERIC loads DBTranslator itself; any failure to load or construct
            // the class, including a missing public no-argument constructor, becomes
            // IllegalArgumentException.
            Class translatorClass = Class.forName(nameprefix+"DBTrans"+transName);
            ret = (DBTranslator)translatorClass.newInstance();
        }
        catch (Exception e) {
            throw new IllegalArgumentException("Cannot load translator for "+transName);
        }

        return ret;
    }

    public String formatDateTime(String val) {
        if (val == null) {
            return NULL;
        }
        // Only the length is checked, not the date-time content.
        if (val.length() != 19) {
            throw new IllegalArgumentException("Incorrect DateTime format: "+val);
        }
        StringBuffer sb = new StringBuffer(val.length() + 2);
        sb.append('\'');
        for (int i=0; i<val.length(); ++i) {
            char c = val.charAt(i);
            sb.append(c);
            if (c=='\'') {
                sb.append(c);
            }
        }
        sb.append('\'');
        return sb.toString();        
    }

    public String formatInt(Integer val) {
        if (val == null)
            return NULL;
        return val.toString();
    }
    public String formatInt(Long val) {
        if (val == null)
            return NULL;
        return val.toString();
    }
    public String formatChar(String val) {
        if (val == null)
            return NULL;
        
        StringBuffer sb = new StringBuffer(20);
        sb.append('\'');
        for (int i=0; i<val.length(); ++i) {
            char c = val.charAt(i);
            sb.append(c);
            // Doubling keeps the quote from ending the literal: O'B becomes 'O''B'.
            if (c=='\'') {
                sb.append(c);
            }
        }               
        sb.append('\'');
        return sb.toString();        
    }    
    /**
     * Unlike formatChar, the text is returned unquoted and unescaped.
     */
    public String formatLiteral(String val) {
        if (val == null)
            return NULL;
        return val;
    }

    
}
