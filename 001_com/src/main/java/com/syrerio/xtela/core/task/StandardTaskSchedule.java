package com.syrerio.xtela.core.task;

import com.syrerio.xtela.core.objectmodel.common.TaskSchedule;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The StandardTaskSchedule contains a start calendar spot, end calendar spot,
 * it's own time zone basis constant, a delta time between invocations, and a
 * repeat type. The repeat type may be... <UL><LI>REPEATING_CONTINUOUS</LI>
 * <LI>REPEATING_DAYSOFWEEK</LI><LI>REPEATING_DAYSOFMONTH</LI></UL>
*/
public 
class StandardTaskSchedule implements ISchedSpec {
	private final static boolean DEBUG = false;

	// Repeat types
	public final static int REPEATING_CONTINUOUS = 3;
	public final static int REPEATING_DAYSOFWEEK = 4;
    public final static int REPEATING_DAYSOFMONTH = 5;

	// days of week (for kicking off on a specific day of the week)
	public final static int SUN = 1;
	public final static int MON = 2;
	public final static int TUE = 3;
	public final static int WED = 4;
	public final static int THU = 5;
	public final static int FRI = 6;
	public final static int SAT = 7;

    // inner units
	public final static int SECONDS = 1;
	public final static int MINUTES = 2;
	public final static int HOURS = 3;

	// max days in a month
	public final static int MAX_IN_MONTH = 31;

//////////////////////////////////////////////////
// Variables
//////////////////////////////////////////////////
protected SchedPeriod m_SchedPeriod = new SchedPeriod(); // holds major time properties of executions
protected int m_RepeatType = REPEATING_CONTINUOUS; // how executions repeat basically

protected int m_RunOnTheseDaysMask = 0;	// bitmask of days to run: LSB is day 1 (of month, or of week)

// note: the run day start/end times are not used when REPEATING_CONTINUOUS
protected TimeSpot m_RunDayStartTime = null; // time of day to start running for day based repeat types, i.e. 09:00:00 (just time portion!)
protected TimeSpot m_RunDayEndTime = null;	// when this passes that day, stop that day i.e. 18:00:00 (just time portion!)

protected String m_TimeZoneBasis = "endpoint_tz";
protected TimeZone m_TimeZone = null;

//////////////////////////////////////////////////
// Constructors
//////////////////////////////////////////////////

/**
 * Constructor.
 */
public StandardTaskSchedule() {
	super();
}
//////////////////////////////////////////////////
/**
 * Constructor, loading the content of the given TaskSchedule.
 * @param sched_dm
 */
public StandardTaskSchedule(TaskSchedule sched_dm) 
	throws IllegalArgumentException, IllegalStateException, ParseException {
	this();
	loadContent(sched_dm);
}
//////////////////////////////////////////////////
// Public Methods
//////////////////////////////////////////////////

// ---=== saveContent ===---
public synchronized void saveContent(TaskSchedule sched_dm) 
	throws IllegalArgumentException, IllegalStateException {
	validate();
	
	// booleanized
	sched_dm.setStartNow(isStartNow() ? 1 : 0);
	sched_dm.setRunForever(isRunForever() ? 1 : 0);
	
	CalendarSpot spotCS = getStartCS();
	if( spotCS == null ) {
		sched_dm.setStartDateTime(null);
	}
	else {
		sched_dm.setStartDateTime(spotCS.toStringSQL());
	}
	
	spotCS = getEndCS();
	if( spotCS == null ) {
		sched_dm.setEndDateTime(null);
	}
	else {
		sched_dm.setEndDateTime(spotCS.toStringSQL());
	}
	
	String intValue = null;
	switch(getInnerUnit())  {
	case SECONDS:
		intValue = TaskSchedule.SECONDS;
		break;
	case MINUTES:
		intValue = TaskSchedule.MINUTES;
		break;
	case HOURS:
		intValue = TaskSchedule.HOURS;
		break;
	default:
		break;
	}
	// this maps SECONDS/MINUTES/HOURS on int ==> to TaskSchedule's SECONDS/MINUTES/HOURS
	sched_dm.setInnerUnitType(intValue);
			
	sched_dm.setNumInnerUnits(getInnerNumUnits());
	
	String schedType = null;
	switch(getRepeatType())  {
	case REPEATING_CONTINUOUS:
		schedType = TaskSchedule.REPEATING_CONTINUOUS;
		break;
	case REPEATING_DAYSOFWEEK:
		schedType = TaskSchedule.REPEATING_DAYSOFWEEK;
		break;
	default:
		break;
	}
	sched_dm.setSchedType(schedType);
	
	int dayCode = -1;
	TimeSpot timeSpot = getRunDayStartTime();
	if( timeSpot == null ) {
		sched_dm.setStartTime(null);
	}
	else {
		sched_dm.setStartTime(timeSpot.toString());
	}
	
	timeSpot = getRunDayEndTime();
	if( timeSpot == null ) {
		sched_dm.setEndTime(null);
	}
	else {
		sched_dm.setEndTime(timeSpot.toString());
	}
	
	// the run days are kept persistent via TaskSchedule member booleans,
	// mapping of day ==> boolean follows:
	
	sched_dm.setRunSun((getRunOnThisDay(SUN)) ? 1 : 0);
	sched_dm.setRunMon((getRunOnThisDay(MON)) ? 1 : 0);
	sched_dm.setRunTue((getRunOnThisDay(TUE)) ? 1 : 0);
	sched_dm.setRunWed((getRunOnThisDay(WED)) ? 1 : 0);
	sched_dm.setRunThu((getRunOnThisDay(THU)) ? 1 : 0);
	sched_dm.setRunFri((getRunOnThisDay(FRI)) ? 1 : 0);
	sched_dm.setRunSat((getRunOnThisDay(SAT)) ? 1 : 0);
	
	// implicitly set non-persistent fields
	sched_dm.setTimeZone(getTimeZoneBasis());
	if( isRunOnce() ) {
		sched_dm.setSchedType(TaskSchedule.RUN_ONCE);
	}
}

// ---=== loadContent ===---
public synchronized void loadContent(TaskSchedule sched_dm) 
	throws IllegalArgumentException, IllegalStateException, ParseException {
	
	setStartNow((sched_dm.getStartNow()!=0) ? true : false);
	setRunForever((sched_dm.getRunForever()!=0) ? true : false);
	
	String stringCal = sched_dm.getStartDateTime();
	if( stringCal != null && !stringCal.equals("")) {
		setStartCS(new CalendarSpot(stringCal));
	}
	else {
		setStartCS((CalendarSpot)null);
	}
	
	stringCal = sched_dm.getEndDateTime();
	if( stringCal!= null && !stringCal.equals("")) {
		setEndCS(new CalendarSpot(stringCal));
	}
	else {
		setEndCS((CalendarSpot)null);
	}

	stringCal = sched_dm.getInnerUnitType();
	if( stringCal != null && !stringCal.equals("")) {
		if( stringCal.equals(TaskSchedule.SECONDS) ) {
			setInnerUnit(SECONDS);
		}
		else if( stringCal.equals(TaskSchedule.MINUTES) ) {
			setInnerUnit(MINUTES);
		}
		else if( stringCal.equals(TaskSchedule.HOURS) ) {
			setInnerUnit(HOURS);
		}
	}
	else {
		setInnerUnit(MINUTES);
	}
	
	setInnerNumUnits(sched_dm.getNumInnerUnits());

	setRunOnce(false);
	stringCal = sched_dm.getSchedType();
	if( stringCal!= null && !stringCal.equals("")) {
		if( stringCal.equals(TaskSchedule.REPEATING_CONTINUOUS) ) {
			setRepeatType(REPEATING_CONTINUOUS);
		}
		else if( stringCal.equals(TaskSchedule.REPEATING_DAYSOFWEEK) ) {
			setRepeatType(REPEATING_DAYSOFWEEK);
		}
		else if( stringCal.equals(TaskSchedule.RUN_ONCE) ) {
			setRepeatType(REPEATING_CONTINUOUS); // just need a basis...
			setRunOnce(true);
		}
	}
	else {
		setRepeatType(REPEATING_CONTINUOUS);
	}
	
	stringCal = sched_dm.getStartTime();
	if( stringCal != null && !stringCal.equals("")) {
		setRunDayStartTime(new TimeSpot(stringCal));
	}
	else {
		setRunDayStartTime((TimeSpot)null);
	}
	
	// if no endTime, set it to 1 hour before startTime, unless startTime in hour 0,
	// in which case, set to hour 23...
	stringCal = sched_dm.getEndTime();
	if( stringCal!= null && !stringCal.equals("")) {
		setRunDayEndTime(new TimeSpot(stringCal));
	}
	else {
		
		String startTime = sched_dm.getStartTime();
		
		if( startTime != null && startTime.length() > 0 ) {
			
			int colonIndex = startTime.indexOf(':');
			
			if (colonIndex != -1) {
				
				// key off the hours, keeping the rest of the start time
				String newStartTime = startTime.substring(0, colonIndex);
				
				int nint = Integer.parseInt(newStartTime);
				
				if( nint == 0 ) {
					nint = 23;
				}
				else {
					nint = (nint - 1);
				}
				String newEndTime = nint + startTime.substring(colonIndex);
				setRunDayEndTime(new TimeSpot(newEndTime));
			}
			
		} else { 
			setRunDayEndTime((TimeSpot) null);
		}
	}

	clearRunDays();

	// reverse mapping of boolean ==> day
	setRunOnThisDay(SUN, (sched_dm.getRunSun()!=0) ? true : false);
	setRunOnThisDay(MON, (sched_dm.getRunMon()!=0) ? true : false);
	setRunOnThisDay(TUE, (sched_dm.getRunTue()!=0) ? true : false);
	setRunOnThisDay(WED, (sched_dm.getRunWed()!=0) ? true : false);
	setRunOnThisDay(THU, (sched_dm.getRunThu()!=0) ? true : false);
	setRunOnThisDay(FRI, (sched_dm.getRunFri()!=0) ? true : false);
	setRunOnThisDay(SAT, (sched_dm.getRunSat()!=0) ? true : false);
	
	// implicitly set non-persistent fields
	activateTimeZoneIfNeeded(); 
	sched_dm.setTimeZone(getTimeZoneBasis());
	validate();
}

//////////////////////////////////////////////////
// Accessors/Modifiers
//////////////////////////////////////////////////

/**
 * Gets the value of the repeatType attribute.
 * @return the repeatType of the task
 */
public int getRepeatType() {
	return(m_RepeatType);
}

/**
 * Sets the value of the repeatType attribute.
 * @param repeatType
 */
public void setRepeatType(int repeatType) {
	m_RepeatType = repeatType;
}

public void setStartNow(boolean b) {
	m_SchedPeriod.setStartNow(b);
}
public boolean isStartNow() {
	return(m_SchedPeriod.isStartNow());
}

public void setRunForever(boolean b) {
	m_SchedPeriod.setRunForever(b);
}
public boolean isRunForever() {
	return(m_SchedPeriod.isRunForever());
}

public void setRunOnce(boolean b) {
	m_SchedPeriod.setRunOnce(b);
}
public boolean isRunOnce() {
	return(m_SchedPeriod.isRunOnce());
}

/**
 * Sets the value of the startCS attribute.
 * @param startCS
 */
public void setStartCS(CalendarSpot startCS) {
	m_SchedPeriod.setStartCS(startCS);
}

/**
 * Gets the value of the startCS attribute.
 * @return startCS
 */
public CalendarSpot getStartCS() {
	return(m_SchedPeriod.getStartCS());
}

/**
 * Sets the value of the endCS attribute.
 * @param endCS
 */
public void setEndCS(CalendarSpot endCS) {
	m_SchedPeriod.setEndCS(endCS);
}

/**
 * Gets the value of the endCS attribute.
 * @return endCS
 */
public CalendarSpot getEndCS() {
	return(m_SchedPeriod.getEndCS());
}

public Date getEndDate() {
	return(m_SchedPeriod.getEndDate());
}

public void setRunDayStartTime(TimeSpot ts) {
	m_RunDayStartTime = ts;
}
public TimeSpot getRunDayStartTime() {
	return(m_RunDayStartTime);
}

public void setRunDayEndTime(TimeSpot ts) {
	m_RunDayEndTime = ts;
}
public TimeSpot getRunDayEndTime() {
	return(m_RunDayEndTime);
}

/**
 * Sets the value of the innerUnit attribute .
 * @param innerUnit
 */
public void setInnerUnit(int innerUnit) {
	m_SchedPeriod.setInnerUnit(innerUnit);
}

/**
 * Gets the value of the innerUnit attribute .
 * @return innerUnit
 */
public int getInnerUnit() {
	return(m_SchedPeriod.getInnerUnit());
}

/**
 * Sets the value of the innerNumUnits attribute .
 * @param numUnits
 */
public void setInnerNumUnits(int numUnits) {
	m_SchedPeriod.setInnerNumUnits(numUnits);
}

/**
 * Gets the value of the innerNumUnits attribute .
 * @return numUnits
 */
public int getInnerNumUnits() {
	return(m_SchedPeriod.getInnerNumUnits());
}

// day mask run control
public boolean getRunOnThisDay(int dow) {
	boolean b = checkDayValidity(dow, false);
	if(!b) {
		return(false);
	}
	b = ((m_RunOnTheseDaysMask >>> dow-1) & 1) == 1;
	return(b);
}
public void setRunOnThisDay(int dow, boolean bval) {
	checkDayValidity(dow, true);
	int btestval = 1 << dow-1;
	if(bval) {
		m_RunOnTheseDaysMask |= btestval;
	}
	else {
		m_RunOnTheseDaysMask &= ~btestval;
	}
}
/**
 * Returns count and fills in argument array integers with day(s) marked for running
 * for instance if 3 days are marked SUN/TUE/THU returned array would have 1, 3, 5 (1-base)
 **/
public int getAllRunDays(int[] darr) {
	int runCtr = 0;
	int bitMask = m_RunOnTheseDaysMask;
	// assumes array allocated to max days
	for(int dow=1; dow<=MAX_IN_MONTH; dow++) {
		if( (bitMask & 1) == 1) {
			darr[runCtr++] = dow;			
		}
		bitMask >>= 1;
	}
	return(runCtr);
}
public void clearRunDays() {
	checkDayValidity(SUN, true);
	m_RunOnTheseDaysMask = 0;
}


public String getTimeZoneBasis() { return(m_TimeZoneBasis); }
public void setTimeZoneBasis(String timeZoneBasis) { 
	m_TimeZoneBasis = timeZoneBasis;
	m_TimeZone = null;
}

//////////////////////////////////////////////////
// Private Methods
//////////////////////////////////////////////////
private boolean checkDayValidity(int dayVal, boolean bval) {
	boolean b = true;

	if(dayVal < 1 || dayVal > MAX_IN_MONTH) {
		b = false;
	}
	return(b);
}

// ISchedSpec interface Methods
public void validate() {
	// pending... no checks are made yet
}

/**
 * Computes the next time to run relative to the given current time.
 * @return Date or null if no good date
 **/
public synchronized Date getNextTime(Date currentTime, Date startAt) {
	try {
		activateTimeZoneIfNeeded();
		validate();
		
		Date nextTimeD = null;
		Date startDate_orig;
		Date startD;
		
		// translate server side time to user space for further evaluation relative to time zone mapped dates like the start date
		Date localDate = new Date((long)(currentTime.getTime() + (currentTime.getTimezoneOffset()*60*1000)));
				
		// if startNow, startDate becomes startAt, or now when there is none
        if (m_SchedPeriod.isStartNow()) {
        	if (startAt == null) {
        		startDate_orig = currentTime;
        		startD = currentTime;
        	} else {
        		startDate_orig = startAt;
        		startD = startAt;
        	}
        } else {
        	startD = m_SchedPeriod.getStartDate(); 
        	startDate_orig = new Date(startD.getTime() - ((long)(localDate.getTimezoneOffset()*60*1000)));
        }
        
		Date endD = m_SchedPeriod.getEndDate();
		Date endDate_orig = new Date(endD.getTime() - ((long)(localDate.getTimezoneOffset()*60*1000)));
		
		if (m_SchedPeriod.isRunOnce()) {
			
			//if not start time yet, return start time
			if (!currentTime.after(startDate_orig)) {
				return startDate_orig;
			}
			
			// past the start time: only run now when there is no startAt
			if (startAt == null) {
				return currentTime;
			}
			
			return null;
		}
		
		// not yet past the start of the period
        if (currentTime.before(startDate_orig) || currentTime.equals(startDate_orig)) {
			
			switch(getRepeatType()) {
			
			case REPEATING_CONTINUOUS:
				// startDate is valid
				return startDate_orig;
				
			case REPEATING_DAYSOFWEEK:
			case REPEATING_DAYSOFMONTH:
				nextTimeD = getNextTime_calendar(startD, endD);
				
				nextTimeD = new Date((long)(nextTimeD.getTime()-(localDate.getTimezoneOffset()*60*1000)));
	
				return nextTimeD;
				
			default:
				break;
				
			}
			
		}
		
		/*
		If the current time > the ending time then don't schedule it, return null
		*/
		
        if (currentTime.after(endDate_orig)) {
            return null;
        }
        
		// current time must be within start/end date range for repeating cases below
        if (m_SchedPeriod.isRunForever() || currentTime.after(endDate_orig)==false) { 
			
			switch(getRepeatType()) {
			
			case REPEATING_CONTINUOUS:
				// startAt and interval of SchedPeriod designed for this case
				Date baseD = (startAt != null) ? startAt : startDate_orig;
				nextTimeD = m_SchedPeriod.getDateInInterval(new Date(((long) (baseD.getTime()+(baseD.getTimezoneOffset()*60*1000)))), 
															localDate);
				nextTimeD = new Date((long)(nextTimeD.getTime()-(localDate.getTimezoneOffset()*60*1000)));
				return nextTimeD;
				
			case REPEATING_DAYSOFWEEK:
			case REPEATING_DAYSOFMONTH:
				nextTimeD = getNextTime_calendar(localDate, endD);
				nextTimeD = new Date((long)(nextTimeD.getTime()-(localDate.getTimezoneOffset()*60*1000)));
				return nextTimeD;
				
			default:
				break;
				
			}
			
		} // current time within period
		
		return null;
		
	} catch (Exception e) {
		// no usable next time
		return null;
	}
}

private Date getNextTime_calendar(Date currentTime, Date endDate) {
	int repeatType_local = getRepeatType();
	
	sayDbg("########## currentTime/endDate " + currentTime + " " + endDate);
	
	Calendar addCal = Calendar.getInstance(m_TimeZone);
	addCal.setTime(currentTime);
	
	int currentTest = 0;
	
	int currentDate = 0;
	int currentDay = 0;
	
	// current DAY of the week for REPEATING_DAYSOFWEEK,
	// current DATE of the month for REPEATING_DAYSOFMONTH
	switch (repeatType_local) {
	  case REPEATING_DAYSOFWEEK:	
		currentTest = Calendar.DAY_OF_WEEK;
		currentDay = addCal.get(currentTest);
		break;
	  case REPEATING_DAYSOFMONTH:	
		currentTest = Calendar.DAY_OF_MONTH;
		currentDate = addCal.get(currentTest);
		break;
	  default:
		break;
	}
	
	
	int[] darrm = new int[32];
	int runCount = getAllRunDays(darrm);
	
	Object candidateD_timeObj = null;
	Date candidateD = null;
	
	// pick the nearest candidate over all run days
	for(int darrIndex=0; darrIndex<runCount; darrIndex++) {
		int dowTest = darrm[darrIndex];
		sayDbg("calling seeIfEarliestForDOW with dowTest/dayNow: " + dowTest + " " + (repeatType_local == REPEATING_DAYSOFMONTH ? currentDate : currentDay));
		switch (repeatType_local) {
		  case REPEATING_DAYSOFWEEK:	
			candidateD = seeIfEarliestForDOW(addCal, dowTest, currentDay);
			break;
		  case REPEATING_DAYSOFMONTH:	
			candidateD = seeIfEarliestForDOM(addCal, dowTest, currentDate);
			break;
		  default:
			candidateD = null;
			break;
		}
		
		sayDbg("result candidateD: " + candidateD);
		
		if (candidateD_timeObj == null) {
			sayDbg("--> first time nearestD");
			candidateD_timeObj = candidateD;
		}
										
		if (candidateD.before((Date)candidateD_timeObj)) {
			sayDbg("--> new nearestD");
			candidateD_timeObj = candidateD;
		}
		
	}	
	
	if (candidateD_timeObj == null) {
		return null;
	}
		
	candidateD = (Date) candidateD_timeObj;
	
	if (candidateD.after(endDate)) {
		sayDbg("over limit: " + candidateD + " " + endDate);
		return null;
	}
	
	return m_SchedPeriod.getDateInInterval(candidateD, currentTime);
}

private Date seeIfEarliestForDOW(Calendar calendar_arg, int dowTest, int dayNow) {
	Date candidateD = null;
	Date endD = null; // so we can decide that the date/time of day has passed
	boolean didMakeDecision = false;
	boolean didStraddleOver = false; // run window started the day before and reaches into today
	boolean startSpottedBeforeEnd = !(m_RunDayEndTime.isBefore(m_RunDayStartTime));
	
	Date currentTime = calendar_arg.getTime();
	
	if (dowTest == dayNow) {
		if (startSpottedBeforeEnd) {
			endD = nextExecutionDate(calendar_arg, Calendar.DAY_OF_WEEK, 0, m_RunDayEndTime);
			candidateD = nextExecutionDate(calendar_arg, Calendar.DAY_OF_WEEK, 0, m_RunDayStartTime);	
			didMakeDecision = true;
		} else {
			endD = nextExecutionDate(calendar_arg, Calendar.DAY_OF_WEEK, 1, m_RunDayEndTime);
			candidateD = nextExecutionDate(calendar_arg, Calendar.DAY_OF_WEEK, 0, m_RunDayStartTime);
			didMakeDecision = true;
		}
	}
	
	if (!startSpottedBeforeEnd && (((dayNow == (dowTest+1)) || ((dayNow == Calendar.SUNDAY) && (dowTest == Calendar.SATURDAY))))) {
		endD = nextExecutionDate(calendar_arg, Calendar.DAY_OF_WEEK, 0, m_RunDayEndTime); // adjust to current day (n)
		
		candidateD = nextExecutionDate(calendar_arg, Calendar.DAY_OF_WEEK, -1, m_RunDayStartTime);

		didMakeDecision = true;
		didStraddleOver = true;
		sayDbg("didStraddleOver true");
	} 
	
	if (didMakeDecision) {
		sayDbg("trial candidateD/endD: " + candidateD + " " + endD);
		
		// past the end of the allowed run window: move the candidate on to next week's run day
		if (currentTime.after(endD)) {
			candidateD = nextExecutionDate(calendar_arg, Calendar.DAY_OF_WEEK, didStraddleOver ? 6 : 7, m_RunDayStartTime);
			sayDbg("bumped candidateD: " + candidateD);
		}
	} else {
		int deltaDays = 0;
		if (dowTest > dayNow) {
			deltaDays = dowTest - dayNow;
		} else {
			deltaDays = 7 + (dowTest - dayNow);
		}
				
		candidateD = nextExecutionDate(calendar_arg, Calendar.DAY_OF_WEEK, deltaDays, m_RunDayStartTime);
		sayDbg("days ahead: " + deltaDays + "candidateD: " + candidateD);
	}
	
	return candidateD;
}

private Date seeIfEarliestForDOM(Calendar calendar_arg, int domTest, int dayNow) {
	Date candidateD = null;
	Date endD = null; // so we can decide that the date/time of day has passed
	boolean didMakeDecision = false;
	boolean didStraddleOver = false; // run window started the day before and reaches into today
	boolean startSpottedBeforeEnd = !(m_RunDayEndTime.isBefore(m_RunDayStartTime));
	
	Date currentTime = calendar_arg.getTime();
	
	int limit_dom = limitDOMForMonth(domTest, calendar_arg);
	
	if (limit_dom == dayNow) {
		// year/month/date to match now
		if (startSpottedBeforeEnd) {
			endD = nextExecutionDate(calendar_arg, Calendar.DAY_OF_MONTH, 0, m_RunDayEndTime);
			candidateD= nextExecutionDate(calendar_arg, Calendar.DAY_OF_MONTH, 0, m_RunDayStartTime);			
			didMakeDecision = true;
		} else {
			endD = nextExecutionDate(calendar_arg, Calendar.DAY_OF_MONTH, 1, m_RunDayEndTime);
			candidateD = nextExecutionDate(calendar_arg, Calendar.DAY_OF_MONTH, 0, m_RunDayStartTime);
			didMakeDecision = true;
		}
	}
	
	if (!startSpottedBeforeEnd && (dayNow == limit_dom+1)) {
		endD = nextExecutionDate(calendar_arg, Calendar.DAY_OF_MONTH, 0, m_RunDayEndTime); // adjust to current day (n)
		candidateD = nextExecutionDate(calendar_arg, Calendar.DAY_OF_MONTH, -1, m_RunDayStartTime);
		didMakeDecision = true;
		didStraddleOver = true;
	}
	
	if (didMakeDecision) {
		sayDbg("trial candidateD/endD: " + candidateD + " " + endD);
		// past the end of the allowed run window: move the candidate on a month
		if (currentTime.after(endD)) {
			Calendar cal2 = (Calendar)calendar_arg.clone();
			if (didStraddleOver) { cal2.add(Calendar.DAY_OF_MONTH, -1); }
			candidateD = nextExecutionDate(cal2, Calendar.MONTH, 1, m_RunDayStartTime);
			sayDbg("bumped candidateD: " + candidateD);
		}
	} else {
		int deltaDays = 0;
		if (limit_dom > dayNow) {
			deltaDays = limit_dom - dayNow;
			candidateD = nextExecutionDate(calendar_arg, Calendar.DAY_OF_MONTH, deltaDays, m_RunDayStartTime);
		} else {
			// the day has passed this month: use that day next month
			Calendar cal2 = (Calendar)calendar_arg.clone();
			
			cal2.add(Calendar.MONTH, 1);
			cal2.set(Calendar.DAY_OF_MONTH, limitDOMForMonth(domTest, cal2));
			
			candidateD = nextExecutionDate(cal2, Calendar.DAY_OF_MONTH, 0, m_RunDayStartTime);
		}
		
		sayDbg("days ahead: " + deltaDays + "candidateD: " + candidateD);
	}
	return candidateD;
}

private int limitDOMForMonth(int domTest, Calendar calendar_arg) {
	int domLimit = 0;
	
	if (domTest < 1) {
		return 1;
	}  
	
	if (domTest <= 28) {
		return domTest;
	}
	
	int month = calendar_arg.get(Calendar.MONTH);
	switch(month) {
	  case Calendar.JANUARY: domLimit = 31; break;
      case Calendar.FEBRUARY: 
	  {    
		GregorianCalendar gregCal = new GregorianCalendar(m_TimeZone);
		boolean isLeap = gregCal.isLeapYear(calendar_arg.get(Calendar.YEAR));
		
		if (isLeap) { // check leapness of year for current month's dates
			domLimit = 29;
		} else {
			domLimit = 28;
		}
		break;
	  }
      case Calendar.MARCH: domLimit = 31; break;
      case Calendar.APRIL: domLimit = 30; break;
      case Calendar.MAY: domLimit = 31; break;
      case Calendar.JUNE: domLimit = 30; break;
      case Calendar.JULY: domLimit = 31; break;
      case Calendar.AUGUST: domLimit = 31; break;
      case Calendar.SEPTEMBER: domLimit = 30; break;
      case Calendar.OCTOBER: domLimit = 31; break;
      case Calendar.NOVEMBER: domLimit = 30; break;
      case Calendar.DECEMBER:    domLimit = 31; break;
      default: break;
     
     }
	 
	 if (domTest > domLimit) {
	 	sayDbg("domTest doesn't fit in month; pulling " + domTest + " to " + domLimit);
		domTest = domLimit; // clamp to max day of month
	 }
	 
	 return domTest;
}

private Date nextExecutionDate(Calendar calendar_arg, int period, int incrPeriod, TimeSpot timeSpot) {
	Calendar cal2 = (Calendar) calendar_arg.clone();
	cal2.add(period, incrPeriod);
	cal2.get(Calendar.YEAR);
	cal2.get(Calendar.MONTH);
	cal2.get(Calendar.DATE);
	cal2.set(Calendar.HOUR_OF_DAY, timeSpot.getHour());
	cal2.set(Calendar.MINUTE, timeSpot.getMinute());
	cal2.set(Calendar.SECOND, timeSpot.getSecond());
	
	return cal2.getTime();
}

//////////////////////////////////////////////////
// Private helper methods
//////////////////////////////////////////////////
protected synchronized void activateTimeZoneIfNeeded() {
	if(m_TimeZone != null) {
		return;
	}
	String timeZoneBasis = getTimeZoneBasis();
	// an unset or endpoint basis uses the default time zone
	if(timeZoneBasis == null || timeZoneBasis.equals("endpoint_tz")) {
		m_TimeZone = TimeZone.getDefault();
	}
	else {
		// any user-entered TZ
		m_TimeZone = TimeZone.getTimeZone(timeZoneBasis); 
		if(m_TimeZone == null) {
			System.out.println("Invalid TimeZoneBasis "+timeZoneBasis+" will use default.");
			m_TimeZone = TimeZone.getDefault();
		}
	}
	// now localize the period as well
	m_SchedPeriod.setTimeZone(m_TimeZone);
}

protected void sayDbg(String msg) {
	if(DEBUG) {
		System.out.println("DBG SchedSpec " + msg);
	}
}

/**
 * Method debug used to print this object.
 */
public void DBG_println() {
	System.out.println("[StandardTaskSchedule]");

	System.out.println("StartNow: " + isStartNow());
	System.out.println("RunOnce: " + isRunOnce());
	System.out.println("RunForever: " + isRunForever());
	System.out.println("StartCS: " + getStartCS());
	System.out.println("EndCS: " + getEndCS());
	System.out.println("InnerUnits: " + getInnerUnit());
	System.out.println("InnerNumUnits: " + getInnerNumUnits());
	System.out.println("TimeZoneBasis: " + getTimeZoneBasis());
	
	System.out.println("RepeatType: " + getRepeatType());	
	
	System.out.println("RunDayStartTime: " + getRunDayStartTime());
	System.out.println("RunDayEndTime: " + getRunDayEndTime());
	
	
	System.out.println("Run days...");
	
	int[] darrm = new int[32];
	int runCount = getAllRunDays(darrm);
	for(int index=0; index<runCount; index++) {
		int day_val = darrm[index];
		System.out.println(day_val);
	}
	System.out.println("End of run days...");
	
}


}
