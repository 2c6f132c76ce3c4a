/*
 * Holds a location control's value as a key-to-value map, plus two item lists: class types and
 * data-info rows. SetAttribute chooses where a value goes by its runtime type. A DataTableSource
 * under "Value" supplies the rows, a HashMap under "Value" replaces the map, a String under any
 * key is parsed into a new map, and a List under any key becomes the class-type list. GetValue
 * renders the map as tag text and reports either just the Category content or the whole text.
 * GetElement carries only the enable and visible flags.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DataTableSource;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * ControlData
 * LocationControl
 **/
public class LocationControlData extends ControlData {	
	/** 屬性 **/
	private HashMap<String, Object> gValue = null;
	private List<ItemModel> gClassTypeList = null;			
	private List<ItemModel> gDataInfoList = null;
	
	/**
	 * Constructor
	 */
	public LocationControlData()
	{
		// The fields start as empty collections and are replaced by SetAttribute.
		this.gClassTypeList = new ArrayList<ItemModel>();	
		this.gDataInfoList = new ArrayList<ItemModel>();
		this.gValue = new HashMap<String, Object>();
	}
	
	/**
	 * Add Data Value
	 */
	@Override
	public void SetAttribute(String pKey, Object pValue) {
		// Exceptions are swallowed, and a null key or value leaves everything unchanged.
		try
		{
			if(pKey != null && pValue != null)
			{								
				//Type of Value is DataTableSource
				if(pValue instanceof DataTableSource)
				{			
					if(pKey.equals("Value"))
						this.gDataInfoList = ((DataTableSource)pValue).GetRowItemList();
				}
				//Type of Value is HashMap
				else if(pValue instanceof HashMap)
				{    						
					if(pKey.equals("Value"))
					{
						this.gValue = (HashMap<String, Object>)pValue; 
					}					
				}
				//Type of Value is String
				else if(pValue instanceof String)							
				{
					this.gValue = new HashMap<String, Object>();
					// Example: "Lat€25.0┼Lng€121.5" gives {Lat: "25.0", Lng: "121.5"}. A segment
					// is skipped unless splitting it on '€' gives exactly two parts with a
					// non-blank first part.
					String[] tInfoArr = ((String)pValue).split("[┼]");
					for(int i=0;i<tInfoArr.length;i++)
					{
						String[] tItemArr = tInfoArr[i].split("[€]");
						if(tItemArr.length == 2 && !tItemArr[0].trim().equals(""))
							this.gValue.put(tItemArr[0], tItemArr[1]);
					}					
				}
				//Type of Value is List
				else if(pValue instanceof List)
				{		
					// An unchecked cast under any key. Elements are assumed to be ItemModel.
					this.gClassTypeList = (List<ItemModel>)pValue;
				}
			}
		}
		catch(Exception e)
		{	
		}
	}		
	
	/**
	 * get Element of LocationControl
	 * @param pDocument
	 * @param pID
	 * @param pEnable
	 * @param pVisible
	 * @return (Element) domElement
	 */
	@Override
	public Element GetElement(Document pDocument, String pID, boolean pEnable, boolean pVisible)
	{
		Element tEle = pDocument.createElement(pID);
		
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(pEnable)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(pVisible)));
				
		return tEle;
	}
	
	/**
	 * get Value of LocationControl
	 * @return (DrareNorTransferData)
	 */
	@Override
	public DrareNorTransferData GetValue() {				
		DrareNorTransferData tData = new DrareNorTransferData();
		
		String tCategory = "<Category>";
		StringBuilder tBuilder = new StringBuilder();
 		// HashMap iteration order is unspecified, so the order of the tags in the text can vary.
 		// Each value is rendered by its toString() through %s.
 		for (Map.Entry<String , Object> tEntry : gValue.entrySet())				 		
 			tBuilder.append(String.format("<%s>%s</%s>", tEntry.getKey(), tEntry.getValue(), tEntry.getKey()));
 		String tValue = tBuilder.toString();
					 					
 		// Example: {Category: "Shop", Name: "X"} produces text containing
 		// "<Category>Shop</Category>", so only "Shop" is reported, under Category, and no Value
 		// field is added.
 		int tStartIdx = tValue.indexOf(tCategory);
 		if(tStartIdx >= 0)
 		{
 			tStartIdx += tCategory.length();
 			int tEndIdx = tValue.indexOf("</Category>", tStartIdx);
 			if(tEndIdx >= 0 && tEndIdx >= tStartIdx)
 			{
 				tValue = tValue.substring(tStartIdx, tEndIdx);	
 				tData.FieldHMap.put("Category", tValue);
 			}
 			
 		}
 		else
 		{
 			tData.FieldHMap.put("Value", tValue);
 		}
		
		// The live map is handed over rather than a copy, so changes made through tData reach this
		// control.
		tData.TempTransMap = this.gValue;
		return tData;
	}
	
	/**
	 * get dataInfoList
	 * @return (List<ItemModel>) List<ItemModel>
	 */
	public List<ItemModel> GetDatasInfoList()
	{
		// Holds the rows taken from the last DataTableSource passed under "Value", or an empty
		// list.
		return this.gDataInfoList;
	}
	
	/**
	 * get class type
	 * @return (List<ItemModel>) List<ItemModel>
	 */
	public List<ItemModel> GetClassTypeList()
	{
		return this.gClassTypeList;
	}
	
}
