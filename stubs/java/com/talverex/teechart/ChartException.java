// Stand-in for the charting library's ChartException class (renderer not available).
package com.talverex.teechart;

public class ChartException extends Exception
{
	public ChartException(String pMessage)
	{
		super(pMessage);
	}
}
