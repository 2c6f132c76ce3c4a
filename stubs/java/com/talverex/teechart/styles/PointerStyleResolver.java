// Stand-in for the charting library's PointerStyleResolver interface (renderer not available): lets a view pick a point's pointer style.
package com.talverex.teechart.styles;

public interface PointerStyleResolver
{
	PointerStyle getStyle(Series pSeries, int pValueIndex, PointerStyle pStyle);
}
