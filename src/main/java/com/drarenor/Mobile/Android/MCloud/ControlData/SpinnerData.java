/*
 * Holds the state of a selection control and turns it into XML and a transfer map. SetAttribute
 * picks a branch by the runtime type of the value, so one key can mean different things. A String
 * "Value" sets the selected value, a List "Value" replaces the item list, and an Integer
 * "SelectIndex" takes the value of an item already in the list. GetElement writes the title,
 * flags, CDATA value and item list under an element named by the caller. GetValue copies the value
 * and display settings into a DrareNorTransferData.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;

import java.util.List;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SpinnerData extends AbsSelectionControlData {
	/**
	 * These keys are handled only in the Boolean branch of SetAttribute, so a caller can set the
	 * two set-flags directly.
	 */
	public final String INNERISVALUESET = "Inner_IsValueSet";
	public final String INNERISITEMLISTSET = "Inner_IsItemListSet";

	private boolean gIsAutoPostBack = false;
	private boolean gIsOnBlur = false;
	private boolean gKeyField = false;
	private boolean gRequiredField = false;

	@Override
	public void SetAttribute(String pKey, Object pValue) {
		// Any failure inside, such as a cast or index error, is swallowed, so a bad attribute
		// leaves the fields as they were.
		try {
			if (pKey == null || pValue == null) {
				return;
			}
			if (pValue instanceof String) {
				String tValue = String.valueOf(pValue);
				if (pKey.equals("TitleLocation")) {
					gTitleLocation = tValue.trim();
				} else if (pKey.equals("ShowTitle")) {
					// Only "true" or "false", trimmed and in any case, change the flag; any other
					// text keeps the current value.
					if (tValue.trim().toLowerCase().equals("true")) {
						gShowTitle = true;
					} else if (tValue.trim().toLowerCase().equals("false")) {
						gShowTitle = false;
					}
				} else if (pKey.equals("IsOnBlur")) {
					if (tValue.trim().toLowerCase().equals("true")) {
						gIsOnBlur = true;
					} else if (tValue.trim().toLowerCase().equals("false")) {
						gIsOnBlur = false;
					}
				} else if (pKey.equals("IsAutoPostBack")) {
					if (tValue.trim().toLowerCase().equals("true")) {
						gIsAutoPostBack = true;
					} else if (tValue.trim().toLowerCase().equals("false")) {
						gIsAutoPostBack = false;
					}
				} else if (pKey.equals("Value")) {
					gValue = tValue;
					gIsValueSet = true;
				} else if (pKey.equals("Title")) {
					// Turns the two-character escapes backslash-n and backslash-r into real line
					// breaks, so a title typed as "A\nB" shows on two lines.
					tValue = tValue.replace("\\n", "\n").replace("\\r", "\r");
					gTitle = tValue;
				} else if (pKey.equals("KeyField")) {
					if (tValue.toLowerCase().trim().equals("true")) {
						gKeyField = true;
					} else if (tValue.toLowerCase().trim().equals("false")) {
						gKeyField = false;
					}
				} else if (pKey.equals("RequiredField")) {
					if (tValue.toLowerCase().trim().equals("true")) {
						gRequiredField = true;
					} else if (tValue.toLowerCase().trim().equals("false")) {
						gRequiredField = false;
					}
				}
			} else if (pValue instanceof List<?>) {
				if (pKey.equals("Value")) {
					// The list is stored by reference, and its element type is not checked here; a
					// wrong element type only fails later, when items are read.
					gItemList = (List<ItemModel>) pValue;
					gIsItemListSet = true;
				}
			} else if (pValue instanceof Integer) {
				int tValue = Integer.parseInt(String.valueOf(pValue));
				// Copies the value of the item at that index without setting gIsValueSet. With
				// three items, 2 passes and 3 is ignored. A negative index passes the check but
				// get throws, and a null list throws on size; the catch swallows both.
				if (pKey.equals("SelectIndex") && gItemList.size() > tValue) {
					gValue = gItemList.get(tValue).GetValue();
				}
			} else if (pValue instanceof Boolean) {
				boolean tValue = (Boolean) pValue;
				if (pKey.equals("KeyField")) {
					gKeyField = tValue;
				} else if (pKey.equals("RequiredField")) {
					gRequiredField = tValue;
				} else if (pKey.equals("IsOnBlur")) {
					if (tValue) {
						gIsOnBlur = true;
					} else {
						gIsOnBlur = false;
					}
				} else if (pKey.equals(INNERISVALUESET)) {
					gIsValueSet = tValue;
				} else if (pKey.equals(INNERISITEMLISTSET)) {
					gIsItemListSet = tValue;
				}
			}

		} catch (Exception ex) {
		}
	}

	@Override
	public Element GetElement(Document pDocument, String pID, boolean pEnable, boolean pVisible) {
		Element tEle = pDocument.createElement(pID);
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Title", String.valueOf(gTitle)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(pEnable)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(pVisible)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "RequiredField", String.valueOf(gRequiredField)));
		tEle.appendChild(XmlParser.CreateElementText(pDocument, "KeyField", String.valueOf(gKeyField)));

		Element tValueEle = pDocument.createElement("Value");
		// The value is always written as CDATA, so markup characters in it keep their form.
		CDATASection tCDATA = pDocument.createCDATASection(gValue);
		tValueEle.appendChild(tCDATA);
		tEle.appendChild(tValueEle);

		// Each item becomes an Item with CDATA Text and Value and a plain Selected child. With no
		// list set, the List element is left out; an empty list gives an empty List.
		if (gItemList != null) {
			Element tEleList = pDocument.createElement("List");
			for (int i = 0; i < gItemList.size(); i++) {
				ItemModel tItem = gItemList.get(i);
				Element tEleItem = pDocument.createElement("Item");
				tEleItem.appendChild(XmlParser.CreateCDATAElementText(pDocument, "Text", tItem.Text));
				tEleItem.appendChild(XmlParser.CreateCDATAElementText(pDocument, "Value", tItem.Value));
				tEleItem.appendChild(XmlParser.CreateElementText(pDocument, "Selected", tItem.Selected));
				tEleList.appendChild(tEleItem);
			}
			tEle.appendChild(tEleList);
		}
		return tEle;
	}

	@Override
	public DrareNorTransferData GetValue() {
		// Only the value and display settings go into the map; the auto-postback and on-blur flags
		// are read through their own getters.
		DrareNorTransferData tData = new DrareNorTransferData();
		tData.TempTransMap.put("@Value", gValue);
		tData.FieldHMap.put("Value", gValue);
		tData.FieldHMap.put("Title", gTitle);
		tData.FieldHMap.put("TitleLocation", gTitleLocation);
		tData.FieldHMap.put("ShowTitle", String.valueOf(gShowTitle));
		tData.FieldHMap.put("RequiredField", String.valueOf(gRequiredField));
		tData.FieldHMap.put("KeyField", String.valueOf(gKeyField));
		return tData;
	}

	public boolean IsAutoPostBack() {
		return gIsAutoPostBack;
	}

	public boolean IsKeyField() {
		return gKeyField;
	}

	public boolean IsRequiredField() {
		return gRequiredField;
	}
	
	public boolean IsOnBlur(){
		return gIsOnBlur;
	}
}
