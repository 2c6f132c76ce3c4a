// Stand-in for the charting library's IGraphics3D interface (renderer not available): drawing calls do nothing.
package com.talverex.teechart.drawing;

import android.graphics.Canvas;

import com.talverex.teechart.ImageMode;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;

public interface IGraphics3D
{
	ChartPen getPen();

	void setPen(ChartPen pPen);

	ChartBrush getBrush();

	void setBrush(ChartBrush pBrush);

	ChartFont getFont();

	void setFont(ChartFont pFont);

	StringAlignment getTextAlign();

	void setTextAlign(StringAlignment pAlign);

	Canvas getCanvas();

	int getXCenter();

	int getFontHeight();

	int textWidth(String pText);

	int textWidth(ChartFont pFont, String pText);

	int textHeight(String pText);

	int fontTextHeight(ChartFont pFont);

	boolean getSupportsFullRotation();

	Color[] getColorPalette();

	Point calculate2DPosition(int pX, int pY, int pZ);

	Point calc3DPoint(Point pPoint, int pZ);

	Rectangle calcRect3D(Rectangle pRect, int pZ);

	PointDouble pointFromCircle(Rectangle pRect, double pAngle);

	PointDouble pointFromEllipse(Rectangle pRect, double pAngle, int pZ);

	default void calc3DPos(Point pPoint, int pX, int pY, int pZ)
	{
	}

	default void setDirty(boolean pValue)
	{
	}

	default void textOut(int pX, int pY, String pText)
	{
	}

	default void textOut(int pX, int pY, int pZ, String pText)
	{
	}

	default void rotateLabel(int pX, int pY, String pText, double pAngle)
	{
	}

	default void rotateLabel(int pX, int pY, int pZ, String pText, double pAngle)
	{
	}

	default void line(int pX0, int pY0, int pX1, int pY1)
	{
	}

	default void line(Point pFrom, Point pTo)
	{
	}

	default void line(Point pFrom, Point pTo, int pZ)
	{
	}

	default void moveTo(int pX, int pY, int pZ)
	{
	}

	default void lineTo(int pX, int pY, int pZ)
	{
	}

	default void triangle(Point pP0, Point pP1, Point pP2, int pZ)
	{
	}

	default void horizontalLine(int pLeft, int pRight, int pY)
	{
	}

	default void verticalLine(int pX, int pTop, int pBottom)
	{
	}

	default void verticalLine(int pX, int pTop, int pBottom, int pZ)
	{
	}

	default void rectangle(Rectangle pRect)
	{
	}

	default void ellipse(Rectangle pRect)
	{
	}

	default void ellipse(int pLeft, int pTop, int pRight, int pBottom, int pZ)
	{
	}

	default void transparentEllipse(int pLeft, int pTop, int pRight, int pBottom, int pZ)
	{
	}

	default void arc(Rectangle pRect, float pStartAngle, float pSweepAngle)
	{
	}

	default void polygon(Point[] pPoints)
	{
	}

	default void polygon(PointDouble[] pPoints)
	{
	}

	default void plane(Point pP1, Point pP2, Point pP3, Point pP4, int pZ)
	{
	}

	default void planeFour3D(int pZ0, int pZ1, Point[] pPoints)
	{
	}

	default void setPixel(int pX, int pY, int pZ, Color pColor)
	{
	}

	default void arrow(boolean pFilled, Point pFrom, Point pTo, int pHeadWidth, int pHeadHeight, int pZ)
	{
	}

	default void draw(int pX, int pY, Image pImage)
	{
	}

	default void draw(Rectangle pRect, Image pImage, boolean pTransparent)
	{
	}

	default void draw(Rectangle pRect, Image pImage, ImageMode pMode, boolean pTransparent)
	{
	}

	default void clipCube(Rectangle pRect, int pMinZ, int pMaxZ)
	{
	}

	default void unClip()
	{
	}

	default void rotateTransform(Point pCenter, float pAngle)
	{
	}

	default void resetTransform()
	{
	}
}
