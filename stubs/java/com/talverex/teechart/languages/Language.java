// Stand-in for the charting library's Language class (renderer not available): English texts for the keys used, the key itself otherwise.
package com.talverex.teechart.languages;

import java.util.HashMap;
import java.util.Locale;

public final class Language
{
	public static final String columnSeparator = "\u0006";
	public static final String lineSeparator = "\r";
	public static boolean isDesignTime;
	public static Locale currentLocale;

	private static final HashMap<String, String> gTexts = new HashMap<String, String>();

	static
	{
		gTexts.put("TabDelimiter", "\t");
		gTexts.put("POLAR_DEGREE_SYMBOL", "\u00b0");
		gTexts.put("ValuesArrowEndX", "EndX");
		gTexts.put("ValuesArrowEndY", "EndY");
		gTexts.put("FunctionRMS", "Root Mean Sq.");
		gTexts.put("FunctionRSI", "R.S.I.");
		gTexts.put("FunctionSmooth", "Smoothing");
		gTexts.put("GalleryCircularGauge", "Circular Gauge");
		gTexts.put("ImageToolSummary", "Draws a picture on the chart");
		gTexts.put("HTMLFilter", "HTML files");
		gTexts.put("TextFilter", "Text files");
		gTexts.put("NoBorder", "No Border");
		gTexts.put("NoLines", "No Lines");
		gTexts.put("DotFrame", "Dot Frame");
		gTexts.put("WireFrame", "Wire Frame");
	}

	private Language()
	{
	}

	/**
	 * Gallery keys drop their "Gallery" prefix; other unknown keys come back unchanged.
	 */
	public static String getString(String pKey)
	{
		String tText = gTexts.get(pKey);
		if (tText != null)
		{
			return tText;
		}
		return pKey.startsWith("Gallery") ? pKey.substring(7) : pKey;
	}

	/**
	 * Takes a code like "de" or "zh CN"; an empty code goes back to the default.
	 */
	public static void activate(String pCode)
	{
		if (pCode == null || pCode.length() == 0)
		{
			currentLocale = null;
			return;
		}
		String[] tParts = pCode.split(" ");
		currentLocale = tParts.length > 1 ? new Locale(tParts[0], tParts[1]) : new Locale(tParts[0]);
	}
}
