package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager.ControlFormUpdater;
import com.talverex.teechart.TChart;
import com.talverex.teechart.styles.Series;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class ChartControlTest
{
	@Test
	public void formReplyTableBecomesChartSeries() throws Exception
	{
		Activity tActivity = Robolectric.buildActivity(Activity.class).setup().get();
		Utility.CurrentContext = tActivity;
		DrareNorChartControl tChart = new DrareNorChartControl(tActivity);
		// The layout's Extension, as ControlBuilder hands it over; the value axis needs all three bounds.
		tChart.SetAttribute("ChartType", "Line");
		tChart.SetAttribute("MinValue", "0");
		tChart.SetAttribute("MaxValue", "40");
		tChart.SetAttribute("Interval", "10");
		tChart.Render();

		// The chart's element of a P2M reply, handed over as EventConvert does.
		String tReply = "<Chart1><Dimension>M1§M2§M3</Dimension><DimenTitle>Jan§Feb§Mar</DimenTitle>"
				+ "<ChartDataTable><DataTable>"
				+ "<DataRow><ID>A</ID><M1>10</M1><M2>30</M2><M3>20</M3></DataRow>"
				+ "<DataRow><ID>B</ID><M1>5</M1><M2>x</M2><M3>7.5</M3></DataRow>"
				+ "</DataTable></ChartDataTable></Chart1>";
		Element tElement = XmlParser.GetXMLStringToDocument(tReply).getDocumentElement();
		ControlFormUpdater.UpdateControlValue(XmlParser.GetNCElementList(tElement), tChart, null);

		TChart tTChart = (TChart) tChart.findViewById(206657);
		assertEquals(2, tTChart.getSeriesCount());
		double[][] tExpected = { { 10, 30, 20 }, { 5, 0, 7.5 } };
		for (int s = 0; s < 2; s++)
		{
			Series tSeries = tTChart.getSeries(s);
			assertEquals(3, tSeries.getCount());
			for (int i = 0; i < 3; i++)
			{
				assertEquals(tExpected[s][i], tSeries.getYValues().getValue(i), 0);
			}
		}
		assertEquals("Feb", tTChart.getSeries(0).getLabels().getString(1));
	}
}
