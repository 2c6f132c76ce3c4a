/*
 * Holds one control's masking setup from the mask XML: its type attribute, the schema for a single
 * string value, and a column-name-to-schema map for row data, with null meaning none is set.
 */
package com.drarenor.Mobile.PPersonalMask;

import java.io.Serializable;
import java.util.HashMap;

public class PersonalMask implements Serializable {
    private static final long serialVersionUID = 7060210544600464481L;
    /// 資料類型 xsd:string
    public String DataType = "";
    // 等同於 ValueMask, 用 null 表示沒值
    public MaskSchema ValueMask = null;
    /// 欄位屬性 Hashtable { 欄位名稱, MaskSchema }
    public HashMap<String, MaskSchema> ColumnMask = null;

    public PersonalMask(String pType, MaskSchema pValueMask, HashMap<String, MaskSchema> pColumnMask) {
        this.DataType = pType;
        this.ValueMask = pValueMask;
        this.ColumnMask = pColumnMask;
    }
}
