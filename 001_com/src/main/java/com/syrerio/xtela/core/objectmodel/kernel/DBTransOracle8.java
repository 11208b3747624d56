package com.syrerio.xtela.core.objectmodel.kernel;

public class DBTransOracle8 extends DBTranslator {
    
    private final static String _id = "@(#)56 1.1 99/07/26 21:44:48";
    
    public String identity() {
        return "oracle8";
    }

    // TO_DATE function for Oracle 8 needs a format mask for the data format
    // This will be DATE TIME fields in ANSI (YYYY-MM-DD HH24:MI:SS) format

    public String formatDateTime(String value) {
        if(value == null){
            return NULL;
        }
        
        String formatted = super.formatDateTime(value);
        
        StringBuffer buf = new StringBuffer("TO_DATE(");
        buf.append(formatted);
        buf.append(", 'YYYY-MM-DD HH24:MI:SS') ");
        
        return buf.toString();          
    }
}
