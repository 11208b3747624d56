/*
 * A PDVarChar whose getPrecision reports 4000. Its constructors pass the value, and the optional
 * limit, straight to PDVarChar, and the toValue factories wrap those constructors.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

public class PDLongVarChar extends PDVarChar
{
    private static final String _id = "@(#)62 1.2 99/09/07 17:27:56"; 
 
    private static int MAX_PRECISION = 4000;

    public int getPrecision( )
    {
	return MAX_PRECISION;
    }

    PDLongVarChar( )
    {
    }

    PDLongVarChar( String newVal, int limit )
    {
        super(newVal, limit);
    }

    PDLongVarChar( String newVal )
    {
	super( newVal );
    }

    public static PDAttribute toValue( String newVal )
    {
	return new PDLongVarChar( newVal );
    }

    public static PDAttribute toValue( String newVal, int limit )
    {
        return new PDLongVarChar( newVal, limit );
    }
}
