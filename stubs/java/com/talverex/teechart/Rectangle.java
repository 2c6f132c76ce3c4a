// Stand-in for the charting library's Rectangle class (renderer not available): an int x, y, width, height box.
package com.talverex.teechart;

public class Rectangle
{
	public static final Rectangle EMPTY = new Rectangle();

	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle()
	{
	}

	public Rectangle(int pX, int pY, int pWidth, int pHeight)
	{
		x = pX;
		y = pY;
		width = pWidth;
		height = pHeight;
	}

	public static Rectangle fromLTRB(int pLeft, int pTop, int pRight, int pBottom)
	{
		return new Rectangle(pLeft, pTop, pRight - pLeft, pBottom - pTop);
	}

	/**
	 * Writes the overlap of the two rectangles into pResult; no overlap gives a zero size.
	 */
	public static void intersect(Rectangle pA, Rectangle pB, Rectangle pResult)
	{
		int tLeft = Math.max(pA.x, pB.x);
		int tTop = Math.max(pA.y, pB.y);
		int tRight = Math.min(pA.getRight(), pB.getRight());
		int tBottom = Math.min(pA.getBottom(), pB.getBottom());
		pResult.x = tLeft;
		pResult.y = tTop;
		pResult.width = Math.max(0, tRight - tLeft);
		pResult.height = Math.max(0, tBottom - tTop);
	}

	public int getLeft()
	{
		return x;
	}

	public int getTop()
	{
		return y;
	}

	public int getRight()
	{
		return x + width;
	}

	public int getBottom()
	{
		return y + height;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	/**
	 * Moves the left edge and keeps the right edge.
	 */
	public void setLeft(int pValue)
	{
		width += x - pValue;
		x = pValue;
	}

	/**
	 * Moves the top edge and keeps the bottom edge.
	 */
	public void setTop(int pValue)
	{
		height += y - pValue;
		y = pValue;
	}

	public void setRight(int pValue)
	{
		width = pValue - x;
	}

	public void setBottom(int pValue)
	{
		height = pValue - y;
	}

	public boolean isEmpty()
	{
		return width <= 0 || height <= 0;
	}

	public boolean contains(int pX, int pY)
	{
		return pX >= x && pX < x + width && pY >= y && pY < y + height;
	}

	public void inflate(int pDx, int pDy)
	{
		x -= pDx;
		y -= pDy;
		width += 2 * pDx;
		height += 2 * pDy;
	}

	public Rectangle copy()
	{
		return new Rectangle(x, y, width, height);
	}
}
