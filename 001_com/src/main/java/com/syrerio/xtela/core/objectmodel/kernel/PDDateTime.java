/*
 * Holds a date-time value as separate date and time text, built from a string or a Date and stored
 * through the inherited setValue, so null or empty input yields the null marker. Strings are
 * checked for length before being split at fixed character positions. Dates go through one shared
 * GMT formatter before the same split. The stored parts are rejoined for display and database
 * formatting.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

import com.syrerio.xtela.core.util.DateUtility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PDDateTime extends PDAttribute
{
    private static final String _id = "@(#)59 1.1 99/07/26 21:47:03"; 	

    class DateTimeVal {
        String		datepart;
	String		timepart;

	/**
	 * Two values match only when both the date part and the time part match; PDAttribute.equals
	 * relies on this.
	 */
	public boolean equals(Object oval) {
	    if ( oval == null ) return false;
	    if ( oval instanceof DateTimeVal ) {
	      DateTimeVal val = (DateTimeVal) oval;
	      return datepart.equals(val.datepart) && timepart.equals(val.timepart);
	    }
	    return false;
	}

	public String toString() {
	  return datepart + "/" + timepart;
	}
    }

    public static final String dbDateFormat 
	= new String(DateUtility.getUniversalDateTimeFormat());
    /**
     * Created lazily and shared by every instance; SimpleDateFormat is not thread-safe, so callers
     * format while holding the class lock.
     */
    private static SimpleDateFormat fgDateFormatter = null;

    private static final int TIMEONLY_PRECISION = 5;	// "HH:MM"
    private static final int SECONDS_PRECISION = 19;	// "YYYY-MM-DD HH:MI:SS"
    private static final int MAX_PRECISION = 24;

    public int getPrecision( )
    {
	return MAX_PRECISION;
    }

    PDDateTime( )
    {
        setValue((DateTimeVal)null);
    }

    // Convert String to proper format
    PDDateTime( String newVal )
    {
	if (newVal == null || newVal.equals("")) {
		setValue((DateTimeVal)null);
		return;
	}
        // A five-character time such as 13:45 gets the fixed date prefix and ":00" seconds, giving
        // 19 characters; any other length below 19 is rejected.
        if (newVal.length() < SECONDS_PRECISION) {
	    if (newVal.length() == TIMEONLY_PRECISION) {
		newVal = new StringBuffer("1900-01-01 ").append(newVal)
		    .append(":00").toString();
	    } else {
		System.out.println("DATE field ["+newVal+"] has precision less than "+SECONDS_PRECISION);
		throw new IllegalArgumentException("Invalid DateTime : " + newVal);
	    }
	}

	setValue(buildDTV(newVal));
    }

    PDDateTime( Date newVal )
    {
	if (newVal == null) {
		setValue((DateTimeVal)null);
		return;
	}
	String tmp;
	// Same monitor as the static synchronized getFormatter, so this format call cannot overlap
	// another one made here.
	synchronized (PDDateTime.class) {
	    tmp = getFormatter().format( newVal );
	}
	setValue(buildDTV(tmp));
    }

    /**
     * Characters 0–9 become the date part and 11–18 the time part; position 10 and anything past
     * 19 are dropped.
     */
    private DateTimeVal buildDTV (String val) {

	DateTimeVal dtv = new DateTimeVal();
	dtv.datepart = val.substring(0, 10);
	dtv.timepart = val.substring(11, SECONDS_PRECISION);
	return dtv;
    }

    // factory method for generating value holders
    public static PDDateTime toValue( String newVal )
    {
	return new PDDateTime(newVal);
    }

    public static PDDateTime toValue( Date newVal )
    {
	return new PDDateTime(newVal);
    }

    public String format(DBTranslator converter) {
        return converter.formatDateTime(toString());
    }

    public static synchronized SimpleDateFormat getFormatter( )
    {
      if ( fgDateFormatter == null )
        fgDateFormatter = new SimpleDateFormat( dbDateFormat );
      // The zone is reset on every call, so Dates are always rendered in GMT.
      fgDateFormatter.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
      return fgDateFormatter;
    }

    /**
     * Joins the parts with a single space; returns null when no value is set.
     */
    public String toString()
    {
	DateTimeVal dtv = (DateTimeVal) getValue();
	if (dtv != null) {
        String str = new StringBuffer().append(dtv.datepart).append(" ").append(dtv.timepart).toString();
        return str;
	}
	return null;
    }

    public String getDate () {

	DateTimeVal dtv = (DateTimeVal) getValue();
	if (dtv == null)
		return null;
        return dtv.datepart;
    }

    public String getTime () {
        DateTimeVal dtv = (DateTimeVal) getValue();
	if (dtv == null)
		return null;
        return dtv.timepart;
    }
}
