/*
 * Parses style strings into lookup maps keyed by column ID and applies text color, alignment and
 * size to TextView cells. Each string is split on '§' into entries, and each entry is stored whole
 * under the text before its first ':'. When a cell is styled, the entry is split on ':' again,
 * giving size at index 1, color at 2 and alignment at 3. Header cells read only the header map.
 * Other cells take the structure map before the column map, then any per-row color, which is
 * applied last and so overrides the column color.
 */
package com.drarenor.Mobile.Android.MCloud.DrareNorControls;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.StyleAdjuster;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DrareNorFontStyle
{
	/**
	 * Column ID to the complete, unsplit entry string, so every entry in this map starts with its
	 * own key.
	 */
	private HashMap<String, String> gHeaderFontHMap = null;	
	private HashMap<String, String> gColumnsFontHMap = null;
	private HashMap<String, String> gStructureFont = null;
	/**
	 * Row index, stored as a string, to a map of column ID to color text.
	 */
	private HashMap<String, HashMap<String, String>> gRowFontColor = null;
		
	/**
	 * 初始化 
	 */
	public DrareNorFontStyle()
	{
		gHeaderFontHMap = new HashMap<String, String>();
		gColumnsFontHMap = new HashMap<String, String>();
		gStructureFont = new HashMap<String, String>();		
		gRowFontColor = new HashMap<String, HashMap<String, String>>();
	}
	
	/**
	 * 設置標題欄字型
	 * @param pStyle	樣式串
	 */
	public void SetHeaderFontStyle(String pStyle)
	{
		gHeaderFontHMap = GetFontHMap(pStyle);
	}
	
	/**
	 * 設置一般欄位字型
	 * @param pStyle	樣式串
	 */
	public void SetColumnsFontStyle(String pStyle)
	{
		gColumnsFontHMap = GetFontHMap(pStyle);
	}
	
	/**
	 * 設置構造字型
	 * @param pStyle	樣式串
	 */
	public void SetStructureFontStyle(String pStyle)
	{
		gStructureFont = GetFontHMap(pStyle);
	}
	
	/**
	 * 設置指定行字型顏色
	 * @param pStyle	列表字型樣式串
	 */
	public void SetRowFontColor(String pStyle)
	{
		// Rows from an earlier call are dropped, so each call replaces all row colors rather than
		// merging into them.
		gRowFontColor.clear();
		
		HashMap<String, String> tHMap = GetFontHMap(pStyle);
		
		Set<String> tKeySet = tHMap.keySet();
		
		for(String tKey : tKeySet)
		{
			String tTemp = tHMap.get(tKey);
			
			// Only entries with exactly one ':' are used; for example, "3:A=FF0000!B=00FF00" maps
			// row "3" to A→FF0000 and B→00FF00.
			if(tTemp.split("[:]").length == 2)
			{
				String tParamsArray[] = tTemp.split("[:]")[1].split("[!]");
				
				HashMap<String, String> tParamsHMap = new HashMap<String, String>();
				
				for(String tParams : tParamsArray)
				{
					if(!tParams.equals(""))
					{
						// Pairs without exactly one '=', or with an empty side after trimming, are
						// skipped without error.
						if(tParams.split("[=]").length == 2)
						{
							String tColID = tParams.split("[=]")[0].trim();
							String tColor = tParams.split("[=]")[1].trim();
							
							if(!tColID.equals("") && !tColor.equals(""))
								tParamsHMap.put(tColID, tColor);
						}
					}
				}
				
				gRowFontColor.put(tKey, tParamsHMap);
			}
		}
	}
	
	/**
	 * A null or empty input gives an empty map. A repeated key keeps the later entry, because put
	 * overwrites the earlier one.
	 */
	private HashMap<String, String> GetFontHMap(String pSrcStr)
	{
		HashMap<String, String> tHMap = new HashMap<String, String>();
		
		if(pSrcStr != null && !pSrcStr.equals(""))
		{
			String tTempFontArray[] = pSrcStr.split("[§]");
			
			for(String tTempStr : tTempFontArray)
			{
				tHMap.put(tTempStr.split("[:]")[0], tTempStr);
			}
		}
		
		return tHMap;
	}
	
	/**
	 * 設置控制項字型
	 * @param pView
	 * @param pColID
	 * @param pIsHeader
	 * @param pRowIdx 
	 */
	public void SetFontStyle(View pView, String pColID, boolean pIsHeader, int pRowIdx)
	{
		if(pView instanceof TextView)
		{
			if(pIsHeader)
			{
				// Headers pass a size offset of 1, so they render one unit larger than body cells
				// with the same size name.
				if(gHeaderFontHMap.containsKey(pColID))
				{
					SetColorAlign((TextView)pView, ConvertTool.Split(gHeaderFontHMap.get(pColID), ":"), 1);
				}
			}
			else
			{
				// At most one of the structure and column entries is applied, and the structure
				// entry wins when both maps hold the column.
				if(gStructureFont.size() > 0 && gStructureFont.containsKey(pColID))
				{
					SetColorAlign((TextView)pView, ConvertTool.Split(gStructureFont.get(pColID), ":"), 0);
				}
				else if(gColumnsFontHMap.size() > 0 && gColumnsFontHMap.containsKey(pColID))
				{
					SetColorAlign((TextView)pView, ConvertTool.Split(gColumnsFontHMap.get(pColID), ":"), 0);
				}
				
				// A color that fails to parse is ignored, which leaves whatever color
				// SetColorAlign already set.
				if(gRowFontColor.containsKey(String.valueOf(pRowIdx)))
				{
					if(gRowFontColor.get(String.valueOf(pRowIdx)).containsKey(pColID))
					{
						String tColor = gRowFontColor.get(String.valueOf(pRowIdx)).get(pColID);
						
						if(!tColor.startsWith("#"))
							tColor = "#" + tColor;
						
						try
						{
							((TextView)pView).setTextColor(Color.parseColor(tColor));
						}
						catch(Exception e){}
					}
				}
			}
		}
	}
	
	/**
	 * Each aspect has its own try, so an exception from a short list or a bad value skips only
	 * that aspect. Unknown alignment or size names leave the view unchanged.
	 */
	private void SetColorAlign(TextView pView, List<String> pStyleList, int pDiff)
	{
		// Color
		try
		{
			String tColor = pStyleList.get(2);
			
			if(!tColor.startsWith("#"))
				tColor = "#" + tColor;
			
			pView.setTextColor(Color.parseColor(tColor));
		}
		catch(Exception e){}
		
		// Align
		try
		{		
			String tAlign = pStyleList.get(3).toLowerCase();
			
			if(tAlign.equals("left"))
				pView.setGravity(Gravity.LEFT);
			else if(tAlign.equals("center"))
				pView.setGravity(Gravity.CENTER);
			else if(tAlign.equals("right"))
				pView.setGravity(Gravity.RIGHT);
		}
		catch(Exception e){}
		
		// Font Size
		try
		{			
			// If GetGridFontSize returns 14, a header "wflarge" becomes 14+3+1=18 and a body
			// "wfmedium" becomes 16.
			String tSize = pStyleList.get(1).toLowerCase();
			
			if(tSize.equals("wflarge"))
				pView.setTextSize(StyleAdjuster.GetGridFontSize() + 3 + pDiff);
			else if(tSize.equals("wfmedium"))
				pView.setTextSize(StyleAdjuster.GetGridFontSize() + 2 + pDiff);
			else if(tSize.equals("wfgeneral"))
				pView.setTextSize(StyleAdjuster.GetGridFontSize() + pDiff);
		}
		catch(Exception e){}
	}
}
