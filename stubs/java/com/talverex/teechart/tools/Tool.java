// Stand-in for the charting library's Tool class (renderer not available): a chart add-on that gets chart events, draws nothing.
package com.talverex.teechart.tools;

import com.talverex.teechart.Cursor;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.events.ChartDrawEvent;
import com.talverex.teechart.events.FrameworkMouseEvent;

public class Tool extends TeeBase
{
	public Tool(IBaseChart pChart)
	{
		super(pChart);
	}

	public void chartEvent(ChartDrawEvent pEvent)
	{
	}

	/**
	 * Returns the cursor unchanged.
	 */
	public Cursor mouseEvent(FrameworkMouseEvent pEvent, Cursor pCursor)
	{
		return pCursor;
	}

	public String getDescription()
	{
		return getClass().getSimpleName();
	}

	public String getSummary()
	{
		return "";
	}
}
