// Stand-in for the charting library's PDFFonts class (renderer not available): the fonts of a PDF document.
package com.talverex.teechart.exports;

import java.util.ArrayList;

public class PDFFonts
{
	ArrayList<PDFFontEnumerator> m_fonts = new ArrayList<PDFFontEnumerator>();

	public int getCount()
	{
		return m_fonts.size();
	}
}
