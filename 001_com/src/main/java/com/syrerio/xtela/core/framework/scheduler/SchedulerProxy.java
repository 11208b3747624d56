/*
 * Builds the address of the management server's SchedulerServlet from the local domain's default
 * protocol and URL; Scheduler declares no methods, so the proxy only holds this address.
 */
package com.syrerio.xtela.core.framework.scheduler;

import com.syrerio.xtela.core.security.LocalDomain;
import com.syrerio.xtela.core.util.Assert;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * <b>SchedulerProxy</b> stands for the Scheduler of the management server,
 * at its SchedulerServlet.
 */
public class SchedulerProxy implements Scheduler {

    private URL fServerURL;

    public SchedulerProxy() throws MalformedURLException {
        String servletName = "com.syrerio.xtela.core.framework.scheduler.SchedulerServlet";
        String protocol = LocalDomain.instance().getDefaultProtocol();
        String url = LocalDomain.instance().getUrl();
        fServerURL = new URL(protocol + "://" + url + "/" + servletName);
        Assert.assert_(fServerURL != null, "Null management server URL");
    }
}
