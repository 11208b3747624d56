/*
 * Holds a nullable string attribute of at most 4000 characters. The String constructor rejects
 * longer input with IllegalArgumentException, format delegates to DBTranslator.formatLiteral, and
 * toString returns the raw value, null included.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

public class PDLiteral extends PDAttribute
{
    private static int MAX_PRECISION = 4000;

    public int getPrecision( )
    {
	return MAX_PRECISION;
    }

    PDLiteral( )
    {
        setValue((String)null);
    }
     
    PDLiteral( String s )
    {
	if (s == null) {
            setValue(s);
	}
	else {
            // The limit comes from getPrecision, so an override changes it. A string of exactly
            // 4000 characters passes.
            if (s.length() > getPrecision()) {
                throw new IllegalArgumentException("PDLiteral input length (" + s.length() + ") exceeds max");
            }
	    setValue( s );
	}
    }

    public static PDAttribute toValue( String s )
    {
	return new PDLiteral( s );
    }

    public String format(DBTranslator translator) {
	return translator.formatLiteral((String) getValue());
    }

    public String toString( )
    {
	return (String)getValue();
    }
}
