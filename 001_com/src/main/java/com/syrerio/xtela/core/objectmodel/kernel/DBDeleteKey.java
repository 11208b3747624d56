package com.syrerio.xtela.core.objectmodel.kernel;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A class to represent the name/value pairs which combine to form the key
 * used by DBFile's delete method.
 *
 */
public class DBDeleteKey
{
    class NV_element
    {
        public String nv_name;
        public String nv_value;
        public String nv_type;
        public NV_element(String p_name, String p_value, String p_type)
        {
            nv_name = p_name;
            nv_value = p_value;
            nv_type = p_type;
        }
        public Object clone()
        {
            NV_element clonedNV_element = new NV_element( nv_name, nv_value, nv_type);
            return clonedNV_element;
        }
    }

    // Column type names
    public static String STRING   = "VARCHAR2";
    public static String NUMBER   = "NUMBER";
    public static String SUBQUERY = "SUBQUERY";
    public static String DATE     = "DATE";

    public Vector m_elements;

    public DBDeleteKey()
    {
        m_elements = new Vector();
    }

    /**
    * An interface to simplify the process of putting a new column name/value
    * pair with value type into the key.
    *
    * @param p_name Name of the column desired to be part of the query
    * @param p_value A name/value to match ... numeric or field
    * @param p_type The type of the value
    */
    public void addElement(String p_name, String p_value, String p_type)
    {
        m_elements.addElement( new NV_element(p_name,p_value,p_type));
    }

    public void addDateElement(String p_name, String p_value)
    {
        String p_type = DATE;


        //
        // Keep the first 19 chars (yyyy-mm-dd hh:mm:ss) of the date value.
        //

        String dbinterp = DBConnectionPool.getDBInterp();
        String formatted_val = null;

        if (dbinterp.equals("DB2")) {
            formatted_val = "'" + p_value.substring(0, 19) + "'";
        }
        else if (dbinterp.equals("Oracle7") || dbinterp.equals("Oracle8")) {
            formatted_val = new StringBuffer().append("TO_DATE('").append(p_value.substring(0, 19)).append("', 'YYYY-MM-DD HH24:MI:SS')").toString();
        }
        else {
            // default Oracle mode
            System.out.println("Unknown dbinterp: "+dbinterp+" .. assuming Oracle");
            formatted_val = new StringBuffer().append("TO_DATE('").append(p_value.substring(0, 19)).append("', 'YYYY-MM-DD HH24:MI:SS')").toString();
        }

        m_elements.addElement( new NV_element(p_name,formatted_val,p_type));
    }

    public Vector getElements()
    {
        return m_elements;
    }

    public Object clone()
    {
        DBDeleteKey clonedkey = new DBDeleteKey();

        Enumeration e = m_elements.elements();
        while (e.hasMoreElements()) {
            NV_element nv = (NV_element)e.nextElement();
            clonedkey.m_elements.addElement(nv.clone());
        }
        return clonedkey;
    }

    public void DBG_println()
    {
        Enumeration e = m_elements.elements();
        while (e.hasMoreElements()) {
            NV_element nv_element = (NV_element)e.nextElement();
        }

    }

    public DBDeleteKey toUpper()
    {
        NV_element nv = null;
        Enumeration e = m_elements.elements();
        while (e.hasMoreElements()) {
            nv = (NV_element)e.nextElement();
            nv.nv_name = nv.nv_name.toUpperCase();
            if (nv.nv_type.compareTo(STRING) == 0 ) {
                nv.nv_value = DBManager.quoteStr(nv.nv_value);
            }
        }
        return this;
    }

}
