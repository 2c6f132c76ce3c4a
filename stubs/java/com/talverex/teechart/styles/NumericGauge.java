// Stand-in for the charting library's NumericGauge series class (renderer not available): keeps the value, draws nothing.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.TextShapePosition;
import com.talverex.teechart.drawing.StringAlignment;

public class NumericGauge extends CustomGauge
{
	private final ValueMarker gValueMarker = new ValueMarker(chart);

	public NumericGauge(IBaseChart pChart)
	{
		super(pChart);
	}

	public ValueMarker getValueMarker()
	{
		return gValueMarker;
	}

	/**
	 * The text box showing the value.
	 */
	public static class ValueMarker
	{
		private final TextShapePosition gShape;
		private StringAlignment gTextAlign = StringAlignment.CENTER;

		public ValueMarker(IBaseChart pChart)
		{
			gShape = new TextShapePosition(pChart);
		}

		public TextShapePosition getShape()
		{
			return gShape;
		}

		public void setTextAlign(StringAlignment pValue)
		{
			gTextAlign = pValue;
		}
	}
}
