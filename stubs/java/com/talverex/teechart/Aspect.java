// Stand-in for the charting library's Aspect class (renderer not available): keeps the 3D view settings.
package com.talverex.teechart;

public class Aspect extends TeeBase
{
	private boolean gView3D = true;
	private boolean gOrthogonal = true;
	private int gZoom = 100;
	private int gChart3DPercent = 15;
	private int gElevation = 345;
	private int gRotation = 345;
	private int gPerspective = 15;

	public Aspect(IBaseChart pChart)
	{
		super(pChart);
	}

	public boolean getView3D()
	{
		return gView3D;
	}

	public void setView3D(boolean pValue)
	{
		gView3D = setBooleanProperty(gView3D, pValue);
	}

	public void setOrthogonal(boolean pValue)
	{
		gOrthogonal = setBooleanProperty(gOrthogonal, pValue);
	}

	public int getZoom()
	{
		return gZoom;
	}

	public void setZoom(int pValue)
	{
		gZoom = setIntegerProperty(gZoom, pValue);
	}

	public void setChart3DPercent(int pValue)
	{
		gChart3DPercent = setIntegerProperty(gChart3DPercent, pValue);
	}

	public void setElevation(int pValue)
	{
		gElevation = setIntegerProperty(gElevation, pValue);
	}

	public int getRotation()
	{
		return gRotation;
	}

	public int getPerspective()
	{
		return gPerspective;
	}

	/**
	 * The depth in pixels: 0 in 2D, otherwise the 3D percent of the smaller chart side.
	 */
	public int getWidth3D()
	{
		if (!gView3D || chart == null)
		{
			return 0;
		}
		Rectangle tRect = chart.getChartRect();
		return Math.min(tRect.width, tRect.height) * gChart3DPercent / 100;
	}
}
