package com.syrerio.xtela.core.task;

/**
 * Class to represent a single time-of-day point.
 */
public class TimeSpot
{
        protected int m_Hour;
        protected int m_Minute;
        protected int m_Second;

        /**
         * constructor based on string, expected format is:
         * hh[:mm[:ss]]
         * where mm and ss are optional and default to 00
         */
        public TimeSpot(String timeSpot)
        {
        	this.m_Hour   = 0;
        	this.m_Minute = 0;
        	this.m_Second = 0;
        	
            int idx0, idx1, idx2;
            idx0 = timeSpot.indexOf(':');
            if(idx0 == -1)
            {
            	this.m_Hour = Integer.parseInt(timeSpot);
                this.validateFields();
                return;
            }
            
            this.m_Hour = Integer.parseInt(timeSpot.substring(0, idx0));
            
            idx1 = timeSpot.indexOf(':', idx0 + 1);
            if(idx1 == -1)
            {
            	this.m_Minute = Integer.parseInt(timeSpot.substring(idx0 + 1));
                this.validateFields();
            	return;
            }
            
            this.m_Minute = Integer.parseInt(timeSpot.substring(idx0 + 1, idx1));
            
            idx2 = timeSpot.indexOf(':', idx1 + 1);
            if(idx2 == -1)
            {
            	this.m_Second = Integer.parseInt(timeSpot.substring(idx1 + 1));
                this.validateFields();
            	return;
            }
            
            this.m_Second = Integer.parseInt(timeSpot.substring(idx1 + 1, idx2));
            
            this.validateFields();
        }
        
        /**
         * constructor, all values must be assigned explicitly.
         * all values must be valid absolute values,
         * e.g. hours 0..23, minutes 0..59, seconds 0..59.
         * 
         * @param hour   hour within day, between 0 and 23, inclusive
         * @param minute minute within hour, between 0 and 59, inclusive
         * @param second second within minute, between 0 and 59, inclusive
         */
        public TimeSpot(int hour, int minute, int second)
        {
        	this.m_Hour = hour;
        	this.m_Minute = minute;
        	this.m_Second = second;
        	this.validateFields();
        }
        
        /**
         * auxiliary method to check field values.
         */
        private void validateFields()
        {
        	if(this.m_Hour < 0 || this.m_Hour > 23)
        		throw new IllegalArgumentException("Hour out of range: " + this.m_Hour);
        	if(this.m_Minute < 0 || this.m_Minute > 59)
        		throw new IllegalArgumentException("Minute out of range: " + this.m_Minute);
        	if(this.m_Second < 0 || this.m_Second > 59)
        		throw new IllegalArgumentException("Second out of range: " + this.m_Second);
        }

        /**
         * gets hour within day
         * 
         * @return hour of time spot in day
         */
        public final int getHour() {return this.m_Hour;}
        /**
         * gets minute within hour
         * 
         * @return minute of time spot in hour
         */
        public final int getMinute() {return this.m_Minute;}
        /**
         * gets second within minute
         * 
         * @return second of time spot in minute
         */
        public final int getSecond() {return this.m_Second;}
        
        /**
         * formats the time-of-day as hh:mm:ss.
         *
         * @return string representation of time-of-day.
         */
        public String toString()
        {
            StringBuffer sb = new StringBuffer();
            
            if(this.m_Hour < 10) sb.append('0');
            sb.append(this.m_Hour);
            sb.append(':');
            
            if(this.m_Minute < 10) sb.append('0');
            sb.append(this.m_Minute);
            sb.append(':');
            
            if(this.m_Second < 10) sb.append('0');
            sb.append(this.m_Second);
            
        	return sb.toString();
        }

        /**
         * compares with other TimeSpot for equality
         * 
         * @param other Time Spot to compare
         * @return returns true when both time-of-days represent the same moment
         */
        public boolean equals(TimeSpot other)
        {
        	if(other == null)
        		return false;
        	
            if(this.m_Hour != other.m_Hour)
                return false;
        	if(this.m_Minute != other.m_Minute)
                return false;
        	if(this.m_Second != other.m_Second)
                return false;
        	
        	return true;
        }

        /**
         * compares with other TimeSpot to determine whether
         * this TimeSpot occurs before it.  Any day dependencies
         * are ignored.
         *
         * @param other Time Spot to compare
         * @return true when this time-of-day occurs before other time-of-day.
         */
        public boolean isBefore(TimeSpot other)
        {
        	if(other == null)
        		return false;

        	if(this.m_Hour < other.m_Hour)
                return true;
            
            if(this.m_Hour > other.m_Hour)
                return false;
            
        	if(this.m_Minute < other.m_Minute)
                return true;

            if(this.m_Minute > other.m_Minute)
                return false;

        	if(this.m_Second < other.m_Second)
                return true;
        	
        	return false;
        }
}
