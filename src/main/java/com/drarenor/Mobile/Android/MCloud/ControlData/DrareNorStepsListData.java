/*
 * Holds the state of a step-list control. SetAttribute receives String, DataTableSource or List
 * values by key, checks and stores them, and marks the control for redraw when something that is
 * drawn changes. GetElement turns the stored strings, plus the rows of any DataTableSource, into
 * an XML element. GetValue returns the selection, the raw step-status string and a target in a
 * DrareNorTransferData. For ItemColor and StepStatus, SetAttribute keeps both the raw string,
 * which the XML and GetValue output use, and a parsed form, which the typed getters hand to the
 * drawing code.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import android.graphics.Color;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DataTableSource;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DrareNorStepsListData extends ControlData
{
	private String gID = "";//流程圖編號
    private String gNote = "";//流程圖備註
    private String gTriggerService = "";
    private String gBarColor = "";
    /**
     * SetAttribute under ItemColor either replaces this array or overwrites its entries.
     * GetItemColor returns this same array, not a copy.
     */
    private String[] gItemColor = new String[] {"#FFFFFF","#00994C","#FFFFFF"};//0非該Step;1為該步驟,2 為該步驟已被選取
    private Boolean gIsTrigger = false;
    private DataTableSource gDataTableSource = null;
    /**
     * Each change to a drawn attribute sets this to true, and nothing in this class clears it.
     * NeedRedraw only reports it.
     */
    private boolean gNeedRedraw = false;//是否需要重新繪圖
    private String gSelected = "";//被選中的Step
    /**
     * Keyed by the integer before the separator in each StepStatus pair. Entries from earlier
     * StepStatus calls stay unless a later pair reuses their key.
     */
    private HashMap<Integer,String> gStepStatus = new HashMap<Integer,String>();//所有Step的狀態
    private String gGetValueStepStatus = "";//GetValue 返回的StepStatus值

    /**
     * GetValue returns this as Target only when IsTrigger is true.
     */
    private String gTarget = "";// 觸發時點選的項目名稱
    private String gItemColorForGetElement = "";//GetElement ItemColor值

    /**
     * Set only from a List passed under the key Value. GetDataItems returns it as-is, and
     * GetElement does not use it.
     */
    private java.util.List<ItemModel> gDataItems = null;

//region 實做此方法來設定自訂屬性
    /// <sumary>
    /// 實做此方法來設定自訂屬性
    /// </sumary>
    /// <param name="pKey">API值</param>
    /// <param name="pValue">值</param>
    @Override
    public void SetAttribute(String pKey, Object pValue)
    {
        // Any exception not caught inside a branch is swallowed here without logging, so the
        // fields keep whatever was assigned before it was thrown.
        try
        {
			// A null key or value is ignored. The value's runtime type then decides which keys
			// count: Value is read only as a DataTableSource or List, and every other key only as
			// a String.
			if (pKey == null || pValue == null)
				return;

			if (pValue instanceof String)
			{
			    String tValue = String.valueOf(pValue);
			    // A String key that matches none of these branches is ignored.
			    if (pKey.equals("ID")) {
                    gID = tValue;
                } else if (pKey.equals("Note")) {
                    gNote = tValue;
                    gNeedRedraw = true;
                } else if (pKey.equals("TriggerService")) {
                    gTriggerService = tValue;
                } else if (pKey.equals("BarColor")) {

                    // 使用try Catch來預防 string 不能轉色碼的問題
                    if (!tValue.startsWith("#"))
                        tValue = "#" + tValue;

                    try {
                        // parseColor is used only to check the value, because it throws on an
                        // unrecognised colour. For example, "FF0000" becomes "#FF0000" and is
                        // kept, while "red" becomes "#red", fails, and the grey fallback is
                        // stored.
                        int pColor = Color.parseColor(tValue);
                        this.gBarColor = tValue;
                    } catch (Exception e) {
                        LogContext.GetCurrent().Write("DrareNorStepListData-SetAttribute", LogLevel.Error, e.getMessage(), e);
                        this.gBarColor = "#A0A0A0";
                    }

                    gNeedRedraw = true;
                }

                else if (pKey.equals("ItemColor")) {

                    // 保留原始字串給 GetElement 回傳給前端
                    gItemColorForGetElement = tValue;

                    // Colons separate the entries, so "FFFFFF:00994C" gives two parts. Fewer than
                    // two parts restores all three defaults. Four or more leaves the current
                    // colours as they are but still flags a redraw.
                    String[] tItemColor = tValue.split(":");
                    if (tItemColor.length < 2) {
                        String[] tTempData = {"#FFFFFF", "#00994C", "#FFFFFF"};
                        this.gItemColor = tTempData;
                    } else if (tItemColor.length > 1 && tItemColor.length < 4) {

                        // 與上方BarColor同樣用法, 預防傳入值不是色碼

                        try {
                            // Each part gets a leading # if it lacks one, and falls back to its
                            // own default colour if Color.parseColor rejects it.
                            tItemColor[0] = tItemColor[0].startsWith("#") ? tItemColor[0] : "#" + tItemColor[0];
                            int tColor = Color.parseColor(tItemColor[0]);
                        }catch (Exception e)
                        {
                            LogContext.GetCurrent().Write("DrareNorStepListData-SetAttribute", LogLevel.Error, e.getMessage(), e);
                            tItemColor[0] = "#FFFFFF";
                        }

                        try {
                            tItemColor[1] = tItemColor[1].startsWith("#") ? tItemColor[1] : "#" + tItemColor[1];
                            int pColor = Color.parseColor(tItemColor[1]);
                        } catch (Exception e) {
                            LogContext.GetCurrent().Write("DrareNorStepListData-SetAttribute", LogLevel.Error, e.getMessage(), e);
                            tItemColor[1] =  "#00994C";
                        }


                        // With three parts, the checked split array replaces gItemColor outright.
                        if (tItemColor.length == 3) {
                            // ItemColor長度為3的話就代表有加入選取後的顏色
                            try {
                                tItemColor[2] = tItemColor[2].startsWith("#") ? tItemColor[2] : "#" + tItemColor[2];
                                int pColor = Color.parseColor(tItemColor[2]); // 只用來檢查是否為色碼
                                this.gItemColor = tItemColor;
                            }catch (Exception e)
                            {
                                LogContext.GetCurrent().Write("DrareNorStepListData-SetAttribute", LogLevel.Error, e.getMessage(), e);
                                tItemColor[2] = "#FFFFFF";
                                this.gItemColor = tItemColor;
                            }

                        } else {
                            // With two parts, the existing array is written in place, so an array
                            // obtained earlier from GetItemColor also shows the new colours.
                            this.gItemColor[0] = tItemColor[0];
                            this.gItemColor[1] = tItemColor[1];
                            this.gItemColor[2] = "#FFFFFF"; // 沒有設定選取後的顏色的話 預設白色
                        }
                    }
                    this.gNeedRedraw = true;
                }

                //點選後會回傳 使用此值去API查詢
                else if (pKey.equals("Selected"))
                {
                    this.gSelected = tValue;
                    gNeedRedraw = true;
                }

                else if (pKey.equals("StepStatus"))
                {
                    // 保留原始字串給 GetValue 回傳
                    gGetValueStepStatus = tValue;

                    // Pairs are split on ┼ and each key from its status on ═. For example,
                    // "1═Done┼2═Wait" stores 1→"Done" and 2→"Wait". A piece that does not split
                    // into exactly two parts is skipped.
                    String[] tTempStepStatus = tValue.split("┼");
                    for (int i = 0; i < tTempStepStatus.length; i++)
                    {
                        String[] tTempInfo = tTempStepStatus[i].split("═");
                        if (tTempInfo.length == 2)
                        {
                            try
                            {
                                // A key that is not numeric or is outside the int range throws. It
                                // is logged, and only that pair is skipped.
                                int tKey = Integer.valueOf(tTempInfo[0]);//32位元
                                gStepStatus.put( tKey , tTempInfo[1]);
                            }
                            catch (Exception e) {
                                LogContext.GetCurrent().Write("DrareNorStepListData-SetAttribute", LogLevel.Error, e.getMessage(), e);
                            }
                        }
                    }
                    gNeedRedraw = true;
                }

                else if (pKey.equals("IsTrigger")) {
                     // Boolean.valueOf gives true only for "true" in any letter case. Any other
                     // text clears the flag.
                     gIsTrigger =  Boolean.valueOf(tValue);
                }

                //觸發時點選指於目前流程中的 Step為哪個
                else if (pKey.equals("Target"))
                    gTarget =  tValue;

            }
            else if (pValue instanceof DataTableSource)
            {
                if (pKey.equals("Value")) {
                    // Only the DataTableSource form of Value triggers a redraw. The List form
                    // stores data items without setting the flag.
                    gDataTableSource =  (DataTableSource)pValue;
                    gNeedRedraw = true;
                }

            }
            else if (pValue instanceof List)
            {
                if (pKey.equals("Value")) {
                    gDataItems = (List<ItemModel>) pValue;
                }
            }
        }
        catch (Exception e) {
        }
    }
    //endregion


//region 取得自訂控制項
    /// <sumary>
    /// 取得自訂控制項
    /// </sumary>
    /// <param name="pDocument">XML Document</param>
    /// <param name="pID">控制項ID</param>
    /// <param name="pEnable">控制項Enable</param>
    /// <param name="pVisible">控制項Visible</param>
    /// <returns>自訂控制項</returns>
    @Override
    public Element GetElement(Document pDocument, String pID, boolean pEnable, boolean pVisible)
    {
        // Children are written in a fixed order: Enable, Visible, then the stored strings.
        // StepStatus and ItemColor are the raw strings last passed to SetAttribute, not their
        // parsed forms, and the bar colour goes under the tag gBarColor.
        Element tEle = pDocument.createElement(pID);
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(pEnable)));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(pVisible)));

        tEle.appendChild(XmlParser.CreateElementText(pDocument, "ID",gID));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "Note", gNote));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "TriggerService", gTriggerService));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "gBarColor", gBarColor));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "Selected", gSelected));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "StepStatus", gGetValueStepStatus));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "ItemColor", gItemColorForGetElement));

        // GetElement 的 InnerXml 要給予 RowList資訊
        if (gDataTableSource != null)
        {
           // The DataTable element is added whenever a source is set. If the source's row list is
           // null, it stays empty.
           Element tDataTable  = pDocument.createElement("DataTable");

            if (gDataTableSource.GetRowItemList() != null)
            {
                java.util.List<ItemModel> tItemList = gDataTableSource.GetRowItemList();

                for (int i = 0; i < tItemList.size(); i++)
                {
                    Element tDataRow = pDocument.createElement("DataRow");

                    ItemModel tItem = tItemList.get(i);
                    HashMap<String, String> tColsHMap = tItem.GetColumnsHashMap();
                    if (tColsHMap != null)
                    {
                        java.util.Iterator<String> tIter = tColsHMap.keySet().iterator();
                        while (tIter.hasNext())
                        {
                            String tKey = tIter.next();
                            String tValue = tColsHMap.get(tKey);
                            // Each column becomes a child named by its key. Entries with a null or
                            // empty key are skipped, since an empty string is not a valid element
                            // name.
                            if (tKey != null && !tKey.equals(""))
                                tDataRow.appendChild(XmlParser.CreateCDATAElementText(pDocument, tKey, tValue));
                        }
                    }
                    // These three fields are added after the columns, and only when they are
                    // non-empty.
                    if (!tItem.AssociationName.equals(""))
                        tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "AssociationName", tItem.AssociationName));
                    if (!tItem.WebServiceName.equals(""))
                        tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "WebServiceName", tItem.WebServiceName));
                    if (!tItem.CallWorkMode.equals(""))
                        tDataRow.appendChild(XmlParser.CreateElementText(pDocument, "CallWorkMode", tItem.CallWorkMode));

                    tDataTable.appendChild(tDataRow);
                }
            }
            tEle.appendChild(tDataTable);
        }

        return tEle;
    }
    //endregion


//region 取得屬性值
    /// <sumary>
    /// 取得屬性值
    /// </sumary>
    /// <returns>值</returns>
    @Override
    public DrareNorTransferData GetValue()
    {
        // Target is the current selection unless IsTrigger was set to true. For example, with
        // Selected "S2" and Target "S5", Target is "S2" when not triggered and "S5" when
        // triggered.
        DrareNorTransferData tData = new DrareNorTransferData();
        tData.TempTransMap.put("Selected", gSelected);
        tData.TempTransMap.put("StepStatus", gGetValueStepStatus);
        if (!gIsTrigger)
            tData.TempTransMap.put("Target", gSelected);
        else
            tData.TempTransMap.put("Target", gTarget);
        return tData;
    }
    //endregion

    /**取得SteplistItemList
     *
     * @return
     */
    public java.util.List<ItemModel> GetDataItems()
    {
        return gDataItems;
    }

    /**取得 DataTableSource
     *
     * @return
     */
    public DataTableSource GetDataTableSource()
    {
        return gDataTableSource;
    }

    public String GetNote()
    {
        return gNote;
    }

    public boolean IsTrigger()
    {
        return gIsTrigger;
    }

    public String GetTriggerService()
    {
        return gTriggerService;
    }

    public String GetBarColor() {
        return gBarColor;
    }

    public String[] GetItemColor() {
        return gItemColor;
    }

    public boolean NeedRedraw() {
        return gNeedRedraw;
    }

    public String GetSelectedStep() {
        return gSelected;
    }

    /**
     * Returns the live map, so changes made by the caller show up in later reads and in drawing.
     */
    public HashMap<Integer,String> GetStepStatus() {
        return gStepStatus;
    }
}
