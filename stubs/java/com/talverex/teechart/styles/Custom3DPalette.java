// Stand-in for the charting library's Custom3DPalette series class (renderer not available): X, Y and Z values coloured by a palette; keeps data, draws nothing.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.Color;

public class Custom3DPalette extends Custom
{
	protected ValueList vzValues = new ValueList(this, "Z");
	protected int endZ;
	protected boolean bUseColorRange = true;
	protected boolean bUsePalette;

	public Custom3DPalette(IBaseChart pChart)
	{
		super(pChart);
	}

	public ValueList getZValues()
	{
		return vzValues;
	}

	/**
	 * Appends a point with its depth value.
	 */
	public int add(double pX, double pY, double pZ)
	{
		vzValues.tempValue = pZ;
		return add(pX, pY, "", null);
	}

	/**
	 * Depth in pixels; there is no depth here.
	 */
	public int calcZPos(int pValueIndex)
	{
		return 0;
	}

	/**
	 * The colour of a Y value: from blue at the lowest to red at the highest value.
	 */
	public Color getValueColorValue(double pValue)
	{
		double tMin = vyValues.getMinimum();
		double tRange = vyValues.getMaximum() - tMin;
		int tRed = tRange == 0 ? 0 : (int) Math.round(255 * (pValue - tMin) / tRange);
		return Color.fromArgb(255, tRed, 0, 255 - tRed);
	}
}
