package com.syrerio.xtela.core.objectmodel.kernel;

/**
 * PDAttribute class is the root class for all database column
 * types.  Each sub class is responsible for defining a setValue
 * method appropriate for input/output values.
 *
 */
public abstract class PDAttribute
{
    private static final String _id = "@(#)58 1.1 99/07/26 21:46:34"; 	

    // Marker for a null attribute value
    public static final Object NULL_VAL = new String("*Null*");
    Object value = NULL_VAL;

    public int getPrecision( )
    {
      return -1;
    }

    public int getScale( )
    {
      return -1;
    }

    public boolean isNull( )
    {
      if (value == null) {
	return true;
      }
      else if (value == NULL_VAL) {
	return true;
      }
      return false;
    }

    protected Object getValue( )
    {
      return value == NULL_VAL? null: value;
    }

    // This is used by each sub-class
    protected void setValue(Object v)
    {
      if (v == null) {
	value = NULL_VAL;
      }
      else {
	value = v;
      }
    }

    public boolean equals( Object a )
    {
        if ( a == null ) return false;
	if ( a instanceof PDAttribute ) {
	    return value.equals( ( ( PDAttribute ) a ).value );
	}
	return false;
    }

    // Converts the value into a string for database insertion
    // (per target DB)
    public abstract String format(DBTranslator converter);
}
