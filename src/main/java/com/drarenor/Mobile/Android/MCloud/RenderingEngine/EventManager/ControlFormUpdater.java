/*
 * Pushes values into rendered controls, either from key/value maps keyed by control ID or from XML
 * elements that describe one control's properties. The map-based methods look each ID up in the
 * DrareNorHashMap control registry, store the value as the "Value" attribute and then call
 * SetValue. UpdateControlValue walks a control's child elements and turns each into attributes.
 * Along the way it builds DataTableSource and ChartDataTable objects through the two private
 * parsers, then applies them and registers child buttons back into the registry.
 * UpdateSpecifyControlValueFromMap applies event results and posts its visibility, enable and
 * SetValue calls to the current Activity's UI thread.
 */
package com.drarenor.Mobile.Android.MCloud.RenderingEngine.EventManager;

import android.app.Activity;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DataTableSource;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorButton;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorButtonList;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorCalendar;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorChartControl;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorChartControl.ChartDataTable;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorDataRepeater;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorOpenQuery;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTextBox;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorToolBar;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.IView;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Log.TimerLogService;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumDrareNorCallWorkMode;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumDrareNorControlsType;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumDrareNorMobileEventType;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEvent;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorHashMap;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorType;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.LayoutSpliter;
import com.drarenor.Mobile.Configuration.Category;
import com.drarenor.Mobile.Configuration.ConfigurationContext;
import com.drarenor.Mobile.Configuration.Scope;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Holds only static methods and keeps no state between calls; everything shared lives in the
 * DrareNorHashMap passed in.
 */
public class ControlFormUpdater {
	/**
	 * Does nothing when the registry is null or has no control under pCtlID. The value passes
	 * through the personal data handler's MaskConvert, keyed by the control ID, before it is
	 * stored and applied.
	 */
	public static void UpdateControlValueBySpecify (DrareNorHashMap pDrareNorHashMap, String pCtlID, Object pValue) {
		if (pDrareNorHashMap != null && pDrareNorHashMap.GetDrareNorControlsHashMap() != null && pDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(pCtlID)) {
			IView tIV = pDrareNorHashMap.GetDrareNorControlsHashMap().get(pCtlID);
			tIV.SetAttribute("Value", pDrareNorHashMap.GetPPersonalDataHandler().MaskConvert(pCtlID, pValue));
			tIV.SetValue();
			 
		}
	}
	
	/**
	 * Acts only when both the registry and pKeyValueMap contain pCtlID. A DrareNorOpenQuery also
	 * takes display text from the companion key with a "C" suffix: for ID "Dept" the Value comes
	 * from "Dept" and the Text from "DeptC". The text is set only if that key exists.
	 */
	public static void UpdateControlValueBySpecify (DrareNorHashMap pDrareNorHashMap, String pCtlID,
			HashMap<String, String> pKeyValueMap) {
		if (pDrareNorHashMap != null && pDrareNorHashMap.GetDrareNorControlsHashMap() != null &&
				pKeyValueMap != null && 
				pDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(pCtlID) && pKeyValueMap.containsKey(pCtlID)) {
			IView tIV = pDrareNorHashMap.GetDrareNorControlsHashMap().get(pCtlID);
			String tValue = pKeyValueMap.get(pCtlID);
			tIV.SetAttribute("Value", pDrareNorHashMap.GetPPersonalDataHandler().MaskConvert(pCtlID, tValue));
			if (tIV instanceof DrareNorOpenQuery) {
				// pCtlID is reassigned so that MaskConvert for the text is keyed by the suffixed
				// ID; SetValue is still called on the same control, once, after both attributes
				// are stored.
				pCtlID = String.format("%sC", pCtlID);
				if (pKeyValueMap.containsKey(pCtlID)) {
					tValue = pKeyValueMap.get(pCtlID);
					tIV.SetAttribute("Text", pDrareNorHashMap.GetPPersonalDataHandler().MaskConvert(pCtlID, tValue));
				}
			}
			tIV.SetValue();	
		}
	}
	/**
	 * Visits every key in the map. Keys with no registered control are skipped, so a "C" companion
	 * key changes something on its own only if a control is registered under that suffixed ID.
	 */
	public static void UpdateControlValueByHashMap (DrareNorHashMap pDrareNorHashMap,
			HashMap<String, String> pKeyValueMap) {
		if (pDrareNorHashMap != null && pDrareNorHashMap.GetDrareNorControlsHashMap() != null &&
				pKeyValueMap != null) {
			Iterator<String> tIter = pKeyValueMap.keySet().iterator();
			// Declared outside the try so the catch can name the failing control; after the
			// OpenQuery branch it holds the suffixed ID.
			String tCtlID = "";
			
			while (tIter.hasNext()) {
				// Each entry has its own try, so one failing control is logged and the loop moves
				// on to the next key.
				try {
					tCtlID = tIter.next();
					String tValue = pKeyValueMap.get(tCtlID);
					
					if (pDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(tCtlID)) {
						IView tIV = pDrareNorHashMap.GetDrareNorControlsHashMap().get(tCtlID);
						tIV.SetAttribute("Value", pDrareNorHashMap.GetPPersonalDataHandler().MaskConvert(tCtlID, tValue));
						if (tIV instanceof DrareNorOpenQuery) {
							tCtlID = String.format("%sC", tCtlID);
							if (pKeyValueMap.containsKey(tCtlID)) {
								tValue = pKeyValueMap.get(tCtlID);
								tIV.SetAttribute("Text", pDrareNorHashMap.GetPPersonalDataHandler().MaskConvert(tCtlID, tValue));
							}
						}
						tIV.SetValue();	
					}
				} catch (Exception ex){
					String tErr = String.format("設定時發生錯誤, 控件:%s\n錯誤訊息:%s", tCtlID, ex.getMessage());
					LogContext.GetCurrent().Write("EventConvert - UpdateControlValueByHashMap", LogLevel.Error, tErr, ex);
				}
			}
		}
	}
	/**
	 * pRefView must not be null. pDrareNorHMap may be null, in which case values are set without
	 * MaskConvert and no child controls are registered.
	 */
	public static void UpdateControlValue (List<Element> pEleList, IView pRefView, DrareNorHashMap pDrareNorHMap) throws Exception {
		TimerLogService.InsertRelayPoint(TimerLogService.TestTag,
    			"ControlFormUpdater_UpdateControlValue_" + pRefView.GetID() + "_Start");
		// Results are gathered across all elements and applied after the loop. If several
		// DataTable elements appear, the last one wins. Chart tables are collected, and an
		// AdditionalEvents element sets the flag that makes a calendar register its buttons later.
		DataTableSource tDTSource = null;
		List<ChartDataTable> tChartDataTableList = new ArrayList<ChartDataTable>();
		String tCEleName = "";
		boolean tNeedInsertDrareNorHMap = false;
		TimerLogService.InsertRelayPoint(TimerLogService.TestTag,
    			"ControlFormUpdater_Update_" + pRefView.GetID() + "_ParseAllTagContent_Start");
		// Each element is handled inside its own try, so a failure is logged with the element name
		// and the remaining elements are still applied.
		for (int i = 0; i < pEleList.size() ; i ++) {
			try {
				Element tCEle = pEleList.get(i);
				tCEleName = tCEle.getNodeName();
				TimerLogService.InsertRelayPoint(TimerLogService.TestTag,
		    			"ControlFormUpdater_Update_Parse_" + pRefView.GetID() + "_" + tCEleName + "_Start");
				if (tCEleName.equals("Enable")) {
					// Boolean.valueOf gives true only for the text "true", case ignored; any other
					// text disables the control.
					pRefView.SetEnable(Boolean.valueOf(XmlParser.GetNTextValue(tCEle)));
		    	} else if (tCEleName.equals("Visible")) {
		    		pRefView.SetVisible(Boolean.valueOf(XmlParser.GetNTextValue(tCEle)));
		    	} else if (tCEleName.equals("Value")) {
		    		String tCEleValue = XmlParser.GetNTextValue(tCEle); 
		    		// This inner try logs a MaskConvert failure under its own tag without reaching
		    		// the per-element catch.
		    		try {
		    			if (pDrareNorHMap == null)
		    				pRefView.SetAttribute("Value", tCEleValue);
		    			else
		    				pRefView.SetAttribute("Value", pDrareNorHMap.GetPPersonalDataHandler().MaskConvert(pRefView.GetID(), tCEleValue));
					} catch (Exception ex) {
						LogContext.GetCurrent().Write("UpdateControlValue", LogLevel.Error, ex.getMessage() == null ? "ex.getMessage() is null"
								: ex.getMessage(), ex);
					}
		    		
		    	} else if (tCEleName.equals("List")) {
		    		// Each Item child becomes one ItemModel, filled from its Text, Value and
		    		// Selected children; other child names are ignored. For example, two Item
		    		// elements give a list of two models. With no Item children, an empty list is
		    		// still stored as the value.
		    		List<ItemModel> tItemList = new ArrayList<ItemModel>();
		    		List<List<Element>> tEleItemList = XmlParser.GetNCElementList(tCEle, "Item");
		    		if (tEleItemList != null) {
		    			for (int j = 0; j < tEleItemList.size(); j ++) {
		    				List<Element> tDataList = tEleItemList.get(j);
		    				ItemModel tRowItem = new ItemModel();
		    				for (int k = 0; k < tDataList.size(); k ++) {
		    					Element tItem = tDataList.get(k);
		    					String tItemName = tItem.getNodeName();
		    					String tItemValue = XmlParser.GetNTextValue(tItem);
		    					if (tItemName.equals("Text")) {
		    						tRowItem.Text = tItemValue;
		    					} else if (tItemName.equals("Value")) {
		    						tRowItem.Value = tItemValue;
		    					} else if (tItemName.equals("Selected")) {
		    						tRowItem.Selected = tItemValue;
		    					}
		    				}
		    				tItemList.add(tRowItem);
		    			}
		    		}
		    		if (pDrareNorHMap == null)
		    			pRefView.SetAttribute("Value", tItemList);
		    		else
		    			pRefView.SetAttribute("Value", 
		    					pDrareNorHMap.GetPPersonalDataHandler().MaskConvert(pRefView.GetID(), tItemList));
		    	} else if (tCEleName.equals("AdditionalEvents")) {
		    		// Only the first DataTable child is read, in "AdditionalEvents" mode, so that
		    		// even a calendar gets DrareNorEvent objects built for its rows. The result is
		    		// stored right away rather than held until after the loop.
		    		DataTableSource tDTS = 
		    				GetDataTableSource(XmlParser.GetFirstNElementByTagName(tCEle, "DataTable"), 
		    						pRefView, pDrareNorHMap, "AdditionalEvents");
		    		pRefView.SetAttribute("AdditionalEvents", tDTS);
		    		tNeedInsertDrareNorHMap = true;
		    	} else if (tCEleName.equals("ChartDataTable")) {
		    		// ChartDataTable elements count only for chart controls; on any other view
		    		// they are skipped without a log entry.
		    		if (pRefView instanceof DrareNorChartControl) {
		    			ChartDataTable tChartDataTable = GetChartDataTableSource(tCEle, pRefView);
		    		
			    		if (tChartDataTable != null) {
			    			tChartDataTableList.add(tChartDataTable);
			    		}
		    		}
		    	} else if (tCEleName.equals("DataTable")) {
		    		// The table is only parsed here; it is masked and applied after the loop,
		    		// together with SetValue.
		    		tDTSource = GetDataTableSource(tCEle, pRefView, pDrareNorHMap, "");
		    	} else if (tCEleName.equals("Validation")) {
		    		HashMap<String[], String[]> tValidationsName = new HashMap<String[], String[]>();
		    		tValidationsName = LayoutSpliter.SplitValidation(tCEle);
		    		for (Iterator<String[]> tIter = tValidationsName.keySet().iterator(); tIter.hasNext();) {
		    			String[] tPair = tIter.next();
		    			// Only the first entry of the split result is used, because of the break.
		    			// Its key array and its value array are passed one after the other under
		    			// the same "Validations" attribute name.
		    			pRefView.SetAttribute("Validations", tPair);
		    			pRefView.SetAttribute("Validations", tValidationsName.get(tPair));
		    			break;
		    		}
		    	} else {	
		    		// Any other element is stored under its own name, after each of its XML
		    		// attributes is stored as "element@attribute". For example, a Font element
		    		// with size="12" and the text "Bold" first sets "Font@size" to "12" and then
		    		// "Font" to "Bold".
		    		String tCEleValue = XmlParser.GetNTextValue(tCEle);
		    		if (tCEle.hasAttributes()) {
		    			NamedNodeMap tNodeMap = tCEle.getAttributes();
		    			for (int j = 0; j < tNodeMap.getLength(); j ++) {
		    				Node tNode = tNodeMap.item(j);
		    				pRefView.SetAttribute(String.format("%s@%s",tCEleName, tNode.getNodeName()), tNode.getNodeValue());
		    				
		    			}
		    		}
		    		pRefView.SetAttribute(tCEleName, tCEleValue);
		    	}
				TimerLogService.InsertRelayPoint(TimerLogService.TestTag,
		    			"ControlFormUpdater_Update_" + pRefView.GetID() + "_" + tCEleName + "_End");
			}  catch (Exception ex){
				// tCEleName is set at the top of the try, so the message names the element whose
				// handling failed.
				String tErr = String.format("控件 %s- %s 於屬性 %s 給值時發生錯誤- %s",  new Object[] {pRefView.GetClass().toString(), 
				pRefView.GetID(), tCEleName,ex.getMessage()});
				LogContext.GetCurrent().Write("EventConvert - UpdateControlValue()", LogLevel.Error, tErr, ex);
			}
		}
		TimerLogService.InsertRelayPoint(TimerLogService.TestTag,
    			"ControlFormUpdater_Update_" + pRefView.GetID() + "_ParseAllTagContent_End");
		
		TimerLogService.InsertRelayPoint(TimerLogService.TestTag,
    			"ControlFormUpdater_Update_Control_" + pRefView.GetID() + "_SetValue_Start");
		
		if (tChartDataTableList.size() > 0) {
			// All collected chart tables are handed over once, as a single list, under an empty
			// attribute name.
			pRefView.SetAttribute("", tChartDataTableList);
		}
		
		// Masking and storing the table, then calling SetValue, run before the child items are
		// read. The items of a button list or toolbar are then registered by their own IDs, so
		// later updates by ID reach them.
		if (tDTSource != null) {
			try {
				if (pDrareNorHMap == null)
					pRefView.SetAttribute("Value", tDTSource);
				else
					pRefView.SetAttribute("Value", 
							pDrareNorHMap.GetPPersonalDataHandler().MaskConvert(pRefView.GetID(), tDTSource));
				
				pRefView.SetValue();
				if (pRefView instanceof DrareNorButtonList) {
					HashMap<Integer, IView> gItemHMap = ((DrareNorButtonList) pRefView).GetItemsHashMap();
					// A null item map means no items are registered; a later item with the same ID
					// replaces the earlier entry.
					if (gItemHMap != null) {
						for (Iterator<IView> tIter = gItemHMap.values().iterator(); tIter.hasNext();) {
							IView tIV = tIter.next();
							pDrareNorHMap.InsertDrareNorControls(tIV.GetID(), tIV);
						}
					}
				} else if (pRefView instanceof DrareNorToolBar) {
					HashMap<Integer, IView> gItemHMap = ((DrareNorToolBar) pRefView).GetItemsHashMap();
					if (gItemHMap != null) {
						for (Iterator<IView> tIter = gItemHMap.values().iterator(); tIter.hasNext();) {
							IView tIV = tIter.next();
							pDrareNorHMap.InsertDrareNorControls(tIV.GetID(), tIV);
						}
					}
				} else if (tNeedInsertDrareNorHMap && (pRefView instanceof DrareNorCalendar)) {
					List<DrareNorButton> gItems = ((DrareNorCalendar) pRefView).Contradistinguish;
					for (DrareNorButton j : gItems) {
						pDrareNorHMap.InsertDrareNorControls(j.GetID(), j);
					}
				}
			} catch (Exception ex) {
				String tErr = String.format("控件%s-%s 在DataSource設定值失敗！\n%s", 
						new Object[] {pRefView.GetClass().toString(), pRefView.GetID(), ex.getMessage()});
				LogContext.GetCurrent().Write("EventConvert - UpdateControlValue()", LogLevel.Error, tErr, ex);
			}
		} else {
			// Without a DataTable, SetValue applies whatever attributes the loop stored. The same
			// calendar registration follows.
			try {
				pRefView.SetValue();
				if (tNeedInsertDrareNorHMap && (pRefView instanceof DrareNorCalendar)) {
					List<DrareNorButton> gItems = ((DrareNorCalendar) pRefView).Contradistinguish;
					for (DrareNorButton j : gItems) {
						pDrareNorHMap.InsertDrareNorControls(j.GetID(), j);
					}
				}
			} catch (Exception ex) {
				String tErr = String.format("控件%s-%s 在DataSource設定值失敗！\n%s", 
						new Object[] {pRefView.GetClass().toString(), pRefView.GetID(), ex.getMessage()});
				LogContext.GetCurrent().Write("EventConvert - UpdateControlValue()", LogLevel.Error, tErr, ex);
			}
		}
		TimerLogService.InsertRelayPoint(TimerLogService.TestTag,
    			"ControlFormUpdater_Update_Control_" + pRefView.GetID() + "_SetValue_End");
	}
	/**
	 * Builds one ItemModel per DataRow child and adds it to a new DataTableSource. A row's event
	 * is created when its EventType element is read, using the AssociationName, WebServiceName and
	 * CallWorkMode already seen; those elements, if they come later, patch the existing event
	 * instead. The whole parse sits in one try with an empty catch, so an exception ends parsing
	 * and returns the rows gathered so far.
	 */
	private static DataTableSource GetDataTableSource(Element pCEle, IView pRefView, DrareNorHashMap pDrareNorHMap, String pSpecialMode) {
		DataTableSource tDTSource = new DataTableSource();
		try {
			List<List<Element>> tCEList = XmlParser.GetNCElementList(pCEle, "DataRow");
			if (tCEList != null) {
				for (int j = 0; j < tCEList.size(); j ++) {
					List<Element> tDataList = tCEList.get(j);
					ItemModel tRowItem = new ItemModel();
					for (int k = 0; k < tDataList.size(); k ++) {
						Element tItem = tDataList.get(k);
						String tItemName = tItem.getNodeName();
						String tItemValue = XmlParser.GetNTextValue(tItem);
						
						// AssociationName is added as a column item but not as a column name,
						// while CallWorkMode and WebServiceName are added as neither.
						if (tItemName.equals("AssociationName")) {
							tRowItem.AssociationName = tItemValue;
							// Patching happens only once EventType has been read. An EventType
							// that is not an enum name makes Enum.valueOf throw here, and that
							// ends the whole table through the outer catch.
							if (!tRowItem.EventType.equals("")) {
								EnumDrareNorMobileEventType tEventTyep = 
										Enum.valueOf(EnumDrareNorMobileEventType.class, tRowItem.EventType);
								if (tRowItem.ItemEvents.containsKey(tEventTyep)) {
									tRowItem.ItemEvents.get(tEventTyep).AssociationName = tItemValue;
								}
							}
							tRowItem.AddColumnItem(tItemName, tItemValue);
						} else if (tItemName.equals("CallWorkMode")) {
							tRowItem.CallWorkMode = tItemValue;
							if (!tRowItem.EventType.equals("")) {
								EnumDrareNorMobileEventType tEventTyep = 
										Enum.valueOf(EnumDrareNorMobileEventType.class, tRowItem.EventType);
								if (tRowItem.ItemEvents.containsKey(tEventTyep)) {
									try {
										// An unknown CallWorkMode is logged, and the event keeps
										// whatever mode it had.
										tRowItem.ItemEvents.get(tEventTyep).CallWorkMode = 
												Enum.valueOf(EnumDrareNorCallWorkMode.class, tItemValue);
									} catch (Exception ex) {
										LogContext.GetCurrent().Write("GetDataTableSource", LogLevel.Error, ex.getMessage() == null ? "ex.getMessage() is null"
												: ex.getMessage(), ex);
									}
								} 
							} 
						} else if (tItemName.equals("WebServiceName")) {
							tRowItem.WebServiceName = tItemValue;
							if (!tRowItem.EventType.equals("")) {
								EnumDrareNorMobileEventType tEventTyep = 
										Enum.valueOf(EnumDrareNorMobileEventType.class, tRowItem.EventType);
								if (tRowItem.ItemEvents.containsKey(tEventTyep))
									tRowItem.ItemEvents.get(tEventTyep).WebServiceName = tItemValue;
							}
						} else if (tItemName.equals("EventType")) {
							try {
								// The field is set before any enum lookup, so an unknown name
								// still marks the row as having an EventType. The empty catch
								// below swallows the lookup failure.
								tRowItem.EventType = tItemValue;
								if (pRefView instanceof DrareNorCalendar) {
									// EventType becomes a visible column only for calendars and
									// data repeaters; for other views it drives events and
									// registration only.
									tRowItem.AddColumnItem(tItemName, tItemValue);
									tDTSource.AddColumnName(tItemName);
								} else if (pRefView instanceof DrareNorDataRepeater) {
									tRowItem.AddColumnItem(tItemName, tItemValue);
									tDTSource.AddColumnName(tItemName);
								}
								// Events are built for every view except DrareNorCalendar. A
								// calendar gets them only when its rows come from an
								// AdditionalEvents element.
								if ((pSpecialMode != null && pSpecialMode.equals("AdditionalEvents")) 
										|| !(pRefView instanceof DrareNorCalendar)) {
									EnumDrareNorMobileEventType tEventType = 
											Enum.valueOf(EnumDrareNorMobileEventType.class, tRowItem.EventType);
									DrareNorEvent tEvent = new DrareNorEvent();
									tEvent.AssociationName = tRowItem.AssociationName;
									tEvent.WebServiceName = tRowItem.WebServiceName;
									try {
										// A missing or unknown CallWorkMode leaves the event's
										// mode unset; a later CallWorkMode element in the same row
										// fills it in.
										tEvent.CallWorkMode = Enum.valueOf(EnumDrareNorCallWorkMode.class, tRowItem.CallWorkMode);
									} catch(Exception ex) {
									}
									tEvent.EventType = tEventType;
									tRowItem.ItemEvents.put(tEventType, tEvent);
								}
							} catch (Exception ex) {}
						} else {
							// Every remaining element becomes both a column item and a column
							// name. Known names are also copied into the matching ItemModel field,
							// with Enable and Visible parsed by Boolean.valueOf.
							tRowItem.AddColumnItem(tItemName, tItemValue);
							if (tItemName.equals("ID")) {
								tRowItem.ID = tItemValue;
							} else if (tItemName.equals("Text")) {
								tRowItem.Text = tItemValue;
							} else if (tItemName.equals("ParentID")) {
								tRowItem.ParentID = tItemValue;
							} else if (tItemName.equals("Data")) {
								tRowItem.Data = tItemValue;
							} else if (tItemName.equals("BackFlowID")) {
								tRowItem.BackFlowID = tItemValue;
							} else if (tItemName.equals("Selected")) {
								tRowItem.Selected = tItemValue;
							} else if (tItemName.equals("Image")) {
								tRowItem.Image = tItemValue;
							} else if (tItemName.equals("Value")) {
								tRowItem.Value = tItemValue;
							} else if (tItemName.equals("Enable")) {
								tRowItem.Enable = Boolean.valueOf(tItemValue);
							} else if (tItemName.equals("Visible")) {
								tRowItem.Visible = Boolean.valueOf(tItemValue);
							}
							tDTSource.AddColumnName(tItemName);
						}
					}
					tDTSource.AddRowItem(tRowItem);
					// Rows that carry an EventType are registered as buttons keyed by ID, so a
					// later row with the same ID replaces the earlier one. A row with no Image
					// becomes a DrareNorButton; any Image makes it a DrareNorImageButton. Rows are
					// never registered when pDrareNorHMap is null, as in chart tables.
					if (pDrareNorHMap != null && !tRowItem.EventType.equals("")) {
						DrareNorType tItemType = new DrareNorType();
						if (tRowItem.Image.equals("")) {
							tItemType.Type = EnumDrareNorControlsType.DrareNorButton;
						} else {
							tItemType.Type = EnumDrareNorControlsType.DrareNorImageButton;
						}
						
						tItemType.ID = tRowItem.ID;
						// The type shares the row's ItemEvents map object, so patches made to the
						// row's events through that map are visible through the registered type as
						// well.
						tItemType.Events = tRowItem.ItemEvents;
						tItemType.DefaultLock = false;
						// Toolbar rows go into ToolBarHashMap and all other rows into
						// ControlHashMap.
						if (pRefView instanceof DrareNorToolBar) {
							pDrareNorHMap.ToolBarHashMap.put(tItemType.ID, tItemType);
						} else {
							pDrareNorHMap.ControlHashMap.put(tItemType.ID, tItemType);
						}
					}
				
				}
			}
		} catch (Exception ex) {			
		}
		return tDTSource;
	}
	/**
	 * Fills the ChartDataTable object obtained from the chart control, reading only the known
	 * child element names and ignoring others. A nested DataTable is parsed with a null registry,
	 * so its rows are never registered as buttons. Any exception returns null, which the caller
	 * skips.
	 */
	private static ChartDataTable GetChartDataTableSource(Element pCEle, IView pRefView) {
		try {
			if (pRefView == null || !(pRefView instanceof DrareNorChartControl)) {
				return null;
			}
			ChartDataTable table = ((DrareNorChartControl)pRefView).GetChartDataTable();
			String tCEleName = "";
			String tCEleValue = "";
			
			List<Element> tCEList = XmlParser.GetNCElementList(pCEle);
			for (int i = 0; i < tCEList.size(); i++) {
				Element tCEle = tCEList.get(i);
				tCEleName = tCEle.getNodeName();
				if (tCEleName.equals("DataTarget")) {
					tCEleValue = XmlParser.GetNTextValue(tCEle);
					table.DataTarget = tCEleValue;
				} else if (tCEleName.equals("DisplayColumn")) {
					tCEleValue = XmlParser.GetNTextValue(tCEle);
					table.DisplayColumn = tCEleValue;
				} else if (tCEleName.equals("ColumnsName")) {
					tCEleValue = XmlParser.GetNTextValue(tCEle);
					table.ColumnsName = tCEleValue;
				} else if (tCEleName.equals("DataTable")) {
					// 處理dataTable
					table.DTSource = GetDataTableSource(tCEle, pRefView, null, "");
				} else if (tCEleName.equals("MySelectedColumn")) {
					tCEleValue = XmlParser.GetNTextValue(tCEle);
					table.MySelectedColumn = tCEleValue;
				} else if (tCEleName.equals("CTableVisible")) {
					tCEleValue = XmlParser.GetNTextValue(tCEle);
					table.CTableVisible = tCEleValue;
				} else if (tCEleName.equals("StructureStyle")) {
					tCEleValue = XmlParser.GetNTextValue(tCEle);
					table.StructureStyle = tCEleValue;
				} else if (tCEleName.equals("HeaderFont")) {
					tCEleValue = XmlParser.GetNTextValue(tCEle);
					table.HeaderFont = tCEleValue;
				} else if (tCEleName.equals("SimValueFormat")) {
					tCEleValue = XmlParser.GetNTextValue(tCEle);
					table.SimValueFormat = tCEleValue;
				} 				
			}
			return table;
		} catch (Exception ex) {}
		return null;
	}
	/**
	 * 根據事件的資料，為自己的控制項賦值
	 * @param pHMap 事件回傳來更新的值
	 * @param pDrareNorHashMap DrareNorHashMap
	 * @param pIsSetValue 是否要為物件設值
	 */
	public static void UpdateSpecifyControlValueFromMap (final HashMap<String, Object> pHMap,
			final DrareNorHashMap pDrareNorHashMap, final boolean pIsSetValue) {
		// pHMap and pDrareNorHashMap must not be null; neither is checked.
		for (Map.Entry<String, Object> tEntry : pHMap.entrySet()) {
			// 判斷是否為屬性資料
			final String tKey = tEntry.getKey();
			// Keys containing ".Attributes" or ".Attrs" carry a map of attributes for the control
			// named by removing that suffix; for example, "Btn1.Attrs" targets control "Btn1". The
			// value must be a HashMap of String to Object, or the cast fails.
			String tAttributes = tKey.contains(".Attributes") ? ".Attributes" : ".Attrs";
			if (tKey.contains(tAttributes)) {
				if (pDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(tEntry.getKey().replace(tAttributes, ""))) {
					HashMap<String, Object> tAttributeMap = (HashMap<String, Object>)tEntry.getValue();
					IView tIV = pDrareNorHashMap.GetDrareNorControlsHashMap().get(tEntry.getKey().replace(tAttributes, ""));
					if (tAttributeMap.containsKey("Visible")) {
						// Visible and Enable must be strings; Boolean.valueOf turns any text other
						// than "true" into false. The change is posted to the UI thread.
						final Boolean tValue = Boolean.valueOf((String)tAttributeMap.get("Visible"));
						((Activity)Utility.CurrentContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The runnable repeats the lookup from the captured key, so it
								// acts on whatever control is registered under that ID at the
								// moment it runs.
								String tAttributes = tKey.contains(".Attributes") ? ".Attributes" : ".Attrs";
								IView tIV = pDrareNorHashMap.GetDrareNorControlsHashMap().get(tKey.replace(tAttributes, ""));
								tIV.SetVisible(tValue);
							}
						});
						
					}
					if (tAttributeMap.containsKey("Enable")) {
						final Boolean tValue =  Boolean.valueOf((String)tAttributeMap.get("Enable"));
						((Activity)Utility.CurrentContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String tAttributes = tKey.contains(".Attributes") ? ".Attributes" : ".Attrs";
								IView tIV = pDrareNorHashMap.GetDrareNorControlsHashMap().get(tKey.replace(tAttributes, ""));
								tIV.SetEnable(tValue);
							}
						});
						
					}
					// Every attribute, Visible and Enable included, is also stored on the calling
					// thread. With pIsSetValue, one SetValue is posted per attribute, so a map of
					// three attributes queues three SetValue calls.
					for (final Map.Entry<String, Object> tAttrsEntry : tAttributeMap.entrySet()) {
						tIV.SetAttribute(tAttrsEntry.getKey(), tAttrsEntry.getValue());
						if (pIsSetValue) {
							((Activity)Utility.CurrentContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									String tAttributes = tKey.contains(".Attributes") ? ".Attributes" : ".Attrs";
									IView tIV = pDrareNorHashMap.GetDrareNorControlsHashMap().get(tKey.replace(tAttributes, ""));
									tIV.SetValue();
								}
							});
							
						}
					}
				}
			} else {
				// A plain key must name a registered control. String values become the Value
				// attribute and DataTableSource values are stored as they are; other value types
				// are ignored. Unlike the other methods, no MaskConvert is applied here.
				if (pDrareNorHashMap.GetDrareNorControlsHashMap().containsKey(tKey)) {
					if (tEntry.getValue() instanceof String) {
						final IView tIV = pDrareNorHashMap.GetDrareNorControlsHashMap().get(tKey);
						if (tIV != null) {
							tIV.SetAttribute("Value", tEntry.getValue().toString());
							if (pIsSetValue) {
								((Activity)Utility.CurrentContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										IView tIV = pDrareNorHashMap.GetDrareNorControlsHashMap().get(tKey);
										// When the EnableSuccessiveScan system setting reads
										// "true", a text box takes SetValueByBarcodeInput instead
										// of SetValue, and controls that are not text boxes get
										// neither call.
										if (Boolean.parseBoolean(ConfigurationContext.getCurrent().getConfig(Scope.SystemPersistence,Category.System, "EnableSuccessiveScan"))) {
			        			    		if (tIV != null && tIV instanceof DrareNorTextBox) {
			        			    			((DrareNorTextBox)tIV).SetValueByBarcodeInput();
			        			    		}
			        			    	} else { 
			        			    		tIV.SetValue();
			        			    	}

									}
								});
							}
						}
					} else if (tEntry.getValue() instanceof DataTableSource) {
						final IView tIV = pDrareNorHashMap.GetDrareNorControlsHashMap().get(tKey);
						if (tIV != null) {
							// The table object is stored as given, and SetValue runs later on the
							// UI thread after the lookup is repeated by key.
							tIV.SetAttribute("Value", tEntry.getValue());
							if (pIsSetValue) {
								((Activity)Utility.CurrentContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										IView tIV = pDrareNorHashMap.GetDrareNorControlsHashMap().get(tKey);
										tIV.SetValue();
									}
								});
							}
						}
					} 
				}
			}
		}
	}
}
