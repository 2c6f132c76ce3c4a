/*
 * Holds the state of an open-query control: attributes arrive through SetAttribute, are sorted by
 * the runtime type of the value (String, Boolean, HashMap or EnumOpenWinType) and then by key, and
 * land in fields that GetElement writes out as an XML node, GetValue copies into transfer maps and
 * the getters expose. The selected value and its display text live in the inner
 * InternalOuputValueObj, which also records which of the two was set since the display text was
 * last read. For date open types a String Value without slashes gets them inserted by
 * ConvertTool.DateAddSlash on the way in, and ChangeFormat strips "/", ":" and spaces on the way
 * out. The open type must therefore be set before a String Value for the slash insertion to
 * happen.
 */
package com.drarenor.Mobile.Android.MCloud.ControlData;

import com.drarenor.Mobile.Android.MCloud.DrareNorControls.DrareNorTransferData;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.ConvertTool;
import com.drarenor.Mobile.Android.MCloud.Lib.Tools.XmlParser;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumOpenWinType;
import com.drarenor.Mobile.Android.MCloud.RenderingEngine.LayoutManager.DrareNorEnums.EnumReadMode;
import com.drarenor.Mobile.Logging.LogContext;
import com.drarenor.Mobile.Logging.LogLevel;

import java.util.HashMap;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OpenQueryData extends AbsTitleControlData
{
  
  /**
   * Date format passed to ConvertTool.DateAddSlash when a date-type Value arrives without slashes;
   * it comes from the FormatDateType key.
   */
  private String gFormatDateType = "";
  
  /**
   * Kept as the raw attribute text, with no validation, and reported only by GetValue under
   * "PagingType".
   */
  private String gPagingType = "0";
  
  /**
   * Defaults to true; the UseBtnClear text is lowercased but not trimmed, so " true" leaves it
   * unchanged.
   */
  private boolean gUseBtnClear = true;
  
  /**
   * Set only from a Boolean value passed under the DWOQOnBlur key.
   */
  private boolean gIsOnBlur = false;
  
  /**
   * Set only from a Boolean value passed under the DWOQOnClear key.
   */
  private boolean gIsOnClear = false;
  
  private boolean gMultiSelect = false;
  
  private boolean gReadOnly = false;
  
  private boolean gRequiredField = false;
  
  private boolean gKeyField = false;
  
  /**
   * Parsed from MaxLength; a non-integer string throws, the outer catch swallows the exception,
   * and the previous length stays.
   */
  private int gMaxLength = 0;
  
  /**
   * Replaced only when SetAttribute receives an EnumOpenWinType value, whatever the key; it
   * decides the date handling in both the Value branch and ChangeFormat.
   */
  private EnumOpenWinType gOpenType = EnumOpenWinType.OpenWin_Common;
  
  private EnumReadMode gReadMode = EnumReadMode.none;
  
  /**
   * Holds the raw value, the processed value and the display text that the Value and Text keys
   * feed.
   */
  private InternalOuputValueObj gInOptValueObj = new InternalOuputValueObj();
  
  /**
   * Filled from the KeySets key and reported by GetValue under the different name "NFCKeySet".
   */
  private String gKeySet = "";
  
  private boolean gManual = false;
  
  /**
   * Keys that take effect only with Boolean values, in the Boolean branch of SetAttribute.
   */
  public static final String DIGIWINOQONBLUR = "DWOQOnBlur";
  
  public static final String DIGIWINOQONCLEAR = "DWOQOnClear";
  
  /**
   * Dispatches first on the type of pValue and then on pKey, and ignores unknown keys. Flag
   * strings count only when they read "true" or "false" after case folding, so other text leaves
   * the flag unchanged. Any exception, such as a failed parse or cast, is caught and discarded,
   * which leaves the remaining state as it was.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void SetAttribute(String pKey, Object pValue)
  {
    try
    {
      if (pKey != null)
      {
        // A null pValue fails every instanceof test, so null values are ignored except for none of
        // the branches.
        if (pValue instanceof String)
        {
          if (pValue != null && pKey.equals("ReadOnly"))
          {
            if (String.valueOf(pValue).toLowerCase().trim().equals("true"))
              gReadOnly = true;
            else
              if (String.valueOf(pValue).toLowerCase().trim().equals("false"))
                gReadOnly = false;
          }
          else
            if (pValue != null && pKey.equals("ReadMode"))
            {
              // ReadMode text is matched after trimming and lowercasing; an unrecognised name such
              // as "fax" leaves gReadMode unchanged.
              String tValue = (String) pValue;
              if (tValue.trim().toLowerCase().equals("none"))
                gReadMode = EnumReadMode.none;
              else
                if (tValue.trim().toLowerCase().equals("phone"))
                  gReadMode = EnumReadMode.phone;
                else
                  if (tValue.trim().toLowerCase().equals("email"))
                    gReadMode = EnumReadMode.email;
                  else
                    if (tValue.trim().toLowerCase().equals("address"))
                      gReadMode = EnumReadMode.address;
            }
            else
              if (pKey.equals("Value"))
              {
                // pValue is a non-null String here, so tNewValue always ends up as that string.
                String tNewValue = null;
                if (String.valueOf(pValue) == null)
                  tNewValue = "";
                else
                  tNewValue = String.valueOf(pValue).toString();

                // Date open type: insert slashes into an unformatted date value
                if (gOpenType.equals(EnumOpenWinType.OpenWin_Date) && !tNewValue.contains("/"))
                {
                  try
                  {
                    // If the conversion throws, the error is logged and the unslashed value is
                    // stored as it came.
                    tNewValue = ConvertTool.DateAddSlash(tNewValue, gFormatDateType);
                  }
                  catch (Exception ex)
                  {
                    LogContext.GetCurrent().Write("DrareNorOpenQuery - SetValue()", LogLevel.Error, ex.getMessage(), ex);
                  }
                }
                // Stores the value as both the processed and the original copy and marks it as set
                // for the next GetShowValue.
                gInOptValueObj.SetInternalValue(tNewValue);
              }
              else
                if (pKey.equals("Text"))
                {
                  // Sets the display text and marks it as set; GetShowValue decides whether that
                  // text or the value is shown.
                  String s = pValue == null ? "" : String.valueOf(pValue);
                  gInOptValueObj.SetOuputVlaue(s);
                }
                else
                  if (pValue != null && pKey.equals("Title"))
                    gTitle = String.valueOf(pValue).replace("\\n", "\n").replace("\\r", "\r");
                  else
                    if (pValue != null && pKey.equals("TitleLocation"))
                      gTitleLocation = String.valueOf(pValue).trim();
                    else
                      if (pValue != null && pKey.equals("ShowTitle"))
                      {
                        if (String.valueOf(pValue).trim().toLowerCase().equals("true"))
                          gShowTitle = true;
                        else
                          if (String.valueOf(pValue).trim().toLowerCase().equals("false"))
                            gShowTitle = false;
                      }
                      else
                        if (pValue != null && pKey.equals("KeyField"))
                        {
                          if (String.valueOf(pValue).toLowerCase().trim().equals("true"))
                            gKeyField = true;
                          else
                            if (String.valueOf(pValue).toLowerCase().trim().equals("false"))
                              gKeyField = false;
                        }
                        else
                          if (pValue != null && pKey.equals("RequiredField"))
                          {
                            if (String.valueOf(pValue).toLowerCase().trim().equals("true"))
                              gRequiredField = true;
                            else
                              if (String.valueOf(pValue).toLowerCase().trim().equals("false"))
                                gRequiredField = false;
                          }
                          else
                            if (pValue != null && pKey.equals("ReadOnly"))
                            {
                              if (String.valueOf(pValue).toLowerCase().trim().equals("true"))
                                gReadOnly = true;
                              else
                                if (String.valueOf(pValue).toLowerCase().trim().equals("false"))
                                  gReadOnly = false;
                            }
                            else
                              if (pValue != null && pKey.equals("ReadMode"))
                              {
                                gReadMode = Enum.valueOf(EnumReadMode.class, String.valueOf(pValue));
                              }
                              else
                                if (pValue != null && pKey.equals("UseBtnClear"))
                                {
                                  if (String.valueOf(pValue).toLowerCase().equals("true"))
                                    gUseBtnClear = true;
                                  else
                                    if (String.valueOf(pValue).toLowerCase().equals("false"))
                                      gUseBtnClear = false;
                                }
                                else
                                  if (pValue != null && pKey.equals("PagingType"))
                                  {
                                    gPagingType = String.valueOf(pValue);
                                  }
                                  else
                                    if (pValue != null && pKey.equals("MultiSelect"))
                                    {
                                      if (String.valueOf(pValue).toLowerCase().equals("true"))
                                        gMultiSelect = true;
                                      else
                                        if (String.valueOf(pValue).toLowerCase().equals("false"))
                                          gMultiSelect = false;
                                    }
                                    else
                                      if (pValue != null && pKey.equals("MaxLength"))
                                      {
                                        // For example, "12" gives 12, while "12a" throws and is
                                        // swallowed by the outer catch.
                                        gMaxLength = Integer.valueOf(String.valueOf(pValue));
                                      }
                                      else
                                        if (pValue != null && pKey.equals("FormatDateType"))
                                        {
                                          gFormatDateType = String.valueOf(pValue);
                                        }
                                        else
                                          if (pKey.equals("KeySets"))
                                          {
                                            gKeySet = String.valueOf(pValue);
                                          }
                                          else
                                            if (pKey.equals("Manual"))
                                            {
                                              // Unlike the other flags, any text other than "true"
                                              // (case-insensitive, untrimmed) sets gManual to
                                              // false.
                                              gManual = ((String)pValue).toLowerCase().equals("true") ? true : false;
                                            }
        }
        else
          if (pValue instanceof Boolean)
          {
            // Round-tripping the Boolean through its string gives the same value; only the four
            // keys below use it.
            boolean tValue = Boolean.valueOf(String.valueOf(pValue));
            if (pValue != null && pKey.equals(DIGIWINOQONCLEAR))
              gIsOnClear = tValue;
            else
              if (pValue != null && pKey.equals(DIGIWINOQONBLUR))
                gIsOnBlur = tValue;
              else
                if (pValue != null && pKey.equals("KeyField"))
                  gKeyField = tValue;
                else
                  if (pValue != null && pKey.equals("RequiredField"))
                    gRequiredField = tValue;
          }
          else
            if (pValue instanceof HashMap)
            {
              // A map Value is applied only when it holds DATETIMEPICKER set to true. FORMAT is
              // then preferred, and UNFORMAT is used when FORMAT is missing or empty. A map
              // without that flag is ignored.
              if (pKey.equals("Value"))
              {
                boolean tIsOpenDate = false;
                String tFormatValue = "";
                String tUnFormatValue = "";
                HashMap<String, Object> tHMap = (HashMap<String, Object>) pValue;
                if (tHMap != null)
                {
                  if (tHMap.containsKey("DATETIMEPICKER"))
                    tIsOpenDate = ((HashMap<String, Boolean>) pValue).get("DATETIMEPICKER");
                  if (tIsOpenDate)
                  {
                    if (tHMap.containsKey("FORMAT"))
                      tFormatValue = tHMap.get("FORMAT").toString();
                    if (tHMap.containsKey("UNFORMAT"))
                      tUnFormatValue = tHMap.get("UNFORMAT").toString();
                    if (tFormatValue.equals(""))
                      gInOptValueObj.SetInternalValue(tUnFormatValue);
                    else
                      gInOptValueObj.SetInternalValue(tFormatValue);
                  }
                }
              }
            }
            else
              if (pValue != null && pValue instanceof EnumOpenWinType)
              {
                // The key is not checked, so any key carrying an EnumOpenWinType changes the open
                // type.
                gOpenType = (EnumOpenWinType) pValue;
              }
      }
    }
    catch (Exception e)
    {
    }
  }
  
  /**
   * Builds an element named pID with one text child per flag, puts the value in a CDATA section
   * after ChangeFormat, and adds the display text; TitleLocation, ShowTitle and PagingType are not
   * written here.
   */
  @Override
  public Element GetElement(Document pDocument, String pID, boolean pEnable, boolean pVisible)
  {
    Element tEle = pDocument.createElement(pID);
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "Title", String.valueOf(gTitle)));
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "Enable", String.valueOf(pEnable)));
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "Visible", String.valueOf(pVisible)));
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "ReadMode", String.valueOf(gReadMode)));
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "ReadOnly", String.valueOf(gReadOnly)));
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "RequiredField", String.valueOf(gRequiredField)));
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "UseBtnClear", String.valueOf(gUseBtnClear)));
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "KeyField", String.valueOf(gKeyField)));
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "MultiSelect", String.valueOf(gMultiSelect)));
    Element tValueEle = pDocument.createElement("Value");
    // CDATA keeps characters in the value from being escaped or reparsed as markup.
    CDATASection tCDATA = pDocument.createCDATASection(ChangeFormat());
    tValueEle.appendChild(tCDATA);
    tEle.appendChild(tValueEle);
    tEle.appendChild(XmlParser.CreateElementText(pDocument, "Text", gInOptValueObj.GetCText()));
    return tEle;
  }
  
  @Override
  public DrareNorTransferData GetValue()
  {
    DrareNorTransferData tData = new DrareNorTransferData();
    tData.TempTransMap.put("@Value", ChangeFormat());
    tData.FieldHMap.put("Value", gInOptValueObj.GetOriValue());
    tData.FieldHMap.put("Text", gInOptValueObj.GetCText());
    tData.FieldHMap.put("Title", gTitle);
    tData.FieldHMap.put("TitleLocation", gTitleLocation);
    tData.FieldHMap.put("ShowTitle", String.valueOf(gShowTitle));
    tData.FieldHMap.put("ReadMode", String.valueOf(gReadMode));
    tData.FieldHMap.put("ReadOnly", String.valueOf(gReadOnly));
    tData.FieldHMap.put("RequiredField", String.valueOf(gRequiredField));
    tData.FieldHMap.put("MultiSelect", String.valueOf(gMultiSelect));
    tData.FieldHMap.put("PagingType", gPagingType);
    tData.FieldHMap.put("NFCKeySet", gKeySet);
    return tData;
  }
  
  /**
   * Works from the original value; it strips "/", ":" and spaces only when the value contains a
   * slash and the open type's name contains "Date", otherwise it returns the value unchanged.
   */
  private String ChangeFormat()
  {
    String tValue = new String(gInOptValueObj.GetOriValue());
    if (tValue.contains("/") && gOpenType.toString().contains("Date"))
    {
      try
      {
        tValue = tValue.replace("/", "").replace(":", "").replace(" ", "");
      }
      catch (Exception ex)
      {
        LogContext.GetCurrent().Write("DrareNorOpenQuery - GetValue()", LogLevel.Error, ex.getMessage(), ex);
      }
    }
    return tValue;
  }
  
  public boolean IsReadOnly()
  {
    return gReadOnly;
  }
  
  public EnumReadMode GetReadMode()
  {
    return gReadMode;
  }
  
  public boolean IsOnClear()
  {
    return gIsOnClear;
  }
  
  public boolean IsKeyField()
  {
    return gKeyField;
  }
  
  public boolean IsRequiredField()
  {
    return gRequiredField;
  }
  
  public boolean IsUseBtnClear()
  {
    return gUseBtnClear;
  }
  
  /**
   * Goes through GetShowValue, which clears both set flags, so a second call without new Set calls
   * can pick a different branch.
   */
  public String GetDisplayText()
  {
    return gInOptValueObj.GetShowValue();
  }
  
  public String GetCText()
  {
    return gInOptValueObj.GetCText();
  }
  
  public boolean GetIsOnBlur()
  {
    return gIsOnBlur;
  }
  
  public EnumOpenWinType GetOpenType()
  {
    return gOpenType;
  }
  
  /**
   * Keeps gValue, with section signs turned into newlines, gOriValue as received, gText for
   * display, and two flags that say whether value or text was set since the last GetShowValue.
   */
  public class InternalOuputValueObj
  {
    
    private String gValue = "";
    
    private String gOriValue = "";
    
    private String gText = "";
    
    private boolean gIsValueSet = false;
    
    private boolean gIsTextSet = false;
    
    public void SetInternalValue(String pValue)
    {
      gIsValueSet = true;
      gValue = pValue;
      gOriValue = pValue;
      // An empty value also clears the text, so a cleared selection shows no stale text.
      if (pValue.equals(""))
        gText = pValue;
      else
      {
        // Only gValue gets the newline replacement; gOriValue keeps the section signs, so GetValue
        // and GetElement send them back unchanged.
        if (gValue.contains("§"))
          gValue = gValue.replace("§", "\n");
      }
    }
    
    public void SetOuputVlaue(String pValue)
    {
      gIsTextSet = true;
      gText = pValue;
    }
    
    /**
     * With only the value set it returns the value and clears the text. With only the text set it
     * returns the text, blanked when the value is empty. With both or neither set it returns the
     * text, or the value if the text is empty. For example, after SetInternalValue("A") and
     * SetOuputVlaue("Apple") it returns "Apple", and a later SetInternalValue("B") alone returns
     * "B" and empties gText.
     */
    public String GetShowValue()
    {
      String tResult = "";
      if (gIsValueSet && !gIsTextSet)
      {
        gText = "";
        tResult = gValue;
      }
      else
        if (!gIsValueSet && gIsTextSet)
        {
          gText = (gValue.equals("") ? "" : gText);
          tResult = gText;
        }
        else
          if ((!gIsValueSet && !gIsTextSet) || (gIsValueSet && gIsTextSet))
          {// value为空，则text也为空
            gText = (gValue.equals("") ? "" : gText);
            tResult = (gText.equals("") ? gValue : gText);
          }
      // Resetting here makes each Set call influence only the next display read.
      gIsValueSet = false;
      gIsTextSet = false;
      // The text may carry section signs too, so the result gets the same newline replacement.
      if (tResult.contains("§"))
        tResult = tResult.replace("§", "\n");
      return tResult;
    }
    
    public String GetCText()
    {
      return gText;
    }
    
    public String GetValue()
    {
      return gValue;
    }
    
    public String GetOriValue()
    {
      return gOriValue;
    }
  }
  
  public boolean GetIsManual()
  {
    return gManual;
  }
}
