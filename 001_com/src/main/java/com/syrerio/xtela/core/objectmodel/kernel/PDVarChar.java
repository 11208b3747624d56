/*
 * Holds a string attribute value and formats it for a query through the translator's character
 * formatter; values longer than the allowed length are either rejected or cut, depending on the
 * constructor.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

public class PDVarChar extends PDAttribute
{

    private final static String _id = "@(#)85 1.3 00/08/03 16:16:59";

    private static int MAX_PRECISION = 1024;

    public int getPrecision()
    {
        return MAX_PRECISION;
    }

    PDVarChar()
    {
        setValue(null);
    }

    PDVarChar(String newVal)
    {
        if (newVal == null)
            setValue(newVal);
        else
        {
            // Rejects rather than trims: 1025 characters throw and 1024 pass, since getPrecision
            // returns 1024.
            if (newVal.length() > getPrecision())
            {
                throw new IllegalArgumentException("PDVarChar input length ("
                    + newVal.length() + ") exceeds max");
            }
            setValue(newVal);
        }
    }

    PDVarChar(String newVal, int limit)
    {
        if (newVal == null)
            setValue(newVal);
        else
        {
            // Truncates instead of throwing, e.g. 'abcdef' with limit 4 keeps 'abcd'; the 1024
            // precision is not checked here.
            if (newVal.length() > limit)
                newVal = newVal.substring(0, limit);
            setValue(newVal);
        }
    }

    public static PDAttribute toValue(String newVal)
    {
        return new PDVarChar(newVal);
    }

    public static PDAttribute toValue(String newVal, int limit)
    {
        return new PDVarChar(newVal, limit);
    }

    @Override public String format(DBTranslator converter)
    {

        return converter.formatChar((String) getValue());
    }

    @Override public String toString()
    {
        return (String) getValue();
    }

}
