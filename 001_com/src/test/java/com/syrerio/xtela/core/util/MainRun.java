package com.syrerio.xtela.core.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.util.Vector;

/**
 * Test helper: runs a class's main in a new JVM on the test class path, the
 * way bin/run starts it, and keeps its exit code and output.
 */
public class MainRun {

    public int exit;
    public String out;
    public String err;

    public static MainRun run(File dir, String className, String[] args) throws Exception {
        // stdout is read to its end, then stderr, then the exit code is taken.
        Process p = command(dir, new String[0], className, args).start();
        MainRun r = new MainRun();
        r.out = read(p.getInputStream());
        r.err = read(p.getErrorStream());
        r.exit = p.waitFor();
        return r;
    }

    /** The command that runs the class's main with more JVM options, not started yet */
    public static ProcessBuilder command(File dir, String[] options, String className, String[] args) {
        Vector cmd = new Vector();
        cmd.addElement(System.getProperty("java.home") + "/bin/java");
        // Passes this JVM's own options on, so the child has the same module settings.
        cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());   // --patch-module, --add-exports
        for (int i = 0; i < options.length; i++) cmd.addElement(options[i]);
        cmd.addElement("-cp");
        // The same class path, so test classes and resources are found.
        cmd.addElement(System.getProperty("java.class.path"));
        cmd.addElement(className);
        for (int i = 0; i < args.length; i++) cmd.addElement(args[i]);
        return new ProcessBuilder(cmd).directory(dir);
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // read gives -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        // Decoded as UTF-8 whatever the platform charset.
        return buf.toString("UTF-8");
    }
}
