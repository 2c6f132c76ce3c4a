/*
 * Holds a menu's item list, which SetAttribute replaces under the key "Value" from either a List
 * or a DataTableSource's rows; other keys and value types are ignored. GetElement returns null, so
 * this control adds no XML, and GetValue always returns empty transfer data. GetItemList hands out
 * the stored list, which starts empty rather than null.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DataTableSource;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ButtonListMenuData extends ControlData {

	private List<ItemModel> gItemList = null;
	
	public ButtonListMenuData() {
		this.gItemList = new ArrayList<ItemModel>();
	}
	
	@Override
	public void SetAttribute(String pKey, Object pValue) {
		try{
			if(pKey != null && pValue != null)
			{
				if(pValue instanceof List)
				{
					if(pKey.equals("Value"))
					{
						// Unchecked cast; the elements are not checked to be ItemModel.
						this.gItemList = (List<ItemModel>)pValue;
					}
				}
				else if(pValue instanceof DataTableSource)
				{
					if(pKey.equals("Value"))
					{
						this.gItemList = ((DataTableSource) pValue).GetRowItemList();
					}
				}
			}
		}
		catch(Exception ex){
			
		}
	}
	
	
	@Override
	public Element GetElement(Document pDocument, String pID,boolean pEnable,boolean pVisible) {
		return null;
	}

	@Override
	public DrareNorTransferData GetValue() {
		DrareNorTransferData tData = new DrareNorTransferData();
		return tData;
	}
	
	public List<ItemModel> GetItemList(){
		return this.gItemList;
	}
	

}
