/*
 * Holds a label's display settings (text, font size, font colour, alignment and an optional
 * decimal format), which arrive as string key/value pairs. SetAttribute accepts font size and
 * colour only if they parse, and ignores null, non-string or invalid input, so defaults or earlier
 * values stay. The getters turn the stored strings into Android values for rendering. GetText
 * converts escape sequences, applies the decimal format and writes the result back into the stored
 * text, which GetElement then serialises to XML and GetValue copies into a transfer map.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import android.graphics.Color;
import android.view.Gravity;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorDecimalField;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.StyleAdjuster;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumAlignType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * ControlData
 * Label
 **/
public class LabelData extends ControlData {
	/** 屬性 **/
	private String gDecimalField = "";
	/**
	 * Default black. Only strings that Color.parseColor accepted are stored, so GetFontColor does
	 * not throw on a stored value.
	 */
	private String gFontColor = "#000000";
	private String gText = "";
	private EnumAlignType gAlignType = EnumAlignType.left;
	/**
	 * Kept as a string and seeded from StyleAdjuster.GetTileFontSize() at construction. Only
	 * strings that Float.parseFloat accepts replace it, so the parse in GetFontSize succeeds.
	 */
	private String gFontSize = String.valueOf(StyleAdjuster.GetTileFontSize());
	
	/**
	 * Constructor
	 */
	public LabelData()
	{
		
	}
	
	/**
	 * Add Data Value
	 */
	@Override
	public void SetAttribute(String pKey, Object pValue) {
		// Any exception is swallowed and leaves every attribute as it was. "Value" and "Text"
		// write the same field, so whichever comes last wins.
		try
		{
			// Null keys or values are ignored, and so is any value that is not a String.
			if(pKey != null && pValue != null)
			{				
				//Type of Value is String
				if(pValue instanceof String)
				{				
					String tValue = String.valueOf(pValue);										
					//Attribute
					if(pKey.equals("Value"))
						this.gText = tValue;
					else if(pKey.equals("Text"))
						this.gText = tValue;				
					else if(pKey.equals("FontSize")){
						try
						{
							// The parse only validates the input and the original string is
							// stored: "14.5" is kept, while "abc" throws and the previous size
							// stays.
							Float.parseFloat(tValue);			
							this.gFontSize = tValue;
						}
						catch(Exception e)
						{
							
						}
					}
					else if(pKey.equals("FontColor"))
					{
						if(!tValue.trim().equals(""))
						{
							String tColor = null;
							// A missing '#' is added, so "FF0000" becomes "#FF0000", and "#ff0000"
							// is only trimmed.
							if(tValue.startsWith("#"))
								tColor = tValue.trim();
							else
								tColor = String.format("#%s", tValue).trim();
							try
							{
								// parseColor throws on an unknown colour, and the catch keeps the
								// previous colour.
								Color.parseColor(tColor);
								this.gFontColor = tColor;
							}
							catch(Exception e)
							{								
							}
						}
					}		
					else if(pKey.equals("DecimalField"))
						this.gDecimalField = tValue;							
					else if(pKey.equals("AlignType"))
					{
						if(!tValue.trim().equals(""))
						{
							// Lower-casing lets "Right" match the right alignment. Unrecognised
							// names leave the alignment unchanged.
							tValue = tValue.toLowerCase();
							if(tValue.equals(EnumAlignType.left.toString()))
								this.gAlignType = EnumAlignType.left;
							else if(tValue.equals(EnumAlignType.right.toString()))
								this.gAlignType = EnumAlignType.right;
							else if(tValue.equals(EnumAlignType.center.toString()))
								this.gAlignType = EnumAlignType.center;
						}
					}
				}
			}
		}
		catch(Exception e)
		{	
		}
	}
	
	/**
	 * get color of font
	 * @return (int)F.Color
	 */
	public int GetFontColor()
	{		
		return Color.parseColor(this.gFontColor);
	}
	
	/**
	 * get Text
	 * @return (String) String
	 */
	public String GetText(String pID)
	{  		
		// Turns the two-character sequences backslash-n and backslash-r in the stored text into
		// real newline and carriage-return characters.
		String tText = this.gText.replace("\\n", "\n").replace("\\r", "\r");
							
		//Handle DecimalField
		if(this.gDecimalField != null && !this.gDecimalField.trim().equals(""))
		{
			try
			{
			
				DrareNorDecimalField tDrareNorDecimalField = new DrareNorDecimalField();
				tDrareNorDecimalField.SetDecimalField(this.gDecimalField);
				// The formatted result replaces gText, so later GetValue and GetElement calls see
				// the formatted text, and the next GetText call formats that stored text again.
				this.gText = tDrareNorDecimalField.DecimalFieldFormat(tText, pID);
			}
			catch(Exception e)
			{
				// If formatting fails, the escape-converted text is used unformatted.
				this.gText = tText;								
			}			
		}
		else
		{
			this.gText = tText;
		}
    	
		return this.gText;
	}
	
	/**
	 * get font size
	 * @return (float) float
	 */
	public Float GetFontSize()
	{
		return Float.parseFloat(this.gFontSize);
	}
	
	/**
	 * get alignType
	 * @return (int) Gravity Left, Right, Center
	 */
	public int GetAlignType()
	{
		int tAlignType = Gravity.LEFT;
		
	    // left, and any other value, map to Gravity.LEFT.
	    switch(this.gAlignType)
	    {
	    	case center:
	    		tAlignType = Gravity.CENTER;
	    	break;
    		case right:
	    		tAlignType = Gravity.RIGHT;
	    	break;
    		default:
	    		tAlignType = Gravity.LEFT;
			break;
		}
		
		return tAlignType;             
	}
	
	/**
	 * get Label Element
	 * @param pDocument
	 * @param pID
	 * @param pEnable
	 * @param pVisible
	 * @return (Element) Label Element
	 */
	@Override
	public Element GetElement(Document pDocument, String pID, boolean pEnable, boolean pVisible)
	{
		// The element is named after the control ID. Font size and decimal format are not written
		// to it.
		Element tEle = pDocument.createElement(pID);
		
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(pEnable)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(pVisible)));
		// Calls GetText, so building the element also updates the stored text.
		tEle.appendChild(XmlParser.CreateCDATAElementText(pDocument, "Value", this.GetText(pID)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "FontColor", this.gFontColor));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "AlignType", this.gAlignType.toString()));
		
		return tEle;
	}
	
	/**
	 * get value of label
	 * @return (DrareNorTransferData)
	 */
	@Override
	public DrareNorTransferData GetValue() {
		// @Value and the Value field take gText as it is stored now, so it is formatted only if
		// GetText has already run.
		DrareNorTransferData tData = new DrareNorTransferData();
		tData.TempTransMap.put("@Value", this.gText);
		tData.FieldHMap.put("Value", this.gText);
		tData.FieldHMap.put("FontSize", this.gFontSize);
		tData.FieldHMap.put("FontColor", this.gFontColor);
		tData.FieldHMap.put("DecimalField", this.gDecimalField);
		tData.FieldHMap.put("AlignType", this.gAlignType.toString());
		return tData;
	}	
}
