/*
 * Holds a button list's items plus its layout options: column count, button type, template and
 * multi-segment scrolling. SetAttribute reads string options, or replaces the item list from a
 * DataTableSource or a List. GetElement writes the items as a DataTable of DataRow elements.
 * GetValue reports the selected item's ID only in MultiSegment mode. NeedReDraw tells whether the
 * most recent SetAttribute call supplied a DataTableSource.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DataTableSource;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.EnumButtonListType;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEvent;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ButtonListData extends ControlData{
	
	private boolean gIsMultiSegmentScroll = false;
	private List<ItemModel> gItemModelsList = null;
	/**
	 * Default of three buttons per row until RepeatColumns is set.
	 */
	private int gRepeatColumns = 3;
	private EnumButtonListType gButtonType = EnumButtonListType.Button;
	private EnumButtonListMode gTemplate = EnumButtonListMode.None;
	private boolean gNeedReDraw = false;
	/**
	 * Attribute key for the multi-segment scroll flag.
	 */
	public static final String DIGIWINMULTISEGMENTSCROLL = "DWBtnListMultiSegScroll"; 
	
	public ButtonListData(){
		
	}
	
	/**
	 * 設定參數屬性。<br>
	 * 參數屬性包含ItemList、RepeatColumns、ButtonType
	 * @param pKey 屬性名稱字串
	 * @param pValue 屬性的值
	 * */
	public void SetAttribute(String pKey,Object pValue){
		// Cleared at the start of every call, so a redraw request survives only until the next
		// SetAttribute call of any kind.
		gNeedReDraw=false;
		try
		{
			if(pKey != null && pValue != null)
			{
				if(pValue instanceof String)
				{
					if(pKey.equals("RepeatColumns"))
					{
						// A non-numeric string throws NumberFormatException, and an unknown enum
						// name throws IllegalArgumentException. The catch below then leaves the
						// old setting in place.
						gRepeatColumns = Integer.valueOf(String.valueOf(pValue));
					}
					else if(pKey.equals("ButtonType"))
					{
						gButtonType = Enum.valueOf(EnumButtonListType.class, String.valueOf(pValue));
					}
					else if(pKey.equals("Template"))
					{
						gTemplate = Enum.valueOf(EnumButtonListMode.class,String.valueOf(pValue) );
					}
					else if(pKey.equals(ButtonListData.DIGIWINMULTISEGMENTSCROLL))
					{
						// parseBoolean gives true only for "true", ignoring case.
						gIsMultiSegmentScroll = Boolean.parseBoolean(pValue.toString());
					}
				}
				else if(pValue instanceof DataTableSource)
				{
					// Replaces the whole list rather than merging, and asks for a redraw.
					gItemModelsList = ((DataTableSource) pValue).GetRowItemList();
					gNeedReDraw=true;
				}
				else if(pValue instanceof List)
				{
					// Unchecked cast; a plain List replaces the items without setting the redraw
					// flag.
					gItemModelsList = (List<ItemModel>)pValue;
				}
			}
		}
		catch(Exception ex)
		{
			
		}
	}

	/**
	 * 取得此ButtonList的XML
	 * @param pDocument xml doc
	 * @return tBtnListEle Element for this ButtonList
	 * */
	@Override
	public Element GetElement(Document pDocument, String pID,boolean pEnable,boolean pVisible) {
		Element tBtnListEle = pDocument.createElement(pID);
		
		//增加tag
		tBtnListEle.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(pEnable)));
		tBtnListEle.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(pVisible)));
		
		// A null list produces no DataTable child; an empty list produces an empty DataTable.
		if(this.gItemModelsList != null)
		{
			Element tDataTable = pDocument.createElement("DataTable");
			for(int i=0; i<this.gItemModelsList.size(); i++)
			{
				try{
					Element tDataRow = pDocument.createElement("DataRow");
					ItemModel tItem = this.gItemModelsList.get(i);
					// Serializing also copies Selected into the item's column map, so this call
					// changes the item.
					tItem.GetColumnsHashMap().put("Selected", tItem.Selected);
					
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "ID", tItem.ID));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "Text", tItem.Text));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "Value", tItem.Value));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "ParentID", tItem.ParentID));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "Data", tItem.Data));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "BackFlowID", tItem.BackFlowID));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "Selected", tItem.Selected));
					
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "Image", tItem.Image));
					
					String tEventType = tItem.EventType;
					String tAssociationName = tItem.AssociationName;
					String tCallWorkMode = tItem.CallWorkMode;
					String tWebServiceName = tItem.WebServiceName;
					
					
					
					// 沒有指定EventType時，只取第一個事件
					if(tEventType.equals("") && !tItem.ItemEvents.isEmpty())
					{
						// The break stops after whichever event the key set yields first.
						// AssociationName and CallWorkMode are taken only for OnCallworkGo, and
						// WebServiceName only for OnClick; other types change only EventType.
						for(DrareNorEnums.EnumDrareNorMobileEventType tType : tItem.ItemEvents.keySet())
						{
							DrareNorEvent tEvent =tItem.ItemEvents.get(tType);
							tEventType = tEvent.EventType.toString();
							if(tEvent.EventType.equals(DrareNorEnums.EnumDrareNorMobileEventType.OnCallworkGo))
							{
								tAssociationName = tEvent.AssociationName;
								tCallWorkMode = tEvent.CallWorkMode.toString();
							}
							else if(tEvent.EventType.equals(DrareNorEnums.EnumDrareNorMobileEventType.OnClick))
							{
								tWebServiceName = tEvent.WebServiceName;
							}
							
							break;
						}
					}
					
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "EventType", tEventType));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "AssociationName", tAssociationName));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "CallWorkMode", tCallWorkMode));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "WebServiceName", tWebServiceName));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(tItem.Enable)));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(tItem.Visible)));
					
					tDataTable.appendChild(tDataRow);
				}
				catch(Exception ex){}
			}
			
			tBtnListEle.appendChild(tDataTable);
			
		}
		
		return tBtnListEle;
	}

	@Override
	public DrareNorTransferData GetValue() {
		DrareNorTransferData tData = new DrareNorTransferData();
		
		// Only MultiSegment mode reports a value: the ID of the first item whose trimmed Selected
		// equals "true" in any case, under "@Value". With no such item the transfer data stays
		// empty.
		if(gTemplate == EnumButtonListMode.MultiSegment && this.gItemModelsList != null)
		{
			for(ItemModel tItemModel : this.gItemModelsList)
			{
				if(tItemModel.Selected.trim().toLowerCase().equals("true"))
				{
					tData.TempTransMap.put("@Value", tItemModel.ID);
					break;
				}
			}
		}
		
		return tData;
	}
	
	/**
	 * ButtonList的Mode
	 * */
	public enum EnumButtonListMode
	{
		None, QuickAction, MultiSegment
	}
	
	public List<ItemModel> GetItemModelList()
	{
		return gItemModelsList;
	}
	
	public EnumButtonListMode GetMode()
	{
		return gTemplate;
	}
	
	public EnumButtonListType GetType()
	{
		return gButtonType;
	}
	
	public int GetRepeatColumns(){
		return gRepeatColumns;
	}
	
	public boolean GetMultuSegmentScroll(){
		return gIsMultiSegmentScroll;
	}
	
	/**
	 * 透過ID找ItemModel
	 * @param pID 用來查詢的ID
	 * @return tItem 指定ItemModel，查詢不到則回傳null
	 * */
	public ItemModel FindItemModelByID(String pID){
		ItemModel tItem = null;
		if(gItemModelsList != null)
		{
			for(ItemModel tTempItem:gItemModelsList)
			{
				// No break, so with duplicate IDs the last match is returned; a null pID never
				// matches.
				if(tTempItem.ID.equals(pID))
				{
					tItem = tTempItem;
				}
			}
		}
		return tItem;
	}
	
	/**
	 * ButtonList需不需要重畫。<br>
	 * 若Client畫完後又收到新增資料則會用到
	 * @return gNeedReDraw
	 * */
	public boolean NeedReDraw(){
		return gNeedReDraw;
	}
	
	
}
