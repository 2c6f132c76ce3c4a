/*
 * Paints an image over a chart area during chart drawing, sized either to the linked series' data
 * extent or to the full range of the tool's axes. Changing the image always invalidates the chart,
 * while changing the mode invalidates it only when the mode actually differs.
 */
package com.talverex.teechart.tools;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.ImageMode;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Image;
import com.talverex.teechart.events.ChartDrawEvent;
import com.talverex.teechart.languages.Language;

public class ChartImage extends ToolSeries {
	
	private Image image;
	
	private ImageMode imageMode = ImageMode.STRETCH;
	
	public ChartImage(IBaseChart c) {
		super (c);
	}
	
	public ChartImage() {
		this (null);
	}

	@Override
	public String getDescription() {
		return Language.getString("ImageTool");
	}

	@Override
	public String getSummary() {
		return Language.getString("ImageToolSummary");
	}
	
	public Image getImage() {
		return image;
	}
	
	public void setImage( Image value) {
		image = value;
		invalidate();
	}
	
	public ImageMode getImageMode() {
		return imageMode;
	}
	
	public void setImageMode(ImageMode value) {
		if ( imageMode != value ) {
			imageMode = value;
			invalidate();
		}
	}
	
	@Override
	public void chartEvent(ChartDrawEvent ce)
	{
		super.chartEvent(ce);
		// Drawing happens only for this event ID with draw part 3, and only when an image is set.
		if ( ( ce.getID() == 54874549 ) && ( ce.getDrawPart() == 3 ) && image != null )
		{
			Rectangle r = new Rectangle();
			if ( getSeries() != null )
			{
				// The maximum Y value gives the top edge and the minimum gives the bottom, so the
				// height comes out as a positive pixel span.
				r.x = getSeries().calcXPosValue(getSeries().getMinXValue());
				r.width = getSeries().calcXPosValue(getSeries().getMaxXValue())-r.x;
				r.y = getSeries().calcYPosValue(getSeries().getMaxYValue());
				r.height = getSeries().calcYPosValue(getSeries().getMinYValue())-r.y;
			}
			else
			{
				r.x = getHorizAxis().calcPosValue(getHorizAxis().getMinimum());
				r.width = getHorizAxis().calcPosValue(getHorizAxis().getMaximum())-r.x;
				r.y = getVertAxis().calcYPosValue(getVertAxis().getMaximum());
				r.height = getVertAxis().calcYPosValue(getVertAxis().getMinimum())-r.y;
			}
			final IGraphics3D g = chart.getGraphics3D();
			// Clips to the chart rectangle when the chart allows it, so the image stays inside the
			// plot; unClip then releases the clip.
			if ( chart.canClip() )
			{
				g.clipCube( chart.getChartRect(), 0,chart.getAspect().getWidth3D() );
			}
			g.draw( g.calcRect3D(r, 0), image, imageMode, false );
			g.unClip();
		}
	}

}
