// Stand-in for the charting library's IChart interface (renderer not available): what a chart asks of its view.
package com.talverex.teechart;

import com.talverex.teechart.axis.AxisLabelResolver;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.legend.LegendResolver;

public interface IChart
{
	void refreshControl();

	void doInvalidate();

	void copyToClipboard(Object pContent);

	void checkBackground(Object pSender, FrameworkMouseEvent pEvent);

	LegendResolver getLegendResolver();

	AxisLabelResolver getAxisLabelResolver();

	void setAxisLabelResolver(AxisLabelResolver pResolver);

	void removeAxisLabelResolver();
}
