/*
 * Holds a left button's text and the event (type, AssName, AssMode, Service, Msg) the button
 * carries. Event attributes that arrive through SetAttribute are only staged in temporary fields.
 * A non-blank Event@type marks them pending, and CheckRestore then copies them into the live
 * fields, so a caller must call CheckRestore after a batch of attributes before the new event
 * takes effect. GetElement, GetValue and HasEvent read only the live fields. The displayed text
 * falls back to DWLBText whenever Text is empty.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * ControlData
 * LeftButton
 **/
public class LeftButtonData extends ControlData {	
	/**
	 * These key strings equal the "DWLBText" and "DWLBClear" keys that SetAttribute checks.
	 */
	public static final String DIGIWINLBUTTON_TEXT = "DWLBText";
	public static final String DIGIWINBUTTON_CLEAR = "DWLBClear";
	
	/** 屬性 **/
	private String gText = "";
	private String gType = "";
	private String gAssName = "";
	private String gAssMode = "";
	private String gService = "";
	private String gMsg = "";
	/**
	 * True means nothing is pending. A non-blank Event@type sets it to false, and CheckRestore
	 * sets it back to true.
	 */
	private boolean gNeedRestore = true;
	/**
	 * The staging copies of the event fields, which take effect only through CheckRestore.
	 */
	private String gTempType = "";
	private String gTempAssName = "";
	private String gTempAssMode = "";
	private String gTempService = "";
	private String gTempMsg = "";
	/**
	 * The fallback text used by JudgeCorrectText when gText is empty.
	 */
	private String gDWLBText = "";
	
	/**
	 * Constructor
	 */
	public LeftButtonData()
	{
		
	}
	
	/**
	 * Add Data Value
	 */
	@Override
	public void SetAttribute(String pKey, Object pValue) {
		// Exceptions are swallowed, and null keys, null values and non-string values are ignored.
		try
		{			
			if(pKey != null && pValue != null)
			{		
				//Type of Value is String
				if(pValue instanceof String)
				{						
					String tValue = String.valueOf(pValue); 
					//Attribute
					if(pKey.equals("Text"))
						this.gText = tValue;		
					else if(pKey.equals("DWLBText"))
						this.gDWLBText = tValue;	
					else if(pKey.equals("Event@type"))
					{
						// A blank type is still staged but does not by itself mark anything as
						// pending.
						if(!tValue.trim().equals(""))
							this.gNeedRestore = false;
						this.gTempType = tValue;						
					}		
					else if(pKey.equals("Event@AssName"))
						this.gTempAssName = tValue;
					else if(pKey.equals("Event@AssMode"))
						this.gTempAssMode = tValue;
					else if(pKey.equals("Event@Service"))
						this.gTempService = tValue;
					else if(pKey.equals("Event@Msg"))
						this.gTempMsg = tValue;	
					else if(pKey.equals("DWLBClear"))
					{
						// The value itself is ignored, since only the key matters. The live text
						// and event are cleared, but gDWLBText and the staged fields are kept, so
						// the text falls back to DWLBText and a pending event still applies at the
						// next CheckRestore.
						this.gText = "";
						this.gType = "";
						this.gAssName = "";
						this.gAssMode = "";
						this.gService = "";
						this.gMsg = "";
					}
				}
			}
		}
		catch(Exception e)
		{	
	
		}
	}
	
	/**
	 * get value of text in LeftButton
	 * @return (String) String
	 */
	private String JudgeCorrectText()
	{		
		// Example: with gText "" and gDWLBText "OK", the result is "OK"; with gText "Back", it is
		// "Back".
		return !this.gText.equals("") ? this.gText : this.gDWLBText;
	}
	
	/**
	 * get LeftButton Element
	 * @param pDocument
	 * @param pID
	 * @param pEnable
	 * @param pVisible
	 * @return (Element) LeftButton Element
	 */
	@Override
	public Element GetElement(Document pDocument, String pID, boolean pEnable, boolean pVisible)
	{
		Element tEle = pDocument.createElement(pID);
		
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(pEnable)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(pVisible)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Text", this.JudgeCorrectText()));
		
		// The live event fields are written as attributes, so they are empty strings when no event
		// has been applied.
		Element tEventEle = pDocument.createElement("Event");		
		tEventEle.setAttribute("type", this.gType);
		tEventEle.setAttribute("AssName", this.gAssName);
		tEventEle.setAttribute("AssMode", this.gAssMode);
		tEventEle.setAttribute("Service", this.gService);
		tEventEle.setAttribute("Msg", this.gMsg);
		
		tEle.appendChild(tEventEle);
		
		return tEle;
	}
	
	/**
	 * Get Value of LeftButton
	 * @return (DrareNorTransferData)
	 */
	@Override
	public DrareNorTransferData GetValue() {		
		DrareNorTransferData tData = new DrareNorTransferData();
		// @Value carries the raw gText, while the Text field carries the text after the fallback
		// is applied.
		tData.TempTransMap.put("@Value", this.gText);
		tData.FieldHMap.put("Text", this.JudgeCorrectText());
		tData.FieldHMap.put("Type", this.gType);
		tData.FieldHMap.put("AssName", this.gAssName);
		tData.FieldHMap.put("AssMode", this.gAssMode);
		tData.FieldHMap.put("Service", this.gService);
		tData.FieldHMap.put("Msg", this.gMsg);		
		return tData;
	}	
	
	/**
	 * check to restore Temp-attribute
	 * @return void
	 */
	public void CheckRestore()
	{
		// Copies all five staged fields together, then clears the pending flag, so repeated calls
		// do nothing until another non-blank Event@type arrives. The staged values themselves are
		// not cleared.
		if(!this.gNeedRestore)
		{
			this.gType = this.gTempType;
			this.gAssName = this.gTempAssName;
			this.gAssMode = this.gTempAssMode;
			this.gService = this.gTempService;
			this.gMsg = this.gTempMsg;
			
			this.gNeedRestore = true;
		}
	}
	
	/**
	 * check if LeftButton has event to response
	 * @return true => has event
	 */	
	public boolean HasEvent()
	{
		// A blank type and the type "DrareNorDefaultLeftButton" both count as having no event.
		return this.gType != null && !this.gType.trim().equals("") && !this.gType.trim().equals("DrareNorDefaultLeftButton");
	}
	
	/**
	 * get value of text in LeftButton
	 * @return (String) String
	 */
	public String GetText()
	{
		return this.JudgeCorrectText();
	}
}
