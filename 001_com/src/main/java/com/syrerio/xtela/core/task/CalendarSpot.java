/*
 * Holds a date and time as six plain fields (year, zero-based month, day of month, hour, minute,
 * second) with no time zone attached; a zone is chosen only when getCalendar builds a Calendar.
 * Instances come from a timestamp string parsed in GMT, from explicit values, from a given
 * Calendar, or from the current default-zone time. Every constructor ends in validateFields.
 * toStringSQL writes the fields back out through the same shared GMT formatter.
 */
package com.syrerio.xtela.core.task;

import com.syrerio.xtela.core.util.DateUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class represents a discrete point in time, which is specified for a timezone upon determination
 * of the corresponding <code>java.util.Calendar</code> instance. This class will be used to define 
 * start and stop times of a task execution schedule. 
 */
public class CalendarSpot {

	protected int m_Year;
	protected int m_Month;
	protected int m_Dom;
	protected int m_Hour;
	protected int m_Minute;
	protected int m_Second;
	protected static final String SQL_TIMESTAMP_COMPONENT_PATTERN = DateUtility.getUniversalDateTimeFormat();
	protected static TimeZone m_tzGMT = TimeZone.getTimeZone("GMT");
	/**
	 * One formatter is shared by all instances, and SimpleDateFormat is not thread-safe, so each
	 * parse and format on it is wrapped in synchronized on this object.
	 */
	protected static SimpleDateFormat m_timeStampFormat = new SimpleDateFormat();
	static {
		m_timeStampFormat.setLenient(true);
		m_timeStampFormat.setTimeZone(m_tzGMT);
		m_timeStampFormat.applyPattern(SQL_TIMESTAMP_COMPONENT_PATTERN);
	}
	
	public CalendarSpot(String timeStampStr) throws ParseException {
		
		Date time;
		synchronized (m_timeStampFormat) {
			time = m_timeStampFormat.parse(timeStampStr);
		}
		// The parsed Date is read back through a GMT calendar to match the formatter's zone;
		// reading it in the default zone would shift the fields by that zone's offset.
		Calendar gmtCal = Calendar.getInstance(m_tzGMT);
		gmtCal.setTime(time);
		
		m_Year = gmtCal.get(Calendar.YEAR);
		m_Month = gmtCal.get(Calendar.MONTH);
		m_Dom = gmtCal.get(Calendar.DAY_OF_MONTH);
		m_Hour = gmtCal.get(Calendar.HOUR_OF_DAY);
		m_Minute = gmtCal.get(Calendar.MINUTE);
		m_Second = gmtCal.get(Calendar.SECOND);
		validateFields();
	}
		
	public CalendarSpot(int year, int month, int dom, int hour, int minute, int second ) {
		
		m_Year = year;
		m_Month = month;
		m_Dom = dom;
		m_Hour = hour;
		m_Minute = minute;
		m_Second = second;
		validateFields();
	}
					

	/**
	 * Each field is range-checked on its own, with month zero-based as in Calendar.MONTH (0 is
	 * January, 11 is December); combinations of fields are not checked.
	 */
	private void validateFields()
	{
		if (m_Year < 0) {
			throw new IllegalArgumentException("Year out of range: " + m_Year);	
		}
		if (m_Month < 0 || m_Month > 11) {
			throw new IllegalArgumentException("Month out of range: " + m_Month);	
		}
		if (m_Dom < 0 || m_Dom > 31) {
			throw new IllegalArgumentException("Day-of-month out of range: " + m_Dom);	
		}
		if (m_Hour < 0 || m_Hour > 23) {
			throw new IllegalArgumentException("Hour out of range: " + m_Hour);	
		}
		if (m_Minute < 0 || m_Minute > 59) {
			throw new IllegalArgumentException("Minute out of range: " + m_Minute);	
		}
		if (m_Second < 0 || m_Second > 59) {
			throw new IllegalArgumentException("Second out of range: " + m_Second);	
		}
	}	
	
	public final int getYear() { return m_Year; }
	public final int getMonth() { return m_Month; }
	public final int getDom() { return m_Dom; }
	public final int getHour() { return m_Hour; }
	public final int getMinute() { return m_Minute; }
	public final int getSecond() { return m_Second; }
	
	
	public Calendar getCalendar(TimeZone tz) {
		java.util.Calendar calendar = Calendar.getInstance(tz);
		// The lenient Calendar rolls over out-of-month days, so month 3 with day 31 becomes May 1,
		// and the millisecond field keeps the value it had from getInstance.
		calendar.set(m_Year, m_Month, m_Dom, m_Hour, m_Minute, m_Second);
		
		return calendar;
	}
	
		/**
		 * Fields are taken in the default zone, so only getCalendar(TimeZone.getDefault()) gives
		 * back the current moment.
		 */
		public static CalendarSpot getForNow() {
			// uses the calendar of the default time zone
			java.util.Calendar calendar = Calendar.getInstance();			
			return new CalendarSpot(calendar.get(Calendar.YEAR),			
									calendar.get(Calendar.MONTH),
									calendar.get(Calendar.DAY_OF_MONTH),
									calendar.get(Calendar.HOUR_OF_DAY),
									calendar.get(Calendar.MINUTE),
									calendar.get(Calendar.SECOND) );
	
		}		
	
	/**
	 * Fields are read in the given calendar's own zone, and that zone is not kept.
	 */
	public static CalendarSpot getFor(Calendar calendar) {
		
		return new CalendarSpot(calendar.get(Calendar.YEAR),			
								calendar.get(Calendar.MONTH),
								calendar.get(Calendar.DAY_OF_MONTH),
								calendar.get(Calendar.HOUR_OF_DAY),
								calendar.get(Calendar.MINUTE),
								calendar.get(Calendar.SECOND) );
	
		}		
	
	public String toString() {
		
		return getCalendar(TimeZone.getDefault()).getTime().toString();
	}
	
	public String toStringSQL() {
	
		// Building the calendar in GMT, the formatter's zone, makes the printed fields equal the
		// stored ones.
		Date time = getCalendar(this.m_tzGMT).getTime();
		synchronized (m_timeStampFormat) {
			return m_timeStampFormat.format(time);
		}
		
	}	
	
	
}
