/*
 * Holds a nullable Long as a persistent attribute. The int constructor, factory and setValue
 * overloads widen to Long, so the Long casts in format and toString match the values they store.
 * format delegates to DBTranslator.formatInt, and toString returns null for a null value. The long
 * overloads also wrap into a Long before storing.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

public class PDInt64 extends PDAttribute
{
    private static final String _id = "@(#)61 1.1 99/07/26 21:47:38"; 	

    private static int MAX_PRECISION = 18;

    public int getPrecision( )
    {
	return MAX_PRECISION;
    }

    PDInt64( )
    {
        setValue((Long)null);
    }

    PDInt64( long newVal )
    {
        setValue(new Long( newVal));
    }

    PDInt64( int newVal )
    {
        setValue(new Long( newVal));
    }

    PDInt64( Long newVal )
    {
	setValue(newVal);
    }

    public static PDInt64 toValue( long newVal )
    {
	return new PDInt64( newVal );
    }

    public static PDInt64 toValue( int newVal )
    {
	return new PDInt64( newVal );
    }

    public static PDInt64 toValue( Long newVal )
    {
	return new PDInt64( newVal );
    }

    public void setValue( long newVal )
    {
	setValue(new Long(newVal));
    }

    public void setValue( int newVal )
    {
	setValue(new Long(newVal));
    }

    public String format(DBTranslator converter) {
        return converter.formatInt((Long) getValue());
    }

    public String toString( )
    {
	if (isNull()) {
	  return null;
	}
	return ((Long) getValue()).toString( );
    }
}
