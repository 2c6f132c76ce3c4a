// Stand-in for the charting library's Walls class (renderer not available): keeps wall visibility.
package com.talverex.teechart;

import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.Image;

public class Walls extends TeeBase
{
	private boolean gVisible = true;
	private final Wall gBack = new Wall();

	public Walls(IBaseChart pChart)
	{
		super(pChart);
	}

	public void setVisible(boolean pValue)
	{
		gVisible = setBooleanProperty(gVisible, pValue);
	}

	public Wall getBack()
	{
		return gBack;
	}

	/**
	 * Walls have no thickness here.
	 */
	public int calcWallSize(Axis pAxis)
	{
		return 0;
	}

	public static class Wall
	{
		private Image gImage;

		public Image getImage()
		{
			return gImage;
		}
	}
}
