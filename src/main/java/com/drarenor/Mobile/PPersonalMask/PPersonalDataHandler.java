/*
 * Masks personal data for display using schemas read from the local database and per-control
 * settings parsed from a mask XML document. The constructor loads every schema row into
 * gMaskSchemaHM, keyed by its Name. SplitMaskXML should then run so that each Control id maps to a
 * PersonalMask whose ValueMask and ColumnMask refer to those schemas by name. MaskConvert looks up
 * the control id and either masks a single string through ChangeValue or rewrites the mapped
 * columns of each row in place. Parse, database and masking errors are caught and leave data
 * unmasked.
 */
package com.drarenor.Mobile.PPersonalMask;

import android.database.Cursor;

import com.drarenor.Mobile.Accesses.LocalStoraging.LocalRepository;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DataTableSource;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PPersonalDataHandler implements Serializable {
    private static final long serialVersionUID = 7060210544600464481L;

    /// 个人资料遮罩对照表
    protected HashMap<String, PersonalMask> gPersonalMask = null;
    /// 个人资料遮罩參數
    private HashMap<String, MaskSchema> gMaskSchemaHM = null;

    /**
     * Schemas are read only once, here, so SplitMaskXML resolves names against this snapshot; a
     * schema added to the database later is not seen by this handler.
     */
    public PPersonalDataHandler() {
        this.Initialize();
    }

    /**
     *  初始对象
     * */
    private void Initialize() {
        this.gPersonalMask = new HashMap<String, PersonalMask>();
        this.GetPersonalDataMask();
    }

    /// 將來源的MaskXML 進行解析拆解
    public void SplitMaskXML(String pMaskMeta) {
        if (pMaskMeta != null) {
            // Only this exact declaration text is removed, and all line breaks are stripped, so a
            // ValueMask or ColumnMask name spread over lines still reaches the lookup as one
            // string.
            String tMaskMeta = pMaskMeta.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                    .replace("\r\n", "").replace("\n", "");

            Document tDoc = null;
            if (tMaskMeta != null) {
                try {
                    if (!tMaskMeta.trim().equals("")) {
                        tDoc = XmlParser.GetXMLStringToDocument(tMaskMeta);
                    }
                } catch (Exception ex) {
                    // A document that fails to parse adds no controls and leaves those from
                    // earlier calls in place.
                    tDoc = null;
                }
            }
            if (tDoc != null) {
                // 1. 解析 Process
                List<Element> tProcessElementList = XmlParser.GetNElementsListByTagName(tDoc.getDocumentElement(), "Process");
                if (tProcessElementList != null) {
                    for (Element tProcessElement : tProcessElementList) {
                        // 2. 找到 Controls
                        Element tControlsElement = XmlParser.GetFirstNElementByTagName(tProcessElement, "Controls");
                        // 3. 解析出成 Control
                        List<Element> tCtlElementList = XmlParser.GetNElementsListByTagName(tControlsElement, "Control");
                        if (tCtlElementList != null) {
                            for (Element tCtlElement : tCtlElementList) {
                                // 4. 讀取 ValueMask 與 ColumnMask
                                Element tCtlValueMask = XmlParser.GetFirstNElementByTagName(tCtlElement, "ValueMask");
                                List<Element> tCtlColMask = XmlParser.GetNElementsListByTagName(tCtlElement, "ColumnMask");
                                // Entries accumulate across calls; a repeated id, in this document
                                // or a later one, replaces the earlier PersonalMask.
                                String tID = tCtlElement.getAttribute("id");
                                String tType = tCtlElement.getAttribute("type");
                                PersonalMask tPersonalMask = new PersonalMask(tType, GetValueMask(tCtlValueMask), GetColumnMask(tCtlColMask));
                                this.gPersonalMask.put(tID, tPersonalMask);
                            }
                        }
                    }
                }
            }
        }
    }

    /** 取得 Control 的根據 ValueMask
     * @param pCtlValueMask ValueMask根節點 Node
     * @return MaskSchema 類別
     * */
    private MaskSchema GetValueMask(Element pCtlValueMask) {
        MaskSchema tMaskSchema = null;
        if (pCtlValueMask!=null) {
            // The text is used untrimmed, so it must equal a schema Name exactly; an unknown name
            // yields a null ValueMask.
            if (pCtlValueMask.getTextContent()!=null && !pCtlValueMask.getTextContent().trim().equals("")) {
                String tID = pCtlValueMask.getTextContent();
                if (this.gMaskSchemaHM.containsKey(tID)) {
                    tMaskSchema = this.gMaskSchemaHM.get(tID);
                } else {
                    tMaskSchema = null;
                }
            }
        }
        return tMaskSchema;
    }

    /* 取得  Control 的根據 ColumnMask
     * @param pCtlColMask ColumnMask 的 Element List
     * @return MaskSchema Hashtable { Key: 欄位名稱, Value: Mask 物件是本體 } */
    private HashMap<String, MaskSchema> GetColumnMask(List<Element> pCtlColMask) {
        HashMap<String, MaskSchema> tColumnMask = null;
        // A null list gives a null map, so MaskConvert skips row masking; a list whose names match
        // no schema gives an empty map, which masks nothing.
        if (pCtlColMask!=null) {
            tColumnMask = new HashMap<String, MaskSchema>();
            for (Element tElement : pCtlColMask) {
                // ColumnMask elements without a name attribute are skipped; if a column name
                // repeats, the last resolvable one wins.
                if (tElement!=null && tElement.getAttributeNode("name")!=null && tElement.getTextContent()!=null) {
                    String tColName = tElement.getAttribute("name");
                    String tID = tElement.getTextContent();
                    if (!tID.trim().equals("") && this.gMaskSchemaHM.containsKey(tID)) {
                        tColumnMask.put(tColName, this.gMaskSchemaHM.get(tID));
                    }
                }
            }
        }
        return tColumnMask;
    }

    /// 取得個人資料的遮罩參數 localDB
    private void GetPersonalDataMask() {
        this.gMaskSchemaHM = new HashMap<String, MaskSchema>();
        Cursor tCursor = null;
        try {
            // 參數欄位存在時才讀取
            if (LocalRepository.GetCurrent().GetBasicDatabase().CheckColumnExist(
                    "ProgramInfo", "PPDataMask")) {
                final String TCurrentTable = "PersonalMask";
                String[] tTableColumns = {"ID", "Name", "StartChar", "MaskCount",
                        "EndChar", "MaskSignal"};
                // 從localDB 取得資料
                tCursor = LocalRepository.GetCurrent().GetBasicDatabase()
                        .Select(TCurrentTable, tTableColumns, null, null, null, null, null);

                tCursor.moveToFirst();
                if (tCursor.getCount()>0) {
                    for (int j=0; j<tCursor.getCount(); j++) {
                        MaskSchema tMaskSchema = new MaskSchema();
                        tMaskSchema.ID = tCursor.getInt(tCursor.getColumnIndex("ID")); // 讀取參數ID
                        tMaskSchema.Name = tCursor.getString(tCursor.getColumnIndex("Name")); // 讀取參數Name
                        tMaskSchema.StartChar = tCursor.getString(tCursor.getColumnIndex("StartChar")); // 讀取遮罩開始位置
                        tMaskSchema.MaskCount = tCursor.getString(tCursor.getColumnIndex("MaskCount")); // 讀取遮罩數量
                        tMaskSchema.EndChar = tCursor.getString(tCursor.getColumnIndex("EndChar")); // 讀取保留數量
                        tMaskSchema.MaskSignal = tCursor.getString(tCursor.getColumnIndex("MaskSignal")); // 讀取遮罩資料

                        // Keyed by Name, not ID, because the XML refers to schemas by name; a
                        // duplicate Name keeps the later row.
                        this.gMaskSchemaHM.put(tMaskSchema.Name, tMaskSchema);
                        tCursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            if (tCursor != null) {
                tCursor.close();
            }
        }
    }

    /**
     * 進行個人資料的遮罩
     * @param pControlID : 控制項識別碼
     * @param pSource: 單一屬性 或 DataTableSource or ItemModel 的 集合
     * @return Object 型態物件
     * */
    public Object MaskConvert(String pControlID, Object pSource) {
        Object tResult = null;
        try {
            // An unknown control id, or SplitMaskXML never having found it, returns the source
            // unchanged.
            if (this.gPersonalMask!=null && this.gPersonalMask.containsKey(pControlID)) {
                // 取得 個人資料控制項的遮罩設定
                PersonalMask tPersonalMask = this.gPersonalMask.get(pControlID);
                // If the control has no ValueMask, the result stays null; a source that is neither
                // a String, DataTableSource nor List also yields null.
                if (pSource instanceof String) {
                    if (tPersonalMask.ValueMask!=null) {
                        tResult = ChangeValue(pSource.toString(), tPersonalMask.ValueMask);
                    }
                } else if (pSource instanceof DataTableSource || pSource instanceof List) {
                    // The same object is returned, with its rows' column values overwritten in
                    // place.
                    tResult = pSource;
                    List<ItemModel> tItemList = null;
                    if (pSource instanceof DataTableSource) {
                        tItemList = ((DataTableSource)tResult).GetRowItemList();
                    } else if (pSource instanceof List) {
                        tItemList = (List)tResult;
                    }
                    if (tPersonalMask.ColumnMask!=null) {
                        // 針對 DataTable 的集合進行轉換
                        for (ItemModel tItem : tItemList) {
                            // New values for every column are built first in tNewHM, then copied
                            // back over the map returned by GetColumnsHashMap; columns absent from
                            // ColumnMask keep their value.
                            HashMap<String, String> tOldHM = tItem.GetColumnsHashMap();
                            HashMap<String, String> tNewHM = new HashMap<String, String>();

                            // 跑欄位的迴圈
                            Set<String> tKeySet = tOldHM.keySet();
                            for (String tKey : tKeySet) {
                                String tOldValue = tOldHM.get(tKey);
                                if (tPersonalMask.ColumnMask.containsKey(tKey)) {
                                    String tNewValue = ChangeValue(tOldHM.get(tKey), tPersonalMask.ColumnMask.get(tKey));
                                    tNewHM.put(tKey, tNewValue);
                                } else {
                                    tNewHM.put(tKey, tOldValue);
                                }
                            }
                            Set<String> tNewSet = tNewHM.keySet();
                            for (String tStr : tNewSet) {
                                // 將轉換好的資料，覆寫舊資產
                                String tNewValue = tNewHM.get(tStr);
                                tOldHM.put(tStr, tNewValue);
                            }
                        }
                    }
                }
            } else {
                tResult = pSource;
            }
        } catch (Exception e) {
            // Any failure returns the original source; rows already processed before the failure
            // stay masked.
            tResult = pSource;
        }
        return tResult;
    }

    /**
     * 依據個資遮罩參數來進行處理
     * @param pSource    : 轉換資料
     * @param pMaskSchema: 遮罩參數
     * @return 遮罩後的字串
     */
    private String ChangeValue(String pSource, MaskSchema pMaskSchema) {
        String tResult = new String(pSource);
        try {
            // "-1" masks the tail: with EndChar "3", "0912345678" becomes "0912345***"; a value
            // shorter than EndChar is kept whole and still gets EndChar signals, so "ab" becomes
            // "ab***".
            if (pMaskSchema.StartChar.equals("-1")) {
                int tEndChar = Integer.parseInt(pMaskSchema.EndChar);
                tResult = tResult.substring(0, tResult.length()>=tEndChar?tResult.length()-tEndChar:tResult.length());
                for (int i = 0; i < tEndChar; i++) {
                    tResult = tResult + pMaskSchema.MaskSignal;
                }
            } else if (pMaskSchema.StartChar.equals("md")) {
                // "md" hides month and day: a 10-character value with "/" or "-" keeps its text
                // before the first separator, then adds two signals, the separator, and two more
                // signals.
                if (tResult.length()==10) {
                    if (tResult.contains("/")) {
                        StringBuffer tStr = new StringBuffer(tResult.split("[/]")[0]);
                        tStr.append("/");
                        tStr.append(pMaskSchema.MaskSignal);
                        tStr.append(pMaskSchema.MaskSignal);
                        tStr.append("/");
                        tStr.append(pMaskSchema.MaskSignal);
                        tStr.append(pMaskSchema.MaskSignal);
                        tResult = tStr.toString();
                    } else if (tResult.contains("-")) {
                        StringBuffer tStr = new StringBuffer(tResult.split("[-]")[0]);
                        tStr.append("-");
                        tStr.append(pMaskSchema.MaskSignal);
                        tStr.append(pMaskSchema.MaskSignal);
                        tStr.append("-");
                        tStr.append(pMaskSchema.MaskSignal);
                        tStr.append(pMaskSchema.MaskSignal);
                        tResult = tStr.toString();
                    }
                }
                if (tResult.length()==8) {
                    tResult = tResult.substring(0, 4);
                    for (int i=0;i<4;i++) {
                        tResult += pMaskSchema.MaskSignal;
                    }
                }
            } else if (pMaskSchema.StartChar.equals("@")) {
                String[] tTemp = tResult.split("[@]");
                if (tTemp.length==2) {
                    tResult = tTemp[0];
                    tResult += "@";
                    for (int i=0; i<tTemp[1].length(); i++) {
                        tResult += pMaskSchema.MaskSignal;
                    }
                }
            } else {
                int tResultCount = tResult.length();
                // Both numbers are parsed before the "-1" check, so a non-numeric StartChar or
                // MaskCount falls to the catch and returns the source.
                int tStartChar = Integer.parseInt(pMaskSchema.StartChar);
                int tMaskCount = Integer.parseInt(pMaskSchema.MaskCount);
                // MaskCount "-1" keeps the first StartChar characters and masks the rest:
                // StartChar "3" turns "A123456789" into "A12*******".
                if (pMaskSchema.MaskCount.equals("-1")) {
                    tResult = tResult.substring(0, tStartChar<=tResultCount?tStartChar:tResultCount);
                    for (int i=0; i<(tResultCount>tStartChar?tResultCount-tStartChar:0); i++) {
                        tResult += pMaskSchema.MaskSignal;
                    }
                } else {
                    // Keeps StartChar characters, masks MaskCount of them, then appends the
                    // remainder: StartChar "4", MaskCount "3" turns "0912345678" into "0912" +
                    // "***" + "678".
                    String tTemp = tResult.substring(tResultCount>tStartChar+tMaskCount?tStartChar+tMaskCount:tResultCount);
                    tResult = tResult.substring(0, tResultCount>=tStartChar?tStartChar:tResultCount);
                    int tLoopCount;
                    // When the value ends inside the masked span only the remaining characters are
                    // masked; if it is shorter than StartChar the count is negative, no signals
                    // are added, and "abc" with StartChar "4" stays "abc".
                    if (tResultCount<=tStartChar+tMaskCount) {
                        tLoopCount = tResultCount - tStartChar;
                    } else {
                        tLoopCount = tMaskCount;
                    }
                    for (int i=0; i<tLoopCount; i++) {
                        tResult += pMaskSchema.MaskSignal;
                    }

                    tResult += tTemp;
                }
            }
        } catch(Exception ex) {
            // Errors inside the try, such as a bad number, a negative index or a null schema
            // field, return the source unmasked.
            tResult = pSource;
        }

        return tResult;
    }
}
