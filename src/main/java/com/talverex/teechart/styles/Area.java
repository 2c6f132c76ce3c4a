package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.editors.gallery.Gallery;
import com.talverex.teechart.languages.Language;

/**
 * Area is a custom line series with a child brush bAreaBrush to fill the area below (including points)
 * the line.
 * 
 * In addition to the standard line series properties:
 * 
 * 
 * AreaBrush Brush object used when filling the series area. Default color is empty.
 * 
 * Gradient Fills the series with a gradient brush.
 * 
 * MultiArea Defines if the series will be shown stacked (one series on top of
 * others)
 * 
 * StackGroup A number that can be set in more than one series to consider
 * them as a "group". Usually combined with stacking to
 * consider these grouped series to be added together during stacking.
 * 
 * Default: 0
 * 
 * UseOrigin Defines if the area starts at the Origin value. Default false.
 * 
 * Origin Allows overriding the position of "zero" value for the series. The
 * UseOrigin property needs to be set to True to actually override the zero
 * position for painting the area.
 * 
 * Default:0.
 */
public class Area extends Custom {
    private double origin;
    private boolean useOrigin;
    private int stackgroup;
    
	public Area(IBaseChart c) {
		super(c);
	    drawArea = true;
	    // An area needs at least two points to enclose a fill.
	    allowSinglePoint = false;

	    stackgroup=0;

	    // Areas show no point markers unless the pointer is made visible.
	    getPointer().setDefaultVisible(false);

	    pAreaLines = new ChartPen(chart,Color.BLACK);
	    bAreaBrush = new ChartBrush( chart,Color.EMPTY);
	}

	public Area() {
		this(null);
	}
	
    public MultiAreas getMultiArea() {
    	// Any stacking mode other than STACK or STACK100 reports as NONE.
    	return (iStacked == CustomStack.STACK) ?
                MultiAreas.STACKED :
                (iStacked == CustomStack.STACK100) ? MultiAreas.STACKED100 : MultiAreas.NONE;
    }

    public void setMultiArea(MultiAreas value) {
        // setStacked is called only when the mode actually changes.
        if (value != getMultiArea()) {
            if (value == MultiAreas.NONE) {
                setStacked(CustomStack.NONE);
            } else if (value == MultiAreas.STACKED) {
                setStacked(CustomStack.STACK);
            } else if (value == MultiAreas.STACKED100) {
                setStacked(CustomStack.STACK100);
            }
        }
    }	
    
    public ChartBrush getAreaBrush() { return bAreaBrush; }
    
	public Gradient getTopGradient() { return bBrush.getGradient(); }
    
    public Gradient getGradient() { return getAreaBrush().getGradient(); }
    
    public ChartPen getAreaLinesPen() { return  getAreaLines(); }
    
    public ChartPen getAreaLines() { return pAreaLines; }
    
    public boolean getUseOrigin() { return useOrigin; }
    
    public void setUseOrigin(boolean value) {
        useOrigin = setBooleanProperty(useOrigin, value);
    }

    
    public double getOrigin() {  return origin; }
    
    public void setOrigin(double value) {
        origin = setDoubleProperty(origin, value);
    }

    public int getStackGroup() {  return stackgroup; }

    public void setStackGroup(int value) {
        stackgroup = setIntegerProperty(stackgroup, value);
    }
    
    @Override
	public void calcZOrder() {
	    // Stacked areas share the depth of the first earlier active series in the same class and
	    // stack group, so the stack draws on one Z plane.
	    if (getMultiArea() == MultiAreas.NONE) {
	        super.calcZOrder();
	    } else if (chart != null) {
	        int tmpZOrder = -1;
	
	        for ( int i = 0; i < chart.getSeriesCount(); i++) {
	            Series s = chart.getSeries(i);
	            if (s.getActive()) {
	                if (s == this) {
	                    // Reaching this series first means it starts its own group.
	                    break;
	                } else if (sameClassOrigin(s)) {
	                    tmpZOrder = s.getZOrder();
	                    break;
	                }
	            }
	        }
	
	        // No earlier partner was found, so the Z order is computed as if unstacked; finally
	        // restores the stacking mode even if the call throws.
	        if (tmpZOrder == -1) {
	            CustomStack old = iStacked;
	            iStacked = CustomStack.NONE;
	            try {
	                super.calcZOrder();
	            } finally {
	                iStacked = old;
	            }
	        } else {
	        	iZOrder=tmpZOrder;
	        }
	    }
	}
    
    @Override
    protected boolean sameClassOrigin(Series s) {
        boolean result = super.sameClassOrigin(s);
        if (s instanceof Area) {
        	// Areas in different stack groups never stack together, even when the base rule
        	// matches; other series use the base rule only.
        	result &= ((Area)s).getStackGroup() == stackgroup;
        }
        return result;
	}
    
    @Override
	public double getMaxYValue() {
	    double result = super.getMaxYValue();
	    // With useOrigin the value range is widened to include the origin so the fill down to it
	    // stays on screen, e.g. values 5..10 with origin 0 give a range of 0..10. yMandatory picks
	    // which axis this applies to.
	    if (yMandatory && useOrigin && result < origin) {
	    	result = origin;
	    }
	    return result;
	}
    
    @Override
	public double getMinYValue() {
	    double result = super.getMinYValue();
	    if (yMandatory && useOrigin && result > origin) {
	    	result = origin;
	    }
	    return result;
	}
	
    @Override
	public double getMaxXValue() {
	    double result = super.getMaxXValue();
	    // Horizontal areas widen the X range instead.
	    if (!yMandatory && useOrigin && result < origin) {
	    	result = origin;
	    }
	    return result;
	}
    
    @Override
	public double getMinXValue() {
	    double result = super.getMinXValue();
	    if (!yMandatory && useOrigin && result > origin) {
	    	result = origin;
	    }
	    return result;
	}    
	
    @Override
    public String getDescription() {
		return Language.getString("GalleryArea");
	}
	
    @Override
	protected int getOriginPos(int valueIndex) {
        // Pixel position where the fill starts: the origin value when useOrigin is set, else the
        // base position.
        return useOrigin ? calcPosValue(origin) : super.getOriginPos(valueIndex);
	}
	
    @Override
	protected void prepareLegendCanvas(IGraphics3D g, int valueIndex, Color backColor,ChartBrush aBrush) {
		getAreaBrushColor(g.getBrush().getForegroundColor());
		g.setPen(getAreaLines());
		getAreaBrush();
	}
	@Override
	public void createSubGallery( Gallery addSubChart) {
		super.createSubGallery(addSubChart);
		// The order of entries must match the case numbers in setSubGallery: Stairs is case 1 and
		// Gradient is case 9.
		addSubChart.createSubChart(Language.getString("Stairs"));
        addSubChart.createSubChart(Language.getString("Marks"));
        addSubChart.createSubChart(Language.getString("Colors"));
        addSubChart.createSubChart(Language.getString("Hollow"));
        addSubChart.createSubChart(Language.getString("NoLines"));
        // The two Stack entries map to cases 6 and 7, STACKED and STACKED100.
        addSubChart.createSubChart(Language.getString("Stack"));
        addSubChart.createSubChart(Language.getString("Stack"));
        addSubChart.createSubChart(Language.getString("Points"));
        addSubChart.createSubChart(Language.getString("Gradient"));                        
	}
	@Override
	public void setSubGallery(int index)
	{
		switch (index)
		{
		case 1: 
			setStairs(true);
			break;
		case 2: getMarks().setVisible(true);
		       break;
	    case 3:setColorEach(true);
	           break;
	    // Hollow hides the area fill and NoLines hides the area lines.
	    case 4:getAreaBrush().setVisible(false);
	           break;
	    case 5:getAreaLines().setVisible(false);
	           break;
	    case 6:setMultiArea(MultiAreas.STACKED);
	           break;
	    case 7:setMultiArea(MultiAreas.STACKED100);
	           break;
	    case 8: getPointer().setVisible(true);
	           break;
	    case 9:getGradient().setVisible(true);
	           break;
		default:
			break;	
		}
	}    

}
