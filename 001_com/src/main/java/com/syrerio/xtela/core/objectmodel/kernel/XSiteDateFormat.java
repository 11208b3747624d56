/*
 * Formats Date values as text with one shared SimpleDateFormat whose pattern comes from
 * DateUtility.getUniversalDateTimeFormat(). The format method returns null, after a trace log
 * entry, both for a null date and when formatting throws.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

import com.syrerio.xtela.core.util.DateUtility;
import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XSiteDateFormat
{
    /**
     * One instance serves all callers; because SimpleDateFormat keeps mutable internal state,
     * format locks on df itself.
     */
    public static SimpleDateFormat df = null;

    private static TraceService fgTraceService = null;

    static 
    {
        fgTraceService = Trace.getTraceService("kernel", "Filter", "XSiteDateFormat");
        df = new SimpleDateFormat(DateUtility.getUniversalDateTimeFormat());
    }
    
    public static String format(Date dt)
    {
        String formatted_dt = null;

        if (dt == null)
        {
            fgTraceService.log(1, 
                               3, 
                               "Cannot format null Date object");
            return null;
        }
        try
        {
            // The lock guards df only against other code that also synchronizes on this same
            // object.
            synchronized (df)
            {
                formatted_dt = df.format(dt);
            }
        }
        catch (Exception e)
        {
            fgTraceService.log(1, 
                               3, 
                               new StringBuffer()
                               .append("Exception while formatting Date: ")
                               .append(e.getMessage())
                               .toString());

            formatted_dt = null;
        }
        return formatted_dt;
    }
}
