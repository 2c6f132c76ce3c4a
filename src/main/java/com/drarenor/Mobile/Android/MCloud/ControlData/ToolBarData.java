/*
 * Holds the item list of a toolbar control and writes it out as XML rows. SetAttribute accepts the
 * list under "Value", either directly or drawn from a DataTableSource. GetElement turns each item
 * into a DataRow holding its fields, and GetItemList hands the same list back to callers. GetValue
 * carries no data.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DataTableSource;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ToolBarData extends ControlData {
	
	/**
	 * Null until a "Value" attribute arrives; a later one replaces it.
	 */
	private List<ItemModel> gItemList = null;

	@Override
	public void SetAttribute(String pKey, Object pValue) {
		try {
			if (pKey == null || pValue == null) {
				return;
			}
			
			// The list is stored by reference without checking its element type, and errors are
			// swallowed by the outer catch.
			if (pValue instanceof List<?>) {
				if (pKey.equals("Value")) {
					gItemList = (List<ItemModel>) pValue;
				}
			}else if (pValue instanceof DataTableSource) {
				if (pKey.equals("Value")) {
					gItemList = ((DataTableSource)pValue).GetRowItemList();
				}
			}

		} catch (Exception ex) {
		}
	}

	@Override
	public Element GetElement(Document pDocument, String pID,
			boolean pEnable, boolean pVisible) {
		Element tEle = pDocument.createElement(pID);
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(pEnable)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(pVisible)));
		
		// A null or empty list writes no DataTable, so the output then holds only Enable and
		// Visible.
		if (gItemList != null && gItemList.size() > 0) {
			Element tDataTable = pDocument.createElement("DataTable");
			for (ItemModel tItem : gItemList) {
				// The per-item catch drops only the failing row. Children are built first and the
				// row is appended last, so no half-filled row reaches the table, and later items
				// are still written.
				try {
					Element tDataRow = pDocument.createElement("DataRow");
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "ID", tItem.ID));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "Text", tItem.Text));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "Value", tItem.Value));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "ParentID", tItem.ParentID));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "Data", tItem.Data));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "BackFlowID", tItem.BackFlowID));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "Selected", tItem.Selected));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "Image", tItem.Image));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "EventType", tItem.EventType));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "AssociationName", tItem.AssociationName));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "CallWorkMode", tItem.CallWorkMode));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "WebServiceName", tItem.WebServiceName));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(tItem.Enable)));
					tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(tItem.Visible)));
					
					tDataTable.appendChild(tDataRow);
					
				} catch (Exception ex) {
					
				}
			}
			tEle.appendChild(tDataTable);
		}
		
		return tEle;
	}

	@Override
	public DrareNorTransferData GetValue() {
		// Returns an empty transfer object; no toolbar state goes into its maps.
		DrareNorTransferData tData = new DrareNorTransferData();
		return tData;
	}
	
	/**
	 * Returns the stored list itself, so changes made by the caller are seen here too.
	 */
	public List<ItemModel> GetItemList() {
		return gItemList;
	}

}
