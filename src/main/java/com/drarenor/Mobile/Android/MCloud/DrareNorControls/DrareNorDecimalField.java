/*
 * Turns raw field values into display text by two per-ID rule sets, one for numbers and one for
 * date or time digit strings. SetDecimalField and SetDateTimeField parse '§'-separated rule
 * strings into maps keyed by the ID before the first ':'. DecimalFieldFormat applies an ID's
 * number rule and then its date/time rule, and SetDecimalFieldAlign right-aligns text views of
 * columns that have a number rule.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.Lib.Log.LOG;

import java.text.DecimalFormat;
import java.util.HashMap;

public class DrareNorDecimalField
{
	private HashMap<String, String> gDecimalFieldHashMap = null;
	private HashMap<String, String> gDateTimeFieldHashMap = null;

	public DrareNorDecimalField()
	{
		gDecimalFieldHashMap = new HashMap<String, String>();
		gDateTimeFieldHashMap = new HashMap<String, String>();
	}

	/**
	 * Each '§'-separated entry is stored whole under its text before the first ':'; a later entry
	 * with the same ID replaces an earlier one, and null or empty input gives an empty map.
	 */
	private HashMap<String, String> GetHMap(String pStr)
	{
		HashMap<String, String> tHMap = new HashMap<String, String>();
		if (pStr != null && !pStr.equals(""))
		{
			String[] tTempDecimalFieldArr = pStr.split("[§]");
			for (String i : tTempDecimalFieldArr)
			{
				tHMap.put((i.split("[:]"))[0], i);
			}
		}
		return tHMap;
	}

	public void SetDecimalField(String pDecimal)
	{
		gDecimalFieldHashMap = GetHMap(pDecimal);
	}

	public void SetDateTimeField(String pDateTime)
	{
		gDateTimeFieldHashMap = GetHMap(pDateTime);
	}

	/**
	 * Number rule parts by index: 1 is "T" for thousands grouping, 2 is empty to keep the input's
	 * decimal count or "D<n>" for n places, 3 is "NP" for percent (value times 100, then '%') or
	 * "DP" for a leading '$'. Example: "1234.5" with "A:T:D2:DP" gives "$1,234.50".
	 */
	public String DecimalFieldFormat(String pNumber, String pID)
	{
		String tNum = new String(pNumber);
		if (gDecimalFieldHashMap.containsKey(pID))
		{
			String tDecimalField = gDecimalFieldHashMap.get(pID);

			String tFormat = "";
			Double tDecimal = null;
			// try parse to decimal
			boolean tHasError = false;
			try
			{
				tDecimal = Double.parseDouble(pNumber);
			}
			catch (Exception e)
			{
				// Text that does not parse as a number passes the number rule unchanged.
				tHasError = true;
			}
			
			if (tHasError == false)
			{
				// The -1 limit keeps trailing empty parts, so an entry such as "A:T::" still has
				// an index 3.
				if ((tDecimalField.split("[:]", -1))[3].equals("NP"))
				{
					tDecimal *= 100;
				}
				
                int tlength;
                // 科學記號表示時，整數位數需加上指數
                if(tDecimal.toString().contains("E"))
                {
                	tlength = tDecimal.toString().split("[.]")[0].length();
                	tlength = tlength + Integer.parseInt(tDecimal.toString().split("E")[1]);
                }
                else
                {
                	tlength = tDecimal.toString().split("[.]")[0].length();
                }
				
				// set format of number
				if ((tDecimalField.split("[:]", -1))[1].equals("T"))
				{
					// One '#' per leftover digit, then one ",###" per full group of three: 4
					// digits give "#,###"; a lone '#' becomes "0" so a single zero still prints.
					for (int i = 0; i < tlength % 3; i++)
					{
						tFormat += "#";
					}

					for (int i = 0; i < tlength / 3; i++)
					{
						tFormat += ",###";
					}
					if (tFormat.length() == 1)
						tFormat = "0";
				}
				else
				{
					tFormat += "0";
				}

				int tlength2 = -1;

				// An empty part 2 copies the input's decimal count ("2.50" keeps 2 places); with
				// no '.' in the input the count stays -1 and no decimal part is added.
				if ((tDecimalField.split("[:]", -1)[2]).equals(""))
				{
					// is dynamic
					if (pNumber.contains("."))
						tlength2 = pNumber.split("[.]")[1].length();
				}
				else
				{
					// "D2" splits at 'D' into 2, giving ".00" below.
					tlength2 = Integer.parseInt((tDecimalField.split("[:]")[2]).split("D")[1]);
				}

				for (int j = 0; j < tlength2; j++)
				{
					if (j == 0)
					{
						tFormat += ".";
					}
					tFormat += "0";
				}
				DecimalFormat formatter = new DecimalFormat(tFormat);
				LOG.v("FFFF", tFormat);
				if ((tDecimalField.split("[:]", -1))[3].equals("NP"))
				{
					// has %
					tNum = formatter.format(tDecimal) + "%";
				}
				else if ((tDecimalField.split("[:]", -1))[3].equals("DP"))
				{
					// has $
					tNum = "$" + formatter.format(tDecimal);
				}
				else
				{
					tNum = formatter.format(tDecimal);
				}
			}
		}
		if (gDateTimeFieldHashMap.containsKey(pID))
		{
			String tDateTimeField = gDateTimeFieldHashMap.get(pID);

			// Date/time rule parts are ID, separator and pattern; the rule applies only with
			// exactly three parts and a pattern as long as the current text, e.g. "12345678" with
			// "/" and "yyyyMMdd" gives "1234/56/78". It works on the number rule's output when an
			// ID has both.
			if ((tDateTimeField.split(":").length) == 3)
			{
				if ((tDateTimeField.split(":"))[2].length() == tNum.length())
				{
					// A separator other than '/' or '-' joins date parts with nothing; time parts
					// are always joined with ':'.
					String tSep = "";
					if ((tDateTimeField.split(":"))[1].equals("/"))
					{
						tSep = "/";
					}
					else if ((tDateTimeField.split(":"))[1].equals("-"))
					{
						tSep = "-";
					}
					if ((tDateTimeField.split(":"))[2].equals("yyyy"))
					{
						tNum = tNum.substring(0, 4);
					}
					else if ((tDateTimeField.split(":"))[2].equals("yyyyMM"))
					{
						tNum = tNum.substring(0, 4).concat(tSep) + tNum.substring(4, 6);
					}
					else if ((tDateTimeField.split(":"))[2].equals("MMdd"))
					{
						tNum = tNum.substring(0, 2).concat(tSep) + tNum.substring(2, 4);
					}
					else if ((tDateTimeField.split(":"))[2].equals("yyyyMMdd"))
					{
						tNum = tNum.substring(0, 4).concat(tSep) + tNum.substring(4, 6).concat(tSep)
								+ tNum.substring(6, 8);
					}
					else if ((tDateTimeField.split(":"))[2].equals("yyyyMMddHHmmss"))
					{
						tNum = tNum.substring(0, 4).concat(tSep) + tNum.substring(4, 6).concat(tSep)
								+ tNum.substring(6, 8).concat(" ") + tNum.substring(8, 10).concat(":")
								+ tNum.substring(10, 12).concat(":") + tNum.substring(12, 14);
					}
					else if ((tDateTimeField.split(":"))[2].equals("HHmm"))
					{
						tNum = tNum.substring(0, 2).concat(":") + tNum.substring(2, 4);
					}
					else if ((tDateTimeField.split(":"))[2].equals("HHmmss"))
					{
						tNum = tNum.substring(0, 2).concat(":") + tNum.substring(2, 4).concat(":")
								+ tNum.substring(4, 6);
					}
				}
			}
		}
		
		return tNum;
	}

	public View SetDecimalFieldAlign(View pView, String pColID)
	{
		// Only TextViews are changed, and the view is returned as passed.
		if (gDecimalFieldHashMap.containsKey(pColID))
		{
			if (pView instanceof TextView)
			{
				((TextView) pView).setGravity(Gravity.RIGHT);
			}
		}
		return pView;
	}
}
