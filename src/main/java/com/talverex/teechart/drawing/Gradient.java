/*
 * Holds the settings of a fill gradient and hands them to a graphics context at draw time:
 * direction, start, optional middle and end colors, angle, radial offsets, transparency and an
 * optional target polygon. Each draw overload copies every setting into the gradient of g's
 * current brush through assign, then asks g to fill the shape, so the brush keeps these settings
 * afterwards. Most setters go through the TeeBase property helpers, while setDirection and
 * setMiddleColor compare values and call invalidate themselves.
 */
package com.talverex.teechart.drawing;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TeeBase;

public class Gradient extends TeeBase {


    /**
     * Both the setter and assign share this array by reference instead of copying it, and the
     * setter does not call invalidate.
     */
    private Point[] customTargetPolygon = null;
    private GradientDirection direction;
    private Color endColor;
    private Color middleColor;
    private Color startColor;
    /**
     * useMiddle and visible start false by field default, even though middleColor starts as gray.
     */
    private boolean useMiddle;
    protected  boolean visible;
    private int transparency;
    private double angle;
    private int radialX;
    private int radialY;

    public Gradient() {
        this(null);
    }

    public Gradient(IBaseChart c) {
        super(c);
        direction = GradientDirection.VERTICAL;
        startColor = Color.GOLD;
        middleColor = Color.GRAY;
        endColor = Color.WHITE;
        transparency = 0;
        angle = 0;
        radialX = 0;
        radialY = 0;
    }


    /**
     * Copies field by field, so the color objects and the polygon array end up shared with value,
     * and in-place changes to them show in both.
     */
    public void assign(Gradient value) {
        angle = value.angle;
        direction = value.direction;
        startColor = value.startColor;
        middleColor = value.middleColor;
        endColor = value.endColor;
        radialX = value.radialX;
        radialY = value.radialY;
        customTargetPolygon = value.customTargetPolygon;
        useMiddle =value.useMiddle;
        visible = value.visible;
        transparency = value.transparency;
    }

    public int getTransparency() {
        return transparency;
    }

    public void setTransparency(int value) {
        transparency = setIntegerProperty(transparency, value);
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double value) {
        angle = setDoubleProperty(angle , value);
    }

    public GradientDirection getDirection() {
        return direction;
    }

    public void setDirection(GradientDirection value) {
        if (direction != value) {
            direction = value;
            invalidate();
        }
    }

    public Color getStartColor() {
        return startColor;
    }

    public void setStartColor(Color value) {
        startColor  = setColorProperty(startColor, value);
    }

    public boolean getUseMiddle() {
        return useMiddle;
    }

    public void setUseMiddle(boolean value) {
        useMiddle = setBooleanProperty(useMiddle , value);
    }

    public Color getMiddleColor() {
        return middleColor;
    }

    /**
     * Compares by reference, so an equal but distinct Color still counts as a change. An empty
     * color such as Color.EMPTY switches useMiddle off, and any other color switches it on.
     */
    public void setMiddleColor(Color value) {
        if (middleColor != value)
        {
            middleColor = value;
            useMiddle = !middleColor.isEmpty();
            invalidate();
        }
    }

    public Color getEndColor() {
        return endColor;
    }

    public void setEndColor(Color value) {
        endColor = setColorProperty(endColor, value);
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        visible = setBooleanProperty(visible , value);
    }

    public int getRadialX() {
        return radialX;
    }

    public void setRadialX(int value) {
        radialX = setIntegerProperty(radialX , value);
    }

    public int getRadialY() {
        return radialY;
    }

    public void setRadialY(int value) {
        radialY = setIntegerProperty(radialY , value);
    }

    public Point[] getCustomTargetPolygon() {
        return customTargetPolygon;
    }

    public void setCustomTargetPolygon(Point[] value) {
        customTargetPolygon = value;
    }

    /**
     * Applies this gradient's transparency percentage to value, and returns value itself when
     * transparency is 0.
     */
    public Color correctColor(Color value) {
        return (transparency !=0) ?  value.transparentColor(transparency) : value;
    }

    /**
     * Turns the edges into a Rectangle and passes it to the rectangle overload.
     */
    public void draw(IGraphics3D g, int left, int top, int right, int bottom)
    {
        draw(g, Rectangle.fromLTRB(left, top, right, bottom));
    }

    /**
     * The brush gradient has to be set before polygon runs, because the fill uses whatever
     * gradient the brush holds at that moment.
     */
    public void draw(IGraphics3D g, Point[] p) {
        g.getBrush().getGradient().assign(this);
        g.polygon(p);
    }

    public void draw(IGraphics3D g, com.talverex.teechart.Rectangle rect) {
        g.getBrush().getGradient().assign(this);
        g.rectangle(rect);
    }
}
