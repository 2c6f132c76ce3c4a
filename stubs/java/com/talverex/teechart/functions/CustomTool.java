// Stand-in for the charting library fork's CustomTool helper (renderer not available): converts dp to pixels.
package com.talverex.teechart.functions;

import android.content.Context;
import android.util.TypedValue;

public class CustomTool
{
	public static int DpToPix(Context pContext, int pDp)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pDp, pContext.getResources().getDisplayMetrics());
	}
}
