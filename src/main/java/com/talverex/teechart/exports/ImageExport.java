/*
 * Holds a chart and returns its rendered image at a requested size by delegating to the chart.
 */
package com.talverex.teechart.exports;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.Image;

public class ImageExport
{

    IBaseChart chart;

    public ImageExport(IBaseChart c)
    {
	this.chart = c;
    }

    public Image image(int width, int height)
    {
	return chart.image(width, height);
    }

}
