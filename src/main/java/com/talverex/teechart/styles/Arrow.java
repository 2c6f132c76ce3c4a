package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;

/** 
 * Arrow allows drawing graph arrows from one point to other, with a colored
 * pointer at the end of the arrow.
 * It is like an extension of a Points series with an additional value list
 * for the ending point of the arrow.
 */
public class Arrow extends Points {
	private ValueList endXValues;
	private ValueList endYValues;
	public Arrow() {
		this(null);
	}
	
	/**
	 * Creates a new Arrow series in the chart.
	 * @param c 
	 */
	public Arrow(IBaseChart c) {
		super(c);
		// Arrows are drawn from their own start and end lists, not a visible-point range.
		super.calcVisiblePoints = false;
        endXValues = new ValueList(this,Language.getString("ValuesArrowEndX"));
        endYValues =  new ValueList(this, Language.getString("ValuesArrowEndY"));
        // Arrow heads do not add extra space around the axes.
        point.setInflateMargins(false);
        getMarks().getPen().setVisible(false);
        getMarks().setTransparent(true);
	}

    public int getArrowHeight() { return point.getVertSize(); }

    public void setArrowHeight( int value) {  point.setVertSize(value); }
    
    public int getArrowWidth() { return point.getHorizSize(); }

    public void setArrowWidth( int value) {  point.setHorizSize(value); }

    public ValueList getStartXValues() { return vxValues; }

    public void setStartXValues( ValueList value) { setValueList(vxValues, value); }

    public ValueList getStartYValues() { return vyValues; }

    public void setStartYValues(ValueList value) { setValueList(vyValues, value); }

    public ValueList getEndXValues() { return endXValues; }

    public void setEndXValues( ValueList value) { setValueList(endXValues, value); }

    public ValueList getEndYValues() { return endYValues; }

    public void setEndYValues( ValueList value) { setValueList(endYValues, value); }

    
	/** Adds a new arrow x0,y0 - x1,y1 with no label or colour */
	public int add(double x0,double y0,double x1,double y1)
	{
		return add(x0,y0,x1,y1,"",Color.EMPTY);
	}
	/** Adds a new arrow x0,y0 - x1,y1 with label*/
	public int add(double x0,double y0,double x1,double y1,String sText)
	{
		return add(x0,y0,x1,y1,sText,Color.EMPTY);		
	}	
	/** Adds a new arrow x0,y0 - x1,y1 with no label and specified colour */
	public int add(double x0,double y0,double x1,double y1,Color AColor)
	{
		return add(x0,y0,x1,y1,"",AColor);		
	}	
	/** Adds a new arrow x0,y0 - x1,y1 with label and specified colour */
	public int add(double x0,double y0,double x1,double y1,String sText,Color AColor)
	{
		// End coordinates must be staged before super.add, which appends the point with its x0,y0
		// start.
		endXValues.tempValue= x1;
		endYValues.tempValue= y1;
		return super.add(x0,y0,sText,AColor);
	}
	/** This method fills the series with numValues number of random arrows */	
    @Override
    protected void addSampleValues(int numValues) {

        SeriesRandom r = randomBounds(numValues);

        // Ends are start plus random non-negative offsets, so sample arrows never point left or
        // down in value terms. E.g. DifY 10.4 gives iwidth 10; StepX 2 with 5 values gives iWidth2
        // 10.
        int iwidth = Utils.round(r.DifY);
        int iWidth2 =Utils.round( r.StepX * numValues);
        for (int t = 1; t <= numValues; t++) {
            double tmpX0 = r.tmpX + iWidth2 * r.Random();
            double tmpY0 = r.MinY + iwidth * r.Random();
            add(tmpX0, tmpY0, iWidth2 * r.Random() + tmpX0,
                    iwidth * r.Random() + tmpY0);
        }
    }
	
	
    @Override
    public int clicked(int x, int y) {
        Point p = new Point(x, y);

        // Every point is tested, with the pointer pen width as the hit tolerance; the lowest
        // matching index wins, -1 if none.
        for (int t = 0; t <getCount(); t++) {
        	ArrowPoints arrow = getArrowPoints(t);
            if (Graphics3D.pointInLineTolerance(p, arrow.p0, arrow.p1,
                    getPointer().getPen().getWidth())) {
                return t;
            }
        }

        return -1;
    }
    @Override
	public double getMaxXValue() {
    	// Axis ranges include both start and end of every arrow so no head is clipped.
    	return Math.max(super.getMaxXValue(), endXValues.getMaximum());
	}
    
    @Override
	public double getMinXValue() {
    	return Math.min(super.getMinXValue(), endXValues.getMinimum());
	}

    @Override
	public double getMaxYValue() {
    	return Math.max(super.getMaxYValue(), endYValues.getMaximum());
	}
    
    @Override
	public double getMinYValue() {
    	return Math.min(super.getMinYValue(), endYValues.getMinimum());
	}    
    
    private final class ArrowPoints {
    	Point p0;
    	Point p1;
    }
    
	
    private ArrowPoints getArrowPoints( int valueIndex) {
		
		ArrowPoints result = new ArrowPoints();

		// Start comes from the X/Y lists, end from endXValues/endYValues, both in pixels.
		result.p0= new Point( calcXPos(valueIndex), calcYPos(valueIndex));
		result.p1 = new Point( calcXPosValue(endXValues.value[valueIndex]),
		                    calcYPosValue(endYValues.value[valueIndex]));
		return result;
	}
	
    @Override
    public void drawValue(int valueIndex) {

    	ArrowPoints arrow = getArrowPoints( valueIndex);

        Color tmpColor = getValueColor( valueIndex);
        IGraphics3D g = chart.getGraphics3D();

        // In 3D the pointer prepares the canvas; in 2D only its pen is used, recoloured to the
        // point colour.
        if (chart.getAspect().getView3D()) {
            getPointer().prepareCanvas(g, tmpColor);
        } else {
            g.setPen(getPointer().getPen());
            g.getPen().setColor(tmpColor);
        }

        // The head size comes from the pointer horizontal and vertical size.
        g.arrow(chart.getAspect().getView3D(), arrow.p0, arrow.p1, getPointer().getHorizSize(),
                getPointer().getVertSize(), getMiddleZ());
        
    }
    
    @Override
	public String getDescription() {
		return Language.getString("GalleryArrow");
	}	
}
