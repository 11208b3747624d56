/*
 * Holds a schedule's start, end and repeat interval and turns them into dates and millisecond
 * spans. The startNow, runForever and runOnce flags start true and are cleared when a start, an
 * end or an interval field is set. getWaitTime turns the interval into milliseconds, which
 * getDateInInterval uses to round a target up to the next boundary counted from the start.
 */
package com.syrerio.xtela.core.task;

import java.util.Date;
import java.util.TimeZone;

/**
 * Start, end and repeat interval of a task schedule.
 */
class SchedPeriod {

	protected CalendarSpot m_StartTime = null;
	protected CalendarSpot m_EndTime = null;
	protected boolean m_StartNow;
	protected boolean m_RunForever;
	protected boolean m_RunOnce;
	
	// inner interval: unit (1 = seconds, 2 = minutes, 3 = hours) and number of units
	protected int m_InnerUnit;  
	protected int m_InnerNumUnits;
	
	protected TimeZone m_TimeZone;
	 
	/**
	 * The defaults describe a 15-minute interval that starts now and runs forever and once;
	 * runOnce stays true until an interval setter is called.
	 */
	public SchedPeriod() {
		super();
		m_InnerUnit = 2;
		m_InnerNumUnits = 15;
		m_StartNow = true;
		m_RunForever = true;
		m_RunOnce = true;
		m_TimeZone = null;
	}

	public void setStartNow(boolean startNow) {
		m_StartNow = startNow;
	}
	
	public boolean isStartNow() {
		return m_StartNow;
	}

	public void setRunForever(boolean runForever) {
		m_RunForever = runForever;
	}
	
	public boolean isRunForever() {
		return m_RunForever;
	}

	public void setRunOnce(boolean runOnce) {
		m_RunOnce = runOnce;
	}
	
	public boolean isRunOnce() {
		return m_RunOnce;
	}
	
	/**
	 * Passing null leaves startNow as it was instead of setting it back to true.
	 */
	public void setStartCS(CalendarSpot start) {
		m_StartTime = start;
		if ( start != null ) {
			setStartNow(false);	
		}
	}
	
	public CalendarSpot getStartCS() {
		return m_StartTime;
	}
	
	public void setEndCS(CalendarSpot end) {
		m_EndTime = end;
		if ( end != null ) {
			setRunForever( false );
		}
		
	}
	
	public CalendarSpot getEndCS() {
		return m_EndTime;
	}
	
	public void setInnerUnit(int unit) {
		m_InnerUnit = unit;
		setRunOnce(false);
	}
	
	public int getInnerUnit() {
		return m_InnerUnit;
	}
	
	public void setInnerNumUnits(int numUnits) {
		m_InnerNumUnits = numUnits;
		setRunOnce(false);
	}
	
	public int getInnerNumUnits() {
		return m_InnerNumUnits;
	}
		
	public TimeZone getTimeZone() {
		return m_TimeZone;
	}
	
	protected void setTimeZone(TimeZone tz) {
		m_TimeZone = tz;
	}

	public long getWaitTime()
	{ 
		long wait = 0;
		int unit = getInnerUnit();
		int ticks = getInnerNumUnits();
        // A count of zero or less counts as one unit, and a unit other than 1, 2 or 3 gives a wait
        // of 0. Example: unit 2 with 15 ticks gives 15 * 60000 = 900000 ms.
        if(ticks <= 0)
            ticks = 1;
		switch(unit)
                {
                case 1:
                    wait = ticks * 1000;
			break;
                case 2:
                    wait = ticks * (1000 * 60);
			break;
                case 3:
                    wait = ticks * (1000 * 60 * 60);
			break;
		}
		return wait;
	}

	public Date getStartDate() {
		if (isStartNow()) {
			// Start-now is stored as the epoch, so interval boundaries then fall on multiples of
			// the wait time from 1970.
			return new Date(0);
		} else {
			CalendarSpot startCS = getStartCS();
			if (startCS == null)
				return null;
			return startCS.getCalendar(m_TimeZone).getTime();
		}
	}

	public Date getEndDate() {
		CalendarSpot endCS = getEndCS();
		if (isRunForever() ||  endCS == null) {	
				return new Date(java.lang.Long.MAX_VALUE);
		}
		return endCS.getCalendar(m_TimeZone).getTime();
	}

		public void validate() {
	}

	public long getPeriodTime() {
		// runOnce is checked first, so a single run gives a span of 0 even when runForever is also
		// true.
		if (isRunOnce()) {
			
			return 0;	
		} else if (isRunForever()) {
			
			return java.lang.Long.MAX_VALUE;
		
		} else {
			return getEndDate().getTime() - getStartDate().getTime();
		}
	}

	  public Date getDateInInterval(Date targ) {
		  return getDateInInterval(getStartDate(), targ);
	  }


		/**
		 * Returns the first interval boundary counted from startTime that is not before targ.
		 */
		public Date getDateInInterval(Date startTime, Date targ) {
			 if (targ.equals(startTime) || targ.before(startTime)) {
				 return startTime;
			 }
			 long timeungap = targ.getTime() - startTime.getTime();
			 long nummissing = 0;
			 long intervallength = getWaitTime();

				// With a wait time of 0, both counts stay 0 and startTime is returned.
				if (intervallength != 0) {
					nummissing = timeungap / intervallength;
				}

				int internalRemainder = 0;
				if (intervallength != 0 && timeungap % intervallength != 0) {
					internalRemainder = 1;
				}
				// Rounds up to a whole number of intervals. With start 0, target 1000000 ms and
				// wait 900000, one full interval plus remainder 1 gives 1800000; a target of
				// exactly 1800000 stays as it is.
				long timeoffset = (nummissing + internalRemainder) * intervallength;

				return new Date(startTime.getTime() + timeoffset);
			 }



}
