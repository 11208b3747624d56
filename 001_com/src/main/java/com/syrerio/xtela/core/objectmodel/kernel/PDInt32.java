/*
 * Holds a nullable Integer as a persistent attribute. The constructors and toValue factories store
 * through setValue, format delegates to DBTranslator.formatInt, and toString returns null for a
 * null value.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

public class PDInt32 extends PDAttribute
{
    private static final String _id = "@(#)60 1.1 99/07/26 21:47:29"; 

    /**
     * Returned by getPrecision. The largest int, 2147483647, has ten digits.
     */
    private static int MAX_PRECISION = 10;

    public int getPrecision( )
    {
      return MAX_PRECISION;
    }

    PDInt32( )
    {
        setValue((Integer)null);
    }

    PDInt32( int newVal )
    {
        setValue( new Integer( newVal ) );
    }

    PDInt32( Integer newVal )
    {
        setValue( newVal );
    }

    public static PDInt32 toValue( int newVal )
    {
	return new PDInt32( newVal );
    }

    public static PDInt32 toValue( Integer newVal )
    {
	return new PDInt32( newVal );
    }

    public void setValue( int newVal )
    {
	setValue( new Integer( newVal ) );
    }

    public String format(DBTranslator converter) {
        return converter.formatInt((Integer) getValue());
    }

    public String toString( )
    {
	if (isNull()) {
	  return null;
	}
	return ((Integer) getValue()).toString( );
    }
}
