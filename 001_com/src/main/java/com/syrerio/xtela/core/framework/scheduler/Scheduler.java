package com.syrerio.xtela.core.framework.scheduler;

/**
 * <b>Scheduler</b> is the management server's task scheduler as its
 * clients see it; SchedulerProxy reaches it over WMI.
 */
public interface Scheduler {
}
