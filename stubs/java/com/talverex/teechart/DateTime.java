// Stand-in for the charting library's DateTime class (renderer not available): a date as days since 1899-12-30.
package com.talverex.teechart;

import java.text.DateFormat;
import java.util.Date;

public class DateTime
{
	private static final double DAYS_TO_1970 = 25569;
	private final Date gDate;

	public DateTime(double pValue)
	{
		gDate = new Date(Math.round((pValue - DAYS_TO_1970) * 86400000d));
	}

	public String toShortDateString()
	{
		return DateFormat.getDateInstance(DateFormat.SHORT).format(gDate);
	}

	public String toShortTimeString()
	{
		return DateFormat.getTimeInstance(DateFormat.SHORT).format(gDate);
	}
}
