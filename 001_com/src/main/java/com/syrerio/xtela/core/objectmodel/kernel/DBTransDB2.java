/*
 * Translator that getTranslator loads for the name DB2; it keeps all base formatting and changes
 * only identity.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

public class DBTransDB2 extends DBTranslator {

    private final static String _id = "@(#)54 1.1 99/07/26 21:43:47";

    public String identity() {
        return "db2";
    }

}
