/*
 * Keeps a list box's items, the set of selected item values, the select mode and the title
 * settings it inherits. A selection arrives either from items flagged Selected in a "Value" list,
 * which adds to the current set, or as a whole set under "WhoIsSelect", which replaces it.
 * GetSelectValue walks the item list and joins the selected values with '§'. GetElement splits
 * that string back up to mark each item as selected or not. GetText builds the display text in
 * selection-set order, keeping only the last match in single mode.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * ControlData
 * ListBox
 **/
public class ListBoxData extends AbsSelectionControlData {	
	/** 屬性 **/	
	private String gSelectMode = ""; //Single or multiple
	/**
	 * A cached display text that GetText recomputes only while something is selected. Otherwise
	 * the previous value is returned.
	 */
	private String gText = "";
	private Set<String> gWhoIsSelect = null; //use set
	
	/**
	 * Constructor
	 */
	public ListBoxData()
	{
		// A LinkedHashSet keeps values in insertion order, which GetText relies on, and folds
		// duplicate values into one.
		gWhoIsSelect = new LinkedHashSet<String>();
	}	
	
	/**
	 * Add Data Value
	 */
	@Override
	public void SetAttribute(String pKey, Object pValue) {
		try
		{						
			if(pKey != null && pValue != null)
			{
				//Type of Value is List
				if(pValue instanceof List)
				{
					if(pKey.equals("Value"))
					{
						// Selected items are added to the existing set without clearing it, so
						// sending "Value" twice adds up the selections.
						this.gItemList = (List<ItemModel>) pValue;
						for (ItemModel tItem : this.gItemList) 
						{
							// The flag is matched ignoring case: "TRUE" selects the item, while ""
							// or any other text leaves it unselected.
							if(!tItem.Selected.equals("") && Boolean.valueOf(tItem.Selected.toLowerCase()))
								this.gWhoIsSelect.add(tItem.Value);
						}	
					}
				}
				//Type of Value is Set
				else if(pValue instanceof Set)
				{
					// Stores the caller's set object itself, so the caller and this control share
					// it from then on.
					if(pKey.equals("WhoIsSelect"))
						this.gWhoIsSelect = (Set<String>) pValue;		
				}
				//Type of Value is String
				else if(pValue instanceof String)
				{					
					String tValue = String.valueOf(pValue);					
					//Attribute
    				if(pKey.equals("SelectMode"))
						this.gSelectMode = tValue;					
    				else if(pKey.equals("TitleLocation"))
    					this.gTitleLocation = tValue.trim();
    				else if(pKey.equals("ShowTitle"))
    				{
    					// Only "true", after trimming and in any case, turns the title on.
    					// Anything else turns it off.
    					if(tValue.trim().toLowerCase().equals("true"))
    						this.gShowTitle = true;
    					else
    						this.gShowTitle = false;
    				}    					
					else if(pKey.equals("Title"))
					{	
						// Converts literal backslash-n and backslash-r sequences in the title into
						// real line breaks.
						tValue = tValue.replace("\\n", "\n").replace("\\r", "\r");								
						this.gTitle = tValue;
					}					
				}
			}
		}
		catch(Exception e)
		{	
	
		}
	}
	
	/**
	 * get Element of ListBox
	 * @param pDocument
	 * @param pID
	 * @param pEnable
	 * @param pVisible
	 * @return (Element) ListBox Element
	 */
	@Override
	public Element GetElement(Document pDocument, String pID, boolean pEnable, boolean pVisible)
	{
		Element tEle = pDocument.createElement(pID);
		
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Title", String.valueOf(this.gTitle)));		
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(pEnable)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(pVisible)));
		
		if(this.gItemList != null)
		{
			// The selection is passed on as one '§'-joined string and split back into a list here
			// so each item can be checked for membership.
			String[] tValueArr = this.GetSelectValue().split("[§]");
			List<String> tValueList = new ArrayList<String>();
			for (String i : tValueArr) {
				tValueList.add(i);
			}
			Element tDataItems = pDocument.createElement("List");
			List<ItemModel> tItemList = this.gItemList;				
			for(int i=0;i<tItemList.size();i++)				
			{
				Element tItem = pDocument.createElement("Item");
				ItemModel tItemModel = tItemList.get(i);
				
				if(tValueList.contains(tItemModel.Value))
					tItem.appendChild(XmlParser.CreateElementText(pDocument, "Selected", "true"));
				else
					tItem.appendChild(XmlParser.CreateElementText(pDocument, "Selected", "falae"));
	
				// Value and text are written as CDATA, so markup characters inside them do not
				// have to be escaped.
				tItem.appendChild(XmlParser.CreateCDATAElementText(pDocument, "Value", tItemModel.Value));					
				tItem.appendChild(XmlParser.CreateCDATAElementText(pDocument, "Text", tItemModel.Text));
	
				tDataItems.appendChild(tItem);					
			}
			
			tEle.appendChild(tDataItems);
		}
		
		return tEle;
	}
	
	/**
	 * get values of select
	 * @return (String) delimiterString
	 */
	private String GetSelectValue()
	{
		// The outer loop runs over the items, so the result follows item order and drops selected
		// values that match no item. Example: items A, B, C with selection {C, A} give A and C in
		// that order, joined with '§'.
		List<String> tList = new ArrayList<String>();
		
		if (this.gWhoIsSelect != null && this.gWhoIsSelect.size() > 0 && (this.gItemList != null && this.gItemList.size() > 0))
		{
			for (ItemModel tItem : this.gItemList) 
			{
				for(String tChar : this.gWhoIsSelect)
				{
					if(tItem.Value.equals(tChar))
						tList.add(tItem.Value);
				}
			}        		
		}
		
		return ConvertTool.CollectionAddDelimiterToString(tList, "§");
	}
	
	@Override
	public DrareNorTransferData GetValue() {
		// @Value carries the joined selection. The field map holds only the title settings, not
		// the items or the select mode.
		DrareNorTransferData tData = new DrareNorTransferData();
		tData.TempTransMap.put("@Value", this.GetSelectValue());
		tData.FieldHMap.put("Title", this.gTitle);
		tData.FieldHMap.put("TitleLocation", this.gTitleLocation);
		tData.FieldHMap.put("ShowTitle", String.valueOf(this.gShowTitle));
		return tData;
	}
	
	/**
	 * get text value in text
	 * @return (String) String
	 */
	public String GetText()
	{		
		// With an empty selection the previous gText is returned unchanged.
		if (this.gWhoIsSelect != null && this.gWhoIsSelect.size() > 0)
		{
			List<String> tList = new ArrayList<String>();
			
        	// The outer loop runs over the selection set, so the text follows selection order,
        	// unlike GetSelectValue. Each match contributes its ItemModel's toString().
        	for (String tText : this.gWhoIsSelect) 
        	{
        		for(ItemModel tItem : this.gItemList)
        		{
        			if(tItem.Value.equals(tText))
        			{
        				tList.add(tItem.toString());
        			}
        		}
			}
        	
        	// The mode is compared trimmed and ignoring case. Example: in single mode with
        	// selection {A, B}, only B's text is kept. Other modes join every match with newlines.
        	if(this.gSelectMode.trim().toLowerCase().equals("single"))
        		this.gText = tList.size() == 0 ? "" : tList.get(tList.size()-1);
        	else
        		this.gText = ConvertTool.CollectionAddDelimiterToString(tList, "\n");
		}
		
		return this.gText;
	}
	
	/**
	 * get select mode
	 * @return (String) String
	 */
	public String GetSelectMode()
	{
		
		return this.gSelectMode;
	}
	
	/**
	 * selected value
	 * @return (Set) Set<String>
	 */
	public Set<String> GetWhoIsSelect()
	{
		// Returns the live set rather than a copy, so a caller's changes alter the selection.
		return this.gWhoIsSelect;
	}
}
