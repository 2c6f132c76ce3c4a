/*
 * Holds the configuration, the loaded data pages and the selection state of an advanced grid
 * control, and converts them to and from the framework's transfer formats. SetAttribute is the
 * single entry point for incoming data. It dispatches on the runtime type of the value (String,
 * Boolean, DataTableSource or String[]) and on a key name, splits delimited strings on '§',
 * validates colours with Color.parseColor, and sets gNeedReDraw when a change affects layout. The
 * getters expose the parsed state, including the gCbxContainer list of CheckBox views that
 * CombineValue reads by index. GetValue and GetElement work the other way, building a
 * DrareNorTransferData and an XML element from the same fields, with the selection read from the
 * checkbox positions or from the MultiCheckHandler set depending on gPKeyField.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.widget.CheckBox;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DataTableSource;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorDecimalField;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorFontStyle;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.DrareNorControls.ItemModel;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 進階GridView資料。
 */
@SuppressLint("DefaultLocale")
public class AdvGridViewData extends ControlData {
    // region Ctors

    /**
     * 預設建構元
     */
    public AdvGridViewData() {
        // The collections are created here rather than at their declarations, so every list and
        // map getter below returns a live, non-null object from construction on. Callers get the
        // same instances back, so a change they make is seen by this object.
        gDataTableList = new ArrayList<DataTableSource>();
        gTipFieldList = new ArrayList<String>();
        gAddressFieldList = new ArrayList<String>();
        gPhoneFieldList = new ArrayList<String>();
        gEmailFieldList = new ArrayList<String>();
        gLinkFieldList = new ArrayList<String>();
        gCheckHandler = new MultiCheckHandler();
        gColsCallWorkHMap = new HashMap<String, String>();
        gCbxContainer = new ArrayList<CheckBox>();
    }

    // endregion
    // region Methods

    @Override
    public void SetAttribute(String pKey, Object pValue) {
        // The whole dispatch runs inside one try whose catch does nothing. A parse failure, such
        // as a non-numeric PageNo or a String[] with fewer than two elements, ends the call at
        // that point and leaves earlier field assignments in place, without reporting an error.
        try {
            // A null key or null value is ignored outright, so no attribute can be reset to null
            // through this method.
            if (pKey == null || pValue == null) {
                return;
            }

            // String values are handled first. The five keys up to StructureStyle are applied even
            // when the value is empty, except DisplayColumn and DisplayColumns, which each guard
            // against empty themselves. Every later key is applied only for a non-empty string.
            if (pValue instanceof String) {
                String tValue = String.valueOf(pValue);
                // A SearchCondition sets both the stored condition and the temporary one. A later
                // TempSearchCondition changes only the temporary copy, which is what
                // GetSearchCondition and the AttributeMap in GetValue return, while GetValue's
                // FieldHMap and GetElement report gSearchCondition.
                if (pKey.equals("SearchCondition")) {
                    gSearchCondition = tValue;
                    gTempSearchCondition = tValue;
                } else if (pKey.equals("DisplayColumn")) {
                    if (!tValue.equals("")) {
                        gDisplayColumn = tValue;
                        gNeedReDraw = true;
                    }
                } else if (pKey.equals("DisplayColumns")) {
                    if (!tValue.equals("")) {
                        gDisplayColumn = tValue;
                        gNeedReDraw = true;
                    }
                } else if (pKey.equals("ColumnsName")) {
                    gColumnsName = tValue;
                    gNeedReDraw = true;
                } else if (pKey.equals("StructureStyle")) {
                    gStructureStyle = tValue;
                    gNeedReDraw = true;
                } else {

                    // Empty strings fall through here with no effect, so the empty checks repeated
                    // inside the branches below never change the outcome. For keys like
                    // AssociationName and ColumnsCallWork, the literal "empty" (any case) is the
                    // only way to clear the field.
                    if (!tValue.equals("")) {

                        if (pKey.equals("TempSearchCondition")) {
                            gTempSearchCondition = tValue;
                        } else if (pKey.equals("SearchServiceName")) {
                            gSearchServiceName = tValue;
                        } else if (pKey.equals("PageServiceName")) {
                            gPageServiceName = tValue;
                        } else if (pKey.equals("PageNo")) {
                            // Integer.valueOf throws on text such as "2a". The outer catch then
                            // swallows the exception, and the page number keeps its previous
                            // value.
                            gPageNo = Integer.valueOf(tValue);
                        } else if (pKey.equals("TotalPage")) {
                            gTotalPage = Integer.valueOf(tValue);
                        } else if (pKey.equals("MultiSelect")) {
                            // Only "true" or "false", trimmed and case-insensitive, are
                            // recognised. Any other text leaves gMultiSelect and gNeedReDraw
                            // unchanged.
                            if (tValue.trim().toLowerCase().equals("true")) {
                                gMultiSelect = true;
                                gNeedReDraw = true;
                            } else if (tValue.trim().toLowerCase().equals("false")) {
                                gMultiSelect = false;
                                gNeedReDraw = true;
                            }
                        } else if (pKey.equals("PagingType")) {
                            if (!tValue.equals("")) {
                                gPagingType = Integer.parseInt(tValue);
                            }
                        } else if (pKey.equals("Value")) {
                            // The order matters. RecoverTagType drops the protection flag first so
                            // that Clearn really empties the set, and each SetCheckData call then
                            // raises the flag again. Later Clearn calls, such as the one when a
                            // new DataTableSource arrives, therefore keep these externally set
                            // values.
                            gCheckHandler.RecoverTagType();
                            // For "A§B§C", three items are created. Each one uses the same string
                            // for both constructor arguments, because this string form carries no
                            // separate display text.
                            String[] tCheckedItemArr = tValue.split("§");
                            if (tCheckedItemArr != null) {
                                gCheckHandler.Clearn();
                                for (int i = 0; i < tCheckedItemArr.length; i++) {
                                    KeyPairItem tKPair = new KeyPairItem(tCheckedItemArr[i],
                                            tCheckedItemArr[i]);
                                    gCheckHandler.SetCheckData(tKPair);
                                }
                            }

                        } else if (pKey.equals("DecimalField")) {
                            gDecimalField = tValue;
                            gNeedReDraw = true;
                        } else if (pKey.equals("HeaderFont")) {
                            gHeaderFont = tValue;
                            gNeedReDraw = true;
                        } else if (pKey.equals("ColumnsFont")) {
                            gColumnsFont = tValue;
                            gNeedReDraw = true;
                        } else if (pKey.equals("GridRIdxStyle")) {
                            gGridRIdxStyle = tValue;
                            gNeedReDraw = true;
                        } else if (pKey.equals("ImageField")) {
                            gImageField = tValue;
                            gNeedReDraw = true;
                        } else if (pKey.equals("ImgMapID")) {
                            gImgMapID = tValue;
                            gNeedReDraw = true;
                        } else if (pKey.equals("NoDataMsg")) {
                            gNoDataMsg = tValue;
                        } else if (pKey.equals("AssociationName")) {
                            if (!tValue.equals("")) {
                                // The literal "empty" in any case stores an empty name. This lets
                                // a caller clear the field even though empty strings are skipped
                                // at the outer check.
                                if (tValue.toLowerCase().equals("empty")) {
                                    tValue = "";
                                }
                                gAssociationName = tValue;
                                gNeedReDraw = true;
                            }
                        } else if (pKey.equals("PKeyField")) {
                            gPKeyField = tValue;
                        } else if (pKey.equals("DateTimeField")) {
                            gDateTimeField = tValue;
                            gNeedReDraw = true;
                        } else if (pKey.equals("UseSearchBar")) {
                            if (tValue.trim().toLowerCase().equals("true")) {
                                gUseSearchBar = true;
                            } else if (tValue.trim().toLowerCase().equals("false")) {
                                gUseSearchBar = false;
                            }
                        }

                        // 設定PhoneField屬性值
                        else if (pKey.equals("PhoneField") && !tValue.equals("")) {
                            // The list is replaced, not extended. For example, " tel1 § tel2"
                            // becomes ["tel1", "tel2"] after trimming. The same replace-and-trim
                            // pattern is used for the Email, Link and Address lists below.
                            gPhoneFieldList.clear();
                            String[] tPhoneArr = tValue.split("§");
                            if (tPhoneArr != null) {
                                for (int i = 0; i < tPhoneArr.length; i++) {
                                    gPhoneFieldList.add(tPhoneArr[i].toString().trim());
                                }
                            }
                        }

                        // 設定EmailField屬性值
                        else if (pKey.equals("EmailField") && !tValue.equals("")) {
                            gEmailFieldList.clear();
                            String[] tEmailArr = tValue.split("§");
                            if (tEmailArr != null) {
                                for (int i = 0; i < tEmailArr.length; i++) {
                                    gEmailFieldList.add(tEmailArr[i].toString().trim());
                                }
                            }
                        }

                        // 設定LinkField屬性值
                        else if (pKey.equals("LinkField") && !tValue.equals("")) {
                            gLinkFieldList.clear();
                            String[] tLinkFieldArr = tValue.split("§");
                            if (tLinkFieldArr != null) {
                                for (int i = 0; i < tLinkFieldArr.length; i++) {
                                    gLinkFieldList.add(tLinkFieldArr[i].toString().trim());
                                }
                            }
                        }

                        // 設定AddressField屬性值
                        else if (pKey.equals("AddressField") && !tValue.equals("")) {
                            gAddressFieldList.clear();
                            String[] tLinkFieldArr = tValue.split("§");
                            if (tLinkFieldArr != null) {
                                for (int i = 0; i < tLinkFieldArr.length; i++) {
                                    gAddressFieldList.add(tLinkFieldArr[i].toString().trim());
                                }
                            }
                        }

                        else if (pKey.equals("ColumnsCallWork")) {

                            // The raw string is kept for GetElement. The parsed pairs go into
                            // gColsCallWorkHMap, which is not cleared first, so keys from earlier
                            // calls stay unless they are overwritten.
                            if (!tValue.equals("")) {

                                if (tValue.toLowerCase().equals("empty")) {
                                    tValue = "";
                                }

                                gColumnsCallWork = tValue;

                                String[] tColsArr = gColumnsCallWork.trim().split("§");

                                if (tColsArr != null) {
                                    for (int i = 0; i < tColsArr.length; i++) {
                                        // Each '§' entry must be exactly "column,work". For
                                        // example, "colA,W1§colB,W2§bad" maps colA→W1 and colB→W2
                                        // and skips "bad", because that entry has only one part,
                                        // and it would also skip any entry with three parts.
                                        String[] tCallWorkArr = tColsArr[i].split(",");
                                        if (tCallWorkArr != null && tCallWorkArr.length == 2) {
                                            gColsCallWorkHMap.put(tCallWorkArr[0], tCallWorkArr[1]);
                                        }
                                    }
                                }
                            }
                        } else if (pKey.equals("TipField")) {
                            // gTipField is always updated, but the parsed list is rebuilt only for
                            // a non-empty value. Each name is trimmed, as with the phone and email
                            // lists.
                            gTipField = tValue;
                            if (!gTipField.equals("")) {
                                gTipFieldList.clear();
                                String[] tTilFieldArr = gTipField.split("§");
                                if (tTilFieldArr != null) {

                                    for (int i = 0; i < tTilFieldArr.length; i++) {
                                        gTipFieldList.add(tTilFieldArr[i].toString().trim());
                                    }
                                }
                            }
                        } else if (pKey.equals("IsCallService")) {
                            if (tValue.trim().toLowerCase().equals("true")) {
                                gIsCallService = true;
                            } else if (tValue.trim().toLowerCase().equals("false")) {
                                gIsCallService = false;
                            }
                        } else if (pKey.equals("PhoneAction")) {
                            gPhoneAction = tValue;
                        } else if (pKey.equals("MailAction")) {
                            gMailAction = tValue;
                        } else if (pKey.equals("IsShowTitleFieldName")) {
                            if (tValue.trim().toLowerCase().equals("true")) {
                                gIsShowTitleFieldName = true;
                                gNeedReDraw = true;
                            } else if (tValue.trim().toLowerCase().equals("false")) {
                                gIsShowTitleFieldName = false;
                                gNeedReDraw = true;
                            }
                        }
                        // 设置表格奇偶行列颜色。
                        else if (pKey.equals("OddEvenRowColor")) {
                            // Redraw is requested before validation, so even a value whose colours
                            // are all rejected still triggers a redraw.
                            gNeedReDraw = true;
                            String tOddEvenRowColor = tValue;

                            // "DWDEFAULT" resets only the odd-row slot. The even-row slot keeps
                            // whatever was set before.
                            if (tValue.equals("DWDEFAULT")) {
                                gOddEvenRowColorArr[0] = tValue;
                            } else {

                                // For "FF0000,00FF00", each part is checked as "#FF0000" and
                                // "#00FF00". The array stores the parts as typed, without the
                                // added '#'.
                                String[] tTempOddEvenRowColorArr = tOddEvenRowColor.split("[,]");

                                if (tTempOddEvenRowColorArr.length == 2) {
                                    String tOddColorNumber = tTempOddEvenRowColorArr[0];
                                    String tEvenColorNumber = tTempOddEvenRowColorArr[1];

                                    // 首字元。不存在，避免使用者未填寫，預設加上。
                                    if (!tOddColorNumber.startsWith("#")) {
                                        tOddColorNumber = "#" + tOddColorNumber;
                                    }

                                    if (!tEvenColorNumber.startsWith("#")) {
                                        tEvenColorNumber = "#" + tEvenColorNumber;
                                    }

                                    // Each colour is validated separately. An invalid odd colour
                                    // is logged and skipped, and a valid even colour is still
                                    // stored.
                                    try {
                                        Color.parseColor(tOddColorNumber);
                                        gOddEvenRowColorArr[0] = tTempOddEvenRowColorArr[0];
                                    } catch (Exception ex) {
                                        LogContext
                                                .GetCurrent()
                                                .Write("AdvGridViewData-SetAttribute",
                                                        LogLevel.Error, ex.getMessage(), ex);
                                    }

                                    try {
                                        Color.parseColor(tEvenColorNumber);
                                        gOddEvenRowColorArr[1] = tTempOddEvenRowColorArr[1];
                                    } catch (Exception ex) {
                                        LogContext
                                                .GetCurrent()
                                                .Write("AdvGridViewData-SetAttribute",
                                                        LogLevel.Error, ex.getMessage(), ex);
                                    }
                                } else if (tTempOddEvenRowColorArr.length == 1) {
                                    // A single colour updates only the odd-row slot. The even-row
                                    // slot is left unchanged.
                                    String tOddColorNumber = tTempOddEvenRowColorArr[0];

                                    // 首字元。不存在，避免使用者未填寫，預設加上。
                                    if (!tOddColorNumber.startsWith("#")) {
                                        tOddColorNumber = "#" + tOddColorNumber;
                                    }

                                    try {
                                        Color.parseColor(tOddColorNumber);
                                        gOddEvenRowColorArr[0] = tTempOddEvenRowColorArr[0];
                                    } catch (Exception ex) {
                                        LogContext
                                                .GetCurrent()
                                                .Write("AdvGridViewData-SetAttribute",
                                                        LogLevel.Error, ex.getMessage(), ex);
                                    }
                                }
                            }
                        }
                        // 设置表格背景色。
                        else if (pKey.equals("GridBgColor")) {
                            if (!tValue.equals("")) {
                                gNeedReDraw = true;

                                // 恢复预设。
                                if (tValue.equals("DWDEFAULT")) {
                                    // The marker "DWDEFAULT" is stored as the colour itself. Any
                                    // reader must check for it before parsing. Validated colours
                                    // are stored with a leading '#'.
                                    gGridBgColor = tValue;
                                } else {
                                    try {
                                        // 首字元。不存在，避免使用者未填寫，預設加上。
                                        if (!tValue.startsWith("#")) {
                                            tValue = "#" + tValue;
                                        }

                                        Color.parseColor(tValue);
                                        // 值格式正确。
                                        gGridBgColor = tValue;
                                    } catch (Exception ex) {
                                        LogContext
                                                .GetCurrent()
                                                .Write("AdvGridViewData-SetAttribute",
                                                        LogLevel.Error, ex.getMessage(), ex);
                                    }
                                }
                            }
                        }
                        // 设置表格标题背景色。
                        else if (pKey.equals("GridHBgColor")) {
                            if (!tValue.equals("")) {
                                gNeedReDraw = true;

                                // 恢复预设。
                                if (tValue.equals("DWDEFAULT")) {
                                    gGridHBgColor = tValue;
                                } else {
                                    try {
                                        // 首字元。不存在，避免使用者未填寫，預設加上。
                                        if (!tValue.startsWith("#")) {
                                            tValue = "#" + tValue;
                                        }

                                        Color.parseColor(tValue);
                                        // 值格式正确。
                                        gGridHBgColor = tValue;
                                    } catch (Exception ex) {
                                        LogContext
                                                .GetCurrent()
                                                .Write("AdvGridViewData-SetAttribute",
                                                        LogLevel.Error, ex.getMessage(), ex);
                                    }
                                }
                            }
                        }
                        // 设置表格標的欄列背景色。
                        else if (pKey.equals("GridCBgColor")) {
                            if (!tValue.equals("")) {
                                gNeedReDraw = true;

                                // 恢复预设。
                                if (tValue.equals("DWDEFAULT")) {
                                    // The map switches to a marker-only state with the single key
                                    // "DWDEFAULT". No real column entries remain, so readers see
                                    // the reset explicitly.
                                    gGridCBgColorHashMap.clear();
                                    gGridCBgColorHashMap.put("DWDEFAULT", "true");
                                } else {

                                    // A real colour list first drops a pending default marker.
                                    // Without a marker, new entries merge into the existing map
                                    // and overwrite only columns that repeat.
                                    if (gGridCBgColorHashMap.containsKey("DWDEFAULT")) {
                                        gGridCBgColorHashMap.clear();
                                    }

                                    String tGridCBgColor = tValue;
                                    // The format is "column:colour" per '§' entry. For example,
                                    // "2:FF0000§3:#00FF00" stores 2→#FF0000 and 3→#00FF00. An
                                    // entry without exactly one ':' is ignored.
                                    String[] tGridCBgColorArr = tGridCBgColor.split("§");

                                    for (int i = 0; i < tGridCBgColorArr.length; i++) {
                                        String[] tTempGridCBgColorArr = tGridCBgColorArr[i]
                                                .split(":");

                                        int length = tTempGridCBgColorArr.length;

                                        try {
                                            // The colour is normalised to start with '#' before
                                            // validation. An invalid colour throws here, is
                                            // logged, and only that entry is dropped while the
                                            // loop continues.
                                            if (length == 2) {
                                                tTempGridCBgColorArr[1] = tTempGridCBgColorArr[1]
                                                        .startsWith("#") ? tTempGridCBgColorArr[1]
                                                        : "#" + tTempGridCBgColorArr[1];

                                                Color.parseColor(tTempGridCBgColorArr[1]);

                                                gGridCBgColorHashMap.put(tTempGridCBgColorArr[0],
                                                        tTempGridCBgColorArr[1]);
                                            }
                                        } catch (Exception ex) {
                                            LogContext
                                                    .GetCurrent()
                                                    .Write("AdvGridViewData-SetAttribute",
                                                            LogLevel.Error, ex.getMessage(), ex);
                                        }
                                    }
                                }
                            }
                        }
                        // 设置表格框线。
                        else if (pKey.equals("RowBorder")) {

                            // Each '§' entry has the form "ColIdx:colour:top,right,bottom,left".
                            // The map key is the column index as an Integer, except for the String
                            // marker "DWDEFAULT".
                            gNeedReDraw = true;

                            if (tValue.equals("DWDEFAULT")) {
                                gRowBorderHashMap.clear();
                                gRowBorderHashMap.put("DWDEFAULT", "true");
                            } else {
                                // ColIdx、Color、Width-Top、Width-Right、Width-Bottom、Width-Left。

                                String[] tRowBorderArr = null;
                                // This working array is created once for the whole value and
                                // reused for every entry. The clone at the put takes a snapshot of
                                // it for each column.
                                tRowBorderArr = new String[6];

                                tRowBorderArr[0] = "";
                                tRowBorderArr[1] = "";
                                tRowBorderArr[2] = "0";
                                tRowBorderArr[3] = "0";
                                tRowBorderArr[4] = "0";
                                tRowBorderArr[5] = "0";

                                // 指定欄線所屬的ColIdx有多欄。
                                String[] tTotalRowBorder = tValue.split("§");

                                // For example, "1:000000:1,2" produces key 1 → ["1", "#000000",
                                // "1", "2", "0", "0"]. Widths that are not given stay at their
                                // preset "0".
                                for (int i = 0; i < tTotalRowBorder.length; i++) {
                                    String[] tTempRowBorderArr = tTotalRowBorder[i].split(":");

                                    // An invalid colour is dropped silently here without logging.
                                    // The colour slot then keeps its previous content.
                                    if (tTempRowBorderArr.length >= 2) {
                                        tRowBorderArr[0] = tTempRowBorderArr[0];
                                        tTempRowBorderArr[1] = tTempRowBorderArr[1].startsWith("#") ? tTempRowBorderArr[1]
                                                : "#" + tTempRowBorderArr[1];
                                        try {
                                            Color.parseColor(tTempRowBorderArr[1]);
                                            tRowBorderArr[1] = tTempRowBorderArr[1];
                                        } catch (Exception ex) {

                                        }
                                    }

                                    // Widths are copied only when the entry has exactly three ':'
                                    // parts and at most four comma values. A fifth width would
                                    // overflow the six-slot array, which is why the length is
                                    // checked.
                                    if (tTempRowBorderArr.length == 3) {
                                        tTempRowBorderArr = tTempRowBorderArr[2].split(",");
                                        if (tTempRowBorderArr.length <= 4) {

                                            for (int j = 0; j < tTempRowBorderArr.length; j++) {
                                                tRowBorderArr[j + 2] = tTempRowBorderArr[j];
                                            }
                                        }
                                    }

                                    // Integer.valueOf throws for a non-numeric or empty ColIdx.
                                    // The outer catch then stops processing the remaining entries.
                                    gRowBorderHashMap.put(Integer.valueOf(tRowBorderArr[0]),
                                            tRowBorderArr.clone());
                                }
                            }
                        }
                        // 设置表格边框粗细和颜色。
                        else if (pKey.equals("TableBorderColor")) {
                            // The value has the form "colour:width". For example, "FF0000:2" gives
                            // ["#FF0000", "2"]. An invalid colour is logged and the colour slot is
                            // left as it was.
                            gNeedReDraw = true;

                            if (tValue.equals("DWDEFAULT")) {
                                gTableBorderColorArr[0] = "DWDEFAULT";
                            } else {
                                String tTableBorderColor = tValue;

                                String[] tTempTableBorderColorArr = tTableBorderColor.split(":");

                                if (tTempTableBorderColorArr.length >= 1) {
                                    tTempTableBorderColorArr[0] = tTempTableBorderColorArr[0]
                                            .startsWith("#") ? tTempTableBorderColorArr[0]
                                            : "#" + tTempTableBorderColorArr[0];

                                    try {
                                        Color.parseColor(tTempTableBorderColorArr[0]);
                                        gTableBorderColorArr[0] = tTempTableBorderColorArr[0];
                                    } catch (Exception ex) {
                                        LogContext
                                                .GetCurrent()
                                                .Write("AdvGridViewData-SetAttribute",
                                                        LogLevel.Error, ex.getMessage(), ex);
                                    }
                                }

                                // The width text is stored without any numeric check, so readers
                                // must handle non-numeric content.
                                if (tTempTableBorderColorArr.length == 2) {
                                    gTableBorderColorArr[1] = tTempTableBorderColorArr[1];
                                }
                            }
                        }

                    }
                }
            } else if (pValue instanceof Boolean) {
                // Boolean values set flags directly. A Boolean MultiSelect, unlike its String
                // form, does not request a redraw.
                if (pKey.equals("NeedClear")) {
                    gNeedClear = (Boolean) pValue;
                } else if (pKey.equals("NeedReDraw")) {
                    gNeedReDraw = (Boolean) pValue;
                } else if (pKey.equals("MultiSelect")) {
                    gMultiSelect = (Boolean) pValue;
                }
            } else if (pValue instanceof DataTableSource) {
                if (pKey.equals("Value")) {
                    // A new page replaces the previous ones when gNeedClear is true or gPagingType
                    // is 0. Otherwise it is appended, so GetLastDataTable and CombineValue see
                    // several tables. Clearn keeps checked items that were protected by
                    // SetCheckData.
                    if (this.gNeedClear || this.gPagingType == 0) {
                        gDataTableList.clear();
                        gCheckHandler.Clearn();
                    }
                    gDataTableList.add((DataTableSource) pValue);
                    gNeedReDraw = true;
                }
            } else if (pValue instanceof String[]) {
                // Element 0 holds '§'-joined inner values and element 1 holds the matching outer
                // values, paired by position. For example, {"1§2", "A§B"} gives the pairs (1, A)
                // and (2, B).
                String[] tCheckedItem = (String[]) pValue;
                // 設定內部值。
                String[] tCheckedItemInner = tCheckedItem[0].split("§");
                // 設定外部值。
                String[] tCheckedItemOuter = tCheckedItem[1].split("§");

                // Clearn runs before the new pairs are added. Because the protection flag is not
                // reset here, a set that was protected earlier is kept and the new pairs are added
                // to it.
                if (tCheckedItemInner != null || tCheckedItemOuter != null) {

                    gCheckHandler.Clearn();

                    for (int i = 0; i < tCheckedItemInner.length; i++) {
                        KeyPairItem tKPair = new KeyPairItem(tCheckedItemInner[i],
                                tCheckedItemOuter[i]);

                        gCheckHandler.SetCheckData(tKPair);
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public DrareNorTransferData GetValue() {
        // Builds the value reported for the control from CombineValue, which returns the
        // '§'-joined values and their display texts.
        DrareNorTransferData tData = new DrareNorTransferData();

        // In single-select mode both parts are empty strings. In multi-select mode they can be
        // null when the row and checkbox counts differ.
        String[] tCombineArr = CombineValue();

        String tValue = tCombineArr[0];
        String tText = tCombineArr[1];

        HashMap<String, Object> tAttriMap = new HashMap<String, Object>();
        // The temporary search condition goes into the @Value attribute map, and the last
        // confirmed condition goes into FieldHMap.
        tAttriMap.put("SearchCondition", gTempSearchCondition);
        tData.AttributeMap.put("@Value", tAttriMap);
        tData.TempTransMap.put("@Value", tValue);

        tData.FieldHMap.put("Text", tText);
        tData.FieldHMap.put("Value", tValue);

        // 归还最後輸入的查詢條件。
        tData.FieldHMap.put("SearchCondition", gSearchCondition);
        tData.FieldHMap.put("PageNo", String.valueOf(gPageNo));
        tData.FieldHMap.put("TotalPage", String.valueOf(gTotalPage));
        tData.FieldHMap.put("PKeyField", gPKeyField);

        tData.FieldHMap.put("MultiSelect", String.valueOf(gMultiSelect));

        return tData;
    }

    /**
     * Returns {values, texts}. In multi-select mode the result is computed only when the total row
     * count over all loaded tables equals the number of checkboxes. Otherwise both entries stay
     * null.
     */
    private String[] CombineValue() {
        String[] tRsltStr = new String[2];
        if (gMultiSelect) {

            int tItemListSize = 0;
            // The rows are counted across every appended page, so in paging type 0 the checkbox
            // list must cover all pages for a result to be produced.
            for (DataTableSource i : this.gDataTableList) {
                tItemListSize += i.GetRowItemList().size();
            }

            if (tItemListSize == gCbxContainer.size()) {

                // When no key field is set, or the key field is composite (contains '§'), the
                // position of each checked box is used as both value and text. For example, boxes
                // 0 and 2 checked gives "0§2".
                if (gPKeyField.equals("") || gPKeyField.contains("§")) {

                    List<String> tTempList = new ArrayList<String>();

                    for (int i = 0; i < gCbxContainer.size(); i++) {
                        try {
                            if (gCbxContainer.get(i).isChecked()) {
                                tTempList.add(String.valueOf(i));
                            }
                        } catch (Exception ex) {
                            LogContext.GetCurrent().Write("DrareNorAdvGridView - GetValue",
                                    LogLevel.Error, ex.getMessage(), ex);
                        }
                    }
                    tRsltStr[0] = ConvertTool.CollectionAddDelimiterToString(tTempList, "§");
                    tRsltStr[1] = ConvertTool.CollectionAddDelimiterToString(tTempList, "§");

                } else {
                    // When a single key field is set, the selection comes from the
                    // MultiCheckHandler set, so its order follows HashSet iteration and not the
                    // row order.
                    List<String> tCheckedValue = new ArrayList<String>();
                    List<String> tCheckedText = new ArrayList<String>();

                    Iterator<KeyPairItem> tIter = gCheckHandler.GetCheckedMap().iterator();
                    while (tIter.hasNext()) {
                        KeyPairItem tKPItem = tIter.next();

                        tCheckedValue.add(tKPItem.gValue);
                        tCheckedText.add(tKPItem.gText);
                    }

                    tRsltStr[0] = ConvertTool.CollectionAddDelimiterToString(tCheckedValue, "§");
                    tRsltStr[1] = ConvertTool.CollectionAddDelimiterToString(tCheckedText, "§");
                }
            }

            // Leading and trailing '§' are removed and doubled separators are collapsed, so
            // "§a§§b§" becomes "a§b". The || lets a null part in a non-null pair reach endsWith.
            if (tRsltStr[0] != null || tRsltStr[1] != null) {
                if (tRsltStr[0].endsWith("§")) {
                    tRsltStr[0] = tRsltStr[0].substring(0, tRsltStr[0].length() - 1);
                }

                if (tRsltStr[1].endsWith("§")) {
                    tRsltStr[1] = tRsltStr[1].substring(0, tRsltStr[1].length() - 1);
                }

                if (tRsltStr[0].startsWith("§")) {
                    tRsltStr[0] = tRsltStr[0].substring(1, tRsltStr[0].length());
                }

                if (tRsltStr[1].startsWith("§")) {
                    tRsltStr[1] = tRsltStr[1].substring(1, tRsltStr[1].length());
                }

                tRsltStr[0] = tRsltStr[0].replace("§§", "§");
                tRsltStr[1] = tRsltStr[1].replace("§§", "§");
            }

        } else {
            // Single-select mode always reports empty strings, whatever the checkbox or
            // checked-item state.
            tRsltStr[0] = "";
            tRsltStr[1] = "";
        }
        return tRsltStr;
    }

    /**
     * 組合出Title的集合。
     *
     * @return
     */
    public ArrayList<Object> CombineTitleColleciton() {
        // Returns a two-item list. Item 0 is the ordered display column names, and item 1 maps
        // each display column to its header label.
        List<String> tColNameList = new ArrayList<String>();
        HashMap<String, String> tColShowNameHMap = new HashMap<String, String>();

        GetLastDataTable().GetColumnsNameList();

        String[] tColsName = new String[] {};
        String[] tDisplayArr = new String[] {};

        // 組合出Title集合。
        if (!gColumnsName.equals("")) {
            // Both settings are split on '§' and then paired by position.
            tColsName = ConvertTool.Split(gColumnsName, "[§]").toArray(new String[] {});
        }

        if (!gDisplayColumn.equals("")) {
            tDisplayArr = ConvertTool.Split(gDisplayColumn, "[§]").toArray(new String[] {});
            // When there are more display columns than labels, the extra columns use their own
            // names as labels. For example, DisplayColumn "A§B§C" with ColumnsName "Name A" maps
            // A→Name A, B→B and C→C.
            if (tDisplayArr.length > tColsName.length) {
                int i = 0;

                for (i = 0; i < tColsName.length; i++) {
                    tColNameList.add(tDisplayArr[i].trim());
                    tColShowNameHMap.put(tDisplayArr[i].trim(), tColsName[i].trim());
                }

                for (i = tColsName.length; i < tDisplayArr.length; i++) {
                    tColNameList.add(tDisplayArr[i].trim());
                    tColShowNameHMap.put(tDisplayArr[i].trim(), tDisplayArr[i].trim());
                }
            } else {
                // This branch requires at least as many labels as display columns. With an empty
                // ColumnsName and a non-empty DisplayColumn, the length check above sends control
                // to the other branch, where every column labels itself.
                for (int i = 0; i < tDisplayArr.length; i++) {
                    tColNameList.add(tDisplayArr[i].trim());
                    tColShowNameHMap.put(tDisplayArr[i].trim(), tColsName[i].trim());
                }
            }
        }

        ArrayList<Object> tCollection = new ArrayList<Object>();
        tCollection.add(tColNameList);
        tCollection.add(tColShowNameHMap);

        return tCollection;
    }

    @Override
    public Element GetElement(Document pDocument, String pID, boolean pEnable, boolean pVisible) {
        // Serialises the control state into an element named pID, one text child per setting.
        // SetAttribute accepts these as String keys, except Enable and Visible, which come from
        // the arguments.
        Element tEle = pDocument.createElement(pID);
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "UseSearchBar",
                String.valueOf(gUseSearchBar)));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "SearchCondition", gSearchCondition));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(pEnable)));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(pVisible)));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "DisplayColumns", gDisplayColumn));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "DisplayColumn", gDisplayColumn));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "ColumnsName", gColumnsName));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "PageNo", String.valueOf(gPageNo)));
        tEle.appendChild(XmlParser
                .CreateElementText(pDocument, "TotalPage", String.valueOf(gTotalPage)));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "AssociationName",
                gAssociationName));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "ColumnsCallWork", gColumnsCallWork));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "TipField", gTipField));
        tEle.appendChild(XmlParser
                .CreateElementText(pDocument, "StructureStyle", gStructureStyle));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "HeaderFont", gHeaderFont));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "ColumnsFont", gColumnsFont));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "GridRIdxStyle", gGridRIdxStyle));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "DecimalField", gDecimalField));

        tEle.appendChild(XmlParser.CreateElementText(pDocument, "MultiSelect",
                String.valueOf(gMultiSelect)));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "DateTimeField", gDateTimeField));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "IsShowTitleFieldName",
                String.valueOf(gIsShowTitleFieldName)));
        tEle.appendChild(XmlParser.CreateElementText(pDocument, "PKeyField", gPKeyField));
        // A Value element is written only for a single non-composite key field, from the gValue of
        // each checked item. The HashSet drops duplicate values and does not keep any order.
        if (!gPKeyField.equals("") && !gPKeyField.contains("§")) {

            Set<String> tChecked = new HashSet<String>();
            Iterator<KeyPairItem> tIter = gCheckHandler.GetCheckedMap().iterator();
            while (tIter.hasNext()) {
                tChecked.add(tIter.next().gValue);
            }
            tEle.appendChild(XmlParser.CreateElementText(pDocument, "Value",
                    ConvertTool.CollectionAddDelimiterToString(tChecked, "§")));
        }
        // Every loaded table contributes its rows to one DataTable element. The pages appear in
        // the order they were added.
        if (gDataTableList != null && gDataTableList.size() > 0) {
            Element tDataTable = pDocument.createElement("DataTable");
            Iterator<DataTableSource> tDTS = gDataTableList.iterator();
            DataTableSource tDataTableSource = null;
            while (tDTS.hasNext()) {
                tDataTableSource = tDTS.next();
                // Tables whose row list is null are skipped, so a page with no row list adds
                // nothing.
                if (tDataTableSource != null && tDataTableSource.GetRowItemList() != null) {
                    List<ItemModel> tItemList = tDataTableSource.GetRowItemList();
                    for (int i = 0; i < tItemList.size(); i++) {
                        Element tDataRow = pDocument.createElement("DataRow");
                        ItemModel tItem = tItemList.get(i);
                        HashMap<String, String> tColsHMap = tItem.GetColumnsHashMap();
                        if (tColsHMap != null) {
                            // Each column becomes a CDATA child named after its key. HashMap
                            // iteration means the column order inside a DataRow is not fixed. Null
                            // or empty keys are skipped because they cannot form an element name.
                            Iterator<String> tIter = tColsHMap.keySet().iterator();
                            while (tIter.hasNext()) {
                                String tKey = tIter.next();
                                String tValue = tColsHMap.get(tKey);
                                if (tKey != null && !tKey.equals("")) {
                                    tDataRow.appendChild(XmlParser.CreateCDATAElementText(pDocument,
                                            tKey, tValue));
                                }
                            }
                        }
                        // These optional per-row fields are written only when non-empty. They are
                        // read with .equals, so each must be non-null on every ItemModel.
                        if (!tItem.AssociationName.equals("")) {
                            tDataRow.appendChild(XmlParser.CreateElementText(pDocument,
                                    "AssociationName", tItem.AssociationName));
                        }
                        if (!tItem.WebServiceName.equals("")) {
                            tDataRow.appendChild(XmlParser.CreateElementText(pDocument,
                                    "WebServiceName", tItem.WebServiceName));
                        }
                        if (!(tItem.CallWorkMode).equals("")) {
                            tDataRow.appendChild(XmlParser.CreateElementText(pDocument,
                                    "CallWorkMode", tItem.CallWorkMode));
                        }
                        tDataTable.appendChild(tDataRow);
                    }
                }
            }
            tEle.appendChild(tDataTable);
        }
        return tEle;
    }

    // endregion

    // region Getter/Setter
    public List<DataTableSource> GetDataTableList() {
        // Returns the live list, so a caller that adds or clears tables changes this object's
        // state directly.
        return this.gDataTableList;
    }

    public String GetSearchCondition() {
        // Returns the temporary condition, which TempSearchCondition can change without changing
        // the stored gSearchCondition.
        return this.gTempSearchCondition;
    }

    public String GetSearchServiceName() {
        return gSearchServiceName;
    }

    public String GetPageServiceName() {
        return gPageServiceName;
    }

    public int GetPageNo() {
        return this.gPageNo;
    }

    public int GetTotalPage() {
        return this.gTotalPage;
    }

    /**
     * 取得目前的翻頁類型，預設為1。 0:將資料持續附加於原Grid之下 1:切換至新顯示資料
     *
     * @return
     */
    public int GetPagingType() {
        // The default is 1, from the field initialiser. SetAttribute's DataTableSource branch also
        // clears the list when this is 0.
        return this.gPagingType;
    }

    public boolean IsMultiSelect() {
        return gMultiSelect;
    }

    public boolean NeedClear() {
        return gNeedClear;
    }

    public boolean NeedReDraw() {
        return gNeedReDraw;
    }

    // endregion
    // region Fields

    /**
     * 取得格式化物件。
     *
     * @return
     */
    public DrareNorDecimalField GetDrareNorDecimalField() {
        // A new formatter is built on every call from the current decimal and date-time settings,
        // so later SetAttribute changes are not reflected in earlier instances.
        DrareNorDecimalField tDrareNorDecimalField = new DrareNorDecimalField();
        tDrareNorDecimalField.SetDecimalField(gDecimalField);
        // 初始化DateTimeField。
        tDrareNorDecimalField.SetDateTimeField(gDateTimeField);
        return tDrareNorDecimalField;
    }

    public String GetHeaderFont() {
        return this.gHeaderFont;
    }

    /**
     * Combines the three font settings into a fresh style object. The row-index style is passed as
     * the row font colour.
     */
    public DrareNorFontStyle GetFontStyle() {
        DrareNorFontStyle tFontStyle = new DrareNorFontStyle();
        tFontStyle.SetHeaderFontStyle(this.gHeaderFont);
        tFontStyle.SetColumnsFontStyle(this.gColumnsFont);
        tFontStyle.SetRowFontColor(this.gGridRIdxStyle);
        return tFontStyle;
    }

    public String GetStructureStyle() {
        return this.gStructureStyle;
    }

    public String GetImageField() {
        return this.gImageField;
    }

    public String GetImgMapID() {
        return this.gImgMapID;
    }

    /**
     * With no tables loaded, an empty new DataTableSource is returned rather than null.
     */
    public DataTableSource GetLastDataTable() {
        DataTableSource tSource = new DataTableSource();
        if (gDataTableList.size() > 0) {
            // With gNeedClear false, the last table itself is returned, not a copy.
            if (!gNeedClear) {
                tSource = gDataTableList.get(gDataTableList.size() - 1);
            } else {
                // With gNeedClear true, the rows of every table are merged into the new source. In
                // practice this is usually one table, because each incoming page clears the list
                // first when gNeedClear is set.
                for (DataTableSource i : this.gDataTableList) {
                    tSource.AddRowItemByList(i.GetRowItemList());
                }
            }
        }
        return tSource;
    }

    public String GetNoDataMsg() {
        return this.gNoDataMsg;
    }

    public String GetAssociationName() {
        return this.gAssociationName;
    }

    public String GetPKeyField() {
        return this.gPKeyField;
    }

    public boolean IsUseSearchBar() {
        return gUseSearchBar;
    }

    /**
     * 取得IsCallService屬性值。
     *
     * @return
     */
    public boolean IsCallService() {
        return this.gIsCallService;
    }

    public String GetTipField() {
        return this.gTipField;
    }

    /**
     * 取得調用系統電話的設定值。
     *
     * @return
     */
    public String GetPhoneAction() {
        return this.gPhoneAction;
    }

    /**
     * 调用系统发送邮件。
     *
     * @return
     */
    public String GetMailAction() {
        return this.gMailAction;
    }

    public List<String> GetTipFieldList() {
        return this.gTipFieldList;
    }

    public List<String> GetPhoneFieldList() {
        return this.gPhoneFieldList;
    }

    public List<String> GetEmailFieldList() {
        return this.gEmailFieldList;
    }

    public List<String> GetLinkFieldList() {
        return this.gLinkFieldList;
    }

    public List<String> GetAddressFieldList() {
        return this.gAddressFieldList;
    }

    public HashMap<String, String> GetColsCallWorkHMap() {
        return this.gColsCallWorkHMap;
    }

    public List<CheckBox> GetCbxContainer() {
        return gCbxContainer;
    }

    /**
     * FieldName是否顯示
     *
     * @return
     */
    public boolean IsShowTitleFieldName() {
        return this.gIsShowTitleFieldName;
    }

    // 获取表格奇偶行列颜色。
    public String[] GetOddEvenRowColor() {
        return this.gOddEvenRowColorArr;
    }

    // 获取表格背景色。
    public String GetGridBgColor() {
        return this.gGridBgColor;
    }

    // 获取表格标题背景色。
    public String GetGridHBgColor() {
        return this.gGridHBgColor;
    }

    // 获取表格标的欄列背景色。
    public HashMap<String, String> GetGridCBgColorHashMap() {
        return this.gGridCBgColorHashMap;
    }

    // 表格框线。
    public HashMap GetRowBorder() {
        return this.gRowBorderHashMap;
    }

    // 获取表格边框粗细与颜色
    public String[] GetTableBorderColor() {
        return this.gTableBorderColorArr;
    }

    public MultiCheckHandler getMultiCheckHandler() {
        return gCheckHandler;
    }

    /**
     * 第一個資料表的列數與CheckBox數量相同時為全選。
     *
     * @return
     */
    public boolean GetIsAllChose() {
        // All checked means the first table's row count equals the checkbox count. Unlike
        // CombineValue, this does not sum later pages, and it is false whenever either list is
        // empty.
        return gDataTableList.size() != 0 && gCbxContainer.size() != 0
                && gDataTableList.get(0).GetRowItemListSize() == gCbxContainer.size();
    }

    /**
     * Tracks checked items for multi-select. gIsSetData marks a selection that came from outside
     * through SetCheckData, so that Clearn keeps it until RecoverTagType lowers the flag.
     */
    public class MultiCheckHandler {
        /**
         * Holds the checked items. Duplicates are prevented only by the gValue scan in addItem and
         * by KeyPairItem's own equality in the other paths.
         */
        private Set<KeyPairItem> gChecked = null;

        /**
         * Raised by SetCheckData and lowered only by RecoverTagType. While it is up, Clearn does
         * nothing.
         */
        private boolean gIsSetData = false;

        public MultiCheckHandler() {
            gChecked = new HashSet<KeyPairItem>();
        }

        /**
         * 加入Item。
         *
         * @param pItem
         *            加入的Item。
         */
        public void addItem(KeyPairItem pItem) {
            // Scans for an item with the same gValue and returns without adding if one is found. A
            // null gValue in an existing item would throw here.
            if (pItem != null) {
                Iterator<KeyPairItem> tIterator = gChecked.iterator();
                KeyPairItem tItem = null;
                while (tIterator.hasNext()) {
                    tItem = tIterator.next();
                    if (tItem.gValue.equals(pItem.gValue)) {
                        return;
                    }
                }
                gChecked.add(pItem);
            }
        }

        /**
         * 設定已選清單。
         *
         * @param pItem
         *            要設定的已選項目。
         */
        public void SetCheckData(KeyPairItem pItem) {
            // Adds without the gValue duplicate scan that addItem performs, and marks the set as
            // externally supplied.
            if (pItem != null) {
                gChecked.add(pItem);
                gIsSetData = true;
            }
        }

        /**
         * 取得已選集合。
         *
         * @return 已選集合。
         */
        public Set<KeyPairItem> GetCheckedMap() {
            return gChecked;
        }

        /**
         * 清空已選集合，但會避免清除設定的值。
         */
        public void Clearn() {
            // Empties the set only when it was not filled through SetCheckData. For example, after
            // SetAttribute("Value", "A§B"), a following Clearn keeps A and B.
            if (!gIsSetData) {
                gChecked.clear();
            }
        }

        /**
         * 恢復固定值。
         */
        public void RecoverTagType() {
            // After this call the next Clearn really empties the set. SetAttribute's "Value"
            // branch relies on this to replace the earlier external selection.
            gIsSetData = false;
        }

        /**
         * 移除指定的Item。
         *
         * @param pValue
         *            要移除的清單項目值。
         */
        public void removeItem(String pValue) {
            // Removes at most one item, the first whose gValue matches.
            Iterator<KeyPairItem> tIterator = gChecked.iterator();
            KeyPairItem tItem = null;
            while (tIterator.hasNext()) {
                tItem = tIterator.next();
                if (tItem.gValue.equals(pValue)) {
                    // Removing through the set while an iterator is open is allowed only because
                    // the loop breaks immediately. Continuing to iterate would throw
                    // ConcurrentModificationException.
                    gChecked.remove(tItem);
                    break;
                }
            }
        }

        public int GetSize() {
            return gChecked.size();
        }

        public void SetCheckBoxType(CheckBox pView) {}
    }

    // region Members
    /**
     * 欄位格式化。
     */
    private String gDecimalField = "";

    /**
     * WebService/AP名稱。
     */
    private String gAssociationName = "";

    /**
     * 要顯示的欄位。
     */
    private String gDisplayColumn = "";

    /**
     * 抬頭名字
     */
    private String gColumnsName = "";

    /**
     * 影像對照。
     */
    private String gImgMapID = "";

    /**
     * 影像欄位。
     */
    private String gImageField = "";

    /**
     * 檢查用欄位。用於AdvGridView。
     */
    private String gPKeyField = "";

    /**
     * 樣式名稱。
     */
    private String gStructureStyle = "";

    /**
     * 表示是否使用Grid內選項對應的AP物件，調用
     */
    private boolean gIsCallService = false;

    /**
     * Raw '§'-separated "column,work" pairs, kept for GetElement, while the parsed form lives in
     * gColsCallWorkHMap.
     */
    private String gColumnsCallWork = "";

    /**
     * 调用电话系统。
     */
    private String gPhoneAction = "";

    /**
     * 调用发送邮件系统。
     */
    private String gMailAction = "";

    /**
     * 已勾選的項目。用於DigwinForm內部值設定。
     */
    private MultiCheckHandler gCheckHandler = null;

    /**
     * 是否多選。
     */
    private boolean gMultiSelect = false;

    /**
     * Raw '§'-separated tip field names. The trimmed, split form is kept in gTipFieldList.
     */
    private String gTipField = "";

    /**
     * Both paging counters are set only from numeric strings in SetAttribute and are reported back
     * as text by GetValue and GetElement.
     */
    private int gTotalPage = 0;
    private int gPageNo = 0;

    // 用於判繪上方的搜尋框。
    private boolean gUseSearchBar = true;

    /**
     * Trimmed address column names, replaced as a whole on each AddressField value.
     */
    private List<String> gAddressFieldList = null;

    /**
     * 紀錄 電話號碼 欄位
     */
    private List<String> gPhoneFieldList = null;

    /**
     * 紀錄 郵件地址 欄位
     */
    private List<String> gEmailFieldList = null;

    /**
     * 紀錄 連結 欄位
     */
    private List<String> gLinkFieldList = null;

    /**
     * Column name → work name pairs. Entries only accumulate or are overwritten and are never
     * cleared here.
     */
    private HashMap<String, String> gColsCallWorkHMap = null;

    private List<String> gTipFieldList = null;

    /**
     * Service names keep these defaults until a non-empty value arrives.
     */
    private String gPageServiceName = "PageWebService";

    private String gSearchServiceName = "SearchWebService";

    /**
     * When true, each incoming DataTableSource replaces the loaded pages and GetLastDataTable
     * merges rather than returns the last page.
     */
    private boolean gNeedClear = true;

    /**
     * Starts true so that the first render draws. Layout-related SetAttribute keys set it again,
     * and only the Boolean NeedReDraw key can lower it.
     */
    private boolean gNeedReDraw = true;

    /**
     * Last confirmed search condition, written only by the SearchCondition key, as distinct from
     * gTempSearchCondition.
     */
    private String gSearchCondition = "";

    /**
     * Loaded data pages in arrival order. The first entry alone decides GetIsAllChose, while
     * CombineValue and GetElement use all of them.
     */
    private List<DataTableSource> gDataTableList = null;

    /**
     * 目前的翻頁類型，預設為1。 0:將資料持續附加於原Grid之下 1:切換至新顯示資料
     */
    private int gPagingType = 1;

    /**
     * 無資料時要顯示的訊息。
     */
    private String gNoDataMsg = "";

    /**
     * 表格標題字型。
     */
    private String gHeaderFont = "";

    /**
     * 表格資料字型。
     */
    private String gColumnsFont = "";

    /**
     * 表格資料前欄位號碼色彩。
     */
    private String gGridRIdxStyle = "";

    /**
     * CheckBox views for the rows. CombineValue reads them by index, so the index of each checked
     * box is the value it reports when no single key field is set.
     */
    private List<CheckBox> gCbxContainer = null;

    /**
     * 儲存上次查詢條件，避免使用者重複輸入。
     */
    private String gTempSearchCondition = "";

    /**
     * 日期/时段欄位。
     */
    private String gDateTimeField = "";

    /**
     * 是否顯示FieldName。
     */
    private boolean gIsShowTitleFieldName = true;

    // 设置表格奇偶行列颜色。
    private String[] gOddEvenRowColorArr = { "", "" };

    // 设置表格背景色。
    private String gGridBgColor = "";

    // 设置表格标题背景色。
    private String gGridHBgColor = ResourceWrapper.GetColorString(Utility.CurrentContext,
            "GridView_TitleBg");

    // 设置表格标的欄列背景色。
    private HashMap<String, String> gGridCBgColorHashMap = new HashMap<String, String>();

    // 设置表格框線。
    private HashMap gRowBorderHashMap = new HashMap();

    // 设置表格边框粗细与颜色。
    private String[] gTableBorderColorArr = { "", "0" };

    // endregion
}
