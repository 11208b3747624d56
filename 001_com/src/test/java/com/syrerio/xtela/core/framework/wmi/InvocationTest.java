package com.syrerio.xtela.core.framework.wmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ms.xml.om.Document;
import com.syrerio.xtela.core.objectmodel.kernel.TestDatabase;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Builds Invocation objects from a method name and typed parameters, sends each through its byte
 * form in call, and upcalls it on a Target. The Target method is picked by name and parameter
 * types. The reply document also passes through WmiDocumentsTest.sent before Result or
 * WebMethodException reads it, so both directions cross the XML encoding. Scalars, arrays and a
 * null array check how values arrive; a throwing target and unmatched signatures check the failure
 * paths.
 */
public class InvocationTest {

    /** The target of the calls. */
    public static class Target {
        public String scalars(String s, boolean b, Boolean bb, int i, Integer ii, long l, Long ll, float f, Float ff, double d, Double dd) {
            return s + " " + b + " " + bb + " " + i + " " + ii + " " + l + " " + ll + " " + f + " " + ff + " " + d + " " + dd;
        }
        public String[] arrays(String[] s, boolean[] b, Boolean[] bb, int[] i, Integer[] ii, long[] l, Long[] ll, float[] f, Float[] ff, double[] d, Double[] dd) {
            // Takes element 1 of each array as text, so a value in the wrong position or element
            // shows up in the result.
            return new String[] {s[1], "" + b[1], "" + bb[1], "" + i[1], "" + ii[1], "" + l[1], "" + ll[1], "" + f[1], "" + ff[1], "" + d[1], "" + dd[1]};
        }
        public int[] nothing(String[] s) {
            // -1 marks an array that arrived as null; any other value is its length, e.g. {3} for
            // three strings.
            return s == null ? new int[] {-1} : new int[] {s.length};
        }
        public void fails(String message) throws FileNotFoundException {
            throw new FileNotFoundException(message);
        }
    }

    @BeforeClass
    public static void database() throws Exception {
        TestDatabase.install();
    }

    /** The invocation as a receiver gets it: streamed, then loaded. */
    static Document call(Invocation inv) throws Exception {
        // The generated bytes are loaded afresh, as a receiver would load them, before the upcall.
        Invocation received = Invocation.load(new ByteArrayInputStream(inv.generateStream().toByteArray()));
        return WmiDocumentsTest.sent(received.upcall(new Target()));
    }

    @Test
    public void anUpcallReturnsTheTargetsValue() throws Exception {
        Invocation inv = new Invocation("scalars");
        // Each pair is a value text and its type name, one per parameter of scalars in order; "a
        // <b>" checks that XML characters survive.
        String[][] args = {{"a <b>", "java.lang.String"}, {"true", "boolean"}, {"false", "java.lang.Boolean"},
                           {"1", "int"}, {"2", "java.lang.Integer"}, {"3", "long"}, {"4", "java.lang.Long"},
                           {"5.5", "float"}, {"6.5", "java.lang.Float"}, {"7.5", "double"}, {"8.5", "java.lang.Double"}};
        // Names arg1 to arg11 follow the parameter order of the Target method.
        for (int i = 0; i < args.length; i++) inv.addParameter("arg" + (i + 1), args[i][0], args[i][1]);
        Document r = call(inv);
        assertTrue(WMI.isResult(r));
        assertEquals("a <b> true false 1 2 3 4 5.5 6.5 7.5 8.5", new Result(r).getValue());

        inv = new Invocation("arrays");
        // The last argument is the element count, 2 to match each array here.
        inv.addArrayParameter("arg1", new String[] {"x", "y&z"}, "java.lang.String", 2);
        inv.addArrayParameter("arg2", new boolean[] {false, true}, "boolean", 2);
        inv.addArrayParameter("arg3", new Boolean[] {Boolean.TRUE, Boolean.FALSE}, "java.lang.Boolean", 2);
        inv.addArrayParameter("arg4", new int[] {0, 10}, "int", 2);
        inv.addArrayParameter("arg5", new Integer[] {0, 20}, "java.lang.Integer", 2);
        inv.addArrayParameter("arg6", new long[] {0, 30}, "long", 2);
        inv.addArrayParameter("arg7", new Long[] {0L, 40L}, "java.lang.Long", 2);
        inv.addArrayParameter("arg8", new float[] {0, 1.5f}, "float", 2);
        inv.addArrayParameter("arg9", new Float[] {0f, 2.5f}, "java.lang.Float", 2);
        inv.addArrayParameter("arg10", new double[] {0, 3.5}, "double", 2);
        inv.addArrayParameter("arg11", new Double[] {0d, 4.5}, "java.lang.Double", 2);
        assertArrayEquals(new String[] {"y&z", "true", "false", "10", "20", "30", "40", "1.5", "2.5", "3.5", "4.5"},
                          (String[]) new Result(call(inv)).getValue());

        inv = new Invocation("nothing");
        // A null array with count 0 reaches the target as null, which answers {-1}.
        inv.addArrayParameter("arg1", null, "java.lang.String", 0);
        assertArrayEquals(new int[] {-1}, (int[]) new Result(call(inv)).getValue());
    }

    @Test
    public void aThrowingTargetOrAMissingMethodGivesAnException() throws Exception {
        Invocation inv = new Invocation("fails");
        inv.addParameter("arg1", "no such file", "java.lang.String");
        Document r = call(inv);
        // An exception thrown by the target comes back as an exception document, rebuilt by class
        // name with its message.
        assertTrue(WMI.isException(r));
        Exception e = new WebMethodException(r).toException();
        assertEquals(FileNotFoundException.class, e.getClass());
        assertEquals("no such file", e.getMessage());

        inv = new Invocation("fails");
        inv.addParameter("arg1", "1", "int");           // no fails(int)
        // When no method matches the name and parameter types, call throws NoSuchMethodException
        // itself instead of returning an exception document.
        try {
            call(inv);
            fail();
        } catch (NoSuchMethodException x) {
        }
        try {
            call(new Invocation("absent"));
            fail();
        } catch (NoSuchMethodException x) {
            // The message is the requested method name.
            assertEquals("absent", x.getMessage());
        }
    }
}
