/*
 * Holds the settings of a web-view control: HTML text, a URI, and flags for scripts and the
 * navigation bar. Values arrive as string attributes or from the first row of a DataTableSource.
 * GetElement writes them to XML, and GetValue exports them as strings. A NeedClear flag arms a
 * one-time reset: the next Html or URI string attribute first blanks both of them.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DataTableSource;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WebViewControlData extends ControlData
{
	private String gHtml;
	private String gURI;
	private boolean gIsScriptEnabled;
	private boolean gShowNavigationBar;	
	private boolean gNeedClear;	//為了支援將URI、HTML複製為空字串
	
	public WebViewControlData()
	{
		gHtml = "";
		gURI = "";
		gIsScriptEnabled = true;
		gShowNavigationBar = true;
		gNeedClear = false;
	}	
	
	/**
	 * A boolean setting changes only for "true" or "false" in any letter case; any other text
	 * leaves it as it was. IsScriptEnabled can be set only through a DataTableSource, and any
	 * exception is swallowed.
	 */
	public void SetAttribute(String pKey, Object pValue)
	{
		try
		{
			if (pKey == null || pValue == null)
				return;
			
			if (pValue instanceof String)
			{	
				String tValue = String.valueOf(pValue);
				
				if (pKey.equals("Html"))
				{
					// With NeedClear set, assigning Html "x" first clears both fields and the
					// flag, so gHtml becomes "x" and the old URI becomes "".
					CheckClear();
					gHtml = tValue;
				}
				else if (pKey.equals("URI"))
				{
					CheckClear();
					gURI = tValue;
				}
				else if (pKey.equals("ShowNavigationBar"))
				{
					if (tValue.toLowerCase().equals("true"))
						gShowNavigationBar = true;
					else if (tValue.toLowerCase().equals("false"))
						gShowNavigationBar = false;
				}			
				else if (pKey.equals("NeedClear"))
				{
					if (tValue.toLowerCase().equals("true"))
						gNeedClear = true;
					else if (tValue.toLowerCase().equals("false"))
						gNeedClear = false;
				}
			}
			else if (pValue instanceof DataTableSource)
			{
				if (pKey.equals("Value"))
				{
					// Only the first row is read, and a missing column leaves its current value.
					// This path does not call CheckClear. An empty row list changes nothing, and a
					// null row list throws, which is swallowed below.
					List<ItemModel> pItemModelList = ((DataTableSource)pValue).GetRowItemList();
					if (pItemModelList.size() > 0)
					{
						ItemModel tItem = pItemModelList.get(0);
						if (tItem.GetColumnsHashMap().containsKey("Html"))
							gHtml = tItem.GetColumnsHashMap().get("Html");
						if (tItem.GetColumnsHashMap().containsKey("URI"))
							gURI = tItem.GetColumnsHashMap().get("URI");
						if (tItem.GetColumnsHashMap().containsKey("IsScriptEnabled"))
						{
							if (tItem.GetColumnsHashMap().get("IsScriptEnabled").toLowerCase().equals("true"))
								gIsScriptEnabled = true;
							else if (tItem.GetColumnsHashMap().get("IsScriptEnabled").toLowerCase().equals("false"))
								gIsScriptEnabled = false;
						}
						if (tItem.GetColumnsHashMap().containsKey("ShowNavigationBar"))
						{
							if (tItem.GetColumnsHashMap().get("ShowNavigationBar").toLowerCase().equals("true"))
								gShowNavigationBar = true;
							else if (tItem.GetColumnsHashMap().get("ShowNavigationBar").toLowerCase().equals("false"))
								gShowNavigationBar = false;
						}
					}
				}
			}
		}
		catch(Exception e){	}
	}
	
	/**
	 * The child elements are always written in the same order: Enable, Visible, URI, Html,
	 * IsScriptEnabled, ShowNavigationBar.
	 */
	public Element GetElement(Document pDocument, String pID, boolean pEnable, boolean pVisible)
	{
		Element tEle = pDocument.createElement(pID);

		// Enable
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(pEnable)));
		
		// Visible
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(pVisible)));	

		// URI
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "URI", gURI));
		
		// HTML
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Html", gHtml));
				
		// IsScriptEnabled
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "IsScriptEnabled", String.valueOf(gIsScriptEnabled)));
		
		// ShowNavigationBar
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "ShowNavigationBar", String.valueOf(gShowNavigationBar)));
		
		return tEle;
	}	
	
	/**
	 * Exports the four settings as strings; Enable and Visible are not included.
	 */
	public DrareNorTransferData GetValue()
	{
		DrareNorTransferData tData = new DrareNorTransferData();
		
		tData.FieldHMap.put("URI", gURI);
		tData.FieldHMap.put("Html", gHtml);
		tData.FieldHMap.put("IsScriptEnabled", String.valueOf(gIsScriptEnabled));
		tData.FieldHMap.put("ShowNavigationBar", String.valueOf(gShowNavigationBar));
		
		return tData;
	}	
	
	/**
	 * 若為需要被清空狀態，則將URI、HTML歸為空字串
	 */
	private void CheckClear()
	{
		if (gNeedClear)
		{
			gHtml = "";
			gURI = "";			
			gNeedClear = false;
		}
	}
}
