package com.syrerio.xtela.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <b>DateUtility</b> converts the universal date and time strings,
 * "yyyy-MM-dd HH:mm:ss" in GMT, that the database and the Web methods
 * carry.
 */
public class DateUtility {

    private static final String UNIVERSAL_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String ACCESS_LOG_FORMAT = "dd/MMM/yyyy:HH:mm:ss";

    /**
     * @return the pattern of the universal date and time strings
     */
    public static String getUniversalDateTimeFormat() {
        return UNIVERSAL_FORMAT;
    }

    /**
     * @param dateTime a universal date and time string (GMT)
     * @return its time in milliseconds since the epoch, or 0 if it is null
     *         or not in the universal format
     */
    public static long stringToTimestamp(String dateTime) {
        if (dateTime == null) {
            return 0;
        }
        try {
            return getFormat(UNIVERSAL_FORMAT).parse(dateTime).getTime();
        }
        catch (ParseException e) {
            return 0;
        }
    }

    /**
     * @param timestamp milliseconds since the epoch
     * @return the universal date and time string (GMT) of that time
     */
    public static String timestampToString(long timestamp) {
        return getFormat(UNIVERSAL_FORMAT).format(new Date(timestamp));
    }

    /**
     * Converts a universal date and time string to the date field of an
     * access log line, "dd/MMM/yyyy:HH:mm:ss"; a string that is not in the
     * universal format is returned as it is.
     */
    public static String convertDate(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        try {
            Date d = getFormat(UNIVERSAL_FORMAT).parse(dateTime);
            return getFormat(ACCESS_LOG_FORMAT).format(d);
        }
        catch (ParseException e) {
            return dateTime;
        }
    }

    private static SimpleDateFormat getFormat(String pattern) {
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        df.setLenient(false);
        return df;
    }
}
