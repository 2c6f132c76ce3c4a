/*
 * Describes a reporting schedule made of a date range, a daily time window and a set of weekdays,
 * plus a repeat interval and unit. IsEnableWork checks the current moment against all three, and
 * IntervalValue turns the interval into milliseconds. Dates and times arrive as strings parsed
 * with fixed patterns. All four date and time setters must succeed before IsEnableWork can return
 * true.
 */
package com.drarenor.Mobile.Android.MCloud.Location;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class DateTimeInterval
{
	private Date gStartDate;
	private Date gEndDate;
	
	private Date gStartTime;
	private Date gEndTime;
	
	private String[] gWeekList;
	/**
	 * Dates use the pattern "yyyy/MM/dd" and times use the 24-hour pattern "HH:mm".
	 */
	private DateFormat gDateFormat = new SimpleDateFormat("yyyy/MM/dd");
	private DateFormat gTimeFormat = new SimpleDateFormat("HH:mm");
	
	public enum IntervalUnit
	{
		MINUTE,SECOND,HOUR;
	}
	
	public IntervalUnit Unit;
	public String Holder = "";
	public int Interval = 1;
	public boolean IsReportGPS = false;
	
	/**
	 * As in each setter here, a string that fails to parse is ignored and the previous value,
	 * possibly null, is kept.
	 */
	public void SetStartDate(String pValue)
	{
		try
		{
			gStartDate = gDateFormat.parse(pValue);
		}
		catch(ParseException e)
		{}
	}
	
	public String GetStartDate()
	{
		return gDateFormat.format(gStartDate);
	}
	
	public void SetEndDate(String pValue)
	{
		try
		{
			gEndDate = gDateFormat.parse(pValue);
		}
		catch(ParseException e)
		{}
	}
	
	public String GetEndDate()
	{
		return gDateFormat.format(gEndDate);
	}
	
	public void SetStartTime(String pValue)
	{
		try
		{
			gStartTime = gTimeFormat.parse(pValue);
		}
		catch(ParseException e)
		{}
	}
	
	public String GetStartTime()
	{
		return gTimeFormat.format(gStartTime);
	}
	
	public void SetEndTime(String pValue)
	{
		try
		{
			gEndTime = gTimeFormat.parse(pValue);
		}
		catch(ParseException e)
		{}
	}
	
	public String GetEndTime()
	{
		return gTimeFormat.format(gEndTime);
	}
	
	public void SetWeekList(String[] pValue)
	{
		gWeekList = pValue;
	}
	
	/**
	 * Joins the weekdays with commas, so {"2","3"} gives "2,3"; a null or empty list gives "".
	 */
	public String GetWeekList()
	{
		String tRtnStr = "";
		
		if(gWeekList != null && gWeekList.length != 0)
		{
			StringBuffer tSB = new StringBuffer(gWeekList[0]);
			
			for(int ii=1 ; ii<gWeekList.length ; ii++)
			{
				tSB.append(",");
				tSB.append(gWeekList[ii]);
			}
			
			tRtnStr = tSB.toString();
		}
		
		return tRtnStr;
	}
	
	public boolean IsEnableWork()
	{
		boolean tResult = false;
		
		try
		{
			Calendar tToday = Calendar.getInstance();
			
			// Any exception, such as one raised by a field that was never set, makes the result
			// false.
			tResult = (IsExistDateInterval(tToday)) && (IsExistTimeInterval(tToday)) && (IsExistWeekInterval(tToday));
		}
		catch(Exception e)
		{}
		
		return tResult;
	}
	
	private boolean IsExistDateInterval(Calendar pToday)
	{
		boolean tResult = false;
		
		// Copies the daily start and end times onto the stored dates, so the range runs from the
		// start date at the start time to the end date at the end time. This changes the stored
		// dates themselves.
		gStartDate.setHours(gStartTime.getHours());
		gStartDate.setMinutes(gStartTime.getMinutes());
		
		gEndDate.setHours(gEndTime.getHours());
		gEndDate.setMinutes(gEndTime.getMinutes());
		
		if(gStartDate.compareTo(pToday.getTime()) <= 0 && gEndDate.compareTo(pToday.getTime()) >= 0)
			tResult = true;
		
		return tResult;
	}
	
	private boolean IsExistTimeInterval(Calendar pToday)
	{
		boolean tResult = false;
		Date tToday = pToday.getTime();
		
		// Times become minutes since midnight: 08:30 is 510 and 17:00 is 1020, so 12:15 (735)
		// falls inside. Both ends count, and a window whose start is after its end never matches.
		int tStart = gStartTime.getHours() * 60 + gStartTime.getMinutes();
		int tEnd = gEndTime.getHours() * 60 + gEndTime.getMinutes();
		int tNow = tToday.getHours() * 60 + tToday.getMinutes();
		
		if(tNow >= tStart && tNow <= tEnd)
			tResult = true;
		
		return tResult;
	}
	
	private boolean IsExistWeekInterval(Calendar pToday)
	{
		boolean tResulst = false;
		// Calendar numbers the days from Sunday as 1 to Saturday as 7, so the week list must hold
		// these digits as strings.
		String tWeek = Integer.toString(pToday.get(Calendar.DAY_OF_WEEK));
		
		if(Arrays.asList(gWeekList).contains(tWeek))
			tResulst = true;
		
		return tResulst;
	}
	
	public int IntervalValue()
	{
		// Unit must be set, or the switch below throws. For HOUR the int result stays in range
		// only while Interval is at most 596.
		int tResult = 0;
		
		// Result is in milliseconds. MINUTE with Interval 5 gives 300000. HOUR with Interval 1 gives 3600000.
		switch(Unit)
		{
			case MINUTE:
				tResult = 60 * 1000 * Interval;
				break;
			case SECOND:
				tResult = 1000 * Interval;
				break;
			case HOUR:
				tResult = 60 * 60 * 1000 * Interval;
				break;
		}
		
		return tResult;
	}
}
