/*
 * Holds a check box's checked state and converts it to text in one of three styles, true/false,
 * 1/0 or Y/N, chosen by the BoolStyle attribute. SetAttribute accepts the state as a Boolean or as
 * text and also fills the inherited title fields; GetValue maps the state through gResultHMap, and
 * GetElement embeds that result in a CDATA Value element.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;

import java.util.HashMap;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CheckBoxData extends AbsTitleControlData {

	private String gCheckBoxText="";
	private boolean gIsChecked=false;
	/**
	 * Maps checked state to output text; starts in the true/false style and is rewritten on every
	 * BoolStyle attribute.
	 */
	private HashMap<Boolean, String> gResultHMap=null;
	private EnumBoolStyle gBoolStyle = EnumBoolStyle.TrueFalse;	
	
	public CheckBoxData()
	{
		gResultHMap=new HashMap<Boolean, String>();
		gResultHMap.put(true, "true");
		gResultHMap.put(false, "false");
	}
	
	@Override
	public void SetAttribute(String pKey,Object pValue) 
	{
		try
		{
			if(pKey!=null&&pValue!=null)
			{
				if(pValue instanceof Boolean)
				{
					if(pKey.equals("Value"))
					{
						gIsChecked = Boolean.valueOf(String.valueOf(pValue));
					}
				}
				else if(pValue instanceof String)
				{
					if(pKey.equals("Value"))
					{
						// Only "Y", "1" or "true" (any case for true only) mean checked; anything
						// else, including lowercase "y" or "yes", unchecks the box.
						if(((String)pValue).trim().equals("Y")||
							((String)pValue).trim().equals("1")||
							((String)pValue).toLowerCase().trim().equals("true")
						  )
							gIsChecked=true;
						else
							gIsChecked=false;
					}
					else if(pKey.equals("BoolStyle"))
					{
						try
						{
							// Enum.valueOf needs the exact constant name, e.g. "YN"; an unknown
							// name keeps the previous style, and the switch below then rewrites
							// the map for that style anyway.
							gBoolStyle=Enum.valueOf(EnumBoolStyle.class, String.valueOf(pValue));
						} 
						catch (Exception e) 
						{
						}
						
						switch(gBoolStyle)
						{
							case ZeroOne:
								gResultHMap.put(true, "1");
								gResultHMap.put(false, "0");
								break;
							case TrueFalse:
								gResultHMap.put(true, "true");
								gResultHMap.put(false, "false");
								break;
							case YN:
								gResultHMap.put(true, "Y");
								gResultHMap.put(false, "N");
								break;
							default:
								break;
						}
					}
					else if(pKey.equals("TitleLocation"))
					{
						gTitleLocation = String.valueOf(pValue).trim();
					}
					else if(pKey.equals("ShowTitle"))
					{
						if(String.valueOf(pValue).trim().toLowerCase().equals("true"))
						{
							gShowTitle = true;
						}
						else if(String.valueOf(pValue).trim().toLowerCase().equals("false"))
						{
							gShowTitle = false;
						}
					}					
					else if(pKey.equals("Title"))
					{
						// Turns the two-character sequences backslash-n and backslash-r into real
						// line breaks.
						gTitle = String.valueOf(pValue).replace("\\n","\n") .replace("\\r","\r");
					}
					else if(pKey.equals("CheckBoxText"))
					{
						gCheckBoxText =String.valueOf(pValue)  ;
					}
				}
			}
		} catch (Exception e)
		{
		}
		
	}
	
	
	@Override
	public Element GetElement(Document pDocument,String pID,boolean pEnable,boolean pVisible) 
	{
		 Element tEle = pDocument.createElement(pID);
		 // String.valueOf writes a null title as the text "null".
		 tEle.appendChild(XmlParser.CreateElementText(pDocument,"Title",String.valueOf(gTitle)));
		 tEle.appendChild(XmlParser.CreateElementText(pDocument,"Enable",String.valueOf(pEnable)));
		 tEle.appendChild(XmlParser.CreateElementText(pDocument,"Visible",String.valueOf(pVisible)));
		 Element tValueEle = pDocument.createElement("Value");
		 String tValue  = "";
		 
		// If building the value fails, the Value element is still written, holding an empty CDATA
		// section.
		try {
			tValue = GetValue().toString(); 
		} catch (Exception e) {
		}
		CDATASection tCDATA = pDocument.createCDATASection(tValue);
		 tValueEle.appendChild(tCDATA);
		 tEle.appendChild(tValueEle);
		 return tEle;
	}

	public boolean IsChecked()
	{
		return gIsChecked;
	}
	
	public String GetCheckBoxText()
	{
		return gCheckBoxText;
	}
	
	public enum EnumBoolStyle
	{
		ZeroOne,
		TrueFalse,
		YN
	}
	
	@Override
	public DrareNorTransferData GetValue()
	{
		DrareNorTransferData tData = new DrareNorTransferData();
		String tRsltStr="true";
		try
		{
			tRsltStr = gResultHMap.get(gIsChecked);
		}
		catch(Exception e)
		{
		}
		
		// @Value carries the styled text, e.g. "1" for a checked box under ZeroOne; the title
		// fields go along in FieldHMap, with ShowTitle as "true" or "false".
		tData.TempTransMap.put("@Value", tRsltStr);
		tData.FieldHMap.put("Title", gTitle);
		tData.FieldHMap.put("TitleLocation",gTitleLocation );
		tData.FieldHMap.put("ShowTitle", String.valueOf(gShowTitle));
		return tData;
	}
}
