/*
 * Holds a radio button list's title settings, its layout (column count and Vertical or Horizontal
 * direction), its item list and its selected value, using fields inherited from
 * AbsSelectionControlData. SetAttribute fills them from strings and from a list of ItemModel.
 * GetElement writes the layout and one Item node per entry, and GetValue reports the selected
 * value with the title fields.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * control data of a radio button list
 */
public class RadioButtonListData extends AbsSelectionControlData
{
  
  /**
   * Column count; it keeps its previous value when RepeatColumns is empty or not an integer.
   */
  private int gRepeatColumns = 1;
  
  /**
   * Either "Vertical" or "Horizontal"; SetAttribute never stores any other text.
   */
  private String gRepeatDirection = "Vertical";
  
  /**
   * Null keys or values are ignored. String values are applied by key, and a List under "Value"
   * replaces the items. Exceptions anywhere are discarded, leaving earlier state.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void SetAttribute(String pKey, Object pValue)
  {
    try
    {
      if (pKey != null && pValue != null)
      {
        if (pValue instanceof String)
        {
          String tValue = String.valueOf(pValue);
          if (pKey.equals("TitleLocation"))
            gTitleLocation = tValue.trim();
            else if (pKey.equals("ShowTitle"))
            {
              if (tValue.trim().toLowerCase().equals("true"))
                gShowTitle = true;
              else if (tValue.trim().toLowerCase().equals("false"))
                gShowTitle = false;
            }
            else if (pKey.equals("RepeatColumns") && !tValue.equals(""))
            {
              // The inner catch keeps a bad number such as "two" from reaching the outer handler;
              // the count just stays as it was.
              try
              {
                gRepeatColumns = Integer.valueOf(tValue);
  
              }
              catch (Exception ex)
              {
              }
            }
            else if (pKey.equals("SelectedValue"))
            {
              // The selected value is stored before the inherited SetItemModelSelected call runs.
              gValue = tValue;
              SetItemModelSelected();
            }
            else if (pKey.equals("RepeatDirection"))
            {
              // Matching is exact and case-sensitive after trim, so "horizontal" or any other text
              // becomes "Vertical".
              if (tValue.trim().equals("Horizontal"))
                gRepeatDirection = "Horizontal";
              else
                gRepeatDirection = "Vertical";
            }
            else if (pKey.equals("Title"))
            {
              tValue = tValue.replace("\\n", "\n").replace("\\r", "\r");
              gTitle = tValue;
            }
        }
        else if (pValue instanceof List<?>)
        {
          if (pKey.equals("Value"))
          {
            // The list is cast unchecked and kept as given rather than copied, then passed to the
            // inherited CheckItemModelList.
            gItemList = (List<ItemModel>) pValue;
            CheckItemModelList();
          }
        }
      }
    }
    catch (Exception ex)
    {
      // ignore;
    }
  }
  
  /**
   * Writes title, flags and layout; the List element appears only when there is at least one item,
   * with Selected, Value and Text per item in list order.
   */
  @Override
  public Element GetElement(Document pDocument, String pID, boolean pEnable, boolean pVisible)
  {
    Element tEle = pDocument.createElement(pID);
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "Title", String.valueOf(gTitle)));
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(pEnable)));
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(pVisible)));
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "RepeatColumns", String.valueOf(gRepeatColumns)));
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "RepeatDirection", gRepeatDirection));
    if (gItemList != null && gItemList.size() != 0)
    {
      Element tDataItems = pDocument.createElement("List");
      List<ItemModel> tItemList = gItemList;
      GetValue().toString();
      for (int i = 0; i < tItemList.size(); i++)
      {
        Element tItem = pDocument.createElement("Item");
        ItemModel tItemModel = tItemList.get(i);
        tItem.appendChild(XmlParser.CreateElementText(pDocument, "Selected", tItemModel.Selected));
        tItem.appendChild(XmlParser.CreateElementText(pDocument, "Value", tItemModel.Value));
        tItem.appendChild(XmlParser.CreateElementText(pDocument, "Text", tItemModel.Text));
        tDataItems.appendChild(tItem);
      }
      tEle.appendChild(tDataItems);
    }
    return tEle;
  }
  
  @Override
  public DrareNorTransferData GetValue()
  {
    DrareNorTransferData tData = new DrareNorTransferData();
    tData.TempTransMap.put("@Value", gValue);
    tData.FieldHMap.put("Title", gTitle);
    tData.FieldHMap.put("TitleLocation", gTitleLocation);
    tData.FieldHMap.put("ShowTitle", String.valueOf(gShowTitle));
    return tData;
  }
  
  public int GetRepeatColumns()
  {
    return gRepeatColumns;
  }
  
  public String GetRepeatDirection()
  {
    return gRepeatDirection;
  }
}
