/*
 * Stores a named, versioned query text and expands it for execution: each placeholder made of '?',
 * '<' and a key is replaced by that key's PDAttribute from the caller's Hashtable, rendered
 * through a DBTranslator. format tokenizes the text, keeping the delimiters as tokens, and runs a
 * three-state machine that copies ordinary tokens and formats the attribute once '?' and then '<'
 * have been seen.
 */
package com.syrerio.xtela.core.objectmodel.kernel;

import com.syrerio.xtela.core.util.Trace;
import com.syrerio.xtela.core.util.TraceService;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class PDQuery implements Serializable
{

    private final static String _id = "@(#)53 1.3 99/09/14 16:28:44";

    public final static String DEFAULT_VERSION = "1.0";

    /**
     * Each character is a separate delimiter returned as its own token, and '>' is not among them,
     * so in '?<id> ' the key looked up is 'id>'.
     */
    private final static String QUERY_DELIM = "?< ,(), %";

    private final static String TOKENQ = "?";

    private final static String TOKENLT = "<";

    private final static String TOKENSP = " ";

    private final static String TOKENCOM = ",";

    private final static String TOKENLPAREN = "(";

    private final static String TOKENRPAREN = ")";

    static private TraceService fgTraceService = null;

    private String version;

    private String name;

    private String text;

    static
    {
        fgTraceService = Trace.getTraceService("kernel", "Queries",
            "PDQuery");
    }

    /**
    * Create a new query of a given version.
    */
    public PDQuery(String _version, String _name, String _text)
    {

        version = _version;
        name = _name;
        text = _text;
    }

    /**
    * create a Query w/o any version information. The default version is
    * assumed.
    */
    public PDQuery(String _name, String _text)
    {
        version = PDQuery.DEFAULT_VERSION;
        name = _name;
        text = _text;
    }

    /**
    * Format the query for execution. The query itself is parsed to substitute
    * the PDAttribute values found int the Hashtable, v, for '?<name>'
    * occurrences found in the query.
    * @param xlator - a DBTranslator object.
    * @param v - a Hashtable od PDAttribute objects.
    */
    public String format(DBTranslator xlator, Hashtable v)
    {
        fgTraceService.log(2, 1, "enter format()");
        // With returnDelims set to true, every delimiter character comes back as a one-character
        // token; e.g. 'a=?<k,b' yields 'a=', '?', '<', 'k', ',', 'b'.
        StringTokenizer parser = new StringTokenizer(text, QUERY_DELIM, true);
        // State 0 copies tokens, state 1 follows a '?', and state 2 follows '?<' and treats the
        // next token as the lookup key; for 'a=?<k,b' the output is 'a=', then the formatted value
        // of k, then ',b'.
        int currentState = 0;
        fgTraceService.log(1, 3,
            "Q= " + this + ", v= " + v);
        StringBuffer buf = new StringBuffer(text.length());
        while (parser.hasMoreTokens())
        {
            String t = parser.nextToken();
            fgTraceService.log(1, 1,
                "STATE: " + currentState + ", TOKEN (" + t + ")");
            switch (currentState)
            {
            case 0: /* haven't seen a '?' yet */
                if (t.equals(TOKENQ))
                    currentState = 1;
                else
                    buf.append(t);
                break;
            case 1: /* we have a ? */
                // A second '?' emits the first one and stays in state 1, so '??<k' gives '?'
                // followed by the value; any other token emits '?' and that token unchanged.
                if (t.equals(TOKENLT))
                    currentState = 2;
                else if (t.equals(TOKENQ))
                    buf.append(TOKENQ);
                else
                {
                    buf.append(TOKENQ);
                    buf.append(t);
                    currentState = 0;
                }
                break;
            case 2: /* we have a <name> */
                PDAttribute v1 = null;
                // A null table and a missing key both end in the exception below, so every key
                // used in the text must be present.
                if (v != null)
                    v1 = (PDAttribute) v.get(t);
                if (v1 == null)
                {
                    IllegalArgumentException e =
                        new IllegalArgumentException("Unknown value for "
                            + t);
                    fgTraceService.log(3, 3,
                        "Likely format error, unknown value: " + t);
                    throw e;
                }
                buf.append(v1.format(xlator));
                currentState = 0;
                break;
            default: /* unreachable state */
                break;
            }
        }
        // A trailing lone '?' is put back; text ending in '?<' leaves the loop in state 2 and
        // emits neither character.
        if (currentState == 1)
            buf.append(TOKENQ);
        if (fgTraceService.checkSwitchLevel(1, 2))
            fgTraceService.log(1, 2,
                "returning: " + buf.toString());
        fgTraceService.log(2, 1, "exit format()");
        return (buf.toString());
    }

    public String toString()
    {
        // Renders as {version|name|text}, e.g. {1.0|q1|SELECT 1}.
        return "{" + version + "|" + name + "|" + text + "}";
    }

}
