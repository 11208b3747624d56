package com.syrerio.xtela.core.uploader;

import com.syrerio.xtela.core.util.TraceService;

import java.io.IOException;
import java.util.Date;

public class LocalFlushTimer extends Thread implements Timer {
	private static TraceService traceService = null;

    static {
       traceService = UploaderTraceService.getTraceService("LocalFlushTimer");
    }

	public long configInterval;
	long interval;
	BatchOutputStream bosRef;
	Integer running;
	Date previousTime;

	// timers for local file flushing
	public LocalFlushTimer(long interval, BatchOutputStream bosRef) {
		this.interval = interval;
		this.configInterval = interval;
		this.bosRef = bosRef;

		// create the previous time variable
		previousTime = new Date();

		running = new Integer(1);
	}

	public void execute() {
		waitForTimeToFlush();

		try {
			synchronized (running) {
				if (running.intValue() == 1) {
					traceService.log(4, 1, "LocalFlushTimer calling BatchOutputStream.flush");
					bosRef.flush(true);
				}
			}
		} catch (IOException ioe) {
			traceService.log(2, 2, "IOException in bosRef.flush when invoked by LocalFlushTimer");
		}
	}

	public void run() {
		while (true) {
			execute();
		}
	}

	public void reset() {
		// reset to the configured expiration time
		interval = this.configInterval;
		interrupt(); // interrupt the sleep call to execute
	}

	public void waitForTimeToFlush() {
		// get the current time
		try {
			Date currentTime = new Date();
			Date nextTime = new Date(getNextTime());

			if (nextTime.after(currentTime) == true) {
				// we must wait since the next time has not yet occured
				long waitTime = nextTime.getTime() - currentTime.getTime();

				// wait for the specified expiration time
				traceService.log(4, 1, new StringBuffer("LocalFlushTimer is sleeping for ").append(waitTime).append(" milliseconds").toString());
                Thread.sleep(waitTime);
			}

			previousTime = new Date();
			traceService.log(4, 1, new StringBuffer("Updating previous time to: ").append(previousTime.toString()).toString());
		} catch (InterruptedException ie) {}
	}

	public long getNextTime() {
		return new Date(interval + previousTime.getTime()).getTime();
	}
}
