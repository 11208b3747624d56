package com.syrerio.xtela.core.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <b>Trace</b> creates trace services.
 */
public class Trace {

    private static final String DEFAULT_SERVICE = "com.syrerio.xtela.core.util.DefaultTraceService";
    private static final String DEFAULT_SWITCHES = "1-17.0";

    /**
     * Creates the trace service of the given class; when it can't be
     * created, a DefaultTraceService.
     */
    public static TraceService loadService(String className) {
        try {
            return (TraceService)Class.forName(className).newInstance();
        }
        catch (Exception e) {
            return new DefaultTraceService();
        }
    }

    /**
     * Creates a trace service configured by a bundle: its keys
     * <code>trace.service</code>, <code>&lt;group&gt;.switches</code> or else
     * <code>trace.switches</code> (default "1-17.0": silent), and
     * <code>trace.timestamp</code>.  The bundle need not exist.
     * @param bundleName the resource bundle
     * @param group the group of switches
     * @param className the class that logs
     */
    public static TraceService getTraceService(String bundleName, String group, String className) {
        ResourceBundle bundle = null;
        try {
            bundle = ResourceBundle.getBundle(bundleName);
        }
        catch (MissingResourceException e) {
        }
        String service = getString(bundle, "trace.service", DEFAULT_SERVICE);
        String switches = getString(bundle, group + ".switches", getString(bundle, "trace.switches", DEFAULT_SWITCHES));
        boolean timestamp = Boolean.valueOf(getString(bundle, "trace.timestamp", "false")).booleanValue();

        TraceService ts = loadService(service);
        ts.setSwitches(switches);
        ts.setTimestamp(timestamp);
        ts.setClass(className);
        return ts;
    }

    public static TraceService getTraceService(String bundleName, String group) {
        return getTraceService(bundleName, group, group);
    }

    private static String getString(ResourceBundle bundle, String key, String defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        try {
            return bundle.getString(key);
        }
        catch (MissingResourceException e) {
            return defaultValue;
        }
    }
}
