// Stand-in for the charting library's Cursor class (renderer not available): a cursor type number.
package com.talverex.teechart;

public class Cursor
{
	private final int gType;

	public Cursor(int pType)
	{
		gType = pType;
	}
}
