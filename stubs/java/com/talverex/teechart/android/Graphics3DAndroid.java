// Stand-in for the charting library's Graphics3DAndroid class (renderer not available): holds the canvas, draws nothing.
package com.talverex.teechart.android;

import android.graphics.Canvas;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.Graphics3D;

public class Graphics3DAndroid extends Graphics3D
{
	private Object gGraphics;

	public Graphics3DAndroid(IBaseChart pChart)
	{
		super(pChart);
	}

	public Object getGraphics()
	{
		return gGraphics;
	}

	public void setGraphics(Object pGraphics)
	{
		gGraphics = pGraphics;
	}

	@Override
	public Canvas getCanvas()
	{
		return gGraphics instanceof Canvas ? (Canvas) gGraphics : null;
	}
}
