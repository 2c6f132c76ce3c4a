/*
 * Stores a button's display attributes received as string key/value pairs, checks each value, and
 * hands them out as an XML element or as transfer data. SetAttribute ignores null keys or values,
 * values that are not Strings, unknown keys and invalid values, and keeps the previous setting in
 * those cases. GetElement writes the display fields. GetValue carries Text, SMSMsg and the key
 * set; the key set is stored from "KeySets" but sent as "NFCKeySet".
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import android.graphics.Color;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ButtonData extends ControlData{

	private String gSMSMsg = "";
	private String gText = "";
	/**
	 * Only these three exact names are accepted; anything else keeps the current alignment.
	 */
	private String gAlignType = "Center";//"Center","Right","Left"
	private boolean gFullSize = false;
	private String gBackColor = "";
	private String gFontColor = "";
	private String gFontSize = "WFGeneral";//"WFGeneral","WFMedium","WFLarge"
	private boolean gIsSelected = false;
	/**
	 * Not written by GetElement; it only leaves through GetValue.
	 */
	private String gKeySet = "";
	
	public ButtonData(){
		super();
	}
	
	@Override
	public void SetAttribute(String pKey, Object pValue) {
		try
		{
			// Non-String values are dropped before any key is checked, so a numeric or boolean
			// object has no effect.
			if(pKey != null && pValue != null && pValue instanceof String)
			{
				String tValue = String.valueOf(pValue);
				if(pKey.equals("Text"))
				{
					this.gText = tValue;
				}
				else if(pKey.equals("SMSMsg"))
				{
					this.gSMSMsg = tValue;
				}
				else if(pKey.equals("AlignType"))
				{
					if(tValue.equals("Center") || tValue.equals("Right") || tValue.equals("Left"))
					{
						this.gAlignType = tValue;
					}
				}
				else if(pKey.equals("FullSize"))
				{
					// Matched case-insensitively; any string other than true or false leaves the
					// flag unchanged.
					if(tValue.toLowerCase().equals("true"))
					{
						this.gFullSize = true;
					}
					else if(tValue.toLowerCase().equals("false"))
					{
						this.gFullSize = false;
					}
				}
				else if(pKey.equals("BackColor"))
				{
					// A missing "#" is added, so "FF0000" becomes "#FF0000". Color.parseColor
					// throws for an unparseable string, and the empty catch then keeps the
					// previous color.
					if(!tValue.startsWith("#"))
					{
						tValue = "#" + tValue;
					}
					try
					{
						Color.parseColor(tValue);
						this.gBackColor = tValue;
					}
					catch(Exception ee)
					{};
				}
				else if(pKey.equals("FontColor"))
				{
					if(!tValue.startsWith("#"))
					{
						tValue = "#" + tValue;
					}
					try
					{
						Color.parseColor(tValue);
						this.gFontColor = tValue;
					}
					catch(Exception ee)
					{};
				}
				else if(pKey.equals("FontSize"))
				{
					// Case-sensitive; "wflarge" is rejected and the previous size stays.
					if(tValue.equals("WFGeneral") || tValue.equals("WFMedium") || tValue.equals("WFLarge"))
					{
						this.gFontSize = tValue;
					}
				}
				else if(pKey.equals("Selected"))
				{
					// Boolean.valueOf yields true only for "true" in any case; every other string
					// sets false rather than leaving the flag unchanged.
					this.gIsSelected = Boolean.valueOf(tValue.toString());
				}
				else if(pKey.equals("KeySets"))
				{
					this.gKeySet = String.valueOf(pValue);
				}
			}
		}
		catch(Exception ex)
		{
			
		}
	}

	@Override
	public Element GetElement(Document pDocument, String pID,boolean pEnable,boolean pVisible) {
		// The element is named by pID. Text goes in CDATA so markup in the label survives; the
		// other fields are plain text. Selected and the key set are not written.
		Element tEle = pDocument.createElement(pID);
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(pEnable)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(pVisible)));
		tEle.appendChild(XmlParser.CreateCDATAElementText(pDocument, "Text", this.gText));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "SMSMsg", this.gSMSMsg));
		
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "AlignType", this.gAlignType));
		
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "FullSize", String.valueOf(this.gFullSize)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "BackColor", this.gBackColor));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "FontColor", this.gFontColor));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "FontSize", this.gFontSize));
		return tEle;
	}

	@Override
	public DrareNorTransferData GetValue() {
		DrareNorTransferData tData = new DrareNorTransferData();
		tData.FieldHMap.put("Text", gText);
		tData.FieldHMap.put("SMSMsg", gSMSMsg);
		tData.FieldHMap.put("NFCKeySet", this.gKeySet);
		return tData;
	}
	
	public String GetSMSMsg(){
		return this.gSMSMsg;
	}
	
	public String GetText(){
		return this.gText;
	}
	
	public String GetAlignType(){
		return this.gAlignType;
	}
	
	public boolean GetFullSize(){
		return this.gFullSize;
	}

	public String GetBackColor(){
		return this.gBackColor;
	}
	
	public String GetFontColor(){
		return this.gFontColor;
	}
	
	public String GetFontSize(){
		return this.gFontSize;
	}
	
	public boolean GetSelected(){
		return this.gIsSelected;
	}
}
